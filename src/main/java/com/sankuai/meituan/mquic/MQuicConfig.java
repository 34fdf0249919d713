/*
 * Holds QUIC tuning values in three groups (transport limits, congestion control and client-side
 * behaviour), plus four static flags shared by the whole process. Each group is a nested class of
 * public fields with plain setters. A caller fills in an MQuicConfig and hands it as one object to
 * MQuicManager.setQuicConfig, which passes it to MQuicAsyncClientV2.nativeSetConfigV2. The
 * constructor creates all three groups up front, so any field not set keeps its Java default or
 * the starting value written in ClientCustomConfig.
 */
package com.sankuai.meituan.mquic;

public class MQuicConfig {

    /**
     * The four static fields below belong to the class, not to an instance, so a write seen
     * through one config is seen through every other, and building a new MQuicConfig does not
     * reset them.
     */
    public static boolean  switchSocketCb = false;

    public static boolean quicImplV2Enable = false;

    public static boolean quicClientV2Enable = false;

    /**
     * Has no initializer, so it reads 0 until some caller assigns it.
     */
    public static  int loopNum;

    /**
     * These three fields are public and non-final, so a caller can replace a whole group or set it
     * to null without the setters; the getters below return whatever is stored at that moment.
     */
    public TransportConfig transportConfig;
    public CongestionConfig congestionConfig;
    public ClientCustomConfig clientCustomConfig;

    /**
     * Creating all three groups here keeps the getters from returning null on a fresh instance;
     * the order does not matter because none of the constructors reads another group.
     */
    public  MQuicConfig() {
        clientCustomConfig = new ClientCustomConfig();
        transportConfig = new TransportConfig();
        congestionConfig = new CongestionConfig();
    }

    public TransportConfig getTransportConfig() {
        return transportConfig;
    }

    public CongestionConfig getCongestionConfig() {
        return congestionConfig;
    }

    public ClientCustomConfig getClientCustomConfig() {
        return clientCustomConfig;
    }


    /**
     * A non-static inner class, so it can only be created through an enclosing MQuicConfig, as the
     * constructor above does. Every field starts at 0 or false, and each setter stores its
     * argument with no range check, so zero or negative limits pass through unchanged.
     */
    public class TransportConfig {
        public long initial_max_data_;
        public long initial_max_stream_data_bidi_local_;
        public long initial_max_stream_data_bidi_remote_;
        public long initial_max_stream_data_uni_;
        public long initial_max_streams_bidi_;
        public long initial_max_streams_uni_;
        public long max_ack_delay_;
        public long active_connection_id_limit_;
        public boolean disable_active_migration_;
        public long max_idle_timeout_;
        public boolean enable_0_rtt_;
        public long max_retransmit_duration_;

        public void setInitial_max_data_(long initial_max_data_) {
            this.initial_max_data_ = initial_max_data_;
        }

        public void setInitial_max_stream_data_bidi_local_(long initial_max_stream_data_bidi_local_) {
            this.initial_max_stream_data_bidi_local_ = initial_max_stream_data_bidi_local_;
        }

        public void setInitial_max_stream_data_bidi_remote_(long initial_max_stream_data_bidi_remote_) {
            this.initial_max_stream_data_bidi_remote_ = initial_max_stream_data_bidi_remote_;
        }

        public void setInitial_max_stream_data_uni_(long initial_max_stream_data_uni_) {
            this.initial_max_stream_data_uni_ = initial_max_stream_data_uni_;
        }

        public void setInitial_max_streams_bidi_(long initial_max_streams_bidi_) {
            this.initial_max_streams_bidi_ = initial_max_streams_bidi_;
        }

        public void setInitial_max_streams_uni_(long initial_max_streams_uni_) {
            this.initial_max_streams_uni_ = initial_max_streams_uni_;
        }

        public void setMax_ack_delay_(long max_ack_delay_) {
            this.max_ack_delay_ = max_ack_delay_;
        }

        public void setActive_connection_id_limit_(long active_connection_id_limit_) {
            this.active_connection_id_limit_ = active_connection_id_limit_;
        }

        public void setDisable_active_migration_(boolean disable_active_migration_) {
            this.disable_active_migration_ = disable_active_migration_;
        }

        public void setMax_idle_timeout_(long max_idle_timeout_) {
            this.max_idle_timeout_ = max_idle_timeout_;
        }

        /**
         * This is the only getter in the three groups; every other field is read directly through
         * its public declaration.
         */
        public boolean isEnable_0_rtt_() {
            return enable_0_rtt_;
        }

        public void setEnable_0_rtt_(boolean enable_0_rtt_) {
            this.enable_0_rtt_ = enable_0_rtt_;
        }

        public void setMax_retransmit_duration_(long max_retransmit_duration_) {
            this.max_retransmit_duration_ = max_retransmit_duration_;
        }
    }

    /**
     * Follows the same pattern as TransportConfig: an inner class whose fields start at zero, with
     * setters that store values unchecked. Several switches here are ints rather than booleans,
     * and this class does not limit which values they may take.
     */
    public class CongestionConfig {
        public int cc_algo_;
        public int use_adaptive_reorder_threshold_;
        public int use_dynamic_switch_cc_algo_;
        public int use_min_rtt_expire;
        public long ack_thresh_;
        public long init_cwnd_;
        public long initial_rtt_;
        public long max_udp_payload_size_;
        public int use_app_limit_;

