package ui.listeners;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface PairCallback
{
    /**
     * Receives the layout together with two RefreshState values.
     */
    void onPairChanged(RefreshLayout refresh, RefreshState a, RefreshState b);
}
