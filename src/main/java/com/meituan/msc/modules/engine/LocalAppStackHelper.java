/*
 * Records which apps are pushed during this process as one session record and keeps a list of such
 * records in shared preferences. Each push appends an entry to the in-memory record; the first
 * push adds it as a new tail of the cached list, trimming the oldest when ten are stored, and
 * later pushes overwrite that tail. The list is then written on a background executor, ordered by
 * a sequence number. The stored list is loaded lazily once, and the two counting methods scan it
 * to report how often an app appears.
 */
package com.meituan.msc.modules.engine;

import android.content.SharedPreferences;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalAppStackHelper {

    /**
     * Entries pushed in this process only; the list is never persisted itself and here only serves
     * to confirm that a push happened before a record is added.
     */
    private static final ArrayList<AppStackEntry> appStackEntries = new ArrayList<>();
    /**
     * Flips once, on the first push, so only that push adds a new session record; every later push
     * replaces the tail instead.
     */
    private static final AtomicBoolean firstPushDone = new AtomicBoolean(false);
    private static final CopyOnWriteArrayList<JSONObject> cachedStack = new CopyOnWriteArrayList<>();
    private static final AtomicBoolean cacheLoaded = new AtomicBoolean(false);
    /**
     * One shared record mutated by every push; the same object is placed in the cached list, so
     * that list's tail reflects later appends directly.
     */
    private static final JSONObject currentStackRecord = new JSONObject();
    /**
     * persistSeq numbers each write request, and lastPersistedSeq, guarded by persistLock, holds
     * the highest number already committed.
     */
    private static final AtomicLong persistSeq = new AtomicLong();
    private static final Object persistLock = new Object();
    private static long lastPersistedSeq = 0;

    private static synchronized void ensureCachedStackInitialized() {
        // Loads at most once per process; an empty value gives an empty list, and a JSON error
        // stops reading while keeping the records parsed before it.
        if (cacheLoaded.compareAndSet(false, true)) {
            long s = System.currentTimeMillis();
            String rawValue = MSCEnvHelper.getSharedPreferences("msc_local_app_stack").getString("msc_local_app_stack", "");

            List<JSONObject> stack = new ArrayList<>();
            if (rawValue != null && !rawValue.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(rawValue);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        stack.add(jsonArray.getJSONObject(i));
                    }
                } catch (Exception ignored) {
                }
            }

            cachedStack.clear();
            cachedStack.addAll(stack);
            ErrorReporter.logInfo("MSCLocalAppStackHelper", "ensureCachedStackListInitialized cost: " + (System.currentTimeMillis() - s));
        }
    }

    public static class AppStackEntry {
        public String appId;
        public boolean isBizPreload;

        public AppStackEntry(String appId, boolean isBizPreload) {
            this.appId = appId;
            this.isBizPreload = isBizPreload;
        }
    }

    public static synchronized void pushEntry(AppStackEntry entry) {
        appStackEntries.add(entry);
        appendToRecord(entry);
        updateStackRecord();
    }

    private static void updateStackRecord() {
        List<JSONObject> stack = snapshotStack();

        // Example: with 10 stored records, the first push drops index 0 and appends the current
        // record, leaving 10; with 3 stored, it appends to make 4.
        if (firstPushDone.compareAndSet(false, true)) {
            if (stack.size() >= 10) {
                stack.remove(0);
            }
            // first logical record push：新增一条
            if (!appStackEntries.isEmpty()) {
                stack.add(currentStackRecord);
            }
        } else {
            if (!stack.isEmpty()) {
                stack.set(stack.size() - 1, currentStackRecord);
            } else {
                stack.add(currentStackRecord);
            }
        }

        persistStack(stack);
    }

    private static List<JSONObject> snapshotStack() {
        ensureCachedStackInitialized();
        return new ArrayList<>(cachedStack);
    }

    /**
     * Returns the live list, not a copy; since it is copy-on-write, iterating it sees a stable
     * snapshot while pushes replace its contents.
     */
    public static CopyOnWriteArrayList<JSONObject> getCachedStack() {
        ensureCachedStackInitialized();
        return cachedStack;
    }

    /**
     * The cache is replaced synchronously so readers see the new stack at once, and the JSON is
     * serialized here on the caller's thread so the background task writes this exact snapshot
     * even if the shared record changes later.
     */
    private static void persistStack(List<JSONObject> logicalRecordList) {
        cachedStack.clear();
        cachedStack.addAll(logicalRecordList);

        final String serialized = new JSONArray(logicalRecordList).toString();
        final long seq = persistSeq.incrementAndGet();
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (persistLock) {
                    // A task whose number is not newer than the last committed one is dropped, so
                    // an older snapshot that runs late cannot overwrite a newer write.
                    if (seq <= lastPersistedSeq) {
                        return;
                    }
                    SharedPreferences sp = MSCEnvHelper.getSharedPreferences("msc_local_app_stack");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("msc_local_app_stack", serialized);
                    editor.commit();
                    lastPersistedSeq = seq;
                }
            }
        });
    }

    private static void appendToRecord(AppStackEntry entry) {
        try {
            // The appStack array is created on first use; any JSON error is swallowed, leaving the
            // entry missing from the record though it is already in appStackEntries.
            if (!currentStackRecord.has("appStack")) {
                currentStackRecord.put("appStack", new JSONArray());
            }

            JSONObject json = new JSONObject();
            json.put("appId", entry.appId);
            json.put("isBizPreload", entry.isBizPreload);
            currentStackRecord.getJSONArray("appStack").put(json);
        } catch (Exception ignored) {
        }
    }

    public static int getAppInstanceCount(String appId) {
        // 当前小程序自身实例
        int instanceCount = 1;
        CopyOnWriteArrayList<JSONObject> stack = getCachedStack();
        // Each record adds only its extra occurrences of the app, whatever its isBizPreload flag:
        // counts of 3 and 1 in two records give 1 + 2 + 0 = 3; an error in one record skips just
        // that record.
        for (JSONObject appStack : stack) {
            try {
                JSONArray appStackJsonArray = appStack.optJSONArray("appStack");
                if (appStackJsonArray != null) {
                    // 同一条堆栈记录中该小程序出现的次数
                    int bizPreloadCount = 0;
                    for (int i = 0; i < appStackJsonArray.length(); i++) {
                        JSONObject each = appStackJsonArray.optJSONObject(i);
                        if (each != null && appId.equals(each.optString("appId"))) {
                            bizPreloadCount += 1;
                        }
                    }

                    if (bizPreloadCount > 1) {
                        instanceCount = instanceCount + (bizPreloadCount - 1);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return instanceCount;
    }

    public static int getPreloadInstanceCount(String appId) {
        // 从1开始计数
        int bizPreloadCount = 1;
        CopyOnWriteArrayList<JSONObject> stack = getCachedStack();
        try {
            // Unlike getAppInstanceCount, every matching entry flagged isBizPreload adds one
            // across all records, so two flagged entries give 3; any exception ends the whole scan
            // and returns the count so far.
            for (JSONObject appStack : stack) {
                JSONArray appStackJsonArray = appStack.optJSONArray("appStack");

                if (appStackJsonArray != null) {
                    for (int i = 0; i < appStackJsonArray.length(); i++) {
                        JSONObject each = appStackJsonArray.optJSONObject(i);
                        if (each != null && appId.equals(each.optString("appId")) && each.optBoolean("isBizPreload", false)) {
                            bizPreloadCount += 1;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return bizPreloadCount;
    }

}
