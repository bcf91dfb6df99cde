package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The backend's state, in memory: accounts, sent codes, sessions, stored files, logs, the online
 * config and the course catalogue. It starts from the data file backend-seed.json.
 */
public final class Store {
    public static final String SEED = "/backend-seed.json";
    /** how long a sent code stays valid */
    public static final long CODE_TTL_MS = 10 * 60 * 1000L;
    /** codes one phone gets within CODE_TTL_MS before it must type a picture code for the next */
    public static final int CODES_BEFORE_CAPTCHA = 3;

    public static final class Account {
        public long uid;
        public String area = "86";
        public String phone;
        public String name = "";
        public String enname = "";
        public String avatar = "";
        public int gender;
        public long birthday;
        public String agelevel = "";
        public String pw = "";
    }

    public static final class Code {
        public String code;
        public String vtype;
        public long expiresAt;
    }

    public static final class StoredFile {
        public final String id;
        public final byte[] data;
        public final String contentType;

        StoredFile(String id, byte[] data, String contentType) {
            this.id = id;
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUid = new AtomicLong(20000);
    final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** per phone: when its codes were sent */
    final Map<String, List<Long>> codeTimes = new ConcurrentHashMap<>();
    /** picture codes: id -> the digits it shows */
    final Map<Long, String> captchas = new ConcurrentHashMap<>();
    private final AtomicLong nextCaptcha = new AtomicLong(5000);
    /** the token of each logout call, "" for one without */
    public final List<String> logouts = new java.util.concurrent.CopyOnWriteArrayList<>();
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final Map<String, String> oneKeyTokens = new ConcurrentHashMap<>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<>());
    JsonObject config = new JsonObject();
    JsonArray reserveDomains = new JsonArray();
    JsonArray logStrategies = new JsonArray();
    /** the newest app version on offer: version_code, version_name, action, detail, link */
    JsonObject latestApp = new JsonObject();
    /** the catalogue, as the seed has it (lectures numbered in their course): courses, lectures, modules */
    JsonArray courses = new JsonArray();
    JsonArray lectures = new JsonArray();
    JsonArray modules = new JsonArray();
    /** the whole seed, for the lists only one part of the backend reads (books, videos, words) */
    JsonObject seed = new JsonObject();
    /** per account: the course whose lectures it asked for last (its last-studied course) */
    final Map<Long, Long> lastCourse = new ConcurrentHashMap<>();

    public static Store fromSeed() {
        try (InputStream in = Store.class.getResourceAsStream(SEED)) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Store store = new Store();
            store.seed = seed;
            store.config = seed.getAsJsonObject("config");
            store.reserveDomains = seed.getAsJsonArray("reserve_domains");
            store.logStrategies = seed.getAsJsonArray("log_strategies");
            store.latestApp = seed.getAsJsonObject("latest_app");
            store.courses = seed.getAsJsonArray("courses");
            store.lectures = seed.getAsJsonArray("lectures");
            store.modules = seed.getAsJsonArray("modules");
            // each lecture's number: its place among its course's lectures
            Map<Long, Integer> numbers = new java.util.HashMap<>();
            for (JsonElement e : store.lectures) {
                JsonObject l = e.getAsJsonObject();
                l.addProperty("lecture_number", numbers.merge(l.get("course_id").getAsLong(), 1, Integer::sum));
            }
            for (JsonElement e : seed.getAsJsonArray("accounts")) {
                JsonObject o = e.getAsJsonObject();
                Account a = new Account();
                a.uid = o.get("uid").getAsLong();
                a.area = o.get("area").getAsString();
                a.phone = o.get("phone").getAsString();
                a.name = o.get("name").getAsString();
                a.enname = o.get("enname").getAsString();
                a.avatar = o.get("avatar").getAsString();
                a.gender = o.get("gender").getAsInt();
                a.birthday = o.get("birthday").getAsLong();
                a.agelevel = o.get("agelevel").getAsString();
                store.accounts.put(a.uid, a);
            }
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("one_key_tokens").entrySet()) {
                store.oneKeyTokens.put(e.getKey(), e.getValue().getAsString());
            }
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    // ---- accounts, codes and sessions

