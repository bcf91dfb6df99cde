package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alvevel.yueduying.helper.AccountHelperKt;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.http2.HostConfig;
import app.util3.OfflineEvent;
import app.util4.AppContext2;
import login.LoginViewModel;

/**
 * The account through the login view model and the account's own requests, against the backend
 * replacement on a loopback port: a code login, a refused code, the one-key token exchange, the
 * profile changes, logout and deletion.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's own TLS for the backend replacement's server (Conscrypt's EC support does not cover it)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountFlowsTest {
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

    /** what the login screen is told */
    private static final class Screen implements LoginViewModel.ResultListener, LoginViewModel.LoginCallback {
        final List<String> results = new ArrayList<>();
        Boolean codeSent;
        Boolean loggedIn;

        @Override
        public void onLoginResult(boolean success, String errorMessage) {
            loggedIn = success;
            results.add(errorMessage);
        }

        @Override
        public void onVerifyCodeResult(boolean success, boolean needImgCode, long sendTs, String needCodeUrl, boolean alreadyLocked, String message) {
            codeSent = success && !needImgCode;
        }
    }

    private LoginViewModel viewModel(Screen screen) {
        LoginViewModel vm = new LoginViewModel();
        vm.setResultListener(screen);
        vm.setLoginCallback(screen);
        return vm;
    }

    private void loggedIn(String phone) {
        Screen screen = new Screen();
        LoginViewModel vm = viewModel(screen);
        vm.sendCode("86", phone);
        waitFor("the code", () -> screen.codeSent != null);
        vm.login("86", phone, backend.store().codeFor("86", phone));
        waitFor("the login", () -> screen.loggedIn != null);
        vm.cancelCountdown();
        assertTrue(screen.loggedIn);
    }

    @Test
    public void aNewUserGetsACodeAndLogsIn() {
        String phone = "13900000201";
        assertNull(backend.store().findByPhone("86", phone));
        loggedIn(phone);
        AccountImpl account = AccountImpl.getInstance();
        Store.Account created = backend.store().findByPhone("86", phone);
        assertNotNull(created);
        assertFalse(account.isGuest());
        assertEquals(created.uid, account.getUid());
        assertNotNull(backend.store().session(account.getToken()));
        // kept encrypted: the saved text shows nothing of the login, and it reads back
        SharedPreferences prefs = AccountImpl.getEnv().getPrefs();
        String saved = prefs.getString("AccountData", "");
        assertFalse(saved.contains(phone) || saved.contains(account.getToken()));
        AccountImpl reread = new AccountImpl(AccountImpl.getEnv());
        assertEquals(created.uid, reread.getUid());
        assertFalse(reread.isGuest());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        String phone = "13900000202";
        Screen screen = new Screen();
        LoginViewModel vm = viewModel(screen);
        vm.sendCode("86", phone);
        waitFor("the code", () -> screen.codeSent != null);
        vm.login("86", phone, "000000");
        waitFor("the refusal", () -> screen.loggedIn != null);
        vm.cancelCountdown();
        assertFalse(screen.loggedIn);
        assertEquals("验证码错误", screen.results.get(0));
        assertTrue(AccountImpl.getInstance().isGuest());
    }

    @Test
    public void theOneKeyTokenIsExchangedForALogin() {
        String phone = "13900000203";
        String token = backend.store().issueOneKeyToken(phone);
        Boolean[] done = new Boolean[1];
        new FlashLoginRequest(ag.OneKeyHelper.APP_ID, token, new FlashLoginRequest.Callback() {
            @Override
            public void onSuccess(boolean newUser) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String errMsg) {
                done[0] = false;
            }
        }).send();
        waitFor("the one-key login", () -> done[0] != null);
        assertTrue(done[0]);
        assertEquals(backend.store().findByPhone("86", phone).uid, AccountImpl.getInstance().getUid());
    }

    /** a screen that hosts the one-key sign-in and keeps what it is told */
    public static final class OneKeyHost extends android.app.Activity implements ag.OneKeyHelper.AuthCallback {
        final List<String> calls = new ArrayList<>();
        String token;

        @Override public void onOpenAuthResult(int code, String message) { calls.add("open " + code); }
        @Override public void onAuthResult(int code, String message) { calls.add("auth " + code); }
        @Override public void onAuthError(int code, String message) { calls.add("back " + code); }
        @Override public void onAuthFailed(int code, String message) { calls.add("failed " + code); }
        @Override public void onLoginFailed(int code, String message) { calls.add("login failed " + code); }
        @Override public void showProgressDialog(String message) { calls.add("no token"); }
        @Override public void startVerification(String appId, String accessToken) { token = accessToken; }
        @Override public void onPolicyResult(boolean isChecked) { calls.add("policy " + isChecked); }
    }

    @Test
    public void theOneKeyStandInHandsItsTokenAfterThePolicyIsTicked() {
        String token = backend.store().issueOneKeyToken("13900000206");
        System.setProperty(com.chuanglan.shanyan_sdk.OneKeyLoginManager.TOKEN_SETTING, token);
        try {
            OneKeyHost host = org.robolectric.Robolectric.buildActivity(OneKeyHost.class).setup().get();
            ag.OneKeyHelper.openLoginAuth(host, new com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder().build(), null);
            assertTrue(host.calls.contains("open 1000"));
            com.chuanglan.shanyan_sdk.OneKeyLoginManager manager = com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance();
            manager.performLoginClick();
            assertTrue(host.calls.contains("policy false"));
            assertNull(host.token);
            manager.setCheckBoxValue(true);
            manager.performLoginClick();
            assertEquals(token, host.token);
            manager.finishAuthActivity();
        } finally {
            System.clearProperty(com.chuanglan.shanyan_sdk.OneKeyLoginManager.TOKEN_SETTING);
        }
    }

    @Test
    public void nameAndAvatarChangesReachTheBackend() {
        String phone = "13900000204";
        loggedIn(phone);
        Boolean[] named = new Boolean[1];
        AccountImpl.getInstance().getService().modifyNickName("Lily", (success, error) -> named[0] = success);
        waitFor("the name change", () -> named[0] != null);
        assertTrue(named[0]);
        assertEquals("Lily", backend.store().findByPhone("86", phone).name);
        assertEquals("Lily", AccountImpl.getInstance().getUserName());

        String file = backend.store().putFile(new byte[]{1, 2, 3}, "image/png").id;
        Boolean[] set = new Boolean[1];
        AccountImpl.getInstance().getService().updateAvatar(file, (success, error) -> set[0] = success);
        waitFor("the avatar", () -> set[0] != null);
        assertTrue(set[0]);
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
    public void logoutAndDeletionReachTheBackend() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            String phone = "13900000205";
            loggedIn(phone);
            int logoutsBefore = backend.store().logouts.size();
            AccountHelperKt.logout();
            assertTrue(AccountImpl.getInstance().isGuest());
            assertTrue(events.types.contains(LoginState.kLoggedOut));
            waitFor("the logout call", () -> backend.store().logouts.size() > logoutsBefore);

            loggedIn(phone);
            events.types.clear();
            AccountHelperKt.unRegister();
            waitFor("the account to go", () -> backend.store().findByPhone("86", phone) == null);
            waitFor("the local logout", () -> AccountImpl.getInstance().isGuest());
            assertTrue(events.types.contains(LoginState.kLoggedOut));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void afterLogoutTheStoredAccountHasNoAgeLevel() throws Exception {
        loggedIn("13800000001");
        assertEquals("4-6", new JSONObject(new AccountImpl(AccountImpl.getEnv()).toJson()).getString("agelevel"));
        int logoutsBefore = backend.store().logouts.size();
        AccountHelperKt.logout();
        waitFor("the logout call", () -> backend.store().logouts.size() > logoutsBefore);
        AccountImpl reread = new AccountImpl(AccountImpl.getEnv());
        assertTrue(reread.isGuest());
        assertEquals("", new JSONObject(reread.toJson()).getString("agelevel"));
    }
}
