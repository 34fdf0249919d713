/*
 * Lets the current process send actions with a mini-app id and a Bundle to the ":main" process
 * through a bound Android service exposing ITransferService. bind starts the binding, and its
 * ServiceConnection callback stores the binder, flushes queued messages, wakes a waiting sync
 * caller and tells life listeners the remote side is up. send queues each message and dispatches
 * at once only when connected. sendSync blocks a non-main thread on this object's monitor until
 * connected, then makes a blocking remote call. A disconnect resets the state to init, reports the
 * death to listeners and emits liveness metrics, and the next send or sendSync binds again.
 */
package com.meituan.doraemon.process.ipc;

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

import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.process.MCProcessManager;

import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import com.sankuai.meituan.multiprocess.ITransferService;
import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCResult;

public class MCIPCConnection {
    private static final String TAG = "MCIPCConnection";
    /**
     * INIT means no binding has started or the service disconnected; bind and the sync retry path
     * set CONNECTING; only onServiceConnected sets CONNETED.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNETED = 2;

    /**
     * mService and mBinder are written by the ServiceConnection callbacks and read by sender
     * threads, hence volatile.
     */
    private volatile ITransferService mService;
    private ServiceConnection mConnection;
    private Context mContext;
    private Class mTargetService;
    private volatile IBinder mBinder;

    /**
     * Holds messages sent before the connection is up, ordered by creation time through
     * ConnectionMsg.compareTo, until dispatchMsgs drains it.
     */
    private PriorityQueue<ConnectionMsg> mDataQueue = new PriorityQueue<>();

    /**
     * Set by sendSync just before it waits and cleared by notifySync; both methods are
     * synchronized, so this object's monitor guards it.
     */
    private boolean needNotify = false;

    /**
     * Copy-on-write, so the connection callbacks iterate a snapshot while listeners are added or
     * removed.
     */
    private CopyOnWriteArrayList<IRemoteProcessLifeListener> remoteProcessDiedLisenters = new CopyOnWriteArrayList<>();

    private volatile int state = STATE_INIT;

    private class ConnectionMsg implements Comparable<ConnectionMsg> {
        public long time;
        public String miniAppId;
        public Bundle params;
        public String action;
        public IIPCCallback callback;

        public ConnectionMsg(String action, String miniAppId, Bundle params, IIPCCallback callback) {
            this.action = action;
            this.params = params;
            this.miniAppId = miniAppId;
            this.callback = callback;
            this.time = System.currentTimeMillis();
        }

        @Override
        public int compareTo(@NonNull ConnectionMsg msg) {
            // Subtracts the millisecond timestamps: a message made at 1000 against one made at
            // 1005 gives -5, so the earlier one is polled first; equal times compare as 0.
            return (int) (this.time - msg.time);
        }
    }

    public void bind(Context context, Class targetService) {
        // The empty mini-app id still goes into the intent extra and is what listeners receive.
        bind(context, "", targetService);
    }

