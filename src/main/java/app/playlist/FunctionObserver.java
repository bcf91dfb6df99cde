/*
 * Adapts a Kotlin one-argument function into a LiveData Observer: each value passed to onChanged
 * goes to the function, and the function's result is dropped.
 */
package app.playlist;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 handler;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        handler = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return handler;
    }

    @Override
    public final void onChanged(Object obj) {
        handler.invoke(obj);
    }

    /**
     * Two observers are equal when both are FunctionAdapter observers wrapping equal functions.
     * hashCode uses the same function, so equal observers hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof androidx.lifecycle.Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
        }
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
