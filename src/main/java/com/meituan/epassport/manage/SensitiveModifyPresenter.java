/*
 * Sends account-info changes and reports the outcome to a SensitiveModifyConcat.View. modifyLogin,
 * modifyName and modifyContact each put one value in a single-entry map under "login", "name" or
 * "contact" and pass it to modify. modify shows progress, runs ManagerApiService.modifyAccountInfo
 * on the io scheduler and delivers the result on the main thread to onModifySuccess or
 * onModifyError. Every request joins one CompositeSubscription, and destroy clears it when the
 * view goes away.
 */
package com.meituan.epassport.manage;

import android.text.TextUtils;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SensitiveModifyPresenter implements SensitiveModifyConcat.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "SenseModify";

    /**
     * Set only in the constructor; every callback calls into it.
     */
    private SensitiveModifyConcat.View mView;
    /**
     * Collects in-flight requests so destroy can stop them together.
     */
    private CompositeSubscription mSubscriptions;

    public SensitiveModifyPresenter(SensitiveModifyConcat.View view) {
        // When a patch redirect takes the constructor, this body is skipped and both fields stay
        // null.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
        } else {
            this.mView = view;
            mSubscriptions = new CompositeSubscription();
        }
    }


    @Override
    public void modifyLogin(String login) {
        if (PatchProxy.isSupport(new Object[]{login}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login}, this, changeQuickRedirect, false, "");
        } else {
            // A fresh one-key map per call, so each request carries just this field.
            Map<String, String> map = new HashMap<>();
            map.put("login", login);
            modify(map);
        }
    }

    @Override
    public void modifyName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            modify(map);
        }
    }

    @Override
    public void modifyContact(String contact) {
        if (PatchProxy.isSupport(new Object[]{contact}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contact}, this, changeQuickRedirect, false, "");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("contact", contact);
            modify(map);
        }
    }

    @Override
    public void modify(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "");
        } else {
            // Shown before subscribing; both callbacks dismiss it, except that onModifySuccess
            // returns early without dismissing when the view is no longer alive.
            mView.showProgress();
            // handleResumeResult is applied before observeOn, so the callbacks that touch the view
            // run on the Android main thread.
            Subscription subscription = ManagerApiService.getInstance().modifyAccountInfo(map)
                    .subscribeOn(Schedulers.io())
                    .compose(RxTransformer.handleResumeResult())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onModifySuccess(response),
                            throwable -> onModifyError(throwable));
            // Keeping the subscription lets destroy unsubscribe it, which stops later callbacks.
            mSubscriptions.add(subscription);
        }
    }

    private void onModifySuccess(EPassportApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "");
        } else {
            // A response that arrives after the view is gone is only logged, skipping dissProgress
            // and any result callback.
            if (!mView.isAlive()) {
                EpassportPrint.e(TAG, "view has detached");
                return;
            }
            mView.dissProgress();
            // Code 0 means success; any other code, e.g. 1, shows the fixed
            // epassport_modify_failed text rather than a server message.
            if (response.getStatus().getCode() == 0) {
                mView.onSuccess();
            } else {
                mView.onFail(StringUtils.getString(R.string.epassport_modify_failed));
            }
        }
    }

    private void onModifyError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "");
        } else {
            // An exception thrown by the view calls or the logging is caught here and printed
            // instead of leaving the error callback.
            try {
                mView.dissProgress();
                // A ServerException supplies its own error message; any other throwable uses
                // getMessage, which may be null.
                String message = throwable instanceof ServerException ? ((ServerException) throwable).getErrorMsg() : throwable.getMessage();
                // A null or empty message, e.g. from an exception created without one, becomes
                // "has err", so onFail never gets empty text.
                if (TextUtils.isEmpty(message)) {
                    message = "has err";
                }
                mView.onFail(message);
                EpassportPrint.e(TAG, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            // clear unsubscribes and drops every pending request but leaves the composite usable,
            // so a later modify can still add to it.
            mSubscriptions.clear();
        }
    }
}
