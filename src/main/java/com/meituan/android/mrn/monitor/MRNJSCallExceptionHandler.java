/*
 * Receives JavaScript exceptions raised by a React Native bridge, works out which pooled MRN
 * instance owns this handler, and reports the error. handleException first diverts the framework's
 * own start-up failure on a fake-app instance to a separate "mrn_init_error" log. Any other
 * exception is counted in the dashboard and metrics, and reportError turns it into one JSON record
 * holding the title, device data, the formatted stack and a diagnostic dump from
 * getLoganNormalInfo. That record is uploaded through a Retrofit service on a single shared worker
 * thread. The exception is then forwarded to each registered extra handler, and the top MRN page's
 * root view is replaced with its error view.
 */
package com.meituan.android.mrn.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderHelper;
import com.facebook.react.bridge.JSCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.devsupport.StackTraceHelper;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.facebook.react.log.ReactPageManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.RawCallFactory;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.android.mrn.utils.ReflectUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observer;

/**
 * Registered extra handlers run after this handler's own report and before the error view is
 * shown, in the order they were added.
 */
public class MRNJSCallExceptionHandler implements JSCallExceptionHandler {
    /**
     * Read by every PatchProxy guard in this class, including those of the anonymous classes,
     * which declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG;
    private static final String RELEASE_REPORT_ERROR_BASE_URL = "http://errors.example/";
    private static final String DEBUG_REPORT_ERROR_BASE_URL = "http://errors-debug.example/";
    private static final int HTTP_READ_TIMEOUT_MS = 20 * 1000;
    private static final int HTTP_CONNECT_TIMEOUT_MS = 60 * 1000;
    /**
     * Stays null when the constructor gets a null context; reportError passes it to CityProvider
     * inside a try block, so a failure there is only logged.
     */
    private Context mContext;

