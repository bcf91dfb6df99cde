package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;

import bi.a_2;

import ci.m_2;

/**
 * The producer may be null; SongPKListActivity passes null, so there the activity's extras are
 * always used.
 */
public final class ExtrasProvider extends m_2 implements a_2 {
   final a_2 extrasProducer;
   final ComponentActivity activity;

   public ExtrasProvider(a_2 extrasProducer, ComponentActivity activity) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.activity = activity;
   }

   // Uses the producer's extras when it gives any, else the activity's defaults.
   @Override
   public final q1.a_2 invoke() {
      a_2 producer = extrasProducer;
      if (producer != null) {
         q1.a_2 extras = (q1.a_2)producer.invoke();
         if (extras != null) {
            return extras;
         }
      }

      return this.activity.t();
   }
}
