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
import com.saas.phonics.leap.net.LocalBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resids.ViewIds;
import parentcheck.ParentCheckManager;

/**
 * The parent gate (camp.parentGate): three number words to type on the keypad. The right digits
 * pass (0); wrong ones keep the gate open, and closing it refuses (1).
 */
@RunWith(RobolectricTestRunner.class)
public class ParentGateTest {

    /** before the Application starts: it reads the backend's host setting */
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    private static final String WORDS = "一二三四五六七八九";

    private final List<Integer> results = new ArrayList<>();
    private FragmentActivity activity;

    private NumberCheckView openGate() throws Exception {
        WebPages.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ParentCheckManager().showParentCheck(activity, true, results::add);
        assertTrue(WebPages.idleUntil(() -> gateView() != null));
        return gateView().findViewById(ViewIds.numberCheckView);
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
        assertTrue(WebPages.idleUntil(() -> !results.isEmpty()));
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
        assertTrue(WebPages.idleUntil(() -> !results.isEmpty()));
        assertEquals(Integer.valueOf(1), results.get(0));
    }
}
