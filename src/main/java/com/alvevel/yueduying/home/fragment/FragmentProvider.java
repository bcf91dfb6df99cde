/*
 * Each call returns the fragment captured at construction, which gives a deferred fragment
 * reference that WordPracticeFragment hands to StoreOwnerProvider.
 */
package com.alvevel.yueduying.home.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda implements Function0 {
    final /* synthetic */ Fragment $this_viewModels;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    public final Fragment invoke() {
        return this.$this_viewModels;
    }
}
