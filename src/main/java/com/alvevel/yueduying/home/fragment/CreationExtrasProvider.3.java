package com.alvevel.yueduying.home.fragment;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Chooses the creation extras for the view model. A non-null result from the extras producer wins;
 * a null producer or a null result falls through to the owner.
 */
public final class CreationExtrasProvider extends Lambda implements Function0 {
    final /* synthetic */ Function0 $extrasProducer;
    final /* synthetic */ Lazy $owner$delegate;

    public CreationExtrasProvider(Function0 extrasProducer, Lazy lazy) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$owner$delegate = lazy;
    }

    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 extrasProducer = this.$extrasProducer;
        if (extrasProducer != null) {
            extras = (CreationExtras) extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // An owner with a default factory gives its default extras; any other owner gets Empty
        // extras.
        ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) this.$owner$delegate.getValue());
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = null;
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) storeOwner;
        }
        if (hasDefaultViewModelProviderFactory != null) {
            return hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
        }
        return CreationExtras.Empty.INSTANCE;
    }
}
