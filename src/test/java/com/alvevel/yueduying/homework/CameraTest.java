package com.alvevel.yueduying.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.base.service.model.MediaInfo;
import com.mitenia.medialib.CustomCameraActivity;
import com.mitenia.medialib.MultiSelectorActivity;
import com.saas.phonics.leap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.CameraLauncher;
import app.media.SelectionManager;

/**
 * The picker's photo cell opens the system camera with a file of the app's FileProvider to write;
 * its video cell opens the camera screen (camera and microphone allowed); closed without
 * recording it adds nothing, and a recording started and stopped a second later comes back to
 * the picker's caller as the camera's file with its length in seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void aRecordedVideoComesBackWithItsLength() throws Exception {
        MediaStoreFixture.photoInMediaStore(RuntimeEnvironment.getApplication(), "photo.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<MediaInfo> picked = new ArrayList<>();
        SelectionManager.from(caller).maxCount(1).mediaType(3).onResult(picked::addAll).start();
        MultiSelectorActivity picker = Robolectric.buildActivity(MultiSelectorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.media_grid);
        MediaStoreFixture.await("the grid", () -> grid.getAdapter().getItemCount() == 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent photoIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photoIntent.getAction());
        Uri output = photoIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(CameraLauncher.photoFile.getName(), output.getLastPathSegment());

        // the camera screen closed without recording adds nothing (not the photo's file)
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent closedIntent = shadowOf(picker).getNextStartedActivity();
        CustomCameraActivity closed = Robolectric.buildActivity(CustomCameraActivity.class, closedIntent).setup().get();
        closed.findViewById(R.id.btnClose).performClick();
        shadowOf(picker).receiveResult(closedIntent, Activity.RESULT_OK, shadowOf(closed).getResultIntent());
        assertEquals(0, picked.size());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent cameraIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(CustomCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, cameraIntent).setup().get();
        camera.findViewById(R.id.btnRecord).performClick();
        // the screen times the recording by the wall clock
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera.findViewById(R.id.btnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.flFinishContainer).getVisibility());
        camera.findViewById(R.id.btnFinishRecord).performClick();

        assertNotNull(CameraLauncher.photoFile);
        shadowOf(picker).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertEquals(CameraLauncher.photoFile.getAbsolutePath(), picked.get(0).pathUrl);
        assertEquals(1, picked.get(0).mediaLength);
    }
}
