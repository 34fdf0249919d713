/*
 * Base for API modules that send events through a dispatcher given at registration. register
 * stores the dispatcher and then runs onStart, but only if the module is available. unregister
 * runs onResume and then drops the dispatcher. Both publish methods send only between those two
 * calls, and only while the module is available.
 */
package com.meituan.msi.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.util.GsonHelper;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseApiModule implements ApiModule {
    
    public static ChangeQuickRedirect changeQuickRedirect;    
    private EventDispatcher2 dispatcher;
    private ApiContext apiContext;

    public abstract void onStart(Context context, ApiContext apiContext);

    public abstract void onResume(Context context, ApiContext apiContext);

    public abstract String getModuleName();

    /**
     * True only when the config's isLocationEnabled check for this module's name returns false. It
     * is checked again on every send.
     */
    public boolean isAvailable() {
        return !MsiConfigManager.getConfig().isLocationEnabled(getModuleName());
    }

    @Override
    public void onDataReceived(ApiContext apiContext) {
        this.apiContext = apiContext;
    }
    
    public void publishData(String eventName, @NonNull Object value) {
        if (dispatcher == null || !isAvailable()) {
            return;
        }
        // The value is turned into JSON first. The call does nothing if the module is unregistered
        // or unavailable.
        dispatcher.send(eventName, GsonHelper.toJson(value));
    }
    
    public void broadcastEvent(@NonNull String eventName, @NonNull Object value) {
        if (dispatcher == null || !isAvailable()) {
            return;
        }
        BroadcastEvent broadcastEvent = new BroadcastEvent(eventName, value);
        broadcastEvent.setEventType(EventType.COMMON_EVENT);
        dispatcher.send(broadcastEvent);
    }

    @Override
    public void register(Context context, EventDispatcher2 dispatcher) {
        // Set before onStart so that onStart can already publish. apiContext is still null if
        // onDataReceived has not run yet.
        this.dispatcher = dispatcher;
        if (isAvailable()) {
            onStart(context, apiContext);
        }
    }

    /**
     * 反注册时调用 onResume
     */
    @Override
    public void unregister(Context context) {
        // Runs before the dispatcher is cleared, so onResume can still send. It also runs when the
        // module is unavailable.
        onResume(context, apiContext);
        this.dispatcher = null;
    }
}
