package com.saas.phonics.leap.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.ShortUrl;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountImpl;
import app.base.AppHelper;
import app.http.DispatchManager;
import net.ellazo.HttpApi;

/**
 * The reply envelope {ret, code, msg, data} through net.ellazo.HttpApi, as the app's Application
 * sets it up (AppContext points app.http2.HttpClient at the host setting): ret 1 parsed into the
 * caller's type, ret != 1 and a network failure as onFailure, ret -11 as a logout.
 * Left out of test compilation (app/pom.xml testExcludes) until net/ellazo/HttpApi.java compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiEnvelopeTest {

    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    /** what a callback was told: the data, or the failure's code and message */
    private static class Answer<T> extends HttpCallback.SimpleHttpCallback<T> {
        final List<Object> calls = new ArrayList<>();
        T data;
        Integer code;
        String msg;
        Throwable throwable;

        @Override
        public void onResponse(T data) {
            this.data = data;
            calls.add(data);
        }

        @Override
        public void onFailure(Integer code, String msg, Throwable t) {
            this.code = code;
            this.msg = msg;
            this.throwable = t;
            calls.add(msg);
        }

        Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (calls.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("one answer", 1, calls.size());
            return this;
        }
    }

    @Test
    public void retOneIsParsedIntoTheCallersType() throws Exception {
        Answer<ShortUrl> answer = new Answer<ShortUrl>() { };
        HttpApi.INSTANCE.shortenUrl("https://lessons.example/a", answer);
        answer.await();
        assertNull(answer.msg);
        assertEquals("https://lessons.example/a", answer.data.getInfo().getOriginalUrl());
        assertTrue(answer.data.getInfo().getEncodedUrl().contains(DispatchManager.path + "/files/"));
    }

    @Test
    public void retOtherThanOneIsAFailureWithTheServersRetAndMessage() throws Exception {
        Answer<ShortUrl> answer = new Answer<ShortUrl>() { };
        HttpApi.INSTANCE.shortenUrl("", answer);
        answer.await();
        assertEquals(Integer.valueOf(-1), answer.code);
        assertEquals("url 为空", answer.msg);
    }

    @Test
    public void retMinus11LogsOut() throws Exception {
        // a saved login whose session the server does not know
        AccountImpl account = (AccountImpl) AppHelper.getSettings();
        account.updateLogin(false, 10001, "", "stale-token");
        Answer<String> answer = new Answer<String>() { };
        HttpApi.INSTANCE.checkLogoffStatus(answer);
        answer.await();
        assertEquals(Integer.valueOf(-11), answer.code);
        assertNull(account.getToken());
        assertTrue(account.isGuest());
    }

    @Test
    public void aNetworkFailureIsAFailure() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        app.http.HttpClient client = app.http.HttpClient.getInstance();
        client.setSessionId("https://localhost:" + closedPort + DispatchManager.path);
        Answer<ShortUrl> answer = new Answer<ShortUrl>() { };
        HttpApi.INSTANCE.shortenUrl("https://lessons.example/b", answer);
        answer.await();
        assertEquals(Integer.valueOf(1000), answer.code);
        assertNotNull(answer.throwable);
    }
}
