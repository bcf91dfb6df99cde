package app.playlist;

import androidx.lifecycle.ViewModelStore;

import internal.Lambda;

import fragment.FragmentViewModelLazyKt;

import functions.Function0;

import stdlib.Lazy;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    final Lazy owner;
    public ViewModelStoreProvider(Lazy owner) {
        super(0);
        this.owner=owner;
    }

    @Override
    public final ViewModelStore invoke() {
        // The store comes from the shared owner lazy, so the view model is kept in that owner's
        // store.
        return FragmentViewModelLazyKt.a(owner).getViewModelStore();
    }
}
