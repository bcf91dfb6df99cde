package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import bi.a_2;

import ci.m_2;

/**
 * Gives ViewModelLazy the activity's own store, so the view model is scoped to this activity.
 */
public final class StoreProvider extends m_2 implements a_2 {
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
