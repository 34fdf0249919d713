/*
 * Keeps a bounded, newest-first list of user action strings for the current process and stores it
 * per day so traffic reports can include recent page history. While enabled, a log-action listener
 * pushes each action onto the front of an in-memory list guarded by a read-write lock, and moving
 * to background pushes a marker through the same listener. saveTraceToStorage writes the list
 * under a key made of the current date, a fixed tag and the process name, using a Gson-backed
 * serializer. fetchTraceForReport scans stored keys for each date in a range, groups the lists by
 * key suffix and builds a JSON object; clearTraceStorage removes keys containing a date.
 */
package com.meituan.metrics.traffic.trace;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.RenderChild;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.traffic.TrafficRemoveChannelManager;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面流量栈追踪
 */
public class PageStackTrace extends TrafficTrace implements AppBus.OnBackgroundListener {

    /**
     * Shared by all instances; the last argument is five minutes expressed in milliseconds.
     */
    private static final CatchException exceptionReporter = new CatchException("PageStackTrace", 1, 5 * 60 * 1000L);

    /**
     * Converts the list to and from JSON, and is used both when saving and when reading lists back
     * for a report.
     */
    private RenderChild<LinkedList<String>> pageStackSerializer;
    /**
     * Newest action first, at most 100 entries of at most 1024 characters each; null until the
     * first action arrives, and guarded by stackLock.
     */
    private LinkedList<String> pageStackList;
    private ReentrantReadWriteLock stackLock;
    private UserActionsProvider.OnLogActionListener logActionListener;
    private Gson gson;

