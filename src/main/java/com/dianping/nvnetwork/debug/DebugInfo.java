/*
 * Keeps the most recently captured configuration and the time it was stored as process-wide static
 * state, and flattens that configuration into "key : value" strings for display.
 * NetworkDebugRecorder writes both fields.
 */
package com.dianping.nvnetwork.debug;

import com.dianping.nvnetwork.SharkABTestJson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class DebugInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at class-load time, so it already has a value before any configuration is captured.
     */
    public static Date updateTime = new Date();
    public static SharkABTestJson config;

    public static List<String> getConfigEntries() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b22feed611cc3904d92ca3484b3f3189", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b22feed611cc3904d92ca3484b3f3189");
        }
        // Before any configuration is captured, the result is an empty list, not null.
        if (DebugInfo.config == null)
            return new ArrayList<String>();

        Iterator<String> iterator = config.keys();
        List<String> entries = new ArrayList<>();

        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // A key whose lookup throws JSONException is left out, so the list can be shorter
                // than the key count.
                entries.add(key + " : " + DebugInfo.config.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entries;
    }
}
