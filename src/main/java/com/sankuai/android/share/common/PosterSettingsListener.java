/*
 * Adapts a PosterDialog to PermissionSettingsListener: when the permission dialog's confirm button
 * is tapped and this listener is set, it calls reloadPosters on that PosterDialog in place of
 * opening the settings page.
 */
package com.sankuai.android.share.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PosterSettingsListener implements PermissionDialogFragment.PermissionSettingsListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PosterDialog poster;

    public PosterSettingsListener(PosterDialog posterDialog) {
        this.poster = posterDialog;
    }

    @Override // com.sankuai.android.share.common.PermissionDialogFragment.PermissionSettingsListener
    public void onOpenSettings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes the call, reloadPosters is not invoked.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "524efaf6b382e1109312a7a94a938998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "524efaf6b382e1109312a7a94a938998");
        } else {
            this.poster.reloadPosters();
        }
    }
}
