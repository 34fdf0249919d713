/*
 * Static entry point that sets up Holmes once per process and then exposes shared state to the
 * rest of the library. init stores the application context and an optional strategy, prepares the
 * Lua runtime, and then branches on the process: the main process starts tracing, Config.init, a
 * PatchProxy extension and a crash handler that flushes traces; a process whose name ends in
 * ":dppushservice" gets the push variants of tracing and Config; any other process gets only the
 * context and Lua setup. The class also holds the debug flag, a lazily cached apk hash used in
 * config queries, a shared info list, and thin forwards for QR commands and logging.
 */
package com.meituan.android.common.holmes;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.holmes.strategy.DefaultStrategy;
import com.meituan.android.common.holmes.strategy.HolmesStrategy;
import com.meituan.android.common.holmes.trace.TraceDelegate;
import com.meituan.android.common.holmes.util.HolmesUtil;
import com.meituan.android.common.moon.LuaRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustApkHashUtils;
import com.meituan.robust.resource.util.ProcessUtil;
import com.meituan.snare.ExceptionHandlerManager;
import com.meituan.snare.e;
import com.meituan.snare.l;
import com.meituan.snare.m;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Holmes {


    private static final String PUSH_PROCESS_NAME = ":dppushservice";
    /**
     * Replaced only by a non-null strategy passed to the first init call; otherwise the default
     * stays in force.
     */
    private static HolmesStrategy holmesStrategy = new DefaultStrategy();
    private static boolean isDebug = false;
    /**
     * When non-empty at the first getRobustApkHash call, this value is used instead of the hash
     * read from the apk.
     */
    private static String debugApkHash;
    /**
     * Cache filled on the first getRobustApkHash call that yields a non-empty value.
     */
    private static String robustApkHash;
    private static Context mContext;
    /**
     * Guards init so only the first call in a process does any setup.
     */
    private static volatile boolean isInit = false;
    /**
     * CopyOnWriteArrayList lets threads add entries while others iterate, without a
     * ConcurrentModificationException; each iteration sees a snapshot.
     */
    private static List<String> infoList = new CopyOnWriteArrayList<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c36e4146eb68e32b28cf2c258606224d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c36e4146eb68e32b28cf2c258606224d");
            return;
        }
        // Passing null keeps holmesStrategy as the DefaultStrategy.
        init(context, null);
    }

    public static void init(Context context, HolmesStrategy strategy) {
        if (PatchProxy.isSupport(new Object[]{context, strategy}, null, changeQuickRedirect, true, "29a338c7df254ead274ebca8277d87ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, strategy}, null, changeQuickRedirect, true, "29a338c7df254ead274ebca8277d87ff");
            return;
        }
        if (!isInit) {
            // The application context is kept rather than the caller's, so holding it statically
            // does not pin an Activity.
            mContext = context.getApplicationContext();
            if (strategy != null) {
                holmesStrategy = strategy;
            }
            // Set before the process-specific setup, so a later init call returns at once even
            // with a different strategy.
            isInit = true;
            LuaRuntime.setupContext(mContext);
            if (ProcessUtil.isMainProcess(context)) {
                initOnMain(context);
            } else {
                String processName = ProcessUtil.getCurrentProcessName();
                // For example "pkg:dppushservice" matches and gets push setup, while "pkg:remote"
                // or an empty name gets no further setup.
                if (!TextUtils.isEmpty(processName) && processName.endsWith(PUSH_PROCESS_NAME)) {
                    initOnPush(context);
                }
            }
        }
    }


    private static void initOnPush(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d55184e6171ef0a33f0e23e887ff31f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d55184e6171ef0a33f0e23e887ff31f9");
            return;
        }
        // Tracing starts only when the strategy asks for it, but Config.initOnPush runs either
        // way.
        if (holmesStrategy.useTrace()) {
            TraceDelegate.getInstance().initOnPush();
        }
        Config.initOnPush(context);
    }


    private static void initOnMain(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "50921b50dffbf92c6beb32f7fb5919c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "50921b50dffbf92c6beb32f7fb5919c1");
            return;
        }
        if (holmesStrategy.useTrace()) {
            TraceDelegate.getInstance().init();
        }
        Config.init(context);
        // Hands PatchProxy a HolmesRobustExtension; done only on the main process.
        PatchProxy.register(new HolmesRobustExtension());
        // Registers with ExceptionHandlerManager an object built from the application context and
        // the callback below, whose report calls TraceDelegate.syncFlush synchronously whenever it
        // is invoked.
        ExceptionHandlerManager.register(new e.a(context.getApplicationContext(), new m() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void report(l crashInfo) {
                if (PatchProxy.isSupport(new Object[]{crashInfo}, this, changeQuickRedirect, false, "02e6e8d87154b8b15b6fecdce1ba4521", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{crashInfo}, this, changeQuickRedirect, false, "02e6e8d87154b8b15b6fecdce1ba4521");
                    return;
                }
                TraceDelegate.getInstance().syncFlush();
            }
        }).a());
    }


    /**
     * Null until init has run in this process.
     */
    public static Context getContext() {
        return mContext;
    }

    public static HolmesStrategy getStrategy() {
        return holmesStrategy;
    }


    public static void enableDebug(boolean enabledebug) {
        isDebug = enabledebug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebugApkHash(String apkhash) {
        debugApkHash = apkhash;
    }

    private static String getDebugApkHash() {
        return debugApkHash;
    }

    /**
     * Computed lazily: a non-empty debug hash wins, otherwise the hash is read from the apk via
     * the context. Once non-empty it is never recomputed, so calling setDebugApkHash("abc") after
     * the first successful call has no effect; an empty read is retried on the next call.
     */
    public static String getRobustApkHash() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "549f529be58f32062ce860102d60be9b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "549f529be58f32062ce860102d60be9b");
        }
        if (TextUtils.isEmpty(robustApkHash)) {
            String debugApkHash = getDebugApkHash();
            if (TextUtils.isEmpty(debugApkHash)) {
                robustApkHash = RobustApkHashUtils.readRobustApkHash(getContext());
            } else {
                robustApkHash = debugApkHash;
            }
        }
        return robustApkHash;
    }


    /**
     * Returns the live list, not a copy, so callers' additions are seen by every other caller
     * until clearInfoList empties it.
     */
    public static List<String> getInfoList() {
        return infoList;
    }

    /**
     * 清理 infoList
     */
    public static void clearInfoList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e618c85d32e7abe3cea459363e8888f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e618c85d32e7abe3cea459363e8888f8");
            return;
        }
        infoList.clear();
    }

    /**
     * @return 如果判断是正常的 command 命令, 返回 true, 否则返回 false
     */
    public static boolean executeQrCommand(Context context, String command) {
        if (PatchProxy.isSupport(new Object[]{context, command}, null, changeQuickRedirect, true, "88f10926597460c2d11afd007f0843c9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, command}, null, changeQuickRedirect, true, "88f10926597460c2d11afd007f0843c9");
        }
        return HolmesUtil.executeQrCommand(context, command);
    }

    public static void log(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, "f1a17ea031e03b0349f6178870d18668", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, "f1a17ea031e03b0349f6178870d18668");
            return;
        }
        // Forwards straight to TraceDelegate, whether or not init ran or the strategy enabled
        // tracing.
        TraceDelegate.getInstance().log(tag, message);
    }
}
