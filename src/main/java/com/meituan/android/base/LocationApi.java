/*
 * Callback contracts for location updates. The base callback reports a new MtLocation or a
 * failure, and two sub-interfaces add either address resolution or start and timeout events.
 * TimeoutListener stands alone with only a delay notification.
 */
package com.meituan.android.base;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.MtLocation;

public interface LocationApi {

    interface LocationCallback {
        void onLocationChanged(MtLocation location);

        void onLocationFailed();
    }

    interface AddressListener extends LocationCallback {
        void onAddressResolved(AddressResult result);
    }

    interface TimeoutListener {
        void onDelay(long gpsTime);
    }

    interface LocationListener extends LocationCallback {
        void onStart();

        void onTimeout(long gpsTime);
    }
}
