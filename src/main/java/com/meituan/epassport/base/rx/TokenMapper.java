/*
 * Post-processes token-bearing API replies. For each response, the function returned by map()
 * finds the AccessToken inside a TokenBaseModel or RefreshToken payload and rewrites its refresh
 * and expiry durations as absolute times. The token is changed in place and the same response
 * object is passed on, so downstream subscribers see the absolute values. Each method first asks
 * PatchProxy whether to dispatch elsewhere instead of running the body below.
 */
package com.meituan.epassport.base.rx;

import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public class TokenMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a fresh function on each call. The function only forwards to the static helper, so
     * the stream's element type stays the same.
     */
    public static <T> Func1<EPassportApiResponse<T>, EPassportApiResponse<T>> map() {
        return new Func1<EPassportApiResponse<T>, EPassportApiResponse<T>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public EPassportApiResponse<T> call(EPassportApiResponse<T> response) {
                Object[] args = {response};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "c1983639c45ed4da8688d05087351555", 4611686018427387904L)) {
                    return (EPassportApiResponse<T>) PatchProxy.accessDispatch(args, this, redirect, false, "c1983639c45ed4da8688d05087351555");
                }
                return _lambda$map$93$TokenMapper(response);
            }
        };
    }

    public static final EPassportApiResponse _lambda$map$93$TokenMapper(EPassportApiResponse response) {
        Object[] args = {response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "777f2febb2680d8373a494d7804d5372", 4611686018427387904L)) {
            return (EPassportApiResponse) PatchProxy.accessDispatch(args, null, redirect, true, "777f2febb2680d8373a494d7804d5372");
        }
        // A null payload fails both instanceof checks, so such a response passes through
        // untouched, as does any other payload type.
        if (response.getData() instanceof TokenBaseModel) {
            TokenBaseModel tokenBaseModel = (TokenBaseModel) response.getData();
            if (tokenBaseModel != null) {
                handleToken(tokenBaseModel.getAccessToken());
            }
        } else if (response.getData() instanceof RefreshToken) {
            RefreshToken refreshToken = (RefreshToken) response.getData();
            if (refreshToken != null) {
                handleToken(refreshToken.getToken());
            }
        }
        return response;
    }

    // Turns the relative refresh/expire durations into absolute times in epoch seconds.
    private static void handleToken(AccessToken accessToken) {
        Object[] args = {accessToken};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5ddec3633e7665fdb9b461cf7eb52957", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "5ddec3633e7665fdb9b461cf7eb52957");
        } else if (accessToken != null) {
            // Example: refreshIn 3600 and expireIn 7200 read at 1,700,000,000 seconds become
            // 1,700,003,600 and 1,700,007,200. Because the token is overwritten, running this
            // twice on the same object would add the current time a second time.
            int refreshIn = accessToken.getRefreshIn();
            int expireIn = accessToken.getExpireIn();
            int currentSeconds = (int) (System.currentTimeMillis() / 1000);
            accessToken.setRefreshIn(refreshIn + currentSeconds);
            accessToken.setExpireIn(expireIn + currentSeconds);
        }
    }
}
