/*
 * Forwards a click on the dialog container to HomeMCoinActivity.onContainerClick, which reports
 * it, may open the coin page, and then finishes.
 */
package com.sankuai.mhotel.biz.mcoin;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContainerClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeMCoinActivity activity;

    public ContainerClickListener(HomeMCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "58228945a31a3f7eada6c44b8de84306", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "58228945a31a3f7eada6c44b8de84306");
        } else {
            // Reached only when PatchProxy.isSupport returns false; otherwise accessDispatch
            // handles the click.
            this.activity.onContainerClick(view);
        }
    }
}
