package app.webview2;

import android.text.TextUtils;

import app.update.DeviceInfo;
import app.util4.AppContext2;
import app.webview3.JsonCallback;

import org.json.JSONObject;

/**
 * Adds device identifiers to a JSON object: "imei" is always set to an empty string and "oaid"
 * only when one is known.
 */
public class DeviceIdProvider implements JsonCallback {
    String oaid;

    @Override
    public void onResult(JSONObject jsonObject) {
        try {
            jsonObject.put("imei", "");
            // A non-empty oaid is fetched once and reused; an empty result is looked up again on
            // the next call.
            if (TextUtils.isEmpty(oaid)) {
                oaid = DeviceInfo.getInstance(AppContext2.getContext()).getOaid();
            }

            if (!TextUtils.isEmpty(oaid)) {
                jsonObject.put("oaid", oaid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
