/*
 * Holds one process-wide audio and render reporting config for the Aemon player, built from a JSON
 * string through the gson instance inherited from BaseHornConfig. createInstance parses only while
 * no instance exists, getInstance lazily makes a defaults-only one, and realtimeUpdateHornConfig
 * swaps in a freshly parsed instance when the inherited realtimeUpdate check allows it. All three
 * share the static mInstance, so whichever of createInstance or getInstance runs first decides
 * whether the startup JSON is applied. A reference kept from before an update still shows the old
 * values.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.log.LogUtils2;

import org.json.JSONObject;

@Keep
public class AemonPlayController extends BaseHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so a thread reading it in getInstance sees a fully built object once another thread
     * publishes it.
     */
    private static volatile AemonPlayController mInstance = null;

    @SerializedName("enableAudioGain")
    private boolean enableAudioGain;

    @SerializedName("audioGainParams")
    private AudioGainParams audioGainParams;

    @SerializedName("enableRenderRegionAndroid")
    private boolean enableRenderRegion;

    @SerializedName("enableAudioVolumeReport")
    private boolean enableAudioVolumeReport;

    @SerializedName("enablePlaySuccessRateInfo")
    private boolean enablePlaySuccessRateInfo;

    @SerializedName("enableAndroidNewVideoBlock")
    private boolean enableAndroidNewVideoBlock;

    /**
     * Defaults to 200 and is returned by renderFrameBlockReportTimeThreshold; a missing key keeps
     * 200 because the constructor default survives parsing.
     */
    @SerializedName("androidNewVideoBlockThreshold")
    private int androidNewVideoBlockThreshold;

    @SerializedName("enableAlivePlayerCount")
    private boolean enableAlivePlayerCount;

    /**
     * Gson builds through this constructor, so these values stand for any key the JSON leaves out;
     * audioGainParams has no default and stays null then.
     */
    public AemonPlayController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ed4bf010e7baafa5d8d4ff2f5004c1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ed4bf010e7baafa5d8d4ff2f5004c1d");
            return;
        }
        enableAudioGain = false;
        enableRenderRegion = true;
        enableAudioVolumeReport = false;
        enablePlaySuccessRateInfo = true;
        enableAndroidNewVideoBlock = true;
        androidNewVideoBlockThreshold = 200;
        enableAlivePlayerCount = true;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once set, and the second
     * check stops two threads from both creating one. If this runs before createInstance,
     * createInstance later finds an instance and ignores its JSON.
     */
    public static AemonPlayController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e7b4d8ba0747fcb46d96efccd7d0e03e", 4611686018427387904L)) {
            return (AemonPlayController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e7b4d8ba0747fcb46d96efccd7d0e03e");
        }
        if (mInstance == null) {
            synchronized (AemonPlayController.class) {
                if (mInstance == null) {
                    mInstance = new AemonPlayController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Parses only when no instance exists; later calls return the existing one whatever str holds.
     * A null or empty str makes Gson return null and malformed JSON throws, and both end in a
     * defaults-only instance; the raw JSON is logged only after a parse that did not throw.
     */
    public static AemonPlayController createInstance(String str) {
        Object[] args = {str};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3220c11d3f8ebbfdf2001cf79858453d", 4611686018427387904L)) {
            return (AemonPlayController) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3220c11d3f8ebbfdf2001cf79858453d");
        }
        if (mInstance == null) {
            try {
                mInstance = gson.fromJson(str, AemonPlayController.class);
                LogUtils2.printDebug("MTLive_Aemon_Player_Config", str);
            } catch (Exception e) {
                LogUtils2.printDebug("AemonPlayController", String.valueOf(e));
            }
            if (mInstance == null) {
                mInstance = new AemonPlayController();
            }
        }
        return mInstance;
    }

    /**
     * Replaces the shared static instance with a new parse rather than changing this object's
     * fields. On an exception the previous instance stays; a JSON literal null sets mInstance to
     * null, and the next getInstance then builds defaults.
     */
    private void updateConfig(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "96bc0109eb0c19773a7c0ac1b0f60b3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "96bc0109eb0c19773a7c0ac1b0f60b3b");
            return;
        }
        try {
            mInstance = gson.fromJson(str, AemonPlayController.class);
        } catch (Exception e) {
            LogUtils2.printDebug("AemonPlayController", String.valueOf(e));
        }
    }

    /**
     * Does nothing when the inherited realtimeUpdate check is false or str is null or empty, so an
     * empty push never wipes the current config.
     */
    public void realtimeUpdateHornConfig(String str) {
        Object[] args = {str};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "94a6802fa293f3b60c6596bc322e7962", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "94a6802fa293f3b60c6596bc322e7962");
        } else if (realtimeUpdate()) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            updateConfig(str);
        }
    }

    public boolean enableAudioGain() {
        return this.enableAudioGain;
    }

    public AudioGainParams getAudioGainParams() {
        return this.audioGainParams;
    }

    /**
     * Builds {"audio":{"gain":{...}}} from the eight parameters, each stored as a string: a
     * targetLevelDbfs of 3 becomes "3" and an attackFactor of 0.5 becomes "0.5". Returns an empty
     * string when audioGainParams is null or when building the JSON throws.
     */
    public String getAudioGainParamsJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f34f5488a323332f4c4320057eba786", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f34f5488a323332f4c4320057eba786");
        }
        try {
            if (this.audioGainParams == null) {
                return "";
            }
            String targetLevelDbfs = String.valueOf(this.audioGainParams.getTargetLevelDbfs());
            String maxCompressorIncreaseGaindB = String.valueOf(this.audioGainParams.getMaxCompressorIncreaseGaindB());
            String powerSmoothFactor = String.valueOf(this.audioGainParams.getPowerSmoothFactor());
            String attackFactor = String.valueOf(this.audioGainParams.getAttackFactor());
            String releaseFactor = String.valueOf(this.audioGainParams.getReleaseFactor());
            String downSlope = String.valueOf(this.audioGainParams.getDownSlope());
            String upSlope = String.valueOf(this.audioGainParams.getUpSlope());
            String largeLevel = String.valueOf(this.audioGainParams.getLargeLevel());
            JSONObject root = new JSONObject();
            JSONObject audio = new JSONObject();
            JSONObject gain = new JSONObject();
            gain.put("targetLevelDbfs", targetLevelDbfs);
            gain.put("maxCompressorIncreaseGaindB", maxCompressorIncreaseGaindB);
            gain.put("powerSmoothFactor", powerSmoothFactor);
            gain.put("attackFactor", attackFactor);
            gain.put("releaseFactor", releaseFactor);
            gain.put("downSlope", downSlope);
            gain.put("upSlope", upSlope);
            gain.put("largeLevel", largeLevel);
            audio.put("gain", gain);
            root.put("audio", audio);
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean enableRenderRegion() {
        return this.enableRenderRegion;
    }

    public boolean enableAudioVolumeReport() {
        return this.enableAudioVolumeReport;
    }

    public boolean enablePlaySuccessRateInfo() {
        return this.enablePlaySuccessRateInfo;
    }

    /**
     * Reports the enableAndroidNewVideoBlock flag under a different name; default true.
     */
    public boolean enableRenderFrameBlockDurationReport() {
        return this.enableAndroidNewVideoBlock;
    }

    public int renderFrameBlockReportTimeThreshold() {
        return this.androidNewVideoBlockThreshold;
    }

    public boolean enableAlivePlayerCountReport() {
        return this.enableAlivePlayerCount;
    }
}
