/*
 * Shows a PicassoView for a controller-backed input and turns events from it into method calls on
 * the data object. createView must run first, because paintViewData and getModuleView use the view
 * it builds. paintViewData reads the host's call-event map, which maps event keys or tags to
 * method names, and feeds two paths through it: view notifications and controller messages. Both
 * paths act only when the data object implements MethodCallableProtocol. The last painted input is
 * kept, so painting the same input again does nothing.
 */
package com.dianping.picassomodule.objects;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dianping.picasso.PicassoNotificationCenter;
import com.dianping.picasso.PicassoView;
import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.shield.dynamic.objects.CacheAdsTask;
import com.dianping.shield.dynamic.objects.CacheHost;
import com.dianping.shield.dynamic.protocols.MethodCallableProtocol;
import com.dianping.shield.dynamic.utils.DynamicConstants;
import com.dianping.shield.dynamic.utils.DynamicJsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PicassoVCViewObject extends CacheAdsTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built by createView and null until then.
     */
    private PicassoView picassoView;
    /**
     * The input last painted into the view. It is compared by reference to skip repainting and
     * re-registering the message listener.
     */
    private PicassoVCInput picassoVCInput;

    @Override
    public void paintViewData(final Object data, final CacheHost host) {
        Object[] args = {data, host};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this call, the dispatched version runs and the body
        // below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "cd326acffdc3388ad4e1cf191faca77f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cd326acffdc3388ad4e1cf191faca77f");
            return;
        }
        final Map callEvents = host.moduleOwner.getCallEvents();
        // Without a call-event map, this call sets no notification observer.
        if (callEvents != null) {
            this.picassoView.setObserver(new PicassoNotificationCenter.NotificationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.picasso.PicassoNotificationCenter.NotificationListener
                public void notificationName(int i, String name, String eventKey, String params) {
                    Object[] args = {new Integer(i), name, eventKey, params};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "e1215ef79878720b5eba7b6c084c7047", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "e1215ef79878720b5eba7b6c084c7047");
                        return;
                    }
                    Object target = data;
                    if (target instanceof MethodCallableProtocol) {
                        // An unmapped eventKey or an empty method name drops the notification;
                        // otherwise params is parsed from JSON text and passed as the argument.
                        String methodName = (String) callEvents.get(eventKey);
                        if (!TextUtils.isEmpty(methodName)) {
                            ((MethodCallableProtocol) data).callMethod(methodName, DynamicJsonUtils.parseJson(params));
                        }
                    }
                }
            });
        }
        // host.viewInputHolder is expected to be a PicassoVCInputHolder, and its vcInput is the
        // input to show.
        PicassoVCInput picassoVCInput = ((PicassoVCInputHolder) host.viewInputHolder).vcInput;
        // This is a reference comparison: a new input object is painted even if its content is
        // equal, and passing the same object again does nothing.
        if (picassoVCInput != null && this.picassoVCInput != picassoVCInput) {
            this.picassoView.paintPicassoInput(picassoVCInput);
            picassoVCInput.setMsgListener(new PicassoViewController.MsgListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceiveMsg(JSONObject message) {
                    Object[] args = {message};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "b24f5fb779ca4f0ff118837809d7cbcb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "b24f5fb779ca4f0ff118837809d7cbcb");
                        return;
                    }
                    Object target = data;
                    if (target instanceof MethodCallableProtocol) {
                        // The type field is matched against ordinals of
                        // DynamicConstants.MessageType, so that enum's constant order must match
                        // what senders write. SendEvent resolves the message tag through the
                        // call-event map, and a missing map, empty tag or unmapped tag drops the
                        // message. CallModuleMethod names the method directly. Any other type is
                        // ignored. The message's data object is the argument in both handled
                        // cases.
                        int optInt = message.optInt("type");
                        if (optInt == DynamicConstants.MessageType.SendEvent.ordinal()) {
                            if (callEvents != null && !TextUtils.isEmpty(message.optString("tag")) && !TextUtils.isEmpty((CharSequence) callEvents.get(message.optString("tag")))) {
                                ((MethodCallableProtocol) data).callMethod((String) callEvents.get(message.optString("tag")), message.optJSONObject("data"));
                            }
                        } else if (optInt == DynamicConstants.MessageType.CallModuleMethod.ordinal() && !TextUtils.isEmpty(message.optString("methodName"))) {
                            ((MethodCallableProtocol) data).callMethod(message.optString("methodName"), message.optJSONObject("data"));
                        }
                    }
                }
            });
            // The input is stored only after painting and listener setup, so the next call with
            // the same input skips both.
            this.picassoVCInput = picassoVCInput;
        }
    }

    public PicassoVCViewObject() {
    }

    @Override
    public View getModuleView() {
        return this.picassoView;
    }

    @Override
    public void createView(Object data, Context viewContext, @Nullable CacheHost host) {
        Object[] args = {data, viewContext, host};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "49f4321a3ac02063ff80a5e335a328fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "49f4321a3ac02063ff80a5e335a328fa");
            return;
        }
        // Replaces the view that getModuleView returns; data and host are not used here.
        this.picassoView = new PicassoView(viewContext);
    }
}
