/*
 * Shows one picture-book lecture. It reads the lecture id from the launch extras, has the view
 * model load that book, and fills the page each time the book LiveData emits. createContentView
 * inflates the pad or the phone binding and copies the same child views into fields, so later code
 * ignores which layout is in use. initViews must follow inflation; it wires the close button, the
 * four section click handlers and the observer. The observer hides the loading indicator, shows
 * the sections listed in the book's learn links and rebuilds the tag row.
 */
package com.alvevel.yueduying.reading;

import android.content.Context;
import android.os.BaseBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import cn.cydevex.ui.widget.LottieFixView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.base.base.BaseLandActivity;
import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.base.widget.RoundLottieView;
import com.alvevel.yueduying.reading.model.BookInfoItem;
import com.alvevel.yueduying.reading.viewmodel.ExtendReadingViewModel;
import com.alvevel.yueduying.reading.widget.MarqueeTextView;

import app.binding.ExtendReadingBinding;
import app.binding.ExtendReadingPadBinding;

import app.web.WebNavigator;

import imageloader.GlideImageLoader;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import qb.TagView;

import ui.ext.ViewExtKt;

import v4.ActivityUtil;

public class ReadingDetailActivity extends BaseLandActivity {

    /**
     * Read from the launch extras in loadLectureData. It stays 0 when there is no bundle or no
     * key, and is still sent to loadBookInfo and to the record and practice pages.
     */
    private long lectureId;
    /**
     * Holds the latest book from the view model. It is null until the first emission, so a click
     * before then sends a null book id.
     */
    private BookInfoItem bookInfo;
    /**
     * Only the binding for the current layout is assigned, chosen by isPad in createContentView;
     * the other stays null.
     */
    private ExtendReadingBinding extendReadingBinding;
    private ExtendReadingPadBinding extendReadingPadBinding;
    private BaseBackTitle2View backTitle;
    private ConstraintLayout rootLeft;
    private RoundLottieView imgBook;
    private ConstraintLayout rootRight;
    private MarqueeTextView tvTitle;
    private ConstraintLayout clTagRoot;
    private TextView tvBookType;
    private TextView tvVoiceType;
    private ImageView ivVoiceType;
    private LinearLayout llRoot;
    private TextView tvLevelLabel;
    private TextView tvLevel;
    private ConstraintLayout clBottom;
    /**
     * The four section containers are protected and read through the getters below, which throw if
     * createContentView has not set them.
     */
    protected ConstraintLayout clExplain;
    /**
     * Shown by the learn-link loop only when a section listed earlier is already visible; nothing
     * in this class hides it again.
     */
    private View clExplainMore;
    protected View clListen;
    private View clListenMore;
    protected View clRecord;
    private View clRecordMore;
    protected View clPractice;
    private TextView tvDes;
    private ConstraintLayout clFinish;
    /**
     * The finish overlay views come from the nested animLayout binding and are used by the close
     * handler in initViews.
     */
    private LottieFixView animFinish;
    private ImageView ivFinishClose;
    private TextView tvNameDesc;
    /**
     * Built in the constructor, but nothing is created until the first getViewModel call; later
     * calls reuse the same instance.
     */
    private final Lazy viewModelLazy;

