/*
 * Helpers for FMP reporting: they map a network code to a label, classify a page name as Native or
 * MRN, build page keys from parent activity names, filter pages by the Horn regex lists, decide
 * whether a build may report, and join route history strings. Several read the static switches in
 * HornFmpConfig, so their results change once Horn config arrives.
 */
package com.meituan.android.fmp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.meituan.android.fmp.FmpConfig;
import com.meituan.android.fmp.horn.HornFmpConfig;
import com.sankuai.common.utils.SystemInfo;

import java.util.regex.Pattern;

public final class FmpUtils {

    /**
     * 获取 Activity 的网络状况
     *
     * @return 网络状况
     */
    public static String getNetworkType(Activity activity) {
        String strNetType = "未知网络";
        int NetType = SystemInfo.getNetworkType(activity);
        // Codes 1 and 2 both map to "2G"; 5 and any other unlisted code give "未知网络".
        switch (NetType) {
            case -1: {
                strNetType = "无网络";
                break;
            }
            case 0: {
                strNetType = "WIFI";
                break;
            }
            case 1: {
                strNetType = "2G";
                break;
            }
            case 2: {
                strNetType = "2G";
                break;
            }
            case 3: {
                strNetType = "3G";
                break;
            }
            case 4: {
                strNetType = "4G";
                break;
            }
            case 5:
            default: {
                strNetType = "未知网络";
                break;
            }
        }
        return strNetType;
    }

    /**
     * 获取页面类型，MRN or Native
     *
     * @return 页面类型
     */
    public static String getPageType(String pageName) {
        String pageType = "MRN";
        // Only names longer than three characters that start with "com" count as Native; "com"
        // alone, null or "" stay "MRN".
        if (!TextUtils.isEmpty(pageName) && pageName.length() > 3) {
            String headSeg = pageName.substring(0, 3);
            if ("com".equals(headSeg)) {
                pageType = "Native";
            }
        }
        return pageType;
    }

    /**
     * 在页面 key 后拼上父级 Activity 的简单类名（层级小于 5 且开启 coldStartEnable 时）
     */
    public static String buildPageKey(String mainActivity, int numParents, String weakParent) {
        // Returns the key unchanged at five or more parents, with no parent, or when either switch
        // is off.
        if (numParents >= 5 || weakParent == null || !HornFmpConfig.sdkEnable || !HornFmpConfig.coldStartEnable) {
            return mainActivity;
        }

        // Inputs "Main", 1 and "a.b.DetailActivity" yield "Main_DetailActivity"; with numParents 0
        // there is no underscore, giving "MainDetailActivity". A name without dots is used whole.
        String[] strOfClazz = weakParent.split("\\.");

        String activityName = strOfClazz[strOfClazz.length - 1];
        if (numParents != 0) {
            mainActivity += "_";
        }
        mainActivity += activityName;
        return mainActivity;
    }

    /**
     * 根据 Horn 配置中的白名单和黑名单来决定是否要上报这个页面的 FMP 数据
     *
     * @return 是否命中白名单，且黑名单存在并未命中
     */
    public static boolean isPageAllowed(String pageName) {
        boolean bWhiteListCheck = false;
        boolean bBlackListCheck = false;
        try {
            if (HornFmpConfig.pageWhitelist != null) {
                for (String item : HornFmpConfig.pageWhitelist) {
                    // Pattern.matches needs the whole page name to match the entry, not just a
                    // part of it.
                    if (Pattern.matches(item, pageName)) {
                        bWhiteListCheck = true;
                        break;
                    }
                }
            } else {
                bWhiteListCheck = false;
            }

            if (HornFmpConfig.pageBlacklist != null) {
                // Starts true so that a present blacklist passes unless an entry matches; a
                // missing blacklist or whitelist rejects the page.
                bBlackListCheck = true;
                for (String item : HornFmpConfig.pageBlacklist) {
                    if (Pattern.matches(item, pageName)) {
                        bBlackListCheck = false;
                        break;
                    }
                }
            } else {
                bBlackListCheck = false;
            }
            return bWhiteListCheck && bBlackListCheck;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否允许上报 FMP 数据，可调试包或者内部应用不允许
     *
     * @return 是否允许上报
     */
    public static boolean shouldReport(FmpConfig fmpConfig) {
        // With no config or no context, reporting is allowed, as it is when the checks throw.
        if (fmpConfig == null || fmpConfig.getContext() == null) {
            return true;
        }
        try {
            return !isDebuggable(fmpConfig.getContext()) && !fmpConfig.isInternalApp();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 判断是否处于开发模式
     *
     * @return 是否为开发模式
     */
    private static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application's flags.
            return (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 把第 index 个路由接在历史路由后面，如 "0:A" 接上 1 和 B 得到 "0:A,1:B"。
     */
    public static String appendRoute(String routes, int index, String route) {
        String item = index + ":" + route;
        // Null or empty history gives just the item, so appendRoute("", 0, "A") is "0:A".
        return TextUtils.isEmpty(routes) ? item : routes + "," + item;
    }
}
