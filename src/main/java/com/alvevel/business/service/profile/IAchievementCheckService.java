/*
 * Observable service contract: check takes a business type and amount and reports through a
 * ResultCallback, getters expose sign, market and animation state, and handleAchievementAnim
 * overloads take an Activity plus optional photo, id and VIP flag.
 */
package com.alvevel.business.service.profile;

import android.app.Activity;

import com.alvevel.business.service.ObservableService;

import callback.ResultCallback;

public interface IAchievementCheckService extends ObservableService {
    public void check(int bizType, int amount, ResultCallback cb);

    public boolean getIsTodaySign();

    public boolean getGotoMarket();

    public int getAnimType();

    public void clearAchievement();

    public void handleAchievementAnim(Activity activity);

    public void handleAchievementAnim(Activity activity, String caPhoto, int caId);

    public void handleAchievementAnim(Activity activity, String caPhoto, int caId, boolean isCompVip);
}
