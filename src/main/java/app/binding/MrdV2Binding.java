/*
 * Gathers typed references to every view of the activity_mrd_v2 layout into one immutable holder.
 * inflate and inflateAndAttach inflate that layout and pass its root to bind, and bind can also
 * take a root inflated elsewhere. bind runs 36 required child lookups in a fixed order and builds
 * the holder only when all of them succeed; otherwise it throws a NullPointerException naming the
 * first absent id. The root ConstraintLayout is kept both as the private root returned by getRoot
 * and as the public contentRoot field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvevel.base.widget.RoundImageView;
import com.google.android.material.tabs.TabLayout;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

/**
 * Each public field is final and set once in the constructor, so a binding always refers to the
 * views under the single root it was built from. To reach the views of another inflation, bind
 * that root again.
 */
public final class MrdV2Binding {
    /**
     * The layout root passed to bind; getRoot exposes it, and the public contentRoot field refers
     * to the same object.
     */
    private final ConstraintLayout rootView;

    /**
     * Bound to R.id.bgTimeMode. It is the first lookup in bind, so its absence is reported before
     * any other view's.
     */
    public final ConstraintLayout bgTimeMode;

    public final AppCompatImageView ivBack;

    /**
     * ivOnePlayTime, ivSpeedBottom and ivTimeBottom are plain ImageView, while most other iv
     * fields are AppCompatImageView. bind casts to whichever type the field declares, and an
     * AppCompat subclass in the layout still passes a plain ImageView cast.
     */
    public final ImageView ivOnePlayTime;

    /**
     * Despite the iv prefix, this field is an AppCompatTextView bound to R.id.iv_one_playTips. The
     * layout element must be of that class or a subclass, or the cast in bind throws
     * ClassCastException.
     */
    public final AppCompatTextView ivOnePlayTips;

    public final AppCompatImageView ivPlayBar;

    public final AppCompatImageView ivPlayBtn;

    /**
     * A custom image view from the imported widget package. bind casts the view at
     * R.id.ivPlayCover to it, so the layout must use that class.
     */
    public final RoundImageView ivPlayCover;

    public final AppCompatImageView ivPlayItemBg;

    public final AppCompatImageView ivPlayMode;

    public final AppCompatImageView ivPlayNext;

    public final AppCompatImageView ivPlayPre;

    public final ImageView ivSpeedBottom;

    public final AppCompatImageView ivTimeMode;

    /**
     * Bound to R.id.ivtimeBottom, whose lower-case t differs from the field name. Renaming the id
     * in the layout means changing the lookup in bind to match.
     */
    public final ImageView ivTimeBottom;

    /**
     * leftRoot and rightRoot are looked up as ordinary children; unlike contentRoot, neither is
     * the layout root.
     */
    public final ConstraintLayout leftRoot;

    public final LinearLayout loopPlayLayout;

    /**
     * A LinearLayout bound to R.id.ll_model_container. Like every other ll_ field except
     * onePlayLayout, it is cast to LinearLayout.
     */
    public final LinearLayout modelContainer;

    /**
     * Typed as ConstraintLayout although its id is ll_one_play and the neighbouring ll_ fields are
     * LinearLayouts; the cast in bind follows this type.
     */
    public final ConstraintLayout onePlayLayout;

    public final LinearLayout randomPlayLayout;

    public final LinearLayout setTimeLayout;

    public final ConstraintLayout rightRoot;

    /**
     * Not looked up: bind sets it to the root view itself, so it is the same object as rootView.
     */
    public final ConstraintLayout contentRoot;

    /**
     * The SeekBar from R.id.seekBar; this holder only keeps the reference and attaches no
     * listeners.
     */
    public final SeekBar seekBar;

    public final ConstraintLayout speedMenuRoot;

    /**
     * speedRecycler and timeRecycler are bare RecyclerViews here; this holder sets no adapter or
     * layout manager on them.
     */
    public final RecyclerView speedRecycler;

    /**
     * The field name differs from its id: it is bound to R.id.tab.
     */
    public final TabLayout tabLayout;

    /**
     * speedMenuRoot and timeMenuRoot are separate ConstraintLayout children, each found by its own
     * id.
     */
    public final ConstraintLayout timeMenuRoot;

    public final RecyclerView timeRecycler;

    /**
     * The text fields mix TextView and AppCompatTextView. The AppCompatTextView casts for
     * tvOnePlayTime, tvSpeedMode and tvTimeMode succeed only if the inflated view is of that
     * class.
     */
    public final TextView tvLoopPlayTime;

    public final AppCompatTextView tvOnePlayTime;

    public final TextView tvPlayName;

    public final AppCompatTextView tvSpeedMode;

    public final TextView tvTimeEnd;

    public final AppCompatTextView tvTimeMode;

