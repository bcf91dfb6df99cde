/*
 * A home tab with word book, word practice and word game sections, backed by a lazily created
 * BaseMemoryWordViewModel. The content view is inflated, bindViews stores its child views, and
 * then initEvents restores the saved question type, wires the click handlers, observes course and
 * word library data, and calls load. Course data decides whether the sections or the empty view
 * are shown. Word library data records the library id that startWordGame needs before it opens the
 * battle, and the question type is saved to and restored from Prefs under one key.
 */
package com.alvevel.yueduying.home.fragment;

import app.adapt.BaseFragment;
import dialog.QuestionTypeDialog;
import app.update.Prefs;
import app.web.WebNavigator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.melrarex.MemoryWordListActivity;
import com.alvevel.yueduying.melrarex.model.WordLibListResponse;
import com.alvevel.yueduying.melrarex.model.WordLibModel;
import com.alvevel.yueduying.melrarex.viewmodel.BaseMemoryWordViewModel;
import com.saas.phonics.leap.R;

import ui.ext.ViewExtKt;

import java.util.Collection;
import java.util.List;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

public final class WordPracticeFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);

    /**
     * The view model is not created until the first getViewModel call reads this Lazy.
     */
    private final Lazy viewModel;

    /**
     * These view fields stay null until bindViews assigns them, and every access goes through a
     * check that throws UninitializedPropertyAccessException before then.
     */
    private View wordBookLayout;
    private View wordPracticeLayout;
    private View wordGameLayout;
    private View wordBookAction;
    private View wordPracticeAction;
    private View wordGameAction;
    private View wordGameQuestionType;
    private View emptyStateView;
    /**
     * String resource for the label of the current questionType, kept in step with it by
     * loadQuestionType and the dialog callback.
     */
    private int questionTypeTextRes = R.string.word_pk_question_type_random;
    /**
     * After loadQuestionType runs, this holds only 0, 1, 4 or 5, and it is passed to openBattle.
     */
    private int questionType;
    /**
     * Id of the first library in the last non-empty word library response; startWordGame does
     * nothing while it is null.
     */
    private Long wordLibId;

    public WordPracticeFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        // One owner Lazy is shared by the store, extras and factory providers, so all three see
        // the same owner; NONE mode adds no synchronization.
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(fragmentProvider));
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(BaseMemoryWordViewModel.class),
                new ViewModelStoreProvider(ownerLazy),
                new CreationExtrasProvider(null, ownerLazy),
                new FactoryProvider(this, ownerLazy)
        );
    }

    private final void loadQuestionType() {
        questionType = Prefs.getInt("sp_key_word_pk_question_type", 0);
        int type = questionType;
        // Maps the stored code to its label: 1 is word meaning, 4 is picture meaning, 5 is listen
        // word, and any other value is random.
        questionTypeTextRes = type != 1 ? (type != 4 ? (type != 5 ? R.string.word_pk_question_type_random : R.string.word_pk_question_type_listen_word) : R.string.word_pk_question_type_picture_meaning) : R.string.word_pk_question_type_word_meaning;
        // Unknown stored values are normalised, for example a stored 3 becomes questionType 0 with
        // the random label.
        if (!(type == 1 || type == 4 || type == 5)) {
            questionType = 0;
            questionTypeTextRes = R.string.word_pk_question_type_random;
        }
    }

    // hasItems true shows the word book and game sections and hides the empty view;
    // false hides all sections and shows the empty view.
    private final void showEmptyState(boolean hasItems) {
        // This branch leaves the practice layout untouched, so once a false call has hidden it, it
        // stays hidden.
        if (hasItems) {
            View bookLayout = this.wordBookLayout;
            if (bookLayout == null) {
                // The call throws, so the null assignment after it is never reached; the same
                // holds for each check of this form.
                Intrinsics.throwUninitializedPropertyAccessException("clWordBook");
                bookLayout = null;
            }
            ViewExtKt.setVisible(bookLayout);
            View gameLayout = this.wordGameLayout;
            if (gameLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clWordGame");
                gameLayout = null;
            }
            ViewExtKt.setVisible(gameLayout);
            View emptyView = this.emptyStateView;
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                emptyView = null;
            }
            ViewExtKt.setGone(emptyView);
        } else {
            View bookLayout = this.wordBookLayout;
            if (bookLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clWordBook");
                bookLayout = null;
            }
            ViewExtKt.setGone(bookLayout);
            View practiceLayout = this.wordPracticeLayout;
            if (practiceLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clWordPractice");
                practiceLayout = null;
            }
            ViewExtKt.setGone(practiceLayout);
            View gameLayout = this.wordGameLayout;
            if (gameLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clWordGame");
                gameLayout = null;
            }
            ViewExtKt.setGone(gameLayout);
            View emptyView = this.emptyStateView;
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                emptyView = null;
            }
            ViewExtKt.setVisible(emptyView);
        }
    }

    @Override
    protected View createContentView() {
        // Uses the pad layout when getTablet is true. With a null root and attach false, the
        // inflated view comes back detached.
        View contentView = getLayoutInflater().inflate(
                getTablet() ? R.layout.fragment_phonics_word_practice_pad : R.layout.fragment_phonics_word_practice,
                null,
                false
        );
        Intrinsics.checkNotNullExpressionValue(contentView, "inflate(...)");
        return contentView;
    }

    @Override
    protected void onContentViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onContentViewCreated(view);
        // initEvents and showEmptyState read the fields set here and throw if they are still null.
        bindViews(view);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Runs before the dialog handler is set, so the dialog opens with the saved selection.
        loadQuestionType();
        View bookLayout = this.wordBookLayout;
        if (bookLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clWordBook");
            bookLayout = null;
        }
        // The layout and its action view share a handler: book opens the word list, practice does
        // nothing, and game starts the battle.
        ViewExtKt.setOnSafeClickListener(bookLayout, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                openWordList();
                return Unit.INSTANCE;
            }
        });
        View bookAction = this.wordBookAction;
        if (bookAction == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWordBookAction");
            bookAction = null;
        }
        ViewExtKt.setOnSafeClickListener(bookAction, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                openWordList();
                return Unit.INSTANCE;
            }
        });
        View practiceLayout = this.wordPracticeLayout;
        if (practiceLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clWordPractice");
            practiceLayout = null;
        }
        ViewExtKt.setOnSafeClickListener(practiceLayout, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                doNothing();
                return Unit.INSTANCE;
            }
        });
        View practiceAction = this.wordPracticeAction;
        if (practiceAction == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWordPracticeAction");
            practiceAction = null;
        }
        ViewExtKt.setOnSafeClickListener(practiceAction, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                doNothing();
                return Unit.INSTANCE;
            }
        });
        View gameLayout = this.wordGameLayout;
        if (gameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clWordGame");
            gameLayout = null;
        }
        ViewExtKt.setOnSafeClickListener(gameLayout, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                startWordGame();
                return Unit.INSTANCE;
            }
        });
        View gameAction = this.wordGameAction;
        if (gameAction == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWordGameAction");
            gameAction = null;
        }
        ViewExtKt.setOnSafeClickListener(gameAction, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                startWordGame();
                return Unit.INSTANCE;
            }
        });
        View questionTypeView = this.wordGameQuestionType;
        if (questionTypeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWordQuestionType");
            questionTypeView = null;
        }
        ViewExtKt.setOnSafeClickListener(questionTypeView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // The dialog gets the current label and type. Its callback stores the chosen pair
                // and saves the type under the key loadQuestionType reads, so the choice survives
                // the next load.
                new QuestionTypeDialog(questionTypeTextRes, questionType, (typeRes, selectedType) -> {
                    questionTypeTextRes = (Integer) typeRes;
                    questionType = (Integer) selectedType;
                    Prefs.putInt("sp_key_word_pk_question_type", questionType);
                    return Unit.INSTANCE;
                }).show(requireActivity());
                return Unit.INSTANCE;
            }
        });
        // Observing with the view lifecycle owner ties updates to the view's lifetime. Null or
        // empty items show the empty view, and any items show the sections and set view model
        // state 2.
        getViewModel().courseData().observe(getViewLifecycleOwner(), new LiveDataObserver(new Function1<CourseModel, Unit>() {
            @Override
            public Unit invoke(CourseModel courseModel) {
                Collection items = courseModel.getItems();
                boolean isEmpty = false;
                if (items == null || items.isEmpty()) {
                    isEmpty = true;
                }
                showEmptyState(!isEmpty);
                if (!isEmpty) {
                    getViewModel().setState(2);
                }
                return Unit.INSTANCE;
            }
        }));
        getViewModel().wordLibData().observe(getViewLifecycleOwner(), new LiveDataObserver(new Function1<WordLibListResponse, Unit>() {
            @Override
            public Unit invoke(WordLibListResponse wordLibListResponse) {
                List<WordLibModel> libList;
                // A null response or empty list leaves any earlier id in place, and only the first
                // library's id is kept.
                if (!(wordLibListResponse == null || (libList = wordLibListResponse.getLibList()) == null || libList.isEmpty())) {
                    WordLibModel wordLibModel = libList.get(0);
                    wordLibId = wordLibModel.getLibId();
                }
                return Unit.INSTANCE;
            }
        }));
        // Runs after both observers are registered, so the data the load delivers reaches the
        // handlers.
        getViewModel().load();
    }

    private final void bindViews(View view) {
        View bookLayout = view.findViewById(R.id.cl_word_book);
        Intrinsics.checkNotNullExpressionValue(bookLayout, "findViewById(...)");
        this.wordBookLayout = bookLayout;
        View practiceLayout = view.findViewById(R.id.cl_word_practice);
        Intrinsics.checkNotNullExpressionValue(practiceLayout, "findViewById(...)");
        this.wordPracticeLayout = practiceLayout;
        View gameLayout = view.findViewById(R.id.cl_word_game);
        Intrinsics.checkNotNullExpressionValue(gameLayout, "findViewById(...)");
        this.wordGameLayout = gameLayout;
        View bookAction = view.findViewById(R.id.tv_word_book_action);
        Intrinsics.checkNotNullExpressionValue(bookAction, "findViewById(...)");
        this.wordBookAction = bookAction;
        View practiceAction = view.findViewById(R.id.tv_word_practice_action);
        Intrinsics.checkNotNullExpressionValue(practiceAction, "findViewById(...)");
        this.wordPracticeAction = practiceAction;
        View gameAction = view.findViewById(R.id.tv_word_game_action);
        Intrinsics.checkNotNullExpressionValue(gameAction, "findViewById(...)");
        this.wordGameAction = gameAction;
        View questionTypeView = view.findViewById(R.id.tv_word_game_question_type);
        Intrinsics.checkNotNullExpressionValue(questionTypeView, "findViewById(...)");
        this.wordGameQuestionType = questionTypeView;
        View emptyView = view.findViewById(R.id.emptyView);
        Intrinsics.checkNotNullExpressionValue(emptyView, "findViewById(...)");
        this.emptyStateView = emptyView;
    }

    private final BaseMemoryWordViewModel getViewModel() {
        // The first call creates or fetches the view model through the store, extras and factory
        // providers.
        return (BaseMemoryWordViewModel) viewModel.getValue();
    }

    private final void openWordList() {
        Activity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        // Starts the word list screen from the host activity with no extras.
        activity.startActivity(new Intent(activity, MemoryWordListActivity.class));
    }

    private final void startWordGame() {
        // Until the word library data supplies an id, a tap here does nothing.
        if (wordLibId != null) {
            WebNavigator webNavigator = WebNavigator.INSTANCE;
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            Long libId = wordLibId;
            Intrinsics.checkNotNull(libId);
            // Sends the current questionType, so a type chosen in the dialog applies to the next
            // battle.
            webNavigator.openBattle(activity, libId, questionType);
        }
    }

    // The word practice entries have no action.
    private final void doNothing() {
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each call builds a new fragment with no arguments.
         */
        public final WordPracticeFragment create() {
            return new WordPracticeFragment();
        }
    }
}
