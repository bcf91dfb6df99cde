/*
 * Resolves the CreationExtras for a lazily created view model. A non-null value from
 * extrasProducer wins, then the default extras of the owner held in ownerLazy, then
 * CreationExtras.Empty.
 */
package com.alvevel.yueduying.course.fragment;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

public final class ExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final Lazy ownerLazy;

    public ExtrasProvider(Function0 extrasProducer, Lazy ownerLazy) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final CreationExtras invoke() {
        // LectureListFragment passes null as the producer, so its extras come from the owner or
        // the empty fallback.
        Function0 callback = this.extrasProducer;
        if (callback != null) {
            CreationExtras extras = (CreationExtras) callback.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // The owner comes from a shared Lazy, so it is computed once and reused by the store and
        // factory providers built on the same Lazy.
        ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) this.ownerLazy.getValue());
        HasDefaultViewModelProviderFactory owner = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null;

        if (owner != null) {
            return owner.getDefaultViewModelCreationExtras();
        }

        return CreationExtras.Empty.INSTANCE;
    }
}
