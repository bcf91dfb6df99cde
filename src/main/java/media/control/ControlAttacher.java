/*
 * Callback contract for attaching a media control, given a duration, an enabled flag and a
 * break-point type.
 */
package media.control;

import com.alvevel.base.widget.MediaControlView;

public interface ControlAttacher {
    void attachControl(int duration, boolean enabled, MediaControlView.BreakPointType videoType);
}
