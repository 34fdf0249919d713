package com.sankuai.xm.imui;

import android.content.Context;

import com.sankuai.xm.base.EnvChangeListener;
import com.sankuai.xm.base.callback.Callbacks;
import com.sankuai.xm.base.init.InitTask;
import com.sankuai.xm.im.Callback2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.CacheHost;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.network.setting.EnvType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM UI SDK entry: environment, config values, contact cards (from the in-memory
 * IM client) and opening a chat; the SDK's chat screen is not part of the tree.
 */
public final class ImUiFacade implements InitTask {

    /** No chat screen to open. */
    public static final int ERR_NO_CHAT_SCREEN = -2;
    public static final int ERR_VCARD_NOT_FOUND = 404;

    private static final ImUiFacade INSTANCE = new ImUiFacade();

    private final Map<String, String> config = new HashMap<>();

    public static ImUiFacade getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(EnvChangeListener env) {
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
        EnvChangeListener.getInstance().setEnv(env);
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
        return ERR_NO_CHAT_SCREEN;
    }

    public void requestVCard(CacheHost host, Callback2<VCardEntity> callback) {
        VCardEntity card = IMClient.getInstance().queryVCard(host);
        if (card != null) {
            Callbacks.onSuccess(callback, card);
        } else {
            Callbacks.onFailure(callback, ERR_VCARD_NOT_FOUND, "vcard not found");
        }
    }
}