    /** Sends (here: keeps and prints) a new 6-digit code for the phone; returns it. */
    public String sendCode(String area, String phone) {
        Code code = new Code();
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.vtype = "sms";
        code.expiresAt = System.currentTimeMillis() + CODE_TTL_MS;
        codes.put(area + "-" + phone, code);
        codeTimes.computeIfAbsent(area + "-" + phone, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(System.currentTimeMillis());
        System.out.println("backend: SMS code for +" + area + " " + phone + ": " + code.code);
        return code.code;
    }

    /** the code last sent to the phone and still valid, or null */
    public String codeFor(String area, String phone) {
        Code code = codes.get(area + "-" + phone);
        return code == null || code.expiresAt < System.currentTimeMillis() ? null : code.code;
    }

    /** Checks a code; a right code is used up. */
    public boolean checkCode(String area, String phone, String given) {
        String key = area + "-" + phone;
        Code code = codes.get(key);
        if (code == null || given == null || code.expiresAt < System.currentTimeMillis() || !code.code.equals(given)) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    /** whether the phone had CODES_BEFORE_CAPTCHA codes within CODE_TTL_MS, so the next needs a picture code */
    public boolean needsCaptcha(String area, String phone) {
        List<Long> times = codeTimes.get(area + "-" + phone);
        if (times == null) {
            return false;
        }
        long since = System.currentTimeMillis() - CODE_TTL_MS;
        times.removeIf(t -> t < since);
        return times.size() >= CODES_BEFORE_CAPTCHA;
    }

    /** A new picture code of four digits; returns its id. Its picture is {@link #captchaPicture}. */
    public long newCaptcha() {
        long id = nextCaptcha.incrementAndGet();
        captchas.put(id, String.format("%04d", random.nextInt(10_000)));
        return id;
    }

    /** the id of the picture code made last */
    public long latestCaptcha() {
        return nextCaptcha.get();
    }

    /** the digits the picture code shows, or null */
    public String captchaAnswer(long id) {
        return captchas.get(id);
    }

    /** Checks a picture code; it is used up either way. */
    public boolean checkCaptcha(long id, String given) {
        String answer = captchas.remove(id);
        return answer != null && given != null && answer.equals(given.trim());
    }

    /** the picture code's digits drawn as a PNG, or null for an unknown id */
    public StoredFile captchaPicture(long id) {
        String answer = captchas.get(id);
        return answer == null ? null : putFile(Captcha.png(answer), "image/png");
    }

    public Account findByPhone(String area, String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone) && a.area.equals(area)) {
                return a;
            }
        }
        return null;
    }

    public Account createAccount(String area, String phone) {
        Account a = new Account();
        a.uid = nextUid.incrementAndGet();
        a.area = area;
        a.phone = phone;
        a.name = "User" + a.uid;
        accounts.put(a.uid, a);
        return a;
    }

    /** A new session for the account; later calls carry the token in their body's "token". */
    public String openSession(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a.uid);
        return token;
    }

    public Account session(String token) {
        Long uid = token == null ? null : sessions.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    public void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** Deletes the account and ends all its sessions. */
    public void deleteAccount(Account a) {
        accounts.remove(a.uid);
        sessions.values().removeIf(uid -> uid == a.uid);
    }

    /** A one-key login token (as the sign-in stand-in hands it) for the phone. */
    public String issueOneKeyToken(String phone) {
        String token = UUID.randomUUID().toString();
        oneKeyTokens.put(token, phone);
        return token;
    }

    public String phoneOfOneKeyToken(String token) {
        return token == null ? null : oneKeyTokens.remove(token);
    }

    // ---- files

    private StoredFile offlinePackage;

    /** the demo offline package's zip, stored once */
    public synchronized StoredFile offlinePackage() {
        if (offlinePackage == null) {
            offlinePackage = putFile(OfflinePackage.zip(), "application/zip");
        }
        return offlinePackage;
    }

    public StoredFile putFile(byte[] data, String contentType) {
        String id = UUID.randomUUID().toString().replace("-", "");
        StoredFile f = new StoredFile(id, data, contentType == null ? "application/octet-stream" : contentType);
        files.put(id, f);
        return f;
    }

    public StoredFile file(String id) {
        return files.get(id);
    }

    // ---- config, logs, catalogue

    public JsonObject config() {
        return config;
    }

    public List<JsonObject> logs() {
        return logs;
    }

    public JsonArray courses() {
        return courses;
    }

    public JsonArray lectures() {
        return lectures;
    }

    public JsonArray modules() {
        return modules;
    }

    /** a list of the seed by its key, empty when the seed has none */
    public JsonArray seedList(String key) {
        JsonArray list = seed.getAsJsonArray(key);
        return list == null ? new JsonArray() : list;
    }
}
