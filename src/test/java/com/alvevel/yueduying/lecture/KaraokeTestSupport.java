package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import java.util.function.BooleanSupplier;

import app.account.AccountImpl;
import app.base.AppHelper;

/** The backend with a signed-in user, and waiting on the main looper for the app's answers. */
final class KaraokeTestSupport {
    private KaraokeTestSupport() {
    }

    /** a new user, signed in on the app side */
    static Store.Account signIn() {
        BackendServer server = LocalBackend.start();
        Store store = server.store();
        Store.Account account = store.createAccount("86", "139" + (10000000 + (System.nanoTime() % 80000000)));
        String token = store.openSession(account);
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", token);
        return account;
    }

    /** the karaoke module 1004 of lecture 101, as a lecture hands it to the /camp/karaoke route */
    static String karaokeModuleJson() {
        return "{\"module\":{\"id\":1004,\"lecture_id\":101,\"m_type\":7,\"m_name\":\"Karaoke\",\"conf\":{\"content_conf\":"
                + "\"{\\\"video_interaction_ids\\\":[501,502],\\\"module_id\\\":1004}\"}}}";
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
