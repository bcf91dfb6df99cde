/*
 * Builds a WeChat mini-program share object from a JsonBundle's url, miniprogram_id,
 * miniprogram_path and miniprogram_type values. Missing strings default to empty, and
 * withShareTicket is always true.
 */
package app.share;

import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import app.analytics.JsonBundle;

public abstract class MiniProgramBuilder {

    /**
     * 通过 JsonBundle 构建小程序分享对象
     */
    public static WXMiniProgramObject buildMiniProgramObject(JsonBundle params) {
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = params.getString("url", "");
        object.userName = params.getString("miniprogram_id", "");
        object.path = params.getString("miniprogram_path", "");
        object.miniprogramType = params.getInt("miniprogram_type");
        object.withShareTicket = true;
        return object;
    }

}
