/*
 * Runs the one-tap mobile-number login through the ShanYan SDK, with a blank content view behind
 * the SDK's auth page. loadData, and again onNewIntent, creates a ShanYanLoginConfigurator that
 * reports back to this activity and then opens the auth page with two UI configs. The SDK
 * callbacks send the user on to a new screen: a server check of the returned token leads to the
 * main screen, while a failure or the other-number button leads to LoginActivity. Privacy consent
 * flows from onPolicyResult through AgreePrivacyDialog to onAgree, which ticks the SDK checkbox
 * and presses login again.
 */
package com.alvevel.yueduying.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import ag.OneKeyHelper;

import kotlin.jvm.internal.Intrinsics;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.alvevel.base.base.BaseLandActivity;
import com.alvevel.yueduying.home.PhonicsLeapMainActivity;

import analytics.AnalyticsReporter;
import analytics.ReportUtils;

import java.lang.ref.Reference;

import app.binding.EmptyViewBinding;

import app.privacy.AgreePrivacyCallback;
import app.privacy.AgreePrivacyDialog;
import app.privacy.OneKeyLoginErrorDialog;

import toast.ToastUtil;

import app.login.ShanYanLoginConfigurator;

import app.base.ActivityLifecycleTracker;

import app.account.FlashLoginRequest;

public final class OneKeyLoginActivity extends BaseLandActivity implements OneKeyHelper.AuthCallback, ShanYanLoginConfigurator.OtherPhoneListener, AgreePrivacyCallback {
   /**
    * Set in loadData and onNewIntent; buildUiConfig throws if it is still null, so it must be
    * assigned before any config is built.
    */
   private ShanYanLoginConfigurator shanYanHelper;
   private EmptyViewBinding binding;

   @Override
   public void onOpenAuthResult(int code, String message) {
   }

   /**
    * Returns the root of an inflated empty binding as the page content.
    */
   @Override
   protected View createContentView() {
      this.binding = EmptyViewBinding.inflate(this.getLayoutInflater());
      Intrinsics.checkNotNullExpressionValue(this.binding, "inflate(...)");
      EmptyViewBinding viewBinding = this.binding;
      if (viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("emptyView");
         viewBinding = null;
      }
      LinearLayout root = viewBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      return (View)root;
   }

   @Override
   protected void onContentReady() {
   }

   /**
    * Builds the configs for screen orientation 0 and then 1, both through the configurator created
    * just before them.
    */
   @Override
   protected void loadData() {
      this.shanYanHelper = new ShanYanLoginConfigurator(this, this);
      OneKeyHelper.openLoginAuth((Activity)this, this.buildUiConfig(this, 0), this.buildUiConfig(this, 1));
   }

   private final ShanYanUIConfig buildUiConfig(Activity activity, int screenOrientation) {
      ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
      ShanYanLoginConfigurator helper = this.shanYanHelper;
      if (helper == null) {
         Intrinsics.throwUninitializedPropertyAccessException("shanYanUI");
         helper = null;
      }

      // Configured once: a second pass would add the "other number" view twice.
      helper.configure(builder, activity, screenOrientation);
      return builder.build();
   }

   /**
    * Closes both the SDK auth page and this activity, without offering another way to log in.
    */
   @Override
   public void onAuthError(int code, String message) {
      OneKeyLoginManager.getInstance().finishAuthActivity();
      this.finish();
   }

   /**
    * Opens the regular login screen and closes the auth page but leaves this activity open.
    */
   @Override
   public void onAuthFailed(int code, String message) {
      this.startActivity(new Intent(this, LoginActivity.class));
      OneKeyLoginManager.getInstance().finishAuthActivity();
   }

