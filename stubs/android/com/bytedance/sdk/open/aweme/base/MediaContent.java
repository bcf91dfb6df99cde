// Stand-in for the Douyin open SDK's MediaContent (the SDK is not served by the registry):
// only the members the app calls.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public VideoObject mMediaObject;

    public MediaContent(VideoObject mediaObject) {
        this.mMediaObject = mediaObject;
    }
}
