package com.chuanglan.shanyan_sdk.listener;

/**
 * Stands for the ShanYan one-key login SDK's OneKeyLoginListener (com.chuanglan.shanyan_sdk, not served):
 * the sign-in outcome (1000 = done, result {"token":...}; 1011 = the user went back).
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
