/*
 * Supplies two device identifiers: a SoC name read from the private "soc_name" SharedPreferences
 * file, and the platform model string.
 */
package com.sankuai.meituan.video.persona;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class PersonaDeviceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns an empty string when the entry is missing, when it contains "unknown" in any letter
     * case (lowercased with Locale.US so the device language does not matter), or when any
     * exception occurs, such as a null Context.
     */
    public static String getSocName(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c6313b10be20270d39790305443bb04b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "c6313b10be20270d39790305443bb04b");
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences("soc_name", Context.MODE_PRIVATE);
            String socName = preferences.getString("soc_name", "");
            return socName == null || socName.toLowerCase(Locale.US).contains("unknown") ? "" : socName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Not routed through PatchProxy; returns Build.MODEL unchanged.
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }
}
