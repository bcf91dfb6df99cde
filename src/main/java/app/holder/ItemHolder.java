package app.holder;

import android.view.View;

import app.refresh.scroll.RefreshComponentWrapper;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * Declares no members and only combines RefreshComponentWrapper with the RefreshHeader
 * interface.
 */
public class ItemHolder extends RefreshComponentWrapper implements RefreshHeader {

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
