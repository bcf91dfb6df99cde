/*
 * Holds one media item's url, duration, uri and checksums, and converts them to and from JSON
 * under the keys url, duration, uri, md5 and ori_md5. path is kept beside url: the constructor
 * derives url from path, and parseJson derives path from url. Parse errors are swallowed, which
 * can leave fields partly updated.
 */
package app.webview3;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class MediaResource implements Serializable{

    public MediaResource() {
    }

    public MediaResource(String path, int duration) {
        this.path = path;
        this.duration = duration;
        String tempuri = Uri.fromFile(new File(this.path)).toString();
        this.url = tempuri;
    }

    private String url;
    private int duration;
    private String uri;
    private String md5;
    private String oriMd5;
    private String path;

    public MediaResource parseJson(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            if (json != null) {
                this.url = jobj.optString("url");
                this.duration = jobj.optInt("duration");
                this.uri = jobj.optString("uri");
                this.md5 = jobj.optString("md5");
                this.oriMd5 = jobj.optString("ori_md5");
                this.path = url.substring("file://".length());
            }
        } catch (Throwable e) {

        }
        return this;
    }

    /**
     * Parses origin first, then lets extra override it. url and uri change only when extra has
     * url, and duration only when present. md5 and ori_md5 always take extra's values, becoming
     * empty strings when missing, and path is not rederived.
     */
    public MediaResource mergeJson(String origin, String extra) {
        parseJson(origin);
        try {
            JSONObject jobj = new JSONObject(extra);
            if (extra != null) {
                if (jobj.has("url")) {
                    this.url = jobj.optString("url");
                    this.uri = jobj.optString("uri");
                }

                if (jobj.has("duration")) {
                    this.duration = jobj.optInt("duration");
                }

                this.md5 = jobj.optString("md5");
                this.oriMd5 = jobj.optString("ori_md5");
            }
        } catch (Throwable e) {

        }
        return this;
    }

    public String getPath() {
        return path;
    }

    public JSONObject toJson() {
        JSONObject jobj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset fields are left out of
            // the output.
            jobj.put("url", url);
            jobj.put("duration", duration);
            jobj.put("uri", uri);
            jobj.put("md5", md5);
            jobj.put("ori_md5", oriMd5);
        } catch (Throwable e) {

        }
        return jobj;
    }

    public String getUrl() {
        return url;
    }
}
