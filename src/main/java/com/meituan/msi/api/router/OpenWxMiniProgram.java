/*
 * Launches a WeChat mini program through the WeChat Open SDK and later relays WeChat's answer back
 * as an event. openWxMiniProgram checks the manifest app id, the params, the mini program id and
 * the type, in that order. It then sends the launch request and, if the request is accepted,
 * registers a MiniProgramListener for the "weixinshare" broadcast before reporting success. The
 * listener unregisters itself on receipt and dispatches onOpenWxMiniProgramResp tagged with the
 * originating callId.
 */
package com.meituan.msi.api.router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class OpenWxMiniProgram implements IMsiApi, LifecycleCallback {

    /**
     * Receiver from the latest accepted launch, or null; it is replaced on each new launch and
     * cleared when unregistered.
     */
    private MiniProgramListener listener;

    /**
     * 跳转微信小程序
     */
    @MsiApiMethod(name = "openWxMiniProgram", request = OpenWxMiniProgramParam.class)
    public void openWxMiniProgram(OpenWxMiniProgramParam params, ApiContext apiContext) {

        String wxAppId = EPManifestUtil.getWeiXinAppKey(MsiApp.getContext());
        if (TextUtils.isEmpty(wxAppId)) {
            apiContext.onError(500, "wxAppId is empty", ApiError.custom(20002));
            return;
        }
        if (params == null) {
            apiContext.onError(500, "params is null", ApiError.custom(20003));
            return;
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(MsiApp.getContext(), wxAppId);
        if (TextUtils.isEmpty(params.miniProgramId)) {
            apiContext.onError(500, "no mini program id", ApiError.custom(20004));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = params.miniProgramId;
        // Any type outside 0 to 2 is rejected before anything is sent; for example, a type of 3
        // fails with 20001.
        if (params.type <= 2 && params.type >= 0) {
            req.miniprogramType = params.type;
            // 可选打开 开发版，体验版和正式版
        } else {
            apiContext.onError(500, "type setting is out of range ", ApiError.custom(20001));
            return;
        }
        req.path = params.path;
        boolean reqResult = false;
        // A thrown exception and a false return both report the same launch-failure error, 20005.
        try {
            reqResult = wxapi.sendReq(req);
        } catch (Exception e) {
            apiContext.onError(500, "微信跳转失败", ApiError.custom(20005));
            return;
        }
        if (reqResult) {
            // Success only means WeChat accepted the request; the real outcome arrives later
            // through the broadcast as an onOpenWxMiniProgramResp event.
            registerReceiver2(apiContext);
            apiContext.onSuccess(null);
        } else {
            apiContext.onError(500, "微信跳转失败", ApiError.custom(20005));
        }
    }

    /**
     * Unregister failures are swallowed, and listener is cleared only when unregistering returns
     * normally.
     */
    private void removeReceiver() {
        try {
            if (MsiApp.getContext() != null && listener != null) {
                MsiApp.getContext().unregisterReceiver(listener);
                listener = null;
            }
        } catch (Exception e) {
        }
    }

    private void registerReceiver2(ApiContext apiContext) {
        if (MsiApp.getContext() != null) {
            // Drops any earlier listener first, so the new listener captures the latest call's
            // dispatcher and callId.
            removeReceiver();
            if (listener == null) {
                listener = new MiniProgramListener(apiContext);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("weixinshare");
            // On Android 13 and later the receiver is registered as not exported, so other apps
            // cannot deliver this broadcast to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MsiApp.getContext().registerReceiver(listener, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                MsiApp.getContext().registerReceiver(listener, filter);
            }
        }
    }


    /**
     * Reads callId from the call's inner arguments and returns null when the arguments or the key
     * are absent.
     */
    private String extractCallId(ApiContext apiContext) {
        JsonObject jo = apiContext.getInnerArgs();
        if (jo != null && jo.has("callId")) {
            return jo.get("callId").getAsString();
        }
        return null;
    }

    @Override
    public void onCreate() {

    }


    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Unregisters a listener that is still waiting when the lifecycle ends, so it does not
        // outlive this API object.
        if (listener != null) {
            MsiApp.getContext().unregisterReceiver(listener);
            listener = null;
        }
    }


    /**
     * Inner class so it can call removeReceiver and extractCallId on the owning instance; it
     * captures the dispatcher and callId when constructed, not when a broadcast arrives.
     */
    public class MiniProgramListener extends BroadcastReceiver {
        private EventDispatcher2 dispatcher;
        private String callId;

        public MiniProgramListener(ApiContext apiContext) {
            this.dispatcher = apiContext.getEventDispatcher();
            this.callId = extractCallId(apiContext);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("weixinshare".equals(action)) {
                // Unregisters before handling, so a listener serves one broadcast per launch.
                OpenWxMiniProgram.this.removeReceiver();
                // Without a result extra or a dispatcher, the broadcast is consumed but nothing is
                // dispatched.
                if (intent.hasExtra("result") && dispatcher != null) {
                    OnOpenWxMiniProgramResponse resp = new OnOpenWxMiniProgramResponse();
                    resp.code = intent.getIntExtra("result", -3);
                    Map<String, String> innerData = new HashMap<>();
                    // The callId ties the event back to the openWxMiniProgram call that registered
                    // this listener, and it may be null.
                    innerData.put("callId", callId);
                    resp.extMsg = intent.hasExtra("extra_message") ? intent.getStringExtra("extra_message"):"";
                    BroadcastEvent broadcastEvent = new BroadcastEvent("onOpenWxMiniProgramResp", resp);
                    broadcastEvent.setInnerData(innerData);
                    dispatcher.dispatchEvent(broadcastEvent);
                }
            }
        }
    }

    /**
     * Declares the callback event name and its payload type; the body stays empty because
     * MiniProgramListener pushes the events.
     */
    @MsiApiMethod(name = "onOpenWxMiniProgramResp", isCallback = true, response = OnOpenWxMiniProgramResponse.class)
    public void onOpenWxMiniProgramResp(ApiContext apiContext) {

    }
}
