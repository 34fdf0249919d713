/*
 * Bridges JSON requests to the instant-messaging SDK. Each public static method takes a JSON
 * parameter object and a ProtoResult. It checks the input, then calls the IMClient singleton or a
 * service fetched from ServiceManager, and answers through result.success with a JSON object or
 * result.fail with a code and a text. BridgeConverter does all conversion between JSON and SDK
 * objects. Message and session replies go through the shared helpers replyMessageResult,
 * replyMessageList and replySessions. Many answers are sent later from SDK callbacks or from
 * JarvisThreadPoolScheduler tasks, so the reply can arrive after the method has returned. Sends
 * are wrapped so a BridgeHub listener sees the same events as the caller, and history reads can
 * merge local and server pages through HistoryCallback.
 */
package com.sankuai.xm.im.bridge.business.proto.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.LocalStore;
import com.sankuai.xm.base.AppEnv;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.entity.ResultPair;
import com.sankuai.xm.base.hornconfig.HornConfig;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.ExceptionUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.HashUtil;
import com.sankuai.xm.base.util.StringUtil;
import com.sankuai.xm.base.voicemail.VoicePlayCallback;
import com.sankuai.xm.base.voicemail.VoiceRecordCallback;
import com.sankuai.xm.im.Callback2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.BridgeHub;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResult;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;
import com.sankuai.xm.im.message.api.MsgAdditionApi;
import com.sankuai.xm.im.message.bean.ForwardMessage;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.utils.Logger2;
import com.sankuai.xm.im.utils.MessageDebugUtils;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.im.vcard.VCardManager;
import com.sankuai.xm.im.vcard.VCardRequest;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imextra.service.chatpresent.ChatPresentItem;
import com.sankuai.xm.imextra.service.chatpresent.ChatPresentService;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.log.XLog;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.monitor.MonitorReporter;
import com.sankuai.xm.monitor.cat.CatRecord;
import com.sankuai.xm.network.setting.EnvFilter;
import com.sankuai.xm.group.GroupApi;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadPoolScheduler;
import com.sankuai.xm.ui.service.EmoticonService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless static handlers, one per bridge command. The only class-level state is the patch hook
 * below; everything else lives in the IMClient singleton and in the services looked up per call.
 */