    public final TextView tvTimeStart;

    /**
     * Looked up at R.id.v_divider without a cast, so any View class in the layout satisfies it.
     */
    public final View divider;

    /**
     * A ViewPager2 rather than a ViewPager; the cast in bind requires the layout to declare this
     * class.
     */
    public final ViewPager2 viewPager;

    /**
     * Stores each argument in the field of the same role. Eight parameters are AppCompatImageView
     * and several others share a type, so a call that swaps two of them still compiles and
     * silently binds the wrong views. The only call is in bind, and its argument order must match
     * this list.
     */
    private MrdV2Binding(
        ConstraintLayout rootView,
        ConstraintLayout bgTimeMode,
        AppCompatImageView ivBack,
        ImageView ivOnePlayTime,
        AppCompatTextView ivOnePlayTips,
        AppCompatImageView ivPlayBar,
        AppCompatImageView ivPlayBtn,
        RoundImageView ivPlayCover,
        AppCompatImageView ivPlayItemBg,
        AppCompatImageView ivPlayMode,
        AppCompatImageView ivPlayNext,
        AppCompatImageView ivPlayPre,
        ImageView ivSpeedBottom,
        AppCompatImageView ivTimeMode,
        ImageView ivTimeBottom,
        ConstraintLayout leftRoot,
        LinearLayout loopPlayLayout,
        LinearLayout modelContainer,
        ConstraintLayout onePlayLayout,
        LinearLayout randomPlayLayout,
        LinearLayout setTimeLayout,
        ConstraintLayout rightRoot,
        ConstraintLayout contentRoot,
        SeekBar seekBar,
        ConstraintLayout speedMenuRoot,
        RecyclerView speedRecycler,
        TabLayout tabLayout,
        ConstraintLayout timeMenuRoot,
        RecyclerView timeRecycler,
        TextView tvLoopPlayTime,
        AppCompatTextView tvOnePlayTime,
        TextView tvPlayName,
        AppCompatTextView tvSpeedMode,
        TextView tvTimeEnd,
        AppCompatTextView tvTimeMode,
        TextView tvTimeStart,
        View divider,
        ViewPager2 viewPager
    ) {
        // rootView and contentRoot receive the same object from bind, so both fields always point
        // at the layout root.
        this.rootView = rootView;
        this.bgTimeMode = bgTimeMode;
        this.ivBack = ivBack;
        this.ivOnePlayTime = ivOnePlayTime;
        this.ivOnePlayTips = ivOnePlayTips;
        this.ivPlayBar = ivPlayBar;
        this.ivPlayBtn = ivPlayBtn;
        this.ivPlayCover = ivPlayCover;
        this.ivPlayItemBg = ivPlayItemBg;
        this.ivPlayMode = ivPlayMode;
        this.ivPlayNext = ivPlayNext;
        this.ivPlayPre = ivPlayPre;
        this.ivSpeedBottom = ivSpeedBottom;
        this.ivTimeMode = ivTimeMode;
        this.ivTimeBottom = ivTimeBottom;
        this.leftRoot = leftRoot;
        this.loopPlayLayout = loopPlayLayout;
        this.modelContainer = modelContainer;
        this.onePlayLayout = onePlayLayout;
        this.randomPlayLayout = randomPlayLayout;
        this.setTimeLayout = setTimeLayout;
        this.rightRoot = rightRoot;
        this.contentRoot = contentRoot;
        this.seekBar = seekBar;
        this.speedMenuRoot = speedMenuRoot;
        this.speedRecycler = speedRecycler;
        this.tabLayout = tabLayout;
        this.timeMenuRoot = timeMenuRoot;
        this.timeRecycler = timeRecycler;
        this.tvLoopPlayTime = tvLoopPlayTime;
        this.tvOnePlayTime = tvOnePlayTime;
        this.tvPlayName = tvPlayName;
        this.tvSpeedMode = tvSpeedMode;
        this.tvTimeEnd = tvTimeEnd;
        this.tvTimeMode = tvTimeMode;
        this.tvTimeStart = tvTimeStart;
        this.divider = divider;
        this.viewPager = viewPager;
    }

