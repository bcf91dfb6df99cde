/*
 * Shows a payment QR code for WeChat or Alipay as an overlay view added straight into the
 * activity's content view. Each static openFor call inflates the dialog layout, attaches it, sets
 * the QR bitmap and turns off dismiss-on-touch, then fills in the title and icon for its provider.
 * The bitmap and the title and icon resource ids are kept in fields so handleScreenChange can
 * build the same dialog again in another activity. Closing through the close control dismisses the
 * view and then posts an OfflineEvent carrying QR_DISMISS_BY_CLOSE on the default EventBus.
 */
package com.alvevel.base.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resids.DefaultRes;
import app.resids.LayoutIds;
import app.resids.PayStrings;
import app.ui.support.IdRes;
import app.util3.OfflineEvent;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.BlurDialogView;

import imageloader.GlideImageLoader;

import richtext.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

public class QrPayDlg extends BlurDialogView {

  public QrPayDlg(Context context) {
    super(context);
  }

  public enum EventType {
    QR_DISMISS_BY_CLOSE
  }

  TextView textTitle; // 标题
  ImageView imgIcon; // 图标
  ImageView imgQr; // 扫码图标
  private int mTitleResId;
  private int mIconResId;
  private Bitmap mBitmap;

  public QrPayDlg(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public QrPayDlg(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  // BlurDialogView calls this at the end of onFinishInflate
  @Override public void getView() {
    textTitle = findViewById(IdRes.qrPayTitle);
    imgIcon = findViewById(IdRes.qrPayIcon);
    imgQr = findViewById(IdRes.qrPayImage);
  }

  private void initView(int titleResId, int iconResId) {
    this.mTitleResId = titleResId;
    this.mIconResId = iconResId;
    textTitle.setText(titleResId);
    imgIcon.setImageBitmap(
        GlideImageLoader.decodeResourceBitmap(getContext(), iconResId));
  }

  /**
   * Returns null and adds nothing when the activity is closed or has no content view, so callers
   * must check for null. Inflating with the content view as parent but attachToRoot false gives
   * the dialog layout params from that parent, and addView then attaches it. Inflation has already
   * run getView, so setQr can use imgQr here.
   */
  private static QrPayDlg open(Activity activity, Bitmap bitmap) {
    if (BaseActivity.isActivityClosed(activity)) {
      return null;
    }
    ViewGroup contentView = ActivityUtils.findContentView(activity);
    if (contentView == null) {
      return null;
    }
    QrPayDlg dlg = (QrPayDlg) LayoutInflater.from(activity)
        .inflate(LayoutIds.qrDialog, contentView, false);
    contentView.addView(dlg);
    dlg.setQr(bitmap);
    dlg.setDimissOnTouch(false);
    return dlg;
  }

  // 微信支付二维码
  public static void openForWeixin(Activity activity, Bitmap bitmap) {
    QrPayDlg dlg = open(activity, bitmap);
    if (dlg != null) {
      dlg.setWeixinData();
    }
  }

  // 支付宝支付二维码
  public static void openForAli(Activity activity, Bitmap bitmap) {
    QrPayDlg dlg = open(activity, bitmap);
    if (dlg != null) {
      dlg.setAliData();
    }
  }

  // 微信支付数据
  private void setWeixinData() {
    // The assignments inside the call store the WeChat ids in the fields before initView runs, and
    // initView stores the same values again.
    initView(this.mTitleResId = PayStrings.weixinTitle,
        this.mIconResId = DefaultRes.weixinIcon);
  }

  // 支付宝支付数据
  private void setAliData() {
    initView(this.mTitleResId = PayStrings.aliTitle,
        this.mIconResId = DefaultRes.aliIcon);
  }

  // 设置二维码
  private void setQr(Bitmap bitmap) {
    imgQr.setImageBitmap(bitmap);
    this.mBitmap = bitmap;
  }

  // 屏幕切换时刷新，二维码不重画
  @Override public void handleScreenChange(Activity activity) {
    // Builds a fresh dialog in the given activity from the stored bitmap instead of drawing the QR
    // again, then restores the stored title and icon. If open returns null, nothing is shown.
    QrPayDlg qr =
        QrPayDlg.open(activity, mBitmap);
    if (qr != null) {
      qr.initView(mTitleResId, mIconResId);
    }
  }

  @Override protected void onClickClose() {
    this.dismiss(false);
    EventBus.getDefault().post(new OfflineEvent(EventType.QR_DISMISS_BY_CLOSE));
  }
}
