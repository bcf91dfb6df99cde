package app.holder;

import android.view.View;

import app.refresh.scroll.RefreshComponentWrapper;
import adapter.ItemBindingAware;

/**
 * Declares no members and only combines RefreshComponentWrapper with the ItemBindingAware
 * interface.
 */
public class ItemHolder extends RefreshComponentWrapper implements ItemBindingAware {

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
