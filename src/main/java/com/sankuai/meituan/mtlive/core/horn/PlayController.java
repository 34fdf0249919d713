/*
 * Holds playback feature switches parsed from the JSON config published under HORN_KEY, some of
 * them exposed through getters. The shared mInstance is either a default built by getInstance or
 * createInstance, or an object Gson parsed from config. createInstance parses only while no
 * instance exists. When the current instance has realtimeUpdate set, realtimeUpdateHornConfig
 * swaps in a freshly parsed object; parse errors are logged and the previous instance remains.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.log.LogUtils2;

/**
 * 播放器配置，云控
 */
@Keep
public class PlayController extends BaseHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String HORN_KEY = "MTLIVE_PLAY_CONTROL";

    /**
     * Volatile so that objects created by getInstance and replacements written by updateConfig are
     * both seen by other threads.
     */
    private static volatile PlayController mInstance = null;

    @SerializedName("enable_switch_cdn")
    private boolean enableSwitchCdn;

    @SerializedName("enable_force_switch")
    private boolean enableForceSwitch;

    @SerializedName("enable_force_close_v1_report")
    private boolean enableForceCloseV1Report;

    @SerializedName("enable_switch_aegon")
    private boolean enableSwitchAegon;

    /**
     * This key is camel-cased, unlike the snake_case keys around it, and the config must spell it
     * exactly this way.
     */
    @SerializedName("enableAegonMextrixCollector")
    private boolean enableAegonMextrixCollector;

    @SerializedName("enable_use_cronet")
    private boolean enableUseCronet;

    /**
     * 是否上报local ip
     */
    @SerializedName("need_report_local_ip")
    private boolean needReportLocalIp;

    /**
     * 是否上报so 加载耗时
     */
    @SerializedName("need_report_so_load_time")
    private boolean needReportSoLoadTime;

    @SerializedName("enable_log_report")
    private boolean mLogReportEnabled;

    /** 分辨率改变时是否需要上报，默认不需要上报 */
    @SerializedName("sps-changed-report")
    private boolean spsChangedReport;

    /** 第一帧回调是否放到子线程 */
    @SerializedName("enable_first_frame_callback_child_thread")
    private boolean enableFirstFrameCallbackChildThread;

    /** 切线程处理上报埋点日志 */
    @SerializedName("enable_ks_report_log_on_new_thread")
    private boolean enableKsReportOnNewThread;

    /** 根据编码类型来设置硬解*/
    @SerializedName("enable_codetype_parse_by_content")
    private boolean enableCodeTypeParseByContent;

    public static PlayController getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "27d767377147c7fec101499925cb6d76", 4611686018427387904L)){
            return (PlayController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "27d767377147c7fec101499925cb6d76");
        }
        if (null == mInstance) {
            synchronized (PlayController.class) {
                if (null == mInstance) {
                    mInstance = new PlayController();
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
    public static PlayController createInstance(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "c0a52c2785a7de47ff783c572201f23e", 4611686018427387904L)){
            return (PlayController) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "c0a52c2785a7de47ff783c572201f23e");
        }
        if (null == mInstance) {
            try {
                // Gson returns null for a null config, and malformed JSON lands in the catch;
                // either way the null check below falls back to a default instance.
                mInstance = gson.fromJson(config, PlayController.class);
            } catch (Exception e) {
                LogUtils2.printDebug("PlayController", String.valueOf(e));
            }
            if (null == mInstance) {
                mInstance = new PlayController();
            }
        }
        return mInstance;
    }

    /**
     * Gson creates objects through this no-argument constructor before applying the JSON. As a
     * result, every switch, and realtimeUpdate through super, is false for any key the config
     * omits.
     */
    public PlayController() {
        super();
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe782ab3302c958353d2fc3039724380", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe782ab3302c958353d2fc3039724380");
            return;
        }

        enableSwitchCdn = false;
        mLogReportEnabled = false;
        enableForceSwitch = false;
        enableForceCloseV1Report = false;
        enableSwitchAegon = false;
        enableUseCronet = false;
        enableAegonMextrixCollector = false;
        spsChangedReport = false;
        enableFirstFrameCallbackChildThread = false;
        enableKsReportOnNewThread = false;
        enableCodeTypeParseByContent = false;
        needReportLocalIp = false;
        needReportSoLoadTime = false;
    }

    /**
     * Although this is an instance method, it writes the static mInstance and leaves the object it
     * runs on unchanged; after a successful parse, getInstance returns the new object.
     */
    private void updateConfig(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "fa8523816b3c1f2bec6105cfc7702ceb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "fa8523816b3c1f2bec6105cfc7702ceb");
            return;
        }
        try {
            mInstance = gson.fromJson(config, PlayController.class);
        } catch (Exception e) {
            LogUtils2.printDebug("PlayController", String.valueOf(e));
        }
    }

    public void realtimeUpdateHornConfig(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "e78e3cc3703a876746e2833e8cdd6d10", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "e78e3cc3703a876746e2833e8cdd6d10");
            return;
        }
        // Reads realtimeUpdate from this object; a default-built instance has it false, so updates
        // only go through once a parsed config has enabled it.
        if(!realtimeUpdate())
            return;
        if(TextUtils.isEmpty(config))
            return;
        // Example: if the current instance came from {"realtimeUpdate":true}, passing
        // {"enable_log_report":true} replaces it with an object whose isLogReportEnabled is true
        // but whose realtimeUpdate is false, so the next live update is ignored.
        updateConfig(config);
    }

    public boolean isLogReportEnabled(){
        return mLogReportEnabled;
    }
    public boolean isNeedReportSoLoadTime() {
        return needReportSoLoadTime;
    }

    public boolean enableFirstFrameCallbackChildThread() {
        return enableFirstFrameCallbackChildThread;
    }

    public boolean enableKsReportOnNewThread() {
        return enableKsReportOnNewThread;
    }

    public boolean enableCodeTypeParseByContent() {
        return enableCodeTypeParseByContent;
    }

    public boolean needReportLocalIp() {
        return needReportLocalIp;
    }
}
