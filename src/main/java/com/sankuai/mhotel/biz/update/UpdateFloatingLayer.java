/*
 * Wraps the update dialog as an activity floating layer, so the floating-layer framework can
 * decide when to launch it. setParams stores the version data and flags, buildIntent turns them
 * into an UpdateDialogActivity launch Intent, and getIntent hands back that same Intent
 * afterwards.
 */
package com.sankuai.mhotel.biz.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.floatinglayer.ActivityFloatingLayer;

public class UpdateFloatingLayer extends ActivityFloatingLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private VersionInfo versionInfo;
    private boolean isForceUpdate;
    private boolean hasValidApk;
    private Intent intent;

    public UpdateFloatingLayer(Activity activity, boolean isRouterPriority, int priority) {
        super(activity, isRouterPriority, priority);
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(isRouterPriority ? (byte) 1 : (byte) 0), new Integer(priority)}, this, changeQuickRedirect, false, "0398b0e9ca464f745f7f46e3d7ca2cde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(isRouterPriority ? (byte) 1 : (byte) 0), new Integer(priority)}, this, changeQuickRedirect, false, "0398b0e9ca464f745f7f46e3d7ca2cde");
            return;
        }
    }

    /**
     * Must be called before buildIntent, which reads versionInfo fields without a null check.
     */
    public void setParams(@NonNull VersionInfo versionInfo, boolean isForceUpdate, boolean hasValidApk) {
        this.versionInfo = versionInfo;
        this.isForceUpdate = isForceUpdate;
        this.hasValidApk = hasValidApk;
    }

    @Override
    public Intent buildIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7efb1adde59a273d9bbee5f50833ddbd", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7efb1adde59a273d9bbee5f50833ddbd");
        }
        // A null title is passed on purpose, so the dialog falls back to its own title built from
        // the version name.
        intent = UpdateDialogActivity.buildIntent(null,
                versionInfo.versionname,
                versionInfo.changeLog,
                versionInfo.appurl,
                isForceUpdate,
                hasValidApk);
        // Kept in a field so getIntent can return the exact Intent, and with it the update UI id,
        // that was launched.
        return intent;
    }

    public Intent getIntent() {
        // Returns null until buildIntent has run; after that it returns the most recently built
        // Intent.
        return intent;
    }
}
