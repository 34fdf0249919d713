/*
 * Converts CSS-style hex color strings into Android ARGB ints. The two-argument overload wraps the
 * one-argument parser: on failure it reports the input through the statistics service, if one is
 * available, and returns a caller default. Each method first lets PatchProxy take over the call;
 * when it does, its result replaces the body.
 */
package com.sankuai.titans.protocol.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ColorUtils {

    /**
     * Null or empty input returns defaultColor without reporting anything; only parse failures are
     * reported.
     */
    public static int getRGBAColor(String strColor, int defaultColor) {
        if (PatchProxy.isSupport(new Object[]{strColor, defaultColor},null,changeQuickRedirect,true,"2002dacff2b8335870133bd6027419f3",4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{strColor, defaultColor},null,changeQuickRedirect,true,"2002dacff2b8335870133bd6027419f3");
        }
        if (TextUtils.isEmpty(strColor)) {
            return defaultColor;
        }
        try {
            // Any failure below arrives here as the generic "invalid color" exception.
            return getRGBAColor(strColor);
        } catch (Exception e) {
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("strColor", strColor);
            if (ServiceManagerUtil.getStatisticsService() != null) {
                ServiceManagerUtil.getStatisticsService().reportClassError("ColorUtils", "getRGBAColor", e, extraData);
            }
            return defaultColor;
        }
    }

    public static int getRGBAColor(String strColor) throws Exception {
        if (PatchProxy.isSupport(new Object[]{strColor},null,changeQuickRedirect,true,"4c2470345d5180e1e59367abeb649a08",4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{strColor},null,changeQuickRedirect,true,"4c2470345d5180e1e59367abeb649a08");
        }
        if (TextUtils.isEmpty(strColor)) {
            throw new Exception("invalid color");
        }
        try {
            //去除#
            if (strColor.startsWith("#")) {
                strColor = strColor.substring(1);
            }
            int len = strColor.length();
            // The three- or four-digit short form is widened by doubling each digit, so "#abc0"
            // becomes "aabbcc00".
            if (len == 4 || len == 3) {
                //#aaa -> #aaaaaa, #abc0 -> #aabbcc00
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < len; ++i) {
                    buffer.append(strColor.charAt(i)).append(strColor.charAt(i));
                }
                strColor = buffer.toString();
            }

            int rgbaColor;
            // The input order is RRGGBBAA, but the int is ARGB, so the last two digits move to the
            // top byte: "aabbcc00" gives (0x00 << 24) + 0xaabbcc = 0x00aabbcc.
            if (strColor.length() == 8) {
                rgbaColor =  Integer.parseInt(strColor.substring(6), 16)<<24;
                rgbaColor += Integer.parseInt(strColor.substring(0, 6), 16);
            } else if (strColor.length() == 6) {
                // Six digits are treated as fully opaque: "ff0000" gives 0xff000000 + 0xff0000 =
                // 0xffff0000.
                rgbaColor = 0xff000000; //默认alpha为1
                rgbaColor += Integer.parseInt(strColor, 16);
            } else {
                throw new Exception("invalid color");
            }
            return rgbaColor;
        } catch (Exception exception) {
            throw new Exception("invalid color");
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
