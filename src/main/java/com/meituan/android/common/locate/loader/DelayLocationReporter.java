package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.locator.NLPLocator;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collect multiple locations and report them together
 * if locations meet certain requirements or timedout.
 */
public class DelayLocationReporter implements MtLocationInfo.MtLocationInfoListener {
    // Config keys read from the "locator_delay_close" preference.
    private static final String DELAY_REPORT_TIME = "delay_report_time";
    private static final String TIMEOUT_TIME = "timeout_time";
    private static final String DELAY_GEARS_ACC = "delay_gears_acc";
    private static final String DELAY_GPS_ACC = "delay_gps_acc";
    private static final String DELAY_GMS_ACC = "delay_gms_acc";
    private static final String ENABLE_DELAY_CLOSE = "enable_delay_close";
    private static final String REQUIRE_CHECK_IN_OUT_DOOR = "require_check_inoutdoor";

    // Message codes: delayed report after the first location, or timeout without any location.
    private static final int ACTION_DELAY = 1;
    private static final int ACTION_TIMEOUT = 2;

    private static volatile DelayLocationReporter instance;
    private MasterLocator locator;
    private CopyOnWriteArrayList<MtLocation> locations;
    private Context context;
    private long startTime = System.currentTimeMillis();

    // Use Handler to report, make sure that only one report thread exists.
    // Or we will need to guarantee thread safety.
    private Handler handler;

    // Guarantee to only report once.
    private static final AtomicBoolean reportingFlag = new AtomicBoolean(false);
    /**
     * Both flags are static and shared by every instance, while locations, startTime and
     * delayMethod belong to each instance.
     */
    private static final AtomicBoolean listening = new AtomicBoolean(false);

    private long delayReportTime = 3300L;
    private long timeoutTime = 5000L;
    private float delayGearsAcc = 150;
    private float delayGpsAcc = 50;
    private float delayGmsAcc = 100;

    private boolean enableDelayClose = false;
    private boolean requireCheckInoutdoor = true;

    // delayMethod: reason of the delay computed for the first location.
    // -1 for not calculated, 0 for gears indoor, 1 for gps, 2 for network, 3 for invalid location,
    // 4 for gears without in/out door check, 5 for fused.
    private int delayMethod = -1;

    public DelayLocationReporter() {
        locations = new CopyOnWriteArrayList<>();
    }