    /**
     * Finds each required descendant of view with ViewBindings.findChildViewById, which never
     * matches view itself and yields null when no descendant carries the id. The nested ifs run
     * the lookups strictly in order and return only from the innermost level, once all 36 lookups
     * have produced a view; any null drops straight to the throw. A found view of the wrong class
     * throws ClassCastException at its own cast instead, and view must be a ConstraintLayout.
     */
    public static MrdV2Binding bind(View view) {
        // id is reassigned just before each lookup so that, on failure, it names the view that
        // returned null. For example, if bgTimeMode and ivBack exist but nothing has
        // R.id.iv_one_play_time, id equals R.id.iv_one_play_time at the throw and the message
        // reports that resource name.
        int id = R.id.bgTimeMode;
        ConstraintLayout bgTimeMode = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bgTimeMode);
        if(bgTimeMode != null) {
            id = R.id.ivBack;
            AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivBack);
            if(ivBack != null) {
                id = R.id.iv_one_play_time;
                ImageView ivOnePlayTime = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_one_play_time);
                if(ivOnePlayTime != null) {
                    id = R.id.iv_one_playTips;
                    AppCompatTextView ivOnePlayTips = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.iv_one_playTips);
                    if(ivOnePlayTips != null) {
                        id = R.id.ivPlayBar;
                        AppCompatImageView ivPlayBar = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivPlayBar);
                        if(ivPlayBar != null) {
                            id = R.id.ivPlayBtn;
                            AppCompatImageView ivPlayBtn = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivPlayBtn);
                            if(ivPlayBtn != null) {
                                id = R.id.ivPlayCover;
                                RoundImageView ivPlayCover = (RoundImageView) ViewBindings.findChildViewById(view, R.id.ivPlayCover);
                                if(ivPlayCover != null) {
                                    id = R.id.ivPlayItemBg;
                                    AppCompatImageView ivPlayItemBg = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivPlayItemBg);
                                    if(ivPlayItemBg != null) {
                                        id = R.id.ivPlayMode;
                                        AppCompatImageView ivPlayMode = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivPlayMode);
                                        if(ivPlayMode != null) {
                                            id = R.id.ivPlayNext;
                                            AppCompatImageView ivPlayNext = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivPlayNext);
                                            if(ivPlayNext != null) {
                                                id = R.id.ivPlayPre;
                                                AppCompatImageView ivPlayPre = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivPlayPre);
                                                if(ivPlayPre != null) {
                                                    id = R.id.ivSpeedBottom;
                                                    ImageView ivSpeedBottom = (ImageView) ViewBindings.findChildViewById(view, R.id.ivSpeedBottom);
                                                    if(ivSpeedBottom != null) {
                                                        id = R.id.ivTimeMode;
                                                        AppCompatImageView ivTimeMode = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivTimeMode);
                                                        if(ivTimeMode != null) {
                                                            id = R.id.ivtimeBottom;
                                                            // The id here is ivtimeBottom, so the error text for
                                                            // this view names ivtimeBottom, not ivTimeBottom.
                                                            ImageView ivTimeBottom = (ImageView) ViewBindings.findChildViewById(view, R.id.ivtimeBottom);
                                                            if(ivTimeBottom != null) {
                                                                id = R.id.leftRoot;
                                                                ConstraintLayout leftRoot = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.leftRoot);
                                                                if(leftRoot != null) {
                                                                    id = R.id.ll_loop_play;
                                                                    LinearLayout loopPlayLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_loop_play);
                                                                    if(loopPlayLayout != null) {
                                                                        id = R.id.ll_model_container;
                                                                        LinearLayout modelContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_model_container);
                                                                        if(modelContainer != null) {
                                                                            id = R.id.ll_one_play;
                                                                            // Cast to ConstraintLayout, not LinearLayout like
                                                                            // the adjacent ll_ lookups. Changing the layout
                                                                            // element's class requires changing this cast and
                                                                            // the field type together.
                                                                            ConstraintLayout onePlayLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.ll_one_play);
                                                                            if(onePlayLayout != null) {
                                                                                id = R.id.ll_random_play;
                                                                                LinearLayout randomPlayLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_random_play);
                                                                                if(randomPlayLayout != null) {
                                                                                    id = R.id.ll_set_time;
                                                                                    LinearLayout setTimeLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_set_time);
                                                                                    if(setTimeLayout != null) {
                                                                                        id = R.id.rightRoot;
                                                                                        ConstraintLayout rightRoot = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.rightRoot);
                                                                                        if(rightRoot != null) {
                                                                                            // The root itself becomes contentRoot here without a
                                                                                            // lookup, so no check follows, and id still names
                                                                                            // rightRoot until the next assignment. This step can
                                                                                            // never be the reported failure.
                                                                                            ConstraintLayout contentRoot = (ConstraintLayout)view;
                                                                                            id = R.id.seekBar;
                                                                                            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, R.id.seekBar);
                                                                                            if(seekBar != null) {
                                                                                                id = R.id.speedMenuRoot;
                                                                                                ConstraintLayout speedMenuRoot = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.speedMenuRoot);
                                                                                                if(speedMenuRoot != null) {
                                                                                                    id = R.id.speedRecycler;
                                                                                                    RecyclerView speedRecycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.speedRecycler);
                                                                                                    if(speedRecycler != null) {
                                                                                                        id = R.id.tab;
                                                                                                        // If this TabLayout is absent, the message names
                                                                                                        // tab, which is the id to search for in the layout
                                                                                                        // rather than tabLayout.
                                                                                                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.tab);
                                                                                                        if(tabLayout != null) {
                                                                                                            id = R.id.timeMenuRoot;
                                                                                                            ConstraintLayout timeMenuRoot = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.timeMenuRoot);
                                                                                                            if(timeMenuRoot != null) {
                                                                                                                id = R.id.timeRecycler;
                                                                                                                RecyclerView timeRecycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.timeRecycler);
                                                                                                                if(timeRecycler != null) {
                                                                                                                    id = R.id.tvLoopPlayTime;
                                                                                                                    TextView tvLoopPlayTime = (TextView) ViewBindings.findChildViewById(view, R.id.tvLoopPlayTime);
                                                                                                                    if(tvLoopPlayTime != null) {
                                                                                                                        id = R.id.tv_one_play_time;
                                                                                                                        AppCompatTextView tvOnePlayTime = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_one_play_time);
                                                                                                                        if(tvOnePlayTime != null) {
                                                                                                                            id = R.id.tvPlayName;
                                                                                                                            TextView tvPlayName = (TextView) ViewBindings.findChildViewById(view, R.id.tvPlayName);
                                                                                                                            if(tvPlayName != null) {
                                                                                                                                id = R.id.tvSpeedMode;
                                                                                                                                AppCompatTextView tvSpeedMode = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvSpeedMode);
                                                                                                                                if(tvSpeedMode != null) {
                                                                                                                                    id = R.id.tvTimeEnd;
                                                                                                                                    TextView tvTimeEnd = (TextView) ViewBindings.findChildViewById(view, R.id.tvTimeEnd);
                                                                                                                                    if(tvTimeEnd != null) {
                                                                                                                                        id = R.id.tvTimeMode;
                                                                                                                                        AppCompatTextView tvTimeMode = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvTimeMode);
                                                                                                                                        if(tvTimeMode != null) {
                                                                                                                                            id = R.id.tvTimeStart;
                                                                                                                                            TextView tvTimeStart = (TextView) ViewBindings.findChildViewById(view, R.id.tvTimeStart);
                                                                                                                                            if(tvTimeStart != null) {
                                                                                                                                                id = R.id.v_divider;
                                                                                                                                                // No cast is applied, so this check fails only when
                                                                                                                                                // nothing in the layout has R.id.v_divider.
                                                                                                                                                View divider = ViewBindings.findChildViewById(view, R.id.v_divider);
                                                                                                                                                if(divider != null) {
                                                                                                                                                    id = R.id.viewPager;
                                                                                                                                                    // This is the final lookup. If only this view is
                                                                                                                                                    // missing, every earlier lookup has already run and
                                                                                                                                                    // id equals R.id.viewPager at the throw.
                                                                                                                                                    ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.viewPager);
                                                                                                                                                    if(viewPager != null) {
                                                                                                                                                        // Reached only when all 36 lookups succeeded. The
                                                                                                                                                        // arguments follow the constructor's parameter order
                                                                                                                                                        // exactly, with the root passed twice: first as
                                                                                                                                                        // rootView and again as contentRoot.
                                                                                                                                                        return new MrdV2Binding((ConstraintLayout)view, bgTimeMode, ivBack, ivOnePlayTime, ivOnePlayTips, ivPlayBar, ivPlayBtn, ivPlayCover, ivPlayItemBg, ivPlayMode, ivPlayNext, ivPlayPre, ivSpeedBottom, ivTimeMode, ivTimeBottom, leftRoot, loopPlayLayout, modelContainer, onePlayLayout, randomPlayLayout, setTimeLayout, rightRoot, contentRoot, seekBar, speedMenuRoot, speedRecycler, tabLayout, timeMenuRoot, timeRecycler, tvLoopPlayTime, tvOnePlayTime, tvPlayName, tvSpeedMode, tvTimeEnd, tvTimeMode, tvTimeStart, divider, viewPager);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName turns the stored id into a name
        // of the form package:type/entry, so the message shows which layout child is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent, so no parent supplies layout params, and returns the binding
     * without attaching it anywhere.
     */
    public static MrdV2Binding inflate(LayoutInflater inflater) {
        return MrdV2Binding.inflateAndAttach(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it directly.
     */
    public static MrdV2Binding inflateAndAttach(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root rather than
        // parent; parent, when given, is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.activity_mrd_v2, parent, false);
        // Attaching after inflation keeps root pointing at the layout's own root view, which bind
        // requires to be a ConstraintLayout.
        if (attachToParent) parent.addView(root);
        // bind runs after any addView, so a missing view throws with the root already added to
        // parent.
        return MrdV2Binding.bind(root);
    }

    /**
     * Returns the same ConstraintLayout as contentRoot.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
