/*
 * Sits between the SMS login controller and an outer owner. It creates the controller with itself
 * as the owner, so the controller's owner callbacks reach this class first. The calls for
 * activity, loading, failure, fragment manager and mode are forwarded unchanged to the outer
 * owner. A successful send is not forwarded. Instead, a result of 1 starts the controller's
 * countdown. Pause and destroy are passed on to the controller, and destroy also clears the outer
 * owner.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * mOwner is set in the constructor and cleared only by onDestroy. Every forwarding method
 * dereferences it, so these methods rely on onDestroy not having run yet.
 */
public class WaiMaiSMSLoginOwner implements LifeCycleViewControllerOwner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AbsSMSController mWaiMaiSMSLoginController;
    private ViewControllerOwner<?> mOwner;
    public WaiMaiSMSLoginOwner(ViewControllerOwner owner, ViewGroup root) {
        if (PatchProxy.isSupport(new Object[]{owner, root}, this, changeQuickRedirect, false, "3e4c3c7b3ff8e07ad3087f6c88f1fa11",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner, root}, this, changeQuickRedirect, false, "3e4c3c7b3ff8e07ad3087f6c88f1fa11");
            return;
        }
        this.mOwner = owner;
        // Passing this instead of owner routes the controller's callbacks through the overrides
        // below.
        this.mWaiMaiSMSLoginController = new WaiMaiSMSLoginController(this, root);
    }
    @Override
    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e77e260cc0149f4f14e9954e653a3e0",
                4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "6e77e260cc0149f4f14e9954e653a3e0");
        }
        return mOwner.getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84beb48bdfa8701962ba7719759a9620",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84beb48bdfa8701962ba7719759a9620");
            return;
        }
        mOwner.showLoading();
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "730534620e2a4d411c82c8135daea3b4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "730534620e2a4d411c82c8135daea3b4");
            return;
        }
        mOwner.dismissLoading();
    }

    @Override
    public void onPostSuccess(SendSmsResult data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "d392ecb364cf714bc83702ab838945b2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "d392ecb364cf714bc83702ab838945b2");
            return;
        }
        // The countdown starts only for a non-null result whose getResult() is 1. A null result or
        // any other value leaves the button unchanged, and nothing reaches the outer owner.
        if (data != null && data.getResult() == 1) {
            mWaiMaiSMSLoginController.startTicker();
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {
        // Forwarded directly, with no PatchProxy check, so the outer owner handles every failure.
        mOwner.onPostFailure(e);
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2ea8b8e3d0f5380698a6745f87eac69",
                4611686018427387904L)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c2ea8b8e3d0f5380698a6745f87eac69");
        }
        return mOwner.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cf57e6fd211cf08da3c261000819afb",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8cf57e6fd211cf08da3c261000819afb");
        }
        // The mode is read from the outer owner on each call, so this class never holds its own
        // copy.
        return mOwner.mode();
    }
    @Override
    public void addControllerView(View root) {

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01f4e9141f52384d8157c9ee6fdcf109",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01f4e9141f52384d8157c9ee6fdcf109");
            return;
        }
        // The controller is paused first, and then any loading indicator shown through the outer
        // owner is dismissed.
        mWaiMaiSMSLoginController.onPause();
        dismissLoading();
    }
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d845e0cf507027d3aa607802b065d00a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d845e0cf507027d3aa607802b065d00a");
            return;
        }
        // The outer owner reference is cleared first, and then destroy is passed on to the
        // controller.
        mOwner = null;
        mWaiMaiSMSLoginController.onDestroy();
    }
}
