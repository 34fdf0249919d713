/*
 * React Native module through which JS takes a photo with a CameraView that native code has
 * registered under an integer view tag. Views are kept in a SparseArray keyed by tag. takePhoto
 * looks the tag up, converts the JS options map to a TakePhotoParam, and posts a TakePhotoTask to
 * the main looper. doTakePhoto calls the view's callNormalCameraApi and turns its result into a
 * WritableMap for the success callback or an errMsg map for the error callback. Exceptions thrown
 * while invoking a callback are logged rather than propagated.
 */
package com.sankuai.mhotel.egg.mrn.component.camera;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraView;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoResponse;
import com.meituan.msi.api.ApiError;

/**
 * MRN 侧相机 Native 接口
 *
 * 底层通过 MSI CameraView.callNormalCameraApi 完成拍照
 */
@ReactModule(name = MRNCameraModule.MODULE_NAME)
public class MRNCameraModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "MRNCameraModule";
    private static final String TAG = "MRNDBG";

    /** 已注册的 CameraView 映射：viewTag -> CameraView */
    private SparseArray<CameraView> cameraViewMap = new SparseArray<>();

    /** 主线程 Handler，用于调用 CameraView.callNormalCameraApi */
    private Handler mainHandler;

    public MRNCameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The Handler is bound to the main looper, so posted tasks run on the UI thread whatever
        // thread takePhoto is called on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 注册 viewTag 对应的 CameraView 实例
     */
    public void registerCameraView(int viewTag, CameraView cameraView) {
        Log.e(TAG, "registerCameraView: viewTag=" + viewTag + " view=" + cameraView);
        // Registering a tag that is already present replaces the earlier view.
        cameraViewMap.put(viewTag, cameraView);
    }

    /**
     * 注销 viewTag 对应的 CameraView 实例
     */
    public void unregisterCameraView(int viewTag) {
        Log.e(TAG, "unregisterCameraView: viewTag=" + viewTag);
        // Removing a tag that was never registered does nothing.
        cameraViewMap.remove(viewTag);
    }

    /**
     * takePhoto Native 入口
     *
     * @param viewTag     目标 CameraView 注册时的 viewTag
     * @param options     拍照参数（quality、selfieMirror 等）
     * @param success     成功回调
     * @param error       失败回调
     */
    @ReactMethod
    public void takePhoto(int viewTag, ReadableMap options, Callback success, Callback error) {
        Log.e(TAG, "takePhoto called: viewTag=" + viewTag);

        CameraView cameraView = cameraViewMap.get(viewTag);
        if (cameraView == null) {
            Log.e(TAG, "takePhoto: no CameraView for viewTag=" + viewTag + ", registered tags=" + dumpKeys());
            // An unknown tag is reported at once through the error callback, without posting
            // anything to the main thread.
            invokeCallback(error, buildError("no CameraView registered for viewTag=" + viewTag));
            return;
        }

        // Options are read on the calling thread before posting, so the ReadableMap is not
        // accessed later from the main thread.
        TakePhotoParam param = buildTakePhotoParam(options);
        mainHandler.post(new TakePhotoTask(this, cameraView, param, success, error));
    }

    /** 主线程内部方法调用 */
    void doTakePhoto(CameraView cameraView, TakePhotoParam param, Callback success, Callback error) {
        Log.e(TAG, "callNormalCameraApi takePhoto, cameraView=" + cameraView);
        // The API name string selects the take-photo operation on the view; the anonymous callback
        // maps its outcome back to the JS callbacks.
        cameraView.callNormalCameraApi("CameraContext.takePhoto", param,
                new CameraApi.ResultCallback<TakePhotoResponse>() {
                    @Override
                    public void onSuccess(TakePhotoResponse response) {
                        Log.e(TAG, "takePhoto onSuccess: " + (response != null ? response.tempImagePath : "null"));
                        WritableMap map = new WritableNativeMap();
                        // A null response still reaches the success callback as an empty map, and
                        // null path or uri fields are sent as "".
                        if (response != null) {
                            map.putString("tempImagePath", response.tempImagePath != null ? response.tempImagePath : "");
                            map.putString("uri", response.uri != null ? response.uri : "");
                            map.putInt("width", response.width);
                            map.putInt("height", response.height);
                        }
                        invokeCallback(success, map);
                    }

                    @Override
                    public void onError(String errMsg, ApiError apiError) {
                        Log.e(TAG, "takePhoto onFail: " + errMsg);
                        // A null errMsg is reported as "unknown error" by buildError; the ApiError
                        // object is not forwarded to JS.
                        invokeCallback(error, buildError(errMsg));
                    }
                });
    }

    /** 将 JS 传来的 ReadableMap 解析为 TakePhotoParam */
    private TakePhotoParam buildTakePhotoParam(ReadableMap options) {
        TakePhotoParam param = new TakePhotoParam();
        // Even without options, _mt is set to a fresh MtParam rather than left null.
        if (options == null) {
            param._mt = new TakePhotoParam.MtParam();
            return param;
        }

        // Only keys present in the map are copied, so absent keys keep TakePhotoParam's defaults;
        // the top-level quality is read as a string.
        if (options.hasKey("quality")) {
            param.quality = options.getString("quality");
        }
        if (options.hasKey("selfieMirror")) {
            param.selfieMirror = options.getBoolean("selfieMirror");
        }
        param._mt = new TakePhotoParam.MtParam();
        // The isNull check avoids calling getMap on an explicit null "_mt".
        if (options.hasKey("_mt") && !options.isNull("_mt")) {
            ReadableMap mt = options.getMap("_mt");
            if (mt != null) {
                if (mt.hasKey("pauseAfterCapture")) {
                    param._mt.pauseAfterCapture = mt.getBoolean("pauseAfterCapture");
                }
                if (mt.hasKey("width")) {
                    param._mt.width = mt.getInt("width");
                }
                if (mt.hasKey("exif")) {
                    param._mt.exif = mt.getBoolean("exif");
                }
                if (mt.hasKey("quality")) {
                    // The nested quality is numeric and narrowed to float, e.g. 0.85 becomes
                    // 0.85f.
                    param._mt.quality = (float) mt.getDouble("quality");
                }
                if (mt.hasKey("orientation")) {
                    param._mt.orientation = mt.getString("orientation");
                }
                if (mt.hasKey("fastMode")) {
                    param._mt.fastMode = mt.getBoolean("fastMode");
                }
                if (mt.hasKey("fixOrientation")) {
                    param._mt.fixOrientation = mt.getBoolean("fixOrientation");
                }
            }
        }
        return param;
    }

    private WritableMap buildError(String errMsg) {
        WritableMap map = new WritableNativeMap();
        map.putString("errMsg", errMsg != null ? errMsg : "unknown error");
        return map;
    }

    private void invokeCallback(Callback callback, Object result) {
        if (callback != null) {
            // React Native allows each Callback to be invoked only once, so a repeated invoke
            // throws; such exceptions are logged here instead of escaping.
            try { callback.invoke(result); } catch (Exception e) {
                Log.e(TAG, "invokeCallback failed", e);
            }
        }
    }

    private String dumpKeys() {
        // Builds a comma-separated list for logging, e.g. tags 3 and 7 give "[3,7]" and an empty
        // map gives "[]".
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < cameraViewMap.size(); i++) {
            sb.append(cameraViewMap.keyAt(i));
            if (i < cameraViewMap.size() - 1) sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }
}
