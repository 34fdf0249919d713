/*
 * Starts a location request whose results go to an AutoLocateMTLocationListener carrying a trigger
 * type and decision id, and tells native code, at most once while the triggered flag stays set, to
 * begin its locate decision. One shared instance holds the current listener and a single request
 * that is built on first use and then reused. Each new start unregisters the previous listener
 * before registering a fresh one, so the request has only one active listener from this class. The
 * triggered flag is static, so it is shared by every instance, including ones built with the
 * public constructor.
 */
package com.sankuai.meituan.location.core.autolocate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  自动定位
 */
public final class AutoLocate {
    /**
     * Patch hook checked at the top of every method: when PatchProxy reports support, the call is
     * dispatched to the patch and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked lock in instance() hands other threads a fully
     * constructed object.
     */
    private static volatile AutoLocate autoLocate = null;
    /**
     * Set only after nativeTrigger has run, so every later trigger() call does nothing.
     */
    private static AtomicBoolean triggered = new AtomicBoolean(false);

    /**
     * The listener most recently registered with MTLocationManager, or null before the first
     * start.
     */
    private MTLocationListener locationListener;
    private MTLocationRequest locationRequest;

    public static AutoLocate instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5ad7246725aa841bf23e439c9bcb9a1b", 4611686018427387904L)) {
            return (AutoLocate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5ad7246725aa841bf23e439c9bcb9a1b");
        }
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each building one.
        if (autoLocate == null) {
            synchronized (AutoLocate.class){
                if (autoLocate == null){
                    autoLocate = new AutoLocate();
                }
            }
        }
        return autoLocate;
    }

    public AutoLocate(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10c2c03902bf65f866c992ddd60cfeaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10c2c03902bf65f866c992ddd60cfeaf");
            return;
        }
        locationListener = null;
    }

    /**
     *  发起一次定位
     */
    private void startLocate(int triggerType, String decisionId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(triggerType), decisionId}, this, changeQuickRedirect, false, "02d578530c41d24bc65f7ece63984a2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(triggerType), decisionId}, this, changeQuickRedirect, false, "02d578530c41d24bc65f7ece63984a2a");
            return;
        }
        LocateLog.log(4, "triggerType: "+triggerType+" 发起定位⭕️⭕️⭕️⭕️⭕️", true);
        // Removing the old listener first keeps repeated starts from leaving several listeners
        // receiving updates.
        if(locationListener != null){
            MTLocationManager.instance().removeMTLocationUpdates(locationListener);
        }
        // The request is created once and reused by all later starts, with extra info requested.
        if(locationRequest == null){
            locationRequest = new MTLocationRequest("pt-xxxxxxxxxxxxxxxx");
            locationRequest.setNeedExtraInfo(true);
        }
        // A new listener is built for each start so that it carries this start's triggerType and
        // decisionId.
        locationListener = new AutoLocateMTLocationListener(triggerType, decisionId);
        MTLocationManager.instance().requestMTLocationUpdates(locationRequest, locationListener, null);
    }

    /**
     * 通知native层开始判定
     */
    private static native void nativeTrigger();

    /**
     * 触发点
     */
    public void trigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6626c75d7cb53cefc9a8cf0a52933420", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6626c75d7cb53cefc9a8cf0a52933420");
            return;
        }
        // Locking on the flag makes check-then-set atomic, so two threads cannot both pass get()
        // and call nativeTrigger twice. If NativeChecker.check fails, the flag stays false and a
        // later call tries again.
        synchronized (triggered) {
            if(!triggered.get() && NativeChecker.check("AutoLocate#trigger")) {
                nativeTrigger();
                triggered.set(true);
            }
        }
    }

    /**
     *  由native层判断是否需要快速定位
     */
    public static native boolean nativeNeedFastLocate(int triggerType);

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e27883f9d5ad3287aee165ddc83c128", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e27883f9d5ad3287aee165ddc83c128");
            return;
        }
        // Unregisters whichever listener the last startLocate stored.
        MTLocationManager.instance().removeMTLocationUpdates(locationListener);
        super.finalize();
    }
}
