/*
 * Turns the screen's short side into a scale factor for page sizes against a 750-wide design base,
 * and also offers rounding helpers and JSON output for that factor. getScale picks a Context,
 * getBaseScale converts the short side in pixels to a 160-dpi width using that Context's
 * densityDpi, and stepScale maps that width to a factor through fixed bands. getCachedScale and
 * getScaleFactor share one cached value kept by ScreenAdaptationManager. getScaleFactor only reads
 * it and never computes, so it returns 1.0 until getCachedScale has stored a value.
 */
package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.container.ActivityContainerManager;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ScreenAdaptationUtil {
    /**
     * Matched as substrings against the upper-cased Build.MODEL and Build.DEVICE in
     * isSpecialDevice.
     */
    private static final Set<String> errerDeviceNames = new HashSet<>(Arrays.asList("GRL-AL10", "GRL-AL20"));

    /**
     * 根据页面引擎获取缩放因子，用于计算页面尺寸。
     * <p>
     * 计算流程：
     * <p>
     *   1. 通过页面引擎的容器或当前 Activity 获取 Context，均无时使用 {@link MSCEnvHelper} 的 Context；
     *   2. 获取设备的短边尺寸，以及该Context的屏幕DPI；
     *   3. 根据短边尺寸和DPI计算当前的dip值；
     *   4. 对计算出来的dip进行系数校正。
     *
     * @param engine the app engine
     * @return float scale value
     */
    public static Float getScale(AppEngine engine) {
        return computeScale(resolveContext(engine));
    }

    /**
     * 获取缓存的 dipScale 值，如果没有缓存则实时计算。
     */
    public static Float getCachedScale(AppEngine engine) {
        // The cache is not keyed by engine, so the first caller's Context decides the value and
        // later calls with other engines get that same value.
        Float cached = ScreenAdaptationManager.getCachedDipScale();
        if (cached != null) {
            return cached;
        }
        Float scale = getScale(engine);
        ScreenAdaptationManager.setCachedDipScale(scale);
        return scale;
    }

    /**
     * 无上下文纯查缓存，不触发任何计算。
     * 开关关闭或没有缓存时返回 1.0，否则返回缓存的 scale。
     */
    public static Float getScaleFactor() {
        // When the switch is off, 1.0 is returned even if a cached value exists.
        if (!MSCHornRollbackConfig.isScreenAdaptationEnabled()) {
            return 1.0f;
        }
        Float cached = ScreenAdaptationManager.getCachedDipScale();
        if (cached != null) {
            return cached;
        }
        return 1.0f;
    }

    /**
     * 在已有的 JSONObject 中注入缩放因子字段。
     *
     * @param target 目标对象，仅为 JSONObject 时注入
     * @param scale  缩放因子，为 null 时不注入
     * @return 注入后的对象
     */
    public static Object injectScale(Object target, Float scale) {
        if (scale == null) {
            return target;
        }
        // The given JSONObject is changed in place and returned as the same instance; any other
        // type comes back untouched.
        if (target instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) target;
            try {
                jsonObject.put("dipScaleFactor", roundToMilli(scale));
            } catch (Exception e) {
                ErrorReporter.reportError("ScreenAdaptationUtil", "getFinalBaseInfo error", e);
            }
            return jsonObject;
        }
        return target;
    }

    // 基准设计稿宽度
    private static final float DESIGN_BASE_WIDTH = 750f;

    // 非线性缩放的突变点
    private static final float THRESHOLD_LARGE = 826f;
    /**
     * With THRESHOLD_LARGE, these bounds split the base width into the bands of stepScale; the
     * comparisons there set which ends are inclusive.
     */
    private static final float THRESHOLD_HUGE = 880f;
    private static final float THRESHOLD_XLARGE = 1600f;
    private static final float THRESHOLD_XXLARGE = 1760f;

    // Base Scale 计算参数
    private static final float SMALLEST_WIDTH_AT_160DPI = 320f;

    /**
     * [Internal] 执行标准的缩放计算流程
     */
    @NonNull
    private static Float computeScale(@NonNull Context context) {
        // 1. 获取基准对齐因子 (baseScale)
        float baseScale = getBaseScale(context);

        // 2. 计算基础缩放率 (baseRate)
        float baseRate = baseScale / DESIGN_BASE_WIDTH;

        // 3. 应用分段补偿 (stepScale)
        // 对于极小屏幕，使用 Base Rate
        // 对于大屏和平板，使用分段补偿系数
        return stepScale(baseScale, roundTo(baseRate, 3));
    }

    /**
     * [Internal] 获取基准 Scale
     * 计算公式: ShortSide * 320 / DensityDpi，取整
     * 这里封装了 API 的兼容性处理
     */
    private static float getBaseScale(@NonNull Context context) {
        // 获取屏幕短边的像素数
        int smallestWidth = getScreenShortSide(context);

        // 获取当前设备密度
        float currentDensityDpi = getDensityDpi(context);

        // Example: a 1080 px short side at 440 dpi gives 1080 * 320 / 440 = 785.45, rounded to
        // 785.
        return roundTo(smallestWidth * SMALLEST_WIDTH_AT_160DPI / currentDensityDpi, 0);
    }

    private static int getScreenShortSide(@NonNull final Context context) {
        int realWidth = 0, realHeight = 0;
        // Pixel sizes come from the default display of the MSCEnvHelper context, while the dpi
        // comes from the passed context, which is used here only for the parallel-window check.
        Display display = ((WindowManager) MSCEnvHelper.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // On API 23+ and unlisted devices the display mode's physical size is used; a zero width
        // or height falls through to the later checks.
        if (android.os.Build.VERSION.SDK_INT >= 23 && !isSpecialDevice()) {
            realWidth = display.getMode().getPhysicalWidth();
            realHeight = display.getMode().getPhysicalHeight();
            if (realWidth != 0 && realHeight != 0) {
                return Math.min(realWidth, realHeight);
            }
        }
        // 特殊机型在平行视窗中仍使用物理尺寸
        if (MagicWindowUtils.isInMagicWindow(context)) {
            // Below API 23 both sizes stay 0, so this branch falls through to getRealSize.
            if (Build.VERSION.SDK_INT >= 23) {
                realWidth = display.getMode().getPhysicalWidth();
                realHeight = display.getMode().getPhysicalHeight();
            }
            if (realWidth != 0 && realHeight != 0) {
                return Math.min(realWidth, realHeight);
            }
        }
        Point point = new Point();
        display.getRealSize(point);
        return Math.min(point.x, point.y);
    }

    public static boolean isSpecialDevice() {
        String model = Build.MODEL != null ? Build.MODEL.toUpperCase() : "";
        String device = Build.DEVICE != null ? Build.DEVICE.toUpperCase() : "";
        for (String errerDeviceName : errerDeviceNames) {
            if (model.contains(errerDeviceName) || device.contains(errerDeviceName)) {
                return true;
            }
        }
        return false;
    }

    private static float getDensityDpi(@NonNull Context context) {
        // The int densityDpi is widened to float, so the division in getBaseScale is a float
        // division.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * [Internal] 分段缩放策略 Stepwise Scaling
     */
    private static float stepScale(float smallestWidth, float baseRate) {
        // Compares the rounded base width, not pixels. For example, 785 lands in the 750–826 band
        // and gives 1, while a width of 720 gives baseRate 720 / 750 = 0.96.
        if (smallestWidth < DESIGN_BASE_WIDTH) {
            // [极小屏]：宽度 750 以下
            // 完全遵循 Base Rate，无补偿
            return baseRate;
        } else if (smallestWidth <= THRESHOLD_LARGE) {
            // [基准区间]：750 <= Width <= 826
            // 与设计稿 1:1 对齐
            return 1f;
        } else if (smallestWidth <= THRESHOLD_HUGE) {
            // [大屏区间]：826 < Width <= 880
            // 轻微补偿 (乘以 0.96)
            return roundTo(0.96f * baseRate, 3);
        } else if (smallestWidth < THRESHOLD_XLARGE) {
            // [平板区间 A]：880 < Width < 1600
            // 固定为 1.03
            return 1.03f;
        } else if (smallestWidth <= THRESHOLD_XXLARGE) {
            // [大屏平板区间]：1600 <= Width <= 1760
            // 固定为 1.2
            return 1.2f;
        } else {
            // [超大平板区间]：Width > 1760
            // 固定为 1.4
            return 1.4f;
        }
    }

    /**
     * 浮点数四舍五入，保留指定位小数
     *
     * @param value 要处理的浮点数
     * @param digit 保留的小数位
     * @return 处理后的浮点数
     */
    public static float roundTo(float value, int digit) {
        // A negative digit count is treated as 0. Example: roundTo(1.0467f, 3) gives 1046.7, which
        // rounds to 1047 and becomes 1.047. Math.round(float) clamps to the int range, so very
        // large products lose accuracy.
        float multiply = (float) Math.pow(10, digit < 0 ? 0 : digit);
        return Math.round(value * multiply) / multiply;
    }

    /**
     * Order of preference is the engine container's activity, then the tracked current activity,
     * then the MSCEnvHelper context. A null engine skips only the first choice.
     */
    private static Context resolveContext(AppEngine engine) {
        if (engine == null) {
            Activity activity = ActivityContainerManager.ActivityTracker.getCurrentActivity();
            if (activity != null) {
                return activity;
            }
            return MSCEnvHelper.getContext();
        }
        ContainerManager containerManager = engine.getContainerManager();
        Context context = containerManager != null ? containerManager.getActivity() : null;
        if (context == null) {
            context = ActivityContainerManager.ActivityTracker.getCurrentActivity();
        }
        return context != null ? context : MSCEnvHelper.getContext();
    }

    /**
     * 将 Float 因子四舍五入保留 3 位小数后转为 double，用于 JSON 序列化。
     */
    public static double roundToMilli(Float scale) {
        if (scale == null) {
            return 1.0;
        }
        // Rounded in double, so 1.0467f becomes 1.047. A null scale gives 1.0, unlike
        // buildScaleJson.
        return Math.round(scale.floatValue() * 1000.0) / 1000.0;
    }

    /**
     * 构建包含 dipScaleFactor 的 JSONObject。
     */
    public static JSONObject buildScaleJson(Float scale) {
        if (scale == null) {
            // A null scale gives an object with no dipScaleFactor field at all.
            return new JSONObject();
        }
        return JSONArrayUtils.toJsonObject(MapBuilder2.of("dipScaleFactor", Double.valueOf(roundToMilli(scale))));
    }

    /**
     * int 与 float 相乘后四舍五入
     */
    public static int scaleRound(int base, float sf) {
        // For example, 100 * 1.047f = 104.7, which rounds to 105.
        return Math.round(base * sf);
    }

    /**
     * float 与 float 相乘后四舍五入
     */
    public static int productRound(float base, float sf) {
        return Math.round(base * sf);
    }
}