    public PageStackTrace() {
        super("pageStack");
        stackLock = new ReentrantReadWriteLock(); // 创建读写锁
        gson = new Gson();
        pageStackSerializer = new RenderChild<LinkedList<String>>() {
            @Override
            public LinkedList<String> deserializeFromString(String string) {
                return deserialize(string);
            }

            @Override
            public String serializeAsString(LinkedList<String> linkedList) {
                return serialize(linkedList);
            }

            public LinkedList<String> deserialize(String data) {
                try {
                    // The TypeToken keeps the generic element type that erasure would otherwise
                    // lose; malformed JSON is logged and yields null rather than throwing.
                    return gson.fromJson(data, new TypeToken<LinkedList<String>>() {
                    }.getType());
                } catch (Throwable throwable) {
                    XLog.e("PageStackTrace", "deserializeFromString name:", PageStackTrace.this.getName(), "，error:", throwable.getLocalizedMessage());
                    return null;
                }
            }

            public String serialize(LinkedList<String> map) {
                return gson.toJson(map);
            }
        };
    }


    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // onBackground calls this listener directly, so it must exist before any background
            // event is handled while enabled.
            logActionListener = new UserActionsProvider.OnLogActionListener() {
                @Override
                public void onLogAction(String s) {
                    stackLock.writeLock().lock();
                    try {
                        if (pageStackList == null) {
                            pageStackList = new LinkedList<>();
                        }
                        String actionName = s;
                        // For example, a 1500-character action keeps only its first 1024
                        // characters.
                        if (actionName.length() > 1024) {
                            actionName = actionName.substring(0, 1024);
                        }
                        pageStackList.addFirst(actionName);
                        // Adding first and trimming last drops the oldest action once a 101st
                        // arrives, so the size stays at 100.
                        if (pageStackList.size() > 100) {
                            pageStackList.removeLast();
                        }
                    } finally {
                        stackLock.writeLock().unlock();
                    }
                }
            };
            UserActionsProvider.getInstance().registerLogListener(logActionListener);
            AppBus.getInstance().register(this, false);
        } else {
            UserActionsProvider.getInstance().unregisterLogListener();
            AppBus.getInstance().unregister(this);
        }
    }

    @Override
    public void saveTraceToStorage() {
        // Nothing recorded yet, or tracing off, means nothing to write.
        if (!isEnabled() || pageStackList == null || pageStackList.isEmpty()) {
            XLog.d("PageStackTrace", "saveTraceToStorage", isEnabled() ? "pageStackList为空，无需更新" : "开关未开", "直接返回，name:", getName());
            return;
        }
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(ContextProvider.getInstance().getContext(), "new_metrics_page_traffic", 2);

        // For example, date D and process "app:push" give D + "traffic_last_page_track" +
        // "app:push"; each save on the same day overwrites that same key.
        String key = TimeUtil.currentSysDate() + "traffic_last_page_track" + ProcessUtils.getCurrentProcessName();
        // The read lock blocks the listener's writes so the list cannot change while it is being
        // serialized.
        stackLock.readLock().lock();
        try {
            storageCenter.setObject(key, pageStackList, pageStackSerializer);
        } finally {
            stackLock.readLock().unlock();
        }
    }

    @Override
    public Object fetchTraceForReport(long startTime, long endTime) {
        // Keyed by the suffix after the tag; if two dates yield the same suffix, the later put
        // replaces the earlier list.
        HashMap<String, LinkedList<String>> pageStacks = new HashMap<>();
        for (String date : TimeUtil.getDatesBetween(TimeUtil.getSysDate(startTime),
                TimeUtil.getSysDate(endTime))) {
            collectPageStacks(date, ContextProvider.getInstance().getContext(), pageStacks);
        }
        JSONObject pageJson = new JSONObject();
        for (Map.Entry<String, LinkedList<String>> entry : pageStacks.entrySet()) {
            try {
                JSONArray stackArray = new JSONArray();
                // A literal "null" suffix appears when the process name was null at save time,
                // because string concatenation turns null into "null".
                if (TextUtils.equals(entry.getKey(), "null")
                        || TextUtils.equals(entry.getKey(), "")) {
                    continue;
                }
                if (entry.getValue() == null || entry.getValue().size() <= 0) {
                    continue;
                }
                for (String track : entry.getValue()) {
                    stackArray.put(track);
                }
                pageJson.put(entry.getKey(), stackArray);
            } catch (Throwable throwable) {
                XLog.e("PageStackTrace", "fetchTraceForReport error:", throwable.getLocalizedMessage());
                exceptionReporter.reportException(throwable);
            }
        }

        return pageJson;
    }

    @Override
    public void clearTraceStorage(String date) {
        try {
            Context context = ContextProvider.getInstance().getContext();
            TrafficRemoveChannelManager channelManager = TrafficRemoveChannelManager.getInstance();
            CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, "new_metrics_page_traffic", 2);
            // Deletes every key in the page-traffic storage whose name contains the given date,
            // then clears storages whose names start with the second prefix.
            channelManager.removeKeysContaining(storageCenter, date);
            channelManager.removeStorageByPrefix(context, "metrics_page_traffic_");
        } catch (Throwable throwable) {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("methodName", "clearTraceStorage");
            XLog.e("PageStackTrace", "clearTraceStorage error:", throwable.getLocalizedMessage());
            exceptionReporter.reportException(throwable, tags);
        }
    }

    /**
     * 获取页面栈轨迹
     */
    public void collectPageStacks(String date, Context context, Map<String, LinkedList<String>> pageStacks) {
        try {
            CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, "new_metrics_page_traffic", 2);
            // Reads every stored entry and filters them here, since keys are matched by substring
            // rather than fetched by exact name.
            Map<String, ?> all = storageCenter.getAll(StorageConstants.GET_ALL_MODE);
            for (Map.Entry<String, ?> stringEntry : all.entrySet()) {
                // Both the date and the tag must appear in the key; keys without the tag are
                // ignored.
                if (stringEntry.getKey().contains(date) && stringEntry.getKey().contains("traffic_last_page_track")) {
                    String pageName = extractPageName(stringEntry.getKey());
                    if (!TextUtils.isEmpty(pageName)) {
                        // A key that is missing or fails to deserialize yields an empty list as
                        // the default.
                        pageStacks.put(pageName, storageCenter.getObject(stringEntry.getKey(), pageStackSerializer, new LinkedList<String>()));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the scan for this date, but entries already put into pageStacks
            // are kept.
            HashMap<String, String> tags = new HashMap<>();
            tags.put("methodName", "fetchPageStackForReport");
            XLog.e("PageStackTrace", "fetchPageStackForReport error:", e.getLocalizedMessage());
            exceptionReporter.reportException(e, tags);
        }
    }

    /**
     * 根据Key提取页面名称
     */
    private String extractPageName(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The prefix length comes from today's date, not the date inside the key, so this relies
        // on every date string having the same length; for example D + tag + "app" returns "app".
        return key.substring((TimeUtil.currentSysDate() + "traffic_last_page_track").length());
    }

    @Override
    public void onBackground() {
        // With tracing off, backgrounding records nothing.
        if (!isEnabled()) {
            return;
        }
        String name = UserActionsProvider.getInstance().getCurrentStoppedActivityName();
        // The marker is timestamp, stopped activity name and "@OnBackGround", passed through the
        // listener so it gets the same truncation and 100-entry cap.
        String command = TimeUtil.formatTimeStamp(System.currentTimeMillis()) + " " + name + "@OnBackGround";
        logActionListener.onLogAction(command);
    }

}
