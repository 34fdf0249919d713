/*
 * Hands the whole chain to the ApiStatisticInterceptor singleton when one is available, and
 * otherwise proceeds with the request unchanged.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.mhotel.egg.service.statistic.ApiStatisticInterceptor;

import rx.Observable;

public class StatisticInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(Chain chain) {
        ApiStatisticInterceptor statisticInterceptor = ApiStatisticInterceptor.getInstance();
        if (statisticInterceptor != null) {
            // The delegate is then responsible for calling proceed; this class adds nothing around
            // it.
            return statisticInterceptor.intercept(chain);
        } else {
            return chain.proceed(chain.request());
        }
    }
}
