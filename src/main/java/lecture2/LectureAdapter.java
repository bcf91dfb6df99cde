/*
 * Shows lessons grouped under header rows. submitLectures groups LectureDetail entries by topic id
 * and unit id, in order of first appearance, and emits a Topic header followed by that group's
 * Lessons. View type 1 selects a header layout and 2 a lesson layout, and getSpanSize lets headers
 * fill a whole grid row. Lesson rows show a "DayNN" label counted from the nearest header above,
 * and clicks go to the topic or lesson listener depending on the row type. replaceLesson updates a
 * single lesson in place without regrouping.
 */
package lecture2;

import app.adapt.BaseListAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.BookShelfItemBinding;
import app.binding.TopicTitleItemBinding;

import com.alvevel.yueduying.home.model.FrontPicture;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.saas.phonics.leap.R;

import imageloader.GlideImageLoader;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ui.ext.ViewExtKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:音意课程的列表展示
 */
public final class LectureAdapter extends BaseListAdapter {
    public static final Companion Companion = new Companion(null);

    /**
     * Called with the clicked Topic row and its position. While this is null, header clicks do
     * nothing.
     */
    private Function2 topicListener;

    /**
     * Called with the clicked lesson's LectureDetail and its position. While this is null, lesson
     * clicks are ignored.
     */
    private Function2 lessonListener;

    /**
     * Fixed at construction and read only to pick layouts in onCreateViewHolder.
     */
    private final boolean padMode;

    public LectureAdapter(boolean padMode) {
        super();
        this.padMode = padMode;
    }

    @Override
    public void onBindItemListener(BaseViewHolder holder, int position, Object item) {
        bindItem(holder, position, (LectureItem) item);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, Object item) {
        bindViewHolder(holder, position, (LectureItem) item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 inflates a header layout and any other value a lesson layout, each in a pad
        // or phone variant.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1
                        ? (padMode
                        ? R.layout.item_phonics_leap_topic_pad
                        : R.layout.item_phonics_leap_topic)
                        : (padMode
                        ? R.layout.item_phonics_leap_book_pad
                        : R.layout.item_phonics_leap_book), parent, false);
        Intrinsics.checkNotNull(view);
        return new BaseViewHolder(view);
    }

    /**
     * Has no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Row model for the adapter. Every type check in this class handles only Topic and Lesson, and
     * throws NoWhenBranchMatchedException for any other subtype.
     */
    public abstract static class LectureItem implements Serializable {

        public LectureItem(DefaultConstructorMarker marker) {
            this();
        }

        private LectureItem() {
        }

        public static final class Lesson extends LectureItem {
            private final LectureDetail lecture;

            public Lesson(LectureDetail lecture) {
                super(null);
                Intrinsics.checkNotNullParameter(lecture, "lecture");
                this.lecture = lecture;
            }

            public final LectureDetail getLecture() {
                return this.lecture;
            }

