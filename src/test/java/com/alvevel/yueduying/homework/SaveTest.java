package com.alvevel.yueduying.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * A long press on a photo the preview shows from the backend offers its download; confirmed, the
 * photo is downloaded and saved into the device's media store.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    @Test
    public void aPreviewedPhotoIsSavedToTheMediaStore() {
        MediaStoreFixture.install();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String url = "https://" + backend.host() + BackendServer.PREFIX + BackendServer.FILES
                + backend.store().putFile(jpeg.toByteArray(), "image/jpeg").id;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        SubsamplingScaleImageView image = preview.findViewById(R.id.imageView);
        Canvas screen = new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
        MediaStoreFixture.await("the photo in the preview", () -> {
            image.draw(screen);
            return image.isReady();
        });
        // pressed and held
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        MediaStoreFixture.await("the saved photo", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap saved = BitmapFactory.decodeFile(MediaStoreFixture.SAVED.get(0).getAbsolutePath());
        assertEquals(64, saved.getWidth());
        assertEquals(48, saved.getHeight());
    }
}
