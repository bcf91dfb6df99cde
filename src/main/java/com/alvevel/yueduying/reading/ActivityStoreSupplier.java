/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked.
 * ReadingDetailActivity passes it to ViewModelLazy as the factory producer, which builds the view
 * model when the store holds none of that class.
 */
package com.alvevel.yueduying.reading;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ActivityStoreSupplier extends Lambda implements Function0 {
    final ComponentActivity activity;

    public ActivityStoreSupplier(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
