/*
 * Keeps, per chat id, a flag telling whether more messages may remain on the server, and stores
 * the flags as a JSON array in a file for each user. The shared instance reads that file once,
 * when it is built. getOrCreate returns the stored entry, or adds one with the flag set to true
 * and rewrites the whole file at once. A caller that changes an entry through setHasMore must call
 * save itself, or the change stays in memory only.
 */
package app.chat.list;

import app.account.AccountImpl;
import app.util3.FileUtils;
import app.util3.StoragePaths;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatHasMoreStore {
    private static ChatHasMoreStore instance;

    public static class HasMoreEntry implements Serializable {
        private long chatId;
        private boolean hasMore;

        public HasMoreEntry() {
        }

        public HasMoreEntry(long chatId, boolean hasMore) {
            this.chatId = chatId;
            this.hasMore = hasMore;
        }

        public long getChatId() {
            return chatId;
        }

        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Missing keys fall back to optLong and optBoolean defaults, so an empty object yields
         * chat id 0 with hasMore false.
         */
        public HasMoreEntry fromJson(JSONObject json) {
            this.chatId = json.optLong("chat_id");
            this.hasMore = json.optBoolean("has_more");
            return this;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public JSONObject toJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("chat_id", chatId);
                jo.put("has_more", hasMore);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }
    }

    /**
     * Keyed by boxed Long chat ids, both in load and in getOrCreate, so lookups from either path
     * match.
     */
    private HashMap entries = new HashMap();

    private String getFilePath() {
        // The path is rebuilt on every call, so save writes under whichever user id is current at
        // that moment, while the entries still hold what load read at construction.
        return StoragePaths.getInstance().getDataDir() + AccountImpl.getInstance().getUserId() + "_chat_server_has_more.dat";
    }

    public static ChatHasMoreStore getInstance() {
        if (null == instance) {
            instance = new ChatHasMoreStore();
        }

        return instance;
    }

    public ChatHasMoreStore() {
        load();
    }

    private void load() {
        JSONArray ja = FileUtils.readJsonArray(new File(getFilePath()), "GBK");
        if (null != ja) {
            for (int i = 0; i < ja.length(); i++) {
                HasMoreEntry entry = (new HasMoreEntry()).fromJson(ja.optJSONObject(i));
                // When the file holds the same chat id twice, the first entry read wins and later
                // ones are ignored.
                if (!entries.containsKey(entry.getChatId())) {
                    entries.put(entry.getChatId(), entry);
                }
            }
        }
    }

    public HasMoreEntry getOrCreate(long chatId) {
        if (entries.containsKey(chatId)) {
            return (HasMoreEntry) entries.get(chatId);
        }

        // An unknown chat starts with hasMore true and is written to disk at once, so the new
        // entry survives a restart even if no other save happens.
        HasMoreEntry entry = new HasMoreEntry(chatId, true);
        entries.put(chatId, entry);
        save();
        return entry;
    }

    public void save() {
        JSONArray ja = new JSONArray();
        for (Object o : entries.values()) {
            HasMoreEntry entry = (HasMoreEntry) o;
            ja.put(entry.toJson());
        }

        FileUtils.writeJsonArray(ja, new File(getFilePath()), "GBK");
    }
}
