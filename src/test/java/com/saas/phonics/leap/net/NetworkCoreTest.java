package com.saas.phonics.leap.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.saas.phonics.leap.backend.BackendServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountImpl;
import app.http.AppInterceptor;
import app.http.DispatchManager;
import app.http.DispatchTask;
import app.http.HttpClient;
import app.http.ReserveDomainManager;
import app.host.HostSelectable;
import app.http.SimpleRequest;
import app.http.UploadRequest;
import app.http2.HostConfig;

/**
 * The app's HTTP client against the backend replacement on a loopback port: the envelope's
 * answers and error paths as the app's own classes (SimpleRequest, HttpClient.HttpResponse,
 * UploadRequest, DispatchTask) read them.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetworkCoreTest {
    private static BackendServer backend;
    private HttpClient client;
    private String baseUrl;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    @Before
    public void pointClientAtBackend() {
        Context context = RuntimeEnvironment.getApplication();
        String host = HostConfig.load(context).getOnlineHost();
        baseUrl = "https://" + host + DispatchManager.path;
        client = HttpClient.getInstanceWithContext(context);
        client.setSessionId(baseUrl);
    }

    /** the listener of one job: it keeps the finished job */
    private static final class Done implements AppInterceptor.JobListener {
        final List<AppInterceptor> tasks = new ArrayList<>();

        @Override
        public void onTaskFinish(AppInterceptor task) {
            tasks.add(task);
        }
    }

    private static AppInterceptor run(AppInterceptor task, Done done) throws InterruptedException {
        task.execute();
        long end = System.currentTimeMillis() + 20000;
        while (done.tasks.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no answer in time", done.tasks.isEmpty());
        return done.tasks.get(0);
    }

    private AppInterceptor post(String path, JSONObject body) throws InterruptedException {
        Done done = new Done();
        return run(new SimpleRequest(path, client, body, done), done);
    }

    private String login(String phone) throws Exception {
        JSONObject ask = new JSONObject().put("area", "86").put("phone", phone);
        AppInterceptor sent = post("/baseapi/base/account/vcode/login/regist/get", ask);
        assertTrue(sent.response.success);
        assertEquals("sms", sent.response.data.getJSONObject("ent").getString("vtype"));
        String code = backend.store().codeFor("86", phone);
        AppInterceptor login = post("/baseapi/base/account/v2/login",
                new JSONObject().put("area", "86").put("phone", phone).put("code", code).put("vtype", "sms"));
        assertTrue(login.response.success);
        return login.response.data.getJSONObject("logininfo").getString("token");
    }

    @Test
    public void aCodeLoginMakesASessionThatLaterCallsCarry() throws Exception {
        // the app keeps the session in the account, and the common params carry its token
        AccountImpl.getInstance().setToken(login("13900000010"));
        AppInterceptor courses = post("/rdcsaasapi/user/course/opened/list", new JSONObject());
        assertTrue(courses.response.success);
        JSONObject ent = courses.response.data.getJSONObject("ent");
        assertEquals(2, ent.getJSONArray("items").length());
        assertEquals("Phonics Level 1", ent.getJSONArray("items").getJSONObject(0).getString("course_name"));
    }

    @Test
    public void aRefusalIsAFailureWithTheServersRetAndMessage() throws Exception {
        post("/baseapi/base/account/vcode/login/regist/get", new JSONObject().put("area", "86").put("phone", "13900000011"));
        AppInterceptor login = post("/baseapi/base/account/v2/login",
                new JSONObject().put("area", "86").put("phone", "13900000011").put("code", "000000x"));
        assertFalse(login.response.success);
        assertTrue(login.response.isHttpSuccess());
        assertEquals(-1, login.response.errorCode);
        assertEquals("验证码错误", login.response.getErrorMessage());
        assertEquals(-1, login.response.getRetryCode());
    }

    @Test
    public void aCallWithoutAValidSessionAnswersRetMinus11() throws Exception {
        AccountImpl.getInstance().setToken(login("13900000012"));
        post("/baseapi/base/account/logout", new JSONObject());
        AppInterceptor after = post("/rdcsaasapi/user/course/opened/list", new JSONObject());
        assertFalse(after.response.success);
        assertEquals(-11, after.response.errorCode);
        assertEquals(-11, after.response.getRetryCode());
    }

    @Test
    public void aNetworkFailureIsAFailureWithTheException() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        client.setSessionId("https://localhost:" + closedPort + DispatchManager.path);
        // on this thread: the start's own requests may still hold the background threads
        AppInterceptor task = new SimpleRequest("/appconfig/get/v2", client, new JSONObject(), new Done());
        task.runRequest();
        assertFalse(task.response.success);
        assertFalse(task.response.isHttpSuccess());
        assertNotNull(task.response.getException());
        assertEquals(1000, task.response.errorCode);
    }

    @Test
    public void anUploadIsServedBackAndDownloads() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "upload.jpg");
        byte[] bytes = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        Files.write(picture.toPath(), bytes);
        List<HttpClient.FilePart> parts = new ArrayList<>();
        parts.add(new HttpClient.FilePart(picture, "data", "image/jpeg"));
        List<Float> progress = new ArrayList<>();
        Done uploaded = new Done();
        AppInterceptor upload = run(new UploadRequest("/upload/once/noauth", client, parts,
                new JSONObject().put("busstype", "readcamp_tmp"), uploaded, progress::add), uploaded);
        assertTrue(upload.response.success);
        String url = upload.response.data.getString("url");
        assertEquals(1.0f, progress.get(progress.size() - 1), 0.0f);

        File saved = new File(dir, "download.jpg");
        Done downloaded = new Done();
        AppInterceptor download = run(new DispatchTask(url, client, saved.getPath(), downloaded), downloaded);
        assertTrue(download.result.success);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void theReserveDomainListGivesMediaUrlsABackupHost() throws Exception {
        String url = "https://media-a.lessons.example/video/1.mp4";
        ReserveDomainManager.getInstance().init(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 20000;
        while (!ReserveDomainManager.getInstance().createSelector(url).isAvailable() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        HostSelectable selector = ReserveDomainManager.getInstance().createSelector(url);
        assertTrue(selector.isAvailable());
        assertEquals("https://media-b.lessons.example/video/1.mp4", selector.getHost());
        assertFalse(selector.isAvailable());
    }
}
