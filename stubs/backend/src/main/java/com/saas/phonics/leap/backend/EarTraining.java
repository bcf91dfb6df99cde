package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Passive listening ("ear training"): each lecture's audio tracks from the data file
 * ear-training.json (served as WAV tones under /files/ear-tone-*), a course's lectures with their
 * track counts, a lecture's tracks, and per account the listened seconds of each track (from the
 * study report with study_scene 4) and the recently listened tracks, newest first, in pages.
 */
public final class EarTraining {
    public static final String DATA = "/ear-training.json";
    /** the study scene the player reports listened seconds under */
    public static final int SCENE = 4;
    static final String REPORT = "/rdcsaasapi/user/lecture/module/study/report";

    private final Store store;
    /** lecture id -> lecture (as the app reads MrdLecture, plus "tracks": the resources) */
    private final Map<Long, JsonObject> lectures = new LinkedHashMap<>();
    /** module id -> resource (as the app reads MrdLectureMedia, urls as file ids) */
    private final Map<Long, JsonObject> resources = new LinkedHashMap<>();
    /** uid -> module id -> listened seconds */
    private final Map<Long, Map<Long, Long>> listened = new ConcurrentHashMap<>();
    /** uid -> module ids, most recent last */
    private final Map<Long, LinkedHashMap<Long, Boolean>> recent = new ConcurrentHashMap<>();

    private EarTraining(Store store) {
        this.store = store;
        load();
    }

    /**
     * Adds the ear-training paths. Register it after the other screens: it takes over the study
     * report for study_scene 4 and hands every other report to the route that was there.
     */
    static EarTraining register(Routes routes, Store store) {
        EarTraining e = new EarTraining(store);
        routes.session("/rdcsaasapi/user/ear-training/course/content", e::content);
        routes.session("/rdcsaasapi/user/ear-training/recent-completed/resources", e::recentPage);
        Routes.Route other = routes.sessionRoute(REPORT);
        routes.session(REPORT, call -> {
            if (call.num("study_scene", 0) == SCENE && e.resources.containsKey(call.num("lecture_module_id", 0))) {
                return e.report(call);
            }
            return other != null ? other.handle(call) : new JsonObject();
        });
        return e;
    }

    private void load() {
        try (InputStream in = EarTraining.class.getResourceAsStream(DATA)) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("lectures")) {
                JsonObject l = e.getAsJsonObject();
                long lectureId = l.get("lecture_id").getAsLong();
                JsonArray tracks = new JsonArray();
                int sort = 0;
                for (JsonElement t : l.getAsJsonArray("tracks")) {
                    JsonObject o = t.getAsJsonObject();
                    tracks.add(track(lectureId, o.get("id").getAsLong(), o.get("name").getAsString(), o.get("hz").getAsInt(), o.get("secs").getAsInt(), ++sort));
                }
                JsonObject rhymes = l.getAsJsonObject("rhymes");
                if (rhymes != null) {
                    long first = rhymes.get("first_id").getAsLong();
                    for (int i = 0; i < rhymes.get("count").getAsInt(); i++) {
                        tracks.add(track(lectureId, first + i, String.format(rhymes.get("name").getAsString(), i + 1),
                                rhymes.get("hz").getAsInt(), rhymes.get("secs").getAsInt(), ++sort));
                    }
                }
                JsonObject lecture = l.deepCopy();
                lecture.remove("rhymes");
                lecture.add("tracks", tracks);
                lecture.addProperty("media_resource_count", tracks.size());
                lecture.add("front_picture", picture("ear-cover"));
                lectures.put(lectureId, lecture);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    private JsonObject track(long lectureId, long moduleId, String name, int hz, int secs, int sort) {
        String fileId = "ear-tone-" + hz + "-" + secs;
        if (store.file(fileId) == null) {
            store.files.put(fileId, new Store.StoredFile(fileId, toneWav(hz, secs), "audio/wav"));
        }
        JsonObject audio = new JsonObject();
        audio.addProperty("uri", fileId);
        audio.addProperty("duration_secs", secs);
        JsonObject resource = new JsonObject();
        resource.addProperty("type", "audio");
        resource.addProperty("name", name);
        resource.add("audio", audio);
        JsonObject media = new JsonObject();
        media.addProperty("lecture_module_id", moduleId);
        media.addProperty("lecture_id", lectureId);
        media.addProperty("module_type", 1);
        media.addProperty("sort", sort);
        media.add("resource", resource);
        media.add("front_picture", picture("ear-cover"));
        resources.put(moduleId, media);
        return media;
    }

    private static JsonObject picture(String uri) {
        JsonObject p = new JsonObject();
        p.addProperty("uri", uri);
        return p;
    }

    /** the resource with its file ids turned into URLs of this server */
    private static JsonObject served(JsonObject media, BackendServer.Call call) {
        JsonObject o = media.deepCopy();
        JsonObject audio = o.getAsJsonObject("resource").getAsJsonObject("audio");
        audio.addProperty("url", call.baseUrl + BackendServer.FILES + audio.get("uri").getAsString());
        return o;
    }

    private JsonObject lectureOut(JsonObject lecture) {
        JsonObject o = lecture.deepCopy();
        o.remove("tracks");
        return o;
    }

    private JsonObject courseInfo(long courseId) {
        for (JsonElement e : store.courses()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("course_id").getAsLong() == courseId) {
                JsonObject o = c.deepCopy();
                o.remove("topics");
                return o;
            }
        }
        return null;
    }

