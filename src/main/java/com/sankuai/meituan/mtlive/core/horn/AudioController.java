/*
 * Keeps one shared audio reporting config, parsed from JSON with the inherited gson instance and
 * falling back to constructor defaults. It follows the same lifecycle as AemonPlayController:
 * createInstance parses only while mInstance is null, getInstance lazily creates a defaults-only
 * instance, and realtimeUpdateHornConfig replaces the static instance when the inherited
 * realtimeUpdate check passes.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.log.LogUtils2;

@Keep
public class AudioController extends BaseHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by getInstance, createInstance and updateConfig; volatile so the double-checked
     * creation publishes a fully built object.
     */
    private static volatile AudioController mInstance = null;

    @SerializedName("enable_audio_report")
    private boolean enable_audio_report;

    /**
     * Defaults to 20 and is read through getAudioVolReportMaxNum.
     */
    @SerializedName("audio_volume_report_num")
    private int audio_volume_report_num;

    @SerializedName("enableAudioPhaseDetection")
    private boolean enableAudioPhaseDetection;

    /**
     * Field name and JSON key differ; Gson uses the key enableNewAVSyncReport.
     */
    @SerializedName("enableNewAVSyncReport")
    private boolean enable_new_avsync_report;

    /**
     * Gson builds through this constructor, so these defaults remain for keys missing from the
     * JSON.
     */
    public AudioController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56e51fec7ca43d33ce2f646a8e6ab69a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56e51fec7ca43d33ce2f646a8e6ab69a");
            return;
        }
        enable_audio_report = false;
        audio_volume_report_num = 20;
        enableAudioPhaseDetection = false;
        enable_new_avsync_report = false;
    }

    public static AudioController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "13f008fe3265055c5ccc9d7dde2369c2", 4611686018427387904L)) {
            return (AudioController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "13f008fe3265055c5ccc9d7dde2369c2");
        }
        // If this runs first, a later createInstance sees a non-null instance and never parses its
        // JSON.
        if (mInstance == null) {
            synchronized (AudioController.class) {
                if (mInstance == null) {
                    mInstance = new AudioController();
                }
            }
        }
        return mInstance;
    }

    public static AudioController createInstance(String str) {
        Object[] args = {str};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6deed31d38930a0f266fbfef8399de14", 4611686018427387904L)) {
            return (AudioController) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6deed31d38930a0f266fbfef8399de14");
        }
        // Only the first call with no instance parses; a null, empty or malformed str falls back
        // to defaults, and parse errors are logged under the PlayController tag.
        if (mInstance == null) {
            try {
                mInstance = gson.fromJson(str, AudioController.class);
            } catch (Exception e) {
                LogUtils2.printDebug("PlayController", String.valueOf(e));
            }
            if (mInstance == null) {
                mInstance = new AudioController();
            }
        }
        return mInstance;
    }

    private void updateConfig(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "d526f41ca1a9a0fa75baaf8acdcbeefe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "d526f41ca1a9a0fa75baaf8acdcbeefe");
            return;
        }
        // Swaps the static reference instead of updating this object's fields; on an exception the
        // old instance is kept.
        try {
            mInstance = gson.fromJson(str, AudioController.class);
        } catch (Exception e) {
            LogUtils2.printDebug("AudioController", String.valueOf(e));
        }
    }

    public void realtimeUpdateHornConfig(String str) {
        Object[] args = {str};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "28093445a7d37227107c7ad1b1e18ac4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "28093445a7d37227107c7ad1b1e18ac4");
        } else if (realtimeUpdate()) {
            // Skips null or empty input so a blank update leaves the current config in place.
            if (TextUtils.isEmpty(str)) {
                return;
            }
            updateConfig(str);
        }
    }

    public boolean enableAudioReport() {
        return this.enable_audio_report;
    }

    public int getAudioVolReportMaxNum() {
        return this.audio_volume_report_num;
    }

    public boolean enableAudioPhaseDetection() {
        return this.enableAudioPhaseDetection;
    }

    public boolean enableNewAVSyncReport() {
        return this.enable_new_avsync_report;
    }
}