        public void setCc_algo_(int cc_algo_) {
            this.cc_algo_ = cc_algo_;
        }

        public void setUse_adaptive_reorder_threshold_(int use_adaptive_reorder_threshold_) {
            this.use_adaptive_reorder_threshold_ = use_adaptive_reorder_threshold_;
        }

        public void setUse_dynamic_switch_cc_algo_(int use_dynamic_switch_cc_algo_) {
            this.use_dynamic_switch_cc_algo_ = use_dynamic_switch_cc_algo_;
        }

        public void setUse_min_rtt_expire(int use_min_rtt_expire) {
            this.use_min_rtt_expire = use_min_rtt_expire;
        }

        public void setAck_thresh_(long ack_thresh_) {
            this.ack_thresh_ = ack_thresh_;
        }

        public void setInit_cwnd_(long init_cwnd_) {
            this.init_cwnd_ = init_cwnd_;
        }

        public void setInitial_rtt_(long initial_rtt_) {
            this.initial_rtt_ = initial_rtt_;
        }

        public void setMax_udp_payload_size_(long max_udp_payload_size_) {
            this.max_udp_payload_size_ = max_udp_payload_size_;
        }

        public void setUse_app_limit_(int use_app_limit_) {
            this.use_app_limit_ = use_app_limit_;
        }
    }

    /**
     * Unlike the other two groups, some fields here are given explicit starting values.
     * server_abtest_ starts at 1, while every other numeric field starts at 0, whether that value
     * is written out or comes from the Java default.
     */
    public class ClientCustomConfig {

        public int psk_interval_;
        public int keep_alive_interval_;
        public int connect_retry_interval_ = 0;
        public int connect_retry_count_ = 0;
        /**
         * This is the only String field in the config. It starts non-null, but
         * setSocket_retry_errno_ accepts null and would replace it.
         */
        public String socket_retry_errno_ = "";
        public int socket_retry_count_;
        public boolean enable_write_log_;
        public boolean enable_report_connect_trace_;
        public boolean enable_free_ECC_;
        public int cwnd_init_open_ = 0;
        public int pto_ratio_ = 0;
        public boolean enable_jni_opt_;
        public int disable_clear_cid_ = 0;
        public int max_write_pkt_cnt_;
        public int abtest_index_ = 0;
        public int server_abtest_ = 1;
        public boolean enable_report_connect_errno_;
        public boolean enable_log_send_errno_;

        public void setPsk_interval_(int psk_interval_) {
            this.psk_interval_ = psk_interval_;
        }

        public void setKeep_alive_interval_(int keep_alive_interval_) {
            this.keep_alive_interval_ = keep_alive_interval_;
        }

        public void setSocket_retry_errno_(final String socket_retry_errno_) {
            this.socket_retry_errno_ = socket_retry_errno_;
        }

        public void setSocket_retry_count_(int socket_retry_count_) {
            this.socket_retry_count_ = socket_retry_count_;
        }

        public void setEnable_write_log_(boolean enable_write_log_) {
            this.enable_write_log_ = enable_write_log_;
        }

        public void setEnable_report_connect_trace_(boolean enable_report_connect_trace_) {
            this.enable_report_connect_trace_ = enable_report_connect_trace_;
        }

        public void setEnable_free_ECC_(boolean enable_free_ECC_) {
            this.enable_free_ECC_ = enable_free_ECC_;
        }

        public void setCwnd_init_open_(int cwnd_init_open_) {
            this.cwnd_init_open_ = cwnd_init_open_;
        }

        public void setPto_ratio_(int pto_ratio_) {
            this.pto_ratio_ = pto_ratio_;
        }

        public void setDisable_clear_cid_(int disable_clear_cid_) {
            this.disable_clear_cid_ = disable_clear_cid_;
        }

        public void setAbtest_index_(int abtest_index_) {
            this.abtest_index_ = abtest_index_;
        }

        public void setServer_abtest_(int server_abtest_) {
            this.server_abtest_ = server_abtest_;
        }

        /**
         * The retry interval and count both start at 0, and these setters take any int, negatives
         * included.
         */
        public void setConnect_retry_interval_(int connect_retry_interval_) {
            this.connect_retry_interval_ = connect_retry_interval_;
        }

        public void setConnect_retry_count_(int connect_retry_count_) {
            this.connect_retry_count_ = connect_retry_count_;
        }

        public void setEnable_jni_opt_(boolean enable_jni_opt_) {
            this.enable_jni_opt_ = enable_jni_opt_;
        }

        public void setMax_write_pkt_cnt_(int max_write_pkt_cnt_) {
            this.max_write_pkt_cnt_ = max_write_pkt_cnt_;
        }

        public void setEnable_report_connect_errno_(boolean enable_report_connect_errno_) {
            this.enable_report_connect_errno_ = enable_report_connect_errno_;
        }

        public void setEnable_log_send_errno_(boolean enable_log_send_errno_) {
            this.enable_log_send_errno_ = enable_log_send_errno_;
        }
    }
}
