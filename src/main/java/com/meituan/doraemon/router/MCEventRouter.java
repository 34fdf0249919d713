/*
 * Routes named events with JSON string payloads between mini-app processes and the main process.
 * Callers register a receiver under an id and subscribe that id to actions. Each such change is
 * posted to the main looper, so the Register maps and the handler list are touched only on the
 * main thread. In the main process, send queues an event record, runs the prepare handlers, hands
 * the record to each subscribed receiver and then publishes it to OutsizeBizCommunication; in a
 * mini-app process it forwards the action and payload over IPC instead. Process death and revival
 * callbacks either drop a dead process's registrations in the main process or replay the local
 * ones from a mini-app process.
 */
package com.meituan.doraemon.router;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.android.mrn.monitor.MRNLogan;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.sankuai.meituan.multiprocess.ipc.IPCCallback;
import com.sankuai.meituan.multiprocess.ipc.IPCCallbackWrapper;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.meituan.doraemon.process.ipc.IRemoteProcessLifeListener;
import com.sankuai.meituan.multiprocess.ipc.IpcConnection;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.meituan.multiprocess.process.RemoteProcessListener;
import com.meituan.doraemon.api.router.outside.OutsizeBizCommunication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MCEventRouter implements IRemoteProcessLifeListener, RemoteProcessListener {
    /**
     * Counter appended to virtual ids; it is read and incremented only inside the synchronized
     * generateVirtualId.
     */
    private int randomPosition;
    /**
     * Posts to the main looper, where the registration, subscription, send and handler-list
     * Runnables all run in posting order; that ordering is what keeps the unsynchronized maps and
     * lists below consistent.
     */
    private Handler mainHandler;
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed router
     * to other threads.
     */
    private volatile static MCEventRouter instance;
    private Register register;
    private RouterQueue mEventQueue;
    private List<IEventHandle> appHandlers;

    public MCEventRouter() {
        randomPosition = 0;
        mainHandler = new Handler(Looper.getMainLooper());
        register = new Register();
        mEventQueue = new RouterQueue();
        appHandlers = new ArrayList<>();
        addEventHandler(new DefaultEventHandle());
    }

    /**
     * The unlocked null check skips the lock after the first call, and the second check inside the
     * lock stops two racing threads from each building an instance. The constructor is public, so
     * other instances can still be created directly, but every IPC listener registration uses this
     * shared one.
     */
    public static MCEventRouter getInstance() {
        if (instance == null) {
            synchronized (MCEventRouter.class) {
                if (instance == null) {
                    instance = new MCEventRouter();
                }
            }
        }
        return instance;
    }

    /**
     * 注册事件监听
     */
    public void registerReceiver(final String miniAppId, final IMCEventReceiver receiver) {
        // The change is applied later on the main thread, so a receiver registered here is not yet
        // visible to code that runs before the posted Runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                register.registerReceiver(miniAppId, receiver);
            }
        });
    }

    /**
     * 取消事件监听
     */
    public void unregisterReceiver(final String miniAppId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                register.unregisterReceiver(miniAppId);
            }
        });
    }


    /**
     * 用户事件订阅
     */
    public void subscribe(final String action, final String miniAppId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                register.subscribe(action, miniAppId);
            }
        });
    }


    /**
     * 用户事件取消订阅
     */
    public void unsubscribe(final String action, final String miniAppId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                register.unsubscribe(action, miniAppId);
            }
        });
    }

    /**
     * 按业务 + 接收方 id 注册/订阅（sdk 层调用的形式），两者合成一个接收方 id
     */
    public void registerReceiver(String biz, String receiverId, IMCEventReceiver receiver) {
        // For example, biz "shop" and receiverId "42" give the id "shop/42"; the overloads below
        // build the same id, so unsubscribing must pass the same pair that was used to subscribe.
        registerReceiver(receiverKey(biz, receiverId), receiver);
    }

    public void unregisterReceiver(String biz, String receiverId) {
        unregisterReceiver(receiverKey(biz, receiverId));
    }

    public void subscribe(String action, String biz, String receiverId) {
        subscribe(action, receiverKey(biz, receiverId));
    }

    public void unsubscribe(String action, String biz, String receiverId) {
        unsubscribe(action, receiverKey(biz, receiverId));
    }

    /**
     * An empty or null biz yields receiverId unchanged, so ("", "42") and the one-id overload with
     * "42" address the same receiver.
     */
    private static String receiverKey(String biz, String receiverId) {
        return TextUtils.isEmpty(biz) ? receiverId : biz + "/" + receiverId;
    }

    /**
     * 发送事件，这边默认值走异步队列
     */
    public void send(final String action, final String jsonParams) {
        // May be called from any thread; the process check and the whole dispatch run on the main
        // thread, when the Runnable runs rather than at call time.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // In the main process, local receivers get the event synchronously through the
                // queue before external businesses see it via publish.
                if (ProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
                    // 小程序进程，通过ipc转发
                    Bundle bundle = new Bundle();
                    bundle.putString("app:bundle_action", action);
                    bundle.putString("app:bundle_extras", jsonParams);
                    // The bundle carries the action and payload under the same two keys that the
                    // register callback in Register reads incoming events from.
                    ProcessManager.getInstance().getIpcConnection().send("app:process_event_router_send", null, null, bundle);
                } else {
                    // 主进程，直接处理事件
                    mEventQueue.post(new RouterEventRecord(action, jsonParams));
                    // 对外业务事件分发
                    OutsizeBizCommunication.getInstance().publish(action, jsonParams);
                }
            }
        });
    }

    /**
     * 添加事件处理器，处理并分发事件
     */
    private void addEventHandler(final IEventHandle filter) {
        // A null handler is dropped before posting. Because the add is posted, the constructor's
        // DefaultEventHandle joins the list only when the main looper runs it; any send posted
        // afterwards is queued behind it and so sees it.
        if (filter == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                appHandlers.add(filter);
            }
        });
    }

    /**
     * 虚拟id生成规则
     */
    public synchronized String generateVirtualId() {
        // Post-increment returns the current counter, so with pid 1234 the first three calls give
        // VIRTUAL_ID_1234_0, VIRTUAL_ID_1234_1 and VIRTUAL_ID_1234_2; synchronized keeps two
        // threads from getting the same suffix.
        return "VIRTUAL_ID_" + Process.myPid() + "_" + randomPosition++;
    }


    /**
     * 监听器注册管理器，负责分发事件给各个监听，负责维护监听列表
     */
    private class Register {
        /**
         * Maps receiver id to receiver; the LinkedHashMap keeps registration order, which
         * restoreReceivers replays.
         */
        public HashMap<String, IMCEventReceiver> receiverList;
        /**
         * Maps each action to its subscribed receiver ids in subscription order, which is the
         * order notifyReceivers calls them. An id may be subscribed without a registered receiver,
         * and it is skipped at dispatch.
         */
        public HashMap<String, List<String>> actionList;

        public Register() {
            receiverList = new LinkedHashMap<String, IMCEventReceiver>();
            actionList = new LinkedHashMap<String, List<String>>();
        }

        /*
         * 注册监听事件
         */
        private void registerReceiver(final String miniAppId, final IMCEventReceiver receiver) {
            // Empty ids and null receivers are logged and ignored.
            if (TextUtils.isEmpty(miniAppId) || receiver == null) {
                MRNLogan.i("Register", "miniAppId/receiver为空");
                return;
            }
            MCLog.i("MCLog", "【事件路由】注册监听_" + miniAppId);
            // A second registration under an existing id is ignored, so the first receiver stays
            // until unregisterReceiver removes it.
            if (receiverList.containsKey(miniAppId)) {
                MRNLogan.i("Register", "miniAppId已经存在");
                return;
            }
            receiverList.put(miniAppId, receiver);
            // In a mini-app process the async register call also serves as the event channel: each
            // successful IPC result that carries a bundle is unpacked into action and params and
            // handed to this receiver, with its exceptions caught. The router is then added as
            // listener on the main-process connection, so it hears when that process dies or comes
            // back.
            if (ProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
                // 小程序，监听主进程dead消息
                ProcessManager.getInstance().getIpcConnection().sendAsync("app:process_event_router_register", null, miniAppId, null, new IPCCallbackWrapper(new IPCCallback() {
                    @Override
                    public void success(IPCResult result) {
                        if (result != null && result.getData() != null) {
                            try {
                                String action = result.getData().getString("app:bundle_action");
                                String params = result.getData().getString("app:bundle_extras");
                                receiver.onReceive(action, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void fail(IPCResult result) {
                    }
                }));
                ProcessManager.getInstance().getIpcConnection().addListener(MCEventRouter.getInstance());
            } else {
                // 主进程，监听对应进程的dead消息
                IpcConnection ipcConnection = ProcessManager.getInstance().getIpcConnectionByName(miniAppId);
                // In the main process the receiver id is looked up as a connection name; when no
                // such connection exists, no process is watched for this id.
                if (ipcConnection != null) {
                    ipcConnection.addListener(MCEventRouter.getInstance());
                }
            }
        }

        /*
         * 取消注册监听事件
         */
        private void unregisterReceiver(final String miniAppId) {
            if (TextUtils.isEmpty(miniAppId)) {
                MRNLogan.i("Register", "miniAppId为空");
                return;
            }
            MCLog.i("MCLog", "【事件路由】取消监听_" + miniAppId);
            receiverList.remove(miniAppId);

            // 清除所有关于该miniId的监听
            for (String action : actionList.keySet()) {
                // The id is removed from every action's list, so a later registration under the
                // same id gets no events until it subscribes again; emptied lists stay in the map.
                List<String> miniAppIds = actionList.get(action);
                if (miniAppIds != null) {
                    miniAppIds.remove(miniAppId);
                }
            }

            if (ProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
                // 通知清除注册事件
                ProcessManager.getInstance().getIpcConnection().send("app:process_event_router_unregister", null, miniAppId, null);
                ProcessManager.getInstance().getIpcConnection().removeListener(MCEventRouter.getInstance());
            } else {
                // 清除外部注册事件
                OutsizeBizCommunication.getInstance().unsubscribe(miniAppId);
                IpcConnection ipcConnection = ProcessManager.getInstance().getIpcConnectionByName(miniAppId);
                if (ipcConnection != null) {
                    ipcConnection.removeListener(MCEventRouter.getInstance());
                }
            }
        }

        /*
         * 注册订阅事件
         */
        private void subscribe(final String action, final String miniAppId) {
            // An empty action or id is logged and ignored.
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(miniAppId)) {
                MRNLogan.i("Register", "miniAppId/action为空");
                return;
            }
            MCLog.i("MCLog", "【事件路由】订阅事件_" + action);
            // The list for an action is created on its first subscription.
            List<String> miniAppIds = actionList.get(action);
            if (miniAppIds == null) {
                miniAppIds = new ArrayList<String>();
                actionList.put(action, miniAppIds);
            }
            // Duplicate subscriptions collapse, so each id gets one callback per event; the IPC or
            // external notification below still goes out on every call.
            if (!miniAppIds.contains(miniAppId)) {
                miniAppIds.add(miniAppId);
            }

            if (ProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
                // 通知主进程
                Bundle bundle = new Bundle();
                bundle.putString("app:bundle_action", action);
                ProcessManager.getInstance().getIpcConnection().send("app:process_event_router_subscribe", null, miniAppId, bundle);
            } else {
                // 外部业务订阅
                OutsizeBizCommunication.getInstance().subscribe(action, miniAppId);
            }
        }

        /*
         * 取消注册订阅事件
         */
        private void unsubscribe(final String action, final String miniAppId) {
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(miniAppId)) {
                MRNLogan.i("Register", "miniAppId/action为空");
                return;
            }
            MCLog.i("MCLog", "【事件路由】取消订阅事件_" + action);
            // An unknown action leaves an empty list stored under it. Removing an absent id
            // changes nothing, but the notification below is still sent.
            List<String> miniAppIds = actionList.get(action);
            if (miniAppIds == null) {
                miniAppIds = new ArrayList<String>();
                actionList.put(action, miniAppIds);
            }
            miniAppIds.remove(miniAppId);
            if (ProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
                // 通知主进程
                Bundle bundle = new Bundle();
                bundle.putString("app:bundle_action", action);
                ProcessManager.getInstance().getIpcConnection().send("app:process_event_router_unsubscribe", null, miniAppId, bundle);
            } else {
                // 取消外部业务订阅
                OutsizeBizCommunication.getInstance().unsubscribe(action, miniAppId);
            }
        }

        /*
         * 把事件发送给匹配的接收器
         */
        private void notifyReceivers(RouterEventRecord record) {
            // Null records and empty actions are dropped; handleEvent already filters these, so
            // this only guards direct calls.
            if (record == null || TextUtils.isEmpty(record.action)) {
                MRNLogan.i("Register", "action is empty");
                return;
            }
            List<String> miniAppIds = actionList.get(record.action);
            // With no subscribers, receiverTime and finishTime stay 0.
            if (miniAppIds != null && !miniAppIds.isEmpty()) {
                record.receiverTime = System.currentTimeMillis();
                for (String miniAppId : miniAppIds) {
                    // Dispatch of app:log_record is not logged; every other action logs once per
                    // subscribed id.
                    if (!"app:log_record".equals(record.action)) {
                        MCLog.i("MCLog", "【事件路由】分发事件_" + record.action);
                    }
                    // Ids subscribed without a registered receiver are skipped, and a throwing
                    // receiver is caught so the remaining ids still get the event.
                    if (receiverList.get(miniAppId) != null) {
                        try {
                            receiverList.get(miniAppId).onReceive(record.action, record.params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                record.finishTime = System.currentTimeMillis();
            }
        }

        /*
         * 重新注册所有监听事件和订阅事件
         */
        private void restoreReceivers() {
            // With no registered receivers nothing is replayed, subscriptions included.
            if (receiverList.size() > 0) {
                // Clearing the map after copying it defeats the duplicate-id check that would
                // otherwise skip every entry. Each registerReceiver call therefore resends the IPC
                // register and re-adds the listener.
                Map<String, IMCEventReceiver> temp = (HashMap<String, IMCEventReceiver>) receiverList.clone();
                receiverList.clear();
                for (String miniId : temp.keySet()) {
                    IMCEventReceiver receiver = temp.get(miniId);
                    if (receiver != null) {
                        registerReceiver(miniId, receiver);
                    }
                }
                // Each stored subscription is sent to the main process again. subscribe finds the
                // list and the id already present, so it adds nothing to the map or to the list
                // being iterated, which keeps these loops valid.
                if (actionList.size() > 0) {
                    for (String removeAction : actionList.keySet()) {
                        List<String> miniids = actionList.get(removeAction);
                        if (miniids != null) {
                            for (String miniId : miniids) {
                                subscribe(removeAction, miniId);
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * FIFO of event records owned by the main thread; post both fills and empties it.
     */
    private class RouterQueue {
        private ArrayList<RouterEventRecord> eventQueue;

        private RouterQueue() {
            eventQueue = new ArrayList<>();
        }

        /**
         * Only the new record passes through the prepare handlers, and it does so before any
         * queued record is dispatched.
         */
        private void post(RouterEventRecord record) {
            eventQueue.add(record);
            // 给所有的handler预先处理事件
            prepareHandle(record);
            try {
                // Drains everything queued, not only this record. A receiver that throws is caught
                // in notifyReceivers, so the other subscribers and queued records still run. A
                // receiver that calls send does not re-enter here, because send only posts a Runnable.
                while (!eventQueue.isEmpty()) {
                    handleEvent(pop());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removing index 0 gives first-in first-out order.
         */
        private RouterEventRecord pop() {
            return eventQueue.remove(0);
        }

        /**
         * 分发事件给各个小程序的receiver
         */
        private void handleEvent(RouterEventRecord event) {
            // A null record or empty action is logged and skipped.
            if (event == null || TextUtils.isEmpty(event.action)) {
                MRNLogan.i("Register", "event is error");
                return;
            }
            // dispatchTime marks when the record leaves the queue, before any receiver runs.
            event.dispatchTime = System.currentTimeMillis();
            // 内部事件分发
            register.notifyReceivers(event);
        }

        /**
         * 分别给各个处理器这次事件的预处理
         */
        private void prepareHandle(RouterEventRecord event) {
            // Handlers run in the order they were added, with the constructor's DefaultEventHandle
            // first, and each receives the record before any receiver does.
            for (IEventHandle handle : appHandlers) {
                if (handle != null) {
                    handle.process(event);
                }
            }
        }
    }

    /**
     * Timestamps are in milliseconds: startTime at construction, dispatchTime when dequeued,
     * receiverTime just before the first receiver and finishTime after the last; the last two stay
     * 0 when nobody is subscribed.
     */
    public class RouterEventRecord {
        public String action;
        public String params;
        // 开始入队时间，离开队列的时间
        public long startTime, dispatchTime, receiverTime, finishTime;

        public RouterEventRecord(String action, String params) {
            this.action = action;
            this.params = params;
            startTime = System.currentTimeMillis();
        }
    }

    //远程（小程序）进程死亡回调
    @Override
    public void onRemoteProcessDied(String miniId) {
        try {
            // Only the main process clears the dead mini app's registrations, and because
            // unregisterReceiver posts its work, the clearing happens later on the main thread.
            // Any Throwable is logged rather than thrown back to the caller.
            if (!TextUtils.isEmpty(miniId) && ProcessManager.isMainProcess(MCEnviroment.getAppContext())) {
                MCEventRouter.getInstance().unregisterReceiver(miniId);
                MCLog.logan("MCIPCConnection", "clear RegisterReceiver:miniId=" + miniId);
            }
        } catch (Throwable e) {
            MCLog.babel("BinderFail", e);
        }
        // Logged in every process, with this process's pid rather than the dead one's.
        MCLog.logan("RemoteProcess", "RemoteProcess Process Died，ProcessId = " + Process.myPid());
    }


    //远程进程复活
    @Override
    public void onRemoteProcessLived(String miniid) {
        try {
            // Only a mini-app process replays its registrations once the main process is back, and
            // the replay runs on the main thread like every other Register change.
            if (ProcessManager.isMiniAppProcess(MCEnviroment.getAppContext())) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        register.restoreReceivers();
                    }
                });
            }
        } catch (Throwable e) {
            MCLog.babel("BinderFail", e);
        }
        MCLog.logan("RemoteProcess", "Main Process Lived，ProcessId = " + Process.myPid());
    }

    /**
     * 多进程连接的进程死亡/复活回调，第二个参数是小程序 id
     */
    @Override
    public void onRemoteProcessDied(String group, String miniId) {
        // The group argument is ignored; both two-argument callbacks forward only the mini-app id.
        onRemoteProcessDied(miniId);
    }

    @Override
    public void onRemoteProcessLived(String group, String miniId) {
        onRemoteProcessLived(miniId);
    }
}
