package com.alvevel.yueduying.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alvevel.yueduying.app.AppContext;
import com.alvevel.yueduying.login.OneKeyLoginActivity;
import com.saas.phonics.leap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksForConsentRemembersTheAgreementAndOpensTheLoginGate() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        assertNotNull("the consent shows on the first start", consent);

        View agree = consent.getDialog().findViewById(R.id.textConfirm);
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PrivacyDialog"));
        assertTrue(app.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false));
        // the login gate: a guest goes to the one-key login
        assertEquals(OneKeyLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("an agreed consent is not asked again",
                again.getSupportFragmentManager().findFragmentByTag("PrivacyDialog"));
    }
}
