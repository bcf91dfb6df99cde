/*
 * Chooses the ViewModelProvider.Factory for a lazily created view model. It prefers the default
 * factory of the owner in ownerLazy when that owner supports one and returns non-null, and
 * otherwise falls back to the given fragment's default factory.
 */
package com.alvevel.yueduying.course.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

public final class FragmentFactoryProvider extends Lambda implements Function0 {
    final Fragment fragment;
    final Lazy ownerLazy;

    public FragmentFactoryProvider(Fragment fragment, Lazy ext) {
        super(0);
        this.fragment = fragment;
        this.ownerLazy = ext;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory;
        // Getting the value may resolve the shared owner Lazy for the first time; the store and
        // extras providers then reuse that same owner.
        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.ownerLazy.getValue());
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        if (factoryOwner != null) {
            factory = factoryOwner.getDefaultViewModelProviderFactory();
        } else {
            factory = null;
        }
        if (factory != null) {
            return factory;
        }
        ViewModelProvider.Factory factoryPromise = this.fragment.getDefaultViewModelProviderFactory();
        return factoryPromise;
    }
}
