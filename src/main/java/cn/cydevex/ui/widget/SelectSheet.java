/*
 * Bottom-sheet-style item picker overlaid on the activity window. show() reuses the sheet already
 * in the decor view, or inflates and adds one, then replaces its listener and rebuilds its title
 * and item rows. Each row carries its item id as a tag. A tap on a row dismisses the sheet and
 * reports that id, while a touch outside the row container reports Integer.MAX_VALUE and
 * dismisses. The row container is found in onFinishInflate, so bindItems works only on a sheet
 * created by inflation.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import res.ids.IdRes;
import res.ids.LayoutRes;

public class SelectSheet extends FrameLayout implements View.OnClickListener {

    private ViewGroup container;
    private OnItemSelectedListener listener;

    /**
     * The constructor leaves iconRes at 0, and bindItems shows an icon only when it is positive.
     */
    public static class SheetItem {
        int id;
        String text;
        int iconRes;

        public SheetItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int key);
    }

    public SelectSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public static SelectSheet show(Activity activity, CharSequence title, ArrayList<SheetItem> items, OnItemSelectedListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The sheet goes into the window's decor view, so it overlays the whole activity content.
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
        // An existing sheet is reused, and its previous listener is replaced by the new one.
        SelectSheet sheet = (SelectSheet) container.findViewById(IdRes.selectSheet);

        if (sheet == null) {
            // Inflating with the container as parent but not attached applies the layout's params;
            // the sheet is added right after.
            sheet = (SelectSheet) inflater.inflate(LayoutRes.selectSheetLayout, container, false);
            container.addView(sheet);
        }

        sheet.setListener(listener);
        sheet.bindItems(title, items);
        return sheet;
    }

    private void bindItems(CharSequence title, ArrayList<SheetItem> items) {
        if (TextUtils.isEmpty(title)) {
            findViewById(IdRes.sheetTitle).setVisibility(GONE);
            findViewById(IdRes.sheetTitleDivider).setVisibility(GONE);
        } else {
            ((TextView) findViewById(IdRes.sheetTitle)).setText(title);
            findViewById(IdRes.sheetTitle).setVisibility(VISIBLE);
            findViewById(IdRes.sheetTitleDivider).setVisibility(VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clears the rows of an earlier show so a reused sheet does not accumulate them.
        container.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            SheetItem item = items.get(i);
            View view = inflater.inflate(LayoutRes.selectSheetItemLayout, null);
            // The id is autoboxed to Integer here and unboxed in onClick.
            view.setTag(item.id);
            view.setOnClickListener(this);

            if (item.iconRes > 0) {
                ImageView icon = (ImageView) view.findViewById(IdRes.sheetItemIcon);
                icon.setImageResource(item.iconRes);
                icon.setVisibility(VISIBLE);
            }

            ((TextView) view.findViewById(IdRes.sheetItemText)).setText(item.text);

            // The last row hides its divider; with 3 items that is index 2.
            if (i == items.size() - 1) {
                view.findViewById(IdRes.sheetItemDivider).setVisibility(GONE);
            }

            container.addView(view);
        }
    }

    public void dismiss() {
        ViewGroup root = (ViewGroup) getParent();
        if (root != null) {
            root.removeView(SelectSheet.this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (ViewGroup) findViewById(IdRes.sheetItemContainer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect bounds = new Rect();
            // The bounds are those of the row container only, in screen coordinates to match
            // getRawX and getRawY.
            container.getGlobalVisibleRect(bounds);
            if (!bounds.contains(x, y)) {
                // Integer.MAX_VALUE tells the listener nothing was chosen; an item using that id
                // would be indistinguishable.
                listener.onItemSelected(Integer.MAX_VALUE);
                dismiss();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The sheet is removed before the listener runs, so a listener that calls show() again
        // gets a freshly inflated sheet.
        dismiss();
        int key = (Integer) v.getTag();
        listener.onItemSelected(key);
    }
}
