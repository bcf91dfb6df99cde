package app.http;

import org.json.JSONObject;

/**
 * Downloads url to localPath through HttpClient.downloadFile (resume with Range, Content-MD5 and
 * length checks). response.localPath/contentType tell where the file went when the content type
 * names its extension.
 */
public class DispatchTask extends AppInterceptor {
    private final String localPath;
    private final JSONObject body;
    private final boolean resume;
    private final boolean checkHeader;
    private final boolean contentType;
    private AppInterceptor.ProgressListener byteListener;
    private volatile boolean done;

    public interface ProgressListener {
        void onProgress(int total, int current);
    }

    public DispatchTask(String url, HttpClient client, String localPath, JobListener listener) {
        this(url, client, localPath, listener, false);
    }

    /** contentType: the saved file takes the extension the content type names */
    public DispatchTask(String url, HttpClient client, String localPath, JobListener listener, boolean contentType) {
        this(url, client, localPath, null, false, false, contentType, listener);
    }

    public DispatchTask(String url, HttpClient client, String localPath, JSONObject body, boolean resume, boolean checkHeader, JobListener listener) {
        this(url, client, localPath, body, resume, checkHeader, false, listener);
    }

    private DispatchTask(String url, HttpClient client, String localPath, JSONObject body, boolean resume, boolean checkHeader, boolean contentType, JobListener listener) {
        super(url, client, null, listener);
        this.localPath = localPath;
        this.body = body;
        this.resume = resume;
        this.checkHeader = checkHeader;
        this.contentType = contentType;
    }

    public void setProgressListener(AppInterceptor.ProgressListener listener) {
        this.byteListener = listener;
    }

    public AppInterceptor start() {
        execute();
        return this;
    }

    public boolean isDone() {
        return this.done;
    }

    @Override
    protected void doRequest() {
        this.response = this.client.downloadFile(this.url, this.localPath, this.body, this.resume, this.checkHeader,
                this.contentType, new ProgressListener() {
                    @Override
                    public void onProgress(int total, int current) {
                        if (byteListener != null) {
                            byteListener.onProgress(total, current);
                        }
                    }
                }, 100);
        this.done = true;
    }
}
