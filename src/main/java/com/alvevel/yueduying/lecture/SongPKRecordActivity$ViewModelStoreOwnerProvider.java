/*
 * Zero-argument function returning the activity's ViewModelStore. It is passed to ViewModelLazy so
 * the record view model is kept in this activity's own store and looked up only on first access.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SongPKRecordActivity$ViewModelStoreOwnerProvider extends Lambda implements Function0 {
    final ComponentActivity activity;

    public SongPKRecordActivity$ViewModelStoreOwnerProvider(ComponentActivity componentActivity) {
        super(0);
        activity = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return activity.getViewModelStore();
    }
}
