/*
 * Bridges a Pike push channel to Horn's sync listener. A listener must be registered before
 * onPikeReady, which builds the Pike client on a single-thread executor, subscribes this object to
 * incoming messages, starts the client and signals readiness. startConfigCleanSync subscribes to
 * the "cleanCache" topic and logs timing once the subscription completes. Messages on that topic
 * are reduced to the highest version per key and forwarded to the listener, and every received
 * message gets an rrpc reply.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.ChartItem;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeMessageListener;
import com.dianping.sdk.pike.message.EnvFilter;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.extra.sync.ISyncService;
import com.meituan.android.common.horn.extra.sync.ISyncServiceListener;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PikeSyncService implements PikeMessageListener, ISyncService {

    private volatile static PikeSyncService sInstance;
    private PikeClient mPikeClient;

    private static final String CONFIG_CLEAN_TOPIC = "cleanCache";
    private ISyncServiceListener mListener;

    /**
     * Double-checked locking creates one shared instance lazily; the volatile field lets other
     * threads see it only once fully constructed.
     */
    public static PikeSyncService getInstance() {
        if (sInstance == null) {
            synchronized (PikeSyncService.class) {
                if (sInstance == null) {
                    sInstance = new PikeSyncService();
                }
            }
        }
        return sInstance;
    }

    public ExecutorService mExecutorService;

    public PikeSyncService() {
        mExecutorService = Jarvis.newSingleThreadExecutor("horn-pike");
    }

    @Override
    public void onMessageReceived(List<PikeRecvMessage> msgList) {

        // Each message is handled in its own try, so one failing message does not stop the rest of
        // the batch.
        for (PikeRecvMessage message : msgList) {
            try {
                handleMessage(message);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    private void handleMessage(@NonNull PikeRecvMessage message) {
        // Parse or listener failures are caught here so the rrpc reply below is still sent.
        try {
            if (CONFIG_CLEAN_TOPIC.equals(message.getTopic())) {
                onConfigCleanMsg(message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The reply goes out for every message whatever its topic, and needs mPikeClient, which
        // exists only after onPikeReady.
        String rrpcId = message.getRrpcId();
        EnvFilter envFilter = new EnvFilter(rrpcId);
        envFilter.setMessage("reply rrpc message!".getBytes());
        mPikeClient.sendRrpcMessage(envFilter);

    }

    private void onConfigCleanMsg(PikeRecvMessage message) throws JSONException {
        // Example: {"cleanCache":[{"key":"a","version":3},{"key":"a","version":5}]} yields a→5; a
        // missing key or version field throws JSONException.
        String messageBody = new String(message.getMessage());
        System.out.println("Horn-pike: onConfigCleanMsg: " + messageBody);
        JSONArray cleanCache = new JSONObject(messageBody).getJSONArray(CONFIG_CLEAN_TOPIC);

        Map<String, Long> versionMap = new HashMap<String, Long>();
        for (int i = 0; i < cleanCache.length(); i++) {
            JSONObject item = cleanCache.getJSONObject(i);
            String key = item.getString("key");
            long version = item.getLong("version");
            Long curVersion = versionMap.get(key);
            // Keeps only the largest version per key; later entries with an equal or lower version
            // are ignored.
            if (curVersion == null || curVersion < version) {
                versionMap.put(key, version);
            }
        }

        // notify the listener of the newest version per key
        for (String key : versionMap.keySet()) {
            long version = versionMap.get(key);
            // With no registered listener this throws, and handleMessage catches it.
            mListener.onConfigCleanOldVersion(key, version);
        }

    }

    public void onPikeReady(@NonNull Context context) {
        // The listener is required first because readiness and clean notifications are delivered
        // to it.
        if (mListener == null) {
            throw new IllegalStateException("Horn not init");
        }
        mPikeClient = PikeClient.create(context, new PikeConfig.PikeConfigBuilder()
                .setExecutor(mExecutorService)
                .setBizId("horn_push")
                .build());
        mPikeClient.addMessageListener(this);
        mPikeClient.start();
        mListener.onSyncServiceReady();
    }

    /**
     * Must run after onPikeReady, since mPikeClient is null until then.
     */
    public void startConfigCleanSync() {
        final long start = SystemClock.elapsedRealtime();
        mPikeClient.subscribeTopic(CONFIG_CLEAN_TOPIC, new ChartItem() {
            @Override
            public void onSuccess(String value) {
                onConfigCleanSyncComplete(value, start);
            }

            @Override
            public void onFailed(int code, String value) {
                // Failure is timed and logged the same way as success.
                onConfigCleanSyncComplete(value, start);
            }
        });
    }

    private void onConfigCleanSyncComplete(String msg, long start) {
        // Process start time is only available from API 24, so older devices log nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Example: process started at 1000 ms, subscribe at 4000, completion at 4500 gives
            // startCost 3500 and syncConst 500.
            final long startCost = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
            final long syncConst = SystemClock.elapsedRealtime() - start;

            Map<String, Object> optional = new HashMap<String, Object>();
            optional.put("msg", msg);
            optional.put("startCost", startCost);
            optional.put("syncConst", syncConst);
            Babel.logRT(new Log.Builder("")
                    .generalChannelStatus(true)
                    .tag("horn-pike-config-clean-sync")
                    .optional(optional)
                    .build());
            System.out.println("Horn-pike: onConfigCleanSyncComplete: " + new JSONObject(optional).toString());
        }
    }

    /**
     * Replaces any earlier listener; call before onPikeReady.
     */
    public void registerSyncListener(@NonNull ISyncServiceListener listener) {
        this.mListener = listener;
    }

}
