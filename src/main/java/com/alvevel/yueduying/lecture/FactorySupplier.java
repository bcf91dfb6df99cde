/*
 * Returns the activity's ViewModelStore when invoked. The SingSong activities pass it as
 * ViewModelLazy's store producer, which ties the lecture ViewModel to that activity.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FactorySupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity activity;

    public FactorySupplier(ComponentActivity componentActivity) {
        // Arity 0, matching Function0's no-argument invoke.
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
