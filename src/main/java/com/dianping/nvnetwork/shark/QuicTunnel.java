/*
 * Runs HTTP-style tunnel requests over QUIC connections held in the base TunnelWrapper pool, and
 * adds a 0-RTT early-data connection. When the pool is empty and 0-RTT is allowed,
 * selectConnection first calls createEarlyDataConnection, which dials the IP stored by
 * onConnectionSuccess, and routes the request over that connection. Once it connects, it joins the
 * pool if there is room. The fields earlyDataConnection, needSaveBestIp and firstConnect are
 * shared by these steps and reset by disconnect. A connectivity receiver, the wrapped listeners
 * and the request callbacks feed per-request NetworkCall stats and the SharkNetMonitor singleton.
 */
package com.dianping.nvnetwork.shark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.dianping.nvnetwork.NVConfig;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkCall;
import com.dianping.nvnetwork.RequestTask;
import com.dianping.nvnetwork.ResponseContext;
import com.dianping.nvnetwork.TunnelConfig;
import com.dianping.nvnetwork.TunnelListener;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.quality.ConnectionRegistry;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.SharkNetMonitor;
import com.dianping.nvtunnelkit.conn.ConnectionContext;
import com.dianping.nvtunnelkit.conn.ConnectionListener;
import com.dianping.nvtunnelkit.core.ConnectionPool;
import com.dianping.nvtunnelkit.exception.TunnelException;
import com.dianping.nvtunnelkit.kit.TunnelHandler;
import com.dianping.nvtunnelkit.kit.TunnelKitConfig;
import com.dianping.nvtunnelkit.logger.LogTag;
import com.dianping.nvtunnelkit.logger.Logger;
import com.dianping.nvtunnelkit.utils.NetworkUtils2;
import com.dianping.nvtunnelkit.utils.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.meituan.common.net.request.RequestListenerFacade;
import com.sankuai.meituan.mquic.MQuicAsyncClientV2;
import com.sankuai.meituan.mquic.MQuicManager;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;

public class QuicTunnel extends TunnelWrapper<QuicConnection> implements QuicTunnelContract {

    /**
     * Checked by the guard at the top of each method: when PatchProxy.isSupport reports a
     * replacement, the call goes through PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String tag = LogTag.build("QuicTunnel");

    /**
     * Set to true just before the receiver is registered, so the first broadcast after
     * registration is dropped. It is volatile because it is written here and then read and cleared
     * on the thread that delivers broadcasts.
     */
    private volatile boolean ignoreConnectivityChange;
    private SharkNetMonitor monitor;

    /**
     * At most one early-data connection exists at a time. It stays outside the pool until
     * onConnected accepts it. It is cleared by onClosed when it is the same instance, and always
     * by disconnect.
     */
    private QuicConnection earlyDataConnection;
    /**
     * True after construction and after each disconnect; onConnectionSuccess stores the first
     * successful connection's IP under "last_best_ip" and then clears it, so only one IP is
     * written per connect cycle.
     */
    private boolean needSaveBestIp;
    /**
     * Adds 100 to the codes of the compliance and init reports until the first early-data init
     * report is sent.
     */
    private boolean firstConnect;
    private TunnelHandler config;

    public QuicTunnel(Context context, TunnelConfig tunnelConfig, TunnelHandler handler,
                      TunnelKitConfig kitConfig) {
        super(context, tunnelConfig, handler, kitConfig);
        // The guard comes after super(), so the base constructor always runs; when dispatched, the
        // flags, receiver and monitor below are not set by this body.
        if (PatchProxy.isSupport(new Object[]{context, tunnelConfig, handler, kitConfig}, this, changeQuickRedirect, false, "66110842484f9f357f51ca521ad07f5a", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context, tunnelConfig, handler, kitConfig}, this, changeQuickRedirect, false, "66110842484f9f357f51ca521ad07f5a");
            return;
        }
        // Both flags start true so the first successful connection stores its IP and the first
        // 0-RTT reports carry the +100 marker.
        needSaveBestIp = true;
        firstConnect = true;
        registerConnectivityReceiver(context);

