/*
 * Declares the operations a client uses to register result callbacks, issue requests by page, id,
 * key, name, type or flag, send messages and save settings. Every method is void, so results can
 * only come back through the callback or listener passed in.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.RequestCallback;
import com.dianping.parrot.parrotlib.callback.RequestListener;
import com.dianping.parrot.parrotlib.callback.MessageSendCallback;
import com.dianping.parrot.parrotlib.callback.SettingCallback;

public interface ParrotApi {
    void registerCallback(RequestCallback defaultCallback);

    void registerNamedCallback(String name, RequestCallback defaultCallback);

    void unregisterCallback(RequestCallback defaultCallback);

    void requestPage(int id, int maxCount, RequestCallback defaultCallback);

    void requestAll(RequestCallback defaultCallback);

    void requestById(int id, RequestCallback defaultCallback);

    void requestByKey(String key, RequestCallback defaultCallback);

    /**
     * query is the only method that reports through a RequestListener instead of a
     * RequestCallback.
     */
    void query(MessageQuery query, RequestListener listener);

    void requestName(String name, RequestCallback defaultCallback);

    void sendMessage(ImMessage message, MessageSendCallback callback);

    void cancelRequest(RequestCallback defaultCallback);

    void requestByType(int type, String param, RequestCallback defaultCallback);

    void requestByIdWithType(int start, int end, int type, RequestCallback defaultCallback);

    /**
     * saveSetting takes an int value and no callback, while saveSettingWithCallback takes no value
     * and a SettingCallback.
     */
    void saveSetting(String accountId, String key, int value);

    void saveSettingWithCallback(String accountId, String key, SettingCallback callback);

    void requestByThreeKey(String key1, String key2, String key3, RequestCallback defaultCallback);

    void requestByFlag(boolean hasError, RequestCallback callback);
}