    public void bind(final Context context, final String miniAppId, final Class targetService) {
        // Only the INIT state goes on to call bindService, so repeated calls while pending or
        // connected are ignored.
        if (state == STATE_CONNECTING || state == STATE_CONNETED) {
            MCLog.i("already binded or binding");
            return;
        }
        state = STATE_CONNECTING;
        mContext = context;
        mTargetService = targetService;
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mBinder = iBinder;
                mService = ITransferService.Stub.asInterface(iBinder);
                state = STATE_CONNETED;
                MCLog.i("onServiceConnected-name=" + componentName.getShortClassName() + ";thread=" + Thread.currentThread().getName());
                // mService and state are set before dispatchMsgs so its checks pass, and before
                // notifySync so the woken sendSync finds a usable service.
                dispatchMsgs();
                notifySync();
                for (IRemoteProcessLifeListener l : remoteProcessDiedLisenters) {
                    l.onRemoteProcessLived(miniAppId);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mService = null;
                // Back to INIT so the next send or sendSync calls bind again.
                state = STATE_INIT;

                for (IRemoteProcessLifeListener l : remoteProcessDiedLisenters) {
                    l.onRemoteProcessDied(miniAppId);
                }
                MCLog.i("onServiceDisconnected-name=" + componentName.getShortClassName() + ";thread=" + Thread.currentThread().getName());

                // Looks up whether the service's process is alive by the component class name; any
                // failure is logged and leaves false.
                boolean isAlive = false;
                try {
                    isAlive = MCProcessManager.isProcessAlive(mContext, componentName.getClassName());
                } catch (Throwable throwable) {
                    MCLog.babel("BinderFail", throwable);
                }

                MCMetricsData.obtain().addValue("MC_PROCESS_CONNECTION", 1)
                        .addTag("MC_PROCESS_CONNECTION_PARAMS1", MCProcessManager.getCurrentProcessName(mContext))
                        .addTag("MC_PROCESS_CONNECTION_PARAMS2", componentName.getShortClassName())
                        .addTag("MC_PROCESS_CONNECTION_PARAMS3", String.valueOf(isAlive))
                        .addTag("MC_PROCESS_CONNECTION_STATE", "onServiceDisconnected").send();

                // mBinder still holds the disconnected binder here, so its ping and alive results
                // can be reported before it is cleared below.
                if (mBinder != null) {

                    MCMetricsData.obtain().addValue("MC_PROCESS_CONNECTION", 1)
                            .addTag("MC_PROCESS_CONNECTION_PARAMS1", MCProcessManager.getCurrentProcessName(mContext))
                            .addTag("MC_PROCESS_CONNECTION_PARAMS2", componentName.getShortClassName())
                            .addTag("MC_PROCESS_CONNECTION_PARAMS3", String.valueOf(mBinder.pingBinder()))
                            .addTag("MC_PROCESS_CONNECTION_STATE", "pingBinder").send();

                    MCMetricsData.obtain().addValue("MC_PROCESS_CONNECTION", 1)
                            .addTag("MC_PROCESS_CONNECTION_PARAMS1", MCProcessManager.getCurrentProcessName(mContext))
                            .addTag("MC_PROCESS_CONNECTION_PARAMS2", componentName.getShortClassName())
                            .addTag("MC_PROCESS_CONNECTION_PARAMS3", String.valueOf(mBinder.isBinderAlive()))
                            .addTag("MC_PROCESS_CONNECTION_STATE", "isBinderAlive").send();
                }
                mBinder = null;
            }
        };
        Intent intent = new Intent(context, targetService);
        intent.putExtra("miniappid", miniAppId);
        RuntimeException te = null;
        // A RuntimeException from bindService is caught and logged with its cause, or with its
        // message when there is no cause; state stays CONNECTING.
        try {
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            te = e;
            Throwable throwable = te.getCause() == null ? new Throwable(te.getMessage()) : te.getCause();
            MCLog.codeLog(TAG, "miniAppId=" + miniAppId + ";" + throwable);
        }
    }

    /**
     * Only unbinds; state, mService, mBinder and the queue keep their values.
     */
    public void unBind(Context context) {
        if (mConnection != null) {
            context.unbindService(mConnection);
        }
    }

    /**
     * Synchronized on this, so sync calls run one at a time; the wait below releases the monitor
     * so notifySync can run from the connection callback.
     */
    public synchronized IPCResult sendSync(final String action, final String miniAppId, final Bundle params) {
        // A blocking call on the main thread is refused: debug builds throw, others log and return
        // null.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (MCDebug.isDebug()) {
                throw new RuntimeException("not support main thread！！！");
            } else {
                MCLog.codeLog(TAG, "not support main thread！！！");
                return null;
            }
        }

        if (mTargetService == null) {
            MCLog.codeLog(TAG, "please call bind！！！");
            return null;
        }

        if (TextUtils.isEmpty(action)) {
            MCLog.codeLog(TAG, "action is null！！！");
            return null;
        }
        MCLog.i("sendSync=" + action + ";state=" + state);
        if (state == STATE_INIT) {
            // Rebinds with the context stored by the earlier bind call, which is why bind must
            // have been called first.
            bind(mContext, miniAppId, mTargetService);
        }
        if (state != STATE_CONNETED) {
            //waitAndWakeup connection
            try {
                needNotify = true;
                // Waits once until notifySync calls notifyAll; an interruption is printed and the
                // call goes on to handleMsgSync.
                this.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No callback here: the remote result is returned instead.
        return handleMsgSync(new ConnectionMsg(action, miniAppId, params, null));
    }

    private synchronized void notifySync() {
        // Only wakes threads when a sendSync is waiting, and clears the flag so later connects do
        // not notify again.
        if (needNotify) {
            needNotify = false;
            this.notifyAll();
        }
    }

    public void send(String action) {
        send(action, "", null, null);
    }

    public void send(String action, String miniAppId, Bundle params) {
        send(action, miniAppId, params, null);
    }

    /**
     * Returns without waiting for the remote side; a non-null callback routes the message through
     * sendAsync, otherwise a one-way send.
     */
    public void send(final String action, final String miniAppId, final Bundle params, IIPCCallback callback) {
        if (mTargetService == null) {
            MCLog.codeLog(TAG, "please call bind！！！");
            return;
        }
        if (TextUtils.isEmpty(action)) {
            MCLog.codeLog(TAG, "action is null！！！");
            return;
        }

        MCLog.i("send=" + action);

        if (state == STATE_INIT) {
            bind(mContext, miniAppId, mTargetService);
        }

        ConnectionMsg msg = new ConnectionMsg(action, miniAppId, params, callback);
        // Queued even while connecting, to be flushed by onServiceConnected; when already
        // connected, this and any earlier queued messages go out now.
        mDataQueue.add(msg);
        if (state == STATE_CONNETED) {
            dispatchMsgs();
        }
    }

    private void dispatchMsgs() {
        // If any check fails the messages stay queued for the next dispatch.
        if (mService == null || mBinder == null || !mBinder.isBinderAlive() || !mBinder.pingBinder()) {
            MCLog.codeLog(TAG, "connection is null！！！");
            return;
        }

        ConnectionMsg msg;
        // Each message is removed before it is handled, so one whose remote call throws is logged
        // and not sent again.
        while ((msg = mDataQueue.poll()) != null) {
            handleMsg(msg);
        }
    }

    private void handleMsg(ConnectionMsg msg) {
        try {
            IPCMsg data = new IPCMsg();
            data.setMiniAppId(msg.miniAppId);
            data.setFromProcess(MCProcessManager.getCurrentProcessName(mContext));
            // The destination is always ":main", and params pass through
            // BundleTransfer.maybeWriteBundleToShareBuffer before the call.
            data.setToProcess(":main");
            data.setParams(BundleTransfer.maybeWriteBundleToShareBuffer(msg.params));
            if (msg.callback == null) {
                mService.send(msg.action, data);
                MCMetricsData.obtain().addValue("MC_PROCESS_COMMUNICATION_TOTAL", 1)
                        .addTag("MC_PROCESS_COMMUNICATION_TYPE", "send").send();

            } else {
                mService.sendAsync(msg.action, data, msg.callback);
                MCMetricsData.obtain().addValue("MC_PROCESS_COMMUNICATION_TOTAL", 1)
                        .addTag("MC_PROCESS_COMMUNICATION_TYPE", "sendAsync").send();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Throwable throwable = e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause();
            MCLog.codeLog(TAG, "action=" + msg.action + ";miniAppId=" + msg.miniAppId + ";" + throwable);

            if (mBinder != null) {
                MCLog.codeLog(TAG, "pingBinderASync=" + mBinder.pingBinder() + ";isBinderAliveASync=" + mBinder.isBinderAlive());
            } else {
                MCLog.codeLog(TAG, "binderASync=null");
            }

            // The error metric carries the same type tag as the total metric for this message, so
            // the two counts can be compared.
            if (msg.callback == null) {
                MCMetricsData.obtain().addValue("MC_PROCESS_COMMUNICATION_ERROR", 1)
                        .addTag("MC_PROCESS_COMMUNICATION_TYPE", "send").send();

            } else {
                MCMetricsData.obtain().addValue("MC_PROCESS_COMMUNICATION_ERROR", 1)
                        .addTag("MC_PROCESS_COMMUNICATION_TYPE", "sendAsync").send();

            }
        }
    }

    /**
     * Builds the same IPCMsg as handleMsg and returns the remote IPCResult, or null when mService
     * is null or the call fails while the binder still answers.
     */
    private IPCResult handleMsgSync(ConnectionMsg msg) {
        try {
            if (mService != null) {
                // The total is counted before the remote call, so failed calls are included in it.
                MCMetricsData.obtain().addValue("MC_PROCESS_COMMUNICATION_TOTAL", 1)
                        .addTag("MC_PROCESS_COMMUNICATION_TYPE", "sendSync").send();
                IPCMsg data = new IPCMsg();
                data.setMiniAppId(msg.miniAppId);
                data.setFromProcess(MCProcessManager.getCurrentProcessName(mContext));
                data.setToProcess(":main");
                data.setParams(BundleTransfer.maybeWriteBundleToShareBuffer(msg.params));
                return mService.sendSync(msg.action, data);

            } else {
                MCLog.codeLog(TAG, "mService is null！！！");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Throwable throwable = e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause();
            MCLog.codeLog(TAG, "action2=" + msg.action + ";miniAppId2=" + msg.miniAppId + ";" + throwable);

            if (mBinder != null) {
                MCLog.codeLog(TAG, "pingBinderSync=" + mBinder.pingBinder() + ";isBinderAliveSync=" + mBinder.isBinderAlive());
            } else {
                MCLog.codeLog(TAG, "binderSync=null");
            }

            // the remote binder died: retry once the service has reconnected
            if (mBinder != null && (!mBinder.pingBinder() || !mBinder.isBinderAlive())) {
                // Re-entering the synchronized sendSync is allowed because Java monitors are
                // reentrant. The state is marked not connected, so the retry waits for the
                // service to reconnect instead of calling the dead binder again.
                state = STATE_CONNECTING;
                return sendSync(msg.action, msg.miniAppId, msg.params);
            } else {
                // A RemoteException while the binder still pings and is alive, or with no binder,
                // is counted as an error and yields null.
                MCMetricsData.obtain().addValue("MC_PROCESS_COMMUNICATION_ERROR", 1)
                        .addTag("MC_PROCESS_COMMUNICATION_TYPE",  "sendSync").send();
            }
        }
        return null;
    }

    public void addRemoteProcessLifeLisenter(IRemoteProcessLifeListener l) {
        // Null and already-registered listeners (by equals) are skipped, so each listener is
        // called once per event.
        if (l != null && !remoteProcessDiedLisenters.contains(l)) {
            remoteProcessDiedLisenters.add(l);
        }
    }

    public void removeRemoteProcessLifeLisenter(IRemoteProcessLifeListener l) {
        if (l != null) {
            remoteProcessDiedLisenters.remove(l);
        }
    }
}
