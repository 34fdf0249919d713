/*
 * Captures the current activity's view hierarchy as a flat list of ViewNode records and reports it
 * as JSON. collectDomTree reads the window root views through reflection and picks the last one
 * that belongs to the activity. collectNodes then walks it depth-first, skipping hidden views and
 * containers with nothing visible on screen, and reportDomTree turns the list into a JSONArray for
 * Testability.report. The on-screen test reads the static screenRect, which is set only when
 * getInstance first builds the singleton, so that call must come before collectNodes or isOnScreen
 * are used.
 */
package com.meituan.android.testability.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.meituan.android.testability.Testability;
import com.meituan.android.testability.utils.TestabilityLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String TAG = "ViewUtil";

    private static ViewUtil instance;
    /**
     * Screen bounds in pixels, from (0,0) to the display's width and height. Only the constructor
     * writes it, so it keeps the size measured for the first activity passed to getInstance.
     */
    public static Rect screenRect;

    public ViewUtil(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "6bcb1cac4e165c7f75bc6f20a45ebdd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "6bcb1cac4e165c7f75bc6f20a45ebdd3");
            return;
        }
        screenRect = new Rect(0, 0, getScreenWidth(activity), getScreenHeight(activity));
    }

    /**
     * Creates the object lazily with a double check; the activity is used only on the first call,
     * and later calls return the same object whatever activity they pass.
     */
    public static ViewUtil getInstance(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "25d95d6044dca0ed611cbd4024f3c281", 4611686018427387904L)) {
            return (ViewUtil) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "25d95d6044dca0ed611cbd4024f3c281");
        }
        if (instance == null) {
            synchronized (ViewUtil.class) {
                if (instance == null) {
                    instance = new ViewUtil(activity);
                }
            }
        }

        return instance;
    }

    /**
     * Returns null if getInstance has never been called.
     */
    public static ViewUtil getExistingInstance(){
        return instance;
    }

    /**
     * Needs API 26 because collectNodes reads View.getAutofillId. Any exception, including a
     * failed reflective lookup, is logged and nothing is reported for that call.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void collectDomTree(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "b03c44fdb0f3c61fd8a4f94c58252b79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "b03c44fdb0f3c61fd8a4f94c58252b79");
            return;
        }
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            List<ViewNode> collectedNodes = new ArrayList<>();
            List<View> mViews;
            View root = null;
            WindowManager windowManagerImpl = activity.getWindowManager();
            // WindowManagerGlobal holds the root view of each window added in the process, so
            // dialog and popup windows appear in mViews alongside the activity's own window; its
            // fields are hidden, so they are reached through reflection.
            Class clz = Class.forName("android.view.WindowManagerImpl");
            Field fieldGlobal = clz.getDeclaredField("mGlobal");
            fieldGlobal.setAccessible(true);
            Object mGlobal = fieldGlobal.get(windowManagerImpl);  //mGlobal实际为WindowManagerGlobal
            Class globalClass = Class.forName("android.view.WindowManagerGlobal");
            Field fieldViews = globalClass.getDeclaredField("mViews");
            fieldViews.setAccessible(true);
            mViews = (List<View>) fieldViews.get(mGlobal);
            TestabilityLog.debug(TAG,"Get " + mViews.size() + " views.");
            // Searches from the last entry backwards, so the latest added window whose view
            // belongs to this activity, such as a dialog above it, is chosen over its main window.
            for (int i = mViews.size() - 1; i >= 0; i--) {
                View view = findViewForActivity(activity, mViews.get(i));
                if (null != view) {
                    root = view;
                    break;
                }
            }
            // Falls back to the decor view when no window's context leads to the activity.
            if (root == null) {
                root = activity.getWindow().getDecorView();
            }
            // "#root#" fills the top node's parentId because it has no parent in the list.
            collectNodes("#root#", root, collectedNodes);
            reportDomTree(collectedNodes);
        } catch (Exception ex) {
            TestabilityLog.logError(TAG, "Get domtree failed, error: " + ex.toString());
        }
    }

    /**
     * A node whose conversion throws is logged and left out; the remaining nodes are still
     * reported.
     */
    public static void reportDomTree(List<ViewNode> collectedNodes) {
        if (PatchProxy.isSupport(new Object[]{collectedNodes}, null, changeQuickRedirect, true, "ee77bf2de270a4d8ec7567645d3a63a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{collectedNodes}, null, changeQuickRedirect, true, "ee77bf2de270a4d8ec7567645d3a63a0");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (ViewNode node : collectedNodes) {
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("rect", node.getRect() == null ? null : new JSONArray(node.getRect()));
                jObject.put("autofillId", node.getAutofillId());
                jObject.put("name", node.getName());
                jObject.put("parentId", node.getParentId());
                jsonArray.put(jObject);
            } catch (Exception ex) {
                TestabilityLog.logError(TAG, "error: " + ex.toString());
            }
        }
        HashMap data = new HashMap<>();
        TestabilityLog.debug(TAG, "domtree: " + data.toString());
        // The array goes into the data map under "domTree", and an empty map is passed as the
        // third argument.
        data.put("domTree", jsonArray);
        Testability.report("domTree", data, new HashMap<>());
        TestabilityLog.debug(TAG, "[DomTree]" + jsonArray.toString());
    }

    /**
     * Returns view when its context is the activity itself, or reaches it by repeatedly unwrapping
     * ContextThemeWrapper base contexts, as happens with a themed wrapper around the activity;
     * otherwise returns null.
     */
    @Nullable
    public static View findViewForActivity(Activity activity, View view) {
        if (PatchProxy.isSupport(new Object[]{activity, view}, null, changeQuickRedirect, true, "8ca033b9d5e941e5d30b278aa98ea5e7", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity, view}, null, changeQuickRedirect, true, "8ca033b9d5e941e5d30b278aa98ea5e7");
        }
        Context context = view.getContext();
        if (context != activity) {
            while (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
                if (context == activity) {
                    return view;
                }
            }

            return null;
        } else {
            return view;
        }
    }

    /**
     * Pre-order walk: adds this view's node, then recurses into each child with this view's
     * autofill id as parentId, so the flat list can be rebuilt into a tree by id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void collectNodes(String parentId, View view, List<ViewNode> collectedNodes) {
        if (PatchProxy.isSupport(new Object[]{parentId, view, collectedNodes}, null, changeQuickRedirect, true, "55060816f927314664364e5a34d4ad68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parentId, view, collectedNodes}, null, changeQuickRedirect, true, "55060816f927314664364e5a34d4ad68");
            return;
        }
        if (view == null) {
            return;
        }

        // A fully transparent or non-VISIBLE view is dropped along with its whole subtree.
        if (view.getAlpha() == 0 || view.getVisibility() != View.VISIBLE) {
            return;
        }

        // A visible leaf view is always kept. A ViewGroup is kept only if a direct child is
        // visible and at least partly on screen, except a WebView, which is kept even without such
        // children.
        boolean hasViewsToCollected = !(view instanceof ViewGroup) || hasVisibleChild((ViewGroup) view) || (view instanceof WebView);
        if (!hasViewsToCollected) {
            return;
        }

        int width = view.getWidth();
        int height = view.getHeight();
        int l = view.getLeft();
        int t = view.getTop();
        // getLeft and getTop are relative to the parent, not the screen; for example left 10, top
        // 20, width 100, height 50 gives [10, 20, 110, 70].
        int[] rect = {l, t, l + width, t + height};
        String name = view.getTransitionName();
        String autofillId = view.getAutofillId().toString();
        collectedNodes.add(new ViewNode(autofillId, name, parentId, rect));

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectNodes(view.getAutofillId().toString(), group.getChildAt(i), collectedNodes);
            }
        }
    }

    /**
     * Returns true at the first direct child that is VISIBLE and whose global visible rect passes
     * isOnScreen; a null or childless group gives false.
     */
    private static boolean hasVisibleChild(ViewGroup group) {
        if (PatchProxy.isSupport(new Object[]{group}, null, changeQuickRedirect, true, "88e61455a1f74d80f135173fd13f548e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{group}, null, changeQuickRedirect, true, "88e61455a1f74d80f135173fd13f548e");
        }
        if (group == null) {
            return false;
        }

        if (group.getChildCount() <= 0) {
            return false;
        }

        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            Rect rect = new Rect();
            child.getGlobalVisibleRect(rect);
            if (child.getVisibility() == View.VISIBLE
                && isOnScreen(rect)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rejects null or empty rects, then tests for overlap with screenRect. On a 1080x1920 screen,
     * (1000, 100, 1200, 200) overlaps because 1080 > 1000. (1100, 100, 1200, 200) does not,
     * because 1080 > 1100 fails.
     */
    public static boolean isOnScreen(Rect SelfRect) {
        if (PatchProxy.isSupport(new Object[]{SelfRect}, null, changeQuickRedirect, true, "5e8f8484ba60c770074d7e1fa19ddcd5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{SelfRect}, null, changeQuickRedirect, true, "5e8f8484ba60c770074d7e1fa19ddcd5");
        }
        if (SelfRect == null) {
            return false;
        } else if (SelfRect.left >= SelfRect.right || SelfRect.top >= SelfRect.bottom) {
            return false;
        } else {
            boolean isOnSameLine =
                    screenRect.left < SelfRect.right
                    && screenRect.top < SelfRect.bottom
                    && screenRect.right > SelfRect.left
                    && screenRect.bottom > SelfRect.top;
            return isOnSameLine || screenRect.contains(SelfRect);
        }
    }

    /**
     * Returns -1 when the activity has no WindowManager. On API 17 and later, getRealSize gives
     * the full display size; older versions fall back to getSize, which leaves out system
     * decorations.
     */
    private int getScreenWidth(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "7041bca69020dedcf18889517cbe6990", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "7041bca69020dedcf18889517cbe6990");
        }
        WindowManager wm = activity.getWindowManager();
        if (null == wm) {
            return -1;
        }

        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }

        TestabilityLog.debug(TAG, "getScreenWidth: " + point.x);
        return point.x;
    }


    /**
     * Same lookup as getScreenWidth, but returns the y value.
     */
    private int getScreenHeight(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "61d392964300620ffe33e9232c615514", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "61d392964300620ffe33e9232c615514");
        }
        WindowManager wm = activity.getWindowManager();
        if (null == wm) {
            return -1;
        }

        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }

        TestabilityLog.debug(TAG,  "getScreenHeight: " + point.y);
        return point.y;
    }

}
