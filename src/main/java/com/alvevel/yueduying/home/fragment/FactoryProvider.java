/*
 * Supplies the ViewModelProvider.Factory for a fragment's lazily created view model. It resolves
 * the store owner from the shared Lazy and uses that owner's default factory when it offers one.
 * Otherwise it falls back to the fragment's own default factory.
 */
package com.alvevel.yueduying.home.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;

public final class FactoryProvider extends Lambda implements Function0 {
    final /* synthetic */ Fragment $this_viewModels;
    final /* synthetic */ Lazy $owner$delegate;

    public FactoryProvider(Fragment fragment, Lazy lazy) {
        super(0);
        this.$this_viewModels = fragment;
        this.$owner$delegate = lazy;
    }

    public final ViewModelProvider.Factory invoke() {
        // Reading the Lazy here resolves the owner if nothing has resolved it yet, and the other
        // providers built on the same Lazy then reuse that owner.
        ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) this.$owner$delegate.getValue());
        ViewModelProvider.Factory factory = null;
        if (!(storeOwner instanceof HasDefaultViewModelProviderFactory)) {
            storeOwner = null;
        }
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) storeOwner;
        // The fragment's factory is the fallback both when the owner lacks
        // HasDefaultViewModelProviderFactory and when it returns null.
        if (hasDefaultViewModelProviderFactory == null || (factory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory()) == null) {
            factory = this.$this_viewModels.getDefaultViewModelProviderFactory();
        }
        return factory;
    }
}
