/*
 * Sets up the Pike push SDK once a user is logged in, builds a Pike client from the current
 * account, and forwards each message payload to the PushHandler as an Intent. The constructor
 * initializes the SDK at once if a user is logged in, and otherwise waits for the login listener.
 * Initialization hands reconnectTask to the SDK, and reconnect() is the only public route to
 * connect(), which replaces any running client. release() stops the client and unregisters the
 * listener.
 */
package com.sankuai.mhotel.biz.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeSdk;
import com.dianping.sdk.pike.message.PikeMessage;
import com.meituan.epassport.base.datastore.User;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.AppDeviceInfo;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.AccountManager;
import com.sankuai.mhotel.egg.service.usercenter.observer.UserChangeListener;
import com.sankuai.mhotel.egg.utils.MHLog;
import com.sankuai.model.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PikePushManager implements UserChangeListener {
    private static String TAG = "PikePush";
    /**
     * This is built during field initialization, so it already refers to this manager before the
     * constructor body runs, and initPike hands the same instance to the SDK every time.
     */
    public Runnable reconnectTask = new PikeReconnectTask(this);
    public PushHandler pushHandler;
    public PikeClient pikeClient;

    public PikePushManager(PushHandler pushHandler) {
        this.pushHandler = pushHandler;
        initWhenLoggedIn();
    }

    public final void reconnect() {
        this.connect();
    }

    private void initPike() {
        // Union ids come from PikeUnionIdProvider, which returns AppDeviceInfo.token, the same
        // value connect() sets as the client token.
        PikeSdk.init(MHotelApplication.getInstance(), 22, PikeUnionIdProvider.INSTANCE);
        PikeSdk.setReconnectTask(this.reconnectTask);
    }

    public static final String getPikeAppKey() {
        // The static field is read on each call, so a token changed later is returned by the next
        // call.
        return AppDeviceInfo.token;
    }

    private void initWhenLoggedIn() {
        AccountManager userCenter = DataModuleManager.getInstance().getByClass(AccountManager.class);
        // Without a registered AccountManager, neither initPike nor listener registration happens
        // here.
        if (userCenter != null) {
            if (userCenter.isLoggedIn()) {
                initPike();
            } else {
                userCenter.addListener(this);
            }
        }
    }

    @Override
    public void onChanged(boolean isLoggedIn) {
        // A logout (false) does nothing here, so any running client is left as it is.
        if (isLoggedIn) {
            initPike();
        }
    }

    private void connect() {
        User userCenter = null;
        AccountManager accountService = DataModuleManager.getInstance().getByClass(AccountManager.class);
        if (accountService != null) {
            userCenter = accountService.getUser();
        }
        // With no user, the method returns before the stop step, so an existing client keeps
        // running.
        if (userCenter == null) {
            MHLog.error(TAG, "userCenter = null", null);
            return;
        }
        // The extras carry the business account id, a fixed app id, and the device model and brand
        // from android.os.Build.
        Map accountMap = new HashMap();
        accountMap.put("accountId", userCenter.getBizAcctId());
        accountMap.put("appId", "105");
        accountMap.put("model", Build.MODEL);
        accountMap.put("brand", Build.BRAND);
        PikeConfig client = new PikeConfig.Builder().setBizId("msg_pike_client_zs_app").setToken(AppDeviceInfo.token).setExtras(accountMap).build();
        // Each call stops any previous client, then creates and starts a new one.
        if (this.pikeClient != null) {
            this.pikeClient.stop();
        }
        this.pikeClient = PikeClient.create(MHotelApplication.getInstance(), client);
        // Attaching the listener before start() means the new client is never started without one.
        this.pikeClient.setMessageListener(new PikeMessageListener(this));
        this.pikeClient.start();
    }

    public final void handleMessages(List messages) {
        // Null or empty lists are skipped, and each element is cast to PikeMessage, so any other
        // element type throws ClassCastException.
        if (!CollectionUtils.isEmpty(messages)) {
            // Every message of a batch is used, in order.
            for (Object message : messages) {
                byte[] extra = ((PikeMessage) message).getData();
                if (extra != null) {
                    // The bytes are decoded with the platform default charset, and an empty result
                    // is logged but not dispatched.
                    String extraStr = new String(extra);
                    Logan.w("PikePush onMessageReceived extra=" + extraStr, 3);
                    if (!TextUtils.isEmpty(extraStr)) {
                        // The payload is carried in the originalDataKey extra of an actionPike
                        // Intent and is passed straight to pushHandler.onReceive rather than
                        // broadcast.
                        Intent intent = new Intent(PushHandler.actionPike);
                        intent.putExtra(PushHandler.originalDataKey, extraStr);
                        this.pushHandler.onReceive(MHotelApplication.getInstance(), intent);
                    }
                }
            }
        }
    }

    public void release(Context context) {
        if (this.pikeClient != null) {
            this.pikeClient.stop();
        }
        // A later reconnect() still builds a new client, because connect() needs only a logged-in
        // user.
        this.pikeClient = null;
        AccountManager userCenter = DataModuleManager.getInstance().getByClass(AccountManager.class);
        if (userCenter != null) {
            userCenter.removeListener(this);
        }
    }
}
