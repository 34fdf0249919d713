// Stand-in for the Lx statistics SDK (not served here): events are kept in a local event log on the device; nothing is uploaded.
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.AppUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the statistics SDK: channels by category, page names and labels by page-info key, and
 * the event log every channel writes to (the last {@value #MAX_EVENTS} events).
 */
public class Statistics {

    private static final String TAG = "Statistics";
    private static final int MAX_EVENTS = 500;
    private static final String DEFAULT_CATEGORY = "default";

    private static volatile Context sContext;
    private static volatile Interface.AbsEnvironment sEnvironment;
    private static volatile String defaultCategory = DEFAULT_CATEGORY;
    private static volatile Uri mockUri;
    private static volatile boolean mock;
    private static final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private static final Map<String, String> pageCategories = new ConcurrentHashMap<>();
    private static final Set<String> noAutoPV = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Set<String> noAutoPD = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Set<String> noPageIdentify = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Map<String, Set<String>> collecting = new ConcurrentHashMap<>();
    private static final LinkedList<EventInfo> events = new LinkedList<>();

    public static void initStatistics(Context context, Interface.AbsEnvironment environment) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            sContext = applicationContext != null ? applicationContext : context;
        }
        sEnvironment = environment;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Interface.AbsEnvironment getEnvironment() {
        return sEnvironment;
    }

    public static Channel getChannel() {
        return getChannel(defaultCategory);
    }

    public static Channel getChannel(String category) {
        if (TextUtils.isEmpty(category)) {
            category = defaultCategory;
        }
        Channel channel = channels.get(category);
        if (channel == null) {
            synchronized (channels) {
                channel = channels.get(category);
                if (channel == null) {
                    channel = new Channel(category);
                    channels.put(category, channel);
                }
            }
        }
        return channel;
    }

    public static void setDefaultChannelName(String category) {
        if (!TextUtils.isEmpty(category)) {
            defaultCategory = category;
        }
    }

    /**
     * Binds one page to a category.
     */
    public static void setDefaultChannelName(String pageInfoKey, String category) {
        if (!TextUtils.isEmpty(pageInfoKey) && !TextUtils.isEmpty(category)) {
            pageCategories.put(pageInfoKey, category);
        }
    }

    // ---- pages ----

    public static void resetPageName(String pageInfoKey, String cid) {
        if (pageInfoKey != null) {
            PageInfoManager.getInstance().obtainPageInfo(pageInfoKey, cid).setCid(cid);
        }
    }

    public static void addPageInfo(String pageInfoKey, String cid) {
        resetPageName(pageInfoKey, cid);
    }

    /**
     * The page's cid; for an unknown key, the current page's.
     */
    public static String getPageName(String pageInfoKey) {
        PageInfo info = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        if (info == null) {
            info = PageInfoManager.getInstance().getCurrentPageInfo();
        }
        return info.getCid();
    }

    static String getPageName(String pageInfoKey, Activity activity) {
        PageInfo info = PageInfoManager.getInstance().obtainPageInfo(pageInfoKey, activity.getClass().getName());
        PageInfoManager.getInstance().setCurrentPage(pageInfoKey);
        return info.getCid();
    }

    public static void setValLab(String pageInfoKey, Map<String, Object> lab) {
        if (pageInfoKey != null) {
            PageInfoManager.getInstance().obtainPageInfo(pageInfoKey, null).setValLab(lab);
        }
    }

    static Map<String, Object> getValLab(String pageInfoKey) {
        PageInfo info = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        return info == null ? new HashMap<String, Object>() : info.getValLab();
    }

    static void clearPage(String pageInfoKey) {
        PageInfoManager.getInstance().removePageInfo(pageInfoKey);
        pageCategories.remove(pageInfoKey);
    }

    public static void enableAutoPV(String pageInfoKey) {
        noAutoPV.remove(pageInfoKey);
    }

    public static void disableAutoPV(String pageInfoKey) {
        noAutoPV.add(pageInfoKey);
    }

    public static void enableAutoPD(String pageInfoKey) {
        noAutoPD.remove(pageInfoKey);
    }

    public static void disableAutoPD(String pageInfoKey) {
        noAutoPD.add(pageInfoKey);
    }

    public static void disableAutoPVPD(String pageInfoKey) {
        disableAutoPV(pageInfoKey);
        disableAutoPD(pageInfoKey);
    }

    public static void enablePageIdentify(String pageInfoKey) {
        noPageIdentify.remove(pageInfoKey);
    }

    public static void disablePageIdentify(String pageInfoKey) {
        noPageIdentify.add(pageInfoKey);
    }

    static boolean isAutoPV(String pageInfoKey) {
        return !noAutoPV.contains(pageInfoKey);
    }

    static boolean isAutoPD(String pageInfoKey) {
        return !noAutoPD.contains(pageInfoKey);
    }

    public static void onStart(Activity activity) {
    }

    /**
     * For pages that write their own page events instead of the lifecycle callbacks.
     */
    public static void onResume(Activity activity) {
        String key = AppUtil.generatePageInfoKey(activity);
        getChannel(categoryOf(key)).writePageView(key, getPageName(key, activity), getValLab(key));
    }

    public static void onStop(Activity activity) {
        String key = AppUtil.generatePageInfoKey(activity);
        getChannel(categoryOf(key)).writePageDisappear(key, PageInfoManager.getInstance().obtainPageInfo(key, activity.getClass().getName()).getCid(), getValLab(key));
    }

    private static String categoryOf(String pageInfoKey) {
        String category = pageInfoKey == null ? null : pageCategories.get(pageInfoKey);
        return category != null ? category : defaultCategory;
    }

    // ---- collection of a page's events ----

    public static void startCollect(Activity activity, String type) {
        String key = AppUtil.generatePageInfoKey(activity);
        Set<String> types = collecting.get(key);
        if (types == null) {
            types = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            collecting.put(key, types);
        }
        types.add(type);
    }

    public static void stopCollect(Activity activity, String type) {
        Set<String> types = collecting.get(AppUtil.generatePageInfoKey(activity));
        if (types != null) {
            types.remove(type);
        }
    }

    /**
     * Reports go nowhere here: the collected events stay in the event log.
     */
    public static void startReport(Context context, String type) {
    }

    public static void stopReport(Context context, String type) {
    }

    // ---- mock (events sent to a debugging page instead of the server) ----

    public static void enableMock() {
        mock = true;
    }

    public static void disableMock() {
        mock = false;
    }

    public static void setMockUri(Uri uri) {
        mockUri = uri;
    }

    // ---- ids ----

    /**
     * The device's id for statistics: the host's uuid, else one made once and kept on the device.
     */
    public static String getUnionId() {
        Interface.AbsEnvironment environment = sEnvironment;
        String uuid = environment == null ? null : environment.getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        Context context = sContext;
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("statistics_union_id", Context.MODE_PRIVATE);
        String id = preferences.getString("union_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("union_id", id).apply();
        }
        return id;
    }

    /**
     * A web page's statistics request: the event it carries goes to the log, and the answer is the
     * environment the page asks for.
     */
    public static String JsToNative(String data) {
        try {
            JSONObject request = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
            EventInfo info = new EventInfo();
            info.val_cid = request.optString("val_cid", null);
            info.val_bid = request.optString("val_bid", null);
            getChannel(request.optString("category", null)).writeEvent(null, info);
            JSONObject answer = new JSONObject();
            Interface.AbsEnvironment environment = sEnvironment;
            answer.put("union_id", getUnionId());
            if (environment != null) {
                answer.put("uuid", environment.getUUID());
                answer.put("uid", environment.getUid());
                answer.put("ch", environment.getCh());
            }
            return answer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- the local event log ----

    public static void record(EventInfo info) {
        synchronized (events) {
            events.add(info);
            if (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        if (mock && mockUri != null) {
            Log.d(TAG, "mock " + mockUri + " " + info);
        } else {
            Log.d(TAG, String.valueOf(info));
        }
    }

    /**
     * The events written so far, oldest first.
     */
    public static List<EventInfo> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
