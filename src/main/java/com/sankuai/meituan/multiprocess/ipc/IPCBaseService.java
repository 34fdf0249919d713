/*
 * Runs an Android service that takes requests from other processes through an ITransferService
 * binder and passes them along chains of RequestHandler objects. sendSync runs the primary
 * handlers and then ProcessManager's IPC callbacks on the binder thread, and returns the first
 * result with code 0. send and sendAsync queue a RequestTask on a two-thread pool, which runs the
 * secondary handlers and then the secondary callbacks. Handlers receive the service as a
 * ResultCallback, so replies come back through onResult, and a 15-second timer posted on the main
 * thread reports "time out" through notifyFail. onCreate fills the handler lists according to the
 * process type, and Android calls it before any binding.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.meituan.multiprocess.BundleTransfer;
import com.sankuai.meituan.multiprocess.HandlerProviderHolder;
import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ITransferService;
import com.sankuai.meituan.multiprocess.Logger2;
import com.sankuai.meituan.multiprocess.MetricsReporter;
import com.sankuai.meituan.multiprocess.event.IpcLogEvent;
import com.sankuai.meituan.multiprocess.event.ProcessStateEvent;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class IPCBaseService extends Service implements ResultCallback {

    /**
     * Empty subclasses with the same behaviour as the base class; because each is a distinct
     * class, each can be declared as a separate service component.
     */
    public static class IPCService extends IPCBaseService {

    }

    public static class IPCService1 extends IPCBaseService {

    }

    public static class IPCService2 extends IPCBaseService {

    }

    public static class IPCService3 extends IPCBaseService {

    }

    public static class IPCService4 extends IPCBaseService {

    }

    public static class IPCService5 extends IPCBaseService {

    }


    /**
     * Each use registers a single callback, broadcasts to it and unregisters it, all under a lock
     * on this list; onDestroy kills the list.
     */
    private RemoteCallbackList<IIPCCallback> callbacks;
    /**
     * Two threads, so at most two queued send/sendAsync requests run at once and later ones wait;
     * onDestroy shuts this pool down.
     */
    private ExecutorService executor;
    /**
     * Timeout timers run on the main thread, apart from the pool threads that run the handlers.
     */
    private Handler mainHandler;
    /**
     * Used only by sendSync; secondaryHandlers is used only by RequestTask; both stay null until
     * onCreate runs.
     */
    private List<RequestHandler> primaryHandlers;
    private List<RequestHandler> secondaryHandlers;

    public IPCBaseService() {
        callbacks = new RemoteCallbackList<>();
        executor = Executors.newFixedThreadPool(2);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.log("service onCreate");
        primaryHandlers = new ArrayList<>();
        secondaryHandlers = new ArrayList<>();
        // In a mini-app process each chain gets an IpcLogEvent. Otherwise both chains get the
        // provider's default handler when one exists, and the secondary chain also ends with a
        // ProcessStateEvent.
        if (ProcessManager.isMiniAppProcess(IPCBaseService.this)) {
            primaryHandlers.add(new IpcLogEvent());
            secondaryHandlers.add(new IpcLogEvent());
        } else {
            if (HandlerProviderHolder.getProvider().getDefaultMainProcessEventHandler() != null) {
                primaryHandlers.add(HandlerProviderHolder.getProvider().getDefaultMainProcessEventHandler());
                secondaryHandlers.add(HandlerProviderHolder.getProvider().getDefaultMainProcessEventHandler());
            }
            secondaryHandlers.add(new ProcessStateEvent());
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent skips the foreground promotion.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String id = intent.getStringExtra("miniappid");
        // In a mini-app process the service goes foreground only when the intent carries a
        // non-empty miniappid; in other processes it always tries.
        if (TextUtils.isEmpty(id) && ProcessManager.isMiniAppProcess(IPCBaseService.this)) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Any failure is printed and dropped, so the start still returns the default result.
        try {
            startForegroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundNotification() throws NullPointerException {
        Notification.Builder builder;
        // On API 26 and above the notification needs a channel, so a group and a low-importance
        // channel without a badge are created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("Service", "Service");
                manager.createNotificationChannelGroup(notificationChannelGroup);

                NotificationChannel notificationChannel = new NotificationChannel("doraemon",
                        "Foreground Service",
                        NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("由示例科技提供服务");
                notificationChannel.setShowBadge(false);
                notificationChannel.setGroup(notificationChannelGroup.getId());
                manager.createNotificationChannel(notificationChannel);
            }
            builder = new Notification.Builder(this, "doraemon");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setAutoCancel(false).setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // The id is fixed, so a repeated start replaces the same notification instead of adding
        // another.
        startForeground(1001, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (intent == null) {
            return null;
        }
        // A non-empty miniappid becomes ProcessManager's default process name; each bind returns a
        // new Stub instance.
        String id = intent.getStringExtra("miniappid");
        if (!TextUtils.isEmpty(id)) {
            ProcessManager.getInstance().setDefaultProcessName(id);
            Logger2.log("bind-id=" + id);
        }
        return new ITransferService.Stub() {
            @Override
            public IPCResult sendSync(String action, IPCMsg msg) throws RemoteException {
                Logger2.debug("MCIPCBaseService", "process=" + msg.getProcessName() + ";sendSync=" + Thread.currentThread().getName());
                // The message data goes through BundleTransfer.readFromSharedMemory before any
                // handler sees it; onResult does the reverse with writeToSharedMemory.
                msg.setData(BundleTransfer.readFromSharedMemory(msg.getData()));
                // Blocks the calling process until the chain ends; returns null when no handler
                // gives code 0 or when one throws.
                return runHandlers(new WorkerInfo(action, msg));
            }

            @Override
            public void sendAsync(String action, IPCMsg msg, IIPCCallback callback) throws RemoteException {
                Logger2.debug("MCIPCBaseService", "process=" + msg.getProcessName() + ";sendAsync=" + Thread.currentThread().getName());
                msg.setData(BundleTransfer.readFromSharedMemory(msg.getData()));
                // Only sendAsync passes a callback, so only its requests can get a reply or a
                // timeout failure; send uses the same queue without one.
                postRequest(new WorkerInfo(action, msg, callback));
            }

            @Override
            public void send(String action, IPCMsg msg) throws RemoteException {
                Logger2.debug("MCIPCBaseService", "process=" + msg.getProcessName() + ";send=" + Thread.currentThread().getName());
                msg.setData(BundleTransfer.readFromSharedMemory(msg.getData()));
                postRequest(new WorkerInfo(action, msg));
            }
        };
    }

    /**
     * Temporarily registers the callback and delivers the failure only to it.
     */
    public boolean notifyFail(IIPCCallback callback, IPCResult result) {
        // A dead binder returns false at once. Otherwise the callback is registered only for this
        // broadcast, and the loop calls fail only on the entry identical to it, walking from the
        // last index down.
        if (!callback.asBinder().isBinderAlive()) {
            Logger2.info("MCIPCBaseService", "notifyFail: receiving party is dead");
            return false;
        }
        synchronized (callbacks) {
            callbacks.register(callback);
            int size = callbacks.beginBroadcast();
            Logger2.info("MCIPCBaseService", "notifyFail-size=" + size);
            while (size > 0) {
                size--;
                try {
                    IIPCCallback broadcastItem = callbacks.getBroadcastItem(size);
                    if (broadcastItem == callback) {
                        broadcastItem.fail(result);
                    }
                } catch (Exception e) {
                    // A failing item is printed and skipped, so finishBroadcast and unregister
                    // still run and the list is left empty of this callback.
                    e.printStackTrace();
                }
            }
            callbacks.finishBroadcast();
            callbacks.unregister(callback);
        }
        return true;
    }

    private void postRequest(WorkerInfo request) {
        executor.execute(new RequestTask(request));
    }

    @Override
    public boolean onResult(IIPCCallback callback, IPCResult result) {
        if (!callback.asBinder().isBinderAlive()) {
            Logger2.info("MCIPCBaseService", "notifySuccess: receiving party is dead");
            return false;
        }
        synchronized (callbacks) {
            callbacks.register(callback);
            int size = callbacks.beginBroadcast();
            Logger2.info("MCIPCBaseService", "notifySuccess-size=" + size);
            while (size > 0) {
                size--;
                try {
                    IIPCCallback broadcastItem = callbacks.getBroadcastItem(size);
                    if (broadcastItem == callback) {
                        long start = System.currentTimeMillis();
                        result.setData(BundleTransfer.writeToSharedMemory(result.getData()));
                        Logger2.debug("MCIPCBaseService", "send cost:" + (System.currentTimeMillis() - start));
                        broadcastItem.success(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callbacks.finishBroadcast();
            callbacks.unregister(callback);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification, kills the callback list and shuts the pool, then
        // reports a metric tagged with the current process; any Throwable is reported as
        // BinderFail and not rethrown.
        super.onDestroy();
        try {
            stopForeground(true);
            callbacks.kill();
            executor.shutdown();
            MetricsReporter.getInstance().newMetric("MP_PROCESS_CONNECTION", 1).
                    addTag("MP_PROCESS_CONNECTION_PARAMS1", ProcessManager.getCurrentProcess()).
                    addTag("MP_PROCESS_CONNECTION_STATE", "onDestroy").report();
        } catch (Throwable e) {
            Logger2.reportError("BinderFail", e);
        }
    }

    /**
     * Stops at the first result with code 0. For example, a primary handler returning code -1
     * followed by a callback returning code 0 yields the callback's result. An exception ends the
     * chain, and its cause, or a Throwable built from its message, is logged.
     */
    private IPCResult runHandlers(WorkerInfo requestInfo) {
        IPCResult result;
        try {
            for (RequestHandler handler : primaryHandlers) {
                result = handler.process(requestInfo, this);
                if (result != null && result.getCode() == 0) {
                    return result;
                }
            }
            if (ProcessManager.getInstance().getIpcCallbacks() != null) {
                for (RequestHandler requestHandler : ProcessManager.getInstance().getIpcCallbacks()) {
                    result = requestHandler.process(requestInfo, this);
                    if (result != null && result.getCode() == 0) {
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logError("MCIPCBaseService",
                    e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause());
        }
        return null;
    }

    public class RequestTask implements Runnable {
        private WorkerInfo request;

        public RequestTask(WorkerInfo request) {
            this.request = request;
        }

        @Override
        public void run() {
            try {
                // 超时
                mainHandler.postDelayed(timeoutTask, 15000);
                long startTime = System.currentTimeMillis();
                IPCResult result = null;
                for (RequestHandler handler : secondaryHandlers) {
                    IPCResult handlerResult = handler.process(request, IPCBaseService.this);
                    if (handlerResult != null && handlerResult.getCode() == 0) {
                        result = handlerResult;
                        break;
                    }
                }
                // The secondary callbacks are consulted only when no secondary handler returned
                // code 0; a code 0 there only ends the loop.
                if (result == null && ProcessManager.getInstance().getSecondaryIpcCallbacks() != null) {
                    for (RequestHandler requestHandler : ProcessManager.getInstance().getSecondaryIpcCallbacks()) {
                        IPCResult handlerResult = requestHandler.process(request, IPCBaseService.this);
                        if (handlerResult != null && handlerResult.getCode() == 0) {
                            break;
                        }
                    }
                }
                if ((System.currentTimeMillis() - startTime) < 15000 && timeoutTask != null) {
                    mainHandler.removeCallbacks(timeoutTask);
                }
            } catch (Throwable t) {
                Logger2.reportError("BinderFail", t);
            }
        }

        /**
         * Created per task and captures its request; it does nothing for requests without a
         * callback.
         */
        private Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (request.getCallback() != null) {
                    notifyFail(request.getCallback(), new IPCResult(-1, "time out"));
                }
            }
        };
    }

    /**
     * Holds the action, the message and an optional callback, which is null for sendSync and send
     * requests; toString leaves the callback out.
     */
    public class WorkerInfo {
        private String action;
        private IPCMsg msg;
        private IIPCCallback callback;

        public WorkerInfo(String action, IPCMsg msg, IIPCCallback callback) {
            this.action = action;
            this.msg = msg;
            this.callback = callback;
        }

        public WorkerInfo(String action, IPCMsg msg) {
            this.action = action;
            this.msg = msg;
        }

        public String getAction() {
            return action;
        }

        public IPCMsg getMsg() {
            return msg;
        }

        public IIPCCallback getCallback() {
            return callback;
        }

        @Override
        public String toString() {
            return "WorkerInfo{"
                    + "action='"
                    + action
                    + '\''
                    + ", msg="
                    + msg
                    + '}';
        }
    }
}
