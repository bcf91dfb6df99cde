package app.holder;

import android.view.View;

import app.refresh.scroll.RefreshComponentWrapper;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

/**
 * Declares no members and only combines RefreshComponentWrapper with the RefreshFooter interface.
 */
public class BannerHolder extends RefreshComponentWrapper implements RefreshFooter {

    public BannerHolder(View itemView) {
        super(itemView);
    }
}
