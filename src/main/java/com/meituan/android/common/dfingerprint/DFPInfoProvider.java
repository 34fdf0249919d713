package com.meituan.android.common.dfingerprint;

/**
 * What the host tells the device fingerprint about itself; any value may be empty.
 */
public interface DFPInfoProvider {

    String getPushToken();

    String getChannel();

    String business();

    String dpid();

    String source();

    String optional();

    String getMagicNumber();

    /**
     * The install's uuid, when the host has one.
     */
    default String getUUID() {
        return "";
    }
}
