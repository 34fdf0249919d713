/*
 * Static helpers for launch code: one picks the locator to use, the other routes a message to
 * TtsLauncherTask.speak.
 */
package com.sankuai.mhotel.egg.service.launchertask.util;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MtLocationSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.basetask.LocatorTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.TtsLauncherTask;

public class LocatorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MasterLocator getMasterLocator() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cb7e43d3817f39c75b66576194c4a565", 4611686018427387904L)) {
            return (MasterLocator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cb7e43d3817f39c75b66576194c4a565");
        }
        // LocatorTask's locator is used when it is non-null; otherwise the one from
        // MtLocationSwitcher is returned instead. LocatorTask.getLocator is called twice, once for
        // the check and once for the result.
        return LocatorTask.getLocator() == null ? MtLocationSwitcher.getMasterLocator() : LocatorTask.getLocator();
    }

    public static void logTask(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "0c6f324a30fbaeea304a8a582de1ef65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "0c6f324a30fbaeea304a8a582de1ef65");
            return;
        }
        // The message goes only to TtsLauncherTask.speak; nothing else records it.
        TtsLauncherTask.speak(message);
    }
}
