/*
 * Declares an ARouter provider of app actions: showing a market dialog, building the main
 * activity's PendingIntent, and opening a profile by member id, a chat from a ChatEntry, a video
 * URL or a purchase page from a JSONObject.
 */
package com.alvevel.business.service.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

import chat.ChatEntry;

/**
 * 稍微复杂一点的app能力
 */
public interface AppCapabilityHelper$IAppCapability extends IProvider {

    void tryShowMarketDialog();

    PendingIntent getMainActivityIntent(Context context);

    void openProfile(Context context, long memberId);

    void openChatActivity(Context context, ChatEntry entry);

    /**
     * 打开视频播放
     */
    void openVideo(Activity activity, String url);

    /**
     * 打开购买页
     */
    void openPurchasePage(Activity activity, JSONObject cfg);
}
