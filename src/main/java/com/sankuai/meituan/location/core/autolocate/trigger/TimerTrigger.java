/*
 * Forwards results from the old location manager's master locator to native code, reporting each
 * one as a success or failure through nativeOnLocationGot. All state is static: one listener is
 * built on first use and reused. addOldListener registers that listener, and removeOldListener
 * unregisters the same object.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.old.OldMTLocationManager;

/**
 * 定位触发点之定时器
 */
public final class TimerTrigger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once and kept so that removeOldListener passes the same object that was added.
     */
    private static MtLocationInfo.MtLocationInfoListener locationInfoListener;          //旧定位定位回调

    /**
     *  通知native层旧定位结果是否成功
     */

    private static native void nativeOnLocationGot(boolean isSuccess);

    /**
     * 监听旧定位结果回调
     */
    private static void addOldListener(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "928f7f72034c93bbd9bdb23ae184e87f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "928f7f72034c93bbd9bdb23ae184e87f");
            return;
        }
        // Reusing the existing listener means repeated adds and removes always refer to a single
        // object.
        if(locationInfoListener == null){
            locationInfoListener = new MtLocationInfo.MtLocationInfoListener(){
                @Override
                public boolean onLocationGot(MtLocationInfo outInfo) {
                    if (PatchProxy.isSupport(new Object[]{outInfo}, this, changeQuickRedirect, false, "9f01d35cb36a8cf1be67f70b253866ef", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{outInfo}, this, changeQuickRedirect, false, "9f01d35cb36a8cf1be67f70b253866ef");
                    }
                    // Success only when outInfo and its location are both non-null and the status
                    // code is 0. For example, a location with status code 1 reports false, and so
                    // does a null outInfo.
                    boolean isSuccess = !(outInfo == null || outInfo.location == null || outInfo.location.getStatusCode() != 0);
                    nativeOnLocationGot(isSuccess);
                    // Always returns false, whatever isSuccess is.
                    return false;
                }
            };
        }
        // Registration runs on every call, including calls where the listener already existed.
        OldMTLocationManager.instance().getMasterLocator().addListener(locationInfoListener, true);
    }

    private static void removeOldListener(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e4410b2bfac9f8ac43ec5a002cd0be8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e4410b2bfac9f8ac43ec5a002cd0be8c");
            return;
        }
        // Removes the stored static listener from the master locator.
        OldMTLocationManager.instance().getMasterLocator().removeListener(locationInfoListener);
    }

}
