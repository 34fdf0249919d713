/*
 * Sends the change-password request for a ChangePwdContract.View and maps the outcome back to it.
 * changePassword puts both passwords into a map, lets ObservableUtil.appendParams supply a
 * fingerprint and uuid, stores those two on the shared AccountGlobal params and only then calls
 * EPassportApi.changePassword. The work is subscribed on the io scheduler and observed on the ui
 * scheduler, so every view callback runs there. Each request's subscription goes into one
 * CompositeSubscription that unSubscribe cancels.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class ChangePwdPresenter implements ChangePwdContract.Presenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by injection when the two-argument constructor is used, or directly by the
     * three-argument constructor; changePassword needs it to be non-null.
     */
    @Inject
    public EPassportApi mEPassportApi;

    private ChangePwdContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds every request subscription so unSubscribe can cancel all of them at once.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Leaves mEPassportApi null; injection must fill it before changePassword is called.
     */
    public ChangePwdPresenter(ChangePwdContract.View view, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "237de042cf40b9fdfb9cc38ac2a71d07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "237de042cf40b9fdfb9cc38ac2a71d07");
            return;
        }
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Supplies the api directly, so no injection step is needed with this constructor.
     */
    public ChangePwdPresenter(ChangePwdContract.View view, EPassportApi EPassportApi, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, EPassportApi, schedulerProvider}, this, changeQuickRedirect, false, "2e81753fd89329b7ca141076c043b924", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, EPassportApi, schedulerProvider}, this, changeQuickRedirect, false, "2e81753fd89329b7ca141076c043b924");
            return;
        }
        mEPassportApi = EPassportApi;
        mSchedulerProvider = schedulerProvider;
        mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void changePassword(String aOldPassword, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{aOldPassword, newPassword}, this, changeQuickRedirect, false, "84439b2700c6015942739a092516301b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aOldPassword, newPassword}, this, changeQuickRedirect, false, "84439b2700c6015942739a092516301b");
            return;
        }
        // A local map, new for each call, that the Func2 below captures; its two keys are the
        // request field names for the old and the new password.
        Map<String, Object> mPasswordMap = new HashMap<>();
        mPasswordMap.put("oldpassword", aOldPassword);
        mPasswordMap.put("newpassword", newPassword);

        Subscription subscription = ObservableUtil
                .appendParams(new Func2<String, String, Observable<BizApiResponse<IntResult>>>() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<IntResult>> call(String fingerPrint, String uuid) {
                        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "85ee0b5820db0391fb5603588b8ead11", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "85ee0b5820db0391fb5603588b8ead11");
                        }
                        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                        accountParams.setFingerPrint(fingerPrint);
                        accountParams.setUuid(uuid);
                        return mEPassportApi.changePassword(mPasswordMap);
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2593d4f9fd2181f2a532ed4efd7ef724", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2593d4f9fd2181f2a532ed4efd7ef724");
                            return;
                        }
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<IntResult>>() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<IntResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "63aaca5d92609a758880160ca7082af5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "63aaca5d92609a758880160ca7082af5");
                            return;
                        }
                        // Progress is hidden before branching so that both outcomes clear it; a
                        // non-success response goes to changeFailed with the full response so the
                        // view can read its error message.
                        mView.showProgress(false);
                        if (response.isSuccess()) {
                            mView.changeSuccess();
                        } else {
                            mView.changeFailed(response);
                        }
                    }
                }, new Action1<Throwable>() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4a3a2a255bcd7dee32e988bfb64633fe", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4a3a2a255bcd7dee32e988bfb64633fe");
                            return;
                        }
                        // Any error thrown on the way, including one from appendParams or the api
                        // call, ends here with the generic network message rather than a server
                        // message.
                        mView.showProgress(false);
                        mView.showToast(R.string.network_unavailable_please_check);
                    }
                });
        // Tracked so unSubscribe can cancel a request still in flight and keep its callbacks away
        // from the view.
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9d8ce06a2a85f26e7750a042c55dd3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9d8ce06a2a85f26e7750a042c55dd3f");
            return;
        }
        // In RxJava 1 a CompositeSubscription stays unsubscribed after this call, and any later
        // add is unsubscribed at once, so this presenter cannot start another request after it.
        mSubscriptions.unsubscribe();
    }
}
