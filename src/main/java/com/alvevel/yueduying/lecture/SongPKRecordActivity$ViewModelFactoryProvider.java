/*
 * Zero-argument function that returns the activity's default ViewModelProvider.Factory.
 * SongPKRecordActivity hands it to ViewModelLazy as the factory producer, so the factory is
 * fetched only when the view model is first requested.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SongPKRecordActivity$ViewModelFactoryProvider extends Lambda implements Function0 {
    final ComponentActivity activity;

    public SongPKRecordActivity$ViewModelFactoryProvider(ComponentActivity componentActivity) {
        super(0);
        activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
