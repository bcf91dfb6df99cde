/*
 * Wraps a Kotlin Function1 as a LiveData Observer and passes each changed value to it. Equality
 * and hash code follow the wrapped function, so two wrappers of the same function count as one
 * observer. ReadingDetailActivity uses it to observe the book LiveData.
 */
package com.alvevel.yueduying.reading;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

final class FunctionObserver implements Observer<Object>, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final boolean equals(Object o) {
        // Any observer that exposes a function delegate qualifies, not only this class.
        if (o instanceof Observer && o instanceof FunctionAdapter) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) o).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
