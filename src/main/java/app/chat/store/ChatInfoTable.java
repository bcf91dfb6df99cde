/*
 * Stores one JSON summary row per chat and reads the rows back as ChatItem objects, newest
 * range_time first. Both methods open the database through ChatDatabase with the user id current
 * at call time.
 */
package app.chat.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.account.AccountImpl;
import app.chat.list.ChatItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatInfoTable {

    static void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists chat_info(_id integer primary key, range_time integer, data text not null);");
    }

    public static ArrayList<ChatItem> queryChatInfo(Context context, int limit) {

        SQLiteDatabase db = ChatDatabase.getDatabase(context, AccountImpl.getInstance().getUserId());

        ArrayList<ChatItem> data = new ArrayList<>();
        String queryLimit = "";
        // A limit of zero or less leaves the limit string empty, which Android reads as no LIMIT
        // clause, so every row is returned.
        if (limit > 0) {
            queryLimit += limit;
        }
        Cursor cursor = db.query("chat_info", new String[]{"data"},
                null, null, null, null, "range_time desc", queryLimit);
        while (cursor.moveToNext()) {
            String dataString = cursor.getString(cursor.getColumnIndex("data"));
            try {
                JSONObject dataJSON = new JSONObject(dataString);
                data.add(ChatItem.fromJson(dataJSON));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        return data;

    }

    public static void saveChatInfo(Context context, long cid, long rangeTime, JSONObject data) {

        SQLiteDatabase db = ChatDatabase.getDatabase(context, AccountImpl.getInstance().getUserId());

        ContentValues cv = new ContentValues();
        cv.put("_id", cid);
        cv.put("range_time", rangeTime);
        cv.put("data", data.toString());
        // replace keys on _id, so saving the same cid again overwrites that chat's row instead of
        // adding one.
        db.replace("chat_info", null, cv);

    }


}
