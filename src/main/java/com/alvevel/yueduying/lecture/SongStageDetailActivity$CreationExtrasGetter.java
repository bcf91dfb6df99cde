/*
 * Supplies the CreationExtras used when the activity's view model is created. It calls the
 * optional producer first and falls back to the activity's default creation extras when the
 * producer is absent or returns null. The activity passes a null producer, so the defaults are
 * used there.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SongStageDetailActivity$CreationExtrasGetter extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final ComponentActivity activity;

    public SongStageDetailActivity$CreationExtrasGetter(final Function0 extrasProducer, final ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        final CreationExtras creationExtras = (extrasProducer != null) ? (CreationExtras) extrasProducer.invoke() : null;
        return (creationExtras != null) ? creationExtras : this.activity.getDefaultViewModelCreationExtras();
    }
}