    public ReadingDetailActivity() {
        // ViewModelLazy takes the view model class, then a store producer, a factory producer and
        // an extras producer. ActivityFactorySupplier yields the store and ActivityStoreSupplier
        // the factory. The null producer given to ActivityExtrasSupplier makes it fall back to the
        // activity's default extras.
        ActivityStoreSupplier factoryPromise = new ActivityStoreSupplier(this);
        viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ExtendReadingViewModel.class), new ActivityFactorySupplier(this), factoryPromise, new ActivityExtrasSupplier(null, this));
    }

    @Override
    protected boolean readIntentExtras() {
        // The load starts before the loading indicator is shown and before the base class reads
        // its extras; the base result is returned unchanged. The book arrives later through the
        // LiveData observed in initViews, whose handler hides the indicator.
        loadLectureData();
        ActivityUtil.showLoading(this);
        return super.readIntentExtras();
    }

    protected void loadLectureData() {
        BaseBundle bundle = getExtraBundle();
        // A missing bundle gives 0, and getLong also returns 0 for a missing key, so in both cases
        // loadBookInfo is still called, with 0.
        lectureId = bundle != null ? bundle.getLong("lecture_id_key") : 0;
        // The first getViewModel call here creates or fetches the view model through
        // viewModelLazy.
        getViewModel().loadBookInfo(lectureId);
    }

    /**
     * Throws if createContentView has not yet assigned the section. Anything that touches the
     * section views must run after inflation. The trailing return is never reached.
     */
    protected final ConstraintLayout getExplainLayout() {
        ConstraintLayout constraintLayout = clExplain;
        if (constraintLayout != null) {
            return constraintLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clExplain");
        return null;
    }

    /**
     * Rejects null. Assigned only from createContentView, once per inflation.
     */
    protected final void setExplainLayout(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.clExplain = constraintLayout;
    }

    /**
     * Same fail-fast rule as getExplainLayout, for the listen section set by setListenLayout.
     */
    protected final View getListenLayout() {
        View view = clListen;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clListen");
        return null;
    }

    /**
     * In this class it is called only from createContentView; it rejects null like
     * setExplainLayout.
     */
    protected final void setListenLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.clListen = view;
    }

    /**
     * Throws until createContentView has called setRecordLayout.
     */
    protected final View getRecordLayout() {
        View view = clRecord;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clRecord");
        return null;
    }

    /**
     * Rejects null; assigned from createContentView after inflation.
     */
    protected final void setRecordLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.clRecord = view;
    }

    /**
     * Throws until setPracticeLayout has run; both bindListeners and the learn-link loop call it.
     */
    protected final View getPracticeLayout() {
        View view = clPractice;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clPractice");
        return null;
    }

    /**
     * Rejects null; assigned once per inflation from createContentView.
     */
    protected final void setPracticeLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.clPractice = view;
    }

    /**
     * Must run after createContentView. bindListeners and the finish-overlay setup read
     * views that inflation assigns, and would throw on an unassigned field.
     */
    @Override
    protected void initViews() {
        // Click handlers are bound before the observer is registered, so each section already
        // responds by the time the data arrives and shows it.
        bindListeners();
        ImageView imageView = ivFinishClose;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivFinishClose");
            imageView = null;
        }
        // The close button pauses the finish animation and then hides the overlay with setGone;
        // the overlay stays in the layout.
        ViewExtKt.setOnSafeClickListener(imageView, arg -> {
                    View it = (View) arg;
                    Intrinsics.checkNotNullParameter(it, "it");
                    LottieAnimationView lottieAnimationView = animFinish;
                    if (lottieAnimationView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animFinish");
                        lottieAnimationView = null;
                    }
                    lottieAnimationView.pauseAnimation();
                    ConstraintLayout constraintLayout = clFinish;
                    if (constraintLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clFinish");
                        constraintLayout = null;
                    }
                    ViewExtKt.setGone((View) constraintLayout);
                    return Unit.INSTANCE;
                });
        // The observer is bound to this activity's lifecycle. The handler runs only while the
        // activity is at least started and is dropped on destroy, and it also receives the current
        // value on registration if one exists.
        LiveData<BookInfoItem> livedata = getViewModel().getBookInfoLiveData();
        Function1 handler = arg -> {
            BookInfoItem value = (BookInfoItem) arg;
            // Every emission hides the loading indicator and replaces bookInfo, so later clicks
            // use the newest book id.
            ActivityUtil.hideLoading(ReadingDetailActivity.this);
            bookInfo = value;
            tvTitle.setTextExt(value.getTitle());
            tvDes.setText("绘本简介："+value.getIntroduction());
            tvLevel.setText(value.getDifficultyName());
            // Loads the tiny size of the cover into imgBook; with no cover object the loader
            // receives a null URL.
            GlideImageLoader.loadImageSimple(imgBook.getContext(), value.getCover() != null ? value.getCover().getTiny() : null, imgBook);
            // The book type label is fixed text, whatever the book holds.
            tvBookType.setText("英文绘本");
            // Voice type 1 picks one label; any other value, including 0, picks the other.
            tvVoiceType.setText(value.getVoiceType() == 1 ? "美音" : "英音");
            List<Integer> learnLinks = value.getLearnLink();
            List<String> tags = value.getTags();
            // A null learn-link list counts as empty. The loop below only ever makes views
            // visible, so sections shown by an earlier emission stay shown after a later one.
            int learnlinkCount = learnLinks != null ? learnLinks.size() : 0;
            // These flags record which sections were shown earlier in this same list, and they
            // decide whether a more view appears before the next section. Practice has no flag
            // because no code checks for it.
            boolean firstExplain = false;
            boolean firstListen = false;
            boolean firstRecord = false;
            for (int i = 0; i < learnlinkCount; i++) {
                Integer learnLink = learnLinks != null ? learnLinks.get(i) : null;
                // Codes map 1 to explain, 2 to listen, 3 to record and 4 to practice; null and
                // other codes are skipped. For [1, 3, 4]: 1 shows explain and sets firstExplain.
                // Then 3 sees firstExplain, so listenMore shows, record shows and firstRecord is
                // set. Then 4 sees flags set, so recordMore shows and practice shows. explainMore
                // stays hidden because no 2 came.
                if (learnLink == null || learnLink.intValue() != 1) {
                    if (learnLink == null || learnLink.intValue() != 2) {
                        if (learnLink == null || learnLink.intValue() != 3) {
                            if (learnLink != null && learnLink.intValue() == 4) {
                                // The flags only look backward, so order matters: for [4, 1]
                                // practice shows without recordMore, because nothing was visible
                                // when 4 was read.
                                if (firstRecord || firstListen || firstExplain) {
                                    ViewExtKt.setVisible(clRecordMore);
                                }
                                ViewExtKt.setVisible(getPracticeLayout());
                            }
                        } else {
                            // For code 3, listenMore appears if an explain or listen entry came
                            // earlier: for [2, 3] it shows, for [3] alone it does not.
                            if (firstListen || firstExplain) {
                                ViewExtKt.setVisible(clListenMore);
                            }
                            ViewExtKt.setVisible(getRecordLayout());
                            firstRecord = true;
                        }
                    } else {
                        // For code 2, only an earlier explain entry shows explainMore: [1, 2]
                        // shows it, [2] alone does not.
                        if (firstExplain) {
                            ViewExtKt.setVisible(clExplainMore);
                        }
                        ViewExtKt.setVisible(getListenLayout());
                        firstListen = true;
                    }
                } else {
                    ViewExtKt.setVisible(getExplainLayout());
                    firstExplain = true;
                }
            }
            int tagCount = tags != null ? tags.size() : 0;
            // Tags are rebuilt on each emission; the previous TagViews are removed first, so
            // repeated emissions do not stack rows.
            llRoot.removeAllViews();
            for (int j = 0; j < tagCount; j++) {
                Context context = llRoot.getContext();
                TagView tagView = new TagView(context);
                // Each TagView gets the tag text and its index in the list.
                tagView.bind(tags != null ? tags.get(j) : null, j);
                llRoot.addView(tagView);
            }
            return Unit.INSTANCE;
        };
        // FunctionObserver adapts the handler to Observer, and its equality follows the handler.
        livedata.observe(this, new FunctionObserver(handler));
    }

    /**
     * Each section opens its web page with the book id read from bookInfo at click time. A click
     * after loading sends the loaded id and a click before it sends null. Record and practice also
     * pass lectureId ahead of the book id.
     */
    protected void bindListeners() {
        ViewExtKt.setOnSafeClickListener(getExplainLayout(), arg -> {
            View v = (View) arg;
            Intrinsics.checkNotNullParameter(v, "it");
            // Explain and listen send only the book id.
            WebNavigator.INSTANCE.openPictureBookExplain(ReadingDetailActivity.this, bookInfo != null ? Long.valueOf(bookInfo.getBookId()) : null);
            return Unit.INSTANCE;
        });
        ViewExtKt.setOnSafeClickListener(getListenLayout(), arg -> {
            View v = (View) arg;
            Intrinsics.checkNotNullParameter(v, "it");
            WebNavigator.INSTANCE.openPictureBookListen(ReadingDetailActivity.this, bookInfo != null ? Long.valueOf(bookInfo.getBookId()) : null);
            return Unit.INSTANCE;
        });
        ViewExtKt.setOnSafeClickListener(getRecordLayout(), arg -> {
            View v = (View) arg;
            Intrinsics.checkNotNullParameter(v, "it");
            // lectureId is boxed and sent as is, including 0 when no extras were given.
            WebNavigator.INSTANCE.openPictureBookRecord(ReadingDetailActivity.this, Long.valueOf(lectureId), bookInfo != null ? Long.valueOf(bookInfo.getBookId()) : null);
            return Unit.INSTANCE;
        });
        ViewExtKt.setOnSafeClickListener(getPracticeLayout(), arg -> {
            View v = (View) arg;
            Intrinsics.checkNotNullParameter(v, "it");
            // Practice uses the same arguments as record but opens the learn page.
            WebNavigator.INSTANCE.openPictureBookLearn(ReadingDetailActivity.this, Long.valueOf(lectureId), bookInfo != null ? Long.valueOf(bookInfo.getBookId()) : null);
            return Unit.INSTANCE;
        });
    }

    /**
     * Resolves viewModelLazy: the first call creates or fetches the view model from the activity's
     * store, and later calls return that same instance.
     */
    protected final ExtendReadingViewModel getViewModel() {
        return (ExtendReadingViewModel) viewModelLazy.getValue();
    }

    @Override
    protected View createContentView() {
        // Both branches copy identically named children into the same fields and route the four
        // section containers through their setters, so later code does not depend on the layout
        // chosen.
        if (isPad()) {
            ExtendReadingPadBinding binding = ExtendReadingPadBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            extendReadingPadBinding = binding;
            // Each null check after this tests the field just assigned from a successful inflate.
            // None of them throws, and binding keeps the inflated value for every read below.
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            BaseBackTitle2View baseBackTitle2View = binding.backTitle;
            // Every child is checked non-null before it is stored, so a layout that lacks one of
            // these views fails here rather than later.
            Intrinsics.checkNotNullExpressionValue(baseBackTitle2View, "backTitle");
            backTitle = baseBackTitle2View;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout = binding.rootLeft;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "rootLeft");
            rootLeft = constraintLayout;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            RoundLottieView roundLottieView = binding.imgBook;
            Intrinsics.checkNotNullExpressionValue(roundLottieView, "imgBook");
            imgBook = roundLottieView;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout2 = binding.rootRight;
            Intrinsics.checkNotNullExpressionValue(constraintLayout2, "rootRight");
            rootRight = constraintLayout2;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            MarqueeTextView marqueeTextView = binding.tvTitle;
            Intrinsics.checkNotNullExpressionValue(marqueeTextView, "tvTitle");
            tvTitle = marqueeTextView;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout3 = binding.clTagRoot;
            Intrinsics.checkNotNullExpressionValue(constraintLayout3, "clTagRoot");
            clTagRoot = constraintLayout3;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            TextView textView = binding.tvBookType;
            Intrinsics.checkNotNullExpressionValue(textView, "tvBookType");
            tvBookType = textView;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            TextView textView2 = binding.tvVoiceType;
            Intrinsics.checkNotNullExpressionValue(textView2, "tvVoiceType");
            tvVoiceType = textView2;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ImageView imageView = binding.ivVoiceType;
            Intrinsics.checkNotNullExpressionValue(imageView, "ivVoiceType");
            ivVoiceType = imageView;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            LinearLayout linearLayout = binding.llroot;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "llroot");
            llRoot = linearLayout;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            TextView textView3 = binding.tvLevelLabel;
            Intrinsics.checkNotNullExpressionValue(textView3, "tvLevelLabel");
            tvLevelLabel = textView3;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            TextView textView4 = binding.tvLevel;
            Intrinsics.checkNotNullExpressionValue(textView4, "tvLevel");
            tvLevel = textView4;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout4 = binding.clBottom;
            Intrinsics.checkNotNullExpressionValue(constraintLayout4, "clBottom");
            clBottom = constraintLayout4;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            // Section containers go through their setters, which reject null, while the other
            // views are assigned straight to their fields.
            ConstraintLayout constraintLayout5 = binding.clExplain;
            Intrinsics.checkNotNullExpressionValue(constraintLayout5, "clExplain");
            setExplainLayout(constraintLayout5);
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            // explainMore is kept as a plain View; the learn-link loop shows it when a listen
            // entry follows an explain entry.
            View view = binding.explainMore;
            Intrinsics.checkNotNullExpressionValue(view, "explainMore");
            clExplainMore = view;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout6 = binding.clListen;
            Intrinsics.checkNotNullExpressionValue(constraintLayout6, "clListen");
            setListenLayout(constraintLayout6);
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            // listenMore is shown when a record entry follows an explain or listen entry.
            View view2 = binding.listenMore;
            Intrinsics.checkNotNullExpressionValue(view2, "listenMore");
            clListenMore = view2;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout7 = binding.clRecord;
            Intrinsics.checkNotNullExpressionValue(constraintLayout7, "clRecord");
            setRecordLayout(constraintLayout7);
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            // recordMore is shown when a practice entry follows any explain, listen or record
            // entry.
            View view3 = binding.recordMore;
            Intrinsics.checkNotNullExpressionValue(view3, "recordMore");
            clRecordMore = view3;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout8 = binding.clPractice;
            Intrinsics.checkNotNullExpressionValue(constraintLayout8, "clPractice");
            setPracticeLayout(constraintLayout8);
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            TextView textView5 = binding.tvDes;
            Intrinsics.checkNotNullExpressionValue(textView5, "tvDes");
            tvDes = textView5;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            // The finish overlay and its animation, close button and name text come from the
            // nested animLayout binding; initViews hides this root when the close button is
            // tapped.
            ConstraintLayout root = binding.animLayout.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            clFinish = root;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            LottieFixView lottieFixView = binding.animLayout.lavAnim;
            Intrinsics.checkNotNullExpressionValue(lottieFixView, "lavAnim");
            animFinish = lottieFixView;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            ImageView imageView2 = binding.animLayout.ivCloseAnim;
            Intrinsics.checkNotNullExpressionValue(imageView2, "ivCloseAnim");
            ivFinishClose = imageView2;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
                binding = null;
            }
            TextView textView6 = binding.animLayout.tvNameDesc;
            Intrinsics.checkNotNullExpressionValue(textView6, "tvNameDesc");
            tvNameDesc = textView6;
            if (extendReadingPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingPadBinding");
            }
            // The pad branch returns the root from getRootView, checked non-null, as the
            // activity's content.
            ConstraintLayout root2 = binding.getRootView();
            Intrinsics.checkNotNull(root2);
            return root2;
        } else {
            // In the phone branch the same fields and setters are filled from
            // ExtendReadingBinding, so initViews and the observer work unchanged.
            ExtendReadingBinding binding = ExtendReadingBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            extendReadingBinding = binding;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            BaseBackTitle2View baseBackTitle2View = binding.backTitle;
            Intrinsics.checkNotNullExpressionValue(baseBackTitle2View, "backTitle");
            backTitle = baseBackTitle2View;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout = binding.rootLeft;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "rootLeft");
            rootLeft = constraintLayout;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            RoundLottieView roundLottieView = binding.imgBook;
            Intrinsics.checkNotNullExpressionValue(roundLottieView, "imgBook");
            imgBook = roundLottieView;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout2 = binding.rootRight;
            Intrinsics.checkNotNullExpressionValue(constraintLayout2, "rootRight");
            rootRight = constraintLayout2;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            MarqueeTextView marqueeTextView = binding.tvTitle;
            Intrinsics.checkNotNullExpressionValue(marqueeTextView, "tvTitle");
            tvTitle = marqueeTextView;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout3 = binding.clTagRoot;
            Intrinsics.checkNotNullExpressionValue(constraintLayout3, "clTagRoot");
            clTagRoot = constraintLayout3;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            TextView textView = binding.tvBookType;
            Intrinsics.checkNotNullExpressionValue(textView, "tvBookType");
            tvBookType = textView;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            TextView textView2 = binding.tvVoiceType;
            Intrinsics.checkNotNullExpressionValue(textView2, "tvVoiceType");
            tvVoiceType = textView2;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ImageView imageView = binding.ivVoiceType;
            Intrinsics.checkNotNullExpressionValue(imageView, "ivVoiceType");
            ivVoiceType = imageView;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            LinearLayout linearLayout = binding.llroot;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "llroot");
            llRoot = linearLayout;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            TextView textView3 = binding.tvLevelLabel;
            Intrinsics.checkNotNullExpressionValue(textView3, "tvLevelLabel");
            tvLevelLabel = textView3;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            TextView textView4 = binding.tvLevel;
            Intrinsics.checkNotNullExpressionValue(textView4, "tvLevel");
            tvLevel = textView4;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout4 = binding.clBottom;
            Intrinsics.checkNotNullExpressionValue(constraintLayout4, "clBottom");
            clBottom = constraintLayout4;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            // The sections are set through the setters here too, so the throwing getters pass once
            // this branch has run.
            ConstraintLayout constraintLayout5 = binding.clExplain;
            Intrinsics.checkNotNullExpressionValue(constraintLayout5, "clExplain");
            setExplainLayout(constraintLayout5);
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            View view = binding.explainMore;
            Intrinsics.checkNotNullExpressionValue(view, "explainMore");
            clExplainMore = view;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout6 = binding.clListen;
            Intrinsics.checkNotNullExpressionValue(constraintLayout6, "clListen");
            setListenLayout(constraintLayout6);
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            View view2 = binding.listenMore;
            Intrinsics.checkNotNullExpressionValue(view2, "listenMore");
            clListenMore = view2;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout7 = binding.clRecord;
            Intrinsics.checkNotNullExpressionValue(constraintLayout7, "clRecord");
            setRecordLayout(constraintLayout7);
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            View view3 = binding.recordMore;
            Intrinsics.checkNotNullExpressionValue(view3, "recordMore");
            clRecordMore = view3;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ConstraintLayout constraintLayout8 = binding.clPractice;
            Intrinsics.checkNotNullExpressionValue(constraintLayout8, "clPractice");
            setPracticeLayout(constraintLayout8);
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            TextView textView5 = binding.tvDes;
            Intrinsics.checkNotNullExpressionValue(textView5, "tvDes");
            tvDes = textView5;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            // The same nested animLayout as in the pad branch supplies the finish overlay views.
            ConstraintLayout root = binding.animLayout.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            clFinish = root;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            LottieFixView lottieFixView = binding.animLayout.lavAnim;
            Intrinsics.checkNotNullExpressionValue(lottieFixView, "lavAnim");
            animFinish = lottieFixView;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            ImageView imageView2 = binding.animLayout.ivCloseAnim;
            Intrinsics.checkNotNullExpressionValue(imageView2, "ivCloseAnim");
            ivFinishClose = imageView2;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
                binding = null;
            }
            TextView textView6 = binding.animLayout.tvNameDesc;
            Intrinsics.checkNotNullExpressionValue(textView6, "tvNameDesc");
            tvNameDesc = textView6;
            if (extendReadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExtendReadingBinding");
            }
            // Returns getRoot of the phone binding, checked non-null, as the content view.
            ConstraintLayout root2 = binding.getRoot();
            Intrinsics.checkNotNull(root2);
            return root2;
        }
    }
}
