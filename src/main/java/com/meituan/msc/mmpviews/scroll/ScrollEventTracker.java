/*
 * Holds scroll-tracking state for one ReactContext: a scrolling flag, an enabled switch, three
 * times that start at -1, per-view maps keyed by integer id, two concurrent maps keyed by long and
 * a pretty-printing Gson. The constructor builds all of it in one pass, and isScrolling and
 * setEnabled read and write the two flags directly.
 */
package com.meituan.msc.mmpviews.scroll;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScrollEventTracker {
    /**
     * Static and shared by every instance; the constructor asks PatchProxy about it before
     * touching any field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinkedHashMap<Integer, Boolean> visibleMap;
    private List<Integer> pendingIds;
    private int lastScrollState;
    private boolean scrolling;
    private long lastScrollTime;
    private long startTime;
    private long endTime;
    /**
     * The LinkedHashMap fields iterate view ids in insertion order, while the HashMap fields give
     * no order.
     */
    private LinkedHashMap<Integer, Long> viewStartTimes;
    private LinkedHashMap<Integer, Map<String, Long>> viewDurations;
    private Map<Integer, Map<String, Integer>> viewCounts;
    private LinkedHashMap<Integer, Map<String, Long>> viewTimestamps;
    private LinkedHashMap<Integer, Map<String, Long>> viewIntervals;
    private Map<Integer, Map<String, Integer>> viewFrames;
    private Map<Integer, Map<String, Integer>> viewEvents;
    private Map<Pair<Integer, String>, Long> pairDurations;

    private int frameCount;
    private boolean enabled;

    /**
     * Public concurrent maps, so other threads may read and write them; as ConcurrentHashMap they
     * reject null keys and values.
     */
    public ConcurrentHashMap<Long, String> idToNameMap;
    public ConcurrentHashMap<Long, String> nameCache;
    private Gson gson;
    public ReactContext reactContext;
    public ScrollEventTracker(ReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "f425985de0195dde89d29c55c4dba75b", 4611686018427387904L)) {
            // When a patch takes the call, the constructor returns here, so every field keeps its
            // Java default: maps and gson stay null, times stay 0 rather than -1, and reactContext
            // is not stored.
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "f425985de0195dde89d29c55c4dba75b");
            return;
        }
        visibleMap = null;
        pendingIds = null;
        lastScrollState = 0;
        scrolling = false;
        // The three times start at -1, which differs from the 0 an unset long field would hold.
        lastScrollTime = -1;
        startTime = -1;
        endTime = -1;
        viewStartTimes = new LinkedHashMap<>();
        viewDurations = new LinkedHashMap<>();
        viewCounts = new HashMap<>();
        viewTimestamps = new LinkedHashMap<>();
        viewIntervals = new LinkedHashMap<>();
        viewFrames = new HashMap<>();
        viewEvents = new HashMap<>();
        pairDurations = new HashMap<>();
        frameCount = 0;
        // Starts disabled until setEnabled(true) is called.
        enabled = false;
        idToNameMap = new ConcurrentHashMap<>();
        nameCache = new ConcurrentHashMap<>();
        // Pretty printing makes any JSON this Gson writes span several indented lines.
        gson = new GsonBuilder().setPrettyPrinting().create();
        this.reactContext = reactContext;
    }


    public boolean isScrolling() {
        return scrolling;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void recordScrollEvent(int surfaceId, int id, long type, long viewTag, boolean isAttach, boolean isAttached){

    }

    public void recordViewScroll(int surfaceId, int id, long type, View view){

    }

    public void recordSelfRenderScroll(int surfaceId, int id, long type, com.meituan.msc.selfrender.ui.SelfRenderView view){
    }

    public void recordScrollFlag(int surfaceId, int rootTag, boolean isScrolling) {
    }

    public void recordScrollTime(int surfaceId, long beginTime) {
    }

    @SuppressLint("NewApi")
    public void recordScrollTimeFlag(int surfaceId, long viewId, boolean key) {
    }

    public void logScrollEvent(String event, int viewKey, Object... args){

    }

    @SuppressLint("SdCardPath")
    public void logScrollDuration(String duration, long timeStamp){

    }
}
