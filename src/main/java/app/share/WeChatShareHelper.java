/*
 * Sends text, image, web page, music, video and mini-program messages to a WeChat chat or Moments
 * through one IWXAPI, which is registered when the singleton is created. Mini-programs are
 * launched with a separate API object. Except for shareImage, every share method ends in
 * sendMedia. sendMedia checks installation, uses the app share logo when the thumbnail is missing,
 * and sends a SendMessageToWX request with a timestamped transaction.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.cydevex.web.WebBridge;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import analytics.AppInfo;

import app.ui.support.ShareMessages;
import app.util3.ImageTransform;
import app.util3.Logger;
import app.util4.AppContext2;

import image.BitmapUtils;

import toast.ToastUtil;

public class WeChatShareHelper {
    /**
     * Created and registered in the private constructor. shareImage and sendMedia send through it.
     */
    private final IWXAPI api;
    private static WeChatShareHelper instance = null;

    public static boolean isWeChatInstalled(Context context) {
        return WebBridge.isWeixinInstalled(context);
    }

    /**
     * Static and independent of the singleton: it creates a new API for the given activity on each
     * call. An empty userName returns silently after the install check.
     */
    public static void launchMiniProgram(Activity activity, String userName, String path, int miniprogramType) {
        if (!isWeChatInstalled(AppContext2.getAppContext())) {
            ToastUtil.showToast("未安装微信");
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        WXAPIFactory.createWXAPI(activity, AppInfo.getWechatAppId()).sendReq(req);
    }

    private WeChatShareHelper() {
        // 通过 WXAPI 工厂来得到 IWXAPI 实例
        api = WXAPIFactory.createWXAPI(AppInfo.getContext(), AppInfo.getWechatAppId(), false);
        // 把 app_id 注册到微信里面
        if (api.registerApp(AppInfo.getWechatAppId())) {
            Logger.info("成功注册到微信。");
        } else {
            Logger.info("注册到微信失败。");
        }
    }

    public static WeChatShareHelper getInstance() {
        if (instance == null) {
            instance = new WeChatShareHelper();

        }
        return instance;
    }

    /**
     * 生成以类型为前缀、以当前时间戳结尾的 transaction 标识
     *
     * @param type 事件类型
     * @return transaction 字符串
     */
    private static String buildTransaction(final String type) {
        // Example: type img gives img followed by the current millisecond count, and a null type
        // gives the count alone. Two calls with the same type in the same millisecond give equal
        // ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private int truncateLength(String str) {
        // A 30-character string keeps all 30 characters, and an 80-character string is cut to 50.
        return Math.min(str.length(), 50);
    }

    private int sceneOf(boolean isWechatMoments) {
        if (isWechatMoments) {
            // true selects Moments (timeline), and false selects a one-to-one chat session.
            return SendMessageToWX.Req.WXSceneTimeline;
        } else {
            return SendMessageToWX.Req.WXSceneSession;
        }
    }

    public void shareImage(boolean isWechatMoments, Bitmap image) {
        if (!isWeChatInstalled(AppContext2.getAppContext())) {
            ToastUtil.showToast("未安装微信");
            return;
        }
        WXImageObject imgObj = new WXImageObject(image);
        WXMediaMessage msg = new WXMediaMessage(imgObj);

        Bitmap thumb = null;
        if (isWechatMoments) {
            // Moments and chat get differently sized thumbnails. The thumbnail is recycled right
            // after it is set on the message.
            thumb = BitmapUtils.compressToSize(image, 100.0f);
        } else {
            thumb = BitmapUtils.resizeBitmap(image, 0, 200.0f, false);
        }
        msg.setThumbImage(thumb);
        if (thumb != null) {
            thumb.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = sceneOf(isWechatMoments);
        api.sendReq(req);
    }

    public void shareMiniProgram(
        int scene,
        String title,
        String description,
        Bitmap thumbImage,
        WXMiniProgramObject obj,
        Bitmap.CompressFormat compressFormat
    ) {
        // Only scene 1 selects Moments; any other value goes to a chat. compressThumb is false, so
        // sendMedia sets the thumbnail and then recycles thumbImage.
        sendMedia(title, description, buildTransaction("miniprogram"), sceneOf(scene == 1), thumbImage, obj, false, compressFormat);
    }

    public void shareWebpage(boolean isWechatMoments, String title, String description, String url, Bitmap thumbImage, boolean joinTitle) {
        if (!isWeChatInstalled(AppContext2.getAppContext())) {
            ToastUtil.showToast("未安装微信");
            return;
        }
        // For Moments the description is trimmed and cut to at most 50 characters. Chat shares
        // keep it as given.
        description = isWechatMoments ? description.trim().substring(0, truncateLength(description.trim())) : description;
        String descriptionFinal = description;
        if (isWechatMoments) {
            // Example: title A and description B give A — B when joinTitle is set. Otherwise the
            // Moments title becomes just B.
            title = joinTitle ? title + " — " + descriptionFinal : descriptionFinal;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        shareMedia(title, descriptionFinal, buildTransaction("webpage"), sceneOf(isWechatMoments), thumbImage, webpage);
    }

    public void shareMusic(boolean isWechatMoments, String title, String description, String url, String source, Bitmap thumbImage) {
        if (!isWeChatInstalled(AppContext2.getAppContext())) {
            ToastUtil.showToast("未安装微信");
            return;
        }
        description = isWechatMoments ? description.trim().substring(0, truncateLength(description.trim())) : description;

        WXMusicObject music = new WXMusicObject();
        // source fills musicUrl and url fills musicDataUrl.
        music.musicUrl = source;
        music.musicDataUrl = url;
        shareMedia(title, description, buildTransaction("music"), sceneOf(isWechatMoments), thumbImage, music);
    }

    public void shareText(boolean isWechatMoments, String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // The text serves as title, description and body. This method makes no install check, but
        // sendMedia makes one, and the null thumbnail makes sendMedia fall back to the share logo.
        shareMedia(text, text, buildTransaction("text"), sceneOf(isWechatMoments), null, textObj);
    }

    public void shareVideo(boolean isWechatMoments, String title, String description, String lowBandUrl, String url, Bitmap thumbImage) {
        if (!isWeChatInstalled(AppContext2.getAppContext())) {
            ToastUtil.showToast("未安装微信");
            return;
        }
        description = isWechatMoments ? description.trim().substring(0, truncateLength(description.trim())) : description;

        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        // lowBandUrl and url fill the low-bandwidth and normal video addresses.
        video.videoLowBandUrl = lowBandUrl;
        shareMedia(title, description, buildTransaction("video"), sceneOf(isWechatMoments), thumbImage, video);
    }

    private void shareMedia(String title, String description, String transaction, int scene, Bitmap thumbImage, WXMediaMessage.IMediaObject media) {
        sendMedia(title, description, transaction, scene, thumbImage, media, false, null);
    }

    private void sendMedia(
        String title,
        String description,
        String transaction,
        int scene,
        Bitmap thumbImage,
        WXMediaMessage.IMediaObject media,
        boolean compressThumb,
        Bitmap.CompressFormat compressFormat
    ) {
        if (!isWeChatInstalled(AppContext2.getAppContext())) {
            ToastUtil.showToast("未安装微信");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(media);
        msg.title = title;
        msg.description = description;
        // 缩略图为空或已回收时改用应用的分享 logo
        if (thumbImage == null || thumbImage.isRecycled()) {
            thumbImage = BitmapFactory.decodeResource(
                app.util4.AppContext2.getContext().getResources(),
                ShareConfigProvider.getShareConfig().appShareLogoRectResId()
            );
        }
        // If the logo also fails to decode, a toast is shown and nothing is sent.
        if (thumbImage == null) {
            ToastUtil.showToastRes(ShareMessages.MISSING_IMAGE);
            return;
        }
        // With compressThumb, the bytes come from ImageTransform and the bitmap is left intact.
        // Otherwise the thumbnail is set and then recycled, including a bitmap the caller passed
        // in.
        if (compressThumb) {
            msg.thumbData = ImageTransform.compressBitmap(thumbImage, true, compressFormat);
            if (msg.thumbData != null) {
                // Logs the compressed byte count next to a fixed figure.
                Log.e("weixin share data", msg.thumbData.length + "/" + 131072);
            }
        } else {
            msg.setThumbImage(thumbImage);
            thumbImage.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
