/*
 * Exposes video preloading to front-end callers as APIs scoped by task. createVideoPreloader
 * builds a VideoPreloader for the caller's taskId and stores it in a concurrent map. Start and
 * stop later look it up by that same taskId, so creation must come first. Preload results come
 * back as broadcast events tagged with the taskId, and destroying the container stops and discards
 * every stored preloader.
 */
package com.meituan.android.msi_video;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.lifecycle.LifecycleCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频预加载，根据业务id和视频url预加载视频
 *
 */
public class VideoPreloadApi implements IMsiApi, LifecycleCallback {

    /**
     * Keyed by taskId; a second create with the same taskId replaces the earlier entry in the map.
     */
    private Map<String, VideoPreloader> preloaders;

    public VideoPreloadApi() {
        this.preloaders = new ConcurrentHashMap<String, VideoPreloader>();
    }

    @MsiApiMethod(name = "createVideoPreloader", request = VideoPreloadParam.class)
    public EmptyResponse createVideoContext(VideoPreloadParam params, final ApiContext context) {
        //根据taskId创建预加载器
        String taskId = getTaskId(context);
        // getTaskId has already reported the error to the caller, so an empty id just returns.
        if(TextUtils.isEmpty(taskId)) {
            return EmptyResponse.INSTANCE;
        }

        VideoPreloadConfig config = new VideoPreloadConfig();
        config.businessId = params.bid;
        VideoUrlParam videoUrlParam = new VideoUrlParam();
        videoUrlParam.url = params.url;

        // The preloader is built from the activity's base context, and only bid and url are copied
        // from the request.
        final VideoPreloader preloader = new VideoPreloader(context.getActivity().getBaseContext(), config, videoUrlParam);
        preloaders.put(taskId, preloader);
        preloader.setListener(new PreloadListener(){
            @Override
            public void onSuccess(String response) {

                VideoResponse res = new VideoResponse();
                BroadcastEvent event = new BroadcastEvent("VideoPreloader.onSuccess", res);
                event.setTaskId(taskId);

                context.getEventDispatcher().broadcast(event);

            }

            @Override
            public void onError(String arg, int errorCode, String msg) {

                VideoResponseError ret = new VideoResponseError();
                // Only the numeric error code is forwarded, as a string; the arg and msg values
                // are not copied into the response.
                ret.errorCode = String.valueOf(errorCode);
                BroadcastEvent event = new BroadcastEvent("VideoPreloader.onError", ret);
                event.setTaskId(taskId);

                context.getEventDispatcher().broadcast(event);
            }
        });

        return EmptyResponse.INSTANCE;
    }

    @MsiApiMethod(name = "VideoPreloader.start", onSerializedThread = true)
    public void startPreload(ApiContext context) {
        String taskId = getTaskId(context);
        if(TextUtils.isEmpty(taskId)) {
            return;
        }

        VideoPreloader preloader = preloaders.get(taskId);
        if (preloader == null) {
            // Starting requires an earlier createVideoPreloader call with the same taskId in this
            // container.
            context.onError(500, "MSIVodPrefetcher not found " + taskId, ApiError.of(20001));
            return;
        }

        preloader.start();
        context.onSuccess("");
    }

    @MsiApiMethod(name = "VideoPreloader.stop", onSerializedThread = true)
    public void stopPreload(ApiContext context) {

        String taskId = getTaskId(context);
        if(TextUtils.isEmpty(taskId)) {
            return;
        }

        VideoPreloader preloader = preloaders.get(taskId);
        if (preloader == null) {
            context.onError(500, "MSIVodPrefetcher not found " + taskId, ApiError.of(10001));
            return;
        }

        preloader.stop();
        context.onSuccess("");
    }

    /**
     * 容器销毁时，清空预加载器
     */
    @Override
    public void onDestroy() {
        // Each preloader is stopped before the map is cleared; later start or stop calls then fail
        // with "not found".
        for (VideoPreloader preloader : preloaders.values()) {
            preloader.stop();
        }
        preloaders.clear();
    }

    private String getTaskId(final ApiContext context) {
        JsonObject o = context.getInnerArgs();
        // A missing args object or taskId key reports error 20001 and returns null.
        if (o == null || o.get("taskId") == null) {
            context.onError(500, "taskId is null", ApiError.of(20001));
            return null;
        }

        String taskId = o.get("taskId").getAsString();
        // An empty string is reported the same way but is still returned, and callers stop on it
        // through TextUtils.isEmpty.
        if (TextUtils.isEmpty(taskId)) {
            context.onError(500, "taskId is null", ApiError.of(20001));
        }
        return taskId;
    }

    /**
     * Callback declaration for the onSuccess broadcast, whose payload is a VideoResponse; the body
     * is empty.
     */
    @MsiApiMethod(name = "VideoPreloader.onSuccess", response = VideoResponse.class, isCallback = true)
    public void onSuccess(ApiContext context) {
    }

    @MsiApiMethod(name = "VideoPreloader.onError", response = VideoResponseError.class, isCallback = true)
    public void onError(ApiContext context) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
