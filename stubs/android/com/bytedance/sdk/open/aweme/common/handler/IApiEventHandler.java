// Stand-in for the Douyin open SDK's IApiEventHandler (the SDK is not served by the registry).
package com.bytedance.sdk.open.aweme.common.handler;

public interface IApiEventHandler {
}
