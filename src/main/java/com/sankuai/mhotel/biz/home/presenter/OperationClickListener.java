/*
 * Routes a tap on an expand item's operation button to ExpandItemPresenter.onOperationClick. It
 * passes the model bound when the listener was made, plus the tapped view, which the presenter
 * uses to find the activity for click tracking.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;

public final class OperationClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ExpandItemPresenter presenter;
    /**
     * Captured at bind time. bindItem installs a new listener on every bind, so a rebound row does
     * not keep a stale model.
     */
    private final HomeExpandItemModel model;

    public OperationClickListener(ExpandItemPresenter expandItemPresenter, HomeExpandItemModel homeExpandItemModel) {
        this.presenter = expandItemPresenter;
        this.model = homeExpandItemModel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "39c168eecfe9c93f6c418c55361a7e00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "39c168eecfe9c93f6c418c55361a7e00");
            return;
        }
        this.presenter.onOperationClick(this.model, view);
    }
}
