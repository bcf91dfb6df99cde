/*
 * Supplies the CreationExtras used when a view model is created for an activity. It runs the
 * optional initializer first and uses its result when that is non-null; otherwise it falls back to
 * the activity's default extras. LoginActivity passes a null initializer, so there it always
 * yields the defaults.
 */
package com.alvevel.yueduying.login;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class ActivityDefaultExtrasProvider extends Lambda implements Function0 {
    final Function0 initializer;
    final ComponentActivity activity;

    public ActivityDefaultExtrasProvider(Function0 callback, ComponentActivity componentActivity) {
        super(0);
        this.initializer = callback;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 callback = this.initializer;
        if (callback != null) {
            CreationExtras extras = (CreationExtras) callback.invoke();
            if (extras != null) {
                return extras;
            }
        }
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
