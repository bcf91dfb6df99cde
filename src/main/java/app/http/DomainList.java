package app.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One group of hosts that serve the same content, from the reserve-domain list
 * ({"hosts": [host, ...]}): a URL on one of them can be retried on the others.
 */
public class DomainList {
    private final ArrayList<String> hosts = new ArrayList<>();

    public void loadFromJson(JSONObject json) {
        this.hosts.clear();
        JSONArray array = json.optJSONArray("hosts");
        for (int i = 0; array != null && i < array.length(); i++) {
            String host = array.optString(i);
            if (host != null && host.length() != 0) {
                this.hosts.add(host);
            }
        }
    }

    public boolean contains(String host) {
        return this.hosts.contains(host);
    }

    public List<String> getHosts() {
        return this.hosts;
    }
}
