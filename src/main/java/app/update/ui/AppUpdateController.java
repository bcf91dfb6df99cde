/*
 * Drives the in-app update prompt. checkUpdate asks ApkDownloader for version info, then uses the
 * returned action and the per-channel lists read from AppConfig at construction to either fill the
 * shared AppUpdateTipsView or report to the UpdateCallback. The update button then downloads and
 * installs the package once permissions allow, opens the app market, or shows a toast. The close
 * button hides the view and stores the close time, which a later checkUpdate passes to
 * TimeUtils.isNotToday before it shows a non-force alert again.
 */
package app.update.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alvevel.base.widget.AppUpdateTipsView;

import app.config.AppConfig;
import app.permission.PermissionHelper;
import app.permission.StorageSavePermissionTip;
import toast.ToastUtil;
import app.update.ApkDownloader;
import app.update.AppMarketHelper;
import app.update.Prefs;
import app.update.TimeUtils;
import app.update.UpdateChecker;
import app.util4.AppContext2;
import analytics.AppInfo;
import app.util3.ChannelConfig;

public class AppUpdateController implements View.OnClickListener {

    /**
     * Set true when a non-force alert is shown; this class never clears it.
     */
    public boolean    alertSuppressed        = false;
    private Activity activity;

    private String  channel                  = "";
    /**
     * The three channel lists are tested with String.contains, so a match is by substring. For
     * example, a list "hw2,xm" matches channel "hw".
     */
    private String  notShowDialogChannels    = "";
    private String  notSupportGoMarketChannels    = "";
    private String  notSupportInstallChannels    = "";
    private UpdateCallback        callback;
    private AppUpdateTipsView tipsView;

    public AppUpdateController(AppUpdateTipsView tipsView, UpdateCallback callback) {
        this.tipsView = tipsView;
        this.callback = callback;
        this.channel = ChannelConfig.getInstance().getChannel();
        this.notShowDialogChannels = AppConfig.getInstance().getString("android_not_show_update_dialog_channel");
        this.notSupportGoMarketChannels = AppConfig.getInstance().getString("android_not_support_go_channel_market");
        this.notSupportInstallChannels = AppConfig.getInstance().getString("android_not_support_install_channel");
        // The cast requires tipsView to be hosted in an Activity context; any other context type
        // throws ClassCastException.
        activity = (Activity) tipsView.getContext();
        this.tipsView.setOnCloseClickListener(this);
    }

    /**
     * 下载并安装
     *
     */
    private void downloadAndInstall(final String url) {
        // Without storage permission, ask first; if canInstallPackages fails, the unknown-sources dialog
        // is shown instead of downloading.
        if (PermissionHelper.getInstance().hasStoragePermission(activity)) {
            if (PermissionHelper.getInstance().canInstallPackages(activity)) {
                // The tips view is hidden before the download starts, so the prompt does not stay
                // on screen during the download.
                dismissTips();
                ApkDownloader.getInstance().download(url, null);
            } else {
                ApkDownloader.getInstance().showUnknownSourcesDialog();
            }
        } else {
            // If storage permission is denied, the callback does nothing, so the prompt stays
            // visible and the user can tap again.
            PermissionHelper.getInstance().requestStoragePermission(activity, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        if (PermissionHelper.getInstance().canInstallPackages(activity)) {
                            dismissTips();
                            ApkDownloader.getInstance().download(url, null);
                        } else {
                            ApkDownloader.getInstance().showUnknownSourcesDialog();
                        }
                    }
                }
            }, new StorageSavePermissionTip() {
                @Override
                public String getTipMessage() { return "为实现app下载后存储和安装，需要开启存储权限哦~"; }
            });
        }
    }

    /**
     * 消失提示
     *
     */
    private void dismissTips() {
        tipsView.setTipsVisible(false);
    }


    /**
     * 检查升级
     *
     * @param manual 是否相应点击操作
     */
    public void checkUpdate(final boolean manual) {
        ApkDownloader.getInstance().checkVersion(new UpdateChecker.UpdateCallback() {
            @Override
            public void onUpdateResult(boolean succeeded, boolean showTips, final UpdateChecker.UpdateInfo info, String msg) {
                // A listed channel never sees the update prompt, even when the check says an
                // update is needed, and falls through to the no-update branch.
                if (showTips && !notShowDialogChannels.contains(channel)) { // 检查版本返回需要升级并且渠道可以显示dialog
                    boolean isForceUpdate;
                    boolean needShowTips = false;
                    if (TextUtils.equals(info.action, "force")) { // 强制升级
                        // Hiding the close button leaves the update button as the only action, so
                        // a force update cannot be dismissed from this view.
                        tipsView.setCloseVisible(false);
                        isForceUpdate = false;
                        needShowTips = true;
                    } else if (TextUtils.equals(info.action, "alertone") ||
                            TextUtils.equals(info.action, "alert")) {  // 非强制升级
                        // The time read here is the one onClick stores when the user closes the
                        // prompt.
                        long closeTime = Prefs.getLong("close_update_time");
                        if (TimeUtils.INSTANCE.isNotToday(closeTime)) {
                            alertSuppressed = true;
                            tipsView.setCloseVisible(true);
                            isForceUpdate = true;
                            needShowTips = true;
                        } else {
                            isForceUpdate = false;
                        }
                    } else {
                        isForceUpdate = false;
                    }

                    if (needShowTips) {
                        tipsView.setTipsVisible(true);
                        tipsView.setDesc(info.detail);
                        // The button has three outcomes: download and install unless the channel
                        // is in the no-install list, otherwise open the market unless it is in the
                        // no-market list, otherwise show a toast.
                        tipsView.setUpdateClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!notSupportInstallChannels.contains(channel)) {
                                    downloadAndInstall(info.link);
                                } else {
                                    if (!notSupportGoMarketChannels.contains(channel)) {
                                        AppMarketHelper.INSTANCE.rateApp(tipsView.getContext());
                                    } else {
                                        ToastUtil.show("请前往应用商店更新最新版本");
                                    }
                                }
                            }
                        });
                        // Returning here means the callback is not invoked whenever the prompt is
                        // shown.
                        return;
                    }

                    // Whenever control reaches this call, isForceUpdate is false, because the only
                    // branch that sets it true also sets needShowTips and returns earlier.
                    if (callback != null) {
                        callback.onResult(isForceUpdate);
                    }
                } else { // 无需升级或渠道不显示dialog
                    // Only a manual check shows the current version with a confirm button. An
                    // automatic check with nothing to show just reports false to the callback.
                    if (manual) {
                        tipsView.setTipsVisible(true);
                        tipsView.setCloseVisible(false);
                        tipsView.setUpdateBtnName("确定");
                        tipsView.setUpdateName("当前版本");
                        tipsView.setDesc("V." + AppInfo.getVersionName(AppContext2.getContext()));
                        tipsView.setUpdateClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissTips();
                            }
                        });
                        return;
                    }

                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismissTips();
        // The stored timestamp suppresses the next non-force alert until TimeUtils.isNotToday
        // reports it as not today.
        Prefs.putLong("close_update_time", System.currentTimeMillis());
    }

    public interface UpdateCallback {
        void onResult(boolean forceUpdate);
    }
}
