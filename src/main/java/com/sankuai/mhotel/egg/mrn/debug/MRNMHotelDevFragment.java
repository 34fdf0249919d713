/*
 * Debug menu of text buttons for a React Native container. It shows the dev options dialog, opens
 * the library's engine, bundle-list and update-config screens, asks for overlay permission,
 * launches a load screen, and closes screens. The int type is read from the "type" argument in
 * onCreate. onCreateView uses it to decide whether the rn and close buttons show, and the scan
 * button passes it on to MRNMHotelDevLoadActivity. onClick branches on the view id.
 * onActivityResult checks the overlay permission after request 100, and reloads JS and finishes
 * the host whenever an OK result carries a non-empty "url".
 */
package com.sankuai.mhotel.egg.mrn.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.debug.MRNDevBundleListActivity;
import com.meituan.android.mrn.debug.MRNDevEngineActivity;
import com.meituan.android.mrn.debug.MRNDevUpdateConfigActivity;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public class MRNMHotelDevFragment extends Fragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView bundleButton;
    private TextView closeButton;
    private TextView engineButton;
    private TextView logButton;
    private TextView rnButton;
    private TextView scanButton;
    /**
     * Stays 0 when there are no arguments or no "type" key; 0 hides the rn and close buttons.
     */
    private int type;

    private TextView testButton;

    public MRNMHotelDevFragment() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de070224b87ef11c5be081f9daf86e4b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de070224b87ef11c5be081f9daf86e4b", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "79e32f987e518ad37e8f7f073315fe91", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "79e32f987e518ad37e8f7f073315fe91", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt gives 0 for a missing key, so an argument Bundle without "type"
            // behaves like no arguments.
            this.type = arguments.getInt("type");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "a2f8949215d0133eba5e16b41276b374", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "a2f8949215d0133eba5e16b41276b374", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The superclass result is discarded; the view returned is the one inflated below.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // against viewGroup; the fragment manager attaches the view itself.
        View inflate = layoutInflater.inflate(R.layout.mrn_common_dev, null);
        this.rnButton = (TextView) inflate.findViewById(R.id.mrn_dev_rn);
        // With type 0 the rn button is gone but still gets a listener below; it cannot be tapped
        // while hidden.
        if (this.type == 0) {
            this.rnButton.setVisibility(View.GONE);
        }
        this.engineButton = (TextView) inflate.findViewById(R.id.mrn_dev_engine);
        this.bundleButton = (TextView) inflate.findViewById(R.id.mrn_dev_bundle);
        this.logButton = (TextView) inflate.findViewById(R.id.mrn_dev_log);
        this.testButton = (TextView) inflate.findViewById(R.id.mrn_dev_test);
        this.scanButton = (TextView) inflate.findViewById(R.id.mrn_dev_scan);
        this.closeButton = (TextView) inflate.findViewById(R.id.mrn_dev_close);
        this.rnButton.setOnClickListener(this);
        this.engineButton.setOnClickListener(this);
        this.bundleButton.setOnClickListener(this);
        this.logButton.setOnClickListener(this);
        this.testButton.setOnClickListener(this);
        this.scanButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        if (this.type == 0) {
            this.closeButton.setVisibility(View.GONE);
        }
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "b2c87983b197a4cbc55cb86bd4978a16", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "b2c87983b197a4cbc55cb86bd4978a16", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9cce0f5e55987e2e406961853bf750fa", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9cce0f5e55987e2e406961853bf750fa", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.mrn_dev_rn) {
            // Reads the current MRN instance's reactInstanceManager field, then logs it so a null
            // can be spotted in the debug log.
            ReactInstanceManager reactInstanceManager2 = MRNInstanceManager.getInstance().getCurrentInstance().reactInstanceManager;
            StringBuilder sb = new StringBuilder();
            sb.append(reactInstanceManager2);
            sb.append(" null?");
            Log.d("MRNDevFragment", sb.toString());
            if (reactInstanceManager2 != null) {
                // Dev support is switched on before showDevOptionsDialog, and the flag is logged
                // to confirm the switch took effect.
                reactInstanceManager2.getDevSupportManager().setDevSupportEnabled(true);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(reactInstanceManager2.getDevSupportManager().getDevSupportEnabled());
                sb2.append(" boolean?");
                Log.d("MRNDevFragment", sb2.toString());
                reactInstanceManager2.showDevOptionsDialog();
            }
            // The host activity finishes whether or not a manager was found.
            getActivity().finish();
        } else if (view.getId() == R.id.mrn_dev_engine) {
            startActivity(new Intent(getActivity(), MRNDevEngineActivity.class));
        } else if (view.getId() == R.id.mrn_dev_bundle) {
            startActivity(new Intent(getActivity(), MRNDevBundleListActivity.class));
        } else if (view.getId() == R.id.mrn_dev_log) {
            // Overlay permission exists only from API 23 (M). On older versions, or when the
            // permission is already granted, this button does nothing. Request code 100 matches
            // the check in onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getActivity().getApplicationContext())) {
                    startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"), 100);
                }
            }
        } else if (view.getId() == R.id.mrn_dev_scan) {
            Intent intent = new Intent(getActivity(), MRNMHotelDevLoadActivity.class);
            // Passes this fragment's type on to the load screen. Request code 1234 is not checked
            // on return; only the result code and the "url" extra matter there.
            intent.putExtra("type", this.type);
            startActivityForResult(intent, 1234);
        } else if (view.getId() == R.id.mrn_dev_test) {
            startActivity(new Intent(getActivity(), MRNDevUpdateConfigActivity.class));
        } else if (view.getId() == R.id.mrn_dev_close) {
            // Finishes this host first, then tries to finish the activity behind the React
            // context. Any exception from that chain, such as a null context or activity, is
            // swallowed so closing still completes.
            getActivity().finish();
            ReactInstanceManager reactInstanceManager3 = MRNInstanceManager.getInstance().getCurrentInstance().reactInstanceManager;
            if (reactInstanceManager3 != null) {
                try {
                    reactInstanceManager3.getCurrentReactContext().getCurrentActivity().finish();
                } catch (Exception unused) {
                }
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "d92741a68dce5d2073bc350be56a2c67", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "d92741a68dce5d2073bc350be56a2c67", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        // Follows the log button's request 100. If overlay drawing is still not allowed on API
        // 23+, a toast reports that the permission was refused.
        if (i == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
                ToastUtils.showToast("ACTION_MANAGE_OVERLAY_PERMISSION权限已被拒绝");
            }
        }
        // Not tied to a request code: any RESULT_OK with a non-empty "url" extra, for example from
        // the load screen, triggers handleReloadJS when a manager exists and then finishes the
        // host. The url value itself is not used here.
        if (i2 == Activity.RESULT_OK && intent != null && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
            ReactInstanceManager reactInstanceManager2 = MRNInstanceManager.getInstance().getCurrentInstance().reactInstanceManager;
            if (reactInstanceManager2 != null) {
                reactInstanceManager2.getDevSupportManager().handleReloadJS();
            }
            getActivity().finish();
        }
    }
}
