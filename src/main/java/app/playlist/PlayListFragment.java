/*
 * Shows the play list of lecture media in a RecyclerView, with an empty view and a delete button
 * that follow whether the list has items. Three sources update the same adapter and views: the
 * view model's three live streams, the adapter's two change callbacks, and EventBus messages for
 * added media and playback steps. After list changes, scheduleLayoutSync waits for a layout pass
 * and posts the adapter's item count and playing index. The view fields are assigned in
 * createContentView and used by the handlers, so it has to run before initEvents.
 */
package app.playlist;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapt.BaseFragment;
import app.binding.MrdPlayListBinding;
import app.binding.MrdPlayListPadBinding;
import app.loop.DeleteConfirmDialog;

import kotlin.jvm.internal.Reflection;

import kotlin.collections.CollectionsKt;

import com.alvevel.yueduying.mrd.model.LoopMode;
import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import com.alvevel.yueduying.mrd.viewmodel.MrdLectureListViewModel;
import com.alvevel.yueduying.widget.EmptyNoDataView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import lecture.EditableLectureAdapter;

import java.util.List;
import java.util.Objects;

import event.EmptyClickEvent;
import events.ModuleSelectedEvent;
import events.PlayMediaEvent;
import events.PlaybackStateEvent;
import event.RefreshEvent;
import events.ItemCountEvent;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ext.ViewExtKt;

import org.greenrobot.eventbus.ThreadMode;

public final class PlayListFragment extends BaseFragment implements View.OnClickListener {

    /* ################### fields ################### */

    /* Data binding */
    private MrdPlayListBinding viewBinding;
    /**
     * Exactly one of the two bindings is inflated, chosen by getTablet in createContentView; both
     * layouts supply the same four views.
     */
    private MrdPlayListPadBinding viewPadBinding;

    /* List */
    private RecyclerView playListView;

    /* Delete button (disabled when list empty) */
    private View deleteButton;

    /**
     * Resolved on first getViewModel call through the provider classes built in the constructor.
     */
    private final Lazy viewModel;

    /**
     * Sizes of the play list, posted after each layout pass
     */
    private final Lazy sizeHolder;
    private RecyclerView manageListView;
    /**
     * Null until setupAdapter runs; setupAdapter replaces it with a new instance on every call, so
     * callers must not keep an old reference.
     */
    private EditableLectureAdapter adapter;

