/*
 * Gives typed, direct access to the views of the reading-pad layout, so callers can use them
 * without repeated lookups. Both inflate methods build the layout and pass its root to bind. bind
 * looks up each required child by id in a fixed order and builds the binding only when every one
 * is found; the first absent id ends with a NullPointerException that names it. The anim_layout
 * child is wrapped in its own nested binding, not kept as a raw view. Once built, all fields are
 * final and point into the one view tree returned by getRootView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.base.widget.RoundLottieView;
import com.alvevel.yueduying.reading.widget.MarqueeTextView;
import com.saas.phonics.leap.R;

/**
 * Instances come only from bind or the inflate methods, because the constructor is private. Every
 * field is non-null, since bind refuses to build an instance while any required view is missing.
 */
public final class ExtendReadingPadBinding {

    /**
     * Nested binding made by LottieCloseAnimPadBinding.bind on the found anim_layout view, so its
     * children are reached through this object rather than through a plain View.
     */
    @NonNull
    public final LottieCloseAnimPadBinding animLayout;

    @NonNull
    public final BaseBackTitle2View backTitle;

    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final ConstraintLayout clExplain;

    @NonNull
    public final ConstraintLayout clListen;

    @NonNull
    public final ConstraintLayout clPractice;

    @NonNull
    public final ConstraintLayout clRecord;

    @NonNull
    public final ConstraintLayout clTagRoot;

    /**
     * Typed as plain View, like listenMore and recordMore, so only View methods are available
     * without a cast.
     */
    @NonNull
    public final View explainMore;

    @NonNull
    public final RoundLottieView imgBook;

    @NonNull
    public final ImageView ivExplain;

    @NonNull
    public final ImageView ivListen;

    @NonNull
    public final ImageView ivPractice;

    @NonNull
    public final ImageView ivRecord;

    @NonNull
    public final ImageView ivVoiceType;

    @NonNull
    public final View listenMore;

    @NonNull
    public final LinearLayout llroot;

    @NonNull
    public final View recordMore;

    @NonNull
    public final ConstraintLayout rootLeft;

    @NonNull
    public final ConstraintLayout rootRight;

    /**
     * Layout root as bind received it, cast to ConstraintLayout. It is kept private and exposed
     * through getRootView.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvBookType;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvExplain;

    @NonNull
    public final TextView tvLevel;

    @NonNull
    public final TextView tvLevelLabel;

    @NonNull
    public final TextView tvListen;

    @NonNull
    public final TextView tvPractice;

    @NonNull
    public final TextView tvRecord;

    @NonNull
    public final MarqueeTextView tvTitle;

    @NonNull
    public final TextView tvVoiceType;

    /**
     * Only stores references, with no checks. Each argument must already be the matching child of
     * rootView, which bind guarantees before it calls this.
     */
    private ExtendReadingPadBinding(@NonNull ConstraintLayout rootView, @NonNull LottieCloseAnimPadBinding animLayout, @NonNull BaseBackTitle2View backTitle, @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clExplain, @NonNull ConstraintLayout clListen, @NonNull ConstraintLayout clPractice, @NonNull ConstraintLayout clRecord, @NonNull ConstraintLayout clTagRoot, @NonNull View explainMore, @NonNull RoundLottieView imgBook, @NonNull ImageView ivExplain, @NonNull ImageView ivListen, @NonNull ImageView ivPractice, @NonNull ImageView ivRecord, @NonNull ImageView ivVoiceType, @NonNull View listenMore, @NonNull LinearLayout llroot, @NonNull View recordMore, @NonNull ConstraintLayout rootLeft, @NonNull ConstraintLayout rootRight, @NonNull TextView tvBookType, @NonNull TextView tvDes, @NonNull TextView tvExplain, @NonNull TextView tvLevel, @NonNull TextView tvLevelLabel, @NonNull TextView tvListen, @NonNull TextView tvPractice, @NonNull TextView tvRecord, @NonNull MarqueeTextView tvTitle, @NonNull TextView tvVoiceType) {
        this.rootView = rootView;
        this.animLayout = animLayout;
        this.backTitle = backTitle;
        this.clBottom = clBottom;
        this.clExplain = clExplain;
        this.clListen = clListen;
        this.clPractice = clPractice;
        this.clRecord = clRecord;
        this.clTagRoot = clTagRoot;
        this.explainMore = explainMore;
        this.imgBook = imgBook;
        this.ivExplain = ivExplain;
        this.ivListen = ivListen;
        this.ivPractice = ivPractice;
        this.ivRecord = ivRecord;
        this.ivVoiceType = ivVoiceType;
        this.listenMore = listenMore;
        this.llroot = llroot;
        this.recordMore = recordMore;
        this.rootLeft = rootLeft;
        this.rootRight = rootRight;
        this.tvBookType = tvBookType;
        this.tvDes = tvDes;
        this.tvExplain = tvExplain;
        this.tvLevel = tvLevel;
        this.tvLevelLabel = tvLevelLabel;
        this.tvListen = tvListen;
        this.tvPractice = tvPractice;
        this.tvRecord = tvRecord;
        this.tvTitle = tvTitle;
        this.tvVoiceType = tvVoiceType;
    }

