/*
 * Adapts a Kotlin one-argument function into a LiveData Observer, and each onChanged call forwards
 * the new value to that function. Equality and hashing are delegated to the wrapped function. As a
 * result, two wrappers around the same function compare equal, both to each other and to any other
 * Observer that is also a FunctionAdapter over that function.
 */
package com.alvevel.yueduying.lecture;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

final class SongPKRecordActivity$FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    SongPKRecordActivity$FunctionObserver(Function1 function) {
        super();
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
    public final boolean equals(Object obj) {
        if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
        }

        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
