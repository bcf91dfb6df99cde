/*
 * Opens and caches one SQLite database per signed-in user, with a file name built from the user
 * id, and creates the chat message, chat info and note draft tables in it. The table classes get
 * their connection from getDatabase, so they share one open handle while the user id stays the
 * same.
 */
package app.chat.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util3.Logger;

public class ChatDatabase extends SQLiteOpenHelper {

    private static ChatDatabase instance;

    private long uid;
    private SQLiteDatabase database;

    private ChatDatabase(Context context, long uid) {
        super(context, "db_" + uid, null, 4);

        Logger.info("uid: " + uid);
        this.uid = uid;
        this.database = this.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase(Context context, long uid) {
        // Asking for a different user closes the current helper before that user's file is opened,
        // so only one user's database is open at a time.
        if (instance != null && instance.uid != uid) {
            instance.close();
            ChatDatabase.instance = null;
        }

        if (instance == null) {
            instance = new ChatDatabase(context, uid);
        }

        return instance.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ChatMessageTable.createTables(db, "single_chat_msg");
        ChatMessageTable.createTables(db, "group_chat_msg");
        ChatInfoTable.createTable(db);
        NoteDraftTable.createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every create statement uses if not exists, so a version change only adds missing tables
        // or indexes; existing tables keep their old columns and rows.
        onCreate(db);
    }

}
