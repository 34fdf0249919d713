/*
 * Forwards the device power-save state as an onBatteryInfoChange event each time the broadcast
 * action named by PowerSaveUtils arrives. register stores the dispatcher and then attaches the
 * receiver built in the constructor, and unregister detaches that same receiver. Broadcasts that
 * arrive while no dispatcher is set are dropped.
 */
package com.meituan.msi.api.batteryinfo.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.msi.api.batteryinfo.BatteryInfoChangeEvent;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.module.ApiModule;
import com.meituan.msi.util.PowerSaveUtils;

public class OnBatteryInfoChangeEvent implements ApiModule {

    private BroadcastReceiver receiver;
    private EventDispatcher2 dispatcher;

    /**
     * Resolved once at class load and shared by the filter of every instance.
     */
    private static final String batteryChangeAction = PowerSaveUtils.getPowerSaveAction();

    public OnBatteryInfoChangeEvent() {

        // One receiver per instance, so unregister can pass back the same object that was
        // registered.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (dispatcher != null) {
                    // The state is queried from the context rather than read from the intent, and
                    // the event carries only this flag.
                    boolean isPowerSave = PowerSaveUtils.isPowerSaveMode(context);
                    BatteryInfoChangeEvent event = new BatteryInfoChangeEvent();
                    event.isLowPowerModeEnabled = isPowerSave;
                    dispatcher.dispatch("onBatteryInfoChange", event);
                }
            }
        };

    }

    @Override
    public void onDataReceived(ApiContext context) {
    }


    @Override
    public void register(Context context, EventDispatcher2 dispatcher) {
        // Stored before registering so the first broadcast already has somewhere to go.
        this.dispatcher = dispatcher;
        registerReceiver(context);
    }

    @Override
    public void unregister(Context context) {
        unregisterReceiver(context);
    }

    private void registerReceiver(Context context) {

        if (context != null) {
            IntentFilter filter = new IntentFilter(batteryChangeAction);
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver(Context context) {

        if (context != null) {
            // Android throws this when the receiver is not registered, so a repeated unregister,
            // or one without a matching register, is ignored.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }
}
