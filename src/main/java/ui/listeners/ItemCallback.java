package ui.listeners;

import refresh.RefreshLayout;

public interface ItemCallback
{
    /**
     * Receives the layout whose item changed.
     */
    void onItemChanged(RefreshLayout refresh);
}
