/*
 * Shows a web page in portrait and connects it to native camera and gallery pickers. onCreate
 * creates the SydaRenWebRegister, and onResume takes the web view from the delegate's fragment and
 * registers the JS bridge handlers on it. onActivityResult turns the picked photo into a
 * compressed, Base64-encoded JPEG and sends it back through the register's sheet callback. Each
 * reply is JSON with a data string and a type: 0 for no image, 1 for camera and 2 for gallery.
 * onDestroy wipes the web view's cache, history and form data, then resets the register's state.
 */
package com.alvevel.base.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import app.util4.AppContext2;

import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewParam;
import cn.cydevex.webview.WebViewParamTransfer;

import com.alvevel.base.ui.web.register.SydaRenWebRegister;

import app.update.DeviceInfo;

import app.util3.ImageTransform;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

import app.analytics.JsonBundle;

import app.util.StringUtils;

public class SydaRenPortraitWebActivity extends BaseCampWebViewActivity {
  protected BaseWebView webView;
  
  private SydaRenWebRegister webRegister;
  
  public static void open(Activity activity, String url) {
    WebViewParam webViewParam = new WebViewParam();
    webViewParam.setUrl(url);
    webViewParam.setCanGoBack(false);
    webViewParam.setAppendInpalfish(true);
    webViewParam.setPortraitOnly(false);
    webViewParam.setLandscape(false);
    startWithConfig(activity, webViewParam, -1);
  }
  
  public static void startWithConfig(Activity activity, WebViewParam webViewParam, int requestCode) {
    if (activity == null)
      return; 
    Intent intent = new Intent(activity, SydaRenPortraitWebActivity.class);
    WebViewParamTransfer.putParam(intent, webViewParam);
    if (requestCode >= 0) {
      activity.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivity(intent);
    } 
  }
  
  @Override
  public void onPageInfo(String info, boolean flag) {
    // 1 is Android's portrait orientation constant.
    setRequestedOrientation(1);
  }
  
  @Override
  public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // webRegister is set in onCreate, so it is non-null whenever a result reaches this instance.
    if (requestCode == this.webRegister.getCameraRequestCode()) {
      if (this.webRegister.getPickerDialog() != null)
        this.webRegister.getPickerDialog().dismiss(); 
      if (this.webRegister.getSheetCallback() != null)
        Executors.newSingleThreadExecutor().execute(new Runnable() {
              @Override
              public void run() {
                // Decodes the photo file only when the camera returned RESULT_OK and the register
                // holds a file. Otherwise bitmap stays null and the page gets type 0 with empty
                // data.
                Bitmap bitmap = resultCode == Activity.RESULT_OK && webRegister.getPhotoFile() != null
                    ? BitmapFactory.decodeFile(webRegister.getPhotoFile().getAbsolutePath()) : null;
                if (bitmap == null) {
                  JsonBundle jsonBundle = new JsonBundle();
                  jsonBundle.put("type", 0);
                  jsonBundle.put("data", "");
                  webRegister.getSheetCallback().respondSuccess(jsonBundle);
                  return;
                } 
                byte[] bytes = ImageTransform.compress(bitmap, false, Bitmap.CompressFormat.JPEG);
                // Base64 flag 0 is DEFAULT, which wraps the encoded output with line breaks.
                String str = Base64.encodeToString(bytes, 0);
                JsonBundle jsonBundle = new JsonBundle();
                jsonBundle.put("type", 1);
                jsonBundle.put("data", str);
                webRegister.getSheetCallback().respondSuccess(jsonBundle);
              }
            }); 
    } else if (requestCode == this.webRegister.getGalleryRequestCode()) {
      if (this.webRegister.getPickerDialog() != null)
        this.webRegister.getPickerDialog().dismiss(); 
      if (this.webRegister.getSheetCallback() != null)
        Executors.newSingleThreadExecutor().execute(new Runnable() {
              @Override
              public void run() {
                // With no result intent there is no content URI to open, so the page gets type 0.
                if (data == null) {
                  JsonBundle jsonBundle = new JsonBundle();
                  jsonBundle.put("type", 0);
                  jsonBundle.put("data", "");
                  webRegister.getSheetCallback().respondSuccess(jsonBundle);
                  return;
                } 
                // Try-with-resources closes the stream once decoding and the reply are done.
                try (InputStream inputStream = SydaRenPortraitWebActivity.this.getContentResolver().openInputStream(data.getData())) {
                  Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                  if (bitmap == null) {
                    JsonBundle jsonBundle = new JsonBundle();
                    jsonBundle.put("type", 0);
                    jsonBundle.put("data", "");
                    webRegister.getSheetCallback().respondSuccess(jsonBundle);
                    return;
                  }
                  byte[] bytes = ImageTransform.compress(bitmap, false, Bitmap.CompressFormat.JPEG);
                  String str = Base64.encodeToString(bytes, 0);
                  JsonBundle jsonBundle = new JsonBundle();
                  jsonBundle.put("type", 2);
                  jsonBundle.put("data", str);
                  webRegister.getSheetCallback().respondSuccess(jsonBundle);
                } catch (FileNotFoundException fileNotFoundException) {
                  fileNotFoundException.printStackTrace();
                  JsonBundle jsonBundle = new JsonBundle();
                  jsonBundle.put("type", 0);
                  jsonBundle.put("data", "");
                  webRegister.getSheetCallback().respondSuccess(jsonBundle);
                } catch (IOException ioException) {
                  ioException.printStackTrace();
                } 
              }
            }); 
    } 
  }
  
  @Override
  public void onBackPressed() {
    String str = getWebParams().getUrl();
    // Without disable_pan_pop=1 in the URL, back first steps through the web view's history and
    // falls through to the parent only when that history is empty. With the flag, back goes
    // straight to the parent, which closes only when the navigation bar is visible.
    if (StringUtils.isEmpty(str) || !str.contains("disable_pan_pop=1")) {
      if (this.webView.canGoBack()) {
        this.webView.goBack();
        return;
      } 
      super.onBackPressed();
      return;
    } 
    super.onBackPressed();
  }
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.webRegister = new SydaRenWebRegister();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Runs on every resume, so the web view is fetched and the bridge handlers are registered
      // again each time. A failure is printed and leaves webView as it was.
      this.webView = this.delegate.getFragment().webView;
      this.webView.setUpLoadDeviceInfoImp(DeviceInfo.getInstance(AppContext2.getAppContext()));
      this.webRegister.registerBridgeHandlers(this.webView, this.contentContainer, this);
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // webView can still be null if onResume never obtained it, hence the check.
    if (this.webView != null) {
      this.webView.clearCache(true);
      this.webView.clearHistory();
      this.webView.clearFormData();
      this.webView = null;
    } 
    if (this.webRegister != null)
      this.webRegister.clearState(); 
  }
}
