/*
 * A zero-argument function handed to ViewModelLazy that returns the activity's default
 * ViewModelProvider.Factory, so the factory is looked up only when the view model is created.
 */
package com.alvevel.yueduying.mrd;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MrdActivity$FactoryProvider extends Lambda implements Function0 {
    final ComponentActivity $this_viewModels;

    public MrdActivity$FactoryProvider(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.$this_viewModels.getDefaultViewModelProviderFactory();
    }
}
