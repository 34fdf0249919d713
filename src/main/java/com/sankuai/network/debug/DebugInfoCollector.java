/*
 * Takes a snapshot of the Pike SDK settings as an ordered list of "key : value" strings.
 * buildConfigList puts a fresh list in the static field, then each addConfig call takes one
 * PikeConfig value, formats it through formatConfig and appends it there. addConfig therefore
 * depends on buildConfigList having assigned the field first, and the list that buildConfigList
 * returns is that same field object.
 */
package com.sankuai.network.debug;

import com.dianping.sdk.pike.PikeConfig;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoCollector {
    /**
     * Shared by buildConfigList and addConfig; it is null until the first buildConfigList call and
     * afterwards refers to the list that call most recently returned.
     */
    private static List<String> configs;

    // Rebuilds the list of "key : value" lines describing the current Pike configuration.
    public static List<String> buildConfigList() {
        // A new list is assigned rather than clearing the old one, so a list handed out by an
        // earlier call keeps its contents while this call fills the new one.
        configs = new ArrayList<String>();
        addConfig("ab_enable", PikeConfig.isAbEnabled());
        addConfig("timeout_cip", PikeConfig.getTimeoutCip());
        addConfig("background_enable", PikeConfig.isBackgroundEnabled());
        addConfig("close_tunnel_wait_time", PikeConfig.getCloseTunnelWaitTime());
        addConfig("nv.waitTunnelTime", PikeConfig.getWaitTunnelTime());
        addConfig("heartbeat_time_interval", PikeConfig.getHeartbeatTimeInterval());
        addConfig("nv.waitEncryptTime", PikeConfig.getWaitEncryptTime());
        addConfig("global_enable", PikeConfig.isGlobalEnabled());
        addConfig("close_tunnel", PikeConfig.isCloseTunnel());
        addConfig("heartbeat_empty_connection", PikeConfig.isHeartbeatEmptyConnection());
        addConfig("failed_message_count", PikeConfig.getFailedMessageCount());
        addConfig("failed_biz_login_interval", PikeConfig.getFailedBizLoginInterval());
        addConfig("heartbeat_tunnel_not_ready_count", PikeConfig.getHeartbeatTunnelNotReadyCount());
        addConfig("logan_detail_info_enable", PikeConfig.isLoganDetailInfoEnabled());
        addConfig("logan_client_enable", PikeConfig.isLoganClientEnabled());
        addConfig("monitor_enable", PikeConfig.isMonitorEnabled());
        addConfig("monitor_sampling_rate", PikeConfig.getMonitorSamplingRate());
        addConfig("use_single_thread_pool",PikeConfig.isUseSingleThreadPool());
        addConfig("ping_use_send_thread",PikeConfig.isPingUseSendThread());
        addConfig("fixed_rate_send_ping_enable", PikeConfig.isFixedRateSendPingEnabled());
        addConfig("jarvis_thread_enable", PikeConfig.isJarvisThreadEnabled());
        addConfig("support_loop_send", PikeConfig.isSupportLoopSend());
        addConfig("max_single_send_size", PikeConfig.getMaxSingleSendSize());
        addConfig("client_timeout", PikeConfig.getClientTimeout());
        addConfig("login_timeout", PikeConfig.getLoginTimeout());
        addConfig("login_retry_times", PikeConfig.getLoginRetryTimes());
        addConfig("max_send_queue_size", PikeConfig.getMaxSendQueueSize());
        addConfig("message_window_size", PikeConfig.getMessageWindowSize());
        addConfig("max_retry_count", PikeConfig.getMaxRetryCount());
        addConfig("agg_pull_retry_times", PikeConfig.getAggPullRetryTimes());
        addConfig("binary_protocol_enable", PikeConfig.isBinaryProtocolEnabled());
        addConfig("cmd_all", PikeConfig.isCmdAll());
        addConfig("tunnel_select_control", PikeConfig.getTunnelSelectControl());
        addConfig("ipv6_enable", PikeConfig.isIpv6Enabled());
        addConfig("debug_ip", PikeConfig.getDebugIp());
        addConfig("stage_ip", PikeConfig.getStageIp());
        addConfig("custom_dns_enable", PikeConfig.isCustomDnsEnabled());
        addConfig("custom_dns_host", PikeConfig.getCustomDnsHost());
        addConfig("custom_dns_refresh_interval", PikeConfig.getCustomDnsRefreshInterval());
        // The caller receives the shared field itself, so a later buildConfigList call reassigns
        // the field but leaves this list unchanged.
        return configs;
    }

    private static void addConfig(String key, Object value) {
        configs.add(formatConfig(key, value));
    }

    /**
     * String concatenation converts the value with String.valueOf, so a null setting shows as
     * "null"; for example, key "login_retry_times" with value 3 yields "login_retry_times : 3".
     */
    private static String formatConfig(String key, Object value) {
        return key + " : " + value;
    }
}
