/*
 * Supplies the CreationExtras used when the activity's view model is first built. The activity
 * passes no producer, so invoke falls through to the activity's default extras on each call.
 */
package com.alvevel.yueduying.mrd;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MrdActivity$ExtrasProvider extends Lambda implements Function0 {
    /**
     * May be null. When it is null, or when it yields null, the activity's default extras are
     * returned instead.
     */
    final Function0 $extrasProducer;
    final ComponentActivity $this_viewModels;

    public MrdActivity$ExtrasProvider(Function0 extrasProducer, ComponentActivity componentActivity) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$this_viewModels = componentActivity;
    }

    // Uses the given producer's extras when present, else the activity's defaults.
    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        Function0 producer = this.$extrasProducer;
        return (producer == null || (creationExtras = (CreationExtras) producer.invoke()) == null) ? this.$this_viewModels.getDefaultViewModelCreationExtras() : creationExtras;
    }
}