    /** {course_id} -> the course and its lectures; {lecture_id} -> the lecture and its tracks */
    private Object content(BackendServer.Call call) throws Routes.ApiError {
        long courseId = call.num("course_id", 0);
        long lectureId = call.num("lecture_id", 0);
        JsonObject data = new JsonObject();
        JsonArray lectureList = new JsonArray();
        JsonArray resourceList = new JsonArray();
        if (lectureId > 0) {
            JsonObject lecture = lectures.get(lectureId);
            if (lecture == null) {
                throw Routes.bad("课程不存在");
            }
            courseId = lecture.get("course_id").getAsLong();
            data.add("lecture", lectureOut(lecture));
            lectureList.add(lectureOut(lecture));
            for (JsonElement t : lecture.getAsJsonArray("tracks")) {
                resourceList.add(served(t.getAsJsonObject(), call));
            }
        } else if (courseId > 0) {
            for (JsonObject lecture : lectures.values()) {
                if (lecture.get("course_id").getAsLong() == courseId) {
                    lectureList.add(lectureOut(lecture));
                }
            }
        } else {
            throw Routes.bad("course_id 为空");
        }
        JsonObject course = courseInfo(courseId);
        if (course == null) {
            throw Routes.bad("课程不存在");
        }
        data.add("course", course);
        data.add("lectures", lectureList);
        data.add("resources", resourceList);
        data.addProperty("more", false);
        data.addProperty("offset", 0);
        data.addProperty("total", lectureList.size());
        return data;
    }

    /** {offset, limit} -> {items, more, offset}: the account's listened tracks, newest first */
    private Object recentPage(BackendServer.Call call) {
        List<Long> ids = recentIds(call.account.uid);
        int offset = (int) Math.max(0, call.num("offset", 0));
        int limit = (int) Math.max(1, call.num("limit", 99));
        JsonArray items = new JsonArray();
        int end = Math.min(ids.size(), offset + limit);
        for (int i = offset; i < end; i++) {
            items.add(served(resources.get(ids.get(i)), call));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("more", end < ids.size());
        data.addProperty("offset", Math.max(offset, end));
        return data;
    }

    /** Adds the listened seconds of a track; a track listened to goes to the front of the recent list. */
    private Object report(BackendServer.Call call) {
        long uid = call.account.uid;
        long moduleId = call.num("lecture_module_id", 0);
        long seconds = Math.max(0, call.num("study_duration", 0));
        listened.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).merge(moduleId, seconds, Long::sum);
        markListened(uid, moduleId);
        JsonObject data = new JsonObject();
        data.addProperty("lecture_module_id", moduleId);
        data.addProperty("study_duration", listenedSeconds(uid, moduleId));
        return data;
    }

    public void markListened(long uid, long moduleId) {
        LinkedHashMap<Long, Boolean> mine = recent.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        synchronized (mine) {
            mine.remove(moduleId);
            mine.put(moduleId, Boolean.TRUE);
        }
    }

    public long listenedSeconds(long uid, long moduleId) {
        Map<Long, Long> mine = listened.get(uid);
        Long s = mine == null ? null : mine.get(moduleId);
        return s == null ? 0 : s;
    }

    /** the account's listened tracks, newest first */
    public List<Long> recentIds(long uid) {
        LinkedHashMap<Long, Boolean> mine = recent.get(uid);
        List<Long> ids = new ArrayList<>();
        if (mine != null) {
            synchronized (mine) {
                ids.addAll(mine.keySet());
            }
        }
        java.util.Collections.reverse(ids);
        return ids;
    }

    /** module ids of a lecture's tracks, in order */
    public List<Long> trackIds(long lectureId) {
        List<Long> ids = new ArrayList<>();
        JsonObject lecture = lectures.get(lectureId);
        if (lecture != null) {
            for (JsonElement t : lecture.getAsJsonArray("tracks")) {
                ids.add(t.getAsJsonObject().get("lecture_module_id").getAsLong());
            }
        }
        return ids;
    }

    /** a mono 16-bit PCM WAV of a sine tone */
    static byte[] toneWav(int hz, int secs) {
        int rate = 16000;
        int samples = rate * secs;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }
}
