package com.alvevel.yueduying.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.yueduying.lecture.PhonicsLectureDetailActivity;
import com.saas.phonics.leap.R;

import java.io.File;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The lecture's dubbing module opens the dubbing stage, which downloads its media and opens the dubbing screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DubbingFromLectureTest {

    /** started before the app, which reads the backend host when it starts */
    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void theDubbingModuleOpensTheDubbingScreen() throws Exception {
        DubbingTestSupport.signIn();
        Bundle extra = new Bundle();
        extra.putLong("lecture_id_key", 106L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonicsLectureDetailActivity.class).putExtra("activity_extra", extra);
        PhonicsLectureDetailActivity lecture = Robolectric.buildActivity(PhonicsLectureDetailActivity.class, intent).setup().get();
        RecyclerView modules = lecture.findViewById(R.id.rv_function_list);
        DubbingTestSupport.await("modules", () -> modules.getChildCount() == 2);
        modules.getChildAt(0).performClick();

        Intent stage = shadowOf(lecture).getNextStartedActivity();
        assertEquals(DubbingStageActivity.class.getName(), stage.getComponent().getClassName());
        DubbingStageActivity stageActivity = Robolectric.buildActivity(DubbingStageActivity.class, stage).setup().get();
        Intent[] detail = new Intent[1];
        DubbingTestSupport.await("dubbing screen", () -> (detail[0] = shadowOf(stageActivity).peekNextStartedActivity()) != null);
        assertEquals(DubbingDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        DubbingDetailActivity.DubbingDetailParams params = (DubbingDetailActivity.DubbingDetailParams)
                detail[0].getBundleExtra("activity_extra").getSerializable("extra_dubbing_detail_params");
        assertEquals(1005L, params.getStageDetail().getModuleId());
        for (String key : new String[]{"mainDisplay", "leadVocal", "captions"}) {
            assertTrue(key, new File(params.getResourceMap().get(key)).length() > 0);
        }
    }
}
