/*
 * Keeps method trace records in the SQLite table trace_log as a bounded ring. Inserts append rows
 * until realCount reaches the configured maximum. After that, writes overwrite existing rows by id
 * in wrap-around order, and the position is saved in shared preferences under dbUpdateCursor. The
 * lock object serializes every write path and most queries; realCount is read from the table once
 * and then counted in memory. Written records go back to ProducerPool, queries rebuild fresh
 * TraceLog objects through queryAndPack, and errors are passed to TraceDBManager.onError.
 */
package com.meituan.android.common.holmes.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DBHandler {

    /**
     * Row cap for query(int) and for query(String, int, int), and the fallback limit for the
     * time-range query when the caller passes zero or less.
     */
    private final static int QUERY_SIZE_LIMIT = 5000;
    private SharedPreferences preferences;
    private DBHelper dbHelper;
    /**
     * Time of the last record handed to any write path; it is set in finally blocks, so it moves
     * forward whether or not the write succeeded.
     */
    private long recordTime;
    /**
     * Guards realCount and updateCursor, which insert, update and the locked queries read and
     * change.
     */
    private Object lock = new Object();
    /**
     * Id of the row most recently overwritten. It starts at -1 so that getUpdateCursor loads the
     * saved position on first use.
     */
    private int updateCursor = -1;
    /**
     * Volatile so that setStop from another thread is seen inside the batch loops; a database
     * exception sets it, and it stays set until setStop(false).
     */
    private volatile boolean isStop;

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public DBHandler(Context context) {
        dbHelper = new DBHelper(context);
        // This preference file is used here only for dbUpdateCursor, so the overwrite position
        // survives a restart.
        preferences = context.getSharedPreferences("holmes_sp", Context.MODE_PRIVATE);
    }

    private static final int SERIAL_NUMBER_INIT = -1;

    /**
     * Row count the handler believes the table holds. A negative value means it has not been
     * loaded yet; because count() returns -1 on failure, a failed load is retried on the next
     * insert.
     */
    private int realCount = SERIAL_NUMBER_INIT;

    /**
     * Writes one record. Every path hands traceLog back to the pool, including the overwrite
     * branch and the early return on a null database, so callers must not use it afterwards.
     */
    public void insert(TraceLog traceLog) {
        synchronized (lock) {
            initRealCountIfNeed();

            // update
            if (realCount >= getMaxMethodCount()) {
                // Once the table holds the maximum, the record overwrites an existing row instead
                // of adding one, so the table stops growing at the cap.
                update(traceLog);
                return;
            }

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db == null) {
                    return;
                }

                ContentValues values = new ContentValues();
                values.put("seq", traceLog.seq);
                values.put("method_number", traceLog.methodNumber);
                values.put("process_id", traceLog.processId);
                values.put("thread_id", traceLog.threadId);
                values.put("thread_name", traceLog.threadName);
                values.put("version_name", traceLog.versionName);
                values.put("time", traceLog.time);

                // insert returns -1 on failure, so only a real row id counts toward realCount.
                final long ret = db.insert("trace_log", null, values);
                if (ret > 0) {
                    realCount++;
                }

            } catch (Throwable x) {
                onError(x, false);
            } finally {
                // The finally block also runs on the early return when db is null, which is why
                // recycling lives here.
                setRecordTime(traceLog.time);
                ProducerPool.getInstance().recycle(traceLog);
            }
        }
    }

    /**
     * Appends a batch in one transaction using one compiled statement. Items that would pass the
     * cap are collected and overwritten afterwards through update(Collection). Null items and
     * items with an empty method number are skipped and not recycled. Items are also not recycled
     * when the early isStop return is taken.
     */
    public void insert(Collection<TraceLog> list) {
        synchronized (lock) {
            initRealCountIfNeed();

            // update
            if (realCount >= getMaxMethodCount()) {
                update(list);
                return;
            }

            List<TraceLog> extraList = null;
            // Snapshot of the count, taken so it can be restored if the transaction ends up rolled
            // back and the increments made inside it no longer match the table.
            int defaultRealCount = realCount;
            if (isStop) {
                //断电了
                return;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db == null) {
                    return;
                }

                db.beginTransaction();

                try {
                    SQLiteStatement statement = db.compileStatement("insert into trace_log (seq,method_number,process_id,thread_id,thread_name,version_name,time) values (?,?,?,?,?,?,?)");

                    for (TraceLog traceLog : list) {
                        if (isStop) {
                            break;
                        }
                        if (traceLog == null || TextUtils.isEmpty(traceLog.methodNumber)) {
                            continue;
                        }
                        // The cap is checked for each item because realCount grows inside the
                        // loop. For example, with a maximum of 300000, realCount at 299998 and
                        // five valid items, two are inserted and three go to extraList.
                        if (realCount >= getMaxMethodCount()) {
                            if (extraList == null)
                                extraList = new ArrayList<>();
                            extraList.add(traceLog);
                            continue;
                        }
                        // The statement is reused for every item, so the previous item's bindings
                        // are cleared before binding new ones.
                        statement.clearBindings();
                        statement.bindLong(1, traceLog.seq);
                        statement.bindString(2, traceLog.methodNumber);
                        statement.bindLong(3, traceLog.processId);
                        statement.bindLong(4, traceLog.threadId);
                        statement.bindString(5, traceLog.threadName);
                        statement.bindString(6, traceLog.versionName);
                        statement.bindLong(7, traceLog.time);
                        try {
                            try {
                                // A failed insert sets the stop flag and ends the loop. Rows
                                // already inserted are still committed, because
                                // setTransactionSuccessful runs after the break.
                                final long ret = statement.executeInsert();
                                if (ret > 0) {
                                    realCount++;
                                }
                            } catch (Exception x) {
                                //处理系统数据库异常
                                setStop(true);
                                onError(x, false);
                                break;
                            }
                        } finally {
                            // Each item that reached binding is timestamped and recycled even if
                            // its insert failed. Items after a break are neither inserted nor
                            // recycled here.
                            setRecordTime(traceLog.time);
                            ProducerPool.getInstance().recycle(traceLog);
                        }
                    }

                    db.setTransactionSuccessful();
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran; an exception
                    // thrown before that point leaves the batch rolled back.
                    db.endTransaction();
                }
            } catch (Throwable x) {
                //处理系统数据库异常
                setStop(true);
                onError(x, false);
                // Reached only when the transaction failed as a whole, so the in-memory count
                // returns to its value before the batch.
                realCount = defaultRealCount;
            }

            // Overflow items are overwritten after the insert transaction has closed, still under
            // the lock. If the stop flag was set meanwhile, update(Collection) returns without
            // touching them.
            if (extraList != null) {
                update(extraList);
            }
        }
    }

    /**
     * Runs the COUNT query only while realCount is negative. After that, the insert paths keep the
     * number up to date themselves.
     */
    private void initRealCountIfNeed() {
        if (realCount < 0) {
            // 修复realCount，就做一次，后续realCount自己维护
            realCount = count();
        }
    }

    /**
     * Returns the number of rows, or -1 when the database is null or the query throws. This method
     * does not take the lock.
     */
    public int count() {
        Cursor cursor = null;
        int count = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return -1;
            }

            cursor = db.rawQuery(
                    "select count(*) as realCount from " + "trace_log", null);

            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read; a COUNT query yields a single row.
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("realCount"));
                    break;
                }
            }
        } catch (Throwable x) {
            onError(x, false);
            count = -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Overwrites the next slot of the ring. For example, with realCount 300000 and updateCursor
     * 300000, the cursor becomes 300001, which is past realCount, so row id 1 is written next.
     */
    private void update(TraceLog traceLog) {
        // Saved so that the cursor can be put back if the update throws.
        int defaultUpdateCursor = getUpdateCursor();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return;
            } else {
                updateCursor++;
                if (updateCursor > realCount) {
                    updateCursor = 1;
                }
            }
            ContentValues values = new ContentValues();
            values.put("seq", traceLog.seq);
            values.put("method_number", traceLog.methodNumber);
            values.put("process_id", traceLog.processId);
            values.put("thread_id", traceLog.threadId);
            values.put("thread_name", traceLog.threadName);
            values.put("version_name", traceLog.versionName);
            values.put("time", traceLog.time);
            final long ret = db.update("trace_log", values, "id=?",
                    new String[]{String.valueOf(updateCursor)});
            if (ret < 0) {
                updateCursor = defaultUpdateCursor;
            }
            // The position is persisted after every single overwrite; apply writes to disk
            // asynchronously.
            preferences.edit().putInt("dbUpdateCursor", updateCursor).apply();
        } catch (Throwable x) {
            onError(x, false);
            this.updateCursor = defaultUpdateCursor;
        } finally {
            setRecordTime(traceLog.time);
            ProducerPool.getInstance().recycle(traceLog);
        }
    }

    /**
     * Overwrites a batch of ring slots in one transaction, advancing the cursor for each valid
     * item the same way as the single-record version. The position is saved once, after the
     * transaction ends. On a failure outside the per-item try, the stop flag is set and the cursor
     * is restored.
     */
    private void update(Collection<TraceLog> list) {
        if (isStop) {
            //断电了
            return;
        }
        int defaultUpdateCursor = getUpdateCursor();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return;
            }
            db.beginTransaction();
            try {

                String sql = "update trace_log set seq = ?, method_number = ?, process_id = ?, thread_id = ?, thread_name = ?, version_name = ?, time = ? where id = ?";
                SQLiteStatement statement = db.compileStatement(sql);
                for (TraceLog traceLog : list) {
                    if (isStop) {
                        break;
                    }
                    if (traceLog == null || TextUtils.isEmpty(traceLog.methodNumber)) {
                        continue;
                    }
                    // Wraps after realCount, so the ids written cycle from 1 up to realCount.
                    updateCursor++;
                    if (updateCursor > realCount) {
                        updateCursor = 1;
                    }
                    statement.clearBindings();
                    statement.bindLong(1, traceLog.seq);
                    statement.bindString(2, traceLog.methodNumber);
                    statement.bindLong(3, traceLog.processId);
                    statement.bindLong(4, traceLog.threadId);
                    statement.bindString(5, traceLog.threadName);
                    statement.bindString(6, traceLog.versionName);
                    statement.bindLong(7, traceLog.time);
                    statement.bindLong(8, updateCursor);

                    try {
                        try {
                            // The number of affected rows is not checked, so an id with no row
                            // advances the cursor without writing anything.
                            statement.executeUpdateDelete();
                        } catch (Exception x) {
                            //处理系统数据库异常
                            setStop(true);
                            onError(x, false);
                            break;
                        }
                    } finally {
                        // Each bound item is timestamped and recycled whether or not its update
                        // succeeded.
                        setRecordTime(traceLog.time);
                        ProducerPool.getInstance().recycle(traceLog);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            preferences.edit().putInt("dbUpdateCursor", updateCursor).apply();
        } catch (Throwable x) {
            //处理系统数据库异常
            setStop(true);
            onError(x, false);
            // Restoring the cursor keeps the persisted position from moving past rows that were
            // never written, but only if the exception came before the preference write above.
            this.updateCursor = defaultUpdateCursor;
        }
    }

    /**
     * Loads the saved position only while the in-memory value is zero or less. The default is 0,
     * so on a fresh install the first overwrite targets id 1.
     */
    private int getUpdateCursor() {
        if (updateCursor <= 0) {
            updateCursor = preferences.getInt("dbUpdateCursor", 0);
        }
        return updateCursor;
    }

    /**
     * Returns the database file path, or null if opening the database throws. Such errors are
     * swallowed and not reported.
     */
    public String getDbPath() {
        String path = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            path = db.getPath();
        } catch (Throwable x) {
        }
        return path;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    /**
     * Takes the newest rows of one process by seq, at most 2000 of them, then reverses the list
     * into ascending seq order. Returns null when there are no rows or on error. This method does
     * not take the lock.
     */
    public List<TraceLog> queryTraceLogByProcessId(int processId, int traceLogCount) {
        List<TraceLog> data = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return null;
            }
            if (traceLogCount >= 2000) {
                traceLogCount = 2000;//最多2000条
            }
            String orderBy = "seq" + " desc";
            String sql = "select * from " + "trace_log" + " where " + "process_id" + " = ?" + " order by " + orderBy + " limit " + traceLogCount;
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(processId)});
            data = queryAndPack(cursor);
            if (data != null) {
                Collections.reverse(data);
            }
        } catch (Throwable x) {
            onError(x, true);
        }
        return data;
    }

    /**
     * @param uniqueName  方法名
     * @param prevCount   上面条数
     * @param nextCount   下面条数
     */
    public List<List<TraceLog>> queryTraceLog(String uniqueName, int prevCount, int nextCount) {
        // Type 0 falls into the default branch, so the windows are not limited to any thread.
        return queryTraceLog(uniqueName,0,prevCount, nextCount);
    }

    /**
     * @param uniqueName  方法名
     * @param type        1-只查主线程，2-按起点所在线程，其他-不限线程
     * @param prevCount   上面条数
     * @param nextCount   下面条数
     */
    public List<List<TraceLog>> queryTraceLog(String uniqueName, int type,int prevCount, int nextCount) {
        // Uses up to five of the latest records of uniqueName, ordered by time, as start points.
        // For each start point it returns one list, in ascending seq order, holding up to
        // prevCount rows before it, the start itself, and up to nextCount rows after it. Returns
        // null for an empty name, a window size of one or less, no match, or an error.
        List<List<TraceLog>> data = null;
        synchronized (lock) {
            // Window size including the start record. For example, prevCount 3 and nextCount 5
            // give 9 rows, and both counts at 0 give 1, which is rejected below.
            int count = prevCount + nextCount + 1;
            if (TextUtils.isEmpty(uniqueName) || count <= 1) {
                return null;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db == null) {
                    return null;
                }
                // 首先找到最后几条uniqueName的记录
                StringBuilder sql = new StringBuilder("select * from ")
                        .append("trace_log");
                // Type 1 also restricts the start points to records made on the main thread.
                if (1 == type) {
                    sql.append(" where method_number = ? and thread_name = 'main' order by time desc limit 5");
                } else {
                    sql.append(" where method_number = ? order by time desc limit 5");
                }
                Cursor cursor = db.rawQuery(sql.toString(), new String[]{uniqueName});

                List<TraceLog> startLogs = queryAndPack(cursor);
                if (startLogs== null || startLogs.isEmpty()) {
                    return null;
                }
                data = new ArrayList<>();
                List<TraceLog> one;

                switch (type) {
                    case 1:
                    case 2:
                        // 原理为sql（Seq >= minSerial)
                        for(TraceLog startLog : startLogs){
                            if(startLog == null){
                                continue;
                            }

                            // In types 1 and 2, every window is limited to one thread, the start
                            // record's own or main, and to the start record's version and process.
                            String threadName = startLog.threadName;
                            if(type == 1) {
                                threadName = "main";
                            }

                            if(prevCount > 0) {
                                int minSerial = -1;
                                long minTime = startLog.time;

                                // Finds up to prevCount earlier rows on the same thread, newest
                                // first. The last row of this descending result is the earliest
                                // one, and it supplies the lower seq and time bounds for the
                                // window.
                                Cursor temp = db.rawQuery("select * from trace_log where seq < ? and time <= ? and thread_name = ? and version_name = ? and process_id = ? order by seq desc limit ? "
                                        , new String[]{String.valueOf(startLog.seq), String.valueOf(startLog.time), threadName, startLog.versionName, String.valueOf(startLog.processId), String.valueOf(prevCount)});
                                if(temp!=null){
                                    if (temp.moveToLast()) {
                                        minSerial = temp.getInt(cursor.getColumnIndex("seq"));
                                        minTime = temp.getLong(temp.getColumnIndex("time"));
                                    }
                                    temp.close();
                                }
                                // When no earlier row was found, or its seq is not positive, the
                                // window starts at the start record itself.
                                if(minSerial<=0){
                                    minSerial = (int) startLog.seq;
                                    minTime = startLog.time;
                                }

                                // Reads count rows upward from the lower bound. Because the window
                                // begins prevCount matching rows back, the start record lands near
                                // position prevCount, and up to nextCount rows follow it.
                                cursor = db.rawQuery("select * from trace_log where seq >= ? and time >= ? and thread_name = ? and version_name = ? and process_id = ? order by seq limit ? "
                                        , new String[]{String.valueOf(minSerial), String.valueOf(minTime), threadName, startLog.versionName, String.valueOf(startLog.processId), String.valueOf(count)});
                                one = queryAndPack(cursor);
                                if (one != null) {
                                    data.add(one);
                                }
                            } else {
                                // With no rows wanted before the start, the window begins at the
                                // start record and holds up to count rows.
                                cursor = db.rawQuery("select * from trace_log where seq >= ? and time >= ? and thread_name = ? and version_name = ? and process_id = ? order by seq limit ? "
                                        , new String[]{String.valueOf(startLog.seq), String.valueOf(startLog.time), threadName, startLog.versionName, String.valueOf(startLog.processId), String.valueOf(count)});
                                one = queryAndPack(cursor);
                                if (one != null) {
                                    data.add(one);
                                }
                            }
                        }
                        break;
                    case 0:
                    default:
                        for (TraceLog traceLog1 : startLogs) {
                            if (traceLog1 == null) {
                                continue;
                            }
                            //从最底层往上看 偏移
                            long minTime = traceLog1.time;
                            // Here the lower seq bound is the start's seq minus prevCount, floored
                            // at 1, rather than a count of matching rows. For example, seq 10 with
                            // prevCount 3 gives 7, and seq 2 gives 1.
                            if (prevCount > 0) {
                                long startSeq = traceLog1.seq;
                                long minSerial = traceLog1.seq - prevCount;
                                if (minSerial > 0) {
                                    // This changes only the TraceLog built by queryAndPack for
                                    // startLogs, which is local to this call.
                                    traceLog1.seq = minSerial;
                                } else {
                                    traceLog1.seq = 1;
                                }
                                // Takes the earliest time among the rows between the lower bound
                                // and the start, so that the time filter below does not drop them.
                                // MIN returns NULL when no row matches, and then the start's own
                                // time is kept.
                                Cursor temp = db.rawQuery("select min(time) from trace_log where seq >= ? and seq < ? and time <= ? and version_name = ? and process_id = ? "
                                        , new String[]{String.valueOf(traceLog1.seq), String.valueOf(startSeq), String.valueOf(traceLog1.time), traceLog1.versionName, String.valueOf(traceLog1.processId)});
                                if (temp != null) {
                                    if (temp.moveToFirst() && !temp.isNull(0)) {
                                        minTime = temp.getLong(0);
                                    }
                                    temp.close();
                                }
                            }
                            // Unlike types 1 and 2, this window mixes rows from every thread of
                            // the same process and version.
                            cursor = db.rawQuery("select * from trace_log where seq >= ? and time >= ? and version_name = ? and process_id = ? order by seq limit ? "
                                    , new String[]{String.valueOf(traceLog1.seq), String.valueOf(minTime), traceLog1.versionName, String.valueOf(traceLog1.processId), String.valueOf(count)});

                            one = queryAndPack(cursor);
                            if (one != null) {
                                data.add(one);
                            }
                        }
                        break;
                }
            } catch (Throwable x) {
                onError(x, true);
                data = null;
            }
        }
        return data;
    }

    /*
     * startTime 开始时间
     * endTime   结束时间
     * threadName 线程名称
     * traceLogMaxCount 查询最大条数
     * */
    public List<TraceLog> query(long startTime, long endTime, String threadName, int traceLogMaxCount) {
        List<TraceLog> data = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    Cursor cursor;
                    StringBuilder sql = new StringBuilder(" select * from ").append("trace_log")
                            .append(" where (time >= ? and time <= ?) ");
                    List<String> paramList = new ArrayList<>();
                    paramList.add(String.valueOf(startTime));
                    paramList.add(String.valueOf(endTime));

                    if (!TextUtils.isEmpty(threadName)) {
                        sql.append(" and thread_name = ? ");
                        paramList.add(threadName);
                    }
                    // Only a count of zero or less is replaced by the default here.
                    if (traceLogMaxCount <= 0) {//默认最多 5000 条
                        traceLogMaxCount = QUERY_SIZE_LIMIT;
                    }
                    sql.append(" order by time limit ? ");
                    paramList.add(String.valueOf(traceLogMaxCount));

                    String[] args = new String[paramList.size()];
                    paramList.toArray(args);
                    cursor = db.rawQuery(sql.toString(), args);
                    data = queryAndPack(cursor);
                }
            } catch (Throwable x) {
                onError(x, true);
                data = null;
            }
        }
        return data;
    }

    /**
     * Uses the latest record of uniqueName, by time, as the anchor. Type 1 starts the window
     * queryMaxCount seqs before the anchor. Type 2 does the same and also doubles the limit, so
     * that the anchor sits near the middle. Any other type starts at the anchor. Rows are further
     * limited to the anchor's process and version when those were read.
     */
    public List<TraceLog> query(String uniqueName, int mType, int queryMaxCount) {
        List<TraceLog> data = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    Cursor cursor;
                    String sql =
                            "select * from trace_log where method_number = ? order by time desc limit 1 ";
                    cursor = db.rawQuery(sql, new String[]{uniqueName});
                    long serial = -1;
                    String versionName = null;
                    int processId = -1;
                    if (cursor != null && cursor.getCount() > 0) {
                        // 默认最后一条就是起点
                        while (cursor.moveToNext()) {
                            serial = cursor.getLong(cursor.getColumnIndex("seq"));
                            versionName = cursor.getString(cursor.getColumnIndex("version_name"));
                            processId = cursor.getInt(cursor.getColumnIndex("process_id"));
                            break;
                        }
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    // A negative serial means no record of uniqueName was found.
                    if (serial < 0) {
                        return null;
                    }
                    long minSerial = serial;
                    switch (mType) {
                        case 1:
                            // For example, an anchor at seq 100 with queryMaxCount 50 gives a
                            // lower bound of 50, and an anchor at seq 30 gives 1.
                            minSerial = serial - queryMaxCount;
                            if (minSerial <= 0) {
                                minSerial = 1;
                            }
                            break;
                        case 2:
                            minSerial = serial - queryMaxCount;
                            if (minSerial <= 0) {
                                minSerial = 1;
                            }
                            // Doubling the limit covers both sides of the anchor. With anchor 100
                            // and count 50, the query below reads up to 101 rows starting at seq
                            // 50.
                            queryMaxCount *= 2;
                            break;
                        default:
                            break;
                    }
                    StringBuilder sb = new StringBuilder(" select * from ")
                            .append("trace_log")
                            .append(" where seq >= ? ");
                    List<String> paramList = new ArrayList<>();
                    paramList.add(String.valueOf(minSerial));
                    // -1 is the value left when no anchor row was read, so the process filter is
                    // added only for a real value.
                    if (processId != -1) {
                        sb.append(" and process_id = ? ");
                        paramList.add(String.valueOf(processId));
                    }
                    if (!TextUtils.isEmpty(versionName)) {
                        sb.append(" and version_name = ? ");
                        paramList.add(versionName);
                    }
                    // When queryMaxCount is zero or less, no ORDER BY or LIMIT is added at all.
                    if (queryMaxCount > 0) {
                        if (queryMaxCount > QUERY_SIZE_LIMIT) {
                            queryMaxCount = QUERY_SIZE_LIMIT;
                        }
                        sb.append(" order by seq limit ? ");
                        // The extra row counts the anchor or lower-bound row itself. For example,
                        // with type 0 and a count of 10, the anchor and the 10 rows after it are
                        // returned.
                        paramList.add(String.valueOf(queryMaxCount + 1));
                    }
                    String[] args = new String[paramList.size()];
                    paramList.toArray(args);
                    cursor = db.rawQuery(sb.toString(), args);
                    data = queryAndPack(cursor);
                }
            } catch (Throwable x) {
                onError(x, true);
                data = null;
            }
        }
        return data;
    }

    /*
     * maxCount 最大返回条数
     * */
    public List<TraceLog> query(int maxCount) {
        List<TraceLog> data = null;
        synchronized (lock) {
            if (maxCount > 0) {
                if (maxCount > QUERY_SIZE_LIMIT) {
                    maxCount = QUERY_SIZE_LIMIT;
                }
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    if (db == null) {
                        return null;
                    }
                    Cursor cursor;
                    StringBuilder sql = new StringBuilder("select * from ").append("trace_log")
                            .append(" ")
                            .append(" order by time limit ? ");
                    String[] sqlParam = new String[]{String.valueOf(maxCount)};
                    cursor = db.rawQuery(sql.toString(), sqlParam);
                    data = queryAndPack(cursor);
                } catch (Throwable x) {
                    onError(x, true);
                    data = null;
                }
            }
        }
        return data;
    }

    /**
     * Reads from the cursor's current position to the end, so the cursor must still be before its
     * first row. Returns null for a null or empty cursor, and always closes a non-null cursor.
     */
    public static List<TraceLog> queryAndPack(Cursor cursor) {
        List<TraceLog> result = null;
        if (cursor != null && cursor.getCount() > 0) {
            result = new ArrayList<>();
            // Column indexes are resolved once, before the loop, instead of once per row.
            int indexSeq = cursor.getColumnIndex("seq");
            int indexMethodNumber = cursor.getColumnIndex("method_number");
            int indexProcessId = cursor.getColumnIndex("process_id");
            int indexThreadId = cursor.getColumnIndex("thread_id");
            int indexThreadName = cursor.getColumnIndex("thread_name");
            int indexVersionName = cursor.getColumnIndex("version_name");
            int indexTime = cursor.getColumnIndex("time");
            while (cursor.moveToNext()) {
                long seq = cursor.getLong(indexSeq);
                String methodNumber = cursor.getString(indexMethodNumber);
                int processId = cursor.getInt(indexProcessId);
                long threadId = cursor.getLong(indexThreadId);
                String threadName = cursor.getString(indexThreadName);
                String versionName = cursor.getString(indexVersionName);
                long time = cursor.getLong(indexTime);
                // Builds new TraceLog objects rather than taking them from ProducerPool, so the
                // results are independent of the pooled write records.
                TraceLog traceLog = new TraceLog(seq, methodNumber, processId, threadId, threadName, versionName, time);
                result.add(traceLog);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private int getMaxMethodCount() {
        // Uses the manager's limit when it is positive; otherwise the cap is 300 * 1000 = 300000
        // rows.
        int maxMethodCount = TraceDBManager.getInstance().getMaxMethodCount() > 0 ? TraceDBManager.getInstance().getMaxMethodCount() : 300 * 1000;
        return maxMethodCount;
    }

    /**
     * The flag tells the manager whether the failure came from a read method (true) or a write
     * path (false).
     */
    private void onError(final Throwable x, boolean isQueryMethod) {
        TraceDBManager.getInstance().onError(x, isQueryMethod);
    }
}
