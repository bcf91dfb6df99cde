/*
 * Builds a BridgeCallback whose two hooks add timestamps to the response: the time the client
 * sent, the time the callback was created, and the time the hook runs. The request hook writes
 * them into a JsonBundle, while the result hook puts them in an extras map on a BridgeError. Both
 * hooks share the two times captured once in createTimedResponse.
 */
package cn.cydevex.web;

import kotlin.jvm.functions.Function1;

import app.analytics.JsonBundle;

import java.util.HashMap;
import java.util.Map;

public final class TimingBridgeHandler {

    private final WebBridge.BridgeRequest call;

    private final WebBridge mBridge;

    public TimingBridgeHandler(WebBridge mBridge, WebBridge.BridgeRequest call) {
        this.mBridge = mBridge;
        this.call = call;
    }

    public final WebBridge.BridgeCallback createTimedResponse() {
        JsonBundle param = this.call.getParams();
        // bridgeRequestTime is null when the request has no params, and 0 when the params lack
        // that key.
        Long bridgeRequestTime = param != null ? Long.valueOf(param.getLong("bridgeRequestTime", 0L)) : null;
        // Captured once and passed to both hooks, so they report the same request time.
        long currentTimeMillis = System.currentTimeMillis();
        return new WebBridge.BridgeCallback(this.mBridge, this.call, new TimedRequestCallback(bridgeRequestTime, currentTimeMillis), new TimedResultCallback(bridgeRequestTime, currentTimeMillis));
    }

    public static final class TimedResultCallback implements Function1 {

        private final Long bridgeRequestTime;
        private final long requestTime;

        TimedResultCallback(Long bridgeRequestTime, long requestTime) {
            this.bridgeRequestTime = bridgeRequestTime;
            this.requestTime = requestTime;
        }

        public Void handleResult(WebBridge.BridgeError bridgeError) {
            long currentTimeMillis = System.currentTimeMillis();
            // A fresh map is built on each call; with a null error it is dropped and nothing is
            // recorded.
            Map map = new HashMap();
            map.put("bridgeRequestTime", this.bridgeRequestTime);
            map.put("requestTime", Long.valueOf(this.requestTime));
            map.put("callbackTime", Long.valueOf(currentTimeMillis));
            if (bridgeError != null) {
                bridgeError.setExtras(map);
            }
            return null;
        }

        @Override
        public Object invoke(Object o) {
            return handleResult((WebBridge.BridgeError) o);
        }
    }

    public static final class TimedRequestCallback implements Function1 {

        private final Long bridgeRequestTime;
        private final long requestTime;

        TimedRequestCallback(Long bridgeRequestTime, long requestTime) {
            this.bridgeRequestTime = bridgeRequestTime;
            this.requestTime = requestTime;
        }

        public Void writeTimings(JsonBundle jsonBundle) {
            if (jsonBundle != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // A null bridgeRequestTime is written as-is.
                jsonBundle.put("bridgeRequestTime", this.bridgeRequestTime);
                jsonBundle.put("requestTime", Long.valueOf(this.requestTime));
                jsonBundle.put("callbackTime", Long.valueOf(currentTimeMillis));
            }
            return null;
        }

        @Override
        public Object invoke(Object o) {
            return writeTimings((JsonBundle) o);
        }
    }
}
