package com.meituan.msc.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.metrics.util.DeviceLevelUtil;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Page-level render feature switches and the disabled-font replacement logic.
public class MSCRenderPageConfig extends CacheHost<MSCRenderPageConfig.Config> {

    private static volatile MSCRenderPageConfig instance;

    /**
     * Callback that receives a page's identity. Any of the static (pageId, appId, pagePath) checks
     * in this class fits it as a method reference, for use with evaluateFeature.
     */
    public interface PageCheck {
        boolean check(int pageId, String appId, String pagePath);
    }

    /**
     * The path-scoped switches below look up a per-page list and pass it to matchesPathList with
     * the app id and page path.
     */
    public static boolean isScrollViewHeightFixEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableScrollViewHeightFix);
    }

    public static boolean isSwiperItemShowFixEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableSwiperItemShowFix);
    }

    public static boolean isHoverIndefinitePostFixEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableHoverIndefinitePostFix);
    }

    public static boolean isMarkdownLongLongTextOptEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableMarkdownLongLongTextOpt);
    }

    public static boolean isCustomScrollViewScheduleInScrollingEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableCustomScrollViewScheduleInScrolling);
    }

    public static boolean isCustomManagerChildrenRefresherFixEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableCustomManagerChildrenRefresherFix);
    }

    public static boolean isSwiperTransformPosDivideZeroFixEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableSwiperTransformPosDivideZeroFix);
    }

    public static boolean isScrollSpeedLimitEnabled(int pageId, String appId, String pagePath) {

        // The config is read before the context check, but without an application context the
        // switch always reports false.
        List<String> enableScrollSpeedLimit = getInstance().getConfig(pageId).enableScrollSpeedLimit;
        if (MSCEnvHelper.getContext() == null) {
            return false;
        }
        // This is enabled only when the page matches and the device level is LOW. The same rule
        // applies to the two perf-list switches below.
        return matchesPathList(appId, pagePath, enableScrollSpeedLimit) &&
                DeviceLevelUtil.getDeviceLevel(MSCEnvHelper.getContext()) == DeviceLevelUtil.DeviceLevel.LOW;
    }

    public static boolean isPerfListScrollSpeedLimitEnabled(int pageId, String appId, String pagePath) {
        List<String> enablePerfListScrollSpeedLimit = getInstance().getConfig(pageId).enablePerfListScrollSpeedLimit;
        if (MSCEnvHelper.getContext() == null) {
            return false;
        }
        return matchesPathList(appId, pagePath, enablePerfListScrollSpeedLimit) &&
                DeviceLevelUtil.getDeviceLevel(MSCEnvHelper.getContext()) == DeviceLevelUtil.DeviceLevel.LOW;
    }

    public static boolean isPerfListFlingFixEnabled(int pageId, String appId, String pagePath) {
        List<String> enablePerfListFlingFix = getInstance().getConfig(pageId).enablePerfListFlingFix;
        if (MSCEnvHelper.getContext() == null) {
            return false;
        }
        return matchesPathList(appId, pagePath, enablePerfListFlingFix) &&
                DeviceLevelUtil.getDeviceLevel(MSCEnvHelper.getContext()) == DeviceLevelUtil.DeviceLevel.LOW;
    }

    public static boolean isSwiperDxFixEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableSwiperDxFix);
    }

    public static int getScrollSpeedLimit(int pageId) {
        return getInstance().getConfig(pageId).scrollSpeedLimit;
    }

    public static int getScrollSpeedLimitPerfList(int pageId) {
        return getInstance().getConfig(pageId).scrollSpeedLimitPerfList;
    }

    public static long getPreloadTimeThreshold(int pageId) {
        return getInstance().getConfig(pageId).preloadTimeThreshold;
    }

    /**
     * Plain per-page booleans that are not scoped by app or path.
     */
    public static boolean isNoneCopyStickyFixAttachEnabled(int pageId) {
        return getInstance().getConfig(pageId).enableNoneCopyStickyFixAttach;
    }

    public static boolean isScrollTopOptimizeFixEnabled(int pageId) {
        return getInstance().getConfig(pageId).enableScrollTopOptimizeFix;
    }

    public static boolean isVenusParamSpliceDisabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).disableVenusParamSplice);
    }

    public static boolean isBlinkTextMeasureOptimizeEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableBlinkTextMeasureOptimize);
    }

    public static boolean isBlinkHoverEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getConfig(pageId).enableBlinkHover);
    }

    /**
     * Removes disabled fonts from a comma-separated font-family string. The page must match
     * replaceCustomFontPageList and the device brand must be listed. Otherwise the input comes
     * back unchanged.
     */
    public static String filterDisabledFonts(int pageId, String appId, String pagePath, String fontFamily) {
        try {
            Config pageConfig = getInstance().getConfig(pageId);
            if (!matchesPathList(appId, pagePath, pageConfig.replaceCustomFontPageList)) {
                return fontFamily;
            }

            if (TextUtils.isEmpty(android.os.Build.BRAND) || TextUtils.isEmpty(fontFamily)) {
                return fontFamily;
            }

            String vendor = android.os.Build.BRAND.toLowerCase().trim();
            List<String> disableCustomFontVendorList = pageConfig.disableCustomFontVendorList;
            List<String> disableCustomFontFamilyList = pageConfig.disableCustomFontFamilyList;

            // A missing or empty vendor or font list means nothing is filtered.
            if (disableCustomFontVendorList == null || disableCustomFontFamilyList == null ||
                    disableCustomFontVendorList.isEmpty() || disableCustomFontFamilyList.isEmpty()) {
                return fontFamily;
            }

            boolean vendorAllow = false;
            for (int i = 0; i < disableCustomFontVendorList.size(); i++) {
                if (TextUtils.isEmpty(disableCustomFontVendorList.get(i))) {
                    continue;
                }

                // "allBrand" matches every device. It is compared after trimming and is
                // case-sensitive, unlike brand names.
                if (TextUtils.equals(disableCustomFontVendorList.get(i).trim(), "allBrand")) {
                    vendorAllow = true;
                    break;
                }

                // Brand entries are trimmed and lowercased to match the lowercased Build.BRAND.
                if (TextUtils.equals(disableCustomFontVendorList.get(i).trim().toLowerCase(), vendor)) {
                    vendorAllow = true;
                    break;
                }
            }

            // 如果设备品牌不在黑名单厂商列表中，返回原字体
            if (!vendorAllow) {
                return fontFamily;
            }

            // Empty segments such as the middle of "a,,b" are dropped. Font names are compared
            // trimmed and case-sensitively, but kept untrimmed in the output.
            List<String> origFontList = Arrays.asList(fontFamily.split(","));
            List<String> fontNameList = new ArrayList<>();
            for (int i = 0; i < origFontList.size(); i++) {
                if (TextUtils.isEmpty(origFontList.get(i))) {
                    continue;
                }

                boolean disabled = false;
                for (int j = 0; j < disableCustomFontFamilyList.size(); j++) {
                    if (TextUtils.isEmpty(disableCustomFontFamilyList.get(j))) {
                        continue;
                    }

                    if (TextUtils.equals(disableCustomFontFamilyList.get(j).trim(), origFontList.get(i).trim())) {
                        disabled = true;
                        break;
                    }
                }

                if (!disabled) {
                    fontNameList.add(origFontList.get(i));
                }
            }

            // Example: "A, B,C" with the disabled list ["B"] gives "A,C". If every font is
            // disabled, the result is an empty string.
            return TextUtils.join(",", fontNameList);
        } catch (Exception e) {
            ErrorReporter.reportError("[MSCRenderRealtimeConfig]", String.format("fail to replace disabled fonts, err[%s]", e));
        }
        return fontFamily;
    }

    public static boolean isFeatureEnabled(@NonNull ReactContext context, @NonNull PageCheck check) {
        // 默认关闭
        return evaluateFeature(context, false, check);
    }

    public static boolean isFeatureEnabledDefaultTrue(@NonNull ReactContext context, @NonNull PageCheck check) {
        // 默认开启
        return evaluateFeature(context, true, check);
    }

    /**
     * featureDefaultEnabled applies only when the page identity can't be read: the context or
     * delegate is null, or a getter throws. Otherwise the check's result is returned as is.
     */
    public static boolean evaluateFeature(ReactContext context, boolean featureDefaultEnabled,
            @NonNull PageCheck check) {
        if (context == null) {
            return featureDefaultEnabled;
        }
        IRuntimeDelegate delegate = context.getRuntimeDelegate();
        if (delegate == null) {
            return featureDefaultEnabled;
        }
        int pageId;
        String appId;
        String pagePath;
        // The three reads share one try block, so a throw from any of them skips the check
        // entirely.
        try {
            pageId = delegate.getPageId();
            appId = delegate.getAppId();
            pagePath = delegate.getPagePath();
        } catch (Throwable e) {
            ErrorReporter.reportThrowable("BasePageConfig", "isFeatureEnable, ", e);
            return featureDefaultEnabled;
        }
        return check.check(pageId, appId, pagePath);
    }

    public static boolean isTextPreCalculateEnabled(int pageId) {
        return getInstance().getConfig(pageId).enableTextPreCalculate;
    }
}
