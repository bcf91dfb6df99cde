package com.alvevel.yueduying.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mitenia.medialib.MultiSelectorActivity;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import app.account.AccountImpl;
import app.analytics.JsonBundle;
import app.base.AppHelper;
import app.route.UrlRouter;

/**
 * The homework module's route opens the homework screen; its gallery button opens the picker over
 * the media store; the picked photo is submitted: uploaded to the backend replacement, reported as
 * the module's homework_photo, and served back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeworkScreenTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    @Test
    public void aPickedPhotoIsUploadedReportedAndServedBack() throws Exception {
        Store store = backend.store();
        Store.Account account = store.findByPhone("86", "13800000001");
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", store.openSession(account));
        MediaStoreFixture.photoInMediaStore(RuntimeEnvironment.getApplication(), "worksheet.jpg");

        Activity lecture = Robolectric.buildActivity(Activity.class).setup().get();
        JsonBundle params = new JsonBundle();
        params.put("activity_extra_params_key", "{\"module\":{\"id\":1004}}");
        assertTrue(UrlRouter.getInstance().openWithParams(lecture, "/camp/homework_shot", params));
        Intent opened = shadowOf(lecture).getNextStartedActivity();
        HomeWorkPicActivity screen = Robolectric.buildActivity(HomeWorkPicActivity.class, opened).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.iv_pic_gallery).performClick();
        MultiSelectorActivity picker = Robolectric.buildActivity(MultiSelectorActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.media_grid);
        // mixed mode with the camera: two camera cells, then the media
        MediaStoreFixture.await("the media store's photo in the grid", () -> grid.getAdapter().getItemCount() == 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkBox).performClick();
        picker.findViewById(R.id.done_button).performClick();
        assertTrue(picker.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.tv_submit).performClick();
        MediaStoreFixture.await("the upload", () -> !store.logs().isEmpty() && reportOf(store) != null);
        JsonObject image = reportOf(store).getAsJsonObject("report_data").getAsJsonObject("homework_photo")
                .getAsJsonArray("upload").get(0).getAsJsonObject().getAsJsonObject("image");
        byte[] served;
        try (InputStream in = new URL(image.get("url").getAsString()).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(served.length > 0);
        assertArrayEquals(served, store.file(image.get("uri").getAsString()).data);
    }

    private static JsonObject reportOf(Store store) {
        JsonObject report = null;
        for (JsonObject log : new ArrayList<>(store.logs())) {
            if ("study_report".equals(log.get("_kind").getAsString()) && log.get("lecture_module_id").getAsLong() == 1004) {
                report = log;
            }
        }
        return report;
    }
}
