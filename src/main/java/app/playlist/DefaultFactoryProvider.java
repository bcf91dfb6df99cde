/*
 * Supplies the ViewModel factory for a fragment-scoped ViewModel: it resolves the lazily created
 * store owner and returns that owner's own default factory when it offers a non-null one,
 * otherwise the fragment's default factory.
 */
package app.playlist;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;

public final class DefaultFactoryProvider extends Lambda implements Function0 {

    final Fragment fragment;

    final Lazy owner;

    public DefaultFactoryProvider(Fragment fragment, Lazy owner) {
        super(0);
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Calling getValue forces the owner lazy, so the owner is resolved only when a factory is
        // first requested.
        ViewModelStoreOwner viewModelStoreOwner = ((ViewModelStoreOwner) this.owner.getValue());
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            ViewModelProvider.Factory vmFactory = ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelProviderFactory();
            if (vmFactory != null) {
                return vmFactory;
            }
        }
        return this.fragment.getDefaultViewModelProviderFactory();
    }
}
