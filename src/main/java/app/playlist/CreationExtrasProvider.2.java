package app.playlist;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class CreationExtrasProvider extends Lambda implements Function0 {

    final Function0 extrasProducer;

    final Lazy owner;

    public CreationExtrasProvider(Function0 callback, Lazy owner) {
        super(0);
        this.extrasProducer = callback;
        this.owner = owner;
    }

    /**
     * Order: the explicit producer's extras, then the owner's default extras, then Empty. A null
     * producer, or a producer that returns null, falls through to the owner.
     */
    @Override
    public final CreationExtras invoke() {
        Function0 producer = extrasProducer;
        if (producer != null) {
            CreationExtras producedExtras = (CreationExtras) producer.invoke();
            if (producedExtras != null) {
                return producedExtras;
            }
        }
        ViewModelStoreOwner viewModelStoreOwner = ((ViewModelStoreOwner) this.owner.getValue());
        HasDefaultViewModelProviderFactory viewModelFactory;
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            viewModelFactory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
        } else {
            viewModelFactory = null;
        }
        if (viewModelFactory != null) {
            return viewModelFactory.t();
        }
        // Reached only when the owner has no default factory.
        return CreationExtras.Empty.INSTANCE;
    }
}
