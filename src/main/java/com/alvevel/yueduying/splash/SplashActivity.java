package com.alvevel.yueduying.splash;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.SplashBinding;
import app.privacy.PrivacyPolicyDialog;
import kotlin.Unit;

/**
 * The launcher: on the first run the consent must be answered (declining exits, agreeing is
 * remembered), then the login gate decides where to go.
 */
public class SplashActivity extends AppCompatActivity {
    private static final String PREFS_NAME = "privacy";
    private static final String KEY_AGREED = "privacy_agreed";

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
            openNext();
            return Unit.INSTANCE;
        }).show(this);
    }

    /**
     * The login gate (a logged-in account opens home, else login2.LoginViewModel's path) joins
     * here once the account classes are in the build (README, "Left out of the build").
     */
    private void openNext() {
    }
}
