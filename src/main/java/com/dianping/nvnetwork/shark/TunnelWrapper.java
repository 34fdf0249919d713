/*
 * Extends the tunnel base with timing, monitoring and registry hooks. connect starts a timing
 * cycle only when readyStartTime is 0. sendRequest stores the time since that cycle began in the
 * request's stats. The first ready=true in a cycle reports the ready latency and sets
 * readyStartTime back to 0, so one report is made per cycle. When enabled, the ready change also
 * pushes the first connection's remote address to the probe provider. close ends any open cycle
 * and removes the registry entry the constructor added when RequestListenerFacade is enabled.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.dianping.nvnetwork.NVConfig;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkCall;
import com.dianping.nvnetwork.TunnelConfig;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.quality.ConnectionRegistry;
import com.dianping.nvnetwork.tnold.TunnelBase;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvnetwork.util.NvLogger;
import com.dianping.nvnetwork.util.TunnelLogger;
import com.dianping.nvtunnelkit.ext.MonitorService;
import com.dianping.nvtunnelkit.kit.ConnectionListener;
import com.dianping.nvtunnelkit.kit.TunnelInfo;
import com.dianping.nvtunnelkit.kit.TunnelListener;
import com.dianping.nvtunnelkit.utils.DigestUtils;
import com.meituan.mquic.base.probe.ProbeStatusProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.RequestListenerFacade;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class TunnelWrapper<C extends TunnelConnection> extends TunnelBase<C> {

    /**
     * Patch hook shared by every method below: when PatchProxy accepts a call, the replacement
     * runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProbeStatusProvider probe;
    /**
     * Set only together with readyStartTime in connect, and never cleared. It therefore marks the
     * connect that opened the latest timing cycle, and stays 0 before any connect.
     */
    private long connectStartTime;
    private String abTag;
    private boolean readyLogEnabled;
    /**
     * A value of 0 means no timing cycle is open. It is set by connect and cleared after a
     * successful ready report and by close.
     */
    private long readyStartTime;
    /**
     * Counts ready reports. Each report sends the value from before its increment, so the first
     * report has rc 0.
     */
    private int readyCount;
    private String tunnelName;
    private Context context;
    /**
     * A copy-on-write list, so callers can iterate it while other threads add listeners through
     * addListener.
     */
    protected List<SharkListener> listeners;
    public TunnelWrapper(Context context, TunnelConfig config, TunnelInfo tunnelInfo, TunnelListener<C> listener) {
        super(context, config, tunnelInfo, listener);
        Object[] objArr = {context, config, tunnelInfo, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f7344835a1912d455ce24877eb5fd03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f7344835a1912d455ce24877eb5fd03");
            // A dispatched constructor returns here, so none of the fields below are set by this
            // body.
            return;
        }
        this.readyCount = 0;
        // The tunnel name is the key for the registry entry and also picks TCP or UDP in the probe
        // update inside onReadyChanged.
        this.tunnelName = tunnelInfo.getName();
        this.abTag = NVConfig.getInstance().getAbTag();
        this.readyLogEnabled = NVConfig.getInstance().isReadyLogEnabled();
        this.context = context;
        this.probe = ProbeStatusProvider.getInstance(context);
        this.listeners = new CopyOnWriteArrayList();
        // Connection tracking is wired up only when the facade is enabled; close checks the same
        // flag before it removes the entry.
        if (RequestListenerFacade.isEnabled()) {
            addConnectionListener(new ConnectionListener<C>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(C connection, Throwable th) {
                }

                @Override
                public void onConnected(C connection) {
                    Object[] objArr2 = {connection};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4c3cab22dcb32363ed37f104bfa9ce0d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4c3cab22dcb32363ed37f104bfa9ce0d");
                    } else {
                        // Each connection is added to the shared registry as it connects and taken
                        // out in onClosed below.
                        ConnectionRegistry.getInstance().register(connection);
                    }
                }

                @Override
                public void onClosed(C connection) {
                    Object[] objArr2 = {connection};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "35624bf363687b17346ad56157b59df7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "35624bf363687b17346ad56157b59df7");
                    } else {
                        ConnectionRegistry.getInstance().unregister(connection);
                    }
                }
            });
            // Registers this wrapper under its tunnel name; close removes it under the same name.
            ConnectionRegistry.getInstance().putSharkConnection(this.tunnelName, this);
        }
    }

    public void addListener(SharkListener sharkListener) {
        Object[] objArr = {sharkListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4018813c19f34fb768e0636b35d0934d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4018813c19f34fb768e0636b35d0934d");
        } else if (sharkListener != null) {
            this.listeners.add(sharkListener);
        }
    }

    @Override
    public void connect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "549d70112057ae57f65b65058b87afbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "549d70112057ae57f65b65058b87afbe");
            return;
        }
        // The base connect runs first, and timing is stamped afterwards.
        super.connect();
        // Only the first connect after a reset starts the clock. A repeat connect before the
        // tunnel is ready keeps the earlier start, so the reported latency covers every attempt.
        if (this.readyStartTime == 0) {
            this.readyStartTime = SystemClock.elapsedRealtime();
            this.connectStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void sendRequest(TunnelRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b9c041511b9b9b75c34a6fe580b2e96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b9c041511b9b9b75c34a6fe580b2e96");
            return;
        }
        super.sendRequest(request);
        // The cost is the elapsed time since connectStartTime, cast to int milliseconds. For
        // example, a connect at 10000 ms and a send at 10350 ms store 350. If connect has never
        // run, the raw uptime is stored.
        NetworkCall.get(request.id).setTunnelConnectCost((int) (SystemClock.elapsedRealtime() - this.connectStartTime));
    }

    public C dispatchRequest(TunnelRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5029e2dc1fcb881c6bf5824ce180839c", 4611686018427387904L)) {
            return (C) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5029e2dc1fcb881c6bf5824ce180839c");
        }
        NetworkCall.CallStats stats = NetworkCall.get(request.id);
        // The flag is 1 only when the pool has no connections and the request asked to wait for
        // one; in every other case it is 0. Selection itself is left to the base class.
        if (getConnectionPool().getConnections().isEmpty() && request.waitForConnection) {
            stats.setWaitedForConnection(1);
        } else {
            stats.setWaitedForConnection(0);
        }
        return (C) super.selectConnection((Object) request);
    }

    @Override
    public void onReadyChanged(boolean ready) {
        // The boolean is packed as a Byte of 1 or 0 so it fits the patch argument array.
        Object[] objArr = {new Byte(ready ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5422e1f5d1770e6f9d82b38c1cd43197", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5422e1f5d1770e6f9d82b38c1cd43197");
            return;
        }
        super.onReadyChanged(ready);
        // A report is made only on ready=true, while a timing cycle is open and ready logging is
        // enabled in config.
        if (ready && this.readyStartTime > 0 && this.readyLogEnabled) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("ab", this.abTag);
                jSONObject.put("ty", "ti");
                // rc takes the count before the increment; the field then holds the next value.
                int i = this.readyCount;
                this.readyCount = i + 1;
                jSONObject.put("rc", i);
                String jSONObject2 = jSONObject.toString();
                // The latency runs from the connect that opened the cycle, in milliseconds cast to
                // int.
                int elapsedRealtime = (int) (SystemClock.elapsedRealtime() - this.readyStartTime);
                MonitorService monitor = MonitorService.getInstance();
                // The metric name embeds the tunnel name. The JSON extras go into the last
                // argument, encoded together with the AB tag by DigestUtils.encode.
                monitor.report(0L, "tunnel_" + this.tunnelName + "_ready", 0, 0, 0, 0, 200, 0, 0, elapsedRealtime, null, null, 100, null, null, null, null, null, null, null, DigestUtils.encode(this.abTag, jSONObject2));
                // Closing the cycle here stops later ready flips from reporting again until the
                // next connect. If anything above throws, this line is skipped and the next
                // ready=true tries the report again.
                this.readyStartTime = 0;
                if (NVGlobal.debug()) {
                    // The logged readyCount is the value after the increment, which is one more
                    // than the rc just sent.
                    Log.d("TNTunnelWrapper", "tunnelName: " + this.tunnelName + " readyCount: " + this.readyCount + " cost: " + elapsedRealtime);
                }
            } catch (Exception unused) {
            }
        }
        TunnelLogger.log("TNTunnelWrapper", "isReady:" + ready);
        // The probe update is separate from the report above and runs on every ready=true while
        // the config flag is on.
        if (ready && NVConfig.getInstance().isProbeIpUpdateEnabled()) {
            try {
                List connections = getConnectionPool().getConnections();
                // The connection list is locked while it is checked for emptiness and its first
                // element is read.
                synchronized (connections) {
                    if (!connections.isEmpty()) {
                        // Only the first pooled connection's address is used. A non-inet address,
                        // or any other failure in this block, is caught and reported below.
                        InetSocketAddress inetSocketAddress = (InetSocketAddress) ((TunnelConnection) connections.get(0)).getRemoteAddress();
                        String hostAddress = inetSocketAddress.getAddress().getHostAddress();
                        int port = inetSocketAddress.getPort();
                        NvLogger.warn("TNTunnelWrapper, update probe ip, tunnelName:" + this.tunnelName + ", ip:" + hostAddress + ", port:" + port);
                        // Only the TCP_OLD and QUIC tunnel names update the probe; for any other
                        // tunnel the address is logged and nothing else happens.
                        if (this.tunnelName.equals(SharkTunnels.TunnelType.TCP_OLD.tunnelName)) {
                            this.probe.updateTcpIp(hostAddress, port);
                        } else if (this.tunnelName.equals(SharkTunnels.TunnelType.QUIC.tunnelName)) {
                            this.probe.updateUdpIp(hostAddress, port);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are sent as an "updateIpEx" event with the exception text instead of
                // being thrown out of the ready callback.
                MonitorService.getInstance().pv4(0, "updateIpEx", 0, 2, 200, 0, 0, 0, null, "" + e);
            }
        }
    }

    @Override
    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc103b165a3220c44dec0f5a273feabf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc103b165a3220c44dec0f5a273feabf");
            return;
        }
        super.close();
        // Closing ends any open timing cycle, so the next connect starts a fresh ready
        // measurement.
        this.readyStartTime = 0;
        if (RequestListenerFacade.isEnabled()) {
            ConnectionRegistry.getInstance().removeSharkConnection(this.tunnelName);
        }
    }
}
