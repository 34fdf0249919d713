/*
 * Defines and maintains the single trace_log table in holmes.db. The constructor hands
 * SQLiteOpenHelper a DBContext instead of the caller's context, so the database file is placed by
 * DBContext's storage rules. onCreate builds the table, and any version change, up or down, drops
 * it and recreates it empty, so stored rows do not survive a change of DATABASE_VERSION.
 */
package com.meituan.android.common.holmes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DBHelper extends SQLiteOpenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raising this number makes the next open call onUpgrade, which wipes the whole trace_log
     * table rather than migrating it.
     */
    private static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "holmes.db";
    public static final String TABLE_NAME = "trace_log";

    /**
     * Column names shared with code that reads and writes trace_log; renaming one changes the SQL
     * in createTable too, but a table already on disk keeps the old name until the version is
     * bumped and the table rebuilt.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SEQ = "seq";
    public static final String COLUMN_METHOD_NUMBER = "method_number";
    public static final String COLUMN_PROCESS_ID = "process_id";
    public static final String COLUMN_THREAD_ID = "thread_id";
    public static final String COLUMN_THREAD_NAME = "thread_name";
    public static final String COLUMN_VERSION_NAME = "version_name";
    public static final String COLUMN_TIME = "time";

    /**
     * Opens the database through a {@link DBContext}, which picks its storage location.
     *
     * @param context to use to open or create the database
     */
    public DBHelper(Context context) {
        // SQLiteOpenHelper opens the database through the context it is given, so this wrapping
        // routes the open to DBContext's openOrCreateDatabase overrides and its path choice.
        super(new DBContext(context), DATABASE_NAME, null, DATABASE_VERSION);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "858dfe5e14382a1f6ef9200232d2762e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "858dfe5e14382a1f6ef9200232d2762e");
            return;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "06886bfb196d17a0b11b822e0cb7e621", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "06886bfb196d17a0b11b822e0cb7e621");
            return;
        }
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, oldVersion, newVersion}, this, changeQuickRedirect, false, "579b46bb835efe25f1142520f0ad5f96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db, oldVersion, newVersion}, this, changeQuickRedirect, false, "579b46bb835efe25f1142520f0ad5f96");
            return;
        }
        // Every upgrade discards all rows, whatever oldVersion was.
        dropTable(db);
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "4e08411935548168f1255d92f3e09d31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "4e08411935548168f1255d92f3e09d31");
            return;
        }
        // id is filled in by SQLite and every other column is nullable; time is declared BIGINT,
        // which SQLite treats with integer affinity, so 64-bit values fit.
        db.execSQL("create table " + TABLE_NAME + " ( "
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + COLUMN_SEQ + " INTEGER,"
                + COLUMN_METHOD_NUMBER + " TEXT,"
                + COLUMN_PROCESS_ID + " INTEGER,"
                + COLUMN_THREAD_ID + " INTEGER,"
                + COLUMN_THREAD_NAME + " TEXT,"
                + COLUMN_VERSION_NAME + " TEXT,"
                + COLUMN_TIME + " BIGINT ) ");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, oldVersion, newVersion}, this, changeQuickRedirect, false, "1fd51d20a6fdbd9f6956c8bb97da37d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db, oldVersion, newVersion}, this, changeQuickRedirect, false, "1fd51d20a6fdbd9f6956c8bb97da37d8");
            return;
        }
        // Overriding onDowngrade replaces SQLiteOpenHelper's default, which throws when a newer
        // database is opened with a lower version; here the table is simply rebuilt empty.
        dropTable(db);
        createTable(db);
    }

    private void dropTable(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "46cebbdb6b5b8875ebe99507b28ac2d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "46cebbdb6b5b8875ebe99507b28ac2d5");
            return;
        }
        // IF EXISTS keeps this from failing when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
