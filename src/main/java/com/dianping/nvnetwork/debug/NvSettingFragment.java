/*
 * Shows a full-screen debug dialog for overriding network tunnel endpoints. Two text fields take
 * host:port addresses for the ordinary and QUIC tunnels, each with its own save button, and a
 * switch toggles the beta configuration. Values are read from NvPreferences when the view is built
 * and written back on each successful save or switch change, so the dialog reopens with its last
 * state. A third button opens NVNetworkDebugConfigActivity.
 */
package com.dianping.nvnetwork.debug;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class NvSettingFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Both inputs are assigned in onViewCreated, and the save methods read them, so a save must
     * not run before the view exists.
     */
    private EditText quicTunnelIpInput;
    private EditText tunnelIpInput;
    private Switch betaSwitch;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the redirect, the call goes to accessDispatch and the
        // body is skipped; each method here opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91432a03d5fa6fbb181ed69b24a756e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91432a03d5fa6fbb181ed69b24a756e7");
            return;
        }
        super.onCreate(bundle);
        // Style 0 is STYLE_NORMAL, and the theme makes the dialog fill the screen with no action
        // bar.
        setStyle(0, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0bb88d23ffde97c7e5bb582e9e7a48a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0bb88d23ffde97c7e5bb582e9e7a48a");
        }
        return layoutInflater.inflate(R.layout.debug_panel_setting_layout, viewGroup);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cea8d0e28bc1c95ed31957ed11b7ec5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cea8d0e28bc1c95ed31957ed11b7ec5");
            return;
        }
        super.onViewCreated(view, bundle);
        this.tunnelIpInput = (EditText) view.findViewById(R.id.et_test_ip);
        this.quicTunnelIpInput = (EditText) view.findViewById(R.id.et_test_quic_ip);
        // An empty or absent saved value leaves the field as the layout defines it.
        String testIp = NvPreferences.getInstance().getString("test_ip");
        if (!TextUtils.isEmpty(testIp)) {
            this.tunnelIpInput.setText(testIp);
        }
        String testQuicIp = NvPreferences.getInstance().getString("test_quic_ip");
        if (!TextUtils.isEmpty(testQuicIp)) {
            this.quicTunnelIpInput.setText(testQuicIp);
        }
        // Both save buttons go to this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.bt_save_test_ip).setOnClickListener(this);
        view.findViewById(R.id.bt_save_test_quic_ip).setOnClickListener(this);
        view.findViewById(R.id.bt_config).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27b69c7abcd174a23b3a0b0ce6edae14", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27b69c7abcd174a23b3a0b0ce6edae14");
                    return;
                }
                // Opens the config activity for a result with request code 1.
                NvSettingFragment.this.startActivityForResult(new Intent(view.getContext(), NVNetworkDebugConfigActivity.class), 1);
            }
        });
        this.betaSwitch = (Switch) view.findViewById(R.id.s_beta_switch);
        this.betaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // The boolean is passed to the dispatcher as a Byte: 1 for checked, 0 otherwise.
                Object[] objArr = {compoundButton, new Byte(z ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f94389e624edff27fdd1eb524f58e1e0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f94389e624edff27fdd1eb524f58e1e0");
                    return;
                }
                // Applies the beta flag and forces a config refresh, then stores the flag as the
                // string "true" or "false" that the restore step below reads back.
                NVGlobal.setBetaConfig(z);
                NVGlobal.refreshConfig(true);
                NvPreferences.getInstance().putString("s_beta_switch", z ? "true" : "false");
            }
        });
        // This runs after the listener is attached. When the stored value differs from the
        // switch's current state, it fires onCheckedChanged, which re-applies the beta config and
        // refresh on open. A missing preference counts as unchecked.
        this.betaSwitch.setChecked("true".equals(NvPreferences.getInstance().getString("s_beta_switch")));
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbb55b648094daa3c6019f991fa6818e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbb55b648094daa3c6019f991fa6818e");
            return;
        }
        // These are two separate checks rather than else-if, but the ids differ, so at most one
        // save runs per click.
        if (view.getId() == R.id.bt_save_test_ip) {
            saveTunnelIp();
        }
        if (view.getId() == R.id.bt_save_test_quic_ip) {
            saveQuicTunnelIp();
        }
    }

    private void saveQuicTunnelIp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d06f8cee0bbf07673f57f6287fcf920", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d06f8cee0bbf07673f57f6287fcf920");
            return;
        }
        try {
            // Empty input clears the QUIC override with a null host and port 0, then returns
            // early. It shows no toast and leaves the stored test_quic_ip unchanged, so the old
            // value reappears the next time the dialog opens.
            if (TextUtils.isEmpty(this.quicTunnelIpInput.getText())) {
                NVGlobal.debugQuicTunnelAddress(null, 0);
                return;
            }
            // input is expected as host:port
            String trim = this.quicTunnelIpInput.getText().toString().trim();
            // The last colon splits host from port: "host:8080" gives index 4, host "host" and
            // port 8080. With no colon the index is -1 and substring throws, and a non-numeric
            // port throws NumberFormatException. Both reach the catch.
            int lastIndexOf = trim.lastIndexOf(":");
            NVGlobal.debugQuicTunnelAddress(trim.substring(0, lastIndexOf), Integer.parseInt(trim.substring(lastIndexOf + 1)));
            // The preference is written only after the address call returns without throwing.
            NvPreferences.getInstance().putString("test_quic_ip", trim);
            Toast.makeText(getActivity(), "保存成功...", 0).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "格式错误,请检查...", 0).show();
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as saveQuicTunnelIp, but applies the ordinary tunnel override through
     * NVGlobal.debugTunnelAddress and stores the text under test_ip.
     */
    private void saveTunnelIp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fbb2f261c530610dab0bcd2c0c1921d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fbb2f261c530610dab0bcd2c0c1921d");
            return;
        }
        try {
            // Empty input clears the override with null and 0, shows no toast and leaves test_ip
            // as it was.
            if (TextUtils.isEmpty(this.tunnelIpInput.getText())) {
                NVGlobal.debugTunnelAddress(null, 0);
                return;
            }
            // input is expected as host:port
            String trim = this.tunnelIpInput.getText().toString().trim();
            int lastIndexOf = trim.lastIndexOf(":");
            NVGlobal.debugTunnelAddress(trim.substring(0, lastIndexOf), Integer.parseInt(trim.substring(lastIndexOf + 1)));
            NvPreferences.getInstance().putString("test_ip", trim);
            Toast.makeText(getActivity(), "保存成功...", 0).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "格式错误,请检查...", 0).show();
            e.printStackTrace();
        }
    }
}
