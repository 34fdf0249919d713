/*
 * Bridges a web page's JS call into the native video capture flow and reports the outcome back to
 * the page as JSON. exec checks the bridge params, host and activity, initialises the shared
 * VideoExecutor if needed, then loads mode, location requirement, last result and extra info into
 * the VideoManager singleton before registering a result callback. Depending on the mode it either
 * opens the shop-type page to shoot a new video or restores a prior record from the last result
 * and opens the upload page. On success buildResult turns the VideoRecord into the stepInfo,
 * extraInfo, url and sceneInfo payload; failures go to the page as a status fail object with a
 * result code.
 */
package com.meituan.poi.video.jshandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.poi.video.callback.VideoResultCallback;
import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.VideoRecord;
import com.meituan.poi.video.privacy.PermissionTokens;
import com.meituan.poi.video.util.ApiHelper;
import com.meituan.poi.video.util.LogUtils2;
import com.meituan.poi.video.util.MssUploadHelper;
import com.meituan.poi.video.util.Md5Utils;
import com.meituan.poi.video.util.PageNavigator;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-call state: each exec overwrites the stored activity and mode, so the latest call's
 * values are the ones in effect.
 */
public class PoiVideoJsHandler extends BaseJsHandler {

    private final static String TAG = PoiVideoJsHandler.class.getSimpleName();

    /*调起方式:录屏入口摄像*/
    public final static String KEY_SOURCE_MODE = "mode";
    /**
     * Also the default when the mode argument is absent; any other value, not only reEnter, takes
     * the re-enter path because the check is shootVideo or not.
     */
    public final static String MODE_SHOOT_VIDEO = "shootVideo";
    /*调起方式:补充视频入口*/
    public final static String MODE_RENTER = "reEnter";

    /*是否需要gps*/
    public final static String KEY_REQUIRE_LOCATION = "requireLocation";

    /*定位参数*/
    public final static String KEY_SCENE_TOKEN = "sceneToken";

    /*上次返回结果*/
    public final static String KEY_LAST_RESULT = "lastResult";

    /*视频SDK版本*/
    public static final int SDK_VERSION = 1;

    /*后期附加信息*/
    public final static String KEY_EXTRA_INFO = "appendInfo";

    /**
     * Weak so the handler does not keep the page's activity alive after it closes.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Read from the bridge args on each exec and compared case-insensitively against shootVideo.
     */
    private String mode;

    /**
     * Flags arrive as strings; a JSON boolean true still matches because optString converts it to
     * "true".
     */
    private final static String VALUE_TRUE = "true";
    private final static String VALUE_FALSE = "false";


    private static final int REQUEST_STORAGE_AND_CAMERA_PERMISSION = 10000;

