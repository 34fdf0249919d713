/*
 * Turns IM SDK callbacks into JSON objects and delivers each one through a single
 * ProtoResultListener.onResult call. The callbacks cover message sending, login and connection,
 * sync, sessions, received messages and notices, audio playback and recording, media downloads,
 * read receipts, message additions and session extensions. Each factory method takes a
 * ProtoResultListener and returns an anonymous SDK listener that captures it. Handlers either fill
 * a status map and pass it to publishEvent, which wraps it in a JSONObject, or build the
 * JSONObject directly from CacheLotteryTask helpers. Most methods first call PatchProxy.isSupport
 * and, when it returns true, run PatchProxy.accessDispatch instead of their own body. The only
 * state held is the static changeQuickRedirect fields.
 */
package com.sankuai.xm.im.bridge.business.proto.im;

import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.EnvFilter;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.voicemail.AudioPlayListener;
import com.sankuai.xm.base.voicemail.AudioRecordListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;
import com.sankuai.xm.im.connection.ConnectionStatus;
import com.sankuai.xm.im.message.api.MsgAdditionManager;
import com.sankuai.xm.im.message.bean.EnvChangeListener;
import com.sankuai.xm.im.message.bean.HeaderClickListenerFactory;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.opposite.GroupOppositeController;
import com.sankuai.xm.im.message.opposite.OppositeController;
import com.sankuai.xm.im.message.opposite.PubOppositeController;
import com.sankuai.xm.im.notice.bean.Notice;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.session.listener.SessionExtEvent;
import com.sankuai.xm.im.transfer.download.DownloadListener;
import com.sankuai.xm.login.LoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件通用bridge
 */

public class ImEventBridge {
    /**
     * 推送消息状态
     */
    public static void pushMessageStatus(ProtoResultListener listener, ImMessageBody imMessageBody) {
        // Public entry point that only forwards to publishMessageStatusChange. Unlike most methods
        // here it has no PatchProxy check of its own; the check inside the private method applies
        // instead.
        publishMessageStatusChange(listener, imMessageBody);
    }

    /**
     * 推送接收消息
     */
    public static void pushReceivedMessages(ProtoResultListener listener, List<ImMessageBody> messages) {
        // Forwards to publishReceivedMessages, which logs and skips null or empty lists and wraps
        // the rest under a "messages" key.
        publishReceivedMessages(listener, messages);
    }

    /**
     * 推送接收消息
     */
    public static void pushReceivedDataMessages(ProtoResultListener listener, List<EnvChangeListener> dataMessages) {
        // Data messages take the same route as ordinary ones. publishReceivedDataMessages copies
        // them into an ImMessageBody list and hands that to publishReceivedMessages, so the
        // listener receives the same {"messages": [...]} shape for both kinds.
        publishReceivedDataMessages(listener, dataMessages);
    }

    /**
     * 事件发布
     */
    public static void publishEvent(ProtoResultListener listener, Map<String, Object> statusMap) {
        // Common sink for the map-based events in this class. When PatchProxy.isSupport reports
        // true, the body is skipped and the same arguments go to PatchProxy.accessDispatch. Most
        // methods below follow this pattern, each with its own hash string.
        if (!PatchProxy.isSupport(new Object[]{listener, statusMap}, null, changeQuickRedirect, true, "23a21137394e070c869ba455d013bd06", 4611686018427387904L)) {
            try {
                // A null or empty map produces no callback at all, so the listener is never called
                // with an empty object. For example, a map holding only "syncStatus"=1 has size 1
                // and is sent.
                if (statusMap == null || statusMap.size() <= 0) {
                    return;
                }
                // org.json builds the object from the map's entries. If that throws, the exception
                // is logged below and the listener receives nothing for that event.
                JSONObject jStatus = new JSONObject(statusMap);
                listener.onResult(jStatus);
            } catch (Throwable t) {
                // Catching Throwable here also covers exceptions thrown by listener.onResult. A
                // failing consumer is therefore logged and does not propagate into the SDK
                // callback that raised the event.
                BridgeLog.error("publish exception:" + t);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{listener, statusMap}, null, changeQuickRedirect, true, "23a21137394e070c869ba455d013bd06");
        }
    }

