/*
 * Gives typed access to the views of the homework picture layout. Both inflate methods create
 * activity_home_work_pic and hand its root to bind. bind resolves each required child by id, one
 * after another, and constructs the binding only when all are present; the first missing id raises
 * a NullPointerException that names it. The root is stored twice, as the private rootView returned
 * by getRootView and as the public rootLayout, and both refer to the same ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.saas.phonics.leap.R;

/**
 * Built only through bind or inflate, because the constructor is private. All fields are final and
 * non-null once an instance exists.
 */
public final class HomeWorkPicBinding {

    @NonNull
    public final BaseBackTitle2View backTitle;

    @NonNull
    public final LinearLayout btnAction;

    @NonNull
    public final TextView btnComposition;

    @NonNull
    public final TextView btnPractice;

    /**
     * A ViewPager2 like vpContent, so its pages come from an adapter rather than from setting an
     * image directly.
     */
    @NonNull
    public final ViewPager2 ivExample;

    @NonNull
    public final ImageView ivFeedbackLeftMore;

    @NonNull
    public final ImageView ivFeedbackRightMore;

    @NonNull
    public final ImageView ivLeftMore;

    @NonNull
    public final ImageView ivPicGallery;

    @NonNull
    public final ImageView ivRightMore;

    @NonNull
    public final LinearLayout llAction;

    @NonNull
    public final LinearLayout llFeedbackAction;

    /**
     * Same object as rootView: bind passes the cast root for both parameters, so anything changed
     * through one is seen through the other.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Exposed through getRootView. It is the exact view given to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ScrollView svContainer;

    @NonNull
    public final ConstraintLayout topTabs;

    @NonNull
    public final TextView tvContinueUpload;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvFeedbackPageNum;

    @NonNull
    public final TextView tvModifyHomework;

    @NonNull
    public final TextView tvPageNum;

    @NonNull
    public final TextView tvSubmit;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUploadTips;

    @NonNull
    public final TextView tvViewAnswer;

    @NonNull
    public final ViewPager2 vpContent;

    /**
     * Only assigns fields. bind supplies matching, already-checked views, including the root
     * twice.
     */
    private HomeWorkPicBinding(@NonNull ConstraintLayout rootView, @NonNull BaseBackTitle2View backTitle, @NonNull LinearLayout btnAction, @NonNull TextView btnComposition, @NonNull TextView btnPractice, @NonNull ViewPager2 ivExample, @NonNull ImageView ivFeedbackLeftMore, @NonNull ImageView ivFeedbackRightMore, @NonNull ImageView ivLeftMore, @NonNull ImageView ivPicGallery, @NonNull ImageView ivRightMore, @NonNull LinearLayout llAction, @NonNull LinearLayout llFeedbackAction, @NonNull ConstraintLayout rootLayout, @NonNull ScrollView svContainer, @NonNull ConstraintLayout topTabs, @NonNull TextView tvContinueUpload, @NonNull TextView tvDelete, @NonNull TextView tvFeedbackPageNum, @NonNull TextView tvModifyHomework, @NonNull TextView tvPageNum, @NonNull TextView tvSubmit, @NonNull TextView tvTitle, @NonNull TextView tvUploadTips, @NonNull TextView tvViewAnswer, @NonNull ViewPager2 vpContent) {
        this.rootView = rootView;
        this.backTitle = backTitle;
        this.btnAction = btnAction;
        this.btnComposition = btnComposition;
        this.btnPractice = btnPractice;
        this.ivExample = ivExample;
        this.ivFeedbackLeftMore = ivFeedbackLeftMore;
        this.ivFeedbackRightMore = ivFeedbackRightMore;
        this.ivLeftMore = ivLeftMore;
        this.ivPicGallery = ivPicGallery;
        this.ivRightMore = ivRightMore;
        this.llAction = llAction;
        this.llFeedbackAction = llFeedbackAction;
        this.rootLayout = rootLayout;
        this.svContainer = svContainer;
        this.topTabs = topTabs;
        this.tvContinueUpload = tvContinueUpload;
        this.tvDelete = tvDelete;
        this.tvFeedbackPageNum = tvFeedbackPageNum;
        this.tvModifyHomework = tvModifyHomework;
        this.tvPageNum = tvPageNum;
        this.tvSubmit = tvSubmit;
        this.tvTitle = tvTitle;
        this.tvUploadTips = tvUploadTips;
        this.tvViewAnswer = tvViewAnswer;
        this.vpContent = vpContent;
    }

