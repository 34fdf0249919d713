/*
 * Sends a map of sensitive-field changes to the passport API and reports the outcome to a view.
 * modify shows progress, runs the request on the IO scheduler, passes the response through a
 * shared transformer, and delivers it on the main thread. Only a result value of 1 counts as
 * success; any other value or error reaches the view's onFail with a message. Each request
 * subscription is held in a composite so destroy can cancel pending work. Every method first
 * offers its call to PatchProxy and skips its own body when that dispatch is taken.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.network.RetrofitHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SensetiveModifyPresenter implements SensetiveModifyConcat.Presenter {
    public static final String TAG = "SenseModify";
    /**
     * When PatchProxy reports support against this redirect, the constructor, modify and destroy
     * delegate to it instead of running their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public EPassportApi mEPassportApi;
    private SensetiveModifyConcat.View mView;
    /**
     * Created once in the constructor and shared by modify and destroy, so both rely on the
     * constructor body having run.
     */
    private CompositeSubscription mSubscriptions;

    public SensetiveModifyPresenter(SensetiveModifyConcat.View view) {
        Object[] os = {view};
        ChangeQuickRedirect redirect = SensetiveModifyPresenter.changeQuickRedirect;
        // If the call is dispatched here, the constructor returns before assigning any field,
        // leaving the view, composite and API client null.
        if (PatchProxy.isSupport(os, this, redirect, false, "8d549d06f601ebfd01fd44c1925ecd71",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "8d549d06f601ebfd01fd44c1925ecd71");
            return;
        }
        this.mView = view;
        this.mSubscriptions = new CompositeSubscription();
        this.mEPassportApi = RetrofitHelper.getEpassportAPI();
    }

    @Override
    public void modify(HashMap<String, String> params) {
        Object[] os = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "f51df27daaae6bc1bad47e1d59dda4df",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "f51df27daaae6bc1bad47e1d59dda4df");
            return;
        }
        // Progress is shown before the request starts; both result callbacks hide it, except when
        // the view has already detached.
        mView.showProgress();
        Subscription subscription = mEPassportApi.modifySensetive(params)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformer.<BizApiResponse<IntResult>>handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BizApiResponse<IntResult>>() {
                    // Each anonymous callback declares its own instance redirect field, separate
                    // from the class's static one.
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<IntResult> stringBizApiResponse) {
                        Object[] os = {stringBizApiResponse};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(os, this, redirect, false, "69727903d11a0b013b295a08126fbf16",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(os, this, redirect, false, "69727903d11a0b013b295a08126fbf16");
                            return;
                        }
                        // A detached view gets no callbacks at all; the result is only logged.
                        if (!mView.isAlive()) {
                            EpassportPrint.e(TAG,"view has detached");
                            return;
                        }
                        mView.dissProgress();
                        // For example, a result of 0 or 2 takes the failure branch with the fixed
                        // message.
                        if (stringBizApiResponse.getData().getResult() == 1) {
                            mView.onSuccess();
                        } else {
                            mView.onFail("修改失败！");
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable e) {
                        Object[] os = {e};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(os, this, redirect, false, "386aae8bc50b272a2cc2fa15d8935f00",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(os, this, redirect, false, "386aae8bc50b272a2cc2fa15d8935f00");
                            return;
                        }
                        try {
                            mView.dissProgress();
                            String err;
                            // A ServerException supplies the server's own message; any other
                            // throwable falls back to getMessage.
                            if (e instanceof ServerException) {
                                err = ((ServerException) e).getErrorMsg();
                            } else {
                                err = e.getMessage();
                            }
                            // A null or empty message is replaced so onFail always receives
                            // readable text.
                            if(TextUtils.isEmpty(err)){
                                err = "has err";
                            }
                            mView.onFail(err);
                            EpassportPrint.e(TAG, err);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        // Registered in the composite so destroy can cancel it if it is still pending.
        mSubscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = SensetiveModifyPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "09ab541273821cd785a13c2784509107",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "09ab541273821cd785a13c2784509107");
            return;
        }
        // clear unsubscribes every held request so no callback reaches the view, while the
        // composite stays usable for later modify calls.
        mSubscriptions.clear();
    }


}
