package ui.listeners;

import android.content.Context;

import refresh.RefreshLayout;

public interface AttachListener
{
    /**
     * Receives the context together with the layout being attached to.
     */
    void onAttach(Context context, RefreshLayout refresh);
}
