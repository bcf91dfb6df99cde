/*
 * Runs phone-number login with a verification code. requestCode starts a countdown timer and sends
 * a code request. onResult stores the returned code type in the field and in preferences, then
 * forwards the outcome to the LoginCallback. login builds the parameters, reusing that code type
 * or reading it back from preferences, and reports the register request's result through the
 * ResultListener. The countdown LiveData gets the whole seconds left on each tick and errorCode
 * when the timer finishes.
 */
package login;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.LoginParams;
import app.account.RegisterRequest;
import app.account.VerifyCodeRequest;
import app.config.AppConfig;
import app.update.Prefs;
import app.update.TimerManager;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import net.NetState;
import source.SourceInfo;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

public final class LoginViewModel extends ViewModel implements VerifyCodeRequest.Callback, TimerManager.TimerListener {
    public static final Companion Companion = new Companion(null);
    private String codeType;
    private RegisterRequest loginRequest;
    private LoginCallback loginCallback;
    private ResultListener resultListener;
    private VerifyCodeRequest smsRequest;
    /**
     * Key for the timer; every instance uses the class name, so all start and cancel under the
     * same key.
     */
    private final String tag = LoginViewModel.class.getName();
    /**
     * Posted to countdown on finish, so observers can compare against getErrorCode to tell that
     * the timer ended.
     */
    private final int errorCode = -1;
    private final MutableLiveData countdown = new MutableLiveData();

    private final void startCountdown() {
        // Starts the countdown with length 60 under tag, with this view model as listener;
        // cancelCountdown stops it by the same tag.
        TimerManager.INSTANCE.startCountdown(this.tag, 60L, this);
    }

    private static final void notifyResult(LoginViewModel loginViewModel, boolean success, boolean networkError, String errorMessage) {
        // Passes on only success and the message; nothing happens when no listener is set.
        ResultListener resultListener = loginViewModel.resultListener;
        if (resultListener != null) {
            resultListener.onLoginResult(success, errorMessage);
        }
    }

    @Override
    public void onFinish() {
        this.countdown.postValue(this.errorCode);
    }

    @Override
    public void onResult(boolean success, String codeType, boolean networkError, long rateLimited, String errorMessage, boolean sessionExpired, String header) {
        // The field takes the code type even when it is null, but only a non-null value overwrites
        // the saved preference, so login can fall back to the last saved one.
        this.codeType = codeType;
        if (codeType != null) {
            Prefs.putString("login_code_vtype", codeType);
        }
        LoginCallback loginCallback = this.loginCallback;
        if (loginCallback != null) {
            loginCallback.onVerifyCodeResult(success, networkError, rateLimited, errorMessage, sessionExpired, header);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms posts 59 and 999 ms posts 0.
        this.countdown.postValue((int) (millisUntilFinished / 1000));
    }

    public final MutableLiveData getCountdown() {
        return this.countdown;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void sendCode(String countryCode, String phone) {
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(phone, "phone");
        // A plain send uses task id 0 and no verification code.
        requestCode(countryCode, phone, 0L, null);
    }

    public final void requestCode(String countryCode, String phone, long taskId, String verifyCode) {
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(phone, "phone");
        // The countdown starts before the request is sent and does not depend on its outcome.
        startCountdown();
        VerifyCodeRequest request = new VerifyCodeRequest(countryCode, phone, 1, taskId, verifyCode, this);
        this.smsRequest = request;
        request.send();
    }

    public final void login(String countryCode, String phone, String code) {
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(code, "code");
        LoginParams params = new LoginParams();
        params.area = countryCode;
        params.atype = 1;
        params.srcReg = SourceInfo.getSource();
        params.code = code;
        // An empty field falls back to the type onResult saved under the same preference key.
        if (TextUtils.isEmpty(this.codeType)) {
            this.codeType = Prefs.getString("login_code_vtype");
        }
        params.vtype = this.codeType;
        params.phone = phone;
        RegisterRequest request = new RegisterRequest(params, new RegisterRequest.Callback() {
            @Override
            public final void onResult(boolean success, boolean networkError, String errorMessage) {
                // Routing through the static helper makes the result reach whichever
                // ResultListener is set when the request completes.
                LoginViewModel.notifyResult(LoginViewModel.this, success, networkError, errorMessage);
            }
        });
        this.loginRequest = request;
        request.send();
    }

    public final void cancelCountdown() {
        TimerManager.INSTANCE.cancelCountdown(this.tag);
    }

    public final void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public final void loadOaidWhiteList() {
        String str = AppConfig.getInstance().getString("oaid_white_list");
        // An empty or missing config value leaves the existing whitelist unchanged.
        if (!TextUtils.isEmpty(str)) {
            NetState.oaidWhiteList = str;
        }
    }

    public final void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private static final LoginViewModel createViewModel(CreationExtras extras) {
            Intrinsics.checkNotNullParameter(extras, "$this$initializer");
            return new LoginViewModel();
        }

        /**
         * Builds a factory whose single initializer creates a LoginViewModel with no arguments,
         * using the creation extras only for the null check.
         */
        public final ViewModelProvider.Factory createInitializer() {
            InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
            Function1 initializer = extras -> createViewModel((CreationExtras) extras);
            builder.addInitializer(Reflection.getOrCreateKotlinClass(LoginViewModel.class), initializer);
            return builder.build();
        }
    }

    /**
     * Receives the verification-code outcome forwarded from onResult, without the code type.
     */
    public interface LoginCallback {
        void onVerifyCodeResult(boolean success, boolean networkError, long rateLimited, String errorMessage, boolean sessionExpired, String header);
    }

    /**
     * Receives the login outcome through notifyResult, without the network-error flag.
     */
    public interface ResultListener {
        void onLoginResult(boolean success, String errorMessage);
    }
}
