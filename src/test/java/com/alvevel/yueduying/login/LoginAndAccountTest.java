package com.alvevel.yueduying.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevel.business.widget.input.CountryActivity;
import com.alvevel.yueduying.home.PhonicsLeapMainActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AccountImpl;
import app.binding.ImgVerifyCodeBinding;
import app.http2.HostConfig;
import app.privacy.AgreePrivacyDialog;
import app.privacy.OneKeyLoginErrorDialog;
import app.util4.AppContext2;
import auth.AuthCallbacks;
import country.CountryItem;

/**
 * Login through the app's own screens, against the backend replacement on a loopback port: the
 * code request (with the picture code), the code login, a refused code, the policy gate, the
 * country pick, and the one-key login from the login gate with its fallback.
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

    /** a user's tap: a second passes first, as the screens ignore taps closer than half a second */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedScreen() {
        Intent intent = shadowOf(application).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    private String waitForStart() {
        String[] started = new String[1];
        waitFor("a screen to start", () -> (started[0] = startedScreen()) != null);
        return started[0];
    }

    private static LoginActivity loginScreen(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_input)).setText(phone);
        return activity;
    }

    private static LoginActivity loginScreenWithCode(String phone) {
        LoginActivity activity = loginScreen(phone);
        tap(activity.findViewById(R.id.tv_get_verify_code));
        waitFor("the code", () -> backend.store().codeFor("86", phone) != null);
        return activity;
    }

    private static void enterCodeAndLogin(LoginActivity activity, String code, boolean agree) {
        ((EditText) activity.findViewById(R.id.et_code_input)).setText(code);
        if (agree) {
            tap(activity.findViewById(R.id.iv_agree_policy));
        }
        tap(activity.findViewById(R.id.tv_phone_login));
    }

    @Test
    public void aNewUserGetsACodeLogsInAndLandsOnHome() {
        String phone = "13900000101";
        LoginActivity activity = loginScreenWithCode(phone);
        assertNull(backend.store().findByPhone("86", phone));
        enterCodeAndLogin(activity, backend.store().codeFor("86", phone), true);
        assertEquals(PhonicsLeapMainActivity.class.getName(), waitForStart());
        Store.Account created = backend.store().findByPhone("86", phone);
        assertNotNull(created);
        assertFalse(AccountImpl.getInstance().isGuest());
        assertEquals(created.uid, AccountImpl.getInstance().getUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterThreeCodesThePictureCodeMustBeTypedForTheNext() {
        String phone = "13900000106";
        for (int i = 0; i < Store.CODES_BEFORE_CAPTCHA; i++) {
            backend.store().sendCode("86", phone);
        }
        String lastSent = backend.store().codeFor("86", phone);
        LoginActivity activity = loginScreen(phone);
        tap(activity.findViewById(R.id.tv_get_verify_code));
        ViewGroup box = activity.findViewById(R.id.ll_img_code_container);
        waitFor("the picture code", () -> box.getVisibility() == View.VISIBLE && box.getChildCount() == 1);
        assertEquals(lastSent, backend.store().codeFor("86", phone));
        ImgVerifyCodeBinding picture = ImgVerifyCodeBinding.bind(box.getChildAt(0));
        picture.etCodeInput.setText(backend.store().captchaAnswer(backend.store().latestCaptcha()));
        tap(picture.tvConfirm);
        assertEquals(View.GONE, box.getVisibility());
        tap(activity.findViewById(R.id.tv_get_verify_code));
        waitFor("the new code", () -> !lastSent.equals(backend.store().codeFor("86", phone)));
    }

    @Test
    public void aWrongOrEmptyCodeIsRefusedWithTheAppsMessage() {
        LoginActivity activity = loginScreenWithCode("13900000102");
        enterCodeAndLogin(activity, "", true);
        assertEquals(activity.getString(R.string.login_please_input_verify_code), ShadowToast.getTextOfLatestToast());
        enterCodeAndLogin(activity, "000000", false);
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedScreen());
        assertTrue(AccountImpl.getInstance().isGuest());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutThePolicyTickedTheLoginAsksForItFirst() {
        String phone = "13900000107";
        LoginActivity activity = loginScreenWithCode(phone);
        enterCodeAndLogin(activity, backend.store().codeFor("86", phone), false);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AgreePrivacyDialog && ask.isShowing());
        tap(ask.findViewById(R.id.tv_cancel));
        assertFalse(ask.isShowing());
        assertNull(startedScreen());
        assertTrue(AccountImpl.getInstance().isGuest());

        tap(activity.findViewById(R.id.tv_phone_login));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        assertTrue(activity.findViewById(R.id.iv_agree_policy).isSelected());
        assertEquals(PhonicsLeapMainActivity.class.getName(), waitForStart());
    }

    @Test
    public void aPickedCountryCodeIsShownAndUsedForTheCode() {
        String phone = "61234567";
        LoginActivity activity = loginScreen(phone);
        tap(activity.findViewById(R.id.tv_country_code));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CountryActivity.class.getName(), pick.getComponent().getClassName());
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.countryList);
        int row = 0;
        while (!"852".equals(((CountryItem) list.getAdapter().getItem(row)).getCode())) {
            row++;
        }
        list.performItemClick(null, row, row);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());
        tap(activity.findViewById(R.id.tv_get_verify_code));
        waitFor("the code to +852", () -> backend.store().codeFor("852", phone) != null);
    }

    /** the login gate (as the splash screen sets it) opens the one-key login */
    private OneKeyLoginActivity oneKeyLoginFromTheGate() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        new login2.LoginViewModel().handleUnauthorized(splash);
        AuthCallbacks.notifyUnauthorized(AuthCallbacks.ONE_KEY_LOGIN_CODE, "");
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class, started).setup().get();
        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
        return activity;
    }

    @Test
    public void oneKeyLoginFromTheGateGoesThroughTheStandIn() {
        String phone = "13900000103";
        System.setProperty(OneKeyLoginManager.TOKEN_SETTING, backend.store().issueOneKeyToken(phone));
        oneKeyLoginFromTheGate();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        OneKeyLoginManager.getInstance().performLoginClick();
        assertEquals(PhonicsLeapMainActivity.class.getName(), waitForStart());
        assertEquals(backend.store().findByPhone("86", phone).uid, AccountImpl.getInstance().getUid());
        assertFalse(page.isShowing());
    }

    @Test
    public void aRefusedOneKeyLoginFallsBackToTheCodeLogin() {
        System.setProperty(OneKeyLoginManager.TOKEN_SETTING, "a-token-nobody-issued");
        oneKeyLoginFromTheGate();
        OneKeyLoginManager.getInstance().performLoginClick();
        waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof OneKeyLoginErrorDialog);
        assertTrue(AccountImpl.getInstance().isGuest());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_to_login));
        assertEquals(LoginActivity.class.getName(), startedScreen());
    }
}
