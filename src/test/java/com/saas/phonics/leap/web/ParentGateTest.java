package com.saas.phonics.leap.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.base.widget.NumberCheckView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resids.ViewIds;
import parentcheck.ParentCheckManager;

/**
 * The parent gate (camp.parentGate): three number words to type on the keypad. The right digits
 * pass (0); wrong ones keep the gate open, and closing it refuses (1). Needs the Application to
 * have set AppContext2 and started Analytics (the dialog reports its events).
 */
@RunWith(RobolectricTestRunner.class)
public class ParentGateTest {

    private static final String WORDS = "一二三四五六七八九";

    private final List<Integer> results = new ArrayList<>();
    private FragmentActivity activity;

    private NumberCheckView openGate() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ParentCheckManager().showParentCheck(activity, true, results::add);
        assertTrue(idleUntil(() -> gateView() != null));
        return gateView().findViewById(ViewIds.numberCheckView);
    }

    /** runs the main looper until the condition holds (20 s at most) */
    private static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private View gateView() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static List<Integer> asked(NumberCheckView gate) {
        LinearLayout row = gate.findViewById(ViewIds.numberRow);
        List<Integer> digits = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            digits.add(WORDS.indexOf(((TextView) row.getChildAt(i)).getText().toString()) + 1);
        }
        return digits;
    }

    private static void press(View root, int digit) {
        if (root instanceof TextView && String.valueOf(digit).equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                press(((ViewGroup) root).getChildAt(i), digit);
            }
        }
    }

    @Test
    public void theRightDigitsPass() throws Exception {
        NumberCheckView gate = openGate();
        List<Integer> digits = asked(gate);
        assertEquals(3, digits.size());
        for (int d : digits) {
            assertTrue("a number word is shown", d >= 1);
            press(gate.findViewById(ViewIds.keypad), d);
        }
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals(Integer.valueOf(0), results.get(0));
    }

    @Test
    public void wrongDigitsKeepTheGateShutAndClosingRefuses() throws Exception {
        NumberCheckView gate = openGate();
        int wrong = asked(gate).get(0) % 9 + 1;
        for (int i = 0; i < 3; i++) {
            press(gate.findViewById(ViewIds.keypad), wrong);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertNotNull(gateView());

        gateView().findViewById(ViewIds.cancelButton).performClick();
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals(Integer.valueOf(1), results.get(0));
    }
}
