package app.playlist;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the fragment itself as the view model owner, and every call returns the same instance.
 */
public final class OwnerFragmentProvider extends Lambda implements Function0 {
   final Fragment $this_vmLazy;

   public OwnerFragmentProvider(Fragment fragment) {
      super(0);
      this.$this_vmLazy = fragment;
   }

   @Override
   public final Fragment invoke() {
      return this.$this_vmLazy;
   }
}
