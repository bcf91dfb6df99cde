/*
 * Shows a side panel with a title, text and a pager of answer images and videos, plus
 * previous/next arrows and an "n/N" page counter. Callers configure it through setTitle and
 * setMediaItems, which only store values. bindViews looks up the views, wires the pager callback
 * and the arrow clicks, then calls refreshViews. refreshViews is the only place the stored values
 * reach the views, so they must be set before the view is bound. PageChangeListener keeps the
 * counter and the arrow states in step with the pager, and onDialogDestroyView unregisters it and
 * drops the adapter so the next view gets a fresh one.
 */
package answer;

import app.adapt.BaseDialog2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.base.service.model.MediaInfo;
import com.alvevel.yueduying.homework.model.Image;
import com.alvevel.yueduying.homework.model.UploadRecord;
import com.alvevel.yueduying.homework.model.Video;
import com.saas.phonics.leap.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import app.media.preview.MediaPreviewAdapter;

import ui.ext.ViewExtKt;

public final class AnswerAnalysisDialog extends BaseDialog2 {
    /**
     * Pushed to the title view by refreshViews; null leaves the layout's own text untouched.
     */
    private String title;
    /**
     * When non-null, refreshViews sets it on the description view and makes that view visible;
     * when null the view keeps its layout state.
     */
    private String desc;
    private TextView titleView;
    private TextView descView;
    private ViewPager2 viewPager;
    private View actionLayout;
    private View leftMoreIcon;
    private View rightMoreIcon;
    private TextView pageNumView;
    private MediaPreviewAdapter adapter;
    /**
     * MediaInfo entries built by setMediaItems; an empty list makes refreshViews hide the pager
     * and the action row.
     */
    private ArrayList mediaItems;

    public AnswerAnalysisDialog() {
        this.mediaItems = new ArrayList<>();
    }

    /**
     * A single shared instance, so onDialogDestroyView can unregister exactly the callback that
     * bindViews registered.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();


    @Override
    public String getDialogTag() {
        return "AnswerAnalysisDialog";
    }

    @Override
    protected int getLayoutId() {
        // Pad and phone use separate layouts, and both must contain every id that bindViews looks
        // up.
        return isPad() ? R.layout.widget_answer_analysis_pad : R.layout.widget_answer_analysis;
    }

    /**
     * Each findViewById result is null-checked and a missing id throws at once, so every view
     * field is non-null once this returns. The throwUninitializedPropertyAccessException calls
     * throw, so the null assignments after them never run.
     */
    @Override
    protected void bindViews(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        View titleView2 = rootView.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView2, "findViewById(...)");
        TextView titleView = (TextView) titleView2;

        this.titleView = titleView;
        View descView2 = rootView.findViewById(R.id.tv_desc);
        Intrinsics.checkNotNullExpressionValue(descView2, "findViewById(...)");
        this.descView = (TextView) descView2;
        View viewPagerView = rootView.findViewById(R.id.vp_content);
        Intrinsics.checkNotNullExpressionValue(viewPagerView, "findViewById(...)");
        this.viewPager = (ViewPager2) viewPagerView;
        View actionLayoutView = rootView.findViewById(R.id.ll_action);
        Intrinsics.checkNotNullExpressionValue(actionLayoutView, "findViewById(...)");
        this.actionLayout = actionLayoutView;
        View leftMoreIconView = rootView.findViewById(R.id.iv_left_more);
        Intrinsics.checkNotNullExpressionValue(leftMoreIconView, "findViewById(...)");
        this.leftMoreIcon = leftMoreIconView;
        View rightMoreIconView = rootView.findViewById(R.id.iv_right_more);
        Intrinsics.checkNotNullExpressionValue(rightMoreIconView, "findViewById(...)");
        this.rightMoreIcon = rightMoreIconView;
        View pageNumView2 = rootView.findViewById(R.id.tv_page_num);
        Intrinsics.checkNotNullExpressionValue(pageNumView2, "findViewById(...)");
        this.pageNumView = (TextView) pageNumView2;

