/*
 * Sends a password change request and reports the result to the screen that owns this presenter.
 * changePassword puts both passwords in a map and lets ObservableUtil.appendParams supply a
 * fingerprint and uuid. Those are stored in the shared AccountGlobal params before the
 * EPassportApi call is built. The request runs on the io scheduler and its outcome arrives on the
 * Android main thread. Each request's Subscription is kept so unSubscribe can cancel it, and after
 * onDestroy drops the owner, isAlive gates the callbacks.
 */
package com.meituan.epassport.component;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.basis.ControllerPresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WeakPasswordPresenter implements ControllerPresenter {
    private ViewControllerOwner<BizApiResponse<IntResult>> owner;
    /**
     * Filled in by WeakPasswordPresenter_MembersInjector, not by the constructor; it must be set
     * before changePassword runs, since the request is built from it.
     */
    @Inject
    public EPassportApi mEPassportApi;
    /**
     * Collects every request started by changePassword so that one clear() in unSubscribe cancels
     * them all; it is created once, in the constructor.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Static redirect target read by every PatchProxy.isSupport guard in this class, including
     * those inside the anonymous callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakPasswordPresenter(ViewControllerOwner<BizApiResponse<IntResult>> owner) {
        // When isSupport reports a redirect for this constructor, accessDispatch takes the call
        // and the return skips the normal setup, leaving owner and mSubscriptions unset.
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "89f84048db54bd6d8432fc48175ab818", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "89f84048db54bd6d8432fc48175ab818");
            return;
        }
        this.owner = owner;
        mSubscriptions = new CompositeSubscription();
    }

    public void changePassword(String oldPassword, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "bc9b6cb1df6bd10af81f68e9c5d5c3d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "bc9b6cb1df6bd10af81f68e9c5d5c3d1");
            return;
        }
        // The keys oldpassword and newpassword name the fields passed to
        // EPassportApi.changePassword; the values are sent as given, with no null or empty check
        // here.
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("oldpassword", oldPassword);
        map.put("newpassword", newPassword);
        // appendParams calls this function with a fingerprint and uuid, and the Observable it
        // returns is the request that the chain below schedules and subscribes to.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<IntResult>>>() {
            @Override
            public Observable<BizApiResponse<IntResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "9779848962d3b322d9c1ccdf07054265", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<IntResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "9779848962d3b322d9c1ccdf07054265");
                } else {
                    // Each callback has two guards, first on the anonymous object and then on the
                    // enclosing presenter; the real body runs only when neither redirects.
                    if (PatchProxy.isSupport(new Object[]{map, fingerPrint, uuid}, WeakPasswordPresenter.this, changeQuickRedirect, false, "34826dfc468c9c315eaa02aa633fe8ab", 4611686018427387904L)) {
                        return (Observable<BizApiResponse<IntResult>>) PatchProxy.accessDispatch(new Object[]{map, fingerPrint, uuid}, WeakPasswordPresenter.this, changeQuickRedirect, false, "34826dfc468c9c315eaa02aa633fe8ab");
                    }
                    // The fingerprint and uuid are written into the global BizInitParams before
                    // the API call is created.
                    BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                    bizInitParams.setFingerPrint(fingerPrint);
                    bizInitParams.setUuid(uuid);
                    return mEPassportApi.changePassword(map);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    // Runs when the chain is subscribed, so the loading indicator is shown before
                    // any result or error can arrive.
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0baaffcd501eec9071e96b283d82d310", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0baaffcd501eec9071e96b283d82d310");
                        } else {
                            if (PatchProxy.isSupport(new Object[0], WeakPasswordPresenter.this, changeQuickRedirect, false, "7e3b9228f8f8f23f3f7e314843c0f5fc", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], WeakPasswordPresenter.this, changeQuickRedirect, false, "7e3b9228f8f8f23f3f7e314843c0f5fc");
                            } else {
                                owner.showLoading();
                            }
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<IntResult>>() {
                    @Override
                    public void call(BizApiResponse<IntResult> intResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{intResultBizApiResponse}, this, changeQuickRedirect, false, "3fc12e19540711fe2240a5444392f6e7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{intResultBizApiResponse}, this, changeQuickRedirect, false, "3fc12e19540711fe2240a5444392f6e7");
                        } else {
                            if (PatchProxy.isSupport(new Object[]{intResultBizApiResponse}, WeakPasswordPresenter.this, changeQuickRedirect, false, "e2b2dd6454b1a2fb022466e2fd9bcb23", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{intResultBizApiResponse}, WeakPasswordPresenter.this, changeQuickRedirect, false, "e2b2dd6454b1a2fb022466e2fd9bcb23");
                            } else {
                                // The response can arrive after onDestroy has cleared owner; when
                                // isAlive is false the result is dropped without touching the UI.
                                // Otherwise loading is hidden first, then the response is handed
                                // over whatever its content, since nothing here inspects it.
                                if (!isAlive()) {
                                    return;
                                }
                                owner.dismissLoading();
                                owner.onPostSuccess(intResultBizApiResponse);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ee45ca74310998ef75f249eed408e2f0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ee45ca74310998ef75f249eed408e2f0");
                        } else {
                            if (PatchProxy.isSupport(new Object[]{throwable}, WeakPasswordPresenter.this, changeQuickRedirect, false, "1e7cc3fc6f6dcbcda659e745a82ddf83", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, WeakPasswordPresenter.this, changeQuickRedirect, false, "1e7cc3fc6f6dcbcda659e745a82ddf83");
                            } else {
                                // Any Throwable from the chain ends in the same network
                                // unavailable toast on the owner's activity, after the same
                                // liveness check as the success path.
                                if (!isAlive()) {
                                    return;
                                }
                                owner.dismissLoading();
                                FragmentActivity context = owner.getActivity();
                                ToastUtil.show(context, context.getString(R.string.network_unavailable_please_check));
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3190a6e2e11fe92298f4b089a19a91a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3190a6e2e11fe92298f4b089a19a91a6");
        } else {
            // clear() unsubscribes every pending request but leaves the composite usable for later
            // changePassword calls. Because owner is dereferenced next, this belongs before
            // onDestroy.
            mSubscriptions.clear();
            owner.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17c50dee24cb562501886db68aadc913", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17c50dee24cb562501886db68aadc913");
        } else {
            // Only the owner reference is dropped; pending subscriptions stay active, and their
            // callbacks rely on isAlive to skip the released screen.
            this.owner = null;
        }
    }

    @Override
    public boolean isAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fda055ca56b2cb491e8047ed5e00266c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fda055ca56b2cb491e8047ed5e00266c");
        }
        // Liveness is decided by Utils.isAlive on the current owner, which is null after
        // onDestroy.
        return Utils.isAlive(owner);
    }
}
