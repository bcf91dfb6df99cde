/*
 * Drives a playback screen that inflates either a tablet or a phone layout, hangs a player
 * controller on one pane and a tabbed list controller on the other, and forwards bus events to
 * them or to a lazily built view model. createContentView stores exactly one binding. bindViews
 * reads five views from that same binding and builds both controllers. bindListeners then attaches
 * clicks to views that bindViews set, so the three must run in that order. Leaving by the back
 * button or by onDestroy goes through releaseResources, which stops the shared player and ends bus
 * delivery.
 */
package com.alvevel.yueduying.mrd;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.alvevel.base.base.BaseScreenKeepOnActivity;
import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import com.alvevel.yueduying.mrd.viewmodel.MrdPlaybackViewModel;
import com.google.android.material.tabs.TabLayout;

import app.http.AuthFailType;

import events.ItemCountEvent;
import events.MrdSwitchPageEvent;
import events.PlaybackStateEvent;
import events.PlaybackStopEvent;
import events.PlayerResetEvent;

import app.binding.ActivityMrdV2PadBinding;
import app.binding.MrdV2Binding;

import app.playlist.MrdPlayController;
import app.playlist.PlayTabsController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util3.OfflineEvent;

import app.update.SwitchState;

import app.analytics.Analytics;
import app.analytics.JsonBundle;

import app.account.AccountImpl;

import mrd.player.MrdMediaPlayer;

import ui.ext.ViewExtKt;

import wb.MediaServiceLauncher;

import session.SessionPauseEvent;

/**
 * Screen with a player pane (left root, MrdPlayController) and a tabbed list pane (right root,
 * PlayTabsController). It listens on the default EventBus from readIntentExtras until releaseResources,
 * and every handler runs on the main thread.
 */
public final class MrdActivity extends BaseScreenKeepOnActivity {
    /**
     * Both panes are set in bindViews from whichever binding was inflated: leftRoot becomes the
     * player controller's container and rightRoot the tab controller's.
     */
    private ConstraintLayout rightRoot;
    private ConstraintLayout leftRoot;

    /**
     * Tapping this view closes the player's open menus. It is the pad binding's root or the phone
     * binding's contentRoot.
     */
    private View rootView;

    private View tabLayout;
    private ImageView backView;