            /**
             * Two Lessons are equal when their LectureDetail objects are equal, so this result
             * depends on how LectureDetail defines equality.
             */
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Lesson)) {
                    return false;
                }
                Lesson otherLesson = (Lesson) other;
                return Intrinsics.areEqual(this.lecture, otherLesson.lecture);
            }

            public int hashCode() {
                return this.lecture.hashCode();
            }

            public String toString() {
                return "Lesson(lecture=" + this.lecture + ')';
            }
        }

        public static final class Topic extends LectureItem {
            private final String title;

            public Topic(String title) {
                super(null);
                Intrinsics.checkNotNullParameter(title, "title");
                this.title = title;
            }

            public final String getTitle() {
                return this.title;
            }

            /**
             * Topics compare by title text only, so two groups whose built titles match produce
             * equal headers.
             */
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Topic)) {
                    return false;
                }
                Topic otherTopic = (Topic) other;
                return Intrinsics.areEqual(this.title, otherTopic.title);
            }

            public int hashCode() {
                return this.title.hashCode();
            }

            public String toString() {
                return "Topic(title=" + this.title + ')';
            }
        }
    }

    /**
     * Identifies one group of lectures. Both ids must match, so the same topic id with a different
     * unit id starts a new header.
     */
    private static final class GroupKey {
        private final long topicId;
        private final long unitId;

        public GroupKey(long topicId, long unitId) {
            this.topicId = topicId;
            this.unitId = unitId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GroupKey)) {
                return false;
            }
            GroupKey otherKey = (GroupKey) other;
            if (this.topicId != otherKey.topicId) {
                return false;
            }
            return this.unitId == otherKey.unitId;
        }

        public int hashCode() {
            int topicHash = Long.hashCode(this.topicId);
            int unitHash = Long.hashCode(this.unitId);
            // Combines the two hashes with the usual multiplier of 31; for example, topicId 1 and
            // unitId 2 give 1 * 31 + 2 = 33.
            return topicHash * 31 + unitHash;
        }

        public String toString() {
            return "GroupKey(topicId=" + this.topicId + ", unitId=" + this.unitId + ')';
        }
    }

    private static final Unit handleItemClick(BaseViewHolder holder, int position, LectureItem item, LectureAdapter adapter, View it) {
        // A current position of -1 falls back to the position captured when the row was bound.
        int finalPosition = holder.getItemPosition() == -1 ? position : holder.getItemPosition();
        // The topic listener receives the Topic row itself; the lesson listener receives the
        // unwrapped LectureDetail.
        if (item instanceof LectureItem.Topic) {
            Function2 listener = adapter.topicListener;
            if (listener != null) {
                listener.invoke(item, finalPosition);
            }
        } else if (item instanceof LectureItem.Lesson) {
            LectureDetail lecture = ((LectureItem.Lesson) item).getLecture();
            Function2 listener = adapter.lessonListener;
            if (listener != null) {
                listener.invoke(lecture, finalPosition);
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // Returns Unit because the click callback is a Kotlin Function1.
        return Unit.INSTANCE;
    }

    protected void bindItem(final BaseViewHolder holder,
                            final int position,
                            final LectureItem item) {
        final View itemView = holder.itemView;
        // 掩码 1：点击间隔取默认值
        ViewExtKt.setOnSafeClickListener(itemView, new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        return handleItemClick(holder, position, item, LectureAdapter.this, (View) obj);
                    }
                });
    }

    public final int getSpanSize(int position, int spanCount) {
        // Header rows span the full width and lessons take one cell. A position outside the list
        // yields null from getOrNull, and so a span of 1 instead of an exception.
        return CollectionsKt.getOrNull(this.getItems(), position) instanceof LectureItem.Topic ? spanCount : 1;
    }

    public void bindViewHolder(BaseViewHolder holder, int position, LectureItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");

        if (item instanceof LectureItem.Topic) {
            this.bindTopic(holder, (LectureItem.Topic) item);
        } else if (item instanceof LectureItem.Lesson) {
            this.bindLesson(holder, ((LectureItem.Lesson) item).getLecture());
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    private void bindTopic(BaseViewHolder holder, LectureItem.Topic item) {
        // Every bind sets the title and makes the topic mark visible, so a recycled header never
        // keeps a hidden mark.
        final TopicTitleItemBinding viewBinding = TopicTitleItemBinding.bind(holder.itemView);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "bind(...)");
        viewBinding.tvTopicTitle.setText(item.getTitle());
        View topicMark = viewBinding.topicMark;
        Intrinsics.checkNotNullExpressionValue(topicMark, "vTopicMark");
        topicMark.setVisibility(View.VISIBLE);
    }

    /**
     * Numbers a lesson by counting the lessons between it and the nearest header above. For
     * [Topic, Lesson, Lesson, Lesson] at position 3: indices 2 and 1 are lessons, so count is 2;
     * index 0 is a header and stops the loop; the final increment gives "Day03". Position 0 or
     * less gives "Day01". With no header above, counting runs to the start of the list.
     */
    private String dayLabel(int position) {
        if (position <= 0) {
            return "Day01";
        } else {
            int count = 0;

            for (int index = position - 1; -1 < index; --index) {
                Object previousItem = this.getItems().get(index);
                if (previousItem instanceof LectureItem.Topic) {
                    break;
                }
                if (!(previousItem instanceof LectureItem.Lesson)) {
                    throw new NoWhenBranchMatchedException();
                }
                ++count;
            }
            String countText = String.valueOf(++count);
            // padStart only fills up to two characters, so a hundredth lesson reads "Day100".
            return "Day" + StringsKt.padStart(countText, 2, '0');
        }
    }

    private void bindLesson(BaseViewHolder holder, LectureDetail item) {
        final BookShelfItemBinding viewBinding = BookShelfItemBinding.bind(holder.itemView);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "bind(...)");
        // Uses the holder's current position rather than the bound one. A result of -1 falls into
        // the position <= 0 branch and gives "Day01".
        viewBinding.dayText.setText(this.dayLabel(holder.getItemPosition()));
        viewBinding.lectureName.setText(item.getName());
        FrontPicture frontPicture = item.getFrontPicture();
        final String url = frontPicture != null ? frontPicture.getUrl() : null;
        // A missing picture or a null URL becomes an empty string before loading.
        String coverUrl = url == null ? "" : url;
        GlideImageLoader.loadImage(viewBinding.getRoot().getContext(), coverUrl, viewBinding.bookCover);
        viewBinding.shelfView.setBackground(null);
        View vLockBg = viewBinding.lockBackground;
        Intrinsics.checkNotNullExpressionValue(vLockBg, "vLockBg");
        // 0 and 8 are View.VISIBLE and View.GONE. The lock background and icon both follow the
        // lecture's lock flag.
        vLockBg.setVisibility(item.getLock() ? 0 : 8);
        View ivLock = viewBinding.lockIcon;
        Intrinsics.checkNotNullExpressionValue(ivLock, "ivLock");
        ivLock.setVisibility(item.getLock() ? 0 : 8);
        View tvLearned = viewBinding.learnedText;
        Intrinsics.checkNotNullExpressionValue(tvLearned, "tvLearned");
        // The learned label follows the lecture's finish flag.
        tvLearned.setVisibility(item.getFinish() ? 0 : 8);
    }

    /**
     * These types must agree with onCreateViewHolder, which treats 1 as a header and any other
     * value as a lesson.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = this.getItems().get(position);
        if (item instanceof LectureItem.Topic) {
            return 1;
        } else if (item instanceof LectureItem.Lesson) {
            return 2;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public final void setTopicListener(Function2 listener) {
        this.topicListener = listener;
    }

    public final void setLessonListener(Function2 listener) {
        this.lessonListener = listener;
    }

    public final void submitLectures(List lectures) {
        // Replaces the whole item list; null or empty input gives an empty adapter.
        this.setItems(this.buildItems(lectures));
    }

    /**
     * Both names are trimmed first. If both are blank, the title is the lecture's own name; if
     * only the topic is blank, it is the unit. A non-blank unit that differs from the topic gives
     * "topic - unit"; for example, "Animals" and "Unit 1" give "Animals - Unit 1". Otherwise
     * (blank unit, or unit equal to topic) the title is the topic alone.
     */
    private String buildGroupTitle(LectureDetail item) {
        String topic = StringsKt.trim(item.getTopicName()).toString();
        String unit = StringsKt.trim(item.getUnitName()).toString();
        return StringsKt.isBlank(topic) && StringsKt.isBlank(unit) ? item.getName() : (StringsKt.isBlank(topic) ? unit : (!StringsKt.isBlank(unit) && !Intrinsics.areEqual(topic, unit) ? topic + " - " + unit : topic));
    }

    private List buildItems(List lectures) {
        if (lectures != null && !lectures.isEmpty()) {
            // The LinkedHashMap's insertion order places each header at its group's first lecture.
            // Later lectures with the same key join that group even if other groups came in
            // between; for example, keys A, B, A yield Topic A, lesson 1, lesson 3, Topic B,
            // lesson 2.
            Map groupedMap = new LinkedHashMap();
            Iterator it = lectures.iterator();

            while (it.hasNext()) {
                LectureDetail item = (LectureDetail) it.next();
                GroupKey key = new GroupKey(item.getTopicId(), item.getUnitId());
                List list = (List) groupedMap.get(key);
                if (list == null) {
                    list = new ArrayList();
                    groupedMap.put(key, list);
                }
                list.add(item);
            }

            // Twice the input size covers the worst case of one header per lecture.
            List result = new ArrayList(lectures.size() * 2);
            Iterator entryIterator = groupedMap.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                GroupKey groupKey = (GroupKey) entry.getKey();
                List groupLectures = (List) entry.getValue();
                // The title comes from the group's first lecture only; other lectures in the group
                // don't affect it.
                LectureDetail firstLecture = (LectureDetail) CollectionsKt.firstOrNull(groupLectures);
                if (firstLecture != null) {
                    String title = this.buildGroupTitle(firstLecture);
                    result.add(new LectureItem.Topic(title));
                }

                for (Object item : groupLectures) {
                    result.add(new LectureItem.Lesson((LectureDetail) item));
                }
            }

            return result;
        } else {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Scans for the first Lesson row with a matching lecture id; headers and other lessons just
     * advance the index. Running out of rows sets the index to -1 and returns false with no
     * change. On a match, that row gets a new Lesson wrapper and only that position is refreshed.
     * Headers and order are not rebuilt, so a changed topic or unit name keeps the old title.
     */
    public final boolean replaceLesson(LectureDetail updatedItem) {
        Intrinsics.checkNotNullParameter(updatedItem, "lecture");
        Iterable iterable = (Iterable) this.getItems();
        Iterator iterator = iterable.iterator();
        int positionIndex = 0;

        while (true) {
            if (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof LectureItem.Lesson && ((LectureItem.Lesson) item).getLecture().getLectureId() == updatedItem.getLectureId()) {
                    break;
                }
                ++positionIndex;
                continue;
            }

            positionIndex = -1;
            break;
        }

        if (positionIndex < 0) {
            return false;
        } else {
            this.getItems().set(positionIndex, new LectureItem.Lesson(updatedItem));
            this.notifyItemChanged(positionIndex);
            return true;
        }
    }

}
