/*
 * Keeps a process-wide provider tag, which is replaced on each call to the static setter.
 */
package com.meituan.android.common.locate.provider;

public class LocateProviderConfig {

    private static String providerTag;

    public static void setProviderTag(String providerTag) {
        LocateProviderConfig.providerTag = providerTag;
    }
}
