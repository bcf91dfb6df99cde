/*
 * Shows a menu overlay of text items, optionally with icons and a title, inside the root
 * activity's content view, one at a time. showInternal resolves the root activity and refuses to
 * stack a second sheet by looking up the edit_sheet id that the constructor assigns. It then
 * builds the views and attaches them full-screen. A tap on an item or a press outside the item
 * list removes the overlay; an item tap then reports that item's id to the listener.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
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

import app.util3.Logger;

import richtext.ActivityUtils;

public class XCEditSheet extends FrameLayout implements View.OnClickListener {
    public static class EditSheetItem {
        int id;
        String text;
        /**
         * Never set by the constructor, so it stays 0 unless assigned directly; only positive
         * values display an icon.
         */
        int iconRes;

        public EditSheetItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(int id);
    }

    private boolean dismissed = false;
    private ViewGroup itemContainer;
    private OnItemClickListener listener;
    private View contentView;
    private Activity activity;

    private XCEditSheet(Activity activity, CharSequence title, ArrayList<EditSheetItem> items,
                        OnItemClickListener listener, boolean hasBg) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // findSheet relies on this id to detect a sheet that is already showing.
        setId(IdRes.edit_sheet);
        initViews(activity, title, items, hasBg);
    }

    private void attach() {
        ViewGroup root = ActivityUtils.findContentView(activity);
        // MATCH_PARENT in both directions makes the overlay cover the whole content area so it can
        // catch outside presses.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        root.addView(this);
    }

    private static XCEditSheet findSheet(Activity activity) {
        View view = ActivityUtils.findContentView(activity);
        if (view == null)
            return null;
        return (XCEditSheet) view.findViewById(IdRes.edit_sheet);
    }

    private void populateItems(LayoutInflater inflater, ArrayList<EditSheetItem> items) {
        int n = items.size();
        View item = null;
        for (int i = 0; i < n; i++) {
            EditSheetItem d = items.get(i);
            // Each row carries its item id as a tag, which onClick reads back.
            item = inflater.inflate(LayoutRes.edit_sheet_item, null);
            item.setTag(d.id);
            item.setOnClickListener(this);
            if (d.iconRes > 0) {
                ImageView icon = item.findViewById(IdRes.item_icon);
                icon.setImageResource(d.iconRes);
                icon.setVisibility(VISIBLE);
            }
            TextView tv = (TextView) item.findViewById(IdRes.item_text);
            tv.setText(d.text);
            itemContainer.addView(item);
        }
        // Hides the divider below the last row; with an empty list item stays null and nothing is
        // hidden.
        if (item != null) {
            item.findViewById(IdRes.item_divider).setVisibility(GONE);
        }
    }

    private void initViews(Activity activity, CharSequence title, ArrayList<EditSheetItem> items,
                           boolean hasBg) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // before addView.
        contentView = inflater.inflate(LayoutRes.edit_sheet, null);
        addView(contentView);

        itemContainer = (ViewGroup) findViewById(IdRes.item_container);


        TextView titleTv = (TextView) findViewById(IdRes.title);
        // An empty or null title hides both the title and its divider.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(GONE);
            findViewById(IdRes.title_divider).setVisibility(GONE);
        } else {
            titleTv.setText(title);
        }
        populateItems(inflater, items);

        // Without a background, the content's own drawable is cleared and a separate cover view is
        // shown instead.
        if (!hasBg) {
            contentView.setBackgroundResource(0);
            findViewById(IdRes.background_cover).setVisibility(VISIBLE);
        }
    }

    /**
     * Returns true when a sheet was found on the root activity and removed.
     */
    public static boolean dismissFrom(Activity activity) {
        Activity root = ActivityUtils.getRootActivity(activity);
        XCEditSheet sheet = findSheet(root);
        if (sheet != null) {
            sheet.dismiss();
            return true;
        }
        return false;
    }

    private void dismiss() {
        // Removes the sheet from the content view of the activity given at construction, which
        // showInternal sets to the root activity.
        ViewGroup content = ActivityUtils.findContentView(activity);
        content.removeView(this);
    }


    public static void show(Activity activity, CharSequence title, ArrayList<EditSheetItem> items,
                            OnItemClickListener listener) {
        // Defaults to the variant with the sheet background.
        showInternal(activity, title, items, listener, true);
    }


    public static void showInternal(Activity activity, CharSequence title, ArrayList<EditSheetItem> items,
                            OnItemClickListener listener, boolean hasBg) {
        Activity root = ActivityUtils.getRootActivity(activity);
        ViewGroup rootView = ActivityUtils.findContentView(root);
        // A missing content view is only logged, and nothing is shown.
        if (rootView == null) {
            Logger.debug("getRootView failed: " + root.getLocalClassName());
            return;
        }
        XCEditSheet sheet = findSheet(root);
        if (sheet != null) {
            return;
        }
        XCEditSheet dlg = new XCEditSheet(root, title, items, listener, hasBg);
        dlg.attach();
    }

    @Override
    public void onClick(View v) {
        // The sheet is removed before the listener runs, so the listener can open a new sheet; the
        // listener must be non-null.
        dismiss();
        int tag = (Integer) v.getTag();
        listener.onItemSelected(tag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect r = new Rect();
            // Example: if the item list spans screen y 1200 to 1920, a press at y 500 closes the
            // sheet without notifying the listener.
            itemContainer.getGlobalVisibleRect(r);
            if (!r.contains(x, y))
                dismiss();
        }
        // Consuming every touch keeps events from reaching views under the overlay.
        return true;
    }
}
