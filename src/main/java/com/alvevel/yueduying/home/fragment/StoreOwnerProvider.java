/*
 * Turns a producer function into a function that returns the produced value cast to
 * ViewModelStoreOwner, so the owner is only looked up when invoked.
 */
package com.alvevel.yueduying.home.fragment;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StoreOwnerProvider extends Lambda implements Function0 {
    final Function0 producer;

    public StoreOwnerProvider(Function0 producer) {
        super(0);
        this.producer = producer;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        // Throws ClassCastException if the producer returns something that is not a
        // ViewModelStoreOwner.
        return (ViewModelStoreOwner) producer.invoke();
    }
}
