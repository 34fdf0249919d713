/*
 * Stores trace logs through a lazily initialised singleton that wraps a DBHandler, and answers
 * trace queries as JSON strings. init must be called first; until then the query methods return
 * null or 0, inserts are dropped, and fetches complete with null. When an OnTraceListener is set,
 * each fetch is first registered in taskMap under a numeric id and handed to the listener through
 * setTaskTag, and the query runs only when notifyTask is called with that id. The public
 * fetchTrace methods turn this callback flow into a blocking call with a timeout.
 */
package com.meituan.android.common.holmes.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.android.common.holmes.util.GsonUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TraceDBManager {

    /**
     * Longest time, in milliseconds, that each public fetchTrace waits for its callback before it
     * queries the database itself.
     */
    public static final int TASK_TIME_OUT = 800;

    @IntDef({QUERY_DIRECTION_BACKWARD, QUERY_DIRECTION_FORWARD, QUERY_DIRECTION_BOTH_SIDE})
    @Retention(RetentionPolicy.SOURCE)
    public
    @interface DIRECTION {
    }

    public static final int QUERY_DIRECTION_BACKWARD = 0;
    public static final int QUERY_DIRECTION_FORWARD = 1;
    public static final int QUERY_DIRECTION_BOTH_SIDE = 2;

    /**
     * Internal query kinds kept in QueryParam.taskType and read by the switches in fetchTrace and
     * notifyTask; they are a separate set from the public TASKTYPE values.
     */
    private static final int TASK_TYPE_METHODNUMBER = 0;
    private static final int TASK_TYPE_TIME = 1;
    @IntDef({
            TASK_TYPE_DEFAULT, TASK_TYPE_APP_CRASH, TASK_TYPE_QUERY, TASK_TYPE_LOG,
    })
    @Retention(RetentionPolicy.SOURCE)
    public
    @interface TASKTYPE {
    }

    public static final int TASK_TYPE_DEFAULT = 1;
    public static final int TASK_TYPE_APP_CRASH = 2;
    public static final int TASK_TYPE_QUERY = 3;
    public static final int TASK_TYPE_LOG = 4;

    /**
     * Maps task ids from 1 to 501 to pending queries; an id that comes round again overwrites the
     * older entry.
     */
    private SparseArray<QueryParam> taskMap;
    private OnTraceListener onTraceListener;
    private int taskId;
    private Context context;
    private DBHandler dbHandler;

    /**
     * The holder class is loaded on the first getInstance call, so the JVM's class initialisation
     * creates the instance once, without explicit locking.
     */
    private static final class SubHolder {
        private static final TraceDBManager INSTANCE = new TraceDBManager();
    }

    public static TraceDBManager getInstance() {
        return SubHolder.INSTANCE;
    }

    public TraceDBManager() {
        taskId = 0;
        taskMap = new SparseArray<>();
    }

    /**
     * Only the first call takes effect, because it sets context; later calls with a different
     * listener are ignored.
     */
    public void init(Context context, OnTraceListener onTraceListener) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.onTraceListener = onTraceListener;
            if (dbHandler == null) {
                dbHandler = new DBHandler(context);
            }
        }
    }

    public String getDbPath() {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.getDbPath();
    }

    public int getTraceLogCount() {
        if (dbHandler == null) {
            return 0;
        }
        return dbHandler.count();
    }

    //查询最新的trace日志
    private List<TraceLog> query(int size) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.query(size);
    }


    private List<TraceLog> query(String methodNumber, int size, int queryDirection) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.query(methodNumber, size, queryDirection);
    }

    private List<TraceLog> query(long startTime, long endTime, String threadName, int size) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.query(startTime, endTime, threadName, size);
    }

    /**
     * 查询指定数量的trace日志
     *
     * @param methodNumber   方法编号
     * @param methodCount    trace数量
     * @param queryDirection 查询方向
     * @param processId      进程id
     * @return 查询到的Trace日志
     */
    public List<List<TraceLog>> queryTraceLog(String methodNumber, int methodCount, int queryDirection, int processId) {
        // Before init this returns null; how results are split into the inner lists is up to
        // DBHandler.
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.queryTraceLog(methodNumber, methodCount, queryDirection, processId);
    }

    private List<TraceLog> queryTraceLogByProcessId(int processId, int size) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.queryTraceLogByProcessId(processId, size);
    }

    /**
     * Null or empty input returns at once, so DBHandler.insert is never called with an empty
     * collection.
     */
    public void insert(Collection<TraceLog> traceLogs) {
        if (traceLogs == null || traceLogs.isEmpty()) {
            return;
        }
        if (dbHandler == null) {
            return;
        }
        dbHandler.insert(traceLogs);
    }

    public void insert(TraceLog traceLog) {
        if (traceLog == null) {
            return;
        }
        if (dbHandler == null) {
            return;
        }
        dbHandler.insert(traceLog);
    }


    /**
     * Returns -1 when there is no listener or the listener reports no positive limit.
     */
    public int getMaxMethodCount() {
        if (onTraceListener != null && onTraceListener.getMaxMethodCount() > 0) {
            return onTraceListener.getMaxMethodCount();
        }
        return -1;
    }

    public void onError(Throwable throwable, boolean fatal) {
        if (onTraceListener != null) {
            onTraceListener.onError(throwable, fatal);
        }
    }

    /**
     * Before init, opens holmes.db read-only and queries it directly, so traces can be read
     * without a DBHandler; any exception gives null.
     */
    public List<TraceLog> fetchOldProcessTrace(Context context, int processId, int size) {
        if (dbHandler != null) {
            return queryTraceLogByProcessId(processId, size);
        }
        if (context == null) {
            return null;
        }
        final File databasePath = context.getDatabasePath("holmes.db");
        if (!databasePath.exists()) {
            return null;
        }
        try {
            final SQLiteDatabase traceDb = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            if (traceDb != null) {
                try {
                    // Caps the row limit, for example a size of 5000 becomes 2000.
                    if (size >= 2000) {
                        size = 2000;
                    }
                    // Sorting by seq descending with a limit picks the newest rows; they are
                    // reversed below so the caller gets them in ascending seq order.
                    String sql = "select * from trace_log where process_id = " + processId + " order by seq desc limit "
                            + size;
                    final Cursor c = traceDb.rawQuery(sql, null);
                    List<TraceLog> traceLogs = DBHandler.queryAndPack(c);
                    if (traceLogs != null) {
                        Collections.reverse(traceLogs);
                    }
                    return traceLogs;
                } finally {
                    // Closed in finally so the handle is released even when the query or packing
                    // throws.
                    traceDb.close();
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    @Nullable
    public String fetchTrace(@NonNull String methodNumber, int methodCount, int queryDirection) {
        // A one-element array lets the anonymous callback store its result in a variable the
        // method can still read.
        final String[] content = new String[]{null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        fetchTrace(methodNumber, methodCount, queryDirection, new OnTraceTaskListener() {
            @Override
            public void onComplete(@Nullable String traceData) {
                content[0] = traceData;
                countDownLatch.countDown();
            }
        });
        try {
            // An interrupt is ignored; the count check below then decides what happens.
            countDownLatch.await(TASK_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        // A count above zero means the callback has not run within 800 ms, so the query runs on
        // the calling thread. A callback that arrives later writes into content, but after this
        // method has already returned.
        if (countDownLatch.getCount() > 0) {
            content[0] = toJson(query(methodNumber, methodCount, queryDirection));
        }
        return content[0];

    }

    @Nullable
    public String fetchTrace(long startTime, long endTime) {
        final String[] content = new String[]{null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        fetchTrace(startTime, endTime, new OnTraceTaskListener() {
            @Override
            public void onComplete(@Nullable String traceData) {
                content[0] = traceData;
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(TASK_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        if (countDownLatch.getCount() > 0) {
            // Same fallback for time ranges, with an empty thread name and size 0 passed straight
            // to DBHandler.
            content[0] = toJson(query(startTime, endTime, "", 0));
        }
        return content[0];
    }

    /**
     * Holds the same lock as notifyTask, so a task is fully registered before it can be notified.
     * An empty methodNumber leaves the field null, and a non-positive count leaves size at 0.
     */
    private void fetchTrace(@NonNull String methodNumber, int methodCount, int queryDirection, OnTraceTaskListener onTraceTaskListener) {
        synchronized (this) {
            final QueryParam queryParam = new QueryParam();
            queryParam.taskType = TASK_TYPE_METHODNUMBER;
            if (!TextUtils.isEmpty(methodNumber)) {
                queryParam.methodNumber = methodNumber;
            }
            if (methodCount > 0) {
                queryParam.size = methodCount;
            }
            queryParam.queryDirection = queryDirection;
            queryParam.onTraceTaskListener = onTraceTaskListener;
            fetchTrace(queryParam, onTraceTaskListener);

        }
    }

    private void fetchTrace(long startTime, long endTime, OnTraceTaskListener onTraceTaskListener) {
        synchronized (this) {
            // A range ending before dbHandler.getRecordTime() is answered at once on this thread,
            // without the listener handshake.
            if (dbHandler != null && endTime < dbHandler.getRecordTime()) {
                onTraceTaskListener.onComplete(toJson(query(startTime, endTime, "", 0)));
            } else {
                final QueryParam queryParam = new QueryParam();
                queryParam.taskType = TASK_TYPE_TIME;
                // Non-positive bounds leave the fields at 0.
                if (startTime > 0) {
                    queryParam.startTime = startTime;
                }
                if (endTime > 0) {
                    queryParam.endTime = endTime;
                }
                queryParam.onTraceTaskListener = onTraceTaskListener;
                fetchTrace(queryParam, onTraceTaskListener);
            }
        }
    }

    /**
     * Runs with the instance lock held by its callers. With a listener, the query is deferred
     * until notifyTask; without one, it runs here at once.
     */
    private void fetchTrace(QueryParam queryParam, OnTraceTaskListener onTraceTaskListener) {
        if (context == null || dbHandler == null) {
            onTraceTaskListener.onComplete(null);
            return;
        }
        if (onTraceListener != null) {
            // Wraps the id so it stays in the range 1 to 501: after 501 the next id is 1.
            if (taskId > 500) {
                taskId = 0;
            }
            taskId++;
            taskMap.put(taskId, queryParam);
            // A false return means the listener will not notify this task, so the callback gets
            // null at once rather than leaving the caller to wait out the timeout.
            if (!onTraceListener.setTaskTag(taskId, TASK_TYPE_QUERY)) {
                onTraceTaskListener.onComplete(null);
            }
        } else {
            switch (queryParam.taskType) {
                case TASK_TYPE_METHODNUMBER:
                    onTraceTaskListener.onComplete(toJson(query(queryParam.methodNumber, queryParam.size, queryParam.queryDirection)));
                    break;
                case TASK_TYPE_TIME:
                    onTraceTaskListener.onComplete(toJson(query(queryParam.startTime, queryParam.endTime, queryParam.threadName, queryParam.size)));
                    break;
                default:
            }
        }
    }

    @Nullable
    private static String toJson(@Nullable List<TraceLog> traceLogs) {
        if (traceLogs == null) {
            return null;
        }
        final Data data = new Data("-1", "trace");
        data.setTraceLog(Collections.singletonList(traceLogs));
        return GsonUtil.getGson().toJson(data);
    }

    /**
     * Runs the stored query on the calling thread and passes the JSON to the callback. Unknown ids
     * are ignored. The entry is not removed, so notifying the same id again runs the query again.
     */
    public void notifyTask(int taskId) {
        synchronized (this) {
            final QueryParam queryParam = taskMap.get(taskId);
            if (queryParam != null) {
                if (queryParam.onTraceTaskListener != null) {
                    List<TraceLog> traceLogs = null;
                    switch (queryParam.taskType) {
                        case TASK_TYPE_METHODNUMBER:
                            traceLogs = query(queryParam.methodNumber, queryParam.size, queryParam.queryDirection);
                            break;
                        case TASK_TYPE_TIME:
                            traceLogs = query(queryParam.startTime, queryParam.endTime, queryParam.threadName, queryParam.size);
                    }
                    queryParam.onTraceTaskListener.onComplete(toJson(traceLogs));
                }
            }
        }
    }


    public interface OnTraceListener {

        int getMaxMethodCount();

        /**
         * Its boolean result decides whether fetchTrace waits for a later notifyTask or completes
         * with null at once.
         */
        boolean setTaskTag(int taskId, int taskType);

        void onError(Throwable throwable, boolean fatal);
    }

    /**
     * Holds everything notifyTask needs to rerun a deferred query; fields that are never set stay
     * at their defaults (0 or null).
     */
    private static class QueryParam {
        public int taskType;
        //for task_type_time
        public long startTime;
        public long endTime;
        public String threadName;
        public long threadId;

        //for task_type_method
        public String methodNumber;
        public int queryDirection;
        public int size;

        public OnTraceTaskListener onTraceTaskListener;
    }

    public interface OnTraceTaskListener {
        /**
         * May run on the thread that called fetchTrace or on the thread that calls notifyTask, and
         * receives null when there is no data.
         */
        void onComplete(@Nullable String traceData);
    }
}
