/*
 * Chooses the style resource for Yoda verification screens and exposes two colours read from the
 * V1 style. The style check runs once, and its result and colours are then cached in static
 * fields. Disable flags for verification scenes 1 and 2 come from a Horn config. That config is
 * stored in CIP storage so the last value can be applied at once on the next start. Reading either
 * flag triggers Horn registration on first use.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.DebugConfig;
import com.meituan.passport.pojo.YodaSafeBean;
import com.sankuai.mhotel.R;

public class YodaThemeUtils {
    /**
     * Starts as a default bean, so the disable flags keep its defaults until a non-null parsed
     * config replaces it.
     */
    private static YodaSafeBean safeConfig = new YodaSafeBean();//Yoda 样式相关的 horn 配置
    /**
     * Set before the check runs, so a failed check is never retried and leaves the V1 result
     * false.
     */
    private static boolean styleChecked;//表示验证码使用的样式是否已经被检测；
    private static boolean yodaThemeV1Enabled;//表示是否使用 yodaThemeV1 样式;
    private static boolean hornRegistered = false;//是否已注册horn，仅在首次需要配置时注册
    /**
     * Stays empty when the check fails before reaching this attribute.
     */
    private static String buttonTextColor = "";//样式中配置的按钮文字颜色
    private static String commonThemeColor = "";//样式中配置的通用主题色
    
    /**
     * @param context context
     * @param theme theme
     * @param attrs attrs
     * @return 样式是否配置了全部属性
     */
    public static boolean hasThemeAttributes(Context context, int theme, int[] attrs) {
        // Missing or empty input counts as "not all attributes configured".
        if (context == null || attrs == null || attrs.length == 0) {
            return false;
        }
        
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(theme, attrs);
            for (int i = 0; i < attrs.length; ++i) {
                // Returns at the first missing attribute, but colours read at earlier indices stay
                // stored. With {button, common}, a present button and a missing common set
                // buttonTextColor and still return false.
                if (!ta.hasValue(i)) {
                    return false;
                }
                // Only these two ids are recorded, as the string form of the value; any other
                // attribute is only checked for presence.
                if (attrs[i] == R.attr.yodaButtonTextColor) {
                    buttonTextColor = ta.getString(i);
                } else if (attrs[i] == R.attr.yodaCommonThemeColor) {
                    commonThemeColor = ta.getString(i);
                }
            }
        } catch (Throwable e) {
            // Any failure, including an invalid style id, reports false; the finally block still
            // runs.
            LogUtils2.log("Utils.hasAttribute", "Error checking attribute =", e.getMessage());
            return false;
        } finally {
            if (ta != null) {
                // Recycling in finally releases the TypedArray on every path, including the early
                // returns inside the loop.
                ta.recycle();
            }
        }
        return true;
    }
    
    /**
     * 是否使用 PassportYodaStyleV1 样式（样式中按钮文字颜色和主题色均已配置）
     *
     * @param context context
     * @return 是否使用 v1 样式
     */
    public static boolean useYodaThemeV1(Context context) {
        
        //仅校验一次配置，之后直接返回缓存结果
        if (styleChecked) {
            return yodaThemeV1Enabled;
        }
        
        styleChecked = true;
        int[] attributes = new int[]{R.attr.yodaButtonTextColor, R.attr.yodaCommonThemeColor};
        // V1 is used only when PassportYodaStyleV1 defines both attributes.
        yodaThemeV1Enabled = hasThemeAttributes(context, R.style.PassportYodaStyleV1, attributes);
        if (DebugConfig.isDebug()) {
            System.out.println("LoginActivity-->,useYodaThemeV1 res = " + yodaThemeV1Enabled);
        }
        return yodaThemeV1Enabled;
    }
    
    /**
     * @param context context
     * @param type 验证场景类型，1、2 两种场景的样式可由配置禁用
     * @return 对应的style资源id，样式被禁用时返回-1
     */
    public static int getYodaStyle(Context context, int type) {
        // Only types 1 and 2 consult the remote flags; for example, type 3 always falls through to
        // the theme choice.
        if (type == 1 && isDisableFirstVerifyYodaTheme()) {
            return -1;
        }
        if (type == 2 && isDisableSecondVerifyYodaTheme()) {
            return -1;
        }
        return useYodaThemeV1(context) ? R.style.PassportYodaStyleV1 : R.style.PassportYodaStyle;
    }
    
    /**
     * @param context context
     * @return String，表示按钮文字颜色
     */
    public static String getButtonTextColor(Context context) {
        // Runs the one-time check so the field is filled; the result is "" if the style lacks the
        // colour.
        if (!styleChecked) {
            useYodaThemeV1(context);
        }
        return buttonTextColor;
    }
    
    /**
     * @param context context
     * @return String，表示通用主题色
     */
    public static String getCommonThemeColor(Context context) {
        if (!styleChecked) {
            useYodaThemeV1(context);
        }
        return commonThemeColor;
    }
    
    /**
     * 注册horn配置，获取Yoda样式相关配置
     */
    public static void registerHorn() {
        
        if (hornRegistered) {
            return;
        }
        
        // Set before registering, so repeated calls from each flag read return immediately.
        hornRegistered = true;
        
        LogUtils2.log("YodaSafeHornUtils.registerHorn", "", "");
        CIPStorageCenter storageCenter = PassportMainHelper.getCipStorageCenter();
        // The persisted config is applied first, so the flags reflect an earlier session before
        // Horn responds; null or "" keeps the defaults.
        String current = storageCenter != null ? storageCenter.getString("account_safe_style_Android", "") : null;
        applyConfig(current);
        
        Horn.register("account_safe_style_Android", new HornCallback() {
            @Override
            public void onChanged(boolean b, String result) {
                if (b && !TextUtils.isEmpty(result)) {
                    if (storageCenter != null) {
                        // The update is persisted before it is applied, so the next start begins
                        // from it.
                        storageCenter.setString("account_safe_style_Android", result);
                    }
                    applyConfig(result);
                }
            }
        });
    }
    
    /**
     * @param result 配置内容
     */
    public static void applyConfig(String result) {
        parseConfigResult(result);
    }
    
    /**
     * @param result 解析配置 JSON
     */
    private static void parseConfigResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // Malformed JSON throws and is caught below; a null mapping keeps the previous
                // config.
                YodaSafeBean resConfig = new Gson().fromJson(new JsonParser().parse(result), YodaSafeBean.class);
                if (resConfig != null) {
                    safeConfig = resConfig;
                }
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->parseConfigResult:" + safeConfig.toString());
                }
                LogUtils2.log("parseConfigResult:", safeConfig.toString(), "");
            } catch (Exception e) {
                // The failure is only logged, and safeConfig keeps its prior value.
                LogUtils2.log("parseConfigResult,", "Exception e=" + e, "");
            }
        }
    }
    
    /**
     * @return 是否禁用场景1的Yoda样式
     */
    public static boolean isDisableFirstVerifyYodaTheme() {
        // After the first call this is a no-op; the first call may load the stored config
        // synchronously.
        registerHorn();
        return safeConfig.disableFirstVerifyYodaTheme;
    }
    
    /**
     * @return 是否禁用场景2的Yoda样式
     */
    public static boolean isDisableSecondVerifyYodaTheme() {
        registerHorn();
        return safeConfig.disableSecondVerifyYodaTheme;
    }
    
}
