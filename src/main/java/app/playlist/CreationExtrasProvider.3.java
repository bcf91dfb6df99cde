package app.playlist;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Uses the producer's extras when it returns non-null ones. Otherwise it falls back to the owner's
 * default extras, or to empty extras when the owner has no default factory. The fragment passes a
 * null producer, so it always takes the owner path.
 */
public final class CreationExtrasProvider extends Lambda implements Function0 {
   final Function0 $extrasProducer;
   final Lazy $owner$delegate;

   public CreationExtrasProvider(Function0 extrasProducer, Lazy owner) {
      super(0);
      this.$extrasProducer = extrasProducer;
      this.$owner$delegate = owner;
   }

   @Override
   public final CreationExtras invoke() {
      Function0 producer = this.$extrasProducer;
      if (producer != null) {
         CreationExtras extras = (CreationExtras) producer.invoke();
         if (extras != null) {
            return extras;
         }
      }

      ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.$owner$delegate.getValue());
      HasDefaultViewModelProviderFactory factoryOwner;
      if (owner instanceof HasDefaultViewModelProviderFactory) {
         factoryOwner = (HasDefaultViewModelProviderFactory) owner;
      } else {
         factoryOwner = null;
      }

      if (factoryOwner != null) {
         return factoryOwner.getDefaultViewModelCreationExtras();
      }
      return CreationExtras.Empty.INSTANCE;
   }
}
