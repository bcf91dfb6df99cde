/*
 * Persists chat messages as JSON rows in a table named by the caller and pages through them newest
 * first. Rows are matched by sid for existence checks and by cid plus time for paging, which fits
 * the two indexes built in createTables. queryPage also deletes rows whose data is not valid JSON,
 * so reading a page can shrink the table.
 */
package app.chat.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.account.AccountImpl;
import app.util3.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatMessageTable {

    public static void createTables(SQLiteDatabase db, String tableName) {
        db.execSQL("create table if not exists " + tableName + "(_id integer primary key, sid integer, cid integer, time integer, data text not null);");
        String index = "idx_" + tableName + "_sid";
        db.execSQL("create index if not exists " + index + " on " + tableName + "(sid);");
        index = "idx_" + tableName + "_cid_time";
        db.execSQL("create index if not exists " + index + " on " + tableName + "(cid, time);");
    }

    /**
     * Returns true when at least one row has this sid.
     */
    public static boolean exists(Context context, String tableName, long sid) {
        SQLiteDatabase db = ChatDatabase.getDatabase(context, AccountImpl.getInstance().getUserId());
        Cursor cursor = db.query(tableName, null, "sid=?", new String[]{Long.toString(sid)},
                null, null, null);
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        return isExist;
    }

    public static long insert(Context context, String tableName, long msgId, long sid, long time,
                              JSONObject data) {
        SQLiteDatabase db = ChatDatabase.getDatabase(context, AccountImpl.getInstance().getUserId());

        ContentValues cv = new ContentValues();
        // The msgId argument goes into the sid column and the sid argument into the cid column,
        // the same mapping save uses; SQLite assigns _id, and insert returns it, or -1 on failure.
        cv.put("sid", msgId);
        cv.put("cid", sid);
        cv.put("time", time);
        cv.put("data", data.toString());
        return db.insert(tableName, null, cv);
    }

    /**
     * Returns up to pageSize messages whose cid equals cursorMsgId, newest first; a msgId of zero
     * starts at the newest row, any other value is an inclusive upper bound on time.
     */
    public static PageResult queryPage(Context context, String tableName, long cursorMsgId,
                                       long msgId, int pageSize) {

        SQLiteDatabase db = ChatDatabase.getDatabase(context, AccountImpl.getInstance().getUserId());
        PageResult<MessageRecord> result = new PageResult<>();
        ArrayList<MessageRecord> messages = new ArrayList<>();
        ArrayList<Long> invalidIds = new ArrayList<>();
        Cursor cursor;
        // One extra row is fetched to tell whether more pages follow.
        if (msgId == 0) {
            cursor = db.query(tableName, new String[]{"_id", "data", "time"},
                    "cid=?", new String[]{Long.toString(cursorMsgId)},
                    null, null, "time desc", (pageSize + 1) + "");
        } else {
            cursor = db.query(tableName, new String[]{"_id", "data", "time"},
                    "cid=? and time<=?", new String[]{Long.toString(cursorMsgId), Long.toString(msgId)},
                    null, null, "time desc", (pageSize + 1) + "");
        }
        Logger.info("queryPageByChatIdOrderByTimeDesc count = " + cursor.getCount());
        // Example: with pageSize 20, fetching 21 rows sets hasMore true; 20 or fewer sets it
        // false.
        if (cursor.getCount() > pageSize) {
            result.setHasMore(true);
        } else {
            result.setHasMore(false);
        }
        int i = 0;
        boolean lastRowAdded = false;
        while (cursor.moveToNext()) {
            // cursorTime is the time of the last row fetched, which is the extra row when there is
            // one, and it is set even if that row fails to parse; because the time bound is
            // inclusive, passing it back as msgId starts the next page at that row.
            if (i == cursor.getCount() - 1) {
                result.setCursorTime(cursor.getLong(cursor.getColumnIndex("time")));
            }
            i++;
            MessageRecord record = new MessageRecord();
            record.id = cursor.getLong(cursor.getColumnIndex("_id"));
            final String jsonStr = cursor.getString(cursor.getColumnIndex("data"));
            try {
                record.data = new JSONObject(jsonStr);
            } catch (JSONException e) {
                Logger.error("invalid data, id: " + record.id);
                invalidIds.add(record.id);
                // continue skips the lastRowAdded update, so the flag stays false when the final
                // row is invalid.
                continue;
            }

            messages.add(record);
            lastRowAdded = i == cursor.getCount();
        }

        cursor.close();
        // Drops the extra row, when it was parsed, so that no more than pageSize messages are returned.
        if (result.isHasMore() && lastRowAdded && !messages.isEmpty()) {
            // With 21 valid rows and pageSize 20, the 21st is removed and 20 remain; if the 21st
            // was invalid it never entered the list, so nothing is removed.
            int size = messages.size();
            messages.remove(size - 1);
        }
        if (!invalidIds.isEmpty()) {
            // delete gets the same cached connection through getDatabase while the user id is
            // unchanged, so its deletes run inside this transaction.
            db.beginTransaction();
            for (Long id : invalidIds) {
                delete(context, tableName, id);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        result.setMessages(messages);
        return result;

    }

    public static void delete(Context context, String tableName, long id) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        SQLiteDatabase db = ChatDatabase.getDatabase(context, AccountImpl.getInstance().getUserId());
        db.delete(tableName, "_id=?", new String[]{Long.toString(id)});
    }

    public static void save(Context context, String tableName, long id, long msgId, long sid,
                            long time, JSONObject data) {
        SQLiteDatabase db = ChatDatabase.getDatabase(context, AccountImpl.getInstance().getUserId());

        ContentValues cv = new ContentValues();
        // replace with an explicit _id overwrites any row that has that id, so save covers both
        // insert and update.
        cv.put("_id", id);
        cv.put("sid", msgId);
        cv.put("cid", sid);
        cv.put("time", time);
        cv.put("data", data.toString());
        db.replace(tableName, null, cv);

    }

    /**
     * Holds one page from queryPage; the setters are package-private, so only this package fills
     * it in.
     */
    public static class PageResult<T> {

        private boolean hasMore;
        private long cursorTime;

        private ArrayList<T> messages;

        public ArrayList<T> getMessages() {
            return messages;
        }

        void setMessages(ArrayList<T> messages) {
            this.messages = messages;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public long getCursorTime() {
            return cursorTime;
        }

        void setCursorTime(long time) {
            cursorTime = time;
        }

    }

    public static class MessageRecord {

        public long id;
        public JSONObject data;

    }

}
