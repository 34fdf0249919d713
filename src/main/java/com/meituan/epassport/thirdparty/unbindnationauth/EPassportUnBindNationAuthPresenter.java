/*
 * Sends a request to unbind a national identity authorization and reports the result to a view.
 * unBindNationAuth assembles the parameters with a fixed thirdCategory, shows loading and
 * subscribes to the API call off the main thread. The two nested Action1 classes get the outcome
 * on the main thread and pass it to handleUnBindNationAuthResponse or handleUnBindNationAuthError.
 * Those handlers hide loading and notify the view. All subscriptions share one
 * CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.thirdparty.unbindnationauth;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.thirdparty.network.IThirdPartyApi;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportUnBindNationAuthPresenter implements IEPassportUnBindNationAuthPresenter {
	/**
	 * Static hook consulted by each PatchProxy.isSupport call here; a true result routes the call
	 * to PatchProxy.accessDispatch instead of the normal body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private CompositeSubscription mCompositeSubscription;
	private IEPassportUnBindNationAuthView mUnBindView;
	private IThirdPartyApi apiService;

	/**
	 * Delegates with the shared ThirdPartyApiService instance. The dispatch check runs only after
	 * the other constructor has finished.
	 */
	public EPassportUnBindNationAuthPresenter(IEPassportUnBindNationAuthView view) {
		this(view, ThirdPartyApiService.getInstance());
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0c6450fa3a6d2b002c4553a36e29d037", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0c6450fa3a6d2b002c4553a36e29d037");
		}
	}

	/**
	 * Accepts any IThirdPartyApi. The apiService is stored without a null check, while a null view
	 * throws NullPointerException.
	 */
	public EPassportUnBindNationAuthPresenter(IEPassportUnBindNationAuthView view, IThirdPartyApi apiService) {
		if (PatchProxy.isSupport(new Object[]{view, apiService}, this, changeQuickRedirect, false, "acd420507c04d331389c6d4b65112a51", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{view, apiService}, this, changeQuickRedirect, false, "acd420507c04d331389c6d4b65112a51");
		} else {
			this.mCompositeSubscription = new CompositeSubscription();
			if (view == null) {
				throw new NullPointerException("IEPassportUnBindNationView is null");
			}
			this.mUnBindView = view;
			this.apiService = apiService;
		}
	}

	@Override
	public void unBindNationAuth(@NonNull String accessToken) {
		if (PatchProxy.isSupport(new Object[]{accessToken}, this, changeQuickRedirect, false, "a99bad15b5dfdce598e4a62b270073c5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{accessToken}, this, changeQuickRedirect, false, "a99bad15b5dfdce598e4a62b270073c5");
		} else {
			this.unBindNationAuth(accessToken, -1);
		}
	}

	@Override
	public void unBindNationAuth(@NonNull String accessToken, int bgSource) {
		if (PatchProxy.isSupport(new Object[]{accessToken, bgSource}, this, changeQuickRedirect, false, "4e0449db7d6277f5626827441960075f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{accessToken, bgSource}, this, changeQuickRedirect, false, "4e0449db7d6277f5626827441960075f");
		} else {
			Map<String, String> params = new HashMap<>();
			// This category value is sent on every request, whichever overload is used.
			params.put("thirdCategory", "CT_DID_APP");
			params.put("accessToken", accessToken);
			// -1 means no business source was given
			if (bgSource != -1) {
				params.put("bgSource", String.valueOf(bgSource));
			}

			// Shown before the request starts. Both handlers hide it, so either outcome clears the
			// loading state.
			this.mUnBindView.showLoading();
			// Work runs on the io scheduler and callbacks on the Android main thread. Holding the
			// subscription in the composite lets onDestroy stop it.
			this.mCompositeSubscription.add(this.apiService.unBindNationAuth(params).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UnBindNationAuthResponseAction(this), new UnBindNationAuthErrorAction(this)));
		}
	}

	/**
	 * Success is taken from reaching this handler; the response fields are not read.
	 */
	public final void handleUnBindNationAuthResponse(EPassportApiResponse unBindResponse) {
		if (PatchProxy.isSupport(new Object[]{unBindResponse}, this, changeQuickRedirect, false, "999a3f59f28ebd47247150735821a456", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{unBindResponse}, this, changeQuickRedirect, false, "999a3f59f28ebd47247150735821a456");
		} else {
			this.mUnBindView.hideLoading();
			this.mUnBindView.onNationAuthUnBindSuccess();
		}
	}

	/**
	 * Hides loading first, then hands the throwable to the view as received.
	 */
	public final void handleUnBindNationAuthError(Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "397fdc4e811933fbab9f68d49e23b130", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "397fdc4e811933fbab9f68d49e23b130");
		} else {
			this.mUnBindView.hideLoading();
			this.mUnBindView.onNationAuthUnBindFail(throwable);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a70307adb8b17f97e91be761ebb6c321", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a70307adb8b17f97e91be761ebb6c321");
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae70969cd22e13af27baf7cc60fc6e07", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae70969cd22e13af27baf7cc60fc6e07");
		} else {
			this.mCompositeSubscription.clear();
		}
	}

	/**
	 * Success callback holding an explicit presenter reference. It casts the item to
	 * EPassportApiResponse, and any other type throws ClassCastException.
	 */
	public static final class UnBindNationAuthResponseAction implements Action1 {
		public static ChangeQuickRedirect changeQuickRedirect;
		private final EPassportUnBindNationAuthPresenter presenter;

		public UnBindNationAuthResponseAction(EPassportUnBindNationAuthPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void call(Object obj) {
			if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "0e6b0434b781c44236431a6cf7c6df82", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "0e6b0434b781c44236431a6cf7c6df82");
			} else {
				this.presenter.handleUnBindNationAuthResponse((EPassportApiResponse) obj);
			}
		}
	}

	/**
	 * Error callback that casts its argument to Throwable before forwarding it to
	 * handleUnBindNationAuthError.
	 */
	public static final class UnBindNationAuthErrorAction implements Action1 {
		public static ChangeQuickRedirect changeQuickRedirect;
		private final EPassportUnBindNationAuthPresenter presenter;

		public UnBindNationAuthErrorAction(EPassportUnBindNationAuthPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void call(Object obj) {
			if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "3817b4d2db871408c0d23cded35b6afc", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "3817b4d2db871408c0d23cded35b6afc");
			} else {
				this.presenter.handleUnBindNationAuthError((Throwable) obj);
			}
		}
	}
}