    /**
     * Each lookup first sets id, so a null result drops through every enclosing if to the throw
     * with id still naming the view that failed. For example, if btn_action and btnComposition
     * exist but btnPractice does not, id is R.id.btnPractice at the throw, and iv_example and
     * everything after it are never searched.
     */
    @NonNull
    public static HomeWorkPicBinding bind(@NonNull View rootView) {
        int id = R.id.backTitle;
        // findChildViewById searches the descendants of rootView and returns null when no view has
        // the id. The cast then fixes the expected class, so a view of another type raises
        // ClassCastException rather than the missing-view error.
        BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
        if (backTitle != null) {
            id = R.id.btn_action;
            LinearLayout btnAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnAction != null) {
                id = R.id.btnComposition;
                TextView btnComposition = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (btnComposition != null) {
                    id = R.id.btnPractice;
                    TextView btnPractice = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (btnPractice != null) {
                        id = R.id.iv_example;
                        ViewPager2 ivExample = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                        if (ivExample != null) {
                            id = R.id.iv_feedback_left_more;
                            ImageView ivFeedbackLeftMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivFeedbackLeftMore != null) {
                                id = R.id.iv_feedback_right_more;
                                ImageView ivFeedbackRightMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivFeedbackRightMore != null) {
                                    id = R.id.iv_left_more;
                                    ImageView ivLeftMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivLeftMore != null) {
                                        id = R.id.iv_pic_gallery;
                                        ImageView ivPicGallery = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (ivPicGallery != null) {
                                            id = R.id.iv_right_more;
                                            ImageView ivRightMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (ivRightMore != null) {
                                                id = R.id.ll_action;
                                                LinearLayout llAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (llAction != null) {
                                                    id = R.id.ll_feedback_action;
                                                    LinearLayout llFeedbackAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (llFeedbackAction != null) {
                                                        // The root cast happens here, after the lookups
                                                        // above have succeeded. A root that is not a
                                                        // ConstraintLayout therefore throws
                                                        // ClassCastException only once those views exist,
                                                        // and a missing view among them is reported first.
                                                        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                                        id = R.id.sv_container;
                                                        ScrollView svContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                        if (svContainer != null) {
                                                            id = R.id.topTabs;
                                                            ConstraintLayout topTabs = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (topTabs != null) {
                                                                id = R.id.tv_continue_upload;
                                                                TextView tvContinueUpload = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvContinueUpload != null) {
                                                                    id = R.id.tv_delete;
                                                                    TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvDelete != null) {
                                                                        id = R.id.tv_feedback_page_num;
                                                                        TextView tvFeedbackPageNum = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvFeedbackPageNum != null) {
                                                                            id = R.id.tv_modify_homework;
                                                                            TextView tvModifyHomework = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvModifyHomework != null) {
                                                                                id = R.id.tv_page_num;
                                                                                TextView tvPageNum = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvPageNum != null) {
                                                                                    id = R.id.tv_submit;
                                                                                    TextView tvSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvSubmit != null) {
                                                                                        id = R.id.tv_title;
                                                                                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvTitle != null) {
                                                                                            id = R.id.tv_upload_tips;
                                                                                            TextView tvUploadTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvUploadTips != null) {
                                                                                                id = R.id.tv_view_answer;
                                                                                                TextView tvViewAnswer = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvViewAnswer != null) {
                                                                                                    id = R.id.vp_content;
                                                                                                    ViewPager2 vpContent = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (vpContent != null) {
                                                                                                        // constraintLayout fills both the rootView and
                                                                                                        // rootLayout parameters, which is why those two
                                                                                                        // fields share one object.
                                                                                                        return new HomeWorkPicBinding(constraintLayout, backTitle, btnAction, btnComposition, btnPractice, ivExample, ivFeedbackLeftMore, ivFeedbackRightMore, ivLeftMore, ivPicGallery, ivRightMore, llAction, llFeedbackAction, constraintLayout, svContainer, topTabs, tvContinueUpload, tvDelete, tvFeedbackPageNum, tvModifyHomework, tvPageNum, tvSubmit, tvTitle, tvUploadTips, tvViewAnswer, vpContent);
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
     * Inflates with no parent and no attachment, so the returned root is detached and has no
     * layout parameters from a container.
     */
    @NonNull
    public static HomeWorkPicBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same root that bind received; showing it on screen is left to the caller.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Inflates with attachToRoot false, so a given parent only provides layout parameters.
     * Attaching is then done explicitly, and the return value is always the inflated root rather
     * than the parent.
     */
    @NonNull
    public static HomeWorkPicBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.activity_home_work_pic, viewGroup, false);
        if (attachToParent) {
            // attachToParent true requires a non-null viewGroup. The view is appended after the
            // parent's current children.
            viewGroup.addView(viewInflate);
        }
        // bind runs after the view has been attached. A missing required view therefore throws
        // while the view already sits in the parent.
        return bind(viewInflate);
    }
}
