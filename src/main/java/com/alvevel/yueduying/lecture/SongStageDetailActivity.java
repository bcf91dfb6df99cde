/*
 * Lets the user pick one of up to two singing partners for a song stage and then start recording.
 * The launch payload arrives as JSON in the extras: readIntentExtras parses it, takes the module
 * id, the lecture id and the ordered interaction ids, and asks the view model to fetch stage
 * details. LiveData observers registered in bindListeners drive the screen. Details fill the two
 * partner slots, loading state and progress drive the download overlay, and a non-empty map of
 * downloaded files opens the record screen and closes this one. Starting needs record permission
 * and then downloads the selected partner's files.
 */
package com.alvevel.yueduying.lecture;

import android.os.BaseBundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import app.binding.SongStageDetailBinding;
import app.binding.SongStageDetailPadBinding;
import app.permission.PermissionHelper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import com.alvevel.base.base.BaseScreenKeepOnActivity;
import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.yueduying.lecture.model.ContentConf;
import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.alvevel.yueduying.lecture.model.SongStageFile;
import com.alvevel.yueduying.lecture.model.SongStageImage;
import com.alvevel.yueduying.lecture.model.SongStageUserRole;
import com.alvevel.yueduying.lecture.viewmodel.SongStageDetailViewModel;
import com.alvevel.yueduying.lecture.widget.SongPKSourceDownloading;
import com.google.gson.Gson;

import imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class SongStageDetailActivity extends BaseScreenKeepOnActivity {
    public static final Companion Companion = new Companion(null);

    private SongStageDetailBinding viewBinding;
    private SongStageDetailPadBinding padViewBinding;
    private BaseBackTitle2View backTitle;
    private TextView tvSelectTip;
    private LinearLayout llPartnerContainer;
    private View clManPartner;
    private View clWomanPartner;
    private View vManSelected;
    private View vWomanSelected;
    private ImageView ivManAvatar;
    private ImageView ivWomanAvatar;
    private TextView tvStartSing;
    private View clSourceDownloadContainer;
    private ImageView ivRotateSourceDownloadBg;
    private SongPKSourceDownloading rotateSourceDownload;
    private TextView tvRotateSourceDownloadPb;
    private TextView tvRotateSourceDownloadTips;

    /**
     * One Gson instance parses both the launch payload and the content configuration string nested
     * inside it.
     */
    private final Gson gson = new Gson();
    /**
     * Parsed launch payload. It is null when the extra is missing, blank or not valid JSON.
     */
    private PhonicsLectureFunctionInfo lectureInfo;
    /**
     * manDetail and womanDetail hold the first and second entries chosen by bindDetails.
     * selectedDetail is whichever of them was last tapped, or null when nothing is selected or the
     * selection is no longer shown.
     */
    private SongStageDetail manDetail;
    private SongStageDetail womanDetail;
    private SongStageDetail selectedDetail;
    private ContentConf contentConf;
    /**
     * Ordered ids that decide which fetched details are shown and in which order. When this list
     * is empty, bindDetails uses the map's own values instead.
     */
    private List videoInteractionIds = CollectionsKt.emptyList();
    /**
     * Resolved on the first getViewModel call. The store, factory and extras getters are read at
     * that point, not in the constructor.
     */
    private final Lazy viewModelLazy;
    /**
     * Both ids stay 0 when the payload lacks them. updateSelection copies them onto the selected
     * detail.
     */
    private long moduleId;
    private long lectureId;

    public SongStageDetailActivity() {
        // View model scoped to this activity's store, default factory and creation extras
        SongStageDetailActivity$DefaultFactoryGetter factoryProducer = new SongStageDetailActivity$DefaultFactoryGetter(this);
        viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SongStageDetailViewModel.class),
                new SongStageDetailActivity$StoreGetter(this), factoryProducer,
                new SongStageDetailActivity$CreationExtrasGetter(null, this));
    }

    /**
     * Only the binding that matches the device type is inflated; the other binding field stays
     * null. bindViews relies on this split.
     */
    @Override
    protected View createContentView() {
        View root;
        // Pad and phone layouts must expose views with the same ids, because bindViews copies them
        // into the same fields.
        if (isPad()) {
            SongStageDetailPadBinding pad = SongStageDetailPadBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(pad, "inflate(...)");
            padViewBinding = pad;
            root = pad != null ? pad.getRoot() : null;
        } else {
            SongStageDetailBinding nor = SongStageDetailBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(nor, "inflate(...)");
            viewBinding = nor;
            root = nor != null ? nor.getRoot() : null;
        }
        // Throws if the chosen branch produced no root view.
        Intrinsics.checkNotNull(root);
        return root;
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // Each branch reads the binding created in createContentView, so this must run after it.
        // The other device type's binding is null, and reading it throws an uninitialized-property
        // exception.
        if (isPad()) {
            SongStageDetailPadBinding padBinding = padViewBinding;
            if (padBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
                padBinding = null;
            }

            // Each view is checked by name before it is stored, so a layout that lacks one of
            // these views fails here, not later when a handler uses the field.
            BaseBackTitle2View vBackTitle = padBinding.backTitle;
            Intrinsics.checkNotNullExpressionValue(vBackTitle, "backTitle");
            this.backTitle = vBackTitle;

            TextView vTvSelectTip = padBinding.tvSelectTip;
            Intrinsics.checkNotNullExpressionValue(vTvSelectTip,"tvSelectTip");
            this.tvSelectTip = vTvSelectTip;

            LinearLayout vLlPartnerContainer = padBinding.llPartnerContainer;
            Intrinsics.checkNotNullExpressionValue(vLlPartnerContainer, "llPartnerContainer");
            this.llPartnerContainer = vLlPartnerContainer;

            ConstraintLayout cManPartner = padBinding.clManPartner;
            Intrinsics.checkNotNullExpressionValue(cManPartner, "clManPartner");
            this.clManPartner = cManPartner;

            ConstraintLayout cWomanPartner = padBinding.clWomanPartner;
            Intrinsics.checkNotNullExpressionValue(cWomanPartner, "clWomanPartner");
            this.clWomanPartner = cWomanPartner;

            FrameLayout fManSelected = padBinding.vManSelected;
            Intrinsics.checkNotNullExpressionValue(fManSelected, "vManSelected");
            this.vManSelected = fManSelected;

            FrameLayout fWomanSelected = padBinding.vWomanSelected;
            Intrinsics.checkNotNullExpressionValue(fWomanSelected, "vWomanSelected");
            this.vWomanSelected = fWomanSelected;

            CornerImageView iManAvatar = padBinding.ivManAvatar;
            Intrinsics.checkNotNullExpressionValue(iManAvatar, "ivManAvatar");
            this.ivManAvatar = iManAvatar;

            CornerImageView iWomanAvatar = padBinding.ivWomanAvatar;
            Intrinsics.checkNotNullExpressionValue(iWomanAvatar, "ivWomanAvatar");
            this.ivWomanAvatar = iWomanAvatar;

            TextView tStartSing = padBinding.tvStartSing;
            Intrinsics.checkNotNullExpressionValue(tStartSing, "tvStartSing");
            this.tvStartSing = tStartSing;

            // The pad layout nests the download overlay under "iLoading"; the phone layout nests it
            // under "loadingView".
            ConstraintLayout cSourceDownloadContainer = padBinding.iLoading.root;
            Intrinsics.checkNotNullExpressionValue(cSourceDownloadContainer, "clSourceDownloadContainer");
            this.clSourceDownloadContainer = cSourceDownloadContainer;

            AppCompatImageView iRotateSourceDownloadBg = padBinding.iLoading.ivRotateSourceDownloadBg;
            Intrinsics.checkNotNullExpressionValue(iRotateSourceDownloadBg, "ivRotateSourceDownloadBg");
            this.ivRotateSourceDownloadBg = iRotateSourceDownloadBg;

            SongPKSourceDownloading sRotateSourceDownload = padBinding.iLoading.rotateSourceDownload;
            Intrinsics.checkNotNullExpressionValue(sRotateSourceDownload, "rotateSourceDownload");
            this.rotateSourceDownload = sRotateSourceDownload;

            AppCompatTextView tRotateSourceDownloadPb = padBinding.iLoading.tvRotateSourceDownloadPb;
            Intrinsics.checkNotNullExpressionValue(tRotateSourceDownloadPb, "tvRotateSourceDownloadPb");
            this.tvRotateSourceDownloadPb = tRotateSourceDownloadPb;

            AppCompatTextView tRotateSourceDownloadTips = padBinding.iLoading.tvRotateSourceDownloadTips;
            Intrinsics.checkNotNullExpressionValue(tRotateSourceDownloadTips, "tvRotateSourceDownloadTips");
            this.tvRotateSourceDownloadTips = tRotateSourceDownloadTips;
        } else {
            // Mirrors the pad branch view by view. Here the download overlay comes from the
            // included loadingView, whose root field is clRoot rather than root.
            SongStageDetailBinding binding = viewBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                binding = null;
            }

            BaseBackTitle2View vBackTitle = binding.backTitle;
            Intrinsics.checkNotNullExpressionValue(vBackTitle, "backTitle");
            this.backTitle = vBackTitle;

            TextView vTvSelectTip = binding.tvSelectTip;
            Intrinsics.checkNotNullExpressionValue(vTvSelectTip,"tvSelectTip");
            this.tvSelectTip = vTvSelectTip;

            LinearLayout vLlPartnerContainer = binding.llPartnerContainer;
            Intrinsics.checkNotNullExpressionValue(vLlPartnerContainer, "llPartnerContainer");
            this.llPartnerContainer = vLlPartnerContainer;

            ConstraintLayout cManPartner = binding.clManPartner;
            Intrinsics.checkNotNullExpressionValue(cManPartner, "clManPartner");
            this.clManPartner = cManPartner;

            ConstraintLayout cWomanPartner = binding.clWomanPartner;
            Intrinsics.checkNotNullExpressionValue(cWomanPartner, "clWomanPartner");
            this.clWomanPartner = cWomanPartner;

            FrameLayout fManSelected = binding.vManSelected;
            Intrinsics.checkNotNullExpressionValue(fManSelected, "vManSelected");
            this.vManSelected = fManSelected;

            FrameLayout fWomanSelected = binding.vWomanSelected;
            Intrinsics.checkNotNullExpressionValue(fWomanSelected, "vWomanSelected");
            this.vWomanSelected = fWomanSelected;

            CornerImageView iManAvatar = binding.ivManAvatar;
            Intrinsics.checkNotNullExpressionValue(iManAvatar, "ivManAvatar");
            this.ivManAvatar = iManAvatar;

            CornerImageView iWomanAvatar = binding.ivWomanAvatar;
            Intrinsics.checkNotNullExpressionValue(iWomanAvatar, "ivWomanAvatar");
            this.ivWomanAvatar = iWomanAvatar;

            TextView tStartSing = binding.tvStartSing;
            Intrinsics.checkNotNullExpressionValue(tStartSing, "tvStartSing");
            this.tvStartSing = tStartSing;

            ConstraintLayout cSourceDownloadContainer = binding.loadingView.clRoot;
            Intrinsics.checkNotNullExpressionValue(cSourceDownloadContainer, "clSourceDownloadContainer");
            this.clSourceDownloadContainer = cSourceDownloadContainer;

            AppCompatImageView iRotateSourceDownloadBg = binding.loadingView.ivRotateSourceDownloadBg;
            Intrinsics.checkNotNullExpressionValue(iRotateSourceDownloadBg, "ivRotateSourceDownloadBg");
            this.ivRotateSourceDownloadBg = iRotateSourceDownloadBg;

            SongPKSourceDownloading sRotateSourceDownload = binding.loadingView.rotateSourceDownload;
            Intrinsics.checkNotNullExpressionValue(sRotateSourceDownload, "rotateSourceDownload");
            this.rotateSourceDownload = sRotateSourceDownload;

            AppCompatTextView tRotateSourceDownloadPb = binding.loadingView.tvRotateSourceDownloadPb;
            Intrinsics.checkNotNullExpressionValue(tRotateSourceDownloadPb, "tvRotateSourceDownloadPb");
            this.tvRotateSourceDownloadPb = tRotateSourceDownloadPb;

            AppCompatTextView tRotateSourceDownloadTips = binding.loadingView.tvRotateSourceDownloadTips;
            Intrinsics.checkNotNullExpressionValue(tRotateSourceDownloadTips, "tvRotateSourceDownloadTips");
            this.tvRotateSourceDownloadTips = tRotateSourceDownloadTips;
        }
    }

    @Override
    protected boolean readIntentExtras() {

        // getExtraBundle may return null. In that case no ids are read, moduleId and lectureId
        // stay 0, and the fetch below runs with an empty id list.
        BaseBundle bundle = getExtraBundle();
        if (bundle != null) {
            String data = bundle.getString("activity_extra_params_key");
            // finish() only schedules closing, so the steps below still run with this blank or
            // missing payload, and lectureInfo ends up null.
            if (data == null || StringsKt.isBlank(data)) {
                finish();
            }

            Object obj;

            // Any parse failure, malformed JSON included, is caught and treated as having no
            // payload.
            try {
                obj = gson.fromJson(data, PhonicsLectureFunctionInfo.class);
            } catch (Throwable e) {
                obj = null;
            }

            lectureInfo = (PhonicsLectureFunctionInfo) obj;
            // Falls back to 0 when the payload or its module is missing.
            moduleId = lectureInfo != null && lectureInfo.getModule() != null
                    ? lectureInfo.getModule().getId()
                    : 0;

            // The content configuration is a JSON string nested inside the module's conf, so it
            // needs a second parse. A null string gives a null ContentConf.
            data = lectureInfo != null && lectureInfo.getModule() != null
                    && lectureInfo.getModule().getConf() != null
                    ? lectureInfo.getModule().getConf().getContentConf()
                    : null;
            contentConf = gson.fromJson(data, ContentConf.class);

            // The boxed lecture id is checked for null and unboxed only when present. Otherwise it
            // falls back to 0.
            lectureId = lectureInfo != null && lectureInfo.getModule() != null
                    && lectureInfo.getModule().getLectureId() != null
                    ? lectureInfo.getModule().getLectureId()
                    : 0;
        }

        // Runs whether or not a bundle was present. The view model is therefore always asked to
        // fetch, with an empty list when no ids were configured.
        videoInteractionIds = contentConf != null
                && contentConf.getVideoInteractionIds() != null
                ? contentConf.getVideoInteractionIds()
                : CollectionsKt.emptyList();

        // The fetched details are not returned here. They arrive through the getStageDetails
        // LiveData that bindListeners observes.
        getViewModel().fetchDetails(videoInteractionIds);

        return super.readIntentExtras();
    }
    @Override
    protected void initViews() {
        super.initViews();

        // Needs bindViews to have set backTitle, otherwise it throws. getViewModel also resolves
        // the lazy view model if nothing has done so yet.
        BaseBackTitle2View backTitle = null;
        if (this.backTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backTitle");
        } else {
            backTitle = this.backTitle;
        }
        backTitle.setTitle(this.getViewModel().getPickPartnerTitle());
        backTitle.setTitleColor(getColor(com.obvalia.fishpay.R.color.white));
    }
    @Override
    protected void bindListeners() {
        super.bindListeners();

        // The lambdas below capture this activity and pass it to static handlers.
        final SongStageDetailActivity activity = this;

        View manView = null;
        if (clManPartner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clManPartner");
        } else {
            manView = clManPartner;
        }

        manView.setOnClickListener(view -> SongStageDetailActivity.onManPartnerClick(activity, view));

        View womanView = null;
        if (clWomanPartner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clWomanPartner");
        } else {
            womanView = clWomanPartner;
        }

        womanView.setOnClickListener(view -> SongStageDetailActivity.onWomanPartnerClick(activity, view));

        View startView = null;
        if (tvStartSing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStartSing");
        } else {
            startView = tvStartSing;
        }

        startView.setOnClickListener(view -> SongStageDetailActivity.onStartSingClick(activity, view));

        // One variable is reused for four streams. Details fill the partner slots, loading state
        // toggles the overlay, progress sets the percentage text, and downloaded files open the
        // record screen. Each observer is bound to this activity's lifecycle.
        LiveData vmData = this.getViewModel().getStageDetails();

        vmData.observe(this, new SongStageDetailActivity$FunctionObserver(value -> bindDetails(activity, (Map) value)));

        vmData = this.getViewModel().getLoadingState();

        vmData.observe(this, new SongStageDetailActivity$FunctionObserver(value -> updateDownloadVisibility(activity, (Boolean)value)));

        vmData = this.getViewModel().getProgress();

        vmData.observe(this, new SongStageDetailActivity$FunctionObserver(value -> updateDownloadProgress(activity, (Integer)value)));

        vmData = this.getViewModel().getDownloadedFiles();

        vmData.observe(this, new SongStageDetailActivity$FunctionObserver(value -> openRecordPage(activity, (Map) value)));
    }

    private final SongStageDetailViewModel getViewModel() {
        return (SongStageDetailViewModel) viewModelLazy.getValue();
    }

    /**
     * selectMan has three states: TRUE marks the man slot, FALSE marks the woman slot, and null
     * clears both marks and disables start. The selected detail first receives this screen's
     * lecture and module ids, so the detail later passed to startDownload and to the record screen
     * carries them.
     */
    private final void updateSelection(Boolean selectMan) {

        if (this.selectedDetail != null && this.selectedDetail != null) {
            this.selectedDetail.setLectureId(this.lectureId);
        }

        if (this.selectedDetail != null && this.selectedDetail != null) {
            this.selectedDetail.setModuleId(this.moduleId);
        }

        View manSelected = null;
        if (this.vManSelected == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vManSelected");
        } else {
            manSelected = this.vManSelected;
        }

        // Example: updateSelection(Boolean.FALSE) hides the man mark, shows the woman mark and
        // enables the start button.
        manSelected.setVisibility(Intrinsics.areEqual(selectMan, Boolean.TRUE) ? View.VISIBLE : View.GONE);

        View womanSelected = null;
        if (this.vWomanSelected == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vWomanSelected");
        } else {
            womanSelected = this.vWomanSelected;
        }

        womanSelected.setVisibility(Intrinsics.areEqual(selectMan, Boolean.FALSE) ? View.VISIBLE : View.GONE);
        // The start button is enabled exactly when a slot is selected.
        this.updateStartButton(selectMan != null);
    }
    /**
     * A slot is hidden when its detail is null. If the current selection matches neither new
     * detail, it is dropped and start is disabled. An example is a refresh that returned fewer
     * entries.
     */
    private final void updatePartnerVisibility() {

        View manPartner = null;
        if (this.clManPartner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clManPartner");
        } else {
            manPartner = this.clManPartner;
        }

        manPartner.setVisibility(this.manDetail == null ? View.GONE : View.VISIBLE);

        View womanPartner = null;
        if (this.clWomanPartner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clWomanPartner");
        } else {
            womanPartner = this.clWomanPartner;
        }

        womanPartner.setVisibility(this.womanDetail == null ? View.GONE : View.VISIBLE);

        if (this.selectedDetail != null) {
            final Collection partnerCollection = CollectionsKt.listOf(this.manDetail, this.womanDetail);
            // Matching uses equals, so a new detail equal to the old selection keeps it selected,
            // even if it is a different instance.
            if (!partnerCollection.contains(this.selectedDetail)) {
                this.selectedDetail = null;
                updateSelection(null);
            }
        }
    }
    /**
     * Disabled means not enabled, not clickable and drawn at 0.7 alpha. Enabled restores full
     * opacity.
     */
    private final void updateStartButton(boolean isEnable) {

        if (this.tvStartSing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStartSing");
        }
        tvStartSing.setEnabled(isEnable);
        tvStartSing.setClickable(isEnable);

        if (this.tvStartSing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStartSing");
        }
        tvStartSing.setAlpha(isEnable ? 1F : 0.7F);
    }

    /**
     * Tapping a slot whose detail is null selects nothing. updateSelection then receives null and
     * clears both marks.
     */
    private static void onManPartnerClick(final SongStageDetailActivity activity, final View it) {
        activity.selectedDetail = activity.manDetail;
        activity.updateSelection(activity.selectedDetail != null ? Boolean.TRUE : null);
    }

    private static void onWomanPartnerClick(final SongStageDetailActivity activity, final View it) {
        activity.selectedDetail = activity.womanDetail;
        activity.updateSelection(activity.selectedDetail != null ? Boolean.FALSE : null);
    }

    private static void onStartSingClick(final SongStageDetailActivity activity, final View it) {
        activity.startSing();
    }

    /**
     * Record permission is requested on every tap of start. The result is passed to
     * onPermissionResult.
     */
    private final void startSing() {
        final SongStageDetailActivity activity = this;
        PermissionHelper.getInstance().requestRecordPermission(this, granted -> {
            SongStageDetailActivity.onPermissionResult(activity, granted);
        });
    }

    /**
     * Only a grant starts downloading the selected detail. A denial changes nothing on screen.
     */
    private static void onPermissionResult(final SongStageDetailActivity activity, final boolean granted) {
        if (granted) {
            activity.getViewModel().startDownload(activity.selectedDetail);
        }
    }

    /**
     * With configured ids, the slots follow the id order and skip ids missing from the map.
     * Without ids, the map's own iteration order is used. Example: ids [7, 3, 9] with only 3 and 9
     * fetched give man = detail 3 and woman = detail 9. The method returns Unit to satisfy the
     * observer's function type.
     */
    private static Unit bindDetails(final SongStageDetailActivity activity, final Map map) {
        List select = null;
        if (!activity.videoInteractionIds.isEmpty()) {
            final Iterable ids = (Iterable) activity.videoInteractionIds;
            final Collection details = new ArrayList();
            for (final Object element : ids) {
                // Each id is read as a Number and looked up as a boxed Long, so the map's keys
                // must be Long values to match.
                final long id = ((Number)element).longValue();
                final SongStageDetail songStageDetail = map != null ? (SongStageDetail) map.get(id) : null;

                if (songStageDetail != null) {
                    details.add(songStageDetail);
                }
            }

            select = (List) details;
        } else {
            // A null map yields an empty list, which leaves both slots null.
            select = map != null ? CollectionsKt.toList(map.values()) : null;
            if (select == null) {
                select = CollectionsKt.emptyList();
            }
        }

        // getOrNull returns null past the end of the list, so fewer than two details leave the
        // remaining slots empty. Entries after the second are never shown.
        activity.manDetail = (SongStageDetail) CollectionsKt.getOrNull(select, 0);
        activity.womanDetail = (SongStageDetail) CollectionsKt.getOrNull(select, 1);

        // loadAvatar skips null details. A slot that has become empty keeps its previous image,
        // but this call hides it.
        activity.updatePartnerVisibility();

        final SongStageDetail manDetail = activity.manDetail;

        ImageView iManAvatar = null;
        if (activity.ivManAvatar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivManAvatar");
        } else {
            iManAvatar = activity.ivManAvatar;
        }

        activity.loadAvatar(manDetail, iManAvatar);

        final SongStageDetail womanDetail = activity.womanDetail;

        ImageView iWomanAvatar = null;
        if (activity.ivWomanAvatar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivWomanAvatar");
        } else {
            iWomanAvatar = activity.ivWomanAvatar;
        }

        activity.loadAvatar(womanDetail, iWomanAvatar);

        return Unit.INSTANCE;
    }

    /**
     * Only an explicit TRUE shows the overlay. FALSE or null hides it.
     */
    private static Unit updateDownloadVisibility(final SongStageDetailActivity activity, final Boolean visible) {
        View clDownloadContainer = null;
        if (activity.clSourceDownloadContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clSourceDownloadContainer");
        } else {
            clDownloadContainer = activity.clSourceDownloadContainer;
        }

        clDownloadContainer.setVisibility(Intrinsics.areEqual(visible, Boolean.TRUE) ? View.VISIBLE : View.GONE);

        return Unit.INSTANCE;
    }
    private static Unit updateDownloadProgress(final SongStageDetailActivity activity, final Integer progress) {
        TextView tvRotateSourceDownloadPb = null;
        if (activity.tvRotateSourceDownloadPb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRotateSourceDownloadPb");
        } else {
            tvRotateSourceDownloadPb = activity.tvRotateSourceDownloadPb;
        }

        // A null progress is shown as 0%. The value is printed as given, so 42 becomes "42%", with
        // no range check.
        final int intValue = progress != null ? progress : 0;

        tvRotateSourceDownloadPb.setText(intValue + "%");

        return Unit.INSTANCE;
    }

    /**
     * A null or empty map is ignored, so an initial or cleared value does not navigate. Otherwise
     * the view model's details are cleared, the record screen receives the files and the selected
     * detail, and this screen closes.
     */
    private static Unit openRecordPage(final SongStageDetailActivity activity, final Map map) {

        if (map != null && !map.isEmpty()) {
            activity.getViewModel().clearDetails();
            final SongPKRecordActivity.Companion companion = SongPKRecordActivity.companion;
            final SongStageDetailActivity context = activity;
            final Map files = map;
            final SongStageDetail detail = activity.selectedDetail;

            companion.start(context, files, detail);
            activity.finish();
        }
        return Unit.INSTANCE;
    }
    /**
     * Follows detail, then user role, then file, then image. Any null link or an empty URL skips
     * loading and leaves the target unchanged.
     */
    private final void loadAvatar(final SongStageDetail detail, final ImageView target) {
        String url;
        url = null;

        final SongStageUserRole stageUserRole = detail != null ? detail.getUserRole() : null;
        final SongStageFile stageFile = stageUserRole != null ? stageUserRole.getFile() : null;
        final SongStageImage image = stageFile != null ? stageFile.getImage() : null;

        url = image != null ? image.getUrl() : null;

        if (url != null) {
            if (url.length() != 0) {
                GlideImageLoader.loadImageSimple(this, url, target);
            }
        }
    }

    /**
     * Cancels downloads while the view model is still reachable, before the base teardown runs. A
     * configuration change keeps them, as the view model outlives it.
     */
    @Override
    protected void onDestroy() {
        if (!this.isChangingConfigurations()) {
            this.getViewModel().cancelDownloads();
        }
        super.onDestroy();
    }

    /**
     * Has no members. The public constructor takes an unused marker and delegates to the private
     * no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }
    }
}
