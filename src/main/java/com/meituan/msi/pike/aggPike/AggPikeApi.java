/*
 * Exposes the AggPike.* MSI methods and forwards each one to the AggPikeManager singleton,
 * wrapping the ApiContext in an ApiCallback so the result goes back to the caller. Each instance
 * owns one MessageListener, which it passes to the manager in addListener, release and destroy.
 * Messages that listener receives are re-emitted through the EventDispatcher2 taken from the first
 * onMessageListener call, and are dropped until that call happens. offMessageListener only reports
 * success and passes nothing to the manager.
 */
package com.meituan.msi.pike.aggPike;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeClientUtils.MessageListener;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AggPikeApi implements IMsiApi, LifecycleCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only in the constructor and in aggPikeAddMessageListener, and read by the listener.
     * It is volatile so that the write is seen even if the listener runs on another thread.
     */
    private volatile EventDispatcher2 dispatcher;
    /**
     * One object per instance, passed for every bizId and also to release and destroy, so the
     * manager receives the same listener identity in each call.
     */
    private MessageListener messageListener;

    public AggPikeApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "");
            return;
        }
        this.dispatcher = null;
        this.messageListener = new MessageListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessage(@NonNull String event, @NonNull Object data) {
                Object[] objArr = {event, data};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
                } else if (AggPikeApi.this.dispatcher != null) {
                    AggPikeApi.this.dispatcher.dispatchEvent(event, data);
                }
            }
        };
    }

    /**
     * Passes the request and the host Android Context to the manager; the result reaches the
     * caller only through the ApiCallback.
     */
    @MsiApiMethod(name = "AggPike.initClient", onSerializedThread = true, request = PikeInitParams.class)
    public void AggPikeInitClient(PikeInitParams pikeInitParams, ApiContext apiContext) {
        Object[] objArr = {pikeInitParams, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
        } else {
            AggPikeManager.getInstance().init(pikeInitParams, apiContext.getContext(), new ApiCallback(apiContext));
        }
    }

    /**
     * Forwards the join parameters; unlike init it passes no Context.
     */
    @MsiApiMethod(name = "AggPike.joinClient", onSerializedThread = true, request = PikeAggJoinParams.class)
    public void aggPikeJoinClient(PikeAggJoinParams pikeAggJoinParams, ApiContext apiContext) {
        Object[] objArr = {pikeAggJoinParams, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
        } else {
            AggPikeManager.getInstance().join(pikeAggJoinParams, new ApiCallback(apiContext));
        }
    }

    /**
     * Registers this instance's listener for the request's bizId. The dispatcher is captured
     * before registering, so a message that comes right after registration already has a target.
     */
    @MsiApiMethod(name = "AggPike.onMessageListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeAddMessageListener(PikeBaseParams pikeBaseParams, ApiContext apiContext) {
        Object[] objArr = {pikeBaseParams, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            return;
        }
        // Only the first call's dispatcher is kept; a later call from a different ApiContext still
        // emits through the first one.
        if (this.dispatcher == null) {
            this.dispatcher = apiContext.getEventDispatcher();
        }
        AggPikeManager.getInstance().addListener(pikeBaseParams.bizId, this.messageListener, new ApiCallback(apiContext));
    }

    /**
     * Reports success at once without calling the manager or touching the listener, so nothing is
     * removed here.
     */
    @MsiApiMethod(name = "AggPike.offMessageListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeOffMessageListener(PikeBaseParams pikeBaseParams, ApiContext apiContext) {
        Object[] objArr = {pikeBaseParams, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
        } else {
            apiContext.onSuccess((Object) "");
        }
    }

    /**
     * Maps leaveClient to the manager's disconnect; unlike release, it passes no listener.
     */
    @MsiApiMethod(name = "AggPike.leaveClient", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeLeaveClient(PikeBaseParams pikeBaseParams, ApiContext apiContext) {
        Object[] objArr = {pikeBaseParams, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
        } else {
            AggPikeManager.getInstance().disconnect(pikeBaseParams, new ApiCallback(apiContext));
        }
    }

    /**
     * Hands the manager this instance's listener together with the params, which leaveClient does
     * not do.
     */
    @MsiApiMethod(name = "AggPike.releaseClient", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeReleaseClient(PikeBaseParams pikeBaseParams, ApiContext apiContext) {
        Object[] objArr = {pikeBaseParams, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
        } else {
            AggPikeManager.getInstance().release(pikeBaseParams, new ApiCallback(apiContext), this.messageListener);
        }
    }

    /**
     * Sends the message, including its priority field, through the manager's upload.
     */
    @MsiApiMethod(name = "AggPike.sendMessage", onSerializedThread = true, request = AggPikeUploadMessage.class)
    public void aggPikeSendMessage(AggPikeUploadMessage aggPikeUploadMessage, ApiContext apiContext) {
        Object[] objArr = {aggPikeUploadMessage, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
        } else {
            AggPikeManager.getInstance().upload(aggPikeUploadMessage, new ApiCallback(apiContext));
        }
    }

    /**
     * On teardown, passes only this instance's listener, with no bizId or params, to the manager's
     * destroy.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AggPikeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
            return;
        }
        AggPikeManager.getInstance().destroy(this.messageListener);
    }

    /**
     * onCreate, onResume and onPause do nothing beyond the PatchProxy check; they exist only to
     * fulfil LifecycleCallback.
     */
    @Override
    public void onCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AggPikeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AggPikeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AggPikeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
        }
    }
}
