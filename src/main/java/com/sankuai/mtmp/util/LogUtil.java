/*
 * Keeps a debug log both in Android logcat and in a SQLite table named log inside log.db, and
 * reads it back by time range. Callers get a shared helper from getInstance and then use the five
 * level methods, which all funnel into the synchronized log method. The query method turns stored
 * rows back into LogRecord objects. Whether anything is written at all is fixed once, at
 * construction, from MtmpService.isDebuggable. Most methods first ask PatchProxy whether a
 * replacement is registered through changeQuickRedirect; if so, they hand the call to it and skip
 * their own body.
 */
package com.sankuai.mtmp.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtmp.service.MtmpService;

import java.util.ArrayList;
import java.util.List;

public class LogUtil extends SQLiteOpenHelper {
    /**
     * Redirect target that PatchProxy consults at the start of each guarded method of this class
     * to decide whether to divert the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // One row of the "log" table.
    public static class LogRecord {
        /**
         * LogRecord's own redirect slot, used only by setTime.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Mirrors the PRIORITY column and holds the android.util.Log level constant passed in by
         * the level methods.
         */
        private int priority;
        private String tag;
        private String message;
        /**
         * Milliseconds since the epoch, as stored from System.currentTimeMillis by log.
         */
        private long time;

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTime(long time) {
            if (PatchProxy.isSupport(new Object[] {new Long(time)}, this, changeQuickRedirect, false,
                    "6bfe307b775da26ef24add2ab7f1ccf5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] {new Long(time)}, this, changeQuickRedirect, false,
                        "6bfe307b775da26ef24add2ab7f1ccf5");
            } else {
                // The assignment runs only when no patch handles the call, so a diverted setTime
                // leaves time at its default of 0.
                this.time = time;
            }
        }
    }

    /**
     * Created on the first getInstance call and reused afterwards, so the context passed on later
     * calls is not used.
     */
    private static LogUtil instance;
    /**
     * Read once in the constructor; when false, log drops every message from both logcat and the
     * database.
     */
    private boolean isDebuggable;

    public static LogUtil getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true,
                "8f58d0c9563b44a04e687e3b6227619c", 4611686018427387904L)) {
            return (LogUtil) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect,
                    true, "8f58d0c9563b44a04e687e3b6227619c");
        }
        if (instance == null) {
            instance = new LogUtil(context);
        }
        return instance;
    }

    public LogUtil(Context context) {
        // Opens log.db at schema version 1; SQLiteOpenHelper calls onCreate the first time the
        // file is opened and has no table yet.
        super(context, "log.db", null, 1);
        if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, false,
                "71643f88d5c30c23e214b1e0a5200f0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false,
                    "71643f88d5c30c23e214b1e0a5200f0a");
        } else {
            this.isDebuggable = MtmpService.isDebuggable(context);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[] {db}, this, changeQuickRedirect, false,
                "e783ea2911fbdf78105c34aaee83c3d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {db}, this, changeQuickRedirect, false,
                    "e783ea2911fbdf78105c34aaee83c3d0");
        } else {
            // Column order id, PRIORITY, TAG, MESSAGE, TIME matters, because the insert in log
            // supplies values by position and query reads them by index 1 to 4.
            db.execSQL("create table log "
                    + "('id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'PRIORITY' INTEGER," + "'TAG' TEXT,"
                    + "'MESSAGE' TEXT," + "'TIME' INTEGER); ");
        }
    }

    // Only logs and stores entries when debuggable.
    private final synchronized void log(int priority, String tag, String message) {
        if (PatchProxy.isSupport(new Object[] {new Integer(priority), tag, message}, this, changeQuickRedirect,
                false, "d3b7d1e5077ae2769c75520c5bc206a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(priority), tag, message}, this, changeQuickRedirect,
                    false, "d3b7d1e5077ae2769c75520c5bc206a8");
        } else if (this.isDebuggable) {
            Log.println(priority, tag, message);
            // NULL for id lets AUTOINCREMENT assign it, and the four placeholders are bound from
            // the array in column order.
            String sql = "insert into log values(NULL,?,?,?,?);";
            getWritableDatabase().execSQL(sql, new Object[] {priority, tag, message, System.currentTimeMillis()});
            // Closes the helper's database after each write, so the next call reopens it through
            // getWritableDatabase.
            close();
        }
    }

    public final void e(String tag, String message) {
        if (PatchProxy.isSupport(new Object[] {tag, message}, this, changeQuickRedirect, false,
                "9af8fe1399465d9214510d1e78612521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {tag, message}, this, changeQuickRedirect, false,
                    "9af8fe1399465d9214510d1e78612521");
        } else {
            // Each level method differs only in the Log constant it passes; for example, w stores
            // priority Log.WARN, which is 5.
            log(Log.ERROR, tag, message);
        }
    }

    public final void w(String tag, String message) {
        if (PatchProxy.isSupport(new Object[] {tag, message}, this, changeQuickRedirect, false,
                "8757fb28bd32162c38996f31018d877b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {tag, message}, this, changeQuickRedirect, false,
                    "8757fb28bd32162c38996f31018d877b");
        } else {
            log(Log.WARN, tag, message);
        }
    }

    public final void i(String tag, String message) {
        if (PatchProxy.isSupport(new Object[] {tag, message}, this, changeQuickRedirect, false,
                "f383f5557bee6121a3cfcfe5c98ba1ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {tag, message}, this, changeQuickRedirect, false,
                    "f383f5557bee6121a3cfcfe5c98ba1ec");
        } else {
            log(Log.INFO, tag, message);
        }
    }

    public final void d(String tag, String message) {
        if (PatchProxy.isSupport(new Object[] {tag, message}, this, changeQuickRedirect, false,
                "b87ca9c6f221714805106b37e1f2e697", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {tag, message}, this, changeQuickRedirect, false,
                    "b87ca9c6f221714805106b37e1f2e697");
        } else {
            log(Log.DEBUG, tag, message);
        }
    }

    public final void v(String tag, String message) {
        if (PatchProxy.isSupport(new Object[] {tag, message}, this, changeQuickRedirect, false,
                "828dde053d68fa8c2719650e2c7087e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {tag, message}, this, changeQuickRedirect, false,
                    "828dde053d68fa8c2719650e2c7087e2");
        } else {
            log(Log.VERBOSE, tag, message);
        }
    }

    public synchronized List<LogRecord> query(long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[] {new Long(startTime), new Long(endTime)}, this, changeQuickRedirect,
                false, "be3adcd9130af671d14ff09eb2358dc4", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[] {new Long(startTime), new Long(endTime)}, this,
                    changeQuickRedirect, false, "be3adcd9130af671d14ff09eb2358dc4");
        }
        // Both bounds are inclusive: startTime 1000 and endTime 2000 match rows with TIME 1000,
        // 1500 or 2000. The two longs are formatted into the SQL text rather than bound as
        // arguments.
        String sql = String.format("select * from log where time>=%d and time <=%d", startTime, endTime);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<LogRecord> records = new ArrayList<LogRecord>();
        // Index 0 is the id column and is skipped, while indices 1 to 4 follow the order in the
        // create table statement.
        while (cursor.moveToNext()) {
            LogRecord record = new LogRecord();
            record.setPriority(cursor.getInt(1));
            record.setTag(cursor.getString(2));
            record.setMessage(cursor.getString(3));
            record.setTime(cursor.getLong(4));
            records.add(record);
        }
        cursor.close();
        // The database is closed here as in log. A range with no matching rows returns an empty
        // list, not null.
        close();
        return records;
    }

    /**
     * The schema stays at version 1 and this hook does nothing, so a version change would leave
     * the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
