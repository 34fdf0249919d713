/*
 * Shared base for sensor APIs. The constructor stores the sensor type string, the sensor manager
 * and the application context. Callers set the running flag, false at start, through setRunning.
 * onStart does nothing here, so any start behaviour must come from an override.
 */
package com.meituan.msi.api.device;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseSensorApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected String sensorType;

    protected MtSensorManager sensorManager;

    protected Context context;

    protected boolean running = false;

    public BaseSensorApi(Context context, MtSensorManager sensorManager, String type) {
        Object[] os = {context, sensorManager, type};
        ChangeQuickRedirect changeQuickRedirect = BaseSensorApi.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "91669ad2c39c87977b6a67006a18d6b9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "91669ad2c39c87977b6a67006a18d6b9");
            return;
        }
        // The application context is kept instead of the passed one, so this object does not pin
        // the caller's context. A null context throws here.
        this.context = context.getApplicationContext();
        this.sensorManager = sensorManager;
        this.sensorType = type;
    }

    public void onStart(ApiContext context) {
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

}
