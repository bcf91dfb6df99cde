package app.lecture.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevel.yueduying.lecture.model.IconConf;
import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo;
import com.bumptech.glide.Glide;

/**
 * One module card of the lecture detail's horizontal list, built in code: the module icon, its
 * name and its stars; a locked module is dimmed.
 */
public final class PhonicsFunctionView extends LinearLayout {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView starsView;

    public PhonicsFunctionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(size + size / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        starsView = new TextView(context);
        starsView.setGravity(Gravity.CENTER);
        addView(starsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(PhonicsLectureFunctionInfo item, int position) {
        nameView.setText(item.getModule().getMName());
        int stars = Math.max(0, Math.min(3, item.getFinishedStars()));
        starsView.setText("★★★".substring(0, stars) + "☆☆☆".substring(stars));
        IconConf iconConf = item.getIconConf();
        if (iconConf == null && item.getModule().getConf() != null) {
            iconConf = item.getModule().getConf().getIconConf();
        }
        String icon = iconConf != null ? iconConf.getMainIcon() : null;
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(this).load(icon).into(iconView);
        } else {
            iconView.setImageDrawable(null);
            iconView.setBackgroundColor(parseColor(iconConf != null ? iconConf.getBgColor() : null));
        }
        setAlpha(item.getFunctionLock() ? 0.5f : 1f);
    }

    private static int parseColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? Color.LTGRAY : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.LTGRAY;
        }
    }
}
