/*
 * Fuses a stream of location fixes into one output point per call, as a lazily created singleton.
 * fuseWithStrategy is the entry point: handed the same object as last time, it returns the stored
 * output again; otherwise computeFusedLocation stamps the point and feeds it to sliding-window
 * caches. It then rates the stability of "mars" points, switches the GNSS status listener, gets a
 * state from IndoorOutdoorController and asks FilterStrategy whether to drop the point. Kept
 * points may get an enlarged accuracy in their extras; dropped points are replaced by a cached
 * one. A delay step can hold back a poor first point, and each call builds a JSON log that
 * reportLog emits.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.controller.IndoorOutdoorController;
import com.meituan.android.common.locate.controller.LocationStrategyRegistry;
import com.meituan.android.common.locate.fusionlocation.bean.ChartItem;
import com.meituan.android.common.locate.fusionlocation.controller.GnssStatusController;
import com.meituan.android.common.locate.fusionlocation.featues.GnssFeatures;
import com.meituan.android.common.locate.fusionlocation.strategy.FilterStrategy;
import com.meituan.android.common.locate.fusionlocation.strategy.GpsStabilityStrategy;
import com.meituan.android.common.locate.fusionlocation.strategy.SpaceSpeedStrategy;
import com.meituan.android.common.locate.fusionlocation.utils.FixedSizeQueue;
import com.meituan.android.common.locate.fusionlocation.utils.FusionMath;
import com.meituan.android.common.locate.fusionlocation.utils.FusionUtils;
import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.android.common.locate.loader.strategy.NaviInstant;
import com.meituan.android.common.locate.loader.strategy.Timer;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.LocationInfoProvider;
import com.meituan.android.common.locate.reporter.FusionConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionLocationManager {
    private static final String VERSION = "v9";
    /**
     * Most recent sample; its endTime is stamped only when recordSample replaces it.
     */
    private SpeedSample lastSample;
    /**
     * Holds at most the latest sample, because recordSample clears it before each add.
     */
    private List<SpeedSample> samples;


    private static int locationCacheSize = 6;//点缓存Size
    private static int spaceCacheSize = 30;//空间缓存Size

    private FixedSizeQueue<Pair<Long, MtLocation>> fusedLocationCache;//滑动窗口缓存融合逻辑处理后的点

    private FixedSizeQueue<Pair<Long, MtLocation>> marsLocationCache;//滑动窗口缓存原始mars点
    private FixedSizeQueue<Pair<Long, MtLocation>> spaceLocationCache;//空间缓存

    /**
     * Remembers the last input object and its output so a repeated call with the same object can
     * skip recomputation.
     */
    private ChartItem fusionState;
    /**
     * Set at the end of every computed call; lastOutputLocation can be null when a filtered point
     * had no cached replacement.
     */
    public MtLocation lastInputLocation;
    public MtLocation lastOutputLocation;

    //统计量
    public int validCount;
    public int errorCount;
    public int gpsStabilityResult;//mars点质量（-1表示未检测）
    public long lastFusedTime;
    public long lastReturnTime;
    /**
     * Stamped once at the start of each computation and read by getSpaceSpeedStats and
     * modifyAccuracy, so those helpers must run after it is set.
     */
    public long currentTime;
    public long returnTime;
    /**
     * Time the held point was stored; the release check needs the current time strictly after it
     * and within maxDelayMillis.
     */
    private long pendingTime;
    /**
     * Counts valid inputs since construction; the value 1 marks the very first point, which the
     * delay step treats specially.
     */
    public int sequenceIndex;
    /**
     * True while a poor first point is held; pendingLocation is set whenever this becomes true.
     */
    private boolean delayPending;
    private boolean firstPointPending;
    private boolean backgroundPointPending;
    /**
     * Read once at construction and used only for the space cache; the mars and fused caches
     * re-read the window from FusionConfig on every call.
     */
    private long filterWindowMillis;
    /**
     * When true, a filtered point is replaced by the most accurate cached point instead of the
     * newest one, once at least five are cached.
     */
    private boolean preferBestAccuracy;
    private boolean delayEnabled;
    private long maxDelayMillis;
    /**
     * Accuracy thresholds at or above which a first point is held; the gears one is chosen by the
     * indoor/outdoor state.
     */
    private int marsAccuracyThreshold;
    private int gearsNetworkAccuracyThreshold;
    private int gearsCellAccuracyThreshold;

    //修正精度
    private boolean spaceSpeedEnabled;
    private double spaceSpeedVarianceLimit;
    private double spaceSpeedMeanDeviationLimit;
    private double modifiedAccuracyMax;
    private double accuracyGain;
    /**
     * Active from the first accuracy change until 15000 ms past accuracyModifyStartTime, during
     * which the elapsed time feeds the scale factor.
     */
    private boolean accuracyModifyActive;
    private long accuracyModifyStartTime;


    /**
     * Timestamped value; startTime is taken at construction, and endTime is filled in later when a
     * newer sample supersedes it.
     */
    public static class SpeedSample {
        public long sampleTime;
        public long startTime = System.currentTimeMillis();
        public long endTime;
        public float sampleValue;


        public SpeedSample(long sampleTime, float sampleValue) {
            this.sampleTime = sampleTime;
            this.sampleValue = sampleValue;
        }
    }


    /**
     * Configuration values are copied here once, so later FusionConfig changes do not reach these
     * fields.
     */
    public FusionLocationManager() {

        samples = new CopyOnWriteArrayList();

        fusedLocationCache = new FixedSizeQueue<>(locationCacheSize);
        marsLocationCache = new FixedSizeQueue<>(locationCacheSize);
        spaceLocationCache = new FixedSizeQueue<>(spaceCacheSize);

        fusionState = new ChartItem();
        validCount = 0;
        errorCount = 0;
        gpsStabilityResult = -1;
        // All timestamps start at construction time, so the first elapsed-time checks measure from
        // creation.
        lastFusedTime = System.currentTimeMillis();
        lastReturnTime = System.currentTimeMillis();
        currentTime = System.currentTimeMillis();
        returnTime = System.currentTimeMillis();
        pendingTime = System.currentTimeMillis();
        sequenceIndex = 0;
        delayPending = false;
        firstPointPending = false;
        backgroundPointPending = false;


        filterWindowMillis = FusionConfig.getInstance(AppContextProvider.getAppContext()).getWindowMillis();
        preferBestAccuracy = FusionConfig.getInstance(AppContextProvider.getAppContext()).isPreferBestAccuracy();
        delayEnabled = FusionConfig.getInstance(AppContextProvider.getAppContext()).isDelayEnabled();
        maxDelayMillis = FusionConfig.getInstance(AppContextProvider.getAppContext()).getMaxDelayMillis();
        marsAccuracyThreshold = FusionConfig.getInstance(AppContextProvider.getAppContext()).getMarsAccuracyThreshold();
        gearsNetworkAccuracyThreshold = FusionConfig.getInstance(AppContextProvider.getAppContext()).getGearsNetworkAccuracyThreshold();
        gearsCellAccuracyThreshold = FusionConfig.getInstance(AppContextProvider.getAppContext()).getGearsCellAccuracyThreshold();

        spaceSpeedEnabled = FusionConfig.getInstance(AppContextProvider.getAppContext()).isSpaceSpeedEnabled();
        spaceSpeedVarianceLimit = FusionConfig.getInstance(AppContextProvider.getAppContext()).getSpaceSpeedVarianceLimit();
        spaceSpeedMeanDeviationLimit = FusionConfig.getInstance(AppContextProvider.getAppContext()).getSpaceSpeedMeanDeviationLimit();
        modifiedAccuracyMax = FusionConfig.getInstance(AppContextProvider.getAppContext()).getModifiedAccuracyMax();
        accuracyGain = FusionConfig.getInstance(AppContextProvider.getAppContext()).getAccuracyGain();

        accuracyModifyActive = false;
        accuracyModifyStartTime = System.currentTimeMillis();

    }

    private static volatile FusionLocationManager instance;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static FusionLocationManager getInstance() {
        if (instance == null) {
            synchronized (FusionLocationManager.class) {
                if (instance == null) {
                    instance = new FusionLocationManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the stored output only when the input is the same object as the last input and an
     * output exists; otherwise it returns null, so the caller recomputes.
     */
    private MtLocation getCachedLocation(MtLocation input) {

        MtLocation inNew = fusionState.lastInput;

        // Compares references, not coordinates: an equal but distinct location is treated as new.
        if (inNew == null || inNew != input) {

            return null;
        }

        if (fusionState.lastOutput == null) {
            return null;
        }
        return fusionState.lastOutput;
    }

    /**
     * Returns null for null or invalid input, the chosen output otherwise, the raw input for the
     * comparison app, and the raw input on any exception.
     */
    private MtLocation computeFusedLocation(MtLocation input, JSONObject logJO) {

        MtLocation loc = null;

        if (input == null || !LocationUtils.isValidLatLon(input)) {
            return null;
        }

        try {

            // Only valid points advance sequenceIndex, so invalid inputs never count as the first
            // point.
            currentTime = System.currentTimeMillis();
            sequenceIndex++;

            logJO.put("fusionVersion", VERSION);
            logJO.put("model", deviceModel);
            logJO.put("carrier", deviceManufacturer);
            logJO.put("clientTS", currentTime);
            logJO.put("点类型", input.getProvider());
            logJO.put("点序列", sequenceIndex);

            StringBuilder mLocationStr = new StringBuilder();

            if (FusionConfig.getInstance(AppContextProvider.getAppContext()).isLogLatLngEnabled()) {
                mLocationStr.append("lat-").append(FusionUtils.formatDetailed(Double.valueOf(input.getLatitude()))).append("|")
                        .append("lng-").append(FusionUtils.formatDetailed(Double.valueOf(input.getLongitude())));
            }
            mLocationStr.append("|").append("provider-").append(input.getProvider()).append("|")
                    .append("orgtime-").append(input.getTime()).append("|")
                    .append("acc-").append(input.getAccuracy()).append("|")
                    .append("speed-").append(FusionUtils.formatBrief(Float.valueOf(input.getSpeed()))).append("|")
                    .append("bear-").append(FusionUtils.formatBrief(Float.valueOf(input.getBearing()))).append("|")
                    .append("from-").append(input.getFrom());
            logJO.put("inputLocation", mLocationStr);

            logJO.put("isAllowHighQuality", com.meituan.android.common.locate.controller.LocationStrategyRegistry.getInstance().reportGpsBizNames());

            // Runs before filtering, so points that are later filtered still enter the space-speed
            // cache.
            HashMap<String, Object> spaceSpeedStatsHashMap = getSpaceSpeedStats(input);

            // Reset on every call, so any non-mars point leaves it at -1 and the listener logic
            // below sees "not evaluated".
            gpsStabilityResult = -1;
            if ("mars".equals(input.getProvider())) {//只有mars点参与质量检测
                marsLocationCache.add(new Pair<>(currentTime, input));

                // Drops entries older than the window from the front. The entry just added has age
                // 0, so with a non-negative window at least that one survives to be evaluated.
                long windowSize = FusionConfig.getInstance(AppContextProvider.getAppContext()).getWindowMillis();
                while (true) {
                    long oldest = marsLocationCache.get(0).first;
                    if (currentTime - oldest > windowSize) {
                        marsLocationCache.remove(0);
                        if (marsLocationCache.size() > 0) {
                            continue;
                        }
                    }
                    // Evaluated on the trimmed window; the result stays in a public field that the
                    // indoor/outdoor callback reads.
                    gpsStabilityResult = GpsStabilityStrategy.evaluate(marsLocationCache, logJO);
                    break;
                }
            }



                logJO.put("gpsStabilityResult", gpsStabilityResult);//mars点质量

            //高精度业务下根据mars点质量开关GnssStatus监听
            if (com.meituan.android.common.locate.controller.LocationStrategyRegistry.getInstance().reportGpsBizNames()) {
                if (FusionConfig.getInstance(AppContextProvider.getAppContext()).isGnssSwitchEnabled()) {
                    // Any evaluated result closes the listener, while -1 (including every non-mars
                    // point) reopens it, so alternating providers can toggle it call by call.
                    if (gpsStabilityResult != -1) {
                        if (GnssStatusController.getInstance().isGpsListenerOpen()) {
                            LogUtils.log("fusion::setGpsListenerState close");
                            GnssStatusController.getInstance().setGpsListenerState(false);
                            logJO.put("GnssStatus状态", "已关闭，室外稳定状态");


                        }
                    } else {
                        if (!GnssStatusController.getInstance().isGpsListenerOpen()) {
                            LogUtils.log("fusion::setGpsListenerState open");
                            GnssStatusController.getInstance().setGpsListenerState(true);
                            logJO.put("GnssStatus状态", "已重启，GPS点目前不稳定");


                        }
                    }

                }

            } else {//其他业务
                // Outside the high-precision businesses the listener is closed whenever it is
                // found open, whatever the point quality.
                if (GnssStatusController.getInstance().isGpsListenerOpen()) {
                    LogUtils.log("fusion::setGpsListenerState close");
                    GnssStatusController.getInstance().setGpsListenerState(false);
                    logJO.put("GnssStatus状态", "已关闭，离开打车首页");
                }
            }

                logJO.put("gnssStatusIsOpen", GnssStatusController.getInstance().isGpsListenerOpen());

                // A new callback is installed each call and captures this call's logJO, so
                // detector log entries land in the current record.
                IndoorOutdoorController.getInstance().setCallback(new IndoorOutdoorController.Callback() {
                    @Override
                    public int getGpsStabilityResult() {
                        // Reads through peekInstance, which is non-null here because this code
                        // only runs on a created instance.
                        return FusionLocationManager.peekInstance().gpsStabilityResult;
                    }

                    @Override
                    public void putLog(String s, Object o) {
                        try {
                            logJO.put(s, o);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                //计算室内外结果
                Pair<?, ?> model = IndoorOutdoorController.getInstance().detect(input);
                // The detector's second value is cast to Double, and a score of 0.5 or more counts
                // as true; for example, 0.5 gives true and 0.49 gives false.
                boolean state = (Double) model.second >= 0.5;
                logJO.put("融合室内外", state);

                // Defaults written before filtering: no delay, unmodified accuracy, and modify_acc
                // equal to the raw accuracy, so later readers always find these keys.
                if (input.getExtras() == null) {
                    input.setExtras(new Bundle());
                }
                input.getExtras().putLong("fusion_delay_time", 0);
                input.getExtras().putInt("is_modified_acc", 0);
                input.getExtras().putFloat("modify_acc", input.getAccuracy());


                //过滤逻辑
                boolean filter = FilterStrategy.shouldFilter(input, state, logJO, instance);//输入点，当前点室内外状态，日志，融合管理器

                // Kept points may have their accuracy adjusted first, so the cached copy carries
                // the modified extras.
                if (!filter) {
                    modifyAccuracy(input, logJO, spaceSpeedStatsHashMap);

                    // The fused cache holds only kept points (plus released delayed points), keyed
                    // by the call time.
                    fusedLocationCache.add(new Pair<>(currentTime, input));
                    loc = input;

                    long windowSize = FusionConfig.getInstance(AppContextProvider.getAppContext()).getWindowMillis();//获取滑动窗口时间长度
                    // Same front trimming as the mars cache, using the window length re-read from
                    // configuration.
                    while (true) {
                        long oldest = fusedLocationCache.get(0).first;//最老时间戳
                        if (currentTime - oldest > windowSize) {//时间戳最新的点和最老点的时间窗口做比较
                            fusedLocationCache.remove(0);//移除最老的点
                            if (fusedLocationCache.size() > 0) {
                                continue;
                            }
                        }
                        break;
                    }

                } else {//被过滤的点
                    //取最后一个点或滑动窗口内精度最小的点作为输出
                    if (fusedLocationCache.size() >= 1) {


                            //取滑动窗口内精度最小的位置点作为真值
                            if (preferBestAccuracy) {

                                double minAccuracy = Double.MAX_VALUE;
                                // With fewer than five cached points, the newest cached point is
                                // used even when preferBestAccuracy is set.
                                if (fusedLocationCache.size() >= 5) {
                                    for (int i = 0; i < fusedLocationCache.size(); i++) {
                                        Pair<Long, MtLocation> cachePoint = fusedLocationCache.get(i);
                                        // Uses <= so the later of equally accurate points wins;
                                        // for example, accuracies 20, 8, 15, 8, 30 pick the second
                                        // 8 (index 3).
                                        if (cachePoint.second.getAccuracy() <= minAccuracy) {
                                            loc = cachePoint.second;
                                            minAccuracy = cachePoint.second.getAccuracy();
                                        }
                                    }
                                    logJO.put("选点策略", true);
                                } else {
                                    loc = fusedLocationCache.get(fusedLocationCache.size() - 1).second;
                                }
                            } else {
                                 //最后一个点作为真值
                                loc = fusedLocationCache.get(fusedLocationCache.size() - 1).second;
                            }
                        // The chosen cached point is forced to zero delay so an old value from its
                        // own processing does not resurface; with an empty cache loc stays null.
                        loc.getExtras().putLong("fusion_delay_time", 0);
                    }
                }

                // Runs only for the first point overall or a first point flagged by
                // FilterStrategy; the sub-flags are cleared, but delayPending is left as it was.
                if (delayEnabled&&(sequenceIndex == 1 || FilterStrategy.backgroundFirstPoint)) {//延迟机制
                    firstPointPending = false;
                    backgroundPointPending = false;

                    //mars大误差才延迟
                    if ("mars".equals(input.getProvider()) && input.getAccuracy() >= marsAccuracyThreshold) {
                        // A held point is returned at once, even if it was filtered, with the full
                        // maxDelayMillis in its extras for the caller to wait on.
                        delayPending = true;
                        if (sequenceIndex == 1) {
                            firstPointPending = true;

                        } else if (FilterStrategy.backgroundFirstPoint) {
                            backgroundPointPending = true;

                        }
                        input.getExtras().putLong("fusion_delay_time", maxDelayMillis);
                        pendingTime = currentTime;
                        pendingLocation = input;
                        // Overrides the filter decision, so the first poor point is always the
                        // output of this call.
                        loc = input;

                    } else if ("gears".equals(input.getProvider()) && state && input.getAccuracy() >= gearsNetworkAccuracyThreshold) {
                        delayPending = true;
                        if (sequenceIndex == 1) {
                            firstPointPending = true;

                        } else if (FilterStrategy.backgroundFirstPoint) {
                            backgroundPointPending = true;

                        }
                        input.getExtras().putLong("fusion_delay_time", maxDelayMillis);
                        pendingTime = currentTime;
                        pendingLocation = input;
                        loc = input;

                    } else if ("gears".equals(input.getProvider()) && !state && input.getAccuracy() >= gearsCellAccuracyThreshold) {
                        delayPending = true;
                        if (sequenceIndex == 1) {
                            firstPointPending = true;

                        } else if (FilterStrategy.backgroundFirstPoint) {
                            backgroundPointPending = true;

                        }
                        input.getExtras().putLong("fusion_delay_time", maxDelayMillis);
                        pendingTime = currentTime;
                        pendingLocation = input;
                        loc = input;

                    }

                }


            // Skipped on the call that set the hold, since currentTime equals pendingTime there;
            // once maxDelayMillis has passed this block no longer runs.
            if (delayEnabled&&delayPending && currentTime > pendingTime && currentTime - pendingTime <= maxDelayMillis) {
                //如果当前定位精度较好，返回当前定位
                if (input.getAccuracy() < pendingLocation.getAccuracy() && input.getLatitude() != pendingLocation.getLatitude() && input.getLongitude() != pendingLocation.getLongitude()) {
                    // The hold is released only by a more accurate point whose latitude and
                    // longitude both differ from the held one.
                    delayPending = false;
                    //被过滤的点记录到fusedLocationCache
                    if (filter) {
                        // A filtered point that releases the hold is added to the fused cache
                        // without trimming, so later filtered calls can fall back to it.
                        fusedLocationCache.add(new Pair<>(currentTime, input));
                        logJO.put("飘点放行", true);
                    }

                    if (firstPointPending) {
                        logJO.put("首点修正", "全局" + sequenceIndex);
                        firstPointPending = false;

                    } else if (backgroundPointPending) {
                        logJO.put("首点修正", "后台" + sequenceIndex);
                        backgroundPointPending = false;

                    }
                    loc = input;
                } else {
                    // Remaining delay is the budget minus the time elapsed; for example,
                    // maxDelayMillis 3000 and a hold stored 1200 ms ago give 1800.
                    input.getExtras().putLong("fusion_delay_time", maxDelayMillis - (currentTime - pendingTime));
                    //处于过滤的类型，避免修改返回值
                    if (!filter) {
                        // For filtered points loc keeps its cached replacement; kept points are
                        // still returned with the shortened delay.
                        loc = input;
                    }
                }
            }





            // The output may be a cached or held point rather than the input, so its own fields
            // and extras are logged.
            if (loc != null) {//部分计算分支需要用loc输出，而不是input
                    StringBuilder oStr = new StringBuilder();
                if (FusionConfig.getInstance(AppContextProvider.getAppContext()).isLogLatLngEnabled()) {
                    oStr.append("lat-").append(FusionUtils.formatDetailed(Double.valueOf(loc.getLatitude()))).append("|")
                            .append("lng-").append(FusionUtils.formatDetailed(Double.valueOf(loc.getLongitude())));

                }
                oStr.append("|").append("provider-").append(loc.getProvider()).append("|")
                        .append("orgtime-").append(loc.getTime()).append("|")
                        .append("acc-").append(loc.getAccuracy()).append("|")
                        .append("speed-").append(FusionUtils.formatBrief(Float.valueOf(loc.getSpeed()))).append("|")
                        .append("bear-").append(FusionUtils.formatBrief(Float.valueOf(loc.getBearing()))).append("|")
                        .append("from-").append(loc.getFrom());
                // Extras can be absent on a cached point, so delay and modification flags are
                // logged only when present.
                if (loc.getExtras() != null) {
                    logJO.put("fusion_delay_time", loc.getExtras().getLong("fusion_delay_time", 0));
                    logJO.put("is_modified_acc", loc.getExtras().getInt("is_modified_acc", 0));
                }


                logJO.put("outputLocation", oStr);
            }
            // The return time is taken after all processing, so returnTS minus clientTS in the log
            // is the time this call took.
            returnTime = System.currentTimeMillis();
            logJO.put("returnTS", returnTime);

            // Updated on every successful computation, including ones whose output is null.
            lastFusedTime = currentTime;
            lastInputLocation = input;
            lastReturnTime = returnTime;
            lastOutputLocation = loc;
                LocationInfoProvider.init(AppContextProvider.getAppContext());
            // In the comparison app the raw input is always returned, with the filter decision and
            // a readable log attached to its extras.
            if ("com.meituan.mars.compareapp".equals(LocationInfoProvider.getPackageName())) {
                    input.getExtras().putBoolean("isFilterGpsPoint", filter);
                    input.getExtras().putString("fusion_toast", FusionUtils.toDisplayString(logJO));
                return input;
            }
                return loc;
            } catch (Exception e) {
                // Any failure in the steps above, including JSON errors, falls back to returning
                // the unmodified input.
                LocationLogger.log("fusionLocationMain:" + e.getMessage());
                return input;
        }




    }

    /**
     * The held point that later inputs are compared against; it stays set after the hold is
     * released.
     */
    private MtLocation pendingLocation;

    private static final String deviceManufacturer = Build.MANUFACTURER;
    private static final String deviceModel = Build.MODEL;

    //打印日志，对比app中弹出toast
    private void reportLog(JSONObject logJO) {
        // Up to three outputs, each chosen independently: a toast in the comparison app, a typed
        // log when fusion logging is on, and the environment filter when enabled.
        String logStr = FusionUtils.toDisplayString(logJO);
        if ("com.meituan.mars.compareapp".equals(LocationInfoProvider.getPackageName())) {
            LogUtils.log("FusionLocationManager\t" + "toast" + "\t" + logStr);
            ToastUtil.show(logStr);
        }
        if (FusionConfig.getInstance(AppContextProvider.getAppContext()).isFusionLogEnabled()) {
            LocationLogger.logWithType(logJO.toString(), 2);
        }


        if (FusionConfig.getInstance(AppContextProvider.getAppContext()).isEnvFilterEnabled()) {
            EnvFilter.getInstance().handle(logJO.toString());
        }
    }


    //获取空间缓存计算的速度统计量
    private HashMap<String, Object> getSpaceSpeedStats(MtLocation input) {
        // Starts with spaceSpeedIsValid false, so callers see an invalid result whenever the
        // feature is off.
        HashMap<String, Object> map = new HashMap<>();
        map.put("spaceSpeedIsValid", false);
        if (spaceSpeedEnabled) {
            // Uses the currentTime of this call, so entries line up with those in the other
            // caches.
            Pair<Long, MtLocation> cur = new Pair<>(currentTime, input);
            spaceLocationCache.add(cur);//时间戳-定位点

            while (true) {

                long oldest = spaceLocationCache.get(0).first;//最老时间戳
                if (currentTime - oldest > filterWindowMillis) {//时间戳最新的点和最老点的时间窗口做比较
                    spaceLocationCache.remove(0);//移除最老的点
                    if (spaceLocationCache.size() > 0) {
                        continue;
                    }
                }
                break;
            }
            // The returned map replaces the default, so its validity flag comes from
            // SpaceSpeedStrategy.
            map = SpaceSpeedStrategy.compute(spaceLocationCache);
        }
        return map;
    }

    /**
     * Only the extras change (modify_acc and is_modified_acc); the point's own accuracy is left as
     * it was.
     */
    private void modifyAccuracy(MtLocation input, JSONObject logJO, HashMap<String, Object> spaceSpeedStatsHashMap) throws JSONException {
        if (!spaceSpeedEnabled) {
            return;
        }

        // The active period expires 15000 ms after it started, even on calls that go on to return
        // early, so the next qualifying point restarts the scale at zero seconds.
        if (accuracyModifyActive && currentTime - accuracyModifyStartTime > 15000) {
            accuracyModifyActive = false;
        }

        // Missing or non-boolean values fall back to false, so an incomplete stats map skips the
        // change.
        boolean spaceSpeedIsValid = FusionUtils.getBoolean(spaceSpeedStatsHashMap.get("spaceSpeedIsValid"), false);
        if (!spaceSpeedIsValid) {
            return;
        }

        double spaceSpeedMax = FusionUtils.getDouble(spaceSpeedStatsHashMap.get("spaceSpeedMax"), -1.0);
        double spaceSpeedMin = FusionUtils.getDouble(spaceSpeedStatsHashMap.get("spaceSpeedMin"), -1.0);
        double spaceSpeedMean = FusionUtils.getDouble(spaceSpeedStatsHashMap.get("spaceSpeedMean"), -1.0);
        double spaceSpeedVariance = FusionUtils.getDouble(spaceSpeedStatsHashMap.get("spaceSpeedVariance"), -1.0);
        logJO.put("spaceSpeedMax", FusionUtils.formatBrief(Double.valueOf(spaceSpeedMax)));
        logJO.put("spaceSpeedMin", FusionUtils.formatBrief(Double.valueOf(spaceSpeedMin)));
        logJO.put("spaceSpeedMean", FusionUtils.formatBrief(Double.valueOf(spaceSpeedMean)));
        logJO.put("spaceSpeedVariance", FusionUtils.formatBrief(Double.valueOf(spaceSpeedVariance)));

        boolean provider_filter = "mars".equals(input.getProvider());

        // Spread is judged by variance or by how far the maximum speed sits from the mean; either
        // limit is enough.
        boolean spaceSpeedModify = spaceSpeedVariance > spaceSpeedVarianceLimit
                || Math.abs(spaceSpeedMax - spaceSpeedMean) > spaceSpeedMeanDeviationLimit;

        // Compares against the last speed kept by FilterStrategy; a jump of more than 10 in either
        // direction counts.
        boolean speedDeviationModify = Math.abs(FilterStrategy.lastSpeed - input.getSpeed()) > 10.0;

        // Triggered only by one exact motion-state label set by FilterStrategy.
        boolean motionStateModify = "放-主流程连续卡点>60".equals(FilterStrategy.motionState);

        // Applies only to mars points. Because && binds tighter than ||, the listener condition
        // needs an open listener and a score of at least 4.5, and a missing score defaults to
        // 10.0, which passes.
        if (!(provider_filter && (spaceSpeedModify || speedDeviationModify || motionStateModify
                || GnssStatusController.getInstance().isGpsListenerOpen()
                && FusionUtils.getDouble(GnssFeatures.getFeatureMap().get("gnssStatusScore"), 10.0) >= 4.5))) {
            return;
        }

        // Kept as the base, so each change scales the raw value rather than a value already
        // modified.
        float raw_acc = input.getAccuracy();

        if (!accuracyModifyActive) {
            // The first change uses zero elapsed seconds and is capped at modifiedAccuracyMax; for
            // example, a factor of 3 on 20 gives 60, which a cap of 50 reduces to 50.
            double acc_modify = FusionMath.scaleFactor(0, accuracyGain, 15, 1) * raw_acc;
            float modify_acc = (float) Math.min(acc_modify, modifiedAccuracyMax);

            accuracyModifyStartTime = currentTime;
            accuracyModifyActive = true;

            input.getExtras().putFloat("modify_acc", modify_acc);
            input.getExtras().putInt("is_modified_acc", 1);

            logJO.put("modify_acc", FusionUtils.formatDetailed(Float.valueOf(raw_acc)) + "->" + FusionUtils.formatDetailed(Float.valueOf(modify_acc)));

        } else {
            // Seconds since the active period began; for example, 4500 ms gives 4.5 s passed to
            // the scale factor.
            double acc_time = Math.abs(currentTime - accuracyModifyStartTime) / 1000.0;
            float modify_acc = (float) Math.min(FusionMath.scaleFactor(acc_time, accuracyGain, 15, 1) * raw_acc, modifiedAccuracyMax);

            input.getExtras().putFloat("modify_acc", (float) modify_acc);
            input.getExtras().putInt("is_modified_acc", 1);

            logJO.put("modify_acc", FusionUtils.formatDetailed(Float.valueOf(raw_acc)) + "->" + FusionUtils.formatDetailed(Float.valueOf(modify_acc)));
        }
    }



    //实时计算当前点过滤及修正的相关信息
    public MtLocation fuseWithStrategy(MtLocation location, LocationStrategy adopter, String bizName, String token) {
        // Returns the fused point, except that NaviInstant callers get their own input back with
        // only an is_filter flag; a log is reported on every call.
        MtLocation input = location;
        MtLocation loc = input;

        JSONObject logJO = new JSONObject();

        // Makes sure extras exist before any step writes flags into them.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }



        LocationStrategy mAdopter = adopter;
        // Runs before the adopter check, so the filter decision is known when is_filter is set.
        loc = fuseLocation(input, logJO);//调用核心处理函数执行融合策略
        try {
            if (mAdopter instanceof NaviInstant) {
                // A reference comparison, so a null output or a cached substitute both count as
                // filtered.
                boolean isFiltered = (input != loc);
                location.getExtras().putBoolean("is_filter", isFiltered);
                //NaviInstant返回原始点，只标记是否被过滤
                loc = input;
                logJO.put("mAdopter", "NaviInstant");
            } else if (mAdopter instanceof Timer) {
                logJO.put("mAdopter", "Timer");
            }

            logJO.put("bizName", bizName);
            // An empty or null token is logged as an empty string.
            logJO.put("token", TextUtils.isEmpty(token) ? "" : token);


        } catch (JSONException e) {
            LocationLogger.log("fusionLocationMain:" + e.getMessage());
        }
        // Reported even when fuseLocation returned null or a JSON step failed.
        reportLog(logJO);
        return loc;
    }

    //点延迟下发能力
    public long getFusionDelayTime(MtLocation location) {
        // Null locations and locations without extras both give zero delay.
        if (location == null) return 0;
        return location.getExtras() != null ? location.getExtras().getLong("fusion_delay_time", 0) : 0;
    }

    /**
     * Stamps the end time of the previous sample, then keeps only the new one in samples.
     */
    public void recordSample(long sampleTime, float sampleValue) {
        if (lastSample != null) {
            lastSample.endTime = System.currentTimeMillis();
        }
        lastSample = new SpeedSample(sampleTime, sampleValue);
        samples.clear();
        samples.add(lastSample);
    }

    /**
     * Unlike getInstance this never creates the manager, so it returns null before the first
     * getInstance call.
     */
    public static FusionLocationManager peekInstance() {
        return instance;
    }

    /**
     * The identity cache is consulted before state is reset, so a repeated object returns the
     * stored output without advancing counters or caches.
     */
    private MtLocation fuseLocation(MtLocation input, JSONObject logJO) {
        if (LocationUtils.isValidLatLon(input)) {


            MtLocation cacheLoc = getCachedLocation(input);
            if (cacheLoc != null) {
                return cacheLoc;
            }

            // Records the new input as the last input before computing, which is what the identity
            // check compares against next time.
            fusionState.reset(input);

            MtLocation loc = computeFusedLocation(input, logJO);

            // A null output is not stored, so the cache keeps nothing usable for this input and
            // the next identical call recomputes.
            if (loc != null) {
                fusionState.lastOutput = loc;

            }
            return loc;
        } else {
            // Invalid coordinates wipe the stored input and output, and null is returned without
            // touching counters.
            fusionState.clear();
        }
        return null;
    }


}
