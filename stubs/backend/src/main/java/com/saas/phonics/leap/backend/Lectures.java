package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lecture detail and lessons: the module list of a lecture (with each module's conf from the data
 * file lecture-content.json), likes, study progress reports, the study report, karaoke works and
 * the speech evaluation. The lesson media (tones as WAV audio, H.264 MP4s, SRTs, PNG pages), and
 * the words' pictures and voices, are made at start and served under /files/ like uploads.
 */
final class Lectures {
    static final String CONTENT = "/lecture-content.json";

    /** the words of a reference text, as the dubbing screen colours them */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");
    /** 16 kHz mono, as the app records */
    private static final int SAMPLES_PER_SECOND = 16000;

    private final Store store;
    private final JsonObject content;
    /** uid -> liked lecture ids */
    private final Map<Long, Set<Long>> likes = new ConcurrentHashMap<>();
    /** uid -> (module id -> last report) */
    private final Map<Long, Map<Long, JsonObject>> reports = new ConcurrentHashMap<>();
    /** uid -> the days it reported study on */
    private final Map<Long, Set<LocalDate>> studyDays = new ConcurrentHashMap<>();
    /** uid -> when it last reported study (epoch seconds) */
    private final Map<Long, Long> lastStudy = new ConcurrentHashMap<>();

    private Lectures(Store store, JsonObject content) {
        this.store = store;
        this.content = content;
    }

