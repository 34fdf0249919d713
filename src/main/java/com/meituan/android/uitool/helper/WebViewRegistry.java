/*
 * Records, for each activity, a WebView found in its collected view nodes, and primes it with the
 * helper script. registerWebViews is fed by ViewNodeFinder.refresh. It purges finishing activities
 * and stores a WebViewItem for an activity not yet registered. It then downloads the script
 * through OnionH5Loader, evaluates it on the view's thread and pushes the current
 * SelectedModeHolder mode into the page. getWebViewModel is the lookup that
 * OnionH5Loader.sendModeToWebView uses, and unregister drops an entry so the activity can be
 * registered again.
 */
package com.meituan.android.uitool.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.meituan.android.uitool.helper.mode.ViewNode;
import com.meituan.android.uitool.plugin.model.WebViewItem;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Maps each Activity to one WebView. The stored WebView keeps its Activity reachable, so entries
 * of finishing activities are dropped when registerWebViews is next called.
 */
public class WebViewRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared through the singleton, with keys held weakly. It is private, so only this
     * class adds, purges or removes entries.
     */
    private static final Map<Activity, WebViewItem> activityWebViews = new WeakHashMap<>();

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static WebViewRegistry instance = new WebViewRegistry();

        public static WebViewRegistry getInstance() {
            return instance;
        }
    }

    private WebViewRegistry() {
    }

    public static WebViewRegistry getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "03f93bdbf4027af3b72f88881ef7f0bc", 4611686018427387904L) ? (WebViewRegistry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "03f93bdbf4027af3b72f88881ef7f0bc") : InstanceHolder.getInstance();
    }

    public void registerWebViews(List<ViewNode> list, final Activity activity) {
        Object[] objArr = {list, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64026732c2a53ff77d86bda547f24eb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64026732c2a53ff77d86bda547f24eb3");
            return;
        }
        // Runs on every call, before the membership check, so finishing activities are dropped
        // even when the current one is already registered.
        removeFinishedActivities();
        // An activity is registered once, and later calls for it change nothing until unregister
        // removes it. A WebView added to it afterwards is therefore not picked up.
        if (!activityWebViews.containsKey(activity)) {
            for (ViewNode viewNode : list) {
                final View view = viewNode.getView();
                // On API 19 and later, the first WebView in list order is kept and the method
                // returns after starting the download. On older versions no script is loaded and
                // the loop goes on, so each later WebView replaces the entry and the last one is
                // kept.
                if (view instanceof WebView) {
                    activityWebViews.put(activity, new WebViewItem(1, (WebView) view));
                    if (Build.VERSION.SDK_INT >= 19) {
                        // The download runs on OnionH5Loader's worker thread, and this callback
                        // captures the view rather than the activity.
                        OnionH5Loader.loadScript(new OnionH5Loader.ScriptCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onScriptLoaded(final String str) {
                                Object[] objArr = {str};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a26626b0a8d08d2e917660571d09caf8", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a26626b0a8d08d2e917660571d09caf8");
                                } else {
                                    // onScriptLoaded arrives off the UI thread, so evaluation is
                                    // posted to the view's message queue, where WebView calls must
                                    // run. The script text is null if the download failed.
                                    view.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            Object[] objArr = new Object[0];
                                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a346d960ce336895f445c93d35a9c48f", 4611686018427387904L)) {
                                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a346d960ce336895f445c93d35a9c48f");
                                            } else {
                                                ((WebView) view).evaluateJavascript(str, new ValueCallback() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void onReceiveValue(Object obj) {
                                                        // evaluateJavascript reports the script's result as
                                                        // a String through this raw callback, which casts it
                                                        // before passing it to applyMode.
                                                        applyMode((String) obj);
                                                    }

                                                    public void applyMode(String str) {
                                                        Object[] objArr = {str};
                                                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c53d4342744c6859db2691bad0e182a8", 4611686018427387904L)) {
                                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c53d4342744c6859db2691bad0e182a8");
                                                            return;
                                                        }
                                                        // Once the script has run, the page is told the
                                                        // state of both modes: each gets 1 if it is the
                                                        // active mode and 0 otherwise. Mode 2 sends
                                                        // measureDis '0' and then pageComp '1', and mode -1
                                                        // sends '0' for both.
                                                        int mode = SelectedModeHolder.getInstance().getMode();
                                                        // The target WebView is looked up through the
                                                        // current activity at this moment, which need not be
                                                        // the activity registered above. If that activity
                                                        // has no entry, sendModeToWebView does nothing.
                                                        Activity currentActivity = ActivityUtils2.currentActivity();
                                                        boolean z = true;
                                                        OnionH5Loader.sendModeToWebView(currentActivity, 1, mode == 1 ? 1 : 0);
                                                        Activity currentActivity2 = ActivityUtils2.currentActivity();
                                                        if (mode != 2) {
                                                            z = false;
                                                        }
                                                        OnionH5Loader.sendModeToWebView(currentActivity2, 2, z ? 1 : 0);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        return;
                    }
                }
            }
        }
    }

    /**
     * Walks the key set's iterator so entries can be removed during the walk. Entries whose
     * activity is not finishing stay.
     */
    private static void removeFinishedActivities() {
        Iterator<Activity> it = activityWebViews.keySet().iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a != null && a.isFinishing()) {
                it.remove();
            }
        }
    }

    /**
     * Returns null when the activity has no entry, which sendModeToWebView checks before using the
     * view.
     */
    public WebViewItem getWebViewModel(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b4c090539c6074415e0176511c6b9c2", 4611686018427387904L) ? (WebViewItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b4c090539c6074415e0176511c6b9c2") : activityWebViews.get(activity);
    }

    /**
     * Removing the entry lets the next registerWebViews call for this activity store a WebView and
     * load the script again.
     */
    public void unregister(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dacf5c5a9fa88608ba91704c689eac80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dacf5c5a9fa88608ba91704c689eac80");
        } else {
            activityWebViews.remove(activity);
        }
    }
}
