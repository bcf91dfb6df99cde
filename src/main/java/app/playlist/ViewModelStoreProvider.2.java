package app.playlist;

import androidx.lifecycle.ViewModelStore;

import bi.Function0;

import ci.Lambda;

import k1.FragmentViewModelLazyKt;

import oh.Lazy;

public final class ViewModelStoreProvider extends Lambda implements Function0 {

    final Lazy owner;

    public ViewModelStoreProvider(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ViewModelStore invoke() {
        // The owner lazy is resolved here on first use, not when this provider is constructed.
        return FragmentViewModelLazyKt.a(this.owner).F();
    }
}
