/*
 * Supplies the CreationExtras that ViewModelLazy uses to build a view model. A producer's result
 * is used when there is a producer and it returns non-null; otherwise the activity's default
 * extras are returned.
 */
package com.alvevel.yueduying.reading;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class ActivityExtrasSupplier extends Lambda implements Function0 {
    final Function0 producer;
    final ComponentActivity activity;

    public ActivityExtrasSupplier(Function0 producer, ComponentActivity activity) {
        super(0);
        this.producer = producer;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        Function0 function = this.producer;
        // The assignment and the null test share one condition, so a producer that returns null
        // also falls back to the defaults.
        if (function != null && (creationExtras = (CreationExtras) function.invoke()) != null) {
            return creationExtras;
        } else {
            return activity.getDefaultViewModelCreationExtras();
        }
    }
}
