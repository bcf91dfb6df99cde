package app.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * One HTTP job: doRequest runs on the network pool (BackgroundTask) and fills response; then, on
 * the main thread, result is set to the same answer and the listener is told, unless the job was
 * cancelled. A job bound to an owner (activity, fragment, view model) is cancelled by
 * unregister(owner).
 */
public abstract class AppInterceptor {
    private static final Map<Object, List<AppInterceptor>> owners = new WeakHashMap<>();

    public String url;
    public HttpClient client;
    public JSONObject jsonParams;
    public LinkedHashMap headers;
    public HttpClient.HttpResponse response;
    public HttpClient.HttpResponse result;
    protected JobListener listener;
    private TaskQueue queue;
    private BackgroundTask task;
    private volatile boolean canceled;

    public AppInterceptor(String url, HttpClient client, JSONObject jsonParams, JobListener listener) {
        this.url = url;
        this.client = client;
        this.jsonParams = jsonParams;
        this.listener = listener;
    }

    public interface JobListener {
        void onTaskFinish(AppInterceptor task);
    }

    public interface ProgressCallback {
        void onProgress(float progress);
    }

    public interface ProgressListener {
        void onProgress(long total, long bytes);
    }

    protected abstract void doRequest();

    public void execute() {
        this.canceled = false;
        this.task = new BackgroundTask() {
            @Override
            protected void doInBackground() {
                if (!canceled) {
                    perform();
                }
            }

            @Override
            protected void onPostExecute() {
                finish();
            }
        };
        this.task.execute();
    }

    /** Runs the request on the calling thread and then notifies the listener there. */
    public void runRequest() {
        this.canceled = false;
        perform();
        finish();
    }

    private void perform() {
        if (this.client == null) {
            this.client = HttpClient.getInstance();
        }
        try {
            doRequest();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // the client answers null when it could not even build the request
        if (this.response == null) {
            HttpClient.HttpResponse failed = new HttpClient.HttpResponse();
            failed.setErrorMessage("request failed: " + this.url);
            failed.parseResult(false);
            this.response = failed;
        }
        this.result = this.response;
    }

    private void finish() {
        unbind();
        if (this.queue != null) {
            this.queue.release(this);
        }
        if (!this.canceled && this.listener != null) {
            this.listener.onTaskFinish(this);
        }
    }

    public void cancel() {
        this.canceled = true;
        if (this.queue != null && this.queue.cancel(this)) {
            return;
        }
        if (this.task != null) {
            this.task.cancel();
        }
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public void setQueue(TaskQueue queue) {
        this.queue = queue;
    }

    public String getUrl() {
        return this.url;
    }

    public void bindLifecycle(Object owner) {
        if (owner == null) {
            return;
        }
        synchronized (owners) {
            List<AppInterceptor> tasks = owners.get(owner);
            if (tasks == null) {
                tasks = new ArrayList<>();
                owners.put(owner, tasks);
            }
            tasks.add(this);
        }
    }

    private void unbind() {
        synchronized (owners) {
            Iterator<List<AppInterceptor>> it = owners.values().iterator();
            while (it.hasNext()) {
                List<AppInterceptor> tasks = it.next();
                tasks.remove(this);
                if (tasks.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    /** Cancels every job still bound to the owner. */
    public static void unregister(Object owner) {
        List<AppInterceptor> tasks;
        synchronized (owners) {
            tasks = owners.remove(owner);
        }
        if (tasks != null) {
            for (AppInterceptor task : tasks) {
                task.cancel();
            }
        }
    }
}
