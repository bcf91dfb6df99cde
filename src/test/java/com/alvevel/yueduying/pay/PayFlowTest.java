package com.alvevel.yueduying.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alvevel.base.pay.operator.PayHelper;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import app.account.AccountImpl;
import app.base.AppHelper;
import cn.cydevex.web.WebBridge;

/**
 * The page's pay call as WebBridge hands it to PayHelper: the order is made at the backend
 * replacement, the channel answers (Alipay's stand-in: unpaid; WeChat: not installed), and the
 * page is told the payment failed while the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PayFlowTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    private String[] pay(int payMethod) {
        Store.Account account = backend.store().findByPhone("86", "13800000001");
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", backend.store().openSession(account));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String[] told = new String[1];
        PayHelper helper = new PayHelper(page);
        helper.setPayListener(new WebBridge.PayListener() {
            @Override
            public void onPayFail(boolean cancelled, String msg) {
                told[0] = "fail " + msg;
            }

            @Override
            public void onPaySucc(String orderIdStr) {
                told[0] = "paid " + orderIdStr;
            }
        });
        int before = backend.routes().orders.orders.size();
        helper.pay(payMethod, 0, 1, 990, "{\"goods\":7}", "");
        long end = System.currentTimeMillis() + 20000;
        while (told[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        helper.release();
        assertEquals(before + 1, backend.routes().orders.orders.size());
        return told;
    }

    @Test
    public void alipayAnswersUnpaidAndThePageIsToldItFailed() {
        String[] told = pay(1);
        assertNotNull("the page was told nothing", told[0]);
        assertEquals("fail Failed", told[0]);
        backend.routes().orders.orders.values().forEach(o -> assertFalse(o.get("paid").getAsBoolean()));
    }

    @Test
    public void weChatNotInstalledFailsTheRequest() {
        String[] told = pay(2);
        assertEquals("fail ", told[0]);
    }
}
