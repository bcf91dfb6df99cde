package com.alvevel.yueduying.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.SelectionManager;

/**
 * The picker lists the media store's photo; a single photo picked goes through the crop screen,
 * whose cropped file comes back to the picker's caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerCropTest {

    @Test
    public void aPickedPhotoIsCroppedAndReturned() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
        ClipImage2Activity crop = Robolectric.buildActivity(ClipImage2Activity.class, cropIntent).setup().get();
        // the screen is drawn once (the crop frame is placed on the first draw)
        View cropView = crop.findViewById(R.id.cropImageView);
        cropView.draw(new Canvas(Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888)));
        crop.findViewById(R.id.confirmButton).performClick();
        MediaStoreFixture.await("the cropped file", crop::isFinishing);
        Intent result = shadowOf(crop).getResultIntent();
        String cropped = result.getStringExtra(ClipImage2Activity.outputPathKey);
        assertTrue(new File(cropped).length() > 0);

        shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, result);
        assertEquals(cropped, picked.get(0).pathUrl);
    }
}
