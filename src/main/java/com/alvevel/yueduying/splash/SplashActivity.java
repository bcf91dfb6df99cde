package com.alvevel.yueduying.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alvevel.yueduying.app.AppContext;
import com.alvevel.yueduying.home.PhonicsLeapMainActivity;

import app.account.AccountImpl;
import app.binding.SplashBinding;
import app.privacy.PrivacyPolicyDialog;
import auth.AuthCallbacks;
import kotlin.Unit;
import login2.LoginViewModel;

/**
 * The launcher: on the first run the consent must be answered (declining exits, agreeing is
 * remembered and starts what collects or reports), then the login gate decides where to go.
 */
public class SplashActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "privacy";
    public static final String KEY_AGREED = "privacy_agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SplashBinding.inflate(getLayoutInflater()).getRoot());
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            openNext();
            return;
        }
        new PrivacyPolicyDialog().setListener(view -> {
            prefs.edit().putBoolean(KEY_AGREED, true).apply();
            AppContext.instance.onConsentAgreed();
            openNext();
            return Unit.INSTANCE;
        }).show(this);
    }

    /**
     * The login gate: a logged-in account opens home; otherwise login2.LoginViewModel takes the
     * unauthorized path, which opens the one-key login (its failure falls back to the code login).
     */
    private void openNext() {
        if (!AccountImpl.getInstance().isGuest()) {
            startActivity(new Intent(this, PhonicsLeapMainActivity.class));
            finish();
            return;
        }
        new ViewModelProvider(this, LoginViewModel.Companion.createFactory()).get(LoginViewModel.class)
                .handleUnauthorized(this);
        AuthCallbacks.notifyUnauthorized(AuthCallbacks.ONE_KEY_LOGIN_CODE, null);
    }
}
