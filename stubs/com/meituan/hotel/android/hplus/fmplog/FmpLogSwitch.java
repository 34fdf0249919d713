// Stand-in for the FMP log debug switch (hotel hplus fmplog tool, not in the tree, no registry serves it): the
// tool's "force sampling" switch is set from its debug panel, which this app does not have, so it is always off.
package com.meituan.hotel.android.hplus.fmplog;

public class FmpLogSwitch {

    public static boolean isForceSampling() {
        return false;
    }
}
