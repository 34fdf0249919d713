/*
 * Parses colour strings with Color.parseColor, swallowing its failures, and edits packed 32-bit
 * ARGB ints by shifting and masking each 8-bit channel. isValidColor and both parseColor methods
 * share one path: a null or empty string short-circuits, and any exception from parsing is printed
 * and turned into false, 0 or the caller's fallback. The bit helpers leave red, green and blue
 * unchanged and only replace or read the top alpha byte.
 */
package com.dianping.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isValidColor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c7bca024624664d22ce490bdf7b7b7e8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c7bca024624664d22ce490bdf7b7b7e8")).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            try {
                Color.parseColor(str);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static int parseColor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "f4a34017679bbc9a948d63f7301a2369", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "f4a34017679bbc9a948d63f7301a2369")).intValue();
        } else if (TextUtils.isEmpty(str)) {
            // A result of 0 cannot be told apart from a successfully parsed fully transparent
            // black such as "#00000000". Use the two-argument overload when that matters.
            return 0;
        } else {
            try {
                return Color.parseColor(str);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public static int parseColor(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "301dfe795b3833b1dfe127f24f3cafc8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "301dfe795b3833b1dfe127f24f3cafc8")).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return i;
        } else {
            try {
                return Color.parseColor(str);
            } catch (Exception e) {
                e.printStackTrace();
                return i;
            }
        }
    }

    public static int ARGBToRGB(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "7078e475a76c643ba785be4182ca85a5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "7078e475a76c643ba785be4182ca85a5")).intValue();
        }
        // Keeps red, green and blue and forces alpha to 0xff, so 0x80336699 becomes 0xFF336699.
        return (((i >> 16) & 255) << 16) | 0xff000000 | (((i >> 8) & 255) << 8) | (i & 255);
    }

    public static int alphaEvaluator(double d, int i) {
        Object[] objArr = {new Double(d), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "ce168c945fdb96df3b5c1f70f01eea3e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "ce168c945fdb96df3b5c1f70f01eea3e")).intValue();
        }
        // Clamps the alpha fraction to [0, 1]. A NaN fails both tests and ends up as alpha 0 after
        // the int cast.
        if (d < 0.0d) {
            d = 0.0d;
        } else if (d > 1.0d) {
            d = 1.0d;
        }
        // Alpha is (int)(d * 256), so 0.5 gives 128 and 0.999 gives 255. Exactly 1 would give 256,
        // which overflows the byte, hence the separate 0xFF000000 case. The input colour's own
        // alpha is discarded.
        return ((d == 1.0d ? -16777216 : ((int) (d * 256.0d)) << 24)) | ((255 & (i >> 16)) << 16) | ((255 & (i >> 8)) << 8) | (i & 255);
    }

    public static int getAlphaFromARGB(int i) {
        // The arithmetic shift copies the sign bit, so the mask is needed: 0x80FF0000 yields 0x80
        // = 128, not a negative number.
        return (i >> 24) & 255;
    }
}
