/*
 * Decides whether UDP is usable by comparing packet loss from paired native probes, one over TCP
 * and one over UDP, and keeps results per local IPv4 address. init loads the mquic library once,
 * takes the first SHARK node as the TCP target and the first QUIC node as the UDP target, starts a
 * self-rescheduling probe loop and listens for connectivity changes. Each probe run zips one TCP
 * (type 2) and one UDP (type 1) result and saves both under "localIp-type" keys. isUdpOk later
 * reads those keys back and compares their loss rates against maxLossDiff. setBackgroundMode
 * cancels or restarts the current probe subscription; probe work is handed to ProbeScheduler.
 */
package com.meituan.mquic.base.probe;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.dianping.nvlbservice.NvlbService;
import com.dianping.nvlbservice.NvlbServiceFactory;
import com.dianping.nvlbservice.ServerNode;
import com.dianping.nvlbservice.ServiceType;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.mquic.base.util.Logger2;
import com.meituan.mquic.base.util.NetworkUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.AppInfo2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;

public class ProbeStatusProvider {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method passes its arguments
     * to PatchProxy.accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressLint("StaticFieldLeak")
    private static volatile ProbeStatusProvider instance;
    /**
     * Stays null until init finds a SHARK node or updateTcpIp is called, and startProbe does
     * nothing while it or udpIp is null.
     */
    private String tcpIp;
    /**
     * Default 443 is kept when nvlb returns no SHARK node.
     */
    private int tcpPort = 443;
    private String udpIp;
    /**
     * Default 443 is kept when nvlb returns no QUIC node.
     */
    private int udpPort = 443;
    /**
     * Prefix of every storage key. If no non-loopback IPv4 address is found it is null, and string
     * concatenation turns the keys into "null-1" and "null-2".
     */
    private String localIp;
    /**
     * The probe zip currently running. startProbe and setBackgroundMode unsubscribe it, so only
     * the latest run saves results.
     */
    private Subscription probeSubscription;
    /**
     * Written only inside setBackgroundMode's scheduled task; while true, startProbe's task
     * returns before probing.
     */
    private boolean background;
    private String logTag = "ProbeStatusProvider";
    private Context context;
    /**
     * Set just before the receiver is registered so that the first connectivity broadcast after
     * registration is skipped instead of starting an extra probe.
     */
    private volatile boolean ignoreNetworkChange;
    /**
     * Also works as init's run-once guard. It is reset to false when loading the library fails,
     * which keeps isReady false and lets a later init call try again.
     */
    private AtomicBoolean libraryLoaded = new AtomicBoolean();
    /**
     * Static and assigned only in init, so loadResult and saveResult depend on init having reached
     * that step.
     */
    private static CIPStorageCenter storage;
    private NvlbService nvlbService;

