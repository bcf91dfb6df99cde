/*
 * Supplies the CreationExtras a ViewModelLazy uses to build its view model. The lazy calls invoke,
 * which prefers an optional producer's result and otherwise falls back to the activity's default
 * extras.
 */
package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ExtrasProvider extends Lambda implements Function0 {
   final Function0 extrasProducer;
   final ComponentActivity activity;

   /**
    * The producer may be null. The activity must not be, because invoke always falls back to it.
    */
   public ExtrasProvider(Function0 extrasProducer, ComponentActivity activity) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.activity = activity;
   }

   // Uses the producer's extras when it gives any, else the activity's defaults.
   @Override
   public final androidx.lifecycle.viewmodel.CreationExtras invoke() {
      Function0 producer = extrasProducer;
      if (producer != null) {
         androidx.lifecycle.viewmodel.CreationExtras extras = (androidx.lifecycle.viewmodel.CreationExtras)producer.invoke();
         if (extras != null) {
            return extras;
         }
      }

      return this.activity.getDefaultViewModelCreationExtras();
   }
}
