/*
 * Sends a request to unbind an Apple account and reports the outcome to a view. unBindApple builds
 * the request parameters, shows the loading state and subscribes to the API call on the io
 * scheduler. The two nested Action1 classes receive the result on the main thread and forward it
 * to handleUnBindAppleResponse or handleUnBindAppleError. Those handlers hide loading and call the
 * matching view callback. Every subscription is held in one CompositeSubscription, which onDestroy
 * clears.
 */
package com.meituan.epassport.thirdparty.unbindapple;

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

public class EpassportUnBindApplePresenter implements IEpassportUnBindApplePresenter {
	/**
	 * Static hook read by every PatchProxy.isSupport check in this class; when isSupport returns
	 * true, the call goes to PatchProxy.accessDispatch and the normal body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private CompositeSubscription mCompositeSubscription;
	private IEpassportUnBindAppleView mUnBindView;
	private IThirdPartyApi apiService;

	/**
	 * Uses the shared ThirdPartyApiService instance. The delegated constructor runs before the
	 * dispatch check here, so the fields are already set unless that constructor was itself
	 * dispatched.
	 */
	public EpassportUnBindApplePresenter(IEpassportUnBindAppleView view) {
		this(view, ThirdPartyApiService.getInstance());
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5036bc4f6d5b210a2a7eb2bf50faff5d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5036bc4f6d5b210a2a7eb2bf50faff5d");
		}
	}

	/**
	 * Lets a caller supply its own IThirdPartyApi. Only the view is checked for null, and a null
	 * view throws NullPointerException after the subscription container has been created.
	 */
	public EpassportUnBindApplePresenter(IEpassportUnBindAppleView view, IThirdPartyApi apiService) {
		if (PatchProxy.isSupport(new Object[]{view, apiService}, this, changeQuickRedirect, false, "8c6041103538a9374125a7e900a24305", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{view, apiService}, this, changeQuickRedirect, false, "8c6041103538a9374125a7e900a24305");
		} else {
			this.mCompositeSubscription = new CompositeSubscription();
			if (view == null) {
				throw new NullPointerException("IEpassportUnBindAppleView is null");
			}
			this.mUnBindView = view;
			this.apiService = apiService;
		}
	}

	@Override
	public void unBindApple(@NonNull String accessToken) {
		if (PatchProxy.isSupport(new Object[]{accessToken}, this, changeQuickRedirect, false, "03c9569bc515603010710c6ecc4ac843", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{accessToken}, this, changeQuickRedirect, false, "03c9569bc515603010710c6ecc4ac843");
		} else {
			this.unBindApple(accessToken, -1);
		}
	}

	@Override
	public void unBindApple(@NonNull String accessToken, int bgSource) {
		if (PatchProxy.isSupport(new Object[]{accessToken, bgSource}, this, changeQuickRedirect, false, "c14f46f1c9f0d0681bb413de4206c6dd", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{accessToken, bgSource}, this, changeQuickRedirect, false, "c14f46f1c9f0d0681bb413de4206c6dd");
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("accessToken", accessToken);
			// -1 means no business source was given
			if (bgSource != -1) {
				params.put("bgSource", String.valueOf(bgSource));
			}

			// Loading is shown before subscribing, and each of the two handlers below hides it
			// again.
			this.mUnBindView.showLoading();
			// The request runs on the io scheduler and results are delivered on the Android main
			// thread, so the view callbacks run there. Adding the subscription to the composite
			// lets onDestroy cancel it.
			this.mCompositeSubscription.add(this.apiService.unBindApple(params).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UnBindAppleResponseAction(this), new UnBindAppleErrorAction(this)));
		}
	}

	/**
	 * The response body is not inspected; reaching this handler is treated as success.
	 */
	public final void handleUnBindAppleResponse(EPassportApiResponse unBindResponse) {
		if (PatchProxy.isSupport(new Object[]{unBindResponse}, this, changeQuickRedirect, false, "004f0209e074568a349bcde09d05fed9", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{unBindResponse}, this, changeQuickRedirect, false, "004f0209e074568a349bcde09d05fed9");
		} else {
			this.mUnBindView.hideLoading();
			this.mUnBindView.onAppleUnBindSuccess();
		}
	}

	/**
	 * The throwable reaches the view unchanged, so the view decides how to present it.
	 */
	public final void handleUnBindAppleError(Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9f23e513e1a61275bbf0923354619116", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9f23e513e1a61275bbf0923354619116");
		} else {
			this.mUnBindView.hideLoading();
			this.mUnBindView.onAppleUnBindFail(throwable);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b53867b66ee36fe0000fbc73d1ab6e6", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b53867b66ee36fe0000fbc73d1ab6e6");
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "467fdb9404fdd4b20625dd8fbe61986d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "467fdb9404fdd4b20625dd8fbe61986d");
		} else {
			this.mCompositeSubscription.clear();
		}
	}

	/**
	 * A static class that holds the presenter explicitly. It casts each emitted item to
	 * EPassportApiResponse, so an item of any other type throws ClassCastException.
	 */
	public static final class UnBindAppleResponseAction implements Action1 {
		public static ChangeQuickRedirect changeQuickRedirect;
		private final EpassportUnBindApplePresenter presenter;

		public UnBindAppleResponseAction(EpassportUnBindApplePresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void call(Object obj) {
			if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "dfb3ac7505171e78d5813b71769888d7", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "dfb3ac7505171e78d5813b71769888d7");
			} else {
				this.presenter.handleUnBindAppleResponse((EPassportApiResponse) obj);
			}
		}
	}

	/**
	 * Error callback that casts its argument to Throwable and forwards it to
	 * handleUnBindAppleError.
	 */
	public static final class UnBindAppleErrorAction implements Action1 {
		public static ChangeQuickRedirect changeQuickRedirect;
		private final EpassportUnBindApplePresenter presenter;

		public UnBindAppleErrorAction(EpassportUnBindApplePresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void call(Object obj) {
			if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "317e2d5c362806ddfafe887b4c505af6", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "317e2d5c362806ddfafe887b4c505af6");
			} else {
				this.presenter.handleUnBindAppleError((Throwable) obj);
			}
		}
	}
}
