package com.alvevel.yueduying.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alvevel.yueduying.helper.AccountHelperKt;
import com.alvevel.yueduying.home.PhonicsLeapMainActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.AccountImpl;
import app.account.LoginState;
import app.account.RegisterRequest;
import app.account.LoginParams;
import app.http2.HostConfig;
import app.util3.OfflineEvent;
import app.util4.AppContext2;

/**
 * Login and the account through the app's own screens and requests, against the backend
 * replacement on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's own TLS for the backend replacement's server (Conscrypt's EC support does not cover it)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginAndAccountTest {
    private static BackendServer backend;
    private Application application;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    @Before
    public void pointAppAtBackend() {
        application = RuntimeEnvironment.getApplication();
        // what the Application does at start: the context, then the hosts and common params
        AppContext2.setAppContext(application);
        app.http2.HttpClient.init(application, HostConfig.load(application));
        AccountImpl.getInstance().logout();
    }

    @After
    public void clearSettings() {
        System.clearProperty(OneKeyLoginManager.TOKEN_SETTING);
    }

    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(application).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    private Intent waitForStart() {
        Intent[] started = new Intent[1];
        waitFor("a screen to start", () -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private LoginActivity loginScreenWithCode(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_input)).setText(phone);
        activity.findViewById(R.id.tv_get_verify_code).performClick();
        waitFor("the code", () -> backend.store().codeFor("86", phone) != null);
        return activity;
    }

    private void login(LoginActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_code_input)).setText(code);
        View agree = activity.findViewById(R.id.iv_agree_policy);
        if (!agree.isSelected()) {
            agree.performClick();
        }
        activity.findViewById(R.id.tv_phone_login).performClick();
    }

    /** a login made through the app's own request, for the tests that start logged in */
    private void loggedIn(String phone) {
        String code = backend.store().sendCode("86", phone);
        LoginParams params = new LoginParams();
        params.area = "86";
        params.atype = 1;
        params.phone = phone;
        params.code = code;
        params.vtype = "sms";
        boolean[] done = new boolean[2];
        new RegisterRequest(params, (success, newUser, error) -> {
            done[0] = true;
            done[1] = success;
        }).send();
        waitFor("the login", () -> done[0]);
        assertTrue(done[1]);
    }

    @Test
    public void aNewUserGetsACodeLogsInAndLandsOnHome() {
        String phone = "13900000101";
        LoginActivity activity = loginScreenWithCode(phone);
        assertNull(backend.store().findByPhone("86", phone));
        login(activity, backend.store().codeFor("86", phone));
        Intent home = waitForStart();
        assertEquals(PhonicsLeapMainActivity.class.getName(), target(home));
        AccountImpl account = AccountImpl.getInstance();
        assertFalse(account.isGuest());
        Store.Account created = backend.store().findByPhone("86", phone);
        assertNotNull(created);
        assertEquals(created.uid, account.getUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongOrEmptyCodeIsRefusedWithTheAppsMessage() {
        LoginActivity activity = loginScreenWithCode("13900000102");
        login(activity, "");
        assertEquals(activity.getString(R.string.login_please_input_verify_code), ShadowToast.getTextOfLatestToast());
        login(activity, "000000");
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(target(nextStarted()));
        assertTrue(AccountImpl.getInstance().isGuest());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oneKeyLoginGoesThroughTheStandIn() {
        String phone = "13900000103";
        System.setProperty(OneKeyLoginManager.TOKEN_SETTING, backend.store().issueOneKeyToken(phone));
        Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        Dialog page = ShadowDialog.getLatestDialog();
        assertNotNull(page);
        assertTrue(page.isShowing());
        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
        OneKeyLoginManager.getInstance().performLoginClick();
        assertEquals(PhonicsLeapMainActivity.class.getName(), target(waitForStart()));
        assertFalse(AccountImpl.getInstance().isGuest());
        assertEquals(backend.store().findByPhone("86", phone).uid, AccountImpl.getInstance().getUid());
        assertFalse(page.isShowing());
    }

    @Test
    public void anotherNumberOnTheOneKeyPageGoesToTheSmsLogin() {
        Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        Dialog page = ShadowDialog.getLatestDialog();
        View other = findText(page.getWindow().getDecorView(), application.getString(R.string.login_by_other_phone));
        assertNotNull(other);
        other.performClick();
        assertEquals(LoginActivity.class.getName(), target(nextStarted()));
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nameAndAvatarChangesReachTheBackend() {
        String phone = "13900000104";
        loggedIn(phone);
        boolean[] named = new boolean[2];
        AccountImpl.getInstance().getService().modifyNickName("Lily", (success, error) -> {
            named[0] = true;
            named[1] = success;
        });
        waitFor("the name change", () -> named[0]);
        assertTrue(named[1]);
        assertEquals("Lily", backend.store().findByPhone("86", phone).name);
        assertEquals("Lily", AccountImpl.getInstance().getUserName());

        String file = backend.store().putFile(new byte[]{1, 2, 3}, "image/png").id;
        boolean[] set = new boolean[2];
        AccountImpl.getInstance().getService().updateAvatar(file, (success, error) -> {
            set[0] = true;
            set[1] = success;
        });
        waitFor("the avatar", () -> set[0]);
        assertTrue(set[1]);
        String avatar = backend.store().findByPhone("86", phone).avatar;
        assertTrue(avatar, avatar.endsWith(BackendServer.FILES + file));
        assertEquals(avatar, AccountImpl.getInstance().getAvatar());
    }

    public static final class Events {
        final List<Object> types = new ArrayList<>();

        @Subscribe
        public void onEvent(OfflineEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void logoutAndUnregisterReachTheBackend() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            String phone = "13900000105";
            loggedIn(phone);
            String token = AccountImpl.getInstance().getToken();
            assertNotNull(backend.store().session(token));
            int logoutsBefore = backend.store().logouts.size();
            AccountHelperKt.logout();
            assertTrue(AccountImpl.getInstance().isGuest());
            assertTrue(events.types.contains(LoginState.kLoggedOut));
            waitFor("the logout call", () -> backend.store().logouts.size() > logoutsBefore);

            loggedIn(phone);
            AccountHelperKt.unRegister();
            waitFor("the account to go", () -> backend.store().findByPhone("86", phone) == null);
            waitFor("the local logout", () -> AccountImpl.getInstance().isGuest());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