        ViewPager2 pager = this.viewPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            pager = null;
        }
        // Paired with the unregister in onDialogDestroyView, so each bound view has exactly one
        // callback on its pager.
        pager.registerOnPageChangeCallback(this.pageChangeListener);
        View leftMore2 = this.leftMoreIcon;
        if (leftMore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivLeftMore");
            leftMore2 = null;
        }
        ViewExtKt.setOnSafeClickListener(leftMore2, it -> goToPrevious(this, (View) it));
        View rightMore = this.rightMoreIcon;
        if (rightMore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivRightMore");
            rightMore = null;
        }
        ViewExtKt.setOnSafeClickListener(rightMore, it -> goToNext(this, (View) it));
        // Runs last because refreshViews reads every view field assigned above.
        refreshViews();
    }


    /**
     * Copies the stored title, description and media into the views. With media, the pager and the
     * action row are shown and the counter starts at page 1, so three items give "1/3". Without
     * media, both are set invisible.
     */
    private final void refreshViews() {
        String title = this.title;
        if (title != null) {
            TextView titleView2 = this.titleView;
            if (titleView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                titleView2 = null;
            }
            titleView2.setText(title);
        }
        String desc = this.desc;
        if (desc != null) {
            TextView descView2 = this.descView;
            if (descView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                descView2 = null;
            }
            descView2.setText(desc);
            TextView descView3 = this.descView;
            if (descView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                descView3 = null;
            }
            ViewExtKt.setVisible(descView3);
        }
        if (!this.mediaItems.isEmpty()) {
            // The adapter is created once per view and reused on later refreshes, so the pager
            // keeps one adapter.
            if (this.adapter == null) {
                this.adapter = new MediaPreviewAdapter(isPad());
                ViewPager2 pager = this.viewPager;
                if (pager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    pager = null;
                }
                pager.setAdapter(this.adapter);
            }
            MediaPreviewAdapter mediaPreviewAdapter = this.adapter;
            if (mediaPreviewAdapter != null) {
                // The adapter gets a new list copied from mediaItems, so later changes to
                // mediaItems reach the pager only on the next refresh.
                mediaPreviewAdapter.setItems(new ArrayList<>(this.mediaItems));
            }
            ViewPager2 pager2 = this.viewPager;
            if (pager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                pager2 = null;
            }
            ViewExtKt.setVisible(pager2);
            View actionLayout3 = this.actionLayout;
            if (actionLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llAction");
                actionLayout3 = null;
            }
            ViewExtKt.setVisible(actionLayout3);
            TextView pageNumView2 = this.pageNumView;
            if (pageNumView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvPageNum");
                pageNumView2 = null;
            }
            // The counter is written here once; after that, PageChangeListener rewrites it on each
            // page selection.
            pageNumView2.setText("" + "1/" + this.mediaItems.size());
            return;
        }
        ViewPager2 pager3 = this.viewPager;
        if (pager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            pager3 = null;
        }
        ViewExtKt.setInvisible(pager3);
        View actionLayout4 = this.actionLayout;
        if (actionLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llAction");
            actionLayout4 = null;
        }
        ViewExtKt.setInvisible(actionLayout4);
    }

    /**
     * Left-arrow handler. It moves one page back with animation and does nothing on the first page
     * (current 0) or when the pager has no adapter or no items. It returns Unit to fit the
     * click-listener lambda.
     */
    private static final Unit goToPrevious(AnswerAnalysisDialog this_answerAnalysisDialog, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        ViewPager2 viewPager = this_answerAnalysisDialog.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager = null;
        }

        int current = viewPager.getCurrentItem();
        if (current > 0) {
            ViewPager2 viewPager2 = this_answerAnalysisDialog.viewPager;
            if (viewPager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                viewPager2 = null;
            }

            RecyclerView.Adapter adapter = viewPager2.getAdapter();
            ViewPager2 viewPager3 = null;
            int itemCount2 = adapter != null ? adapter.getItemCount() : 0;
            if (itemCount2 > 0) {
                ViewPager2 viewPager4 = this_answerAnalysisDialog.viewPager;
                if (viewPager4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                } else {
                    viewPager3 = viewPager4;
                }
                viewPager3.setCurrentItem(current - 1, true);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Right-arrow handler. It advances one page only while current is below the last index: with 3
     * items it moves from 0 or 1 but not from 2. A missing adapter counts as 0 items and blocks
     * the move.
     */
    private static final Unit goToNext(AnswerAnalysisDialog this_answerAnalysisDialog, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        ViewPager2 viewPager = this_answerAnalysisDialog.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager = null;
        }

        int current = viewPager.getCurrentItem();
        ViewPager2 viewPager2 = this_answerAnalysisDialog.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager2 = null;
        }

        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        int itemCount2 = adapter != null ? adapter.getItemCount() : 0;
        if (itemCount2 > 0 && current < itemCount2 - 1) {
            ViewPager2 viewPager4 = this_answerAnalysisDialog.viewPager;
            if (viewPager4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                viewPager4 = null;
            }

            viewPager4.setCurrentItem(current + 1, true);
        }
        return Unit.INSTANCE;
    }

    @Override
    protected void onDialogCreated(Bundle savedInstanceState) {
        super.onDialogCreated(savedInstanceState);
        // Docked to the end edge, full height, two fifths of the screen width
        setDialogGravity(8388613);
        setDialogHeight(-1);
        // The int cast truncates: a 1080-pixel-wide display gives 432, and a 1366-pixel one gives
        // 546 (from 546.4).
        setDialogWidth((int) (getResources().getDisplayMetrics().widthPixels * 2.0f / 5.0f));
    }

    /**
     * Unregisters the page callback from the pager being torn down and clears adapter. The next
     * refreshViews then builds a new adapter for the new pager instead of reusing one tied to the
     * old view.
     */
    @Override
    protected void onDialogDestroyView() {
        super.onDialogDestroyView();
        ViewPager2 viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager = null;
        }
        viewPager.unregisterOnPageChangeCallback(this.pageChangeListener);
        this.adapter = null;
    }

    /**
     * Rebuilds mediaItems from upload records and returns this for chaining; it does not refresh
     * the views. Type "image" fills the image URL. Type "video" fills the URL, the cover and the
     * duration, which is 0 when the video is missing. Any other type, or a null record, still adds
     * a MediaInfo with default fields. A null list leaves mediaItems empty.
     */
    public final AnswerAnalysisDialog setMediaItems(List list) {
        try {
            Result.Companion companion = Result.Companion;
            this.mediaItems.clear();
            Unit result = null;
            if (list != null) {
                for (Object element : (List) list) {
                    UploadRecord answer = (UploadRecord) element;

                    MediaInfo mediaItem = new MediaInfo();
                    String type = answer != null ? answer.getType() : null;
                    if (Intrinsics.areEqual(type, "image")) {
                        mediaItem.isVideo = false;
                        com.alvevel.yueduying.homework.model.Image image = answer.getImage();
                        mediaItem.pathUrl = image != null ? image.getUrl() : null;
                    } else if (Intrinsics.areEqual(type, "video")) {
                        mediaItem.isVideo = true;
                        Video video = answer.getVideo();
                        mediaItem.pathUrl = video != null ? video.getUrl() : null;
                        Video mediaItem2 = answer.getVideo();
                        mediaItem.videoCoverUrl = mediaItem2 != null ? mediaItem2.getCoverUrl() : null;
                        Video mediaItem3 = answer.getVideo();
                        mediaItem.mediaLength = mediaItem3 != null ? mediaItem3.getDurationSec() : 0;
                    }
                    this.mediaItems.add(mediaItem);
                }
                result = Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;

        }

        return this;
    }

    /**
     * Only stores the value; the title view receives it in refreshViews during bindViews.
     */
    public final AnswerAnalysisDialog setTitle(String title) {
        this.title = title;
        return this;
    }



    /**
     * On each page change, updates the counter and the arrows' selected state, where selected
     * marks an arrow with nowhere to go. Position 0 selects the left arrow, and the right one only
     * when there is a single item. The last position selects only the right arrow, and a middle
     * page clears both. With 3 items: 0 selects left, 1 selects neither, 2 selects right.
     */
    private final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            ViewPager2 viewPager = AnswerAnalysisDialog.this.viewPager;
            if (viewPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                viewPager = null;
            }

            RecyclerView.Adapter adapter = viewPager.getAdapter();
            int itemCount = adapter != null ? adapter.getItemCount() : 0;
            if (itemCount > 0) {
                TextView pageNumView2 = AnswerAnalysisDialog.this.pageNumView;
                if (pageNumView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPageNum");
                    pageNumView2 = null;
                }
                // position is 0-based, so the first of 4 pages shows "1/4". With no items the text
                // is left unchanged.
                pageNumView2.setText("" + (position + 1) + "/" + itemCount);
            }
            if (position == 0) {
                View rightMoreIcon3 = AnswerAnalysisDialog.this.rightMoreIcon;
                if (rightMoreIcon3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivRightMore");
                    rightMoreIcon3 = null;
                }
                rightMoreIcon3.setSelected(itemCount == 1);
                View leftMoreIcon3 = AnswerAnalysisDialog.this.leftMoreIcon;
                if (leftMoreIcon3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivLeftMore");
                    leftMoreIcon3 = null;
                }
                // With one item both arrows are selected, because there is nowhere to move.
                leftMoreIcon3.setSelected(true);
                return;
            }
            // Reached only when position is not 0, so the single-item pager has already been
            // handled above.
            if (position == itemCount - 1) {
                View rightMoreIcon4 = AnswerAnalysisDialog.this.rightMoreIcon;
                if (rightMoreIcon4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivRightMore");
                    rightMoreIcon4 = null;
                }
                rightMoreIcon4.setSelected(true);
                View leftMoreIcon4 = AnswerAnalysisDialog.this.leftMoreIcon;
                if (leftMoreIcon4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivLeftMore");
                    leftMoreIcon4 = null;
                }
                leftMoreIcon4.setSelected(false);
                return;
            }
            View rightMoreIcon5 = AnswerAnalysisDialog.this.rightMoreIcon;
            if (rightMoreIcon5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivRightMore");
                rightMoreIcon5 = null;
            }
            rightMoreIcon5.setSelected(false);
            View leftMoreIcon5 = AnswerAnalysisDialog.this.leftMoreIcon;
            if (leftMoreIcon5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivLeftMore");
                leftMoreIcon5 = null;
            }
            leftMoreIcon5.setSelected(false);
        }
    }



}
