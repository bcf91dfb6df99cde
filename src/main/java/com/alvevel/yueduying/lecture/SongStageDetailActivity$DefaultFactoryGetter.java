/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, so the view
 * model lazy reads the factory when it resolves rather than when the activity is constructed.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SongStageDetailActivity$DefaultFactoryGetter extends Lambda implements Function0 {
    final ComponentActivity activity;

    public SongStageDetailActivity$DefaultFactoryGetter(final ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
