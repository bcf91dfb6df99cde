/*
 * A zero-argument function handed to ViewModelLazy that returns the activity's own ViewModelStore,
 * so the view model lives in, and is reused from, that store.
 */
package com.alvevel.yueduying.mrd;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MrdActivity$StoreProvider extends Lambda implements Function0 {
    final ComponentActivity $this_viewModels;

    public MrdActivity$StoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.$this_viewModels.getViewModelStore();
    }
}
