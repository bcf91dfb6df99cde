package app.playlist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Uses the owner's default factory. It falls back to the fragment's own default factory when the
 * owner has none or returns null. With the fragment as owner, both paths call the same fragment
 * method.
 */
public final class FactoryProvider extends Lambda implements Function0 {
   final Fragment $this_viewModels;
   final Lazy $owner$delegate;

   public FactoryProvider(Fragment fragment, Lazy owner) {
      super(0);
      this.$this_viewModels = fragment;
      this.$owner$delegate = owner;
   }

   @Override
   public final ViewModelProvider.Factory invoke() {
      ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.$owner$delegate.getValue());
      HasDefaultViewModelProviderFactory factoryOwner;
      if (owner instanceof HasDefaultViewModelProviderFactory) {
         factoryOwner = (HasDefaultViewModelProviderFactory) owner;
      } else {
         factoryOwner = null;
      }

      if (factoryOwner != null) {
         ViewModelProvider.Factory factory = factoryOwner.getDefaultViewModelProviderFactory();
         if (factory != null) {
            return factory;
         }
      }

      return this.$this_viewModels.getDefaultViewModelProviderFactory();
   }
}
