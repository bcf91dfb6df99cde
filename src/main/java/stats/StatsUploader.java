/*
 * Queues report JSON objects and posts them one at a time. addReport puts each report at the front
 * and starts an upload if none is running. Each result callback removes the report after a success
 * or the last retry and then starts the next, so the uploading flag keeps at most one request
 * outstanding.
 */
package stats;

import android.content.Context;

import app.http.HttpClient;

import java.util.ArrayList;

import app.util3.Logger;

import org.json.JSONObject;

public class StatsUploader
{
    private HttpClient httpClient;
    /**
     * StatsManager passes its appKey here, so that string is used as the prefix of the upload URL.
     */
    private String baseUrl;
    private ArrayList pendingReports;
    private boolean uploading;

    public StatsUploader(Context context, String baseUrl)
    {
        this.pendingReports = new ArrayList();
        this.uploading = false;

        this.httpClient = HttpClient.getInstanceWithContext(context);
        this.baseUrl = baseUrl;
    }

    /**
     * Add a new report to be uploaded.
     */
    public void addReport(JSONObject report)
    {
        // Add to front of queue (newest first)
        pendingReports.add(0, report);
        // Reports added during an upload wait, and the newest waiting report is sent next.
        uploadFirstPending();
    }

    /**
     * Posts a report; on failure it is retried until the attempt count exceeds 1,
     * then dropped.
     */
    private void upload(final JSONObject report, final int attempt)
    {
        uploading = true;
        final String url = baseUrl + "/rtc/multi/room/report/statistics";
        httpClient.postJsonAsync(url, report, new HttpClient.CancellableRequest.ResponseCallback()
        {
            @Override
            public void onResult(HttpClient.HttpResponse response)
            {
                if (Logger.isEnabled())
                {
                    Logger.debug("url: " + url);
                    if (report != null) {
                        Logger.debug("post data: " + String.valueOf(report));
                    }
                    if (response.bodyText != null) {
                        Logger.debug("resp: " + response.bodyText);
                    }
                }

                // Cleared first so that uploadFirstPending below can start the next report.
                uploading = false;

                if (response.success)
                {
                    pendingReports.remove(report);
                    uploadFirstPending();
                }
                else if( attempt <= 1)
                {
                    // Attempts start at 0, so a report is posted at most three times: failures at
                    // attempts 0 and 1 retry, and a failure at attempt 2 drops it.
                    upload(report, attempt + 1);
                }
                else {
                    pendingReports.remove(report);
                    uploadFirstPending();
                }
            }
        });
    }

    private void uploadFirstPending()
    {
        if (!uploading && !pendingReports.isEmpty())
        {
            JSONObject report = (JSONObject)pendingReports.get(0);
            upload(report, 0);
        }
    }
}
