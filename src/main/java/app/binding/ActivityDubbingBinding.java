package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.yueduying.dubbing.CountdownRingView;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

/**
 * 平板版配音详情页面视图绑定。
 */
public final class ActivityDubbingBinding {

    /**
     * Always the same object as contentRoot, since bind passes the root view for both.
     */
    private final ConstraintLayout rootView;

    /** 页面公共标题栏。 */
    public final BaseBackTitle2View backTitle;

    /** 根布局本身。 */
    public final ConstraintLayout contentRoot;

    public final TextView chineseText;

    public final ImageView chineseToggle;

    public final TextView englishText;

    public final HorizontalScrollView hsvSentenceContainer;

    public final TextView nextButton;

    public final ImageView playButton;

    public final CountdownRingView recordButton;

    public final ImageView recordFileButton;

    public final LinearLayout recordFileContainer;

    public final TextView recordFileDuration;

    public final LinearLayout sentenceContainer;

    public final LinearLayout speedContainer;

    public final LinearLayout subtitleControlBar;

    public final ConstraintLayout subtitlePanel;

    public final FrameLayout videoFrame;

    public final TextureView videoView;


    /**
     * contentRoot sits after recordFileDuration here, matching where bind casts the root between
     * lookups rather than the field order.
     */
    private ActivityDubbingBinding(ConstraintLayout rootView, BaseBackTitle2View backTitle,
            TextView chineseText, ImageView chineseToggle,
            TextView englishText, HorizontalScrollView hsvSentenceContainer,
            TextView nextButton, ImageView playButton, CountdownRingView recordButton,
            ImageView recordFileButton, LinearLayout recordFileContainer,
            TextView recordFileDuration, ConstraintLayout contentRoot, LinearLayout sentenceContainer,
            LinearLayout speedContainer, LinearLayout subtitleControlBar,
            ConstraintLayout subtitlePanel, FrameLayout videoFrame, TextureView videoView) {
        this.rootView = rootView;
        this.backTitle = backTitle;
        this.chineseText = chineseText;
        this.chineseToggle = chineseToggle;
        this.englishText = englishText;
        this.hsvSentenceContainer = hsvSentenceContainer;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.recordButton = recordButton;
        this.recordFileButton = recordFileButton;
        this.recordFileContainer = recordFileContainer;
        this.recordFileDuration = recordFileDuration;
        this.contentRoot = contentRoot;
        this.sentenceContainer = sentenceContainer;
        this.speedContainer = speedContainer;
        this.subtitleControlBar = subtitleControlBar;
        this.subtitlePanel = subtitlePanel;
        this.videoFrame = videoFrame;
        this.videoView = videoView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityDubbingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, addView
     * throws NullPointerException.
     */
    public static ActivityDubbingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent with attachToRoot false still resolves the root's layout params
        // from parent. Adding to parent is left to the flag below.
        View root = inflater.inflate(R.layout.activity_dubbing_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All seventeen child views are required. The first null lookup stops binding and throws
     * NullPointerException naming that view's resource. A root that is not a ConstraintLayout
     * throws ClassCastException instead, but only after the first eleven lookups succeed.
     */
    public static ActivityDubbingBinding bind(View rootView) {
        int id;
        // id always holds the id most recently tried, so breaking out of this block names exactly
        // the view that was missing. Reordering the checks changes which view a layout missing
        // several of them reports.
        missingId: {
            id = R.id.backTitle;
            BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
            if (backTitle == null) {
                break missingId;
            }

            id = R.id.chineseText;
            TextView chineseText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chineseText == null) {
                break missingId;
            }

            id = R.id.chineseToggle;
            ImageView chineseToggle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (chineseToggle == null) {
                break missingId;
            }

            id = R.id.englishText;
            TextView englishText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (englishText == null) {
                break missingId;
            }

            id = R.id.hsvSentenceContainer;
            HorizontalScrollView hsvSentenceContainer = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (hsvSentenceContainer == null) {
                break missingId;
            }

            id = R.id.nextButton;
            TextView nextButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.playButton;
            ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.recordButton;
            CountdownRingView recordButton = (CountdownRingView) ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }

            id = R.id.recordFileButton;
            ImageView recordFileButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (recordFileButton == null) {
                break missingId;
            }

            id = R.id.recordFileContainer;
            LinearLayout recordFileContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (recordFileContainer == null) {
                break missingId;
            }

            id = R.id.recordFileDuration;
            TextView recordFileDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordFileDuration == null) {
                break missingId;
            }

            // The root cast sits between lookups. Moving it changes whether a broken layout
            // reports a missing view or a wrong root type first.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;

            id = R.id.sentenceContainer;
            LinearLayout sentenceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sentenceContainer == null) {
                break missingId;
            }

            id = R.id.speedContainer;
            LinearLayout speedContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (speedContainer == null) {
                break missingId;
            }

            id = R.id.subtitleControlBar;
            LinearLayout subtitleControlBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (subtitleControlBar == null) {
                break missingId;
            }

            id = R.id.subtitlePanel;
            ConstraintLayout subtitlePanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (subtitlePanel == null) {
                break missingId;
            }

            id = R.id.videoFrame;
            FrameLayout videoFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (videoFrame == null) {
                break missingId;
            }

            id = R.id.videoView;
            TextureView videoView = (TextureView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // contentRoot fills both the rootView and contentRoot slots, so getRoot and
            // contentRoot return one view.
            return new ActivityDubbingBinding(contentRoot, backTitle, chineseText,
                    chineseToggle, englishText, hsvSentenceContainer, nextButton, playButton,
                    recordButton, recordFileButton, recordFileContainer, recordFileDuration,
                    contentRoot, sentenceContainer, speedContainer, subtitleControlBar,
                    subtitlePanel, videoFrame, videoView);
        }
        // getResourceName turns the numeric id into its package:type/entry name for a readable
        // message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
