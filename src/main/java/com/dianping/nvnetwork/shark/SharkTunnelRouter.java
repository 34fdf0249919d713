/*
 * Routes each request to one of several lazily built Tunnel instances and hands it over through
 * exec. selectTunnel is the single decision point behind exec, sendRequest, getConnection and the
 * counters. Requests flagged for cellular go to a cellular VIP or ordinary cellular tunnel, and
 * each use re-arms that tunnel's delayed close. QUIC-only requests go to the QUIC tunnel; VeryHigh
 * requests take the VIP tunnel once initVipTunnel has built it; everything else goes to the
 * TCP_OLD tunnel. Tunnels are created under double-checked locking and kept in volatile fields,
 * and configureQuic loads NVConfig values into the QUIC library just before each QUIC tunnel is
 * built.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dianping.nvnetwork.NVConfig;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.HttpServiceBase;
import com.dianping.nvnetwork.shark.cellular.CellularNetworkManager;
import com.dianping.nvnetwork.util.NetUtils2;
import com.dianping.nvnetwork.util.NvLogger;
import com.dianping.nvtunnelkit.core.TunnelScheduler;
import com.dianping.nvtunnelkit.ext.ChannelListener;
import com.dianping.nvtunnelkit.kit.TunnelChannel;
import com.dianping.nvtunnelkit.kit.TunnelSession;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.dianping.nvtunnelkit.utils.ProcessUtils2;
import com.dianping.nvtunnelkit.utils.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.RequestHandler;
import com.sankuai.meituan.mquic.MQuicConfig;
import com.sankuai.meituan.mquic.MQuicManager;

import rx.Observable;

public class SharkTunnelRouter implements HttpServiceBase {

    /**
     * Every method first asks PatchProxy about this field; when that check succeeds, it returns
     * the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Fallback tunnel for every request that matches no other route; built on first need and never
     * cleared in this class.
     */
    private volatile Tunnel oldTunnel;
    /**
     * Built only by initVipTunnel and cleared by releaseVipTunnel; while it is null, VeryHigh
     * requests that are not cellular fall through to oldTunnel.
     */
    private volatile Tunnel vipTunnel;
    /**
     * Built either for a QUIC-only request or ahead of time in selectTunnel; it is never cleared
     * here.
     */
    private volatile Tunnel quicTunnel;
    private NVConfig config;
    /**
     * The two cellular tunnels are each created together with their close task below, which is
     * bound to that exact tunnel instance.
     */
    private volatile Tunnel cellularVipTunnel;
    private volatile Tunnel cellularTunnel;
    /**
     * Stored so that scheduleClose can cancel and reschedule the same Runnable object on each use.
     */
    private volatile Runnable cellularVipCloseTask;
    private volatile Runnable cellularCloseTask;

    /**
     * The context is passed to every Tunnel and used for the wifi check in selectTunnel.
     */
    public SharkTunnelRouter(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "21381db197cd025fae51e7288a61e030", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "21381db197cd025fae51e7288a61e030");
            return;
        }
        this.context = context;
        config = NVConfig.getInstance();
    }

    @Override
    public Observable<Response> exec(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "08e4fd33ed13a9a0d0c3139b940a66de", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "08e4fd33ed13a9a0d0c3139b940a66de");
        }
        HttpServiceBase service = selectTunnel(request);

        // These identity checks only choose a warning log line; the request goes to service
        // whatever the comparison gives.
        if (service == vipTunnel) {
            NvLogger.warn("VeryHigh request, use sharkTcpVipService: " + request.url());
        }
        if (service == cellularVipTunnel) {
            NvLogger.warn("VeryHigh request, request use cellularService: " + request.url());
        }

        return service.exec(request);
    }

    /**
     * Only a Boolean stored under the "useCellular" inner extra counts; a null request, a missing
     * key or any other type yields false, so a String "true" would not select cellular.
     */
    public static boolean isUseCellular(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, "fc28d5ff1b723298cd7abeb8d2c9df82", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, "fc28d5ff1b723298cd7abeb8d2c9df82");
        }
        if (request == null) {
            return false;
        }
        Object useCellular = request.getInnerExtra("useCellular");
        return  useCellular instanceof Boolean ? (Boolean) useCellular : false;
    }

    /**
     * Called on every selection of a cellular tunnel, so the close keeps being pushed back. It
     * cancels the pending task, asks CellularNetworkManager for the cellular network again, and
     * schedules the task after getCellularCloseDelay. The tunnel is therefore closed only once
     * that delay passes with no further cellular selection. A null task is replaced by a fresh
     * TunnelCloseTask for tunnel_.
     */
    private void scheduleClose(Tunnel tunnel_,Runnable task) {
        if (PatchProxy.isSupport(new Object[]{tunnel_,task}, this, changeQuickRedirect, false, "bc6c3d1d6e1dc6a781a806562151f236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel_,task}, this, changeQuickRedirect, false, "bc6c3d1d6e1dc6a781a806562151f236");
            return;
        }
        TunnelScheduler.getInstance().cancel(task);
        CellularNetworkManager.getInstance(context).requestCellularNetwork();

        Runnable task_ = task == null ? new TunnelCloseTask(tunnel_) : task;
        TunnelScheduler.getInstance().schedule(task_, NVConfig.getInstance().getCellularCloseDelay());
    }

    /**
     * Null-tolerant helper; TunnelCloseTask calls it when its delay expires.
     */
    public static final void closeTunnel(Tunnel t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "a0a20421fd03c970d09ce2296c2ca393", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "a0a20421fd03c970d09ce2296c2ca393");
            return;
        }
        if (t != null) {
            t.close();
        }
    }

    /**
     * The order of the checks decides the route. The cellular flag wins over isOnlyQuic, which
     * wins over VIP, and TCP_OLD comes last. For example, a VeryHigh request with useCellular true
     * gets cellularVipTunnel even if it is also QUIC-only. A null request skips every branch
     * except the optional QUIC pre-build and returns oldTunnel.
     */
    private Tunnel selectTunnel(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "384810cc7b54ac51debd17771a244068", 4611686018427387904L)) {
            return (Tunnel) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "384810cc7b54ac51debd17771a244068");
        }
        if (isUseCellular(request)) {
            if (request != null && request.getPriority() == RequestHandler.VeryHigh.getValue()) {
                if (cellularVipTunnel == null) {
                    // The lock is the class object, shared by all router instances, while the
                    // fields belong to this instance. The second null check inside stops two
                    // threads that both saw null from each building a tunnel.
                    synchronized (SharkTunnelRouter.class) {
                        if (cellularVipTunnel == null) {
                            cellularVipTunnel = new Tunnel(context, Tunnel.TunnelType.TCP_CELLULAR_VIP, NVConfig.getInstance().getCellularVipConnectionTimeout());
                            cellularVipCloseTask = new TunnelCloseTask(cellularVipTunnel);
                            if (NVGlobal.debug()) {
                                Log.d("tunnelInit", "cellular tunnel normal init");
                            }
                        }
                    }
                }
                // Re-armed on every selection, including calls that come from sendRequest and
                // getConnection, not only from exec.
                scheduleClose(cellularVipTunnel, cellularVipCloseTask);
                return cellularVipTunnel;
            } else {
                if (cellularTunnel == null) {
                    synchronized (SharkTunnelRouter.class) {
                        if (cellularTunnel == null) {
                            cellularTunnel = new Tunnel(context, Tunnel.TunnelType.TCP_CELLULAR, NVConfig.getInstance().getCellularConnectionTimeout());
                            cellularCloseTask = new TunnelCloseTask(cellularTunnel);
                            if (NVGlobal.debug()) {
                                Log.d("tunnelInit", "common cellular tunnel normal init");
                            }
                        }
                    }
                }
                scheduleClose(cellularTunnel, cellularCloseTask);
                return cellularTunnel;
            }
        }

        // QUIC-only requests get the QUIC tunnel without the network, 64-bit, SDK-level and
        // library-loaded checks used below, and without preconnect.
        if (request != null && request.isOnlyQuic()) {
            if (quicTunnel == null) {
                synchronized (SharkTunnelRouter.class) {
                    if (quicTunnel == null) {
                        configureQuic();
                        quicTunnel = new Tunnel(context, Tunnel.TunnelType.QUIC);
                        if (NVGlobal.debug()) {
                            Log.d("tunnelInit", "quic tunnel normal init");
                        }
                    }
                }
            }
            return quicTunnel;
        }

        // Picks the wifi or the mobile QUIC flag according to the network at this moment, so the
        // same request can take a different decision after a network change.
        boolean quicWifi = ProcessUtils2.isWifi(context) ? NVConfig.getInstance().isQuicEnabledOnWifi() : NVConfig.getInstance().isQuicEnabledOnMobile();
        // Create the QUIC tunnel ahead of time only on 64-bit devices with a high enough SDK level
        if (quicTunnel == null && quicWifi
                && (NetUtils2.is64Bit() && Build.VERSION.SDK_INT >= NVConfig.getInstance().getQuicMinSdkVersion())
                && MQuicManager.isQuicLoadedOk()) {
            // All four conditions above must hold. The tunnel built here is not returned for this
            // request, which still continues to the VIP or TCP_OLD choice.
            synchronized (SharkTunnelRouter.class) {
                if (quicTunnel == null) {
                    configureQuic();
                    quicTunnel = new Tunnel(context, Tunnel.TunnelType.QUIC);

                    // Preconnect is optional, so the QUIC handshake can start before any QUIC-only
                    // request arrives.
                    if (NVConfig.getInstance().isQuicPreconnectEnabled()) {
                        quicTunnel.connect();
                    }
                    if (NVGlobal.debug()) {
                        Log.d("tunnelInit", "quic tunnel advanced init");
                    }
                }
            }
        }

        // Without an initVipTunnel call, vipTunnel stays null and VeryHigh requests use oldTunnel
        // like any other.
        if (vipTunnel != null && request != null && request.getPriority() == RequestHandler.VeryHigh.getValue()) {
            return vipTunnel;
        }

        if (oldTunnel == null) {
            synchronized (SharkTunnelRouter.class) {
                if (oldTunnel == null) {
                    oldTunnel = new Tunnel(context, Tunnel.TunnelType.TCP_OLD);
                }
            }
        }
        return oldTunnel;
    }

    /**
     * Builds a fresh MQuicConfig from NVConfig and installs it, along with several static library
     * flags and numbered switches, into MQuicManager. Both callers run it inside the class lock,
     * right before constructing the QUIC Tunnel, so the settings are in place before that tunnel
     * exists.
     */
    private void configureQuic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "323a2143ce73253c5dd0468895699639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "323a2143ce73253c5dd0468895699639");
            return;
        }
        MQuicConfig quicConfig = new MQuicConfig();
        MQuicConfig.TransportConfig transportConfig = quicConfig.getTransportConfig();
        transportConfig.setActive_connection_id_limit_(config.getActiveConnectionIdLimit());
        transportConfig.setDisable_active_migration_(config.getDisableActiveMigration());
        transportConfig.setInitial_max_data_(config.getInitialMaxData());
        transportConfig.setMax_ack_delay_(config.getMaxAckDelay());
        transportConfig.setMax_idle_timeout_(config.getMaxIdleTimeout());
        transportConfig.setInitial_max_stream_data_bidi_local_(config.getInitialMaxStreamDataBidiLocal());
        transportConfig.setInitial_max_streams_bidi_(config.getInitialMaxStreamsBidi());
        transportConfig.setEnable_0_rtt_(NVConfig.getInstance().getEnable0Rtt());
        transportConfig.setMax_retransmit_duration_(NVConfig.getInstance().getMaxRetransmitDuration());

        MQuicConfig.CongestionConfig congestionConfig = quicConfig.getCongestionConfig();
        congestionConfig.setAck_thresh_(config.getAckThresh());
        congestionConfig.setCc_algo_(config.getCcAlgo());
        congestionConfig.setInit_cwnd_(config.getInitCwnd());
        congestionConfig.setInitial_rtt_(config.getInitialRtt());
        congestionConfig.setMax_udp_payload_size_(config.getMaxUdpPayloadSize());
        congestionConfig.setUse_adaptive_reorder_threshold_(config.getUseAdaptiveReorderThreshold());
        congestionConfig.setUse_app_limit_(config.getUseAppLimit());
        congestionConfig.setUse_dynamic_switch_cc_algo_(config.getUseDynamicSwitchCcAlgo());
        congestionConfig.setUse_min_rtt_expire(config.getUseMinRttExpire());

        MQuicConfig.ClientCustomConfig clientCustomConfig = quicConfig.getClientCustomConfig();
        clientCustomConfig.setMax_write_pkt_cnt_(config.getMaxWritePktCnt());
        clientCustomConfig.setEnable_jni_opt_(config.getEnableJniOpt());
        clientCustomConfig.setEnable_report_connect_errno_(config.getEnableReportConnectErrno());
        clientCustomConfig.setConnect_retry_count_(config.getConnectRetryCount());
        clientCustomConfig.setConnect_retry_interval_(config.getConnectRetryInterval());
        clientCustomConfig.setEnable_log_send_errno_(config.getEnableLogSendErrno());
        clientCustomConfig.setEnable_report_connect_trace_(config.getEnableReportConnectTrace());
        clientCustomConfig.setEnable_write_log_(config.getEnableWriteLog());
        clientCustomConfig.setCwnd_init_open_(config.getCwndInitOpen());
        clientCustomConfig.setPto_ratio_(config.getPtoRatio());
        clientCustomConfig.setDisable_clear_cid_(config.getDisableClearCid());
        clientCustomConfig.setServer_abtest_(config.getServerAbtest());
        clientCustomConfig.setEnable_free_ECC_(config.getEnableFreeECC());
        clientCustomConfig.setPsk_interval_(config.getPskInterval());
        clientCustomConfig.setKeep_alive_interval_(config.getKeepAliveInterval());
        clientCustomConfig.setSocket_retry_count_(config.getSocketRetryCount());
        clientCustomConfig.setSocket_retry_errno_(config.getSocketRetryErrno());

        // When StringUtils2.isEmpty reports the index empty, 0 is used. A non-numeric value makes
        // parseInt throw; the exception is printed, and setAbtest_index_ is then never called for
        // this config.
        try {
            clientCustomConfig.setAbtest_index_(
                    StringUtils2.isEmpty(config.getAbtestIndex()) ? 0 : Integer.parseInt(config.getAbtestIndex()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These are static fields on MQuicConfig, so they apply library-wide rather than to the
        // quicConfig object built above.
        MQuicConfig.switchSocketCb = config.getSwitchSocketCb();
        MQuicConfig.loopNum = config.getLoopNum();
        MQuicConfig.quicImplV2Enable = config.getQuicImplV2Enable();
        MQuicConfig.quicClientV2Enable = config.getQuicClientV2Enable();

        // The thread pool is set up only when the V2 implementation is enabled, and before the
        // config is installed.
        if (config.getQuicImplV2Enable()) {
            MQuicManager.initQuicThreadPool(config.getQuicThreadPoolSize(), false);
        }
        MQuicManager.setQuicConfig(quicConfig);

        // Each switch id is passed through as a number, paired with the NVConfig getter that bears
        // the same number.
        MQuicManager.setQuicSwitch(2002, config.getQuicSwitch2002());
        MQuicManager.setQuicSwitch(2003, config.getQuicSwitch2003());
        MQuicManager.setQuicSwitch(2005, config.getQuicSwitch2005());
        MQuicManager.setQuicSwitch(2006, config.getQuicSwitch2006());
        MQuicManager.setQuicSwitch(2007, config.getQuicSwitch2007());
        MQuicManager.setQuicSwitch(2008, config.getQuicSwitch2008());
        MQuicManager.setQuicSwitch(2009, config.getQuicSwitch2009());
        MQuicManager.setQuicSwitch(2120, config.getQuicSwitch2120());
        MQuicManager.setQuicSwitch(2300, config.getQuicSwitch2300());
    }

    /**
     * Sends nothing itself: it resolves the route the request would take and asks that tunnel to
     * connect. For cellular requests, this also restarts the close delay.
     */
    public void sendRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "24b40b7adb52b786f4c235eb0d99a0e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "24b40b7adb52b786f4c235eb0d99a0e6");
            return;
        }
        Tunnel tunnel = selectTunnel(request);
        tunnel.connect();
    }

    /**
     * Returns the session of whichever tunnel selectTunnel picks, and may create that tunnel as a
     * side effect.
     */
    public TunnelSession getConnection(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "462849a48a777a9d6958332c0ec3eb89", 4611686018427387904L)) {
            return (TunnelSession) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "462849a48a777a9d6958332c0ec3eb89");
        }
        TunnelSession connection = selectTunnel(request).getSession();
        return connection;
    }

    /**
     * With a null request, selectTunnel returns oldTunnel, so this counts only the TCP_OLD tunnel.
     * It may still build the QUIC tunnel ahead of time on the way.
     */
    public int getActiveCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22a8b7979c63ec87843373c3d7c488b2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22a8b7979c63ec87843373c3d7c488b2");
        }
        return selectTunnel(null).getActiveCount();
    }

    public int getPendingCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "364fc45f6a10378b8bbc1bc732835222", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "364fc45f6a10378b8bbc1bc732835222");
        }
        // A failure reports Integer.MAX_VALUE, so callers comparing against a limit read it as
        // fully loaded.
        try {
            return selectTunnel(null).getPendingCount();
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Builds and connects the VIP tunnel once. Further calls do nothing while it exists, so only
     * the first connectionTimeout takes effect.
     */
    public void initVipTunnel(RequestHandler requestPriority, int connectionTimeout) {
        if (PatchProxy.isSupport(new Object[]{requestPriority, connectionTimeout}, this, changeQuickRedirect, false, "c3a673deddebfa3b2b209b68537f6ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestPriority, connectionTimeout}, this, changeQuickRedirect, false, "c3a673deddebfa3b2b209b68537f6ee3");
            return;
        }
        if (vipTunnel == null) {
            synchronized (SharkTunnelRouter.class) {
                if (vipTunnel == null) {
                    vipTunnel = new Tunnel(context, Tunnel.TunnelType.TCP_VIP, connectionTimeout);
                    vipTunnel.connect();
                }
            }
        }
    }

    /**
     * Acts only for VeryHigh. The channel listener is detached before shutdown, and the field is
     * nulled so later VeryHigh requests fall back to oldTunnel until initVipTunnel runs again.
     */
    public synchronized void releaseVipTunnel(RequestHandler requestPriority) {
        if (PatchProxy.isSupport(new Object[]{requestPriority}, this, changeQuickRedirect, false, "ddd5f75c13ab481205740ed8541c7e00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestPriority}, this, changeQuickRedirect, false, "ddd5f75c13ab481205740ed8541c7e00");
            return;
        }
        if (vipTunnel != null && requestPriority == RequestHandler.VeryHigh) {
            TunnelChannel tunnelChannel = vipTunnel.getSession().getChannel();
            if (tunnelChannel != null) {
                tunnelChannel.setListener((ChannelListener) null);
            }
            vipTunnel.shutdown();
            vipTunnel = null;
        }
    }

    /**
     * Because selectTunnel is called with null, the listener is attached to oldTunnel. Errors are
     * logged and not rethrown.
     */
    public void addConnectionCallback(SharkListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "f745529802e400529e81a476d8033502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "f745529802e400529e81a476d8033502");
            return;
        }
        try {
            selectTunnel(null).addConnectionCallback(listener);
        } catch (Exception e) {
            TunnelLogger.error("SharkTunnelWrapperService", "addNvConnectionCallback error, " + e.getMessage());
        }
    }
}
