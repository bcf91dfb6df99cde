package com.alvevel.yueduying.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mitenia.medialib.MultiImagePreviewActivity;
import com.mitenia.medialib.MultiSelectorActivity;
import com.mitenia.medialib.PhotoPreviewActivity;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

/**
 * On the homework screen's picker a thumbnail opens the photo preview; the picked photo's page on
 * the homework screen opens the swipe preview of the picked media.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PreviewTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    @Test
    public void picksArePreviewedInThePickerAndOnTheScreen() throws Exception {
        MediaStoreFixture.photoInMediaStore(RuntimeEnvironment.getApplication(), "page.jpg");
        Activity lecture = Robolectric.buildActivity(Activity.class).setup().get();
        JsonBundle params = new JsonBundle();
        params.put("activity_extra_params_key", "{\"module\":{\"id\":1004}}");
        assertTrue(UrlRouter.getInstance().openWithParams(lecture, "/camp/homework_shot", params));
        HomeWorkPicActivity screen = Robolectric.buildActivity(HomeWorkPicActivity.class,
                shadowOf(lecture).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.iv_pic_gallery).performClick();
        MultiSelectorActivity picker = Robolectric.buildActivity(MultiSelectorActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.media_grid);
        MediaStoreFixture.await("the photo in the grid", () -> grid.getAdapter().getItemCount() == 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();
        Intent photoIntent = shadowOf(picker).getNextStartedActivity();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, photoIntent).setup().get();
        SubsamplingScaleImageView image = preview.findViewById(R.id.imageView);
        MediaStoreFixture.await("the photo in the preview", () -> image.getSWidth() == 64);

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkBox).performClick();
        picker.findViewById(R.id.done_button).performClick();
        ViewPager2 pages = screen.findViewById(R.id.vp_content);
        MediaStoreFixture.await("the picked page", () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1);
        RecyclerView pageList = (RecyclerView) pages.getChildAt(0);
        pageList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pageList.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pageList.findViewHolderForAdapterPosition(0).itemView.performClick();

        MultiImagePreviewActivity swipe = Robolectric.buildActivity(MultiImagePreviewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView previewList = swipe.findViewById(R.id.preview_list);
        assertEquals(1, previewList.getAdapter().getItemCount());
        SubsamplingScaleImageView swipeImage = previewList.getChildAt(0).findViewById(R.id.previewImage);
        MediaStoreFixture.await("the photo in the swipe preview", () -> swipeImage.getSWidth() == 64);
    }
}
