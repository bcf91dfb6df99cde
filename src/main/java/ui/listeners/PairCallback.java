package ui.listeners;

import refresh.RefreshLayout;

import state.DimensionState;

public interface PairCallback
{
    /**
     * Receives the layout together with two DimensionState values.
     */
    void onPairChanged(RefreshLayout refresh, DimensionState a, DimensionState b);
}
