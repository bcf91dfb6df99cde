package app.playlist;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Casts the produced owner to ViewModelStoreOwner. It throws ClassCastException if the producer
 * returns anything else.
 */
public final class OwnerStoreProvider extends Lambda implements Function0 {
   final Function0 $ownerProducer;

   public OwnerStoreProvider(Function0 ownerProducer) {
      super(0);
      this.$ownerProducer = ownerProducer;
   }

   @Override
   public final ViewModelStoreOwner invoke() {
      return (ViewModelStoreOwner) this.$ownerProducer.invoke();
   }
}
