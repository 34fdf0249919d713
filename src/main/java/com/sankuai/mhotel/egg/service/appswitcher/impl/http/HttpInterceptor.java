/*
 * Rewrites a network response so callers see an error for anything but a 2xx reply. A 2xx response
 * that has a result passes through unchanged. A non-2xx response is rebuilt with its status,
 * headers and body but with the error status marker. A response with no result is reduced to its
 * status code and original error.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.http;

import com.dianping.dataservice.mapi.impl.MApiResponseImpl;
import com.dianping.nvnetwork.Interceptor2;
import com.dianping.nvnetwork.Response;

public class HttpInterceptor implements Interceptor2 {

    @Override
    public Response intercept(Chain chain) {
        return processResponse(chain.proceed(chain.getRequest()));
    }

    /**
     * Process response response.
     *
     * @param originResponse the origin response
     * @return the response
     */
    public Response processResponse(Response originResponse) {
        Response rsp = null;
        if (originResponse.result() != null)
            rsp = preprocessSuccessResponse(originResponse);
        // Reached when the response had no result; headers and body are not carried over.
        if (rsp == null) {
            Response.Builder builder = new Response.Builder();
            builder.statusCode(originResponse.statusCode()).error(originResponse.error());
            rsp = builder.build();
        }

        return rsp;
    }

    private Response preprocessSuccessResponse(final Response originResponse) {
        int statusCode = originResponse.statusCode();
        // Integer division groups the status by hundreds: 204/100 == 2 passes through, while
        // 404/100 == 4 is rebuilt as an error.
        if (statusCode / 100 == 2) {
            if (originResponse != null)
                return originResponse;
        } else {
            Response.Builder builder = new Response.Builder();
            builder.statusCode(originResponse.statusCode()).
                    headers(originResponse.headers()).
                    result(originResponse.result()).
                    error(MApiResponseImpl.ERROR_STATUS);
            return builder.build();
        }
        return null;
    }
}
