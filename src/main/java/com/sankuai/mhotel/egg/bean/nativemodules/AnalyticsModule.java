/*
 * React Native module exposed to JavaScript under the name AnalyseUtils. Its single method, mge,
 * passes four strings to Analytics.logEvent. When a redirect is installed and PatchProxy accepts
 * the call, the arguments go to PatchProxy instead and nothing is logged here.
 */
package com.sankuai.mhotel.egg.bean.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.mhotel.egg.utils.Analytics;

public class AnalyticsModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks up this module by this exact string, so changing it breaks the
        // script-side calls.
        String name = "AnalyseUtils";
        return name;
    }

    @ReactMethod
    public void mge(String category, String action, String label, String value) {
        if(changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{category, action, label, value}, this, changeQuickRedirect, false, 18043)){
            Analytics.logEvent(category, action, label, value);
        }else{
            PatchProxy.accessDispatchVoid(new Object[]{category, action, label, value}, this, changeQuickRedirect, false, 18043);
        }
    }
}
