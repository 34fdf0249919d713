/*
 * Debug screen for the network (MAPI) layer that shows a set of switches, each tied to one flag on
 * the MapiConfig singleton, plus the cached remote config. onCreate inflates the layout and closes
 * the screen when the log level is at its maximum. For each panel row it reads the current flag
 * once to set the initial state, then attaches a listener that writes every toggle straight back
 * to MapiConfig. One row only shows the RiskManager remote state, with no listener, and the last
 * row prints the cached Horn entry as indented JSON. Every method first offers its call to
 * PatchProxy and skips its own body when isSupport returns true.
 */
package com.dianping.debug;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.util.Log;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.risk.mapi.RiskManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import org.json.JSONObject;

public class MapiDebugActivity extends Activity {
    /**
     * Redirect slot passed to PatchProxy.isSupport by onCreate and by every listener below. The
     * anonymous listeners have no field of their own, so they resolve to this static one too.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The key string and the long value identify this method to PatchProxy. The same argument
        // array goes to accessDispatch, so the redirect receives the original Bundle.
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, false,
                "484888ffc1254feac8a236aefafc4fd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, false,
                    "484888ffc1254feac8a236aefafc4fd0");
            return;
        }

        // The layout is inflated before the level check, so it is still built once when the screen
        // then closes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapi_debug);

        // 只在Debug包中可以展示
        if (Log.LEVEL >= Integer.MAX_VALUE) {
            // Only Integer.MAX_VALUE passes a >= MAX_VALUE test, so the screen closes at that one
            // level. The return keeps the findViewById calls below from running on a finishing
            // activity.
            finish();
            return;
        }

        // Each row is a MapiDebugPanelView looked up by id. An id missing from activity_mapi_debug
        // gives null, and the next call on it then fails.
        final MapiDebugPanelView riskSwitch = findViewById(R.id.sw_risk);
        // 强制风险组件开启
        riskSwitch.setSwitchChecked(MapiConfig.getInstance().isRiskAvailable());
        // Toggling writes the risk-component flag through setRiskComponentEnabled, while the
        // initial state above came from the separate getter isRiskAvailable.
        riskSwitch.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The boolean is boxed as a Byte of 1 or 0 for the patch argument array. Inside
                // the anonymous class, this is the listener, not the activity.
                if (PatchProxy.isSupport(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "7981144785b876c03cd1fef1837b1cf7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, "7981144785b876c03cd1fef1837b1cf7");
                    return;
                }

                // Applied at once on each toggle, with no confirm or undo step.
                MapiConfig.getInstance().setRiskComponentEnabled(isChecked);
            }
        });

        // No listener is attached to this row, so it only displays whether RiskManager reports the
        // MAPI channel as enabled, read once here.
        final MapiDebugPanelView riskRemoteSwitch = findViewById(R.id.sw_risk_remote);
        // risk 远程开关是否开启
        riskRemoteSwitch.setSwitchChecked(RiskManager.isEnabled(this, RiskManager.RiskChannel.MAPI));

        // mapi 强制签名开启
        final MapiDebugPanelView forceSignSwitch = findViewById(R.id.sw_force_sign);
        // Each remaining row follows one pattern: read the flag once for the initial state, then
        // write it back on every toggle. A value changed elsewhere while the screen is open is not
        // refreshed here.
        forceSignSwitch.setSwitchChecked(MapiConfig.getInstance().getEnableForceSign());
        forceSignSwitch.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "af7bacabbd9bc40580d53a66c412160c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, "af7bacabbd9bc40580d53a66c412160c");
                    return;
                }

                MapiConfig.getInstance().setEnableForceSign(isChecked);
            }
        });

        // 打开安全Wrap请求吗？
        final MapiDebugPanelView wrapSafeRequestSwitch = findViewById(R.id.sw_wrap_safe_request);
        wrapSafeRequestSwitch.setSwitchChecked(MapiConfig.getInstance().getWrapSafeRequest());
        wrapSafeRequestSwitch.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "5f46fc8eed8e805cc6f1f4061ca4a282", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, "5f46fc8eed8e805cc6f1f4061ca4a282");
                    return;
                }

                MapiConfig.getInstance().setWrapSafeRequest(isChecked);
            }
        });

        // lfp-header 是否开启
        final MapiDebugPanelView enableLfpHeaderSwitch = findViewById(R.id.sw_enable_lfp_header);
        enableLfpHeaderSwitch.setSwitchChecked(MapiConfig.getInstance().getAdditionalLfpHeader());
        enableLfpHeaderSwitch.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "d20007f11837fe486968254a95e020a6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, "d20007f11837fe486968254a95e020a6");
                    return;
                }

                MapiConfig.getInstance().setAdditionalLfpHeader(isChecked);
            }
        });

        // 是否开启自定义Scheduler
        final MapiDebugPanelView enableCustomSchedulerSwitch = findViewById(R.id.sw_enable_custom_scheduler);
        enableCustomSchedulerSwitch.setSwitchChecked(MapiConfig.getInstance().getCustomSchedulerEnabled());
        enableCustomSchedulerSwitch.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "fbd203ecf2228dd2aa9aee1a7f8155e9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, "fbd203ecf2228dd2aa9aee1a7f8155e9");
                    return;
                }

                MapiConfig.getInstance().setCustomSchedulerEnabled(isChecked);
            }
        });

        // 是否输出网络请求
        final MapiDebugPanelView outputRequestLogSwitch = findViewById(R.id.sw_output_request_log);
        // This row, labelled as request logging, is bound in both directions to the wrapLfpEnabled
        // flag.
        outputRequestLogSwitch.setSwitchChecked(MapiConfig.getInstance().getWrapLfpEnabled());
        outputRequestLogSwitch.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "cea459b501d13ea273d4a472bbb3d4c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, "cea459b501d13ea273d4a472bbb3d4c4");
                    return;
                }

                MapiConfig.getInstance().setWrapLfpEnabled(isChecked);
            }
        });

        // 是否输出强制签名的调试log
        final MapiDebugPanelView outputForceSignLogSwitch = findViewById(R.id.sw_output_force_sign_log);
        // Read and written through the tracking flag.
        outputForceSignLogSwitch.setSwitchChecked(MapiConfig.getInstance().getTrackingEnabled());
        outputForceSignLogSwitch.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "d53b9aa479575f5a38aa6f8c7aba11b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, "d53b9aa479575f5a38aa6f8c7aba11b4");
                    return;
                }

                MapiConfig.getInstance().setTrackingEnabled(isChecked);
            }
        });

        // 是否输出lfp数据
        final MapiDebugPanelView outputLfpSwitch = findViewById(R.id.sw_output_lfp_log);
        // Read and written through the sample flag.
        outputLfpSwitch.setSwitchChecked(MapiConfig.getInstance().getSampleEnabled());
        outputLfpSwitch.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "699ae665f0a98db7b0e0d3f2ac8a8e16", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, "699ae665f0a98db7b0e0d3f2ac8a8e16");
                    return;
                }

                MapiConfig.getInstance().setSampleEnabled(isChecked);
            }
        });

        final MapiDebugPanelView hornView = findViewById(R.id.content_horn);
        // Starts empty, so the subtitle stays blank whenever the lookup or the parse below fails.
        String hornData = "";
        try {
            // toString(2) pretty-prints with two-space indentation. Text that is not a JSON
            // object, such as an array, makes the constructor throw, and the empty default
            // remains.
            hornData = new JSONObject(Horn.accessCache("mapi_sdk_config_v2")).toString(2);
        } catch (Throwable t) {
            // ignored
        }
        // Set outside the try, so the row always gets a subtitle, even if it is empty.
        hornView.setSubTitle(hornData);
    }
}
