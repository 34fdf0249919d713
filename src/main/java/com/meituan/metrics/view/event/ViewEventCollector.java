/*
 * Records which views the framework routed a touch to and turns those records into JSON.
 * findHitView walks the ViewGroup touch-target chain down from the decor view, reading it through
 * reflection. For "scroll_hit_view_event" it fills currentTouches (the plain touch under 1001,
 * scroll views keyed by hashCode), which archiveCurrentTouches copies into historyQueue for
 * getHistory. For "response_view_event" it refills responseTouches, which buildResponseJson reads.
 * All three collections are concurrent types shared by every caller.
 */
package com.meituan.metrics.view.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.metrics.config.MetricsConfig2;
import com.meituan.metrics.util.ViewUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewEventCollector {

    /**
     * Read once when the class is initialized, so later config changes don't affect it.
     */
    private static final int maxHistorySize = MetricsConfig2.getInstance().getMaxTouchHistorySize();


    /**
     * Replaced, not cleared, by archiveCurrentTouches; non-scrollable entries appear only under
     * key 1001, so it holds at most one plain touch.
     */
    private Map<Integer, TouchInfo> currentTouches; //current touch info
    private Queue<Map<Integer, TouchInfo>> historyQueue; //touch info history list
    /**
     * Holds only the records of the latest response_view_event call, because findHitView clears it
     * first.
     */
    private Queue<TouchInfo> responseTouches;

    /**
     * Stay null if initReflection fails; findTouchTarget then returns null, and so findHitView
     * returns null as well.
     */
    private static Field firstTouchTargetField;
    private static Field childField;

    private ViewEventCollector() {
        responseTouches = new ConcurrentLinkedQueue<>();
        historyQueue = new ConcurrentLinkedQueue<>();
        currentTouches = new ConcurrentHashMap<>();
        initReflection();
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialized, on the
     * first getInstance call, and class initialization is thread safe.
     */
    public static class InstanceHolder {
        private final static ViewEventCollector instance = new ViewEventCollector();

        public static ViewEventCollector getInstance() {
            return instance;
        }
    }

    public static ViewEventCollector getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reads ViewGroup's private mFirstTouchTarget and the child field of its type; any failure is
     * printed and leaves the fields null.
     */
    private void initReflection() {
        try {
            Class<?> viewGroupCls = Class.forName("android.view.ViewGroup");
            firstTouchTargetField = viewGroupCls.getDeclaredField("mFirstTouchTarget");
            firstTouchTargetField.setAccessible(true);
            Class<?> touchTargetClass = firstTouchTargetField.getType();
            childField = touchTargetClass.getDeclaredField("child");
            childField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the child held by the head of the parent's touch-target list, or null when the
     * parent has no current target, reflection is unavailable or the read throws; later entries in
     * the list are never read.
     */
    private View findTouchTarget(ViewGroup parent) {
        if (firstTouchTargetField == null || childField == null) {
            return null;
        }
        try {
            Object firstTouchTarget = firstTouchTargetField.get(parent);
            if (firstTouchTarget != null) {
                Object childObj = childField.get(firstTouchTarget);
                if (childObj != null && childObj instanceof View) {
                    return (View) childObj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * type selects what gets recorded; any other string only returns the hit view. Returns null
     * when the activity or window is missing, the decor view is not a ViewGroup, or it has no
     * touch target.
     */
    public View findHitView(Activity activity, MotionEvent event, String type) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        if (TextUtils.equals("scroll_hit_view_event", type)) {
            recordHitTouch(event);
        } else if (TextUtils.equals("response_view_event", type)) {
            // Clearing first means buildResponseJson describes only this event.
            responseTouches.clear();
            recordResponseTouch(event);
        }
        View result = null;
        View rootView = activity.getWindow().getDecorView();
        if (rootView instanceof ViewGroup) {
            // follow the touch target chain down to the deepest view
            View child = findTouchTarget((ViewGroup) rootView);
            // tempView moves down one level per pass while child keeps the last non-null view; the
            // loop ends at a non-ViewGroup or at a group with no target, so decor → list → row
            // leaves child as the row.
            View tempView = child;
            while (tempView != null) {
                child = tempView;
                if (tempView instanceof ViewGroup) {
                    tempView = findTouchTarget((ViewGroup) tempView);
                    // Scrollable groups on the path are recorded on the way down; for
                    // response_view_event they land in responseTouches outermost first, ahead of
                    // the final hit view.
                    if (ViewUtils2.isScrollableView(child)) {
                        if (TextUtils.equals("scroll_hit_view_event", type)) {
                            recordScrollTouch(child, event);
                        } else if (TextUtils.equals("response_view_event", type)) {
                            recordResponseView(child, true);
                        }
                    }
                } else {
                    tempView = null;
                }
            }
            result = child;
        }
        // A scrollable result that is a ViewGroup was already recorded in the loop, and the
        // scrollable check keeps it from being recorded twice.
        if (result != null && !ViewUtils2.isScrollableView(result) && TextUtils.equals("response_view_event", type)) {
            recordResponseView(result, false);
        }
        return result;
    }

    /**
     * Keyed by hashCode so that each scroll view has one entry per gesture: the entry is created
     * only on ACTION_DOWN with the down offset and updated only on ACTION_UP with the up offset;
     * other actions, or an up with no down, change nothing. scrollViewFrame is never set on this
     * path, so history reports it as 0,0.
     */
    private void recordScrollTouch(View view, MotionEvent event) {
        if (view == null) {
            return;
        }
        int key = view.hashCode();
        if (currentTouches.containsKey(key)) {
            //multi-scrollview ins
            TouchInfo info = currentTouches.get(key);
            if (info == null) {
                return;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                info.setTouchUpOffset(ViewUtils2.getScrollOffset(view));
            }
        } else {
            //first-scrollview ins
            TouchInfo info = new TouchInfo();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                info.setTouchDownOffset(ViewUtils2.getScrollOffset(view));
                fillViewInfo(view, info);
                info.setClassName(view.getClass().getCanonicalName());
                info.setSize(view.getWidth(), view.getHeight());
                info.setScrollable(true);
                currentTouches.put(key, info);
            }
        }
    }

    /**
     * ACTION_DOWN starts a fresh entry and drops any earlier one under 1001; ACTION_UP only
     * completes an entry that a down created in the current map.
     */
    private void recordHitTouch(MotionEvent event) {
        // the plain touch is always stored under key 1001
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchInfo info = new TouchInfo();
            info.setTouchDownInWindow(ViewUtils2.getTouchPoint(event));
            currentTouches.put(1001, info);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            TouchInfo info = currentTouches.get(1001);
            if (info != null) {
                info.setTouchUpInWindow(ViewUtils2.getTouchPoint(event));
                currentTouches.put(1001, info);
            }
        }
    }

    /**
     * Only ACTION_UP adds a record, so for other actions responseTouches holds just the view
     * records.
     */
    private void recordResponseTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TouchInfo info = new TouchInfo();
            info.setTouchUpInWindow(ViewUtils2.getTouchPoint(event));
            responseTouches.offer(info);
        }
    }

    /**
     * Each call adds a new view record with up offset, id, description, window location, frame
     * origin, class and size; isScroll only adds the scrollable flag.
     */
    private void recordResponseView(View view, boolean isScroll) {
        if (view == null) {
            return;
        }
        TouchInfo info = new TouchInfo();
        info.setTouchUpOffset(ViewUtils2.getScrollOffset(view));
        fillViewInfo(view, info);
        info.setHitViewInWindow(ViewUtils2.getLocationInWindow(view));
        info.setScrollViewFrame(ViewUtils2.getFrameOrigin(view));
        if (isScroll) {
            info.setClassName(view.getClass().getCanonicalName());
            info.setSize(view.getWidth(), view.getHeight());
            info.setScrollable(true);
        } else {
            info.setClassName(view.getClass().getCanonicalName());
            info.setSize(view.getWidth(), view.getHeight());
        }
        responseTouches.offer(info);
    }

    private static void fillViewInfo(View view, TouchInfo info) {
        if (view == null || info == null) {
            return;
        }
        int viewId = view.getId();
        // Both -1 (NO_ID) and 0 leave viewTouchId at 0.
        if (viewId != View.NO_ID && viewId != 0) {
            try {
                info.setViewTouchId(viewId);
            } catch (Exception ignored) {
            }
        }
        CharSequence contentCharSequence = view.getContentDescription();
        if (!TextUtils.isEmpty(contentCharSequence)) {
            info.setDescription(contentCharSequence.toString());
        }
    }

    /**
     * viewTouchID is always written, as 0 when no id was recorded; description and class are
     * written only when non-empty.
     */
    private static void putTouchInfo(TouchInfo info, JSONObject destJSON) throws JSONException {
        int viewTouchId = info.getViewTouchId();
        destJSON.put("viewTouchID", viewTouchId);
        String description = info.getDescription();
        if (!TextUtils.isEmpty(description)) {
            destJSON.put("descriptionID", description);
        }
        String className = info.getClassName();
        if (!TextUtils.isEmpty(className)) {
            destJSON.put("class", className);
        }
    }

    /**
     * Skips null or empty maps and maps whose JSON failed or came out empty; the array lists maps
     * oldest first, in queue order.
     */
    public JSONArray getHistory() {
        JSONArray currentEvents = new JSONArray();
        for (Map<Integer, TouchInfo> info :historyQueue) {
            if (info != null && info.size() > 0) {
                JSONObject jsonObject = buildTouchMapJson(info);
                if (jsonObject != null && jsonObject.length() > 0)
                    currentEvents.put(buildTouchMapJson(info));
            } 
        }
        return currentEvents;
    }

    /**
     * Returns null when nothing was recorded or a JSON step throws. Scrollable records become
     * items of "scrollViewInfos"; every other record writes straight into the top-level object, so
     * later records overwrite earlier keys.
     */
    public JSONObject buildResponseJson() {
        if (responseTouches == null || responseTouches.size() == 0) {
            return null;
        }
        JSONObject response = new JSONObject();
        JSONArray scrollArray = new JSONArray();
        try {
            for (TouchInfo responseTouch : responseTouches) {
                if (responseTouch == null) {
                    continue;
                }
                if (responseTouch.scrollable) {
                    JSONObject scrollObject = new JSONObject();
                    putTouchInfo(responseTouch, scrollObject);
                    //put scroll offset
                    int x = responseTouch.getTouchUpOffset().x;
                    int y = responseTouch.getTouchUpOffset().y;
                    scrollObject.put("scrollX", x);
                    scrollObject.put("scrollY", y);
                    int viewX = responseTouch.getScrollViewFrame().x;
                    int viewY = responseTouch.getScrollViewFrame().y;
                    JSONObject viewSizeJson = new JSONObject();
                    viewSizeJson.put("x", viewX);
                    viewSizeJson.put("y", viewY);
                    viewSizeJson.put("w", responseTouch.getWidth());
                    viewSizeJson.put("h", responseTouch.getHeight());
                    scrollObject.put("scrollViewFrame", viewSizeJson);

                    scrollArray.put(scrollObject);
                } else {
                    // With the touch record followed by the hit-view record, the view's
                    // viewTouchID (or 0) replaces the touch's, while touchInWindow survives
                    // because the view record's (0,0) point is skipped by the zero check.
                    putTouchInfo(responseTouch, response);
                    float touchUpX = responseTouch.getTouchUpInWindow().x;
                    float touchUpY = responseTouch.getTouchUpInWindow().y;
                    if (touchUpX != 0 || touchUpY != 0) {
                        JSONObject touchUpJson = new JSONObject();
                        touchUpJson.put("x", touchUpX);
                        touchUpJson.put("y", touchUpY);
                        response.put("touchInWindow", touchUpJson);
                    }
                    float hitViewX = responseTouch.getHitViewInWindow().x;
                    float hitViewY = responseTouch.getHitViewInWindow().y;
                    if (hitViewX != 0 || hitViewY != 0) {
                        JSONObject hitViewJson = new JSONObject();
                        hitViewJson.put("x", hitViewX);
                        hitViewJson.put("y", hitViewY);
                        hitViewJson.put("w", responseTouch.getWidth());
                        hitViewJson.put("h", responseTouch.getHeight());
                        response.put("hitViewInWindow", hitViewJson);
                    }
                }
            }
            if (scrollArray.length() > 0) {
                response.put("scrollViewInfos", scrollArray);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the JSON for one archived touch map: the window coordinates of the
     * plain touch, plus one entry per scroll view in "scrollViewInfos".
     */
    private JSONObject buildTouchMapJson(Map<Integer, TouchInfo> touchInfoMap) {
        if (touchInfoMap.isEmpty()) {
            return null;
        }
        JSONObject touchJson = new JSONObject();
        JSONArray scrollArray = new JSONArray();
        try {
            // Iterates a list copied from the values, so entries added while this runs don't
            // affect the pass.
            List<TouchInfo> touchList = new ArrayList<>(touchInfoMap.values());
            for (TouchInfo touch : touchList) {
                if (touch == null) {
                    continue;
                }
                if (touch.scrollable) {
                    JSONObject scrollObject = new JSONObject();
                    putTouchInfo(touch, scrollObject);
                    //put scroll offset
                    int downX = touch.getTouchDownOffset().x;
                    int downY = touch.getTouchDownOffset().y;
                    JSONObject downOffsetJson = new JSONObject();
                    downOffsetJson.put("scrollX", downX);
                    downOffsetJson.put("scrollY", downY);
                    scrollObject.put("touchDownOffset", downOffsetJson);
                    int upX = touch.getTouchUpOffset().x;
                    int upY = touch.getTouchUpOffset().y;
                    JSONObject upOffsetJson = new JSONObject();
                    upOffsetJson.put("scrollX", upX);
                    upOffsetJson.put("scrollY", upY);
                    scrollObject.put("touchUpOffset", upOffsetJson);
                    //put scroll view frame
                    int viewX = touch.getScrollViewFrame().x;
                    int viewY = touch.getScrollViewFrame().y;
                    JSONObject viewSizeJson = new JSONObject();
                    viewSizeJson.put("x", viewX);
                    viewSizeJson.put("y", viewY);
                    viewSizeJson.put("w", touch.getWidth());
                    viewSizeJson.put("h", touch.getHeight());
                    scrollObject.put("scrollViewFrame", viewSizeJson);

                    scrollArray.put(scrollObject);
                } else {
                    // Only the 1001 entry reaches this branch, so these top-level keys are written
                    // once per map; if no up was recorded, touchUpInWindow comes out as (0,0).
                    float downX = touch.getTouchDownInWindow().x;
                    float downY = touch.getTouchDownInWindow().y;
                    JSONObject touchDownJson = new JSONObject();
                    touchDownJson.put("x", downX);
                    touchDownJson.put("y", downY);
                    touchJson.put("touchDownInWindow", touchDownJson);

                    float upX = touch.getTouchUpInWindow().x;
                    float upY = touch.getTouchUpInWindow().y;
                    JSONObject touchUpJson = new JSONObject();
                    touchUpJson.put("x", upX);
                    touchUpJson.put("y", upY);
                    touchJson.put("touchUpInWindow", touchUpJson);
                }
            }
            // Always present, and empty when the map held no scroll view, so a successful result
            // is never an empty object.
            touchJson.put("scrollViewInfos", scrollArray);
            return touchJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies currentTouches into history and starts a new map, so later writes never reach the
     * archive. The trim runs before the offer and removes one entry, so the queue settles one
     * above the limit: with maxHistorySize 10, size 11 drops to 10 and goes back to 11.
     */
    public void archiveCurrentTouches() {
        if (historyQueue.size() > maxHistorySize) {
            //too much, remove first item
            historyQueue.poll();
        }
        ConcurrentHashMap<Integer, TouchInfo> currentInfoMap = new ConcurrentHashMap<>(currentTouches);
        historyQueue.offer(currentInfoMap);
        currentTouches = new ConcurrentHashMap<>();
    }

    public void clearAll() {
        historyQueue.clear();
        currentTouches.clear();
    }

    /**
     * Unlike clearAll, this keeps historyQueue.
     */
    public void clearCurrent() {
        currentTouches.clear();
    }

}
