package com.alvevel.yueduying.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.AccountImpl;
import app.base.AppHelper;

/**
 * For the home tests: the backend replacement with the seed's demo account logged in, and a wait
 * that runs the main looper while the app's requests go over loopback.
 */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Starts the backend (once per JVM) and logs the demo account in with a fresh session. */
    static BackendServer loggedIn() {
        BackendServer server = LocalBackend.start();
        Store store = server.store();
        Store.Account account = store.findByPhone("86", "13800000001");
        String token = store.openSession(account);
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", token);
        return server;
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * A tap on a view with a throttled listener (setOnSafeClickListener: 500 ms since the last tap,
     * counted from the clock's start): the clock moves on first, as it has on a device.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** picks the index-th course in the tab's right-side course menu */
    static void switchCourse(Fragment tab, int index) {
        tap(tab.requireView().findViewById(R.id.llSwitchCourse));
        DialogFragment[] dialog = new DialogFragment[1];
        await("the course menu", () -> (dialog[0] = (DialogFragment) tab.getChildFragmentManager()
                .findFragmentByTag("CourseSwitchDialogFragment")) != null && dialog[0].getView() != null
                && ((ViewGroup) dialog[0].requireView().findViewById(R.id.ll_container)).getChildCount() == 2);
        ((ViewGroup) dialog[0].requireView().findViewById(R.id.ll_container)).getChildAt(index).performClick();
    }

    /** the views of the type under root, depth first */
    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
