/*
 * Turns an app's meta info into a source-type label; a static set of app ids is also filled once,
 * when the class loads.
 */
package com.meituan.msc.common.utils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;

import java.util.HashSet;
import java.util.Set;

public class AppSourceUtils {
    private static final Set<String> whitelistAppIds = new HashSet<>();

    static {
        whitelistAppIds.add("bike_mmp");
        whitelistAppIds.add("bfceace2a83e4328");
        whitelistAppIds.add("qa_mscdemo_2");
    }

    /**
     * Preset is checked before from, so a preset app is inner whatever from holds; null meta info
     * gives null, and any from other than 1 or 2 yields network.
     */
    public static String getSourceType(MSCAppMetaInfo appMetaInfo) {
        if (appMetaInfo == null) {
            return null;
        } else if (appMetaInfo.getIsPreset()) {
            return "inner";
        } else if (appMetaInfo.getFrom() == 1) {
            return "local";
        } else if (appMetaInfo.getFrom() == 2) {
            return "s3Degrade";
        } else {
            return "network";
        }
    }
}