public class ImBridge {
    /**
     * Hook read by the PatchProxy guard at the start of most methods in this class; each anonymous
     * callback and HistoryCallback declares its own copy for its own guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets up the SDK from the JSON fields appId, appVersion, envType, uid, channel, swim and
     * supportMultiDevice. appId is the only field checked; the others fall back to defaults. The
     * reply is an empty JSON object once the three IMClient setters have returned.
     */
    public static void initSDK(JSONObject paramJson, ProtoResult result, Context context) {
        Object[] objArr = {paramJson, result, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered redirect for this method, accessDispatch runs it
        // and the body below is skipped; the same guard opens most methods and callbacks here.
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "4fbe3a661ef06323f57ad4ef1c4ebf9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "4fbe3a661ef06323f57ad4ef1c4ebf9e");
            return;
        }
        try {
            // The int is narrowed to short before the check, so values above 32767 wrap: 40000
            // becomes -25536 and is rejected as if it were missing, while 65537 becomes 1 and
            // passes.
            short appId = (short) paramJson.optInt("appId", 0);
            if (appId <= 0) {
                // 10009 is the code this class returns for most rejected inputs; -1 is used for
                // caught exceptions.
                result.fail(10009, "appId param error");
                return;
            }
            String appVersion = paramJson.optString("appVersion", "");
            EnvFilter env = BridgeConverter.envTypeOf(paramJson.optInt("envType", 0));
            // uid is read as a string and parsed, so a numeric JSON value works only through
            // optString's coercion, and any text that StringUtil.toLong cannot parse yields 0
            // rather than an error.
            long uid = StringUtil.toLong(paramJson.optString("uid"), 0L);
            short appType = BridgeConverter.channelOf(paramJson);
            String swim = paramJson.optString("swim", "");
            boolean multiDeviceSupported = paramJson.optBoolean("supportMultiDevice", false);
            // init runs before setSwimlane and setSupportMultiDevice, so the two settings are
            // applied to the client that has just been initialised with this appId, environment
            // and uid.
            IMClient.getInstance().init(context, appId, appVersion, env, uid, appType);
            IMClient.getInstance().setSwimlane(swim);
            IMClient.getInstance().setSupportMultiDevice(multiDeviceSupported);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("initSDK exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Starts a login with a numeric uid and a token. Success is reported as soon as loginByUid
     * returns; this method does not wait for any later login outcome.
     */
    public static void loginUid(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "2e6ad3125bcc9f164d33550494eb0dd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "2e6ad3125bcc9f164d33550494eb0dd8");
            return;
        }
        try {
            // optLong yields 0 for a missing key, so an absent uid and a zero or negative uid are
            // all rejected by the same check.
            long uid = paramJson.optLong("uid", 0L);
            if (uid <= 0L) {
                result.fail(10009, "uid param error");
                return;
            }
            String token = paramJson.optString("token", "");
            if (StringUtil.isEmpty(token)) {
                result.fail(10009, "token param error");
                return;
            }
            BridgeLog.info("LoginByUidJsHandler::innerExe passport:" + uid);
            IMClient.getInstance().loginByUid(uid, token);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("loginUid exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Starts a login with a passport string and a token. Both must be non-empty, and the success
     * reply only means the request was passed to IMClient.
     */
    public static void loginPassport(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "bcd1ea30ff1e0b0012b05af3a1c8150c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "bcd1ea30ff1e0b0012b05af3a1c8150c");
            return;
        }
        try {
            String passport = paramJson.optString("passport", "");
            if (StringUtil.isEmpty(passport)) {
                result.fail(10009, "passport param error");
                return;
            }
            String token = paramJson.optString("token", "");
            if (StringUtil.isEmpty(token)) {
                result.fail(10009, "token param error");
                return;
            }
            BridgeLog.info("LoginByPassportJsHandler::innerExe passport:" + passport);
            IMClient.getInstance().loginByPassport(passport, token);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("loginPassport exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Reports the connection client's current login flag as {"isLogin": true|false}; the JSON
     * parameters are not read.
     */
    public static void isDXSDKLogin(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "e1a0c5d9981e947a002528b77bd2a0df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "e1a0c5d9981e947a002528b77bd2a0df");
            return;
        }
        try {
            boolean isLoggedIn = IMClient.getInstance().getConnectionClient().isLoggedIn();
            JSONObject data = new JSONObject();
            data.put("isLogin", isLoggedIn);
            result.success(data);
        } catch (Throwable ex) {
            BridgeLog.error("isDXSDKLogin exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Asks IMClient to log out and replies with an empty object straight away; no completion of
     * the logout is awaited.
     */
    public static void logout(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "ad2cbd2a3e3098487a8e38c099891db2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "ad2cbd2a3e3098487a8e38c099891db2");
            return;
        }
        try {
            BridgeLog.info("LogoffJsHandler::innerExe");
            IMClient.getInstance().logout();
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("logout exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Asks IMClient to cancel a login in progress and replies with an empty object as soon as the
     * call returns.
     */
    public static void loginCancel(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0872303b9fa56f043f055d5947ad860f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0872303b9fa56f043f055d5947ad860f");
            return;
        }
        try {
            IMClient.getInstance().cancelLogin();
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("loginCancel exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Builds a message from the JSON, fixes its app ids by category and hands it to dispatchSend
     * as a first send. A null result from BridgeConverter.messageOf is the only validation done
     * here.
     */
    public static void sendMessage(JSONObject paramJson, ProtoResult result, IMClient.SendMessageCallback listener) {
        Object[] objArr = {paramJson, result, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "07f39b5ce58ce99f8f0288d70fd183eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "07f39b5ce58ce99f8f0288d70fd183eb");
            return;
        }
        try {
            ImMessageBody body = BridgeConverter.messageOf(paramJson);
            if (body == null) {
                result.fail(10009, "param error");
                return;
            }
            // Platform-category messages have both peer and target app ids cleared to 0. Every
            // other category copies toAppId into peerAppId, so a message sent with toAppId 5
            // leaves here with peerAppId 5 as well.
            if (BridgeConverter.isPlatformCategory(body.getCategory())) {
                body.setPeerAppId((short) 0);
                body.setToAppId((short) 0);
            } else {
                body.setPeerAppId(body.getToAppId());
            }
            // isResendMessage is false here; resendMessage passes true for a message it has loaded
            // from storage.
            dispatchSend(result, body, false, listener);
        } catch (Throwable ex) {
            BridgeLog.error("sendMessage exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Resends a stored message found by category and uuid. The reply is produced inside the lookup
     * callback, so the try block below only covers the synchronous part: reading the parameters
     * and starting the lookup.
     */
    public static void resendMessage(JSONObject paramJson, ProtoResult result, IMClient.SendMessageCallback listener) {
        Object[] objArr = {paramJson, result, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "770264eaea173de6355a2d5c0d88ee0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "770264eaea173de6355a2d5c0d88ee0d");
            return;
        }
        try {
            String msgUuid = paramJson.optString("uuid");
            if (StringUtil.isEmpty(msgUuid)) {
                BridgeLog.error("ResendMessageJsHandler,msg uuid cannot be null.");
                result.fail(-1, "msg uuid cannot be null.");
                return;
            }
            BridgeLog.info("ResendMessageJsHandler::innerExe category:" + BridgeConverter.categoryOf(paramJson) + " msgUuid:" + msgUuid);
            // categoryOf is evaluated again for the lookup; it reads the same JSON as the log line
            // above, so both see the same category.
            IMClient.getInstance().getMessageByUuid(BridgeConverter.categoryOf(paramJson), msgUuid, new IMClient.OperationCallback<ImMessageBody>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ImMessageBody body) {
                    Object[] objArr = {body};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1b8895ab8145e9e0856022f4629fb64", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1b8895ab8145e9e0856022f4629fb64");
                        return;
                    }
                    // A uuid with no stored message fails with -1 rather than 10009, since the
                    // parameter itself was well-formed.
                    if (body == null) {
                        BridgeLog.error("ResendMessageJsHandler, cannot find msg with uuid " + msgUuid);
                        result.fail(-1, "cannot find msg with uuid " + msgUuid);
                        return;
                    }
                    // The loaded body is resent as is, without the app-id adjustment sendMessage
                    // applies, and any exception thrown from dispatchSend here is outside the
                    // outer try block.
                    ImBridge.dispatchSend(result, body, true, listener);
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("resendMessage exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Sends a body and turns the synchronous return code into the bridge reply: 0 gives the
     * message JSON, any other value fails with BridgeConverter.errorCode(ret). Later progress and
     * completion events reach callerListener, and the BridgeHub listener too when one is
     * registered. The method has no try block, so exceptions go to whichever caller invoked it.
     */
    public static void dispatchSend(ProtoResult result, ImMessageBody body, boolean isResendMessage, IMClient.SendMessageCallback callerListener) {
        Object[] objArr = {result, body, Byte.valueOf(isResendMessage ? (byte) 1 : (byte) 0), callerListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "910ce794c5ed3e80d4fefd51cdf2acb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "910ce794c5ed3e80d4fefd51cdf2acb8");
            return;
        }
        // Read once per send; if the hub listener changes afterwards, this send keeps reporting to
        // the one captured here.
        IMClient.SendMessageCallback hubListener = BridgeHub.getInstance().getListener();
        // Forwards every send event to both the hub listener and the caller's listener.
        IMClient.SendMessageCallback wrapperListener = new IMClient.SendMessageCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepare(ImMessageBody imBody, Callback<ImMessageBody> b) {
                Object[] objArr = {imBody, b};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "350de5e739d86fe06111e6959b1c2e51", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "350de5e739d86fe06111e6959b1c2e51");
                    return;
                }
                hubListener.onPrepare(imBody, b);
            }

            @Override
            public void onProgress(MediaMessage mediaMessage, double fp, double transfer) {
                Object[] objArr = {mediaMessage, Double.valueOf(fp), Double.valueOf(transfer)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d5cb94760473d908e76bb67f5f765d1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d5cb94760473d908e76bb67f5f765d1");
                    return;
                }
                // For each forwarded event the hub listener is called first and then the caller's
                // listener, with the same arguments.
                hubListener.onProgress(mediaMessage, fp, transfer);
                callerListener.onProgress(mediaMessage, fp, transfer);
            }

            @Override
            public void onAttachmentStatusChanged(MediaMessage mediaMessage, int err) {
                Object[] objArr = {mediaMessage, Integer.valueOf(err)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f538e30c2456a7c7af024d9ce430f691", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f538e30c2456a7c7af024d9ce430f691");
                    return;
                }
                hubListener.onAttachmentStatusChanged(mediaMessage, err);
                callerListener.onAttachmentStatusChanged(mediaMessage, err);
            }

            @Override
            public void onSuccess(ImMessageBody message) {
                Object[] objArr = {message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "243a889ec311e06b00338ab24bd5d5cf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "243a889ec311e06b00338ab24bd5d5cf");
                    return;
                }
                hubListener.onSuccess(message);
                callerListener.onSuccess(message);
            }

            @Override
            public void onFailure(ImMessageBody message, int code) {
                Object[] objArr = {message, Integer.valueOf(code)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a0045dff9d47ec2dbf7bef73dbd1c6f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a0045dff9d47ec2dbf7bef73dbd1c6f");
                    return;
                }
                // The SDK code is mapped once and the mapped value is given to both listeners, so
                // both see the bridge code instead of the raw SDK code.
                int errorCode = BridgeConverter.errorCode(code);
                hubListener.onFailure(message, errorCode);
                callerListener.onFailure(message, errorCode);
            }

            @Override
            public void onStatusChanged(ImMessageBody message, int status) {
                Object[] objArr = {message, Integer.valueOf(status)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "818fe80fe20c7cc0ba6e094e35bfc172", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "818fe80fe20c7cc0ba6e094e35bfc172");
                    return;
                }
                hubListener.onStatusChanged(message, status);
                callerListener.onStatusChanged(message, status);
            }
        };
        int ret;
        // Forward messages take their own send path and receive callerListener directly, so the
        // hub listener sees none of their events, and the resend flag is not passed.
        if (body instanceof ForwardMessage) {
            ret = IMClient.getInstance().sendForwardMessage((ForwardMessage) body, callerListener);
        } else {
            IMClient.SendMessageCallback listener = callerListener;
            // The wrapper is used only when a hub listener exists; with none, callerListener is
            // passed directly to IMClient.
            if (hubListener != null) {
                listener = wrapperListener;
            }
            ret = IMClient.getInstance().sendMessage(body, isResendMessage, listener);
        }
        // A zero return means the send was accepted; the reply carries the body as it stands after
        // sendMessage returns, before any later status callbacks.
        if (ret == 0) {
            replyMessageResult(result, body);
        } else {
            result.fail(BridgeConverter.errorCode(ret), "send message failed.");
        }
    }

    /**
     * Withdraws a stored message found by category and uuid. An isAdminCancel flag marks the
     * withdrawal as done by the current user acting as an administrator. The reply comes from the
     * lookup callback, depending on what cancelMessage returns.
     */
    public static void cancelMessage(JSONObject paramJson, ProtoResult result, IMClient.SendMessageCallback listener) {
        Object[] objArr = {paramJson, result, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "37cab02e399003a2053edd88fceff97b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "37cab02e399003a2053edd88fceff97b");
            return;
        }
        try {
            String msgUuid = paramJson.optString("uuid");
            if (StringUtil.isEmpty(msgUuid)) {
                // The uuid is appended to the text even though it is empty here, so the message
                // ends right after the fixed phrase.
                BridgeLog.error("CancelMessageJsHandler,msgUuid cannot be null" + msgUuid);
                result.fail(-1, "msgUuid cannot be null" + msgUuid);
                return;
            }
            boolean isCancelledByAdmin = paramJson.optBoolean("isAdminCancel", false);
            BridgeLog.info("CancelMessageJsHandler::innerExe category:" + BridgeConverter.categoryOf(paramJson) + " msgUuid:" + msgUuid + " isCancelledByAdmin:" + isCancelledByAdmin);
            IMClient.getInstance().getMessageByUuid(BridgeConverter.categoryOf(paramJson), msgUuid, new IMClient.OperationCallback<ImMessageBody>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ImMessageBody imMessageBody) {
                    Object[] objArr = {imMessageBody};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac377fb6028848da9cbe6a9ba2203937", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac377fb6028848da9cbe6a9ba2203937");
                    } else if (imMessageBody != null) {
                        // For an admin withdrawal the current user's uid is stored on the loaded
                        // message before it is handed to cancelMessage.
                        if (isCancelledByAdmin) {
                            imMessageBody.setAdminUid(IMClient.getInstance().getUid());
                        }
                        // listener receives the SDK's later cancel events; the synchronous return
                        // code alone decides the bridge reply.
                        int ret = IMClient.getInstance().cancelMessage(imMessageBody, listener);
                        if (ret != 0) {
                            result.fail(BridgeConverter.errorCode(ret), "cancel message fail");
                        } else {
                            result.success(new JSONObject());
                        }
                    } else {
                        BridgeLog.error("CancelMessageJsHandler,cannot find msg with msgUuid" + msgUuid);
                        result.fail(-1, "cannot find msg with msgUuid " + msgUuid);
                    }
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("cancelMessage exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Looks up additions for a list of message ids in one session type and channel. Ids arrive as
     * strings and are parsed to longs, and the reply lists the additions under "additions". Empty
     * id strings are skipped. A non-numeric id throws NumberFormatException, which the outer catch
     * turns into a -1 failure before any query starts.
     */
    public static void queryMsgAddition(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "51868dee88c4770792179192b4ffb6f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "51868dee88c4770792179192b4ffb6f5");
            return;
        }
        try {
            JSONArray mids = paramJson.optJSONArray("mids");
            String sessionType = paramJson.optString("sessionType");
            short channelId = (short) paramJson.optInt("channelId", 0);
            // All three inputs are checked before parsing: a missing or empty mids array or an
            // empty sessionType fails with 10009. channelId defaults to 0 and is not checked.
            if (mids == null || mids.length() <= 0 || StringUtil.isEmpty(sessionType)) {
                result.fail(10009, "messages param error");
                return;
            }
            List<Long> midList = new ArrayList<>();
            // Skipping empty strings can leave midList empty, for example with mids ["", ""], and
            // the query is still issued with that empty list.
            for (int i = 0; i < mids.length(); i++) {
                String mid = mids.optString(i);
                if (!StringUtil.isEmpty(mid)) {
                    midList.add(Long.valueOf(Long.parseLong(mid)));
                }
            }
            // sessionType is converted to a message category with
            // MessageUtils.pushChatTypeToCategory before the query.
            IMClient.getInstance().getService(MsgAdditionApi.class).queryMsgAdditions(midList, channelId, MessageUtils.pushChatTypeToCategory(sessionType), 0, new Callback2<List<MsgAddition>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(List<MsgAddition> msgAdditionList) {
                    Object[] objArr = {msgAdditionList};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78fa4262047510b6a7619bb38ed0f1ac", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78fa4262047510b6a7619bb38ed0f1ac");
                        return;
                    }
                    JSONObject data = new JSONObject();
                    try {
                        // A JSONException while building the reply is reported as -1 with its
                        // message, so onSuccess still answers.
                        data.put("additions", BridgeConverter.additionsToJson(msgAdditionList));
                        result.success(data);
                    } catch (JSONException e) {
                        result.fail(-1, e.getMessage());
                    }
                }

                @Override
                public void onFailure(int code, String reason) {
                    Object[] objArr = {Integer.valueOf(code), reason};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06a7cbf15d4b69c016c1443ba9cfc261", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06a7cbf15d4b69c016c1443ba9cfc261");
                        return;
                    }
                    // SDK failure codes are mapped through BridgeConverter.errorCode; the raw
                    // reason is kept in the text.
                    result.fail(BridgeConverter.errorCode(code), "QueryMsgAdditionJsHandler::exception info: message=" + reason);
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("queryMsgAddition exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Deletes a local message described by the JSON and replies with the message returned by the
     * SDK under the key "message".
     */
    public static void deleteLocalMessage(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "4a8aa9732f1b7ea89e03cc58e27b87d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "4a8aa9732f1b7ea89e03cc58e27b87d0");
            return;
        }
        try {
            ImMessageBody message = BridgeConverter.messageOf(paramJson);
            if (message == null) {
                result.fail(10009, "cannot obtain IMMessage from json.");
                return;
            }
            // keyParamToString logs the message's key fields instead of the whole message.
            BridgeLog.info("DeleteLocalMsgJsHandler::innerExe message:" + message.keyParamToString());
            IMClient.getInstance().deleteLocalMessage(message, new Callback2<ImMessageBody>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ImMessageBody body) {
                    Object[] objArr = {body};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ab0294fc2e56f1f004096e2a6f4b28f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ab0294fc2e56f1f004096e2a6f4b28f");
                        return;
                    }
                    // Conversion is guarded here because this code runs in the SDK callback,
                    // outside the outer try block.
                    try {
                        JSONObject data = new JSONObject();
                        data.put("message", BridgeConverter.messageToJson(body));
                        result.success(data);
                    } catch (Throwable th) {
                        BridgeLog.error("DeleteLocalMsgJsHandler::exception info: " + th);
                        result.fail(-1, "DeleteLocalMsgJsHandler::exception info: " + th.getMessage());
                    }
                }

                @Override
                public void onFailure(int code, String reason) {
                    Object[] objArr = {Integer.valueOf(code), reason};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f7ec723870dba16356b945787fb829e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f7ec723870dba16356b945787fb829e");
                        return;
                    }
                    // The SDK's code and reason are dropped; every failure of the delete becomes
                    // -1 with a fixed text.
                    result.fail(-1, "failed in inserting local message.");
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("deleteLocalMessage exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Writes a message into local storage. If a message with the same uuid and category already
     * exists it is updated, otherwise it is inserted. notified is passed to the SDK on both paths,
     * and the stored message is sent back in either case.
     */
    public static void insertLocalMessage(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "f9178da48ace9f7ad6667317692ab37a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "f9178da48ace9f7ad6667317692ab37a");
            return;
        }
        try {
            // optBoolean without a default yields false when the key is missing.
            boolean notify = paramJson.optBoolean("notified");
            ImMessageBody message = BridgeConverter.messageOf(paramJson);
            if (message == null) {
                result.fail(10009, "cannot obtain IMMessage from json.");
                return;
            }
            BridgeLog.info("InsertLocalMsgJsHandler::innerExe message:" + message);
            // An existing message is updated in place, otherwise it is inserted.
            IMClient.getInstance().getMessageByUuid(message.getCategory(), message.getMsgUuid(), new IMClient.OperationCallback<ImMessageBody>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ImMessageBody imBody) {
                    Object[] objArr = {imBody};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89777dc3ec067907be8ae30fa560b10b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89777dc3ec067907be8ae30fa560b10b");
                    } else if (imBody != null) {
                        // Update path: the JSON-built message, not the loaded imBody, is written,
                        // so fields missing from the JSON follow updateLocalMessage's handling
                        // rather than keeping the stored values here.
                        IMClient.getInstance().updateLocalMessage(message, notify, new IMClient.OperationCallback<ImMessageBody>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResult(ImMessageBody baseMsg) {
                                Object[] objArr = {baseMsg};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "741209afd3b6af5e24074d0e9cfcf068", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "741209afd3b6af5e24074d0e9cfcf068");
                                } else if (baseMsg == null) {
                                    // A null result from the update is reported with 10009, the
                                    // same code as bad input.
                                    result.fail(10009, "failed in inserting local message.");
                                } else {
                                    ImBridge.replyMessage(result, baseMsg);
                                }
                            }
                        });
                    } else {
                        // Insert path: the single message is wrapped in a list because the SDK
                        // inserts in batches, and only the first stored element is sent back.
                        IMClient.getInstance().insertLocalMessages(CollectionUtils2.toList(message), notify, new IMClient.OperationCallback<List<ImMessageBody>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResult(List<ImMessageBody> messageList) {
                                Object[] objArr = {messageList};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0df8a98e0714c6e2db60efcfede98bb4", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0df8a98e0714c6e2db60efcfede98bb4");
                                } else if (CollectionUtils2.isEmpty((Collection<?>) messageList)) {
                                    result.fail(10009, "failed in inserting local message.");
                                } else {
                                    ImBridge.replyMessage(result, (ImMessage) messageList.get(0));
                                }
                            }
                        });
                    }
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("insertLocalMessage exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Updates a stored message from the JSON through IMClient.updateMessage. A uuid is required
     * because the update is keyed on it. Replies with the updated message or 10009 when the SDK
     * returns null.
     */
    public static void updateLocalMessage(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "754ec02a94443f5241c2f2dbb716bb74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "754ec02a94443f5241c2f2dbb716bb74");
            return;
        }
        try {
            ImMessageBody message = BridgeConverter.messageOf(paramJson);
            if (message == null || StringUtil.isEmpty(message.getMsgUuid())) {
                result.fail(10009, "cannot obtain IMMessage from json.");
                return;
            }
            BridgeLog.info("UpdateLocalMsgJsHandler::innerExe message:" + message);
            IMClient.getInstance().updateMessage(message, new IMClient.OperationCallback<ImMessageBody>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ImMessageBody imBody) {
                    Object[] objArr = {imBody};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0716f9f2d000d68cb1f1c2390e8b4fd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c0716f9f2d000d68cb1f1c2390e8b4fd");
                    } else if (imBody == null) {
                        result.fail(10009, "failed in updateMessage local message.");
                    } else {
                        ImBridge.replyMessage(result, imBody);
                    }
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("updateLocalMessage exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Reads one page of a session's messages. A positive direction selects a directional history
     * query. Otherwise type ("mid" or "timeRange") picks the key, and queryType ("local",
     * "server", or anything else for local-then-server) picks the source. The page size is held
     * between 1 and 30. Replies carry "messages", plus "hasMore" when a server query supplied one.
     */
    public static void getMessages(JSONObject jsonParam, ProtoResult resultCallback) {
        Object[] objArr = {jsonParam, resultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "cf5ddd1eeee10d4ef76dba97d0bbf9b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "cf5ddd1eeee10d4ef76dba97d0bbf9b8");
            return;
        }
        try {
            // sessionIdOf builds the SessionId from the same JSON; it is declared final because
            // the anonymous callbacks below capture it.
            final SessionId sid = BridgeConverter.sessionIdOf(jsonParam);
            final String type = jsonParam.optString("type", "mid");
            int limit = jsonParam.optInt("limit", 30);
            // Out-of-range limits are replaced rather than rejected: 50 becomes 30 with a warning,
            // 0 or -5 becomes 30, and 10 stays 10.
            if (limit > 30) {
                BridgeLog.warn("GetMessagesJsHandler::innerExe params limit");
                limit = 30;
            }
            if (limit <= 0) {
                limit = 30;
            }
            // Unbounded defaults: mid and end fall back to Long.MAX_VALUE and start to 0, so a
            // request without them covers the whole range.
            final long mid = jsonParam.optLong("mid", Long.MAX_VALUE);
            final long start = jsonParam.optLong("start", 0L);
            long end = jsonParam.optLong("end", Long.MAX_VALUE);
            // sts is the upper bound for the "mid" local query. For "timeRange" it is replaced
            // below by end, so sts is ignored for that type.
            long sequence = jsonParam.optLong("sts", Long.MAX_VALUE);
            int direction = jsonParam.optInt("direction", 0);
            String queryType = jsonParam.optString("queryType", "");
            BridgeLog.info("GetMessagesJsHandler::innerExe sid:" + sid + " type:" + type + " limit:" + limit + " mid:" + mid + " st:" + start + " et:" + end + " sts:" + sequence + " direction:" + direction + " queryType:" + queryType);
            // A positive direction takes priority over type and queryType. The HistoryCallback
            // starts with an empty list, so only server results are returned.
            if (direction > 0) {
                IMClient.getInstance().getHistoryMessagesByDirection(sid, mid, limit, 1, new HistoryCallback(resultCallback, new ArrayList<>()));
            } else if (StringUtil.equalsAny(type, "mid", "timeRange")) {
                // For "timeRange", end replaces sequence. The local time-range query and the
                // server time-range query both then use end as their upper bound.
                if (!StringUtil.equals(type, "mid")) {
                    sequence = end;
                }
                // Local-only reads reply with null hasMore, so the JSON has no "hasMore" key; the
                // page may be shorter than limit without the caller being told more exist.
                if (StringUtil.equals(queryType, "local")) {
                    IMClient.OperationCallback<List<ImMessageBody>> localCallback = new IMClient.OperationCallback<List<ImMessageBody>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(List<ImMessageBody> list) {
                            Object[] objArr = {list};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea6d026191c9bd198cb5e359763f45f8", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea6d026191c9bd198cb5e359763f45f8");
                                return;
                            }
                            ImBridge.replyMessageList(resultCallback, list, null);
                        }
                    };
                    // The "mid" local query passes sequence then start, while the time-range query
                    // passes start then sequence; both use the same limit.
                    if (StringUtil.equals(type, "mid")) {
                        IMClient.getInstance().getLocalMessages(sid, sequence, start, limit, localCallback);
                    } else {
                        IMClient.getInstance().getLocalMessagesByTimeRange(sid, start, sequence, limit, (short) 0, localCallback);
                    }
                } else if (StringUtil.equals(queryType, "server")) {
                    HistoryController.HistoryMessageCallback serverCallback = new HistoryController.HistoryMessageCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFailure(int code, String msg) {
                            Object[] objArr = {Integer.valueOf(code), msg};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7cb1beb680a0bdb3b80a3c1120de8a2", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7cb1beb680a0bdb3b80a3c1120de8a2");
                                return;
                            }
                            resultCallback.fail(BridgeConverter.errorCode(code), msg);
                        }

                        @Override
                        public void onSuccess(SessionId sessionId, List<ImMessageBody> messageList, boolean hasMore) {
                            Object[] objArr = {sessionId, messageList, Byte.valueOf(hasMore ? (byte) 1 : (byte) 0)};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c6ab7e78f56ac3d95f4b6ba3c1ed62d", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c6ab7e78f56ac3d95f4b6ba3c1ed62d");
                                return;
                            }
                            ImBridge.replyMessageList(resultCallback, messageList, Boolean.valueOf(hasMore));
                        }
                    };
                    // The type is already known to be "mid" or "timeRange" here, so exactly one of
                    // these two branches runs.
                    if (StringUtil.equals(type, "timeRange")) {
                        IMClient.getInstance().getHistoryMessagesByTimeRange(sid, start, sequence, limit, serverCallback);
                    } else if (StringUtil.equals(type, "mid")) {
                        IMClient.getInstance().getHistoryMessages(sid, mid, start, limit, false, serverCallback);
                    }
                } else {
                    // limit and sequence are reassigned above and so cannot be captured by the
                    // anonymous class; these final copies freeze their current values for it.
                    final int batchSize = limit;
                    final long querySequence = sequence;
                    // Local messages first; when fewer than requested, the rest is fetched from the server.
                    IMClient.OperationCallback<List<ImMessageBody>> mixedCallback = new IMClient.OperationCallback<List<ImMessageBody>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(List<ImMessageBody> historyMessageList) {
                            Object[] objArr = {historyMessageList};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c21632f645a61b82fc16f4ab2cff8a64", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c21632f645a61b82fc16f4ab2cff8a64");
                                return;
                            }
                            // With batchSize 30, a local result of 12 messages starts a server
                            // query whose HistoryCallback is seeded with those 12, so the reply
                            // holds server messages plus any local ones not among them. A local
                            // result of 30 is sent straight back without hasMore.
                            if (CollectionUtils2.size(historyMessageList) < batchSize) {
                                if (StringUtil.equals(type, "timeRange")) {
                                    IMClient.getInstance().getHistoryMessagesByTimeRange(sid, start, querySequence, batchSize, new HistoryCallback(resultCallback, historyMessageList));
                                } else if (StringUtil.equals(type, "mid")) {
                                    IMClient.getInstance().getHistoryMessages(sid, mid, start, batchSize, false, new HistoryCallback(resultCallback, historyMessageList));
                                }
                            } else {
                                ImBridge.replyMessageList(resultCallback, historyMessageList, null);
                            }
                        }
                    };
                    // The mixed path starts with the same local query as the local-only path; only
                    // the callback differs.
                    if (StringUtil.equals(type, "mid")) {
                        IMClient.getInstance().getLocalMessages(sid, sequence, start, limit, mixedCallback);
                    } else {
                        IMClient.getInstance().getLocalMessagesByTimeRange(sid, start, sequence, limit, (short) 0, mixedCallback);
                    }
                }
            } else {
                // Fails with -1 rather than 10009 for an unknown type.
                resultCallback.fail(-1, "unknown type for getting messages.");
            }
        } catch (Throwable ex) {
            BridgeLog.error("getMessages exception:" + ex);
            resultCallback.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Loads one message either by uuid or, when the uuid is empty, by numeric mid. The category
     * comes from the JSON in both cases. The SDK result, even null, is passed to replyMessage.
     */
    public static void getMessageByUUID(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "bf80ea08427d5b6f94e29f5e1190177c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "bf80ea08427d5b6f94e29f5e1190177c");
            return;
        }
        try {
            String msgUuid = paramJson.optString("uuid");
            long mid = StringUtil.toLong(paramJson.optString("mid"), 0L);
            // The request fails only when both keys are unusable. A non-empty uuid is enough, even
            // with mid 0, and a positive mid is enough when uuid is empty.
            if (StringUtil.isEmpty(msgUuid) && mid <= 0L) {
                result.fail(10009, "params error");
                return;
            }
            IMClient.OperationCallback<ImMessageBody> callback = new IMClient.OperationCallback<ImMessageBody>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ImMessageBody message) {
                    Object[] objArr = {message};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fed30c9f273a63d1df99b0bc859ed6f7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fed30c9f273a63d1df99b0bc859ed6f7");
                    } else {
                        ImBridge.replyMessage(result, message);
                    }
                }
            };
            // The uuid wins when both are given, so a mid sent together with a uuid is ignored.
            if (!StringUtil.isEmpty(msgUuid)) {
                IMClient.getInstance().getMessageByUuid(BridgeConverter.categoryOf(paramJson), msgUuid, callback);
            } else {
                IMClient.getInstance().getMessageByMsgId(BridgeConverter.categoryOf(paramJson), mid, callback);
            }
        } catch (Throwable ex) {
            BridgeLog.error("getMessageByUUID exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Shared reply for message lists. It marks the messages through MessageDebugUtils and logs
     * their ids, then replies with {"messages": [...]} and adds "hasMore" only when the flag is
     * not null. Local-only reads pass null, and server reads pass the server's flag.
     */
    public static void replyMessageList(ProtoResult result, List<ImMessageBody> messageList, Boolean hasMore) {
        Object[] objArr = {result, messageList, hasMore};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0abad2d0cb9f7a0b1cfa3a07180bd133", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0abad2d0cb9f7a0b1cfa3a07180bd133");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Marking and id logging run before conversion, so they happen even if messagesToJson
            // then throws and the reply becomes a -1 failure.
            MessageDebugUtils.mark(messageList, true);
            MessageUtils.printMsgIds(messageList);
            params.put("messages", BridgeConverter.messagesToJson(messageList));
            if (hasMore != null) {
                params.put("hasMore", hasMore);
            }
            result.success(params);
        } catch (Throwable ex) {
            BridgeLog.error("onMessageResult exception:" + ex);
            result.fail(-1, "onMessageResult exception:" + ex);
        }
    }

    /**
     * Replies with the current IMClient uid under "uid". It is built by concatenation with an
     * empty string, so it is sent as a decimal string rather than a JSON number.
     */
    public static void getMyDxUid(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "a9ece15076c3c264b2cb92cb6274a61d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "a9ece15076c3c264b2cb92cb6274a61d");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("uid", "" + IMClient.getInstance().getUid());
            result.success(data);
        } catch (Throwable ex) {
            BridgeLog.error("getMyDxUid exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Queries one contact card. The uid is given as a string, channelId is narrowed to short with
     * -1 as the default, and type is mapped through channelOf. uuid, sid and cacheExpire are also
     * read. The card is converted with the same type string and returned under "vcard".
     */
    public static void getVCard(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "fd3e53e4eb954b16067d4c363409da1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "fd3e53e4eb954b16067d4c363409da1a");
            return;
        }
        try {
            long uid = StringUtil.toLong(paramJson.optString("uid"), 0L);
            // channelId is narrowed to short like appId in initSDK, so values outside the short
            // range wrap.
            short appId = (short) paramJson.optInt("channelId", -1);
            final String type = paramJson.optString("type");
            short channel = BridgeConverter.channelOf(type);
            String key = paramJson.optString("uuid");
            String sid = paramJson.optString("sid", "");
            // channel is passed twice, in the second and fifth positions, and cacheExpire defaults
            // to 0 when absent.
            VCardRequest request = VCardRequest.of(uid, channel, appId, key, channel, paramJson.optLong("cacheExpire", 0L));
            request.setSid(sid);
            VCardManager.getInstance().queryVCard(request, new Callback2<VCardEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(VCardEntity vCardEntity) {
                    Object[] objArr = {vCardEntity};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b782b427a11e635faa45a28574896f69", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b782b427a11e635faa45a28574896f69");
                        return;
                    }
                    try {
                        JSONObject data = new JSONObject();
                        // type was captured as final above so this callback can hand it to
                        // vcardToJson.
                        data.put("vcard", BridgeConverter.vcardToJson(vCardEntity, type));
                        result.success(data);
                    } catch (Throwable ex) {
                        result.fail(-1, "queryUIInfo exception:" + ex);
                    }
                }

                @Override
                public void onFailure(int code, String reason) {
                    Object[] objArr = {Integer.valueOf(code), reason};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "336370b27ff1e64af686057fe3fad719", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "336370b27ff1e64af686057fe3fad719");
                        return;
                    }
                    result.fail(BridgeConverter.errorCode(code), reason);
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("getVCard exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Queries cards for several uids at once and replies with the first part of the SDK's
     * ResultPair, converted under "vcards". The second part of the pair is not used in the reply.
     */
    public static void getVCards(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "53ccb41bca101323109c34d9d5b7c5ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "53ccb41bca101323109c34d9d5b7c5ff");
            return;
        }
        try {
            short appId = BridgeConverter.channelOf(paramJson);
            final String type = paramJson.optString("type");
            JSONArray array = paramJson.optJSONArray("uids");
            List<Long> uidList = new ArrayList<>();
            // A missing or empty uids array leaves uidList empty, and the query is still sent;
            // optLong turns non-numeric entries into 0.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    uidList.add(Long.valueOf(array.optLong(i)));
                }
            }
            // The application id comes from channelOf on the whole JSON, while the channel comes
            // from channelOf on the type string.
            VCardRequest request = VCardRequest.of(uidList, BridgeConverter.channelOf(type), appId, paramJson.optLong("cacheExpire", 0L));
            VCardManager.getInstance().queryVCards(request, new Callback2<ResultPair<VCardEntity, Long>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ResultPair<VCardEntity, Long> uidResultPair) {
                    Object[] objArr = {uidResultPair};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0df7ed5c43748554521bc07eca65ea7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0df7ed5c43748554521bc07eca65ea7");
                        return;
                    }
                    try {
                        JSONObject data = new JSONObject();
                        // getFirst holds the card data that vcardsToJson converts together with
                        // the request type.
                        data.put("vcards", BridgeConverter.vcardsToJson(uidResultPair.getFirst(), type));
                        result.success(data);
                    } catch (JSONException e) {
                        result.fail(-1, e.getMessage());
                    }
                }

                @Override
                public void onFailure(int code, String reason) {
                    Object[] objArr = {Integer.valueOf(code), reason};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e3116bd985994f7aa7de2d747a729b8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e3116bd985994f7aa7de2d747a729b8");
                        return;
                    }
                    result.fail(BridgeConverter.errorCode(code), reason);
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("getMessageByUUID exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Lists a group's members, optionally limited to given roles, and replies under "members". The
     * method has no try block, so exceptions from parsing or from the service call reach the
     * caller instead of becoming a failure reply.
     */
    public static void getGroupMembers(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "7e51068808ee00198bb3fcee6ee84ec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "7e51068808ee00198bb3fcee6ee84ec3");
            return;
        }
        // The group service is optional; when it is not registered the request fails with -1.
        GroupApi groupSdkService = ServiceManager.getService(GroupApi.class);
        if (groupSdkService == null) {
            result.fail(-1, "group service not found.");
            return;
        }
        // The group session is built from gid (parsed from a string, 0 if unparsable) with fixed
        // values for the other SessionId fields.
        SessionId session = SessionId.obtain(StringUtil.toLong(paramJson.optString("gid"), 0L), 0L, 2, (short) 0, (short) 0);
        JSONArray rolesJson = paramJson.optJSONArray("roles");
        Callback2<List<GroupMember>> callback2 = new Callback2<List<GroupMember>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(List<GroupMember> members) {
                Object[] objArr = {members};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d91b0d95187cfe089bb3a352e9cd3cd9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d91b0d95187cfe089bb3a352e9cd3cd9");
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("members", BridgeConverter.groupMembersToJson(members));
                    result.success(dataJson);
                } catch (Exception e) {
                    BridgeLog.exception(e);
                    // The failure text carries the full stack trace from ExceptionUtils, not only
                    // the exception message.
                    result.fail(-1, "getGroupMembers exception:" + ExceptionUtils.getStackTrace(e));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Object[] objArr = {Integer.valueOf(code), msg};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "863cfe7f8da932f0f970c7d1e852c166", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "863cfe7f8da932f0f970c7d1e852c166");
                    return;
                }
                // The group service's code is passed through unmapped, unlike the IMClient
                // callbacks that use BridgeConverter.errorCode.
                result.fail(code, msg);
            }
        };
        // A missing or empty roles array asks for every member.
        if (rolesJson == null || rolesJson.length() <= 0) {
            groupSdkService.queryMembers(session, true, callback2);
            return;
        }
        // Empty role strings are dropped. An array like ["", ""] still reaches queryMembersByIds,
        // with an empty list rather than falling back to queryMembers.
        ArrayList<String> roles = new ArrayList<>(rolesJson.length());
        for (int i = 0; i < rolesJson.length(); i++) {
            String role = rolesJson.optString(i);
            if (!StringUtil.isEmpty(role)) {
                roles.add(role);
            }
        }
        groupSdkService.queryMembersByIds(session, true, roles, callback2);
    }

    /**
     * Reads a group's permission settings for gid through the group service and replies under
     * "permission". Like getGroupMembers it has no outer try block and passes failure codes
     * through unchanged.
     */
    public static void getGroupPermission(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "9ce84b2ece94c2ca1d20b20ecb7f6b5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "9ce84b2ece94c2ca1d20b20ecb7f6b5d");
            return;
        }
        GroupApi groupSdkService = ServiceManager.getService(GroupApi.class);
        if (groupSdkService == null) {
            result.fail(-1, "group service not found.");
        } else {
            groupSdkService.queryPermits(SessionId.obtain(StringUtil.toLong(paramJson.optString("gid"), 0L), 0L, 2, (short) 0, (short) 0), true, new Callback2<List<GroupPermit>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(List<GroupPermit> permits) {
                    Object[] objArr = {permits};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "272ed9a9d75d625b136400f11e4b2cdd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "272ed9a9d75d625b136400f11e4b2cdd");
                        return;
                    }
                    try {
                        JSONObject dataJson = new JSONObject();
                        // permitsToJson is applied to the whole list, and any exception is
                        // reported with its stack trace.
                        dataJson.put("permission", BridgeConverter.permitsToJson(permits));
                        result.success(dataJson);
                    } catch (Exception e) {
                        BridgeLog.exception(e);
                        result.fail(-1, "getGroupPermission exception:" + ExceptionUtils.getStackTrace(e));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Object[] objArr = {Integer.valueOf(code), msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a6f2774f044560dcf3beb9c244e5bce", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a6f2774f044560dcf3beb9c244e5bce");
                        return;
                    }
                    result.fail(code, msg);
                }
            });
        }
    }

    /**
     * Loads sticker package descriptions for a list of package ids and replies under "packages".
     * Empty ids are removed before the query, and the request fails with 10009 when none remain.
     */
    public static void getStickerPackages(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "40466db19191108995fab734c44b2418", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "40466db19191108995fab734c44b2418");
            return;
        }
        EmoticonService stickerService = ServiceManager.getService(EmoticonService.class);
        if (stickerService == null) {
            result.fail(-1, "emoticon service not found.");
            return;
        }
        JSONArray packageIds = paramJson.optJSONArray("packageIds");
        ArrayList<String> packageIdList = new ArrayList<>();
        if (packageIds != null) {
            for (int i = 0; i < packageIds.length(); i++) {
                String packageId = packageIds.optString(i);
                if (!StringUtil.isEmpty(packageId)) {
                    packageIdList.add(packageId);
                }
            }
        }
        // This check comes after filtering, so a list of only empty strings is rejected the same
        // way as a missing list.
        if (packageIdList.isEmpty()) {
            result.fail(10009, "packageIds is not valid.");
        } else {
            stickerService.queryPackages(EmoticonService.PackageQuery.of(packageIdList), new Callback2<List<? extends EmoticonService.Package>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(List<? extends EmoticonService.Package> packages) {
                    Object[] objArr = {packages};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bc3ab0f7566c22b9a46a282c4cbebb2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bc3ab0f7566c22b9a46a282c4cbebb2");
                        return;
                    }
                    try {
                        JSONObject dataJson = new JSONObject();
                        // The package list is converted as a whole; the service's element type is
                        // only known as some EmoticonService.Package subtype.
                        dataJson.put("packages", BridgeConverter.packagesToJson(packages));
                        result.success(dataJson);
                    } catch (Exception e) {
                        BridgeLog.exception(e);
                        result.fail(-1, "getStickerPackages exception:" + ExceptionUtils.getStackTrace(e));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Object[] objArr = {Integer.valueOf(code), msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1625f0658e83c18c97921d4a09795efb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1625f0658e83c18c97921d4a09795efb");
                        return;
                    }
                    result.fail(code, msg);
                }
            });
        }
    }

    /**
     * Loads one sticker by package and sticker id, both required, through EmoticonService. The
     * sticker JSON is returned under the key "packages", which callers must read.
     */
    public static void getSticker(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "8728c8a9b7ebbd34e66d84b58f7385bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "8728c8a9b7ebbd34e66d84b58f7385bb");
            return;
        }
        EmoticonService stickerService = ServiceManager.getService(EmoticonService.class);
        if (stickerService == null) {
            result.fail(-1, "emoticon service not found.");
            return;
        }
        String packageId = paramJson.optString("packageId");
        String stickerId = paramJson.optString("stickerId");
        if (StringUtil.isEmpty(packageId) || StringUtil.isEmpty(stickerId)) {
            result.fail(10009, "packageId or stickerId is not valid.");
        } else {
            // The third argument is a fixed value handed to the service unchanged.
            stickerService.getSticker(packageId, stickerId, 3, new Callback2<EmoticonService.Sticker>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(EmoticonService.Sticker sticker) {
                    Object[] objArr = {sticker};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82a266ae4046b3c542e3ca9d44f57797", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82a266ae4046b3c542e3ca9d44f57797");
                        return;
                    }
                    try {
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("packages", BridgeConverter.stickerToJson(sticker));
                        result.success(dataJson);
                    } catch (Exception e) {
                        BridgeLog.exception(e);
                        result.fail(-1, "getSticker exception:" + ExceptionUtils.getStackTrace(e));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The service's code and message are passed through without mapping.
                    result.fail(code, msg);
                }
            });
        }
    }

    /**
     * Loads one session entry for the session id built from the JSON and replies with it under
     * "session". Conversion errors inside the callback are reported as -1.
     */
    public static void getSession(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "21192f88da907a1d587ab04477dad0cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "21192f88da907a1d587ab04477dad0cc");
            return;
        }
        try {
            IMClient.getInstance().getSession(BridgeConverter.sessionIdOf(jsonParam), new IMClient.OperationCallback<SessionEntry>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(SessionEntry session) {
                    Object[] objArr = {session};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3a4702686e5dc876eadddcc2cb06bcf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3a4702686e5dc876eadddcc2cb06bcf");
                        return;
                    }
                    try {
                        JSONObject data = new JSONObject();
                        // The entry from the SDK, null included, goes straight to sessionToJson;
                        // this code does not check for null.
                        data.put("session", BridgeConverter.sessionToJson(session));
                        result.success(data);
                    } catch (Throwable ex) {
                        result.fail(-1, "exception:" + ex);
                    }
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("getSession exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Lists sessions filtered by category, sub-category and peer app id, then paged by offset and
     * limit. Without tagIds every session of the channel comes from IMClient. With tagIds,
     * sessions carrying those tags come from ChatPresentService on a pool thread. Both paths end
     * in replyFilteredSessions with the same arguments.
     */
    public static void getSessionList(JSONObject jsonParam, ProtoResult resultCallback) {
        Object[] objArr = {jsonParam, resultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "eefa24b80c3927f1e04a4381e396bd2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "eefa24b80c3927f1e04a4381e396bd2e");
            return;
        }
        try {
            final short channel = BridgeConverter.channelOf(jsonParam);
            final int category = BridgeConverter.categoryOf(jsonParam);
            final int peerAppId = jsonParam.optInt("peerAppId", 0);
            final JSONArray tagIds = jsonParam.optJSONArray("tagIds");
            final int offset = jsonParam.optInt("offset", 0);
            int limit = jsonParam.optInt("limit", 0);
            // "All" mode needs both limit and offset to be 0 or less. Offset 0 with limit 0
            // returns every match, while offset 10 with limit 0 is paged with the default limit of
            // 30.
            final boolean bGetAllSession = limit <= 0 && offset <= 0;
            // The limit is held to 1..30: 100 and 0 both become 30. In "all" mode the value is
            // computed but not used for paging.
            if (limit <= 0 || limit > 30) {
                limit = 30;
            }
            final int limitCount = limit;
            final int subCategory = BridgeConverter.subCategoryOf(jsonParam);
            BridgeLog.info("GetSessionsJsHandler::innerExe channel:" + channel + " category:" + category + " offset:" + offset + " limit:" + limitCount + " subCategory:" + subCategory + " bGetAllSession:" + bGetAllSession);
            // A tagIds key that is present but empty is not null, so it takes the tag path with an
            // empty tag set.
            if (tagIds == null) {
                IMClient.getInstance().getAllSessions(channel, new IMClient.OperationCallback<List<SessionEntry>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(List<SessionEntry> sessionList) {
                        Object[] objArr = {sessionList};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e85da1c7038f8974a6dc53047d25d80d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e85da1c7038f8974a6dc53047d25d80d");
                            return;
                        }
                        ImBridge.replyFilteredSessions(resultCallback, bGetAllSession, sessionList, category, subCategory, peerAppId, offset, limitCount);
                    }
                });
                return;
            }
            final ChatPresentService sessionPresentService = ServiceManager.getService(ChatPresentService.class);
            // The tag path needs the ChatPresentService; without it the request fails with 10009
            // before any work is scheduled.
            if (sessionPresentService == null) {
                resultCallback.fail(10009, "exception:SessionPresentService not available.");
            } else {
                // querySessions is called synchronously inside the task, so the blocking lookup
                // runs on the pool thread and the reply is sent from there.
                JarvisThreadPoolScheduler.getInstance().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "474835049db7d3c704b0fa92da03c452", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "474835049db7d3c704b0fa92da03c452");
                            return;
                        }
                        // The tags go into a HashSet, so repeated tag ids count once.
                        Set<String> tagSet = new HashSet<>(tagIds.length());
                        for (int i = 0; i < tagIds.length(); i++) {
                            tagSet.add(tagIds.optString(i));
                        }
                        ImBridge.replyFilteredSessions(resultCallback, bGetAllSession, sessionPresentService.querySessions(0L, channel, tagSet), category, subCategory, peerAppId, offset, limitCount);
                    }
                });
            }
        } catch (Throwable ex) {
            BridgeLog.error("getSessionList exception:" + ex);
            resultCallback.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Public entry with a raw List so both the IMClient callback and the ChatPresentService result
     * can be passed; the list is treated as SessionEntry elements without a check.
     */
    public static void replyFilteredSessions(ProtoResult result, boolean bGetAllSession, List sessionList, int category, int subCategory, int peerAppId, int offset, int limit) {
        filterAndReplySessions(result, bGetAllSession, sessionList, category, subCategory, peerAppId, offset, limit);
    }

    /**
     * Applies the filters to sessionList and then, unless in "all" mode, cuts the page [offset,
     * offset+limit) from the filtered list. An out-of-range offset gives an empty list instead of
     * a failure. A null or empty input gives an empty reply.
     */
    private static void filterAndReplySessions(ProtoResult result, boolean bGetAllSession, List<SessionEntry> sessionList, int category, int subCategory, int peerAppId, int offset, int limit) {
        Object[] objArr = {result, Byte.valueOf(bGetAllSession ? (byte) 1 : (byte) 0), sessionList, Integer.valueOf(category), Integer.valueOf(subCategory), Integer.valueOf(peerAppId), Integer.valueOf(offset), Integer.valueOf(limit)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "ba09b9ac8a46c03ebc0904a236cc14fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "ba09b9ac8a46c03ebc0904a236cc14fb");
            return;
        }
        // A new list collects matches, so the list received from the SDK or service is not
        // modified.
        List<SessionEntry> finalSessionList = new ArrayList<>();
        if (!CollectionUtils2.isEmpty((Collection<?>) sessionList)) {
            for (SessionEntry sessionEntry : sessionList) {
                // Null entries are skipped. A category or peerAppId of 0 disables that filter. A
                // nonzero peerAppId keeps only sessions whose category passes
                // MessageUtils.isIMPeerService and whose peer app id is equal.
                if (sessionEntry != null) {
                    SessionId sid = sessionEntry.getSessionId();
                    // The sub category is only compared when a category is given.
                    if ((category == 0 || sid.getCategory() == category) && (category == 0 || subCategory == sid.getSubCategory()) && (peerAppId == 0 || (MessageUtils.isIMPeerService(sid.getCategory()) && peerAppId == sid.getPeerAppId()))) {
                        finalSessionList.add(sessionEntry);
                    }
                }
            }
        }
        // In "all" mode offset and limit are ignored and every match is returned.
        if (bGetAllSession) {
            replySessions(result, finalSessionList);
        } else if (offset < 0 || offset >= finalSessionList.size()) {
            replySessions(result, new ArrayList<>());
        } else {
            // With 50 matches, offset 40 and limit 30, end is 70 and is cut back to 50, giving 10
            // sessions. Since limit is at most 30 and offset is below the size, the sum cannot
            // overflow.
            int end = offset + limit;
            if (end > finalSessionList.size()) {
                end = finalSessionList.size();
            }
            BridgeLog.info("GetSessionsJsHandler::innerExe result sessions:" + CollectionUtils2.size(sessionList) + " filter sessions:" + CollectionUtils2.size(finalSessionList));
            // The subList view is copied so the reply does not depend on finalSessionList.
            replySessions(result, new ArrayList<>(finalSessionList.subList(offset, end)));
        }
    }

    /**
     * Replies with the total unread count for a channel, optionally limited to sessions with given
     * tags, under "unreadCount". The counting is delegated to sumUnreadCount, which reports
     * through the Callback2 built here.
     */
    public static void getSessionListUnreadCount(JSONObject jsonParam, ProtoResult resultCallback) {
        Object[] objArr = {jsonParam, resultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "4039d005380c8944c52270c98b53cbd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "4039d005380c8944c52270c98b53cbd2");
            return;
        }
        try {
            final short channel = BridgeConverter.channelOf(jsonParam);
            final JSONArray tagIds = jsonParam.optJSONArray("tagIds");
            sumUnreadCount(resultCallback, channel, tagIds, new Callback2<Integer>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Integer unreadCount) {
                    Object[] objArr = {unreadCount};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64aa4f40408b9a91373b20434a950ba4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64aa4f40408b9a91373b20434a950ba4");
                        return;
                    }
                    // tagIds is logged as the JSONArray itself and may be null.
                    Logger2.debug("GetUnreadCountJsHandler::innerExe channel:%d tagIds %s unreadCount:%s", Short.valueOf(channel), tagIds, unreadCount);
                    JSONObject replyObject = new JSONObject();
                    try {
                        replyObject.put("unreadCount", unreadCount);
                        resultCallback.success(replyObject);
                    } catch (JSONException e) {
                        resultCallback.fail(-1, "getSessionListUnreadCount exception:" + e);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Object[] objArr = {Integer.valueOf(code), msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "471ee4c8efa1c9a68de9dc0ec28d0184", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "471ee4c8efa1c9a68de9dc0ec28d0184");
                        return;
                    }
                    // Failures from the untagged IMClient path are mapped through
                    // BridgeConverter.errorCode before the reply.
                    resultCallback.fail(BridgeConverter.errorCode(code), msg);
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("getSessionListUnreadCount exception:" + ex);
            resultCallback.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Sums unread counts and passes the total to callback. Without tags IMClient computes it. With
     * tags, the sessions found by ChatPresentService are added up on a pool thread. A missing
     * ChatPresentService fails resultCallback directly, and callback is not invoked on that path.
     */
    private static void sumUnreadCount(final ProtoResult resultCallback, final short channel, final JSONArray tagIds, final Callback2<Integer> callback) {
        Object[] objArr = {resultCallback, Short.valueOf(channel), tagIds, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "90a5aa684227890e8e94eeb3570b7227", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "90a5aa684227890e8e94eeb3570b7227");
        } else if (tagIds == null) {
            // The untagged path leaves both success and failure to IMClient, which calls callback
            // itself.
            IMClient.getInstance().getUnreadCount(channel, callback);
        } else {
            final ChatPresentService sessionPresentService = ServiceManager.getService(ChatPresentService.class);
            if (sessionPresentService == null) {
                resultCallback.fail(10009, "SessionPresentService is not available.");
            } else {
                JarvisThreadPoolScheduler.getInstance().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8eca8e57fbc4c0755aa9bf489f5ee629", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8eca8e57fbc4c0755aa9bf489f5ee629");
                            return;
                        }
                        Set<String> tagSet = new HashSet<>(tagIds.length());
                        for (int i = 0; i < tagIds.length(); i++) {
                            tagSet.add(tagIds.optString(i));
                        }
                        int unreadCount = 0;
                        List<SessionEntry> sessionEntryList = sessionPresentService.querySessions(0L, channel, tagSet);
                        if (!CollectionUtils2.isEmpty((Collection<?>) sessionEntryList)) {
                            for (SessionEntry sessionEntry : sessionEntryList) {
                                // A channel of -1 counts every channel. With sessions of unread 3
                                // on channel 1 and 5 on channel 2, channel 1 gives 3 and channel
                                // -1 gives 8.
                                if (channel == -1 || sessionEntry.getSessionId().getChannel() == channel) {
                                    unreadCount += sessionEntry.getUnreadCount();
                                }
                            }
                        }
                        // CallbackUtils.success delivers the total, including 0 when no session
                        // matched.
                        CallbackUtils.success(callback, Integer.valueOf(unreadCount));
                    }
                });
            }
        }
    }

    /**
     * Looks up the tags of a list of sessions through ChatPresentService and replies with all of
     * them in one flat "specialTags" list. The lookup runs on a pool thread. When the service
     * returns no tags the reply is an empty object without the key.
     */
    public static void getSessionsByTag(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "9c090b80abe2a33168a0e008015de991", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "9c090b80abe2a33168a0e008015de991");
            return;
        }
        try {
            JSONArray sessionIds = jsonParam.optJSONArray("sessionIds");
            // The raw array is checked here so an empty list fails with 10009 before
            // parseSessionIds, which would return null for it.
            if (sessionIds == null || sessionIds.length() <= 0) {
                result.fail(10009, "GetSessionByTagJsHandler::sessionIds is empty");
                return;
            }
            final List<SessionId> sessionIdList = parseSessionIds(jsonParam);
            final ChatPresentService sessionPresentService = ServiceManager.getService(ChatPresentService.class);
            if (sessionPresentService == null) {
                result.fail(10009, "SessionPresentService is not available.");
                return;
            }
            JarvisThreadPoolScheduler.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05f87694b34b1ad682e251f076411a93", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05f87694b34b1ad682e251f076411a93");
                        return;
                    }
                    // querySessionTags returns tags keyed by session id; the map's keys are
                    // dropped when the values are flattened below.
                    Map<SessionId, List<ChatPresentItem<SessionId>>> tagMap = sessionPresentService.querySessionTags(0L, sessionIdList);
                    if (tagMap != null && !tagMap.isEmpty()) {
                        List<ChatPresentItem<SessionId>> tags = new ArrayList<>();
                        // Null value lists are skipped, and tags are added in the map's iteration
                        // order, which a HashMap-like result does not fix.
                        for (List<ChatPresentItem<SessionId>> items : tagMap.values()) {
                            if (items != null) {
                                tags.addAll(items);
                            }
                        }
                        try {
                            JSONObject data = new JSONObject();
                            data.put("specialTags", BridgeConverter.specialTagsToJson(tags));
                            result.success(data);
                        } catch (JSONException e) {
                            result.fail(-1, "GetSessionByTagJsHandler::result convert error");
                        }
                        return;
                    }
                    // A null or empty tag map is a success with no "specialTags" key, not a
                    // failure.
                    result.success(new JSONObject());
                }
            });
        } catch (Throwable ex) {
            result.fail(-1, "getSessionsByTag: exception: " + ex);
        }
    }

    /**
     * Builds SessionId objects from the "sessionIds" array. Each element is read for uid, peerUid,
     * peerAppId, channelId, sessionType and sid, with sessionType converted to a category. Returns
     * null when the array is missing or empty. Missing numeric fields default to 0 through optLong
     * and optInt.
     */
    @SuppressWarnings("unchecked")
    private static List<SessionId> parseSessionIds(JSONObject jsonParam) {
        Object[] objArr = {jsonParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "9c4bb731e7394bd7fd7bf159e06262cd", 4611686018427387904L)) {
            return (List<SessionId>) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "9c4bb731e7394bd7fd7bf159e06262cd");
        }
        JSONArray array = jsonParam.optJSONArray("sessionIds");
        if (array != null && array.length() > 0) {
            List<SessionId> sessionIds = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                long uid = item.optLong("uid");
                long peerUid = item.optLong("peerUid");
                short peerAppId = (short) item.optInt("peerAppId");
                short channelId = (short) item.optInt("channelId");
                String sessionType = item.optString("sessionType");
                String sid = item.optString("sid");
                // peerAppId and channelId are narrowed to short, so values above 32767 wrap.
                sessionIds.add(SessionId.obtain(uid, peerUid, MessageUtils.pushChatTypeToCategory(sessionType), peerAppId, channelId, sid));
            }
            return sessionIds;
        }
        return null;
    }

    /**
     * Sends the public-chat read receipt for the session up to the given time. time must be
     * positive; success is replied as soon as IMClient returns.
     */
    public static void sendPubOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0fa70ed9d7f664cee5c128aae35a04d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0fa70ed9d7f664cee5c128aae35a04d8");
            return;
        }
        try {
            long time = jsonParam.optLong("time", 0L);
            if (time <= 0L) {
                result.fail(10009, "time param error");
                return;
            }
            IMClient.getInstance().sendPubOpposite(BridgeConverter.sessionIdOf(jsonParam), time);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("sendPubOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Sends group read receipts for the messages in the JSON array, converted with
     * messagesFromJson. A missing or empty array fails with 10009.
     */
    public static void sendGroupOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c9510ef96e7d29174925bff8103bd94f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c9510ef96e7d29174925bff8103bd94f");
            return;
        }
        try {
            JSONArray array = jsonParam.optJSONArray("messages");
            if (array != null) {
                if (array.length() > 0) {
                    IMClient.getInstance().sendGroupOpposite(BridgeConverter.sessionIdOf(jsonParam), BridgeConverter.messagesFromJson(array));
                    result.success(new JSONObject());
                    return;
                }
            }
            result.fail(10009, "messages param error");
        } catch (Throwable ex) {
            BridgeLog.error("sendGroupOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Sends person-to-person read receipts. Messages are parsed from JSON and reduced to their
     * ids. Both the raw array and the converted list must be non-empty, so an array whose entries
     * all fail to convert is also rejected with 10009.
     */
    public static void sendPersonOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "cb47f93da0bd6c753a702f23a6570c20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "cb47f93da0bd6c753a702f23a6570c20");
            return;
        }
        try {
            JSONArray array = jsonParam.optJSONArray("messages");
            if (array == null || array.length() <= 0) {
                result.fail(10009, "messages param error");
                return;
            }
            List<ImMessage> messages = BridgeConverter.messagesFromJson(array);
            if (CollectionUtils2.isEmpty((Collection<?>) messages)) {
                result.fail(10009, "messages param error");
                return;
            }
            // Only getMsgId is kept from each converted message; the ids keep the array's order.
            List<Long> msgIds = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                msgIds.add(Long.valueOf(messages.get(i).getMsgId()));
            }
            IMClient.getInstance().sendPersonOpposite(BridgeConverter.sessionIdOf(jsonParam), msgIds);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("sendPersonOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Asks for the public-chat read state of the session built from the JSON; no parameter is
     * checked, and the reply only confirms the request was issued.
     */
    public static void queryPubOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0c0b9a57e07c602db1cf13ccdf5b3228", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0c0b9a57e07c602db1cf13ccdf5b3228");
            return;
        }
        try {
            IMClient.getInstance().queryPubOpposite(BridgeConverter.sessionIdOf(jsonParam));
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("queryPubOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Asks for the group read state of the given messages. It has the same validation as
     * sendGroupOpposite: a non-empty messages array is required.
     */
    public static void queryGroupOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "904056e426e80e479cc64e706ecfaae4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "904056e426e80e479cc64e706ecfaae4");
            return;
        }
        try {
            JSONArray array = jsonParam.optJSONArray("messages");
            if (array != null) {
                if (array.length() > 0) {
                    IMClient.getInstance().queryGroupOpposite(BridgeConverter.sessionIdOf(jsonParam), BridgeConverter.messagesFromJson(array));
                    result.success(new JSONObject());
                    return;
                }
            }
            result.fail(10009, "messages param error");
        } catch (Throwable ex) {
            BridgeLog.error("queryGroupOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Asks for person-to-person read state. Sent and received message ids come from two separate
     * arrays, and at least one must be non-empty.
     */
    public static void queryPersonOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "3491e9a95df93482753cb84cae9ed7bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "3491e9a95df93482753cb84cae9ed7bc");
            return;
        }
        try {
            List<Long> sendMsgIds = new ArrayList<>();
            JSONArray sendArray = jsonParam.optJSONArray("msgIdsSend");
            if (sendArray != null && sendArray.length() > 0) {
                for (int i = 0; i < sendArray.length(); i++) {
                    // getLong is strict, so a non-numeric element throws JSONException and the
                    // whole request fails with -1 instead of skipping the element.
                    sendMsgIds.add(Long.valueOf(sendArray.getLong(i)));
                }
            }
            List<Long> recvMsgIds = new ArrayList<>();
            JSONArray recvArray = jsonParam.optJSONArray("msgIdsRecv");
            if (recvArray != null && recvArray.length() > 0) {
                for (int i = 0; i < recvArray.length(); i++) {
                    recvMsgIds.add(Long.valueOf(recvArray.getLong(i)));
                }
            }
            // One empty side is allowed: msgIdsSend [1, 2] with no msgIdsRecv still queries,
            // passing an empty received list.
            if (CollectionUtils2.isEmpty((Collection<?>) sendMsgIds) && CollectionUtils2.isEmpty((Collection<?>) recvMsgIds)) {
                result.fail(10009, "messages param error");
                return;
            }
            IMClient.getInstance().queryPersonOpposite(BridgeConverter.sessionIdOf(jsonParam), sendMsgIds, recvMsgIds);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("queryPersonOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Reports whether public-chat read receipts are supported for the channel, as {"isSupport":
     * bool}. A negative channel fails with 10009, and channelOf is evaluated a second time for the
     * query.
     */
    public static void isSupportPubOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "a7232d653659f66fbab00fb2936b56ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "a7232d653659f66fbab00fb2936b56ec");
            return;
        }
        try {
            if (BridgeConverter.channelOf(jsonParam) < 0) {
                result.fail(10009, "channel param error");
                return;
            }
            boolean isSupport = IMClient.getInstance().isSupportPubOpposite(BridgeConverter.channelOf(jsonParam));
            JSONObject data = new JSONObject();
            data.put("isSupport", isSupport);
            result.success(data);
        } catch (Throwable ex) {
            BridgeLog.error("isSupportPubOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Same check and reply shape as isSupportPubOpposite, for person-to-person read receipts.
     */
    public static void isSupportPersonOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "15dcfd7ef8a4d631d3d342d6b94df16e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "15dcfd7ef8a4d631d3d342d6b94df16e");
            return;
        }
        try {
            if (BridgeConverter.channelOf(jsonParam) < 0) {
                result.fail(10009, "channel param error");
                return;
            }
            boolean isSupport = IMClient.getInstance().isSupportPersonOpposite(BridgeConverter.channelOf(jsonParam));
            JSONObject data = new JSONObject();
            data.put("isSupport", isSupport);
            result.success(data);
        } catch (Throwable ex) {
            BridgeLog.error("isSupportPersonOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Same check and reply shape as isSupportPubOpposite, for group read receipts.
     */
    public static void isSupportGroupOpposite(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "2a6f6faf706d923a876a8d4619f6a2b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "2a6f6faf706d923a876a8d4619f6a2b4");
            return;
        }
        try {
            if (BridgeConverter.channelOf(jsonParam) < 0) {
                result.fail(10009, "channel param error");
                return;
            }
            boolean isSupport = IMClient.getInstance().isSupportGroupOpposite(BridgeConverter.channelOf(jsonParam));
            JSONObject data = new JSONObject();
            data.put("isSupport", isSupport);
            result.success(data);
        } catch (Throwable ex) {
            BridgeLog.error("isSupportGroupOpposite exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Marks the single session built from the JSON as read; it is wrapped in a one-element list
     * because readSessions takes a batch. The SDK's success value is not used in the reply.
     */
    public static void readSessions(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "90b62a51acd4e01f37c6e345d5c56f74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "90b62a51acd4e01f37c6e345d5c56f74");
            return;
        }
        try {
            SessionId sessionId = BridgeConverter.sessionIdOf(jsonParam);
            BridgeLog.info("ReadSessionJsHandler::innerExe sessionid:" + sessionId);
            IMClient.getInstance().readSessions(CollectionUtils2.toList(sessionId), new Callback2<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String sid) {
                    Object[] objArr = {sid};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fecd140be941a1a2c8e248820714041", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fecd140be941a1a2c8e248820714041");
                        return;
                    }
                    result.success(new JSONObject());
                }

                @Override
                public void onFailure(int code, String msg) {
                    Object[] objArr = {Integer.valueOf(code), msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ef9409bef8fb413148d537da78dc80a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ef9409bef8fb413148d537da78dc80a");
                        return;
                    }
                    result.fail(BridgeConverter.errorCode(code), msg);
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("readSessions exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Clears sessions selected by channel ids and session types up to a server timestamp. A
     * missing or empty filter array is passed as null rather than an empty array. Missing cleanTs
     * becomes 0.
     */
    public static void cleanSessions(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "e9b4ff3a5ff4576d3d2b2a1c7f3780fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "e9b4ff3a5ff4576d3d2b2a1c7f3780fe");
            return;
        }
        try {
            JSONArray channelIdJson = jsonParam.optJSONArray("channelIds");
            JSONArray sessionTypes = jsonParam.optJSONArray("sessionTypes");
            long cleanSvrTs = jsonParam.optLong("cleanTs");
            short[] channelIds = null;
            // Each channel id is narrowed to short; optInt turns non-numeric entries into 0.
            if (!(channelIdJson == null || channelIdJson.length() <= 0)) {
                channelIds = new short[channelIdJson.length()];
                for (int i = 0; i < channelIdJson.length(); i++) {
                    channelIds[i] = (short) channelIdJson.optInt(i);
                }
            }
            int[] categorys = null;
            // Session type strings are mapped to categories one by one, keeping the array order.
            if (!(sessionTypes == null || sessionTypes.length() <= 0)) {
                categorys = new int[sessionTypes.length()];
                for (int i2 = 0; i2 < sessionTypes.length(); i2++) {
                    categorys[i2] = BridgeConverter.categoryOf(sessionTypes.optString(i2));
                }
            }
            // Success replies with an empty object and failures are mapped through
            // BridgeConverter.errorCode.
            IMClient.getInstance().cleanSessions(channelIds, categorys, cleanSvrTs, new Callback2<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Void aVoid) {
                    Object[] objArr = {aVoid};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "016b41c71dd52471b011cd27c72bd356", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "016b41c71dd52471b011cd27c72bd356");
                        return;
                    }
                    result.success(new JSONObject());
                }

                @Override
                public void onFailure(int code, String msg) {
                    Object[] objArr = {Integer.valueOf(code), msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e178156692acd496918fb286980e2ca1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e178156692acd496918fb286980e2ca1");
                        return;
                    }
                    result.fail(BridgeConverter.errorCode(code), msg);
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("cleanSessions exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Deletes one session, and also its messages when shouldDeleteMessage is true. The session is
     * loaded first. If it does not exist the request succeeds without deleting anything or
     * notifying listener. On a successful delete, listener is told before the reply is sent.
     */
    public static void deleteSession(JSONObject jsonParam, ProtoResult result, IMClient.SessionChangeListener listener) {
        Object[] objArr = {jsonParam, result, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "9ce076114214038145adaa3c6d89d9b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "9ce076114214038145adaa3c6d89d9b9");
            return;
        }
        try {
            final boolean shouldDeleteMessage = jsonParam.optBoolean("shouldDeleteMessage", false);
            final SessionId sessionId = BridgeConverter.sessionIdOf(jsonParam);
            // Only a null SessionId from the converter is rejected; any id it builds is looked up
            // as given.
            if (sessionId == null) {
                result.fail(10009, "param error");
                return;
            }
            IMClient.getInstance().getSession(sessionId, new IMClient.OperationCallback<SessionEntry>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(SessionEntry session) {
                    Object[] objArr = {session};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f71babb5309beea685158fb4fa23fb7a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f71babb5309beea685158fb4fa23fb7a");
                    } else if (session != null) {
                        // shouldDeleteMessage defaults to false, so by default the messages stay
                        // and only the session entry is removed.
                        IMClient.getInstance().deleteSession(sessionId, shouldDeleteMessage, new Callback2<Void>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Void data) {
                                Object[] objArr = {data};
                                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "6b0c1796528cb27992c44d32d18ff8c9", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "6b0c1796528cb27992c44d32d18ff8c9");
                                    return;
                                }
                                List sessions = new ArrayList<>();
                                sessions.add(session);
                                // The loaded entry is passed in a one-element list, and only when
                                // a listener was supplied.
                                if (listener != null) {
                                    listener.onSessionDeleted(sessions);
                                }
                                result.success(new JSONObject());
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Object[] objArr = {Integer.valueOf(code), msg};
                                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "f8e720fee928fce6c0df713bf3db2cec", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "f8e720fee928fce6c0df713bf3db2cec");
                                    return;
                                }
                                result.fail(BridgeConverter.errorCode(code), msg);
                            }
                        });
                    } else {
                        // A session that does not exist counts as already deleted.
                        result.success(new JSONObject());
                    }
                }
            });
        } catch (Throwable ex) {
            BridgeLog.error("deleteSession exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Tells IMClient the session built from the JSON is now open, and replies at once.
     */
    public static void enterSession(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "1fecbf1c0b6f356aee879c49f15dcb31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "1fecbf1c0b6f356aee879c49f15dcb31");
            return;
        }
        try {
            IMClient.getInstance().joinSession(BridgeConverter.sessionIdOf(paramJson));
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("enterSession exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Tells IMClient the session built from the JSON is no longer open, and replies at once.
     */
    public static void leaveSession(JSONObject paramJson, ProtoResult result) {
        Object[] objArr = {paramJson, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0b2df331ae7c3314abc6bf88b8030cff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0b2df331ae7c3314abc6bf88b8030cff");
            return;
        }
        try {
            IMClient.getInstance().leaveSession(BridgeConverter.sessionIdOf(paramJson));
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("leaveSession exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Shared reply for session lists, converted under "sessions". A conversion error becomes a -1
     * failure, so callers need no try block of their own.
     */
    private static void replySessions(ProtoResult result, List<SessionEntry> sessionList) {
        Object[] objArr = {result, sessionList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "30b6a31caaf18768573635829e6806aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "30b6a31caaf18768573635829e6806aa");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("sessions", BridgeConverter.sessionsToJson(sessionList));
            result.success(params);
        } catch (Throwable ex) {
            BridgeLog.error("onSessionsResult exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Shared reply for one message, converted under "message". A conversion error becomes a -1
     * failure.
     */
    private static void replyMessageResult(ProtoResult result, ImMessage body) {
        Object[] objArr = {result, body};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "7176eeb6d54b7963f98038f94acc9343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "7176eeb6d54b7963f98038f94acc9343");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("message", BridgeConverter.messageToJson(body));
            result.success(data);
        } catch (Throwable ex) {
            BridgeLog.error("onMessageResult exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Public wrapper over replyMessageResult with no patch guard of its own; the callbacks above
     * call it through the class name.
     */
    public static void replyMessage(ProtoResult result, ImMessage body) {
        replyMessageResult(result, body);
    }

    /**
     * Resolves a list of URI strings to local file paths. Each usable entry gives {"uri":
     * original, "path": resolved}. A missing or empty uris array fails with 10011. Entries that
     * are empty after stripping are left out, so the output can be shorter than the input.
     */
    public static void uriToMediaPath(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "7fabfd390a2deab30f23c17c7280370b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "7fabfd390a2deab30f23c17c7280370b");
            return;
        }
        try {
            JSONArray uris = jsonParam.optJSONArray("uris");
            if (uris == null || uris.length() <= 0) {
                result.fail(10011, "uris param error");
                return;
            }
            JSONArray pathsJson = new JSONArray();
            for (int i = 0; i < uris.length(); i++) {
                String uriStr = stripMediaScheme(uris.getString(i));
                if (!StringUtil.isEmpty(uriStr)) {
                    Uri uri = Uri.parse(uriStr);
                    JSONObject path = new JSONObject();
                    // The reply echoes the string exactly as received, prefix included, so callers
                    // can match results to their input.
                    path.put("uri", uris.getString(i));
                    // The path is resolved against the application context from AppEnv; a null Uri
                    // gives an empty path.
                    path.put("path", uri == null ? "" : FileUtils.getPathFromUri(AppEnv.getInstance().getContext(), uri));
                    pathsJson.put(path);
                }
            }
            JSONObject respBody = new JSONObject();
            respBody.put("paths", pathsJson);
            result.success(respBody);
        } catch (Throwable e) {
            Logger2.error(e, "UriToMediaPath::exception info: ");
            result.fail(-1, "UriToMediaPath::exception info: " + e.getMessage());
        }
    }

    // Returns the part after the knb-media prefix, or the input when the prefix is absent.
    private static String stripMediaScheme(String uriStr) {
        Object[] objArr = {uriStr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "1e6987c91b63410755a16d560f922b9f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "1e6987c91b63410755a16d560f922b9f");
        } else if (StringUtil.isEmpty(uriStr)) {
            return uriStr;
        } else {
            int index = uriStr.indexOf("knb-media://client?url=");
            if (index < 0) {
                return uriStr;
            }
            return uriStr.substring(index + "knb-media://client?url=".length());
        }
    }

    /**
     * Sets whether the connection may log in while the app is in the background; a missing "allow"
     * means false.
     */
    public static void setAllowBackgroundLogin(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "d138717212eb3f14e9157ac61f9844fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d138717212eb3f14e9157ac61f9844fa");
            return;
        }
        try {
            IMClient.getInstance().getConnectionClient().setAllowBackgroundLogin(jsonParam.optBoolean("allow", false));
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("setAllowBackgroundLogin exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Routes a generic event by type ("log", "report", "config" or "cat") to its handler together
     * with the "data" object. An empty type or missing data fails with -1, and an unknown type
     * fails with -1 after being logged.
     */
    public static void openDXSDKEvent(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "675f367d44944296b05d31a8db898cad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "675f367d44944296b05d31a8db898cad");
            return;
        }
        try {
            String type = jsonParam.optString("type", "");
            JSONObject data = jsonParam.optJSONObject("data");
            if (StringUtil.isEmpty(type) || data == null) {
                result.fail(-1, "param error");
                return;
            }
            if (StringUtil.equals(type, "log")) {
                logProcess(result, data);
            } else if (StringUtil.equals(type, "report")) {
                reportProcess(result, data);
            } else if (StringUtil.equals(type, "config")) {
                configProcess(result, data);
            } else if (StringUtil.equals(type, "cat")) {
                catProcess(result, data);
            } else {
                BridgeLog.error("not found type:" + type);
                result.fail(-1, "not found type:" + type);
            }
        } catch (Throwable ex) {
            BridgeLog.error("openDXSDKEvent exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Writes the text of a bridge log entry to XLog under a fixed tag at the requested level, or
     * uploads the log for the current app key and uid. An unknown level is only logged, and the
     * request still succeeds.
     */
    public static void logProcess(ProtoResult result, JSONObject data) {
        Object[] objArr = {result, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "7c3e546937a9fedc97b1e76b2d031886", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "7c3e546937a9fedc97b1e76b2d031886");
            return;
        }
        try {
            if (data == null) {
                result.fail(-1, "param error");
                return;
            }
            String type = data.optString("type", "");
            if (StringUtil.isEmpty(type)) {
                result.fail(-1, "param error");
                return;
            } else if (StringUtil.equals(type, "debug")) {
                XLog.debug("IMKNB", data.optString("text", ""));
            } else if (StringUtil.equals(type, "info")) {
                XLog.info("IMKNB", data.optString("text", ""));
            } else if (StringUtil.equals(type, "warn")) {
                XLog.warn("IMKNB", data.optString("text", ""));
            } else if (StringUtil.equals(type, "error")) {
                XLog.error("IMKNB", data.optString("text", ""));
            } else if (StringUtil.equals(type, "upload")) {
                // The upload key is the LoginManager app key and uid joined by an underscore, for
                // example "key_123".
                XLog.upload(LoginManager.getInstance().getAppKey() + "_" + String.valueOf(LoginManager.getInstance().getUid()));
            } else {
                BridgeLog.error("not found type:" + type);
            }
            // This success runs for every non-empty type, including unknown ones.
            result.success(new JSONObject());
        } catch (Throwable t) {
            BridgeLog.error("logProcess exception:" + t);
            result.fail(-1, t.getMessage());
        }
    }

    /**
     * Forwards a "magic" report to MonitorReporter under subType, with parameters from an array of
     * {key, value} objects. A missing data array means nothing is reported, yet the request still
     * succeeds, as it does for an unknown type.
     */
    public static void reportProcess(ProtoResult result, JSONObject data) {
        Object[] objArr = {result, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "6445df673760df416e27007162915cbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "6445df673760df416e27007162915cbf");
            return;
        }
        try {
            if (data == null) {
                result.fail(-1, "param error");
                return;
            }
            String type = data.optString("type", "");
            String subType = data.optString("subType", "");
            if (StringUtil.isEmpty(type) || StringUtil.isEmpty(subType)) {
                result.fail(-1, "param error");
                return;
            }
            if (StringUtil.equals(type, "magic")) {
                JSONArray jsonArray = data.optJSONArray("data");
                if (jsonArray != null) {
                    Map<String, Object> params = new HashMap<>();
                    // Non-object elements are skipped, and missing key or value fields become
                    // empty strings.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        if (json != null) {
                            // The map is a HashMap, so a later element with the same key
                            // overwrites an earlier one: [{k:a,v:1},{k:a,v:2}] reports a=2.
                            params.put(json.optString("key"), json.optString("value"));
                        }
                    }
                    MonitorReporter.report(subType, params);
                }
            } else {
                BridgeLog.error("not found type:" + type);
            }
            result.success(new JSONObject());
        } catch (Throwable t) {
            BridgeLog.error("reportProcess exception:" + t);
            result.fail(-1, t.getMessage());
        }
    }

    /**
     * Reads or writes a string setting. "localGet" and "localSet" use LocalStore, and "onlineGet"
     * reads HornConfig. Each answers {"value": ...}. Both type and key must be non-empty.
     */
    public static void configProcess(ProtoResult result, JSONObject data) {
        Object[] objArr = {result, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "1d66bcd4d7c332ec31730f57bc3c4eb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "1d66bcd4d7c332ec31730f57bc3c4eb8");
            return;
        }
        try {
            if (data == null) {
                result.fail(-1, "param error");
                return;
            }
            String type = data.optString("type", "");
            String key = data.optString("key", "");
            if (StringUtil.isEmpty(type) || StringUtil.isEmpty(key)) {
                result.fail(-1, "param error");
            } else if (StringUtil.equals(type, "localGet")) {
                JSONObject json = new JSONObject();
                // A missing local key reads as an empty string, not as null.
                json.put("value", LocalStore.getInstance().getString(key, ""));
                result.success(json);
            } else if (StringUtil.equals(type, "localSet")) {
                // A missing value is stored as an empty string, and the stored value is echoed
                // back.
                String value = data.optString("value", "");
                LocalStore.getInstance().putString(key, value);
                JSONObject json2 = new JSONObject();
                json2.put("value", value);
                result.success(json2);
            } else if (StringUtil.equals(type, "onlineGet")) {
                JSONObject json3 = new JSONObject();
                // The online value is put into the reply as returned by HornConfig; the code does
                // not check it for null.
                json3.put("value", HornConfig.getInstance().getConfig(key));
                result.success(json3);
            } else {
                BridgeLog.error("not found type:" + type);
                result.fail(-1, "not found type:" + type);
            }
        } catch (Throwable t) {
            BridgeLog.error("configProcess exception:" + t);
            result.fail(-1, t.getMessage());
        }
    }

    /**
     * Builds a CatRecord from the data fields and reports it through the ServiceManager monitor.
     * url is required, and every other field defaults to 0 or an empty string.
     */
    public static void catProcess(ProtoResult result, JSONObject data) {
        Object[] objArr = {result, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "66f1fc95b1eb566350bf7a3a4ffcea03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "66f1fc95b1eb566350bf7a3a4ffcea03");
            return;
        }
        try {
            if (data == null) {
                result.fail(-1, "param error");
                return;
            }
            String url = data.optString("url", "");
            if (StringUtil.isEmpty(url)) {
                result.fail(-1, "param error");
                return;
            }
            CatRecord catRecord = new CatRecord();
            catRecord.url = url;
            catRecord.code = data.optInt("code", 0);
            catRecord.requestSize = data.optInt("requestSize", 0);
            catRecord.responseSize = data.optInt("responseSize", 0);
            catRecord.time = data.optLong("time", 0L);
            catRecord.extra = data.optString("extra", "");
            catRecord.tunnel = data.optInt("tunnel", 0);
            // The record is handed over synchronously and the reply does not wait for any
            // delivery.
            ServiceManager.getMonitor().report(catRecord);
            result.success(new JSONObject());
        } catch (Throwable t) {
            BridgeLog.error("catProcess exception:" + t);
            result.fail(-1, t.getMessage());
        }
    }

    /**
     * Plays the voice file at path for the message with the given uuid; both are required.
     * Playback events go to callBack, and the bridge reply is sent as soon as playVoice returns.
     */
    public static void playVoice(JSONObject jsonParam, ProtoResult result, VoicePlayCallback callBack) {
        Object[] objArr = {jsonParam, result, callBack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "810975387f8dbbbee619b8e7669b6a2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "810975387f8dbbbee619b8e7669b6a2a");
            return;
        }
        try {
            String msgUuid = jsonParam.optString("uuid", "");
            if (TextUtils.isEmpty(msgUuid)) {
                result.fail(10009, "msgUuid param error");
                return;
            }
            String path = jsonParam.optString("path", "");
            if (TextUtils.isEmpty(path)) {
                result.fail(10009, "path param error");
                return;
            }
            BridgeLog.info("PlayVoiceJsHandler::innerExe msgUuid:" + msgUuid + " path:" + path);
            IMClient.getInstance().playVoice(msgUuid, path, callBack);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("playVoice exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Stops voice playback and replies at once; the parameters are not read.
     */
    public static void stopPlayVoice(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "a18ad58e08c42fcc41b9dea8b269a09f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "a18ad58e08c42fcc41b9dea8b269a09f");
            return;
        }
        try {
            BridgeLog.info("StopPlayVoiceJsHandler::innerExe");
            IMClient.getInstance().stopPlayVoice();
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("stopPlayVoice exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Starts voice recording with callback receiving the recording events. A nonzero start code is
     * returned as the failure code without BridgeConverter mapping and with an empty message.
     */
    public static void startAudioRecord(JSONObject jsonParam, ProtoResult result, VoiceRecordCallback callback) {
        Object[] objArr = {jsonParam, result, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "2f20e14fd483dc09e04a1d36333bb3c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "2f20e14fd483dc09e04a1d36333bb3c8");
            return;
        }
        try {
            BridgeLog.info("StartRecordVoiceJsHandler::innerExe");
            int ret = IMClient.getInstance().startRecordVoice(callback);
            if (ret != 0) {
                result.fail(ret, "");
            } else {
                result.success(new JSONObject());
            }
        } catch (Throwable ex) {
            BridgeLog.error("startAudioRecord exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Ends the current recording. With isCancel true the recording is dropped and callback is told
     * at once with zeros and a null result. Otherwise stopRecordVoice ends it, and the result
     * reaches callback through IMClient. A null jsonParam is accepted and means a normal stop.
     */
    public static void stopAudioRecord(JSONObject jsonParam, ProtoResult result, VoiceRecordCallback callback) {
        boolean isCancel;
        Object[] objArr = {jsonParam, result, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c0ae253acb6c00059a814d031e1e533c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c0ae253acb6c00059a814d031e1e533c");
            return;
        }
        try {
            BridgeLog.info("StopRecordVoiceJsHandler::innerExe");
            if (jsonParam != null) {
                isCancel = jsonParam.optBoolean("isCancel", false);
            } else {
                isCancel = false;
            }
            if (isCancel) {
                IMClient.getInstance().cancelRecordVoice();
                // This completion is sent from here because a cancelled recording is not passed on
                // through stopRecordVoice.
                callback.onRecordComplete(0L, 0L, null);
            } else {
                IMClient.getInstance().stopRecordVoice();
            }
            result.success(new JSONObject());
        } catch (Throwable ex) {
            // Unlike most handlers here, the exception is not logged before the failure reply.
            result.fail(-1, "exception:" + ex);
        }
    }

    public static void recordAmplitude(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "43c9d071d49b83f17da699af7103e9e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "43c9d071d49b83f17da699af7103e9e2");
            return;
        }
        try {
            // The amplitude is narrowed to int, so any fractional part is dropped, for example
            // 12.9 becomes 12.
            int amplitude = (int) IMClient.getInstance().getRecordAmplitude();
            JSONObject data = new JSONObject();
            data.put("amplitude", amplitude);
            result.success(data);
        } catch (Throwable ex) {
            BridgeLog.error("recordAmplitude exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Sets the maximum recording duration from a positive "duration"; 0, negative or missing
     * values fail with 10009. The value is passed to IMClient in whatever unit the caller sent.
     */
    public static void recordDuration(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "490d3c3833d86f8bc3fe0d98e297ac69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "490d3c3833d86f8bc3fe0d98e297ac69");
            return;
        }
        try {
            int duration = jsonParam.optInt("duration", 0);
            if (duration <= 0) {
                result.fail(10009, "duration param error");
                return;
            }
            IMClient.getInstance().setMaxRecordDuration(duration);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("recordDuration exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Downloads a file from url into an IMClient file directory, in one of two modes. A nonzero
     * downloadType downloads the plain file. downloadType 0 downloads the attachment of a media
     * message given under "body". The local name is either the URL's own file name or a hash of
     * the URL, depending on the online setting.
     */
    public static void addDownload(JSONObject jsonParam, ProtoResult result) {
        Object[] objArr = {jsonParam, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c049c36ec8d2e411894b0f38d308c27c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c049c36ec8d2e411894b0f38d308c27c");
            return;
        }
        try {
            String url = jsonParam.optString("url", "");
            if (StringUtil.isEmpty(url)) {
                result.fail(10009, "url param error");
                return;
            }
            int downloadType = jsonParam.optInt("downloadType", 0);
            // Plain mode: downloadTypeOf only picks the target directory, and downloadFile still
            // receives the raw downloadType.
            if (downloadType != 0) {
                int fileType = BridgeConverter.downloadTypeOf(downloadType);
                String path = useOldDownloadFileName() ? FileUtils.joinPath(IMClient.getInstance().getFileDirectory(fileType), FileUtils.getFileName(url)) : FileUtils.joinPath(IMClient.getInstance().getFileDirectory(fileType), buildLocalFileName(url));
                BridgeLog.info("AddDownloadJsHandler::innerExe url:" + url + " localPath:" + path + " fileType:" + downloadType);
                IMClient.getInstance().downloadFile(url, path, downloadType, true);
                result.success(new JSONObject());
                return;
            }
            // Message mode reads the nested "body" object; a missing body goes to messageOf as
            // null.
            ImMessageBody msg = BridgeConverter.messageOf(jsonParam.optJSONObject("body"));
            // instanceof is also false for null, so a missing or non-media body fails with 10009
            // here.
            if (!(msg instanceof MediaMessage)) {
                result.fail(10009, "cannot obtain IMMessage from json.");
                return;
            }
            int msgType = msg.getMsgType();
            int fileType2 = BridgeConverter.fileTypeOf(msg.getMsgType());
            // The directory is chosen by the message's msgType, while fileTypeOf(msgType) is what
            // downloadMessageFile receives as the file type.
            String path2 = useOldDownloadFileName() ? FileUtils.joinPath(IMClient.getInstance().getFileDirectory(msgType), FileUtils.getFileName(url)) : FileUtils.joinPath(IMClient.getInstance().getFileDirectory(msgType), buildLocalFileName(url));
            BridgeLog.info("AddDownloadJsHandler::innerExe url:" + url + " localPath:" + path2 + " fileType:" + fileType2 + " message:" + msg.keyParamToString());
            IMClient.getInstance().downloadMessageFile((MediaMessage) msg, url, path2, fileType2);
            result.success(new JSONObject());
        } catch (Throwable ex) {
            BridgeLog.error("addDownload exception:" + ex);
            result.fail(-1, "exception:" + ex);
        }
    }

    /**
     * Derives a local file name from a URL: the MD5 string from HashUtil, or the decimal
     * String.hashCode of the URL when that is empty. An empty or null URL gives null. The hashCode
     * fallback can be negative, which gives names such as "-12345".
     */
    public static String buildLocalFileName(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "677a82081371d8e300795a52ba836af8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "677a82081371d8e300795a52ba836af8");
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String encryptedName = HashUtil.md5(url);
            if (TextUtils.isEmpty(encryptedName)) {
                return String.valueOf(url.hashCode());
            }
            return encryptedName;
        }
    }

    /**
     * Reads the "use_old_download_file_name" online setting. Only the exact string "1" gives true;
     * a missing, empty or other value, such as "true", gives false.
     */
    private static boolean useOldDownloadFileName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "ae641aa98d9f04eb82a1abb2ddc9992d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "ae641aa98d9f04eb82a1abb2ddc9992d")).booleanValue();
        }
        String value = HornConfig.getInstance().getConfig("use_old_download_file_name");
        if (StringUtil.isEmpty(value)) {
            return false;
        }
        return StringUtil.equals(value, "1");
    }

    // Appends the already loaded messages that the server result does not contain.
    public static final class HistoryCallback implements HistoryController.HistoryMessageCallback {
        /**
         * Hook for the PatchProxy guards in this class's constructor and methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Messages already loaded before the server query. They are merged into the server result
         * and never replace it while the server returns any messages.
         */
        private List<ImMessageBody> messages;
        /**
         * Receives the final reply or failure for the whole query.
         */
        private ProtoResult resultCallback;

        /**
         * Keeps the given list by reference, not as a copy, and uses a new empty list for null so
         * onSuccess can iterate it without a check.
         */
        public HistoryCallback(ProtoResult result, List<ImMessageBody> initMessages) {
            Object[] objArr = {result, initMessages};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7828e2b7dd0d13b173faab8499bc57e4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7828e2b7dd0d13b173faab8499bc57e4");
                return;
            }
            this.messages = initMessages == null ? new ArrayList<>() : initMessages;
            this.resultCallback = result;
        }

        @Override
        public void onFailure(int code, String msg) {
            Object[] objArr = {Integer.valueOf(code), msg};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5af02fa87d02a7c4f0debb38523e064", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5af02fa87d02a7c4f0debb38523e064");
                return;
            }
            // Server failures replace the whole reply, so messages loaded locally are not returned
            // when the server query fails.
            this.resultCallback.fail(BridgeConverter.errorCode(code), msg);
        }

        @Override
        public void onSuccess(SessionId sessionId, List<ImMessageBody> messageList, boolean hasMore) {
            // Merges the server page with the earlier messages. When the server returned messages,
            // each earlier message not already in that list is appended after them, comparing with
            // List.contains and so with ImMessageBody.equals. Server [A, B] with earlier [B, C]
            // gives [A, B, C]. An empty or null server page returns the earlier messages alone.
            Object[] objArr = {sessionId, messageList, Byte.valueOf(hasMore ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d0593d5287e4c1b8a664c01df9f0cf4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d0593d5287e4c1b8a664c01df9f0cf4");
                return;
            }
            // The server's list itself is extended, so the reply keeps server order first and
            // earlier messages after.
            if (!CollectionUtils2.isEmpty((Collection<?>) messageList)) {
                for (ImMessageBody body : this.messages) {
                    if (!messageList.contains(body)) {
                        messageList.add(body);
                    }
                }
            } else {
                // With no server messages the earlier list is sent alone, but still with the
                // server's hasMore flag.
                messageList = this.messages;
            }
            // hasMore always comes from the server query, so replies sent through this callback
            // include the key.
            ImBridge.replyMessageList(this.resultCallback, messageList, Boolean.valueOf(hasMore));
        }
    }
}
