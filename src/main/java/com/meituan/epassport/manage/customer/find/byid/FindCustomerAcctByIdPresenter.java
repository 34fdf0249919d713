/*
 * Presenter that looks up a customer's accounts from identity details and then submits changes for
 * one account. Each request builds a parameter map, calls ManagerApiService on the io scheduler
 * and delivers results to the view on the Android main thread. findCustomerAcctInfoById and submit
 * show a loading indicator when subscribed and hide it on both success and error, while
 * getQualificationTypes runs without one. Every subscription is added to the inherited
 * compositeSubscription, so its lifetime follows whatever the parent presenter does with that
 * container.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.find.VerifyPresenter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindCustomerAcctByIdPresenter extends VerifyPresenter
        implements IFindCustomerAcctByIdPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View that receives every loading, success and failure callback. It is assigned only in the
     * constructor, so the request methods rely on it being set.
     */
    private IFindCustomerAcctByIdView iView;

    public FindCustomerAcctByIdPresenter(IFindCustomerAcctByIdView iView) {
        super(iView);
        // If PatchProxy reports a replacement for this call, the arguments are dispatched to it
        // and the constructor returns before iView is stored. The same guard opens every method
        // and callback below.
        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "4bfbbba9bf8dba32cc9b6eff778c9634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "4bfbbba9bf8dba32cc9b6eff778c9634");
            return;
        }
        this.iView = iView;
    }

    /**
     * Looks up the accounts that match one customer's identity. The matches go to the view, or a
     * toast is shown when there are none.
     */
    @Override
    public void findCustomerAcctInfoById(final int customerType, String customerCode, String customerName, String qualificationType) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(customerType), customerCode, customerName, qualificationType}, this, changeQuickRedirect, false, "18d0cc0d72c2167274e1ed24a41b2763", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(customerType), customerCode, customerName, qualificationType}, this, changeQuickRedirect, false, "18d0cc0d72c2167274e1ed24a41b2763");
            return;
        }
        // All four values are sent as strings, and customerType is converted with String.valueOf,
        // so 2 becomes "2". A null code, name or type is stored as a null value, which HashMap
        // accepts.
        Map<String, String> args = new HashMap<>();
        args.put("customerType", String.valueOf(customerType));
        args.put("customerCode", customerCode);
        args.put("customerName", customerName);
        args.put("qualificationType", qualificationType);
        // The request runs on the io scheduler and results arrive on the main thread, so the view
        // callbacks below can touch the UI. showLoading fires when the chain is subscribed.
        compositeSubscription.add(ManagerApiService.getInstance().getCustomerAcctInfos(args)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<CustomerAccountInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<CustomerAccountInfo> response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4ad1d48a1d01f8a55322060de8f63d61", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4ad1d48a1d01f8a55322060de8f63d61");
                            return;
                        }
                        // Loading is hidden before the empty check, so the indicator clears even
                        // when no account is found.
                        iView.hideLoading();

                        // A null response, null data, null list or empty list all count as not
                        // found. In those cases the view gets a toast instead of
                        // onFindCustomerAcctInfoByIdSuccess, so that callback always receives a
                        // non-empty list.
                        if (null == response
                                ||null == response.getData()
                                ||null == response.getData().getCustomerAcctInfos()
                                || 0 == response.getData().getCustomerAcctInfos().size()) {
                            // The message depends on the captured customerType, which is why the
                            // parameter is final. A value of 2 selects the qualification-number
                            // error, and any other value selects the name and ID-number not-found
                            // message.
                            ToastUtil.showCenterToast(iView.getFragmentActivity(),
                                    customerType == 2? "资质编号错误":"姓名-身份证号关联账号不存在");
                            return;
                        }

                        iView.onFindCustomerAcctInfoByIdSuccess(response.getData().getCustomerAcctInfos());
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "6961f2f83da36e3ec576d344512e7ab0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "6961f2f83da36e3ec576d344512e7ab0");
                            return;
                        }
                        // Errors also clear the loading indicator, then pass the throwable to the
                        // view unchanged.
                        iView.hideLoading();
                        iView.onFindCustomerAcctInfoByIdFailed(e);
                    }
                })));
    }
    /**
     * 获取用户资质类型
     */
    @Override
    public void getQualificationTypes() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "306d1ec8d0988adf48463758775432c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "306d1ec8d0988adf48463758775432c8");
            return;
        }
        // Sends an empty parameter map and shows no loading indicator for this lookup.
        compositeSubscription.add(ManagerApiService.getInstance().getQualificationTypes(new HashMap<>())
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<QualificationTypesInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<QualificationTypesInfo> response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "74192970c48090ee6b91fa9cef45edf3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "74192970c48090ee6b91fa9cef45edf3");
                            return;
                        }
                        // A missing or empty type list ends silently. Neither the success nor the
                        // failure callback runs, so the view keeps whatever it showed before.
                        if (null == response
                                ||null == response.getData()
                                ||null == response.getData().getQualificationTypes()
                                || 0 == response.getData().getQualificationTypes().size()) {
                            return;
                        }

                        iView.onGetQualificationTypesSuccess(response.getData().getQualificationTypes());
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "4285244b69344275d05a250e937fdcf6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "4285244b69344275d05a250e937fdcf6");
                            return;
                        }
                        // Only errors reach onGetQualificationTypesFailed; an empty result does
                        // not.
                        iView.onGetQualificationTypesFailed(e);
                    }
                })));
    }

    /**
     * Submits new contact details for the chosen account, optionally with a password reset, and
     * tells the view whether the submit succeeded.
     */
    @Override
    public void submit(String accountId, String newMobile, String newCode, int customerType, boolean resetPassword) {

        if (PatchProxy.isSupport(new Object[]{accountId, newMobile, newCode, Integer.valueOf(customerType), new Byte(resetPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1d5e4b9e1767b0a6cb2b7b839acfdf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId, newMobile, newCode, Integer.valueOf(customerType), new Byte(resetPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1d5e4b9e1767b0a6cb2b7b839acfdf9");
            return;
        }

        // Values are Objects here, so resetPassword stays a Boolean while customerType is sent as
        // a string. newMobile and newCode travel under the keys requestCode and responseCode.
        Map<String, Object> args = new HashMap<>();
        args.put("accountId", accountId);
        args.put("requestCode", newMobile);
        args.put("responseCode", newCode);
        args.put("customerType", String.valueOf(customerType));
        args.put("resetPassword", resetPassword);
        Subscription subscription = ManagerApiService.getInstance().infoSubmit(args).compose(RxTransformer
                .handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(response -> {

                            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4039ef8e31817fb883b30bf7d7d59ac2", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4039ef8e31817fb883b30bf7d7d59ac2");
                                return;
                            }
                            // The response body is not inspected; reaching this handler counts as
                            // success.
                            iView.hideLoading();
                            iView.onSubmitSuccess();
                        },
                        e -> {

                            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ff7969b7ab99917379468e1ae6f4d91b", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ff7969b7ab99917379468e1ae6f4d91b");
                                return;
                            }
                            // Loading is hidden before the failure is reported, matching the
                            // success path.
                            iView.hideLoading();

                            iView.onSubmitFailed(e);
                        });
        // The subscription is held in a local variable and added only after subscribe returns, so
        // the request may already be running when it joins the container.
        compositeSubscription.add(subscription);
    }
}
