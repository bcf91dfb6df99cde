/*
 * Hands a local video to Douyin for publishing through its Open SDK, and passes returned intents
 * to an event handler. Each call builds a new DouYinOpenApi through createApi, which first runs
 * the one-time SDK setup with the application context. shareVideoWithOptions runs its checks in
 * order: the app is installed, it supports sharing and share-to-publish, the file exists and is
 * non-empty, and a FileProvider URI can be made. At the first failure it shows a toast and returns
 * false.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util4.AppContext2;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.File;
import java.util.ArrayList;

import toast.ToastUtil;

/**
 * 抖音API封装工具类
 */
public class DouyinShareHelper {
    private static boolean sdkInitialized = false;
    private static DouyinShareHelper instance = null;

    /**
     * A null activity gives null, which both callers turn into false.
     */
    private DouYinOpenApi createApi(Activity activity) {
        if (activity == null) {
            return null;
        }
        initSdk();
        return DouYinOpenApiFactory.create(activity);
    }

    public static DouyinShareHelper getInstance() {
        if (instance == null) {
            instance = new DouyinShareHelper();

        }
        return instance;
    }

    public boolean handleIntent(Activity activity, Intent intent, IApiEventHandler eventHandler) {
        DouYinOpenApi api = createApi(activity);
        return api != null && api.handleIntent(intent, eventHandler);
    }

    /**
     * 分享视频到抖音
     *
     * @param activity  分享发起页
     * @param videoPath 本地视频文件路径
     * @param authState 分享请求携带的 state，可为空
     * @return true 表示已成功提交分享请求
     */
    public boolean shareVideo(Activity activity, String videoPath, String authState) {
        return shareVideoWithOptions(activity, videoPath, authState, false);
    }

    public boolean shareVideoWithOptions(Activity activity, String videoPath, String authState, boolean publishToProfile) {
        DouYinOpenApi api = createApi(activity);
        if (api == null) {
            return false;
        }
        if (!api.isAppInstalled()) {
            ToastUtil.showToast("未安装抖音");
            return false;
        }
        if (!api.isAppSupportShare()) {
            ToastUtil.showToast("当前抖音版本不支持分享");
            return false;
        }
        if (!api.isAppSupportShareToPublish()) {
            ToastUtil.showToast("当前抖音版本不支持发布分享");
            return false;
        }
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToast("视频不存在");
            return false;
        }

        File videoFile = new File(videoPath);
        // A missing or zero-length file gets the same toast as an empty path.
        if (!videoFile.exists() || videoFile.length() <= 0L) {
            ToastUtil.showToast("视频不存在");
            return false;
        }

        Uri videoUri;
        try {
            // The authority is the app's package name plus .provider, so a FileProvider with that
            // authority must be declared. FileProvider throws IllegalArgumentException when the
            // file lies outside its configured paths.
            videoUri = FileProvider.getUriForFile(
                activity,
                activity.getPackageName() + ".provider",
                videoFile
            );
        } catch (IllegalArgumentException e) {
            ToastUtil.showToast("视频分享路径无效");
            return false;
        }
        // Without this read grant, the receiving app could not open the content URI.
        activity.grantUriPermission("com.ss.android.ugc.aweme", videoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        VideoObject videoObject = new VideoObject();
        ArrayList<String> videoPaths = new ArrayList<>();
        // The SDK gets the content URI string, not the raw file path.
        videoPaths.add(videoUri.toString());
        videoObject.mVideoPaths = videoPaths;

        Share.Request request = new Share.Request();
        request.mClientKey = "YOUR_DOUYIN_CLIENT_KEY";
        request.mCallerPackage = activity.getPackageName();
        request.callerLocalEntry = "com.alvevel.yueduying.douyinapi.DouYinEntryActivity";
        request.shareToPublish = true;
        request.mMediaContent = new MediaContent(videoObject);
        // A null or empty state leaves mState unset.
        if (!TextUtils.isEmpty(authState)) {
            request.mState = authState;
        }
        // shareToType keeps its default unless publishToProfile is true, in which case it becomes
        // 1.
        if (publishToProfile) {
            request.shareToType = 1;
        }
        // The fully built request is validated before sending, and an invalid one is rejected with
        // a toast.
        if (!request.checkArgs()) {
            ToastUtil.showToast("视频分享参数无效");
            return false;
        }
        boolean success = api.share(request);
        if (!success) {
            ToastUtil.showToast("抖音分享失败");
        }
        return success;
    }

    private static void initSdk() {
        // The static flag limits configuration to the first call in the process.
        if (!sdkInitialized) {
            DouYinOpenSDKConfig config = new DouYinOpenSDKConfig.Builder()
                    .context(AppContext2.getAppContext())
                    .clientKey("YOUR_DOUYIN_CLIENT_KEY")
                    .build();
            DouYinOpenApiFactory factory = new DouYinOpenApiFactory();
            DouYinOpenApiFactory.initConfig(config);
            sdkInitialized = true;
        }
    }
}
