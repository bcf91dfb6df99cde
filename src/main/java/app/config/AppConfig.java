/*
 * Holds one remote JSON configuration made of a version number, a "config" object of settings and
 * a "resource" object, and restores the last saved copy when the single instance is built.
 * fetchConfig posts the current version and the screen size, and onTaskFinish handles the reply. A
 * reply is taken only when it succeeds and carries a different non-zero version; it then replaces
 * the fields, is written back to the same file, and every registered ConfigListener is told. The
 * readers (getString, getInt, getBoolean, getStringOrDefault) look up keys in "config", which
 * applyConfig keeps non-null.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AppConfig implements app.http.AppInterceptor.JobListener {

    /**
     * Raw HashSet, so adding the same listener twice registers it once; onTaskFinish notifies the
     * members through a copy.
     */
    private final HashSet listeners = new HashSet();
    /**
     * Stays 0 until a saved or fetched object sets it, since optInt gives 0 for a missing key; it
     * is sent to the server and compared against each reply's version.
     */
    private int version;
    private org.json.JSONObject config;
    private org.json.JSONObject resource;
    /**
     * Non-null while a fetch is in flight; fetchConfig returns early while it is set, and
     * onTaskFinish clears it.
     */
    private app.http.AppInterceptor loadTask;
    private String appChannel;

    private org.json.JSONObject getConfig() {
        return config;
    }

    private String getConfigPath() {
        return app.util3.StoragePaths.getInstance().getDataDir() + "OnlineConfig.dat";
    }

    public static app.config.AppConfig getInstance() {
        return app.config.AppConfig.AppConfigHolder.getInstance();
    }

    /**
     * Whatever the file read yields goes to applyConfig, which leaves config and resource as empty
     * objects if it yields null, so the readers work before any fetch.
     */
    private void load() {
        String path = this.getConfigPath();
        java.io.File file = new java.io.File(path);
        org.json.JSONObject saved = app.util3.FileUtils.readJsonObject(file, "GBK");
        this.applyConfig(saved);
        android.content.Context context = app.util4.AppContext2.get();
        String channel = analytics.AppInfo.getChannel(context);
        this.appChannel = channel;
    }

    /**
     * A non-null json replaces all three fields, and a key absent from it gives null from
     * optJSONObject. The two null checks after it then install empty objects, so after any call
     * both fields are non-null, which the readers and ResourceCache rely on. With null json the
     * previous values stay.
     */
    private void applyConfig(org.json.JSONObject json) {
        if (json != null) {
            int newVersion = json.optInt("version");
            this.version = newVersion;
            org.json.JSONObject newConfig = json.optJSONObject("config");
            this.config = newConfig;
            org.json.JSONObject newResource = json.optJSONObject("resource");
            this.resource = newResource;
            String message = "mConfig is " + this.config;
            app.util3.Logger.debug(message);
        }
        org.json.JSONObject currentConfig = this.config;
        if (currentConfig == null) {
            org.json.JSONObject emptyConfig = new org.json.JSONObject();
            this.config = emptyConfig;
        }
        org.json.JSONObject currentResource = this.resource;
        if (currentResource == null) {
            org.json.JSONObject emptyResource = new org.json.JSONObject();
            this.resource = emptyResource;
        }
    }

    /**
     * Writes the whole reply object with the same path and charset that load reads, so the next
     * start restores it.
     */
    private void saveConfig(org.json.JSONObject json) {
        String path = this.getConfigPath();
        java.io.File file = new java.io.File(path);
        app.util3.FileUtils.writeJsonObject(json, file, "GBK");
    }

    /**
     * Membership is an exact match of the id's decimal text with one comma-separated entry, so id 12
     * is found in "12,34" but not in "3125". Any exception reads as false.
     */
    public boolean isInAppUpgradeUser() {
        String key = "inapp_upgrade_users";

        try {
            String users = this.getString(key);
            if (android.text.TextUtils.isEmpty((CharSequence) users)) {
                return false;
            } else {
                app.util3.ChannelConfig channelConfig = app.util3.ChannelConfig.getInstance();
                long userId = channelConfig.getUserId();
                StringBuilder builder = new StringBuilder();
                String userIdText = "" + userId;
                StringBuilder appended = builder.append(userIdText);
                String needle = appended.toString();
                // Entries are trimmed, so spaces around commas are ignored: id 12 matches "34, 12
                // ".
                for (String entry : users.split(",")) {
                    if (entry.trim().equals(needle)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when "record_screen_enable" reads as true through getBoolean. Otherwise it applies the
     * same comma-list membership test as isInAppUpgradeUser to "record_screen_users". Any
     * exception gives false.
     */
    public boolean isScreenRecordEnabled() {
        String enableKey = "record_screen_enable";

        try {
            boolean defaultEnabled = false;
            boolean enabled = this.getBoolean(enableKey, defaultEnabled);
            if (enabled) {
                return true;
            } else {
                String usersKey = "record_screen_users";
                String users = this.getString(usersKey);
                if (android.text.TextUtils.isEmpty((CharSequence) users)) {
                    return false;
                } else {
                    app.util3.ChannelConfig channelConfig = app.util3.ChannelConfig.getInstance();
                    long userId = channelConfig.getUserId();
                    StringBuilder builder = new StringBuilder();
                    String userIdText = "" + userId;
                    StringBuilder appended = builder.append(userIdText);
                    String needle = appended.toString();
                    for (String entry : users.split(",")) {
                        if (entry.trim().equals(needle)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the exact lowercase text "true" gives true, so "TRUE" or "1" give false. A missing key
     * gives optString's empty string and so the default. A JSON boolean true also gives true,
     * because optString returns its text.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = this.getString(key);
        boolean result;
        if (!android.text.TextUtils.isEmpty((CharSequence) value)) {
            String trueText = "true";
            result = android.text.TextUtils.equals((CharSequence) value, (CharSequence) trueText);
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * optInt returns 0 when the key is missing or its value can't be read as a number, so 0 can't
     * be told apart from absence.
     */
    public int getInt(String key) {
        org.json.JSONObject currentConfig = this.getConfig();
        return currentConfig.optInt(key);
    }

    /**
     * Returns an empty string, never null, for a missing key, which is why callers test with
     * TextUtils.isEmpty.
     */
    public String getString(String key) {
        org.json.JSONObject currentConfig = this.getConfig();
        return currentConfig.optString(key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        org.json.JSONObject currentConfig = this.getConfig();
        return currentConfig.optString(key, defaultValue);
    }

    public void addListener(app.config.AppConfig.ConfigListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Returns the live object held in the field, and it is replaced when a newer version is
     * applied. ResourceCache reads per-key entries with "url" and "md5" from it.
     */
    public org.json.JSONObject getResource() {
        org.json.JSONObject currentResource = this.resource;
        return currentResource;
    }

    public void fetchConfig() {
        app.http.AppInterceptor currentTask = this.loadTask;
        // Only one fetch runs at a time; a call made while a reply is pending does nothing.
        if (currentTask != null) {
            return;
        }
        org.json.JSONObject params = new org.json.JSONObject();
        app.http2.HttpClient.dispatchCommand(params);
        try {
            String versionKey = "version";
            params.put(versionKey, this.version);
            android.content.Context widthContext = app.util4.AppContext2.get();
            int width = app.util3.ScreenUtils.getScreenWidth(widthContext);
            String widthKey = "width";
            params.put(widthKey, width);
            android.content.Context heightContext = app.util4.AppContext2.get();
            int height = app.util3.ScreenUtils.getScreenHeight(heightContext);
            String heightKey = "height";
            params.put(heightKey, height);
        } catch (org.json.JSONException ignored) {
        }
        String path = "/appconfig/get/v2";
        // This instance is the job listener, so the result comes back through onTaskFinish.
        app.config.AppConfig listener = app.config.AppConfig.this;
        app.http.AppInterceptor task = app.http2.HttpClient.sendRequest(path, params, listener);
        this.loadTask = task;
    }

    @Override
    public void onTaskFinish(app.http.AppInterceptor task) {
        // Cleared first, so a later fetchConfig can start even when this reply fails or is
        // ignored.
        this.loadTask = null;
        app.http.HttpClient.HttpResponse response = task.response;
        boolean success = response.success;
        if (success) {
            org.json.JSONObject data = response.data;
            if (data != null) {
                String versionKey = "version";
                int currentVersion = this.version;
                // A reply without "version" defaults to the current one and so counts as
                // unchanged: with version 3 and no key, newVersion is 3 and nothing is applied.
                int newVersion = data.optInt(versionKey, currentVersion);
                StringBuilder versionBuilder = new StringBuilder();
                String versionLabel = "mVersion: ";
                StringBuilder withLabel = versionBuilder.append(versionLabel);
                int loggedVersion = this.version;
                StringBuilder withOldVersion = withLabel.append(loggedVersion);
                String separator = ", version: ";
                StringBuilder withSeparator = withOldVersion.append(separator);
                StringBuilder withNewVersion = withSeparator.append(newVersion);
                String versionMessage = withNewVersion.toString();
                app.util3.Logger.info(versionMessage);
                StringBuilder dataBuilder = new StringBuilder();
                String dataLabel = "object: ";
                StringBuilder withDataLabel = dataBuilder.append(dataLabel);
                String dataText = data.toString();
                StringBuilder withData = withDataLabel.append(dataText);
                String dataMessage = withData.toString();
                app.util3.Logger.info(dataMessage);
                int oldVersion = this.version;
                if (oldVersion != newVersion) {
                    // A server version of 0 is never applied: local 5 and reply 0 keeps the saved
                    // config.
                    if (newVersion == 0) {
                        return;
                    } else {
                        // Apply, then save, then notify, so listeners such as
                        // ResourceCache.refresh read the new resource object.
                        this.applyConfig(data);
                        this.saveConfig(data);
                        // Iterating a copy lets a listener add listeners during notification
                        // without a ConcurrentModificationException.
                        ArrayList snapshot = new ArrayList(this.listeners);
                        Iterator iterator = snapshot.iterator();

                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            app.config.AppConfig.ConfigListener listener = (app.config.AppConfig.ConfigListener) item;
                            listener.onConfigUpdated();
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Private, so the holder's single instance is the only one, and it loads the saved file before
     * anything reads it.
     */
    private AppConfig() {
        this.load();
    }

    /**
     * The instance is created when getInstance first touches this class, and the JVM's class
     * initialization runs that once even across threads.
     */
    private abstract static class AppConfigHolder {
        private static final app.config.AppConfig instance = new app.config.AppConfig();

        static app.config.AppConfig getInstance() {
            return instance;
        }
    }

    /**
     * Called after a new version has been applied and saved.
     */
    public interface ConfigListener {
        void onConfigUpdated();
    }
}
