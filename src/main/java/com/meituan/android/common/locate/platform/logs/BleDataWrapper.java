/*
 * Builds a one-shot Babel snapshot of BLE scan timing: three timestamps start at -1 (unset), and
 * whichever setter fills in the last of them triggers report(). The shared reporting flag lets
 * only one report go out per cycle. reset() reopens the cycle by clearing the flag and the
 * timestamps. The filter settings and the beacon flag only ride along in the payload.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.util.GsonProvider;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleDataWrapper extends BaseDataWrapper {

    private int smallRssiFilter;
    private boolean filterNoNameBle;

    private long bleFirst;

    private long beaconFirst;

    private long firstValidTime;

    private boolean isBeacon;

    /**
     * Flipped to true by the first report() call that passes the Babel check. It stays true until
     * reset(), so later setter calls in the same cycle send nothing.
     */
    private volatile AtomicBoolean reporting;

    /**
     * The JVM creates the holder's instance once, on first access, under its class-initialization
     * lock.
     */
    public static final class InstanceHolder {

        private static final BleDataWrapper instance = new BleDataWrapper();

        public static BleDataWrapper getInstance() {
            return instance;
        }
    }

    private BleDataWrapper() {
        // -1 is the unset marker that isReady() tests for.
        bleFirst = -1;
        beaconFirst = -1;
        firstValidTime = -1;
        reporting = new AtomicBoolean();
    }

    public static BleDataWrapper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only copied into the payload, so changing the filters never triggers a report by itself.
     */
    public void setFilter(int smallRssiFilter, boolean filterNoNameBle) {
        this.smallRssiFilter = smallRssiFilter;
        this.filterNoNameBle = filterNoNameBle;
    }

    public void setBleFirst(long bleFirst) {
        this.bleFirst = bleFirst;
        if (isReady()) {
            report();
        }
    }

    /**
     * isBeacon is not part of isReady(), so it is reported with whatever value it last had.
     */
    public void setFirstValid(long firstValidTime, boolean isBeacon) {
        this.firstValidTime = firstValidTime;
        this.isBeacon = isBeacon;
        if (isReady()) {
            report();
        }
    }

    /**
     * The filters and isBeacon are left as they are; only the timestamps and the flag start over
     * for the next cycle.
     */
    public void reset() {
        reporting.set(false);
        bleFirst = -1;
        beaconFirst = -1;
        firstValidTime = -1;
    }

    public void setBeaconFirst(long beaconFirst) {
        this.beaconFirst = beaconFirst;
        if (isReady()) {
            report();
        }
    }

    /**
     * Example: bleFirst=120, beaconFirst=-1, firstValidTime=300 gives false; setting
     * beaconFirst=150 makes it true.
     */
    private boolean isReady() {
        return bleFirst != -1 && beaconFirst != -1 && firstValidTime != -1;
    }

    @Override
    public void report() {
        // With Babel disabled this returns before the flag flips, so a later setter call can still
        // report once Babel is enabled.
        if (!ReporterConfig.getInstance(AppContextProvider.getAppContext()).isBabelEnabled()) {
            return;
        }
        // compareAndSet lets only one of several concurrent callers build the payload.
        if (!reporting.compareAndSet(false, true)) {
            return;
        }

        try {
            ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();
            super.fill(data);

            data.put("ble_first", String.valueOf(bleFirst));
            data.put("beacon_first", String.valueOf(beaconFirst));
            data.put("first_valid_time", String.valueOf(firstValidTime));
            data.put("is_beacon", String.valueOf(isBeacon));
            data.put("filterSmallRssiBle", String.valueOf(smallRssiFilter));
            data.put("isFilterNoNameBle", String.valueOf(filterNoNameBle));
            BabelReporter.report("maplocatesdksnapshot", data);
            LogUtils.log("ble_data:" + GsonProvider.getInstance().toJson(data));
        } catch (Exception e) {
            LocationLogger.log("BleDataWrapper::exception" + e.getMessage(), 3);
        }

    }
}