    /**
     * 消息发送状态回调
     */
    public static IMClient.SendMessageCallback messageStatusListener(final ProtoResultListener listener) {
        // Each call creates a fresh SendMessageCallback bound to the given listener. No instance
        // is cached or shared between calls.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "206baaafd1eee4d1f75c48266e47be20", 4611686018427387904L)) {
            return new IMClient.SendMessageCallback() {
                // Every anonymous listener in this class declares its own static field with this
                // name. Inside the anonymous class it shadows the outer class field, so the
                // listener's PatchProxy checks pass this inner field rather than the class-level
                // one.
                public static ChangeQuickRedirect changeQuickRedirect;

                // onSuccess, onFailure and onStatusChanged all emit the same payload: the message
                // JSON inside a one-element "messages" array. Nothing in the payload says which of
                // the three callbacks fired.
                @Override
                public void onSuccess(ImMessageBody imMessageBody) {
                    if (!PatchProxy.isSupport(new Object[]{imMessageBody}, this, changeQuickRedirect, false, "fe4badfe5a2d0ba9c9d4ed501101cedd", 4611686018427387904L)) {
                        try {
                            pushMessageStatus(listener, imMessageBody);
                        } catch (Throwable t) {
                            BridgeLog.error("messagesStatusChange::onSuccess exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{imMessageBody}, this, changeQuickRedirect, false, "fe4badfe5a2d0ba9c9d4ed501101cedd");
                    }
                }

                // The failure code is not added to the payload. Only the message JSON reaches the
                // listener, through the same path as onSuccess.
                @Override
                public void onFailure(ImMessageBody imMessageBody, int code) {
                    if (!PatchProxy.isSupport(new Object[]{imMessageBody, new Integer(code)}, this, changeQuickRedirect, false, "b3bae25ca3e868ce761d115f89e06e85", 4611686018427387904L)) {
                        try {
                            pushMessageStatus(listener, imMessageBody);
                        } catch (Throwable t) {
                            BridgeLog.error("messagesStatusChange::onFailure exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{imMessageBody, new Integer(code)}, this, changeQuickRedirect, false, "b3bae25ca3e868ce761d115f89e06e85");
                    }
                }

                // The reason argument is likewise left out, and the listener receives the message
                // JSON alone.
                @Override
                public void onStatusChanged(ImMessageBody message, int reason) {
                    if (!PatchProxy.isSupport(new Object[]{message, new Integer(reason)}, this, changeQuickRedirect, false, "35b3c0461d802eed15f08502de55d669", 4611686018427387904L)) {
                        try {
                            pushMessageStatus(listener, message);
                        } catch (Throwable t) {
                            BridgeLog.error("messagesStatusChange::onStatusChanged exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{message, new Integer(reason)}, this, changeQuickRedirect, false, "35b3c0461d802eed15f08502de55d669");
                    }
                }

                // Has no try/catch, unlike its siblings. It returns the message unchanged through
                // imMessageBodyCallback.onSuccess and sends nothing to the bridge listener, so any
                // exception from that callback reaches the caller.
                @Override
                public void onPreSend(ImMessageBody imMessageBody, Callback<ImMessageBody> imMessageBodyCallback) {
                    if (!PatchProxy.isSupport(new Object[]{imMessageBody, imMessageBodyCallback}, this, changeQuickRedirect, false, "075d67c0ab5de15050640e963e9fee14", 4611686018427387904L)) {
                        imMessageBodyCallback.onSuccess(imMessageBody);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{imMessageBody, imMessageBodyCallback}, this, changeQuickRedirect, false, "075d67c0ab5de15050640e963e9fee14");
                    }
                }

                // Upload progress and media-status changes for a send are accepted but produce no
                // bridge event.
                @Override
                public void onProgress(HeaderClickListenerFactory headerClickListenerFactory, double current, double total) {

                }

                @Override
                public void onMediaStatusChanged(HeaderClickListenerFactory headerClickListenerFactory, int code) {

                }
            };
        } else {
            // In the redirected case the factory returns whatever PatchProxy.accessDispatch
            // yields, cast to the listener type. Every factory below ends the same way.
            return (IMClient.SendMessageCallback) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "206baaafd1eee4d1f75c48266e47be20");
        }
    }

    /**
     * 消息发送状态回调
     */
    private static void publishMessageStatusChange(ProtoResultListener listener, ImMessageBody message) {
        // Builds {"messages": [m]} with exactly one entry, the same envelope
        // publishReceivedMessages uses for batches. Conversion errors and listener exceptions are
        // logged and swallowed.
        if (!PatchProxy.isSupport(new Object[]{listener, message}, null, changeQuickRedirect, true, "526c24baa05033edcba0f8943e717e5a", 4611686018427387904L)) {
            try {
                JSONObject status = new JSONObject();
                JSONObject jMessage = CacheLotteryTask.messageToJson(message);
                JSONArray jMsgs = new JSONArray();
                // The single message is wrapped in an array, so a consumer reading "messages"
                // always gets a list, even for one status update.
                jMsgs.put(jMessage);
                status.put("messages", jMsgs);
                listener.onResult(status);
            } catch (Throwable t) {
                BridgeLog.error("publishMessageStatusChange exception:" + t);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{listener, message}, null, changeQuickRedirect, true, "526c24baa05033edcba0f8943e717e5a");
        }

    }

    /**
     * 登录状态回调
     */
    public static IMClient.ConnectListener loginStatusListener(final ProtoResultListener listener) {
        // Every handler below puts a "loginStatus" value from CacheLotteryTask.toLoginStatus into
        // a map and sends it through publishEvent.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "6e663285069535bfa53b78a5cd4960b8", 4611686018427387904L)) {
            return new IMClient.ConnectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStatusChanged(ConnectionStatus status) {
                    if (!PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "552d674dfd72c24e7e7294fa3b4181e0", 4611686018427387904L)) {
                        try {
                            // Only NONE_NET, CONNECTING and DISCONNECTED are published from this
                            // callback; any other status passed here is dropped without an event.
                            // CONNECTED, AUTH_FAILURE, LOGOFF and KICKOFF are published from
                            // onConnected, onAuthError, onLogoff and onKickedOut, together with
                            // their extra fields.
                            if (status == ConnectionStatus.NONE_NET
                                    || status == ConnectionStatus.CONNECTING
                                    || status == ConnectionStatus.DISCONNECTED) {
                                // These three statuses carry only the "loginStatus" entry, with no
                                // resCode or uid.
                                Map<String, Object> statusMap = new HashMap<>();
                                statusMap.put("loginStatus",CacheLotteryTask.toLoginStatus(status));
                                publishEvent(listener, statusMap);
                            }
                        } catch (Throwable t) {
                            BridgeLog.error("loginStatus::onStatusChanged exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "552d674dfd72c24e7e7294fa3b4181e0");
                    }
                }

                @Override
                public void onConnected(long uid, String xmToken, String alToken, String businessInfo) {
                    if (!PatchProxy.isSupport(new Object[]{new Long(uid), xmToken, alToken, businessInfo}, this, changeQuickRedirect, false, "54a4232065cd007f4dfba5a0e7edf030", 4611686018427387904L)) {
                        try {
                            // The connected payload contains: the CONNECTED status, resCode fixed
                            // at 0, the uid, both tokens and businessInfo as given, and
                            // LoginManager's isDeviceChange flag as read while the map is built.
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("loginStatus",CacheLotteryTask.toLoginStatus(ConnectionStatus.CONNECTED));
                            statusMap.put("resCode", 0);
                            // Appending "" sends the uid as a decimal string rather than a number.
                            // For example, uid 12345 is published as "12345".
                            statusMap.put("uid", uid + "");
                            statusMap.put("xmToken", xmToken);
                            statusMap.put("alToken", alToken);
                            statusMap.put("businessInfo", businessInfo);
                            statusMap.put("isDeviceChange", LoginManager.getInstance().isDeviceChange());
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("loginStatus::onConnected exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Long(uid), xmToken, alToken, businessInfo}, this, changeQuickRedirect, false, "54a4232065cd007f4dfba5a0e7edf030");
                    }
                }

                // The SDK's resCode is passed through unchanged next to the AUTH_FAILURE status.
                @Override
                public void onAuthError(int resCode) {
                    if (!PatchProxy.isSupport(new Object[]{new Integer(resCode)}, this, changeQuickRedirect, false, "f92ce37b8ccd54f7cc15f06172f80a2f", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("loginStatus",CacheLotteryTask.toLoginStatus(ConnectionStatus.AUTH_FAILURE));
                            statusMap.put("resCode", resCode);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("loginStatus::onAuthError exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Integer(resCode)}, this, changeQuickRedirect, false, "f92ce37b8ccd54f7cc15f06172f80a2f");
                    }
                }

                // The kickError flag is only used in the PatchProxy argument array, where it is
                // encoded as Byte 1 or 0. The published map carries just the LOGOFF status.
                @Override
                public void onLogoff(boolean kickError) {
                    if (!PatchProxy.isSupport(new Object[]{new Byte(kickError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "db59c0a2b6c4b2f22c2eda1153ba31ec", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("loginStatus",CacheLotteryTask.toLoginStatus(ConnectionStatus.LOGOFF));
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("loginStatus::onLogoff exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Byte(kickError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "db59c0a2b6c4b2f22c2eda1153ba31ec");
                    }
                }

                // Publishes the KICKOFF status only; uid and reason are not included in the
                // payload.
                @Override
                public void onKickedOut(long uid, int reason) {
                    if (!PatchProxy.isSupport(new Object[]{new Long(uid), new Integer(reason)}, this, changeQuickRedirect, false, "e1b20c92636f7e64b29bc67f4fab8766", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("loginStatus",CacheLotteryTask.toLoginStatus(ConnectionStatus.KICKOFF));
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("loginStatus::onKickedOut exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Long(uid), new Integer(reason)}, this, changeQuickRedirect, false, "e1b20c92636f7e64b29bc67f4fab8766");
                    }
                }
            };
        } else {
            return (IMClient.ConnectListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "6e663285069535bfa53b78a5cd4960b8");
        }
    }

    /**
     * 数据同步状态回调
     */
    public static IMClient.SyncMessageListener dataSyncStatusListener(final ProtoResultListener listener) {
        // Sync start is published as "syncStatus" 1 and completion as 2. No code distinguishes
        // offline sync from online sync.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "47bde05338861b0d0bb4681ab22fcdab", 4611686018427387904L)) {
            return new IMClient.SyncMessageListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSyncMessageStart(boolean isOfflineSync) {
                    // The boolean isOfflineSync is boxed as a Byte (1 or 0) for the PatchProxy
                    // argument array, the same encoding this class uses for every boolean
                    // parameter.
                    if (!PatchProxy.isSupport(new Object[]{new Byte(isOfflineSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b6100d43938a0ff4537c37905c2acf2", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("syncStatus", 1);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("dataSyncStatus::onSyncMessageStart exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Byte(isOfflineSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b6100d43938a0ff4537c37905c2acf2");
                    }
                }

                @Override
                public void onSyncMessageComplete() {
                    if (!PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dd5f4b20cddc894020ed9c04f21fe129", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("syncStatus", 2);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("dataSyncStatus::onSyncMessageComplete exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dd5f4b20cddc894020ed9c04f21fe129");
                    }
                }
            };
        } else {
            return (IMClient.SyncMessageListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "47bde05338861b0d0bb4681ab22fcdab");
        }
    }

    /**
     * 会话变更事件
     */
    public static IMClient.SessionChangeListener sessionsChangeListener(final ProtoResultListener listener) {
        // Both callbacks go to publishSessionChange and differ only in the isDeleted flag: false
        // for changes, true for deletions.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "810132a05056a18a8fed99f8519f997a", 4611686018427387904L)) {
            return new IMClient.SessionChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSessionChanged(List<Session> list) {
                    if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "fece471eb4620a29e60417da04d7d414", 4611686018427387904L)) {
                        try {
                            publishSessionChange(listener, list, false);
                        } catch (Throwable t) {
                            BridgeLog.error("sessionsChange::onSessionChanged exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "fece471eb4620a29e60417da04d7d414");
                    }
                }

                @Override
                public void onSessionDeleted(List<Session> list) {
                    if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "267cf25132c2c5780a42eeb1f49a69dd", 4611686018427387904L)) {
                        try {
                            publishSessionChange(listener, list, true);
                        } catch (Throwable t) {
                            BridgeLog.error("sessionsChange::onSessionDeleted exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "267cf25132c2c5780a42eeb1f49a69dd");
                    }
                }
            };
        } else {
            return (IMClient.SessionChangeListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "810132a05056a18a8fed99f8519f997a");
        }
    }

    /**
     * 会话变化事件
     */
    public static void publishSessionChange(ProtoResultListener listener, List<Session> sessions, boolean isDeleted) {
        // Unlike publishEvent, this method has no empty check. An empty or null session list is
        // still handed to sessionsToJson, and whatever array comes back is published.
        if (!PatchProxy.isSupport(new Object[]{listener, sessions, new Byte(isDeleted ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a858ddfa134cbd2005415024343eca81", 4611686018427387904L)) {
            // The entity is created outside the try block. The conversion, the put calls and
            // listener.onResult, which can all throw, run inside it.
            JSONObject sessionEntity = new JSONObject();
            try {
                JSONArray sessionArray = CacheLotteryTask.sessionsToJson(sessions);
                sessionEntity.put("sessions", sessionArray);
                sessionEntity.put("isDeleted", isDeleted);
                listener.onResult(sessionEntity);
            } catch (Throwable t) {
                BridgeLog.error("onSessionChangedEvent exception:" + t);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{listener, sessions, new Byte(isDeleted ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a858ddfa134cbd2005415024343eca81");
        }
    }

    /**
     * 普通消息监听器
     */
    public static IMClient.ReceiveMessageListener receiveMessageListener(final ProtoResultListener listener) {
        // The merged flag from the SDK is not forwarded; each batch goes to pushReceivedMessages
        // as received.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "ba7ca1cb90ff3df906aef0a310a6f1c4", 4611686018427387904L)) {
            return new IMClient.ReceiveMessageListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceived(List<ImMessageBody> messages, boolean merged) {
                    if (!PatchProxy.isSupport(new Object[]{messages, new Byte(merged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1ad4ae86ffa4c55060c04e683d3c0ef", 4611686018427387904L)) {
                        try {
                            pushReceivedMessages(listener, messages);
                        } catch (Throwable t) {
                            BridgeLog.error("receiveMessage::onReceived exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{messages, new Byte(merged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1ad4ae86ffa4c55060c04e683d3c0ef");
                    }
                }
            };
        } else {
            return (IMClient.ReceiveMessageListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "ba7ca1cb90ff3df906aef0a310a6f1c4");
        }
    }

    /**
     * 数据消息监听器
     */
    public static IMClient.ReceiveDataMessageListener receiveDataMessageListener(final ProtoResultListener listener) {
        // Mirrors receiveMessageListener for data messages, and again drops the merged flag.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "3dca1181c7ada6c53c2cf64436d9fe5c", 4611686018427387904L)) {
            return new IMClient.ReceiveDataMessageListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceived(List<EnvChangeListener> messages, boolean merged) {
                    if (!PatchProxy.isSupport(new Object[]{messages, new Byte(merged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e4a918f945b573ccae459af32a2e0579", 4611686018427387904L)) {
                        try {
                            pushReceivedDataMessages(listener, messages);
                        } catch (Throwable t) {
                            BridgeLog.error("receiveDataMessage::onReceived exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{messages, new Byte(merged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e4a918f945b573ccae459af32a2e0579");
                    }
                }
            };
        } else {
            return (IMClient.ReceiveDataMessageListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "3dca1181c7ada6c53c2cf64436d9fe5c");
        }
    }

    /**
     * 接收消息
     */
    private static void publishReceivedMessages(ProtoResultListener listener, List<ImMessageBody> messages) {
        if (!PatchProxy.isSupport(new Object[]{listener, messages}, null, changeQuickRedirect, true, "1d9a7fb46c16f3868ea3942e3080cdab", 4611686018427387904L)) {
            try {
                // Lists for which CollectionUtils2.isEmpty returns true are logged and skipped, so
                // the listener never receives an empty batch from this path.
                if (CollectionUtils2.isEmpty(messages)) {
                    BridgeLog.info("onReceiveMessages, messages is null");
                    return;
                }
                JSONObject msgEntity = new JSONObject();
                // The list is copied into a new ArrayList before conversion. messagesToJson
                // therefore works on a snapshot that later changes to the caller's list cannot
                // affect.
                JSONArray messagesArray = CacheLotteryTask.messagesToJson(new ArrayList<>(messages));
                msgEntity.put("messages", messagesArray);
                BridgeLog.info("onReceiveMessages, messages: %d", CollectionUtils2.size(messages));
                // The timing covers only listener.onResult. The logged cost, in milliseconds from
                // System.currentTimeMillis, is the consumer's handling time and excludes the JSON
                // conversion above.
                long startTime = System.currentTimeMillis();
                listener.onResult(msgEntity);
                BridgeLog.info("onReceiveMessages, messages publish time cost: %s ", System.currentTimeMillis() - startTime);
            } catch (Throwable t) {
                BridgeLog.error("onReceiveMessages exception:" + t);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{listener, messages}, null, changeQuickRedirect, true, "1d9a7fb46c16f3868ea3942e3080cdab");
        }
    }

    /**
     * 接收消息
     */
    private static void publishReceivedDataMessages(ProtoResultListener listener, List<EnvChangeListener> dataMessages) {
        if (!PatchProxy.isSupport(new Object[]{listener, dataMessages}, null, changeQuickRedirect, true, "b10272e10e87df48caa4baf5627ff8a9", 4611686018427387904L)) {
            // Returns before copying when the list is empty or null, so publishReceivedMessages is
            // reached only with at least one element.
            if (CollectionUtils2.isEmpty(dataMessages)) {
                return;
            }
            List<ImMessageBody> messages = new ArrayList<>();
            // addAll into a List<ImMessageBody> compiles because EnvChangeListener is a subtype of
            // ImMessageBody. The list holds the same objects, not copies of them.
            messages.addAll(dataMessages);
            publishReceivedMessages(listener, messages);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener, dataMessages}, null, changeQuickRedirect, true, "b10272e10e87df48caa4baf5627ff8a9");
        }
    }

    /**
     * 公告消息监听器
     */
    public static IMClient.ReceiveNoticeListener noticeListener(final ProtoResultListener listener) {
        // Notices use the same "messages" key as chat messages, with the array coming from
        // CacheLotteryTask.noticesToJson. Empty or null notice lists produce no event.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "b36596f9e642c6b3a7227f2fcaeb37db", 4611686018427387904L)) {
            return new IMClient.ReceiveNoticeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceived(List<Notice> notices) {
                    if (!PatchProxy.isSupport(new Object[]{notices}, this, changeQuickRedirect, false, "54cc5160739dcd82e273d456d7289e50", 4611686018427387904L)) {
                        try {
                            if (CollectionUtils2.isEmpty(notices)) {
                                return;
                            }
                            JSONObject noticeEntity = new JSONObject();
                            JSONArray noticeArray = CacheLotteryTask.noticesToJson(notices);
                            noticeEntity.put("messages", noticeArray);
                            listener.onResult(noticeEntity);
                        } catch (Throwable t) {
                            BridgeLog.error("receiveNotice::onReceived exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{notices}, this, changeQuickRedirect, false, "54cc5160739dcd82e273d456d7289e50");
                    }
                }
            };
        } else {
            return (IMClient.ReceiveNoticeListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "b36596f9e642c6b3a7227f2fcaeb37db");
        }
    }

    /**
     * 语音播放状态回调
     */
    public static AudioPlayListener audioPlayListener(final ProtoResultListener listener) {
        // Status codes: 1 when prepared, 2 on completion, 3 on error. The MediaPlayer instance and
        // the what and extra error values are not forwarded.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "26097ddafecf0cac2751593038f1f9f0", 4611686018427387904L)) {
            return new AudioPlayListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (!PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, "43666c27d9055d753c15f224da6a92b5", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 1);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("audioPlay::onPrepared exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, "43666c27d9055d753c15f224da6a92b5");
                    }
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (!PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, "e00b74e5bfe0a8f7d3fe71f020c18971", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 2);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("audioPlay::onCompletion exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, "e00b74e5bfe0a8f7d3fe71f020c18971");
                    }
                }

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    if (!PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, "b516b0eacabeaa62d509c61e1287b8be", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 3);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("audioPlay::onError exception:" + t);
                        }
                        // This branch returns false whether or not publishing succeeded. In the
                        // redirected branch, the Boolean returned by PatchProxy.accessDispatch is
                        // unboxed instead.
                        return false;
                    } else {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, "b516b0eacabeaa62d509c61e1287b8be");
                    }

                }
            };
        } else {
            return (AudioPlayListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "26097ddafecf0cac2751593038f1f9f0");
        }
    }

    /**
     * 语音录制状态回调
     */
    public static AudioRecordListener audioRecordListener(final ProtoResultListener listener) {
        // Status codes: 1 on start, 3 on error, 2 when finished with a file, 4 when finished with
        // a null file. Each payload has a "filePath" entry.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "5f3293ac0589696dfb45047c42552aed", 4611686018427387904L)) {
            return new AudioRecordListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart(String file) {
                    if (!PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "09f2a30330065aa6af560a0b81f04e0e", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 1);
                            statusMap.put("filePath", file);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("audioRecord::onStart exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "09f2a30330065aa6af560a0b81f04e0e");
                    }
                }

                @Override
                public void onError(String error) {
                    if (!PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "bed237850224a807ee92db25740201a7", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 3);
                            // The error text is stored under "filePath", the same key the other
                            // recording events use for the path.
                            statusMap.put("filePath", error);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("audioRecord::onError exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "bed237850224a807ee92db25740201a7");
                    }
                }

                @Override
                public void onFinish(long duration, long size, File file) {
                    if (!PatchProxy.isSupport(new Object[]{new Long(duration), new Long(size), file}, this, changeQuickRedirect, false, "cb779a9f4de003e9c70e1c01de387fe4", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            // Example: onFinish(3000, 48000, null) publishes status 4, filePath
                            // "", duration 3000 and size 48000. With a non-null File the status is
                            // 2 and the File object itself is placed in the map.
                            int status = file != null ? 2 : 4;
                            statusMap.put("status", status);
                            statusMap.put("filePath", file != null ? file : "");
                            statusMap.put("duration", duration);
                            statusMap.put("size", size);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("audioRecord::onFinish exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Long(duration), new Long(size), file}, this, changeQuickRedirect, false, "cb779a9f4de003e9c70e1c01de387fe4");
                    }
                }
            };
        } else {
            return (AudioRecordListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "5f3293ac0589696dfb45047c42552aed");
        }
    }

    /**
     * 讨论组已读机制回调
     */
    public static GroupOppositeController.OnGroupOppositeChangeListener groupOppositeListener(final ProtoResultListener listener) {
        // Outer "status" 1 marks a config change with no data. Status 2 carries a "data" array of
        // OppositeInfo JSON and is used both for received info and for send results.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "cb03493b3265be505ceea2ad1ba0477f", 4611686018427387904L)) {
            return new GroupOppositeController.OnGroupOppositeChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceiveOppositeInfo(List<GroupOppositeController.OppositeInfo> list) {
                    if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "9e48b8e1f0923065af1ecfd45fc46eb3", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 2);
                            // The incoming OppositeInfo list is converted as given, with no empty
                            // check, and placed under "data".
                            JSONArray jArray = CacheLotteryTask.oppositeInfosToJson(list);
                            statusMap.put("data", jArray);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("groupOpposite::onReceiveOppositeInfo exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "9e48b8e1f0923065af1ecfd45fc46eb3");
                    }
                }

                @Override
                public void onSendOppositeRes(int status, List<Long> sendTimes) {
                    if (!PatchProxy.isSupport(new Object[]{new Integer(status), sendTimes}, this, changeQuickRedirect, false, "2f7ca2d195d94ac6d83cf7614809f82f", 4611686018427387904L)) {
                        try {
                            // A null or empty sendTimes list produces no event.
                            if (CollectionUtils2.isEmpty(sendTimes)) {
                                return;
                            }
                            // Creates one OppositeInfo per send time, all sharing the result
                            // status. For example, status 1 with sendTimes [100, 200] gives two
                            // entries, (100, 1) and (200, 1), published under outer status 2.
                            List<GroupOppositeController.OppositeInfo> oppositeInfoList = new ArrayList<>();
                            for (Long sendTime : sendTimes) {
                                GroupOppositeController.OppositeInfo opposite = new GroupOppositeController.OppositeInfo();
                                opposite.setSendTime(sendTime);
                                opposite.setStatus(status);
                                oppositeInfoList.add(opposite);
                            }
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 2);
                            JSONArray jArray = CacheLotteryTask.oppositeInfosToJson(oppositeInfoList);
                            statusMap.put("data", jArray);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("groupOpposite::onSendOppositeRes exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Integer(status), sendTimes}, this, changeQuickRedirect, false, "2f7ca2d195d94ac6d83cf7614809f82f");
                    }
                }

                @Override
                public void onOppositeConfigChanged() {
                    if (!PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "164a01c90466971e1473d122c84b310d", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 1);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("groupOpposite::onOppositeConfigChanged exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "164a01c90466971e1473d122c84b310d");
                    }
                }
            };
        } else {
            return (GroupOppositeController.OnGroupOppositeChangeListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "cb03493b3265be505ceea2ad1ba0477f");
        }

    }

    /**
     * 下载媒体资源
     */
    public static DownloadListener mediaDownloadListener(final ProtoResultListener listener) {
        // Status 1 reports progress with its percent, 2 reports success with percent fixed at 100,
        // and 3 reports failure with a code and message. onStatusChanged sends nothing.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "93af3f2211617c58cae9b704f9b7ec2c", 4611686018427387904L)) {
            return new DownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStatusChanged(String url, String localPath, int status) {

                }

                @Override
                public void onProgress(String url, String localPath, int percent) {
                    if (!PatchProxy.isSupport(new Object[]{url, localPath, new Integer(percent)}, this, changeQuickRedirect, false, "216f0ae4916f86af215ad1f7458fabc8", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 1);
                            // Each progress call publishes its own event, so the listener receives
                            // one message per percent update the SDK reports.
                            statusMap.put("url", url);
                            statusMap.put("localPath", localPath);
                            statusMap.put("percent", percent);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("mediaDownload::onProgress exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{url, localPath, new Integer(percent)}, this, changeQuickRedirect, false, "216f0ae4916f86af215ad1f7458fabc8");
                    }
                }

                @Override
                public void onSuccess(String url, String localPath) {
                    if (!PatchProxy.isSupport(new Object[]{url, localPath}, this, changeQuickRedirect, false, "b9d8b05b12ccad9352d31fc4d617d975", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 2);
                            statusMap.put("url", url);
                            statusMap.put("localPath", localPath);
                            statusMap.put("percent", 100);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("mediaDownload::onSuccess exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{url, localPath}, this, changeQuickRedirect, false, "b9d8b05b12ccad9352d31fc4d617d975");
                    }
                }

                @Override
                public void onFailure(String url, String localPath, int code, String error) {
                    if (!PatchProxy.isSupport(new Object[]{url, localPath, new Integer(code), error}, this, changeQuickRedirect, false, "715ec4e8d199c3c18f4d8796f483dfc6", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 3);
                            statusMap.put("url", url);
                            statusMap.put("localPath", localPath);
                            // The SDK's int code is converted by CacheLotteryTask.toResultCode
                            // before publishing rather than sent raw. The error string goes under
                            // "message".
                            statusMap.put("code",CacheLotteryTask.toResultCode(code));
                            statusMap.put("message", error);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("mediaDownload::onFailure exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{url, localPath, new Integer(code), error}, this, changeQuickRedirect, false, "715ec4e8d199c3c18f4d8796f483dfc6");
                    }
                }
            };
        } else {
            return (DownloadListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "93af3f2211617c58cae9b704f9b7ec2c");
        }
    }

    /**
     * 私聊已读机制回调
     */
    public static OppositeController.OnOppositeChangeListener personOppositeListener(final ProtoResultListener listener) {
        // The first id list is sent as "unreadMsgIds" and the second as "readMsgIds", both under
        // status 2. A config change sends status 1 with no id arrays.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "a8b6a6a7244825015f764e55464022f0", 4611686018427387904L)) {
            return new OppositeController.OnOppositeChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOppositeChanged(List<Long> list, List<Long> list2) {
                    if (!PatchProxy.isSupport(new Object[]{list, list2}, this, changeQuickRedirect, false, "92e4cfd6691970544ade920451cbfd7f", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 2);
                            JSONArray unreadMsgArray = CacheLotteryTask.idsToJson(list);
                            JSONArray readMsgArray = CacheLotteryTask.idsToJson(list2);
                            statusMap.put("unreadMsgIds", unreadMsgArray);
                            statusMap.put("readMsgIds", readMsgArray);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("personOpposite::onOppositeChanged exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{list, list2}, this, changeQuickRedirect, false, "92e4cfd6691970544ade920451cbfd7f");
                    }
                }

                @Override
                public void onOppositeConfigChanged() {
                    if (!PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "31fe7714463c7bdc37b705ff3b5957c1", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 1);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("personOpposite::onOppositeConfigChanged exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "31fe7714463c7bdc37b705ff3b5957c1");
                    }
                }
            };
        } else {
            return (OppositeController.OnOppositeChangeListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "a8b6a6a7244825015f764e55464022f0");
        }
    }


    /**
     * 公众号已读回执
     */
    public static PubOppositeController.PubOppositeChangeListener pubOppositeListener(final ProtoResultListener listener) {
        // Unlike the other read-receipt listeners, this payload starts from the session id JSON
        // instead of a fresh map, then adds status 2 and receiveOppositeTime. sendTime is not
        // included.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "061166685c03629a2027649734a2780b", 4611686018427387904L)) {
            return new PubOppositeController.PubOppositeChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOppositeChanged(SessionId sessionId, long sendTime, long receiveTime) {
                    if (!PatchProxy.isSupport(new Object[]{sessionId, new Long(sendTime), new Long(receiveTime)}, this, changeQuickRedirect, false, "512eba00402fa3c7d0d409506c345cbb", 4611686018427387904L)) {
                        try {
                            JSONObject status;
                            status = CacheLotteryTask.sessionIdToJson(sessionId);
                            // When sessionIdToJson returns null, nothing is published for this
                            // receipt.
                            if (status == null) {
                                return;
                            }
                            status.put("status", 2);
                            status.put("receiveOppositeTime", receiveTime);
                            listener.onResult(status);
                        } catch (Throwable t) {
                            BridgeLog.error("pubOpposite::onOppositeChanged exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{sessionId, new Long(sendTime), new Long(receiveTime)}, this, changeQuickRedirect, false, "512eba00402fa3c7d0d409506c345cbb");
                    }
                }

                @Override
                public void onOppositeConfigChanged() {
                    if (!PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c09067804f9d1ddf1ccd834f1521f8b2", 4611686018427387904L)) {
                        try {
                            Map<String, Object> statusMap = new HashMap<>();
                            statusMap.put("status", 1);
                            publishEvent(listener, statusMap);
                        } catch (Throwable t) {
                            BridgeLog.error("pubOpposite::onOppositeConfigChanged exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c09067804f9d1ddf1ccd834f1521f8b2");
                    }
                }
            };
        } else {
            return (PubOppositeController.PubOppositeChangeListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "061166685c03629a2027649734a2780b");
        }
    }


    /**
     * 消息扩展变更
     */
    public static MsgAdditionManager.OnAdditionChangeListener msgAdditionListener(final ProtoResultListener listener) {
        // Publishes the converted additions together with the int source as given. There is no
        // empty check, so an empty list still reaches additionsToJson and is published.
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "71fb534496e67f4dd56e02eb93f32334", 4611686018427387904L)) {
            return new MsgAdditionManager.OnAdditionChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAdditionChange(int source, List<MsgAddition> additions) {
                    if (!PatchProxy.isSupport(new Object[]{new Integer(source), additions}, this, changeQuickRedirect, false, "63ba77fcac8bbcb64bfb48a02d484bfa", 4611686018427387904L)) {
                        try {
                            JSONObject status = new JSONObject();
                            JSONArray jArray = CacheLotteryTask.additionsToJson(additions);
                            status.put("additions", jArray);
                            status.put("source", source);
                            listener.onResult(status);
                        } catch (Throwable t) {
                            BridgeLog.error("msgAddition::onAdditionChange exception:" + t);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Integer(source), additions}, this, changeQuickRedirect, false, "63ba77fcac8bbcb64bfb48a02d484bfa");
                    }
                }
            };
        } else {
            return (MsgAdditionManager.OnAdditionChangeListener) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "71fb534496e67f4dd56e02eb93f32334");
        }
    }

    /**
     * 会话扩展属性变更
     */
    public static EnvFilter<SessionExtEvent> sessionsExtensionListener(final ProtoResultListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "ccff8457322aeb0013a4444be7db633e", 4611686018427387904L)) {
            return new EnvFilter<SessionExtEvent>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean filter(SessionExtEvent sExtListener) {
                    // Each SessionExtEvent is published as {"sessionExts": [...]}. The collection
                    // from getSessionExts is cast to a raw Map before conversion.
                    if (!PatchProxy.isSupport(new Object[]{sExtListener}, this, changeQuickRedirect, false, "7ab1ba686c26a81313bb7c804811a532", 4611686018427387904L)) {
                        try {
                            JSONObject status = new JSONObject();
                            JSONArray jArray = CacheLotteryTask.sessionExtsToJson((Map) sExtListener.getSessionExts());
                            status.put("sessionExts", jArray);
                            listener.onResult(status);
                        } catch (Throwable t) {
                            BridgeLog.error("sessionsExtension::onSessionsExtensionChange exception:" + t);
                        }
                        // This branch returns false whether or not publishing succeeded.
                        return false;
                    } else {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{sExtListener}, this, changeQuickRedirect, false, "7ab1ba686c26a81313bb7c804811a532");
                    }
                }
            };
        } else {
            return (EnvFilter<SessionExtEvent>) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "ccff8457322aeb0013a4444be7db633e");
        }
    }

    /**
     * The redirect passed to PatchProxy by this class's static methods. Inside each anonymous
     * listener, that listener's own field of the same name shadows this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
