/*
 * Wraps a bridge request in a BridgeCallback with both extra hooks null, so no timing data is
 * added.
 */
package cn.cydevex.web;

public final class PlainBridgeHandler {

    private final WebBridge.BridgeRequest call;

    private final WebBridge mBridge;

    public PlainBridgeHandler(WebBridge mBridge, WebBridge.BridgeRequest call) {
        this.mBridge = mBridge;
        this.call = call;
    }

    public final WebBridge.BridgeCallback createResponse() {
        return new WebBridge.BridgeCallback(this.mBridge, this.call, null, null);
    }
}
