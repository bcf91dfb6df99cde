package params;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One spm parameter of a tracked event (spm_curr, spm or spm_refer): the message it carries, plus
 * the product and the tracking id stamped on it when the event is built. Its string form is what
 * the event stores.
 */
public class ExtraParam {
    private String message;
    private String product;
    private String trackingId;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /** A parameter without a message says nothing and is logged as illegal. */
    public boolean isIllegal() {
        return TextUtils.isEmpty(message);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("product", product);
            json.put("tracking_id", trackingId);
            json.put("message", message);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
