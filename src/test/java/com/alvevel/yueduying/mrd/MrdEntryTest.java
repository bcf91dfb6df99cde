package com.alvevel.yueduying.mrd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.alvevel.yueduying.home.PhonicsLeapMainActivity;
import com.saas.phonics.leap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's MRD entry opens the passive-listening player. */
@RunWith(RobolectricTestRunner.class)
public class MrdEntryTest {
    @Test
    public void theHomeMrdEntryOpensThePlayer() {
        MrdTestSupport.loggedIn();
        PhonicsLeapMainActivity home = Robolectric.buildActivity(PhonicsLeapMainActivity.class).setup().get();
        home.findViewById(R.id.v_mrd_bg).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(new ComponentName(home, MrdActivity.class), next.getComponent());
        Robolectric.buildActivity(MrdActivity.class, next).setup();
    }
}
