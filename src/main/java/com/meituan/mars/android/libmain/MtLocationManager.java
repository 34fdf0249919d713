/*
 * Keeps one set of location sources running for as many caller listeners as are registered, and
 * stops them when the last listener leaves. requestLocationUpdates and removeUpdates post their
 * work to WorkerThread. There, each caller's ILocationChangeListener is wrapped in a
 * LocationListener and stored in listenerMap, and addListener and removeListener start or stop the
 * locators as the map changes. The locators call back into onLocationGot, which hands each fix to
 * every stored wrapper. DefaultLocator runs while any listener is registered, while MarsLocator
 * runs only while some listener's provider is "mars" or "both", as tracked by locatingWithMars.
 * setLocationService must be called before the first instance is built, because the constructor
 * takes its context from that service.
 */
package com.meituan.mars.android.libmain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.mars.android.libmain.defination.ILocationChangeListener;
import com.meituan.mars.android.libmain.locator.DefaultLocator;
import com.meituan.mars.android.libmain.locator.Locator;
import com.meituan.mars.android.libmain.locator.MarsLocator;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.provider.AppInfoProvider;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.WorkerThread;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class MtLocationManager {
    /**
     * Passed to PatchProxy.isSupport at the top of most methods here; when that returns true,
     * PatchProxy.accessDispatch is called instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and shared by every instance; supplies the context and the network requester. If it
     * is null when the constructor runs, construction stops early: context stays null, listenerMap
     * is never created and no locators are added.
     */
    private static MtLocationService locationService;

    /**
     * Static, so it is created and initialised only by the first instance whose setup task runs;
     * destroy leaves it in place, so later instances reuse it.
     */
    private static NetworkLocator networkLocator;

    private static MtLocationManager instance;

    /**
     * Filled by the constructor's posted task with DefaultLocator first and MarsLocator second;
     * destroy sets it to null, after which startLocate and stopLocate return at once.
     */
    private List<Locator> locators;

    /**
     * True while MarsLocator has been started for a listener whose provider is "mars" or "both";
     * addListener reads it to decide whether MarsLocator must still be started, and removeListener
     * to decide whether it may be stopped.
     */
    private boolean locatingWithMars;

    private Context context;

    /**
     * Maps each caller's listener to its wrapper. It is created only inside the constructor's
     * posted task, so it is null until that task has run. Insertion order is kept, so fixes are
     * delivered in registration order.
     */
    private LinkedHashMap<ILocationChangeListener, LocationListener> listenerMap;

    /**
     * Schedules the periodic app-info log on the worker thread's looper; started by the
     * constructor's task and stopped by destroy.
     */
    private ReportTimer reportTimer;

    // a singleton
    public static synchronized MtLocationManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        // When PatchProxy takes over, the instance it returns is used as is and the lazy creation
        // below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "f1deb6dc4c090da6bb8fbbdfdb7a9c88", 4611686018427387904L)) {
            return (MtLocationManager) PatchProxy.accessDispatch(objArr, null,
                    changeQuickRedirect, true,
                    "f1deb6dc4c090da6bb8fbbdfdb7a9c88");
        }
        // Created under the class lock; destroy clears this field, so the next call builds a fresh
        // manager that repeats the whole setup.
        if (null == instance) {
            instance = new MtLocationManager();
        }
        return instance;
    }

    /**
     * Not synchronized; it only has effect on managers constructed after it is called, since the
     * constructor reads the service once.
     */
    public static void setLocationService(MtLocationService service) {
        MtLocationManager.locationService = service;
    }

    public MtLocationManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "d8d396baffcda363ee1cc5c837c75fc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "d8d396baffcda363ee1cc5c837c75fc0");
            return;
        }
        // These are set before the early returns, so a manager built without a service or context
        // still has a locator list and a timer object.
        this.locators = new ArrayList<>();
        this.locatingWithMars = false;
        this.reportTimer = new ReportTimer();
        LogUtils.d("MtLocationManager constructor");
        if (locationService == null) {
            LogUtils.d("MtLocationManager MtLocationService is null");
            return;
        }
        final Context ctx = locationService.getContext();
        if (ctx == null) {
            LogUtils.d("MtLocationManager context is null");
            return;
        }
        this.context = ctx;

        // The remaining setup runs on the worker thread, so listenerMap, the locators and the
        // report timer only exist once this task has executed.
        WorkerThread.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false,
                        "87c11bfe68521e6581d414e894a65ce4",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect,
                            false,
                            "87c11bfe68521e6581d414e894a65ce4");
                    return;
                }
                // Uses the context field assigned just above; being static, the network locator is
                // shared across instances and initialised only once.
                if (networkLocator == null) {
                    networkLocator = new NetworkLocator();
                    networkLocator.init(context, locationService.getNetworkRequester());
                }
                listenerMap = new LinkedHashMap<>();

                // Both locators receive this manager so their fixes reach onLocationGot. The list
                // order matters: startLocate starts them in this order, and stopLocate(true) stops
                // only the first MarsLocator it finds.
                DefaultLocator defaultLocator = new DefaultLocator(ctx, MtLocationManager.this);
                MarsLocator marsLocator = new MarsLocator(ctx, MtLocationManager.this);
                locators.add(defaultLocator);
                locators.add(marsLocator);

                // The first report is sent 10 000 ms after this.
                reportTimer.start();
            }
        });
    }


    /**
     * Runs on the worker thread. Locators are started only when the map goes from empty to
     * non-empty, or when Mars is wanted for the first time. Example: the first listener uses a
     * provider other than "mars" or "both", so startLocate(false) starts only DefaultLocator and
     * the flag stays false. A second listener with "both" calls startLocate(true), which calls
     * start on every locator, including the one already running, and sets the flag. A third with
     * "mars" changes nothing.
     */
    private void addListener(LocationListener listener, ILocationChangeListener locationChangeListener) {
        Object[] objArr = {listener, locationChangeListener};
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "e68cd861e997f5a0212e35f9fc0e29aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "e68cd861e997f5a0212e35f9fc0e29aa");
            return;
        }
        if (listener == null || locationChangeListener == null) {
            LogUtils.d("MtLocationManager listener to be added is null");
            return;
        }

        // Read before the put, because after it the map can never be empty.
        boolean isOriginalEmpty = listenerMap.isEmpty();
        String gpsProvider = listener.getProvider();
        boolean isListenerMars = ("mars".equals(gpsProvider) || "both".equals(gpsProvider));

        // For a key that is already present, this replaces the old wrapper.
        listenerMap.put(locationChangeListener, listener);

        if (isOriginalEmpty) {
            LogUtils.d("MtLocationManager isOriginalEmpty true startLocate");
            startLocate(isListenerMars);
            locatingWithMars = isListenerMars;
        } else if (!locatingWithMars && isListenerMars) {
            //already start locationService,but add mars listener,need startLocate after add listener in map
            startLocate(true);
            locatingWithMars = true;
        }
    }


    /**
     * Stops and drops the caller's wrapper. If the map becomes empty, all locators are stopped.
     * Otherwise, if Mars is running, the remaining listeners are scanned, and MarsLocator alone is
     * stopped when none of them still uses "mars" or "both". Example: A uses "mars" and B another
     * provider; removing A leaves {B}, the scan finds no Mars user, and stopLocate(true) stops
     * MarsLocator while DefaultLocator keeps running.
     */
    private void removeListener(ILocationChangeListener locationChangeListener) {
        Object[] objArr = {locationChangeListener};
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "3344a4a359d80c9fd6c02f134298415d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "3344a4a359d80c9fd6c02f134298415d");
            return;
        }
        if (locationChangeListener == null) {
            LogUtils.d("MtLocationManager listener to be removed is null");
            return;
        }

        if (listenerMap == null || listenerMap.size() == 0) {
            LogUtils.d("MtLocationManager hashMap null or size is 0");
            return;
        }

        // Both callers in this class check containsKey before getting here, so the wrapper exists
        // when stop is called.
        listenerMap.get(locationChangeListener).stop();
        listenerMap.remove(locationChangeListener);

        if (listenerMap.isEmpty()) {
            // 先remove，然后再判断为是否为空
            LogUtils.d("MtLocationManager isAlreadyEmpty true stopLocate");
            stopLocate(false);
            locatingWithMars = false;
        } else if (locatingWithMars) {
            // Becomes true at the first remaining listener still using "mars" or "both", and the
            // loop stops there.
            boolean systemLocationListenerCount = false;
            for (ILocationChangeListener ll : listenerMap.keySet()) {
                LocationListener listener = listenerMap.get(ll);
                if (null == listener) {
                    continue;
                }
                String gpsProvider = listener.getProvider();
                if ("mars".equals(gpsProvider) || "both".equals(gpsProvider)) {
                    systemLocationListenerCount = true;
                    break;
                }
            }
            if (!systemLocationListenerCount) {
                stopLocate(true);
                locatingWithMars = false;
            }
        }
    }

    /**
     * Entry point for fixes from the locators, which received this manager at construction. The
     * same MtLocation object goes to every wrapper in insertion order. The call does nothing
     * before the setup task has created the map, or when no listener is registered.
     */
    public void onLocationGot(MtLocation location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "75d09b92fa582a59583e781734d7ea31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "75d09b92fa582a59583e781734d7ea31");
            return;
        }
        LogUtils.d("MtLocationManager onLocationGot");

        if (listenerMap == null || listenerMap.size() == 0) {
            return;
        }

        for (ILocationChangeListener locationChangeListener : listenerMap.keySet()) {
            listenerMap.get(locationChangeListener).onLocationGot(location);
        }
    }

    /*
     * startLocate locatorS
     * */
    private void startLocate(boolean isListenerMars) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit PatchProxy's argument
        // array.
        Object[] objArr = {new Byte(isListenerMars ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "62e1bb37f7b411ee88425b5a55d0422c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "62e1bb37f7b411ee88425b5a55d0422c");
            return;
        }
        // Locators is null after destroy, so a start request reaching a destroyed manager does
        // nothing.
        if (locators == null) {
            LogUtils.d("MtLocationManager startLocate locators null");
            return;
        }

        // Calls start on every locator, including any already started by an earlier call.
        if (isListenerMars) {
            for (Locator locator : locators) {
                locator.start();
            }
        } else {
            // without a mars listener the mars locator is not started
            for (Locator locator : locators) {
                if (locator instanceof MarsLocator) {
                    continue;
                }
                locator.start();
            }
        }
    }


    /*
    * stopLocate locatorS
    * */
    private void stopLocate(boolean isOthersListenerUseMars) {
        // Boxed the same way as in startLocate: 1 for true, 0 for false.
        Object[] objArr = {new Byte(isOthersListenerUseMars ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "b4f2a5794cef36470c6958758dce621c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "b4f2a5794cef36470c6958758dce621c");
            return;
        }
        if (locators == null) {
            LogUtils.d("MtLocationManager stopLocate locators null");
            return;
        }

        // With true, other listeners remain registered, so only the first MarsLocator is stopped;
        // with false, the map is empty and every locator is stopped.
        if (isOthersListenerUseMars) {
            for (Locator locator : locators) {
                if (locator instanceof MarsLocator) {
                    locator.stop();
                    break;
                }
            }
        } else {
            for (Locator locator : locators) {
                locator.stop();
            }
        }
    }

    /**
     * Returns whatever setLocationService last stored; null if it was never called.
     */
    public static MtLocationService getService() {
        return locationService;
    }

    public void requestLocationUpdates(final String provider, final long minTime, final int minDistance,
            final ILocationChangeListener listener) {
        Object[] objArr = {provider, Long.valueOf(minTime), Integer.valueOf(minDistance), listener};
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "94342949ec30403ca9cb0cecb5078e99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "94342949ec30403ca9cb0cecb5078e99");
            return;
        }
        // Delegates with a null looper; the wrapper receives that null.
        requestLocationUpdates(provider, minTime, minDistance, listener, null);
    }

    /**
     * Returns at once; the registration runs later on the worker thread. Registering a listener
     * that is already present replaces it. If it was the only listener, removeListener empties the
     * map and stops every locator, and addListener then sees an empty map and starts them again.
     * Example: sole listener L with "mars" re-requests with a new minTime; stopLocate(false) and
     * then startLocate(true) run, and the flag ends true.
     */
    public void requestLocationUpdates(final String provider, final long minTime, final int minDistance,
            final ILocationChangeListener listener, final Looper looper) {
        Object[] objArr = {provider, Long.valueOf(minTime), Integer.valueOf(minDistance), listener, looper};
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "9ce88255fe8b88b82ab37b59cbb5634c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "9ce88255fe8b88b82ab37b59cbb5634c");
            return;
        }
        WorkerThread.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false,
                        "79b8cccc04007b62a0f024c7f6e957e6",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect,
                            false,
                            "79b8cccc04007b62a0f024c7f6e957e6");
                    return;
                }
                //判断如果存在,需要先移除,再添加
                if (listenerMap.containsKey(listener)) {
                    removeListener(listener);
                    LogUtils.d("MtLocationManager update listener");
                } else {
                    LogUtils.d("MtLocationManager add new listener");
                }

                //先存进map,然后再启动
                LocationListener locationListener = new LocationListener(context, provider, minTime, minDistance,
                        listener, looper);
                addListener(locationListener, listener);
                locationListener.start();
            }
        });
    }

    /**
     * Returns at once; the removal runs on the worker thread. A null or unknown listener is
     * ignored, and removing the last listener stops every locator.
     */
    public void removeUpdates(final ILocationChangeListener locationChangeListener) {
        Object[] objArr = {locationChangeListener};
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "4ec7a3ca3b98f699ad0bed410c205601", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "4ec7a3ca3b98f699ad0bed410c205601");
            return;
        }
        WorkerThread.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false,
                        "c15a2fc0fc15b2a532e53d058b6a370a",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect,
                            false,
                            "c15a2fc0fc15b2a532e53d058b6a370a");
                    return;
                }
                // This check runs before containsKey, so an empty map is reported in the log
                // rather than searched.
                if (listenerMap.isEmpty()) {
                    LogUtils.d("MtLocationManager map is empty");
                } else {
                    if (listenerMap.containsKey(locationChangeListener)) {
                        removeListener(locationChangeListener);
                        LogUtils.d("MtLocationManager listener has been removed");
                    }
                }
            }
        });
    }


    /**
     * 清空manager,重新设置引用为null
     */
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MtLocationManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "718f81bcf2712b3d6b0b1518e6a84115", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "718f81bcf2712b3d6b0b1518e6a84115");
            return;
        }
        // Uses the same class lock as getInstance, so the singleton is cleared at once while the
        // teardown below is still queued; a getInstance call in between already gets a new
        // manager.
        synchronized (MtLocationManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        WorkerThread.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false,
                        "cb4f85cf7803949cbd609d54fb242a9b",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect,
                            false,
                            "cb4f85cf7803949cbd609d54fb242a9b");
                    return;
                }
                LogUtils.d("MtLocationManager destroy");
                // Each wrapper is stopped before the map is cleared. Unlike removeListener,
                // stopLocate is not called here; the locators are destroyed instead.
                for (LocationListener locationListener : listenerMap.values()) {
                    locationListener.stop();
                }
                listenerMap.clear();
                if (locators != null && locators.size() != 0) {
                    for (Locator locator : locators) {
                        locator.destroy();
                    }
                    locators.clear();
                    // With locators null, later startLocate and stopLocate calls on this instance
                    // return early.
                    locators = null;
                }
                // Ends the report loop; the static service and network locator are left in place.
                reportTimer.stop();
            }
        });
    }

    /**
     * Runs a self-rescheduling loop of what 0 messages on the worker thread's looper: the first
     * fires 10 000 ms after start, and each handled message queues the next.
     */
    static class ReportTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Null until start runs; each start creates a new handler.
         */
        public ReportHandler handler;

        public ReportTimer() {
        }

        public void start() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ReportTimer.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                    "796a970d28ea04de2d3c44de1c2a0d40", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "796a970d28ea04de2d3c44de1c2a0d40");
                return;
            }
            handler = new ReportHandler(WorkerThread.getInstance().getLooper());
            handler.sendEmptyMessageDelayed(0, 10000L);
        }

        public void stop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ReportTimer.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                    "25c97ffa4145eddf33bf76abae9d78e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "25c97ffa4145eddf33bf76abae9d78e0");
                return;
            }
            // Removes the queued what 0 message. handleMessage is the only place that queues
            // another one, and destroy posts this call to the same worker thread, so no reschedule
            // can interleave and the loop ends.
            handler.removeMessages(0);
        }

        /**
         * A static nested class, so it holds no reference to the manager or to the timer.
         */
        private static class ReportHandler extends Handler {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ReportHandler(Looper looper) {
                super(looper);
                Object[] objArr = {looper};
                ChangeQuickRedirect changeQuickRedirect = ReportHandler.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                        "fcdf1764099049236200f3f15fccd17b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                            false,
                            "fcdf1764099049236200f3f15fccd17b");
                    return;
                }
            }

            @Override
            public void handleMessage(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect changeQuickRedirect = ReportHandler.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                        "6b6038cfd539d01c21006e018a0adef4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                            false,
                            "6b6038cfd539d01c21006e018a0adef4");
                    return;
                }
                if (message.what == 0) {
                    // When reporting is enabled, app info is fetched and logged as a JSON string,
                    // then the next run is queued. Example: an interval of 60 gives 60 * 1000L =
                    // 60 000 ms. The product is computed as a long, so a large int interval does
                    // not overflow.
                    if (AppInfoProvider.isReportEnabled()) {
                        JSONObject object = null;
                        // An exception from getAppInfo is only logged; object stays null, so
                        // nothing is written, but the loop still reschedules below.
                        try {
                            object = AppInfoProvider.getAppInfo();
                        } catch (Exception e) {
                            LogUtils.d("MtLocationManager " + e.getMessage());
                        }

                        if (object != null) {
                            Alog.log("MtLocationManager ", object.toString());
                        }

                        // interval is given in seconds
                        sendEmptyMessageDelayed(0, AppInfoProvider.getReportInterval() * 1000L);
                    } else {
                        // While reporting is disabled, the flag is checked again every 1 800 000
                        // ms (30 minutes), so turning reporting on takes effect at the next check.
                        sendEmptyMessageDelayed(0, 1800000L);
                        LogUtils.d("MtLocationManager  ENABLE_REPORT_APP_INFO is false");
                    }
                }
            }
        }
    }
}
