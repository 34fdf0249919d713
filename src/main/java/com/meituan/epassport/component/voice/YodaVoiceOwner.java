/*
 * Adapts a parent ViewControllerOwner into a LifeCycleViewControllerOwner for a
 * SendYodaVoiceController that the constructor builds over the given view. Activity, fragment
 * manager, mode and the loading indicator are all forwarded to the parent, so the controller works
 * in the parent's UI context. A successful send result starts the controller's ticker, while
 * failures and addControllerView do nothing here. Lifecycle calls pass on to the controller:
 * onPause pauses it and hides loading, and onDestroy releases the parent before destroying the
 * controller.
 */
package com.meituan.epassport.component.voice;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YodaVoiceOwner implements LifeCycleViewControllerOwner {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per owner in the constructor and never replaced; protected, so subclasses can
     * reach it.
     */
    protected AbsSMSController controller;
    /**
     * Set in the constructor and cleared in onDestroy; every forwarding method dereferences it
     * without a null check.
     */
    protected ViewControllerOwner<?> parent;

    /**
     * Empty: a failed send neither starts the ticker nor reports anything from this owner;
     * subclasses may override it.
     */
    @Override
    public void onPostFailure(EpassportException epassportException) {
    }

    @Override
    public void addControllerView(View view) {
    }

    public YodaVoiceOwner(ViewControllerOwner<?> viewControllerOwner, View view) {
        Object[] obj = new Object[]{viewControllerOwner, view};
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "70d803d7baa7901bc6d99d0db4c37499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "70d803d7baa7901bc6d99d0db4c37499");
            return;
        }
        this.parent = viewControllerOwner;
        // The controller is given this owner, not the parent, so any owner calls it makes land
        // here and are forwarded from here.
        this.controller = new SendYodaVoiceController(this, view);
    }

    @Override
    public FragmentActivity getActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e33f7e50024dcb25d55976e236dd7e9", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e33f7e50024dcb25d55976e236dd7e9");
        }
        return this.parent.getActivity();
    }

    @Override
    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e301b99f632cce15d834c9412071ce84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e301b99f632cce15d834c9412071ce84");
        } else {
            this.parent.showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "573850fd2f5e5cb887e74ad4627f1a9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "573850fd2f5e5cb887e74ad4627f1a9d");
        } else {
            this.parent.dismissLoading();
        }
    }

    @Override
    public void onPostSuccess(SendSmsResult sendSmsResult) {
        Object[] obj = new Object[]{sendSmsResult};
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "cc8bb187c8522879f81b00ca66295804", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "cc8bb187c8522879f81b00ca66295804");
        } else if (sendSmsResult != null && sendSmsResult.getResult() == 1) {
            this.controller.startTicker();
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e781f21ea6f2915c66151e5f0e228480", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e781f21ea6f2915c66151e5f0e228480");
            return;
        }
        // The controller is paused before loading is dismissed; dismissLoading forwards to the
        // parent, which is still set at this point.
        this.controller.onPause();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "066491829ab024e73201275299ec73fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "066491829ab024e73201275299ec73fd");
            return;
        }
        // The parent is cleared before the controller is destroyed, so this owner stops holding
        // the parent; calling getActivity, showLoading or any other forwarder afterwards would
        // dereference null.
        this.parent = null;
        this.controller.onDestroy();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e70a7543a691c72c0efa4c9a4d138a09", 4611686018427387904L)) {
            return (FragmentManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e70a7543a691c72c0efa4c9a4d138a09");
        }
        return this.parent.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceOwner.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4fea9f5eb8f0b2c749e4c1843c61439", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4fea9f5eb8f0b2c749e4c1843c61439")).intValue();
        }
        // Mode is whatever the parent reports; this owner adds no value of its own.
        return this.parent.mode();
    }
}
