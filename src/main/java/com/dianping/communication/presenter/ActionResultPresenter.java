/*
 * Submits a signing action for a given state through the merchant IM data service and turns the
 * server's reply into view updates. A reply code of 200 opens the view, while any other code or a
 * transport error puts the message into the view's title. The view is supplied at construction and
 * the data service is created there too, so submitAction can be called right after construction.
 * The identity getters of the presenter interface all return null, and onDestroy does no work of
 * its own.
 */
package com.dianping.communication.presenter;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.ResultCallback;
import com.dianping.communication.data.MerchantImApi;
import com.dianping.communication.data.MerchantImApiImpl;
import com.dianping.communication.view.SimpleCommunicationView;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionResultPresenter implements IPresenter {
    /**
     * Patch hook shared by all instances. When it is set and supports the current method, each
     * guarded method hands its arguments to it and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor. submitAction skips the request entirely when it is null.
     */
    public MerchantImApi dataService;

    public SimpleCommunicationView view;

    /**
     * Unless a patch takes over, stores the view and builds the concrete data service that
     * submitAction uses.
     */
    public ActionResultPresenter(SimpleCommunicationView view) {
        Object[] objects = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "cb2f490f54b7be64c9f9837453dff828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "cb2f490f54b7be64c9f9837453dff828");
            return;
        }
        this.view = view;
        this.dataService = new MerchantImApiImpl();
    }

    /**
     * Sends the state to signAgreement. The reply arrives through the callback, so this method
     * returns before the view changes.
     */
    public void submitAction(int state){
        Object[] objects = new Object[]{state};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "4892f6acc840a423d77f96622753cc34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "4892f6acc840a423d77f96622753cc34");
            return;
        }
        if(dataService != null){
            dataService.signAgreement(state, new ResultCallback() {
                @Override public void result(DPObject result) {
                    Object[] objects = new Object[]{result};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objects, this, redirect, false, "02d8aa15053d44fdcb8d23c79aa85b6f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objects, this, redirect, false, "02d8aa15053d44fdcb8d23c79aa85b6f");
                        return;
                    }
                    // A reply is dropped when no view is attached. Code 200 means success; for
                    // example, code 500 sets the title to the reply's errorMsg string instead of
                    // opening.
                    if(view != null) {
                        int code = result.getInt("code");
                        if(code != 200) {
                            String title = result.getString("errorMsg");
                            view.setTitle(title);
                        } else {
                            view.onOpen();
                        }
                    }
                }

                // Array replies are ignored, because signAgreement is handled only through the
                // single-object reply.
                @Override public void result(DPObject[] result) {

                }

                // Failures show the error text as the view title, in the same place as a non-200
                // reply.
                @Override public void error(String error) {
                    Object[] objects = new Object[]{error};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objects, this, redirect, false, "2f7ac66da525b5d82504880b461df9c5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objects, this, redirect, false, "2f7ac66da525b5d82504880b461df9c5");
                        return;
                    }
                    view.setTitle(error);
                }

            });
        }
    }
    /**
     * All six identity getters return null, so this presenter supplies no shop or user context.
     */
    @Override
    public String getShopId() {
        return null;
    }

    @Override
    public String getShopLogo() {
        return null;
    }

    @Override
    public String getShopName() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getUserLogo() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    /**
     * After the patch guard this method has no body, so nothing is released or cancelled.
     */
    @Override
    public void onDestroy() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "5413531f7585eb9861d8bb438cfec4d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "5413531f7585eb9861d8bb438cfec4d6");
            return;
        }
    }
}
