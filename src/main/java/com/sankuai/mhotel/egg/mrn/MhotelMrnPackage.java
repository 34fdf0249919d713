/*
 * Registers this app's native modules and view managers with the React Native bridge as one
 * ReactPackage. createNativeModules builds six fixed modules, and adds a page router only when
 * MrnAheadRequest reports its ahead switch on. createViewManagers returns three table panel
 * managers. In both methods a PatchProxy guard comes first: when it claims the call, the
 * dispatched result is returned and the normal body is skipped.
 */
package com.sankuai.mhotel.egg.mrn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.mrn.component.camera.MRNCameraModule;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.ExcelPanelManager;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.NewExcelPanelManager;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.NewPriceExcelPanelManager;
import com.sankuai.mhotel.egg.mrn.module.AccountModule;
import com.sankuai.mhotel.egg.mrn.module.CollectionModule;
import com.sankuai.mhotel.egg.mrn.module.MhotelMrnPageRouter;
import com.sankuai.mhotel.egg.mrn.module.MhotelMrnRequestModule;
import com.sankuai.mhotel.egg.mrn.module.UIModule;
import com.sankuai.mhotel.egg.mrn.module.WheelTimePickerModule;
import com.sankuai.mhotel.egg.service.net.ahead.MrnAheadRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MhotelMrnPackage implements ReactPackage {
    /**
     * Static hook handed to PatchProxy in each method's guard; the guard decides from it and the
     * arguments whether to divert the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "956986f928c7c0756cebb8d603389b58", 4611686018427387904L)) {
            return (List<NativeModule>) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "956986f928c7c0756cebb8d603389b58");
        }
        // A new list is built on each call, and each module gets the same reactContext.
        List<NativeModule> modules = new ArrayList<>();
        modules.addAll(Arrays.asList(new ReactContextBaseJavaModule[]{
                new AccountModule(reactContext),
                new CollectionModule(reactContext),
                new UIModule(reactContext),
                new WheelTimePickerModule(reactContext),
                new MhotelMrnRequestModule(reactContext),
                new MRNCameraModule(reactContext)
        }));

        // The getter is called twice, and a null result skips the router rather than throwing.
        // When the switch is on, the router is appended after the six fixed modules.
        if (MrnAheadRequest.sleepBetweenRequests() != null && MrnAheadRequest.sleepBetweenRequests().isAheadSwitchOn()) {
            modules.add(new MhotelMrnPageRouter(reactContext));
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "bed0f9cd21aa2304e900d8da0e94687d", 4611686018427387904L)) {
            return (List<ViewManager>) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "bed0f9cd21aa2304e900d8da0e94687d");
        }
        // The managers are created fresh on each call and listed in this order.
        ArrayList<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new NewExcelPanelManager());
        viewManagers.add(new NewPriceExcelPanelManager());
        viewManagers.add(new ExcelPanelManager());
        return viewManagers;
    }
}
