/*
 * Stateless helpers for the Cronet layer. They turn pairs of Dates into millisecond spans,
 * connection-type and TLS codes into names, and protocol strings into okhttp Protocol names. They
 * also split retry strings into maps and locate a native library under the app's files directory
 * by ABI. Missing or bad input mostly maps to a fixed value such as -1, null, "unknown" or an
 * empty map rather than an exception.
 */
package com.meituan.cronet.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.TlsVersion;

public class CronetUtils {

    /**
     * Passed to PatchProxy by most methods here; getCpuAbi has no such guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static long elapsedMillis(Date startTime, Date endTime) {
        if (PatchProxy.isSupport(new Object[]{startTime, endTime}, null,
                changeQuickRedirect, true, "3d7de21a7de21f778fc9a2aecc29467b", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{startTime, endTime}, null,
                    changeQuickRedirect, true, "3d7de21a7de21f778fc9a2aecc29467b");
        }
        // -1 marks a missing date; otherwise the result is endTime minus startTime and turns
        // negative if the dates are reversed.
        if (startTime != null && endTime != null) {
            return endTime.getTime() - startTime.getTime();
        }
        return -1;
    }

    private static String getProcessAbi() {
        if (PatchProxy.isSupport(new Object[0], null,
                changeQuickRedirect, true, "aca56e57b4066744b8c87f0ab047cc6e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, true, "aca56e57b4066744b8c87f0ab047cc6e");
        }
        // Chosen from the process bitness, not the device, so a 32-bit process on a 64-bit device
        // uses armeabi.
        return ProcessUtils.is64Bit() ? "arm64-v8a" : "armeabi";
    }

    private static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getConnectionTypeName(int connectionType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(connectionType)}, null,
                changeQuickRedirect, true, "373f83407c3b4233ec2387d25fa0c056", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(connectionType)}, null,
                    changeQuickRedirect, true, "373f83407c3b4233ec2387d25fa0c056");
        }
        // Codes 0 to 8 map to fixed names; any other code keeps its number in the text, e.g. 9
        // gives "Unknown connection type 9".
        switch (connectionType) {
            case 0:
                return "Unknown";
            case 1:
                return "Ethernet";
            case 2:
                return "WiFi";
            case 3:
                return "2G";
            case 4:
                return "3G";
            case 5:
                return "4G";
            case 6:
                return "NONE";
            case 7:
                return "Bluetooth";
            case 8:
                return "5G";
            default:
                return "Unknown connection type " + connectionType;
        }
    }

    public static String findDynlibPath(Context context, String soName) {
        if (PatchProxy.isSupport(new Object[]{context, soName}, null,
                changeQuickRedirect, true, "678d1e67bd1d02bd25b05d7cd99f04a1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, soName}, null,
                    changeQuickRedirect, true, "678d1e67bd1d02bd25b05d7cd99f04a1");
        }
        // String.valueOf turns a null getFilesDir() into the text "null" instead of throwing, but
        // a null context still throws here.
        final String dynlibRootDirPath =
                String.valueOf(context.getFilesDir()) + File.separator + "dynlib";
        final String processAbi = getProcessAbi();
        final String cpuAbi = getCpuAbi();
        String soPath = dynlibRootDirPath + File.separator + processAbi + File.separator + soName;
        // Looks first under the process ABI, e.g. dynlib/arm64-v8a/libfoo.so, and tries
        // dynlib/<CPU_ABI>/libfoo.so only when the CPU ABI differs, since a match would repeat the
        // same path; null means neither file exists.
        if (new File(soPath).exists()) {
            return soPath;
        } else if (TextUtils.equals(processAbi, cpuAbi)) {
            return null;
        } else {
            soPath = dynlibRootDirPath + File.separator + cpuAbi + File.separator + soName;
            if (new File(soPath).exists()) {
                return soPath;
            }
        }

        return null;
    }

    public static Date parseTimestamp(String timestamp) {
        if (PatchProxy.isSupport(new Object[]{timestamp}, null,
                changeQuickRedirect, true, "b740756a6d0174b1027f9de7381af93d", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{timestamp}, null,
                    changeQuickRedirect, true, "b740756a6d0174b1027f9de7381af93d");
        }
        if (TextUtils.isEmpty(timestamp)) {
            return null;
        }
        try {
            // Expects decimal epoch milliseconds, e.g. "1500" gives a Date 1.5 s after the epoch;
            // "12.5" or "abc" throws NumberFormatException, which is printed and turned into null.
            long millis = Long.parseLong(timestamp);
            return new Date(millis);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    public static String getTlsVersionName(int tlsVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tlsVersion)}, null,
                changeQuickRedirect, true, "6bc137b78efb3fb23e2d6e0de16eab13", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(tlsVersion)}, null,
                    changeQuickRedirect, true, "6bc137b78efb3fb23e2d6e0de16eab13");
        }
        // Only codes 2 to 7 have names: 2 to 6 come from okhttp's TlsVersion, e.g. 6 gives
        // "TLSv1.3", and 7 gives "QUIC"; anything else, including 0, returns "unknown".
        switch (tlsVersion) {
            case 2:
                return TlsVersion.SSL_3_0.javaName();
            case 3:
                return TlsVersion.TLS_1_0.javaName();
            case 4:
                return TlsVersion.TLS_1_1.javaName();
            case 5:
                return TlsVersion.TLS_1_2.javaName();
            case 6:
                return TlsVersion.TLS_1_3.javaName();
            case 7:
                return "QUIC";
            default:
                break;
        }
        return "unknown";
    }

    public static String normalizeProtocol(final String protocolString) {
        if (PatchProxy.isSupport(new Object[]{protocolString}, null,
                changeQuickRedirect, true, "6340cc13e933283ceaeafccfb546e456", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{protocolString}, null,
                    changeQuickRedirect, true, "6340cc13e933283ceaeafccfb546e456");
        }
        if (protocolString != null) {
            final Protocol parsedProtocol;
            // Exactly "unknown" becomes okhttp's "http/1.1" and any string containing h3 or quic
            // becomes "quic", e.g. "h3-29" gives "quic" while "h2" passes through unchanged; null
            // stays null.
            if ("unknown".equals(protocolString)) {
                parsedProtocol = Protocol.HTTP_1_1;
            } else if (protocolString.contains("h3") || protocolString.contains("quic")) {
                parsedProtocol = Protocol.QUIC;
            } else {
                return protocolString;
            }
            return parsedProtocol.toString();
        }
        return protocolString;
    }


    /**
     * 解析重试信息
     * 例如
     * originErrCode&retryCount&使用的线路1&使用的线路2....
     * 返回
     * new_origin_err_code <String>       首次失败的请求的错误码
     * new_retry_count <String>           重试的次数
     * new_strategys_used <List<String>>  依次使用的重试策略
     */
    public static HashMap<String, Object> parseRetryInfo(String retryInfo) {
        if (PatchProxy.isSupport(new Object[]{retryInfo}, null,
                changeQuickRedirect, true, "deb9039a832f9cba60a69e43f8261411", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{retryInfo}, null,
                    changeQuickRedirect, true, "deb9039a832f9cba60a69e43f8261411");
        }
        HashMap<String, Object> ret = new HashMap<>();
        try {
            if (TextUtils.isEmpty(retryInfo)) {
                return ret;
            }

            // split drops trailing empty fields, so "-101&2&&" yields two parts and a string of
            // only separators such as "&&" yields none, which the length check catches.
            String[] retryInfoArray = retryInfo.split("&");
            if (retryInfoArray.length <= 0) {
                return ret;
            }

            // Every field stays a String, e.g. "-101&2&a&b" gives new_origin_err_code "-101",
            // new_retry_count "2" and new_strategys_used [a, b]; keys for absent fields are left
            // out, not set to null.
            ret.put("new_origin_err_code", retryInfoArray[0]);

            if (retryInfoArray.length > 1) {
                ret.put("new_retry_count", retryInfoArray[1]);
            }

            if (retryInfoArray.length > 2) {
                List<String> li = new ArrayList<>();

                for (int i = 2; i < retryInfoArray.length; i++) {
                    li.add(retryInfoArray[i]);
                }

                ret.put("new_strategys_used", li);
            }

        } catch (Throwable throwable) {
            // A parse error is printed and the keys already set are still returned.
            throwable.printStackTrace();
        }

        return ret;
    }
}
