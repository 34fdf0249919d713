/*
 * Registers a font file with React Native's ReactFontManager under a font name and, when the
 * fixFontRegisterFail config flag is on, reports each outcome as a Babel log. registerFont
 * validates its input and, with reporting on, checks registeredFontsMap (keyed by
 * bundleName_fontName) to skip fonts already registered successfully. It then builds a Typeface,
 * stores it in the manager and writes the result back to the map, so a later call for the same
 * font knows whether this one failed. reportFontRegister sends the first copy of each distinct
 * report and lets repeats through only by random sampling. Two static helpers strip leading "./",
 * "../" or "/" prefixes from font paths.
 */
package com.meituan.android.mrn.utils;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.facebook.react.views.text.ReactFontManager;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FontsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** register font into RN registry by fontname */
    public static void registerFont(String bundleName, String fontName, File fontFile) {
        // When PatchProxy reports support for this call, the work goes to accessDispatch and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{bundleName, fontName, fontFile}, null, changeQuickRedirect, true, "1b248e2cc49b5417111677b605465702", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, fontName, fontFile}, null, changeQuickRedirect, true, "1b248e2cc49b5417111677b605465702");
            return;
        }
        // Key shared with registeredFontsMap, e.g. bundle "rn_a" and font "Icon" give "rn_a_Icon".
        String fontInfo = bundleName + "_" + fontName;
        // The flag gates both reporting and the map: when false the map is neither read nor
        // written, so every call registers the font again.
        boolean enableReport = MRNCommonConfig.getInstance().fixFontRegisterFail();

        if (TextUtils.isEmpty(fontName) || fontFile == null) {
            LoganUtil.i("[FontsUtils@registerFont]", "fontName is empty or file is null, font info:" + fontInfo);
            reportFontRegister(enableReport, bundleName, fontName, 1, 0, "fontName is empty or file is null");
            return;
        }

        // Only a stored true skips registration; a stored false falls through so the font is
        // retried and reported as type 2.
        if (enableReport && registeredFontsMap.containsKey(fontInfo) && registeredFontsMap.get(fontInfo)) {
            LoganUtil.i("[FontsUtils@registerFont]", "font is registered, font info:" + fontInfo);
            reportFontRegister(enableReport, bundleName, fontName, 1, 0, "font is registered");
            return;
        }

        // fontFile检查
        if (!fontFile.isFile() || !fontFile.exists() || !fontFile.canRead()) {
            LoganUtil.i("[FontsUtils@registerFont]", "font file illegal, font info:" + fontInfo);
            reportFontRegister(enableReport, bundleName, fontName, 1, 0, "font file illegal");
            return;
        }

        try {
            // Throws for a file that is not a usable font; the catch below turns that into a
            // failed report.
            Typeface typeface = Typeface.createFromFile(fontFile);

            ReactFontManager manager = ReactFontManager.getInstance();
            if (manager != null) {
                // The typeface is stored under its own style, and this happens even when it is
                // Typeface.DEFAULT, so success below only affects the report and the map.
                manager.setTypeface(fontName, typeface.getStyle(), typeface);

                // A result equal to Typeface.DEFAULT is counted as a fallback to the system font,
                // not a real registration.
                boolean success = !Objects.equals(typeface, Typeface.DEFAULT);

                if (enableReport) {
                    boolean isDowngradeType = registeredFontsMap.containsKey(fontInfo) && !registeredFontsMap.get(fontInfo);
                    int type = isDowngradeType ? 2 : 1;
                    // Previous failure and DEFAULT again gives type 2 with the "previously"
                    // message; first attempt with DEFAULT gives type 1 "downgrade to system font";
                    // any success sends an empty message.
                    String msg = (isDowngradeType && !success)? "register fail previously, this time it was downgraded to system font" :
                            !isDowngradeType && !success ? "downgrade to system font" : "";
                    reportFontRegister(enableReport, bundleName, fontName, type, success ? 1 : 0, msg);
                    // Written after the report so the next call for this key sees this outcome.
                    registeredFontsMap.put(fontInfo, success);
                } else {
                    reportFontRegister(enableReport, bundleName, fontName, 1, 1, "");
                }

                LoganUtil.i("[FontsUtils@registerFont]",
                        String.format("fontName:%s fontPath:%s fontStyle:%s bundleName:%s success:%s",
                                fontName, fontFile.getAbsolutePath(), typeface.getStyle(), bundleName,
                                success));
            } else {
                LoganUtil.i("[FontsUtils@registerFont]", "ReactFontManager is null, bundleName:" + bundleName);
                reportFontRegister(enableReport, bundleName, fontName, 1, 0, "ReactFontManager is null");
            }
        } catch (Throwable t) {
            // Any Throwable, including one from createFromFile, is logged and reported as a
            // failure carrying its message.
            LoganUtil.e("[FontsUtils@registerFont]", t, bundleName);
            reportFontRegister(enableReport, bundleName, fontName, 1, 0, "catch error:" + t.getMessage());
        }
    }

    /**
     * 上报字体注册信息
     *
     * @param fontName 字体名
     * @param type 类型： 1 普通注册 2 之前注册失败后再次注册
     * @param registerSuccess 0 失败 1 成功
     * @param errMsg 错误信息
     */
    private static void reportFontRegister(boolean enableReport, String bundleName, String fontName, int type, int registerSuccess, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enableReport ? (byte) 1 : (byte) 0), bundleName, fontName, type, registerSuccess, errMsg}, null, changeQuickRedirect, true, "ae2017fb3566c746f2e3d21b2317389c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enableReport ? (byte) 1 : (byte) 0), bundleName, fontName, type, registerSuccess, errMsg}, null, changeQuickRedirect, true, "ae2017fb3566c746f2e3d21b2317389c");
            return;
        }

        // With reporting off nothing is sent and registerReportedList is left untouched.
        if (!enableReport) {
            return;
        }

        try {
            // Identity of a report, e.g. "rn_a_Icon_1_0_font file illegal"; identical strings
            // count as repeats.
            String errorInfo = String.format("%s_%s_%s_%s_%s", bundleName, fontName, type, registerSuccess, errMsg);
            int sampleRate = MRNCommonConfig.getInstance().getCustomFontRegisterSampleRate();
            // A first occurrence is always sent; a repeat is sent only when nextInt returns
            // sampleRate - 1, about one time in sampleRate (one in ten for 10). nextInt throws for
            // a sampleRate of zero or less, which the catch below absorbs.
            if (registerReportedList.contains(errorInfo) && new Random().nextInt(sampleRate) != sampleRate - 1) {
                return;
            }
            registerReportedList.add(errorInfo);

            Map<String, Object> custom = MRNDashboard.getMetricsBaseOption();
            custom.put("type", type);
            custom.put("fontName", fontName);
            custom.put("registerSuccess", registerSuccess);
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, String> registerError = new HashMap<>();
                registerError.put("errMsg", errMsg);
                custom.put("registerError", registerError);
            }
            // Records the sampling ratio with the event, e.g. 0.1 when sampleRate is 10.
            custom.put("$sr", 1.0F / sampleRate);
            // The log value carries registerSuccess, so 1 marks success and 0 failure.
            Log log = new Log.Builder("")
                    .tag("MRNCustomFont")
                    .optional(custom)
                    .reportChannel("prism-report-mrn")
                    .value(registerSuccess)
                    .lv4LocalStatus(true)
                    .build();
            Babel.log(log);
        } catch (Throwable t) {
            LoganUtil.i("[FontsUtils@reportFontRegister]", t.getMessage(), bundleName, fontName, type, registerSuccess, errMsg);
        }

    }

    @Deprecated
    public static String joinFontPath(String assetPath, String relativePath) {
        if (PatchProxy.isSupport(new Object[]{assetPath, relativePath}, null, changeQuickRedirect, true, "ebb12568339a37d7837299a057aff6c6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{assetPath, relativePath}, null, changeQuickRedirect, true, "ebb12568339a37d7837299a057aff6c6");
        }

        // Maps "./fonts/a.ttf" to "/fonts/a.ttf", "../a.ttf" to "/a.ttf", "a.ttf" to "/a.ttf" and
        // an empty path to "/", so the result always starts with a slash.
        String _relativePath = android.text.TextUtils.isEmpty(relativePath) ? "/" :
                relativePath.startsWith("./") ? relativePath.substring(1) :
                        relativePath.startsWith("../") ? relativePath.substring(2) :
                                relativePath.startsWith("/") ? relativePath : "/" + relativePath;
        // Drops one trailing slash from assetPath before joining, so "assets/" and "/a.ttf" give
        // "assets/a.ttf".
        return android.text.TextUtils.isEmpty(assetPath) ? _relativePath :
                assetPath.endsWith("/") ? assetPath.substring(0, assetPath.length() - 1) + _relativePath :
                        assetPath  + _relativePath;
    }

    public static String normalizeFontPath(String fontPath) {
        if (PatchProxy.isSupport(new Object[]{fontPath}, null, changeQuickRedirect, true, "097ef2cb921f7bdb094e70c462e45e4b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fontPath}, null, changeQuickRedirect, true, "097ef2cb921f7bdb094e70c462e45e4b");
        }

        if (android.text.TextUtils.isEmpty(fontPath)) {
            return "";
        }
        // Removes only one leading prefix: "./a.ttf", "../a.ttf" and "/a.ttf" all give "a.ttf",
        // but "../../a.ttf" gives "../a.ttf".
        return fontPath.startsWith("./") ? fontPath.substring(2) :
                fontPath.startsWith("../") ? fontPath.substring(3) :
                        fontPath.startsWith("/") ? fontPath.substring(1) : fontPath;
    }

    /** 已上报的字体注册信息 */
    private static final List<String> registerReportedList = new CopyOnWriteArrayList<>();
    /** key:bundleName_fontName, value: true:注册成功 false:注册失败 */
    private static final Map<String, Boolean> registeredFontsMap = new ConcurrentHashMap<>();
}
