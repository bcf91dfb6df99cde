package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Karaoke and dubbing: the stages (interaction platforms) with their media, the user's works
 * (start, finish, get, latest, the paged list of the lectures' karaoke modules by learned / not
 * learned). The speech evaluation the dubbing scores with is the lectures' one
 * (/base/evaluation/audio/v2).
 */
final class Karaoke {
    /**
     * the karaoke modules' m_type; the first karaoke module (lecture 105) and its two partner
     * platforms, the dubbing module and its platform
     */
    static final int KARAOKE_TYPE = 6;
    static final long KARAOKE_MODULE = 1051;
    static final long DUBBING_MODULE = 1005;
    static final long[] KARAOKE_PLATFORMS = {501, 502};
    static final long DUBBING_PLATFORM = 601;

    private final Store store;
    private final Lectures lectures;
    private final Map<Long, JsonObject> platforms = new LinkedHashMap<>();
    private final Map<Long, JsonObject> works = new LinkedHashMap<>();
    private final AtomicLong nextWork = new AtomicLong(7000);
    private String baseUrl;

    private Karaoke(Store store, Lectures lectures) {
        this.store = store;
        this.lectures = lectures;
    }

    static void register(Routes routes, Store store, Lectures lectures) {
        Karaoke k = new Karaoke(store, lectures);
        String p = "/rdcsaasapi/interaction_platform";
        routes.session(p + "/batch_get", k::batchGet);
        routes.session(p + "/ktv/user_work/list", k::list);
        routes.session(p + "/ktv/user_work/start", k::start);
        routes.session(p + "/ktv/user_work/finish", k::finish);
        // get is read both as the work itself (work detail) and as {user_work} (lecture detail):
        // the answer is the work with itself under user_work; latest is {user_work}. The lecture
        // page asks with its karaoke module's id: the answer is that module's latest work, if any.
        routes.session(p + "/ktv/user_work/get", call -> {
            long id = call.num("user_work_id", 0);
            JsonObject w = k.isKaraokeModule(id) ? k.latest(call.account.uid, id) : k.work(id, call);
            if (w == null) {
                return new JsonObject();
            }
            w = w.deepCopy();
            w.add("user_work", w.deepCopy());
            return w;
        });
        routes.session(p + "/ktv/user_work/latest", call -> k.detail(k.latest(call.account.uid, call.num("lecture_module_id", 0))));
    }

    // ---- stages

    private synchronized void ensureMedia(BackendServer.Call call) {
        if (baseUrl != null) {
            return;
        }
        baseUrl = call.baseUrl;
        String srt = "1\n00:00:00,000 --> 00:00:02,000\nApple, apple, a a a\n苹果，苹果\n\n"
                + "2\n00:00:02,000 --> 00:00:04,000\nBall, ball, b b b\n球，球\n";
        String captions = url(store.putFile(srt.getBytes(StandardCharsets.UTF_8), "application/x-subrip"));
        String song = url(store.putFile(wav(4000, 440), "audio/wav"));
        String backing = url(store.putFile(wav(4000, 220), "audio/wav"));
        String video = url(store.putFile(Lectures.videoMp4(4, 0x4CAF50), "video/mp4"));
        String avatar = url(store.putFile(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, "image/png"));
        String[] names = {"Lily", "Tom"};
        for (int i = 0; i < KARAOKE_PLATFORMS.length; i++) {
            platforms.put(KARAOKE_PLATFORMS[i], platform(KARAOKE_PLATFORMS[i], KARAOKE_MODULE, 105, "Apple song", names[i], video, song, backing, captions, avatar));
        }
        platforms.put(DUBBING_PLATFORM, platform(DUBBING_PLATFORM, DUBBING_MODULE, 106, "Apple dubbing", "Lily", video, song, backing, captions, avatar));
    }

    private String url(Store.StoredFile f) {
        return baseUrl + BackendServer.FILES + f.id;
    }

    private static JsonObject file(String type, String url) {
        JsonObject media = new JsonObject();
        media.addProperty("url", url);
        media.addProperty("uri", url.substring(url.lastIndexOf('/') + 1));
        media.addProperty("duration_secs", 4);
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.add(type, media);
        JsonObject conf = new JsonObject();
        conf.add("file", f);
        return conf;
    }

    private static JsonObject platform(long id, long moduleId, long lectureId, String name, String partner, String video, String song, String backing, String captions, String avatar) {
        JsonObject main = new JsonObject();
        main.add("main_display", file("video", video));
        main.add("lead_vocal", file("audio", song));
        main.add("accompaniment", file("audio", backing));
        main.add("captions", file("srt", captions));
        JsonObject role = file("image", avatar);
        role.addProperty("nick_name", partner);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("moduleId", moduleId);
        o.addProperty("lectureId", lectureId);
        o.addProperty("status", 1);
        o.add("main_config", main);
        o.add("user_role", role);
        return o;
    }

