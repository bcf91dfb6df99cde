package com.alvevel.yueduying.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alvevel.base.service.model.MediaInfo;
import com.alvevel.yueduying.homework.viewmodel.HomeWorkPicViewModel;
import com.google.gson.JsonObject;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountImpl;
import app.base.AppHelper;

/**
 * A homework photo through the screen's view model: compressed, uploaded to the backend
 * replacement (/upload/once/noauth), reported as the module's homework_photo, and served back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeworkUploadTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    @Test
    public void aPhotoIsUploadedReportedAndServedBack() throws Exception {
        Store store = backend.store();
        Store.Account account = store.findByPhone("86", "13800000001");
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", store.openSession(account));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "worksheet.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HomeWorkPicViewModel viewModel = new HomeWorkPicViewModel(RuntimeEnvironment.getApplication());
        List<MediaInfo> picked = new ArrayList<>();
        MediaInfo info = new MediaInfo();
        info.pathUrl = photo.getAbsolutePath();
        picked.add(info);

        viewModel.submitHomeWorkPics(screen, 1004L, picked);
        long end = System.currentTimeMillis() + 20000;
        while (viewModel.getUploadResult().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Boolean.TRUE, viewModel.getUploadResult().getValue());

        JsonObject report = null;
        for (JsonObject log : new ArrayList<>(store.logs())) {
            if ("study_report".equals(log.get("_kind").getAsString()) && log.get("lecture_module_id").getAsLong() == 1004) {
                report = log;
            }
        }
        assertNotNull("no study report for the homework module", report);
        JsonObject image = report.getAsJsonObject("report_data").getAsJsonObject("homework_photo")
                .getAsJsonArray("upload").get(0).getAsJsonObject().getAsJsonObject("image");
        byte[] served;
        try (InputStream in = new URL(image.get("url").getAsString()).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(served.length > 0);
        assertArrayEquals(served, store.file(image.get("uri").getAsString()).data);
    }
}
