/*
 * Registers the bundled cnb.js asset under the module name @dp/cnb, with a statement appended that
 * sets temp.navigator.userAgent to the given user agent.
 */
package com.dianping.base;

import android.content.Context;

import com.dianping.picasso.PicassoUtils;
import com.dianping.picassocontroller.PicassoScriptRegistry;

public class UserAgentScriptLoader {
    public static void loadScriptWithUserAgent(Context context, String userAgent) {
        // escape so the value cannot break out of the single-quoted JS string
        String escapedUserAgent = userAgent == null ? null
                : userAgent.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // A null user agent is concatenated as the text null, giving userAgent = 'null'.
        String userAgentScript =
                "temp.navigator.userAgent = '" + escapedUserAgent + "';";
        String cnbScript = PicassoUtils.readAssetFile(context, "cnb.js");
        PicassoScriptRegistry.registerScript("@dp/cnb", cnbScript + userAgentScript);
    }
}
