/*
 * Supplies the CreationExtras used to build a lazily created view model. A given producer's
 * non-null result wins; otherwise the activity's default extras are used. ViewModelLazy calls it
 * together with the store and factory providers when it builds the view model.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    final ComponentActivity activity;
    final Function0 extrasProducer;

    public CreationExtrasProvider(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 callback = this.extrasProducer;
        CreationExtras creationExtras;
        // A null producer and a producer that returns null both fall back to the activity
        // defaults. The detail activity passes null, so it always gets the defaults.
        return (callback == null || (creationExtras = (CreationExtras) callback.invoke()) == null) ? activity.getDefaultViewModelCreationExtras() : creationExtras;

    }
}
