package app.util4;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.net.LocalBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import app.http.DispatchManager;
import app.http.HttpClient;
import app.http2.HostConfig;

/** The device report reaches the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceReporterTest {

    private static boolean reported(BackendServer backend) {
        synchronized (backend.store().logs()) {
            for (JsonObject o : backend.store().logs()) {
                if ("device".equals(o.get("_kind").getAsString()) && o.has("device")
                        && "report-test-model".equals(o.getAsJsonObject("device").get("model").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void deviceReportReachesTheBackend() throws Exception {
        BackendServer backend = LocalBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.setAppContext(context);
        HttpClient.getInstanceWithContext(context).setSessionId("https://" + HostConfig.load(context).getOnlineHost() + DispatchManager.path);

        DeviceReporter.getInstance().reportDevice(new JSONObject().put("device", new JSONObject().put("model", "report-test-model")), true);

        long end = System.currentTimeMillis() + 20000;
        while (!reported(backend) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(reported(backend));
    }
}
