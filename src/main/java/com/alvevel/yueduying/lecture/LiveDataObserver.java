/*
 * Adapts a Kotlin one-argument function into a LiveData Observer, so each value delivered to
 * onChanged is handed straight to that function. Equality and hash code follow the wrapped
 * function, so two adapters around the same function count as the same observer.
 */
package com.alvevel.yueduying.lecture;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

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
    public final void onChanged(Object item) {
        function.invoke(item);
    }

    @Override
    public final boolean equals(Object other) {
        // Any other Observer that also exposes a function delegate compares equal when the
        // delegates are equal, whatever its concrete class.
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
