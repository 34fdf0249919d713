/*
 * Wraps a native effect engine behind the EffectRender interface. The constructor creates a native
 * handle with JNIRetouchAlgorithm.objInit and registers the Lua-config and sound-player callbacks.
 * Every later call passes that handle to a JNI method and catches any Throwable, so native
 * failures are logged and never propagate. A typical order is init, then setModel and addEffect,
 * then per frame setImageBuffer or setTexture followed by render, and finally release. Alongside
 * this, the class totals timings for the set-image, face-detect and render stages so
 * getAvgEffectTime can average them, and it forwards costs to ElsaStatistics and PerformanceStats.
 */
package com.meituan.elsa.effect.render.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.EffectKey;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.constants.EffectType;
import com.meituan.elsa.effect.algorithm.FaceInfo;
import com.meituan.elsa.effect.common.EffectConfigListener;
import com.meituan.elsa.effect.constants.ElsaErrorCode;
import com.meituan.elsa.effect.jni.JNIRetouchAlgorithm;
import com.meituan.elsa.effect.render.EffectRender;
import com.meituan.elsa.effect.render.EffectSoundPlayManager;
import com.meituan.elsa.effect.render.IFaceDetectCallback;
import com.meituan.elsa.effect.render.ILogCallback;
import com.meituan.elsa.effect.render.ILuaConfigCallback;
import com.meituan.elsa.effect.render.RenderOutputListener;
import com.meituan.elsa.effect.render.RenderPatchHolder;
import com.meituan.elsa.effect.resource.PerformanceStats;
import com.meituan.elsa.statistics.EffectStatType;
import com.meituan.elsa.statistics.ElsaStatistics;
import com.meituan.elsa.utils.NativeLogManager;

import java.io.File;
import java.util.HashMap;

@Keep
public class EffectRenderImpl implements IFaceDetectCallback, ILogCallback, EffectRender {
    private static final String TAG = "EffectRenderImpl";

    /**
     * Opaque native handle. A value of 0 means objInit failed or release already ran; some methods
     * check for 0, while others pass the handle to JNI as is.
     */
    private long nativeHandler;

    /**
     * Set to the BeautyEffect value by addEffect, and used to tag Lua configs and filter render
     * times.
     */
    public int mCurrentEffectType;

    private Context mContext;
    /**
     * Set to true by addEffect.
     */
    protected boolean needStop = true;
    protected boolean isNeedStop = false;

    /**
     * Makes renderStart fire only on the first render after init; both init and release clear it.
     */
    private boolean hasStartRender = false;

    /**
     * Per-stage call counts and summed milliseconds read by getAvgEffectTime. Each stage's pair is
     * zeroed when its native call throws, and all of them are zeroed in release.
     */
    private int setImageCount, detectCount, renderCount = 0;
    private long setImageTime, detectTime, renderTime = 0;


    /**
     * Keeps the application context, so this long-lived object does not hold a shorter-lived
     * Context.
     */
    public EffectRenderImpl(Context context) {
        nativeHandler = 0;
        mContext = context.getApplicationContext();
        mEffectLogController = new ElsaStatistics(mContext);
        mElsaReportManager = new PerformanceStats();
        mElsaReportManager.setStatistics(mEffectLogController);

        Log.i(TAG, "constructor nativeHandler" + nativeHandler);
        try {
            if (nativeHandler != 0) {
                JNIRetouchAlgorithm.objFree(nativeHandler);
            }

            // If objInit or a registration throws, the error is only logged; the handle may stay
            // 0, and then init and the config* methods return ELSA_ERROR_INVALID_HANDLE.
            nativeHandler = JNIRetouchAlgorithm.objInit();
            JNIRetouchAlgorithm.registerLuaConfigCallback(nativeHandler, mILuaConfigCallback);
            JNIRetouchAlgorithm.registerSoundPlayer(nativeHandler, EffectSoundPlayManager.getInstance(mContext).getPlayControlListener());
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }

        // Single output object that render fills and returns on every call.
        mGLTexture = new EglConfigSize();

        LogDispatcher.debug("ElsaLog_", TAG, "constructor exit nativeHandler" + nativeHandler);
    }