    static Lectures register(Routes routes, Store store) {
        JsonObject content;
        try (InputStream in = Lectures.class.getResourceAsStream(CONTENT)) {
            content = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + CONTENT, e);
        }
        Lectures l = new Lectures(store, content);
        l.addMedia();
        routes.session("/rdcsaasapi/user/lecture/module/list", l::moduleList);
        routes.session("/rdcsaasapi/user/lecture/like/set", l::like);
        routes.session("/rdcsaasapi/user/lecture/module/study/report", l::studyReport);
        routes.session("/rdcsaasapi/study_report/get", l::reportGet);
        routes.session("/rdcsaasapi/interaction_platform/ktv/user_work/get", call -> {
            throw Routes.bad("作品不存在");
        });
        routes.session("/base/evaluation/audio/v2", l::evaluate);
        return l;
    }

    /** the lesson media under fixed ids, so the data file can name their URLs */
    private void addMedia() {
        for (Map.Entry<String, JsonElement> e : content.getAsJsonObject("media").entrySet()) {
            JsonObject m = e.getValue().getAsJsonObject();
            String kind = m.get("kind").getAsString();
            byte[] data;
            String type;
            if ("tone".equals(kind)) {
                data = toneWav(m.get("hz").getAsInt(), m.get("secs").getAsInt());
                type = "audio/wav";
            } else if ("video".equals(kind)) {
                data = videoMp4(m.get("secs").getAsInt(), Integer.parseInt(m.get("rgb").getAsString(), 16));
                type = "video/mp4";
            } else if ("image".equals(kind)) {
                data = png(m.has("w") ? m.get("w").getAsInt() : 64, m.has("h") ? m.get("h").getAsInt() : 64,
                        Integer.parseInt(m.get("rgb").getAsString(), 16), m.getAsJsonObject("mark"));
                type = "image/png";
            } else {
                data = m.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
                type = "application/x-subrip";
            }
            store.files.put(e.getKey(), new Store.StoredFile(e.getKey(), data, type));
        }
    }

    /** a 16 kHz mono 16-bit PCM WAV of a sine tone */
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

    /** a PNG of one colour, with one rectangle of another where a mark is given (a drag card's slot) */
    static byte[] png(int w, int h, int rgb, JsonObject mark) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        if (mark != null) {
            g.setColor(new Color(Integer.parseInt(mark.get("rgb").getAsString(), 16)));
            g.fillRect(mark.get("x").getAsInt(), mark.get("y").getAsInt(), mark.get("w").getAsInt(), mark.get("h").getAsInt());
        }
        g.dispose();
        return Captcha.png(image);
    }

    /** a 64x64 H.264 MP4 at 5 frames a second, one colour brightening over its length */
    static byte[] videoMp4(int secs, int rgb) {
        try {
            File file = File.createTempFile("video", ".mp4");
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 5);
            for (int i = 0; i < secs * 5; i++) {
                Picture picture = Picture.create(64, 64, ColorSpace.RGB);
                byte[] pixels = picture.getPlaneData(0);
                for (int k = 0; k < pixels.length; k += 3) {
                    // jcodec holds samples as -128..127
                    pixels[k] = (byte) (Math.min(255, (rgb >> 16) + i) - 128);
                    pixels[k + 1] = (byte) (Math.min(255, (rgb >> 8 & 0xFF) + i) - 128);
                    pixels[k + 2] = (byte) (Math.min(255, (rgb & 0xFF) + i) - 128);
                }
                encoder.encodeNativeFrame(picture);
            }
            encoder.finish();
            byte[] data = Files.readAllBytes(file.toPath());
            Files.delete(file.toPath());
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject lecture(long id) throws Routes.ApiError {
        for (JsonElement e : store.lectures()) {
            if (e.getAsJsonObject().get("lecture_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw Routes.bad("课节不存在");
    }

    private Object moduleList(BackendServer.Call call) throws Routes.ApiError {
        long lectureId = call.num("lecture_id", 0);
        JsonObject lecture = lecture(lectureId).deepCopy();
        long uid = call.account.uid;
        boolean liked = likes.getOrDefault(uid, Set.of()).contains(lectureId);
        lecture.addProperty("liked", liked);
        lecture.addProperty("like_count", lecture.get("like_count").getAsInt() + (liked ? 1 : 0));
        Map<Long, JsonObject> mine = reports.getOrDefault(uid, Map.of());
        JsonArray items = new JsonArray();
        int done = 0;
        for (JsonElement e : store.modules()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("lecture_id").getAsLong() != lectureId) {
                continue;
            }
            JsonObject module = m.deepCopy();
            long id = m.get("id").getAsLong();
            JsonObject report = mine.get(id);
            int progress = progress(uid, id);
            module.addProperty("cur_progress", progress);
            if (progress >= 100) {
                done++;
            }
            module.add("conf", conf(id, call.baseUrl));
            JsonObject item = new JsonObject();
            item.add("module", module);
            // a module opens when its lecture is open (unlock_status 2 in the catalogue)
            item.addProperty("unlock_status", lecture.get("unlock_status").getAsInt() == 2 ? 2 : 1);
            item.addProperty("finished_stars", progress >= 100 ? 3 : 0);
            JsonObject followRead = section(report, "follow_read");
            if (followRead != null && followRead.has("merged_record")) {
                item.add("merge_read_record", followRead.get("merged_record"));
            }
            JsonObject submission = submission(uid, id);
            if (submission != null) {
                item.add("homework_photo_submission", submission);
            }
            items.add(item);
        }
        lecture.addProperty("studied_rate", items.size() == 0 ? 0 : done * 100 / items.size());
        lecture.addProperty("study_status", studyStatus(uid, lectureId));
        JsonObject detail = new JsonObject();
        for (JsonElement e : store.courses()) {
            if (e.getAsJsonObject().get("course_id").getAsLong() == lecture.get("course_id").getAsLong()) {
                JsonObject course = e.getAsJsonObject().deepCopy();
                course.remove("topics");
                detail.add("course", course);
            }
        }
        detail.add("lecture", lecture);
        detail.add("items", items);
        return detail;
    }

    /** the module's conf from the data file, its media on this server (empty when it has none) */
    JsonObject conf(long moduleId, String baseUrl) {
        JsonElement conf = content.getAsJsonObject("module_conf").get(String.valueOf(moduleId));
        return conf == null ? new JsonObject() : withBase(conf.getAsJsonObject(), baseUrl);
    }

    /** the account's progress (0..100) of the module, from its reports */
    int progress(long uid, long moduleId) {
        JsonObject report = reports.getOrDefault(uid, Map.of()).get(moduleId);
        return report == null ? 0 : (int) Math.min(100, report.get("cur_progress").getAsLong());
    }

    /** 3 (finished) once the account's progress reached 100 in every module of the lecture, else 0 */
    int studyStatus(long uid, long lectureId) {
        boolean any = false;
        for (JsonElement e : store.modules()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("lecture_id").getAsLong() == lectureId) {
                if (progress(uid, m.get("id").getAsLong()) < 100) {
                    return 0;
                }
                any = true;
            }
        }
        return any ? 3 : 0;
    }

    /** the conf (or a seed word) with "{base}" in its media URLs made this server's address; content_conf goes out as JSON text */
    static JsonObject withBase(JsonObject conf, String baseUrl) {
        JsonObject out = JsonParser.parseString(conf.toString().replace("{base}", baseUrl)).getAsJsonObject();
        JsonElement contentConf = out.get("content_conf");
        if (contentConf != null && contentConf.isJsonObject()) {
            out.addProperty("content_conf", contentConf.toString());
        }
        return out;
    }

    private Object like(BackendServer.Call call) throws Routes.ApiError {
        JsonElement ids = call.body.get("lecture_ids");
        if (ids == null || !ids.isJsonArray()) {
            throw Routes.bad("lecture_ids 为空");
        }
        // action 1 likes, anything else takes the like back
        boolean add = call.num("action", 0) == 1;
        Set<Long> mine = likes.computeIfAbsent(call.account.uid, k -> ConcurrentHashMap.newKeySet());
        for (JsonElement id : ids.getAsJsonArray()) {
            lecture(id.getAsLong());
            if (add) {
                mine.add(id.getAsLong());
            } else {
                mine.remove(id.getAsLong());
            }
        }
        return new JsonObject();
    }

    private Object studyReport(BackendServer.Call call) throws Routes.ApiError {
        long moduleId = call.num("lecture_module_id", 0);
        JsonObject module = null;
        for (JsonElement e : store.modules()) {
            if (e.getAsJsonObject().get("id").getAsLong() == moduleId) {
                module = e.getAsJsonObject();
            }
        }
        // the video animations' modules (the Video tab) report as lecture modules do
        for (JsonElement e : store.seedList("video_animations")) {
            if (e.getAsJsonObject().getAsJsonObject("module").get("id").getAsLong() == moduleId) {
                module = e.getAsJsonObject().getAsJsonObject("module");
            }
        }
        if (module == null) {
            throw Routes.bad("模块不存在");
        }
        Map<Long, JsonObject> mine = reports.computeIfAbsent(call.account.uid, k -> new ConcurrentHashMap<>());
        JsonObject last = mine.get(moduleId);
        JsonObject report = call.body.deepCopy();
        report.remove("token");
        long duration = call.num("study_duration", 0) + (last == null ? 0 : last.get("study_duration").getAsLong());
        report.addProperty("study_duration", duration);
        long progress = Math.max(last == null ? 0 : last.get("cur_progress").getAsLong(), progressOf(moduleId, call.body.get("report_data")));
        report.addProperty("cur_progress", progress);
        report.addProperty("lecture_id", module.get("lecture_id").getAsLong());
        report.addProperty("reported_at", System.currentTimeMillis() / 1000);
        mine.put(moduleId, report);
        studyDays.computeIfAbsent(call.account.uid, k -> ConcurrentHashMap.newKeySet()).add(LocalDate.now());
        lastStudy.put(call.account.uid, System.currentTimeMillis() / 1000);
        JsonObject log = report.deepCopy();
        log.addProperty("_kind", "study_report");
        log.addProperty("uid", call.account.uid);
        store.logs().add(log);
        return new JsonObject();
    }

    /**
     * Percent of the module's media reached: a play report's section (watch_animation, listen,
     * audio_video) holds play_pos in seconds, set against the duration in the module's content.
     */
    private long progressOf(long moduleId, JsonElement data) {
        JsonElement conf = content.getAsJsonObject("module_conf").get(String.valueOf(moduleId));
        if (data == null || !data.isJsonObject() || conf == null || !conf.getAsJsonObject().has("content_conf")) {
            return 0;
        }
        JsonObject media = conf.getAsJsonObject().getAsJsonObject("content_conf");
        JsonElement m = media.has("audio") ? media.get("audio") : media.get("video");
        long duration = m == null ? 0 : m.getAsJsonObject().get("duration_secs").getAsLong();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("play_pos") && duration > 0) {
                return Math.min(100, e.getValue().getAsJsonObject().get("play_pos").getAsLong() * 100 / duration);
            }
        }
        return 0;
    }

    /** the account's study statistics: the days it reported study on, the last time, the books it finished */
    JsonObject statistics(long uid) {
        JsonObject stats = new JsonObject();
        stats.addProperty("finished_books", finishedBooks(uid).size());
        stats.addProperty("studied_days", studyDays.getOrDefault(uid, Set.of()).size());
        stats.addProperty("last_study_time", lastStudy.getOrDefault(uid, 0L));
        return stats;
    }

    /** the picture books that the modules the account finished name (content_conf.picture_book_ids) */
    Set<Long> finishedBooks(long uid) {
        Set<Long> books = new HashSet<>();
        for (long moduleId : reports.getOrDefault(uid, Map.of()).keySet()) {
            JsonElement conf = content.getAsJsonObject("module_conf").get(String.valueOf(moduleId));
            JsonObject media = conf == null ? null : conf.getAsJsonObject().getAsJsonObject("content_conf");
            if (media != null && media.has("picture_book_ids") && progress(uid, moduleId) >= 100) {
                media.getAsJsonArray("picture_book_ids").forEach(id -> books.add(id.getAsLong()));
            }
        }
        return books;
    }

    /** the homework photos the account reported on the module last (report_data.homework_photo), or null */
    JsonObject submission(long uid, long moduleId) {
        JsonObject report = reports.getOrDefault(uid, Map.of()).get(moduleId);
        JsonObject homework = section(report, "homework_photo");
        if (homework == null || !homework.has("upload")) {
            return null;
        }
        JsonObject submission = new JsonObject();
        submission.add("upload", homework.get("upload"));
        submission.add("submitted_at", report.get("reported_at"));
        return submission;
    }

    /** a section of a kept report's report_data, or null */
    private static JsonObject section(JsonObject report, String name) {
        JsonElement data = report == null ? null : report.get("report_data");
        JsonElement section = data != null && data.isJsonObject() ? data.getAsJsonObject().get(name) : null;
        return section != null && section.isJsonObject() ? section.getAsJsonObject() : null;
    }

    private Object reportGet(BackendServer.Call call) throws Routes.ApiError {
        long lectureId = call.num("lecture_id", 0);
        lecture(lectureId);
        // the follow-read recordings reported on the lecture's modules (report_data.follow_read.records)
        JsonArray records = new JsonArray();
        for (JsonObject r : reports.getOrDefault(call.account.uid, Map.of()).values()) {
            JsonObject followRead = section(r, "follow_read");
            if (r.get("lecture_id").getAsLong() == lectureId && followRead != null && followRead.has("records")) {
                records.addAll(followRead.getAsJsonArray("records"));
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("avg_rank", 0);
        report.add("records", records);
        return report;
    }

    /**
     * A plain stand-in for speech scoring: the score follows how loud (the RMS of the samples) and
     * how long the uploaded take is against the reference text (0.3 s a word), not what was said;
     * each reference word is scored by the loudness of its share of the take.
     */
    private Object evaluate(BackendServer.Call call) throws Routes.ApiError {
        String url = call.str("url");
        int at = url == null ? -1 : url.indexOf(BackendServer.FILES);
        Store.StoredFile f = at < 0 ? null : store.file(url.substring(at + BackendServer.FILES.length()));
        if (f == null) {
            throw Routes.bad("录音不存在");
        }
        String text = call.str("text") == null ? "" : call.str("text");
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            words.add(m.group());
        }
        short[] samples = samples(f.data);
        double length = Math.min(1, samples.length / (double) SAMPLES_PER_SECOND / (0.3 * Math.max(1, words.size())));
        JsonArray wordScores = new JsonArray();
        for (int i = 0; i < words.size(); i++) {
            int from = samples.length * i / words.size();
            int to = samples.length * (i + 1) / words.size();
            JsonObject word = scored(words.get(i), score(samples, from, to, length));
            word.addProperty("index", i);
            word.addProperty("starts", from * 1000L / SAMPLES_PER_SECOND);
            word.addProperty("endts", to * 1000L / SAMPLES_PER_SECOND);
            wordScores.add(word);
        }
        JsonObject info = new JsonObject();
        info.addProperty("recordid", call.num("recordid", 0));
        info.add("totalscore", scored(text, score(samples, 0, samples.length, length)));
        info.add("wordscore", wordScores);
        JsonObject data = new JsonObject();
        data.add("info", info);
        return data;
    }

    private static JsonObject scored(String content, int score) {
        JsonObject o = new JsonObject();
        o.addProperty("content", content);
        o.addProperty("score", score);
        o.addProperty("rank", score >= 90 ? 4 : score >= 75 ? 3 : score >= 60 ? 2 : 1);
        return o;
    }

    /**
     * The 16-bit samples of a take: a WAV's data chunk, else the whole upload read as such (the
     * lessons' compressed takes can't be decoded here).
     */
    static short[] samples(byte[] audio) {
        ByteBuffer b = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        int from = 0;
        int to = audio.length;
        if (audio.length >= 12 && "RIFF".equals(new String(audio, 0, 4, StandardCharsets.US_ASCII))) {
            for (int at = 12; at + 8 <= audio.length; at += 8 + b.getInt(at + 4)) {
                if ("data".equals(new String(audio, at, 4, StandardCharsets.US_ASCII))) {
                    from = at + 8;
                    to = Math.min(audio.length, from + b.getInt(at + 4));
                    break;
                }
            }
        }
        short[] samples = new short[(to - from) / 2];
        b.position(from);
        b.asShortBuffer().get(samples);
        return samples;
    }

    /** 0..100: 40 for any sound, up to 60 more as the samples' RMS nears 2000 and the take its length */
    static int score(short[] samples, int from, int to, double length) {
        if (to - from < 32) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += samples[i] * (double) samples[i];
        }
        double loudness = Math.min(1, Math.sqrt(sum / (to - from)) / 2000);
        return (int) Math.round(40 + 60 * loudness * length);
    }
}
