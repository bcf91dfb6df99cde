/*
 * Chooses the ViewModelProvider.Factory for the view model. It uses the store owner's default
 * factory when the owner implements HasDefaultViewModelProviderFactory and returns a non-null
 * factory, and otherwise the fragment's own default factory. Reading the shared owner Lazy here
 * resolves the owner if no other provider has done so yet.
 */
package app.playlist;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;

public final class FactoryProvider extends Lambda implements Function0 {
    final Fragment fragment;
    final Lazy owner;
    public FactoryProvider(Fragment fragment, Lazy owner) {
        super(0);
        this.fragment=fragment;
        this.owner=owner;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        HasDefaultViewModelProviderFactory defaultFactoryOwner;
        ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) this.owner.getValue());
        ViewModelProvider.Factory factory = null;
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            defaultFactoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            defaultFactoryOwner = null;
        }
        // The factory is fetched inside the condition only when the owner qualifies; if the owner
        // or its factory is null, control falls through to the fragment's factory.
        if (!(defaultFactoryOwner == null || (factory = defaultFactoryOwner.getDefaultViewModelProviderFactory()) == null)) {
            return factory;
        }
        factory = this.fragment.getDefaultViewModelProviderFactory();
        return factory;
    }
}
