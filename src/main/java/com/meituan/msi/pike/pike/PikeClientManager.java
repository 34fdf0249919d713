/*
 * Keeps one Pike client per bizId in a singleton and forwards the app's init, start, stop,
 * release, send and tag calls to the client registered for that bizId. The call order is init
 * first, then start, with stop and release afterwards. Every operation except init and release
 * fails through the callback when no client exists for the bizId. When init creates a client, it
 * also adds a message listener to it. That listener converts incoming Pike messages into a
 * PikeMessageResponse and hands it to the listeners that addTagListener stored under the same
 * bizId. The clients map and the tagListeners map are shared by all methods.
 */
package com.meituan.msi.pike.pike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.PikeMessageListener;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeSendMessage;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeClientUtils;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.pike.PikeTagParam;
import com.meituan.msi.pike.PikeUploadMessage;
import com.meituan.msi.util.ThreadUtils2;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 管理多个PikeClient。
 */
public class PikeClientManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    private static volatile PikeClientManager instance;
    //key 为bizId
    private Map<String, ClientHolder> clients;
    //缓存消息监听者,key为bizId,value为Listener
    private Map<String, Set<PikeClientUtils.MessageListener>> tagListeners;
    private String logTag;

    /**
     * The constructor is public, so callers can also build independent managers with their own
     * maps, separate from the singleton.
     */
    public PikeClientManager() {
        clients = new HashMap<>();
        tagListeners = new HashMap<>();
        logTag = "Pike";
    }

    public static PikeClientManager getInstance() {
        if (instance == null) {
            synchronized (PikeClientManager.class) {
                if (instance == null) {
                    instance = new PikeClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化的时候，进行重复校验。<br/>
     * 校验规则：如果bizId已经传递且client不为空，但是alias不为空且与当前alias不同
     */
    public void init(PikeInitParams param, Context context, ApiCallback<Object> callback) {
        // A holder always has at least one alias, because its constructor adds one. Example: bizId
        // "a" is initialised with alias "x". A repeat init with "x" succeeds without building a
        // new client, while "y" fails with the duplicate message. This check runs before the
        // context check, so a repeat init succeeds even with a null context.
        ClientHolder hold = clients.get(param.bizId);
        if (hold != null && hold.client != null && !hold.aliases.isEmpty()) {
            if (hold.hasAlias(param.alias)) {
                callback.onSuccess("");
            } else {
                callback.onFail(500, PikeClientUtils.buildDuplicateInitMessage(param.bizId, hold.aliases), new ApiError(1, 10001));
            }
            return;
        }
        if (context == null) {
            callback.onFail(500, "context is null", new ApiError(1, 19998));
            return;
        }
        // The client is only created here. It is not connected until start() calls client.start().
        PikeClient client = PikeClient.newInstance(context,
                new PikeConfig.PikeConfigBuilder()
                        .setBizId(param.bizId)
                        .setAlias(param.alias)
                        .setExtra(PikeClientUtils.toStringMap(param.extra))
                        .build());
        PikeClientUtils.logMessage(logTag, param.display());
        // This stores a new holder with a single alias. Any stale entry under the same bizId whose
        // client field is null is replaced.
        clients.put(param.bizId, new ClientHolder(client, param.alias));
        //监听当前client消息
        client.addMessageListener(new PikeMessageListener() {
            @Override
            public void onMessageReceived(List<PikeRecvMessage> messageList) {
                try {
                    // An empty or null batch is logged and dropped, so listeners never receive an
                    // empty response.
                    if (null == messageList || messageList.isEmpty()) {
                        PikeClientUtils.logMessage(logTag, "收到pike消息，但是message为空");
                        return;
                    }
                    PikeMessageResponse response = new PikeMessageResponse();
                    for (PikeRecvMessage mes : messageList) {
                        if (mes != null) {
                            PikeMessageResponse.Message message = new PikeMessageResponse.Message();
                            message.bizId = mes.getBzId();
                            message.messageId = mes.getMessageId();
                            // The payload bytes are decoded with the platform default charset.
                            // sendMessage encodes outgoing content with the same default.
                            message.content = new String(mes.getMessage(), Charset.defaultCharset());
                            response.messageList.add(message);
                        }
                    }
                    // The event name is "pike_client_" plus the bizId. Catching Throwable keeps a
                    // failing listener or a bad message from escaping back into the SDK callback.
                    PikeClientUtils.dispatchToListeners("pike_client_" + param.bizId, param.bizId, tagListeners, response, true);
                } catch (Throwable e) {
                    PikeClientUtils.logMessage(logTag, "get pike message exception" + e.getMessage());
                }
            }
        });
        callback.onSuccess("");
    }

    /**
     * 释放client实例，用于关闭连接
     */
    public void release(PikeBaseParams param, ApiCallback<Object> callback) {
        // The holder is removed before anything else, so a release on an unknown bizId still
        // reports success. Release only logs the missing client.
        ClientHolder hold = clients.remove(param.bizId);
        if (hold == null || hold.client == null) {
            PikeClientUtils.logMessage(logTag, "client is empty,bizId is " + param.bizId);
        } else {
            hold.client.stop();
            PikeClientUtils.logMessage(logTag, "stop pike client bizId is " + param.bizId);
        }
        // The release event goes out before the listener set is dropped, so listeners registered
        // for this bizId still get the notice.
        PikeClientUtils.dispatchToListeners("pike_client_release", param.bizId, tagListeners, param, false);
        tagListeners.remove(param.bizId);
        callback.onSuccess("");
    }

    /**
     * Start needs a client created earlier by init for this bizId.
     */
    public void start(PikeBaseParams param, ApiCallback<Object> callback) {
        ClientHolder hold = clients.get(param.bizId);
        if (hold == null || hold.client == null) {
            callback.onFail(500, "start, init client first", new ApiError(2, 20001));
        } else {
            hold.client.start();
            callback.onSuccess("");
            PikeClientUtils.logMessage(logTag, "start pike client bizId is " + param.bizId);
        }
    }


    /**
     * 发送消息到指定alias
     */
    public void sendMessage(PikeUploadMessage message, ApiCallback<Object> callback) {
        // The result of a send comes from the SDK through createCallback, not immediately. So
        // onSuccess or onFail may arrive after this method returns.
        ClientHolder hold = clients.get(message.bizId);
        if (hold == null || hold.client == null) {
            callback.onFail(500, "init client first", new ApiError(2, 20004));
        } else {
            PikeSendMessage msg = new PikeSendMessage();
            msg.setAlias(message.alias);
            // getBytes() with no argument uses the platform default charset, matching the decoding
            // in the receive path.
            msg.setContent(message.content.getBytes());
            hold.client.sendMessage(msg, PikeClientUtils.createCallback(callback));
            PikeClientUtils.logMessage(logTag, "pike sendMessage bizId is " + message.bizId + "alias is" + message.alias);
        }
    }

    /**
     * 暂停
     */
    public void stop(PikeBaseParams param, ApiCallback<Object> callback) {
        // Unlike release, stop keeps the holder in the map, so a later start can reuse the same
        // client.
        ClientHolder hold = clients.get(param.bizId);
        if (hold == null || hold.client == null) {
            callback.onFail(500, "stop, init client first", new ApiError(1, 10001));
        } else {
            hold.client.stop();
            callback.onSuccess("");
            PikeClientUtils.logMessage(logTag, "stop client bizId = " + param.bizId);
        }
    }

    /**
     * 绑定tag
     */
    public void bindTag(PikeTagParam param, ApiCallback<Object> callback) {
        // Binding is reported through the SDK callback, and messages for the bound tag reach the
        // client listener added in init.
        ClientHolder hold = clients.get(param.bizId);
        if (hold == null || hold.client == null) {
            callback.onFail(500, "init client first", new ApiError(2, 20003));
        } else {
            hold.client.bindTag(param.tag, PikeClientUtils.createCallback(callback));
            PikeClientUtils.logMessage(logTag, "bindTag bizId = " + param.bizId + " tag= " + param.tag);
        }
    }

    /**
     * 解绑tag
     */
    public void unbindTag(PikeTagParam param, ApiCallback<Object> callback) {
        ClientHolder hold = clients.get(param.bizId);
        if (hold == null || hold.client == null) {
            callback.onFail(500, "init client first", new ApiError(1, 10001));
        } else {
            hold.client.unbindTag(param.tag, PikeClientUtils.createCallback(callback));
            PikeClientUtils.logMessage(logTag, "unbindTag bizId = " + param.bizId + " tag= " + param.tag);
        }
    }

    /**
     * 注册bizId对应的消息监听
     */
    public void addTagListener(@NonNull String bizId, @NonNull PikeClientUtils.MessageListener listener, ApiCallback<Object> callback) {
        // The set for a bizId is created lazily, so listeners can be added before init for that
        // bizId. Because it is a HashSet, adding the same listener twice stores it once.
        Set<PikeClientUtils.MessageListener> listeners = tagListeners.get(bizId);
        if (listeners == null) {
            listeners = new HashSet<>();
            tagListeners.put(bizId, listeners);
        }
        listeners.add(listener);
        callback.onSuccess("");
    }

    public void unregisterListener(final PikeClientUtils.MessageListener listener) {
        // The removal is posted through ThreadPoster instead of running inline.
        // PikeClientUtils.removeListener receives the whole tagListeners map rather than a single
        // bizId's set.
        ThreadUtils2.ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                PikeClientUtils.removeListener(listener, tagListeners);
            }
        });
    }

    /**
     * Client掌管工具类
     */
    public static class ClientHolder {
        /**
         * These fields are public. The manager reads client directly and checks it for null before
         * every use.
         */
        public PikeClient client;
        //多个alias都会绑定到PikeClient中
        public Set<String> aliases;

        public ClientHolder(@NonNull PikeClient client, @NonNull String alias) {
            aliases = new HashSet<>();
            this.client = client;
            aliases.add(alias);
        }

        /**
         * Only init uses this, to decide between a silent success and a duplicate-init failure.
         */
        public boolean hasAlias(String alias) {
            return aliases.contains(alias);
        }
    }
}
