/*
 * Forwards device thermal-state changes to the caller as "onThermalStateChange" events.
 * onThermalStateChange stores the caller's dispatcher and registers one listener with
 * BatteryThermalProxy. offThermalStateChange and onDestroy remove the listener and clear the
 * dispatcher, which lets a later subscribe register again. The listener maps each raw state
 * through a fixed table before sending it. The dispatcher field doubles as the subscribed flag and
 * is volatile because the listener callback reads it while the API calls write it.
 */
package com.meituan.msi.api.thermal;

import com.meituan.metrics.BatteryThermalProxy;
import com.meituan.metrics.ThermalEvent;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ThermalStateApi implements IMsiApi, LifecycleCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps each raw state to the reported value: -1 stays -1, and 0, 3, 4, 5 become 1, 2, 3, 4.
     * For example, a raw 4 is sent as 3. No other raw states have an entry.
     */
    private static final Map<Integer, Integer> thermalStateMap = new HashMap<Integer, Integer>();

    static {
        thermalStateMap.put(-1, -1);
        thermalStateMap.put(0, 1);
        thermalStateMap.put(3, 2);
        thermalStateMap.put(4, 3);
        thermalStateMap.put(5, 4);
    }

    private volatile EventDispatcher2 dispatcher;
    private ThermalEvent thermalListener;

    public ThermalStateApi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fd6e8ee0a0646b8a6ad1f258790bdff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fd6e8ee0a0646b8a6ad1f258790bdff");
        } else {
            dispatcher = null;
            thermalListener = new ThermalEvent() {

                @Override
                protected void onThermalEventChanged(int thermalState) {
                    // Copied into a local so that an unregister nulling the field between the
                    // check and sendEvent cannot cause a null dereference. Events that arrive
                    // after unsubscribing are dropped.
                    EventDispatcher2 currentDispatcher = dispatcher;
                    if (currentDispatcher != null) {
                        ThermalStateEventResponse response = new ThermalStateEventResponse();
                        response.thermalState = thermalStateMap.get(thermalState);
                        currentDispatcher.sendEvent("onThermalStateChange", response);
                    }
                }
            };
        }
    }

    @MsiApiMethod(name = "onThermalStateChange", onSerializedThread = true)
    public void onThermalStateChange(ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{apiContext}, this, changeQuickRedirect, false, "db574eae7c9a12c9733e611aa64f8acb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext}, this, changeQuickRedirect, false, "db574eae7c9a12c9733e611aa64f8acb");
            return;
        }
        // Registers only on the first subscribe. Repeated calls while subscribed keep the first
        // dispatcher and just report success, so the listener is never added twice.
        if (dispatcher == null) {
            dispatcher = apiContext.getMsiDispatcher();
            BatteryThermalProxy.addListener(thermalListener);
        }
        apiContext.onSuccess(null);
    }

    @MsiApiMethod(name = "offThermalStateChange", onSerializedThread = true)
    public void offThermalStateChange(ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{apiContext}, this, changeQuickRedirect, false, "06a5230cda2bd97803e9e4c5a90c587d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext}, this, changeQuickRedirect, false, "06a5230cda2bd97803e9e4c5a90c587d");
            return;
        }
        // Also runs when nothing is subscribed; clearing dispatcher lets the next
        // onThermalStateChange register again.
        unregisterListener();
        apiContext.onSuccess(null);
    }

    /**
     * Unsubscribes when the API's lifecycle ends, so no further events are sent through this
     * instance's dispatcher.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4450d1ff32d95dc4faddd33474cfdc80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4450d1ff32d95dc4faddd33474cfdc80");
        } else {
            unregisterListener();
        }
    }

    private void unregisterListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b3637c47500ce3bc85417fc9f7b39e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b3637c47500ce3bc85417fc9f7b39e0");
        } else {
            BatteryThermalProxy.removeListener(thermalListener);
            dispatcher = null;
        }
    }

    /**
     * The start, resume and pause callbacks do nothing beyond the patch hook, so the subscription
     * stays active while paused.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0944bc5119a79d4d0fb17f69a6a31167", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0944bc5119a79d4d0fb17f69a6a31167");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e455a727da20ada99e04ee179cf50763", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e455a727da20ada99e04ee179cf50763");
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec8b47ecf0c63cfd5cb8da702cb73397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec8b47ecf0c63cfd5cb8da702cb73397");
        }
    }
}
