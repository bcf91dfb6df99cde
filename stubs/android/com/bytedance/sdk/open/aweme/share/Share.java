// Stand-in for the Douyin open SDK's Share request (the SDK is not served by the registry):
// only the members the app calls.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;

public class Share {
    public static class Request {
        public String mClientKey;
        public String mCallerPackage;
        public String callerLocalEntry;
        public boolean shareToPublish;
        public MediaContent mMediaContent;
        public String mState;
        public int shareToType;

        /** A request needs a client key and at least one video path. */
        public boolean checkArgs() {
            return mClientKey != null && mMediaContent != null && mMediaContent.mMediaObject != null
                    && mMediaContent.mMediaObject.mVideoPaths != null && !mMediaContent.mMediaObject.mVideoPaths.isEmpty();
        }
    }
}
