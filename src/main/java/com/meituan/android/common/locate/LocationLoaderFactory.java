// Stand-in for the location SDK's loader factory interface.
package com.meituan.android.common.locate;

import android.content.Context;
import android.support.v4.content.Loader;

public interface LocationLoaderFactory {

    enum LoadStrategy {
        normal, timer, instant, refresh, useCache
    }

    Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config);
}
