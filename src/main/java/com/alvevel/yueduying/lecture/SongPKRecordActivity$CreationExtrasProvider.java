/*
 * Supplies CreationExtras for a ViewModel lookup: when invoked it returns what the optional
 * provider function yields, and falls back to the activity's default extras when the provider is
 * null or returns null. SongPKRecordActivity builds it with a null provider, so the default
 * applies there.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class SongPKRecordActivity$CreationExtrasProvider extends Lambda implements Function0 {
    final ComponentActivity activity;
    final Function0 provider;

    public SongPKRecordActivity$CreationExtrasProvider(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        provider = function0;
        activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        if (provider != null && (creationExtras = (CreationExtras) provider.invoke()) != null) {
            return creationExtras;
        }

        return activity.getDefaultViewModelCreationExtras();
    }
}
