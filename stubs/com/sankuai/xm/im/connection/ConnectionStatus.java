package com.sankuai.xm.im.connection;

/**
 * Stand-in for the IM SDK's long-connection states.
 */
public enum ConnectionStatus {
    NONE_NET,
    CONNECTING,
    CONNECTED,
    AUTH_FAILURE,
    DISCONNECTED,
    KICKOFF,
    LOGOFF
}
