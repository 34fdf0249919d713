// Stand-in for the location SDK's fix (a plain android.location.Location with the SDK's status code); no positioning engine behind it.
package com.meituan.android.common.locate;

import android.location.Location;

public class MtLocation extends Location {

    /** 0: a fix was got; other values tell why there is none */
    private int statusCode;

    public MtLocation(Location location) {
        this(location, 0);
    }

    public MtLocation(Location location, int statusCode) {
        super(location);
        this.statusCode = statusCode;
    }

    public MtLocation(String provider, int statusCode) {
        super(provider);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
