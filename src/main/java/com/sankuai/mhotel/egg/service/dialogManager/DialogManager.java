/*
 * Routes dialog messages between the JS side and the native dialog implementation. After init,
 * messages published on the shared bus under "dialog_manager_js_msg" are handled on the Android
 * main thread by DialogMessageAction, parsed by handleRawMessage and passed by dispatchOperation
 * to one IDialogManager operation chosen by the message's oper code. Going the other way,
 * JsMessageCallback is registered with the implementation and hands bodies to sendBodyToJs, which
 * serializes them to JSON and sends them as a local broadcast. init must run before
 * dispatchOperation, because the implementation is held in a static field that init fills.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.content.Context;
import android.content.Intent;

import com.dianping.agentsdk.framework.ar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.novacode.CodeLogHelper;

import rx.android.schedulers.AndroidSchedulers;

public class DialogManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile DialogManager instance;
    /**
     * Shared by every caller through static state; it stays null until init runs with the dynamic
     * dialog switch on.
     */
    private static IDialogManager dialogManager;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads and returned as-is by getBus, so publishers and the
     * subscription made in init use the same object.
     */
    private static ar bus = new ar();

    public static DialogManager getInstance() {
        // When a patch is registered in changeQuickRedirect, the call goes to the patch and the
        // code below is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "64aba8c1b507f78a5309710cf3b760ba", 4611686018427387904L)) {
            return (DialogManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "64aba8c1b507f78a5309710cf3b760ba");
        }
        // The first null check avoids locking once the instance exists, and the second, made under
        // the class lock, stops two threads from each building one.
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public static ar getBus() {
        return bus;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2b869f86451545e5187cfae5031da3fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2b869f86451545e5187cfae5031da3fc");
            return;
        }
        // With the switch off, init returns early, so no implementation is created, no callback is
        // registered and nothing subscribes to the bus.
        if (!DialogManagerHornSwitcher.isDynamicDialogEnabled()) {
            return;
        }
        dialogManager = DialogManagerImpl.getInstance(context);
        // Registering the callback is what lets bodies from the implementation reach JS through
        // sendBodyToJs.
        dialogManager.register(JsMessageCallback.INSTANCE);
        // Messages are handled on the main thread, and errors go to ErrorLogAction; by the Rx
        // contract an error also ends this subscription.
        bus.b("dialog_manager_js_msg")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogMessageAction(this), ErrorLogAction.ERROR_ACTION);
    }

    public static final void sendBodyToJs(DialogManagerMsgBody model) {
        if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, true, "3958a84b576a632057e8ec47d0d2649f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, true, "3958a84b576a632057e8ec47d0d2649f");
            return;
        }
        // Uses the same shared Gson as handleRawMessage, so outgoing JSON and incoming JSON follow
        // the same rules.
        String outputMsg = MHotelGsonProvider.getInstance().get().toJson(model);
        sendToJs(outputMsg);
    }

    // Parses a JSON message received from JS and dispatches it.
    public final void handleRawMessage(Object body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "9c4b494f25e4d14f9841ca0b503048ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "9c4b494f25e4d14f9841ca0b503048ae");
            return;
        }
        // Null bodies, and bodies that are not a String, are dropped without logging.
        if (body == null) {
            return;
        }
        if (body instanceof String) {
            Gson gson = MHotelGsonProvider.getInstance().get();
            try {
                // The anonymous TypeToken keeps the generic type, so the payload parses as
                // DialogManangerInputModel; exceptions thrown while dispatching are caught here
                // too and logged under the parse-error tag.
                dispatchOperation(gson.fromJson((String) body, new TypeToken<DialogManagerMsgBody<DialogManangerInputModel>>() {
                }.getType()));
            } catch (Exception ex) {
                CodeLogHelper.logError("MHotelJSDialogMsgRecvParseError", AheadRequestManager.stackTraceToString(ex));
            }
        }
    }

    public static final void logError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "776c0f19c9a846d7b8848ae915f73ddf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "776c0f19c9a846d7b8848ae915f73ddf");
            return;
        }
        CodeLogHelper.logError("MHotelJSDialogMsgError", AheadRequestManager.stackTraceToString(throwable));
    }

    public static void sendToJs(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, "fe5c4c1a86023f42521f8d2b30b0c7a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, "fe5c4c1a86023f42521f8d2b30b0c7a9");
            return;
        }
        DialogManagerLog.log("JsDialogManager", "发送Native消息给JS", String.format("消息内容:[%s]", content));
        // Any receiver of the reply listens for this action and reads the JSON from the "data"
        // extra.
        Intent intent = new Intent("action_dialog_manager_msg_from_native");
        // Limits the intent to this app's own package.
        intent.setPackage(APIEnviroment.getInstance().getAppContext().getPackageName());
        intent.putExtra("data", content);
        android.support.v4.content.LocalBroadcastManager.getInstance(MHotelApplication.getInstance()).sendBroadcast(intent);
    }

    public void dispatchOperation(DialogManagerMsgBody<DialogManangerInputModel> body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "81d238959c879ae4a3049a1852aed18e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "81d238959c879ae4a3049a1852aed18e");
            return;
        }
        if (body == null) {
            return;
        }
        // The oper code picks the operation; for example, oper 3 calls onClose. Values other than
        // 1 to 6 match no case and do nothing.
        int operation = body.oper;
        DialogManagerLog.log("JsDialogManager", "执行弹窗相关操作", String.format("弹窗操作:[%d]", operation));
        switch (operation) {
            case 1:
                dialogManager.insert(body);
                break;
            case 2:
                dialogManager.onOpen(body);
                break;
            case 3:
                dialogManager.onClose(body);
                break;
            case 4:
                dialogManager.getCount(body);
                break;
            case 5:
                dialogManager.updateCheck(body);
                break;
            case 6:
                dialogManager.cacheAdList(body);
                break;
        }
    }
}
