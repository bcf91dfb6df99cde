/*
 * Returns this activity's ViewModelStore when invoked, so the view model lazy keeps the view model
 * in the activity's own store and ties its lifetime to that store.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SongStageDetailActivity$StoreGetter extends Lambda implements Function0 {
    final ComponentActivity activity;

    public SongStageDetailActivity$StoreGetter(final ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
