/*
 * Observable service contract reading VIP status and type, flower and remain counts, and updating
 * profile, experience and VIP info from JSONObject data or without arguments.
 */
package com.alvevel.business.service.profile;

import com.alvevel.business.service.ObservableService;

import org.json.JSONObject;

public interface IReadProfileService extends ObservableService {
    public boolean isVip();

    public boolean isForeverVip();

    public int getVipBizType();

    public void updateProfile(JSONObject data);

    public void updateProfile();

    public void updateExp(JSONObject data);

    public void updateVipInfo(JSONObject data);

    public long getFlower();

    public long getRemain();
}
