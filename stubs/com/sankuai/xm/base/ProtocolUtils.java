package com.sankuai.xm.base;

/**
 * Stand-in for the IM SDK's protocol table: the wire protocol version an app id speaks.
 */
public final class ProtocolUtils {

    private static final int DEFAULT_PROTOCOL_VERSION = 1;

    private ProtocolUtils() {
    }

    public static int getProtocolVersion(short appId) {
        return DEFAULT_PROTOCOL_VERSION;
    }
}
