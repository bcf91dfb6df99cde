package com.alvevel.yueduying.dubbing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AccountImpl;
import app.base.AppHelper;

/** A new user signed in against the backend replacement, and waiting on the main looper. */
final class DubbingTestSupport {
    private DubbingTestSupport() {
    }

    static void signIn() {
        Store store = LocalBackend.start().store();
        Store.Account account = store.createAccount("86", "137" + (10000000 + (System.nanoTime() % 80000000)));
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", store.openSession(account));
    }

    /** runs the main looper (its clock moving with it) until done or 20 s have passed */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