    /**
     * Called from native with a config string; it pairs the string with mCurrentEffectType in an
     * EffectKey. The config is dropped if no listener has been set.
     */
    private ILuaConfigCallback mILuaConfigCallback = new ILuaConfigCallback() {
        @Override
        public void onGetLuaConfig(String config) {
            Log.d(TAG, "onGetLuaConfig: lua callback");
            if (mIEffectConfigListener != null) {
                EffectKey key = new EffectKey(mCurrentEffectType, config);
                mIEffectConfigListener.onEffectConfig(key);
            }
        }
    };


    protected IFaceDetectCallback mIFaceDetectCallback;

    /**
     * Logs the first face's point count and position, then forwards the whole array, which may be
     * null or empty, to the registered callback.
     */
    @Override
    public void onFaceDetection(FaceInfo[] info) {

        if (info != null && info.length > 0) {
            LogDispatcher.info("ElsaLog_", TAG, "onFaceDetection point size: " + info[0].pointSize + " left: " + info[0].left + " top: " + info[0].top);
        }

        if (mIFaceDetectCallback != null) {
            mIFaceDetectCallback.onFaceDetection(info);
        }
    }

    private PerformanceStats mElsaReportManager;

    /**
     * Native timing hook. "distributeDataTime" events record a per-key model time, and key "face"
     * also feeds the detect averages; "renderTime" events record filter time for the current
     * effect type. Other events are ignored. The event must be non-null, and the key too when the
     * event matches.
     */
    @Override
    public void onLogCallback(String event, float timeCost, String key) {
        if (event.equalsIgnoreCase("distributeDataTime")) {
            if (key.equalsIgnoreCase("face")) {
                try {
                    detectCount++;
                    // The compound assignment narrows to long, so detectTime 100 plus timeCost
                    // 12.5 gives 112.
                    detectTime += timeCost;
                } catch (Throwable e) {
                    detectCount = 0;
                    detectTime = 0;
                }
            }

            mElsaReportManager.recordModelTime(key, timeCost);
        } else if (event.equalsIgnoreCase("renderTime"))
            mElsaReportManager.recordFilterTime(mCurrentEffectType, timeCost);
    }

    protected RenderOutputListener mRenderCallback;

    public void setRenderCallback(RenderOutputListener callback) {
        mRenderCallback = callback;
    }


    /**
     * Returns 0 without using the holder; setImage below likewise does nothing.
     */
    public int setRenderConfig(RenderPatchHolder holder) {
        return 0;
    }

    public void setImage(Bitmap bitmap) {
    }

    /**
     * Returns INVALID_HANDLE when no engine exists and INVALID_ARGUMENT for a null config. A
     * native init failure is only logged and still returns 0. Statistics are skipped if release
     * has already nulled them.
     */
    @Override
    public int init(ElsaInitConfig initConfig) {
        LogDispatcher.info("ElsaLog_", TAG, "init effect render");

        if (nativeHandler == 0) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_HANDLE.getValue();
        }

