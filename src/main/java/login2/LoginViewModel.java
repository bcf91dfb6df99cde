/*
 * Holds the login-flow logic. It routes the auth layer's unauthorized callback to a login
 * activity, republishes the settings' login-expired events as a LiveData value, and copies a
 * config string into NetState. Its only state is that LiveData, and its Companion builds the
 * factory that creates it.
 */
package login2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.alvevel.yueduying.login.LoginActivity;
import com.alvevel.yueduying.login.OneKeyLoginActivity;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import kotlin.jvm.functions.Function1;

import net.NetState;

import auth.AuthCallbacks;

import app.base.AppHelper;
import app.config.AppConfig;

public final class LoginViewModel extends ViewModel {
    public static final Companion Companion = new Companion(null);

    public LoginViewModel() {
        super();
    }

    /**
     * Holds the Boolean from the latest login-expired event; observers read it through
     * getLoginExpired.
     */
    private final MutableLiveData loginExpired = new MutableLiveData();



    /**
     * Opens the one-key login screen when the callback code equals
     * AuthCallbacks.ONE_KEY_LOGIN_CODE, and the regular login screen otherwise. Either way the
     * current activity is finished, so back navigation does not return to it.
     */
    private static final void openLoginPage(Activity activity, int i, String str) {
        if (i == AuthCallbacks.ONE_KEY_LOGIN_CODE) {
            activity.startActivity(new Intent(activity, OneKeyLoginActivity.class));
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }

    public final void handleUnauthorized(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The callback holds the given activity weakly, so the screen it opens is started from and
        // finishes that activity while it is still alive.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        AuthCallbacks.setOnUnauthorized((i, str) -> {
            Activity current = activityRef.get();
            if (current != null && !current.isFinishing() && !current.isDestroyed()) {
                openLoginPage(current, i, str);
            }
        });
    }

    public final MutableLiveData getLoginExpired() {
        return this.loginExpired;
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread, so the settings listener must
     * deliver its events there.
     */
    private static final void onLoginExpiredChanged(LoginViewModel loginViewModel, boolean b, String str) {
        loginViewModel.loginExpired.setValue(b);
    }

    public final void observeLoginEvents() {
        // The registered lambda captures this view model and forwards each event to
        // onLoginExpiredChanged.
        AppHelper.getSettings().addLoginExpiredListener((b, str) -> onLoginExpiredChanged(this, b, str));
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing or empty config value leaves
     * NetState.oaidWhiteList as it was.
     */
    public final void loadOaidWhiteList() {
        String string = AppConfig.getInstance().getString("oaid_white_list");
        if (!TextUtils.isEmpty(string)) {
            NetState.oaidWhiteList = string;
        }
    }


    private static final LoginViewModel createViewModel(CreationExtras initializerScope) {
        Intrinsics.checkNotNullParameter(initializerScope, "$this$initializer");
        return new LoginViewModel();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Registers one initializer for LoginViewModel that ignores the creation extras and
         * constructs a new instance each time the provider asks.
         */
        public final ViewModelProvider.Factory createFactory() {
            InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
            Function1 initializer = extras -> createViewModel((CreationExtras) extras);
            builder.addInitializer(Reflection.getOrCreateKotlinClass(LoginViewModel.class), initializer);
            return builder.build();
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

}
