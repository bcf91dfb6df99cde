/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each onChanged value to
 * the wrapped function unchanged. Equality and hash code follow the wrapped function, so two
 * adapters around the same function compare equal.
 */
package com.alvevel.yueduying.home.fragment;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class PhonicsFunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    PhonicsFunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object p0) {
        this.function.invoke(p0);
    }

    @Override
    public final boolean equals(Object other) {
        // Matches any Observer that is also a FunctionAdapter holding an equal delegate.
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
