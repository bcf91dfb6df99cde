/*
 * Landscape web activity with the same bridge setup as the portrait activity. It hands camera and
 * album results to a ReadingCampViewModel instead of handling them itself. onCreate builds the
 * register and the view model, and onResume fetches the web view from the delegate's fragment and
 * registers the bridge handlers. onDestroy clears the web view's data and the register's state.
 */
package com.alvevel.base.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.util4.AppContext2;

import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewParam;
import cn.cydevex.webview.WebViewParamTransfer;

import com.alvevel.base.ui.web.register.SydaRenWebRegister;

import app.update.DeviceInfo;

import viewmodel.ReadingCampViewModel;

public class SydaRenWebActivity extends BaseCampWebViewActivity {
  protected BaseWebView webView;
  
  private ReadingCampViewModel viewModel;
  
  private SydaRenWebRegister webRegister;
  
  public static void open(Activity activity, String url) {
    // open always shows the navigation bar, while launch lets the caller choose.
    launch(activity, url, true);
  }
  
  public static void launch(Activity activity, String url, boolean navbarVisible) {
    WebViewParam webViewParam = new WebViewParam();
    webViewParam.setUrl(url);
    webViewParam.setCanGoBack(false);
    webViewParam.setAppendInpalfish(true);
    webViewParam.setPortraitOnly(false);
    // Landscape is on here, whereas SydaRenPortraitWebActivity passes false.
    webViewParam.setLandscape(true);
    webViewParam.setNavbarVisible(navbarVisible);
    startWithConfig(activity, webViewParam, -1);
  }
  
  public static void startWithConfig(Activity activity, WebViewParam webViewParam, int requestCode) {
    if (activity == null)
      return; 
    Intent intent = new Intent(activity, SydaRenWebActivity.class);
    WebViewParamTransfer.putParam(intent, webViewParam);
    if (requestCode >= 0) {
      activity.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivity(intent);
    } 
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Both branches first dismiss any open picker dialog and forward only when a sheet callback is
    // waiting. The view model reads the photo from the register or from the album result intent.
    if (requestCode == this.webRegister.getCameraRequestCode()) {
      if (this.webRegister.getPickerDialog() != null)
        this.webRegister.getPickerDialog().dismiss(); 
      if (this.webRegister.getSheetCallback() != null)
        this.viewModel.handleCameraResult(this, this.webRegister); 
    } else if (requestCode == this.webRegister.getGalleryRequestCode()) {
      if (this.webRegister.getPickerDialog() != null)
        this.webRegister.getPickerDialog().dismiss(); 
      if (this.webRegister.getSheetCallback() != null)
        this.viewModel.handleAlbumResult(this, this.webRegister, intent); 
    } 
  }
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.webRegister = new SydaRenWebRegister();
    // The view model comes from an activity-scoped ViewModelProvider, so it is kept across
    // configuration changes of this activity.
    this.viewModel = new ViewModelProvider(this).get(ReadingCampViewModel.class);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // If onResume never set webView, the first call throws, and the catch still nulls the field
    // and clears the register.
    try {
      this.webView.clearCache(true);
      this.webView.clearHistory();
      this.webView.clearFormData();
      this.webView = null;
      this.webRegister.clearState();
    } catch (Exception exception) {
      exception.printStackTrace();
      this.webView = null;
      this.webRegister.clearState();
    } 
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // There is no try block here, so a null fragment or web view throws out of onResume.
    this.webView = this.delegate.getFragment().webView;
    this.webView.setUpLoadDeviceInfoImp(DeviceInfo.getInstance(AppContext2.getAppContext()));
    this.webRegister.registerBridgeHandlers(this.webView, this.contentContainer, this);
  }
}
