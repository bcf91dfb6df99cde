/*
 * A plain holder for a content view, loading and auto-close flags, and a custom listener.
 */
package ui.video;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanCustomConfig {
    public View contentView;
    public boolean showLoading;

    public boolean autoClose;

    public ShanYanCustomInterface customInterface;
}
