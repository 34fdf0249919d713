/*
 * Factory contract for the networking backend. setInitParams takes the Application and
 * AppInfoProvider, and isInitialized reports readiness. The other methods build Retrofit raw-call
 * factories from parameter objects or a URL and stream-call factories from a Gson converter, and
 * expose lab settings.
 */
package com.sankuai.meituan.kernel.net;

import android.support.annotation.NonNull;

import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.raw.RawCallHolder;
import com.sankuai.meituan.retrofit2.raw.StreamCallHolder;

public interface INetFactory {
    RawCallHolder.Factory createCallFactory(@NonNull CallFactoryParams callFactoryParams);

    RawCallFactoryContainer.RawCallFactory createRequestFactory(@NonNull NetParams netParams);

    RawCallFactoryContainer.RawCallFactory createRequestFactoryForUrl(String str);

    StreamCallHolder.Factory createStreamFactory(@NonNull GsonRequestBodyConverter gsonRequestBodyConverter);

    NetLabSettings getNetLabConfig();

    boolean isInitialized();

    void setInitParams(NetInitParams netInitParams);
}
