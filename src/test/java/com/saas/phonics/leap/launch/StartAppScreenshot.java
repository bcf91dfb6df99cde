package com.saas.phonics.leap.launch;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.saas.phonics.leap.Screenshots;
import com.saas.phonics.leap.net.LocalBackend;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Starts the app": resolves the manifest's MAIN/LAUNCHER activity, takes it through
 * create-start-resume under Robolectric and writes its window to target/screenshots/launcher.png.
 * Not matched by surefire's default includes; run it with StartApp's main or -Dtest=StartAppScreenshot.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppScreenshot {
    @BeforeClass
    public static void startBackend() {
        System.out.println("backend replacement on https://" + LocalBackend.start().host() + "/klian");
    }

    @Test
    public void startLauncherActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", info);
        launcher.setClassName(context, info.activityInfo.name);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launcher).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            File png = Screenshots.save(controller.get().getWindow().getDecorView(), shown, "launcher");
            System.out.println("started " + info.activityInfo.name + "; screenshot " + png.getAbsolutePath());
        }
    }
}
