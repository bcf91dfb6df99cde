/*
 * Gives a ViewModelLazy the activity's ViewModelStore, so the view model it builds is kept in that
 * store.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StoreProvider extends Lambda implements Function0 {
   final ComponentActivity activity;

   public StoreProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelStore invoke() {
      return this.activity.getViewModelStore();
   }
}
