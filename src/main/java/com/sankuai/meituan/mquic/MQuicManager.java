/*
 * Loads the mquic native library once, when the class is first initialized, and gates the public
 * QUIC entry points on whether that load succeeded. The static block records the outcome in
 * sQuicLoadedOk and soLoadStatus and reports how long the load took. debug, transform, quicSocket,
 * setQuicConfig and setQuicSwitch each check sQuicLoadedOk first. When it is false they log a line
 * and then do nothing, return the input unchanged, or return null. initQuicThreadPool and
 * is0rttCompliant skip that check.
 */
package com.sankuai.meituan.mquic;

import android.os.SystemClock;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.TunnelThreads;
import com.dianping.nvtunnelkit.ext.TunnelMonitor;
import com.dianping.nvtunnelkit.kit.TunnelSocket;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.mquic.base.probe.ProbeStatusProvider;
import com.meituan.mquic.base.util.SoLoader;

import dianping.com.nvlinker.AppInfo2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MQuicManager {
    private static final String TAG = "MQuicManager";

    /**
     * Starts true and changes only through setQuicVersionOk; none of the load guards in this class
     * consult it.
     */
    private static AtomicBoolean sQuicVersionOk = new AtomicBoolean(true);

    /**
     * Stays 0 until a load callback runs. It then holds the loaded version on success, or the
     * negated error code on failure.
     */
    public static AtomicInteger soLoadStatus = new AtomicInteger(0);

    private static final AtomicBoolean sQuicLoadedOk = new AtomicBoolean(false);

    public static void setQuicVersionOk(boolean quicVersionOk) {
        sQuicVersionOk.set(quicVersionOk);
    }

    public static boolean isQuicVersionOk() {
        return sQuicVersionOk.get();
    }

    public static boolean isQuicLoadedOk() {
        return sQuicLoadedOk.get();
    }

    static {
        // The static block runs once per class initialization, so this marks the start of the
        // single load attempt. The elapsed milliseconds are cast to int for the report.
        final long startTime = SystemClock.elapsedRealtime();
        SoLoader.load("mquic", new SoLoader.LoadCallback() {
            @Override
            public void onLoadSuccess(int version) {
                QuicLog.warn(TAG, "load so success");
                sQuicLoadedOk.set(true);
                soLoadStatus.set(version);
                final long endTime = SystemClock.elapsedRealtime();
                TunnelMonitor.getService().pv4(0, "mquic_load", 0, 5, version, 10, 10, (int) (endTime - startTime), "", "", 100);
                ProbeStatusProvider.getInstance(AppInfo2.getContext()).init();
            }

            @Override
            public void onLoadFailed(int error) {
                // sQuicLoadedOk stays false on this path, so every guarded method below keeps
                // taking its fallback.
                soLoadStatus.set(-error);
                final long endTime = SystemClock.elapsedRealtime();
                TunnelMonitor.getService().pv4(0, "mquic_load", 0, 5, -error, 10, 10, (int) (endTime - startTime), "", "", 100);
            }
        });
    }

    /**
     * 开启/关闭 quic 日志
     */
    public static void debug(boolean log) {

        if (!isQuicLoadedOk()) {
            TunnelLogger.info(TAG, "debug, quic not loaded.");
            return;
        }

        // Only the flag changes here. QuicLog.debug and debugNet read it on every call, so the
        // change applies to the next log line.
        QuicLog.debugEnabled = log;
    }

    public static ConnectionConfig transform(ConnectionConfig connection){
        if (!isQuicLoadedOk()) {
            TunnelLogger.info(TAG, "transform, quic not loaded.");
            return  connection;
        }
        ConnectionConfig.Builder builder = connection.toBuilder();
        // Any config passed in while the library is loaded comes back with IO mode BLOCKING,
        // whatever mode it had before.
        builder.setIoMode(ConnectionConfig.IoMode.BLOCKING);
        return builder.build();
    }

    public static TunnelSocket quicSocket() {

        if (!isQuicLoadedOk()) {
            TunnelLogger.info(TAG, "quicSocket, quic not loaded.");
            // Callers must handle null here, because no socket is created when the library failed
            // to load.
            return null;
        }

        return new MQuicSocketImpl();
    }



    public static void initQuicThreadPool(int coreCount, boolean coreTimeout) {
        TunnelThreads.PoolHelper.init("mquic_read_v2", coreCount, coreTimeout);
    }

    public static void setQuicConfig(MQuicConfig config){
        if (!isQuicLoadedOk()) {
            TunnelLogger.info(TAG, "setQuicConfig, quic not loaded.");
            return;
        }
        // The timing wraps only the native call, so the reported duration is the time
        // nativeSetConfigV2 took.
        long beginPut = SystemClock.elapsedRealtime();
        MQuicAsyncClientV2.nativeSetConfigV2(config);
        long endPut = SystemClock.elapsedRealtime();
        TunnelMonitor.getService().pv4(0, "mquic_set_config", 0, 5, 200, 10, 10, (int)(endPut - beginPut), "", "", 100);
    }

    public static void setQuicSwitch(int key,int value){
        if (!isQuicLoadedOk()) {
            TunnelLogger.info(TAG, "setQuicSwitch, quic not loaded.");
            return;
        }
        MQuicAsyncClientV2.nativeSetSwitchV2(key,value);
    }

    public static boolean is0rttCompliant(){
        return MQuicAsyncClientV2.is0rttCompliant();
    }
}
