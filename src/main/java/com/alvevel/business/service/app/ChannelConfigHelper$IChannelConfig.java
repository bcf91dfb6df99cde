/*
 * ARouter provider exposing two boolean flags, canShowVirtualGoods and isHideTxLogin.
 */
package com.alvevel.business.service.app;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ChannelConfigHelper$IChannelConfig extends IProvider {

    boolean canShowVirtualGoods();

    boolean isHideTxLogin();

}
