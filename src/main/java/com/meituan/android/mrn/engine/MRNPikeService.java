/*
 * Listens on a push channel for bundle-offline messages and removes the matching MRN bundle
 * through the bundle manager. A singleton holds the target app name and a single-thread executor.
 * init builds the client on a separate thread, registers this object as connection and message
 * listener, starts the connection and subscribes to the offline topic. Each received message is
 * filtered by topic, dynamicAppType, platform and app list before its name and version reach the
 * bundle manager, and a reply is sent after handling. A horn-config rollback switch stops both
 * setup and handling.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.sdk.pike.ChartItem;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.PikeMessageListener;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeReplyMessage;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.horn.MRNBundleManageHornConfig;
import com.meituan.android.mrn.update.MRNBundleConfigManager;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class MRNPikeService implements ChartItem, PikeMessageListener {

    private static final String KEY_OFFLINE_BZ_NAME = "dd_bundle_offline_mrn";
    private static final String KEY_OFFLINE_TOPIC = "offlineInfo";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile MRNPikeService instance;
    private PikeClient mPikeClient;
    /**
     * Handed to the client config, so client work runs on this one named thread.
     */
    private ExecutorService mPikeExecutorService;

    // target app name
    private String mAppName;

    public MRNPikeService(String appName) {
        mPikeExecutorService = Jarvis.newSingleThreadExecutor("MRN-Pike-Push");
        mAppName = appName;
    }

    /**
     * The app name only matters on the first call: getInstance("a") followed by getInstance("b")
     * returns the instance built with "a".
     */
    public static MRNPikeService getInstance(String appName) {
        if (instance == null) {
            synchronized (MRNPikeService.class) {
                if (instance == null) {
                    instance = new MRNPikeService(appName);
                }
            }
        }
        return instance;
    }

    /**
     * The rollback switch is read once here; if it is on, no client is ever created and
     * mPikeClient stays null.
     */
    public void init(final Context context) {
        if (MRNBundleManageHornConfig.INSTANCE.rollbackPikeFeature()) {
            FLog.i("[MRNPikeService@init]", "Pike能力已回滚");
            return;
        }
        // Client creation runs off the caller's thread, so mPikeClient is only set once this
        // thread has run initPushService.
        final Thread initPikeServiceThread = Jarvis.newThread("MRN-Pike-Init", new Runnable() {
            @Override
            public void run() {
                initPushService(context);
            }
        });
        initPikeServiceThread.start();
    }

    private void initPushService(Context context) {
        // 准备初始化配置
        PikeConfig pikeConfig = new PikeConfig.PikeConfigBuilder()
                .executorService(mPikeExecutorService) // 设置线程池
                .bizName(KEY_OFFLINE_BZ_NAME) // 设置业务名称
                .build();
        // Assigned before the listeners are registered, so onMessageReceived can reply through it.
        mPikeClient = PikeClient.newClient(context, pikeConfig);

        // 注册连接状态监听
        mPikeClient.addConnectionListener(this);

        // 启动连接
        mPikeClient.start();

        // 注册消息监听
        mPikeClient.addMessageListener(KEY_OFFLINE_TOPIC, this);

        FLog.i("[MRNPikeService@initPushService]", "Pike初始化配置完成");
    }

    @Override
    public void onMessageReceived(List<PikeRecvMessage> list) {
        try {
            for (PikeRecvMessage pikeRecvMessage : list) {
                handleMessage(pikeRecvMessage);
                // The reply is keyed by the message's rrpc id and is sent whether or not
                // handleMessage acted on the message.
                PikeReplyMessage pikeReplyMessage = new PikeReplyMessage(pikeRecvMessage.getRrpcId());
                pikeReplyMessage.setMessage("reply rrpc message!".getBytes());
                mPikeClient.reply(pikeReplyMessage);
            }
        } catch (Throwable e) {
            FLog.i("[MRNPikeService@onMessageReceived]", "catch exception:" + e.getMessage());
        }
    }

    private void handleMessage(@NonNull PikeRecvMessage pikeRecvMessage) {
        if (MRNBundleManageHornConfig.INSTANCE.rollbackPikeFeature()) {
            FLog.i("[MRNPikeService@handleMessage]", "Pike能力已回滚");
            return;
        }

        // Messages whose topic differs from the offline topic fall through below and are ignored
        // without logging.
        if (pikeRecvMessage == null) {
            return;
        }

        if (TextUtils.equals(KEY_OFFLINE_TOPIC, pikeRecvMessage.getTopic())) {
            try {
                // Decodes the payload with the platform default charset before JSON parsing.
                String content = new String(pikeRecvMessage.getMessage());
                JSONObject jsonObject = new JSONObject(content);

                String dynamicAppType = jsonObject.optString("dynamicAppType");
                // optString yields an empty string for a missing key, so a message without
                // dynamicAppType is rejected here too.
                if (!TextUtils.equals("mrn", dynamicAppType)) {
                    FLog.i("[MRNPikeService@handleMessage]", "dynamicAppType != mrn, dynamicAppType:" + dynamicAppType);
                    return;
                }

                boolean matchApp = matchMessageApp(jsonObject);
                if (!matchApp) {
                    FLog.i("[MRNPikeService@handleMessage]", "message not match target, content:" + jsonObject.toString());
                    return;
                }

                final String name = jsonObject.optString("name");
                final String version = jsonObject.optString("version");
                // Both fields must be non-empty; absent keys arrive as empty strings from
                // optString.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
                    FLog.i("[MRNPikeService@handleMessage]", "name or version is empty, name:" + name + " version:" + version);
                    return;
                }

                FLog.i("[MRNPikeService@handleMessage]", "收到 Pike bundle 下线消息: " + content);

                // The remote bundle list is fetched at the moment the message is handled, not
                // cached.
                MRNBundleManager.sharedInstance().removeBundleAndInstanceIfNeed(
                        MRNBundleConfigManager.getRemoteBundleList(),
                        name, version,
                        "[MRNPikeService@handleMessage]");

            } catch (Throwable e) {
                FLog.i("[MRNPikeService@handleMessage]", "catch exception:" + e.getMessage());
            }
        }
    }

    /**
     * Matching needs the exact, case-sensitive entry "Android" in platformList and an appList
     * entry equal to the app name ignoring case. For platformList ["iOS","Android"], appList
     * ["Group"] and app name "group", the result is true. A missing appList throws inside
     * getJSONArray and is caught, giving false.
     */
    private boolean matchMessageApp(JSONObject messageJson) {
        try {
            boolean isAndroid = false;
            JSONArray platformArray = messageJson.optJSONArray("platformList");
            if (platformArray != null) {
                for (int i = 0; i < platformArray.length(); i++) {
                    if (TextUtils.equals("Android", platformArray.getString(i))) {
                        isAndroid = true;
                        break;
                    }
                }
            }

            // 根据平台判断消息
            if (!isAndroid) {
                return false;
            }

            // 根据应用名判断消息
            JSONArray appArray = messageJson.getJSONArray("appList");
            for (int i = 0; i < appArray.length(); i++) {
                String appName = appArray.getString(i);
                // An empty app name never matches any entry.
                if (!TextUtils.isEmpty(mAppName) && mAppName.equalsIgnoreCase(appName)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            FLog.i("[MRNPikeService@matchMessageApp]", "catch exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * Connection status callbacks only log; the outcome is not used anywhere else.
     */
    @Override
    public void onSuccess(String s) {
        FLog.i("[MRNPikeService@onSuccess]", "Pike onSuccess, response:" + s);
    }

    @Override
    public void onFailed(int i, String s) {
        FLog.i("[MRNPikeService@onFailed]", "Pike onFailed, errorCode:" + i + ", errorMessage:" + s);
    }
}
