package app.http;

import java.util.Collection;

import org.json.JSONObject;

/**
 * An upload that reports its progress (0..1) to the caller's ProgressCallback.
 */
public class UploadRequest extends UploadTask {
    private final AppInterceptor.ProgressCallback progressCallback;

    public UploadRequest(String url, HttpClient client, Collection files, JSONObject params, JobListener listener,
                         AppInterceptor.ProgressCallback progressCallback) {
        super(url, client, files, params, listener);
        this.progressCallback = progressCallback;
    }

    @Override
    protected void doRequest() {
        this.response = this.client.postMultipartProgress(this.url, this.files, this.jsonParams, TIMEOUT, new UploadTask.ProgressCallback() {
            @Override
            public void onProgress(float progress) {
                if (progressCallback != null) {
                    progressCallback.onProgress(progress);
                }
            }
        });
    }
}