   /**
    * Shows OneKeyLoginErrorDialog on the activity reported by ActivityLifecycleTracker and does
    * not use the message; nothing is shown if no activity is tracked or it has been collected.
    */
   @Override
   public void showProgressDialog(String message) {
      Reference reference = ActivityLifecycleTracker.Companion.getCurrentActivity();
      if (reference != null) {
         Activity activity = (Activity)reference.get();
         if (activity != null) {
            OneKeyLoginErrorDialog dialog = new OneKeyLoginErrorDialog(activity);
            dialog.show();
         }
      }
   }

   @Override
   public void onLoginFailed(int code, String message) {
      this.startActivity(new Intent(this, LoginActivity.class));
      OneKeyLoginManager.getInstance().finishAuthActivity();
   }

   @Override
   public void onAuthResult(int code, String message) {
   }

   /**
    * Sends the appId and token from the SDK to FlashLoginRequest, whose callback decides what
    * happens next.
    */
   @Override
   public void startVerification(String appId, String accessToken) {
      (new FlashLoginRequest(appId, accessToken, (FlashLoginRequest.Callback)(new FlashLoginRequest.Callback() {
         @Override
         public void onError(int code, String errorMsg) {
            Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
            // Kept in a final local so that the delayed Runnable can show it; the toast appears
            // 300 ms after the error dialog.
            final String errorMessage = errorMsg;
            Reference reference = ActivityLifecycleTracker.Companion.getCurrentActivity();
            if (reference != null) {
               Activity activity = (Activity)reference.get();
               if (activity != null) {
                  OneKeyLoginErrorDialog dialog = new OneKeyLoginErrorDialog(activity);
                  dialog.show();
               }
            }

            (new Handler()).postDelayed(new Runnable() {
               public final void run() {
                  ToastUtil.show(errorMessage);
               }
            }, 300L);
         }

        // Ignores the boolean and always opens the main screen, then closes the auth page.
        @Override
        public void onSuccess(boolean success) {
            Activity activity = OneKeyLoginActivity.this;
           activity.startActivity(new Intent(activity, PhonicsLeapMainActivity.class));
           OneKeyLoginManager.getInstance().finishAuthActivity();
        }
     }))).send();
   }

   /**
    * Reached from the AgreePrivacyDialog opened in onPolicyResult, so accepting the policy
    * continues the login the user had started.
    */
   @Override
   public void onAgree() {
      OneKeyLoginManager.getInstance().setCheckBoxValue(true);
      OneKeyLoginManager.getInstance().performLoginClick();
   }

   @Override
   public void onOtherPhoneClick() {
      this.startActivity(new Intent(this, LoginActivity.class));
      OneKeyLoginManager.getInstance().finishAuthActivity();
      this.finish();
      // Logs the other-number click as a custom analytics event with a fixed page and element id.
      AnalyticsReporter.reportCustomLog(this, false, 2, ReportUtils.buildJsonString("third_party_analytics_name", "一键登录页面_一键登录页面-其他号码登录点击"), "25.2_A3370355_page.2_Default_area.2_A3370507_ele");
   }

   /**
    * An unticked policy box opens AgreePrivacyDialog on the current tracked activity, with this
    * activity as its callback; a ticked box does nothing here.
    */
   @Override
   public void onPolicyResult(boolean isChecked) {
      if (!isChecked) {
         Reference reference = ActivityLifecycleTracker.Companion.getCurrentActivity();
         if (reference != null) {
            Activity activity = (Activity)reference.get();
            if (activity != null) {
               AgreePrivacyDialog dialog = new AgreePrivacyDialog(activity, (AgreePrivacyCallback)this, true);
               dialog.show();
            }
         }

      }
   }

   /**
    * super.onNewIntent comes first so that the base class handles the intent before the auth page
    * opens again.
    */
   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Repeats loadData's steps with a fresh configurator for the new intent.
      this.shanYanHelper = new ShanYanLoginConfigurator(this, this);
      OneKeyHelper.openLoginAuth((Activity)this, this.buildUiConfig(this, 0), this.buildUiConfig(this, 1));
   }
}
