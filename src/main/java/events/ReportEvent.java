package events;

import org.json.JSONException;
import org.json.JSONObject;

/** A custom log sent as an spm event; its JSON form is the event content. */
public abstract class ReportEvent {

    public abstract EventType getEventType();

    /** Adds the event's own fields. */
    protected void fill(JSONObject json) throws JSONException {
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("event_type", getEventType().getValue());
            fill(json);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
