/*
 * A mutable holder for a view, its visibility, size, and top and bottom margins, plus a custom
 * listener; it has no logic of its own.
 */
package ui.video;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanLayoutConfig {
    public View view;
    public boolean visible;
    public int width;
    public int height;
    public int marginTop;
    public int marginBottom;

    public ShanYanCustomInterface customInterface;
}
