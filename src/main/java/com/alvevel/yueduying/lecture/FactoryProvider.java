package com.alvevel.yueduying.lecture;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import bi.a_2;

import ci.m_2;

/**
 * Supplies the activity's default ViewModel factory to ViewModelLazy when the view model is
 * created.
 */
public final class FactoryProvider extends m_2 implements a_2 {
    final ComponentActivity activity;

    public FactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