    public PlayListFragment() {
        /* one owner lazy shared by store, extras and factory producers */
        FragmentOwnerProvider ownerProducer = new FragmentOwnerProvider(this);
        // LazyThreadSafetyMode.NONE adds no locking; the first getValue calls
        // FragmentOwnerProvider, so the owner is this fragment.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerStoreProvider(ownerProducer));
        // The store, extras and factory providers all read the same owner Lazy; the extras
        // producer is null, so extras come from the owner's defaults.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(MrdLectureListViewModel.class),
                new ViewModelStoreProvider(owner),
                new CreationExtrasProvider(null, owner),
                new FactoryProvider(this, owner)
        );
        // One ItemCountEvent is reused and posted again after each layout. Subscribers receive the
        // same mutable object every time.
        sizeHolder = LazyKt.lazy(() -> new ItemCountEvent(0, 0));
    }

    private MrdLectureListViewModel getViewModel() {
        return (MrdLectureListViewModel) viewModel.getValue();
    }

    private ItemCountEvent getSizeHolder() {
        return (ItemCountEvent) sizeHolder.getValue();
    }

    /* ################### live-stream callbacks ################### */

    /**
     * Delegate: media-list stream
     */
    private static Unit onListChanged(PlayListFragment self, List<?> given0) {
        // Each emission rebuilds the adapter from the view model's list and then asks the view
        // model to restore the playing media, after the new adapter is attached.
        List<MrdLectureMedia> list                          = (List<MrdLectureMedia>) given0;
        if (list.isEmpty()) {
            self.disableDeleteButton();
            ViewExtKt.setVisible(self.emptyView);
        } else {
            self.enableDeleteButton();
            ViewExtKt.setGone(self.emptyView);
        }
        self.setupAdapter();
        self.getViewModel().restorePlayingMedia();

        return Unit.INSTANCE;
    }

    /**
     * Delegate: lecture list stream
     */
    private static Unit onLectureListReady(PlayListFragment self, List<?> given0) {
        List<MrdLectureMedia> list                          = (List<MrdLectureMedia>) given0;
        // The list and the matching entries from extractMatching are passed to showList together,
        // and showList prepends them into the adapter.
        self.showList(list, self.getViewModel().extractMatching(list));

        return Unit.INSTANCE;
    }

    /**
     * Delegate: boolean stream (refresh signal)
     */
    private static Unit onRefreshSignal(PlayListFragment offline, Boolean given0) {
        // The Boolean value is not read; any emission removes the binding.
        offline.removeBinding();

        return Unit.INSTANCE;
    }

    private EmptyNoDataView emptyView;

    /* ################### helpers ################### */

    private void showList(List<MrdLectureMedia> list, List<MrdLectureMedia> last) {

        // The binding is removed before anything else, including on the empty-list path.
        removeBinding();
        if (adapter == null) setupAdapter();

        // A null or empty list goes to the full empty-state reset, which also broadcasts reset
        // events and clears the playing id.
        if (list == null || list.isEmpty()) {
            showEmptyState();
            return;
        }

        ViewExtKt.setGone(emptyView);
        enableDeleteButton();
        // Media are prepended before playFirst, so the first row played is from the new list.
        adapter.prependMedia(list, last);
        adapter.playFirst();
        scheduleLayoutSync();
        getViewModel().clearMediaCache();
    }

    private void enableDeleteButton() {
        // Selected, enabled and clickable are always set together, so the button's look and its
        // response stay in step.
        deleteButton.setSelected(true);
        deleteButton.setEnabled(true);
        deleteButton.setClickable(true);
    }

    private void disableDeleteButton() {
        deleteButton.setSelected(false);
        deleteButton.setEnabled(false);
        deleteButton.setClickable(false);
    }

    /**
     * Runs once after the recycler's next layout pass, then copies the adapter's
     * sizes into the shared {@link ItemCountEvent} and posts it.
     */
    private void scheduleLayoutSync() {
        // Adds a new listener on every call; each one fires after the next layout and posts the
        // shared event once.
        playListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first keeps the listener one-shot, otherwise it would post on
                // every later layout.
                playListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getSizeHolder().setCount(adapter.getItemCount());
                getSizeHolder().setSelectedIndex(adapter.indexOfPlaying());
                EventBus.getDefault().post(getSizeHolder());
            }
        });
    }

    /**
     * Builds a fresh adapter over the view model's current list and wires its two callbacks back
     * to onListUpdated and onPlayListUpdated.
     */
    private void setupAdapter() {

        /* reset existing list slot */
        adapter = new EditableLectureAdapter(
                getViewModel().getMediaList(),
                given0 -> onListUpdated(PlayListFragment.this, (List<?>) given0),
                given0 -> onPlayListUpdated(PlayListFragment.this, (List<?>) given0)
        );

        // A new LinearLayoutManager is set with each adapter, and scrollToPosition relies on the
        // manager being linear.
        playListView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        playListView.setAdapter(adapter);
    }

    private void showEmptyState() {
        // The adapter may still be null here, since the delete dialog or a stream can trigger this
        // before setupAdapter.
        if (adapter != null) adapter.clear();
        disableDeleteButton();
        ViewExtKt.setVisible(emptyView);
        // The playing id is reset before the broadcasts, so subscribers to RefreshEvent and
        // ModuleSelectedEvent see the cleared state; module id 0 goes out as the selection.
        getViewModel().resetPlayingId();

        /* broadcast reset */
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post(new ModuleSelectedEvent(0L));
    }

    /* ################### EventBus hooks ################### */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEvents.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delegate: list change from the adapter
     */
    private static Unit onListUpdated(PlayListFragment self, List<?> given0) {
        List<MrdLectureMedia> list                          = (List<MrdLectureMedia>) given0;
        // The size sync is scheduled even when the list became empty, so subscribers still receive
        // a count of 0 after the next layout.
        self.scheduleLayoutSync();
        if (list.isEmpty()) {
            self.showEmptyState();
        } else {
            self.getViewModel().clearMediaCache();
        }

        return Unit.INSTANCE;
    }

    /**
     * Delegate: play list change from the adapter
     */
    private static Unit onPlayListUpdated(PlayListFragment self, List<?> given0) {
        // Any reorder or change of the playing list refreshes the posted sizes and clears the view
        // model's media cache.
        self.scheduleLayoutSync();
        self.getViewModel().clearMediaCache();

        return Unit.INSTANCE;
    }

    /* ################### Fragment lifecycle ################### */

    @Override
    protected View createContentView() {
        // The tablet flag picks the layout, and both branches fill the same view fields.
        if (getTablet()) {
            viewPadBinding = MrdPlayListPadBinding.inflate(getLayoutInflater());
            deleteButton = viewPadBinding.ivDelete;
            playListView = viewPadBinding.dragRecycleView;
            emptyView = viewPadBinding.emptyView;
            manageListView = viewPadBinding.manageDragRecycleView;
            return viewPadBinding.getRoot();
        } else {
            viewBinding = MrdPlayListBinding.inflate(getLayoutInflater());
            deleteButton = viewBinding.ivDelete;
            playListView = viewBinding.dragRecycleView;
            emptyView = viewBinding.emptyView;
            manageListView = viewBinding.manageDragRecycleView;
            return viewBinding.getRoot();
        }
    }

    @Override
    protected void initData() {
        // Only starts loading; the results arrive through the media-list stream observed in
        // initEvents.
        getViewModel().loadMediaList();
    }

    @Override
    protected void initEvents() {
        // Registration here is undone in onDestroy. Handlers may run as soon as this returns, so they
        // guard against a missing adapter.
        EventBus.getDefault().register(this);

        showBinding();

        emptyView.setEmptyImageResource(com.saas.phonics.leap.R.drawable.mrd_no_data);
        emptyView.setEmptyTextResource(com.saas.phonics.leap.R.string.mrd_empty_tips);

        /* click listeners and reactive streams */
        deleteButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // The observers are bound to the fragment's own lifecycle, with each stream wrapped in a
        // FunctionObserver that forwards to one static delegate.
        getViewModel().getMediaListLiveData().observe(this, new FunctionObserver(given0 -> PlayListFragment.onListChanged(PlayListFragment.this, (List<?>) given0)));
        getViewModel().getResourcesLiveData().observe(this, new FunctionObserver(given0 -> PlayListFragment.onLectureListReady(PlayListFragment.this, (List<?>) given0)));

        getViewModel().getCourseListLiveData().observe(this, new FunctionObserver(given0 -> PlayListFragment.onRefreshSignal(PlayListFragment.this, (Boolean) given0)));
    }

    /* ################### UI events ################### */

    @Override
    public void onClick(View v) {
        // Matching is by identity against the two views that received this listener.
        if (Objects.equals(v, deleteButton)) {
            new DeleteConfirmDialog(requireActivity(), 2, this::onDeleteConfirmed).show();
        } else if (Objects.equals(v, emptyView)) {
            EventBus.getDefault().post(new EmptyClickEvent());
        }
    }
    /**
     * Dialog  callback when user confirms deletion.
     */
    private Unit onDeleteConfirmed() {
        // Confirmed deletion only runs the empty-state reset, which clears the adapter, resets the
        // playing id and posts the reset events.
        showEmptyState();
        return Unit.INSTANCE;
    }


    /* ################### EventBus message handlers ################### */

    /**
     * Adds media to the play list: a given list is shown and the entry of the given
     * module is selected; a single media is inserted and selected; otherwise the
     * play list is loaded by id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PlayMediaEvent mrdAddToPlayList) {
        // Prepare adapter if missing
        if (adapter == null) {
            // EventBus may deliver before any stream has built the adapter, so one is created on
            // demand.
            setupAdapter();
        }
        List<MrdLectureMedia> givelist = mrdAddToPlayList.getMediaList();
        MrdLectureMedia oldLecture= mrdAddToPlayList.getMedia();
        // Checks run in a fixed order: a non-empty list wins over a single media, and a lecture id
        // is used only when neither is present.
        if (givelist != null && !givelist.isEmpty()) {
            showLectureAndSelect(givelist, mrdAddToPlayList.getModuleId());
        } else if (oldLecture != null) {
            // The matching entry found by the view model is inserted after the current row
            // together with the given media, and the given media is then played.
            MrdLectureMedia insert = getViewModel().findMatchingMedia(oldLecture);
            adapter.insertAfterCurrent(oldLecture, insert);
            getViewModel().clearMediaCache();

            adapter.playLecture(oldLecture);
            scheduleLayoutSync();

            ViewExtKt.setGone(emptyView);
            enableDeleteButton();
        } else if (mrdAddToPlayList.getLectureId() != null) {
            Long lastid = mrdAddToPlayList.getLectureId();
            // Loading by id only requests detail from the view model; the list then arrives
            // through its live streams.
            getViewModel().loadMrdCourseDetail(lastid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PlaybackStateEvent mrdPlayArrow) {
        // Only previous or next steps change the playing item, while the scroll below runs for
        // every event.
        if (mrdPlayArrow.isPrevious() || mrdPlayArrow.isNext()) {
            int pos = mrdPlayArrow.getPosition();
            // Random play: the controller leaves the index alone, another row is drawn here.
            int size = getViewModel().getMediaList().size();
            // The size > 1 guard keeps the nextInt bound positive and leaves a one-item list on
            // its position.
            if (mrdPlayArrow.getLoopMode() == LoopMode.LOOP_RANDOM && size > 1) {
                // Adds 1 to size-2 to the position, modulo size, so the current row is never drawn
                // again. For example, size 5 and pos 2 give next in 3, 4, 0 or 1.
                int next = (pos + 1 + new java.util.Random().nextInt(size - 1)) % size;
                mrdPlayArrow.setLastIndex(pos);
                mrdPlayArrow.setCurrentIndex(next);
                pos = next;
            }
            getViewModel().playMediaAt(pos);
        }
        // Posting to the list view defers the scroll to a later message on the main thread, after
        // the adapter has handled the change.
        playListView.post(() -> scrollToPosition(PlayListFragment.this, mrdPlayArrow));
    }

    private static void scrollToPosition(PlayListFragment self, PlaybackStateEvent event) {
        // By the time the posted task runs, the fragment may be detached or the adapter still
        // absent, and then nothing is done.
        if (self.isAdded() && self.adapter != null) {
            self.adapter.markSelected(event.getLastPosition());
            self.adapter.markSelected(event.getPosition());
            RecyclerView.LayoutManager lm = self.playListView.getLayoutManager();
            // Scrolls the playing row to an offset of half the list height from the top.
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(event.getPosition(), self.playListView.getHeight() / 2);
            }
        }
    }

    /**
     * build list with the chosen media and show it.
     */
    private void showLectureAndSelect(List<MrdLectureMedia> shelves, Long lastModuleId) {
        // The matching entries are prepended together with the given list, just as in showList.
        List<MrdLectureMedia> last = getViewModel().extractMatching(shelves);
        adapter.prependMedia(shelves, last);
        getViewModel().clearMediaCache();

        // locate the one that should be selected first
        MrdLectureMedia target = null;
        for (MrdLectureMedia m : adapter.getMediaList()) {
            long lid = m.getLectureModuleId();
            // With a null module id no row matches, and selection falls to the first given media.
            if (lastModuleId != null && lid == lastModuleId) {
                target = m;
                break;
            }
        }
        // Falls back to CollectionsKt.firstOrNull(shelves). Selection is skipped if that also yields null.
        if (target == null) target = (MrdLectureMedia) CollectionsKt.firstOrNull(shelves);
        // With an empty given list, target stays null and no row is played.
        if (target != null) adapter.playLecture(target);

        // The size sync and the view updates run even when nothing was selected.
        scheduleLayoutSync();
        ViewExtKt.setGone(emptyView);
        enableDeleteButton();
    }
}
