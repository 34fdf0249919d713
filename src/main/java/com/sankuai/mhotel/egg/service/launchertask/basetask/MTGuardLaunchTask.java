/*
 * Starts MTGuard with the Application. It then derives a device fingerprint from a static
 * DFPInfoProvider and stores it in two AppInfo2 classes: the launchertask one and
 * com.sankuai.mhotel.egg.global's. The provider fixes dpid, business and source to the same
 * literal. It reads the push token, magic number, channel and uuid from the launchertask AppInfo2
 * whenever MTGuard calls it. init runs first, before either fingerprint is requested.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class MTGuardLaunchTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is built once when the class loads and shared by all instances. Its getters
     * read AppInfo2 on every call, so later changes there show up in the next fingerprint.
     */
    public static final DFPInfoProvider deviceInfoProvider = new DFPInfoProvider() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String dpid() {
            return "DP";
        }

        @Override
        public String business() {
            return "DP";
        }

        @Override
        public String source() {
            return "DP";
        }

        @Override
        public String optional() {
            // Supplies null for the optional value.
            return null;
        }

        @Override
        public String getPushToken() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "300a69b736c2b457d8117b5fffe745cc", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "300a69b736c2b457d8117b5fffe745cc");
            }
            // Goes through AppInfo2.getPushToken() rather than a field, with a patch check in
            // front.
            return AppInfo2.getPushToken();
        }

        @Override
        public String getMagicNumber() {
            return AppInfo2.magicNumber;
        }

        @Override
        public String getChannel() {
            return AppInfo2.channel;
        }

        @Override
        public String getUUID() {
            return AppInfo2.uuid;
        }
    };

    public MTGuardLaunchTask(String name) {
        super(name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "cc502286edb6aef9bdaf646a7735b9ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "cc502286edb6aef9bdaf646a7735b9ac");
        }
    }

    @Override
    public void run(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "2241a0558822ab9d07dafba8a69c210c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "2241a0558822ab9d07dafba8a69c210c");
            return;
        }
        MTGuard.init(application);
        AppInfo2.setFingerprint(MTGuard.deviceFingerprintData(deviceInfoProvider));
        // deviceFingerprintData is called once for each store, so each AppInfo2 receives its own
        // call's result rather than a shared object.
        com.sankuai.mhotel.egg.global.AppInfo2.setFingerprint(MTGuard.deviceFingerprintData(deviceInfoProvider));
    }
}
