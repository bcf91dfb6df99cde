package com.chuanglan.shanyan_sdk.listener;

/**
 * Stands for the ShanYan one-key login SDK's ActionListener (com.chuanglan.shanyan_sdk, not
 * served): taps on the sign-in page; type 2 is the policy checkbox, type 3 the login button, with
 * code 1 when the policy is ticked and 0 when not. The method name is the SDK's own spelling.
 */
public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
