/*
 * Adapts a Kotlin one-argument function into a LiveData Observer by forwarding each changed value
 * to the function and discarding its result. Equality and hash code are taken from the wrapped
 * function, so two adapters around the same function compare equal.
 */
package com.alvevel.yueduying.lecture;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class SongStageDetailActivity$FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    SongStageDetailActivity$FunctionObserver(final Function1 function) {
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(final Object first) {
        function.invoke(first);
    }

    @Override
    public final boolean equals(final Object other) {
        // The other object must be both an Observer and a FunctionAdapter. A plain Observer never
        // equals this adapter, even one wrapping the same logic.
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
