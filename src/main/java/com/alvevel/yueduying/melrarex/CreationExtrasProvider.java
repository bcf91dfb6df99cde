/*
 * Supplies the CreationExtras used when a ViewModel is created. A non-null result from the
 * optional producer wins; otherwise the activity's default extras are returned. The activity
 * passes null as the producer, so in that use the default extras always apply.
 */
package com.alvevel.yueduying.melrarex;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0<CreationExtras> extrasProducer;
    final ComponentActivity activity;

    public CreationExtrasProvider(Function0<CreationExtras> extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @NonNull
    @Override
    public CreationExtras invoke() {
        Function0<CreationExtras> producer = this.extrasProducer;
        // A null producer and a producer that returns null both fall through to the activity's
        // defaults.
        if (producer != null) {
            CreationExtras extras = producer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
