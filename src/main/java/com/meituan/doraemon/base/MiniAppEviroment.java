/*
 * A mutable holder for the current mini app's name, id, version, third-party flag, engine type and
 * container type. The user id is not stored but read live from MCAccountManager on each request.
 * Apart from the constructor default, every field is set only through its setter or by direct
 * access, since all fields are public.
 */
package com.meituan.doraemon.base;

import com.meituan.doraemon.account.MCAccountManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MiniAppEviroment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String miniAppName;
    public String miniAppId;
    public String miniAppVersion;
    public boolean thirdParty;
    public String engineType;
    public String containerType;

    public MiniAppEviroment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c45573b8284e5c501d914b0aa2821927", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c45573b8284e5c501d914b0aa2821927");
            return;
        }
        // engineType defaults to "mrn"; the other string fields start null and thirdParty starts
        // false until their setters run.
        this.engineType = "mrn";
    }

    public void setThirdParty(boolean thirdParty) {
        // Has no PatchProxy check, unlike the constructor, getUserId and toString.
        this.thirdParty = thirdParty;
    }

    public String getMiniAppName() {
        return miniAppName;
    }

    public void setMiniAppName(String miniAppName) {
        this.miniAppName = miniAppName;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public String getMiniAppVersion() {
        return miniAppVersion;
    }

    public void setMiniAppVersion(String miniAppVersion) {
        this.miniAppVersion = miniAppVersion;
    }

    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcd5d971177dc1cad167ebbb6e7eb908", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcd5d971177dc1cad167ebbb6e7eb908");
        }
        // Not cached in a field: each call asks the MCAccountManager instance, so the result
        // reflects whatever that manager holds at the time of the call.
        return MCAccountManager.instance().getUserId();
    }

    public boolean getThirdParty() {
        return thirdParty;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbea2f8930817a8ce22893c67ea87919", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbea2f8930817a8ce22893c67ea87919");
        }
        // Leaves out version, engine and container. Null fields print as "null", so a fresh
        // instance renders as "id:null name:null thirdParty:false".
        return "id:" + miniAppId + " name:" + miniAppName + " thirdParty:" + thirdParty;
    }
}
