/*
 * Adapts a Kotlin Function1 into a LiveData Observer by passing each changed value straight to the
 * function, and bases equality on the wrapped function.
 */
package com.alvevel.yueduying.home.fragment;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

final class LiveDataObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    LiveDataObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, not
        // just instances of this class.
        return (obj instanceof Observer) && (obj instanceof FunctionAdapter) && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Hashes the delegate, which keeps hashCode consistent with equals.
        return getFunctionDelegate().hashCode();
    }
}
