package com.chuanglan.shanyan_sdk.listener;

/**
 * Stands for the ShanYan one-key login SDK's OpenLoginAuthListener (com.chuanglan.shanyan_sdk, not served):
 * whether the sign-in page opened (1000 = opened).
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
