/*
 * Sends a JSON POST synchronously and, on failure, retries up to a configured count with a pause
 * between attempts. If enabled, it starts a fresh round of retries when the network comes back.
 * Instances are made only through RetryRequestBuilder. AppInterceptor drives the run through
 * doRequest, and the last response is kept in the inherited response field. remainingRetries and
 * canRetry are volatile because the request thread and the NetworkMonitor listener both read and
 * write them.
 */
package app.http;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import app.http.HttpClient.HttpResponse;
import app.util3.Logger;

public class RetryRequest extends AppInterceptor {
    private int timeout = 15;
    private int maxRetries = 0;
    private boolean retryOnNetworkChange = true;
    /**
     * Counts down from maxRetries during a round, and is refilled by the network listener.
     */
    private volatile int remainingRetries = 0;
    /**
     * Becomes false once a round ends with its retries used up; the network listener only restarts
     * a request in that state.
     */
    private volatile boolean canRetry = true;
    private int retryIntervalSeconds = 0;
    private NetworkMonitor.NetworkChangeListener networkListener;

    private void retryRequest() {
        // The inherited response field is overwritten on each attempt, so it always holds the
        // latest result.
        HttpResponse result = this.client.postJsonSync(this.url, this.jsonParams, this.timeout, this.headers);
        this.response = result;
        // A null result ends the attempt without touching the counters or canRetry.
        if (result != null) {
            if (!result.success) {
                // Each failure with budget left decrements, pauses and recurses, so a round makes
                // maxRetries + 1 posts. With maxRetries 3 and every post failing, four posts are
                // sent and the count goes 3, 2, 1, 0.
                if (this.remainingRetries > 0) {
                    --this.remainingRetries;
                    Logger.debug("retry url " + this.getUrl() + "  mRetry " + this.remainingRetries);
                    if (this.retryIntervalSeconds != 0) {
                        try {
                            Logger.debug("sleep " + this.retryIntervalSeconds + " s");
                            // An interrupt ends the pause early and the retry goes ahead anyway.
                            Thread.sleep((long)(this.retryIntervalSeconds * 1000));
                        } catch (Exception e) {
                        }
                    }

                    this.retryRequest();
                }

                if (this.remainingRetries == 0) {
                    this.canRetry = false;
                }
            } else {
                Logger.debug("retry sucess ");
                // Success clears the budget and turns off network-triggered retries. It also
                // unregisters the listener, so later connectivity changes do not resend the
                // request.
                this.remainingRetries = 0;
                this.retryOnNetworkChange = false;
                NetworkMonitor.NetworkChangeListener listener = this.networkListener;
                if (listener != null) {
                    NetworkMonitor.removeListener(listener);
                }
            }
        }

    }

    @Override
    protected void doRequest() {
        this.retryRequest();
    }

    /**
     * Copies the builder's settings and starts with a full retry budget. The listener is
     * registered here, not when the request runs, and stays registered until an attempt succeeds.
     * It only fires if NetworkMonitor.register has been called.
     */
    private RetryRequest(RetryRequestBuilder builder) {
        super(RetryRequestBuilder.getUrl(builder), RetryRequestBuilder.getClient(builder), RetryRequestBuilder.getParams(builder), RetryRequestBuilder.getCallback(builder));
        this.timeout = RetryRequestBuilder.getTimeout(builder);
        this.maxRetries = RetryRequestBuilder.getMaxRetries(builder);
        this.retryOnNetworkChange = RetryRequestBuilder.getRetryOnNetworkChange(builder);
        this.retryIntervalSeconds = RetryRequestBuilder.getRetryInterval(builder);
        this.remainingRetries = this.maxRetries;
        this.headers = RetryRequestBuilder.getHeaders(builder);
        if (this.retryOnNetworkChange) {
            this.networkListener = new NetworkMonitor.NetworkChangeListener() {
                @Override
                public void onNetworkChanged(boolean connected, int networkType, int networkSubtype) {
                    // Acts only on a reconnect after a round has failed completely. It refills the
                    // budget to maxRetries and runs the request again through execute.
                    if (connected && RetryRequest.this.retryOnNetworkChange && !RetryRequest.this.canRetry) {
                        Logger.debug("network change to retry");
                        RetryRequest.this.remainingRetries = RetryRequest.this.maxRetries;
                        RetryRequest.this.execute();
                    }

                }
            };
            NetworkMonitor.addListener(this.networkListener);
        }

    }

    /**
     * Defaults are a timeout of 15, 3 retries and a 3-second interval. retryOnNetworkChange has no
     * setter, so every built request listens for network changes.
     */
    public static class RetryRequestBuilder {
        private String url;
        private HttpClient client;
        private JSONObject params;
        private int timeout = 15;
        private int maxRetries = 3;
        private boolean retryOnNetworkChange = true;
        private int retryInterval = 3;
        private JobListener callback = null;
        private LinkedHashMap headers = null;

        public RetryRequestBuilder() {
        }

        public RetryRequest build() {
            return new RetryRequest(this);
        }

        public RetryRequestBuilder setClient(HttpClient client) {
            this.client = client;
            return this;
        }

        public RetryRequestBuilder setHeaders(LinkedHashMap headers) {
            this.headers = headers;
            return this;
        }

        public RetryRequestBuilder setRetryInterval(int retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public RetryRequestBuilder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public RetryRequestBuilder setCallback(JobListener callback) {
            this.callback = callback;
            return this;
        }

        public RetryRequestBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public RetryRequestBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public RetryRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * These package-level accessors are how the private RetryRequest constructor reads the
         * builder.
         */
        static HttpClient getClient(RetryRequestBuilder builder) {
            return builder.client;
        }

        static JobListener getCallback(RetryRequestBuilder builder) {
            return builder.callback;
        }

        static int getTimeout(RetryRequestBuilder builder) {
            return builder.timeout;
        }

        static String getUrl(RetryRequestBuilder builder) {
            return builder.url;
        }

        static JSONObject getParams(RetryRequestBuilder builder) {
            return builder.params;
        }

        static LinkedHashMap getHeaders(RetryRequestBuilder builder) {
            return builder.headers;
        }

        static int getMaxRetries(RetryRequestBuilder builder) {
            return builder.maxRetries;
        }

        static int getRetryInterval(RetryRequestBuilder builder) {
            return builder.retryInterval;
        }

        static boolean getRetryOnNetworkChange(RetryRequestBuilder builder) {
            return builder.retryOnNetworkChange;
        }
    }
}
