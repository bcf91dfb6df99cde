/*
 * Zero-argument function that always returns the fragment it was built with, used as the owner
 * source for the view model lookup.
 */
package app.playlist;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class FragmentOwnerProvider extends Lambda implements Function0 {
    final Fragment fragment;
    public FragmentOwnerProvider(Fragment fragment) {
        super(0);
        this.fragment=fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
