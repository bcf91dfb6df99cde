/*
 * Uploads one file as a multipart part named "data", together with JSON form parameters. It hands
 * the finished task's result to a callback at most once.
 */
package app.web;

import app.http.AppInterceptor;

import app.http.HttpClient;

import app.http.UploadTask;

import app.analytics.Analytics;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PicUploader implements AppInterceptor.JobListener {
    private ArrayList attachments = new ArrayList();
    private UploadCallback callback;

    public interface UploadCallback {
        void onSuccess(JSONObject response);

        void onFailure(String response);
    }

    public PicUploader(String filePath, String partName, UploadCallback cb) {
        this.attachments.add(new HttpClient.FilePart(new File(filePath), "data", partName));
        this.callback = cb;
    }

    /**
     * If paramsStr is not valid JSON, the exception is printed, no upload starts and the callback
     * is never called.
     */
    public void startUpload(String baseUrl, String paramsStr) {
        try {
            JSONObject params = new JSONObject(paramsStr);
            UploadTask task = new UploadTask(baseUrl, null, this.attachments, params, this);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTaskFinish(AppInterceptor task) {
        // The callback is cleared after its first use, so a second finish notifies nobody. A
        // success with null data leaves the callback uncalled and still set.
        if (task.result.success) {
            if (task.result.data != null && this.callback != null) {
                this.callback.onSuccess(task.result.data);
                this.callback = null;
            }
        } else {
            Analytics.reportLog("UploadPicsTask", " UploadPicsTask error msg is : " + task.result.getErrorMessage());
            if (this.callback != null) {
                this.callback.onFailure(task.result.getErrorMessage());
                this.callback = null;
            }
        }

    }
}
