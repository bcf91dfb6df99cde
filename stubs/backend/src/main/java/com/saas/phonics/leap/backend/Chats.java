package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Chat: the messages sent between users and in groups, the groups (from chat-seed.json) and the
 * profiles of users. /im/history/msgs pages a chat's messages of the logged-in account, newest
 * first, below the "offset" message id; /im/group/profileask answers a group with its admin;
 * /profile/stu/other answers a user. Messages come in through {@link #send}.
 */
public final class Chats {
    static final String DATA = "/chat-seed.json";
    /** ctype values: single chat, group chat */
    public static final int SINGLE = 1, GROUP = 2;
    static final int PAGE = 20;

    private final Store store;
    private final AtomicLong nextMsgId = new AtomicLong(5000001);
    /** the last message's time: each message gets a later millisecond than the one before */
    private final AtomicLong lastTime = new AtomicLong();
    /** every message sent, in sending order: msgid, ctype, uid (sender), touid or dialogid, mtype, content, ct */
    public final List<JsonObject> messages = new ArrayList<>();
    /** dialog id -> group (dialogid, name, avatar, top, admin, members) */
    public final Map<Long, JsonObject> groups = new ConcurrentHashMap<>();
    /** user id -> profile of the users that are not accounts */
    final Map<Long, JsonObject> users = new ConcurrentHashMap<>();

    private Chats(Store store) {
        this.store = store;
    }

    static Chats register(Routes routes, Store store) {
        Chats c = new Chats(store);
        try (InputStream in = Chats.class.getResourceAsStream(DATA)) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("users")) {
                c.users.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
            }
            for (JsonElement e : data.getAsJsonArray("groups")) {
                c.groups.put(e.getAsJsonObject().get("dialogid").getAsLong(), e.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        routes.session("/im/history/msgs", c::history);
        routes.session("/im/group/profileask", c::group);
        routes.session("/profile/stu/other", c::profile);
        return c;
    }

    /** A message from uid to a user (touid) or a group (dialogId); returns its message id. */
    public long send(long uid, long touid, long dialogId, int mtype, String content) {
        JsonObject m = new JsonObject();
        long id = nextMsgId.getAndIncrement();
        m.addProperty("msgid", id);
        m.addProperty("ctype", dialogId != 0 ? GROUP : SINGLE);
        m.addProperty("uid", uid);
        if (dialogId != 0) {
            m.addProperty("dialogid", dialogId);
        } else {
            m.addProperty("touid", touid);
        }
        m.addProperty("mtype", mtype);
        m.addProperty("content", content);
        m.addProperty("ct_mills", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
        synchronized (messages) {
            messages.add(m);
        }
        return id;
    }

    JsonObject user(long id) {
        Store.Account a = store.accounts.get(id);
        if (a == null) {
            JsonObject u = users.get(id);
            return u == null ? null : u.deepCopy();
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", a.uid);
        u.addProperty("name", a.name);
        u.addProperty("avatar", a.avatar);
        u.addProperty("gender", a.gender);
        return u;
    }

    private Object history(BackendServer.Call call) throws Routes.ApiError {
        long me = call.account.uid;
        int ctype = (int) call.num("ctype", 0);
        long offset = call.num("offset", 0);
        long other = ctype == GROUP ? call.num("dialogid", 0) : call.num("touid", 0);
        if (ctype == GROUP) {
            JsonObject g = groups.get(other);
            if (g == null || !members(g).contains(me)) {
                throw Routes.bad("不在群内");
            }
        } else if (ctype != SINGLE) {
            throw Routes.bad("ctype 错误");
        }
        List<JsonObject> chat = new ArrayList<>();
        synchronized (messages) {
            for (JsonObject m : messages) {
                long id = m.get("msgid").getAsLong();
                if (m.get("ctype").getAsInt() != ctype || (offset > 0 && id >= offset)) {
                    continue;
                }
                long from = m.get("uid").getAsLong();
                if (ctype == GROUP ? m.get("dialogid").getAsLong() == other
                        : (from == me && m.get("touid").getAsLong() == other) || (from == other && m.get("touid").getAsLong() == me)) {
                    chat.add(m);
                }
            }
        }
        JsonArray items = new JsonArray();
        Set<Long> senders = new LinkedHashSet<>();
        for (int i = chat.size() - 1; i >= 0 && items.size() < PAGE; i--) {
            JsonObject m = chat.get(i).deepCopy();
            // the other side of a single chat is the peer; in a group, the sender
            m.addProperty("peerid", ctype == GROUP ? m.get("uid").getAsLong() : other);
            senders.add(m.get("uid").getAsLong());
            items.add(m);
        }
        JsonObject ent = new JsonObject();
        ent.add("items", items);
        ent.addProperty("more", chat.size() > items.size());
        JsonArray userList = new JsonArray();
        for (long id : senders) {
            JsonObject u = user(id);
            if (u != null) {
                userList.add(u);
            }
        }
        JsonObject ext = new JsonObject();
        ext.add("users", userList);
        JsonObject data = Routes.ent(ent);
        data.add("ext", ext);
        return data;
    }

    private static Set<Long> members(JsonObject g) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonElement e : g.getAsJsonArray("members")) {
            ids.add(e.getAsLong());
        }
        return ids;
    }

    private Object group(BackendServer.Call call) throws Routes.ApiError {
        JsonObject g = groups.get(call.num("dialogid", 0));
        if (g == null) {
            throw Routes.bad("群不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("dialogid", g.get("dialogid").getAsLong());
        data.addProperty("name", g.get("name").getAsString());
        data.addProperty("avatar", g.get("avatar").getAsString());
        data.addProperty("top", g.get("top").getAsBoolean());
        data.addProperty("membercount", members(g).size());
        JsonObject admin = user(g.get("admin").getAsLong());
        if (admin != null) {
            data.add("admininfo", admin);
        }
        return data;
    }

    private Object profile(BackendServer.Call call) throws Routes.ApiError {
        JsonObject u = user(call.num("user_id", 0));
        if (u == null) {
            throw Routes.bad("用户不存在");
        }
        JsonObject data = new JsonObject();
        data.add("user_info", u);
        return data;
    }
}
