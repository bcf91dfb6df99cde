package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The paths the app calls (after "/klian"), each a {@link Route} that returns the reply's data or
 * throws {@link ApiError}. A path added with {@link #session} needs the token of a login in the
 * body ("token", put there by the app's common params); without it the answer is ret -11.
 * Screens add their paths with {@link #add} / {@link #session}.
 */
public final class Routes {
    /** ret values of the envelope */
    public static final int OK = 1;
    public static final int FAILED = -1;
    public static final int SESSION_INVALID = -11;

    static final JsonObject NOT_FOUND = new JsonObject();

    public interface Route {
        Object handle(BackendServer.Call call) throws ApiError;
    }

    public static final class ApiError extends Exception {
        final int ret;
        final int code;

        public ApiError(int ret, int code, String msg) {
            super(msg);
            this.ret = ret;
            this.code = code;
        }
    }

    private final Store store;
    private final Map<String, Route> open = new LinkedHashMap<>();
    private final Map<String, Route> withSession = new LinkedHashMap<>();
    /** passive listening: tracks, listened seconds and recent plays */
    public final EarTraining earTraining;
    /** deposit orders (they stay unpaid: no payment service behind them) */
    public final Orders orders;
    /** chat messages, groups and user profiles */
    public final Chats chats;

    Routes(Store store) {
        this.store = store;
        Accounts.register(this, store);
        Lectures lectures = Lectures.register(this, store);
        Karaoke.register(this, store, lectures);
        orders = Orders.register(this, store);
        chats = Chats.register(this, store);
        addStartAndConfig();
        addUploadsAndLogs();
        addCatalogue();
        Catalogue.register(this, store, lectures);
        // last: it wraps the study report that other screens add
        earTraining = EarTraining.register(this, store);
    }

    public Routes add(String path, Route route) {
        open.put(path, route);
        return this;
    }

    public Routes session(String path, Route route) {
        withSession.put(path, route);
        return this;
    }

    /** the route a session path has now, or null */
    Route sessionRoute(String path) {
        return withSession.get(path);
    }

    JsonObject answer(BackendServer.Call call) {
        Route route = withSession.get(call.path);
        boolean needsSession = route != null;
        if (route == null) {
            route = open.get(call.path);
        }
        if (route == null) {
            return NOT_FOUND;
        }
        try {
            if (call.signChecked && !call.signed) {
                throw new ApiError(FAILED, 400, "签名错误");
            }
            if (needsSession) {
                call.account = store.session(call.str("token"));
                if (call.account == null) {
                    throw new ApiError(SESSION_INVALID, 0, "登录已失效，请重新登录");
                }
            }
            Object data = route.handle(call);
            return envelope(OK, 0, "", data instanceof JsonElement ? (JsonElement) data : null);
        } catch (ApiError e) {
            return envelope(e.ret, e.code, e.getMessage(), null);
        }
    }

    static JsonObject envelope(int ret, int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    /** {ent: value}: the shape most lists come in */
    static JsonObject ent(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("ent", value);
        return o;
    }

    static ApiError bad(String msg) {
        return new ApiError(FAILED, 400, msg);
    }

    private void addStartAndConfig() {
        add("/appconfig/get/v2", call -> store.config().deepCopy());
        add("/appconfig/resource/reserve/domain/list", call -> {
            JsonObject items = new JsonObject();
            items.add("items", store.reserveDomains.deepCopy());
            return ent(items);
        });
        // the newest version's package, served here under the name its link ends in: a stand-in
        // APK (a zip holding a note), as nothing on this machine installs it
        String link = store.latestApp.get("link").getAsString();
        String apk = link.substring(link.lastIndexOf('/') + 1);
        store.files.put(apk, new Store.StoredFile(apk, standInApk(), "application/vnd.android.package-archive"));
        // update check: the newest version is offered when the app's version_code is below it
        add("/base/app/version/check", call -> {
            int code = store.latestApp.get("version_code").getAsInt();
            String sent = call.str("version_code");
            if (sent != null && !sent.isEmpty() && Integer.parseInt(sent) >= code) {
                JsonObject none = new JsonObject();
                none.addProperty("action", "none");
                return none;
            }
            JsonObject offer = store.latestApp.deepCopy();
            offer.addProperty("link", link.replace("{base}", call.baseUrl));
            return offer;
        });
        add("/stat/report_device_info", call -> {
            store.logs().add(tagged("device", call.body));
            return new JsonObject();
        });
        // offline H5 packages: the picture-book project, its zip served from the file store
        add("/base/app/h5/package/list", call -> {
            Store.StoredFile zip = store.offlinePackage();
            JsonObject item = new JsonObject();
            item.addProperty("projectid", OfflinePackage.PROJECT_ID);
            item.addProperty("name", OfflinePackage.NAME);
            item.addProperty("latestversion", OfflinePackage.VERSION);
            item.addProperty("upgradetype", 2);
            item.addProperty("fullurl", call.baseUrl + BackendServer.FILES + zip.id);
            item.addProperty("fullmd5", BackendServer.md5Hex(zip.data));
            item.addProperty("incrementalurl", "");
            item.addProperty("incrementalmd5", "");
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject items = new JsonObject();
            items.add("items", list);
            JsonObject data = ent(items);
            JsonObject info = new JsonObject();
            info.addProperty("projectid", OfflinePackage.PROJECT_ID);
            info.addProperty("name", OfflinePackage.NAME);
            info.addProperty("root", call.baseUrl + BackendServer.PAGES);
            info.addProperty("downloadpolicy", 0);
            info.addProperty("downgradepolicy", call.baseUrl + BackendServer.PAGES);
            JsonArray infos = new JsonArray();
            infos.add(info);
            JsonObject ext = new JsonObject();
            ext.add("projectinfos", infos);
            data.add("ext", ext);
            return data;
        });
        add("/statistics/report", call -> {
            JsonObject record = new JsonObject();
            record.addProperty("_kind", "statistics");
            record.addProperty("query", call.query.toString());
            store.logs().add(record);
            return new JsonObject();
        });
        add("/base/tinyurl/add", call -> {
            String url = call.str("url");
            if (url == null || url.isEmpty()) {
                throw bad("url 为空");
            }
            Store.StoredFile f = store.putFile(url.getBytes(StandardCharsets.UTF_8), "text/uri-list");
            JsonObject info = new JsonObject();
            info.addProperty("encoded_url", call.baseUrl + BackendServer.FILES + f.id);
            info.addProperty("original_url", url);
            info.addProperty("expired_at", 0);
            JsonObject data = new JsonObject();
            data.add("info", info);
            return data;
        });
    }

    private static byte[] standInApk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write("the update package of version 2.0.0 (a stand-in)".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject tagged(String kind, JsonObject body) {
        JsonObject o = body.deepCopy();
        o.addProperty("_kind", kind);
        return o;
    }

    private void addUploadsAndLogs() {
        Route upload = call -> {
            if (call.parts == null || call.parts.isEmpty()) {
                throw bad("没有文件");
            }
            Multipart.Part part = null;
            for (Multipart.Part p : call.parts.values()) {
                if (p.fileName != null) {
                    part = p;
                    break;
                }
            }
            if (part == null) {
                throw bad("没有文件");
            }
            Store.StoredFile f = store.putFile(part.data, part.contentType);
            JsonObject data = new JsonObject();
            data.addProperty("uri", f.id);
            data.addProperty("url", call.baseUrl + BackendServer.FILES + f.id);
            String md5 = BackendServer.md5Hex(part.data);
            data.addProperty("md5", md5);
            data.addProperty("ori_md5", md5);
            data.addProperty("size", part.data.length);
            return data;
        };
        for (String path : new String[]{"/upload/once/noauth", "/upload/once", "/upload/oncepic", "/upload/photo",
                "/upload/file", "/upload/avatar", "/base/storage/upload/video/once"}) {
            add(path, upload);
        }
        for (String path : new String[]{"/upload/onceaudio", "/upload/onceaudio/notrans"}) {
            session(path, upload);
        }

        Route logConfig = call -> {
            JsonObject ent = new JsonObject();
            ent.add("items", store.logStrategies.deepCopy());
            ent.addProperty("clientip", "");
            ent.addProperty("trace_id", java.util.UUID.randomUUID().toString());
            JsonObject data = ent(ent);
            data.add("performance", new JsonObject());
            return data;
        };
        Route logData = call -> {
            JsonObject record = new JsonObject();
            record.addProperty("_kind", "log" + call.path);
            record.addProperty("text", logText(call.rawBody));
            store.logs().add(record);
            return logConfig.handle(call);
        };
        add("/report/log/config", logConfig);
        add("/report/log/data", logData);
        add("/report/realtime/log/data", logData);
    }

    private static String logText(byte[] raw) {
        try {
            if (raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
                raw = BackendServer.readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
            }
        } catch (Exception e) {
            // kept as it came
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    /** The catalogue; the screens' paths (lectures, modules, ...) go here as their issues add them. */
    private void addCatalogue() {
        session("/rdcsaasapi/user/course/opened/list", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : store.courses()) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                JsonObject extra = new JsonObject();
                extra.add("topics", c.remove("topics"));
                c.add("extra", extra);
                items.add(c);
            }
            JsonObject ent = new JsonObject();
            ent.add("items", items);
            long first = items.size() > 0 ? items.get(0).getAsJsonObject().get("course_id").getAsLong() : 0;
            ent.addProperty("last_study_course_id", store.lastCourse.getOrDefault(call.account.uid, first));
            return ent(ent);
        });
    }
}
