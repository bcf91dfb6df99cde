// Stand-in for the Douyin open SDK's VideoObject (the SDK is not served by the registry):
// only the members the app calls.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject {
    public ArrayList<String> mVideoPaths;
}
