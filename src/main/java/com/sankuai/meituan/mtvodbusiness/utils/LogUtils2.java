/*
 * Forwards tagged messages to LoganLogger with a fixed module prefix, unless PatchProxy redirects
 * the call.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.utils.LoganLogger;

public class LogUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void log(String tag, String message) {
        Object[] objArr = {tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b45c120e6f194f4d18eba059a16346be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b45c120e6f194f4d18eba059a16346be");
        } else {
            // Concatenation builds one line: for example, log("Player", "start") writes
            // "MTVodBusiness Player start". A null tag or message appears as the text null.
            LoganLogger.log("MTVodBusiness " + tag + " " + message);
        }
    }
}
