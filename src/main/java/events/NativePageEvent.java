package events;

import org.json.JSONException;
import org.json.JSONObject;

/** A native page shown: source, time in seconds and the page name. */
public class NativePageEvent extends ReportEvent {
    private String source;
    private int time;
    private String pageName;

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public EventType getEventType() {
        return EventType.NATIVE_PAGE;
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("source", source);
        json.put("time", time);
        json.put("page_name", pageName);
    }
}
