/*
 * Refreshes the stored access token through the passport API and reports the outcome to an
 * optional view and to the SDK's token refresh hook. asyncRequest stops early in three cases. It
 * stops if a sticky unrecoverable flag is set. It also stops if either stored token is empty, or
 * if another refresh started under five seconds ago; both of these tell the hook
 * onTokenRefreshBlocking. Otherwise it sends both tokens, runs the request on the io scheduler and
 * handles the result on the Android main thread. Success saves the new token and clears the shared
 * timestamp and flag. Failure clears the timestamp and, for the server codes listed in
 * isUnrecoverableError, sets the flag.
 */
package com.meituan.epassport.base.network;

import android.text.TextUtils;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TokenFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TokenFetcher";

    /**
     * Guards the check-and-set of lastRefreshTime so two threads cannot both pass the interval
     * test and start parallel refreshes.
     */
    private static final Object lock = new Object();
    private static final int MIN_INTERVAL = 5;
    /**
     * Epoch seconds at which the pending refresh started, or 0 when none is pending; both result
     * handlers reset it to 0.
     */
    private static volatile int lastRefreshTime = 0;
    /**
     * Only the success handler clears this, so once set it stays set unless a request already in
     * flight succeeds.
     */
    private static volatile boolean sTokenRefreshUnrecoverable = false;

    /**
     * Same as asyncRequest(view) with a null view, so only the hook learns the result.
     */
    public static void asyncRequest() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body is skipped; the same guard opens every method and callback here.
        if (PatchProxy.isSupport(args, null, redirect, true, "e330bef2652de2427a0ec47ba1a4985c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "e330bef2652de2427a0ec47ba1a4985c");
            return;
        }
        asyncRequest(null);
    }

    public static void asyncRequest(final ITokenRefreshView view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9195614c65d477ab65d7c11947b72009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "9195614c65d477ab65d7c11947b72009");
        } else if (sTokenRefreshUnrecoverable) {
            LogUtils.message(TAG, "token refresh is in unrecoverable state, skip request");
        } else {
            // With either token null or empty there is nothing to send, so the hook is told the
            // refresh is blocked.
            if (TextUtils.isEmpty(EPassportPersistUtil.getToken()) || TextUtils.isEmpty(EPassportPersistUtil.getRefreshToken())) {
                EPassportSdkPlugins.getEPassportTokenRefreshHook().onTokenRefreshBlocking();
                return;
            }
            // Milliseconds are truncated to whole seconds and cast to int to match
            // lastRefreshTime.
            int current = (int) (System.currentTimeMillis() / 1000);
            synchronized (lock) {
                // Example: with a refresh started at second 1000 still pending, a call at 1003 is
                // blocked (3 < 5), while one at 1005 proceeds and restamps the field to 1005.
                if (lastRefreshTime == 0 || current - lastRefreshTime >= 5) {
                    lastRefreshTime = current;
                } else {
                    EPassportSdkPlugins.getEPassportTokenRefreshHook().onTokenRefreshBlocking();
                    return;
                }
            }
            LogUtils.message(TAG, "epassport start to refresh token");
            Map<String, String> refreshTokenParams = new HashMap<>();
            refreshTokenParams.put("accessToken", EPassportPersistUtil.getToken());
            refreshTokenParams.put("refreshToken", EPassportPersistUtil.getRefreshToken());
            // The request subscribes on the io scheduler and delivers results and errors on the
            // main thread, so view and hook callbacks below run there; doOnSubscribe runs at
            // subscription time on the thread that called asyncRequest.
            EpassportBaseApiService.getInstance().refreshToken(refreshTokenParams).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).map(TokenMapper.map()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    Object[] callArgs = new Object[0];
                    ChangeQuickRedirect callRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(callArgs, this, callRedirect, false, "7fd7099a21e3cf5f03050d309209963d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callArgs, this, callRedirect, false, "7fd7099a21e3cf5f03050d309209963d");
                        return;
                    }
                    Object[] bodyArgs = {view};
                    ChangeQuickRedirect bodyRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(bodyArgs, null, bodyRedirect, true, "4332b9de91e6c64812a7836b47c224ec", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(bodyArgs, null, bodyRedirect, true, "4332b9de91e6c64812a7836b47c224ec");
                    } else if (view != null) {
                        view.showLoading();
                    }
                }
            }).subscribe(new Action1<EPassportApiResponse<RefreshToken>>() {
                public void call(EPassportApiResponse<RefreshToken> refreshTokenEPassportApiResponse) {
                    Object[] callArgs = {refreshTokenEPassportApiResponse};
                    ChangeQuickRedirect callRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(callArgs, this, callRedirect, false, "062a63cf16e790d8dcf705255361b746", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callArgs, this, callRedirect, false, "062a63cf16e790d8dcf705255361b746");
                        return;
                    }
                    Object[] bodyArgs = {view, refreshTokenEPassportApiResponse};
                    ChangeQuickRedirect bodyRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(bodyArgs, null, bodyRedirect, true, "9a9dbe6bb782db9aea98400d827ebd3d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(bodyArgs, null, bodyRedirect, true, "9a9dbe6bb782db9aea98400d827ebd3d");
                        return;
                    }
                    LogUtils.message(TokenFetcher.TAG, "epassport refresh token success");
                    // Only the access token is stored from the response; the stored refresh token
                    // is left unchanged.
                    EPassportPersistUtil.setToken(refreshTokenEPassportApiResponse.getData().getToken());
                    // Clearing the timestamp lets the next call refresh at once instead of waiting
                    // out the five seconds.
                    TokenFetcher.lastRefreshTime = 0;
                    TokenFetcher.sTokenRefreshUnrecoverable = false;
                    // The view hears hideLoading before onTokenRefreshSuccess, and the hook is
                    // told after the view.
                    if (view != null) {
                        view.hideLoading();
                        view.onTokenRefreshSuccess(refreshTokenEPassportApiResponse.getData());
                    }
                    EPassportSdkPlugins.getEPassportTokenRefreshHook().onTokenRefreshSuccess(refreshTokenEPassportApiResponse.getData());
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                    Object[] callArgs = {throwable};
                    ChangeQuickRedirect callRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(callArgs, this, callRedirect, false, "a36105c3a7febb87dd0dd9e5158d48aa", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callArgs, this, callRedirect, false, "a36105c3a7febb87dd0dd9e5158d48aa");
                        return;
                    }
                    Object[] bodyArgs = {view, throwable};
                    ChangeQuickRedirect bodyRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(bodyArgs, null, bodyRedirect, true, "def5a7357f2d775a6393c0dae9ad2659", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(bodyArgs, null, bodyRedirect, true, "def5a7357f2d775a6393c0dae9ad2659");
                        return;
                    }
                    LogUtils.message(TokenFetcher.TAG, "epassport refresh token failed");
                    // Reset on failure too, so a retry is not blocked by the interval check.
                    TokenFetcher.lastRefreshTime = 0;
                    // Computed once. The flag is set before the view is told, so any asyncRequest
                    // the view triggers from its callback is already skipped.
                    boolean isUnrecoverableError = TokenFetcher.isUnrecoverableError(throwable);
                    if (isUnrecoverableError) {
                        LogUtils.message(TokenFetcher.TAG, "unrecoverable error");
                        TokenFetcher.sTokenRefreshUnrecoverable = true;
                    }
                    if (view != null) {
                        view.hideLoading();
                        view.onTokenRefreshFailed(throwable);
                    }
                    if (isUnrecoverableError) {
                        // If the hook's unrecoverable callback throws, the throw is caught and the
                        // plain onTokenRefreshFailed is called with the original throwable
                        // instead.
                        try {
                            EPassportSdkPlugins.getEPassportTokenRefreshHook().onTokenRefreshFailedUnrecoverable(throwable);
                        } catch (Throwable e) {
                            EPassportSdkPlugins.getEPassportTokenRefreshHook().onTokenRefreshFailed(throwable);
                        }
                    } else {
                        EPassportSdkPlugins.getEPassportTokenRefreshHook().onTokenRefreshFailed(throwable);
                    }
                }
            });
        }
    }

    /**
     * True only for a ServerException whose code is 3001, 3009, 3011, 3012, 3013, 5001 or 400;
     * null and every other throwable give false. Example: code 3009 returns true, while code 3010
     * returns false.
     */
    private static boolean isUnrecoverableError(Throwable t) {
        Object[] args = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, true, "1da3e0c9b0cff97876c3ab7196f93933", 4611686018427387904L)) {
            return t != null ? (t instanceof ServerException) && (((ServerException) t).getErrorCode() == 3001 || ((ServerException) t).getErrorCode() == 3009 || ((ServerException) t).getErrorCode() == 3011 || ((ServerException) t).getErrorCode() == 3012 || ((ServerException) t).getErrorCode() == 3013 || ((ServerException) t).getErrorCode() == 5001 || ((ServerException) t).getErrorCode() == 400) : false;
        }
        return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "1da3e0c9b0cff97876c3ab7196f93933")).booleanValue();
    }
}
