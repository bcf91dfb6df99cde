/*
 * Yields the ViewModelStoreOwner by calling the wrapped provider and casting its result, so the
 * cast fails if the provider returns anything else.
 */
package com.alvevel.yueduying.home.fragment;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OwnerStoreProvider extends Lambda implements Function0 {
    final Function0 provider;

    public OwnerStoreProvider(Function0 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.provider.invoke();
    }
}
