/*
 * Creates the note draft table and an index on u_time for ordering drafts by update time; each
 * statement does nothing if its object already exists.
 */
package app.chat.store;

import android.database.sqlite.SQLiteDatabase;

public abstract class NoteDraftTable {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists note_draft(" +
                "_id integer primary key, title text, content text, c_time integer, u_time integer, photos text not null" +
                ");");
        String index = "idx_note_draft_u_time";
        db.execSQL("create index if not exists " + index + " on "
                + "note_draft" + "(" + "u_time" + ");");
    }

}