    /**
     * Only the context from the first call is used; later calls get the same instance whatever
     * context they pass.
     */
    public static ProbeStatusProvider getInstance(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5db6f5f83a9f6a0aec810fe7d7b76d75", 4611686018427387904L)) {
            return (ProbeStatusProvider) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5db6f5f83a9f6a0aec810fe7d7b76d75");
        }
        if (instance == null) {
            synchronized (ProbeStatusProvider.class) {
                if (instance == null) {
                    instance = new ProbeStatusProvider(context);
                }
            }
        }
        return instance;
    }

    public ProbeStatusProvider(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d2ea67eef97ad0fe63404bc4aca4fcd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d2ea67eef97ad0fe63404bc4aca4fcd7");
            return;
        }
        nvlbService = NvlbServiceFactory.getService();
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 初始化，获取nvlb的ip 启动探测任务，按照一定间隔执行 启动网络状态监听
     */
    public void init() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e74e1dd3588000f6ac6c3770d53c4f00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e74e1dd3588000f6ac6c3770d53c4f00");
            return;
        }
        // This flag is read only once here; if it is turned on later, init has to be called again.
        boolean enableUdpProbe = ProbeConfig.getInstance().enableUdpProbe;

        //enableUdpProbe为关闭，直接返回
        if (!enableUdpProbe) {
            return;
        }

        //只会加载一次so库
        if (!libraryLoaded.compareAndSet(false, true)) {
            return;
        }

        //只初始化一次
        localIp = detectLocalIp();
        try {
            // The load time is measured in milliseconds and reported to the monitor service when
            // one is available.
            long start = SystemClock.elapsedRealtime();
            System.loadLibrary("mquic");
            long end = SystemClock.elapsedRealtime();
            if (AppInfo2.getMonitorService() != null) {
                AppInfo2.getMonitorService().pv4(0L, "mquic_load2", 0, 5, 200, 10, 10, (int) (end - start), "", "", 100);
            }
        } catch (Throwable t) {
            Logger2.log(logTag, "loadLibrary Exception: " + t);
            libraryLoaded.set(false);
            if (AppInfo2.getMonitorService() != null) {
                AppInfo2.getMonitorService().pv4(0L, "mquic_load2", 0, 5, -200, 10, 10, 0, "", t.toString(), 100);
            } //不影响主流程，继续执行
        }
        NetworkUtils2.init(context);//初始化

        //获取nvlb的ip
        storage = CIPStorageCenter.instance(context, "probe");

        // Only the first node is used. Its address is cast to InetSocketAddress, and the resolved
        // IP text and port replace the defaults.
        List<ServerNode> sharkIps = nvlbService.getServers(ServiceType.SHARK);
        if (sharkIps != null && !sharkIps.isEmpty()) {
            ServerNode node = sharkIps.get(0);
            InetSocketAddress sharkRemoteAddress = (InetSocketAddress) node.getAddress();
            tcpIp = sharkRemoteAddress.getAddress().getHostAddress();
            tcpPort = sharkRemoteAddress.getPort();
        }
        List<ServerNode> quicIps = nvlbService.getServers(ServiceType.QUIC);
        if (quicIps != null && !quicIps.isEmpty()) {
            ServerNode node = quicIps.get(0);
            InetSocketAddress quicService = (InetSocketAddress) node.getAddress();
            udpIp = quicService.getAddress().getHostAddress();
            udpPort = quicService.getPort();
        }

        Logger2.log(logTag, "init, curTcpIp: " + tcpIp + " curTcpPort: " + tcpPort + " " + "curUdpIp：" + udpIp + " curUdpPort：" + udpPort);
        // Runs one probe right away and then keeps rescheduling itself. It needs the targets above
        // to be set first, or that first probe is skipped.
        scheduleProbe();

        //网络监听
        registerNetworkReceiver(context);
    }

    /**
     * True only when the config flag is on and the native library loaded. Every public probe entry
     * point checks it first.
     */
    private boolean isReady() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3391f126a79e6ca25481ece82732dc22", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3391f126a79e6ca25481ece82732dc22");
        }
        return ProbeConfig.getInstance().enableUdpProbe && libraryLoaded.get();
    }

    /**
     * Checks only the two config flags; unlike isUdpOk it does not look at the library or any
     * probe results.
     */
    public boolean isUdpEnabled() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4231ff56f60de828430b5e615cce882c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4231ff56f60de828430b5e615cce882c");
        }

        if (!ProbeConfig.getInstance().enableUdpProbe) return false;

        if (!ProbeConfig.getInstance().enableTunnel) return false;

        return true;
    }

    /**
     * Returns true when probing is not running or the tunnel is disabled, because there is then
     * nothing to judge UDP against. Returns false when either stored result is missing or older
     * than storeExpiryTime; otherwise it checks that UDP loss exceeds TCP loss by no more than
     * maxLossDiff.
     */
    public boolean isUdpOk() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "145483e251f60db09f80b4937b419336", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "145483e251f60db09f80b4937b419336");
        }
        //如果没有启动，直接返回true
        if (!isReady()) {
            return true;
        }

        if (!ProbeConfig.getInstance().enableTunnel) {
            return true;
        }

        // Suffix 2 is the TCP result and 1 the UDP result, matching the probe_type that saveResult
        // appends to the key.
        JSONObject tcpResult = loadResult(localIp + "-2");
        JSONObject udpResult = loadResult(localIp + "-1");

        //如果未取到数据，直接返回不可用
        if (tcpResult == null || udpResult == null) {
            Logger2.log(logTag, "isUdpOk: false" + " localIp: " + localIp + " because: tcpResult: "
                    + (tcpResult == null) + " udpResult: " + (udpResult == null));
            return false;
        }

        try {
            // Example: UDP loss 0.5 and TCP loss 0.25 give a diff of 0.25; with maxLossDiff 0.2
            // the method returns false.
            double diff = udpResult.getDouble("loss_rate") - tcpResult.getDouble("loss_rate");

            boolean available = diff <= ProbeConfig.getInstance().maxLossDiff;
            Logger2.log(logTag, "isUdpOk: " + available + " localIp: " + localIp + " lossDiff: " + diff);
            return available;
        } catch (JSONException e) {
            return true;
        }
    }

    //网络监听
    private void registerNetworkReceiver(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "efa966aabfda1dbbd7a6f673fd34f198", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "efa966aabfda1dbbd7a6f673fd34f198");
            return;
        }
        ignoreNetworkChange = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "2ca3f5d487a927f609d5710c053b7094", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "2ca3f5d487a927f609d5710c053b7094");
                    return;
                }
                //忽略init后初始化的第一次通知
                if (ignoreNetworkChange) {
                    ignoreNetworkChange = false;
                    return;
                }
                // Refreshed before probing so that the new network's results go under its own key
                // and do not overwrite the old network's.
                localIp = detectLocalIp();
                boolean isConnected = NetworkUtils2.isConnected();
                Logger2.log(logTag, "connectivity state changed! isConnected: " + isConnected);
                // Without connectivity a probe would only record failures, so it waits for the
                // next change.
                if (!isConnected) {
                    return;
                }
                ProbeStatusProvider.getInstance(context).startProbe();
            }
        }, filter);
    }

    public void setBackgroundMode(final boolean background) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(background ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c377bcd234ef47b87a94288c3794c838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(background ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c377bcd234ef47b87a94288c3794c838");
            return;
        }
        // When probing is not running, the flag is not recorded either.
        if (!isReady()) {
            return;
        }
        ProbeScheduler.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d15495f2f295b7b50268e0898727973", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d15495f2f295b7b50268e0898727973");
                    return;
                }
                // Applied inside the scheduled task, just as startProbe's checks run inside its
                // task.
                ProbeStatusProvider.this.background = background;
                // On return to the foreground the address may have changed, so it is detected
                // again and a probe starts immediately.
                if (!background) {
                    localIp = detectLocalIp();
                    startProbe();
                } else if (probeSubscription != null && !probeSubscription.isUnsubscribed()) {
                    probeSubscription.unsubscribe();
                    Logger2.log(logTag, "setBackgroundMode, unsubscribe");
                }
            }
        });
    }

    public void startProbe() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "489af90206c4199df86d2c805cea0faa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "489af90206c4199df86d2c805cea0faa");
            return;
        }
        // Checked on the calling thread. Target and background checks happen later inside the
        // scheduled task, using their values at run time.
        if (!isReady()) {
            return;
        }
        ProbeScheduler.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72402ca8223fbefba1ecd137b2d30d56", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72402ca8223fbefba1ecd137b2d30d56");
                    return;
                }
                Logger2.log(logTag, "startProbe, curTcpIp: " + tcpIp + " curUdpIp: " + udpIp
                        + " isBackground：" + background + " localIp：" + localIp);
                if (tcpIp == null || udpIp == null) {
                    return;
                }
                if (background) {
                    return;
                }

                // Types 2 and 1 become the key suffixes in saveResult and loadResult, so they must
                // stay aligned with isUdpOk.
                ProbeTask task1 = createProbeTask(2, tcpIp, tcpPort);
                ProbeTask task2 = createProbeTask(1, udpIp, udpPort);

                Observable<ProbeResult> obs1 = ProbeEngine.startProbeTask(task1);
                Observable<ProbeResult> obs2 = ProbeEngine.startProbeTask(task2);
                //如果上一次的还没有结束，先取消上一次的
                if (probeSubscription != null && !probeSubscription.isUnsubscribed()) {
                    Logger2.log(logTag, "startProbe, unsubscribe");
                    probeSubscription.unsubscribe();
                }
                // zip calls the combiner only after both observables have emitted. Each result is
                // stored for isUdpOk, and the outcome is reported; the return value is unused.
                probeSubscription = Observable.zip(obs1, obs2,
                        new Func2<ProbeResult, ProbeResult, Object>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Object call(ProbeResult r1, ProbeResult r2) {
                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{r1, r2}, this, changeQuickRedirect, false, "112ecc38a4ba726efcdbf7eef37cc5f9", 4611686018427387904L)) {
                                    return PatchProxy.accessDispatch(new Object[]{r1, r2}, this, changeQuickRedirect, false, "112ecc38a4ba726efcdbf7eef37cc5f9");
                                }
                                Logger2.log(logTag, "startProbe result1: " + r1 + "startProbe result2: " + r2);

                                //保存结果
                                saveResult(r1);
                                saveResult(r2);

                                // UDP 与 TCP 的丢包率之差不超过阈值即视为可达
                                final double lossDiff = r2.loss_rate - r1.loss_rate;
                                boolean reachable = lossDiff <= ProbeConfig.getInstance().maxLossDiff;
                                if (AppInfo2.getMonitorService() != null) {
                                    AppInfo2.getMonitorService().pv4(0L, "udp_reachable_rate", 0, 1, reachable ? 200 : -200, ProbeConfig.getInstance().taskCount, 0, (int) r2.rtt, "", "");
                                }
                                return null;
                            }
                        }).subscribe();
            }
        });
    }

    /**
     * Calls startProbe and then schedules itself again after loopTimeInterval milliseconds. The
     * chain never stops; the interval is read again each round, so a config change applies from
     * the next round.
     */
    private void scheduleProbe() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b76e66d25a95390a173ffa68ee90991e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b76e66d25a95390a173ffa68ee90991e");
            return;
        }
        startProbe();//立即启动一次
        ProbeScheduler.getInstance().schedule(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "adfc4c85f4824211f6cbb373b69d9cda", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "adfc4c85f4824211f6cbb373b69d9cda");
                    return;
                }
                scheduleProbe();
            }
        }, ProbeConfig.getInstance().loopTimeInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the stored object only if it is younger than storeExpiryTime. A missing key reads as
     * "", which fails to parse and, like a stale entry, yields null.
     */
    private JSONObject loadResult(String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "935b4c451ee2fd54b0f0eaddd0bfa067", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "935b4c451ee2fd54b0f0eaddd0bfa067");
        }
        try {
            JSONObject obj = new JSONObject(storage.getString(key, ""));
            final long time = obj.getLong("time");
            //检查过期
            if (System.currentTimeMillis() - time < ProbeConfig.getInstance().storeExpiryTime) {
                return obj;
            } else {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Writes probe_type, rtt, loss_rate and the current time as JSON under the key localIp
     * followed by "-" and probe_type. The time field is what loadResult's expiry check reads.
     */
    private void saveResult(ProbeResult result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "46e83e152bb145c75b466d8c6acbad08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "46e83e152bb145c75b466d8c6acbad08");
            return;
        }
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("probe_type", result.probe_type);
            obj.put("rtt", result.rtt);
            obj.put("loss_rate", result.loss_rate);
            obj.put("time", System.currentTimeMillis());
            // Uses localIp at save time, so a network change during a probe files that probe's
            // result under the new address.
            storage.setString(localIp + "-" + result.probe_type, obj.toString());
        } catch (JSONException e) {
            return;
        }
    }

    //创建探测任务
    private ProbeTask createProbeTask(int type, String ip, int port) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(type), ip, new Integer(port)}, this, changeQuickRedirect, false, "f349796a9c2dacef4e30bb3e9ed28454", 4611686018427387904L)) {
            return (ProbeTask) PatchProxy.accessDispatch(new Object[]{new Integer(type), ip, new Integer(port)}, this, changeQuickRedirect, false, "f349796a9c2dacef4e30bb3e9ed28454");
        }
        ProbeConfig config = ProbeConfig.getInstance();
        ProbeTask task = new ProbeTask();
        task.probeType = type;
        task.host = ip;
        task.sampleCount = config.taskCount;
        task.sampleInterval = (int) config.taskTimeInterval;
        task.timeout = (int) config.taskTimeout;
        task.port = port;
        return task;
    }

    /**
     * Replaces the nvlb-derived TCP target. The change is picked up the next time startProbe's
     * task runs and is not synchronized with it.
     */
    public void updateTcpIp(String ip, int port) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ip, new Integer(port)}, this, changeQuickRedirect, false, "c1d561f12c7f8c2f83d82abc6785d65e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ip, new Integer(port)}, this, changeQuickRedirect, false, "c1d561f12c7f8c2f83d82abc6785d65e");
            return;
        }
        Logger2.log(logTag, "updateTcpIp, ip:" + ip + " port:" + port);
        tcpIp = ip;
        tcpPort = port;
    }

    /**
     * Replaces the nvlb-derived UDP target, with the same timing as updateTcpIp.
     */
    public void updateUdpIp(String ip, int port) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ip, new Integer(port)}, this, changeQuickRedirect, false, "bf45a8cf47b08461aa97d532140652e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ip, new Integer(port)}, this, changeQuickRedirect, false, "bf45a8cf47b08461aa97d532140652e9");
            return;
        }
        Logger2.log(logTag, "updateUdpIp, ip:" + ip + " port:" + port);
        udpIp = ip;
        udpPort = port;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns null
     * when there is none or when a SocketException occurs.
     */
    private String detectLocalIp() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c89b66abb87b4d424aae39317b70c58", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c89b66abb87b4d424aae39317b70c58");
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    final InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
