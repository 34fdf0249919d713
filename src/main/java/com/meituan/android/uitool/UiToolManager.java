/*
 * Tracks the app's activities and drives a floating tool menu over them once the tool is switched
 * on. enable turns it on by checking overlay permission, registering an activity lifecycle
 * callback and showing the menu. stop reverses this by detaching the keyboard listener, closing
 * the menu, clearing shared models and unregistering the callback. While registered, the callback
 * keeps several things in step with each activity's lifecycle: the shared activity list, the
 * current and host activity, density adaptation, the grid settings fragment and a keyboard
 * listener. All state is static and shared between the callback and the public helpers, so the
 * menu, list and listener are the same objects everywhere.
 */
package com.meituan.android.uitool;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.meituan.android.uitool.biz.attr.dialog.provider.impl.DefaultAttrProvider;
import com.meituan.android.uitool.biz.gridsettings.GridSettingsFragment;
import com.meituan.android.uitool.biz.mark.PxeMarkActivity;
import com.meituan.android.uitool.biz.uitest.utils.DensityAdapter;
import com.meituan.android.uitool.helper.SelectedModeHolder;
import com.meituan.android.uitool.helper.ViewNodeFinder;
import com.meituan.android.uitool.helper.WebViewRegistry;
import com.meituan.android.uitool.lifecycle.UiToolLifecycleCallbacks;
import com.meituan.android.uitool.plugin.PxeMenu;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.android.uitool.utils.ContextHolder;
import com.meituan.android.uitool.utils.EventTracker;
import com.meituan.android.uitool.utils.GridConfig;
import com.meituan.android.uitool.utils.MockStateHolder;
import com.meituan.android.uitool.utils.PermissionUtils;
import com.meituan.android.uitool.utils.PxeLog;
import com.meituan.android.uitool.utils.SoftKeyboardListener;
import com.meituan.android.uitool.utils.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UiToolManager {
    public static boolean enabled = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only after registerCallbacks has registered the lifecycle callback and shown the menu.
     * stop sets it back to false, and enable uses it to ignore a request for the state already in
     * effect.
     */
    private static boolean running = false;
    /**
     * Created lazily by getMenu and nulled by stop, so the next getMenu after a stop builds a
     * fresh menu.
     */
    private static PxeMenu menu;
    private static boolean shown;
    /**
     * Holds only the keyboard listener of the most recently created activity. Each
     * onActivityCreated replaces it, and stop detaches and clears it.
     */
    private static SoftKeyboardListener floatView;
    /**
     * Live list of tracked activities, in the order they were first added by onActivityCreated or
     * onActivityResumed. Entries leave one by one on onActivityDestroyed, or all at once on stop.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Registered by registerCallbacks and unregistered by stop, so it receives lifecycle events
     * only between those two calls.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new UiToolLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Number of activities currently started. The first start and the stop that brings
                // it back to zero mark the app moving to the foreground and to the background.
                private int STARTED_COUNT = 0;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Object[] objArr = {activity, savedInstanceState};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    // When a patch redirect is installed and reports support for this call, the
                    // call is handed to PatchProxy and the normal body below is skipped; the same
                    // guard opens every method here that has one.
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60a74b5de340acc8958aad22526d8201", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60a74b5de340acc8958aad22526d8201");
                        return;
                    }
                    super.onActivityCreated(activity, savedInstanceState);
                    ActivityUtils2.setCurrentActivity(activity);
                    // A new listener on this activity's decor view replaces the stored one, so
                    // keyboard events are taken from the newest created activity.
                    UiToolManager.setFloatView(new SoftKeyboardListener(activity.getWindow().getDecorView()));
                    UiToolManager.getFloatView().addCallback(new SoftKeyboardListener.KeyboardCallback() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onKeyboardShown(int keyboardHeight) {
                            Object[] objArr2 = {new Integer(keyboardHeight)};
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ca64d148cc6205a628a755afc5a502cf", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ca64d148cc6205a628a755afc5a502cf");
                            } else {
                                // Hides the floating menu while the soft keyboard is up, so it
                                // does not sit over the input area.
                                UiToolManager.getMenu().setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onKeyboardHidden() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "1e7807a2347bf8bd9cef676ac8b1a8db", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "1e7807a2347bf8bd9cef676ac8b1a8db");
                            } else {
                                // Shows the menu again once the keyboard closes.
                                UiToolManager.getMenu().setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // Every created activity is tracked, but only host activities go on to become
                    // the host activity and get density adaptation.
                    UiToolManager.getActivities().add(activity);
                    if (!ActivityUtils2.isHostActivity(activity)) {
                        return;
                    }
                    ActivityUtils2.setHostActivity(activity);
                    DensityAdapter.onActivityCreated(activity, savedInstanceState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Object[] objArr = {activity};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea4c2b652c223dcb305f9663b6b6b58c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea4c2b652c223dcb305f9663b6b6b58c");
                    } else if (STARTED_COUNT++ == 0) {
                        PxeLog.log(UiToolManager.getActivities());
                        PxeLog.log("切换到前台了");
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Object[] objArr = {activity};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d51674223cf53827aa83cda50023d167", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d51674223cf53827aa83cda50023d167");
                        return;
                    }
                    super.onActivityResumed(activity);
                    ActivityUtils2.setCurrentActivity(activity);
                    // The contains check keeps an activity already added in onActivityCreated from
                    // being listed twice. It still adds activities that were created before the
                    // callback was registered and so never passed through onActivityCreated.
                    if (!UiToolManager.getActivities().contains(activity)) {
                        UiToolManager.getActivities().add(activity);
                    }
                    // Density is refreshed for every resumed activity, whether or not it is a host
                    // activity.
                    DensityAdapter.refreshActivityDensity(activity);
                    if (!ActivityUtils2.isHostActivity(activity)) {
                        return;
                    }
                    ActivityUtils2.setHostActivity(activity);
                    // The menu is shown only while running. The stack update, menu reset and grid
                    // attach below run for any resumed host activity, and getMenu creates a menu
                    // if none exists.
                    if (UiToolManager.isRunning()) {
                        UiToolManager.getMenu().show();
                    }
                    ActivityUtils2.updateActivityStack(UiToolManager.getActivities());
                    UiToolManager.getMenu().resetState();
                    GridSettingsFragment.attach(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Object[] objArr = {activity};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "944c66a07cb37459383d87ca3692ec51", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "944c66a07cb37459383d87ca3692ec51");
                        return;
                    }
                    super.onActivityPaused(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Object[] objArr = {activity};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c31c8284b9801a9e43c184da7056c866", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c31c8284b9801a9e43c184da7056c866");
                        return;
                    }
                    // The grid fragment is detached only from host activities, and only while the
                    // grid is enabled.
                    if (ActivityUtils2.isHostActivity(activity) && GridConfig.getInstance().isGridEnabled()) {
                        GridSettingsFragment.detach(activity);
                    }
                    // The post-decrement compares the count as it was before this stop, so going
                    // from 1 to 0 means no activity is started and the list and a background
                    // message are logged. Example: with two started activities, the first stop
                    // sees 2 and only counts down, while the second sees 1 and logs.
                    if (STARTED_COUNT-- == 1) {
                        PxeLog.log(UiToolManager.getActivities());
                        PxeLog.log("切换到后台了");
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Object[] objArr = {activity};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bda3c4c303faebcbaa548bdb4497b56", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bda3c4c303faebcbaa548bdb4497b56");
                        return;
                    }
                    PxeLog.log("销毁当前页面: " + activity.getClass().getSimpleName());
                    // Dropping the destroyed activity from the shared list keeps findMarkActivity,
                    // getLastActivity and hasHiddenActivity from returning it afterwards.
                    UiToolManager.getActivities().remove(activity);
                    super.onActivityDestroyed(activity);
                    DensityAdapter.onActivityDestroyed(activity);
                    // Selection state and the web view registration are cleared only for
                    // activities that had a web view model registered.
                    if (WebViewRegistry.getInstance().getWebViewModel(activity) != null) {
                        SelectedModeHolder.getInstance().reset(activity);
                        WebViewRegistry.getInstance().unregister(activity);
                    }
                    // Detaches whichever listener is currently stored, which belongs to the most
                    // recently created activity.
                    if (UiToolManager.getFloatView() != null) {
                        UiToolManager.getFloatView().detach();
                    }
                }
            };

    /**
     * Returns its argument, so a caller can store and use the listener in one expression.
     */
    public static SoftKeyboardListener setFloatView(SoftKeyboardListener floatView) {
        UiToolManager.floatView = floatView;
        return floatView;
    }

    public static SoftKeyboardListener getFloatView() {
        return floatView;
    }

    /**
     * Returns the live list itself as a raw type; it is the same object as getActivityList.
     * Changes made by callers therefore change what the callback tracks.
     */
    public static ArrayList getActivities() {
        return activities;
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isShown() {
        return shown;
    }

    public static void setShown(boolean shown) {
        UiToolManager.shown = shown;
    }

    public static List<Activity> getActivityList() {
        return activities;
    }

    /**
     * Clears the menu's active view only when a menu exists. The field is read directly rather
     * than through getMenu, so no menu is created here.
     */
    public static void refreshMenu() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa53713b105bf0c205b76f738b3ef1bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa53713b105bf0c205b76f738b3ef1bb");
            return;
        }
        PxeMenu currentMenu = UiToolManager.menu;
        if (currentMenu != null) {
            currentMenu.clearActiveView();
        }
    }

    /**
     * Scans in list order and returns the first PxeMarkActivity found. It returns null when none
     * is tracked or the list is empty.
     */
    public static PxeMarkActivity findMarkActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4eae1f35a5c019cd279ea056ce31a4fb", 4611686018427387904L)) {
            return (PxeMarkActivity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4eae1f35a5c019cd279ea056ce31a4fb");
        }
        PxeMarkActivity markActivity = null;
        for (Activity activity : activities) {
            if (activity instanceof PxeMarkActivity) {
                markActivity = (PxeMarkActivity) activity;
                break;
            }
        }
        return markActivity;
    }

    /**
     * @return 倒数第一个Activity
     */
    public static Activity getLastActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "be50a63ac72cfcffbcc8e128714190fc", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "be50a63ac72cfcffbcc8e128714190fc");
        }
        // Returns the last tracked activity only when at least two are tracked. With three
        // activities, index 2 is returned; with one or none, the result is null.
        int activitySize = activities.size();
        if (activitySize > 1) {
            return activities.get(activitySize - 1);
        }
        return null;
    }

    /**
     * Acts only on a change of state: enable(true) while running and enable(false) while stopped
     * do nothing.
     */
    public static void enable(boolean enable) {
        Object[] objArr = {new Byte(enable ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9864d09089df6d25e8c03abca8f163f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9864d09089df6d25e8c03abca8f163f4");
        } else if (enable && !running) {
            registerCallbacks();
        } else if (!enable && running) {
            stop();
        }
    }

    /**
     * Requires overlay permission before it registers anything or shows the menu.
     */
    private static void registerCallbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "93b413e2d931a7df0c95af6c3ee6f433", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "93b413e2d931a7df0c95af6c3ee6f433");
            return;
        }
        ensureContext();
        // Settings.canDrawOverlays exists only from API 23, and below that version the overlay
        // permission is granted at install, so the check is skipped there.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(ContextHolder.getContext())) {
            Application app = ContextHolder.getApplication();
            Activity activity = ActivityUtils2.getHostActivity();
            // Without an application or a host activity nothing is registered and running stays
            // false, so a later enable(true) tries again.
            if (app != null && activity != null) {
                app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                getMenu().show();
                running = true;
            }
            return;
        }
        // Without overlay permission, the user gets a toast asking to grant it manually and the
        // overlay settings screen is opened; running stays false.
        ToastHelper.showToast("请手动开启悬浮窗权限", Toast.LENGTH_SHORT);
        PermissionUtils.openOverlaySettings(ContextHolder.getContext());
    }

    /**
     * Reads the same flag as isRunning.
     */
    public static boolean isStarted() {
        return running;
    }

    public static void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0c48739ff93253ef155018276cbb9868", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0c48739ff93253ef155018276cbb9868");
            return;
        }
        // The tracking event is logged on every stop call, including a call made from enable.
        EventTracker.logClick("b_meishi_8pmx3oun_mc");
        // Teardown runs in this order: the keyboard listener is detached and cleared, then the
        // menu is closed and dropped so getMenu builds a new one. Next the shared models are reset
        // and the list is emptied. Last, the callback is unregistered so no further lifecycle
        // events refill the list.
        running = false;
        if (floatView != null) {
            floatView.detach();
            floatView = null;
        }
        PxeMenu currentMenu = UiToolManager.menu;
        if (currentMenu != null) {
            currentMenu.closeAll();
            menu = null;
        }
        reset();
        activities.clear();
        Application application = ContextHolder.getApplication();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * True as soon as any tracked activity is not a host activity; false for an empty list.
     */
    public static boolean hasHiddenActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fb467158cf8468cdf0ac5bd77d69e8e0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fb467158cf8468cdf0ac5bd77d69e8e0")).booleanValue();
        }
        for (Activity activity : activities) {
            if (!ActivityUtils2.isHostActivity(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the mock model and the view node finder's state. stop calls it; it does not touch the
     * menu or the activity list.
     */
    public static void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe6ed561dc69cb68be1c7e7f56455a5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fe6ed561dc69cb68be1c7e7f56455a5e");
            return;
        }
        MockStateHolder.setModel(null);
        ViewNodeFinder.getInstance().clear();
    }

    /**
     * Returns the registry's live set, which starts with the default attribute provider.
     */
    public static Set<String> getRegisteredProviders() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c22989876bbc362e4e854c0b4045c1fa", 4611686018427387904L) ? (Set) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c22989876bbc362e4e854c0b4045c1fa") : ProviderRegistry.getProviders();
    }

    /**
     * Fills ContextHolder's application from AppContext only when none is set, so an application
     * set earlier is kept.
     */
    private static void ensureContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d606f57399c78d89acbf532438e8d691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d606f57399c78d89acbf532438e8d691");
        } else if (ContextHolder.getApplication() == null) {
            ActivityUtils2.getHostActivity();
            ContextHolder.setApplication(AppContext.application);
        }
    }

    /**
     * Lazily creates the menu on the app context and reuses it until stop clears the field. The
     * lifecycle callbacks call this too, so they can create a menu.
     */
    public static PxeMenu getMenu() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c7bebdd5bf2b0036a3b8e9665e283245", 4611686018427387904L)) {
            return (PxeMenu) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c7bebdd5bf2b0036a3b8e9665e283245");
        }
        if (menu == null) {
            menu = new PxeMenu(AppContext.getApp());
        }
        return menu;
    }


    /**
     * Keeps provider class names in a LinkedHashSet, so names stay in insertion order and a
     * repeated name is stored once.
     */
    public static class ProviderRegistry {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final Set<String> providers = new LinkedHashSet<>();

        static {
            // The default attribute provider's class name is present from the moment the class
            // loads.
            providers.add(DefaultAttrProvider.class.getName());
        }

        /**
         * Returns the set itself as a raw type, so names added by one caller are seen by later
         * callers.
         */
        public static Set getProviders() {
            return providers;
        }
    }
}
