/*
 * Keeps one bound-service connection to a transfer service and sends named actions with bundles
 * through it. Calls can be one-way, asynchronous with a callback, or synchronous with a blocking
 * wait. bindService moves the state from idle to binding. The ServiceConnection callbacks then
 * move it to bound, which drains the request queue, wakes synchronous waiters and tells listeners,
 * or back to idle, which tells listeners and reports metrics. Asynchronous sends leave the main
 * thread, join a timestamp-ordered queue and are dispatched once bound. Synchronous sends must run
 * off the main thread and wait up to four seconds for the connection. A RemoteException with a
 * dead-looking binder resets the state to idle and retries the request once, which rebinds.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.meituan.multiprocess.BundleTransfer;
import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ITransferService;
import com.sankuai.meituan.multiprocess.Logger2;
import com.sankuai.meituan.multiprocess.MultiProcessEnv;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.meituan.multiprocess.process.RemoteProcessListener;
import com.sankuai.meituan.multiprocess.thread.ThreadHelper;

import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class IpcConnection {
    /**
     * Connection states. IDLE becomes BINDING in bindService, and BINDING becomes BOUND in
     * onServiceConnected. The state returns to IDLE on disconnect, on a failed bind, or before a
     * dead-binder retry.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_BINDING = 1;
    static final int STATE_BOUND = 2;

    private ServiceConnection serviceConnection;
    private Class serviceClass;
    private Context context;
    /**
     * Raw binder kept only for liveness probes (pingBinder, isBinderAlive) in the error paths. It
     * is cleared on disconnect after the metrics are sent.
     */
    private volatile IBinder binder;
    /**
     * Null until connected and again after disconnect; dispatchRequest and performSync check it
     * before every call.
     */
    private volatile ITransferService transferService;

    /**
     * Ordered by IpcRequest.compareTo, so the earliest-created request is polled first. Adds and
     * polls happen under this object's monitor.
     */
    private volatile PriorityQueue<IpcRequest> pendingRequests = new PriorityQueue<>();
    //sendSync同步接口由于binder的限制，使用nodify和wait解决
    private boolean waiting = false;


    /**
     * Copy-on-write, so the connect and disconnect loops can iterate while other threads add or
     * remove listeners.
     */
    private CopyOnWriteArrayList<RemoteProcessListener> listeners = new CopyOnWriteArrayList<RemoteProcessListener>();

    /**
     * Volatile because dispatchAsync reads it without the lock and the binder callbacks write it.
     */
    private volatile int state = STATE_IDLE;


    /**
     * Binds with a null group and an empty mini-app id. These become the values handed to
     * listeners and the "miniappid" intent extra.
     */
    public void bind(Context context, Class cls) {
        bindService(context, null, "", cls);
    }

    /***
     * 绑定服务
     *
     * @param cls       服务对应的class类
     */
    public synchronized void bindService(final Context context, final String group, final String miniAppId, Class cls) {
        // Calls made while binding or bound are ignored. The group and miniAppId captured by the
        // first connection therefore stay in effect for its listener callbacks.
        if (state == STATE_BINDING || state == STATE_BOUND || cls == null || context == null) {
            Logger2.log("already binded or binding");
            return;
        }
        state = STATE_BINDING;
        // The previous connection is unbound before being replaced, so it stops receiving
        // callbacks; a failure here is only logged.
        if (serviceConnection != null && this.context != null) {
            try {
                this.context.unbindService(serviceConnection);
            } catch (RuntimeException e) {
                Logger2.log("unbind old connection failed");
            }
        }
        this.context = context;
        this.serviceClass = cls;

        // Each bind creates a fresh connection object that captures this call's group and
        // miniAppId.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, IBinder service) {
                // binder and transferService are set before the volatile state write. A sender
                // that reads BOUND therefore also sees the service.
                binder = service;

                //IBinder->Stub
                transferService = ITransferService.Stub.asInterface(service);

                state = STATE_BOUND;
                Logger2.log("onServiceConnected-name=" + name.getShortClassName() + ";thread=" + Thread.currentThread().getName());
                //通知连接成功
                drainQueue();
                // Wakes a sendSync caller blocked in wait, after the queued asynchronous requests
                // have been sent.
                notifyWaiters();

                for (RemoteProcessListener listener : listeners) {
                    listener.onRemoteProcessLived(group, miniAppId);
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Resetting first makes new sends queue up and start a rebind instead of calling
                // the dead stub.
                transferService = null;
                state = STATE_IDLE;
                for (RemoteProcessListener listener : listeners) {
                    listener.onRemoteProcessDied(group, miniAppId);
                }

                Logger2.log("onServiceDisconnected-name=" + name.getShortClassName() + ";thread=" + Thread.currentThread().getName());

                // Whether the process hosting the service class still runs; it is reported only as
                // a metric tag.
                boolean isAlive = ProcessManager.isProcessAlive(IpcConnection.this.context, name.getClassName());

                try {
                    com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_CONNECTION", 1)
                            .addTag("MP_PROCESS_CONNECTION_PARAMS1", ProcessManager.getCurrentProcessName())
                            .addTag("MP_PROCESS_CONNECTION_PARAMS2", name.getShortClassName())
                            .addTag("MP_PROCESS_CONNECTION_PARAMS3", String.valueOf(isAlive))
                            .addTag("MP_PROCESS_CONNECTION_STATE", "onServiceDisconnected")
                            .send();

                    // The binder is probed before it is cleared. The finally block nulls it even
                    // if a report throws.
                    if (binder != null) {
                        com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_CONNECTION", 1)
                                .addTag("MP_PROCESS_CONNECTION_PARAMS1", ProcessManager.getCurrentProcessName())
                                .addTag("MP_PROCESS_CONNECTION_PARAMS2", name.getShortClassName())
                                .addTag("MP_PROCESS_CONNECTION_PARAMS3", String.valueOf(binder.pingBinder()))
                                .addTag("MP_PROCESS_CONNECTION_STATE", "pingBinder")
                                .send();

                        com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_CONNECTION", 1)
                                .addTag("MP_PROCESS_CONNECTION_PARAMS1", ProcessManager.getCurrentProcessName())
                                .addTag("MP_PROCESS_CONNECTION_PARAMS2", name.getShortClassName())
                                .addTag("MP_PROCESS_CONNECTION_PARAMS3", String.valueOf(binder.isBinderAlive()))
                                .addTag("MP_PROCESS_CONNECTION_STATE", "isBinderAlive")
                                .send();
                    }

                } catch (Throwable e) {
                    Logger2.logThrowable("BinderFail", e);
                } finally {
                    binder = null;
                }

            }
        };

        // The mini-app id travels to the service as an intent extra.
        Intent intent = new Intent(context, cls);
        intent.putExtra("miniappid", miniAppId);
        try {
            // A false return means the system could not bind. IDLE lets the next send try again.
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                state = STATE_IDLE;
            }
        } catch (RuntimeException e) {
            // A RuntimeException from bindService also returns the state to IDLE. The cause is
            // logged, or a Throwable built from the message when there is no cause.
            state = STATE_IDLE;
            Logger2.logError("MCIPCConnection", "miniAppId=" + miniAppId + ";" + (e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause()));
        }
    }

    /***
     * @return IPCResult
     * @apoNote 因为sendSync有wait等操作，如果用户调用这个接口的线程是MainThread则会发生死锁
     */
    private synchronized IPCResult sendSyncWithRetry(final String action, final String group, final String miniAppId, final Bundle bundle, final int retryCount) {
        // ServiceConnection callbacks arrive on the main thread, so a wait there could never be
        // ended by onServiceConnected. Debug builds throw; other builds log and return null.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (MultiProcessEnv.getConfig().isDebug()) {
                throw new RuntimeException("not support main thread！！！");
            } else {
                Logger2.logError("MCIPCConnection", "not support main thread！！！");
            }
            return null;
        }

        if (serviceClass == null) {
            Logger2.logError("MCIPCConnection", "please call bind！！！");
            return null;
        }

        if (TextUtils.isEmpty(action)) {
            Logger2.logError("MCIPCConnection", "action is null！！！");
            return null;
        }

        // This thread already holds the monitor, so the synchronized bindService runs reentrantly
        // here.
        if (state == STATE_IDLE) {
            bindService(context, group, miniAppId, serviceClass);
        }

        //如果未连接，接口调用时等待，只适用于ipc进程已被杀情况:
        //1.ipc进程被杀了，自动拉起 2.异步接口调用，由于一直处于STATE_BINDING
        if (state != STATE_BOUND) {
            //不超过4秒钟
            try {
                // The flag lets notifyWaiters call notifyAll. wait releases the monitor so
                // onServiceConnected can run drainQueue and notifyWaiters, and it returns on
                // connect or after 4000 ms. If the service is still unset, performSync returns a
                // result with code -1.
                waiting = true;
                wait(4 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No callback. retryCount is carried along so a dead-binder retry happens at most once.
        IpcRequest request = new IpcRequest(action, group, miniAppId, bundle, null, retryCount);
        return performSync(request);
    }

    /***
     * @return IPCResult
     * @apoNote 因为sendSync有wait等操作，如果用户调用这个接口的线程是MainThread则会发生死锁
     */
    public synchronized IPCResult sendSync(final String action, final String group, final String miniAppId, final Bundle bundle) {
        // Starting at 0 allows exactly one retry.
        return sendSyncWithRetry(action, group, miniAppId, bundle, 0);
    }

    /**
     * Notifies only when a sync caller set the flag. Clearing it keeps later connects from
     * notifying.
     */
    private synchronized void notifyWaiters() {
        if (waiting) {
            waiting = false;
            notifyAll();
        }
    }

    /**
     * One-way send with a null group, an empty id and no bundle.
     */
    public void sendAction(String action) {
        sendAsync(action, null, "", null, null);
    }

    public void send(String action, String group, String miniAppId, Bundle bundle) {
        sendAsync(action, group, miniAppId, bundle, null);
    }

    /**
     * Process and diagnose events go one way, like send.
     */
    public void sendEvent(String action) {
        sendAction(action);
    }

    public void sendEvent(String action, String group, String miniAppId, Bundle bundle) {
        send(action, group, miniAppId, bundle);
    }

    public void sendDiagnoseMessage(String action, String group, String miniAppId, Bundle bundle) {
        send(action, group, miniAppId, bundle);
    }

    /***
     * 可能阻塞的接口都是异步执行的，支持主线程下执行
     */
    public void sendAsync(final String action, final String group, final String miniAppId, final Bundle bundle, final IIPCCallback callback) {
        // A null callback makes the request a one-way send.
        enqueueRequest(action, group, miniAppId, bundle, callback, 0);
    }

    /***
     * 可能阻塞的接口都是异步执行的，支持主线程下执行
     */
    private void enqueueRequest(final String action, final String group, final String miniAppId, final Bundle bundle, final IIPCCallback callback, final int retryCount) {
        // On the main thread the work is handed to ThreadHelper, because it takes this object's
        // monitor and makes binder calls. Other threads run it directly.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {

                    dispatchAsync(action, group, miniAppId, bundle, callback, retryCount);
                }
            });
        } else {
            dispatchAsync(action, group, miniAppId, bundle, callback, retryCount);
        }
    }

    /**
     * Requests that fail validation are dropped with a log entry, and their callback is not
     * invoked.
     */
    private void dispatchAsync(String action, String group, String miniAppId, Bundle bundle, IIPCCallback callback, int retryCount) {
        if (serviceClass == null) {
            Logger2.logError("MCIPCConnection", "please call bind！！！");
            return;
        }

        if (TextUtils.isEmpty(action)) {
            Logger2.logError("MCIPCConnection", "action is null！！！");
            return;
        }

        // The unlocked read may start a bind. The request is queued either way.
        if (state == STATE_IDLE) {
            bindService(context, group, miniAppId, serviceClass);
        }

        IpcRequest request = new IpcRequest(action, group, miniAppId, bundle, callback, retryCount);
        synchronized (this) {
            // Queued even when not bound; onServiceConnected drains it later.
            pendingRequests.add(request);
        }

        // Sends now if already connected; otherwise the request waits for the connection.
        if (state == STATE_BOUND) {
            drainQueue();
        }
    }

    /**
     * Synchronized so only one thread sends queued requests at a time. It polls until the queue is
     * empty or the connection is no longer bound, oldest timestamp first.
     */
    private synchronized void drainQueue() {
        if (pendingRequests.isEmpty()) {
            return;
        }

        IpcRequest request;
        // The loop also stops when dispatchRequest sets IDLE for a retry, which leaves the rest
        // queued for the next connection.
        while (state == STATE_BOUND && (request = pendingRequests.poll()) != null) {
            dispatchRequest(request);
        }
    }

    /**
     * Without a callback the request goes one-way through send; otherwise it goes through
     * sendAsync. If the service is null, the request is dropped with a log entry.
     */
    private void dispatchRequest(IpcRequest request) {
        try {
            if (transferService != null) {
                IPCMsg ipcMsg = new IPCMsg();
                ipcMsg.setGroup(request.group);
                ipcMsg.setMiniAppId(request.miniAppId);
                ipcMsg.setProcessName(ProcessManager.getCurrentProcessName());
                ipcMsg.setTargetProcess(":main");
                // The bundle is written through BundleTransfer.writeToSharedMemory, and the
                // returned wrapper is sent as the data.
                Bundle bundleWrapper = BundleTransfer.writeToSharedMemory(request.bundle);
                ipcMsg.setData(bundleWrapper);
                // The creation time of the request, not the send time.
                ipcMsg.setTimestamp(request.timestamp);
                if (request.callback == null) {
                    transferService.send(request.action, ipcMsg);

                    com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_COMMUNICATION_TOTAL", 1)
                            .addTag("MP_PROCESS_COMMUNICATION_TYPE", "send")
                            .send();
                } else {
                    transferService.sendAsync(request.action, ipcMsg, request.callback);

                    com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_COMMUNICATION_TOTAL", 1)
                            .addTag("MP_PROCESS_COMMUNICATION_TYPE", "sendAsync")
                            .send();
                }
            } else {
                Logger2.logError("MCIPCConnection", "mService Sync is null！！！");
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
            //心跳事件失败上报不上去，减少错误上报
            if (TextUtils.equals("app:heartbeat", request.action)) {
                return;
            }

            Logger2.logError("MCIPCConnection", "action=" + request.action + ";miniAppId=" + request.miniAppId + ";retry=" + request.retryCount + ";" + (e1.getCause() == null ? new Throwable(e1.getMessage()) : e1.getCause()));

            if (binder != null) {
                Logger2.logError("MCIPCConnection", "pingBinderASync=" + binder.pingBinder() + ";isBinderAliveASync=" + binder.isBinderAlive());
            } else {
                Logger2.logError("MCIPCConnection", "binderASync=null");
            }

            // Retries only if the binder exists, a probe reports it dead, and this is the first
            // attempt. Example: retryCount 0 fails, IDLE is set, and the request is re-enqueued
            // with 1, so dispatchAsync rebinds and queues it. If that fails too, 1 < 1 is false
            // and only the error metric is sent.
            if (binder != null && (!binder.pingBinder() || !binder.isBinderAlive()) && request.retryCount < 1) {
                state = STATE_IDLE;
                enqueueRequest(request.action, request.group, request.miniAppId, request.bundle, request.callback, request.retryCount + 1);
            } else {
                if (request.callback == null) {
                    com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_COMMUNICATION_ERROR", 1)
                            .addTag("MP_PROCESS_COMMUNICATION_TYPE", "send")
                            .send();
                } else {
                    com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_COMMUNICATION_ERROR", 1)
                            .addTag("MP_PROCESS_COMMUNICATION_TYPE", "sendAsync")
                            .send();
                }
            }
        }
    }

    /**
     * Returns the remote result, a code -1 result when no service is set, or null after a
     * RemoteException that is not retried.
     */
    private IPCResult performSync(IpcRequest request) {
        try {
            if (transferService != null) {

                com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_COMMUNICATION_TOTAL", 1)
                        .addTag("MP_PROCESS_COMMUNICATION_TYPE", "sendSync")
                        .send();


                IPCMsg ipcMsg = new IPCMsg();
                ipcMsg.setGroup(request.group);
                ipcMsg.setMiniAppId(request.miniAppId);
                ipcMsg.setProcessName(ProcessManager.getCurrentProcessName());
                ipcMsg.setTargetProcess(":main");
                Bundle bundleWrapper = BundleTransfer.writeToSharedMemory(request.bundle);
                ipcMsg.setData(bundleWrapper);
                ipcMsg.setTimestamp(request.timestamp);
                return transferService.sendSync(request.action, ipcMsg);
            } else {
                Logger2.logError("MCIPCConnection", "mService is null！！！");
                IPCResult ipcResult = new IPCResult();
                ipcResult.setCode(-1);
                return ipcResult;
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();

            Logger2.logError("MCIPCConnection", "action2=" + request.action + ";miniAppId2=" + request.miniAppId + ";retry=" + request.retryCount + ";" + (e1.getCause() == null ? new Throwable(e1.getMessage()) : e1.getCause()));

            if (binder != null) {
                Logger2.logError("MCIPCConnection", "pingBinderSync=" + binder.pingBinder() + ";isBinderAliveSync=" + binder.isBinderAlive());
            } else {
                Logger2.logError("MCIPCConnection", "binderSync=null");
            }
            // Runs under the monitor held by sendSyncWithRetry. The retry rebinds and waits up to
            // four more seconds, and a retryCount of 1 stops further retries.
            if (binder != null && (!binder.pingBinder() || !binder.isBinderAlive()) && request.retryCount < 1) {
                state = STATE_IDLE;
                //binder wait during rebind
                return sendSyncWithRetry(request.action, request.group, request.miniAppId, request.bundle, request.retryCount + 1);
            } else {
                com.sankuai.meituan.multiprocess.MetricsReporter.newReport().addValue("MP_PROCESS_COMMUNICATION_ERROR", 1)
                        .addTag("MP_PROCESS_COMMUNICATION_TYPE", "sendSync")
                        .send();
                return null;
            }
        }
    }

    /**
     * Nulls and listeners already present by equals are ignored.
     */
    public void addListener(RemoteProcessListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    public void removeListener(RemoteProcessListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);

    }

    /**
     * One send's parameters. The raw Comparable orders requests by creation time for the priority
     * queue.
     */
    public class IpcRequest implements Comparable {
        public String action;
        public Bundle bundle;
        public String group;
        public String miniAppId;
        public IIPCCallback callback;
        public long timestamp;
        public int retryCount;

        @Override
        public int compareTo(@NonNull Object o) {
            return compareTimestamp((IpcRequest) o);
        }

        public IpcRequest(String action, String group, String miniAppId, Bundle bundle, IIPCCallback callback, int retryCount) {
            this.action = action;
            this.bundle = bundle;
            this.group = group;
            this.miniAppId = miniAppId;
            this.callback = callback;
            // Set at construction, so a retried request gets a new, later timestamp.
            this.timestamp = System.currentTimeMillis();
            this.retryCount = retryCount;
        }

        public int compareTimestamp(@NonNull IpcRequest that) {
            // The millisecond difference cast to int. Example: 1000 against 1500 gives -500, so
            // the older request sorts first.
            return (int) (this.timestamp - that.timestamp);
        }
    }
}
