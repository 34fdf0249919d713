/*
 * Application-wide activity lifecycle callback that tracks which page and URL scheme are in front,
 * publishes them to Testability and, when reporting is enabled, sends a "urlscheme" event. Create
 * and resume share lastUrlScheme and lastPage. Create always reports and stores them, while resume
 * reports and collects the DOM tree only when they have changed, so a freshly created activity is
 * not reported twice. Start and stop keep a count of started activities, and the time is kept when
 * that count drops to zero. A create more than stopTimeoutMs later sends a starting status through
 * LogReporter. Create, start and resume are also forwarded to every ActivityObserver in the shared
 * list.
 */
package com.meituan.android.testability.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.meituan.android.testability.Testability;
import com.meituan.android.testability.UI.ViewUtil;
import com.meituan.android.testability.log.LogReporter;
import com.meituan.android.testability.mrn.RecentBundleTracker;
import com.meituan.android.testability.utils.DeviceInfoProvider;
import com.meituan.android.testability.utils.TestabilityLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LifeCycleMonitor2 implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared by all monitor instances, and each entry is called in list order. An observer that
     * adds or removes entries from inside its own callback would make these for-each loops throw
     * ConcurrentModificationException.
     */
    private static ArrayList<ActivityObserver> observers = new ArrayList<>();
    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method here passes its
     * arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * TAG.
     */
    private static String tag = "LifeCycleMonitor";
    /**
     * 是否开启调试模式.
     */
    public static Boolean debugMode = false;

    /**
     * Gates only the "urlscheme" event in reportCurrentPage. The Testability page state and
     * RecentBundleTracker are updated either way.
     */
    private Boolean reportEnabled = false;
    /**
     * Last URL scheme stored on create or on a reported resume. It becomes null when the intent
     * carries no data, and then lastPage decides whether a resume is new.
     */
    private String lastUrlScheme="";
    private String lastPage="";
    /**
     * Background time in milliseconds (30 s) after which a new activity creation counts as a fresh
     * start.
     */
    private int stopTimeoutMs = 30000;
    /**
     * Time at which the started count last reached zero. The value 0 means that has not happened
     * yet, which suppresses the starting report on the first create.
     */
    private long lastStopTime = 0;
    /**
     * Number of activities currently started.
     */
    private int startedCount = 0;

    /**
     * Must not be null, because reportCurrentPage unboxes it in an if test and would throw there.
     */
    public LifeCycleMonitor2(Boolean reportEnabled) {
        if (PatchProxy.isSupport(new Object[]{reportEnabled}, this, changeQuickRedirect, false, "b52669c8c075642b2887264fc3c34f8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportEnabled}, this, changeQuickRedirect, false, "b52669c8c075642b2887264fc3c34f8c");
        } else {
            this.reportEnabled = reportEnabled;
        }
    }

    /**
     * Reports every new activity and then notifies observers. Storing its scheme and page first
     * makes the resume that follows skip a second report.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "7a16ed69369a4b71a6e0c2b21aedc102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "7a16ed69369a4b71a6e0c2b21aedc102");
            return;
        }

        TestabilityLog.debug(tag, "onActivityCreated - "+ activity.getIntent().getDataString());
        Long tsLong = System.currentTimeMillis();
        // Example: the last activity stopped at 100000 ms and this one is created at 140000 ms.
        // Since 40000 exceeds 30000, a starting status is sent. Nothing is sent if
        // LogReporter.init has not run yet.
        if (lastStopTime != 0 && tsLong - lastStopTime > stopTimeoutMs && LogReporter.getInstance() != null){
            LogReporter.getInstance().reportStatus(LogReporter.startingStatus);
        }
        // Stored before the first resume of this activity, which compares its own values against
        // these.
        lastUrlScheme = activity.getIntent().getDataString();
        lastPage = activity.getClass().getName();

        reportCurrentPage(activity);
        for(ActivityObserver ob : observers){
            ob.onCreated(activity,savedInstanceState);
        }
    }

    /**
     * Publishes the activity's data string and class name as the current state. Then, if enabled,
     * it builds an event with URLScheme and page plus an env tag from the configured
     * DeviceInfoProvider, or from a new default one when none is set.
     */
    private void reportCurrentPage(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "f11249b113a5529d8e25b6b75534216d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "f11249b113a5529d8e25b6b75534216d");
            return;
        }

        RecentBundleTracker.record(activity.getIntent().getDataString());
        Testability.setCurrentPage(activity.getClass().getName());
        Testability.setCurrentUrlscheme(activity.getIntent().getDataString());

        if (reportEnabled) {
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("URLScheme", activity.getIntent().getDataString());
            event.put("page", activity.getClass().getName());
            HashMap<String, Object> tags = new HashMap<String, Object>();
            DeviceInfoProvider deviceInfoProvider = Testability.getTestabilityConfig();
            deviceInfoProvider = deviceInfoProvider == null ? new DeviceInfoProvider() : deviceInfoProvider;
            tags.put("env", deviceInfoProvider.collectInfo(activity.getApplicationContext()));
            Log.d(tag, String.format("URLScheme: %s, page: %s", activity.getIntent().getDataString(), activity.getClass().getName()));
            Testability.report("urlscheme", event, tags);
        }
    }

    /**
     * Counting starts lets onActivityStopped tell when no activity of the app is started any more.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "794b4670b7c42e991ff8398ef2a0b126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "794b4670b7c42e991ff8398ef2a0b126");
            return;
        }

        TestabilityLog.debug(tag, "onActivityStarted - "+activity.getIntent().getDataString());
        startedCount++;
        for(ActivityObserver ob : observers){
            ob.onStarted(activity);
        }
    }

    /**
     * Observers are notified on every resume. Reporting, updating the stored values and collecting
     * the DOM tree happen only when the data string differs from lastUrlScheme or, when that is
     * null, when the class name differs from lastPage. Example: A is created with scheme x and
     * resumes, and x equals x, so it returns. B then opens with scheme y, and when A resumes again
     * x differs from y, so A is reported again.
     */
    @Override
    @RequiresApi(api = 26)
    public void onActivityResumed(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "d08208bb87914d4588b5b3433ee57a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "d08208bb87914d4588b5b3433ee57a81");
            return;
        }
        TestabilityLog.debug(tag, "onActivityResumed - "+activity.getIntent().getDataString());
        for(ActivityObserver ob : observers){
            ob.onResumed(activity);
        }
        // Report again only when the url scheme, or the page if there is no url scheme, has changed.
        if(lastUrlScheme != null){
           // A resumed activity with a null data string never equals a non-null last scheme, so it
           // is reported.
           if(lastUrlScheme.equals(activity.getIntent().getDataString()))
                return;
        }else if (lastPage != null ){
            if (lastPage.equals(activity.getClass().getName())) {
                return;
            }
        }
        // Updated before reporting so the next resume compares against this activity.
        lastUrlScheme = activity.getIntent().getDataString();
        lastPage = activity.getClass().getName();
        reportCurrentPage(activity);

        /**
         * collect domTree
         */
        ViewUtil.getExistingInstance().collectDomTree(activity);
    }

    /**
     * Only logs, so pausing changes neither the started count nor the stored page.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "570994b77ca964b411aca54d9b102f34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "570994b77ca964b411aca54d9b102f34");
            return;
        }
        TestabilityLog.debug(tag, "onActivityPaused - "+activity.getIntent().getDataString());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ab456a3837904d80bdf90f6448ee327c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "ab456a3837904d80bdf90f6448ee327c");
            return;
        }
        TestabilityLog.debug(tag, "onActivityStopped - "+activity.getIntent().getDataString());
        // The guard keeps the count at zero when a stop arrives without a counted start, for
        // example for an activity started before this monitor was registered.
        if (startedCount > 0) {
            startedCount--;
        }
        // Reaching zero means no activity is started, and onActivityCreated measures stopTimeoutMs
        // from this time.
        if (startedCount == 0) {
            lastStopTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{activity, outState}, this, changeQuickRedirect, false, "63524169996aa3a29402abb6613c5382", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, outState}, this, changeQuickRedirect, false, "63524169996aa3a29402abb6613c5382");
            return;
        }
        TestabilityLog.debug(tag, "onActivitySaveInstanceState - "+activity.getIntent().getDataString());
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "1afdd66d1c172d28e9767412db505a40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "1afdd66d1c172d28e9767412db505a40");
            return;
        }
        TestabilityLog.debug(tag, "onActivityDestroyed - "+activity.getIntent().getDataString());
    }
}
