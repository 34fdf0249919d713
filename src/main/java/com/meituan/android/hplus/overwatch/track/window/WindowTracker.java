/*
 * Keeps a list of the visible window root views of the resumed Activity being recorded, each
 * paired with its layout params. Activity lifecycle callbacks drive it. On resume, if TrackManager
 * is started and lists the Activity's class name, tracking is switched on, the Activity window's
 * callback is wrapped, and a Choreographer frame callback re-collects the roots on each frame
 * until the Activity's own decor root is among them. Dialog show and dismiss and popup tracking
 * refresh the list on demand, and every collected root is handed to ViewTreeWalker. Pause clears
 * the weak Activity reference and the records, so lookups find nothing until the next resume.
 */
package com.meituan.android.hplus.overwatch.track.window;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.view.ViewTreeWalker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 窗口采集类，按帧采集当前Activity所有窗口的根View及其布局参数
 */
public final class WindowTracker {
    /**
     * Shared by every method and anonymous class here. When PatchProxy.isSupport accepts it for a
     * call, that call's result comes from PatchProxy.accessDispatch and the rest of the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Volatile 关键字保证了所有线程立即看到改变
    private static volatile WindowTracker instance;

    /**
     * Only the created, resumed and paused hooks have bodies. Resume chooses the Activity to
     * follow and starts collection, and pause forgets it.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "c4322cceda4dcf4189afdd638e54144a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "c4322cceda4dcf4189afdd638e54144a");
                return;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "72d4f7d9ce6cdf260cabc5a924a16fe2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "72d4f7d9ce6cdf260cabc5a924a16fe2");
                return;
            }
            // The reference is replaced before the tracking check, so getActivity and
            // getActivityName report the resumed Activity even when it is not being recorded.
            activityRef = new WeakReference<Activity>(activity);

            // For example, with recording started and the names holding this Activity's fully
            // qualified class name, tracking becomes true. An unlisted Activity sets it false,
            // which makes the dialog and popup hooks return early.
            if (TrackManager.getInstance().isStarted()
                    && TrackManager.getInstance().getNames().contains(activity.getClass().getName())) {
                TrackManager.getInstance().setTracking(true);
            } else {
                // 未启动录制或者Activity未录制
                TrackManager.getInstance().setTracking(false);
                return;
            }

            // The Activity window is wrapped before the first frame is posted. Wrapping again on a
            // later resume is harmless because an already wrapped callback is only re-registered
            // in the map.
            Window window = activity.getWindow();
            wrapWindowCallback(window);

            // 从下一帧开始采集Activity中的所有View
            scheduleFrame();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "6abc65c78da5042dd26faae085cf58e9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "6abc65c78da5042dd26faae085cf58e9");
                return;
            }
            // The reference is null before the first resume. Clearing it makes updateViews and
            // hasTrackedRoot see no Activity.
            if (activityRef != null) {
                activityRef.clear();
            }
            // Dropping the records keeps findRecord and isBaseWindow from matching roots of the
            // paused Activity.
            viewRecords.clear();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Does nothing unless recording has started. Unregistering first means repeated calls leave
     * the same callbacks object registered once, so each lifecycle event reaches it once.
     */
    public void register(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "9f02c855eb473e1c78078610ddcce6f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "9f02c855eb473e1c78078610ddcce6f6");
            return;
        }
        if (!TrackManager.getInstance().isStarted()) {
            return;
        }

        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Replaced wholesale by each updateViews call; getViews hands out a copy instead of this list.
     */
    private List<ViewLayoutHolder> viewRecords;
    /**
     * Keys are weak, so an entry goes away once its Window is no longer strongly reachable. Values
     * are the wrapping callbacks.
     */
    private Map<Window, Window.Callback> windowCallbacks;

    // Choreographer中提供了每帧的回调功能
    private Choreographer choreographer;

    /**
     * Monitor for the constructor's hand-off of the main-thread Choreographer.
     */
    private Object lock = new Object();

