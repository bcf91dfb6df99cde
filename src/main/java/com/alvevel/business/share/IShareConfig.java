package com.alvevel.business.share;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The share settings service at route /app/share/config (com.alvevel.base.manager.ShareConfig). */
public interface IShareConfig extends IProvider {
    int appLogoId();

    int appShareLogoRectResId();

    int appShareLogoResId();

    String boundsShareLogoUrl();

    String shareDlgTitle();

    String shareLogoUrl();

    boolean showQQShare();
}
