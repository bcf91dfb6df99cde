/*
 * Adds nothing, so it behaves exactly like the activity it extends.
 */
package com.mitenia.medialib;

public class PhotoPreviewLandscapeActivity extends PhotoPreviewActivity {
}
