/*
 * Clickable text span for legal links. On a tap it opens one of two fixed web pages, or its own
 * url, chosen by linkType, through WebNavigator. It also draws the link in a resource color
 * without an underline. The activity is held weakly, so both clicks and styling do nothing once it
 * has been collected.
 */
package app.legal;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.web.WebNavigator;

import com.saas.phonics.leap.R;

import java.lang.ref.WeakReference;

public final class LegalLinkSpan extends ClickableSpan {
    private int linkType;
    private String url;
    /**
     * A weak reference stops a span that is kept by its text from keeping the activity alive.
     */
    private final WeakReference activityRef;

    public LegalLinkSpan(int linkType, Activity activity, String url) {
        super();
        this.linkType = linkType;
        this.url = url;
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void onClick(View view) {
        Activity act;
        // Types 1 and 2 ignore url. Type 3 opens url and does nothing when url is null. Any other
        // value does nothing.
        switch (linkType) {
            case 1:
                act = (Activity) activityRef.get();
                if (act != null) {
                    WebNavigator.INSTANCE.openCampWeb(act, "https://www.learning-app.example/static/terms-of-service.html");
                }
                break;
            case 2:
                act = (Activity) activityRef.get();
                if (act != null) {
                    WebNavigator.INSTANCE.openCampWeb(act, "https://www.learning-app.example/static/privacy-policy.html");
                }
                break;
            case 3:
                act = (Activity) activityRef.get();
                if (act != null) {
                    String tempUrl = this.url;
                    if (tempUrl != null) {
                        WebNavigator.INSTANCE.openCampWeb(act, tempUrl);
                    }
                }
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        Activity activity = (Activity) activityRef.get();
        // Styling needs the activity to resolve the color; without it, the default link drawing
        // from super stays as it is.
        if (activity != null) {
            textPaint.setUnderlineText(false);
            textPaint.setColor(activity.getColor(R.color.c_ff8000));
            textPaint.clearShadowLayer();
        }
    }
}
