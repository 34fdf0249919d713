/*
 * Starts playback through the host activity and keeps the bridge callback to report the start
 * result later. execWithData stores the callback, then calls startPlay with this object as
 * listener; the activity answers through onStartPlay, and onPlayEvent and onNetStatus forward
 * later player events to the page as action messages.
 */
package com.sankuai.titans.live.video.bridge.rtmp;

import android.os.Bundle;

import com.sankuai.titans.live.video.VideoLiveActivity;
import com.sankuai.titans.live.video.bridge.BaseLiveJsHandler;
import com.sankuai.titans.live.video.bridge.rtmp.params.StartPlayParam;
import com.sankuai.titans.live.video.rtmp.IPlayerJSBack;
import com.sankuai.titans.live.video.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * startPlay时，先onSuccess，然后再进行回调
 **/
public class StartPlayJsHandler extends BaseLiveJsHandler<StartPlayParam> implements IPlayerJSBack {

    /**
     * Null until execWithData runs, so a start result that arrives earlier is dropped.
     */
    private ExecCallback mCallback;

    @Override
    public void execWithData(StartPlayParam param, ExecCallback callback) {
        VideoLiveActivity activity = getActivity();
        if(activity == null) {
            callback.onFail(521, "null point exception occur");
            return;
        }
        // Stored before startPlay so a result delivered during that call still finds it.
        mCallback = callback;
        activity.startPlay(param.url, param.projectId, this);
    }

    @Override
    public void onStartPlay(int code) {
        if(mCallback != null){
            // Code 0 means started; any other code is passed to onFail unchanged with a fixed
            // message.
            if(0 == code){
                mCallback.onSuccess();
            } else {
                mCallback.onFail(code, "StartPlayFail");
            }
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // The event code and the Bundle, converted by GsonUtil.parseBundle, go out as one action
        // message through jsCallback.
        JSONObject object = new JSONObject();
        try {
            object.put("status", "action");
            object.put("actionName", "RTMPPlayEvent");
            object.put("RTMPPlayEvent", event);
            object.put("RTMPExtraInfo", GsonUtil.parseBundle(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.jsCallback(object);
    }

    @Override
    public void onNetStatus(Bundle param) {
        // Unlike play events, only the Bundle contents are sent, with no event code.
        JSONObject object = new JSONObject();
        try {
            object.put("status", "action");
            object.put("actionName", "RTMPNetStatusEvent");
            object.put("RTMPExtraInfo", GsonUtil.parseBundle(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.jsCallback(object);
    }
}
