/*
 * Adapts an asynchronous QUIC client to the TunnelSocket interface: connect creates an
 * MQuicAsyncClientV2 with this object as its event callback, write opens a new stream per call,
 * and read drains per-stream queues of received chunks. Client events come back through
 * onQuicEvent, which updates state, notifies the registered listener, and hands reads and
 * writability to single-thread executors when MQuicConfig.switchSocketCb was on at construction.
 * Bytes a stream cannot take yet are parked in pendingWrites until its writable event arrives.
 * Timestamps from connect and from the established event are merged into the handshake trace,
 * which is parsed once and then cached.
 */
package com.sankuai.meituan.mquic;

import android.os.Build;
import android.util.Log;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.nvtunnelkit.core.CoreExecutor;
import com.dianping.nvtunnelkit.ext.EnvChangeListener;
import com.dianping.nvtunnelkit.kit.TunnelSocket;
import com.dianping.nvtunnelkit.utils.DigestUtils;
import com.dianping.nvtunnelkit.utils.NetworkUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import dianping.com.nvlinker.AppInfo2;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * One instance wraps at most one live client at a time; each connect call replaces quicClient, so
 * the stream and buffer state below refers to whichever client was created last.
 */
public class MQuicSocketImpl implements TunnelSocket, MQuicAsyncClientV2.QuicEventCallback {
    private static final String TAG = "MQuicSocketImplCid";
    /**
     * Every method starts the same way: when PatchProxy reports a replacement for the method, the
     * call goes to that replacement and the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both executors stay null unless MQuicConfig.switchSocketCb was true in the constructor, and
     * the event handlers then run their work inline on the callback thread.
     */
    private ExecutorService readExecutor;
    private ExecutorService writeExecutor;

    /**
     * Volatile because it is set by the owner and read from client callback threads and executor
     * threads.
     */
    private volatile TunnelSocket.Callback listener;
    private volatile MQuicAsyncClientV2 quicClient;
    /**
     * Received chunks per stream id, oldest first; filled by processRead and drained by read, and
     * an entry is dropped on stream close only once its queue is empty.
     */
    private ConcurrentHashMap<Integer, LinkedList<byte[]>> readBuffers;
    /**
     * Unsent tail of each stream's payload, keyed by stream id, written by write when the stream
     * stops accepting data and resumed by onStreamWritable.
     */
    private ConcurrentHashMap<Long, byte[]> pendingWrites;
    /**
     * Set from the established event's data and used only for logging and the onConnected
     * callback.
     */
    private String connectionId;
    /**
     * Lazily built by getHandshakeTrace; once non-null it is returned as is, so timestamps
     * recorded later are not added to it.
     */
    volatile private JSONObject handshakeTrace;
    /**
     * Millisecond wall-clock marks keyed "a01", "a02" (set in connect) and "a03" (set on the
     * established event), copied into the handshake trace.
     */
    private ConcurrentHashMap<String, Long> timestamps;