    public static WindowTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d722c6cdc7c7ddce6e7a4746975d6e3d", 4611686018427387904L)) {
            return (WindowTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d722c6cdc7c7ddce6e7a4746975d6e3d");
        }
        // Double-checked locking, with the tracker built outside the lock since building it off
        // the main thread waits on the main thread. The volatile instance field makes the fully
        // built tracker visible to other threads once it is published.
        if (instance == null) {
            // Every caller that sees null builds a tracker, but only the first one to enter the
            // lock publishes its own; any others are dropped.
            WindowTracker tracker = new WindowTracker();
            synchronized (WindowTracker.class) {
                if (instance == null) {
                    instance = tracker;
                }
            }
        }
        return instance;
    }

    /**
     * Must finish with choreographer set, because scheduleFrame and the frame callback use it
     * directly.
     */
    public WindowTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7e870e365877eab1cce8354905352cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7e870e365877eab1cce8354905352cc");
            return;
        }
        activityRef = null;
        viewRecords = new LinkedList<>();
        windowCallbacks = new WeakHashMap<>();

        // Choreographer.getInstance returns the instance of the calling thread's Looper. Off the
        // main thread, a posted task fetches the main thread's instance instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            choreographer = Choreographer.getInstance();
        } else {
            // 非主线程时，到主线程获取Choreographer并等待其完成
            synchronized (lock) {
                // The task is posted while the lock is held, so its synchronized block cannot run
                // until wait below releases the monitor. This means the notify cannot fire before
                // the wait starts.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d622c3dfa570a562a2a53fb0e192be3a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d622c3dfa570a562a2a53fb0e192be3a");
                            return;
                        }
                        synchronized (lock) {
                            choreographer = Choreographer.getInstance();
                            lock.notify();
                        }
                    }
                });
                // 进入等待状态
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Wraps the dialog's window and re-collects the roots at once. The checks limit this to a
     * started recording whose current Activity is tracked.
     */
    public void onDialogShown(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "be65c79d946447d71ccb4dbde224b92a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "be65c79d946447d71ccb4dbde224b92a");
            return;
        }
        if (!TrackManager.getInstance().isStarted()) {
            return;
        }
        if (!TrackManager.getInstance().isTracking()) {
            return;
        }

        wrapWindowCallback(dialog.getWindow());
        updateViews();
    }

    /**
     * Removes the window's map entry and re-collects the roots, under the same checks as
     * onDialogShown. The callback already set on the window is left in place.
     */
    public void onDialogDismissed(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "b5cdfdf4955df092183585f7169c9ec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "b5cdfdf4955df092183585f7169c9ec6");
            return;
        }
        if (!TrackManager.getInstance().isStarted()) {
            return;
        }
        if (!TrackManager.getInstance().isTracking()) {
            return;
        }
        unwrapWindowCallback(dialog.getWindow());
        updateViews();
    }

    /**
     * Re-collects the roots, then sets a touch interceptor on the popup, replacing any interceptor
     * it already had.
     */
    public void trackPopup(PopupWindow window) {
        if (PatchProxy.isSupport(new Object[]{window}, this, changeQuickRedirect, false, "6cb4c5bc876c4af8d5342983ddf2e089", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window}, this, changeQuickRedirect, false, "6cb4c5bc876c4af8d5342983ddf2e089");
            return;
        }
        if (!TrackManager.getInstance().isStarted()) {
            return;
        }
        if (!TrackManager.getInstance().isTracking()) {
            return;
        }
        updateViews();

        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "5e4043ee4e8b62b6bd2b51ceb9bb73f6", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "5e4043ee4e8b62b6bd2b51ceb9bb73f6");
                }
                // Each touch on the popup is recorded. Returning false lets the popup go on
                // handling the event as usual.
                Recorder.recordMotionEvent(event);
                return false;
            }
        });
    }

    /**
     * Posts itself again after each run while the Activity's decor root is missing from the
     * records. The decor root is missing until the window manager lists it and the view is shown.
     */
    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "4169a3ccc79b4cdf3665b216419f972f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "4169a3ccc79b4cdf3665b216419f972f");
                return;
            }
            updateViews();
            if (!hasTrackedRoot()) {
                // 直到采集到Activity的根窗口之后才停止逐帧采集
                choreographer.postFrameCallback(frameCallback);
            }
        }
    };

    private void scheduleFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "433f4d1fd5ce3d78632a585ead3abf4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "433f4d1fd5ce3d78632a585ead3abf4a");
            return;
        }
        choreographer.postFrameCallback(frameCallback);
    }

    /**
     * A callback that is already a TrackingWindowCallback is only recorded, so a window is never
     * wrapped twice. Otherwise the current callback is passed to a new wrapper, which is installed
     * on the window and recorded.
     */
    private void wrapWindowCallback(Window window) {
        if (PatchProxy.isSupport(new Object[]{window}, this, changeQuickRedirect, false, "f377f2dcd36911dd8dff53ad918f4057", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window}, this, changeQuickRedirect, false, "f377f2dcd36911dd8dff53ad918f4057");
            return;
        }
        Window.Callback callback = window.getCallback();
        if (callback instanceof TrackingWindowCallback) {
            windowCallbacks.put(window, callback);
            return;
        }
        TrackingWindowCallback wrapper = new TrackingWindowCallback(callback);
        window.setCallback(wrapper);
        windowCallbacks.put(window, wrapper);
    }

    private void unwrapWindowCallback(Window window) {
        if (PatchProxy.isSupport(new Object[]{window}, this, changeQuickRedirect, false, "83f5fc0c6576a417e183c729c6063c0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window}, this, changeQuickRedirect, false, "83f5fc0c6576a417e183c729c6063c0f");
            return;
        }
        windowCallbacks.remove(window);
    }

    // -------------------View Tree---------------------------

    /**
     * 当前显示的Activity
     */
    private WeakReference<Activity> activityRef;

    /**
     * 查询所有的Views
     */
    public List<ViewLayoutHolder> getViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3cde772360144fab75fe8bd347d3480", 4611686018427387904L)) {
            return (List<ViewLayoutHolder>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3cde772360144fab75fe8bd347d3480");
        }
        // A snapshot copy, so later updateViews calls do not change what the caller holds.
        return new LinkedList<>(viewRecords);
    }

    /**
     * 重新采集当前Activity所有窗口的根View
     */
    public void updateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e5290989097f12749b510243671448a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e5290989097f12749b510243671448a");
            return;
        }
        // Before any resume there is nothing to collect, and the records are left as they are.
        if (activityRef == null) {
            return;
        }

        Activity activity = activityRef.get();
        // The Activity has been collected, so the records are cleared and no stale roots remain.
        if (activity == null) {
            viewRecords.clear();
            return;
        }

        // The records are cleared only after collection. A failed collection returns an empty
        // list, which also empties them.
        List<ViewLayoutHolder> records = WindowUtils.collectWindowRecords(activity);

        viewRecords.clear();
        viewRecords.addAll(records);

        // Every shown root is walked by ViewTreeWalker once the record list holds the new roots,
        // dialog and popup windows included.
        for (int i = 0; i < records.size(); i++) {
            ViewLayoutHolder root = records.get(i);
            ViewTreeWalker.getInstance().traverse(root.view);
        }
    }

    /**
     * 是否已经采集到Activity的根布局
     */
    private boolean hasTrackedRoot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a12e648e78d751df02899c06abadecf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a12e648e78d751df02899c06abadecf");
        }
        // Returning false here keeps the frame callback posting.
        if (activityRef == null) {
            return false;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            viewRecords.clear();
            return false;
        }

        // The roots are compared by identity with the top view of the Activity's own window.
        View rootView = activity.getWindow().getDecorView().getRootView();
        for (int i = 0; i < viewRecords.size(); i++) {
            ViewLayoutHolder viewLayoutHolder = viewRecords.get(i);
            if (viewLayoutHolder.view == rootView) {
                return true;
            }
        }
        return false;
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8678b2b419bb4921b54ddae3c9baf589", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8678b2b419bb4921b54ddae3c9baf589");
        }
        // Null before a resume, after a pause, or once the Activity has been collected.
        return activityRef == null ? null : activityRef.get();
    }

    public String getActivityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4181162e1dca41c1b4f10dce471044f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4181162e1dca41c1b4f10dce471044f");
        }
        // Gives an empty string in the cases where getActivity returns null. Otherwise it gives
        // the fully qualified class name, the form that onActivityResumed looks up in
        // TrackManager's names.
        if (activityRef == null || activityRef.get() == null) return "";
        return activityRef.get().getClass().getName();
    }

    /**
     * 查找ViewRecord
     */
    public ViewLayoutHolder findRecord(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "68153c060c42b60c9344488fc66194a2", 4611686018427387904L)) {
            return (ViewLayoutHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "68153c060c42b60c9344488fc66194a2");
        }
        // Matches by identity over the current records only. Returns null when the view is not a
        // collected root.
        ViewLayoutHolder result = null;
        for (ViewLayoutHolder holder : viewRecords) {
            if (holder.view == view) {
                result = holder;
                break;
            }
        }
        return result;
    }

    /**
     * 判断页面是否为基准页面
     */
    public boolean isBaseWindow(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f4fd35b313d3621641604833332e09dd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f4fd35b313d3621641604833332e09dd");
        }
        // Starts as true, so a view that is not a collected root counts as a base window. Only a
        // matching root whose window type differs from TYPE_BASE_APPLICATION, such as a dialog or
        // popup window, gives false.
        boolean result = true;
        for (ViewLayoutHolder holder : viewRecords) {
            if (holder.view == view && holder.layoutParams.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                // 不是基础页面
                result = false;
                break;
            }
        }
        return result;
    }
}
