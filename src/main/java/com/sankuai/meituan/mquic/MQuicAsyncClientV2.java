package com.sankuai.meituan.mquic;

import android.os.Process;

import com.dianping.nvtunnelkit.utils.StringUtils2;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;

import dianping.com.nvlinker.AppInfo2;

import java.util.HashMap;

/**
 * Quic wrapper class.
 */
public class MQuicAsyncClientV2 {
    private static final String TAG = "MQuicAsyncClient";

    private static final int QUIC_EVENT_CONN_ERROR = 100;
    private static final int QUIC_EVENT_CONN_SUCCESS = 101;
    private static final int QUIC_EVENT_CONN_CLOSED = 102;
    private static final int QUIC_EVENT_READ_DATA = 103;
    private static final int QUIC_EVENT_STREAM_CLOSED = 104;
    private static final int QUIC_EVENT_STREAM_WRITABLE = 105;
    private static final int QUIC_EVENT_CONN_MIGRATE = 106;
    private static final int QUIC_EVENT_EARLY_DATA_ACCEPTED = 107;
    private static final int QUIC_EVENT_LOG = 200;
    private static final int QUIC_EVENT_CUSTOM_REPORT = 201;

    private static CIPStorageCenter mCipStorageCenter;
    public  static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile because the write methods read this id without holding the object lock, while
     * startConnecion and closeConn replace it under that lock.
     */
    private volatile String mCid;
    /**
     * Native thread id of the first event delivered to this client, or -1 until any event has
     * arrived. Volatile so other threads see the value once it is recorded.
     */
    private volatile long mTid;
    private QuicEventCallback mQuicEventCallback;
    private Object mLock;


    static {
        // Runs once per class load, so later changes to QuicLog.debugEnabled do not reach the
        // native log setting. The storage center is opened after logging setup.
        if (QuicLog.debugEnabled) {
            nativeInitLogV2(true);
        }
        mCipStorageCenter = CIPStorageCenter.instance(AppInfo2.getContext(), "mquic");
    }

    /**
     * Config quic params.
     */
    public static native void nativeSetConfigV2(MQuicConfig config);

    /**
     * Config some switches for quic.
     * @param type  Switch type.
     * @param val Corresponding value.
     */
    public static native void nativeSetSwitchV2(int type, int val);

    private native String nativeInitQuicClientV2();

    private static native boolean nativeIs0rttCompliantV2();

    private native void nativeStartConnectV2(String cptr, String host, int port, byte[] rawData);

    private native void nativeWriteDataV2(String cptr, byte[] data, int len, boolean isBusiness);

    private native boolean nativeCanWriteV2(String cptr, long streamId);

    private native int nativeWriteRealDataV2(String cptr, long streamId, byte[] data, int len,
                                             boolean isEnd);

    private native void nativeCloseConnV2(String cptr);

    private native boolean nativeIsConnectedV2(String cptr);

    private native long nativeCreateStreamV2(String cptr);

    private native byte[] nativeGetMquicMonitorDataV2(String cptr, long tid);

    private native byte[] nativeGetMquicHandshakeDataV2(String cptr);

    private native byte[] nativeGetMquicHandshakeTraceV2(String cptr);

    private static native void nativeInitLogV2(boolean debug);

    public interface QuicEventCallback {
        public void onQuicEvent(int what, int connid, byte[] data, int extraInt);
    }

    public MQuicAsyncClientV2(QuicEventCallback cb) {
        // -1 marks "no event seen yet", so isQuicNativeThread is false for every thread until
        // processQuicEvent records one.
        mTid = -1;
        mLock = new Object();
        mQuicEventCallback = cb;
    }

    /**
     * Start the connection process.
     * @param remoteIp The remote address.
     * @param remotePort The remote port.
     * @param ticket Ticket data passed to the native connection.
     */
    public  synchronized void startConnecion(String remoteIp, int remotePort, byte[] ticket) {
        // Every call overwrites mCid with a fresh native client id. Being synchronized, this
        // cannot interleave with closeConn.
        mCid = nativeInitQuicClientV2();
        // If StringUtils2.api rejects the new id, no connect is started, and the methods below
        // then fall back to their no-connection results.
        if (StringUtils2.api(mCid)) {
            return;
        }
        nativeStartConnectV2(mCid, remoteIp, remotePort, ticket);
    }

