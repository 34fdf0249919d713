/*
 * Routes public location calls to one of two backends, an inner engine and an old one, which the
 * constructor takes from their own singletons. Query methods call locationManager, which runs init
 * once if nobody has, then picks a backend per privacy token from APISwitchConfig and the
 * canLoadSo switch; most callers then fall back to the old backend while
 * InnerMTLocationManager.engineLoaded() is false. Setters and listener removal reach both
 * backends, and calls to the inner one are posted to WorkThread while its engine is not loaded.
 * Static timestamps record instance, init and backend-selection timing, and locationFingerprint
 * reports them in its non-brief details map. Each method first asks PatchProxy; when it reports
 * support, the call is dispatched there and the body is skipped.
 */
package com.sankuai.meituan.location.api;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerLocateStatusManager;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.config.APISwitchConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.thread.WorkThread;
import com.sankuai.meituan.location.core.utils.Reflect;
import com.sankuai.meituan.location.old.OldMTLocationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MTLocationManager {
    /**
     * Passed to every PatchProxy check below; the shown code never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Token used by coordinateConvert and distance, which take no caller token; it goes through
     * APISwitchConfig.isNewApi like any other token.
     */
    private static final String COMMON_API_TOKEN = "commonAPI";
    /**
     * Volatile so the unsynchronized first null check in instance() sees a fully built object.
     */
    private static volatile MTLocationManager instance;
    /**
     * Static and set to true only at the end of init, inside the class lock, so the old backend's
     * init runs once unless it throws, in which case a later call retries.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Duration in milliseconds of the most recent instance() call, including any wait for the
     * class lock on first creation.
     */
    private static volatile long instanceTime = 0;
    private static volatile long instanceStartTime = 0;

    /**
     * Epoch-millisecond marks, zero until their step happens; only locationFingerprint reads them,
     * as diagnostics.
     */
    private static volatile long initStart = 0;
    private static volatile long initOldEnd = 0;
    /**
     * Written on WorkThread after the inner init, so it can still be 0 when reported even though
     * inited is already true.
     */
    private static volatile long initNewEnd = 0;
    private static volatile long getLMStart = 0;
    private static volatile long getLMEnd = 0;

    /**
     * Null until init has run on this object.
     */
    public Context getContext() {
        return context;
    }

    private Context context;
    /**
     * 是否能加载新的算法库
     */
    private boolean canLoadSo;
    /**
     * Both backend fields are fixed in the constructor and never reassigned.
     */
    private IMTLocationManager innerLocationManager;
    private IMTLocationManager oldLocationManager;

    public static MTLocationManager instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d3597f45c52eac60fe70b1f83dccbdca", 4611686018427387904L)) {
            return (MTLocationManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d3597f45c52eac60fe70b1f83dccbdca");
        }
        // Stamped on every call, not only the first, so instanceTime always describes the latest
        // call.
        instanceStartTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (MTLocationManager.class) {
                if (instance == null) {
                    instance = new MTLocationManager();
                }
            }
        }
        instanceTime = System.currentTimeMillis() - instanceStartTime;
        return instance;
    }

    /**
     * Only fetches the backends; nothing is initialized here, so each backend waits for init,
     * which locationManager triggers lazily.
     */
    public MTLocationManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23e7de33f66c6cd710b26f9ddd26e798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23e7de33f66c6cd710b26f9ddd26e798");
            return;
        }
        this.innerLocationManager = InnerMTLocationManager.instance();
        this.oldLocationManager = OldMTLocationManager.instance();
    }

    /**
     * Picks the backend for one call. Old is the default; inner is chosen only when canLoadSo and
     * isNewApi(privacy) are both true, and the token "CXXLocateTime" always gets inner. Example:
     * canLoadSo false with isNewApi true gives old; canLoadSo true with isNewApi false gives old.
     * The where argument only labels the log line.
     */
    private IMTLocationManager locationManager(String privacy, String where) {

        if (PatchProxy.isSupport(new Object[]{privacy, where}, this, changeQuickRedirect, false, "d87895aac2b2cbb7c1ba80c1cd001306", 4611686018427387904L)) {
            return (IMTLocationManager) PatchProxy.accessDispatch(new Object[]{privacy, where}, this, changeQuickRedirect, false, "d87895aac2b2cbb7c1ba80c1cd001306");
        }
        getLMStart = System.currentTimeMillis();
        synchronized (MTLocationManager.class) {
            // Lazy init for callers that never called init; init takes the same monitor again,
            // which Java allows from the holding thread.
            if (!inited.get()) {
                init(this.context != null ? this.context : ContextProvider.getContext());
            }
        }
        // Read afresh on each call, so a change in APISwitchConfig applies to the next call.
        this.canLoadSo = APISwitchConfig.getInstance().canLoadSo();
        boolean isNewApi = APISwitchConfig.getInstance().isNewApi(privacy);
        LocateLog.log(4, "MTLocationManager::" + where + " isNewApi=" + isNewApi + (this.canLoadSo ? "" : " but canLoadSo = " + this.canLoadSo));
        IMTLocationManager l = this.oldLocationManager;

        if (this.canLoadSo && isNewApi) {
            l = innerLocationManager;
        }

        // Stamped before the special-token return so both paths record getLMEnd.
        getLMEnd = System.currentTimeMillis();
        // Bypasses canLoadSo and isNewApi; callers that check engineLoaded afterwards can still
        // swap in the old backend.
        if (TextUtils.equals("CXXLocateTime", privacy)) {
            return innerLocationManager;
        }
        return l;
    }

    public void init(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b610f519abf84c32a1187c12064cec1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b610f519abf84c32a1187c12064cec1f");
            return;
        }

        synchronized (MTLocationManager.class) {
            if (inited.get()) {
                return;
            }
            initStart = System.currentTimeMillis();
            // The field, not the parameter, is used from here on, so the ContextProvider fallback
            // also reaches the posted task.
            this.context = context != null ? context : ContextProvider.getContext();
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{context}, MTLocationManager.this, changeQuickRedirect, false, "63563458eedab46a6514fd88fc0c7fad", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{context}, MTLocationManager.this, changeQuickRedirect, false, "63563458eedab46a6514fd88fc0c7fad");
                        return;
                    }

                    // Reads this.context rather than the captured parameter, so a null argument
                    // does not reach the inner backend.
                    MTLocationManager.this.innerLocationManager.init(MTLocationManager.this.context);
                    initNewEnd = System.currentTimeMillis();
                }
            });
            // If this throws, inited stays false and the next init or locationManager call repeats
            // the whole sequence, posting the inner init again.
            this.oldLocationManager.init(this.context);
            inited.set(true);
            initOldEnd = System.currentTimeMillis();
        }

    }

    /**
     * Applied to both backends at once, with no deferral even if the inner engine is not loaded.
     */
    public void setAuthKey(@NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "cc546e90991c9e82d74f32fccf48547a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "cc546e90991c9e82d74f32fccf48547a");
            return;
        }

        if (this.innerLocationManager != null) {
            this.innerLocationManager.setAuthKey(key);
        }
        if (this.oldLocationManager != null) {
            this.oldLocationManager.setAuthKey(key);
        }
    }

    /**
     * Same pattern as setUserId, setLanguage and removeMTLocationUpdates: the inner backend is
     * called now if its engine is loaded, otherwise from a task on WorkThread, while the old
     * backend is always updated synchronously so either can serve later calls.
     */
    public void setUUID(@NonNull final LocationConstants.CHANNEL channel, @NonNull final String uuid) {
        if (PatchProxy.isSupport(new Object[]{channel, uuid}, this, changeQuickRedirect, false, "be9b3b726ff0891e526ed375349300bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, uuid}, this, changeQuickRedirect, false, "be9b3b726ff0891e526ed375349300bd");
            return;
        }

        // engineLoaded is checked once here; if it turns true before the posted task runs, the
        // task still calls the inner backend, just later.
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setUUID(channel, uuid);
        } else {
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{channel, uuid}, MTLocationManager.this, changeQuickRedirect, false, "0766ed52e62fa29252a5971ba52c17b9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{channel, uuid}, MTLocationManager.this, changeQuickRedirect, false, "0766ed52e62fa29252a5971ba52c17b9");
                        return;
                    }

                    innerLocationManager.setUUID(channel, uuid);
                }
            });
        }
        oldLocationManager.setUUID(channel, uuid);
    }

    /**
     * Forwards to the backends' setUserID.
     */
    public void setUserId(@NonNull final LocationConstants.CHANNEL channel, @NonNull final String id) {
        if (PatchProxy.isSupport(new Object[]{channel, id}, this, changeQuickRedirect, false, "b7ff6aae70d13478fdacdbe979b260f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, id}, this, changeQuickRedirect, false, "b7ff6aae70d13478fdacdbe979b260f8");
            return;
        }

        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setUserID(channel, id);
        } else {
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{channel, id}, MTLocationManager.this, changeQuickRedirect, false, "fd8a15456c297319b06823d73625baa0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{channel, id}, MTLocationManager.this, changeQuickRedirect, false, "fd8a15456c297319b06823d73625baa0");
                        return;
                    }

                    innerLocationManager.setUserID(channel, id);
                }
            });
        }
        oldLocationManager.setUserID(channel, id);
    }

    public void setLanguage(final String language) {
        if (PatchProxy.isSupport(new Object[]{language}, this, changeQuickRedirect, false, "4da95aa50b95357992fa1bd9b9ac99f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{language}, this, changeQuickRedirect, false, "4da95aa50b95357992fa1bd9b9ac99f4");
            return;
        }

        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setLanguage(language);
        } else {
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{language}, MTLocationManager.this, changeQuickRedirect, false, "855715503022ab47b87ddd40ff19961a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{language}, MTLocationManager.this, changeQuickRedirect, false, "855715503022ab47b87ddd40ff19961a");
                        return;
                    }

                    innerLocationManager.setLanguage(language);
                }
            });
        }
        oldLocationManager.setLanguage(language);
    }

    /**
     * A null or empty token throws a RuntimeException whose message says the privacy token must
     * not be empty. Because this getter must return now, the inner pick is replaced by the old
     * backend while the engine is not loaded instead of being deferred.
     */
    public MTLocation getMTLocation(@NonNull String privacyToken) {
        if (PatchProxy.isSupport(new Object[]{privacyToken}, this, changeQuickRedirect, false, "d47f9bcd16a713e255f1cb14e3305699", 4611686018427387904L)) {
            return (MTLocation) PatchProxy.accessDispatch(new Object[]{privacyToken}, this, changeQuickRedirect, false, "d47f9bcd16a713e255f1cb14e3305699");
        }
        // TextUtils.isEmpty treats null and "" alike, so both throw.
        if (TextUtils.isEmpty(privacyToken)) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        IMTLocationManager l = locationManager(privacyToken, "getMTLocation");
        if (!InnerMTLocationManager.engineLoaded()) {
            l = oldLocationManager;
        }
        return l.getMTLocation(privacyToken);
    }

    /**
     * Same validation and old-backend fallback as getMTLocation.
     */
    public MTLocation getLastMTorSystemLocation(@NonNull String privacyToken) {
        if (PatchProxy.isSupport(new Object[]{privacyToken}, this, changeQuickRedirect, false, "eb1043241198d127796def7f08447549", 4611686018427387904L)) {
            return (MTLocation) PatchProxy.accessDispatch(new Object[]{privacyToken}, this, changeQuickRedirect, false, "eb1043241198d127796def7f08447549");
        }
        if (TextUtils.isEmpty(privacyToken)) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        IMTLocationManager l = locationManager(privacyToken, "getLastMTorSystemLocation");
        if (!InnerMTLocationManager.engineLoaded()) {
            l = oldLocationManager;
        }
        return l.getLastMTorSystemLocation(privacyToken);
    }

    /**
     * A null request returns silently, while a null or empty token throws. The backend is chosen
     * from the original token, so "CXXLocateTime" selects inner before the token is rewritten.
     * Unlike the getters, an inner pick whose engine is not loaded is posted to WorkThread, so the
     * request is not moved to the old backend.
     */
    public void requestSingleMTLocationUpdate(@NonNull final MTLocationRequest request, @NonNull final MTLocationListener listener, final Looper looper) {

        if (PatchProxy.isSupport(new Object[]{request, listener, looper}, this, changeQuickRedirect, false, "5d6a2259057ded59e6a8253dbe77d8f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, listener, looper}, this, changeQuickRedirect, false, "5d6a2259057ded59e6a8253dbe77d8f2");
            return;
        }
        if (request == null) {
            return;
        }
        if (TextUtils.isEmpty(request.getPrivacyToken())) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }

        // Must come before the rewrite below, which would otherwise change the token that
        // locationManager sees.
        final IMTLocationManager manager = locationManager(request.getPrivacyToken(), "requestSingleMTLocationUpdate");

        // 把 oldToken 替换成隐私 token
        if (TextUtils.equals("CXXLocateTime", request.getPrivacyToken())) {
            // Writes the request's privacyToken field by reflection; on failure the error is
            // logged and the request goes on with its original token.
            try {
                Reflect.setObjProperty(request, "privacyToken", "pt-c140c5921e4d3392");
            } catch (Exception e) {
                LocateLog.log(Log.ERROR, "替换 privacyToken 出错:" + e.getLocalizedMessage(), true);
            }
        }

        // The instanceof test is true only when locationManager returned the inner backend; the
        // old backend is always called directly.
        if (manager instanceof InnerMTLocationManager && !InnerMTLocationManager.engineLoaded()) {
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{manager, request, listener, looper}, null, changeQuickRedirect, true, "4295a3f309cd447c18f451980103d46e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{manager, request, listener, looper}, null, changeQuickRedirect, true, "4295a3f309cd447c18f451980103d46e");
                        return;
                    }

                    manager.requestSingleMTLocationUpdate(request, listener, looper);
                }
            });
        } else {
            manager.requestSingleMTLocationUpdate(request, listener, looper);
        }
    }

    /**
     * Same validation and deferral as requestSingleMTLocationUpdate, but with no token rewrite, so
     * a "CXXLocateTime" request reaches the inner backend with that token unchanged.
     */
    public void requestMTLocationUpdates(@NonNull final MTLocationRequest request, @NonNull final MTLocationListener listener, final Looper looper) {

        if (PatchProxy.isSupport(new Object[]{request, listener, looper}, this, changeQuickRedirect, false, "e9dae3aea8d3e31dcf4f1f1cf1149deb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, listener, looper}, this, changeQuickRedirect, false, "e9dae3aea8d3e31dcf4f1f1cf1149deb");
            return;
        }
        if (request == null) {
            return;
        }
        if (TextUtils.isEmpty(request.getPrivacyToken())) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        final IMTLocationManager manager = locationManager(request.getPrivacyToken(), "requestMTLocationUpdates");

        if (manager instanceof InnerMTLocationManager && !InnerMTLocationManager.engineLoaded()) {
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{manager, request, listener, looper}, null, changeQuickRedirect, true, "aab1676c8ceac75de8e19e060357b3b5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{manager, request, listener, looper}, null, changeQuickRedirect, true, "aab1676c8ceac75de8e19e060357b3b5");
                        return;
                    }

                    manager.requestMTLocationUpdates(request, listener, looper);
                }
            });
        } else {
            manager.requestMTLocationUpdates(request, listener, looper);
        }

    }

    /**
     * Removal goes to both backends because locationManager may have registered the listener with
     * either one, depending on the token and the switches at that time.
     */
    public void removeMTLocationUpdates(@NonNull final MTLocationListener locationListener) {
        if (PatchProxy.isSupport(new Object[]{locationListener}, this, changeQuickRedirect, false, "c3eae07085447bdc171cc2199e627ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationListener}, this, changeQuickRedirect, false, "c3eae07085447bdc171cc2199e627ab6");
            return;
        }

        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.removeMTLocationUpdates(locationListener);
        } else {
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{locationListener}, MTLocationManager.this, changeQuickRedirect, false, "5e4691b4fc22f435f619b37f3eb5a3c9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{locationListener}, MTLocationManager.this, changeQuickRedirect, false, "5e4691b4fc22f435f619b37f3eb5a3c9");
                        return;
                    }

                    innerLocationManager.removeMTLocationUpdates(locationListener);
                }
            });
        }
        oldLocationManager.removeMTLocationUpdates(locationListener);
    }

    /**
     * When isBrief is false, details collects timing and state for the backend. Values put before
     * locationManager show the state as the call began; those put after include any lazy init this
     * call triggered. With isBrief true the backend gets an empty map.
     */
    public String locationFingerprint(@NonNull String token, boolean isBrief) {
        if (PatchProxy.isSupport(new Object[]{token, new Byte(isBrief ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d66f0d2f7b446fe65dbc5cb97aa59e2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{token, new Byte(isBrief ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d66f0d2f7b446fe65dbc5cb97aa59e2");
        }
        // Taken before the token check, and reported as bizGetStart.
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(token)) {
            // Thrown before any details are recorded or any backend is chosen.
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        Map<String, String> details = new HashMap<>();
        if (!isBrief) {
            details.put("token", token);
            details.put("instanceStart", String.valueOf(instanceStartTime));
            // A true value here can still precede a zero initNewEnd, because the inner init runs
            // on WorkThread.
            details.put("initMTLM", String.valueOf(inited.get()));
            details.put("instanceTime", String.valueOf(instanceTime));
            details.put("bizGetStart", String.valueOf(start));
            details.put("soLoaded", String.valueOf(InnerMTLocationManager.engineLoaded()));
        }

        // May run init itself, which is why the init timestamps are read only after this call.
        IMTLocationManager l = locationManager(token, "locationFingerprint");
        if (!InnerMTLocationManager.engineLoaded()) {
            l = oldLocationManager;
        }
        if (!isBrief) {
            details.put("getLMStart", String.valueOf(getLMStart));
            details.put("getLMEnd", String.valueOf(getLMEnd));
            details.put("initStart", String.valueOf(initStart));
            details.put("initNewEnd", String.valueOf(initNewEnd));
            details.put("initOldEnd", String.valueOf(initOldEnd));
            details.put("soLoadedTime", String.valueOf(InnerMTLocationManager.soLoadTime()));
            // The last mark before the backend call, so its gap to getLMEnd covers the engine
            // checks in between.
            details.put("preCallFun", String.valueOf(System.currentTimeMillis()));
        }
        return l.locationFingerprint(token, isBrief, details);
    }

    /**
     * Routed with COMMON_API_TOKEN, and moved to the old backend while the inner engine is not
     * loaded; the coordinates are not validated here.
     */
    public Coordinate coordinateConvert(double originLat, double originLng, @NonNull MTLocation.CoordinateType destType) {
        if (PatchProxy.isSupport(new Object[]{originLat, originLng, destType}, this, changeQuickRedirect, false, "6bf43264fae59ea21a5b9eb79b1d2aa5", 4611686018427387904L)) {
            return (Coordinate) PatchProxy.accessDispatch(new Object[]{originLat, originLng, destType}, this, changeQuickRedirect, false, "6bf43264fae59ea21a5b9eb79b1d2aa5");
        }

        IMTLocationManager l = locationManager(COMMON_API_TOKEN, "coordinateConvert");
        if (!InnerMTLocationManager.engineLoaded()) {
            l = oldLocationManager;
        }
        return l.coordinateConvert(originLat, originLng, destType);
    }

    /**
     * Same routing as coordinateConvert; the result is the backend's long value, passed back
     * unchanged.
     */
    public long distance(double latStart, double lonStart, double latEnd, double lonEnd) {
        if (PatchProxy.isSupport(new Object[]{new Double(latStart), new Double(lonStart), new Double(latEnd), new Double(lonEnd)}, this, changeQuickRedirect, false, "cd0626b41011309bd3a378ae7c4396bc", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Double(latStart), new Double(lonStart), new Double(latEnd), new Double(lonEnd)}, this, changeQuickRedirect, false, "cd0626b41011309bd3a378ae7c4396bc")).longValue();
        }
        IMTLocationManager l = locationManager(COMMON_API_TOKEN, "distance");
        if (!InnerMTLocationManager.engineLoaded()) {
            l = oldLocationManager;
        }
        return l.distance(latStart, lonStart, latEnd, lonEnd);
    }

    /**
     * Goes to the InnerLocateStatusManager singleton rather than to either backend, and triggers
     * no init.
     */
    public void addMTLocationStatusListener(MTLocationStatusListener locationStatusListener) {
        if (PatchProxy.isSupport(new Object[]{locationStatusListener}, this, changeQuickRedirect, false, "cae98c9a9fb2edddb44ed2075b72dc90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationStatusListener}, this, changeQuickRedirect, false, "cae98c9a9fb2edddb44ed2075b72dc90");
            return;
        }
        InnerLocateStatusManager.getInstance().addMTLocationStatusListener(locationStatusListener);
    }

    /**
     * Mirrors addMTLocationStatusListener on the same singleton.
     */
    public void removeMTLocationStatusListener(MTLocationStatusListener locationStatusListener) {
        if (PatchProxy.isSupport(new Object[]{locationStatusListener}, this, changeQuickRedirect, false, "802070250469db3a59d74c326d6e1fd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationStatusListener}, this, changeQuickRedirect, false, "802070250469db3a59d74c326d6e1fd6");
            return;
        }
        InnerLocateStatusManager.getInstance().removeMTLocationStatusListener(locationStatusListener);
    }

    private String locationFingerprint(@NonNull String token, boolean isBrief, Map<String, String> details) {
        return null;
    }
}
