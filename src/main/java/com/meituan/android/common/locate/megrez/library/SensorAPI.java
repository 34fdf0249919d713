/*
 * Gates the library's startup, then routes sensor update requests. A caller first reports whether
 * the native library loaded through setSoLoadReadyState, then calls init. init sets up Engine,
 * checks core sensor support and the native engine, starts passive GPS and creates the shared
 * instance, which isReady and getInstance expose. The instance wraps a RequestManager that records
 * config and listener pairs, and the nested Debug class forwards listener, log and config hooks to
 * provider classes.
 */
package com.meituan.android.common.locate.megrez.library;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.gps.PassiveGpsLocProvider;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.android.common.locate.megrez.library.request.RequestManager;
import com.meituan.android.common.locate.megrez.library.sensor.Barometers;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.megrez.library.sensor.SensorConfigProvider;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

/**
 * domain service layer for user
 */

public class SensorAPI {

    public final static int LAUNCH_MODE_AUTO = 1;
    public final static int LAUNCH_MODE_FORCE = 2;


    /**
     * Set to true only after the native engine reports success in init, and together with
     * sInstance it decides isReady.
     */
    private static boolean isInited = false;

    /**
     * indicate the so has loaded success
     */
    private static boolean isSoLoadedOK = false;

    /**
     * When non-empty, this becomes the message of the SoNotReadyException that init throws while
     * the library is not marked loaded; a null or empty value falls back to a generic message.
     */
    private static String SoLoadFailedMsg;

    /**
     * Stays null until init completes successfully, so getInstance returns null before then.
     */
    private static SensorAPI sInstance;

    public static class Debug {

        public static void removeMegrezErrorListener(Object listener) {
            ErrorProvider.removeListener(listener);
        }

        public static boolean addMegrezErrorListener(Object listener) {
            return ErrorProvider.addListener(listener);
        }

        public static void addDebugLogHandler(MegrezLogUtils.LogHandler handler) {
            MegrezLogUtils.setLogHandler(handler);
        }

        public static void removeDebugLogHandler() {
            MegrezLogUtils.setLogHandler(null);
        }

        public static void setLogEnable(boolean enable) {
            MegrezLogUtils.setLogEnable(enable);
        }

        /**
         * Needs a completed init, because it calls toString on the shared instance, which reports
         * the RequestManager's state.
         */
        public static String getInnerState() {
            return SensorAPI.getInstance().toString();
        }

        /**
         * Unlike the Object overload, this one discards whether the listener was added.
         */
        public static void addMegrezErrorListener(ErrorProvider.ErrorHappenListener listener) {
            ErrorProvider.addListener(listener);
        }

        public static void addMegrezLogListener(final LogInfoProvider.Listener listener) {
            LogInfoProvider.addListener(listener);
        }

        public static void removeMegrezLogListener(final LogInfoProvider.Listener listener) {
            LogInfoProvider.removeListener(listener);
        }

        public static int getMegrezSoVersion(){
            return NativeStub.getVersion();
        }
        /**
         * 获取传感器配置状态，判断各种传感器状态
         */
        public static SparseArray<SensorConfig> getSensorConfigs() {
            return SensorConfigProvider.getSensorConfigs();
        }

    }

    /**
     * thrown when the hardware can not be supported
     */
    public static class UnsupportedHardwareException extends Exception {

    }

    public static class SoNotReadyException extends Exception {
        public SoNotReadyException(String e) {
            super(e);
        }
    }

    public static SensorAPI getInstance() {
        return sInstance;
    }

    /**
     * init sensor api
     */
    public static boolean init(Context context, Looper looper) throws UnsupportedHardwareException, SoNotReadyException {
        // Engine is set up before any check, so it is already initialised even when init later
        // throws or returns false.
        Engine.init(context, looper);
        Engine engine = Engine.getInstance();
        // The hardware check comes first, so UnsupportedHardwareException takes precedence over
        // any library-load problem.
        if (engine.isCoreSensorAvailable()) {
            if (isSoLoadedOK) {
                boolean isOK;
                try{
                    // Any Throwable from native setup is turned into SoNotReadyException, while a
                    // plain false result returns false and leaves isInited and sInstance
                    // unchanged.
                    isOK = engine.initNativeEngine();
                }catch (Throwable e){
                    throw new SoNotReadyException("init so not complete");
                }
                if(!isOK){
                    return false;
                }
                // Passive GPS and the shared instance are created only after the native engine
                // succeeds.
                PassiveGpsLocProvider.init(context,looper);
                sInstance = new SensorAPI();
                isInited = true;
            } else {
                if (!TextUtils.isEmpty(SoLoadFailedMsg)) {
                    throw new SoNotReadyException(SoLoadFailedMsg);
                }

                throw new SoNotReadyException("you should call method setSoHasLoadReady if you has load so dynamically");

            }
        } else {
            throw new UnsupportedHardwareException();
        }
        return true;
    }

    /**
     * whether the sensor api is ready for work
     */
    public static boolean isReady() {
        return isInited && sInstance != null;
    }


    /**
     * 设置so加载的状态
     */
    public static void setSoLoadReadyState(boolean isSoLoadedOK, String soLoadFailedMsg){
        // Must be called before init, and it updates both this class and Engine so that the two
        // agree on the load state.
        SensorAPI.isSoLoadedOK = isSoLoadedOK;
        Engine.setNativeSoLoadedState(isSoLoadedOK);
        SoLoadFailedMsg = soLoadFailedMsg;
    }


    //-------------------------------------------------------API--------------------------------------------
    private RequestManager requestManager;

    public SensorAPI() {
        requestManager = new RequestManager();
    }

    /**
     * request sensor update
     */
    public boolean requestUpdate(RequestConfig config, RequestListener listener) {
        // Returns false without registering anything if the config is null, the listener is null
        // or checkValid fails; it returns true only after the pair is added.
        if (config == null) {
            MegrezLogUtils.d("exception:config null");
            return false;
        }
        if (listener == null) {
            MegrezLogUtils.d("exception:listener null");
            return false;
        }

        if (!config.checkValid()) return false;

        requestManager.add(config, listener);
        return true;
    }

    public synchronized void removeUpdate(RequestListener listener) {
        // A null listener is ignored instead of being passed to the manager.
        if (listener != null) {
            requestManager.remove(listener);
        }
    }

    public float getAltitude() {
        // Reads Barometers statically, so the result does not depend on this instance's requests.
        return Barometers.getAltitude();
    }

    @Override
    public String toString() {
        return requestManager.toString();
    }
}
