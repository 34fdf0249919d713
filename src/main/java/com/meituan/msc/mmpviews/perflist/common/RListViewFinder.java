/*
 * Keeps negative handle ids that stand for a JSON description of a view inside a PerfListView,
 * grouped by page id, and turns a handle back into a live native view. register parses the
 * description and files it under its page. findView looks the handle up under the context's
 * current page, resolves the list, searches the given item with the selector and returns the first
 * match. Every entry point is synchronized on the class because the registry is shared static
 * state.
 */
package com.meituan.msc.mmpviews.perflist.common;

import android.util.Pair;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RListViewFinder {
    /**
     * The outer key is the page id read from the registered JSON, and the inner key is the
     * generated handle.
     */
    private static final Map<Integer, Map<Integer, JSONObject>> registry = new HashMap<>();
    private static int nextId = -100;

    /**
     * The counter is decremented before it is returned, so handles run -101, -102 and onward,
     * staying below the -1 that register returns on failure.
     */
    private static synchronized int generateId() {
        nextId--;
        return nextId;
    }

    public synchronized static int register(String pageId) {
        try {
            int rListViewId = generateId();
            JSONObject targetJson = new JSONObject(pageId);
            // A missing pageId reads as 0, so such entries are filed under page 0.
            int pid = targetJson.optInt("pageId");
            Map<Integer, JSONObject> pageRegistry = registry.get(pid);
            if (pageRegistry == null) {
                pageRegistry = new HashMap<>();
                registry.put(pid, pageRegistry);
            }
            pageRegistry.put(rListViewId, targetJson);
            return rListViewId;
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorReporter.logError("RListViewFinder", "generateRListViewId error");
        }
        return -1;
    }

    public static synchronized View findView(ReactContext reactContext, int id) {
        if (reactContext == null) {
            ErrorReporter.logError("RListViewFinder", "findView reactContext null", id);
            return null;
        }
        // Only handles registered under the context's current page can be found here.
        int pageId = reactContext.getRuntimeDelegate().getPageId();
        Map<Integer, JSONObject> pageRegistry = registry.get(pageId);
        if (pageRegistry == null) {
            ErrorReporter.logError("RListViewFinder", "findView pageId is valid", id);
            return null;
        }
        JSONObject targetJson = pageRegistry.get(id);
        if (targetJson == null) {
            ErrorReporter.logError("RListViewFinder", "findView id is valid", id);
            return null;
        }
        try {
            int viewId = targetJson.optInt("viewId");
            int itemIndex = targetJson.optInt("index");
            String selector = targetJson.optString("selector");

            View view = reactContext.getUIImplementation().resolveView(viewId);
            if (!(view instanceof PerfListView)) {
                ErrorReporter.logError("RListViewFinder", "view is not list", id);
                return null;
            }
            // The searcher returns the hierarchy manager that owns the matched views together with
            // their ids, and only the first id is used.
            Pair<NativeViewHierarchyManager, JSONArray> find = PerfListSearcher.findBySelector((PerfListView) view, itemIndex, selector, true);
            if (find == null || find.first == null || find.second == null || find.second.length() <= 0) {
                ErrorReporter.logError("RListViewFinder", "not find", id);
                return null;
            }
            int msiViewId = find.second.optInt(0);
            View msiView = find.first.resolveView(msiViewId);
            if (msiView == null) {
                ErrorReporter.logError("RListViewFinder", "findMsiView error", id);
            }
            return msiView;
        } catch (Throwable e) {
            ErrorReporter.logException(e);
            return null;
        }
    }

    /**
     * This removes the whole per-page map whose page id equals id, which drops every handle of
     * that page.
     */
    public static synchronized void unregister(int id) {
        registry.remove(id);
    }
}
