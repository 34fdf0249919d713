/*
 * Receives push messages for four configured command strings and routes each one to the message
 * dispatcher, and also clears pending state through the chat service at a throttled rate. A single
 * lazily built instance holds the command strings, and each register method stores one of them and
 * subscribes a PushReceiver for it. On each message the receiver compares the command against the
 * stored strings. Chat and im payloads are parsed, reported to the listener, then dispatched as
 * receive or refresh. Msg and notice payloads are passed raw as reads. During construction an Rx
 * stream installs itself as that listener, so every accepted chat or im message becomes a tick,
 * and throttleLast turns bursts of ticks into at most one dispatchCallback per two-second window.
 */
package com.dianping.parrot.parrotlib.push;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.models.ImMessageData;
import com.dianping.networklog.Logan;
import com.dianping.parrot.parrotlib.ParrotChatService;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.impl.ImMessageDispatcher;
import com.dianping.parrot.parrotlib.interfaces.ParrotService;
import com.dianping.parrot.parrotlib.utils.ImMessageParser;
import com.dianping.sharkpush.SharkPushClient;
import com.dianping.sharkpush.SharkPush;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SharkPushManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor; dispatchCallback uses it to clear state for the current
     * receive callback.
     */
    public ParrotService service;
    private static final String TAG = "b";
    /**
     * The four command fields stay null until their register method runs; cmd.equals(null) is
     * false, so a message can never match an unregistered kind.
     */
    private String msgCmd;
    private String chatCmd;
    private String imCmd;
    private String noticeCmd;
    /**
     * Every register method writes here, so it only ever holds the id from the most recent
     * registration.
     */
    private int subscriptionId;
    /**
     * Installed by ThrottleOnSubscribe when the constructor subscribes; calling it pushes one tick
     * into the throttled stream.
     */
    public MessageCallback listener;

    /**
     * The holder class is initialised on first use, so the instance is built lazily, and JVM class
     * initialisation builds it exactly once even with concurrent callers.
     */
    public static SharkPushManager getInstance() {
        ChangeQuickRedirect changeQuickRedirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "74c211d3007af2e201e7827dd2f0e33c", 4611686018427387904L)) {
            return (SharkPushManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "74c211d3007af2e201e7827dd2f0e33c");
        }
        return InstanceHolder.getInstance();
    }

    private SharkPushManager() {
        ChangeQuickRedirect changeQuickRedirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f70599cb174383c709019bd201ac498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f70599cb174383c709019bd201ac498");
            return;
        }
        this.service = new ParrotChatService();
        // Incoming chat messages are collapsed so the callback is cleared at most once every two seconds.
        Observable.create(new ThrottleOnSubscribe()).throttleLast(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(Void tick) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{tick}, this, changeQuickRedirect2, false, "b1da38efd17c3789cb7bbd3ae5b7642d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{tick}, this, changeQuickRedirect2, false, "b1da38efd17c3789cb7bbd3ae5b7642d");
                    return;
                }
                // Runs on the timer thread used by throttleLast, not on the thread that received
                // the push.
                SharkPushManager.this.dispatchCallback();
                Log.e("MJJ", "Send Request " + System.currentTimeMillis());
            }
        });
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SharkPushManager instance = new SharkPushManager();

        public static SharkPushManager getInstance() {
            return instance;
        }
    }

    /**
     * An inner class, so it reads the outer command fields when a message arrives, not at
     * registration. One class serves all four commands.
     */
    public class PushReceiver implements SharkPushClient.MessageListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dianping.sharkpush.SharkPushClient.MessageListener
        public void onReceive(String cmd, byte[] message) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{cmd, message}, this, changeQuickRedirect2, false, "41b661d7646f852afee0d57bb7becbf4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cmd, message}, this, changeQuickRedirect2, false, "41b661d7646f852afee0d57bb7becbf4");
                return;
            }
            // Converts with the platform default charset. An empty payload is dropped before any
            // logging or routing.
            String msg = new String(message);
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Logan.w("SharkPusher received msg:" + msg, 3);
            Log.i(SharkPushManager.TAG, msg);
            // The chat test comes first, so if chatCmd and imCmd hold the same string, the message
            // goes down the chat path and is dispatched as a receive.
            if (cmd.equals(SharkPushManager.this.chatCmd) || cmd.equals(SharkPushManager.this.imCmd)) {
                ImMessageData data = ImMessageParser.parseMessageData(msg);
                // A message whose parsed id string is empty is dropped before the listener runs,
                // so it neither triggers the throttled clear nor gets dispatched.
                if (TextUtils.isEmpty(data.messageIdStr)) {
                    return;
                }
                // The listener is told before dispatch, so the tick reaches the throttle stream
                // even if dispatching later fails.
                if (SharkPushManager.this.listener != null) {
                    SharkPushManager.this.listener.onMessage();
                }
                if (cmd.equals(SharkPushManager.this.chatCmd)) {
                    ImMessageDispatcher.getInstance().dispatchReceive(data);
                } else if (cmd.equals(SharkPushManager.this.imCmd)) {
                    ImMessageDispatcher.getInstance().dispatchRefresh(data);
                }
                Log.i(SharkPushManager.TAG, msg);
            } else if (cmd.equals(SharkPushManager.this.msgCmd)) {
                ImMessageDispatcher.getInstance().dispatchRead(msg);
            } else if (cmd.equals(SharkPushManager.this.noticeCmd)) {
                ImMessageDispatcher.getInstance().dispatchRead(msg);
            }
        }

        private PushReceiver() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{SharkPushManager.this}, this, changeQuickRedirect2, false, "5fb0e9bfad4793c5a896b38a658e94e9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{SharkPushManager.this}, this, changeQuickRedirect2, false, "5fb0e9bfad4793c5a896b38a658e94e9");
            }
        }
    }

    /**
     * The command is stored before SharkPush.register, so the field is already set when the first
     * message for it arrives. Each call creates a new receiver.
     */
    public void registerChat(String cmdstr) {
        ChangeQuickRedirect changeQuickRedirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cmdstr}, this, changeQuickRedirect, false, "9c2cd78c8498d3e27704b9c288945898", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cmdstr}, this, changeQuickRedirect, false, "9c2cd78c8498d3e27704b9c288945898");
            return;
        }
        this.chatCmd = cmdstr;
        PushReceiver receiver = new PushReceiver();
        Log.i(TAG, "Register cmdStr>>>>" + cmdstr);
        this.subscriptionId = SharkPush.register(cmdstr, receiver);
    }

    /**
     * Same steps as registerChat, but it stores the im command, whose messages are dispatched as
     * refreshes.
     */
    public void registerIm(String cmdstr) {
        ChangeQuickRedirect changeQuickRedirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cmdstr}, this, changeQuickRedirect, false, "1d36333a379678259968ed05e6bdecad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cmdstr}, this, changeQuickRedirect, false, "1d36333a379678259968ed05e6bdecad");
            return;
        }
        this.imCmd = cmdstr;
        PushReceiver receiver = new PushReceiver();
        Log.i(TAG, "Register cmdStr>>>>" + cmdstr);
        this.subscriptionId = SharkPush.register(cmdstr, receiver);
    }

    public void registerMsg(String cmdstr) {
        ChangeQuickRedirect changeQuickRedirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cmdstr}, this, changeQuickRedirect, false, "4be95880959d597959b902a2a5985d25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cmdstr}, this, changeQuickRedirect, false, "4be95880959d597959b902a2a5985d25");
            return;
        }
        this.msgCmd = cmdstr;
        PushReceiver receiver = new PushReceiver();
        Log.i(TAG, "Register cmdStr>>>>" + cmdstr);
        this.subscriptionId = SharkPush.register(cmdstr, receiver);
    }

    /**
     * Same steps again for the notice command; a later call for any kind replaces subscriptionId.
     */
    public void registerNotice(String cmdstr) {
        ChangeQuickRedirect changeQuickRedirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cmdstr}, this, changeQuickRedirect, false, "8dd102fedbd9c9d2e33f05552f289fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cmdstr}, this, changeQuickRedirect, false, "8dd102fedbd9c9d2e33f05552f289fb5");
            return;
        }
        this.noticeCmd = cmdstr;
        PushReceiver receiver = new PushReceiver();
        Log.i(TAG, "Register cmdStr>>>>" + cmdstr);
        this.subscriptionId = SharkPush.register(cmdstr, receiver);
    }

    /**
     * The callback is fetched from ParrotManager on every tick, so a callback set after
     * construction is still used. A null callback skips the clear.
     */
    private void dispatchCallback() {
        ChangeQuickRedirect changeQuickRedirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5f9b8bad68e4e69717116c97e520e11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5f9b8bad68e4e69717116c97e520e11");
            return;
        }
        ReceiveCallback callback = ParrotManager.getInstance().getCallback();
        if (callback != null) {
            this.service.clearAll(callback);
        }
    }

    /**
     * Replaces any earlier listener; another caller would detach the throttle stream from incoming
     * messages.
     */
    public void setListener(MessageCallback listener) {
        this.listener = listener;
    }

    /**
     * Bridges the push receiver's callback into the Rx stream: subscribing installs a
     * MessageCallback that emits one item per accepted chat or im message.
     */
    public class ThrottleOnSubscribe implements Observable.OnSubscribe<Void> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ThrottleOnSubscribe() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{SharkPushManager.this}, this, changeQuickRedirect2, false, "7ce8dbd20cb787c34e0bab29f0c0e41c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{SharkPushManager.this}, this, changeQuickRedirect2, false, "7ce8dbd20cb787c34e0bab29f0c0e41c");
            }
        }

        @Override // rx.functions.Action1
        public void call(Subscriber<? super Void> subscriber) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect2, false, "959a12c2d46f0c20306718e63a56aae7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect2, false, "959a12c2d46f0c20306718e63a56aae7");
                return;
            }
            MessageCallback callback = new MessageCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.parrot.parrotlib.push.SharkPushManager.MessageCallback
                public void onMessage() {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "669bb845b19b68f2aebe9d358e5758b6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "669bb845b19b68f2aebe9d358e5758b6");
                    } else if (!subscriber.isUnsubscribed()) {
                        // The emitted value is null because the stream's type is Void; only the
                        // arrival of the item matters.
                        subscriber.onNext(null);
                    }
                }
            };
            SharkPushManager.this.setListener(callback);
        }
    }

    public interface MessageCallback {
        void onMessage();
    }
}
