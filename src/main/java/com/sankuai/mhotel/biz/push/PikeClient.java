/*
 * Bridges the Pike push SDK to PushHandler. The constructor starts the SDK right away if a user is
 * logged in; otherwise it waits for a login notification from UserCenter2. Starting the SDK
 * registers the ReconnectTask, whose run calls reconnect, which is the only path into connect.
 * connect builds a fresh SDK client whose PikeMessageListener passes each message batch to
 * handleMessages. handleMessages turns every usable payload into an actionPike intent and hands it
 * straight to PushHandler.onReceive.
 */
package com.sankuai.mhotel.biz.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeSdk;
import com.dianping.sdk.pike.message.PikeMessage;
import com.meituan.epassport.base.datastore.User;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.service.usercenter.observer.ChangeListener;
import com.sankuai.mhotel.egg.utils.CrashLogger;
import com.sankuai.model.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PikeClient implements ChangeListener {
    public PushHandler pushHandler;
    public Runnable reconnectTask;
    public com.dianping.sdk.pike.PikeClient pikeClient;
    private static String tag = "PikePush";

    public PikeClient(PushHandler pushHandler) {
        // Created before connectIfLoggedIn runs, so startPike always has a task to hand to the
        // SDK.
        reconnectTask = new ReconnectTask(this);
        this.pushHandler = pushHandler;
        connectIfLoggedIn();
    }

    public final void reconnect() {
        connect();
    }

    private void startPike() {
        // Registers UnionIdProvider, which returns the same AppInfo2.uuid that connect uses as the
        // connection token.
        PikeSdk.init(MHotelApplication.getInstance(), 22, UnionIdProvider.instance);
        PikeSdk.setReconnectTask(reconnectTask);
    }

    public static final String getUnionId() {
        return AppInfo2.uuid;
    }

    /**
     * When UserCenter2 is not available, the SDK is not started and no listener is added, so this
     * client stays idle.
     */
    private void connectIfLoggedIn() {
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter != null) {
            if (userCenter.isLoggedIn()) {
                startPike();
            } else {
                userCenter.addListener(this);
            }
        }
    }

    @Override
    public void onChanged(boolean isLoggedIn) {
        // Only a login starts the SDK; a logout notification is ignored and does not stop an
        // existing connection.
        if (isLoggedIn) {
            startPike();
        }
    }

    private void connect() {
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        User user = userCenter != null ? userCenter.getUser() : null;
        // With no user the method logs and returns, and any previous pikeClient keeps running
        // untouched.
        if (user == null) {
            CrashLogger.log(tag, "userCenter = null", (Throwable) null);
            return;
        }
        Map extra = new HashMap<>();
        extra.put("accountId", user.getBizAcctId());
        extra.put("appId", "YOUR_APP_ID");
        extra.put("model", Build.MODEL);
        extra.put("brand", Build.BRAND);
        PikeConfig config = new PikeConfig.Builder()
                .setBizId("YOUR_PIKE_BIZ_ID")
                .setToken(AppInfo2.uuid)
                .setExtras(extra)
                .build();
        // Each connect replaces this field with a new client; the previous one is stopped first.
        if (pikeClient != null) {
            pikeClient.stop();
        }
        pikeClient = com.dianping.sdk.pike.PikeClient.create(MHotelApplication.getInstance(), config);
        pikeClient.setMessageListener(new PikeMessageListener(this));
        pikeClient.start();
    }

    public final void handleMessages(List list) {
        if (!CollectionUtils.isEmpty(list)) {
            // Every message of a batch is forwarded in order.
            for (Object item : list) {
                byte[] messageBytes = ((PikeMessage) item).getData();
                if (messageBytes != null) {
                    // Decoded with the platform default charset; a null payload, or one that
                    // decodes to an empty string, is skipped.
                    String extra = new String(messageBytes);
                    Logan.w("PikePush onMessageReceived extra=" + extra, 3);
                    if (!TextUtils.isEmpty(extra)) {
                        Intent intent = new Intent(PushHandler.actionPike);
                        intent.putExtra(PushHandler.originalDataKey, extra);
                        // Called directly rather than through LocalBroadcastManager, so the
                        // handler runs synchronously on the thread that delivered the batch.
                        pushHandler.onReceive(MHotelApplication.getInstance(), intent);
                    }
                }
            }
        }
    }

    /**
     * Stops and drops the SDK client, then detaches the login listener so a later login no longer
     * starts the SDK through this instance.
     */
    public void release(Context context) {
        if (pikeClient != null) {
            pikeClient.stop();
        }
        pikeClient = null;
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter != null) {
            userCenter.removeListener(this);
        }
    }
}
