/*
 * Receives either the resulting media info or the error message of an upload.
 */
package app.web;

import com.alvevel.base.service.model.MediaInfo;

/** 上传结果回调 */
public interface UploadListener {
    void onSuccess(MediaInfo mediaInfo);

    void onError(String errMsg);
}
