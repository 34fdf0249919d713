/*
 * Static string, URL and platform helpers: case-sensitive and case-insensitive prefix tests,
 * wildcard URL matching against a set of patterns, lenient int conversion and a process bitness
 * check. Each method except isInSmallRange first asks PatchProxy, with the shared
 * changeQuickRedirect field, whether to hand the call off, and returns the dispatched value when
 * it does. is64Bit stores its answer in cachedIs64Bit, so later calls skip the platform checks and
 * the memory-map scan in hasLib64Mapping.
 */
package com.dianping.nvnetwork.util;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Set;

public class NetUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 means not yet computed; 0 and 1 are the cached false and true answers of is64Bit.
     */
    private static int cachedIs64Bit = -1;

    public static boolean isHttpsUrl(final String url) {
        if (PatchProxy.isSupport(new Object[]{url},null, changeQuickRedirect, true, "bc50f9fa057c974950f5d7b7af4f76fc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url},null, changeQuickRedirect, true, "bc50f9fa057c974950f5d7b7af4f76fc");
        }
        return TextUtils.isEmpty(url) ? false : url.startsWith("https://");
    }

    public static boolean startsWithIgnoreCase(final String str, final String prefix) {
        if (PatchProxy.isSupport(new Object[]{str, prefix},null, changeQuickRedirect, true, "e9b2974cbf73ad8a49b3634a887e8c08", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{str, prefix},null, changeQuickRedirect, true, "e9b2974cbf73ad8a49b3634a887e8c08");
        }
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(prefix)) {
            return false;
        }
        int extraLen = str.length() - prefix.length();
        String substr = extraLen > 0 ? str.substring(0, prefix.length()) : str;
        return substr.equalsIgnoreCase(prefix);
    }

    public static boolean is64Bit() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, "e5fc75698ede7ee684cf27cdb6218020", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, "e5fc75698ede7ee684cf27cdb6218020");
        }
        if (cachedIs64Bit >= 0) {
            return cachedIs64Bit == 1;
        }

        // API 21 and 22 treat an ABI name containing "64", such as arm64-v8a, as 64-bit; older
        // releases scan the loaded libraries instead.
        if (Build.VERSION.SDK_INT >= 23) {
            cachedIs64Bit = Process.is64Bit() ? 1 : 0;
        } else if (Build.VERSION.SDK_INT >= 21) {
            cachedIs64Bit = Build.CPU_ABI.contains("64") ? 1 : 0;
        } else {
            cachedIs64Bit = hasLib64Mapping() ? 1 : 0;
        }

        return cachedIs64Bit == 1;
    }

    private static boolean hasLib64Mapping() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, "c12b8fc4a7a3bfd42fd43ec9932d295f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, "c12b8fc4a7a3bfd42fd43ec9932d295f");
        }
        BufferedReader reader = null;

        try {
            // The first map line naming /system/lib64/ or /system/lib/ decides; "/system/lib64/"
            // does not contain "/system/lib/", so the two tests never overlap.
            File file = new File("/proc/" + Process.myPid() + "/maps");
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("/system/lib64/")) {
                    return true;
                } else if (line.contains("/system/lib/")) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Also runs after the early returns inside the loop.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        // No matching line, or a read error, counts as 32-bit.
        return false;
    }

    /**
     * 判断一个整型是否在[-19, 19]
     * @return true如果在这个范围
     */
    public static boolean isInSmallRange(final int pro) {
                return -19 <= pro && pro <= 19;
    }

    public static boolean matchesAnyPattern(String url, Set<String> patterns) {
        if (PatchProxy.isSupport(new Object[]{url, patterns},null, changeQuickRedirect, true, "63f9e235875d0125ad9aae108f86916e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url, patterns},null, changeQuickRedirect, true, "63f9e235875d0125ad9aae108f86916e");
        }
        if (TextUtils.isEmpty(url) || patterns == null || patterns.isEmpty()) {
            return false;
        }
        for (String pattern : patterns) {
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }
            if (pattern.contains("*")) {
                if (pattern.equals("*")) {
                    return true;
                }

                String[] items = pattern.split("\\*");
                if (items.length == 1 && url.startsWith(items[0])) {
                    return true;
                }

                if (items.length == 2 && url.startsWith(items[0]) && url.endsWith(items[1])) {
                    return true;
                }
            } else {
                if (url.equals(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int toInt(final Object object, final int def) {
        if (PatchProxy.isSupport(new Object[]{object, new Integer(def)},null, changeQuickRedirect, true, "87a8a5875ffb3f9ca9661d655152ad3e", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{object, new Integer(def)},null, changeQuickRedirect, true, "87a8a5875ffb3f9ca9661d655152ad3e");
        }
        // intValue narrows, so 3.9 gives 3.
        if (object instanceof Number) {
            return ((Number) object).intValue();
        } else {
            try {
                // Other values are parsed from their string form; null becomes "null", which
                // fails, as does " 12", and both return def.
                return Integer.parseInt(String.valueOf(object));
            } catch (Throwable ignore) {
            }
        }
        return def;
    }
}
