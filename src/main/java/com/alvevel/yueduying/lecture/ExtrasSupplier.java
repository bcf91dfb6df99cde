/*
 * Lazily supplies the CreationExtras used when the lecture ViewModel is created. invoke first asks
 * the optional producer; when no producer is set, or it returns null, it falls back to the
 * activity's default extras.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExtrasSupplier extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final ComponentActivity activity;
    final Function0 producer;

    public ExtrasSupplier(Function0 callback, ComponentActivity componentActivity) {
        // Arity 0: invoke takes no arguments.
        super(0);
        this.producer = callback;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 callback = this.producer;
        if (callback != null) {
            CreationExtras extras = (CreationExtras) callback.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // Both SingSong activities pass a null producer, so this fallback is the path they always
        // take.
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
