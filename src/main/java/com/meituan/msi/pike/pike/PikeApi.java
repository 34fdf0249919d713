/*
 * Exposes Pike client operations as MSI API methods, each of which forwards its parsed parameters
 * to the PikeClientManager singleton along with an ApiCallback built from the caller's ApiContext.
 * Every annotation sets onSerializedThread to true. Incoming messages flow back through one shared
 * listener, which hands the tag and payload to an event dispatcher captured on the first
 * onMessageListener call. onDestroy detaches that listener from the manager.
 */
package com.meituan.msi.pike.pike;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeClientUtils;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeTagParam;
import com.meituan.msi.pike.PikeUploadMessage;

public class PikeApi implements IMsiApi, LifecycleCallback {
    /**
     * Stays null until onMessageListener runs, so any message delivered before then is dropped by
     * the check in onMessage.
     */
    private EventDispatcher2 dispatcher = null;

    /**
     * A single instance serves every bizId registered through onMessageListener. onDestroy
     * unregisters this same object, so it must not be replaced once registered.
     */
    private PikeClientUtils.MessageListener messageListener = new PikeClientUtils.MessageListener() {
        @Override
        public void onMessage(@NonNull String tag, @NonNull Object data) {
            if (dispatcher != null) {
                // The tag becomes the event name, so each bound tag surfaces as its own event on
                // the dispatcher.
                dispatcher.dispatchEvent(tag, data);
            }
        }
    };

    public PikeApi() {
    }

    @MsiApiMethod(name = "Pike.releaseClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void pikeReleaseClient(PikeBaseParams param, final ApiContext context) {
        PikeClientManager.getInstance().release(param, new ApiCallback<Object>(context));
    }

    // region Rpc通道
    @MsiApiMethod(name = "Pike.initClient", request = PikeInitParams.class, onSerializedThread = true)
    public void pikeInitClient(PikeInitParams param, final ApiContext context) {
        // Unlike the other methods, init also receives the Android context taken from the
        // ApiContext.
        PikeClientManager.getInstance().init(param, context.getContext(), new ApiCallback<Object>(context));
    }

    // 开启Pike链接
    @MsiApiMethod(name = "Pike.startClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void startClient(PikeBaseParams param, final ApiContext context) {
        PikeClientManager.getInstance().start(param, new ApiCallback<Object>(context));
    }

    // 关闭Pike链接
    @MsiApiMethod(name = "Pike.stopClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void stopClient(PikeBaseParams param, final ApiContext context) {
        PikeClientManager.getInstance().stop(param, new ApiCallback<>(context));
    }

    // 发送消息
    @MsiApiMethod(name = "Pike.sendMessage", request = PikeUploadMessage.class, onSerializedThread = true)
    public void sendMessage(PikeUploadMessage param, final ApiContext context) {
        PikeClientManager.getInstance().sendMessage(param, new ApiCallback<Object>(context));
    }

    // 绑定监听的tag标签
    @MsiApiMethod(name = "Pike.bindTag", request = PikeTagParam.class, onSerializedThread = true)
    public void bindTag(PikeTagParam param, final ApiContext context) {
        PikeClientManager.getInstance().bindTag(param, new ApiCallback<Object>(context));
    }

    // 解绑监听的tag标签
    @MsiApiMethod(name = "Pike.unbindTag", request = PikeTagParam.class, onSerializedThread = true)
    public void unbindTag(PikeTagParam param, final ApiContext context) {
        PikeClientManager.getInstance().unbindTag(param, new ApiCallback<Object>(context));
    }

    // 注册事件监听
    @MsiApiMethod(name = "Pike.onMessageListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void onMessageListener(PikeBaseParams param, final ApiContext context) {
        // Only the first caller's dispatcher is kept. Later calls from other contexts route their
        // events to that first dispatcher.
        if (dispatcher == null) {
            dispatcher = context.getEventDispatcher();
        }
        // The listener is added per bizId, while the callback reports to this call's context.
        PikeClientManager.getInstance().addTagListener(param.bizId, messageListener, new ApiCallback<Object>(context));
        PikeClientUtils.logMessage("Pike", "onMessageListener bizId=" + param.bizId);
    }

    // 注销事件监听，直接返回成功
    @MsiApiMethod(name = "Pike.offMessageListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void offMessageListener(PikeBaseParams param, final ApiContext context) {
        // The shared listener stays registered with the manager, so tagged messages keep
        // dispatching until onDestroy.
        context.onSuccess("");
    }
    // endregion

    @Override
    public void onDestroy() {
        // Removes the shared listener for every bizId it was added under.
        PikeClientManager.getInstance().unregisterListener(messageListener);
    }

    /**
     * The remaining lifecycle hooks take no action.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
