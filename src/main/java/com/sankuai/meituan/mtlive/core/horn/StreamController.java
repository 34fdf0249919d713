/*
 * Holds two pull-stream switches read from JSON published under HORN_KEY. Both default to true, so
 * an empty config, a failed parse or a config that omits a key leaves them on. mInstance is
 * created lazily by getInstance, seeded once by createInstance, and replaced wholesale by
 * realtimeUpdateHornConfig when the current instance allows it.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * 拉流配置，云控
 */
@Keep
public class StreamController extends BaseHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String HORN_KEY = "MTLive_Player_Stream_Control_Config";

    /**
     * Volatile so a replacement written by updateConfig is visible to threads reading through
     * getInstance.
     */
    private static volatile StreamController mInstance = null;

    @SerializedName("enable_pull_stream_control")
    private boolean enablePullStreamControl;

    @SerializedName("use_video_quality_type")
    private boolean useVideoQualityType;

    public static StreamController getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ed1974d3de530c42652c9672083b9e86", 4611686018427387904L)){
            return (StreamController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ed1974d3de530c42652c9672083b9e86");
        }
        if (null == mInstance) {
            synchronized (StreamController.class) {
                if (null == mInstance) {
                    mInstance = new StreamController();
                }
            }
        }
        return mInstance;
    }


    /**
     * 仅在实例为空时根据配置创建
     * @param config horn config json string
     * @return Controller
     */
    public static StreamController createInstance(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "cf2281ac86cf8c9f73288a3974124e0c", 4611686018427387904L)){
            return (StreamController) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "cf2281ac86cf8c9f73288a3974124e0c");
        }
        if (null == mInstance) {
            // updateConfig skips empty input and reports parse failures, so mInstance may still be
            // null here and then gets a default object.
            updateConfig(config);
            if (null == mInstance) {
                mInstance = new StreamController();
            }
        }
        return mInstance;
    }

    /**
     * Gson builds through this constructor, so a config such as {"use_video_quality_type":false}
     * yields enablePullStreamControl true and enableUseVideoQualityType false.
     */
    public StreamController() {
        super();
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98ac7db3fff68b9e07e5ec39d9a884f6", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98ac7db3fff68b9e07e5ec39d9a884f6");
            return;
        }
        enablePullStreamControl = true;
        useVideoQualityType = true;
    }

    private static void updateConfig(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "baf98eaeb8ac28bad9aff13edaac1d90", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "baf98eaeb8ac28bad9aff13edaac1d90");
            return;
        }
        try {
            // The empty check returns before Gson runs and leaves mInstance as it was. Any
            // Throwable from parsing is passed to ExceptionUtil2 rather than written to a debug
            // log.
            if(TextUtils.isEmpty(config)) {
                return ;
            }
            mInstance = gson.fromJson(config, StreamController.class);
        } catch (Throwable th) {
            ExceptionUtil2.reportThrowableWithFlag(th, false);
        }
    }

    public void realtimeUpdateHornConfig(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "796b00bae98a2261e2ed12c0363b07c6", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "796b00bae98a2261e2ed12c0363b07c6");
            return;
        }
        // Ignored unless this object's realtimeUpdate is true; the replacement keeps
        // realtimeUpdate only if the new JSON sets it again.
        if(!realtimeUpdate())
            return;
        if(TextUtils.isEmpty(config))
            return;
        updateConfig(config);
    }

    public boolean enablePullStreamControl() {
        return enablePullStreamControl;
    }

    public boolean enableUseVideoQualityType() {
        return useVideoQualityType;
    }

}