    /**
     * Return whether we can send data now.
     */
    public  boolean canWrite(long tid) {
        if (StringUtils2.api(mCid)) {
            return false;
        }
        return nativeCanWriteV2(mCid, tid);
    }

    /**
     * Write data to native, returns -1 if there is no connection.
     * @param tid The target id.
     * @param data The data buffer.
     * @param bufLen The buffer length.
     * @param isEnd If no more data has to be sent, it is true.
     */
    public  int write(long tid, byte[] data, int bufLen, boolean isEnd) {
        // -1 here means no connection. Any other value is whatever nativeWriteRealDataV2 returns.
        if (StringUtils2.api(mCid)) {
            return -1;
        }
        return nativeWriteRealDataV2(mCid, tid, data, bufLen, isEnd);
    }

    /**
     * Return whether support 0-rtt connection.
     */
    public static boolean is0rttCompliant() {
        return nativeIs0rttCompliantV2();
    }

    private boolean isQuicNativeThread() {
        // Compares against the thread recorded by the first event. Before that event, mTid is -1
        // and no thread matches.
        if (Process.myTid() == mTid) {
            return true;
        }
        return false;
    }

    private void exeTask(Runnable task) {
        if (isQuicNativeThread()){
            task.run();
        } else {
            synchronized (mLock) {
                task.run();
            }
        }
    }

    private static void processQuicGlobalEvent(int what, int connid, byte[] data, int extraInt, HashMap<String, String> extra) {
        MQuicSocketImpl.postEvent(what, connid, data, extraInt, extra);
    }

    private void processQuicEvent(final int what, final int streamId, final byte[] data, final int bufLen) {
        // The first event remembers the native callback thread.
        if (mTid == -1) {
            mTid = Process.myTid();
        }
        // A null callback is allowed; events are then dropped after the thread id is recorded.
        if (mQuicEventCallback != null) {
            mQuicEventCallback.onQuicEvent(what, streamId, data, bufLen);
        }
    }

    /**
     * Close the connection.
     */
    public synchronized void closeConn() {
        if (StringUtils2.api(mCid)) {
            return;
        }
        // The native close happens before mCid is replaced, so the call still receives the live
        // id.
        nativeCloseConnV2(mCid);
        mCid = "";
    }

    /**
     * Create a stream, returns -1 if there is no connection.
     */
    public  long createStream() {
        if (StringUtils2.api(mCid)) {
            return -1;
        }
        return nativeCreateStreamV2(mCid);
    }

    /**
     * Return whether the class is connected.
     */
    public  boolean isConnected() {
        if (StringUtils2.api(mCid)) {
            return false;
        }
        return nativeIsConnectedV2(mCid);
    }

    /**
     * Call to get the monitor data.
     */
    public  byte[] getMquicMonitorData(long tid) {
        // Null, not an empty array, signals no connection, so callers must check for null.
        if (StringUtils2.api(mCid)) {
            return null;
        }
        return nativeGetMquicMonitorDataV2(mCid, tid);

    }

    /**
     * Call to get the handshake data.
     */
    public byte[] getMquicHandshakeData() {
        if (StringUtils2.api(mCid)) {
            return null;
        }
        return nativeGetMquicHandshakeDataV2(mCid);
    }

    /**
     * Call to get the handshake trace data.
     */
    public byte[] getMquicHandshakeTrace() {
        if (StringUtils2.api(mCid)) {
            return null;
        }
        return nativeGetMquicHandshakeTraceV2(mCid);
    }


    /**
     * store string to cip center.
     */
    public static boolean storageWriteString(String key, String value) {
        return mCipStorageCenter.setString(key, value);
    }

    /**
     * read string from cip center.
     */
    public static String storageReadString(String key) {
        return mCipStorageCenter.getString(key, null);
    }

    /**
     * store bytes to cip center.
     */
    public static boolean storageWriteData(String key, byte[] value) {
        return mCipStorageCenter.setBytes(key, value);
    }

    /**
     * read bytes from cip center.
     */
    public static byte[] storageReadData(String key) {
        return mCipStorageCenter.getBytes(key, null);
    }

    /**
     * Is exist key.
     */
    public static boolean storageIsExist(String key) {
        return mCipStorageCenter.isExist(key);
    }

    /**
     * Remove key.
     */
    public static boolean storageRemove(String key) {
        return mCipStorageCenter.remove(key);
    }
}