    /**
     * Get the instance using double-lock synchronized singleton pattern
     *
     * @return: DelayLocationReporter instance
     */
    public static DelayLocationReporter getInstance() {
        if (instance == null) {
            synchronized (DelayLocationReporter.class) {
                if (instance == null) {
                    instance = new DelayLocationReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Init the locator and context.
     * @param locator: MasterLocator
     * @param context: Context
     */
    public void init(MasterLocator locator, Context context) {
        this.locator = locator;
        this.context = context;
        reportingFlag.set(false);
        NamedHandlerThread dTHandlerThread = new NamedHandlerThread("delay_report_thread");
        dTHandlerThread.start();
        // Handles the timeout and delayed report on a single thread.
        handler = new Handler(dTHandlerThread.getThreadLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Raised before the snapshot is taken so onLocationGot rejects new fixes while the
                // report is built. stop() clears it again afterwards.
                reportingFlag.set(true);
                // A copy, so reportLocations can append the cached NLP fix without touching the
                // shared list that onLocationGot fills.
                ArrayList<MtLocation> locationsTemp = new ArrayList<>(locations);
                // stop() runs only after the report, because reportLocations must read delayMethod
                // before stop() resets it to -1.
                switch (msg.what) {
                    case ACTION_DELAY:
                        DelayLocationReporter.reportDelayed(DelayLocationReporter.this, locationsTemp, startTime, ACTION_DELAY);
                        break;
                    case ACTION_TIMEOUT:
                        // Whether the collected location is empty, report anyway!
                        DelayLocationReporter.reportDelayed(DelayLocationReporter.this, locationsTemp, startTime, ACTION_TIMEOUT);
                        break;
                    default:
                }

                // Unregister the listener in MasterLocator, so that no location can be added to this.locations.
                stop();
            }
        };
    }

    /**
     * Start listener
     */
    public void start() {
        // Return if already started.
        if (listening.get()) {
            // The config is re-read only on a fresh start, not while already listening.
            return;
        }

        SharedPreferences prefs = LocatePreferences.getPreferences();
        if (prefs != null) {
            // An empty value makes parseConfig return early, so the defaults or the values from
            // the last successful parse stay in effect.
            String content = prefs.getString("locator_delay_close", "");
            parseConfig(content);
        }

        // Return if not enabled
        if (!enableDelayClose) {
            // enableDelayClose defaults to false, so nothing is collected unless the config turns
            // it on.
            return;
        }

        // Init parameters
        this.reportingFlag.set(false);
        this.startTime = System.currentTimeMillis();
        this.delayMethod = -1;
        // Cleared so that the next fix counts as the first one and triggers computeDelay.
        locations.clear();

        // Register listener for MtLocationInfo
        locator.addListener(this, false, true);
        listening.set(true);

        // Send timeout delay message
        if (handler == null) {
            return;
        }
        // Drops any delay or timeout message left from an earlier run before queuing the new
        // timeout.
        handler.removeCallbacksAndMessages(null);
        // If no fix arrives within timeoutTime (5000 ms by default), the report is sent with no
        // collected fixes, plus the NLP cached fix if one exists.
        handler.sendEmptyMessageDelayed(ACTION_TIMEOUT, timeoutTime);
    }

    /**
     * Stop Listener
     */
    public void stop() {
        // Remove listener
        this.reportingFlag.set(false);
        this.startTime = 0;
        this.delayMethod = -1;
        locator.removeListener(this);
        listening.set(false);
    }

    public static AtomicBoolean getReportingFlag() {
        return reportingFlag;
    }

    public static long getStartTime(DelayLocationReporter self) {
        return self.startTime;
    }

    public static CopyOnWriteArrayList<MtLocation> getLocations(DelayLocationReporter self) {
        return self.locations;
    }

    /**
     * Calculate the time to delay by comparing the input location with certain attributes.
     * Returns delayReportTime if the location is invalid, a network location or not accurate enough, otherwise 0.
     * @param location：location to be calculated
     * @return: Long time to delay
     */
    private long computeDelay(MtLocation location) {
        // Invalid coordinates are still delayed, in the hope that a better fix follows.
        if (!LocationUtils.isValidLatLon(location)) {
            delayMethod = 3;
            return this.delayReportTime;
        }

        // Assign different time depending on the type of the location
        switch (location.getProvider()) {
            case "gears":
                // The comparison is strict. A gears fix of exactly 150 with the default threshold
                // is not accurate enough and goes on to the indoor check.
                if (location.getAccuracy() < this.delayGearsAcc) {
                    // Gears satisfying: disable delay
                    break;
                }
                // If we ignore check inoutdoor
                if (!requireCheckInoutdoor) {
                    delayMethod = 4;
                    return this.delayReportTime;
                }
                // Check the InOutDoor type
                Bundle extra = location.getExtras();
                // getInt returns 0 for a missing key, so an absent indoortype is treated the same
                // as 0.
                if (extra == null || extra.getInt("indoortype") == 0) {
                    // Either field is absent or InOutDoor type is 0.
                    delayMethod = 0;
                    return this.delayReportTime;
                }
                // Otherwise disable delay
                break;
            case "mars":
                if (location.getAccuracy() < this.delayGpsAcc) {
                    // GPS satisfying: disable delay
                    break;
                }
                // GPS unsatisfying: gps
                delayMethod = 1;
                return this.delayReportTime;
            case "fused":
                if (location.getAccuracy() < this.delayGmsAcc) {
                    // GMS satisfying: disable delay
                    break;
                }
                // GMS unsatisfying: gms
                delayMethod = 5;
                return this.delayReportTime;
            case "network":
                // All network locations are delayed
                delayMethod = 2;
                return this.delayReportTime;
            // Any other provider gets no delay, and delayMethod stays -1.
            default:
        }
        // A delay of 0 means ACTION_DELAY is handled as soon as the handler thread reaches it, so
        // the report holds essentially just this fix.
        return 0L;
    }

    /**
     * Parse a config json to get some params by name to override default values.
     *
     * @param config: Json to be parsed.
     */
    private void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            // Malformed JSON throws here before any field is assigned, so all previous values
            // remain. In valid JSON, a missing key falls back to its default, not to the previous
            // value.
            JSONObject obj = new JSONObject(config);
            this.delayReportTime = obj.optLong(DELAY_REPORT_TIME, 3300);
            this.timeoutTime = obj.optLong(TIMEOUT_TIME, 5000);
            this.delayGearsAcc = (float) obj.optDouble(DELAY_GEARS_ACC, 150);
            this.delayGpsAcc = (float) obj.optDouble(DELAY_GPS_ACC, 50);
            this.delayGmsAcc = (float) obj.optDouble(DELAY_GMS_ACC, 100);
            this.enableDelayClose = obj.optBoolean(ENABLE_DELAY_CLOSE, false);
            this.requireCheckInoutdoor = obj.optBoolean(REQUIRE_CHECK_IN_OUT_DOOR, true);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
    }

    /**
     * Report locations together through Babel
     * @param locations: locations collected, should be not null.
     * @param startTime: startTime to compute the relative wait time for each location.
     * @param action: Action that triggers the report, 1 for delay, 2 for timeout
     */
    private void reportLocations(ArrayList<MtLocation> locations, long startTime, int action) {
        if (locations == null) {
            return;
        }
        // Construct the data for Babel
        Map<String, String> map = new ConcurrentHashMap<>();
        // Get the latest location
        NLPLocator nlpLocator = NLPLocator.getInstance(this.context);
        // The cached fix goes into the snapshot copy only. Its time can be earlier than startTime,
        // which gives it a negative wait.
        MtLocation location = nlpLocator.getCachedLocation();
        if (location != null) {
            // Add the latest location
            locations.add(location);
        }
        // Convert locations to JsonArray
        JSONArray array = new JSONArray();
        for (MtLocation loc : locations) {
            JSONObject obj = locationToJson(loc, startTime);
            if (obj != null) {
                array.put(obj);
            }
        }
        map.put("logType", "DELAY-GPS");
        map.put("startDelayTs", String.valueOf(startTime));
        map.put("points", array.toString());
        map.put("reason", String.valueOf(action));
        // Describes only the first collected fix. It is -1 when the timeout fired with no fix.
        map.put("delayMethod", String.valueOf(this.delayMethod));
        map.put("delayTime", String.valueOf(this.delayReportTime));
        map.put("timeout", String.valueOf(this.timeoutTime));
        map.put("delayGpsAcc", String.valueOf(this.delayGpsAcc));
        map.put("delayGearsAcc", String.valueOf(this.delayGearsAcc));
        BabelReporter.report("maplocatesdksnapshot", map);
    }

    /**
     * Convert Location to Json String
     *
     * @param location: Location should be not null.
     * @return: JsonObject
     */
    private static JSONObject locationToJson(MtLocation location, long startTime) {
        if (location == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type", location.getProvider());
            // For example, with startTime 10000 and a fix time of 12500, wait is 2500 ms.
            object.put("wait", location.getTime() - startTime);
            object.put("acc", location.getAccuracy());
            object.put("ts", location.getTime());
            object.put("lat", location.getLatitude());
            object.put("lng", location.getLongitude());
            object.put("coordType", location.getCoordinateType());
            // Only GEARS location has it.
            if (location.getProvider().equals("gears")) {
                // -3 means the fix has no extras, and -2 means it has extras but no indoortype
                // key.
                int indoorType = -3;
                if (location.getExtras() != null) {
                    indoorType = location.getExtras().getInt("indoortype", -2);
                }
                object.put("indoorType", indoorType);
            }
            String reqId = "";
            if (location.getExtras() != null) {
                reqId = location.getExtras().getString("reqId", "");
            }
            object.put("reqId", reqId);
            return object;
        } catch (Exception e) {
            // The null result is skipped by reportLocations, so one bad fix does not block the
            // others.
            LogUtils.log(e.getMessage());
        }
        return null;
    }

    /**
     * Process msg in the report handler and call for report.
     * @param listener：DelayLocationReporter
     * @param locations: collected locations of type ArrayList<MtLocation>
     * @param startTime: startTime for latency calculation
     * @param action: which action caused this report, 1 for delay, 2 for timeout
     */
    public static void reportDelayed(DelayLocationReporter listener, ArrayList<MtLocation> locations, long startTime, int action) {
        listener.reportLocations(locations, startTime, action);
    }

    @Override
    public boolean onLocationGot(MtLocationInfo info) {
        // Return if reporting
        if (DelayLocationReporter.getReportingFlag().get()) {
            // Reports false while a report is being built, unlike the other early exits, which
            // report true.
            return false;
        }

        // Make sure we have started.
        if (!listening.get()) {
            return true;
        }

        // info should not be null
        if (info == null) {
            return true;
        }

        // Remove timeout message
        if (handler.hasMessages(ACTION_TIMEOUT)) {
            // The first fix cancels the timeout. From then on only ACTION_DELAY ends the
            // collection.
            handler.removeMessages(ACTION_TIMEOUT);
        }

        MtLocation location = new MtLocation(info.location);
        // Only the first fix decides the window. For example, a first network fix opens a 3300 ms
        // window in which later fixes are just appended.
        if (this.locations.isEmpty()) {
            // If it's the first location, compute the delay.
            this.locations.add(location);
            long delay = computeDelay(location);
            // Send delay message
            handler.sendEmptyMessageDelayed(ACTION_DELAY, delay);
        } else {
            // If have delay, just add.
            this.locations.add(location);
        }

        Log.d("TAG","onLocationGot: " + LogUtils.formatLocation(location, System.currentTimeMillis()));

        return true;
    }
}
