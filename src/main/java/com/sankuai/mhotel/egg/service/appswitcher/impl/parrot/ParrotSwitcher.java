/*
 * Sets up the Parrot chat stack when onCreate receives a true flag. It first wires the refund
 * options on hotel negotiation cards to a timeout-refund request. It then initializes the cache
 * and BellKit, choosing the host from a dev-mode preference, and registers a translator for each
 * message type code. Finally it sets the account device identity and fingerprint and installs
 * ParrotMediaSenderHelper as the default sender. Every path through the click handler's own body
 * ends by running the card's runnable, whether the request succeeds, fails or is never made.
 * onConfig and onDestroy do no work of their own.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.parrot;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.dianping.cache.CacheManager;
import com.dianping.communication.Interceptor.ImTipInterceptor;
import com.dianping.communication.plugins.PluginInfoList;
import com.dianping.communication.plugins.card.CardMessageTranslator;
import com.dianping.communication.plugins.cases.CaseMessageTranslator;
import com.dianping.communication.plugins.grayTip.GrayTipTranslator;
import com.dianping.communication.plugins.hotelNegotiation.HotelCardNetworkCallback;
import com.dianping.communication.plugins.hotelNegotiation.HotelOrderNegotiationMessage;
import com.dianping.communication.plugins.hotelNegotiation.HotelOrderNegotiationTranslator;
import com.dianping.communication.plugins.hotelNegotiation.HotelOrderNegotiationViewHolder;
import com.dianping.communication.plugins.knowledge.KnowledgeTranslator;
import com.dianping.communication.plugins.notification.SubscriptionNotificationTranslator;
import com.dianping.communication.plugins.physician.PhysicianMessageTranslator;
import com.dianping.communication.plugins.picasso.PicassoMessageTranslator;
import com.dianping.communication.plugins.subscription.SubscriptionMessageTranslator;
import com.dianping.communication.plugins.taocan.TaoCanMessageTranslator;
import com.dianping.communication.plugins.tuan.TuanMessageTranslator;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.DefaultImageLoader;
import com.dianping.parrot.kit.mvp.translator.ImageMessageTranslator;
import com.dianping.parrot.kit.mvp.translator.StickerTextMessageTranslator;
import com.dianping.parrot.kit.mvp.translator.TextMessageTranslator;
import com.dianping.parrot.parrotlib.common.DefaultMessageSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParrotSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing; all setup happens in onCreate.
     */
    @Override
    public void onConfig(Context context) {
    }

    @Override
    public void onCreate(Context context, boolean z) {
        Object[] objArr = {context, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0e40a3e477a1bbbd75ae444bb1ee6b5", 4611686018427387904L)) {
            // With a false flag nothing below runs: no card callback, no BellKit setup and no
            // media sender.
            if (!z) {
                return;
            }
            HotelOrderNegotiationViewHolder.setNetworkCallback(new HotelCardNetworkCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOptionClick(String str, HotelOrderNegotiationMessage hotelOrderNegotiationMessage, final Runnable runnable) {
                    Object[] objArr2 = {str, hotelOrderNegotiationMessage, runnable};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "6938ccd25e3341157e7fe5a40a7d31b9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "6938ccd25e3341157e7fe5a40a7d31b9");
                    } else if ("agree_refund".equals(str) || "reject_refund".equals(str)) {
                        // Without the message or its biz context no order can be identified, so
                        // the card is released at once with no request.
                        if (hotelOrderNegotiationMessage == null || hotelOrderNegotiationMessage.getBizContext() == null) {
                            if (runnable != null) {
                                runnable.run();
                                return;
                            }
                            return;
                        }
                        HotelOrderNegotiationMessage.HotelBizContext bizContext = hotelOrderNegotiationMessage.getBizContext();
                        // Missing order or task ids are sent as empty strings rather than left
                        // out.
                        String str2 = bizContext.orderId != null ? bizContext.orderId : "";
                        String str3 = bizContext.taskId != null ? bizContext.taskId : "";
                        // Request body: selectedOrder holds a one-element list of orderId and
                        // taskId, submitter is a fixed label, and flag is 1 for agree_refund and 0
                        // for reject_refund.
                        Map<String, Object> hashMap = new HashMap<>();
                        Map hashMap2 = new HashMap<>();
                        hashMap2.put("orderId", str2);
                        hashMap2.put("taskId", str3);
                        List arrayList = new ArrayList<>();
                        arrayList.add(hashMap2);
                        hashMap.put("selectedOrder", arrayList);
                        hashMap.put("submitter", "客商在线对话-商家操作");
                        hashMap.put("flag", Integer.valueOf("agree_refund".equals(str) ? 1 : 0));
                        // The request runs on an IO thread and is observed on the main thread,
                        // where the toasts below are shown.
                        ApiClientHub.getInstance(context).processTimeoutRefund(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable th) {
                                Object[] objArr3 = {th};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "e30070e7466111ca0c4e252e6fd5b4dc", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "e30070e7466111ca0c4e252e6fd5b4dc");
                                    return;
                                }
                                // Transport failures log the throwable, show a generic failure
                                // toast and still release the card through runnable.
                                Log.e("ParrotSwitcher", "timeoutRefund request failed", th);
                                Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                Object[] objArr3 = {responseBody};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "613057799c71721c8d399ee7597705d8", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "613057799c71721c8d399ee7597705d8");
                                    return;
                                }
                                try {
                                    // Reads the whole body as text and parses it as JSON; a
                                    // missing status counts as -1, so only an explicit status 0 is
                                    // success, e.g. status 2 with message x shows a failure toast
                                    // ending in x.
                                    String string = responseBody.string();
                                    JSONObject jSONObject = new JSONObject(string);
                                    int optInt = jSONObject.optInt("status", -1);
                                    String optString = jSONObject.optString("message", "");
                                    if (optInt == 0) {
                                        Log.d("ParrotSwitcher", "timeoutRefund success: " + string);
                                        Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
                                    } else {
                                        Log.d("ParrotSwitcher", "timeoutRefund failed, status=" + optInt + ", msg=" + optString);
                                        Toast.makeText(context, "操作失败: " + optString, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("ParrotSwitcher", "timeoutRefund parse error", e);
                                    Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                                } finally {
                                    if (responseBody != null) {
                                        try {
                                            responseBody.close();
                                        } catch (Exception unused) {
                                        }
                                    }
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                }
                            }
                        });
                    } else if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            CacheManager.init(context);
            boolean z2 = false;
            SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            // The dev-mode switch selects the test server
            if (AppInfo2.isChannelUndefined() && sharedPreferences != null) {
                z2 = sharedPreferences.getBoolean("enable_parrot_im", false);
            }
            // Debug mode is forced off before init, whatever the dev-mode switch says.
            BellKit.isDebug = false;
            // context is cast to MHotelApplication to reach its mapi service, so onCreate must
            // receive that application instance. Each register call maps a message type code to a
            // translator, and several codes share one: 0, 36 and 37 share the text translator, 28
            // and 31 the knowledge one, and 227 and 228 the negotiation one.
            // PicassoMessageTranslator is also passed to picassoTranslator.
            BellKit.init("22", "3", context, ((MHotelApplication) context).mapiService(), "DPMerchantChat", "ImChatUpdate", "ImMsgReadUpdate", "DzimStateSync", z2 ? "https://mapi-test.example" : "https://mapi.example", PluginInfoList.pluginInfos).setImageLoader(new DefaultImageLoader()).register(0, TextMessageTranslator.getInstance()).register(1, CardMessageTranslator.getInstance()).register(2, ImageMessageTranslator.getInstance()).register(3, TaoCanMessageTranslator.getInstance()).register(4, CaseMessageTranslator.getInstance()).register(5, StickerTextMessageTranslator.getInstance()).register(6, TuanMessageTranslator.getInstance()).register(7, PhysicianMessageTranslator.getInstance()).register(17, SubscriptionMessageTranslator.getInstance()).register(18, SubscriptionNotificationTranslator.getInstance()).register(28, KnowledgeTranslator.getInstance()).register(31, KnowledgeTranslator.getInstance()).register(32, PicassoMessageTranslator.getInstance()).register(36, TextMessageTranslator.getInstance()).register(37, TextMessageTranslator.getInstance()).register(227, HotelOrderNegotiationTranslator.getInstance()).register(228, HotelOrderNegotiationTranslator.getInstance()).register(225, GrayTipTranslator.getInstance()).picassoTranslator(PicassoMessageTranslator.getInstance()).receiveInterceptor(ImTipInterceptor.getInstance()).setScheme("imhotel://mhotel.example/parrot/");
            UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
            // The identity is the device id followed by the business account id, e.g. device d1
            // and account 42 give d142; it is not set when the user center or its user is absent.
            if (userCenter2 != null && userCenter2.getUser() != null) {
                BellKit.getInstance().setAccountDeviceiDentify(AppInfo2.deviceId + userCenter2.getUser().getBizAcctId());
            }
            BellKit.getInstance().setCx(AppInfo2.getDeviceFingerprint());
            // Makes ParrotMediaSenderHelper the sender held by DefaultMessageSender, so messages
            // sent through it take the upload-then-send path.
            DefaultMessageSender.getInstance().setSender(new ParrotMediaSenderHelper());
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0e40a3e477a1bbbd75ae444bb1ee6b5");
    }

    @Override
    public void onDestroy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Tear-down does nothing beyond the PatchProxy check; what onCreate installed is left in
        // place.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "960f25df8186147e30d7d573d36a6511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "960f25df8186147e30d7d573d36a6511");
            return;
        }
    }
}