    /**
     * Each early exit below reports error 1004 through VideoManager, since this call has not yet
     * registered its own callback to reach the page.
     */
    @Override
    public void exec() {
        if (jsBean() == null || jsBean().argsJson == null) {
            VideoManager.getInstance().onError(1004, "internal error, no params.");
            return;
        }
        if (jsHost() == null) {
            VideoManager.getInstance().onError(1004, "internal error, no host.");
            return;
        }
        Activity activity = jsHost().getActivity();
        if (activity == null) {
            VideoManager.getInstance().onError(1004, "internal error, context null.");
            return;
        }
        // The executor is a singleton, initialised once with the first activity seen; its debug
        // flag comes from the host app's debuggable flag.
        if (!VideoExecutor.getInstance().isInitialized()) {
            boolean isApkInDebug = isApkInDebug(activity);
            VideoExecutor.getInstance().init(activity, isApkInDebug);
        }

        mActivity = new WeakReference<>(activity);

        mode = jsBean().argsJson.optString(KEY_SOURCE_MODE, MODE_SHOOT_VIDEO);

        // Starts the manager's session with this activity, then configures it from this call's
        // arguments.
        VideoManager.getInstance().start(activity);
        /*判断是否为录屏入口还是补充视频入口*/
        VideoManager.getInstance().setEnterType(MODE_SHOOT_VIDEO.equalsIgnoreCase(mode) ? 0 : 1);
        // Only "true" in any case enables location, and a missing key counts as true; for example
        // "TRUE" enables it while "1" or "false" disables it.
        VideoManager.getInstance().setEnabled(VALUE_TRUE.equalsIgnoreCase(jsBean().argsJson.optString(KEY_REQUIRE_LOCATION, VALUE_TRUE)));
        // Kept so reEnter can later read url.localVideoUrl from it; optJSONObject gives null when
        // the key is absent or not an object.
        VideoManager.getInstance().setExtraJson(jsBean().argsJson.optJSONObject(KEY_LAST_RESULT));
        VideoManager.getInstance().setInfo(jsBean().argsJson.optJSONObject(KEY_EXTRA_INFO));

        // The base URL depends on clientType from the append info, so setInfo has to run before
        // this line.
        ApiHelper.setBaseUrl(VideoManager.getInstance().getInfoValue("clientType"));
        // The scene token from the page overrides the permission token used by later
        // privacy-checked calls.
        PermissionTokens.setOverrideToken(jsBean().argsJson.optString(KEY_SCENE_TOKEN));

        // Results arrive later through this callback, after the navigation below, and are
        // translated into the JSON the page expects.
        VideoManager.getInstance().addCallback(new VideoResultCallback() {
            @Override
            public void onSuccess(int type, VideoRecord videoEntity) {
                LogUtils2.logError(TAG, "onSuccess");
                // A null result (no record or empty cover) and a JSON build failure are both
                // reported to the page as code 1000.
                try {
                    JSONObject obj = buildResult(videoEntity);
                    if (obj == null) {
                        jsCallbackError("on success but videoInfo is null", 1000);
                        return;
                    }
                    jsCallback(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsCallbackError(e.toString(), 1000);
                }
            }

            @Override
            public void onError(int code, String errorInfo) {
                // The manager's error code and message pass through unchanged into the fail
                // object.
                LogUtils2.logError(TAG, "onError");
                /*
                 * {
                 * "status": "fail",
                 * "errorMessage": "",
                 * "resultCode": 10012
                 * }
                 * */
                jsCallbackError(errorInfo, code);
            }
        });
        // Navigation comes last, once the callback is in place, so a result produced by the opened
        // page can reach the JS side.
        if (MODE_SHOOT_VIDEO.equalsIgnoreCase(mode)) {
            shootVideo(jsHost().getActivity());
        } else {
            reEnter(jsHost().getActivity());
        }
    }

    /**
     * Returns an empty object for null or empty input, the parsed object for valid JSON, and null
     * when parsing fails.
     */
    private JSONObject buildReEnterObject(String string) {
        if (string == null || string.isEmpty()) {
            return new JSONObject();
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the app flags; any exception while reading them is treated
     * as a non-debug build.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /*{
        "stepInfo": [{
        "desc": "step_start",
                "timeStamp": ""
    },{
        "desc": "step_record",
            "timeStamp": ""
    },{
        "desc": "step_watch",
            "timeStamp": ""
    },{
        "desc": "step_upload_start",
            "timeStamp": ""
    },{
        "desc": "step_upload_end",
            "timeStamp": ""
    }],
    "resultCode": 0,
            "extraInfo": {
        "latitude": "",
                "longitude": "",
                "coordinate": "",
                "endtime": ""
    },
    "url": {
        "videoUrl": "",
                "imgUrl": "",
                "localVideoUrl": ""
    },
    "sceneInfo": {
        "moveRate": "",
                "accelerate": "",
                "videoSdkVersion": "",
                "videoShopType": ""
    }
}*/
    /**
     * 构建返回响应对象
     *
     * @param entity 任务对象
     * @return 返回对象
     * @throws JSONException
     */
    private JSONObject buildResult(VideoRecord entity) throws JSONException {
        LogUtils2.logInfo(TAG, "buildResult");
        // A record without a cover yields no result, because the cover feeds both the location key
        // and the video URL below.
        if (entity == null || entity.getCover() == null || entity.getCover().isEmpty()) {
            LogUtils2.logError(TAG, "buildResult but info is null");
            return null;
        }
        JSONObject object = new JSONObject();
        /*{
            "resultCode": 0,
        }*/
        object.put("resultCode", 0);

        /*{
            "extraInfo": {
            "latitude": "",
                    "longitude": "",
                    "coordinate": "",
                    "endtime": ""
        },
        }*/
        JSONObject extraInfo = new JSONObject();
        String locationKey = "";
        // Coordinates are written only when the location status code is 0; otherwise latitude,
        // longitude and coordinate are left out and the location key stays at its empty initial
        // value.
        if (entity.getLocation() != null && entity.getLocation().getStatusCode() == 0) {
            extraInfo.put("latitude", entity.getLocation().getLatitude());
            extraInfo.put("longitude", entity.getLocation().getLongitude());
            extraInfo.put("coordinate", "gcj02");
            // The key is derived from the cover and both coordinates, then appended to the video
            // URL by joinUrl.
            locationKey = Md5Utils.buildLocationKey(entity.getCover(), entity.getLocation().getLatitude(), entity.getLocation().getLongitude());
        } else {
            LogUtils2.logError(TAG, "buildResult but location is null.");
        }
        extraInfo.put("endtime", entity.getUrl());
        object.put("extraInfo", extraInfo);

        /*        "url": {
            "videoUrl": "",
                    "imgUrl": "",
                    "localVideoUrl": ""
        },*/
        JSONObject urlObject = new JSONObject();
        // Without a usable location, joinUrl receives the initial empty key.
        urlObject.put("videoUrl", MssUploadHelper.joinUrl(entity.getCover(), locationKey));
        urlObject.put("imgUrl", entity.getSource());
        /*mta本地文件埋点填入的是视频文件*/
        urlObject.put("localVideoUrl", entity.getFilePath());
        object.put("url", urlObject);

        /*        "sceneInfo": {
            "moveRate": "",
                    "accelerate": "",
                    "videoSdkVersion": "",
                    "videoShopType": ""
        }*/
        JSONObject sceneInfo = new JSONObject();
        sceneInfo.put("moveRate", entity.getLatitude());
        sceneInfo.put("accelerate", entity.getLongitude());
        // Fixed at SDK_VERSION, currently 1, not taken from the record.
        sceneInfo.put("videoSdkVersion", SDK_VERSION);
        sceneInfo.put("videoShopType", entity.getKey2());

        object.put("sceneInfo", sceneInfo);

        // The step timeline comes from the record itself, serialised by toStepsJson.
        object.put("stepInfo", entity.toStepsJson());
        return object;

    }

    /**
     * 进入拍摄视频流程
     *
     * @param activity
     */
    private void shootVideo(Activity activity) {
        // A null activity returns silently, with no navigation and no callback to the page.
        if (activity == null) {
            return;
        }
        LogUtils2.logInfo(TAG, "begin shootVideo");
        // Shooting starts at the shop-type selection page.
        PageNavigator.jumpToShopType(activity);
    }

    /**
     * 重新进入补充
     *
     * @param activity
     */
    private void reEnter(Activity activity) {
        if (activity == null) {
            return;
        }
        LogUtils2.logError(TAG, "begin reEnter");
        try {
            // Any failure here (no lastResult, no url object, no localVideoUrl or a wrong type)
            // throws and is only logged, leaving the manager's record as it was.
            JSONObject urlObj = (JSONObject) VideoManager.getInstance().getExtraJson().get("url");
            String localVideoUrl = (String) urlObj.get("localVideoUrl");
            VideoRecord videoEntity = VideoManager.getInstance().getRecord(localVideoUrl);
            VideoManager.getInstance().setRecord(videoEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The upload page opens even when restoring failed, tagged with the from_page_out_side
        // marker.
        PageNavigator.jumpToUpload(activity, "from_page_out_side");
    }

    /*{
    "status": "fail",
    "errorMessage": "",
    "resultCode": 10012
    }*/
    private void jsCallbackError(String errorInfo, int resultCode) {
        // Builds the fail shape shown above and sends it even if a put failed, so the page always
        // gets a reply.
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", "fail");
            obj.put("errorMessage", errorInfo);
            obj.put("resultCode", resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsCallback(obj);
    }

    /**
     * Delegates to the base handler without handling any request code here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a fixed signature string that the bridge base class asks each handler for.
     */
    @Override
    public String getSignature() {
        return "uoViS9OUf3n7L5lttnlA4b1Fi6TksZwbsNhng8ZwUJ501TGU/aN27O8w6r3eFCs6QKGLBMXRPe8MlE5tkC/1yg==";
    }
}
