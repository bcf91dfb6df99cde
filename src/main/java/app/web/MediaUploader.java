/*
 * Sends local image, video and audio files to the backend as multipart uploads through
 * HttpClient.postCollection and reports the server's uri and url to an UploadListener. Each
 * request carries one file part named data, plus JSON params with busstype and storagetype. A
 * video without a cover takes two rounds: a thumbnail is cut from the video, saved to the cache
 * and uploaded, and its success callback fills the cover fields and calls uploadResource again,
 * which then uploads the video. Private callbacks turn a successful response into a MediaInfo and
 * a failed one into the server's error message.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import app.http.AppInterceptor;
import app.http.HttpClient.FilePart;
import app.http2.HttpClient;
import app.update.ImageUtils;
import app.util.StringUtils;
import app.util3.StoragePaths;
import com.alvevel.base.service.model.MediaInfo;
import v4.ActivityUtil;
import toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体/音频上传。
 */
public abstract class MediaUploader {

    /**
     * 上传图片
     */
    public static void uploadImage(Context _this, String url, UploadListener listener) {
        // An empty path makes the call a no-op, and the listener is never called.
        if (!StringUtils.isEmpty(url)) {
            JSONObject params = new JSONObject();
            try {
                params.put("busstype", "readcamp_tmp");
                params.put("storagetype", 1);
            } catch (JSONException e) {
            }
            ArrayList<FilePart> fileParts = new ArrayList<>();

            File file = new File(url);
            // The part is always declared as image/jpeg, whatever format the file really has.
            fileParts.add(new FilePart(file, "data", "image/jpeg"));

            HttpClient.postCollection("/upload/once/noauth", fileParts, params,
                    wrapper -> onImageUploaded(listener, wrapper),
                    null);
        }
    }

    private static void onImageUploaded(UploadListener listener, AppInterceptor wrapper) {
        // optString returns an empty string for a missing key, so uri and url are never null here.
        if (wrapper.response.success) {
            final String uri = wrapper.response.data.optString("uri");
            final String path = wrapper.response.data.optString("url");

            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.pathUri = uri;
            mediaInfo.pathUrl = path;
            listener.onSuccess(mediaInfo);
        } else {
            String errMsg = wrapper.response.getErrorMessage();
            listener.onError(errMsg);
        }
    }

    /**
     * 上传视频：没有封面时先截帧并上传封面，封面上传成功后再上传视频。
     */
    public static void uploadResource(Activity activity, MediaInfo curResource, UploadListener listener) {
        ArrayList<FilePart> fileParts = new ArrayList<>();
        // Returns before any upload when pathUrl is empty, and the listener hears nothing.
        if (StringUtils.isEmpty(curResource.pathUrl)) {
            return;
        }

        // A null videoCoverUrl selects the cover step. After the cover upload succeeds,
        // onCoverUploaded sets videoCoverUrl and calls back into this method, so the second pass
        // takes the video branch.
        if (curResource.videoCoverUrl == null) {
            // 添加封面图片
            ImageUtils imageUtils = ImageUtils.INSTANCE;
            String pathUrl = curResource.pathUrl;
            // When no thumbnail can be made, nothing is uploaded and a failure toast is shown on
            // the UI thread instead of calling the listener.
            final Bitmap bitmap = imageUtils.createVideoThumbnail(pathUrl);
            if (bitmap != null) {
                try {
                    // The cover always uses one fixed file name in the cache directory, so each
                    // cover upload overwrites the previous temp file.
                    File dirFile = new File(StoragePaths.getInstance().getCacheDir() + "uploadtmp.jpg");
                    dirFile.createNewFile();
                    MediaFileHelper.INSTANCE.saveBitmapToFile(bitmap, dirFile);

                    fileParts.add(new FilePart(dirFile, "data", "image/jpeg"));
                    JSONObject params = new JSONObject();
                    params.put("busstype", "readcamp_comment");
                    params.put("storagetype", 1);

                    HttpClient.postCollection("/upload/once/noauth", fileParts, params,
                            wrapper -> onCoverUploaded(listener, curResource, activity, wrapper),
                            null);
                } catch (Exception e) {
                    // Failures here are logged and reported to the listener.
                    e.printStackTrace();
                    // Any exception while preparing the cover reaches the listener as the fixed
                    // message Inner Error.
                    listener.onError("Inner Error.");
                }
            } else {
                activity.runOnUiThread(() -> showUploadFailed(activity));
            }
        } else {
            // 上传视频
            File file = new File(curResource.pathUrl);
            fileParts.add(new FilePart(file, "data", "video/mp4"));

            JSONObject params = new JSONObject();
            try {
                params.put("busstype", "readcamp_comment");
                params.put("storagetype", 1);

                // Only the video upload reports progress, which onUploadProgress turns into the
                // percentage shown in the loading text.
                HttpClient.postCollection("/upload/once/noauth", fileParts, params,
                        wrapper -> onVideoUploaded(listener, curResource, wrapper),
                        progress -> onUploadProgress(activity, progress));
            } catch (Exception e) {
            }
        }
    }

