/*
 * A route-discoverable provider contract for showing the guest login dialog, with an optional
 * tab-switch callback, and for clearing its state.
 */
package com.alvevel.business.guest.service;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

import guest.GuestLoginListener;
import guest.TabSwitchListener;

/**
 * 游客登录
 */
public interface IGuestLoginService extends IProvider {

    void showGuestDialog(FragmentActivity activity, boolean touchOutSideCancelable, GuestLoginListener loginListener);

    /**
     * Same as showGuestDialog, but also takes a listener for tab switches.
     */
    void showGuestDialogAtTabPage(FragmentActivity activity, boolean touchOutSideCancelable, GuestLoginListener loginListener, TabSwitchListener switchTabListener);

    public void clear();
}
