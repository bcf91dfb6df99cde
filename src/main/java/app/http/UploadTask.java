package app.http;

import java.util.Collection;

import org.json.JSONObject;

/**
 * Multipart upload of HttpClient.FilePart files plus the params (with the common params) as the
 * "json" part. A null client means the shared one.
 */
public class UploadTask extends AppInterceptor {
    /** seconds */
    static final int TIMEOUT = 60;
    protected final Collection files;

    public interface ProgressCallback {
        void onProgress(float progress);
    }

    public UploadTask(String url, HttpClient client, Collection files, JSONObject params, JobListener listener) {
        super(url, client, params, listener);
        this.files = files;
    }

    @Override
    protected void doRequest() {
        this.response = this.client.postMultipart(this.url, this.files, this.jsonParams, TIMEOUT);
    }
}
