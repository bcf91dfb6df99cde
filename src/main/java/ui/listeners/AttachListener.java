/*
 * A callback given a Context and a RefreshLayout through onAttach.
 */
package ui.listeners;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface AttachListener
{
    void onAttach(Context context, RefreshLayout refresh);
}
