/*
 * Hands the activity's ViewModelStore to a lazy ViewModel holder, so the ViewModel it creates is
 * kept in, and reused from, that activity's store.
 */
package com.alvevel.yueduying.melrarex;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
