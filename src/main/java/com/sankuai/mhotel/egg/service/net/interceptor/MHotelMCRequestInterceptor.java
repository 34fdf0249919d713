/*
 * Supplies the RxInterceptor list for the MC request module, built fresh on each call in a fixed
 * order. Logging, cache control and user agent come first, then HTTPS upgrade, net limiting,
 * common params, content type and candy, and statistics last. When AppInfo2.channel is
 * "undefined", a host override is added after the user agent, and DevModeRxInterceptor plus the
 * URL prefix interceptor are added before statistics. Both dev-mode parts read the preferences
 * named "devmode" from the app context.
 */
package com.sankuai.mhotel.egg.service.net.interceptor;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.doraemon.api.net.interceptors.IMCRequestModuleRxInterceptors;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.CandyInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.CommonParamInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.ContentTypeInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.CacheControlInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.HostOverrideInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.HttpsUpgradeInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.PrefixUrlInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.StatisticInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.UserAgentInterceptor;
import com.sankuai.mhotel.egg.service.netlimiter.interceptor.NetLimiterInterceptor;
import com.sankuai.mhotel.egg.service.overwatch.NetworkLogInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MHotelMCRequestInterceptor implements IMCRequestModuleRxInterceptors {
    @Override
    public Collection<RxInterceptor> getRequestRxInterceptors() {
        List<RxInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new NetworkLogInterceptor());
        interceptors.add(new CacheControlInterceptor());
        interceptors.add(new UserAgentInterceptor());
        // Checked once here and again below, so the host override and the later pair depend on the
        // same channel value.
        if ("undefined".equals(AppInfo2.channel)) {
            // Mode 0 is Context.MODE_PRIVATE, which opens the same "devmode" file that
            // DevModeRxInterceptor looks up through DataModuleManager.
            interceptors.add(new HostOverrideInterceptor(MCEnviroment.getAppContext().getSharedPreferences("devmode",
                    0)));
        }
        interceptors.add(new HttpsUpgradeInterceptor());
        interceptors.add(new NetLimiterInterceptor());
        interceptors.add(new CommonParamInterceptor());
        interceptors.add(new ContentTypeInterceptor());
        interceptors.add(new CandyInterceptor(MCEnviroment.getAppContext()));
        if ("undefined".equals(AppInfo2.channel)) {
            interceptors.add(new DevModeRxInterceptor(MCEnviroment.getAppContext()));
            interceptors.add(new PrefixUrlInterceptor());
        }
        // Added after every conditional entry, so it stays last in the list whatever the channel.
        interceptors.add(new StatisticInterceptor());
        return interceptors;
    }
}
