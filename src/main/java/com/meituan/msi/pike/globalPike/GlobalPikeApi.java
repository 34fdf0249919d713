/*
 * Exposes GlobalPike tunnel-state calls to the MSI API layer and sends tunnel-state events back
 * through an event dispatcher. The query, add and release calls each delegate to the
 * GlobalPikeManager singleton, and the add, release and destroy paths all pass the same
 * tunnelStateListener. That listener forwards each (bizId, params) message to the dispatcher taken
 * from the first add call's context.
 */
package com.meituan.msi.pike.globalPike;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeClientUtils;
import com.meituan.msi.pike.PikeTunnelResponse;

public class GlobalPikeApi implements IMsiApi, LifecycleCallback {
    /**
     * Stays null until the first addTunnelStateListener call, and later calls keep that first
     * dispatcher; volatile makes a write from one thread visible to the listener on another.
     */
    private volatile EventDispatcher2 dispatcher = null;

    /**
     * One instance serves every add, release and destroy call; messages that arrive while
     * dispatcher is still null are dropped.
     */
    private PikeClientUtils.MessageListener tunnelStateListener = new PikeClientUtils.MessageListener() {
        @Override
        public void onMessage(@NonNull String bizId, @NonNull Object params) {
            if (dispatcher != null) {
                dispatcher.dispatch(bizId, params);
            }
        }
    };

    @MsiApiMethod(name = "GlobalPike.getTunnelState", request = PikeBaseParams.class, response = PikeTunnelResponse.class)
    public void getTunnelState(PikeBaseParams baseParams, ApiContext iApiContext) {
        GlobalPikeManager.getInstance().queryTunnelState(baseParams, new ApiCallback<Object>(iApiContext));
    }

    @MsiApiMethod(name = "GlobalPike.addTunnelStateListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void addTunnelStateListener(PikeBaseParams baseParams, ApiContext iApiContext) {
        if (dispatcher == null) {
            dispatcher = iApiContext.getEventDispatcher();
        }
        // The manager reports success through the wrapped callback, so nothing is reported here.
        GlobalPikeManager.getInstance().addListener(baseParams, new ApiCallback<Object>(iApiContext), tunnelStateListener);
    }

    @MsiApiMethod(name = "GlobalPike.removeTunnelStateListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void removeTunnelStateListener(PikeBaseParams baseParams, ApiContext iApiContext) {
        // nothing is removed here; the call only reports success
        iApiContext.onSuccess("");
    }

    @MsiApiMethod(name = "GlobalPike.releaseTunnelStateListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void releaseTunnelStateListener(PikeBaseParams baseParams, ApiContext iApiContext) {
        // Clears every listener for this bizId, not only this one, and the listeners get a release
        // event first.
        GlobalPikeManager.getInstance().removeListener(baseParams, new ApiCallback<>(iApiContext), tunnelStateListener);
    }

    @Override
    public void onDestroy() {
        // The manager posts the removal, so it may finish after this method returns.
        GlobalPikeManager.getInstance().destroy(tunnelStateListener);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
