// Stand-in for com.meituan.android.privacy.locate (outside privacy-location library not served here): keeps the last fix that its loaders delivered.
package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;

public class PrivacyLocationManager {

    private static final PrivacyLocationManager INSTANCE = new PrivacyLocationManager();

    private volatile MtLocation lastLocation;

    public static PrivacyLocationManager getInstance() {
        return INSTANCE;
    }

    void onLocation(MtLocation location) {
        if (location != null && location.getStatusCode() == 0) {
            lastLocation = location;
        }
    }

    /**
     * 最近一次定位成功的结果；还没有时返回 null
     */
    public MtLocation getLastLocation(String token) {
        return lastLocation;
    }
}
