/*
 * Decides whether the app may use a separately requested cellular network while Wi-Fi is the
 * active connection, and counts the day's cellular bytes against a configured limit. A
 * process-wide singleton reads its settings from NetMonitorConfig and restores the day's counter
 * and the last hint time from CIPStorageCenter. It keeps Wi-Fi, VPN and proxy flags current from
 * connectivity and proxy broadcasts, which are handled on a single-thread executor.
 * requestCellularNetwork asks ConnectivityManager for an internet-capable cellular network and
 * caches whatever the callback delivers. getCellularNetwork hands that network out only after a
 * chain of checks, recording in state why it refused. addTraffic feeds the counter, whose
 * throttled writes run on a second single-thread executor that may also show a hint through the
 * configured listener.
 */
package com.dianping.nvnetwork.shark.cellular;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

/**
 * CellularNetworkManager：蜂窝网络管理器
 *
 * 在WiFi下申请蜂窝网络，检测WiFi/VPN/代理状态，并统计每日蜂窝流量。
 */
public class CellularNetworkManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ConnectivityManager connectivityManager;
    private Context context;
    private CIPStorageCenter storage;
    /**
     * Bytes counted for the current local day; updated from any caller thread through addTraffic
     * and written to storage under daily_traffic by persistState.
     */
    private AtomicLong dailyTraffic = new AtomicLong(0);
    /**
     * Starts at 100 × 1024 × 1024 = 104,857,600 bytes, but loadConfig overwrites it with the
     * configured limit during construction, before any check reads it.
     */
    private long dailyLimit = 100 * 1024 * 1024; // 100MB
    /**
     * Single thread that runs persistState, so storage writes and hint checks happen one at a time
     * and off the caller's thread.
     */
    private ExecutorService storageExecutor;
    /**
     * Wall-clock time of the last accepted flush; flushTraffic drops calls within 10 seconds of
     * it. It starts at 0, so the first flush always passes.
     */
    private long lastFlushTime;
    private BroadcastReceiver connectivityReceiver;
    
    // WiFi状态
    private volatile boolean underWifi;
    // VPN与代理状态
    private volatile boolean vpnActive;
    private volatile boolean proxyActive;
    /**
     * Time of the last Wi-Fi/VPN/proxy check. A value of 0 makes the first getCellularNetwork call
     * refresh the flags, unless a broadcast or the initial check has already set it.
     */
    private volatile long lastCheckTime = 0;
    
    /**
     * When true, requests are spaced by requestInterval, a previous callback is unregistered
     * before a new one, and lost or unavailable events clear requesting. When false, only a
     * request that throws clears requesting once it is set.
     */
    private boolean callbackReused;
    /**
     * When set on API 26 or later, requests carry a 3000 ms timeout so that onUnavailable can fire
     * if nothing is granted.
     */
    private boolean useTimeoutRequest;
    /**
     * Minimum milliseconds between requests; applied only when callbackReused is set.
     */
    private long requestInterval;
    /**
     * Single thread that runs broadcast handling and the initial state check in arrival order,
     * away from the main thread.
     */
    private ExecutorService broadcastExecutor;

    // 蜂窝网络不可用原因
    private volatile CellularHelper.CellularStatus state;
    /**
     * Set while a cellular request is outstanding; together with a non-null network it makes
     * requestCellularNetwork do nothing.
     */
    private volatile boolean requesting;
    /**
     * The callback last registered with ConnectivityManager, kept so it can be unregistered before
     * a request in reuse mode.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Cellular network delivered by onAvailable and cleared by onLost or onUnavailable;
     * getCellularNetwork re-checks its capabilities before returning it.
     */
    private volatile Network network;
    // 提示信息
    private boolean hintEnabled;
    /**
     * Hours that must pass between hints; isHintDue converts this to milliseconds.
     */
    private volatile long hintIntervalHours;
    /**
     * Time the last hint was shown, restored from storage at startup so the spacing carries across
     * restarts; 0 means none is recorded.
     */
    private volatile long lastHintTime;
    // 蜂窝网络请求及回调事件时间
    private long lastRequestTime;
    private long lastAvailableTime;
    private long lastLostTime;
    private long lastUnavailableTime;
    /**
     * Lazily created singleton; volatile so the unlocked read in getInstance sees a fully built
     * object.
     */
    private static volatile CellularNetworkManager instance;

    /**
     * Fields are set in dependency order: storage and both executors must exist before
     * loadDailyTraffic may queue a flush and before the receiver hands work to broadcastExecutor.
     * The application context is kept so the long-lived singleton does not hold on to the caller's
     * context. state starts as CELLULAR_NOT_AVAILABLE until getCellularNetwork first evaluates it.
     */
    public CellularNetworkManager(Context context) {
        Object[] objArr = {context};
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // normal body is skipped; the same guard opens the methods below.
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3c656ca869d5f48452163fa15f032d7f", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3c656ca869d5f48452163fa15f032d7f");
            return;
        }
        this.lastCheckTime = 0L;
        this.state = CellularHelper.CellularStatus.CELLULAR_NOT_AVAILABLE;
        this.context = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        this.storage = CIPStorageCenter.instance(this.context, "cellular_network_manager");
        this.storageExecutor = Jarvis.newSingleThreadExecutor("cellular_network_manager_jarvis", "cellular_network_manager", 60L);
        this.broadcastExecutor = Jarvis.newSingleThreadExecutor("cellular_broadCast_jarvis", "cellular_broadCast_jarvis", 60L);
        loadConfig(this.context);
        loadDailyTraffic();
        loadLastHintTime();
        registerConnectivityReceiver();
        scheduleInitialCheck();
    }

    /**
     * Copies six tunables from the NetMonitorConfig singleton; this runs only from the
     * constructor, so later config changes do not reach this instance.
     */
    private void loadConfig(Context context) {
        Object[] objArr = {context};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e700a257b970326909f5445374fc07d", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e700a257b970326909f5445374fc07d");
            return;
        }
        this.callbackReused = NetMonitorConfig.getInstance().isCellularPreHeatWhenBadNetwork();
        this.requestInterval = NetMonitorConfig.getInstance().getMinRequestCellularInterval();
        this.useTimeoutRequest = NetMonitorConfig.getInstance().isCellularEnableRequestTimeout();
        this.dailyLimit = NetMonitorConfig.getInstance().getCellularTrafficLimit();
        this.hintEnabled = NetMonitorConfig.getInstance().isEnableShowHint();
        this.hintIntervalHours = NetMonitorConfig.getInstance().getCellularHintTiredHours();
    }

    /**
     * Double-checked locking: the unlocked read keeps the common path lock-free, and the second
     * read under the class lock stops two threads from both constructing. The context matters only
     * on the first call; later calls return the existing instance whatever context they pass.
     */
    public static CellularNetworkManager getInstance(@NonNull Context context) {
        Object[] objArr = {context};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f2b122243c2ed5b2b671ed7ea6ee09d5", 4611686018427387904L)) {
            return (CellularNetworkManager) com.meituan.robust.PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f2b122243c2ed5b2b671ed7ea6ee09d5");
        }
        if (instance == null) {
            synchronized (CellularNetworkManager.class) {
                if (instance == null) {
                    instance = new CellularNetworkManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Restores the saved counter only when the stored date equals today's yyyy-MM-dd string. On a
     * new day, or when no date is stored, the counter starts at 0 and flushTraffic(false) queues a
     * write of 0 with today's date, with no hint.
     */
    private void loadDailyTraffic() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d880302da365d6a602b87d7d65ca410", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d880302da365d6a602b87d7d65ca410");
            return;
        }
        String lastDate = this.storage.getString("last_date", "");
        if (getTodayDate().equals(lastDate)) {
            long savedTraffic = this.storage.getLong("daily_traffic", 0L);
            this.dailyTraffic.set(savedTraffic);
        } else {
            this.dailyTraffic.set(0L);
            flushTraffic(false);
        }
    }

    private void loadLastHintTime() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50a32e6f90270d22c943465a7c0b8822", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50a32e6f90270d22c943465a7c0b8822");
        } else {
            this.lastHintTime = this.storage.getLong("last_hint_time", 0L);
        }
    }

    private void registerConnectivityReceiver() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c03ca432274ae948d7696b2fe8729d44", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c03ca432274ae948d7696b2fe8729d44");
            return;
        }
        // The receiver only forwards each intent to broadcastExecutor, so the capability and
        // property queries never run inside onReceive.
        this.connectivityReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(final Context context, final Intent intent) {
                Object[] objArr2 = {context, intent};
                if (com.meituan.robust.PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "976899ced231fb9b0b8411c989080eb2", 4611686018427387904L)) {
                    com.meituan.robust.PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "976899ced231fb9b0b8411c989080eb2");
                } else {
                    CellularNetworkManager.this.broadcastExecutor.execute(() -> handleIntent(intent, context));
                }
            }

            // A connectivity change re-reads Wi-Fi, VPN and proxy. A proxy change re-reads only
            // proxy and VPN, so underWifi can change only on the first. Any other action leaves
            // every flag as it is.
            public final void handleIntent(Intent intent, Context context) {
                Object[] objArr2 = {intent, context};
                if (com.meituan.robust.PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "968ad94720489092ccef27014dcc63fb", 4611686018427387904L)) {
                    com.meituan.robust.PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "968ad94720489092ccef27014dcc63fb");
                    return;
                }
                long now = System.currentTimeMillis();
                // Captured before the update so that a Wi-Fi transition can be detected
                // afterwards.
                boolean oldWifiState = CellularNetworkManager.this.underWifi;
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    CellularNetworkManager.this.underWifi = CellularNetworkManager.this.checkWifiConnected(context);
                    CellularNetworkManager.this.vpnActive = CellularNetworkManager.this.detectVpnTransport();
                    CellularNetworkManager.this.proxyActive = CellularNetworkManager.this.detectProxyProperties();
                    // Stamped so that getCellularNetwork skips its own refresh for the next 5
                    // minutes.
                    CellularNetworkManager.this.lastCheckTime = now;
                } else if ("android.intent.action.PROXY_CHANGE".equals(intent.getAction())) {
                    CellularNetworkManager.this.proxyActive = CellularNetworkManager.this.detectProxyProperties();
                    CellularNetworkManager.this.vpnActive = CellularNetworkManager.this.detectVpnTransport();
                    CellularNetworkManager.this.lastCheckTime = now;
                }
                // Compares only the Wi-Fi flag: a change in VPN or proxy alone does not trigger
                // the CellularHelper refresh.
                if (oldWifiState != CellularNetworkManager.this.underWifi) {
                    CellularHelper.getInstance(context).refresh();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.PROXY_CHANGE");
        this.context.registerReceiver(this.connectivityReceiver, filter);
    }

    /**
     * Queues one full refresh on broadcastExecutor so the flags get real values soon after
     * construction without blocking the constructor.
     */
    private void scheduleInitialCheck() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "003a2509aeec02b72392f5c2ea16d56d", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "003a2509aeec02b72392f5c2ea16d56d");
            return;
        }
        this.broadcastExecutor.execute(this::refreshState);
    }

    /**
     * Public entry point for the same full refresh, run on the caller's thread.
     */
    public final void refreshState() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "64adf1e69c09d7b1477f06929f671f49", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "64adf1e69c09d7b1477f06929f671f49");
        } else {
            updateNetworkState();
        }
    }

    /**
     * Can run on broadcastExecutor or on any thread calling getCellularNetwork. The flags are
     * volatile so that writes from either thread are visible to the other.
     */
    private void updateNetworkState() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cc9c90ca6614732b5531e39401aae84d", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cc9c90ca6614732b5531e39401aae84d");
            return;
        }
        this.underWifi = checkWifiConnected(this.context);
        this.vpnActive = detectVpnTransport();
        this.proxyActive = detectProxyProperties();
        this.lastCheckTime = System.currentTimeMillis();
    }

    /**
     * True when the last check is more than 300,000 ms (5 minutes) old. For example, with a check
     * at t, a call at t + 301,000 ms is expired, while one at exactly t + 300,000 ms is not.
     */
    private boolean isCheckExpired() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "150fa0379f3f5139986faa8142d4cdd1", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "150fa0379f3f5139986faa8142d4cdd1")).booleanValue();
        }
        return System.currentTimeMillis() - this.lastCheckTime > 300000;
    }

    /**
     * Allows at most one write every 10,000 ms: a call 9,999 ms after the last accepted flush is
     * dropped, so traffic added since then is written only by a later call. The flag is passed
     * through unchanged to persistState.
     */
    private void flushTraffic(final boolean available) {
        Object[] objArr = {new Byte(available ? (byte) 1 : 0)};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7fa82e83f5103fee8ff873460008155a", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7fa82e83f5103fee8ff873460008155a");
        } else if (this.lastFlushTime + 10000 <= System.currentTimeMillis()) {
            this.lastFlushTime = System.currentTimeMillis();
            this.storageExecutor.execute(() -> persistState(available));
        }
    }

    /**
     * Runs on storageExecutor. If the stored date is not today, the in-memory counter is zeroed
     * before saving, so the count restarts from 0 at the first flush of a new day. When available
     * is true a hint may follow, and any Throwable in that path is swallowed after the write has
     * already happened.
     */
    public final void persistState(boolean available) {
        Object[] objArr = {new Byte(available ? (byte) 1 : 0)};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1d55f94de3ec342a060e085f05b640b", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1d55f94de3ec342a060e085f05b640b");
            return;
        }
        String lastDate = getTodayDate();
        if (!lastDate.equals(this.storage.getString("last_date", ""))) {
            this.dailyTraffic.set(0L);
        }
        this.storage.setLong("daily_traffic", this.dailyTraffic.get());
        // Storing today's date marks the saved counter as belonging to today for the next
        // loadDailyTraffic and persistState.
        this.storage.setString("last_date", lastDate);
        if (available) {
            try {
                NetMonitorConfig.CellularStateListener listener = NetMonitorConfig.getInstance().getListener();
                // All three must hold: a listener is registered, hints are enabled in config, and
                // isHintDue finds the app in the foreground with the interval elapsed.
                if (listener != null && this.hintEnabled && isHintDue()) {
                    listener.onCellularHint(this.context.getString(R.string.multipath_hint));
                    // Recorded only after the listener returns, so a listener that throws leaves
                    // the hint due for the next flush.
                    markHintShown();
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between threads. The
     * day boundary follows the device's default time zone.
     */
    private String getTodayDate() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00e5a23d2fb7efb7ca8464bbbce07199", 4611686018427387904L)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "00e5a23d2fb7efb7ca8464bbbce07199");
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    private boolean isHintDue() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cdc6a3caaa5eed952122ef7743890b4", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cdc6a3caaa5eed952122ef7743890b4")).booleanValue();
        } else if (!NetMonitorConfig.isForeground()) {
            return false;
        } else {
            // With hintIntervalHours 24 the gap must exceed 24 × 60 × 60 × 1000 = 86,400,000 ms.
            // With lastHintTime still 0, the gap is the full epoch time, so the first hint is due
            // as soon as the app is in the foreground.
            return System.currentTimeMillis() - this.lastHintTime > (((this.hintIntervalHours * 60) * 60) * 1000);
        }
    }

    /**
     * Updates the field and storage together so the spacing holds both now and after a restart.
     */
    private void markHintShown() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f968e80152b3f975cd574be0a6cc37c", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f968e80152b3f975cd574be0a6cc37c");
            return;
        }
        this.lastHintTime = System.currentTimeMillis();
        this.storage.setLong("last_hint_time", this.lastHintTime);
    }

    /**
     * Transport 1 is NetworkCapabilities.TRANSPORT_WIFI on API 23 and later, and type 1 is
     * ConnectivityManager.TYPE_WIFI on older releases. A missing manager, no active network,
     * missing capabilities or any thrown error all report false, which makes getCellularNetwork
     * refuse with NOT_UNDER_WIFI.
     */
    private boolean checkWifiConnected(Context context2) {
        Object[] objArr = {context2};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45f3a50521dec5c789610c6c6b210bb7", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "45f3a50521dec5c789610c6c6b210bb7")).booleanValue();
        } else if (this.connectivityManager == null) {
            return false;
        } else {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    Network activeNetwork = this.connectivityManager.getActiveNetwork();
                    if (activeNetwork == null) {
                        return false;
                    }
                    NetworkCapabilities caps = this.connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (caps == null || !caps.hasTransport(1)) {
                        return false;
                    }
                    return true;
                }
                NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
                if (info == null || info.getType() != 1) {
                    return false;
                }
                return true;
            } catch (Throwable th) {
                return false;
            }
        }
    }

    /**
     * Reaching the limit counts as exceeding it: with a 104,857,600-byte limit, exactly that many
     * bytes already blocks cellular use.
     */
    private boolean isDailyLimitExceeded() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3975931fd961a9cba1d0d9b3a86a6ef", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3975931fd961a9cba1d0d9b3a86a6ef")).booleanValue();
        }
        return this.dailyTraffic.get() >= this.dailyLimit;
    }

    /**
     * Checks whether the active network is a VPN: transport 4 (TRANSPORT_VPN) on API 23 and later,
     * or type 17 (TYPE_VPN) before that. No active network reports false, but any exception
     * reports true, so a failed query makes getCellularNetwork refuse with VPN_ACTIVE.
     */
    private boolean detectVpnTransport() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8e9fef4d0c5d40c5ba548dc8a2213f80", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8e9fef4d0c5d40c5ba548dc8a2213f80")).booleanValue();
        }
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                Network activeNetwork = this.connectivityManager.getActiveNetwork();
                if (activeNetwork == null) {
                    return false;
                }
                NetworkCapabilities caps = this.connectivityManager.getNetworkCapabilities(activeNetwork);
                if (caps == null) {
                    return false;
                }
                return caps.hasTransport(4);
            }
            NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            return info.getType() == 17;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Looks only at JVM system properties. A proxy counts when both host and port are non-empty
     * for http, or otherwise for https, so a host without a port counts as no proxy. Any exception
     * while reading counts as a proxy.
     */
    private boolean detectProxyProperties() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2cc2ea92b5a791d3ced3aec2c07a944a", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2cc2ea92b5a791d3ced3aec2c07a944a")).booleanValue();
        }
        try {
            String httpProxy = System.getProperty("http.proxyHost");
            String httpPort = System.getProperty("http.proxyPort");
            if (httpProxy == null || httpProxy.length() <= 0 || httpPort == null || httpPort.length() <= 0) {
                String httpsProxy = System.getProperty("https.proxyHost");
                String httpsPort = System.getProperty("https.proxyPort");
                if (httpsProxy == null || httpsProxy.length() <= 0 || httpsPort == null || httpsPort.length() <= 0) {
                    return false;
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    // 获取蜂窝网络请求及回调事件时间
    public Map<String, Object> getStats() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c51e51a7f6547cd82505ce0c2ea523db", 4611686018427387904L)) {
            return (Map) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c51e51a7f6547cd82505ce0c2ea523db");
        }
        // All values are wall-clock milliseconds. The four request and callback times stay 0 until
        // that event first happens in this process, and the two NetMonitorConfig times come
        // straight from that class.
        Map<String, Object> s = new HashMap<>();
        s.put("lastRequest", Long.valueOf(this.lastRequestTime));
        s.put("lastAvailable", Long.valueOf(this.lastAvailableTime));
        s.put("lastLost", Long.valueOf(this.lastLostTime));
        s.put("lastUnavailable", Long.valueOf(this.lastUnavailableTime));
        s.put("lastEnterBackground", Long.valueOf(NetMonitorConfig.getBackgroundSince()));
        s.put("lastEnterForeground", Long.valueOf(NetMonitorConfig.getForegroundSince()));
        return s;
    }

    /**
     * Synchronized so that two callers cannot both pass the requesting check and register two
     * callbacks. The request asks for capability 12 (NET_CAPABILITY_INTERNET) over transport 0
     * (TRANSPORT_CELLULAR). In reuse mode, with requestInterval 30,000 ms and a last request
     * 10,000 ms ago, the call does nothing.
     */
    public synchronized void requestCellularNetwork() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd3076ac1b57fa43eca36e70c526bc8c", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd3076ac1b57fa43eca36e70c526bc8c");
        } else if (!this.requesting && this.network == null) {
            if (!this.callbackReused || System.currentTimeMillis() - this.lastRequestTime >= this.requestInterval) {
                this.requesting = true;
                try {
                    NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
                    NetworkRequest request = requestBuilder.addCapability(12).addTransportType(0).build();
                    // The previous callback is unregistered only in reuse mode, before the field
                    // is overwritten by the new one.
                    if (this.networkCallback != null && this.callbackReused) {
                        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
                    }
                    this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Caches the granted network for getCellularNetwork. requesting stays set,
                        // so no further request is made while a network is held.
                        @Override
                        public void onAvailable(@NonNull Network network) {
                            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, false, "8e2c6948f436f33900866f489b0d790a", 4611686018427387904L)) {
                                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, false, "8e2c6948f436f33900866f489b0d790a");
                                return;
                            }
                            super.onAvailable(network);
                            CellularNetworkManager.this.network = network;
                            CellularNetworkManager.this.lastAvailableTime = System.currentTimeMillis();
                        }

                        // Clears the cached network; only in reuse mode does it also clear
                        // requesting, so that a later call can ask again.
                        @Override
                        public void onLost(@NonNull Network network) {
                            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, false, "560cd60e64b5643a8bacb38d80ff062b", 4611686018427387904L)) {
                                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, false, "560cd60e64b5643a8bacb38d80ff062b");
                                return;
                            }
                            super.onLost(network);
                            CellularNetworkManager.this.network = null;
                            CellularNetworkManager.this.lastLostTime = System.currentTimeMillis();
                            if (CellularNetworkManager.this.callbackReused) {
                                CellularNetworkManager.this.requesting = false;
                            }
                        }

                        // Called when no cellular network can be provided, including when the 3000
                        // ms timeout runs out; handled the same way as onLost.
                        @Override
                        public void onUnavailable() {
                            if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe214ee9dde8db57cb7716f41290dc91", 4611686018427387904L)) {
                                com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe214ee9dde8db57cb7716f41290dc91");
                                return;
                            }
                            super.onUnavailable();
                            CellularNetworkManager.this.network = null;
                            CellularNetworkManager.this.lastUnavailableTime = System.currentTimeMillis();
                            if (CellularNetworkManager.this.callbackReused) {
                                CellularNetworkManager.this.requesting = false;
                            }
                        }
                    };
                    // Stamped before the request itself, so the interval check and getStats see
                    // the attempt even if requestNetwork then throws.
                    this.lastRequestTime = System.currentTimeMillis();
                    // The timeout overload of requestNetwork exists only from API 26; below that,
                    // or when the option is off, the request has no timeout.
                    if (Build.VERSION.SDK_INT >= 26 && this.useTimeoutRequest) {
                        this.connectivityManager.requestNetwork(request, this.networkCallback, 3000);
                    } else {
                        this.connectivityManager.requestNetwork(request, this.networkCallback);
                    }
                } catch (Exception e) {
                    // A failure in building, unregistering or requesting clears requesting so that
                    // the next call can retry.
                    this.requesting = false;
                }
            }
        }
    }

    /**
     * Reason recorded by the last getCellularNetwork call; before the first call it is
     * CELLULAR_NOT_AVAILABLE.
     */
    public CellularHelper.CellularStatus getState() {
        return this.state;
    }

    /**
     * Checks run in this order: app in the foreground, daily limit not reached, Wi-Fi active
     * (flags refreshed first if older than 5 minutes), no VPN, no proxy, the listener allows
     * cellular, and the cached network still offers internet over cellular. The first failing
     * check sets state and returns null. This method never starts a request itself.
     */
    @Nullable
    public Network getCellularNetwork() {
        Object[] objArr = new Object[0];
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f47c68d1057f7661b8e9aaebe82c8b5d", 4611686018427387904L)) {
            return (Network) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f47c68d1057f7661b8e9aaebe82c8b5d");
        }
        if (!NetMonitorConfig.isForeground()) {
            this.state = CellularHelper.CellularStatus.ON_BACKGROUND;
            return null;
        }
        if (isDailyLimitExceeded()) {
            this.state = CellularHelper.CellularStatus.TRAFFIC_LIMIT_EXCEEDED;
            return null;
        }
        if (isCheckExpired()) {
            updateNetworkState();
        }
        if (!this.underWifi) {
            this.state = CellularHelper.CellularStatus.NOT_UNDER_WIFI;
            return null;
        }
        if (this.vpnActive) {
            this.state = CellularHelper.CellularStatus.VPN_ACTIVE;
            return null;
        }
        if (this.proxyActive) {
            this.state = CellularHelper.CellularStatus.PROXY_ACTIVE;
            return null;
        }
        NetMonitorConfig.CellularStateListener listener = NetMonitorConfig.getInstance().getListener();
        // A missing listener counts as not allowed and ends in USER_NOT_ALLOW.
        if (listener != null && listener.isCellularActive()) {
            Network cellular = this.network;
            if (cellular != null) {
                try {
                    NetworkCapabilities caps = this.connectivityManager.getNetworkCapabilities(cellular);
                    // Re-validates the cached network, because its capabilities may have changed
                    // since onAvailable. A Throwable here falls through to CELLULAR_NOT_AVAILABLE.
                    if (caps != null && caps.hasCapability(12) && caps.hasTransport(0)) {
                        this.state = CellularHelper.CellularStatus.DEFAULT;
                        return cellular;
                    }
                    this.state = CellularHelper.CellularStatus.CELLULAR_NOT_AVAILABLE_CAP;
                    return null;
                } catch (Throwable th) {
                }
            }
            this.state = CellularHelper.CellularStatus.CELLULAR_NOT_AVAILABLE;
            return null;
        }
        this.state = CellularHelper.CellularStatus.USER_NOT_ALLOW;
        return null;
    }

    /**
     * Adds atomically so concurrent callers do not lose counts, then asks for a throttled flush
     * with available set to true, which also lets persistState show the hint.
     */
    public void addTraffic(long bytes) {
        Object[] objArr = {new Long(bytes)};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f037f2417c69b8c18a21499e3f2809a", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f037f2417c69b8c18a21499e3f2809a");
            return;
        }
        this.dailyTraffic.addAndGet(bytes);
        flushTraffic(true);
    }
}
