package com.sankuai.xm.imui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.callback.Callbacks;
import com.sankuai.xm.base.init.InitTask;
import com.sankuai.xm.im.Callback2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.VCardKey;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.network.setting.EnvType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM UI SDK entry: environment, config values, contact cards (from the in-memory
 * IM client) and opening a chat (SessionActivity with the fragment the app's SessionProvider gives).
 */
public final class ImUiFacade implements InitTask {

    /** No context or no session to open. */
    public static final int ERR_INVALID_PARAM = -1;
    public static final int ERR_VCARD_NOT_FOUND = 404;

    private static final ImUiFacade INSTANCE = new ImUiFacade();

    private final Map<String, String> config = new HashMap<>();
    /** session key -> the provider the chat screen of that session was opened with */
    private final Map<String, SessionProvider> providers = new HashMap<>();

    public static ImUiFacade getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(EnvContext env) {
        IMClient.getInstance().setEnabled(true);
    }

    @Override
    public void release() {
        IMClient.getInstance().logout();
        synchronized (config) {
            config.clear();
        }
    }

    public void setEnvironment(EnvType env) {
        EnvContext.getInstance().setEnv(env);
    }

    public void setConfig(String key, String value) {
        synchronized (config) {
            config.put(key, value);
        }
    }

    public String getConfig(String key) {
        synchronized (config) {
            return config.get(key);
        }
    }

    public int openSession(Context context, SessionId sessionId, SessionProvider provider, SessionParams params) {
        if (context == null || sessionId == null) {
            return ERR_INVALID_PARAM;
        }
        synchronized (providers) {
            if (provider != null) {
                providers.put(sessionId.getChatKey(), provider);
            } else {
                providers.remove(sessionId.getChatKey());
            }
        }
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra(SessionActivity.EXTRA_SESSION_ID, sessionId);
        if (params != null) {
            intent.putExtra(SessionActivity.EXTRA_SESSION_PARAMS, params);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }

    /**
     * The provider the chat screen of this session was opened with, or null.
     */
    public SessionProvider getSessionProvider(SessionId sessionId) {
        synchronized (providers) {
            return sessionId == null ? null : providers.get(sessionId.getChatKey());
        }
    }

    public void requestVCard(VCardKey host, Callback2<VCardEntity> callback) {
        VCardEntity card = IMClient.getInstance().queryVCard(host);
        if (card != null) {
            Callbacks.onSuccess(callback, card);
        } else {
            Callbacks.onFailure(callback, ERR_VCARD_NOT_FOUND, "vcard not found");
        }
    }
}
