/*
 * Startup task that sets up the BellKit chat kit once mainMTGuardTask and ConfigTask are listed as
 * done. execute initialises CacheManager and reads a devmode flag to choose the test or production
 * API host. It installs a network callback that turns refund agree or reject clicks on hotel
 * negotiation cards into processTimeoutRefund requests. It then initialises BellKit with
 * message-type translators, attaches device identity and sets the media sender. The runnable
 * passed with a click runs after the response or error is handled, or at once when no request is
 * sent.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;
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
import com.sankuai.mhotel.egg.service.appswitcher.impl.parrot.ParrotMediaSenderHelper;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParrotChatTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ParrotChatTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "959f1fff5c78dc58bfce18cabd3b097b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "959f1fff5c78dc58bfce18cabd3b097b");
        }
    }

    @Override // com.sankuai.mhotel.egg.service.launchertask.ReportingTask
    public List<String> getDependencies() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe3dc784ca940b245c6e4df34133fb67", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe3dc784ca940b245c6e4df34133fb67");
        }
        // These two task names are returned as prerequisites; a new list is built on each call, so
        // changing it does not affect later calls.
        List<String> arrayList = new LinkedList<>();
        arrayList.add("mainMTGuardTask");
        arrayList.add("ConfigTask");
        return arrayList;
    }

    @Override // com.sankuai.mhotel.egg.service.launchertask.ReportingTask
    public void execute(final Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac05a78f1b4d73b27e10fcbee395e243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac05a78f1b4d73b27e10fcbee395e243");
            return;
        }
        CacheManager.init(application);
        SharedPreferences shared = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        // The test host is chosen only when the channel is undefined, devmode exists and
        // enable_parrot_im is true; every other case, including a missing devmode module, gives
        // false.
        boolean z = AppInfo2.isChannelUndefined() && shared != null ? shared.getBoolean("enable_parrot_im", false) : false;
        // Installed through a static setter on HotelOrderNegotiationViewHolder; the callback
        // captures application for its toasts and for ApiClientHub.
        HotelOrderNegotiationViewHolder.setNetworkCallback(new HotelCardNetworkCallback() { // from class: com.sankuai.mhotel.egg.service.launchertask.customtask.ParrotChatTask.1
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.communication.plugins.hotelNegotiation.HotelCardNetworkCallback
            public void onOptionClick(String str, HotelOrderNegotiationMessage hotelOrderNegotiationMessage, final Runnable runnable) {
                Object[] objArr2 = {str, hotelOrderNegotiationMessage, runnable};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7e83d09109a56fd93a28c65e2ade1aa5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7e83d09109a56fd93a28c65e2ade1aa5");
                } else if ("agree_refund".equals(str) || "reject_refund".equals(str)) {
                    // Without a message or a bizContext no request is sent, and the runnable still
                    // runs.
                    if (hotelOrderNegotiationMessage != null && hotelOrderNegotiationMessage.getBizContext() != null) {
                        HotelOrderNegotiationMessage.HotelBizContext bizContext = hotelOrderNegotiationMessage.getBizContext();
                        // Null ids become empty strings, so the request map never carries null
                        // values.
                        String str2 = bizContext.orderId != null ? bizContext.orderId : "";
                        String str3 = bizContext.taskId != null ? bizContext.taskId : "";
                        // Body shape is {selectedOrder: [{orderId, taskId}], submitter, flag},
                        // with flag 1 for agree_refund and 0 for reject_refund; for example,
                        // rejecting order A with task T sends flag 0 and the single entry
                        // {orderId: A, taskId: T}.
                        HashMap hashMap = new HashMap();
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("orderId", str2);
                        hashMap2.put("taskId", str3);
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(hashMap2);
                        hashMap.put("selectedOrder", arrayList);
                        hashMap.put("submitter", "客商在线对话-商家操作");
                        hashMap.put("flag", Integer.valueOf("agree_refund".equals(str) ? 1 : 0));
                        // The request runs on the io scheduler and results arrive on the main
                        // thread, where the Toast calls in the subscriber need to run.
                        ApiClientHub.getInstance(application).processTimeoutRefund(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() { // from class: com.sankuai.mhotel.egg.service.launchertask.customtask.ParrotChatTask.1.1
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override // rx.Observer
                            public void onNext(Object obj) {
                                // Each emitted item is cast to ResponseBody; handleResponse also
                                // runs the runnable, so onCompleted has nothing left to do.
                                handleResponse((ResponseBody) obj);
                            }

                            @Override // rx.Observer
                            public void onError(Throwable th) {
                                Object[] objArr3 = {th};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "38bf4553fdc0c43c3fcf152b8280b2cc", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "38bf4553fdc0c43c3fcf152b8280b2cc");
                                    return;
                                }
                                // Transport errors are logged with the exception's simple class
                                // name and message and shown as a long toast, and the runnable
                                // runs here because handleResponse is not reached on this path.
                                Log.e("ParrotTask", "timeoutRefund request failed, type=" + th.getClass().getSimpleName() + ", msg=" + th.getMessage(), th);
                                Toast.makeText(application, "操作失败: " + th.getMessage(), Toast.LENGTH_LONG).show();
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            // Reads the body once as a string and parses it as JSON. Status 0
                            // means success; any other status, or a missing one that defaults to
                            // -1, shows the server message, so {status: 2, message: "x"} toasts
                            // the failure text followed by x.
                            public void handleResponse(ResponseBody responseBody) {
                                Object[] objArr3 = {responseBody};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "b993dedbaac5a45ed82f957adf69a0bd", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "b993dedbaac5a45ed82f957adf69a0bd");
                                    return;
                                }
                                // A read error or a JSON parse error falls into the catch and
                                // shows a generic failure toast without the server message.
                                try {
                                    String string = responseBody.string();
                                    JSONObject jSONObject = new JSONObject(string);
                                    int optInt = jSONObject.optInt("status", -1);
                                    String optString = jSONObject.optString("message", "");
                                    if (optInt == 0) {
                                        Log.d("ParrotTask", "timeoutRefund success: " + string);
                                        Toast.makeText(application, "操作成功", Toast.LENGTH_LONG).show();
                                    } else {
                                        Log.d("ParrotTask", "timeoutRefund failed, status=" + optInt + ", msg=" + optString);
                                        Toast.makeText(application, "操作失败: " + optString, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("ParrotTask", "timeoutRefund parse error", e);
                                    Toast.makeText(application, "操作失败", Toast.LENGTH_LONG).show();
                                } finally {
                                    // The finally block closes the body and runs the runnable on
                                    // every outcome; close errors are ignored so that the runnable
                                    // still runs.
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

                            // Nothing to do on completion, because the toast and the runnable are
                            // handled per item in handleResponse.
                            @Override // rx.Observer
                            public void onCompleted() {
                            }
                        });
                    } else if (runnable != null) {
                        runnable.run();
                    }
                } else if (runnable != null) {
                    runnable.run();
                }
            }
        });
        // isDebug is forced off before init on every build; the devmode flag z only picks the
        // host.
        BellKit.isDebug = false;
        // BellKit.init takes the ids 22 and 3 as strings, the application's mapi service (the cast
        // throws unless the Application is an MHotelApplication), four name strings and the host
        // picked by z. Each register call maps a message-type number to a translator, and some
        // translators serve several numbers: TextMessageTranslator for 0, 36 and 37,
        // KnowledgeTranslator for 28 and 31, and HotelOrderNegotiationTranslator for 227 and 228.
        BellKit.init(String.valueOf(22), String.valueOf(3), application, ((MHotelApplication) application).mapiService(), "DPMerchantChat", "ImChatUpdate", "ImMsgReadUpdate", "DzimStateSync", z ? "https://api-test.example" : "https://api.example", PluginInfoList.pluginInfos).setImageLoader(new DefaultImageLoader()).register(0, TextMessageTranslator.getInstance()).register(1, CardMessageTranslator.getInstance()).register(2, ImageMessageTranslator.getInstance()).register(3, TaoCanMessageTranslator.getInstance()).register(4, CaseMessageTranslator.getInstance()).register(5, StickerTextMessageTranslator.getInstance()).register(6, TuanMessageTranslator.getInstance()).register(7, PhysicianMessageTranslator.getInstance()).register(17, SubscriptionMessageTranslator.getInstance()).register(18, SubscriptionNotificationTranslator.getInstance()).register(28, KnowledgeTranslator.getInstance()).register(31, KnowledgeTranslator.getInstance()).register(32, PicassoMessageTranslator.getInstance()).register(36, TextMessageTranslator.getInstance()).register(37, TextMessageTranslator.getInstance()).register(227, HotelOrderNegotiationTranslator.getInstance()).register(228, HotelOrderNegotiationTranslator.getInstance()).register(225, GrayTipTranslator.getInstance()).picassoTranslator(PicassoMessageTranslator.getInstance()).receiveInterceptor(ImTipInterceptor.getInstance()).setScheme("imhotel://app.example/parrot/");
        UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // Device identity is set only when a user object exists; it is the device id joined
        // directly to the user's business account id, with no separator.
        if (!(userCenter2 == null || userCenter2.getUser() == null)) {
            BellKit.getInstance().setAccountDeviceiDentify(AppInfo2.deviceId + userCenter2.getUser().getBizAcctId());
        }
        // The device fingerprint is set whether or not a user is present.
        BellKit.getInstance().setCx(com.sankuai.mhotel.egg.global.AppInfo2.getDeviceFingerprint());
        // Outgoing media messages go through ParrotMediaSenderHelper, which is set last, after
        // BellKit is initialised.
        DefaultMessageSender.getInstance().setSender(new ParrotMediaSenderHelper());
    }
}
