/*
 * Shows a scan-to-login confirmation screen with confirm and cancel buttons, and reports the
 * user's choice in two asynchronous steps. The login identifiers (uniqueId, uuid, state, authType)
 * are read once in onCreate from the launching intent. A click stores the chosen type in
 * confirmType and asks scanLoginPresenter to check that the scanned code is still effective. Its
 * onScanSuccess callback then sends requestConfirmLogin with that stored type through
 * loginPresenter. confirmSuccess closes the screen, while confirmFail closes it only when cancel
 * was the button pressed.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Serves as the view for both presenters, so the callbacks of the validity check and of the
 * confirmation both arrive on this one instance.
 */
public class EPassportScanConfirmLoginActivity extends FragmentActivity implements IEPassportScanConfirmLoginView, IEPassportScanLoginView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the confirmation type to requestConfirmLogin, chosen by which button was clicked.
     */
    private static final int CONFIRM_TYPE = 1;
    private static final int CANCEL_TYPE = 2;

    private IEPassportScanConfirmLoginPresenter loginPresenter;
    private IEPassportScanLoginPresenter scanLoginPresenter;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private ProgressDialog progressDialog;

    private String uniqueId;
    private String uuid;
    private String state;
    private int authType;
    /**
     * Set by accountLogin before the code check starts and read later in onScanSuccess, which
     * links the click to the confirmation request that follows it.
     */
    private int confirmType;
    /**
     * True once cancel has been clicked, so that confirmFail closes the screen after a failed
     * cancel request; the confirmSuccess and confirmFail paths that call finish clear it first.
     */
    private boolean isCancelBtn;

    public EPassportScanConfirmLoginActivity() {
        // When PatchProxy reports a replacement registered in changeQuickRedirect for this method,
        // it runs that instead and the original body is skipped; the same pattern opens the
        // methods and click handlers below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "af6a35facf286072b36d996ad3215486", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "af6a35facf286072b36d996ad3215486");
            return;
        }
        isCancelBtn = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, "eca5e5c6de1c35f26565589b70e47434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, "eca5e5c6de1c35f26565589b70e47434");
            return;
        }
        super.onCreate(savedInstanceState);

        // Presenters are built before any click can happen, since accountLogin and the callbacks
        // use them.
        loginPresenter = new EPassportScanConfirmLoginPresenter(this);
        scanLoginPresenter = new EPassportScanLoginPresenter(this);

        // The layout must be set before initView looks up the buttons with findViewById.
        setContentView(R.layout.epassport_scan_confirm_activity_layout);

        initView();
        initData();
        initDialog();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b9e6556d2c1bfbff33535cd66f381db4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b9e6556d2c1bfbff33535cd66f381db4");
            return;
        }
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        // A drawable id of 0 means the theme supplies no button background, so the layout's own
        // background is kept.
        if (BizThemeManager.THEME.getBtnDrawableResId() != 0) {
            confirmBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        }

        // Cancel still goes through the full code check and confirmation, only with CANCEL_TYPE,
        // and also marks isCancelBtn so the screen closes even if that request fails.
        cancelBtn.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect,
                    false, "02506875f648761b6a71a867cdfe0cbd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect,
                        false, "02506875f648761b6a71a867cdfe0cbd");
                return;
            }
            accountLogin(CANCEL_TYPE);
            isCancelBtn = true;
        });

        confirmBtn.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect,
                    false, "02acceb98dc745756c3f02d0f787eb52", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect,
                        false, "02acceb98dc745756c3f02d0f787eb52");
                return;
            }
            accountLogin(CONFIRM_TYPE);
        });
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b28852ef58f591ea11f9aaf4f604c81a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b28852ef58f591ea11f9aaf4f604c81a");
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Query parameters of the launching URI take priority, and each value still missing
        // afterwards is filled from the intent extras, which use other key names (unique_id,
        // auth_type). For example, a URI carrying only uuid=abc keeps abc and takes uniqueId and
        // state from the extras.
        if (intent.getData() != null) {
            uniqueId = intent.getData().getQueryParameter("uniqueId");
            uuid = intent.getData().getQueryParameter("uuid");
            state = intent.getData().getQueryParameter("state");
            String auth_type = intent.getData().getQueryParameter("authType");
            // A missing authType parameter gives 0; a non-numeric one makes Integer.parseInt throw
            // NumberFormatException, which propagates out of onCreate.
            authType = auth_type != null ? Integer.parseInt(auth_type) : 0;
        }
        if (uniqueId == null) {
            uniqueId = intent.getStringExtra("unique_id");
        }
        if (uuid == null) {
            uuid = intent.getStringExtra("uuid");
        }
        if (state == null) {
            state = intent.getStringExtra("state");
        }
        // 0 counts as unset, so an explicit authType=0 in the URI still falls back to the
        // auth_type extra, whose own default is also 0.
        if (authType == 0) {
            authType = intent.getIntExtra("auth_type", 0);
        }
    }

    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "bf97ef115db63ec5b178925ab2028f0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "bf97ef115db63ec5b178925ab2028f0d");
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // The dialog can be dismissed with the back button but not by tapping outside it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(this.getString(R.string.epassport_dialog_loading));
    }

    private void accountLogin(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false,
                "90748e2291e9a2fbbe8861fab272a79f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false,
                    "90748e2291e9a2fbbe8861fab272a79f");
            return;
        }
        // Without a presenter the click is ignored and confirmType is left unchanged.
        if (loginPresenter == null) {
            return;
        }
        confirmType = type;
        // Only the validity check is sent here; the actual confirm or cancel request is made later
        // from onScanSuccess.
        scanLoginPresenter.requestCodeEffective(EPassportSdkManager.getToken(), uniqueId, uuid, state, authType);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "6e2c17c1c61cade4d2fda51ef27cdf6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "6e2c17c1c61cade4d2fda51ef27cdf6d");
            return;
        }
        super.onPause();
        // Only the confirmation presenter receives this lifecycle event.
        loginPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "49dce5ae9e5a69f19c325eeaed12be5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "49dce5ae9e5a69f19c325eeaed12be5f");
            return;
        }
        super.onDestroy();
        // As in onPause, the destroy event goes only to the confirmation presenter.
        loginPresenter.onDestroy();
    }

    @Override // IEPassportScanConfirmLoginView override
    public void confirmSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "293a18d3513ae52282e2b653e63c9a4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "293a18d3513ae52282e2b653e63c9a4e");
            return;
        }
        isCancelBtn = false;
        finish();
    }

    @Override // IEPassportScanConfirmLoginView override
    public void confirmFail(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false,
                "1e4762fc566fd6ce643f179bda5720ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false,
                    "1e4762fc566fd6ce643f179bda5720ba");
            return;
        }
        // Only server errors show their message; other failures are silent.
        if (error instanceof ServerException) {
            ToastUtil.show(this, ((ServerException) error).message);
        }
        // After a failed confirm the screen stays open so the user can try again; after a failed
        // cancel it closes anyway.
        if (isCancelBtn) {
            isCancelBtn = false;
            finish();
        }
    }

    @Override
    public void onScanSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "4e4c3164764d9691ac833251fd54a0f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4e4c3164764d9691ac833251fd54a0f3");
            return;
        }
        // Uses the confirmType stored by the most recent click, so the request matches the button
        // that started the check.
        loginPresenter.requestConfirmLogin(EPassportSdkManager.getToken(), confirmType, uniqueId, uuid, state, authType);
    }

    @Override
    public void onScanFail(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false,
                "39432c817c7c485387851388698c6518", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false,
                    "39432c817c7c485387851388698c6518");
            return;
        }
        if (error instanceof ServerException) {
            ServerException serverException = (ServerException) error;
            // Only code 12001 produces a toast; any other scan failure, server-side or not, leaves
            // the screen as it is with no feedback.
            if (serverException.code == 12001) {
                ToastUtil.show(this, serverException.message);
            }
        }
    }

    @Override
    public void onInvalidQrCode(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false,
                "6f5682e5f2a692b0e9b227f203ca8480", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false,
                    "6f5682e5f2a692b0e9b227f203ca8480");
            return;
        }
        // The error text passed in is not shown; a fixed centred message is used instead.
        ToastUtil.showCenterToast(this, "无效二维码，请重新扫描");
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
