/*
 * Lists the no-password payment options as two rows: a primary row that opens
 * MeituanPayManagerActivity and a secondary row that opens WechatPayNoPasswordActivity for a
 * result. onCreate first draws both rows from four cached preference values. Each onStart then
 * sends a MyNoPassRequest under code 65, and onResult redraws the rows from the returned
 * NoPassAccount. saveConfig stores the drawn visibility and labels as the cache for the next
 * launch, and request errors are passed to ErrorHandler.
 */
package com.meituan.android.wallet.paymanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.utils.SdkPreferences;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.crypt.CryptAbTest;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.SubscriberIdUtils;
import com.meituan.android.paycommon.lib.wxpay.WechatPayNoPasswordActivity;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.android.wallet.paymanager.bean.NoPassAccount;
import com.meituan.android.wallet.paymanager.request.MyNoPassRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PayManagerListActivity extends PayBaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * Patch hook used by the PatchProxy guard that opens each method; when a redirect is
     * registered, the call is dispatched there and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate and needed by saveConfig, which runs from onResult.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0d0339600bb6b6cb57291f013b7939a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0d0339600bb6b6cb57291f013b7939a5");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__activity_pay_manager_list);
        sharedPreferences = SdkPreferences.getSdkPreferences(this);
        // Cached labels default to empty, and an empty label hides its row below even if its
        // cached flag is true.
        String mtPayName = sharedPreferences.getString("if_show_meituan_pay_config_name", "");
        String wxPayName = sharedPreferences.getString("if_show_weixin_pay_config_name", "");
        // A row is shown from cache only when both its flag is true and a non-empty label was
        // saved; for example, flag true with name "" gives GONE.
        if (sharedPreferences.getBoolean("if_show_meituan_pay_config", false) && !TextUtils.isEmpty(mtPayName)) {
            findViewById(R.id.meituan_pay_config).setVisibility(View.VISIBLE);
            findViewById(R.id.meituan_pay_config_divider).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.meituan_pay_config_label)).setText(mtPayName);
            // Click listeners are attached here only to rows that are shown; onResult attaches
            // them again when the server enables a row.
            findViewById(R.id.meituan_pay_config).setOnClickListener(this);
        } else {
            findViewById(R.id.meituan_pay_config).setVisibility(View.GONE);
            findViewById(R.id.meituan_pay_config_divider).setVisibility(View.GONE);
        }
        if (sharedPreferences.getBoolean("if_show_weixin_pay_config", false) && !TextUtils.isEmpty(wxPayName)) {
            findViewById(R.id.wechat_no_pass_pay_config).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat_no_pass_pay_config_divider).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.wechat_no_pass_pay_config_label)).setText(wxPayName);
            findViewById(R.id.wechat_no_pass_pay_config).setOnClickListener(this);
        } else {
            findViewById(R.id.wechat_no_pass_pay_config).setVisibility(View.GONE);
            findViewById(R.id.wechat_no_pass_pay_config_divider).setVisibility(View.GONE);
        }
        // savedInstanceState is null only on a fresh launch, so A/B test registration is skipped
        // when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            CryptAbTest.registerAbTest();
        }
    }

    @Override
    public void onStart2(int what) {
    }

    @Override
    public void onFinish2(int what) {
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fda68f76ea79db1686afb48d2f827ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fda68f76ea79db1686afb48d2f827ae");
            return;
        }
        super.onStart();
        // Refreshes on every start, including on return from either option screen, and code 65
        // comes back to onResult or onError.
        new MyNoPassRequest(SubscriberIdUtils.getSubscriberId2(this)).executeAsync(this, 65);
    }

    @Override
    public void onResult(int what, Object obj) {
        // The what code is not checked, so any result delivered here is cast to NoPassAccount.
        if (PatchProxy.isSupport(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, "5bad0cb1fcbdea6c12d849ea90e19688", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, "5bad0cb1fcbdea6c12d849ea90e19688");
            return;
        }
        NoPassAccount noPassAccount = (NoPassAccount) obj;
        // The labels stay empty unless the server sends one for an enabled option, and they are
        // what saveConfig caches.
        String mtLabel = "";
        String wxLabel = "";
        if (!TextUtils.isEmpty(noPassAccount.getMessage())) {
            // A non-empty message replaces the screen title, and an empty one keeps the current
            // title.
            setTitle(noPassAccount.getMessage());
        }
        if (noPassAccount.getPrimaryOption() != null && noPassAccount.getPrimaryOption().isEnabled()) {
            findViewById(R.id.meituan_pay_config).setVisibility(View.VISIBLE);
            findViewById(R.id.meituan_pay_config_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.meituan_pay_config).setOnClickListener(this);
            // An empty label keeps the row visible with its old text but caches an empty name:
            // saveConfig(true, "", ...) makes the next onCreate hide this row until the response
            // arrives.
            if (!TextUtils.isEmpty(noPassAccount.getPrimaryOption().getLabel())) {
                ((TextView) findViewById(R.id.meituan_pay_config_label)).setText(noPassAccount.getPrimaryOption().getLabel());
                mtLabel = noPassAccount.getPrimaryOption().getLabel();
            }
        } else {
            findViewById(R.id.meituan_pay_config).setVisibility(View.GONE);
            findViewById(R.id.meituan_pay_config_divider).setVisibility(View.GONE);
        }
        if (noPassAccount.getSecondaryOption() != null && noPassAccount.getSecondaryOption().isEnabled()) {
            findViewById(R.id.wechat_no_pass_pay_config).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat_no_pass_pay_config_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat_no_pass_pay_config).setOnClickListener(this);
            if (!TextUtils.isEmpty(noPassAccount.getSecondaryOption().getLabel())) {
                ((TextView) findViewById(R.id.wechat_no_pass_pay_config_label)).setText(noPassAccount.getSecondaryOption().getLabel());
                wxLabel = noPassAccount.getSecondaryOption().getLabel();
            }
        } else {
            findViewById(R.id.wechat_no_pass_pay_config).setVisibility(View.GONE);
            findViewById(R.id.wechat_no_pass_pay_config_divider).setVisibility(View.GONE);
        }
        // Visibility is read back from the views, so the saved flags match exactly what was just
        // drawn, including rows hidden because their option was null.
        saveConfig(findViewById(R.id.meituan_pay_config).getVisibility() == View.VISIBLE, mtLabel, findViewById(R.id.wechat_no_pass_pay_config).getVisibility() == View.VISIBLE, wxLabel);
    }

    /**
     * Writes the four keys that onCreate reads in a single editor; apply() updates the in-memory
     * preferences at once and writes them to disk in the background.
     */
    private void saveConfig(boolean isMeituanPayVisible, String meituanPayName, boolean isWeixinPayVisible, String weixinPayName) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMeituanPayVisible ? (byte) 1 : (byte) 0), meituanPayName, new Byte(isWeixinPayVisible ? (byte) 1 : (byte) 0), weixinPayName}, this, changeQuickRedirect, false, "53fa0edd81bc4ffd7193e9ebff8a3e07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMeituanPayVisible ? (byte) 1 : (byte) 0), meituanPayName, new Byte(isWeixinPayVisible ? (byte) 1 : (byte) 0), weixinPayName}, this, changeQuickRedirect, false, "53fa0edd81bc4ffd7193e9ebff8a3e07");
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("if_show_meituan_pay_config", isMeituanPayVisible);
        editor.putBoolean("if_show_weixin_pay_config", isWeixinPayVisible);
        editor.putString("if_show_meituan_pay_config_name", meituanPayName);
        editor.putString("if_show_weixin_pay_config_name", weixinPayName);
        editor.apply();
    }

    @Override
    public void onError(int what, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), e}, this, changeQuickRedirect, false, "afe69c13b457330cd6829366615c7450", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), e}, this, changeQuickRedirect, false, "afe69c13b457330cd6829366615c7450");
            return;
        }
        // On failure both rows and the cache stay as they were last drawn.
        ErrorHandler.handleException(this, e, WalletActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "21340c437331081991a85b73c6aeb40b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "21340c437331081991a85b73c6aeb40b");
            return;
        }
        // The primary row opens a plain screen, while the secondary row is started for a result
        // with request code 1111.
        if (v.getId() == R.id.meituan_pay_config) {
            Intent intent = new Intent(this, MeituanPayManagerActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.wechat_no_pass_pay_config) {
            Intent intent = new Intent(this, WechatPayNoPasswordActivity.class);
            startActivityForResult(intent, 1111);
        }
    }
}
