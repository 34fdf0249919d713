/*
 * Keeps one aggregated-message client per bizId and routes its traffic to registered message
 * listeners. init builds an AggClient, stores it in a ClientHolder together with its alias, and
 * attaches a receiver that turns each incoming AggMessage batch into a PikeMessageResponse for the
 * listeners registered under that bizId. join, upload and disconnect look up that stored client,
 * so init must come first for the same bizId or they report failure through the callback. release
 * drops both the client and the listener set, and destroy queues listener removal for later. The
 * clients and listeners maps are shared by all these calls.
 */
package com.meituan.msi.pike.aggPike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.agg.AggClient;
import com.dianping.sdk.pike.agg.AggClientConfig;
import com.dianping.sdk.pike.agg.AggMessage;
import com.dianping.sdk.pike.agg.AggMessageListener;
import com.dianping.sdk.pike.agg.AggOutgoingMessage;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeClientUtils;
import com.meituan.msi.pike.PikeClientUtils.MessageListener;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.util.ThreadUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AggPikeManager {

    // Agg clients keyed by bizId
    private Map<String, ClientHolder> clients;
    // Message listeners keyed by bizId
    private Map<String, Set<MessageListener>> listeners;

    private static volatile AggPikeManager instance;

    public AggPikeManager() {
        clients = new HashMap<>();
        listeners = new HashMap<>();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance; the
     * volatile field makes the finished instance visible across threads. The constructor is
     * public, so other instances can still be created directly.
     */
    public static AggPikeManager getInstance() {
        if (instance == null) {
            synchronized (AggPikeManager.class) {
                if (instance == null) {
                    instance = new AggPikeManager();
                }
            }
        }

        return instance;
    }

    public void init(final PikeInitParams params, Context context, ApiCallback<Object> callback) {
        // A missing context fails before any lookup, so no client entry is stored.
        if (context == null) {
            callback.onFail(500,
                    "context is null",
                    new ApiError(1, 19998)
            );
            return;
        }

        ClientHolder clientHolder = clients.get(params.bizId);
        // An existing holder with a client and at least one alias is reused rather than rebuilt.
        // The same alias succeeds with no new client, and a different alias fails. Any other state
        // falls through and a new client replaces the map entry.
        if (clientHolder != null && clientHolder.client != null && !clientHolder.aliases.isEmpty()) {
            if (clientHolder.containsAlias(params.alias)) {
                callback.onSuccess("");
            } else {
                callback.onFail(500,
                        "已存在bizId为" + params.bizId + "，alias为" + params.alias + "的client，无需重复初始化",
                        new ApiError(1, 10001)
                );
            }

            return;
        }

        AggClient client = AggClient.create(context, new AggClientConfig.Builder()
                .setBizId(params.bizId)
                .setAlias(params.alias)
                .setExtra(PikeClientUtils.toStringMap(params.extra))
                .build());
        // The holder is stored before the listener is attached, so lookups can already find this
        // client.
        clients.put(params.bizId, new ClientHolder(client, params.alias));
        PikeClientUtils.logMessage("AggPike", params.display());
        client.setMessageListener(new AggMessageListener() {

            @Override
            public void onReceive(List<AggMessage> list) {
                try {
                    if (list == null || list.isEmpty()) {
                        PikeClientUtils.logMessage("AggPike", "receive agg message list is empty");
                        return;
                    }

                    // Each AggMessage becomes one Message in the same order, so a batch of 3 gives
                    // a messageList of 3.
                    PikeMessageResponse response = new PikeMessageResponse();
                    for (AggMessage message : list) {
                        PikeMessageResponse.Message pikeMessage = new PikeMessageResponse.Message();
                        pikeMessage.bizId = message.getBizId();
                        pikeMessage.messageId = message.getMessageId();
                        pikeMessage.content = message.getContent();
                        response.messageList.add(pikeMessage);
                    }

                    // The key and bizId come from the captured init params, not from each message.
                    // For bizId "abc" the key is "agg_pike_client_abc". The listeners map is read
                    // at delivery time, so listeners added after init still receive messages.
                    PikeClientUtils.dispatchToListeners("agg_pike_client_" + params.bizId, params.bizId, listeners,
                            response, true);
                } catch (Exception e) {
                    // Catching here keeps a conversion or dispatch failure inside this receiver
                    // and only logs it.
                    PikeClientUtils.logMessage("AggPike", "agg message receive error!" + e.getMessage());
                }
            }
        });

        // Success here only means the client was created and wired. init never calls start, which
        // join does.
        callback.onSuccess("");
    }

    public void join(PikeAggJoinParams params, ApiCallback<Object> callback) {
        ClientHolder clientHolder = clients.get(params.bizId);
        if (clientHolder != null && clientHolder.client != null) {
            // start runs on every join, just before joinAgg. The join result reaches the API
            // callback through createCallback.
            clientHolder.client.start();
            clientHolder.client.joinAgg(params.aggId, PikeClientUtils.createCallback(callback));
        } else {
            PikeClientUtils.logMessage("AggPike", "init agg client first" + params.bizId);
            callback.onFail(500,
                    "init agg client first",
                    new ApiError(2, 20003)
            );
        }
    }

    public void disconnect(PikeBaseParams params, ApiCallback<Object> callback) {
        ClientHolder client = clients.get(params.bizId);
        if (client != null && client.client != null) {
            client.client.disconnect(PikeClientUtils.createCallback(callback));
        } else {
            PikeClientUtils.logMessage("AggPike", "init agg client first" + params.bizId);
            callback.onFail(500,
                    "init agg client first",
                    new ApiError(1, 10001)
            );
        }
    }

    public void release(PikeBaseParams params, ApiCallback<Object> callback, final MessageListener messageListener) {
        // The entry is removed even when its client is null, so later join, upload or disconnect
        // calls for this bizId fail.
        ClientHolder client = clients.remove(params.bizId);
        if (client != null && client.client != null) {
            client.client.release();
            PikeClientUtils.logMessage("AggPike", "release client bizId:" + params.bizId);
        } else {
            PikeClientUtils.logMessage("AggPike", "client is null bizId:" + params.bizId);
        }

        // The release event goes out before the listener set is dropped, so this bizId's listeners
        // still get it. The callback then always reports success.
        PikeClientUtils.dispatchToListeners("agg_pike_client_release", params.bizId, listeners, params, false);
        listeners.remove(params.bizId);
        callback.onSuccess("");
        PikeClientUtils.logMessage("AggPike", "release agg pike");
    }

    public void upload(AggPikeUploadMessage uploadMessage, ApiCallback<Object> callback) {
        ClientHolder client = clients.get(uploadMessage.bizId);
        if (client != null && client.client != null) {
            AggOutgoingMessage message = new AggOutgoingMessage();
            message.setAlias(uploadMessage.alias);
            message.setContent(uploadMessage.content);
            // Only a priority above 1 is marked important: 2 gives IMPORTENT, while 1, 0 or a
            // negative value gives ORDINARY.
            message.setPriority((uploadMessage.priority > 1)
                    ? AggOutgoingMessage.Priority.IMPORTENT
                    : AggOutgoingMessage.Priority.ORDINARY);
            client.client.sendMessage(message, PikeClientUtils.createCallback(callback));
        } else {
            callback.onFail(500,
                    "init agg client first",
                    new ApiError(2, 20004)
            );
        }
    }

    public void addListener(@NonNull String bizId, @NonNull MessageListener listener, ApiCallback<Object> callback) {
        Set<MessageListener> messageListeners = listeners.get(bizId);
        // The set is created on the first listener for a bizId. Being a HashSet, it keeps one copy
        // of a listener added twice.
        if (messageListeners == null) {
            messageListeners = new HashSet<>();
            listeners.put(bizId, messageListeners);
        }

        messageListeners.add(listener);
        callback.onSuccess("");
    }

    public void destroy(final MessageListener listener) {
        PikeClientUtils.logMessage("AggPike", "onDestroy");
        // Removal is posted through ThreadPoster rather than run inline, so the listener stays in
        // the map until the posted task runs.
        ThreadUtils2.ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                PikeClientUtils.removeListener(listener, listeners);
            }
        });
    }

    // An agg client together with the aliases it was initialized with
    public static class ClientHolder {

        public AggClient client;
        public Set<String> aliases;

        /**
         * A new holder starts with exactly the alias it was created with, so init's reuse check
         * finds it non-empty.
         */
        public ClientHolder(@NonNull AggClient client, @NonNull String alias) {
            aliases = new HashSet<>();
            this.client = client;
            aliases.add(alias);
        }

        public boolean containsAlias(String alias) {
            return aliases.contains(alias);
        }
    }

}