    static {
        // The static initializer is guarded like every method here; TAG is only assigned on the
        // normal path.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "205bdf0190ca5809eb14284040eb162c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "205bdf0190ca5809eb14284040eb162c", new Class[0], Void.TYPE);
        } else {
            TAG = MRNJSCallExceptionHandler.class.getSimpleName();
        }
    }

    /**
     * Only read in handleException; addJSCallExceptionHandler keeps it free of nulls and of
     * entries equal to one already present.
     */
    private List<JSCallExceptionHandler> jsCallExceptionHandlers;
    private IMRNApiLog mAPILogService;
    private Executor mExecutor;
    private static final Executor REPORT_EXECUTOR = Executors.newFixedThreadPool(1);

    public MRNJSCallExceptionHandler(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2288431d22ac68363b8283aaa7602a29", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2288431d22ac68363b8283aaa7602a29", new Class[]{Context.class}, Void.TYPE);
        } else {
            jsCallExceptionHandlers = new ArrayList<>();
            // One worker thread shared by all handlers, so uploads run one at a time in submission
            // order, off the thread that raised the exception.
            mExecutor = REPORT_EXECUTOR;
            if (context != null) {
                mContext = context;
            }
            // The API interface is built over the raw call factory for this context, with the
            // RxJava call adapter so log() yields something reportError can subscribe to, and the
            // converter factory supplied by MRNStrategyManager; debug builds post to the debug
            // base URL.
            mAPILogService = new Retrofit.Builder()
                    .baseUrl(MRNEngineUtils.isDebug() ? DEBUG_REPORT_ERROR_BASE_URL : RELEASE_REPORT_ERROR_BASE_URL)
                    .callFactory(RawCallFactory.getInstance(context))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(MRNStrategyManager.sharedInstance().getConverterFactory())
                    .build().create(IMRNApiLog.class);
        }
    }

    /**
     * Compared exactly in handleException to spot the framework failing to register AppRegistry
     * before runApplication.
     */
    private static final String MRN_INIT_ERROR_MSG = "Module AppRegistry is not a registered callable module (calling runApplication)";

    private static final String MRN_INIT_SUC_MSG = "console.error: \"mrn init suc\"";

    //exception message should contain file & lineNumber
    private String formatStackMessage(String message, StackFrame[] stack, MRNErrorRequest.DynamicMetric dynamicMetric) {
        if (PatchProxy.isSupport(new Object[]{message, stack, dynamicMetric}, this, changeQuickRedirect, false, "9bb1cbdc89159528ad04af9be1767ff7", 4611686018427387904L, new Class[]{String.class, StackFrame[].class, MRNErrorRequest.DynamicMetric.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message, stack, dynamicMetric}, this, changeQuickRedirect, false, "9bb1cbdc89159528ad04af9be1767ff7", new Class[]{String.class, StackFrame[].class, MRNErrorRequest.DynamicMetric.class}, String.class);
        }
        StringBuilder stackTrace = new StringBuilder(message)
                .append("\n");
        if (stack != null) {
            for (int i = 0; i < stack.length; ++i) {
                StackFrame stackFrame = stack[i];
                if (stackFrame != null) {
                    stackTrace.append("\tat ").append(stackFrame.getMethod());
                    String fileName = getBundleFileName(stackFrame);
                    if (fileName == null) {
                        stackTrace.append(" (Unknown Source)");
                    } else {
                        stackTrace.append(" (").append(fileName);
                        int lineNumber = stackFrame.getLine();
                        // rowNum and colNum end up holding the last frame that resolved a file
                        // name (colNum only if its line was positive), not the top frame, because
                        // each frame overwrites them; dynamicMetric must be non-null whenever a
                        // frame resolves a file name.
                        dynamicMetric.rowNum = lineNumber;
                        if (lineNumber > 0) {
                            stackTrace.append(":").append(lineNumber);
                            int columnNumber = stackFrame.getColumn();
                            dynamicMetric.colNum = columnNumber;
                            if (columnNumber > 0) {
                                stackTrace.append(":").append(columnNumber);
                            }
                        }
                        stackTrace.append(')');
                    }
                    stackTrace.append("\n");
                }
            }
        }
        return stackTrace.toString();
    }

    private String getBundleFileName(StackFrame stackFrame) {
        if (PatchProxy.isSupport(new Object[]{stackFrame}, this, changeQuickRedirect, false, "35128f955d01a226866daf231882cdee", 4611686018427387904L, new Class[]{StackFrame.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stackFrame}, this, changeQuickRedirect, false, "35128f955d01a226866daf231882cdee", new Class[]{StackFrame.class}, String.class);
        }
        // Every frame is attributed to the instance MRNInstanceManager reports as current,
        // whichever instance raised the error; with bundle name "shop" each frame reads
        // "shop.android.bundle", and only while no bundle name is set does the frame's own file
        // name pass through.
        MRNInstance instance = MRNInstanceManager.getInstance().getCurrentInstance();
        String bundleName = instance.currentBundleName;
        if (TextUtils.isEmpty(bundleName)) {
            //如果是未加载业务 直接上报
            return stackFrame.getFileName();
        } else {
            return String.format("%s.android.bundle", bundleName);
        }
    }

    /**
     * Builds one diagnostic string: the optional header, the instance's main bundle name and
     * version (placeholder text when no bundle is loaded), the source URL of each JS bundle loader
     * followed by a comma, then the name and version of each locally known bundle. A null instance
     * skips straight to the local bundle list.
     */
    public static String getLoganNormalInfo(final MRNInstance mrnInstance, final String header) {
        if (PatchProxy.isSupport(new Object[]{mrnInstance, header}, null, changeQuickRedirect, true, "494b57b288f697e340a9af90965df81c", 4611686018427387904L, new Class[]{MRNInstance.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mrnInstance, header}, null, changeQuickRedirect, true, "494b57b288f697e340a9af90965df81c", new Class[]{MRNInstance.class, String.class}, String.class);
        }
        StringBuffer stringBuffer = new StringBuffer();

        if (!TextUtils.isEmpty(header)) {
            stringBuffer.append(header);
        }
        if (mrnInstance != null) {
            String mainBundleName = "未加载业务";
            String mainBundleVersion = "未加载业务";
            if (mrnInstance.bundle != null) {
                mainBundleName = mrnInstance.bundle.name;
                mainBundleVersion = mrnInstance.bundle.version;
            }
            stringBuffer.append("engineMainBundleName:" + mainBundleName);
            stringBuffer.append("engineMainBundleVersion:" + mainBundleVersion);
            stringBuffer.append("engine:");
            // Loader URLs are added only while the instance has a live React context; otherwise
            // the "engine:" label is left with nothing after it.
            if (mrnInstance.reactInstanceManager != null && mrnInstance.reactInstanceManager.getCurrentReactContext() != null) {
                ReactContext reactContext = mrnInstance.reactInstanceManager.getCurrentReactContext();
                CatalystInstanceImpl reactInstance = (CatalystInstanceImpl) reactContext.getCatalystInstance();
                List<JSBundleLoader> bundleLoaders = ReflectUtil.getJsBundleLoaders(reactInstance);
                if (bundleLoaders != null && bundleLoaders.size() > 0) {
                    for (JSBundleLoader jsBundleLoader : bundleLoaders) {
                        stringBuffer.append(JSBundleLoaderHelper.getBundleSourceURL(jsBundleLoader) + ",");
                    }
                }
            }
        }
        // The local list comes from MRNBundleManager whatever instance was passed, so it is
        // appended even when mrnInstance is null.
        List<MRNBundle> bundleList = MRNBundleManager.sharedInstance().getAllBundles();
        stringBuffer.append(" localBundleList:");
        for (MRNBundle bundle : bundleList) {
            stringBuffer.append("bundleName:" + bundle.name);
            stringBuffer.append("bundleVersion:" + bundle.version);
        }
        return stringBuffer.toString();
    }

    /**
     * Writes the diagnostic string for this handler's own instance to MRNLogan and returns it; an
     * exception yields an empty string, so callers can append the result as is.
     */
    private String logan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea614172e34802b2a52c1453fb836dba", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea614172e34802b2a52c1453fb836dba", new Class[0], String.class);
        }
        try {
            String tag = "mrnloganstart";
            System.out.println(tag + ":jserror:");
            String logStr = getLoganNormalInfo(getMRNInstance(), tag + ":jserror:");
            MRNLogan.i(TAG, logStr);
            return logStr;
        } catch (Exception e) {
            System.out.print(e);
        }
        return "";
    }


    /**
     * All formatting and serialization happen on the calling thread; only the upload itself is
     * handed to the worker thread.
     */
    private void reportError(final MRNInstance mrnInstance, final String message, final ReadableArray stack) {
        if (PatchProxy.isSupport(new Object[]{mrnInstance, message, stack}, this, changeQuickRedirect, false, "43a057415faae82e7d8791024fed3744", 4611686018427387904L, new Class[]{MRNInstance.class, String.class, ReadableArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mrnInstance, message, stack}, this, changeQuickRedirect, false, "43a057415faae82e7d8791024fed3744", new Class[]{MRNInstance.class, String.class, ReadableArray.class}, Void.TYPE);
            return;
        }
        // Upload outcomes are only logged; nothing is retried or passed back to handleException.
        final Observer<String> response = new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd466847a743723aa0ed4728ee4c4d63", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd466847a743723aa0ed4728ee4c4d63", new Class[0], Void.TYPE);
                } else {
                    Log.d(TAG, "onCompleted");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "912e2cc01366c19c02fd0dd32b268186", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "912e2cc01366c19c02fd0dd32b268186", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    Log.e(TAG, throwable.getMessage(), throwable);
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onNext(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "22d1fb3df21d2ec7bab0c19f974f6155", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "22d1fb3df21d2ec7bab0c19f974f6155", new Class[]{String.class}, Void.TYPE);
                } else {
                    Log.d(TAG, "onNext");
                    Log.d(TAG, String.format("something wrong while report error."));
                }
            }
        };

        // The title defaults to "default" for a null message, otherwise it is the first line, e.g.
        // "TypeError: x is undefined\n    at render" gives "TypeError: x is undefined".
        String title = "default";
        String desc = "";

        if (message != null) {
            String[] lines = message.split("\n");
            title = lines == null ? message : (lines[0] == null ? message : lines[0]);
        }

        try {
            // Errors from the city lookup are logged and do not stop the report.
            CityProvider.instance(mContext).getLocationCityID();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        String network = AppProvider.instance().getNetworkStatus();
        String uuid = AppProvider.instance().getUUID();
        String time = String.valueOf(System.currentTimeMillis());

        // The JS stack array is converted to StackFrame objects; the dynamicMetric filled in while
        // formatting is attached to the record below.
        StackFrame[] fullStack = StackTraceHelper.convertJsStackTrace(stack);
        MRNErrorRequest.DynamicMetric dynamicMetric = new MRNErrorRequest.DynamicMetric();
        String stackMessage = formatStackMessage(message, fullStack, dynamicMetric);
        try {
            // The diagnostic dump is appended after the stack, so the uploaded text carries the
            // bundle and loader details as well.
            String logStr = logan();
            stackMessage += "\n other detail:" + logStr;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String biz = "";
        String subBiz = "";
        String location = "";
        if (mrnInstance != null && mrnInstance.bundle != null) {
            if (mrnInstance.bundle.location != null) {
                // location is the bundle file path with its directory removed, e.g.
                // "/data/mrn/shop/index.js" with dir "/data/mrn/shop" becomes "/index.js", and
                // with name "shop" and version "1.2.0" subBiz becomes "shop/1.2.0/" + timestamp +
                // "/index.js".
                location = mrnInstance.bundle.location.replace(mrnInstance.bundle.dir, "");
                if (mrnInstance.bundle.name != null && mrnInstance.bundle.version != null) {
                    biz = mrnInstance.bundle.name;
                    // biz and subBiz stay empty unless name and version are both set, even when
                    // location was computed.
                    subBiz = String.format("%s/%s/%s%s", mrnInstance.bundle.name, mrnInstance.bundle.version, String.valueOf(mrnInstance.bundle.timestamp), location);
                }
            }
            // updateError is called on each instance that has a bundle, whether or not a location
            // was found.
            mrnInstance.updateError();
        }

        List<MRNErrorRequest> records = new ArrayList<>();
        // One record of type "jsError" carrying biz, location, subBiz, the title and the full
        // stack text; the list still holds a single record but is serialized as a JSON array.
        MRNErrorRequest record = new MRNErrorRequest(biz, location,
                subBiz, "jsError", title,
                "error", "未知",
                network, "MRN",
                "Android", uuid,
                time, stackMessage);
        record.dynamicMetric = dynamicMetric;
        records.add(record);
        final JsonArray fullReportRecord = new Gson().toJsonTree(records).getAsJsonArray();


        try {
            // The bundle name is also the referer argument of the upload; with no bundle it is the
            // empty string.
            final String referer = biz;
            mExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ff7083e66e581ae4bb934eb27d05af4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ff7083e66e581ae4bb934eb27d05af4", new Class[0], Void.TYPE);
                    } else {
                        // The JSON tree was built before queuing, so later changes to the instance
                        // cannot alter what is uploaded; the subscription starts on the worker
                        // thread.
                        mAPILogService.log(referer, "1", fullReportRecord.toString()).subscribe(response);
                    }
                }
            });
        } catch (Exception e) {
            // A rejected submission to the executor is only logged, and the record is dropped.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Reads ReactPageManager's private mPageStack LinkedList by reflection, takes its first entry
     * and reads that wrapper's mPage field. If that page is an IMRNScene with an error view, the
     * React root view is hidden and the error view is added to the root's parent, filling it. Any
     * failure, such as an empty stack or a field with another name, is caught and printed.
     */
    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8158f0c296700f3c0836c5075728349c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8158f0c296700f3c0836c5075728349c", new Class[0], Void.TYPE);
        } else {
            ReactPageManager reactPageManager = ReactPageManager.sharedInstance();
            try {
                Class<?> pageManagerClass = reactPageManager.getClass();
                Field pageStackFiled = pageManagerClass.getDeclaredField("mPageStack");
                pageStackFiled.setAccessible(true);
                Object listObj = pageStackFiled.get(reactPageManager);
                LinkedList list = (LinkedList) listObj;
                // peekFirst returns null on an empty stack, which makes getClass throw; the catch
                // below absorbs it.
                Object pageWarpObj = list.peekFirst();
                Class<?> pageWarpClass = pageWarpObj.getClass();
                Field mPageFiled = pageWarpClass.getDeclaredField("mPage");
                mPageFiled.setAccessible(true);
                Object mPageObj = mPageFiled.get(pageWarpObj);
                if (mPageObj instanceof IMRNScene) {
                    IMRNScene topScene = (IMRNScene) mPageObj;
                    ReactRootView reactRootView = topScene.getReactRootView();
                    ViewGroup superView = (ViewGroup) reactRootView.getParent();
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    View errorView = topScene.getErrorView();
                    // Without an error view the React content stays visible.
                    if (errorView != null) {
                        reactRootView.setVisibility(View.GONE);
                        superView.addView(errorView, layoutParams);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public MRNJSCallExceptionHandler addJSCallExceptionHandler(JSCallExceptionHandler JSCallExceptionHandler) {
        if (PatchProxy.isSupport(new Object[]{JSCallExceptionHandler}, this, changeQuickRedirect, false, "0935eb72b664b3645919e6422b164d27", 4611686018427387904L, new Class[]{JSCallExceptionHandler.class}, MRNJSCallExceptionHandler.class)) {
            return (MRNJSCallExceptionHandler) PatchProxy.accessDispatch(new Object[]{JSCallExceptionHandler}, this, changeQuickRedirect, false, "0935eb72b664b3645919e6422b164d27", new Class[]{JSCallExceptionHandler.class}, MRNJSCallExceptionHandler.class);
        }
        if (JSCallExceptionHandler != null && !jsCallExceptionHandlers.contains(JSCallExceptionHandler)) {
            jsCallExceptionHandlers.add(JSCallExceptionHandler);
        }
        return this;
    }

    /**
     * 获取该exception属于哪一个instance
     */
    public MRNInstance getMRNInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db0ad7e10062d7869f7617c1dd1654db", 4611686018427387904L, new Class[0], MRNInstance.class)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db0ad7e10062d7869f7617c1dd1654db", new Class[0], MRNInstance.class);
        }
        // Returns the first pooled instance whose React instance manager, read through
        // ReflectUtil, holds a handler equal to this one; null when none matches or the scan
        // throws.
        MRNInstance mrnInstance = null;
        try {
            for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
                if (instance != null) {
                    JSCallExceptionHandler jsCallExceptionHandler = ReflectUtil.getJSCallExceptionHandler(instance
                            .reactInstanceManager);
                    if (jsCallExceptionHandler != null) {
                        if (jsCallExceptionHandler.equals(this)) {
                            mrnInstance = instance;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mrnInstance;
    }

    /**
     * An empty message or a null stack array is dropped without any report.
     */
    @Override
    public void handleException(String exceptionMessage, ReadableArray readableArray) {
        if (PatchProxy.isSupport(new Object[]{exceptionMessage, readableArray}, this, changeQuickRedirect, false, "24a3c10e6665b6de6f56a313500bd9c2", 4611686018427387904L, new Class[]{String.class, ReadableArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exceptionMessage, readableArray}, this, changeQuickRedirect, false, "24a3c10e6665b6de6f56a313500bd9c2", new Class[]{String.class, ReadableArray.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(exceptionMessage) && readableArray != null) {
            MRNInstance mrnInstance = getMRNInstance();
            // A null instance still goes through the full report below; only the fake-app check
            // needs it.
            if (mrnInstance != null) {
                System.out.println("MRNJSCallExceptionHandler useFakeApp:" + mrnInstance.useFakeApp);
                if (mrnInstance.useFakeApp && mrnInstance.reactInstanceManager != null) {
                    //js端mrn框架初始化异常,收敛成为mrn_init_error单独上报
                    if (!mrnInstance.reactInstanceManager.hasAttachedRootView()
                            && mrnInstance.retryCount <= 0
                            && MRN_INIT_ERROR_MSG.equals(exceptionMessage)) {
                        System.out.println("mrn initerror");
                        // This path returns early, with no dashboard event, metric, upload,
                        // forwarding or error view; it needs no attached root view and a
                        // retryCount of 0 or less, so a retried instance or one already showing a
                        // page falls through to the normal path.
                        mrnInstance.notifyInitFail();
                        Babel.logRT("mrn_init_error", exceptionMessage + logan());
                        return;
                    }
                }

            }

            try {
                // Steps run as dashboard, metrics, upload, other handlers, then error view; an
                // exception in any step skips the ones after it.
                MRNDashboard.newInstance().appendInstance(mrnInstance).sendJSException();
                if (mrnInstance != null && mrnInstance.bundle != null) {
                    MetricsUtil.addFatalExceptionEvent(mrnInstance.bundle.name, mrnInstance.bundle.version);
                }
                reportError(mrnInstance, exceptionMessage, readableArray);
                // report to other jsCallExceptionHandlers
                if (jsCallExceptionHandlers != null && jsCallExceptionHandlers.size() > 0) {
                    for (JSCallExceptionHandler jsCallExceptionHandler : jsCallExceptionHandlers) {
                        if (jsCallExceptionHandler != null) {
                            // Extra handlers receive the same message and raw stack array.
                            jsCallExceptionHandler.handleException(exceptionMessage, readableArray);
                        }
                    }
                }
                // The page to cover comes from the top of the page stack, not from mrnInstance.
                showErrorView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
