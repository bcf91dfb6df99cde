/*
 * Returns the activity's ViewModelStore each time it is invoked. ReadingDetailActivity passes it
 * to ViewModelLazy as the store producer, so the view model is kept in this activity's store.
 */
package com.alvevel.yueduying.reading;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ActivityFactorySupplier extends Lambda implements Function0 {
    final ComponentActivity activity;

    public ActivityFactorySupplier(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        return activity.getViewModelStore();
    }
}
