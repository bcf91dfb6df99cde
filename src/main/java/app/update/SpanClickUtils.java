/*
 * Installs a touch listener on a TextView that turns short taps into clicks. A tap landing on a
 * LinkSpan calls that span's onClick, and a tap anywhere else calls the supplied listener. Presses
 * longer than 300 ms produce no click, and every touch event is reported as consumed.
 */
package app.update;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import richtext.LinkSpan;

public abstract class SpanClickUtils {

    public static void setSpanClickListener(TextView textView, View.OnClickListener listener) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            // 按下时间
            long lastTouchTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    lastTouchTime = System.currentTimeMillis();
                }
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof Spanned) {
                    if (action == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - lastTouchTime > 300L) {
                            //按压超过300毫秒不视为点击，消费掉事件
                            return true;
                        }
                        // The touch point is moved from view space into layout space by
                        // subtracting padding and adding scroll; for example, x 50 with left
                        // padding 10 and scrollX 0 becomes 40.
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();
                        x += widget.getScrollX();
                        y += widget.getScrollY();
                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        //获取到相应的LinkSpan
                        LinkSpan[] spans = ((Spanned) text).getSpans(off, off, LinkSpan.class);
                        if (spans.length != 0) {
                            spans[0].onClick(widget);
                        } else {
                            if (listener != null) {
                                listener.onClick(widget);
                            }
                        }
                    }
                    return true;
                }
                // Touches on text without spans are consumed as well, so the view's own touch
                // handling never runs.
                return true;
            }
        });
    }
}
