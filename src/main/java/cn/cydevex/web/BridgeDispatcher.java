/*
 * Chooses how a bridge request delivers its response. When the static useProxy flag is set, every
 * request except http.post gets a callback that adds timing data; otherwise it gets a plain one.
 */
package cn.cydevex.web;

import kotlin.collections.SetsKt;

import java.util.Set;

public final class BridgeDispatcher {
    public static final Companion Companion = new Companion();

    private static final Set<String> bridgeMethodNames = SetsKt.setOf("http.post", "core.info", "audio.checkPermission", "audio.startRecord", "audio.stopRecord");
    // When set, every call except http.post gets timing data attached.
    private static boolean useProxy = false;

    private final WebBridge.BridgeRequest call;

    private final WebBridge mBridge;

    public BridgeDispatcher(WebBridge mBridge, WebBridge.BridgeRequest call) {
        this.mBridge = mBridge;
        this.call = call;
    }

    public final WebBridge.BridgeCallback dispatch() {
        // Module and method are joined by a dot, so module http and method post give http.post,
        // the one name kept out of timing.
        String str = this.call.getModule() + "." + this.call.getMethod();
        if (useProxy && !str.equals("http.post")) {
            return new TimingBridgeHandler(this.mBridge, this.call).createTimedResponse();
        } else {
            return new PlainBridgeHandler(this.mBridge, this.call).createResponse();
        }
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
