/*
 * Tracks the app's activities to decide when mocking is on and which page is the mock target. init
 * must receive the Application so a lifecycle callback gets registered; until then both page
 * lookups return null. The callback keeps two stacks: every created activity, and the ones
 * recognised as test pages, meaning a mini-app page opened with the test mini-app id or the web
 * test activity. Creating a test page sets the static enable flag, and destroying the last one
 * clears it and resets the mock log proxy. getEnable additionally requires debug mode.
 */
package com.meituan.doraemon.debugpanel.mock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.doraemon.debugpanel.web.KNBTestActivity;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.process.MCMiniAppBaseUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Stack;

public class MockManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created single instance returned by get; init must be called on it before the page
     * lookups return anything.
     */
    private static MockManager mockManager = new MockManager();
    /**
     * Static switch shared with the lifecycle callback, which writes it; read it through
     * getEnable, which also checks debug mode.
     */
    private static boolean enable;
    private MockActivityLifecycleCallbacks activityLifecycleCallbacks;

    public static void setEnable(boolean enable) {
        MockManager.enable = enable;
    }

    public static boolean getEnable() {
        // When PatchProxy.isSupport reports a redirect, the value from accessDispatch is returned
        // instead of running the body; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "2319a62543acc1ca231d243c7f0bc3ea", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "2319a62543acc1ca231d243c7f0bc3ea");
        }
        // Both conditions must hold, so outside debug mode mocking stays off even while a test
        // page is open.
        return enable && MCDebug.isDebug();
    }

    public static MockManager get() {
        return mockManager;
    }

    public void init(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0c9654ee58498ba9ba3db8e8931b640a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0c9654ee58498ba9ba3db8e8931b640a");
            return;
        }

        // Any other Context, such as an Activity, leaves no callback registered, so getTopPagePage
        // and getTestPagePage keep returning null.
        if (!(context instanceof Application)) {
            return;
        }
        activityLifecycleCallbacks = new MockActivityLifecycleCallbacks();
        ((Application) context).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }

    public Activity getTopPagePage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c89fed527cf3208bfedeb3fc7834e1fe", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c89fed527cf3208bfedeb3fc7834e1fe");
        }
        // Null until init has been given an Application.
        if (activityLifecycleCallbacks != null) {
            return activityLifecycleCallbacks.getTopPagePage();
        }
        return null;
    }

    public Activity getTestPagePage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "be9b56f108e03db7bc86cab71612263d", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "be9b56f108e03db7bc86cab71612263d");
        }
        if (activityLifecycleCallbacks != null) {
            return activityLifecycleCallbacks.getTestPagePage();
        }
        return null;
    }


    /**
     * Both stacks keep creation order, so peek yields the most recently created activity that has
     * not yet been destroyed.
     */
    public class MockActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Stack<Activity> testActivityStack; //需要用来mock的activity
        private Stack<Activity> activityStack; //所有的activity

        private MockActivityLifecycleCallbacks() {
            if (PatchProxy.isSupport(new Object[]{MockManager.this}, this, changeQuickRedirect, false, "b442bf9322239039b11e6c9cdc5a4633", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MockManager.this}, this, changeQuickRedirect, false, "b442bf9322239039b11e6c9cdc5a4633");
                return;
            }
            testActivityStack = new Stack<>();
            activityStack = new Stack<>();
        }

        public Activity getTopPagePage() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dc422304719d3a23d9cbf684e84ff6fb", 4611686018427387904L)) {
                return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dc422304719d3a23d9cbf684e84ff6fb");
            }
            // Returns the newest live activity by creation, not necessarily the foreground one,
            // since resume and pause are not tracked.
            return activityStack.empty() ? null : activityStack.peek();
        }

        public Activity getTestPagePage() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4e1c371f1f4b7684ef6a3bcb66e68757", 4611686018427387904L)) {
                return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4e1c371f1f4b7684ef6a3bcb66e68757");
            }
            return testActivityStack.empty() ? null : testActivityStack.peek();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "c9f5558b09810ad35097dc3e5ca6b273", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "c9f5558b09810ad35097dc3e5ca6b273");
                return;
            }

            // Only activities launched with a data URI are checked as test pages; all others go
            // only onto the all-activity stack.
            Intent intent = activity.getIntent();
            if (intent != null && intent.getData() != null) {
                if (activity instanceof MCMiniAppBaseUI) {
                    // For a mini-app page, the URI must carry the test id; for example, a query of
                    // miniappid=nobi-test matches, while any other value or a missing parameter
                    // gives false here.
                    if (MockConstants.TEST_MINIAPP_ID.equals(intent.getData().getQueryParameter("miniappid"))) {
                        testActivityStack.push(activity);
                        MockManager.setEnable(true);

                    }
                } else if (activity instanceof KNBTestActivity) {
                    testActivityStack.push(activity);
                    MockManager.setEnable(true);
                }
            }
            // Every created activity is pushed here, test page or not.
            activityStack.push(activity);

        }

        /**
         * The remaining lifecycle events touch neither stack.
         */
        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "b9535d2a011d3224be565e06b4fda761", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "b9535d2a011d3224be565e06b4fda761");
                return;
            }

            // remove finds the activity anywhere in the stack, so pages destroyed out of creation
            // order are still dropped; a non-test activity simply matches nothing.
            testActivityStack.remove(activity);
            // Mocking stays on while any test page is alive. For example, with two test pages
            // open, destroying one keeps enable true; destroying the second turns it off and
            // clears the log proxy.
            if (testActivityStack.empty()) {
                MockManager.setEnable(false);
                MockLog.setProxy(null);
            }
            activityStack.remove(activity);

        }
    }
}
