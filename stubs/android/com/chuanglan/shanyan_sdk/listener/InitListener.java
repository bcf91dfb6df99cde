package com.chuanglan.shanyan_sdk.listener;

/**
 * Stands for the ShanYan one-key login SDK's InitListener (com.chuanglan.shanyan_sdk, not served):
 * the SDK's init outcome (1022 = ready).
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
