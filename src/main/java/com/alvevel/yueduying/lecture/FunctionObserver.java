/*
 * Adapts a one-argument Kotlin function into a LiveData Observer, passing each emitted value
 * straight to that function and exposing it as the function delegate for equality.
 */
package com.alvevel.yueduying.lecture;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;

import kotlin.Function;

// Forwards LiveData changes to a function; equal when both wrap the same function.
final class FunctionObserver implements Observer, FunctionAdapter {
   private final Function1 function;

   FunctionObserver(Function1 function) {
      // Rejecting a null function here also keeps hashCode from throwing, since hashCode calls the
      // function's own hashCode.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function, "function");
      this.function = function;
   }

   @Override
   public final Function getFunctionDelegate() {
      return this.function;
   }

   @Override
   public final void onChanged(Object value) {
      function.invoke(value);
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      // Any observer that also exposes a function delegate is compared by that delegate, not only
      // other FunctionObserver instances.
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         same = kotlin.jvm.internal.Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final int hashCode() {
      // Hashes the wrapped function, matching equals, so two wrappers around one function compare
      // equal and hash alike.
      return this.getFunctionDelegate().hashCode();
   }
}
