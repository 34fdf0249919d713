/*
 * Static helpers that pack event fields into a map and send it through the MtAnalyzer singleton:
 * "MGE" events for actions and "MPT" events for page views. One MGE variant sends the raw strings.
 * The other encodes each string with PayStringEncoder and adds a fixed tag as val. joinParams is a
 * separate string helper that joins its arguments with underscores.
 */
package com.meituan.android.paycommon.lib.analyse;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.paycommon.lib.utils.PayStringEncoder;
import com.meituan.android.paycommon.lib.utils.StatisticsConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class PayAnalyse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * MGE新事件格式
     *
     * @param args cid/act/lab/val
     */
    public static void logEvent2(String... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "7e101848073412f04ae882230c25b121", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "7e101848073412f04ae882230c25b121");
            return;
        }
        // Null or empty input sends nothing.
        if (args == null || args.length == 0) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // 参数按顺序逐级填充
        switch (args.length) {
            // Cases fall through, so N arguments fill the first N of cid, act, lab and val. For
            // example, ("c","a") enters case 2, sets act, then falls into case 1 and sets cid.
            case 4:
                map.put("val", args[3]);
            case 3:
                map.put("lab", args[2]);
            case 2:
                map.put("act", args[1]);
            case 1:
                map.put("cid", args[0]);
                break;
            default:
                break;
        }
        MtAnalyzer.getInstance().logEvent("MGE", map);
    }

    /**
     * 兼容统计敏感词汇
     *
     * @param args cid/act/lab
     */
    public static void logEncodedEvent(String... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "58931df94b178f73f53700587907261d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "58931df94b178f73f53700587907261d");
            return;
        }
        if (args == null || args.length == 0) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        switch (args.length) {
            case 3:
                // Each argument used must be non-null, since getBytes is called on it. The bytes
                // come from the platform default charset before encoding.
                map.put("lab", PayStringEncoder.encode(args[2].getBytes()));
            case 2:
                map.put("act", PayStringEncoder.encode(args[1].getBytes()));
            case 1:
                map.put("cid", PayStringEncoder.encode(args[0].getBytes()));
                // Whenever one to three arguments are given, val takes the fixed tag, so this form
                // accepts no caller value for it.
                map.put("val", StatisticsConstants.statisticsTag);
                break;
            default:
                break;
        }
        MtAnalyzer.getInstance().logEvent("MGE", map);
    }

    public static void logPageView(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "8bf81f571d3d215b012e316734d3ae80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "8bf81f571d3d215b012e316734d3ae80");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "page");
        map.put("name", name);
        // Page views go under "MPT" with type fixed to page, and the name is stored as given, null
        // included.
        MtAnalyzer.getInstance().logEvent("MPT", map);
    }

    public static String joinParams(String... params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, "c38cb76537664ba63d833c389aba02cb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, "c38cb76537664ba63d833c389aba02cb");
        }
        if (params == null || params.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (String param : params) {
            // Every element, the last included, is followed by an underscore, so ("a","b") returns
            // "a_b_". A null element appears as the text null.
            builder.append(param).append("_");
        }
        return builder.toString();
    }
}
