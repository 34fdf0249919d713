/*
 * Receives location updates requested by AutoLocate, logs each one, and keeps the trigger type and
 * decision id of the start that created it. needFastLocate passes that trigger type to native code
 * and returns its answer, but returns false without calling native code when NativeChecker.check
 * fails. The no-argument form leaves the defaults, -1 and an empty decision id.
 */
package com.sankuai.meituan.location.core.autolocate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

/**
 * 自动定位回调
 */
public final class AutoLocateMTLocationListener implements MTLocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 when built with the no-argument constructor.
     */
    private int triggerType;   //快速定位产生的来源
    private String decisionId;

    public AutoLocateMTLocationListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc139e4304073b807dda92648b8994a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc139e4304073b807dda92648b8994a2");
            return;
        }
        triggerType = -1;
        decisionId = "";
    }

    public AutoLocateMTLocationListener(int triggerType, String decisionId){
        if (PatchProxy.isSupport(new Object[]{new Integer(triggerType), decisionId}, this, changeQuickRedirect, false, "16e44c8dc1dc0e275a84833215b8fd50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(triggerType), decisionId}, this, changeQuickRedirect, false, "16e44c8dc1dc0e275a84833215b8fd50");
            return;
        }
        // The defaults are written first and then overwritten, so the fields end up holding
        // exactly the passed values; decisionId is null if null was passed.
        this.triggerType = -1;
        this.decisionId = "";
        this.triggerType = triggerType;
        this.decisionId = decisionId;
    }

    public boolean needFastLocate(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3530a50e15ded49f41aa440f2b65c0a7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3530a50e15ded49f41aa440f2b65c0a7");
        }
        // Guard before the native call: if the check fails, the answer is false and no native
        // method is called.
        if(!NativeChecker.check("AutoLocateMTLocationListener#needFastLocate")) {
            return false;
        }
        return AutoLocate.nativeNeedFastLocate(triggerType);
    }


    @Override
    public void onMTLocationChanged(MTLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, false, "74c8a1057ebc39ec299864d0aa132093", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, false, "74c8a1057ebc39ec299864d0aa132093");
            return;
        }
        // Only logs the result. mtLocation must be non-null, because toString is called on it.
        LocateLog.log(4, "定位自刷新结果回调："+mtLocation.toString(), true);
    }

    /**
     * Returns the id given at construction, or "" for the no-argument form.
     */
    public String getDecisionId(){
        return decisionId;
    }
}
