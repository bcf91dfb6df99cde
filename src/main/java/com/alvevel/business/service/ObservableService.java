/*
 * ARouter provider contract for watchable data: observers register with a LifecycleOwner, can be
 * cancelled, and notifyChange is declared for signalling them.
 */
package com.alvevel.business.service;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 被观察的数据服务类
 */
public interface ObservableService extends IProvider {

    void observe(LifecycleOwner owner, Observer observer);

    void cancelObserve(Observer observer);

    void notifyChange();
}
