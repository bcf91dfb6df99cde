/*
 * Runs when WebView parameters are loaded and sets the wide-screen flag for local learning pages
 * on tablets narrower than 16:9. A page counts as wide if its course is a fixed id, its URL
 * carries widescreen=1, or its lecture or course id appears in a configured list. In every other
 * case the parameter is left unchanged, and any exception is printed and ignored.
 */
package app.webview;

import android.net.Uri;
import android.text.TextUtils;

import app.config.AppConfig;
import app.util4.AppContext2;
import app.util3.ScreenUtils;

import cn.cydevex.webview.WebViewParam;

public class WideScreenUrlHandler implements WebViewParam.OnParamLoadedListener {

    @Override
    public void onParamLoaded(WebViewParam webViewParam) {
        String path = webViewParam.getUrl();
        try {
            if(ScreenUtils.isTablet(AppContext2.getContext())){
                // Multiplying by 1.0f forces float division. For example, 2000x1200 gives 1.667,
                // which is below 16/9 (1.778), so the page qualifies; 1920x1080 gives exactly
                // 1.778, which does not.
                float ratio = ScreenUtils.getScreenWidth(AppContext2.getContext())*1.0f / ScreenUtils.getScreenHeight(AppContext2.getContext());
                // 屏幕宽高比小于16:9时，本地学习页按课程/课时配置决定是否宽屏显示
                if (path.startsWith("file:///data") && path.contains("scene=learn") && ratio < 16/9f) {
                    Uri authority = Uri.parse(path);
                    String courseId = authority.getQueryParameter("course_id");
                    String lectureId = authority.getQueryParameter("lecture_id");

                    // The configured strings are lists separated by pipes. Wrapping the id in
                    // pipes matches whole ids only, so "|12|" does not match inside "|123|". A
                    // missing query parameter is turned into the text "|null|".
                    boolean isWide = TextUtils.equals(courseId, "150010")
                        || path.contains("widescreen=1")
                        || AppConfig.getInstance().getStringOrDefault("wide_screen_lecture", "").contains("|" + lectureId + "|")
                        || AppConfig.getInstance().getStringOrDefault("wide_screen_course", "").contains("|" + courseId + "|");
                    webViewParam.setWideScreen(isWide);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
