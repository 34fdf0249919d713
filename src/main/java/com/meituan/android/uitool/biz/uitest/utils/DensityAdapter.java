/*
 * Overrides the DisplayMetrics of the application and of an activity so that screens lay out as if
 * the display were a configured design width wide, read from UEToolConfigStore.getDensity, and
 * writes the original metrics back on restore. The first applyDensity call saves the original
 * density values, which then serve as the reference for isDensityChanged and restoreDensity, and
 * registers a callback that keeps the saved scaled density in step with font changes. Activities
 * created while the metrics differ from that reference are recorded in activityDensityMap with the
 * width value in force at that moment. refreshActivityDensity reads that map to choose between
 * opening the function module, applying the override, or recreating an activity.
 */
package com.meituan.android.uitool.biz.uitest.utils;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.meituan.android.uitool.AppContext;
import com.meituan.android.uitool.FoodUEToolsActivity;
import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.biz.mark.PxeMarkActivity;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.android.uitool.utils.MessageToast;
import com.meituan.android.uitool.utils.MockStateHolder;
import com.meituan.android.uitool.utils.PxeLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class DensityAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to false by applyDensity; nothing in this class reads it.
     */
    public static boolean adaptEnabled = true;
    /**
     * Original app density saved by the first applyDensity; 0 means nothing has been saved yet and
     * triggers that capture.
     */
    private static float density;
    /**
     * Original scaled density, later replaced by configChangeCallbacks when the font scale
     * changes.
     */
    private static float scaledDensity;
    private static int originalDensityDpi;
    /**
     * Equal to originalDensityDpi once captured; while it is 0, isDensityChanged returns false and
     * restoreDensity does nothing.
     */
    private static int baseDensityDpi;
    /**
     * Maps each activity created under changed metrics to the design width stored at its creation;
     * entries are removed when the activity is destroyed or restored.
     */
    private static HashMap<Activity, Integer> activityDensityMap = new HashMap<>();
    /**
     * When true, destroying a PxeMarkActivity makes the menu fetch the design image.
     */
    public static boolean pxeMarkEnabled;

    /**
     * Registered by the first applyDensity; on a configuration change with a positive font scale
     * it copies the application's current scaled density into the saved value that restoreDensity
     * writes back.
     */
    private static ComponentCallbacks configChangeCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, "b4777b5460cdd4b3000209f78d1274b9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, "b4777b5460cdd4b3000209f78d1274b9");
            } else {
                if (newConfig != null && newConfig.fontScale > 0) {
                    setScaledDensity(AppContext.app.getResources().getDisplayMetrics().scaledDensity);
                }
            }
        }
        @Override
        public void onLowMemory() {
        }
    };

    public static float setScaledDensity(float scaledDensity) {
        DensityAdapter.scaledDensity = scaledDensity;
        return DensityAdapter.scaledDensity;
    }

    public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, null, changeQuickRedirect, true, "910ab5d4b7def412a36b6ba3dfbd3df5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, null, changeQuickRedirect, true, "910ab5d4b7def412a36b6ba3dfbd3df5");
        } else if (!(activity instanceof FoodUEToolsActivity)) {
            // Activities are recorded only when the app's densityDpi already differs from the
            // saved base, so activities opened before any override are left out.
            if (isDensityChanged()) {
                PxeLog.log(activity.getClass().getSimpleName() + "  ischange");
                int density = UEToolConfigStore.getDensity();
                activityDensityMap.put(activity, density);
            } else {
                PxeLog.log(activity.getClass().getSimpleName() + "  分辨率没有改变");
            }
        }
    }
    public static void refreshActivityDensity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "441190199a0b6d57da18c24366606d18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "441190199a0b6d57da18c24366606d18");
        } else {
            int density = UEToolConfigStore.getDensity();
            if (UiToolManager.isShown()) {
                if (!ActivityUtils2.isActivityValid(activity)) {
                    return;
                }
                // get returns an Integer that is unboxed here, so this compares width values:
                // recorded 750 with stored 750 goes to the function module, while recorded 750
                // with stored 720 applies the override again.
                if (activityDensityMap.containsKey(activity) && activityDensityMap.get(activity) == density) {
                    jumpToFunctionModule();
                } else {
                    applyDensity(activity);
                }
            } else if (activityDensityMap.containsKey(activity)) {
                // With the tool hidden, a recorded activity is recreated under the metrics now set
                // and then dropped from the map, so this happens once per activity.
                recreateActivity(activity);
                activityDensityMap.remove(activity);
            }
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "0d740e84008aa3fdb8950aa48e5e27ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "0d740e84008aa3fdb8950aa48e5e27ee");
        } else {
            // Removed in every case so the map does not keep destroyed activities as keys.
            activityDensityMap.remove(activity);
            if (pxeMarkEnabled && activity instanceof PxeMarkActivity) {
                UiToolManager.getMenu().getDesignImage();
            }
        }
    }

    private static void applyDensity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "bc77d471ecc0073ef1f809484c4b42b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "bc77d471ecc0073ef1f809484c4b42b7");
        } else {
            if (activity == null) {
                return;
            }
            if (activity instanceof FoodUEToolsActivity) {
                return;
            }
            if (!UiToolManager.isShown()) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return;
            }
            // With a hidden activity present, the listed activities are refreshed and the metrics
            // are left unchanged.
            if (UiToolManager.hasHiddenActivity()) {
                ActivityUtils2.refreshActivities(UiToolManager.getActivityList());
            } else {
                adaptEnabled = false;
                DisplayMetrics displayMetrics = AppContext.getApp().getResources().getDisplayMetrics();
                int dpi = UEToolConfigStore.getDensity();

                // keep the original metrics the first time so they can be restored later
                if (density == 0) {
                    density = displayMetrics.density;
                    scaledDensity = displayMetrics.scaledDensity;
                    originalDensityDpi = displayMetrics.densityDpi;
                    baseDensityDpi = displayMetrics.densityDpi;

                    // Unregistering first keeps the callback from being registered twice.
                    AppContext.app.unregisterComponentCallbacks(configChangeCallbacks);
                    AppContext.app.registerComponentCallbacks(configChangeCallbacks);
                }
                // The cast binds to dpi before the division, so odd widths keep their half:
                // widthPixels 1080 with dpi 750 gives 1080 / 375 = 2.88, so 375 dp fill the screen
                // width.
                float targetDensity = displayMetrics.widthPixels / ((float) dpi / 2);
                // Scales the saved original rather than the current value, so the font-to-density
                // ratio survives repeated calls: density 3.0 and scaledDensity 3.3 with target
                // 2.88 give 3.3 * 0.96 = 3.168.
                float targetScaledDensity = scaledDensity * (targetDensity / density);
                // 160 is the baseline dpi for density 1.0; 160 * 2.88 = 460.8 is truncated to 460.
                int targetDensityDpi = (int) (160 * targetDensity);

                //设置成改变后的density设置
                displayMetrics.density = targetDensity;
                displayMetrics.scaledDensity = targetScaledDensity;
                displayMetrics.densityDpi = targetDensityDpi;

                // The activity's Resources are written as well, since they may hold their own
                // DisplayMetrics instance apart from the application's.
                displayMetrics = activity.getResources().getDisplayMetrics();
                displayMetrics.density = targetDensity;
                displayMetrics.scaledDensity = targetScaledDensity;
                displayMetrics.densityDpi = targetDensityDpi;

                // Recreating makes the activity inflate its views again under the new metrics.
                recreateActivity(activity);
            }
        }
    }

    /**
     * 根据当前的activity，是否支持recreate函数
     * 该方法在{@link #recreateActivity(Activity)}函数中被调用
     */
    public static boolean isRecreatable(Activity activity) {
        // Every activity is treated as recreatable except the single class whose fully qualified
        // name is compared here.
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "526b7ba2e4f49ce0d2accd8297edc32a", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "526b7ba2e4f49ce0d2accd8297edc32a");
        } else {
            return !activity.getClass().getName().equals("com.dianping.main.MerchantMainActivity");
        }
    }

    public static void recreateActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "b6eaa41c754521232f6f2c26fb424eed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "b6eaa41c754521232f6f2c26fb424eed");
        } else {
            if (isRecreatable(activity)) {
                activity.recreate();
            } else {
                // The toast tells the user that this page does not support changing the resolution
                // yet.
                MessageToast.showToast("该页面暂不支持分辨率修改");
            }
        }
    }

    public static boolean isDensityChanged() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9a568a717f3776d2b9a6b46c52e5e53a", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9a568a717f3776d2b9a6b46c52e5e53a");
        } else {
            if (baseDensityDpi == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return false;
            } else {
                DisplayMetrics metrics = AppContext.app.getResources().getDisplayMetrics();
                // Compares the app's current densityDpi with the saved base; base 480 and current
                // 460 after an override give true.
                return metrics.densityDpi != baseDensityDpi;
            }
        }
    }

    public static void applyDensityToTopActivity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4386ca14fd074c57168cc5138241b8ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4386ca14fd074c57168cc5138241b8ad");
        } else {
            try {
                // Any Throwable from applying the override, including one from looking up the top
                // activity, is swallowed.
                applyDensity(ActivityUtils2.getTopActivity());
            } catch (Throwable ignored) {
            }
        }
    }

    public static void restoreDensity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4dac95660d5ae9300fb3bad415e68df8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4dac95660d5ae9300fb3bad415e68df8");
        } else {
            try {
                if (baseDensityDpi == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return;
                }

                // The saved fields are not reset here, so a later applyDensity reuses these
                // originals and skips registering the callback again.
                DisplayMetrics displayMetrics = AppContext.getApp().getResources().getDisplayMetrics();
                displayMetrics.density = density;
                displayMetrics.scaledDensity = scaledDensity;
                displayMetrics.densityDpi = originalDensityDpi;

                Activity activity = ActivityUtils2.getTopActivity();
                // With no top activity this throws, and the catch logs it after the app metrics
                // are restored but before the tool is hidden and the width reset.
                displayMetrics = activity.getResources().getDisplayMetrics();
                displayMetrics.density = density;
                displayMetrics.scaledDensity = scaledDensity;
                displayMetrics.densityDpi = originalDensityDpi;

                UiToolManager.setShown(false);
                // Resets the stored design width to the same 750 that getDensity returns by
                // default.
                UEToolConfigStore.setDensity("750");

                // The tool's own activity is not recreated.
                if (!(activity instanceof FoodUEToolsActivity)) {
                    recreateActivity(activity);
                }
            } catch (Throwable t) {
                PxeLog.logError(t, "");
            }
        }
    }

    public static void jumpToFunctionModule() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d5db10d1b61dc10055a8eca71f6eabb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d5db10d1b61dc10055a8eca71f6eabb5");
            // The patch handler replaces the whole method, so this return keeps the normal path
            // from also running.
            return;
        }
        PxeLog.log("跳转到功能模块");
        // Proceeds only when MockStateHolder reports enabled; the log says the design draft has
        // not been loaded yet.
        if (!MockStateHolder.isEnabled()) {
            PxeLog.log("跳转到功能模块: 视觉稿尚未加载");
            return;
        }
        Activity activity = ActivityUtils2.getTopActivity();
        if (activity == null) {
            return;
        }

        // While the tool is shown, the top activity must already be in the map, meaning it was
        // created under changed metrics.
        if (UiToolManager.isShown() && !activityDensityMap.containsKey(activity)) {
            PxeLog.log("跳转到功能模块: 当前页面尚未修改分辨率");
            return;
        }

        UiToolManager.getMenu().setCurrentTypeByTemp();
    }

}
