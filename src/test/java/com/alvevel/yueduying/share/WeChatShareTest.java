package com.alvevel.yueduying.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.share.WeChatShareHelper;

/** A web page shared to a WeChat chat: the served OpenSDK builds the request and hands it to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    @Test
    public void aWebPageShareReachesWeChatAsASendMessageRequest() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);

        Bitmap thumb = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        WeChatShareHelper.getInstance().shareWebpage(false, "Phonics", "Read every day", "https://example.org/p/1", thumb, false);

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was handed to WeChat", sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        Bundle extras = sent.getExtras();
        SendMessageToWX.Req req = new SendMessageToWX.Req(extras);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Phonics", req.message.title);
        assertEquals("https://example.org/p/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
