/*
 * Share settings served under the ARouter path /app/share/config. All three logo ids return the
 * app logo, both logo URLs are empty strings, showQQShare is true, and the dialog title comes from
 * string resources.
 */
package com.alvevel.base.manager;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.share.IShareConfig;

import app.resids.DefaultRes;
import app.resids.PayStrings;

@Route(path = "/app/share/config")
public class ShareConfig implements IShareConfig {

    private Context mContext;

    @Override
    public void init(Context context) {
        // init must run before shareDlgTitle, which reads its title through this stored context.
        this.mContext = context;
    }

    @Override
    public int appLogoId() {
        return DefaultRes.appLogo;
    }

    @Override
    public int appShareLogoRectResId() {
        return DefaultRes.appLogo;
    }

    @Override
    public int appShareLogoResId() {
        return DefaultRes.appLogo;
    }

    @Override
    public String boundsShareLogoUrl() {
        return "";
    }

    @Override
    public String shareDlgTitle() {
        return mContext.getString(PayStrings.shareDialogTitle);
    }

    @Override
    public String shareLogoUrl() {
        return "";
    }

    @Override
    public boolean showQQShare() {
        return true;
    }
}