    /**
     * Every event handler and releaseResources dereference these. Any of them running before
     * bindViews has assigned them throws UninitializedPropertyAccessException.
     */
    private MrdPlayController playCtr;
    private PlayTabsController playListCtr;
    /**
     * Only one of the two bindings is ever assigned, picked by isPad in createContentView.
     * bindViews must take the same branch or it throws on the unset one.
     */
    private MrdV2Binding passiveListeningBinding;
    private ActivityMrdV2PadBinding passiveListeningPadBinding;
    /**
     * The view model is scoped to this activity's store, with the default factory and default
     * extras. It is constructed on the first getValue call and the same instance is returned
     * afterwards.
     */
    private final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MrdPlaybackViewModel.class), new MrdActivity$StoreProvider(this), new MrdActivity$FactoryProvider(this), new MrdActivity$ExtrasProvider(null, this));

    /**
     * Releases before finishing, so playback and event delivery stop at the tap instead of waiting
     * for onDestroy.
     */
    private static final Unit handleBackClick(MrdActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.releaseResources();
        this$0.finish();
        return Unit.INSTANCE;
    }

    /**
     * A tap anywhere on the content root only closes the player's menus. It does not pause or
     * change playback.
     */
    private static final Unit handleRootClick(MrdActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        MrdPlayController mrdPlayController = this$0.playCtr;
        if (mrdPlayController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playCtr");
            mrdPlayController = null;
        }
        mrdPlayController.hideAllMenus();
        return Unit.INSTANCE;
    }

    /**
     * Undoes readIntentExtras and stops the shared player. On the back-button path it runs twice, first
     * from the click handler and then from onDestroy, so each step must stay harmless to repeat.
     * MrdMediaPlayer is a single shared instance, so these resets reach every other user of it.
     */
    private final void releaseResources() {
        MrdPlayController mrdPlayController = this.playCtr;
        if (mrdPlayController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playCtr");
            mrdPlayController = null;
        }
        mrdPlayController.release();
        // 128 is the window flag that keeps the screen on, set up for this screen through its
        // keep-on base class. Clearing it lets the display sleep again once the screen is
        // released.
        getWindow().clearFlags(128);
        EventBus.getDefault().unregister(this);
        MrdMediaPlayer.Companion companion = MrdMediaPlayer.Companion;
        // Both calls go to the shared instance returned by getInstance: reset runs first, then
        // resetPlayState.
        companion.getInstance().reset();
        companion.getInstance().resetPlayState();
        // Pairs with setChecking(true) in readIntentExtras; without this the flag stays set after the
        // screen closes.
        SwitchState.INSTANCE.setChecking(false);
    }

    /**
     * The first call creates the view model through the providers given to ViewModelLazy. Later
     * calls return the cached instance.
     */
    private final MrdPlaybackViewModel getViewModel() {
        return (MrdPlaybackViewModel) this.viewModel.getValue();
    }

    // Tablets get the pad layout; both layouts expose the same views.
    @Override
    protected View createContentView() {
        if (isPad()) {
            ActivityMrdV2PadBinding inflate = ActivityMrdV2PadBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            // Stored so bindViews can read its child views. The phone binding field stays unset on
            // this path.
            this.passiveListeningPadBinding = inflate;
            ActivityMrdV2PadBinding activityMrdV2PadBinding = this.passiveListeningPadBinding;
            if (activityMrdV2PadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningPadBinding");
                activityMrdV2PadBinding = null;
            }
            ConstraintLayout root = activityMrdV2PadBinding.getRoot();
            Intrinsics.checkNotNull(root);
            return root;
        }
        MrdV2Binding inflate2 = MrdV2Binding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
        // Stored for bindViews. The pad binding field stays unset on this path.
        this.passiveListeningBinding = inflate2;
        MrdV2Binding mrdV2Binding = this.passiveListeningBinding;
        if (mrdV2Binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passiveListeningBinding");
            mrdV2Binding = null;
        }
        ConstraintLayout root2 = mrdV2Binding.getRoot();
        Intrinsics.checkNotNull(root2);
        return root2;
    }

    @Override
    protected boolean readIntentExtras() {
        // Both steps run before the base method, so the flag and bus registration are in place
        // whatever it returns. releaseResources undoes both.
        SwitchState.INSTANCE.setChecking(true);
        // EventBus throws if this same object is registered again without an unregister in
        // between, so this must not run twice for one instance.
        EventBus.getDefault().register(this);
        return super.readIntentExtras();
    }

    @Override
    protected void bindViews() {
        // The two layouts name some views differently: the phone binding exposes tabLayout and
        // contentRoot where the pad binding exposes tab and root. The fields end up holding the
        // same roles either way.
        if (isPad()) {
            ActivityMrdV2PadBinding activityMrdV2PadBinding = this.passiveListeningPadBinding;
            if (activityMrdV2PadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningPadBinding");
                activityMrdV2PadBinding = null;
            }
            ConstraintLayout rightRoot = activityMrdV2PadBinding.rightRoot;
            Intrinsics.checkNotNullExpressionValue(rightRoot, "rightRoot");
            this.rightRoot = rightRoot;
            ActivityMrdV2PadBinding activityMrdV2PadBinding2 = this.passiveListeningPadBinding;
            if (activityMrdV2PadBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningPadBinding");
                activityMrdV2PadBinding2 = null;
            }
            ConstraintLayout leftRoot = activityMrdV2PadBinding2.leftRoot;
            Intrinsics.checkNotNullExpressionValue(leftRoot, "leftRoot");
            this.leftRoot = leftRoot;
            ActivityMrdV2PadBinding activityMrdV2PadBinding3 = this.passiveListeningPadBinding;
            if (activityMrdV2PadBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningPadBinding");
                activityMrdV2PadBinding3 = null;
            }
            AppCompatImageView ivBack = activityMrdV2PadBinding3.ivBack;
            Intrinsics.checkNotNullExpressionValue(ivBack, "ivBack");
            this.backView = ivBack;
            ActivityMrdV2PadBinding activityMrdV2PadBinding4 = this.passiveListeningPadBinding;
            if (activityMrdV2PadBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningPadBinding");
                activityMrdV2PadBinding4 = null;
            }
            TabLayout tab = activityMrdV2PadBinding4.tab;
            Intrinsics.checkNotNullExpressionValue(tab, "tab");
            this.tabLayout = tab;
            ActivityMrdV2PadBinding activityMrdV2PadBinding5 = this.passiveListeningPadBinding;
            if (activityMrdV2PadBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningPadBinding");
                activityMrdV2PadBinding5 = null;
            }
            ConstraintLayout root = activityMrdV2PadBinding5.root;
            Intrinsics.checkNotNullExpressionValue(root, "rootView");
            this.rootView = root;
        } else {
            MrdV2Binding mrdV2Binding = this.passiveListeningBinding;
            if (mrdV2Binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningBinding");
                mrdV2Binding = null;
            }
            ConstraintLayout rightRoot2 = mrdV2Binding.rightRoot;
            Intrinsics.checkNotNullExpressionValue(rightRoot2, "rightRoot");
            this.rightRoot = rightRoot2;
            MrdV2Binding mrdV2Binding2 = this.passiveListeningBinding;
            if (mrdV2Binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningBinding");
                mrdV2Binding2 = null;
            }
            ConstraintLayout leftRoot2 = mrdV2Binding2.leftRoot;
            Intrinsics.checkNotNullExpressionValue(leftRoot2, "leftRoot");
            this.leftRoot = leftRoot2;
            MrdV2Binding mrdV2Binding3 = this.passiveListeningBinding;
            if (mrdV2Binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningBinding");
                mrdV2Binding3 = null;
            }
            AppCompatImageView ivBack2 = mrdV2Binding3.ivBack;
            Intrinsics.checkNotNullExpressionValue(ivBack2, "ivBack");
            this.backView = ivBack2;
            MrdV2Binding mrdV2Binding4 = this.passiveListeningBinding;
            if (mrdV2Binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningBinding");
                mrdV2Binding4 = null;
            }
            TabLayout tab2 = mrdV2Binding4.tabLayout;
            Intrinsics.checkNotNullExpressionValue(tab2, "tab");
            this.tabLayout = tab2;
            MrdV2Binding mrdV2Binding5 = this.passiveListeningBinding;
            if (mrdV2Binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passiveListeningBinding");
                mrdV2Binding5 = null;
            }
            ConstraintLayout root2 = mrdV2Binding5.contentRoot;
            Intrinsics.checkNotNullExpressionValue(root2, "rootView");
            this.rootView = root2;
        }
        ConstraintLayout constraintLayout = this.leftRoot;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftRoot");
            constraintLayout = null;
        }
        // The controllers are built only after both panes are assigned. Each receives this
        // activity and its pane as the container it works in.
        this.playCtr = new MrdPlayController(this, constraintLayout);
        ConstraintLayout constraintLayout2 = this.rightRoot;
        if (constraintLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightRoot");
            constraintLayout2 = null;
        }
        this.playListCtr = new PlayTabsController(this, constraintLayout2);
    }

    @Override
    protected void bindListeners() {
        ImageView imageView = this.backView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backView");
            imageView = null;
        }
        // Both clicks go through setOnSafeClickListener. The handlers return Unit only to fit the
        // Kotlin function type.
        ViewExtKt.setOnSafeClickListener(imageView, clicked -> handleBackClick(this, (View) clicked));
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view = null;
        }
        ViewExtKt.setOnSafeClickListener(view, clicked -> handleRootClick(this, (View) clicked));
    }

    @Override
    protected void onDestroy() {
        // Release runs before the base teardown, so the player, window flag and bus registration
        // are cleared first.
        releaseResources();
        super.onDestroy();
    }

    /**
     * The main thread mode lets this handler touch views even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PlaybackStateEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        MrdPlayController mrdPlayController = this.playCtr;
        if (mrdPlayController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playCtr");
            mrdPlayController = null;
        }
        // Each playback state update is handed whole to the player controller to show the current
        // item.
        mrdPlayController.setCurrentItem(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation.
        MediaServiceLauncher.INSTANCE.postEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PlaybackStopEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        MrdPlayController mrdPlayController = this.playCtr;
        if (mrdPlayController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playCtr");
            mrdPlayController = null;
        }
        mrdPlayController.hideAllMenus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(MrdLectureMedia lecture) {
        Intrinsics.checkNotNullParameter(lecture, "lecture");
        MrdPlaybackViewModel viewModel = getViewModel();
        MrdPlayController mrdPlayController = this.playCtr;
        if (mrdPlayController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playCtr");
            mrdPlayController = null;
        }
        viewModel.startPlayback(lecture, mrdPlayController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(ItemCountEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        MrdPlayController mrdPlayController = this.playCtr;
        if (mrdPlayController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playCtr");
            mrdPlayController = null;
        }
        mrdPlayController.onItemCountChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(SessionPauseEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        getViewModel().onActivityPaused(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(MrdSwitchPageEvent mrdSwitchPageIndex) {
        Intrinsics.checkNotNullParameter(mrdSwitchPageIndex, "mrdSwitchPageIndex");
        PlayTabsController playTabsController = this.playListCtr;
        if (playTabsController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playListCtr");
            playTabsController = null;
        }
        playTabsController.setCurrentPage(mrdSwitchPageIndex.getPageIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PlayerResetEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        MrdPlayController mrdPlayController = this.playCtr;
        if (mrdPlayController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playCtr");
            mrdPlayController = null;
        }
        mrdPlayController.resetPlayer();
        getViewModel().clearPlayingId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(OfflineEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (AuthFailType.kEventAuthFail == event.getType()) {
            MrdPlayController mrdPlayController = this.playCtr;
            if (mrdPlayController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playCtr");
                mrdPlayController = null;
            }
            mrdPlayController.togglePlay(false);
            JsonBundle jsonBundle = new JsonBundle();
            jsonBundle.put("MrdActivity", "Token 失效 暂停");
            jsonBundle.put("uid", AccountImpl.getInstance().getUserId());
            Analytics.reportCustomEvent("MrdActivity", jsonBundle);
        }
    }
}
