/*
 * Exposes a cityHome bridge module whose getCityHomeCity call replies through bridge.success with
 * the object built by cityHomeCity. Unless a patch replaces either method, that reply is an empty
 * JSON object, and no argument is read.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@Keep
@PCSBModule(name = "cityHome", stringify = true)
public class CityHomeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @PCSBMethod(name = "getCityHomeCity")
    @Keep
    public void getCityHomeCity(PicassoHost hostRef, JSONObject argument, PicassoBridge bridge) {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped. The same guard opens the methods in these modules.
        if (PatchProxy.isSupport(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "75c737d5642a8b0da6de6373dd33e6f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "75c737d5642a8b0da6de6373dd33e6f7");
            return;
        }
    bridge . success (cityHomeCity(hostRef,argument,bridge));
    }

    /**
     * Returns a new empty JSONObject without reading hostRef, argument or bridge. getCityHomeCity
     * passes whatever this returns straight to bridge.success.
     */
    public JSONObject cityHomeCity(PicassoHost hostRef, JSONObject argument, PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "1a82760ac6659aa5f39e1883a46a80d4", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "1a82760ac6659aa5f39e1883a46a80d4");
        }
        return new JSONObject();
    }
}
