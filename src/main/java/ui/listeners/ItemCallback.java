/*
 * A single-method callback that receives the RefreshLayout through onItemChanged.
 */
package ui.listeners;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface ItemCallback
{
    void onItemChanged(RefreshLayout refresh);
}
