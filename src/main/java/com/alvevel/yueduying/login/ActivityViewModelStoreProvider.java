package com.alvevel.yueduying.login;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import bi.Callback;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's own ViewModelStore, so the view model lives and is cleared with that
 * store.
 */
public final class ActivityViewModelStoreProvider extends Lambda implements Callback {
    final ComponentActivity activity;

    public ActivityViewModelStoreProvider(ComponentActivity componentActivity) {
        this.activity = componentActivity;
        super(0);
    }

    @Override
    public final ViewModelStore invoke() {
        return activity.getViewModelStore();
    }
}
