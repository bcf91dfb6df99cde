/*
 * Returns the ViewModelStore of the owner held by the shared Lazy, resolving the owner on first
 * use; the view model is kept in this store.
 */
package app.playlist;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    final Lazy owner;
    public ViewModelStoreProvider(Lazy owner) {
        super(0);
        this.owner=owner;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((androidx.lifecycle.ViewModelStoreOwner) owner.getValue()).getViewModelStore();
    }
}