        if (initConfig == null) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_ARGUMENT.getValue();
        }

        try {
            JNIRetouchAlgorithm.init(nativeHandler, initConfig);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }

        // 初始化埋点
        if (mEffectLogController != null)
            mEffectLogController.init(initConfig);

        // 初始化引擎耗时
        HashMap<String, String> tags = new HashMap<>();
        // The init cost is reported as a fixed 1.0 with error code 0.
        tags.put("ERROR_CODE", String.valueOf(0));
        if (mEffectLogController != null)
            mEffectLogController.reportCostWithParams("elsa_effect_render_init", 1.0F, tags);

        // Makes the next render report renderStart again for this session.
        hasStartRender = false;

        // Log输出参数
        LogDispatcher.setEnabled(initConfig.isDebug());
        NativeLogManager.initLog();
        NativeLogManager.setIsOffline(initConfig.isDebug());
        NativeLogManager.setLogLevel(initConfig.getLogLevel());
        return 0;
    }

    /**
     * Rejects a null or empty config, but returns success even when the handle is 0 and nothing is
     * sent.
     */
    public int setUserConfig(String config) {
        if (config == null || config.isEmpty()) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_ARGUMENT.getValue();
        }

        int errorCode = ElsaErrorCode.ELSA_ERROR_SUCCESS.getValue();

        if (nativeHandler != 0) {
            try {
                JNIRetouchAlgorithm.setUserConfig(nativeHandler, config);
            } catch (Throwable e) {
                LogDispatcher.logException("ElsaLog_", TAG, e);
            }
        }

        return errorCode;
    }

    /**
     * Times the native model load in milliseconds and reports it with the returned code and the
     * model type. The model must be non-null, because its fields are read after the call. A thrown
     * exception leaves the code at success.
     */
    @Override
    public int setModel(ElsaModel model) {
        long startTime = System.currentTimeMillis();

        int errorCode = ElsaErrorCode.ELSA_ERROR_SUCCESS.getValue();
        try {
            errorCode = JNIRetouchAlgorithm.setModel(nativeHandler, model);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        // 模型加载耗时
        HashMap<String, String> tags = new HashMap<>();
        tags.put("ERROR_CODE", String.valueOf(errorCode));
        tags.put("MODEL_TYPE", String.valueOf(model.modelType));
        if (mEffectLogController != null)
            mEffectLogController.reportCostWithParams("elsa_effect_load_model_cost_time", costTime, tags);

        LogDispatcher.info("ElsaLog_", TAG, "setModel " + "path: " + model.modelPath);
        return errorCode;
    }

    private ElsaStatistics mEffectLogController;

    /**
     * A non-empty resourcePath must exist on disk, while an empty or null path goes straight to
     * native. The filter is always added as BeautyEffect. The returned code comes only from the
     * file check, because a native failure is logged and not returned.
     */
    @Override
    public int addEffect(ElsaEffectInfo info) {
        LogDispatcher.info("ElsaLog_", TAG, "addEffect " + "type: " + " path:" + info.resourcePath);
        mCurrentEffectType = EffectType.BeautyEffect.getValue();
        if (!TextUtils.isEmpty(info.resourcePath)) {
            File file = new File(info.resourcePath);
            if (!file.exists()) {
                LogDispatcher.warn("ElsaLog_", TAG, "addEffect file file not exist.");
                return ElsaErrorCode.ELSA_ERROR_INVALID_ARGUMENT.getValue();
            }
        }
        int errorCode = ElsaErrorCode.ELSA_ERROR_SUCCESS.getValue();
        long startTime = System.currentTimeMillis();
        needStop = true;
        try {
            JNIRetouchAlgorithm.addFilter(nativeHandler, EffectType.BeautyEffect.getValue(), info.resourcePath);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;

        // 添加效果耗时
        HashMap<String, String> tags = new HashMap<>();
        tags.put("ERROR_CODE", String.valueOf(errorCode));
        if (mEffectLogController != null)
            mEffectLogController.reportCostWithParams("elsa_effect_render_add_effect_cost_time", costTime, tags);

        return errorCode;
    }

    /**
     * Removes the filter by shaderId, and does nothing when the handle is 0.
     */
    public void deleteFilter(ElsaEffectInfo info) {
        LogDispatcher.info("ElsaLog_", TAG, "deleteFilter: shaderId:" + info.shaderId);
        if (nativeHandler != 0) {
            try {
                JNIRetouchAlgorithm.deleteFilter(nativeHandler, EffectType.BeautyEffect.getValue(), info.shaderId);
            } catch (Throwable e) {
                LogDispatcher.logException("ElsaLog_", TAG, e);
            }
        }
    }

    /**
     * Renders with an input value of 0.
     */
    public EglConfigSize render() {
        return render(0);
    }

    /**
     * Always returns 0; native errors are only logged.
     */
    @Override
    public int resize(int width, int height) {
        try {
            JNIRetouchAlgorithm.resize(nativeHandler, width, height);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
        return 0;
    }

    @Override
    public void setImageWithName(String name, ElsaImageBuffer elsaImageBuffer) {
        LogDispatcher.debug("ElsaLog_", TAG, "setImageWithName name " + elsaImageBuffer);
        try {
            JNIRetouchAlgorithm.setImageWithName(nativeHandler, name, elsaImageBuffer);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
    }

    protected int mImageWidth = 0;
    protected int mImageHeight = 0;

    /**
     * Uploads a frame and times the upload. On success the set-image count and time grow; on
     * failure both reset. The elapsed time goes to PerformanceStats either way.
     */
    @Override
    public void setImageBuffer(ElsaImageBuffer elsaImageBuffer) {
        long startTime = System.currentTimeMillis();

        try {
            JNIRetouchAlgorithm.setImageWrapper(nativeHandler, elsaImageBuffer);
            setImageCount++;
            setImageTime += System.currentTimeMillis() - startTime;
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
            setImageCount = 0;
            setImageTime = 0;
        }

        mElsaReportManager.recordSetRenderTime(System.currentTimeMillis() - startTime);
        // Resizes the engine to the frame, e.g. 720x1280, and stores that size so render reports
        // it as the output size.
        resize(elsaImageBuffer.width, elsaImageBuffer.height);
        mImageWidth = elsaImageBuffer.width;
        mImageHeight = elsaImageBuffer.height;
    }

    /**
     * Uses the same native call as setImageWithName.
     */
    public void setTexImageWithName(String texName, ElsaImageBuffer cvImage) {
        LogDispatcher.debug("ElsaLog_", TAG, "setTexImageWithName texName " + texName);
        try {
            JNIRetouchAlgorithm.setImageWithName(nativeHandler, texName, cvImage);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }

    }

    protected EglConfigSize mGLTexture;

    /**
     * The texture id travels in the depth field and is bound under the name "inputTexture". Width
     * and height are kept as the output size for render.
     */
    @Override
    public void setTexture(EglConfigSize texture) {
        try {
            JNIRetouchAlgorithm.setTextureId(nativeHandler, "inputTexture", texture.depth);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
        mImageWidth = texture.width;
        mImageHeight = texture.height;
    }

    public void reset() {
    }

    /**
     * The native call takes waterMarkT and returns the output texture id. If it throws, the input
     * value is kept instead and the render stats reset.
     */
    @Override
    public EglConfigSize render(int waterMarkT) {
        long startTime = System.currentTimeMillis();
        try {
            waterMarkT = JNIRetouchAlgorithm.renderWithParam(nativeHandler, waterMarkT);
            renderCount++;
            renderTime += System.currentTimeMillis() - startTime;
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
            renderCount = 0;
            renderTime = 0;
        }
        // For example, render(0) with native returning 7 after a 720x1280 setImageBuffer yields
        // depth 7, width 720 and height 1280. The same object is returned each time, so the next
        // render overwrites what callers hold.
        mGLTexture.depth = waterMarkT;
        mGLTexture.width = mImageWidth;
        mGLTexture.height = mImageHeight;

        // 整体渲染效果次数
        if (mEffectLogController != null)
            mEffectLogController.incrementRenderCount();

        // 整体渲染效果耗时开始
        if (!hasStartRender) {
            if (mEffectLogController != null)
                mEffectLogController.renderStart();

            hasStartRender = true;
        }

        return mGLTexture;
    }

    /**
     * Sends one parameter for a shader and returns the native code, or 0 if the call throws. Any
     * non-zero code reports an error event.
     */
    public int updateParam(ElsaEffectInfo effect) {
        int errorCode = 0;
        try {
            errorCode = JNIRetouchAlgorithm.setReshapeForFilter(nativeHandler, effect.shaderId, effect.paramName, effect.paramValue);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }

        if (errorCode != ElsaErrorCode.ELSA_ERROR_SUCCESS.getValue()) {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("ERROR_CODE", String.valueOf(errorCode));
            if (mEffectLogController != null)
                mEffectLogController.reportCost("elsa_effect_render_update_param_error");
        }

        LogDispatcher.info("ElsaLog_", TAG, "updateParam ret code: " + errorCode + " shaderId: " + effect.shaderId + " paramName: " + effect.paramName);
        return errorCode;
    }

    /**
     * Flushes PerformanceStats first, then unregisters the sound player, releases GL and frees the
     * handle in that order. The handle is zeroed even if one of these throws. A second call skips
     * the native part.
     */
    @Override
    public void release() {
        mElsaReportManager.report();
        LogDispatcher.info("ElsaLog_", TAG, "release called nativeHandler " + nativeHandler);
        if (nativeHandler != 0) {
            try {
                JNIRetouchAlgorithm.unRegisterSoundPlayer(nativeHandler, EffectSoundPlayManager.getInstance(mContext).getPlayControlListener());
                JNIRetouchAlgorithm.releaseGL(nativeHandler);
                JNIRetouchAlgorithm.objFree(nativeHandler);
            } catch (Throwable e) {
                LogDispatcher.logException("ElsaLog_", TAG, e);
            }
            nativeHandler = 0;
        }

        // 渲染结束
        if (mEffectLogController != null) {
            mEffectLogController.renderEnd();
            // Nulling the statistics makes every later null-checked report a no-op, and a new init
            // does not recreate them.
            mEffectLogController = null;
        }
        hasStartRender = false;

        LogDispatcher.info("ElsaLog_", TAG, "release called");
        EffectSoundPlayManager.getInstance(mContext).release();

        setImageCount = 0;
        detectCount = 0;
        renderCount = 0;
        setImageTime = 0;
        detectTime = 0;
        renderTime = 0;
    }



    @Override
    public void setFaceCallback(IFaceDetectCallback callback) {
        mIFaceDetectCallback = callback;
    }

    private EffectConfigListener mIEffectConfigListener;

    /**
     * A null listener is ignored, so an existing listener cannot be cleared here.
     */
    public void setEffectConfigListener(EffectConfigListener listener) {
        if (listener != null)
            mIEffectConfigListener = listener;
    }

    /**
     * Registers this object with native, after which face results arrive in onFaceDetection and
     * are passed to mIFaceDetectCallback.
     */
    public int configFaceCallback() {
        if (nativeHandler == 0) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_HANDLE.getValue();
        }
        try {
            JNIRetouchAlgorithm.registerFaceCallback(nativeHandler, EffectRenderImpl.this);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
        return 0;
    }

    /**
     * Registers this object so native timings reach onLogCallback.
     */
    public int configLogCallback() {
        if (nativeHandler == 0) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_HANDLE.getValue();
        }
        try {
            JNIRetouchAlgorithm.registerLogCallback(nativeHandler, EffectRenderImpl.this);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
        return 0;
    }

    /**
     * Returns 0 when the native call throws.
     */
    public int getFaceCount() {
        int faceCount = 0;
        try {
            faceCount = JNIRetouchAlgorithm.getFaceCount(nativeHandler);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
        return faceCount;
    }


    /**
     * Integer average of the chosen stage: for example, setImageTime 50 over 3 calls gives 16.
     * With resetTime true, only that stage is cleared. Returns 0 for a null type or a stage with
     * no calls yet.
     */
    public long getAvgEffectTime(EffectStatType type, boolean resetTime) {
        if (type != null) {
            switch (type) {
                case SetImage:
                    if (setImageCount > 0) {
                        long result = setImageTime / setImageCount;
                        if (resetTime) {
                            setImageCount = 0;
                            setImageTime = 0;
                        }
                        return result;
                    }
                    break;
                case Detect:
                    if (detectCount > 0) {
                        long result = detectTime / detectCount;
                        if (resetTime) {
                            detectCount = 0;
                            detectTime = 0;
                        }
                        return result;
                    }
                    break;
                case Render:
                    if (renderCount > 0) {
                        long result = renderTime / renderCount;
                        if (resetTime) {
                            renderCount = 0;
                            renderTime = 0;
                        }
                        return result;
                    }
                    break;
            }
        }
        return 0;
    }
}
