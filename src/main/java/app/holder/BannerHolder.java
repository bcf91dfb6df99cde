package app.holder;

import android.view.View;

import app.refresh.scroll.RefreshComponentWrapper;
import adapter.ItemBinding;

/**
 * Declares no members and only combines RefreshComponentWrapper with the ItemBinding interface.
 */
public class BannerHolder extends RefreshComponentWrapper implements ItemBinding {

    public BannerHolder(View itemView) {
        super(itemView);
    }
}
