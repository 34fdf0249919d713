/*
 * Turns sign-up form input into a request map, sends it through SubAccountApiService and reports
 * the outcome back to the view. The public overloads narrow down to one private method that runs
 * the request on the io scheduler and delivers results on the main thread. Failed requests pass
 * through VerifyTransform, which gets the same map plus a way to resend it. All request
 * subscriptions go into one CompositeSubscription that onDestroy releases.
 */
package com.meituan.epassport.subaccount.registersubaccount;

import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.epassport.subaccount.network.SubAccountApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportRegisterSubAccountPresenter implements IEPassportRegisterSubAccountPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Collects every sign-up request so that onDestroy can cancel them together; it is created in
     * the constructor.
     */
    private CompositeSubscription mSubscription;

    private IEPassportRegisterSubAccountView mRegisterSubAccountView;

    public EPassportRegisterSubAccountPresenter(IEPassportRegisterSubAccountView mRegisterSubAccountView) {
    	if (PatchProxy.isSupport(new Object[]{mRegisterSubAccountView}, this, changeQuickRedirect, false, "8dd360a657bbabc1017dd632645d63a3", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{mRegisterSubAccountView}, this, changeQuickRedirect, false, "8dd360a657bbabc1017dd632645d63a3");
    		return;
    	}
        mSubscription = new CompositeSubscription();
        this.mRegisterSubAccountView = mRegisterSubAccountView;
    }

    @Override
    public void signUpSubAccount(String username, String password, int internationalCode, String phone, String remarks, Map<String, Object> smsParam) {
    	if (PatchProxy.isSupport(new Object[]{username, password, new Integer(internationalCode), phone, remarks, smsParam}, this, changeQuickRedirect, false, "5a871b130f6b2b2b199d68d1e916605d", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{username, password, new Integer(internationalCode), phone, remarks, smsParam}, this, changeQuickRedirect, false, "5a871b130f6b2b2b199d68d1e916605d");
    		return;
    	}
        // Passes empty pthd and roleId strings, which the full overload treats as absent, so those
        // keys are left out of the request.
        signUpSubAccount(username, password, internationalCode, phone, remarks, "", "", smsParam);
    }

    @Override
    public void signUpSubAccount(String username, String password, int internationalCode, String phone, String remarks, String pthd,
                                 String roleId, Map<String, Object> smsParam) {
    	if (PatchProxy.isSupport(new Object[]{username, password, new Integer(internationalCode), phone, remarks, pthd, roleId, smsParam}, this, changeQuickRedirect, false, "0e9e0f53b263cdfef44cfc9c0641c7ed", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{username, password, new Integer(internationalCode), phone, remarks, pthd, roleId, smsParam}, this, changeQuickRedirect, false, "0e9e0f53b263cdfef44cfc9c0641c7ed");
    		return;
    	}
        // Keys are always sent except partKey, smsParam, pthd and roleId, which are added only
        // when they carry a value. A null remarks or phone is still stored under its key.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("login", username);
        queryMap.put("remarks", remarks);
        queryMap.put("token", EPassportSdkManager.getToken());
        // partType is always sent as text; for example, a value of 1 becomes "1".
        queryMap.put("partType", String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));
        if ((!TextUtils.isEmpty(ParamsManager.INSTANCE.getRequiredParams().getPartKey()))) {
            queryMap.put("partKey", ParamsManager.INSTANCE.getRequiredParams().getPartKey());
        }
        queryMap.put("password", password);
        queryMap.put("loginPhone", phone);
        queryMap.put("loginInterCode", String.valueOf(internationalCode));
        // smsParam is flattened to one JSON string, because the query map only holds strings.
        if (smsParam != null && !smsParam.isEmpty()) {
            queryMap.put("smsParam", GsonUtil.toJson(smsParam));
        }
        if (!TextUtils.isEmpty(pthd)) {
            queryMap.put("pthd", pthd);
        }
        if (!TextUtils.isEmpty(roleId)) {
            queryMap.put("roleId", roleId);
        }
        signUpSubAccount(queryMap);
    }

    /**
     * Also handed to VerifyTransform as a method reference, so a verification step can resend the
     * same map.
     */
    private void signUpSubAccount(Map<String, String> queryMap) {
    	if (PatchProxy.isSupport(new Object[]{queryMap}, this, changeQuickRedirect, false, "154d4a181ffede3d67e639121e3bc4e3", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{queryMap}, this, changeQuickRedirect, false, "154d4a181ffede3d67e639121e3bc4e3");
    		return;
    	}
        // observeOn comes before onErrorResumeNext and subscribe, so both the verification handler
        // (which needs the activity) and the view callbacks run on the main thread. Any error that
        // the verification path does not absorb reaches onRegisterSubAccFailed. On success the
        // view gets only response.getData().
        mSubscription.add(SubAccountApiService.getInstance().createSubAccount(queryMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> VerifyTransform.onErrorYodaVerification(mRegisterSubAccountView.getFragmentActivity(), throwable, queryMap, this::signUpSubAccount))
                .subscribe(response -> mRegisterSubAccountView.onRegisterSubAccSuccess(response.getData()), throwable -> mRegisterSubAccountView.onRegisterSubAccFailed(throwable)));
    }

    @Override
    public void onPause() {
    	// Besides the redirect check, this does nothing; pending requests keep running while the
    	// screen is paused.
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c187accd783c9e6f5832679f487ca541", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c187accd783c9e6f5832679f487ca541");
    		return;
    	}

    }

    /**
     * Has no redirect check and no body; hiding the view does not affect pending requests.
     */
    @Override
    public void onHiddenChanged(boolean b) {

    }

    @Override
    public void onDestroy() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48355b02983ce0dc7773120e3c4f4059", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48355b02983ce0dc7773120e3c4f4059");
    		return;
    	}
        // In RxJava 1, a CompositeSubscription that has been unsubscribed cancels anything added
        // later at once. Because of that, this presenter cannot send requests after onDestroy.
        mSubscription.unsubscribe();
    }
}