    private Object batchGet(BackendServer.Call call) throws Routes.ApiError {
        ensureMedia(call);
        JsonElement ids = call.body.get("platform_ids");
        if (ids == null || !ids.isJsonArray()) {
            throw Routes.bad("platform_ids 为空");
        }
        JsonObject map = new JsonObject();
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject p = platforms.get(e.getAsLong());
            if (p != null) {
                map.add(String.valueOf(e.getAsLong()), p.deepCopy());
            }
        }
        return map;
    }

    // ---- works

    private synchronized Object start(BackendServer.Call call) throws Routes.ApiError {
        long platformId = call.num("platform_id", 0);
        long moduleId = call.num("lecture_module_id", 0);
        if (platformId <= 0 || moduleId <= 0) {
            throw Routes.bad("参数错误");
        }
        JsonObject w = new JsonObject();
        long id = nextWork.incrementAndGet();
        w.addProperty("id", id);
        w.addProperty("uid", call.account.uid);
        w.addProperty("platform_id", platformId);
        w.addProperty("lecture_module_id", moduleId);
        w.addProperty("sing_mode", call.num("sing_mode", 1));
        w.addProperty("name", call.str("name") == null ? "" : call.str("name"));
        w.addProperty("status", 0);
        w.addProperty("like_count", 0);
        w.addProperty("ct", System.currentTimeMillis() / 1000);
        works.put(id, w);
        JsonObject data = new JsonObject();
        data.addProperty("user_work_id", id);
        return data;
    }

    private synchronized Object finish(BackendServer.Call call) throws Routes.ApiError {
        JsonObject w = work(call.num("user_work_id", 0), call);
        JsonObject work = call.body.getAsJsonObject("work");
        JsonObject video = work == null ? null : work.getAsJsonObject("video");
        String uri = video == null || video.get("uri") == null ? null : video.get("uri").getAsString();
        if (uri == null || store.file(uri) == null) {
            throw Routes.bad("作品文件不存在");
        }
        video.addProperty("url", call.baseUrl + BackendServer.FILES + uri);
        w.add("work", work.deepCopy());
        if (call.body.has("cover")) {
            w.add("cover", call.body.get("cover").deepCopy());
        }
        w.addProperty("status", 1);
        w.addProperty("finish_at", System.currentTimeMillis() / 1000);
        JsonObject data = new JsonObject();
        data.addProperty("user_work_id", w.get("id").getAsLong());
        return data;
    }

    private synchronized JsonObject work(long id, BackendServer.Call call) throws Routes.ApiError {
        JsonObject w = works.get(id);
        if (w == null || w.get("uid").getAsLong() != call.account.uid) {
            throw Routes.bad("作品不存在");
        }
        return w;
    }

    private synchronized JsonObject latest(long uid, long moduleId) {
        JsonObject found = null;
        for (JsonObject w : works.values()) {
            if (w.get("uid").getAsLong() == uid && w.get("lecture_module_id").getAsLong() == moduleId && w.get("status").getAsInt() == 1) {
                found = w;
            }
        }
        return found;
    }

    private Object detail(JsonObject w) {
        JsonObject data = new JsonObject();
        if (w != null) {
            data.add("user_work", w.deepCopy());
        }
        return data;
    }

    /** learn_status 1: the karaoke modules the user has finished a work of; 2: the others */
    private synchronized Object list(BackendServer.Call call) {
        long uid = call.account.uid;
        int status = (int) call.num("learn_status", 1);
        int offset = (int) Math.max(0, call.num("offset", 0));
        int limit = (int) Math.max(1, call.num("limit", 50));
        JsonArray learned = new JsonArray();
        JsonArray unlearned = new JsonArray();
        for (JsonElement e : karaokeModules(uid, call.baseUrl)) {
            JsonObject m = e.getAsJsonObject();
            (m.get("cur_progress").getAsInt() > 0 ? learned : unlearned).add(m);
        }
        JsonArray all = status == 1 ? learned : unlearned;
        JsonArray page = new JsonArray();
        JsonObject lectures = new JsonObject();
        for (int i = offset; i < all.size() && page.size() < limit; i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            page.add(m);
            long lectureId = m.get("lecture_id").getAsLong();
            for (JsonElement e : store.lectures()) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("lecture_id").getAsLong() == lectureId) {
                    JsonObject lecture = new JsonObject();
                    lecture.addProperty("id", lectureId);
                    lecture.addProperty("name", l.get("name").getAsString());
                    lectures.add(String.valueOf(lectureId), lecture);
                }
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("1", learned.size());
        counts.addProperty("2", unlearned.size());
        JsonObject data = new JsonObject();
        data.add("learn_status_cnt", counts);
        data.add("lectures", lectures);
        data.add("modules", page);
        data.addProperty("offset", offset + page.size());
        data.addProperty("total", all.size());
        return data;
    }

    /**
     * The lectures' karaoke modules with their conf (content_conf names the partner platforms) and
     * the account's progress: 100 once it finished a work of the module.
     */
    private JsonArray karaokeModules(long uid, String baseUrl) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.modules()) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            long id = m.get("id").getAsLong();
            if (m.get("m_type").getAsInt() == KARAOKE_TYPE) {
                m.add("conf", lectures.conf(id, baseUrl));
                m.addProperty("cur_progress", latest(uid, id) != null ? 100 : 0);
                out.add(m);
            }
        }
        return out;
    }

    private boolean isKaraokeModule(long id) {
        for (JsonElement e : store.modules()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsLong() == id && m.get("m_type").getAsInt() == KARAOKE_TYPE) {
                return true;
            }
        }
        return false;
    }

    /** a 16 kHz mono 16 bit WAV tone of the given length */
    static byte[] wav(int ms, int hz) {
        int samples = 16 * ms;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / 16000.0) * 8000));
        }
        return b.array();
    }
}
