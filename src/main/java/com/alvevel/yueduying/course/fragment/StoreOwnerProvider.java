/*
 * Calls the wrapped callback and casts its result to ViewModelStoreOwner, so a non-owner result
 * throws ClassCastException on first resolution.
 */
package com.alvevel.yueduying.course.fragment;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreOwnerProvider extends Lambda implements Function0 {
    final Function0 callback;

    public StoreOwnerProvider(Function0 callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.callback.invoke();
    }
}