    public MQuicSocketImpl() {
        // With no patch active, the body builds the shared maps and, depending on the config
        // switch, the two worker executors.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c08194b29bbd885cc6b6395550866f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c08194b29bbd885cc6b6395550866f5");
            return;
        }
        this.readBuffers = new ConcurrentHashMap();
        this.pendingWrites = new ConcurrentHashMap();
        this.connectionId = null;
        this.timestamps = new ConcurrentHashMap();
        // The switch is read only here; turning it on later leaves the executors null and event
        // work keeps running inline.
        if (MQuicConfig.switchSocketCb) {
            // Shared by both executors; each thread wraps the submitted runnable so the priority
            // change below happens on the worker thread itself before any task runs.
            ThreadFactory poolFactory = new ThreadFactory() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Thread newThread(Runnable runnable) {
                    if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "4584ea549b7affbdd2fec2504b64138a", 4611686018427387904L)) {
                        return (Thread) PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "4584ea549b7affbdd2fec2504b64138a");
                    }
                    return new Thread(null, new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e27710d6dc294f01b5f139d7f6cd3eab", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e27710d6dc294f01b5f139d7f6cd3eab");
                                return;
                            }
                            // Android treats lower values as higher priority, so -2 runs socket
                            // callbacks above the default priority of 0.
                            android.os.Process.setThreadPriority(-2);
                            runnable.run();
                        }
                    });
                }
            };
            // Separate single-thread executors keep read events for all streams in arrival order,
            // and keep writable events from blocking behind reads.
            this.readExecutor = Jarvis.newSingleThreadExecutor("mquic_read", poolFactory, "tunnel_kit_mquic_socket_read", HEART_BEAT_TIME);
            this.writeExecutor = Jarvis.newSingleThreadExecutor("mquic_write", poolFactory, "tunnel_kit_mquic_socket_write", HEART_BEAT_TIME);
        }
    }

    /**
     * Passed as the last argument to both executor factories in the constructor.
     */
    private static final long HEART_BEAT_TIME = 60L;

    @Override
    public void setListener(Callback callback) {
        listener = callback;
    }

    @Override
    public void connect(long id, SocketAddress socketAddress) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(id), socketAddress}, this, changeQuickRedirect, false, "72ea0438ea1bfb4cb0a9039769f2d339", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), socketAddress}, this, changeQuickRedirect, false, "72ea0438ea1bfb4cb0a9039769f2d339");
        } else {
            // Delegates with no early data, so the three-argument overload is the only place a
            // client is created.
            connect(id, socketAddress, null);
        }
    }

    @Override
    public void connect(long id, SocketAddress socketAddress, ByteBuffer byteBuffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(id), socketAddress, byteBuffer}, this, changeQuickRedirect, false, "aa46098c1d60221dd93f2abbff5d8c24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), socketAddress, byteBuffer}, this, changeQuickRedirect, false, "aa46098c1d60221dd93f2abbff5d8c24");
            return;
        }
        if (QuicLog.debugEnabled) {
            Log.d(TAG, "quic connect");
        }
        // Recorded before the address check, so "a01" is set even when the address is not an
        // InetSocketAddress and nothing else happens.
        this.timestamps.put("a01", Long.valueOf(System.currentTimeMillis()));
        // Any other SocketAddress type is ignored silently: no client is created, no exception is
        // thrown, and isConnected stays false.
        if (socketAddress instanceof InetSocketAddress) {
            String host = DigestUtils.getHost(socketAddress);
            int port = ((InetSocketAddress) socketAddress).getPort();
            byte[] data = null;
            timestamps.put("a02", Long.valueOf(System.currentTimeMillis()));
            // A fresh client per call, with this object registered for its events; any earlier
            // client is not closed here.
            this.quicClient = new MQuicAsyncClientV2(this);
            // The backing array is passed whole, so position and limit are ignored and the buffer
            // must be array-backed, since array() throws otherwise.
            if (byteBuffer != null) {
                data = byteBuffer.array();
            }
            // Returns without waiting; success or failure arrives later as event 101 or 100 in
            // onQuicEvent.
            this.quicClient.startConnecion(host, port, data);
        }
    }

    /**
     * Sends the whole backing array of the buffer on a newly created stream and returns that
     * stream id rather than a byte count, so each call is one request. Bytes the stream does not
     * accept right away are queued in pendingWrites. Example: a 10-byte array where the first
     * write takes 4 and canWrite then turns false leaves a 6-byte copy of bytes 4 to 9 stored
     * under the stream id.
     */
    @Override
    public int write(ByteBuffer byteBuffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{byteBuffer}, this, changeQuickRedirect, false, "1b71e238647222e54d7586bc4f614465", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{byteBuffer}, this, changeQuickRedirect, false, "1b71e238647222e54d7586bc4f614465")).intValue();
        } else if (this.quicClient == null) {
            reportWriteError("quic write error with null quic client");
        }
        // A negative id means the client could not open a stream; this is reported and thrown the
        // same way.
        long createStream = this.quicClient.createStream();
        if (createStream < 0) {
            reportWriteError("quic write error with invalid streamId");
        }
        byte[] data = byteBuffer.array();

        // remain always holds the not-yet-sent suffix; each pass copies it out of the previous
        // pass's array, offset by what that pass wrote.
        byte[] remain = data;
        int length = remain.length;
        int totalWrited = 0;
        int write;
        // Loops while the stream keeps accepting data and bytes remain, and stops on the first
        // pass where either stops being true.
        while (true) {
            int write2 = quicClient.write(createStream, remain, remain.length, true);
            if (write2 < 0) {
                reportWriteError("quic write error with except len");
            }
            totalWrited += write2;
            int reminder = length - totalWrited;
            remain = new byte[reminder];
            // Offsets are relative to data, which the final else branch replaces with the previous
            // remain: with 10 bytes, a first write of 4 and a second of 3 give totalWrited 7, and
            // the copy takes 3 bytes starting at offset 3 of the 6-byte array.
            System.arraycopy(data, write2, remain, 0, reminder);
            if (!this.quicClient.canWrite(createStream)) {
                write = reminder;
                break;
            } else if (reminder <= 0) {
                write = reminder;
                break;
            } else {
                data = remain;
                write = reminder;
            }
        }
        // Only a positive remainder is parked; when everything went out, no entry is created for
        // the stream.
        if (write > 0) {
            if (QuicLog.debugEnabled) {
                QuicLog.debug(TAG, "store buff with streamId " + createStream);
            }
            this.pendingWrites.put(createStream, remain);
        }
        // The long id is narrowed to int, which is the key type read and the read-side events use
        // for streams.
        return (int) createStream;
    }

    /**
     * 上报写错误并抛错
     *
     * @throws IOException
     */
    private void reportWriteError(String reason) throws IOException {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "23f06ba6344fd4f45f9acacd5afb99b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "23f06ba6344fd4f45f9acacd5afb99b2");
            return;
        }
        // Each failure sends one count to metric 390 tagged with the reason, then throws the
        // reason as an IOException for the caller of write.
        MetricMonitor metricMonitor = new MetricMonitor(390, AppInfo2.getContext(), AppInfo2.getUnionId());
        metricMonitor.addTag("reason", reason);
        metricMonitor.addValues("MQUIC_WRITE_ERROR", new ArrayList(Collections.nCopies(1, Float.valueOf(1.0F)))).send();
        throw new IOException(reason);
    }


    /**
     * Resumes a stream whose send was paused in write, using the same loop; a negative write just
     * stops the loop and keeps what is still unsent.
     */
    private void onStreamWritable(long streamId) {
        if (PatchProxy.isSupport(new Object[]{new Long(streamId)}, this, changeQuickRedirect, false, "72ad9db269cbd270e7ad1780dd3d146e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(streamId)}, this, changeQuickRedirect, false, "72ad9db269cbd270e7ad1780dd3d146e");
            return;
        }
        // Writable events for streams with nothing parked do nothing.
        if (pendingWrites != null && pendingWrites.containsKey(streamId)) {
            if (QuicLog.debugEnabled) {
                QuicLog.debug(TAG, "do stream writable " + streamId);
            }
            byte[] pending = pendingWrites.get(streamId);
            //write stored buff
            int length = pending.length;
            int totalWrited = 0;
            int reminder;
            byte[] remain = pending;
            // Ends when the client refuses bytes, when the stream stops being writable, or when
            // nothing is left.
            while (true) {
                int write = this.quicClient.write(streamId, remain, remain.length, true);
                // On a negative result totalWrited is unchanged, so remain still holds the bytes
                // from before that attempt.
                if (write < 0) {
                    break;
                } else {
                    totalWrited += write;
                    reminder = length - totalWrited;
                    remain = new byte[reminder];
                    System.arraycopy(pending, write, remain, 0, reminder);
                    if (!this.quicClient.canWrite(streamId)) {
                        break;
                    } else if (reminder <= 0) {
                        break;
                    } else {
                        pending = remain;
                    }
                }
            }
            // The remainder is recomputed from the totals because the loop can exit through the
            // negative-write path without setting it.
            reminder = length - totalWrited;
            if (reminder > 0) {
                // Keeps the shrunk tail for the next writable event; the entry is removed once the
                // remainder reaches zero.
                pendingWrites.replace(streamId, remain);
            } else {
                pendingWrites.remove(streamId);
            }
        }
    }

    /**
     * Copies at most one queued chunk per call into the buffer and returns the number of bytes
     * copied. It returns -1 when there is no client, no queue for the stream, an empty queue, or
     * no room in the buffer, so callers loop until -1 to drain a stream.
     */
    @Override
    public int read(ByteBuffer byteBuffer, int streamId) throws IOException {
        if (PatchProxy.isSupport(new Object[]{byteBuffer, new Integer(streamId)}, this, changeQuickRedirect, false, "4c6d6f4808afa65fb72c1a3ca8394da7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{byteBuffer, new Integer(streamId)}, this, changeQuickRedirect, false, "4c6d6f4808afa65fb72c1a3ca8394da7")).intValue();
        }

        if (this.quicClient == null) {
            return -1;
        }
        if (this.readBuffers == null) {
            return -1;
        }
        int i = -1;
        LinkedList poll = null;
        try {
            // Chunks are copied into the buffer one per call and never merged, even if the buffer
            // has room for more than one.
            poll = readBuffers.get(streamId);
            if (poll != null && poll.size() > 0) {
                int capacity = byteBuffer.capacity();
                int remaining = byteBuffer.remaining();
                // A full buffer gives the same -1 as an empty queue.
                if (capacity <= 0 || remaining <= 0) {
                    return -1;
                }
                byte[] chunk = (byte[]) poll.get(0);
                // A chunk that fits is copied whole and dropped from the queue.
                if (remaining >= chunk.length) {
                    byteBuffer.put(chunk);
                    poll.removeFirst();
                    i = chunk.length;
                    if (QuicLog.debugEnabled) {
                        QuicLog.debug(TAG, String.format("QUIC_EVENT_READ_DATA consume all  %d", i));
                    }
                } else {
                    // A chunk that does not fit is split: with 10 bytes queued and 4 bytes free, 4
                    // go into the buffer, the remaining 6 go back at the head, and the method
                    // returns 4.
                    byte[] head = new byte[remaining];
                    System.arraycopy(chunk, 0, head, 0, remaining);
                    byteBuffer.put(head);
                    byte[] rest = new byte[chunk.length - remaining];
                    System.arraycopy(chunk, remaining, rest, 0, chunk.length - remaining);
                    poll.removeFirst();
                    poll.addFirst(rest);
                    i = remaining;

                    if (QuicLog.debugEnabled) {
                        QuicLog.debug(TAG, String.format("QUIC_EVENT_READ_DATA consume splice %d, retain %d ", i, (chunk.length - i)));
                    }

                }

            } else {
                return -1;
            }
            // Puts back the same list it mutated in place, so the map entry is unchanged.
            this.readBuffers.replace(streamId, poll);

        } catch (Exception e) {
            QuicLog.warn(TAG, "quic read exception");
        }
        // If an exception was caught, i is whatever it held at that point: -1 before a copy, or
        // the copied count if it came later.
        return i;
    }

    /**
     * True only while a client exists and that client reports itself connected.
     */
    @Override
    public boolean isConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76703d89247413f86e280047b4c50972", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76703d89247413f86e280047b4c50972")).booleanValue();
        }
        return this.quicClient != null && this.quicClient.isConnected();
    }

    /**
     * Fires onReadable again for a stream that still has queued chunks, so leftover data can be
     * drained after the caller stopped reading.
     */
    @Override
    public void notifyReadable(int streamId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamId)}, this, changeQuickRedirect, false, "73899f7172b90849ba14f1176760abe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(streamId)}, this, changeQuickRedirect, false, "73899f7172b90849ba14f1176760abe9");
            return;
        }
        // An unknown or drained stream produces no callback.
        LinkedList list = this.readBuffers.get(streamId);
        if (list != null && list.size() > 0) {
            this.listener.onReadable(streamId);
        }
    }

    /**
     * Fetches per-stream monitor data from the client as text; a one-byte result is treated as an
     * error code, reported through pv4 with that byte, and turned into null.
     */
    @Override
    public String getMonitorData(int streamId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamId)}, this, changeQuickRedirect, false, "4fea46f0d993b75b6456bd77a48995ff", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(streamId)}, this, changeQuickRedirect, false, "4fea46f0d993b75b6456bd77a48995ff");
        } else if (this.quicClient == null) {
            return null;
        } else {
            byte[] monitorData = quicClient.getMquicMonitorData(streamId);
            if (monitorData == null) {
                return null;
            } else if (monitorData.length == 1) {
                EnvChangeListener.getInstance().pv4(0L, "mquic_waterfull_error", 0, 5, monitorData[0], 10, 10, 0, "", "", 100);
                return null;
            } else {
                // Decoded with the platform default charset.
                return new String(monitorData);
            }
        }
    }

    /**
     * Same convention as getMonitorData, at connection level: null when absent, a one-byte result
     * reported as a handshake error, otherwise the bytes as text.
     */
    @Override
    public String getHandshakeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c66fa721cef920b1e60c9a42028a6b2a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c66fa721cef920b1e60c9a42028a6b2a");
        } else if (this.quicClient == null) {
            return null;
        } else {
            byte[] handshakeData = quicClient.getMquicHandshakeData();
            if (handshakeData == null) {
                return null;
            } else if (handshakeData.length == 1) {
                EnvChangeListener.getInstance().pv4(0L, "mquic_handshake_error", 0, 5, handshakeData[0], 10, 10, 0, "", "", 100);
                return null;
            } else {
                return new String(handshakeData);
            }
        }
    }

    /**
     * Parses the client's handshake trace as JSON once, adds the recorded connect timestamps, and
     * caches the object; any failure, including invalid JSON, gives null.
     */
    @Override
    public JSONObject getHandshakeTrace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4795bc175a35321d04eafc24939968e", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4795bc175a35321d04eafc24939968e");
        }

        if (this.quicClient == null) {
            return null;
        } else {
            try {
                // Null or empty trace data is not cached, so later calls ask the client again
                // until it has data.
                if (this.handshakeTrace == null) {
                    byte[] handshakeTraceData = this.quicClient.getMquicHandshakeTrace();
                    if (handshakeTraceData == null || handshakeTraceData.length == 0) {
                        return null;
                    } else {
                        String trace = new String(handshakeTraceData);
                        handshakeTrace = new JSONObject(trace);
                        // Timestamp keys overwrite any same-named keys from the client's trace.
                        for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
                            handshakeTrace.put(entry.getKey(), entry.getValue());
                        }
                        return handshakeTrace;
                    }
                } else {
                    return handshakeTrace;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Queues one received chunk for the stream and tells the listener the stream is readable. It
     * quietly drops the data when there is no listener, no client, or no buffer map.
     */
    private void processRead(int streamId, byte[] data, int len) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamId), data, new Integer(len)}, this, changeQuickRedirect, false, "a2f5f4791331d158d8cace9ee7b23445", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(streamId), data, new Integer(len)}, this, changeQuickRedirect, false, "a2f5f4791331d158d8cace9ee7b23445");
            return;
        }
        // Fields are read into locals once so the null checks and later uses see the same objects.
        TunnelSocket.Callback callback = this.listener;

        if (callback == null) {
            return;
        }
        MQuicAsyncClientV2 client = this.quicClient;
        if (client == null) {
            return;
        }
        ConcurrentHashMap<Integer, LinkedList<byte[]>> buffers = this.readBuffers;
        if (buffers == null) {
            return;
        }

        if (QuicLog.debugEnabled) {
            QuicLog.debug(TAG, "QUIC_EVENT_READ_DATA processRead " + len);
        }

        // A new queue is created on the stream's first chunk; the whole data array is queued, not
        // just the first len bytes.
        LinkedList list = buffers.get(streamId);
        if (list == null) {
            list = new LinkedList();
        }
        list.add(data);

        this.readBuffers.put(streamId, list);
        // The listener is told after the chunk is queued, so a read from inside onReadable already
        // sees it.
        this.listener.onReadable(streamId);
    }

    /**
     * Closes the current client's connection; the client reference and buffered data stay in
     * place, and the outcome arrives as later events.
     */
    @Override
    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecb10c3769c5b6f5e8923d010584d256", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecb10c3769c5b6f5e8923d010584d256");
            return;
        }

        QuicLog.warn(TAG, "java -> close, cid: " + this.connectionId);
        if (this.quicClient != null) {
            // With no client (never connected, or connect given a non-Inet address) close only
            // logs.
            this.quicClient.closeConn();
        }
    }

    /**
     * Static event sink not tied to any socket instance; the work is posted to the shared
     * CoreExecutor so the caller returns at once.
     */
    public static void postEvent(final int event, final int param, final byte[] data, final int len, final HashMap<String, String> attr) {
        if (PatchProxy.isSupport(new Object[]{new Integer(event), new Integer(param), data, new Integer(len), attr}, null, changeQuickRedirect, true, "44be93b1883ae3413b7783c9243326f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(event), new Integer(param), data, new Integer(len), attr}, null, changeQuickRedirect, true, "44be93b1883ae3413b7783c9243326f4");
            return;
        }
        CoreExecutor.getInstance().execute(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f06cec6fe1f33d4e06bc2efa0aa2b9ba", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f06cec6fe1f33d4e06bc2efa0aa2b9ba");
                                        return;
                                    }
                                    // Only 200 and 201 are handled; every other event code is
                                    // logged at debug level and otherwise ignored.
                                    switch (event) {
                                        case 200: { // error message
                                            QuicLog.warn(TAG, new String(data));
                                            break;
                                        }
                                        // attr supplies the tags and data supplies the metric
                                        // name, with device maker, SDK level and network status
                                        // added; failures are swallowed, so a null attr or data
                                        // loses the report without an error.
                                        case 201: { // monitor report
                                            try {
                                                MetricMonitor metricMonitor = new MetricMonitor(390, AppInfo2.getContext(), AppInfo2.getUnionId());
                                                for (Map.Entry<String, String> entry : attr.entrySet()) {
                                                    metricMonitor.addTag(entry.getKey(), entry.getValue());
                                                }
                                                String manufacturer = Build.MANUFACTURER;
                                                String currentSDKVersionStr = String.valueOf(Build.VERSION.SDK_INT);
                                                metricMonitor.addTag("manufacturer", manufacturer);
                                                metricMonitor.addTag("os", currentSDKVersionStr);
                                                metricMonitor.addTag("network_status", String.valueOf(NetworkUtils2.getNetworkStatus()));
                                                // Each event counts as one occurrence under the name
                                                // carried in data.
                                                metricMonitor.addValues(new String(data), new ArrayList(Collections.nCopies(1, Float.valueOf(1.0F)))).send();
                                            } catch (Throwable t) {
                                            }
                                            break;
                                        }
                                        default: {
                                            QuicLog.debug(TAG, "QUIC_EVENT_OTHER>>>" + event);

                                        }
                                    }
                                }
                            }
        );
    }

    /**
     * Receives all client events; code carries a stream id for events 103, 104 and 105 and a
     * status or flag for the others. Connection-level events are handled on the calling thread,
     * while stream events go to the executors when present.
     */
    @Override
    public void onQuicEvent(int event, final int code, final byte[] data, final int len) {

        if (PatchProxy.isSupport(new Object[]{new Integer(event), new Integer(code), data, new Integer(len)}, this, changeQuickRedirect, false, "7b20afeba8e6b63d445d52042e32c7f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(event), new Integer(code), data, new Integer(len)}, this, changeQuickRedirect, false, "7b20afeba8e6b63d445d52042e32c7f9");
            return;
        }

        switch (event) {
            // The listener gets a ConnectException before logging, so closing is handled even if
            // decoding the data or reporting fails.
            case 102: { // connection closed
                if (this.listener != null) {
                    this.listener.onError(new ConnectException("quic connect closed."));
                }
                try {
                    QuicLog.warn(TAG, "quic connect closed dcid " + (new String(data)));
                    EnvChangeListener.getInstance().pv4(0L, "mquic_closed", 0, 5, code, 10, 10, 10, "", "", 100);
                } catch (Exception ex) {
                }
                break;
            }
            case 103: { // stream data received
                // data and len are captured by the runnable, so the bytes are queued as delivered
                // even when processing happens later on the read executor.
                Runnable readRun = new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport((new Object[0]), this, changeQuickRedirect, false, "272daf11bbc33c5184c5d386267ef266", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272daf11bbc33c5184c5d386267ef266");
                            return;
                        }

                        processRead(code, data, len);
                        if (QuicLog.debugEnabled) {
                            QuicLog.debugNet("###pkg### read-> streamID: " + code);
                            QuicLog.debug(TAG, "QUIC_EVENT_READ_DATA " + event + ", param: " + code);
                        }
                    }
                };
                // The executor is used only when the switch is on and the executor exists;
                // otherwise the chunk is processed inline.
                if (!MQuicConfig.switchSocketCb || this.readExecutor == null) {
                    readRun.run();
                } else {
                    this.readExecutor.execute(readRun);
                }
                break;
            }
            // Runs on the same read executor as data events, so chunks queued before the close are
            // already in the queue when this check runs.
            case 104: { // stream closed
                Runnable streamClosedRun = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport((new Object[0]), this, changeQuickRedirect, false, "6b2fc3de27d495c03aa375da88f095f8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b2fc3de27d495c03aa375da88f095f8");
                            return;
                        }

                        if (QuicLog.debugEnabled) {
                            QuicLog.debug(TAG, "QUIC_EVENT_STREAM_CLOSED " + event + " stream_id " + code);
                        }
                        LinkedList list = readBuffers.get(code);
                        // A queue that still holds chunks is kept, so read can drain it after the
                        // stream closed.
                        if (list != null && list.size() == 0) {
                            readBuffers.remove(code);
                            if (QuicLog.debugEnabled) {
                                QuicLog.debug(TAG, String.format("QUIC_EVENT_READ_DATA free key  %d", code));
                            }
                        }

                        if (QuicLog.debugEnabled) {
                            QuicLog.debug(TAG, String.format("QUIC_EVENT_READ_DATA active key  %d", readBuffers.size()));
                        }
                    }
                };
                if (!MQuicConfig.switchSocketCb || this.readExecutor == null) {
                    streamClosedRun.run();
                } else {
                    this.readExecutor.execute(streamClosedRun);
                }
                break;
            }

            // Writable events use the write executor, separate from reads, and flush any pending
            // tail through onStreamWritable.
            case 105: { // stream writable
                Runnable writeRun = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport((new Object[0]), this, changeQuickRedirect, false, "0b9b905b26e439e45e9a5e8b17d58c04", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b9b905b26e439e45e9a5e8b17d58c04");
                            return;
                        }

                        onStreamWritable(code);
                        if (QuicLog.debugEnabled) {
                            QuicLog.debug(TAG, "QUIC_EVENT_STREAM_WRITABLE " + event + " stream_id " + code);
                        }
                    }
                };
                if (!MQuicConfig.switchSocketCb || this.writeExecutor == null) {
                    writeRun.run();
                } else {
                    this.writeExecutor.execute(writeRun);
                }
                break;
            }

            // Error path: the listener gets a ConnectException, and the data is reported as a
            // number alongside code.
            case 100: { // connection error
                QuicLog.debug(TAG, "QUIC_EVENT_CONN_ERROR " + event);
                if (this.listener != null) {
                    this.listener.onError(new ConnectException("quic connect err."));
                }

                // This code alone marks the QUIC version as not usable in MQuicManager.
                if (code == -229) {
                    MQuicManager.setQuicVersionOk(false);
                }

                try {
                    // data is expected to hold a decimal integer; if parsing fails, the exception
                    // is swallowed and the pv4 report is skipped.
                    String attr = new String(data);
                    EnvChangeListener.getInstance().pv4(0L, "mquic_connect", 0, 5, code, 10, 10, Integer.parseInt(attr), "", "", 100);
                } catch (Exception ex) {
                }
                break;
            }

            // Records "a03", takes the connection id from data, tells the listener, then reports
            // success off the callback thread.
            case 101: { // connection established
                try {
                    timestamps.put("a03", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If decoding fails, connectionId keeps its previous value, which is null for
                    // a new instance.
                    connectionId = new String(data);
                } catch (Exception ex) {
                }
                if (this.listener != null) {
                    this.listener.onConnected(connectionId);
                }
                // Reporting goes to the shared CoreExecutor so the listener is told without
                // waiting on logging and pv4.
                Runnable successRun = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport((new Object[0]), this, changeQuickRedirect, false, "1fc2be9803f73b3e3db4c249703d66c1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fc2be9803f73b3e3db4c249703d66c1");
                            return;
                        }

                        try {
                            QuicLog.warn(TAG, "quic connect success dcid " + connectionId);
                            EnvChangeListener.getInstance().pv4(0L, "mquic_connect", 0, 5, 200, 10, 10, code, "", "", 100);
                        } catch (Exception ex) {
                        }
                    }
                };
                CoreExecutor.getInstance().execute(successRun);
                break;
            }

            // code 1 means the early data sent in connect was accepted; any other value is passed
            // on as false.
            case 107: { // early data accepted
                if (QuicLog.debugEnabled) {
                    QuicLog.debug(TAG, "Early data QUIC_EVENT_EARLY_DATA_ACCEPTED " + event + " accepted " + code);
                }
                if (this.listener != null) {
                    this.listener.onEarlyDataAccepted(code == 1);
                }
                break;
            }

            // Unhandled event codes are only logged; no state changes and the listener is not
            // called.
            default: {
                QuicLog.debug(TAG, "QUIC_EVENT_OTHER>>>" + event);
                break;
            }
        }
    }

}
