/*
 * Queues dynamic dialog requests by priority and shows them one at a time through a process-wide
 * singleton. insert adds a body to a static priority queue and calls showNext. showNext does
 * nothing while currentBody is set; otherwise it peeks at the head, checks it with shouldShow and,
 * if allowed, removes it, starts a VIEW intent for its url and reports it to the registered
 * callback. onClose clears currentBody only for a body with the same name and then calls showNext
 * again, so dialogs open strictly in sequence. onOpen, getCount and the other entry points report
 * back through the static dialogCallback with a cloned body whose oper field marks the event.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;
import com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionCallbacks;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.dialogManager.dataStructure.DialogPriorityQueue;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.List;

public class DialogManagerImpl implements IDialogManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile DialogManagerImpl instance;
    /**
     * Receives the parsed ad list in cacheAdList; while it is null, the parsed list is dropped.
     */
    private ChannelPromotionCallbacks adListListener;
    /**
     * Context that showNext uses to start dialog activities; only the one-argument constructor
     * sets it.
     */
    private Context context;
    /**
     * Body of the dialog now shown. While it is non-null, showNext refuses to show another; only
     * onClose with a matching name or a failed activity launch in showNext sets it back to null.
     */
    private DialogManagerMsgBody currentBody;
    private SharedPreferences statusPrefs;
    /**
     * Static, so one callback passed to register is shared by every instance; each reporting
     * method checks it for null and skips the report then.
     */
    private static DialogManagerCallback dialogCallback = null;
    /**
     * Static queue shared by all instances; PriorityComparator orders it from each body's
     * data.priority, so every queued body needs non-null data when compared.
     */
    private static DialogPriorityQueue<DialogManagerMsgBody<DialogManangerInputModel>> messageQueue = new DialogPriorityQueue<>(11, new PriorityComparator());

    public static IDialogManager getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch supplies
        // the result and the body below never runs; most methods here open with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9a6a7216dac6e977d1bd38b4b202bac8", 4611686018427387904L)) {
            return (IDialogManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9a6a7216dac6e977d1bd38b4b202bac8");
        } else if (instance == null) {
            synchronized (DialogManagerImpl.class) {
                if (instance == null) {
                    instance = new DialogManagerImpl(context);
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * getInstance uses this constructor; it stores the context and leaves statusPrefs unset.
     */
    public DialogManagerImpl(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "531be4c81e8e94749e8571fc979319ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "531be4c81e8e94749e8571fc979319ca");
            return;
        }
        this.context = context;
    }

    /**
     * Reads statusPrefs from DataModuleManager under the name "status" and leaves context null.
     */
    public DialogManagerImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "984fca47f14bde9e2433f0ad66cc38db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "984fca47f14bde9e2433f0ad66cc38db");
            return;
        }
        this.statusPrefs = (SharedPreferences) DataModuleManager.getInstance().getByName("status");
    }

    /**
     * Synchronized with showNext on the same instance. showNext runs right away, so a body added
     * while nothing is open can appear at once, and one added while currentBody is set waits in
     * the queue.
     */
    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public synchronized void insert(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody) {
        Object[] objArr = {dialogManagerMsgBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1ff483ff668140bbe1bc2397c6830d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1ff483ff668140bbe1bc2397c6830d8");
            return;
        }
        messageQueue.offer(dialogManagerMsgBody);
        showNext();
    }

    private String buildAppearTimeKey(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce02c7e313b83c8115af8399bc1dd4a5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce02c7e313b83c8115af8399bc1dd4a5");
        }
        // For name "promo" the key is "mc_storage_key_promo_appear_time"; a null name gives
        // "mc_storage_key_null_appear_time" because String.format renders null as "null".
        return String.format("mc_storage_key_%s_appear_time", name);
    }

    public void saveAppearTime(String name, long time) {
        Object[] objArr = {name, new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb7ee386a09ee0718192d3f9d74e9563", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb7ee386a09ee0718192d3f9d74e9563");
            return;
        }
        // Stores the time as a decimal string, for example 1500 becomes "1500", in
        // MCShareCacheManager shared storage under the per-name key.
        MCShareCacheManager.instance().setShareStorage(buildAppearTimeKey(name), String.valueOf(time));
    }

    /**
     * Compares the canonical class name of the top activity from MHotelActivityManager with each
     * entry using TextUtils.equals, and returns true on the first exact match. A null top
     * activity, a null array or an empty array returns false, and the mismatch log then shows an
     * empty page name.
     */
    public boolean isTopActivityMatch(String[] activityNames, String dialogName) {
        Object[] objArr = {activityNames, dialogName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf59a20611773b1b8581d8801e32506c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf59a20611773b1b8581d8801e32506c")).booleanValue();
        }
        String topActivityName = "";
        Activity topActivity = MHotelActivityManager.getInstance().getTopActivity();
        if (topActivity != null && activityNames != null && activityNames.length > 0) {
            // For a top activity of class MainActivity in package
            // com.sankuai.mhotel.biz.home.activity, this yields the second name in the list that
            // shouldShow passes, so the check succeeds.
            topActivityName = topActivity.getClass().getCanonicalName();
            for (String activityName : activityNames) {
                if (TextUtils.equals(topActivityName, activityName)) {
                    return true;
                }
            }
        }
        DialogManagerLog.log("DialogManagerImpl", "宿主页面匹配", String.format("动态化弹窗[%s] 与当前宿主页面[%s]不匹配", dialogName, topActivityName));
        return false;
    }

    /**
     * Reports a dialog that shouldShow refused: a fresh body carrying only the name, oper 5 and an
     * empty output model goes to dialogCallback, and nothing is sent when no callback is
     * registered.
     */
    public void sendSimpleCallback(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f419af8c5e2b55efb75553dc1533bae4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f419af8c5e2b55efb75553dc1533bae4");
        } else if (dialogCallback == null) {
        } else {
            DialogManagerMsgBody dialogManagerMsgBody = new DialogManagerMsgBody();
            dialogManagerMsgBody.name = name;
            dialogManagerMsgBody.oper = 5;
            dialogManagerMsgBody.data = new DialogManangerOutputModel();
            dialogCallback.callback(dialogManagerMsgBody);
        }
    }

    /**
     * Decides whether the queue head may open now. A null body is refused. A name for which
     * DialogManagerHornSwitcher.getRemoteConfig returns null is allowed on any page. A name with a
     * config is allowed only when the top activity is MRNMainActivity or MainActivity; otherwise
     * the refusal is reported through sendSimpleCallback.
     */
    public boolean shouldShow(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody) {
        Object[] objArr = {dialogManagerMsgBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7a11b9187c52a52f7ef00af474b97fe", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7a11b9187c52a52f7ef00af474b97fe")).booleanValue();
        } else if (dialogManagerMsgBody == null) {
            return false;
        } else {
            if (DialogManagerHornSwitcher.getRemoteConfig(dialogManagerMsgBody.name) == null) {
                return true;
            }
            if (!isTopActivityMatch(new String[]{"com.sankuai.mhotel.biz.home.activity.MRNMainActivity", "com.sankuai.mhotel.biz.home.activity.MainActivity"}, dialogManagerMsgBody.name)) {
                sendSimpleCallback(dialogManagerMsgBody.name);
                return false;
            }
            return true;
        }
    }

    /**
     * Retries showNext, which lets a head that shouldShow refused earlier open once a matching
     * page is on top again.
     */
    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public void onMainActivityResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5a4b776e34698839f1fecb409d541fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5a4b776e34698839f1fecb409d541fe");
        } else {
            showNext();
        }
    }

    /**
     * Parses data.extras as a JSON array of StartUpAdModule and hands the list to adListListener;
     * a null body, null data or empty extras does nothing.
     */
    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public void cacheAdList(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody) {
        Object[] objArr = {dialogManagerMsgBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47086e5b3c623c88cae1d82ef07c0779", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47086e5b3c623c88cae1d82ef07c0779");
        } else if (dialogManagerMsgBody == null || dialogManagerMsgBody.data == null || TextUtils.isEmpty(dialogManagerMsgBody.data.extras)) {
        } else {
            try {
                // The anonymous TypeToken subclass keeps the generic type List<StartUpAdModule>,
                // so Gson builds StartUpAdModule elements rather than untyped maps.
                Type type = new TypeToken<List<StartUpAdModule>>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                }.getType();
                List<StartUpAdModule> list = (List) MHotelGsonProvider.getInstance().get().fromJson(dialogManagerMsgBody.data.extras, type);
                if (this.adListListener == null) {
                    return;
                }
                this.adListListener.updateAdList(list);
            } catch (Exception e) {
                DialogManagerLog.log("DialogManagerImpl", "执行缓存广告列表", "缓存产生异常");
            }
        }
    }

    /**
     * Shows at most one dialog per call. A refused head is only peeked at, not removed, so it
     * stays first in the queue and the entries behind it wait with it.
     */
    public synchronized void showNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "630798b89cce521da3f7d8fae21ed874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "630798b89cce521da3f7d8fae21ed874");
        } else if (this.currentBody != null) {
            DialogManagerLog.log("DialogManagerImpl", "当前的动态化弹窗还未关闭，展示下一个弹窗操作停止", String.format("弹窗名称: [%s]", this.currentBody.name));
        } else {
            DialogManagerMsgBody dialogManagerMsgBody = null;
            if (messageQueue.size() > 0) {
                if (shouldShow(messageQueue.peek())) {
                    // peek followed by poll removes exactly the head that passed shouldShow.
                    dialogManagerMsgBody = messageQueue.poll();
                } else {
                    dialogManagerMsgBody = null;
                }
            }
            if (dialogManagerMsgBody == null) {
                DialogManagerLog.log("DialogManagerImpl", "优先队列中没有可用的动态化弹窗可展示了", String.format("队列长度:%d", Integer.valueOf(messageQueue.size())));
                return;
            }
            DialogManagerLog.log("DialogManagerImpl", String.format("即将要展示动态化弹窗:%s", dialogManagerMsgBody.name), "");
            // Set before the launch. It stays set until onClose names this dialog, which keeps
            // further showNext calls from opening a second one.
            this.currentBody = dialogManagerMsgBody;
            if (dialogManagerMsgBody != null && dialogManagerMsgBody.data != null) {
                String url = ((DialogManangerInputModel) dialogManagerMsgBody.data).url;
                if (!TextUtils.isEmpty(url)) {
                    DialogManagerLog.log("DialogManagerImpl", "开启动态化弹窗Activity", String.format("url: %s", url));
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // non-Activity context such as the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.context.startActivity(intent);
                    } catch (Exception e) {
                        DialogManagerLog.log("DialogManagerImpl", "开启动态化弹窗Activity失败", String.format("url: %s", url));
                        this.currentBody = null;
                        return;
                    }
                }
                if (dialogCallback == null) {
                    return;
                }
                try {
                    // The callback gets a clone with data cleared, so the queued body's input
                    // model is not passed out; oper 6 marks that this dialog is being shown.
                    DialogManagerMsgBody copy = dialogManagerMsgBody.clone();
                    copy.oper = 6;
                    copy.data = null;
                    dialogCallback.callback(copy);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records the current time in milliseconds as the appear time for the dialog's name, then
     * reports oper 2 with a data-free clone; it changes neither currentBody nor the queue.
     */
    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public void onOpen(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody) {
        Object[] objArr = {dialogManagerMsgBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0370fd7df9dc7f2fa2cd4c5d042d75f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0370fd7df9dc7f2fa2cd4c5d042d75f1");
            return;
        }
        DialogManagerLog.log("DialogManagerImpl", "动态化弹窗开启", String.format("弹窗名:[%s]", dialogManagerMsgBody == null ? null : dialogManagerMsgBody.name));
        if (dialogManagerMsgBody == null) {
            return;
        }
        saveAppearTime(dialogManagerMsgBody.name, System.currentTimeMillis());
        if (dialogCallback == null) {
            return;
        }
        try {
            DialogManagerMsgBody copy = dialogManagerMsgBody.clone();
            copy.oper = 2;
            copy.data = null;
            dialogCallback.callback(copy);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public void onClose(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody) {
        Object[] objArr = {dialogManagerMsgBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "319e7141969d322332606fb88a44f8e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "319e7141969d322332606fb88a44f8e3");
            return;
        }
        DialogManagerLog.log("DialogManagerImpl", "动态化弹窗关闭", String.format("弹窗名:[%s]", dialogManagerMsgBody == null ? null : dialogManagerMsgBody.name));
        // Only a close that names the current dialog clears currentBody and reports oper 3; a
        // close for any other name, or with no dialog current, skips both.
        if (dialogManagerMsgBody != null && this.currentBody != null && TextUtils.equals(dialogManagerMsgBody.name, this.currentBody.name)) {
            this.currentBody = null;
            if (dialogCallback != null) {
                try {
                    DialogManagerMsgBody copy = dialogManagerMsgBody.clone();
                    copy.oper = 3;
                    copy.data = null;
                    dialogCallback.callback(copy);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        DialogManagerLog.log("DialogManagerImpl", "上一个弹窗关闭，从队列取出并准备展示下一个动态化弹窗", "");
        // showNext runs on every close but returns at once while a different dialog is still
        // current.
        showNext();
    }

    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public void onOperate(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody) {
    }

    /**
     * Replaces any earlier callback; passing null turns off all reports.
     */
    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public void register(DialogManagerCallback dialogManagerCallback) {
        dialogCallback = dialogManagerCallback;
    }

    /**
     * Reports oper 1 with an output model whose count is the number of bodies still queued. The
     * dialog being shown is not counted, because showNext polled it out. With no callback
     * registered, it returns without reporting.
     */
    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public synchronized void getCount(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody) {
        Object[] objArr = {dialogManagerMsgBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c5e113a5883386d9c61be06e084c0f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c5e113a5883386d9c61be06e084c0f5");
            return;
        }
        int i = 0;
        if (messageQueue != null) {
            i = messageQueue.size();
        }
        if (dialogCallback == null) {
            return;
        }
        try {
            DialogManagerMsgBody copy = dialogManagerMsgBody.clone();
            copy.oper = 1;
            copy.data = new DialogManangerOutputModel();
            ((DialogManangerOutputModel) copy.data).count = i;
            dialogCallback.callback(copy);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the body to MainActivity.checkUpdateFromMc only when the top activity is a
     * MainActivity; otherwise the request is dropped after the log call.
     */
    @Override // com.sankuai.mhotel.egg.service.dialogManager.IDialogManager
    public void updateCheck(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody) {
        Object[] objArr = {dialogManagerMsgBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76802e241331d05c373eeb220ce4211a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76802e241331d05c373eeb220ce4211a");
            return;
        }
        DialogManagerLog.log("DialogManagerImpl", "js通知升级检查", "");
        Activity topActivity = MHotelActivityManager.getInstance().getTopActivity();
        if (topActivity == null || !(topActivity instanceof MainActivity)) {
            return;
        }
        ((MainActivity) topActivity).checkUpdateFromMc(dialogManagerMsgBody);
    }

    // Orders queued dialogs by ascending priority value
    public static class PriorityComparator implements Comparator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(Object o, Object o1) {
            return comparePriority((DialogManagerMsgBody) o, (DialogManagerMsgBody) o1);
        }

        public int comparePriority(DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody, DialogManagerMsgBody<DialogManangerInputModel> dialogManagerMsgBody2) {
            // Subtraction gives the order: priorities 1 and 3 give -2, so the body with 1 compares
            // as smaller. Both bodies need non-null data.
            return dialogManagerMsgBody.data.priority - dialogManagerMsgBody2.data.priority;
        }
    }
}
