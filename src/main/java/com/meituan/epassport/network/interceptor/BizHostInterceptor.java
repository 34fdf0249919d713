/*
 * Rewrites the host and scheme of outgoing OkHttp requests to one of two fixed hosts, chosen by
 * the account part type. intercept first calls interceptHost, which asks isBeta whether to skip.
 * If it does not skip, interceptHost overwrites the shared static HOST and SCHEME, and intercept
 * copies both into the request URL while keeping its path and query. While SCHEME is unset or
 * "http", both fields are left as they are. If either field is empty, the request passes through
 * unchanged.
 */
package com.meituan.epassport.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BizHostInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and static, so values persist across requests and instances and can be set from
     * outside; interceptHost overwrites both once isBeta returns false.
     */
    public static String HOST;
    public static String SCHEME;
    private static final String NORMAL_EPASSPORT_URL = "epassport.meituan.com";
    private static final String PROTECT_EPASSPORT_URL = "epassport.dianping.com";
    private static final int[] PROTECT_PART_TYPE = {10, 11, 12, 13};

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false,
                "cad6c673f35d2aa71fc2551366c26282", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this,
                    changeQuickRedirect, false, "cad6c673f35d2aa71fc2551366c26282");
        }
        Request request = chain.request();

        interceptHost();
        if (!TextUtils.isEmpty(HOST) && !TextUtils.isEmpty(SCHEME)) {
            HttpUrl builder = chain.request().url().newBuilder().host(HOST).scheme(SCHEME).build();
            request = request.newBuilder().url(builder).build();
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }

    //SCHEME未设置或为http时视为测试环境
    private boolean isBeta() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "2b83a6561924eea2d37092f4e20bc2ec", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2b83a6561924eea2d37092f4e20bc2ec");
        }
        // Example: SCHEME null or "http" gives true and "https" gives false. interceptHost itself
        // writes "https", so once rewriting starts it stays on.
        return SCHEME == null || SCHEME.equals("http") ? true : false;
    }

    private void interceptHost() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "13a679d6bf221da9fa6cee79398e42c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "13a679d6bf221da9fa6cee79398e42c4");
            return;
        }
        // 如果不支持https，则暂停域名拦截及替换
        if (isBeta()) {
            return;
        }
        // Example: part type 11 is in PROTECT_PART_TYPE and sets HOST to PROTECT_EPASSPORT_URL;
        // part type 5 falls through the loop to NORMAL_EPASSPORT_URL.
        int type = AccountGlobal.INSTANCE.getAccountParams().getPartType();
        for (int value : PROTECT_PART_TYPE) {
            if (type == value) {
                HOST = PROTECT_EPASSPORT_URL;
                SCHEME = "https";
                return;
            }
        }
        HOST = NORMAL_EPASSPORT_URL;
        SCHEME = "https";
    }
}
