/*
 * Shows an on-screen log viewer. It is a ListView of strings that fills the panel, with a clear
 * button at the top right and a close button at the bottom right. show attaches a new panel, 300dp
 * tall, to the bottom of an Activity's decor view. appendLog and clearLogs change the logs list,
 * which LogAdapter shares by reference, and then notify the adapter so the ListView redraws. The
 * close button removes the panel from its parent rather than hiding it.
 */
package app.webview3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DebugPanel extends FrameLayout {

    /**
     * The adapter holds this same list instance, so adding or clearing here changes what the
     * ListView shows once the adapter is notified.
     */
    private List logs = new ArrayList();
    private LogAdapter adapter;

    private ListView listView;
    private Button clearButton;
    private Button closeButton;

    public DebugPanel(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        Context ctx = getContext();

        listView = new ListView(ctx);
        LayoutParams lvLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adapter = new LogAdapter(logs);
        listView.setAdapter(adapter);
        addView(listView, lvLayoutParams);

        clearButton = new Button(ctx);
        clearButton.setText("清除");
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearLogs();
            }
        });
        LayoutParams clearLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both buttons overlay the list at the right edge, which is why getView gives rows extra
        // right padding.
        clearLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(clearButton, clearLayoutParams);

        closeButton = new Button(ctx);
        LayoutParams closeLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(closeButton, closeLayoutParams);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detaches the panel from whatever parent it was added to, such as the decor view
                // used by show.
                ViewGroup vg = (ViewGroup) getParent();
                vg.removeView(DebugPanel.this);
            }
        });

        // This ARGB value has a low alpha, so the area not covered by rows stays mostly
        // see-through.
        setBackgroundColor(0x22FFFFFF);
    }

    public static DebugPanel show(Context context) {
        DebugPanel debugPanel = new DebugPanel(context);
        // The context must be an Activity whose decor view is a FrameLayout; any other context
        // makes the cast throw ClassCastException.
        FrameLayout decorView = (FrameLayout) ((Activity) context)
                .getWindow().getDecorView();

        // The height is fixed at 300dp converted to pixels, the width fills the window, and the
        // gravity pins the panel to the bottom.
        int height = ScreenUtils.dpToPx(300.0F, context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.BOTTOM;

        decorView.addView(debugPanel, layoutParams);
        return debugPanel;
    }

    public void appendLog(String l) {
        logs.add(l);
        Log.d("DebugPanel", "appendLog: " + l);
        // Notifying the adapter refreshes views, so call this from the UI thread.
        adapter.notifyDataSetChanged();
    }

    public void clearLogs() {
        logs.clear();
        adapter.notifyDataSetChanged();
    }

    private static class LogAdapter extends BaseAdapter {

        private List items;

        public LogAdapter(List items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            Log.d("DebugPanel", "getCount");
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // convertView is either a recycled row or null. Only new rows get layout, colors and
            // padding, while the text is set on every call.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(viewGroup.getContext());
                textView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

                int pixel = ScreenUtils.dpToPx(10.0F, viewGroup.getContext());
                // A right padding of 80dp, against 10dp on the other sides, keeps row text out
                // from under the buttons on the right edge.
                int clearPadding = ScreenUtils.dpToPx(80.0F, viewGroup.getContext());

                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(Color.WHITE);
                textView.setPadding(pixel, pixel, clearPadding, pixel);
            }
            textView.setText((CharSequence) items.get(i));
            return textView;
        }
    }

}
