package com.alvevel.yueduying.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.SplashBinding;

/**
 * The launcher: shows the splash view while the app decides where to go.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SplashBinding.inflate(getLayoutInflater()).getRoot());
    }
}
