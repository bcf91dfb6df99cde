/*
 * Supplies the CreationExtras used when the view model is created. It returns the extras from an
 * optional producer if that producer returns non-null. Otherwise it uses the default extras of the
 * lazily resolved store owner, when that owner implements HasDefaultViewModelProviderFactory, and
 * falls back to CreationExtras.Empty. The owner Lazy is shared with the store and factory
 * providers, so all three work on one owner.
 */
package app.playlist;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final Lazy owner;

    public CreationExtrasProvider(Function0 extrasProducer, Lazy owner) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.owner = owner;
    }

    @Override
    public final CreationExtras invoke() {
        HasDefaultViewModelProviderFactory defaultFactoryOwner;
        Function0 callback = this.extrasProducer;
        if (callback != null) {
            CreationExtras extras = (CreationExtras) callback.invoke();
            if (extras != null) {
                return extras;
            }
        }
        ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) owner.getValue());
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            defaultFactoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            defaultFactoryOwner = null;
        }
        if (defaultFactoryOwner != null) {
            return defaultFactoryOwner.getDefaultViewModelCreationExtras();
        }
        // Reached when the producer is null or returned null and the owner offers no defaults, so
        // invoke never returns null.
        return CreationExtras.Empty.INSTANCE;
    }
}
