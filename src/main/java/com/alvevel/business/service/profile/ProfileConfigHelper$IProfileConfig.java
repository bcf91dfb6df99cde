/*
 * ARouter provider exposing one int, the maximum age to show.
 */
package com.alvevel.business.service.profile;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ProfileConfigHelper$IProfileConfig extends IProvider {

    int getMaxAgeToShow();

}
