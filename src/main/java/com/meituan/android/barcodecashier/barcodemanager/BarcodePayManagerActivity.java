/*
 * Settings screen for bar code payment that shows whether WeChat pay without password is on.
 * onCreate fills the tips line from a string cached in the SDK preferences. Each onResume sends a
 * SettingRequest with request code 0. onResult applies the returned SettingItem to the title, the
 * tips and the visibility of the WeChat row, then caches the description so the next launch shows
 * it before the request finishes. Tapping the row opens WechatPayNoPasswordActivity, and coming
 * back to this screen triggers a reload.
 */
package com.meituan.android.barcodecashier.barcodemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.barcodecashier.setting.SettingItem;
import com.meituan.android.barcodecashier.setting.SettingRequest;
import com.meituan.android.barcodecashier.setting.SettingResult;
import com.meituan.android.pay.utils.SdkPreferences;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.wxpay.WechatPayNoPasswordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class BarcodePayManagerActivity extends PayBaseActivity implements RequestCallback {

    /**
     * Static hook handed to every PatchProxy check in this class; when a check succeeds, the
     * patched code runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SharedPreferences preferences;
    /**
     * Last setting received in onResult; it stays null until the first non-empty response arrives,
     * and saveWechatPayState reads it.
     */
    private SettingItem setting;
    private TextView tipsView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b76709fee4a0b3372ada3c00020a595f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b76709fee4a0b3372ada3c00020a595f");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode__pay_manager);
        getSupportActionBar().setTitle(R.string.barcode__pay_setting_title);
        // Must be set here, before onResume runs loadSettings, because saveWechatPayState writes
        // through this object.
        preferences = SdkPreferences.getSdkPreferences(this);
        titleView = (TextView) findViewById(R.id.barcode_wxnopass_title);
        tipsView = (TextView) findViewById(R.id.barcode_wxnopass_tips);
        // Shows the description cached by the previous saveWechatPayState call, or empty text on
        // the first run, until the request returns.
        tipsView.setText(preferences.getString("IfWxpayWithoutPswIsOpen", ""));
        findViewById(R.id.wechat_pay_without_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d020183094908a57ee14d5a7b9cc817e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d020183094908a57ee14d5a7b9cc817e");
                    return;
                }
                // When the user comes back from this screen, onResume fires again and reloads the
                // settings, so any change made there is picked up.
                startActivityForResult(new Intent(BarcodePayManagerActivity.this, WechatPayNoPasswordActivity.class), 0);
            }
        });
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fac5706763047170d36bb8e633fb4559", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fac5706763047170d36bb8e633fb4559");
            return;
        }
        super.onResume();
        // Runs on every resume, not just the first, so the screen refreshes after returning from
        // any other activity.
        loadSettings();
    }

    @Override
    public void onResult(int requestCode, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), data}, this, changeQuickRedirect, false, "bd6bf692cff0bb08c9823eb4eb248d94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), data}, this, changeQuickRedirect, false, "bd6bf692cff0bb08c9823eb4eb248d94");
            return;
        }
        // 0 is the request code that loadSettings passes, so only its response is handled here.
        if (requestCode == 0) {
            SettingResult result = (SettingResult) data;
            setting = result.getSetting();
            if (setting == null) {
                // An empty response updates nothing and caches nothing, so the previous text stays
                // on screen.
                return;
            }
            // Empty strings leave the current text in place, such as the cached tips from
            // onCreate, instead of blanking it.
            if (!TextUtils.isEmpty(setting.getTitle())) {
                titleView.setText(setting.getTitle());
            }
            if (!TextUtils.isEmpty(setting.getDescription())) {
                tipsView.setText(setting.getDescription());
            }
            if (setting.isEnabled()) {
                findViewById(R.id.wechat_pay_without_password).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.wechat_pay_without_password).setVisibility(View.GONE);
            }
            // Called only after the null check above, because saveWechatPayState reads setting;
            // the description is cached even when it is empty.
            saveWechatPayState();
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
    }

    @Override
    public void onStart2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "17ad857ce8d37b3c77931f25d4f005ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "17ad857ce8d37b3c77931f25d4f005ac");
            return;
        }
        hideProgress();
    }

    @Override
    public void onFinish2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "23fc1d1faa68e10f18ebab84c29d24f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "23fc1d1faa68e10f18ebab84c29d24f9");
            return;
        }
        showProgress();
    }

    private void loadSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d89fc6bd1614d410b9e0d6eec1d491f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d89fc6bd1614d410b9e0d6eec1d491f");
            return;
        }
        // The activity itself is the callback, and 0 is the request code that onResult checks.
        new SettingRequest().executeAsync(this, 0);
    }

    private void saveWechatPayState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87b419a886c8066aa89242440318a8e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87b419a886c8066aa89242440318a8e6");
            return;
        }
        // Stores under the same key that onCreate reads; apply() saves in the background without
        // blocking the UI thread.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IfWxpayWithoutPswIsOpen", setting.getDescription());
        editor.apply();
    }

}
