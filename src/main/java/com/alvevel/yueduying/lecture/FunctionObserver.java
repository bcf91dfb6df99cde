package com.alvevel.yueduying.lecture;

import androidx.lifecycle.Observer;

import bi.l_2;

import ci.h_2;

import oh.c_2;

// Forwards LiveData changes to a function; equal when both wrap the same function.
final class FunctionObserver implements Observer, h_2 {
   /**
    * Two observers compare equal when they wrap the same function, and hashCode follows the
    * function to match.
    */
   private final l_2 function;

   FunctionObserver(l_2 function) {
      ci.l_2.e(function, "function");
      this.function = function;
   }

   @Override
   public final c_2 a() {
      return this.function;
   }

   @Override
   public final void onChanged(Object value) {
      function.c(value);
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      if (other instanceof Observer && other instanceof h_2) {
         same = ci.l_2.a(this.a(), ((h_2)other).a());
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final int hashCode() {
      return this.a().hashCode();
   }
}
