/*
 * Course screen that lists the books of the selected course in a five-column grid. The base class
 * picks a course and calls onCourseSelected, which records the id, sets the adapter's pad mode
 * from the course's unlocked flag and requests the read model. handleReadModel then fills the
 * adapter or shows the empty view, and the request-finished signal hides the loading indicator the
 * base class showed. Tapping a book opens the reading screen only in pad mode and remembers its
 * id, so onResume reloads the list and that book can be replaced in place.
 */
package com.alvevel.yueduying.home.fragment;

import lecture2.BookAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.home.model.PhonicsReadModel;
import com.alvevel.yueduying.home.viewmodel.BasePhonicsHomeViewModel;
import com.alvevel.yueduying.home.viewmodel.PhonicsReadViewModel;
import com.alvevel.yueduying.reading.ReadingDetailActivity;
import com.alvevel.yueduying.reading.model.BookInfoItem;
import com.saas.phonics.leap.R;

import ui.ext.ViewExtKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import toast.ToastUtil;

import v4.ActivityUtil;

public final class PhonicsReadFragment extends BaseCourseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Course id last passed to onCourseSelected. It is kept apart from the base class's private
     * field, and 0 means none yet, which blocks reloads in onResume.
     */
    private long selectedCourseId2;
    /**
     * Id of the book opened last. It is non-null only between a tap and the next read-model
     * result, and it is cleared on a course change or an empty result.
     */
    private Long pendingBookId;
    private BookAdapter adapter;
    private RecyclerView recyclerView;
    private final Lazy viewModel;

    public PhonicsReadFragment() {
        // The owner Lazy resolves to this fragment itself. The store, extras and factory are all
        // taken from it on the first getValue, and the Lazy uses LazyThreadSafetyMode.NONE, so it
        // has no locking.
        ParentFragmentProvider ownerProducer = new ParentFragmentProvider(this);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerStoreProvider(ownerProducer));
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PhonicsReadViewModel.class), new ViewModelStoreGetter(ownerLazy), new CreationExtrasProvider(null, ownerLazy), new ViewModelFactoryProvider(this, ownerLazy));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PhonicsReadFragment newInstance() {
            return new PhonicsReadFragment();
        }
    }

    private final PhonicsReadViewModel getViewModel() {
        return (PhonicsReadViewModel) this.viewModel.getValue();
    }

    /**
     * Binds the grid with a fixed size, a BookAdapter built from the tablet flag and a five-column
     * GridLayoutManager. The uninitialized checks never fire, since both fields were just set to
     * non-null values.
     */
    private final void initRecyclerView(View view) {
        View viewFindViewById = view.findViewById(R.id.rv_phonics_courses);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        RecyclerView recyclerViewVar = (RecyclerView) viewFindViewById;
        this.recyclerView = recyclerViewVar;
        BookAdapter bookAdapter = null;
        if (recyclerViewVar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvPhonicsRead");
            recyclerViewVar = null;
        }
        recyclerViewVar.setHasFixedSize(true);
        this.adapter = new BookAdapter(getTablet());
        recyclerViewVar.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        BookAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        } else {
            bookAdapter = currentAdapter;
        }
        recyclerViewVar.setAdapter(bookAdapter);
    }

    private final void onBookClicked(BookInfoItem bookInfoItem) {
        BookAdapter bookAdapter = this.adapter;
        if (bookAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            bookAdapter = null;
        }
        // Only in pad mode does a tap open ReadingDetailActivity, with the book id in a Bundle
        // under "lecture_id_key" passed as the "activity_extra" extra. Otherwise a toast shows the
        // unlock message and nothing is remembered.
        if (bookAdapter.isPadMode()) {
            this.pendingBookId = Long.valueOf(bookInfoItem.getBookId());
            Bundle args = new Bundle();
            args.putLong("lecture_id_key", bookInfoItem.getBookId());
            Activity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            Intent intent = new Intent(activity, (Class<?>) ReadingDetailActivity.class);
            intent.putExtra("activity_extra", args);
            activity.startActivity(intent);
        } else {
            ToastUtil.show(R.string.sydaren_class_unlock);
        }
    }

    // Reloads the list only after a book was opened from it.
    private final void refreshPhonicsList() {
        Long pendingBookId = this.pendingBookId;
        if (pendingBookId == null) {
            return;
        }
        // A course must also be selected. On the first resume pendingBookId is still null, so no
        // load happens then.
        if (this.selectedCourseId2 == 0) {
            return;
        }
        getViewModel().loadReadModel(this.selectedCourseId2);
    }

    /**
     * Adapter click callback; the view and the position are ignored, and only the item is used.
     */
    private static final Unit onBookItemClick(PhonicsReadFragment this$0, View itemView, int position, BookInfoItem data) {
        Intrinsics.checkNotNullParameter(itemView, "<unused var>");
        Intrinsics.checkNotNullParameter(data, "item");
        this$0.onBookClicked(data);
        return Unit.INSTANCE;
    }

    private static final Unit handleReadModel(PhonicsReadFragment this$0, PhonicsReadModel it) {
        List<BookInfoItem> items;
        // A null model, null list or empty list clears the adapter and the pending id and shows
        // the empty view. Otherwise, take pending id 42 with a list holding 42: if replaceBook
        // returns true the method returns early. If 42 is absent or replaceBook returns false,
        // setItems replaces the whole list.
        if (it == null || (items = it.getItems()) == null || items.isEmpty()) {
            this$0.pendingBookId = null;
            BookAdapter bookAdapter = this$0.adapter;
            if (bookAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                bookAdapter = null;
            }
            bookAdapter.clearItems();
            ViewExtKt.setVisible(this$0.getEmptyView());
        } else {
            ViewExtKt.setGone(this$0.getEmptyView());
            if (this$0.pendingBookId != null) {
                BookInfoItem matchedBook = null;
                Iterator<BookInfoItem> it2 = items.iterator();
                while (it2.hasNext()) {
                    BookInfoItem next = it2.next();
                    long bookId = next.getBookId();
                    Long l = this$0.pendingBookId;
                    if (l != null && bookId == l.longValue()) {
                        matchedBook = next;
                        break;
                    }
                }
                // Cleared before replacing, so a later result cannot match the same book again.
                this$0.pendingBookId = null;
                // The book opened last is updated on its own when the adapter accepts it.
                if (matchedBook != null) {
                    BookAdapter bookAdapter2 = this$0.adapter;
                    if (bookAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        bookAdapter2 = null;
                    }
                    if (bookAdapter2.replaceBook(matchedBook)) {
                        return Unit.INSTANCE;
                    }
                }
            }
            BookAdapter bookAdapter3 = this$0.adapter;
            if (bookAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                bookAdapter3 = null;
            }
            bookAdapter3.setItems(items);
        }
        return Unit.INSTANCE;
    }

    private static final Unit onRequestFinished(PhonicsReadFragment this$0, Boolean it) {
        // Any value, true or false, hides the loading indicator shown by refreshCourseState.
        ActivityUtil.hideLoading(this$0.requireActivity());
        return Unit.INSTANCE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but refreshPhonicsList does nothing unless a book was opened from
        // this list.
        refreshPhonicsList();
    }

    @Override
    protected View createContentView() {
        // Tablets inflate the pad layout; the view is inflated without a parent and not attached.
        View viewInflate = getLayoutInflater().inflate(getTablet() ? R.layout.fragment_phonics_read_pad : R.layout.fragment_phonics_read, null, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
        return viewInflate;
    }

    @Override
    protected void onContentViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onContentViewCreated(view);
        // Called after super, so the base views are bound before the grid is set up.
        initRecyclerView(view);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Throws here if initRecyclerView has not yet created the adapter.
        BookAdapter bookAdapter = this.adapter;
        if (bookAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            bookAdapter = null;
        }
        bookAdapter.setOnItemClickListener((view, position, item) -> onBookItemClick(this, (View) view, ((Integer) position).intValue(), (BookInfoItem) item));
        // The read model and unlock state are both observed for the view's lifetime.
        getViewModel().getReadModel().observe(getViewLifecycleOwner(), new PhonicsFunctionObserver((Function1) model -> handleReadModel(this, (PhonicsReadModel) model)));
        // Loading hides on completion of the request that onCourseSelected started.
        getViewModel().getRequestFinished().observe(getViewLifecycleOwner(), new PhonicsFunctionObserver((Function1) state -> onRequestFinished(this, (Boolean) state)));
    }

    @Override
    protected BasePhonicsHomeViewModel getBaseViewModel() {
        // Gives the base class this same PhonicsReadViewModel, so course loading and book loading
        // share one instance.
        return getViewModel();
    }

    @Override
    protected void onCourseSelected(CourseModel.CourseItem courseItem) {
        Intrinsics.checkNotNullParameter(courseItem, "courseItem");
        this.selectedCourseId2 = courseItem.getCourseId();
        // Reset so a book id from the previous course is never matched in the new list.
        this.pendingBookId = null;
        BookAdapter bookAdapter = this.adapter;
        if (bookAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            bookAdapter = null;
        }
        // Pad mode follows the course's unlocked flag, and it decides in onBookClicked whether
        // taps open books.
        bookAdapter.setPadMode(courseItem.isUnlocked());
        getTvLevel().setText("L" + courseItem.getCourseLevel());
        getViewModel().loadReadModel(this.selectedCourseId2);
    }
}
