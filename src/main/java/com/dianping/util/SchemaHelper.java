/*
 * Keeps a short in-memory history of which pages were opened, resumed or paused, and formats it as
 * text. Activity lifecycle callbacks registered by init, plus the public put methods, all feed
 * putUrlScheme. putUrlScheme stamps each event as a PageInfo and pushes it onto the front of
 * pageHistory, capped at 30 entries. getSchemaHistory walks that list newest-first, keeps only the
 * requested actions, truncates each URL, and joins the matches one per line. The date formatter is
 * shared by every PageInfo.
 */
package com.dianping.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SchemaHelper {

    private static final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Newest entry first, capped at DEFAULT_PAGE_SIZE by putUrlScheme.
     */
    public static final LinkedList<PageInfo> pageHistory = new LinkedList<>();
    // 页面曝光记录（"show <scheme> ..." 形式的行），由统计模块写入，新的在前
    public static final List<String> listSchemaAll = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static final String ACTION_CREATED = "Created";
    public static final String ACTION_RESUMED = "Resumed";
    public static final String ACTION_PAUSED = "Paused";
    public static final String ACTION_STARTACTIVITY = "StartPage";
    private static final String TAG = "SchemaHelper";
    private static final int DEFAULT_LIST = 20;
    private static final int DEFAULT_SCHEMA_LENGTH = 500;
    private static final int DEFAULT_PAGE_SIZE = 30;

    /**
     * Each call registers another callback object, so calling this twice records every lifecycle
     * event twice. Started, stopped, save-state and destroyed events are ignored.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                putUrlScheme(ACTION_CREATED, getMyUrl(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                putUrlScheme(ACTION_RESUMED, getMyUrl(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                putUrlScheme(ACTION_PAUSED, getMyUrl(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void putUrlSchema(String urlSchema) {
        putUrlScheme(ACTION_STARTACTIVITY, urlSchema);
    }

    public static void putUrlSchemaOnCreate(String urlSchema) {
        putUrlScheme(ACTION_CREATED, urlSchema);
    }

    public static void putUrlSchemaOnResume(String urlSchema) {
        putUrlScheme(ACTION_RESUMED, urlSchema);
    }

    private static void putUrlScheme(String action, String urlSchema) {

        // Null or empty URLs are dropped and never enter the history; getMyUrl never returns
        // empty, so lifecycle events always record.
        if (TextUtils.isEmpty(urlSchema)) {
            return;
        }

        PageInfo pageInfo = new PageInfo();
        pageInfo.time = new Date(DateUtils.currentTimeMillis());
        pageInfo.action = action;
        pageInfo.urlSchema = urlSchema;

        // The oldest entry is evicted before adding. At 30 entries the tail is removed and the new
        // head added, so the size stays at 30.
        if (pageHistory.size() >= DEFAULT_PAGE_SIZE) {
            pageHistory.removeLast();
        }

        pageHistory.addFirst(pageInfo);

        // Logs only when Log.LEVEL is below Integer.MAX_VALUE.
        if (isDebug()) {
            Log.d(TAG, pageInfo.toString());
        }
    }

    public static class PageInfo {
        public Date time;
        public String action;
        public String urlSchema;

        @Override
        public String toString() {
            return toString(Integer.MAX_VALUE);
        }

        /**
         * Truncates the URL to at most length characters, e.g. length 500 on an 800-character URL
         * keeps the first 500. A null URL is appended as "null". Output looks like "yyyy-MM-dd
         * HH:mm:ss Resumed: scheme".
         */
        public String toString(int length) {
            StringBuilder stringBuilder = new StringBuilder();

            String schema = urlSchema;
            if (urlSchema != null && urlSchema.length() > length) {
                schema = urlSchema.substring(0, length);
            }

            stringBuilder.append(fmt.format(time)).append(" ").append(action).append(": ").append(schema);
            return stringBuilder.toString();
        }
    }

    /**
     * Up to 20 lines of 500 characters each, covering all four actions.
     */
    public static String getDefaultSchemaHistory() {
        return getSchemaHistory(DEFAULT_LIST, DEFAULT_SCHEMA_LENGTH, new String[]{ACTION_STARTACTIVITY, ACTION_CREATED, ACTION_RESUMED, ACTION_PAUSED});
    }

    public static String getSchemaHistory(int count) {
        return getSchemaHistory(count, DEFAULT_SCHEMA_LENGTH, ACTION_STARTACTIVITY, ACTION_CREATED, ACTION_RESUMED, ACTION_PAUSED);
    }

    /**
     * The result always starts with "\n" and each entry ends with one, so an empty history yields
     * just "\n". Since the count check runs after appending, a count of zero or less still returns
     * the first matching entry. History holds at most 30, so larger counts return at most 30
     * lines.
     */
    private static String getSchemaHistory(int count, int length, String... actions) {
        List<String> actionList = Arrays.asList(actions);
        int user_count = 0;
        StringBuilder builder = new StringBuilder("\n");
        for (PageInfo pageInfo : pageHistory) {
            if (actionList.contains(pageInfo.action)) {
                builder.append(pageInfo.toString(length));
                builder.append("\n");
                user_count++;

                if (user_count >= count) {
                    break;
                }
            }
        }
        return builder.toString();
    }

    private static boolean isDebug() {
        return Log.LEVEL < Integer.MAX_VALUE;
    }

    private static String getMyUrl(Activity activity) {
        if (activity.getIntent().getDataString() != null) {
            return activity.getIntent().getDataString();
        } else {
            return "class://" + activity.getClass().getName();
        }
    }
}
