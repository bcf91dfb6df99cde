package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/**
 * Stands for the ShanYan one-key login SDK's ShanYanCustomInterface (com.chuanglan.shanyan_sdk,
 * not served): a tap on a view the app added to the sign-in page.
 */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