        this.config = handler;
        this.monitor = SharkNetMonitor.getInstance(context);
    }

    /**
     * Listens for CONNECTIVITY_ACTION and reacts only to transitions into a connected state, by
     * telling the pool the network is back. Disconnect events are only logged. The receiver is an
     * anonymous instance with no reference kept here.
     */
    private void registerConnectivityReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e4ae9f760c20f533545b2634285277ec", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e4ae9f760c20f533545b2634285277ec");
            return;
        }
        ignoreConnectivityChange = true;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "055cbc0f0bcb0b72d683bd5ccd7ed550", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "055cbc0f0bcb0b72d683bd5ccd7ed550");
                    return;
                }
                if (ignoreConnectivityChange) {
                    ignoreConnectivityChange = false;
                    return; // ignore triggered once by receiver registration
                }
                // Connectivity is read from NetworkUtils2 rather than from the intent extras.
                boolean isConnected = NetworkUtils2.isConnected();
                Logger.log(tag, "connectivity state changed! isConnected: " + isConnected);
                if (!isConnected) return;
                // let the connection pool react to the restored network
                ConnectionPool<QuicConnection> pool = getConnectionPool();
                // A null pool is tolerated; the broadcast then has no effect beyond the log.
                if (pool != null) {
                    pool.onNetworkAvailable();
                }
            }
        }, intentFilter);
    }

    /**
     * Only delegates and logs the 0-RTT switch. The early-data connection is not opened here but
     * lazily, on the next selectConnection.
     */
    @Override
    public void connect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aa84c55732aae4dc355c4ab0a7377d1", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aa84c55732aae4dc355c4ab0a7377d1");
            return;
        }
        super.connect();
        Logger.log("mquic", "Early data 0rtt connect start, switch: " + NVConfig.getInstance().isZeroRttEnabled());
    }

    /**
     * After the base teardown, re-arms needSaveBestIp so the next cycle stores a fresh IP, and
     * closes the early-data connection. The field is nulled even if the close callback already
     * cleared it, so the next selectConnection can create a new one.
     */
    @Override
    public void disconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0acd5a86b7a3bb7bfd556e73ddb148c1", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0acd5a86b7a3bb7bfd556e73ddb148c1");
            return;
        }
        super.disconnect();
        needSaveBestIp = true;
        if (earlyDataConnection != null) {
            earlyDataConnection.close();
        }
        earlyDataConnection = null;

    }

    /**
     * Asks MQuicManager whether 0-RTT can be used, and times the call with elapsedRealtime in
     * milliseconds. The report code is 200 when compliant and 400 when not, plus 100 while
     * firstConnect is set. For example, compliant on the first attempt gives 300, and not
     * compliant later gives 400. Any exception is printed and yields false, which blocks early
     * data for that call.
     */
    private boolean isZeroRttCompliant() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd821756967ec47a8c7d18697ac91e9f", RobustBitConfig.DEFAULT_VALUE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd821756967ec47a8c7d18697ac91e9f");
        }
        boolean ret = false;
        int costTime = 0;
        try {
            long start = SystemClock.elapsedRealtime();
            ret = MQuicManager.is0rttCompliant();
            costTime = (int) (SystemClock.elapsedRealtime() - start);
            if (NVConfig.getInstance().isQuicMonitorEnabled()) {
                com.dianping.nvtunnelkit.ext.MonitorReporter.getInstance().pv4(0,
                        "tunnel_0rtt_compliant",
                        0,
                        5,
                        (ret ? 200 : 400) + (firstConnect ? 100 : 0),
                        10, 10, costTime, "", "", 100);
            }

            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt is0rttCompliant: " + ret + "  " + costTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Callers pass 1 from onConnected and 2 from onClosed. The monitor code is 200 only for status
     * 1 and 400 for anything else, and the reported value is the connection's request count. The
     * status is then copied into the NetworkCall of every pending request whose task is bound to
     * this exact connection instance.
     */
    private void notifyZeroRttStatus(QuicConnection quicConnection, int status) {
        if (PatchProxy.isSupport(new Object[]{quicConnection, new Integer(status)}, this, changeQuickRedirect, false, "bad179bd4a5f05017420702de8d7a6ee", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{quicConnection, new Integer(status)}, this, changeQuickRedirect, false, "bad179bd4a5f05017420702de8d7a6ee");
            return;
        }

        if (NVConfig.getInstance().isQuicMonitorEnabled()) {
            com.dianping.nvtunnelkit.ext.MonitorReporter.getInstance().pv4(0,
                    "0rtt_request_count",
                    0,
                    5,
                    (status == 1 ? 200 : 400),
                    10, 10, quicConnection.getRequestCount(), "", "", 100);

            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt 0rtt_request_count " + quicConnection.getRequestCount() + " status " + status);
            }
        }

        // report the status to the requests bound to this connection
        Collection<com.dianping.nvnetwork.tnold.TnBaseTunnel.RequestHolder> reqIds = pendingRequests.values();
        for (com.dianping.nvnetwork.tnold.TnBaseTunnel.RequestHolder requestChannel : reqIds) {
            RequestTask request = requestChannel.task;
            // Reference comparison, so only requests bound to this object are updated, not ones on
            // another connection to the same IP.
            if (request.connection == quicConnection) {
                if (NVGlobal.debug()) {
                    Logger.log("mquic", "Early data 0rtt handle 0rtt status " + request.request.url);
                }
                NetworkCall.of(request.request.id).setZeroRttStatus(status);
            }
        }
    }

    /**
     * Opens the early-data connection only when all four conditions hold. The conditions are
     * checked with short-circuit evaluation, so isZeroRttCompliant, which times and reports, runs
     * last and only when the others pass. With no stored IP, for example before any connection has
     * ever succeeded, nothing is created and selectConnection falls back to the pool.
     */
    private void createEarlyDataConnection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b982c62f313b879432804326475f86a7", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b982c62f313b879432804326475f86a7");
            return;
        }
        boolean zeroRTT = NVConfig.getInstance().isZeroRttEnabled();
        if (zeroRTT && earlyDataConnection == null && getConnectionPool().getConnections().isEmpty() && isZeroRttCompliant()) {
            long start = SystemClock.elapsedRealtime();
            String bestIp = MQuicAsyncClientV2.storageReadString("last_best_ip");
            if (StringUtils2.isNotEmpty(bestIp)) {
                // The stored value is the IP written by onConnectionSuccess; the port is always
                // 443.
                InetSocketAddress socketAddress = new InetSocketAddress(bestIp, 443);
                earlyDataConnection = QuicConnectionFactory.create(socketAddress, new ConnectionListener<QuicConnection>() {
                    @Override
                    public void onConnected(QuicConnection conn) {
                        if (PatchProxy.isSupport(new Object[]{conn}, this, changeQuickRedirect, false, "39b00845e99cbd427327ad207affd459", RobustBitConfig.DEFAULT_VALUE)) {
                            PatchProxy.accessDispatch(new Object[]{conn}, this, changeQuickRedirect, false, "39b00845e99cbd427327ad207affd459");
                            return;
                        }
                        notifyZeroRttStatus(conn, 1);
                        conn.setEarlyData(false);

                        // keep the connection only while the pool still has room
                        if (getConnectionPool().getMaxConnections() > getConnectionPool().getConnections().size()) {
                            getConnectionPool().addConnection(conn);
                            if (NVGlobal.debug()) {
                                Logger.log("mquic", "Early data 0rtt connection enter poll ip: " + conn.getIp());
                            }
                        } else {
                            if (NVGlobal.debug()) {
                                Logger.log("mquic", "Early data 0rtt connection not enter poll ip: " + conn.getIp());
                            }
                            conn.close();
                        }
                    }


                    @Override
                    public void onClosed(QuicConnection conn) {
                        if (PatchProxy.isSupport(new Object[]{conn}, this, changeQuickRedirect, false, "757c33b3f3a733ecf92836d7c19f9f60", RobustBitConfig.DEFAULT_VALUE)) {
                            PatchProxy.accessDispatch(new Object[]{conn}, this, changeQuickRedirect, false, "757c33b3f3a733ecf92836d7c19f9f60");
                            return;
                        }
                        notifyZeroRttStatus(conn, 2);
                        if (earlyDataConnection == conn) {
                            earlyDataConnection = null;
                        }
                        if (NVGlobal.debug()) {
                            Logger.log("mquic", "Early data 0rtt connection closed. ip: " + conn.getIp());
                        }
                    }

                    @Override
                    public void onError(QuicConnection conn, Throwable e) {

                    }
                });

                // Flagged as early data right after creation; onConnected turns the flag off once
                // the handshake completes.
                earlyDataConnection.setEarlyData(true);

                int costTime = (int) (SystemClock.elapsedRealtime() - start);

                if (NVConfig.getInstance().isQuicMonitorEnabled()) {
                    com.dianping.nvtunnelkit.ext.MonitorReporter.getInstance().pv4(0,
                            "tunnel_0rtt_init",
                            0,
                            5,
                            (firstConnect ? 100 : 0),
                            10, 10, costTime, "", "", 100);
                    firstConnect = false;
                }


                if (NVGlobal.debug()) {
                    Logger.log("mquic", "Early data 0rtt connect create, cost: " + costTime);
                }
            }
        }

    }

    /**
     * Records two per-call values before choosing. The candidate flag is 1 when the pool is empty
     * and the request allows 0-RTT. The status is -1 when the switch is off, -2 when the pool has
     * connections, -3 when the request disallows 0-RTT, and 0 otherwise. For example, with the
     * switch on, an empty pool, a request that allows 0-RTT and a stored IP, the result is
     * candidate 1, status 0, and the early-data connection is returned.
     */
    @Override
    public QuicConnection selectConnection(TunnelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "08043ea273add2c6cec5c51404d59b55", RobustBitConfig.DEFAULT_VALUE)) {
            return (QuicConnection) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "08043ea273add2c6cec5c51404d59b55");
        }
        NetworkCall.CallStats callStats = NetworkCall.of(request.id);
        // The candidate flag ignores the global switch, unlike the status below.
        if (getConnectionPool().getConnections().isEmpty() && request.enableZeroRtt) {
            callStats.setZeroRttCandidate(1);
        } else {
            callStats.setZeroRttCandidate(0);
        }

        // Must run before the pick below so the first request on an empty pool can already use the
        // new connection.
        createEarlyDataConnection();
        if (NVConfig.getInstance().isZeroRttEnabled()) {
            if (!getConnectionPool().getConnections().isEmpty()) {
                NetworkCall.of(request.id).setZeroRttStatus(-2);
            } else if (!request.enableZeroRtt) {
                NetworkCall.of(request.id).setZeroRttStatus(-3);
            } else {
                NetworkCall.of(request.id).setZeroRttStatus(0);
            }
        } else {
            NetworkCall.of(request.id).setZeroRttStatus(-1);
        }


        // Status 0 can be set even when no early-data connection could be made, for example with
        // no stored IP; the request then goes through the base selection.
        boolean conditions = earlyDataConnection != null && getConnectionPool().getConnections().isEmpty() && request.enableZeroRtt;
        if (conditions) {
            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt connection has been choose. url: " + request.url + " id:"+ request.id);
            }
            return earlyDataConnection;
        }

        if (NVGlobal.debug()) {
            Logger.log("mquic", "Early data 0rtt connection has been not choose. isEnable0Rtt: " + request.enableZeroRtt
                + " ConnectionsNum: " + getConnectionPool().getConnections().size()
                + " quicConnection0Rtt: " + earlyDataConnection
                + " is0rttCompliant: " + null
                + " url: " + request.url);
        }

        return (QuicConnection) super.selectConnection(request);
    }

    /**
     * After the base handling, samples the connection RTT when V2 monitoring is on. The sample is
     * recorded without a URL, unlike the per-request samples in addListener.
     */
    @Override
    public void onConnectionSuccess(final QuicConnection conn) {
        if (PatchProxy.isSupport(new Object[]{conn}, this, changeQuickRedirect, false, "3874a58805482c1b0439e636f3a46d18", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{conn}, this, changeQuickRedirect, false, "3874a58805482c1b0439e636f3a46d18");
            return;
        }
        super.onConnectionSuccess(conn);

        Logger.log(tag, "onConnectionSuccess, connection id: " + conn.getId() + ", ip:" + conn.getIp());
        if (NetMonitorConfig.getInstance().isEnableV2()) {
            monitor.recordRtt("", (double) conn.getRtt());
        }

        // Written at most once per connect cycle and only with 0-RTT on; this IP is what
        // createEarlyDataConnection dials next time.
        if (needSaveBestIp && NVConfig.getInstance().isZeroRttEnabled()) {
            MQuicAsyncClientV2.storageWriteString("last_best_ip", conn.getIp());
            needSaveBestIp = false;
        }
    }

    /**
     * Plain delegation to the base send.
     */
    @Override
    public void send(TunnelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "c08f80e005ac46d61dcd255aa203eb20", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "c08f80e005ac46d61dcd255aa203eb20");
            return;
        }
        super.send(request);
    }

    /**
     * Plain delegation to the base cancel.
     */
    @Override
    public void cancel(TunnelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "ff13b3768f5c743db7fd54cd0c04bfc4", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "ff13b3768f5c743db7fd54cd0c04bfc4");
            return;
        }
        super.cancel(request);
    }

    /**
     * After the base binding, stamps the call's acquire and start marks in that order, then the
     * IP. Requests with an empty id get no stats. Extra connection stats are attached only when
     * RequestListenerFacade is enabled.
     */
    @Override
    public void onConnectionBound(TunnelRequest request, QuicConnection connection) {
        if (PatchProxy.isSupport(new Object[]{request, connection}, this, changeQuickRedirect, false, "f15ccef3ac4b3aa3cfc663664cdbe634", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{request, connection}, this, changeQuickRedirect, false, "f15ccef3ac4b3aa3cfc663664cdbe634");
            return;
        }
        super.onConnectionBound(request, connection);
        final String reqId = request.id;
        if (StringUtils2.isEmpty(reqId)) return;
        NetworkCall.of(reqId).markConnectionAcquired();
        NetworkCall.of(reqId).markRequestStart();
        NetworkCall.of(reqId).setIp(connection.getIp());

        if (RequestListenerFacade.isEnabled()) {
            NetworkCall.of(reqId)
                    .setConnection(connection)
                    .setConnectionStats(ConnectionRegistry.getInstance().getConnectionStats(connection))
                    .setPreRequestConnCounts(ConnectionRegistry.getInstance().getPreRequestConnCounts());
        }
    }

    /**
     * Factory the base pool uses for its own connections; early-data connections come from
     * QuicConnectionFactory instead.
     */
    @Override
    public QuicConnection createConnection(ConnectionContext tnConn, SocketAddress target) {
        if (PatchProxy.isSupport(new Object[]{tnConn, target}, this, changeQuickRedirect, false, "e60a69637c16460b55c5e93b6ade78f3", RobustBitConfig.DEFAULT_VALUE)) {
            return (QuicConnection) PatchProxy.accessDispatch(new Object[]{tnConn, target}, this, changeQuickRedirect, false, "e60a69637c16460b55c5e93b6ade78f3");
        }
        return new QuicConnection(tnConn, target);
    }

    /**
     * Registers a wrapper rather than l itself, so stats are recorded before each event reaches l.
     * A null l is accepted: the stats are still recorded and forwarding is skipped.
     */
    @Override
    public void addListener(final TunnelListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "c3760903bc6ca32674a1b0cbf704afc8", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "c3760903bc6ca32674a1b0cbf704afc8");
            return;
        }
        super.addListener(new TunnelListener() {
            @Override
            public void onResponse(RequestTask response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "05703a68a72bef43a66fb07e48db3fda", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "05703a68a72bef43a66fb07e48db3fda");
                    return;
                }
                final ResponseContext requestContext = response.context;
                NetworkCall.CallStats callStats = NetworkCall.of(requestContext.requestId);
                // Each request reaches onResponse on its first packet and again when it finishes.
                // The first call records early-data size and time to first packet; the later call
                // records the final stats and closes the call in the monitor.
                if (requestContext.isFirstPacket) {
                    callStats.setEarlyDataSize(requestContext.earlyDataSize)
                            .setEarlyDataAccepted(requestContext.earlyDataSize > 0 ? true : false);
                    // Overwrites costMs with the time since the call start before l sees it. For
                    // example, a start of 1,000,000,000 ns and a current time of 1,250,000,000 ns
                    // gives 250 ms.
                    response.costMs = (System.nanoTime() - callStats.getStartNanos()) / 1000000L;
                    if (NetMonitorConfig.getInstance().isEnableV2()) {
                        // with V2 monitoring, only sample the RTT below the configured retry limit
                        if (response.retryCount < NVConfig.getInstance().getRttMaxRetryCount()) {
                            monitor.recordRtt(response.request.url, (double) response.costMs);
                        }
                    } else {
                        monitor.recordRtt(response.request.url, (double) response.costMs);
                    }
                    monitor.onFirstPacket(requestContext.requestId);
                } else {
                    callStats.setStatusCode(response.statusCode);
                    callStats.setCostMs(response.costMs);
                    callStats.setRequestSize(requestContext.requestSize);
                    // The zero-RTT status from the response context replaces the value
                    // selectConnection set earlier.
                    callStats.setZeroRttStatus(requestContext.zeroRttStatus);
                    callStats.setResponseSize(requestContext.responseSize);
                    monitor.recordCallStats(callStats.snapshot());
                    monitor.onRequestFinished(requestContext.requestId);
                }

                // Forwarded only after the stats above are updated.
                if (l != null) {
                    l.onResponse(response);
                }
            }

            // Pure forwarding; updates add no stats.
            @Override
            public void onUpdate(RequestTask response) {
                if (l != null) {
                    l.onUpdate(response);
                }
            }

            @Override
            public void onError(RequestTask response, TunnelException error) {
                if (PatchProxy.isSupport(new Object[]{response, error}, this, changeQuickRedirect, false, "3b82f0c6762a6dc6a0dfcef0bf40e12c", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{response, error}, this, changeQuickRedirect, false, "3b82f0c6762a6dc6a0dfcef0bf40e12c");
                    return;
                }
                if (l != null) {
                    l.onError(response, error);
                }
            }

            @Override
            public void onException(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "454d8a4fb079eed14d028d4c747bb1b9", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "454d8a4fb079eed14d028d4c747bb1b9");
                    return;
                }
                if (l != null) {
                    l.onException(e);
                }
            }

            @Override
            public void onResult(RequestTask response, String result) {
                if (PatchProxy.isSupport(new Object[]{response, result}, this, changeQuickRedirect, false, "a7f137a63a9254ba6462739d2fd003b2", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{response, result}, this, changeQuickRedirect, false, "a7f137a63a9254ba6462739d2fd003b2");
                    return;
                }
                if (l != null) {
                    l.onResult(response, result);
                }
            }
        });
    }

    /**
     * The helper update runs for every status, before the empty-id check. Only status 0 marks the
     * response as received and starts the monitor's response timer, using wall-clock milliseconds.
     */
    @Override
    public void onRequestStatus(TunnelRequest request, QuicConnection conn, byte status) {
        if (PatchProxy.isSupport(new Object[]{request, conn, new Byte(status)}, this, changeQuickRedirect, false, "77b1dda1eab1b5e23276eb591f2c427e", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{request, conn, new Byte(status)}, this, changeQuickRedirect, false, "77b1dda1eab1b5e23276eb591f2c427e");
            return;
        }
        super.onRequestStatus(request, conn, status);

        TunnelStatusHelper.updateStatus(request, conn, status);

        final String reqId = request.id;
        if (StringUtils2.isEmpty(reqId)) return;
        if (status == 0) {
            NetworkCall.of(reqId).markResponseReceived();
            monitor.onResponseStart(reqId, System.currentTimeMillis());
        }
    }

    @Override
    public void onNetworkStateChanged(boolean netEnabled) {
        // The boolean is passed to the guard boxed as a Byte, 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(netEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "da5e3d1050e1ba7f90c00ffbb85eeb5d", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(netEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "da5e3d1050e1ba7f90c00ffbb85eeb5d");
            return;
        }
        super.onNetworkStateChanged(netEnabled);
        if (netEnabled) {
            // Stores the nanoTime when the network becomes available and -1 when it is lost.
            NetworkCall.setNetworkAvailableTime(System.nanoTime());
        } else {
            NetworkCall.setNetworkAvailableTime(-1L);
        }
    }

    /**
     * After the base handling, passes connection time, RTT and status to TunnelStatusHelper's
     * counters.
     */
    @Override
    public void onRequestProgress(TunnelRequest request, QuicConnection conn, long connTime, int rttMs, byte status) {
        if (PatchProxy.isSupport(new Object[]{request, conn, new Long(connTime), new Integer(rttMs), new Byte(status)}, this, changeQuickRedirect, false, "0c2cfa1195603d1b9dcf76775af45901", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{request, conn, new Long(connTime), new Integer(rttMs), new Byte(status)}, this, changeQuickRedirect, false, "0c2cfa1195603d1b9dcf76775af45901");
            return;
        }
        super.onRequestProgress(request, conn, connTime, rttMs, status);

        TunnelStatusHelper.updateCounters(request, conn, connTime, rttMs, status);
    }

}
