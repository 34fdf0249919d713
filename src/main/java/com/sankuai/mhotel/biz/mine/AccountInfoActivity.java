package com.sankuai.mhotel.biz.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.epassport.thirdparty.EPassportThirdPartyManager;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.MEAccountInfo;
import com.sankuai.mhotel.biz.home.model.MerchantIdentityChecker;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.HttpTunnelLocator;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

/**
 * Account management screen with entries for account info, QR scanning, account binding and
 * logout, plus account cancellation for some user identities.
 */
public class AccountInfoActivity extends BaseToolbarActivity implements View.OnClickListener {
    private LinearLayout scanQrCodeEntry;
    private LinearLayout accountBindInfoLayout;
    private TextView accountBindTitleView;

    private Dialog logoutDialog;
    private String logoutMessage;

    private String cancelButtonText;
    private String confirmButtonText;

    private LinearLayout accountInfoEntry;
    private LinearLayout exitEntry;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_account_info;
    }

    /**
     * These Chinese defaults are used unless onCreate replaces them with localized texts for
     * merchant identities. showLogoutDialog reads the fields when it runs, so those replacements
     * take effect.
     */
    public AccountInfoActivity() {
        logoutMessage = "确定退出吗？";

        cancelButtonText = "取消";
        confirmButtonText = "确定";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("账号管理");

        accountInfoEntry = findViewById(R.id.account_info);
        exitEntry = findViewById(R.id.account_exit);
        scanQrCodeEntry = findViewById(R.id.scan_qr_code_item);
        accountBindInfoLayout = findViewById(R.id.account_bind_info);
        accountBindTitleView = findViewById(R.id.account_bind_title);

        if (!"ebooking".equals("ebooking")) {
            accountBindInfoLayout.setVisibility(View.GONE);
        }

        accountInfoEntry.setOnClickListener(this);
        exitEntry.setOnClickListener(this);
        scanQrCodeEntry.setOnClickListener(this);
        accountBindInfoLayout.setOnClickListener(this);

        // Any exception here is swallowed. Texts set before the failure stay, and the rest keep
        // their defaults.
        try {
            // Merchant identities get localized texts, falling back to the bundled resources
            if (MerchantIdentityChecker.isMerchantIdentity()) {
                setToolbarTitle(LanguageUtils.i18nClient.getString("mhotel_app_native_accountManagement_pageTitle", getString(R.string.accountManagement_pageTitle)));

                TextView accountInfoTextView = findViewById(R.id.mcme_account_info);
                TextView signOutTextView = findViewById(R.id.mcme_sign_out);

                accountInfoTextView.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_accountManagement_accountInfoEntry", getString(R.string.accountManagement_accountInfoEntry)));
                accountBindTitleView.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_accountBinding", getString(R.string.accountManagement_accountBindTitle)));
                signOutTextView.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_accountManagement_logoutButton", getString(R.string.accountManagement_logoutButton)));

                // The localized title gets a "?" appended, so the confirmation reads as a
                // question.
                logoutMessage = LanguageUtils.i18nClient.getString("mhotel_app_native_logoutDialog_title", getString(R.string.logoutDialog_title)) + "?";
                cancelButtonText = LanguageUtils.i18nClient.getString("mhotel_app_native_agreementLayer_cancelButton", getString(R.string.agreementLayer_cancelButton));
                confirmButtonText = LanguageUtils.i18nClient.getString("mhotel_app_native_logoutDialog_confirm", getString(R.string.logoutDialog_confirm));
            }
        } catch (Exception e) {
            // ignore
        }

        // Gson returns null for a null cache entry, which hides the entry below. Malformed JSON
        // throws, and that exception is swallowed here.
        try {
            String meAccountInfoStr = MCShareCacheManager.instance().getShareStorage("me_account_info");
            MEAccountInfo meAccountInfo = MHotelGsonProvider.getInstance().get().fromJson(meAccountInfoStr, MEAccountInfo.class);
            View accountCancellationView = findViewById(R.id.account_cancellation);
            // Account cancellation is only offered to user identities 101 and 102
            if (meAccountInfo == null || meAccountInfo.getMerchantAccountInfo() == null
                    || (meAccountInfo.getMerchantAccountInfo().userIdentity != 101 && meAccountInfo.getMerchantAccountInfo().userIdentity != 102)) {
                // A hidden cancellation entry never gets a click listener. The return only skips
                // that step, since nothing else follows in onCreate.
                accountCancellationView.setVisibility(View.GONE);
                return;
            }
            accountCancellationView.setOnClickListener(this);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_info:
                Intent accountIntent = new UriRoutes.MrnUriBuilder()
                        .setEntry("mhotel-account")
                        .setComponent("account")
                        .toIntent();
                startActivity(accountIntent);
                break;
            case R.id.scan_qr_code_item:
                EPassportThirdPartyManager.startAppScanActivity(this);
                break;
            case R.id.account_exit:
                // The click is reported before the dialog opens, so it is counted even if the user
                // then cancels.
                StatisticsReporter.reportClickForActivity(this, "b_o5beb5a7");
                showLogoutDialog();
                break;
            case R.id.account_bind_info:
                Intent intent = new Intent(this, AccountBindInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.account_cancellation:
                StatisticsReporter.reportClickWithParams("b_hotel_pms_tla3y9ai_mc", StatisticsReporter.getCommonParams(), "c_hotel_pms_tcmhk0aj");
                Intent mAccountCancellationIntent = new Intent(this, AccountCancellationActivity.class);
                startActivity(mAccountCancellationIntent);
            default:
                break;
        }
    }

    /**
     * A new dialog is built on every call. The field keeps only the latest one, and that is the
     * one both button handlers dismiss.
     */
    public void showLogoutDialog() {
        logoutDialog = DialogUtils.createTwoButtonDialog(this, logoutMessage, "", cancelButtonText, confirmButtonText,
                this::onLogoutCancelClick,
                this::onLogoutConfirmClick);
        DialogUtils.showDialog(logoutDialog);
    }

    public final void onLogoutCancelClick(View view) {
        DialogUtils.dismissDialog(logoutDialog);
    }

    public final void onLogoutConfirmClick(View view) {
        // The tunnel is reset and the flag cleared before LogoutHelper navigates away. The dialog
        // is dismissed last.
        HttpTunnelLocator.resetTunnel();
        HomePrefs.saveTimeFlag("417nonHotelAccountReq", false);
        LogoutHelper.logoutWithTarget(AccountInfoActivity.this, "home");
        DialogUtils.dismissDialog(logoutDialog);
    }

    @Override
    public String getCid() {
        return "c_piu5hxas";
    }

}
