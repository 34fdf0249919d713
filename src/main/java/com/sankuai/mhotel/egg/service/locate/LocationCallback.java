/*
 * Receives CityLocator's accepted location, or onError when none was accepted.
 */
package com.sankuai.mhotel.egg.service.locate;

import com.meituan.android.common.locate.MtLocation;

public interface LocationCallback {
    void onError(String str);

    void onLocation(MtLocation mtLocation);
}
