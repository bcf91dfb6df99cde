/*
 * ARouter provider contract with getters for a share URL and an app URL.
 */
package com.alvevel.business.server;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HardcodeBaseUrlHelper$IHardCodeBaseUrl extends IProvider {
    String getShareUrl();

    String getAppUrl();
}
