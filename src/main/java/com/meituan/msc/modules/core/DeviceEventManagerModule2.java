/*
 * Registered under the module name DeviceEventManager, it forwards each hardware back press to the
 * JS side by emitting a "hardwareBackPress" event with a null payload through the runtime's
 * JSDeviceEventEmitter.
 */
package com.meituan.msc.modules.core;

import com.meituan.msc.jse.modules.core.JSDeviceEventEmitter;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ModuleName(name = "DeviceEventManager")
public class DeviceEventManagerModule2 extends ModuleBase implements HardwareBackPressListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onHardwareBackPress() {
        // If a patch redirect claims this call, the JS event is not emitted.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7a5efacfec0880a77623d3f0c3ec3ea8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7a5efacfec0880a77623d3f0c3ec3ea8");
            return;
        }
        getRuntime().getJSModule(JSDeviceEventEmitter.class)
                .emit("hardwareBackPress", null);
    }
}
