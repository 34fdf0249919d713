/*
 * Changes how an Activity's window is drawn. makeStatusBarTransparent lets content extend under a
 * transparent status bar, and convertToTranslucent reflectively calls Activity's non-public
 * convertToTranslucent so that what lies behind the activity can show through. The two entry
 * points are independent of each other. convertToTranslucent picks one of two private helpers by
 * SDK level, and they differ only in whether the activity's own ActivityOptions are passed along.
 * Reflective failures are caught and logged rather than thrown.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class TransparentThemeUtil {
    /**
     * When PatchProxy reports support for a method, its call is forwarded to accessDispatch and
     * the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 取消状态栏遮罩(使用沉浸式效果)
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "bc729ca0567d60d9e756f81bb814d8e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "bc729ca0567d60d9e756f81bb814d8e0");
            return;
        }
        // A null activity or a null window makes the call a no-op.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Clearing the translucent-status flag and requesting system bar backgrounds lets the
        // window paint the status bar with the colour set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Both branches lay content out behind the status bar; the SDK check only decides whether
        // the status bar icons switch to the light-bar style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //M and above use system_ui_flag_light_status_bar
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        } else {
            //versions below M do not support system_ui_flag_light_status_bar
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void convertToTranslucent(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "34ea5e48840b14e865d0dd5a10646e0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "34ea5e48840b14e865d0dd5a10646e0f");
            return;
        }
        // 34: Android 14
        if (Build.VERSION.SDK_INT < 34) {
            // Example: SDK 33 takes this path and forwards the activity's ActivityOptions; SDK 34
            // and above go to the other helper, which passes null options.
            convertToTranslucentAfterL(activity);
        } else {
            convertToTranslucentAfter14(activity);
        }
    }

    /**
     * 安卓L及以上版本透明化处理
     */
    private static void convertToTranslucentAfterL(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "17c63e05c047f75f25db2cc099a7822c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "17c63e05c047f75f25db2cc099a7822c");
            return;
        }
        try {
            // getActivityOptions is not public, so setAccessible is needed; its result is passed
            // straight to convertToTranslucent.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // Finds the listener type among Activity's nested classes by name; if several match,
            // the last one wins, and if none match, the parameter type stays null.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // Passes no listener, so nothing is called back when the conversion completes.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            // Any Throwable, including a method that is missing on this platform version, is
            // logged here instead of reaching the caller.
            ErrorReporter.logError("MSCTransparentThemeUtil", t, "convertActivityToTranslucentAfterL");
        }
    }

    /**
     * 安卓14以上版本透明化处理
     */
    private static void convertToTranslucentAfter14(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "15f42455610cdece11886174e0da9856", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "15f42455610cdece11886174e0da9856");
            return;
        }
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // Same lookup as the other helper, but null is passed in place of the activity's own
            // ActivityOptions.
            convertToTranslucent.invoke(activity, null, null);
        } catch (Throwable t) {
            ErrorReporter.logError("MSCTransparentThemeUtil", t, "convertActivityToTranslucentAfter14");
        }
    }
}
