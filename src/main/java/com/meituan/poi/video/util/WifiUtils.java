/*
 * Collects nearby cell towers and Wi-Fi access points as lists of string-keyed maps, caching each
 * list in static fields for 10 seconds. getCellInfoList reads cells through a privacy-wrapped
 * telephony manager and keeps that manager in a static field, so getMccMnc, which CDMA entries
 * call for their country and network codes, reads the manager from the latest refresh.
 * getWifiInfoList filters scan results by BSSID, flags the connected access point, and decodes
 * each SSID by reading a hidden field through reflection and guessing a charset from its raw
 * bytes.
 */
package com.meituan.poi.video.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.poi.video.privacy.PermissionTokens;
import com.sankuai.common.utils.CollectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiUtils {
    private static long wifiCacheTime;
    /**
     * Holds the list last built by getWifiInfoList; callers inside the 10-second window get this
     * same list object, not a copy.
     */
    private static List<Map<String, Object>> wifiCache;
    private static long cellCacheTime;
    private static List<Map<String, Object>> cellCache;
    /**
     * Last operator pair in which both codes were non-zero; getMccMnc falls back to it when the
     * current read yields zeros for both.
     */
    private static String[] cachedOperatorInfo;
    /**
     * Replaced on every cell refresh and read by getMccMnc, so getMccMnc returns "0","0" or the
     * cached pair until getCellInfoList has run once.
     */
    private static MtTelephonyManager telephonyManager;

    public static List<Map<String, Object>> getCellInfoList(Context context) {
        List<Map<String, Object>> cellList = new ArrayList<>();
        // A null context returns a new empty list and leaves the cache and its timestamp
        // untouched.
        if (context == null) {
            return cellList;
        }
        // Both time fields start at 0, so the first call always misses. Within 10000 ms of a
        // refresh the stored list is returned even if it came out empty after an error.
        if (System.currentTimeMillis() - cellCacheTime <= 10000) {
            return cellCache;
        }
        try {
            // The token is resolved through PermissionTokens here, whereas the Wi-Fi path passes
            // the literal token straight to createWifiManager.
            telephonyManager = Privacy.createTelephonyManager(context, PermissionTokens.resolveToken("Locate.once"));
            if (telephonyManager != null) {
                List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
                if (!CollectionUtils.isEmpty(allCellInfo)) {
                    for (CellInfo cellInfo : allCellInfo) {
                        cellList.add(toCellInfoMap(cellInfo));
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("WifiUtils", "get cell info null: " + e.getMessage());
        }
        // Runs after a caught failure too, so a failed read caches whatever was collected,
        // possibly nothing, for the next 10 seconds.
        cellCache = cellList;
        cellCacheTime = System.currentTimeMillis();
        return cellList;
    }

    /**
     * Each supported cell type writes its own key set plus a "signal" dBm value and a "type"
     * label. An unrecognized type, or WCDMA below SDK 18, is logged and yields an empty map, which
     * the caller still adds to the list.
     */
    private static Map<String, Object> toCellInfoMap(CellInfo cell) {
        Map<String, Object> result = new ArrayMap<>();
        if (cell instanceof CellInfoGsm) {
            CellInfoGsm cellInfoGsm = (CellInfoGsm) cell;
            CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
            result.put("mcc", cellIdentityGsm.getMcc());
            result.put("mnc", cellIdentityGsm.getMnc());
            result.put("lac", (long) cellIdentityGsm.getLac());
            result.put("cid", (long) cellIdentityGsm.getCid());
            result.put("signal", (long) cellInfoGsm.getCellSignalStrength().getDbm());
            result.put("type", "GSM");
        } else if (cell instanceof CellInfoCdma) {
            CellInfoCdma cellInfoCdma = (CellInfoCdma) cell;
            CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
            result.put("cdma_lat", (long) cellIdentityCdma.getLatitude());
            result.put("cdma_lon", (long) cellIdentityCdma.getLongitude());
            result.put("sid", (long) cellIdentityCdma.getSystemId());
            result.put("nid", (long) cellIdentityCdma.getNetworkId());
            result.put("bid", (long) cellIdentityCdma.getBasestationId());
            result.put("signal", (long) cellInfoCdma.getCellSignalStrength().getDbm());
            // CDMA identities carry no country or network code, so they come from the operator
            // string. parseInt does not throw here because getMccMnc returns only digit strings,
            // "0", or a cached pair of digit strings.
            String[] wifiMccMnc = getMccMnc();
            result.put("mcc", Integer.parseInt(wifiMccMnc[0]));
            result.put("mnc", Integer.parseInt(wifiMccMnc[1]));
            result.put("type", "CDMA");
        } else if (cell instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) cell;
            CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
            // LTE values are stored as int, while the GSM, CDMA and WCDMA ids and every signal
            // value are widened to long, so readers must not assume a single numeric type per key.
            result.put("mcc", cellIdentityLte.getMcc());
            result.put("mnc", cellIdentityLte.getMnc());
            result.put("tac", cellIdentityLte.getTac());
            result.put("ci", cellIdentityLte.getCi());
            result.put("pci", cellIdentityLte.getPci());
            result.put("signal", (long) cellInfoLte.getCellSignalStrength().getDbm());
            result.put("type", "LTE");
        } else if (cell instanceof CellInfoWcdma && Build.VERSION.SDK_INT >= 18) {
            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cell;
            CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
            result.put("mcc", cellIdentityWcdma.getMcc());
            result.put("mnc", cellIdentityWcdma.getMnc());
            result.put("lac", (long) cellIdentityWcdma.getLac());
            result.put("cid", (long) cellIdentityWcdma.getCid());
            result.put("type", "WCDMA");
            result.put("signal", (long) cellInfoWcdma.getCellSignalStrength().getDbm());
        } else {
            LogUtils2.logError("WifiUtils", "cell info unknown");
        }

        return result;
    }

    /**
     * Splits the network operator string into a three-digit country code and the following run of
     * digits. For example, "46001" gives {"460", "01"}, which is non-zero in both parts and so is
     * cached. An empty, non-numeric or shorter-than-five-character operator leaves {"0", "0"},
     * which returns the cached pair if one exists.
     */
    public static String[] getMccMnc() {
        String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
        String[] mccMnc = {"0", "0"};
        if (!TextUtils.isEmpty(operator) && TextUtils.isDigitsOnly(operator) && operator.length() > 4) {
            mccMnc[0] = operator.substring(0, 3);
            char[] ch = operator.substring(3).toCharArray();
            int i = 0;

            // The operator has already passed isDigitsOnly, so this loop always reaches the end
            // and the network code is every character after the third.
            while (i < ch.length && Character.isDigit(ch[i])) {
                ++i;
            }

            mccMnc[1] = operator.substring(3, 3 + i);
        }

        int mcc = 0;

        try {
            mcc = Integer.parseInt(mccMnc[0]);
        } catch (Exception e) {
        }

        // A country code that parses to 0, such as "000", is normalized to "0" so the zero checks
        // below treat it as missing.
        if (mcc == 0) {
            mccMnc[0] = "0";
        }

        if (!mccMnc[0].equals("0") && !mccMnc[1].equals("0")) {
            cachedOperatorInfo = mccMnc;
        } else if (mccMnc[0].equals("0") && mccMnc[1].equals("0") && cachedOperatorInfo != null) {
            return cachedOperatorInfo;
        }

        return mccMnc;
    }

    public static MtWifiManager createWifiManager(String token, Context context) {
        return Privacy.createWifiManager(context, token);
    }

    /**
     * A connection counts as valid only if both BSSID and SSID are non-empty and the BSSID is
     * neither all zeros nor contains " :". The ignore list is applied separately by isValidBssid.
     */
    public static boolean isConnectionValid(WifiInfo wifiInfo) {
        return wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID()) && wifiInfo.getSSID() != null && !wifiInfo.getBSSID().equals("00:00:00:00:00:00") && !wifiInfo.getBSSID().contains(" :") && !TextUtils.isEmpty(wifiInfo.getSSID());
    }

    public static boolean isValidBssid(String bssid) {
        if (TextUtils.isEmpty(bssid)) {
            return false;
        } else if (bssid.equals("00:00:00:00:00:00")) {
            return false;
        } else if (bssid.contains(" :")) {
            return false;
        } else {
            if (ignoredBssids != null && ignoredBssids.length > 0) {
                for (int i = 0; i < ignoredBssids.length; ++i) {
                    // The candidate is trimmed before this case-insensitive comparison, but the
                    // zero and " :" checks above use the untrimmed value.
                    if (ignoredBssids[i] != null && ignoredBssids[i].equalsIgnoreCase(bssid.trim())) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Only compared against BSSIDs in isValidBssid; null entries are skipped there, and a match
     * makes the BSSID invalid.
     */
    private static String[] ignoredBssids = {
            "02:00:00:00:00:00",
            "01:80:C2:00:00:03",
            "12:34:56:78:9A:BC",
            "FF:FF:FF:FF:FF:FF",
            "00:00:00:00:00:00",
            "00:02:00:00:00:00"
    };

    // Decodes the raw SSID bytes from the hidden wifiSsid field; falls back to ScanResult.SSID
    public static String getScanResultSsid(ScanResult result) {
        String ssid;
        try {
            // Any failure, whether a missing field, a missing getOctets method or an unsupported
            // charset name, is caught below and falls back to the plain SSID.
            Object wifiSsid = getFieldValue(result, "wifiSsid");
            if (wifiSsid != null) {
                ssid = decodeSsidOctets(wifiSsid);
            } else {
                ssid = result.SSID;
            }
        } catch (Exception e) {
            ssid = result.SSID;
        }
        return ssid;
    }

    private static String decodeSsidOctets(Object wifiSsid) throws Exception {
        if (wifiSsid == null) {
            throw new Exception();
        }
        // detectCharset can overwrite some byte pairs in this array with spaces (see
        // normalizeGbkSpaces), and the decode below uses the modified array.
        byte[] bytes = (byte[]) invokeMethod(wifiSsid, "getOctets");
        String charSet = detectCharset(bytes, bytes.length);
        return new String(bytes, charSet);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(Object obj, String field)
            throws Exception {
        // getDeclaredField only searches the runtime class itself, so fields inherited from a
        // superclass are not found and NoSuchFieldException is thrown.
        Field f = obj.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(obj);
    }

    /**
     * Parameter types are taken from each argument's runtime class, with only Integer mapped to
     * int. Any other boxed or subclassed argument must match the declared signature exactly or
     * getDeclaredMethod throws. A null params array or an empty one both look up the no-argument
     * method.
     */
    public static Object invokeMethod(Object data, String name, Object... params) throws Exception {
        Class<?> cl = data.getClass();
        Method m = null;
        if (params == null || params.length == 0) {
            m = cl.getDeclaredMethod(name);
        } else {
            Class<?>[] p = new Class<?>[params.length];
            for (int i = 0, n = params.length; i < n; i++) {
                p[i] = params[i].getClass();
                if (p[i] == Integer.class) {
                    p[i] = Integer.TYPE;
                }
            }
            m = cl.getDeclaredMethod(name, p);
        }
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }
        Object o = m.invoke(data, params);
        return o;
    }

    /**
     * Pure ASCII, including an empty array, is reported as UTF-8. Otherwise a bit mask is built:
     * bit 2 from isGb2312 and bit 1 from normalizeGbkSpaces. For example, both tests passing gives
     * 6, which is "GBK", and both failing gives 0, which is "UNICODE".
     */
    public static String detectCharset(byte[] oriBytes, int len) {
        if (isAscii(oriBytes, len)) {
            return "UTF-8";
        }

        if (isUtf8(oriBytes, len)) {
            return "UTF-8";
        }

        int type = 0;
        type |= isGb2312(oriBytes, len) << 2;
        // This call runs after isGb2312 and can rewrite bytes in place, so swapping the two lines
        // would change what isGb2312 sees.
        type |= normalizeGbkSpaces(oriBytes, len) << 1;

        switch (type) {
            case 0:
                return "UNICODE";
            case 4:
                return "GBK";
            case 5:
                return "BIG5";
            case 6:
                return "GBK";
            case 2:
                return "GBK";
            case 3:
                return "BIG5";
            case 1:
                return "BIG5";
            case 7:
                return "GBK";
            default:
                return "UNICODE";
        }
    }

    private static boolean isAscii(byte[] bytes, int len) {
        for (int i = 0; i < len; ++i) {
            byte c = bytes[i];
            if ((c & 0x80) >= 1) return false;
        }
        return true;
    }

    /**
     * Reads the lead byte to set how many bytes the sequence needs, then checks each continuation
     * byte is in 128..191. Tracing E4 B8 AD: 228 needs 3, and after the second continuation the
     * count reaches 0 with singleByte 3, so it returns true. C3 A9 completes with singleByte 2 and
     * returns false.
     */
    private static boolean isUtf8(byte[] bytes, long len) {
        boolean allAscii = true;
        long utf8BytesToCheck = 0L;
        int singleByte = -1;

        for (int i = 0; (long) i < len; ++i) {
            int value = bytes[i] & 255;
            if ((byte) (bytes[i] & 128) == 0) {
                allAscii = true;
            } else {
                allAscii = false;
                if (utf8BytesToCheck == 0L) {
                    if (value < 128) {
                        return false;
                    }

                    if (value >= 252 && value <= 253) {
                        utf8BytesToCheck = 6L;
                    } else if (value >= 248) {
                        utf8BytesToCheck = 5L;
                    } else if (value >= 240) {
                        utf8BytesToCheck = 4L;
                    } else if (value >= 224) {
                        utf8BytesToCheck = 3L;
                    } else {
                        if (value < 192) {
                            return false;
                        }

                        utf8BytesToCheck = 2L;
                    }

                    singleByte = (int) utf8BytesToCheck;
                    // Rejects a multi-byte lead whose sequence would run past len.
                    if ((long) i + utf8BytesToCheck > len) {
                        return false;
                    }

                    --utf8BytesToCheck;
                } else {
                    if (value < 128 || value > 191) {
                        return false;
                    }

                    --utf8BytesToCheck;
                    if (utf8BytesToCheck == 0L) {
                        if (singleByte > 2) {
                            return true;
                        }

                        if (singleByte == 2) {
                            return false;
                        }
                    }

                    allAscii = false;
                }
            }
        }

        // Reached only when no sequence of three or more bytes was completed. allAscii reflects
        // just the last byte processed, so this returns true only when that byte had its high bit
        // set.
        return !allAscii;
    }

    private static int isGb2312(byte[] bytes, int len) {
        int val = 0;
        int[] tmp = new int[2];

        // A byte below 128 decrements i so that the i += 2 step advances by one. A high byte is
        // read together with the next byte as a 16-bit value, which must lie in 0xA1A1..0xFEFE or
        // the method returns 0.
        for (int i = 0; i < len; i += 2) {
            tmp[0] = bytes[i] & 255;
            if ((tmp[0] & 128) == 0) {
                --i;
            } else {
                tmp[1] = bytes[i + 1] & 255;

                val = tmp[0] << 8 & '\uff00';
                val |= tmp[1] & 255;
                if (val > '\ufefe' || val < '\ua1a1') {
                    return 0;
                }
            }
        }

        return 1;
    }

    /**
     * Uses the same pair walk as isGb2312 with the wider range 0x8140..0xFEFE, returning 0 on the
     * first pair outside it. Pairs in the listed subranges are overwritten with two spaces in the
     * caller's array, and the method returns 1 if no pair fails.
     */
    private static int normalizeGbkSpaces(byte[] bytes, int len) {
        int val = 0;
        int[] tmp = new int[2];

        for (int i = 0; i < len; i += 2) {
            tmp[0] = bytes[i] & 255;
            if (tmp[0] < 128) {
                --i;
            } else {
                tmp[1] = bytes[i + 1] & 255;

                val = tmp[0] << 8 & '\uff00';
                val |= tmp[1] & 255;

                if (val > '\ufefe' || val < '\u8140') {
                    //bytes not in GBK charset definition
                    return 0;
                }


                if ((val <= '\uaffe' && val >= '\uaaa1')
                        || (val <= '\ufefe' && val >= '\uf8a1')
                        || (val <= '\ua7a0' && val >= '\ua140')) {
                    //replace those chars to spaces
                    bytes[i] = 32;
                    bytes[i + 1] = 32;
                }
            }
        }

        return 1;
    }

    public static List<Map<String, Object>> getWifiInfoList(Context context) {
        List<Map<String, Object>> wifiList = new ArrayList<>();
        if (context == null) {
            return wifiList;
        }
        // As with cells, a refresh within 10000 ms hands back the shared cached list, and a null
        // context bypasses the cache entirely.
        if (System.currentTimeMillis() - wifiCacheTime <= 10000) {
            return wifiCache;
        }
        try {
            MtWifiManager wifiManager = createWifiManager("Locate.once", context);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults != null && !scanResults.isEmpty()) {
                    // Computed once before the loop, so the connection checks run only once; an
                    // access point counts as connected only when its BSSID equals the connection's
                    // BSSID exactly, with case sensitivity.
                    boolean isConnectionValid = isConnectionValid(wifiInfo) && isValidBssid(wifiInfo.getBSSID());
                    for (ScanResult scanResultX : scanResults) {
                        if (scanResultX != null && isValidBssid(scanResultX.BSSID)) {
                            Map<String, Object> result = new HashMap<>();
                            result.put("bssid", scanResultX.BSSID);
                            // rssi is the scan level as stored in ScanResult, typically a dBm
                            // value; no conversion is applied.
                            result.put("rssi", scanResultX.level);
                            result.put("ssid", getScanResultSsid(scanResultX));
                            result.put("connected", isConnectionValid && wifiInfo.getBSSID().equals(scanResultX.BSSID));
                            wifiList.add(result);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("WifiUtils", "get wifi list error");
        }

        // The list is cached even after a caught error, so partially built results are served for
        // the next 10 seconds.
        wifiCache = wifiList;
        wifiCacheTime = System.currentTimeMillis();
        return wifiList;
    }
}
