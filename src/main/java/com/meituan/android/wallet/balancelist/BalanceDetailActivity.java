/*
 * Shows the signed-in user's wallet balance and leads to the voucher or withdrawal flows. onCreate
 * builds the page and at once renders any cached BalanceInfo for the current user id. Each onStart
 * sends an asynchronous BalanceInfoRequest, and its onResult feeds showDetail again, which
 * restyles the buttons, rewrites the cache entry and records the mobile, password and phone flags.
 * Those flags decide what the voucher button does. Withdrawal opens a web page, but only after a
 * network result has set selectedDetail.
 */
package com.meituan.android.wallet.balancelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.android.paycommon.lib.crypt.CryptAbTest;
import com.meituan.android.paycommon.lib.paypassword.verifysms.VerifySMSActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.android.wallet.voucher.VoucherActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.v;

/**
 * 余额详情页
 */
public class BalanceDetailActivity extends PayBaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * Hot-patch hook: every method below first asks PatchProxy whether a patch is registered here.
     * If one is, the call is dispatched to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView icon;
    private TextView balanceText;
    /**
     * Supplies the user id that keys this user's entry in the cache.
     */
    public DeviceConfig config;
    private String phone;
    /**
     * hasMobile, hasPassword and phone are copied from the latest BalanceInfo in showDetail and
     * read by the voucher flow.
     */
    private boolean hasMobile;
    private boolean hasPassword;
    /**
     * Set only by onResult, never from the cache, so it stays null until the first network
     * response; onClick checks it before using the withdraw URL.
     */
    private BalanceInfo selectedDetail;
    /**
     * Location of the cache, which is also passed to the cache as its key.
     */
    private String cachePath;
    private BalanceListCache cache;
    private String userId;
    
    public BalanceDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "deccc9cbe58fd4b48dee273cd1ab85f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "deccc9cbe58fd4b48dee273cd1ab85f8");
            return;
        }
        
        // Resolved in the constructor, before onCreate, because onCreate reads the user id from
        // it.
        this.config = PayConfig.getProvider();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9f374f7b84f23314afe14809e2d606af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9f374f7b84f23314afe14809e2d606af");
            return;
        }
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__balance_detail);
        this.icon = (ImageView) findViewById(R.id.wallet_balance_icon);
        this.balanceText = (TextView) findViewById(R.id.wallet_banlance_detail);
        Button voucher = (Button) findViewById(R.id.wallet_voucher);
        ConfigUtils.setButtonStyle(this, voucher);
        Button withdraw = (Button) findViewById(R.id.wallet_withdraw);
        voucher.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        this.userId = this.config.getUserId();
        // The cache lives in the app's private cache directory; getInstance and setKey both
        // receive the same path.
        this.cachePath = getCacheDir() + "/Balance_Detail";
        this.cache = BalanceListCache.getInstance(this.cachePath);
        this.cache.setKey(this.cachePath);
        // Show the cached detail of the current user until fresh data arrives
        int index = this.cache.indexOf(this.userId);
        if (index >= 0) {
            showDetail((BalanceInfo) this.cache.getItems().get(index));
        }
        // On recreation the saved password flag is restored, with the current field value as the
        // fallback; the A/B test is registered only on a fresh start.
        if (savedInstanceState != null) {
            this.hasPassword = savedInstanceState.getBoolean("isHasPassword", this.hasPassword);
        } else {
            CryptAbTest.registerAbTest();
        }
    }
    
    public void showDetail(BalanceInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "f08d961d1c9596f58d311b535a6fb6bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "f08d961d1c9596f58d311b535a6fb6bc");
            return;
        }
        
        // The balance is formatted by formatFixed and inserted into the wallet__text_money string.
        this.balanceText.setText(getString(R.string.wallet__text_money, StringUtils2.formatFixed(info.getBalance())));
        Button voucherButton = (Button) findViewById(R.id.wallet_voucher);
        Button withdrawButton = (Button) findViewById(R.id.wallet_withdraw);
        // Made visible first; its final visibility is decided at the end from isWithdrawVisible.
        withdrawButton.setVisibility(View.VISIBLE);
        // With the voucher button shown, withdraw takes the white secondary style; shown alone, it
        // gets the primary button background with white text.
        if (info.isVoucherVisible()) {
            voucherButton.setVisibility(View.VISIBLE);
            withdrawButton.setBackgroundResource(R.drawable.wallet__bg_balance_detail_white);
            withdrawButton.setTextColor(getResources().getColor(R.color.paycommon__black2));
        } else {
            voucherButton.setVisibility(View.GONE);
            withdrawButton.setBackgroundResource(R.drawable.mtpaysdk__bg_button);
            withdrawButton.setTextColor(getResources().getColor(R.color.paycommon__white));
        }
        if (!TextUtils.isEmpty(info.getIconUrl())) {
            v.k(this).c(ImageUrlUtils.getImageUrl(info.getIconUrl())).c(R.drawable.wallet__voucher_money_bag).a(R.drawable.wallet__voucher_money_bag).a(this.icon);
        }
        // Upserts into the cache: replaces the current user's entry or appends a new one. When
        // onCreate passes in the cached item, this rewrites the same slot with it.
        int index = this.cache.indexOf(this.userId);
        if (index >= 0) {
            this.cache.setItem(index, info);
        } else {
            this.cache.addItem(info);
        }
        // The title and the withdraw label replace the defaults only when they are non-empty.
        if (!TextUtils.isEmpty(info.getTitle())) {
            getSupportActionBar().setTitle(info.getTitle());
        }
        if (!TextUtils.isEmpty(info.getWithdrawText())) {
            withdrawButton.setText(info.getWithdrawText());
        }
        // These fields feed handleVoucherClick and startVerifySms; until the first showDetail they
        // keep their defaults (false, false, null), unless hasPassword was restored in onCreate.
        this.hasMobile = info.isHasMobile();
        this.hasPassword = info.isHasPassword();
        this.phone = info.getPhone();
        if (info.isWithdrawVisible()) {
            withdrawButton.setVisibility(View.VISIBLE);
        } else {
            withdrawButton.setVisibility(View.GONE);
        }
    }
    
    @Override 
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2ecb725719610b9cfb37467357f794f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2ecb725719610b9cfb37467357f794f");
            return;
        }
        
        // Runs before super.onStart and on every start, so returning from the voucher, SMS or
        // withdraw screens fetches the balance again.
        loadBalance();
        super.onStart();
    }
    
    public void loadBalance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d96bd6a5b88822b84f6fad339a19c352", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d96bd6a5b88822b84f6fad339a19c352");
            return;
        }
        
        // Sends the request asynchronously with this activity as the callback; the outcome arrives
        // in onResult or onError.
        new BalanceInfoRequest().executeAsync(this, 99);
    }
    
    /**
     * No loading state is shown when the request starts or finishes.
     */
    @Override 
    public void onStart2(int type) {
    }
    
    @Override 
    public void onResult(int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, "0eb3e8310838a5403baf6b4c3bbf8b2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, "0eb3e8310838a5403baf6b4c3bbf8b2d");
            return;
        }
        
        // The cast assumes data is a BalanceInfo; the type argument is not checked. The current
        // user id is set on it before showDetail caches it, which ties the entry to this user.
        this.selectedDetail = (BalanceInfo) data;
        this.selectedDetail.setUserId(this.userId);
        showDetail(this.selectedDetail);
    }
    
    @Override 
    public void onError(int id, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), e}, this, changeQuickRedirect, false, "34abbfd10167eceae2c130e2501405e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), e}, this, changeQuickRedirect, false, "34abbfd10167eceae2c130e2501405e5");
            return;
        }
        
        // Failures go to ErrorHandler with WalletActivity as its target class; the view that is
        // already shown stays unchanged.
        ErrorHandler.handleException(this, e, WalletActivity.class);
    }
    
    @Override 
    public void onFinish2(int type) {
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1407068b099ae561f5add138cf26628a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1407068b099ae561f5add138cf26628a");
            return;
        }
        
        // Withdraw clicks are ignored until a network result with a non-empty withdraw URL has
        // arrived.
        if (v.getId() == R.id.wallet_voucher) {
            handleVoucherClick();
        } else if (v.getId() == R.id.wallet_withdraw && this.selectedDetail != null && !TextUtils.isEmpty(this.selectedDetail.getWithdrawUrl())) {
            WebViewActivity.start(this, this.selectedDetail.getWithdrawUrl());
        }
    }
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "e5301f17545ca53b6bcf5e2db9608a77", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "e5301f17545ca53b6bcf5e2db9608a77")).booleanValue();
        }
        
        // Only the balance_list_detail item, and only while the activity is not finishing, opens
        // the list page; every other item goes to the default handling.
        if (item.getItemId() != R.id.balance_list_detail || isFinishing()) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, BalanceListActivity.class));
        return true;
    }

    /**
     * Order matters: a missing mobile number blocks the flow with an alert; a set password goes
     * straight to the voucher page; otherwise a toast is shown and SMS verification starts.
     */
    private void handleVoucherClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88898d7683cda884c5e2bcac6f0e5d6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88898d7683cda884c5e2bcac6f0e5d6b");
        } else if (!this.hasMobile) {
            DialogUtils.showAlertDialogWithButton(this, null, getString(R.string.wallet__text_no_mobile_voucher), 0, getString(R.string.wallet__i_known), null);
        } else if (this.hasPassword) {
            startVoucherActivity();
        } else {
            DialogUtils.showToast((Context) getApplicationContext(), (Object) getString(R.string.wallet__no_password_before_voucher));
            startVerifySms();
        }
    }
    
    private void startVoucherActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32e18142d45772a80691298e3d4e502a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32e18142d45772a80691298e3d4e502a");
        } else {
            startActivity(new Intent(this, VoucherActivity.class));
        }
    }
    
    private void startVerifySms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d4cfc7e11d3ba620215471bd8a3c10c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d4cfc7e11d3ba620215471bd8a3c10c");
            return;
        }
        
        Intent intent = new Intent(this, VerifySMSActivity.class);
        // Uses the phone from the latest showDetail, which is still null if nothing has been shown
        // yet; scene 102 and request code 101 are passed as they are.
        intent.putExtra("phone", this.phone);
        intent.putExtra("scene", 102);
        startActivityForResult(intent, 101);
    }
}
