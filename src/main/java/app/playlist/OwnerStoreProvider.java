/*
 * Turns an owner function into a ViewModelStoreOwner source by calling it and casting the result.
 * A result that is not a ViewModelStoreOwner fails with ClassCastException.
 */
package app.playlist;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class OwnerStoreProvider extends Lambda implements Function0 {
    final Function0 owner;

    public OwnerStoreProvider(Function0 owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) owner.invoke();
    }
}
