/*
 * A developer menu fragment that wires each entry of the mrn_common_dev layout to a debug action
 * through a single onClick switch on the view id. The entries open the React dev options dialog,
 * launch the engine, bundle list, update-config or scanner screens, request overlay permission, or
 * close the host and React activities. The type comes from the arguments set by newInstance and is
 * read in onCreate, which runs before onCreateView uses it to hide entries. onActivityResult
 * reports a refused overlay permission, and reloads the JS and finishes the host when any result
 * returns a non-empty url.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNInstanceManager;

public class MRNDevFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    /**
     * TYPE_FULL hides the RN dev-options and close entries; TYPE_DIALOG shows every entry.
     */
    public static final int TYPE_FULL = 0;
    public static final int TYPE_DIALOG = 1;

    /**
     * Stays 0, which is TYPE_FULL, when the fragment has no arguments.
     */
    private int type;
    private TextView rnText;
    private TextView engineText;
    private TextView bundleText;
    private TextView logText;
    private TextView updateText;
    private TextView scanText;
    private TextView closeText;

    /**
     * Keeping the type in the arguments Bundle rather than a field lets the framework restore it
     * when the fragment is recreated.
     */
    public static MRNDevFragment newInstance(int type) {
        MRNDevFragment fr = new MRNDevFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fr.setArguments(args);
        return fr;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // getInt returns 0 for a missing key, so a Bundle without "type" also means TYPE_FULL.
            type = arg.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.mrn_common_dev, null);
        rnText = (TextView) view.findViewById(R.id.mrn_dev_rn);
        // The entry is only hidden; its click listener is still attached below.
        if (type == TYPE_FULL) {
            rnText.setVisibility(View.GONE);
        }
        engineText = (TextView) view.findViewById(R.id.mrn_dev_engine);
        bundleText = (TextView) view.findViewById(R.id.mrn_dev_bundle);
        logText = (TextView) view.findViewById(R.id.mrn_dev_log);
        updateText = (TextView) view.findViewById(R.id.mrn_dev_test);
        scanText = (TextView) view.findViewById(R.id.mrn_dev_scan);
        closeText = (TextView) view.findViewById(R.id.mrn_dev_close);
        rnText.setOnClickListener(this);
        engineText.setOnClickListener(this);
        bundleText.setOnClickListener(this);
        logText.setOnClickListener(this);
        updateText.setOnClickListener(this);
        scanText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        if (type == TYPE_FULL) {
            closeText.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 处理悬浮窗权限请求(100)的结果，以及加载页返回url后的重新加载
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the overlay permission request started from the log entry.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getActivity())) {
                    //不悬浮窗权限返回
                    Toast.makeText(getActivity(), "ACTION_MANAGE_OVERLAY_PERMISSION权限已被拒绝",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        // This branch ignores requestCode, so any child activity that returns RESULT_OK with a
        // non-empty "url" extra triggers it; for example, the scanner started with code 1234.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String url = data.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    /*
                     * 成功返回
                     */
                    ReactInstanceManager manager = MRNInstanceManager.getInstance().getCurrentInstance().reactInstanceManager;
                    if (manager != null) {
                        manager.getDevSupportManager().handleReloadJS();
                    }
                    // The host is finished whether or not a manager was found to reload.
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mrn_dev_rn) {
            ReactInstanceManager manager = MRNInstanceManager.getInstance().getCurrentInstance().reactInstanceManager;
            Log.d("MRNDevFragment", manager + " null?");
            if (manager != null) {
                // Dev support is switched on first so that the dev options dialog opened next can
                // be shown.
                manager.getDevSupportManager().setDevSupportEnabled(true);
                Log.d("MRNDevFragment", manager.getDevSupportManager().getDevSupportEnabled() + " boolean?");
                manager.showDevOptionsDialog();
            }
            // The host is finished even when no manager exists.
            getActivity().finish();
        } else if (v.getId() == R.id.mrn_dev_engine) {
            startActivity(new Intent(getActivity(), MRNDevEngineActivity.class));
        } else if (v.getId() == R.id.mrn_dev_bundle) {
            startActivity(new Intent(getActivity(), MRNDevBundleListActivity.class));
        } else if (v.getId() == R.id.mrn_dev_log) {
            /*
             * 开关log log面板 暂时没启用
             */
            if (Build.VERSION.SDK_INT >= 23) {
                // On API levels below 23, or when the permission is already granted, tapping this
                // entry does nothing.
                if (!Settings.canDrawOverlays(getActivity().getApplicationContext())) {
                    //若未授权则请求权限
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    //此处REQUEST_CODE传入的code去onActivityResult自己把控:intent是对应的动作
                    startActivityForResult(intent, 100);
                }
            }
        }else if (v.getId() == R.id.mrn_dev_scan) {
            /*
             * 扫码
             */
            Intent intent = new Intent(getActivity(), MRNDevScanActivity.class);
            // The scanner receives the same type this menu was created with.
            intent.putExtra("type", type);
            // The result returns through onActivityResult, where a non-empty url reloads the JS.
            startActivityForResult(intent, 1234);
        } else if (v.getId() == R.id.mrn_dev_test) {
            /**
             * TODO 暂时用作测试跳转
             */
            startActivity(new Intent(getActivity(), MRNDevUpdateConfigActivity.class));
        } else if (v.getId() == R.id.mrn_dev_close) {
            // The menu's host is closed first; the React activity is closed afterwards,
            // separately.
            getActivity().finish();
            /*
             * 关闭 可能崩溃
             */
            ReactInstanceManager manager = MRNInstanceManager.getInstance().getCurrentInstance().reactInstanceManager;
            if (manager != null) {
                try {
                    // Any exception from this call chain, such as a missing context or activity,
                    // is caught and ignored, so the finish above still stands.
                    manager.getCurrentReactContext().getCurrentActivity().finish();
                }catch (Exception e){

                }
            }
        }
    }
}
