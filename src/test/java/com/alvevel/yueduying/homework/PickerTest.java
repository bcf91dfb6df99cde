package com.alvevel.yueduying.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.base.service.model.MediaInfo;
import com.mitenia.medialib.MultiSelectorActivity;
import com.mitenia.medialib.clipimage.ClipImage2Activity;
import com.saas.phonics.leap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.SelectionManager;

/** The picker lists the media store's photo; a single photo chosen goes on to the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    @Test
    public void theMediaStoresPhotoIsListedAndTheChosenOneGoesToCrop() throws Exception {
        File photo = MediaStoreFixture.photoInMediaStore(RuntimeEnvironment.getApplication(), "single.jpg");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<MediaInfo> picked = new ArrayList<>();
        SelectionManager.from(caller).enableCamera(false).maxCount(1).mediaType(1).onResult(picked::addAll).start();

        MultiSelectorActivity picker = Robolectric.buildActivity(MultiSelectorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.media_grid);
        MediaStoreFixture.await("the photo in the grid", () -> grid.getAdapter().getItemCount() >= 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();

        Intent cropIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), cropIntent.getStringExtra(ClipImage2Activity.tempFilePathKey));
    }
}