    /**
     * Each step assigns id before its search, so when a search returns null the nesting falls
     * through to the throw with id still naming that view. Lookups stop at the first miss. For
     * example, if clBottom is found but clExplain is not, id ends as R.id.clExplain, the message
     * names that resource, and none of the later views are searched. A view found under the right
     * id but of the wrong class fails its cast with a ClassCastException instead.
     */
    @NonNull
    public static ExtendReadingPadBinding bind(@NonNull View rootView) {
        int id = R.id.anim_layout;
        // ViewBindings.findChildViewById searches the views below rootView and returns null when
        // the id is absent. This check runs first, so a missing anim_layout is reported ahead of
        // any other missing view.
        View animLayout = ViewBindings.findChildViewById(rootView, id);
        if (animLayout != null) {
            // The nested binding is built at once, before the remaining lookups, so it runs even
            // when a later view turns out to be missing.
            LottieCloseAnimPadBinding bindAnimLayout = LottieCloseAnimPadBinding.bind(animLayout);
            id = R.id.backTitle;
            BaseBackTitle2View backTitle2View = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
            if (backTitle2View != null) {
                id = R.id.clBottom;
                ConstraintLayout clBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (clBottom != null) {
                    id = R.id.clExplain;
                    ConstraintLayout clExplain = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (clExplain != null) {
                        id = R.id.clListen;
                        ConstraintLayout clListen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (clListen != null) {
                            id = R.id.clPractice;
                            ConstraintLayout clPractice = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (clPractice != null) {
                                id = R.id.clRecord;
                                ConstraintLayout clRecord = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                if (clRecord != null) {
                                    id = R.id.clTagRoot;
                                    ConstraintLayout clTagRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (clTagRoot != null) {
                                        id = R.id.explainMore;
                                        View explainMore = ViewBindings.findChildViewById(rootView, id);
                                        if (explainMore != null) {
                                            id = R.id.imgBook;
                                            RoundLottieView imgBook = (RoundLottieView) ViewBindings.findChildViewById(rootView, id);
                                            if (imgBook != null) {
                                                id = R.id.ivExplain;
                                                ImageView ivExplain = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (ivExplain != null) {
                                                    id = R.id.ivListen;
                                                    ImageView ivListen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (ivListen != null) {
                                                        id = R.id.ivPractice;
                                                        ImageView ivPractice = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (ivPractice != null) {
                                                            id = R.id.ivRecord;
                                                            ImageView ivRecord = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (ivRecord != null) {
                                                                id = R.id.ivVoiceType;
                                                                ImageView ivVoiceType = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (ivVoiceType != null) {
                                                                    id = R.id.listenMore;
                                                                    View listenMore = ViewBindings.findChildViewById(rootView, id);
                                                                    if (listenMore != null) {
                                                                        id = R.id.llroot;
                                                                        LinearLayout llroot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (llroot != null) {
                                                                            id = R.id.recordMore;
                                                                            View recordMore = ViewBindings.findChildViewById(rootView, id);
                                                                            if (recordMore != null) {
                                                                                id = R.id.rootLeft;
                                                                                ConstraintLayout rootLeft = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (rootLeft != null) {
                                                                                    id = R.id.rootRight;
                                                                                    ConstraintLayout rootRight = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (rootRight != null) {
                                                                                        id = R.id.tvBookType;
                                                                                        TextView tvBookType = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvBookType != null) {
                                                                                            id = R.id.tvDes;
                                                                                            TextView tvDes = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvDes != null) {
                                                                                                id = R.id.tvExplain;
                                                                                                TextView tvExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvExplain != null) {
                                                                                                    id = R.id.tvLevel;
                                                                                                    TextView tvLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvLevel != null) {
                                                                                                        id = R.id.tvLevelLabel;
                                                                                                        TextView tvLevelLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvLevelLabel != null) {
                                                                                                            id = R.id.tvListen;
                                                                                                            TextView tvListen = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tvListen != null) {
                                                                                                                id = R.id.tvPractice;
                                                                                                                TextView tvPractice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tvPractice != null) {
                                                                                                                    id = R.id.tvRecord;
                                                                                                                    TextView tvRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (tvRecord != null) {
                                                                                                                        id = R.id.tvTitle;
                                                                                                                        MarqueeTextView tvTitle = (MarqueeTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (tvTitle != null) {
                                                                                                                            id = R.id.tvVoiceType;
                                                                                                                            TextView tvVoiceType = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (tvVoiceType != null) {
                                                                                                                                // rootView is cast to ConstraintLayout only here,
                                                                                                                                // after every child has been found. A layout whose
                                                                                                                                // root is another type therefore passes all the
                                                                                                                                // lookups and then throws ClassCastException.
                                                                                                                                return new ExtendReadingPadBinding((ConstraintLayout) rootView, bindAnimLayout, backTitle2View, clBottom, clExplain, clListen, clPractice, clRecord, clTagRoot, explainMore, imgBook, ivExplain, ivListen, ivPractice, ivRecord, ivVoiceType, listenMore, llroot, recordMore, rootLeft, rootRight, tvBookType, tvDes, tvExplain, tvLevel, tvLevelLabel, tvListen, tvPractice, tvRecord, tvTitle, tvVoiceType);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and no attachment. The view comes back detached, and with no
     * container the inflater has nothing to build layout parameters from.
     */
    @NonNull
    public static ExtendReadingPadBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same root view that bind received, not a copy. Putting it on screen, by
     * setContentView or by adding it to a parent, is left to the caller.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Inflates activity_extend_reading_pad with attachToRoot false, so a given parent only
     * supplies layout parameters. Attaching is done separately with addView, which means the
     * result is always the inflated root and never the parent.
     */
    @NonNull
    public static ExtendReadingPadBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.activity_extend_reading_pad, viewGroup, false);
        if (attachToParent) {
            // attachToParent true requires a non-null viewGroup. addView appends the view after
            // the parent's existing children.
            viewGroup.addView(viewInflate);
        }
        // bind runs after addView. If a lookup fails, the exception is thrown with the view
        // already added to the parent.
        return bind(viewInflate);
    }
}
