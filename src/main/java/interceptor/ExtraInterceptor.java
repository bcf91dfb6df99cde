package interceptor;

import java.io.IOException;

import log.LogSink;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Writes each request of the shared client to the log sink: method, URL without its query, HTTP
 * code (or the failure) and time taken.
 */
public class ExtraInterceptor implements Interceptor {
    private final LogSink sink;

    public ExtraInterceptor(LogSink sink) {
        this.sink = sink;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String target = request.method() + " " + request.url().newBuilder().query(null).build();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            this.sink.write(target + " -> " + response.code() + " in " + (System.currentTimeMillis() - start) + " ms");
            return response;
        } catch (IOException e) {
            this.sink.write(target + " failed after " + (System.currentTimeMillis() - start) + " ms: " + e);
            throw e;
        }
    }
}
