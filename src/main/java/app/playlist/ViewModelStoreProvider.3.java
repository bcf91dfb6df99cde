package app.playlist;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the ViewModelStore of the owner behind the given lazy. The view model lives as long as
 * that store.
 */
public final class ViewModelStoreProvider extends Lambda implements Function0 {
   final Lazy $owner$delegate;

   public ViewModelStoreProvider(Lazy owner) {
      super(0);
      this.$owner$delegate = owner;
   }

   @Override
   public final ViewModelStore invoke() {
      return ((androidx.lifecycle.ViewModelStoreOwner) this.$owner$delegate.getValue()).getViewModelStore();
   }
}