    private static void onCoverUploaded(UploadListener listener, MediaInfo curResource,
                                        Activity activity, AppInterceptor wrapper) {
        if (wrapper.response.success) {
            final String videoCoverUri = wrapper.response.data.optString("uri");
            final String videoCoverUrl = wrapper.response.data.optString("url");

            // An empty uri is treated as a failure even when the server reported success.
            if (videoCoverUri != null && videoCoverUri.length() != 0) {
                curResource.videoCoverUrl = videoCoverUrl;
                curResource.videoCoverUri = videoCoverUri;
                // This re-entry happens once. videoCoverUrl is now non-null, at worst an empty
                // string from optString, so uploadResource goes straight to the video branch.
                uploadResource(activity, curResource, listener);
            } else {
                listener.onError("Inner Error.");
            }
        } else {
            String errMsg = wrapper.response.getErrorMessage();
            listener.onError(errMsg);
        }
    }

    /**
     * Hides the loading indicator before showing the toast; the listener is not told about this
     * failure.
     */
    private static void showUploadFailed(Activity activity) {
        ActivityUtil.hideLoading(activity);
        ToastUtil.showToast("上传失败，请稍后重试");
    }

    private static void onVideoUploaded(UploadListener listener, MediaInfo curResource, AppInterceptor wrapper) {
        if (wrapper.response.success) {
            final String uri = wrapper.response.data.optString("uri");
            final String path = wrapper.response.data.optString("url");

            if (uri != null && uri.length() != 0) {
                // The local file path in pathUrl is replaced by the remote url. The caller's
                // MediaInfo object is changed in place and then passed to onSuccess.
                curResource.pathUrl = path;
                curResource.pathUri = uri;
                listener.onSuccess(curResource);
            } else {
                listener.onError("Inner Error.");
            }
        } else {
            String errMsg = wrapper.response.getErrorMessage();
            listener.onError(errMsg);
        }
    }

    private static void onUploadProgress(Activity activity, float progress) {
        // The loading update is posted to the UI thread with runOnUiThread.
        activity.runOnUiThread(() -> showProgress(activity, progress));
    }

    private static void showProgress(Activity activity, float progress) {
        // Progress is a fraction and the cast truncates: 0.456 gives 45.6, shown as 45, and 0.999
        // shows 99.
        int percent = (int) (progress * 100);
        ActivityUtil.showLoading(activity, "正在上传 " + percent + "% ");
    }

    // region audio upload

    /** 以 audio/amr 类型上传音频 */
    public static void uploadAmr(Context _this, String url, UploadListener listener) {
        // Same as uploadAudio with the content type fixed to audio/amr.
        uploadAudio(_this, url, "audio/amr", listener);
    }

    /** 上传音频；{@code contentType} 为空时使用默认 audio/amr */
    public static void uploadAudio(Context _this, String path, String contentType, UploadListener listener) {
        if (!StringUtils.isEmpty(path)) {
            JSONObject params = new JSONObject();
            try {
                params.put("busstype", "readcamp_recording");
                params.put("storagetype", 1);
            } catch (JSONException e) {
            }
            ArrayList<FilePart> fileParts = new ArrayList<>();

            File file = new File(path);
            // A contentType that StringUtils treats as empty falls back to audio/amr. Any other
            // value, for example audio/mp4, is used unchanged.
            String type = StringUtils.isEmpty(contentType) ? "audio/amr" : contentType;
            fileParts.add(new FilePart(file, "data", type));

            // Audio goes to its own endpoint, not the one used for images and video.
            HttpClient.postCollection("/upload/onceaudio", fileParts, params,
                    wrapper -> onAudioUploaded(listener, wrapper),
                    null);
        }
    }

    private static void onAudioUploaded(UploadListener listener, AppInterceptor wrapper) {
        if (wrapper.response.success) {
            final String uri = wrapper.response.data.optString("uri");
            final String path = wrapper.response.data.optString("url");

            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.pathUri = uri;
            mediaInfo.pathUrl = path;
            listener.onSuccess(mediaInfo);
        } else {
            String errMsg = wrapper.response.getErrorMessage();
            listener.onError(errMsg);
        }
    }

    /** 通过 notrans 接口上传 AMR 音频，结果中带 md5 */
    public static void uploadAudioNoTrans(Context _this, String path, UploadListener listener) {
        if (!StringUtils.isEmpty(path)) {
            JSONObject params = new JSONObject();
            try {
                params.put("busstype", "readcamp_recording");
                // Unlike uploadAudio, this request adds not_trans=true, and its reply also carries
                // md5 and ori_md5.
                params.put("not_trans", true);
                params.put("storagetype", 1);
            } catch (JSONException e) {
            }
            ArrayList<FilePart> fileParts = new ArrayList<>();

            File file = new File(path);
            fileParts.add(new FilePart(file, "data", "audio/amr"));

            HttpClient.postCollection("/upload/onceaudio/notrans", fileParts, params,
                    wrapper -> onAudioNoTransUploaded(listener, wrapper),
                    null);
        }
    }

    private static void onAudioNoTransUploaded(UploadListener listener, AppInterceptor wrapper) {
        if (wrapper.response.success) {
            final String uri = wrapper.response.data.optString("uri");
            final String path = wrapper.response.data.optString("url");

            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.pathUri = uri;
            mediaInfo.pathUrl = path;
            // Both hashes are read with optString, so a missing one becomes an empty string.
            mediaInfo.md5 = wrapper.response.data.optString("md5");
            mediaInfo.oriMd5 = wrapper.response.data.optString("ori_md5");
            listener.onSuccess(mediaInfo);
        } else {
            String errMsg = wrapper.response.getErrorMessage();
            listener.onError(errMsg);
        }
    }

}
