/*
 * Applies the code and label inherited from NetLabConfig. When isValid accepts them, a code
 * passing isEightType sends the label as the User-Agent header; any other code sets the response
 * status to the label through StatusCodeMapper. Otherwise the request passes unchanged.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.base.NetLabConfig;

import rx.Observable;

public class UserAgentInterceptor extends NetLabConfig implements RxInterceptor {

    public UserAgentInterceptor() {
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        int code = getCode();
        String label = getLabel();
        if (isValid(code, label)) {
            if (isEightType(code)) {
                request = request.newBuilder().addHeaders_2("User-Agent", label).build();
                return chain.proceed(request);
            } else {
                return chain.proceed(request).map(new StatusCodeMapper(label));
            }

        }
        return chain.proceed(request);
    }

    /**
     * The label must be a decimal integer, e.g. "503" gives status 503; otherwise Integer.valueOf
     * throws NumberFormatException.
     */
    public static final Response withStatusCode(String label, Response _response) {
        _response = _response.newBuilder().statusCode(Integer.valueOf(label)).build();
        return _response;
    }

}
