/*
 * Exposes a singleton entry point for the chat UI on top of LoginManager. Set-up runs through init
 * (or the deprecated login), which writes context, app id, protocol version, options and
 * environment into the shared EnvContext and then calls start. Most other calls are thin forwards
 * to ImUiFacade, IMClient, ChatManager or ThemeManager. Payload sending depends on lifecycle
 * state: it is dropped before initialisation, stored in EnvContext before start, and sent directly
 * afterwards. Session and vcard lookups convert library entities into this module's SessionEntity
 * and VCardInfo types inside wrapping callbacks.
 */
package com.sankuai.xm.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ChatManager;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.ProtocolUtils;
import com.sankuai.xm.base.callback.Callbacks;
import com.sankuai.xm.base.init.InitTask;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.Callback2;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.ImConfig;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.vcard.VCardKey;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.ImUiFacade;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.imui.theme.ThemeManager;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.chatbridge.ChatSessionConverter;
import com.sankuai.xm.ui.entity.SessionEntity;
import com.sankuai.xm.ui.entity.VCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IM UI Facade
 */
public class ImUiManager extends LoginManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created by getInstance and shared by all callers.
     */
    private static ImUiManager instance;

    /**
     * Uses a check-lock-recheck sequence so that only one instance is created when threads race on
     * the first call.
     */
    public static ImUiManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (ImUiManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        if (instance == null) {
            synchronized (ImUiManager.class) {
                if (instance == null) {
                    instance = new ImUiManager();
                }
            }
        }
        // Runs on every call, not only the first, so each access goes through the inherited init
        // check.
        instance.checkInit();
        return instance;
    }

    public ImUiManager() {
        super(6);
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
    }

    @Deprecated
    public void login(Context context, short appId, short loginType, String token, EnvType env) {
        if (PatchProxy.isSupport(new Object[]{context, new Short(appId), new Short(loginType), token, env}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Short(appId), new Short(loginType), token, env}, this, changeQuickRedirect, false, "");
            return;
        }
        EnvContext.getInstance().setLoginType(loginType).setToken(token);
        ImConfig config = new ImConfig();
        config.setEnv(env);
        init(context, appId, ProtocolUtils.getProtocolVersion(appId), config);
    }

    public boolean init(Context context, short appId, int protocolVersion, ImConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, new Short(appId), new Integer(protocolVersion), config}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Short(appId), new Integer(protocolVersion), config}, this, changeQuickRedirect, false, "")).booleanValue();
        }
        // Each setter returns the EnvContext, so the whole set-up is one chain; the ImConfig
        // object is also registered under ImConfig.class for later lookup by type.
        EnvContext.getInstance().setContext(context).setAppId(appId).setProtocolVersion(protocolVersion)
                .setOptions(config.getOptions()).setEnv(config == null ? EnvType.ENV_RELEASE:config.getEnv()).register(ImConfig.class, config);
        // The boolean returned by the inherited start is passed back unchanged as the result of
        // init.
        return start(EnvContext.getInstance());
    }

    /**
     * Lifecycle hooks required by LoginManager; this class takes no action before or after init or
     * release.
     */
    @Override
    public void onPreInit(EnvContext env) {

    }

    @Override
    public void onPostInit(EnvContext env) {

    }

    @Override
    public void onPreRelease(EnvContext env) {

    }

    @Override
    public void onPostRelease(EnvContext env) {

    }

    @Override
    public List<InitTask> getInitTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // ImUiFacade is the only init task supplied to LoginManager.
        return CollectionUtils2.asList(new InitTask[]{ImUiFacade.getInstance()});
    }

    @Override
    public String getTag() {
        return "";
    }

    @Deprecated
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "")).booleanValue();
        }
        // Readiness here means the inherited isInitialized flag is set.
        return isInitialized();
    }

    public void setEnvironment(EnvType env) {
        if (PatchProxy.isSupport(new Object[]{env}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env}, this, changeQuickRedirect, false, "");
            return;
        }
        // The environment is applied through ImUiFacade, not through EnvContext as init does.
        ImUiFacade.getInstance().setEnvironment(env);
    }

    public void setConfig(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "");
            return;
        }
        ImUiFacade.getInstance().setConfig(key, value);
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Only ImUiFacade is released here.
        ImUiFacade.getInstance().release();
    }

    public boolean isLoggedIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "")).booleanValue();
        }
        // With no login client present the user counts as not logged in, so no call is made on a
        // null client.
        if (com.sankuai.xm.im.IMClient.getInstance().getLoginClient() == null) {
            return false;
        }
        return com.sankuai.xm.im.IMClient.getInstance().getLoginClient().isLoggedIn();
    }

    /**
     * open chat window
     *
     * @param context    Activity
     * @param sessionId  sessionId
     * @param sessionUICustomer conversation UI customer interface
     */
    public int openSession(Context context, @NonNull SessionId sessionId, SessionProvider sessionUICustomer) {
        if (PatchProxy.isSupport(new Object[]{context, sessionId, sessionUICustomer}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, sessionId, sessionUICustomer}, this, changeQuickRedirect, false, "")).intValue();
        }
        // Delegates with null params.
        return openSession(context, sessionId, sessionUICustomer, null);
    }

    public int openSession(Context context, @NonNull SessionId sessionId, SessionProvider sessionUICustomer, SessionParams params) {
        if (PatchProxy.isSupport(new Object[]{context, sessionId, sessionUICustomer, params}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, sessionId, sessionUICustomer, params}, this, changeQuickRedirect, false, "")).intValue();
        }
        // The int returned by ImUiFacade is passed back unchanged.
        return ImUiFacade.getInstance().openSession(context, sessionId, sessionUICustomer, params);
    }

    /**
     * 透传信息，过滤条件为空
     *
     * @param payload extInfo
     */
    public void sendPayload(String payload) {
        if (PatchProxy.isSupport(new Object[]{payload}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payload}, this, changeQuickRedirect, false, "");
            return;
        }
        // Delegates with an empty filter.
        this.sendPayload(payload, "");
    }

    /**
     * 透传信息；尚未启动时先写入配置
     *
     * @param payload   extInfo
     * @param bizFilter 过滤条件
     */
    public void sendPayload(String payload, String bizFilter) {
        if (PatchProxy.isSupport(new Object[]{payload, bizFilter}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payload, bizFilter}, this, changeQuickRedirect, false, "");
            return;
        }
        // Before initialisation the payload is dropped with no error or callback.
        if (!isReady()) {
            return;
        }
        // After start it goes straight to ChatManager; between init and start it is only stored in
        // EnvContext for later use.
        if (isStarted()) {
            ChatManager.getInstance().sendPayload(payload, bizFilter);
        } else {
            EnvContext.getInstance().setPayload(payload).setBizFilter(bizFilter);
        }
    }

    /**
     * Get the vcard information by uid
     *
     * @param uid      uid
     * @param callback callback interface
     */
    @Deprecated
    public void fetchVCardById(short appId, long uid, int pt, final Callback2<VCardInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{new Short(appId), new Long(uid), new Integer(pt), callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Short(appId), new Long(uid), new Integer(pt), callback}, this, changeQuickRedirect, false, "");
            return;
        }
        // The key is built from uid, pt and appId, in that order, which differs from the parameter
        // order.
        fetchVCard(VCardKey.create(uid, pt, appId), callback);
    }

    /**
     * Get the vcard information of the host
     *
     * @param host     VCardKey
     * @param callback callback interface
     */
    @Deprecated
    public void fetchVCard(@NonNull VCardKey host, final Callback2<VCardInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{host, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        // Requests the raw VCardEntity and adapts the result for the VCardInfo callback.
        requestVCard(host, new Callback2<VCardEntity>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(VCardEntity vCardEntity) {
                if (PatchProxy.isSupport(new Object[]{vCardEntity}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{vCardEntity}, this, changeQuickRedirect, false, "");
                    return;
                }
                // The entity is converted to VCardInfo before being handed to the caller's
                // callback through the Callbacks helper.
                Callbacks.onSuccess(callback, ChatSessionConverter.toVCardInfo(vCardEntity));
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "");
                    return;
                }
                // Failure code and message reach the caller unchanged.
                Callbacks.onFailure(callback, code, msg);
            }
        });
    }

    /**
     * 获取用户的 vcard 信息
     *
     * @param host     VCardKey
     * @param callback callback interface
     */
    public void requestVCard(@NonNull VCardKey host, final Callback2<VCardEntity> callback) {
        if (PatchProxy.isSupport(new Object[]{host, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        // Forwards the key and callback to ImUiFacade without conversion.
        ImUiFacade.getInstance().requestVCard(host, callback);
    }

    public void fetchSessionList(final IMClient.ResultCallback<List<SessionEntity>> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "");
            return;
        }
        // A null callback ends the call before any session query is made.
        if (callback == null) {
            return;
        }
        IMClient.getInstance().getAllSessions(new IMClient.ResultCallback<List<SessionEntry>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(List<SessionEntry> sessions) {
                if (PatchProxy.isSupport(new Object[]{sessions}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{sessions}, this, changeQuickRedirect, false, "");
                    return;
                }
                // Both a null and an empty list are reported as null, so callers must check for
                // null and will never receive an empty list.
                if (sessions == null || sessions.isEmpty()) {
                    callback.onResult(null);
                    return;
                }

                List<SessionEntity> entities = new ArrayList<>();

                // The converted entities are copied into a new list; the received SessionEntry
                // list is then cleared, so only the new list reaches the callback.
                entities.addAll(ChatSessionConverter.toSessionEntities(sessions));
                sessions.clear();
                callback.onResult(entities);
            }
        });
    }

    /**
     * 取会话列表，结果（List&lt;SessionEntity&gt;，没有会话时为 null）交给 callback.onSuccess。
     */
    public void querySessions(final IMCallback callback) {
        // Adapts fetchSessionList to the IMCallback shape by passing the list straight to
        // onSuccess.
        fetchSessionList(new IMClient.ResultCallback<List<SessionEntity>>() {
            @Override
            public void onResult(List<SessionEntity> sessions) {
                callback.onSuccess(sessions);
            }
        });
    }

    public void setTheme(short theme, @StyleRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Short(theme), new Integer(resId)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Short(theme), new Integer(resId)}, this, changeQuickRedirect, false, "");
            return;
        }
        // The style resource is registered with ThemeManager under the given theme id.
        ThemeManager.getInstance().setTheme(theme, resId);
    }
}
