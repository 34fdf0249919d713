/*
 * Shows the WeChat no-password payment setting and lets the user turn it off. On a fresh start it
 * asks the server for the setting config (request code 119). It stores the reply in config and
 * notice and draws the checkbox and info rows from it; a failed load shows an error view that
 * reloads when tapped. Tapping the checkbox either opens a confirm popup, whose OK sends a disable
 * request (117), or calls goToWechat. When the disable reply is false, a status query (118) is
 * repeated every 1.5 seconds up to three times through handler message 113, with retryCount,
 * retryEnabled and successWindowEnabled shared across those callbacks.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.SubscriberIdUtils;
import com.meituan.android.paycommon.lib.wxpay.bean.AgreementInfo;
import com.meituan.android.paycommon.lib.wxpay.bean.WxAgreementInfo;
import com.meituan.android.paycommon.lib.wxpay.bean.WxDisableResult;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassConfig;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassStatus;
import com.meituan.android.paycommon.lib.wxpay.request.DisableWxNoPassRequest;
import com.meituan.android.paycommon.lib.wxpay.request.EnterWxNoPassConfigRequest;
import com.meituan.android.paycommon.lib.wxpay.request.QueryWxNoPassRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Many methods here first ask PatchProxy whether a replacement is registered; if so they dispatch
 * to it and return without running their own body.
 */
public class WechatPayNoPasswordActivity extends WxPayBaseActivity implements View.OnClickListener {

    /**
     * Passed to every PatchProxy check in this class, both instance and static; isSupport uses it
     * to decide whether a body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CheckBox checkBox;
    /**
     * Latest setting config, from the server or from saved state; null until a load succeeds. It
     * is also changed locally: disableConfig clears its enabled flag and onResultShown sets it.
     */
    private WxNoPassConfig config;
    private LinearLayout infoLayout;
    /**
     * Copied from config.getNotice() whenever config is set. getOpenUrl returns it, and while it
     * is empty a checkbox tap only reverts the toggle.
     */
    private String notice;
    /**
     * Receives message 113, the delayed tick that sends the next status query; onDestroy drops
     * pending ticks.
     */
    protected Handler handler;
    /**
     * Status queries sent since the last resetState; retryQuery stops at 3, and the 118 callbacks
     * report failure only once it has reached 3.
     */
    private int retryCount;
    /**
     * Cleared by disableConfig so pending 113 ticks send no more queries; resetState sets it
     * again.
     */
    private boolean retryEnabled;
    /**
     * Gates onMessage so at most one message popup appears per retry round; onMessage and
     * disableConfig both clear it.
     */
    private boolean successWindowEnabled;

    public WechatPayNoPasswordActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12bd6bc8d51f54e7e706783f78910ca8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12bd6bc8d51f54e7e706783f78910ca8");
            return;
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "ac68622b2d8f67e5dd5373dad078ef5a",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "ac68622b2d8f67e5dd5373dad078ef5a");
                    return;
                }
                super.handleMessage(msg);

                // Only message 113 is acted on; retryQuery posts it 1.5 s after each status query,
                // so each tick sends the next query.
                if (msg.what == 113) {
                    handleRetryMessage(WechatPayNoPasswordActivity.this);
                }
            }
        };
        // Starts in the same state that resetState restores.
        retryCount = 0;
        retryEnabled = true;
        successWindowEnabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "112d8432c7aab00bc1bcb3b5a2db22fe",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "112d8432c7aab00bc1bcb3b5a2db22fe");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycommon__wechat_no_password);
        getSupportActionBar().setTitle(getString(R.string.paycommon__wechat_title));

        checkBox = (CheckBox) findViewById(R.id.wechat_checkbox);
        infoLayout = (LinearLayout) findViewById(R.id.wechat_no_password_info);
        // The load-error view starts hidden; only onError for request 119 shows it.
        findViewById(R.id.wechat_data_load_error).setVisibility(View.GONE);
        // The activity itself is the listener; onClick filters by view id.
        checkBox.setOnClickListener(this);
        // A fresh start loads the config from the server. A recreated activity reuses a saved
        // config when one exists, and otherwise loads it again.
        if (savedInstanceState == null) {
            // onSuccess only starts the config request; nothing has succeeded yet at this point.
            onSuccess();
        } else {
            // Restore the saved setting info instead of loading it again
            config = (WxNoPassConfig) savedInstanceState.getSerializable("wx_no_pass_setting_info");
            // Config is saved even when it is null, as after a failed or unfinished load, so a
            // null here falls back to a fresh request.
            if (config != null) {
                notice = config.getNotice();
                // Matches the 119 branch of onResult, so a restored screen looks the same as a
                // freshly loaded one.
                findViewById(R.id.wechat_data_load_error).setVisibility(View.GONE);
                findViewById(R.id.wechat_nopass_container).setVisibility(View.VISIBLE);
                bindConfig(config);
            } else {
                onSuccess();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putSerializable("wx_no_pass_setting_info", config);
    }

    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "218144c24edb9f855187657b4b250b3e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "218144c24edb9f855187657b4b250b3e");
            return;
        }
        // Sends the subscriber id from SubscriberIdUtils.getSubscriberId2 and tags the reply with
        // code 119, the code onResult and onError treat as the config load. It runs at start, on
        // restore without a saved config, and on a tap of the load-error view.
        EnterWxNoPassConfigRequest enterWxNoPassConfigRequest =
                new EnterWxNoPassConfigRequest(SubscriberIdUtils.getSubscriberId2(this));
        enterWxNoPassConfigRequest.executeAsync(this, 119);
    }

    @Override
    public void onResult(int requestCode, Object resultObject) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultObject}, this, changeQuickRedirect, false, "801884319a9b9bd97224a15c56772fa0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultObject}, this, changeQuickRedirect, false, "801884319a9b9bd97224a15c56772fa0");
            return;
        }
        super.onResult(requestCode, resultObject);
        switch (requestCode) {
            // Reply to the disable request sent by confirmDisable.
            case 117:
                WxDisableResult wxDisableResult = (WxDisableResult) resultObject;
                // A true result ends the flow. The toast shows only if the local config still had
                // the setting on; then disableConfig turns it off and stops retries and the
                // message popup before the views are redrawn.
                if (wxDisableResult.isResult()) {
                    hideProgress();
                    if (config.isEnabled()) {
                        DialogUtils.showToast(this, wxDisableResult.getMessage(), false);
                    }
                    this.disableConfig();
                    this.bindConfig(config);
                } else {
                    // A false result starts a fresh retry round: resetState zeroes the counter and
                    // reopens the popup gate, then retryQuery sends the first status query.
                    this.resetState();
                    this.retryQuery();
                }
                break;
            case 118:
                WxNoPassStatus wxNoPassStatus = (WxNoPassStatus) resultObject;
                // When the status reports enabled, this branch runs the same steps as a true
                // disable result, including clearing retryEnabled so any pending 113 tick sends
                // nothing.
                if (wxNoPassStatus.isEnabled()) {
                    hideProgress();
                    if (config.isEnabled()) {
                        DialogUtils.showToast(this, wxNoPassStatus.getMessage(), false);
                    }
                    this.disableConfig();
                    this.bindConfig(config);
                } else {
                    // Negative replies are ignored until the third query has gone out. Example: if
                    // each reply arrives before the next 1.5 s tick, replies 1 and 2 see
                    // retryCount 1 and 2 and do nothing. Reply 3 sees 3, hides progress and shows
                    // the server message, or the default fail tip when that message is empty.
                    if (retryCount >= 3) {
                        hideProgress();
                        onMessage(TextUtils.isEmpty(wxNoPassStatus.getMessage()) ?
                                getString(R.string.paycommon__close_wxnopasspay_fail_tip) :
                                wxNoPassStatus.getMessage());
                    }
                }
                break;
            case 119:
                // The new config replaces any earlier one, and the container is shown in place of
                // the error view.
                hideProgress();
                config = (WxNoPassConfig) resultObject;
                notice = config.getNotice();
                findViewById(R.id.wechat_data_load_error).setVisibility(View.GONE);
                findViewById(R.id.wechat_nopass_container).setVisibility(View.VISIBLE);
                bindConfig(config);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4509c27426cc49e657d30015008607c4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4509c27426cc49e657d30015008607c4");
            return;
        }
        // Marks the setting on locally and redraws; config must already be loaded when this runs.
        config.setEnabled(true);
        bindConfig(config);
    }

    @Override
    public void onError(int requestCode, Exception e) {
        if (PatchProxy.isSupport(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "576241daec70f5e536a5767a41f896ae",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "576241daec70f5e536a5767a41f896ae");
            return;
        }
        super.onError(requestCode, e);
        // A failed config load swaps the container for the error view and turns that view into a
        // retry button wired to onRetryClick.
        if (requestCode == 119) {
            hideProgress();
            findViewById(R.id.wechat_data_load_error).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat_data_load_error)
                    .setOnClickListener(PayActivityClickListener.createListener(this));
            findViewById(R.id.wechat_nopass_container).setVisibility(View.GONE);
            ErrorHandler.handleException(this, e, null);
        } else if (requestCode == 117) {
            hideProgress();
            ErrorHandler.handleException(this, e, null);
        } else if (requestCode == 118) {
            // Query errors are handled like negative replies: nothing is shown until the third
            // query, then the exception message or the default fail tip.
            if (retryCount >= 3) {
                hideProgress();
                onMessage(TextUtils.isEmpty(e.getMessage()) ?
                        getString(R.string.paycommon__close_wxnopasspay_fail_tip) :
                        e.getMessage());
            }
        }
    }

    /*------Retryclick-----*/
    private void onRetryClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5dd1dc28dc1a94cf9ad1adab07883f43",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5dd1dc28dc1a94cf9ad1adab07883f43");
            return;
        }
        // Reloads the config with the same request as the first load.
        onSuccess();
    }

    /*------Refresh setting window-----*/
    private void bindConfig(WxNoPassConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "a54efa121ad89b8d17ec81e1e5544a89",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "a54efa121ad89b8d17ec81e1e5544a89");
            return;
        }
        // The checkbox mirrors the enabled flag; onClick relies on this to know the current state.
        checkBox.setChecked(config.isEnabled());
        renderInfo(config);
    }

    private void disableConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab85da3f1c6ac3987b40908b8f8d7c6b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab85da3f1c6ac3987b40908b8f8d7c6b");
            return;
        }
        // Stops both the retry loop and the message popup until resetState runs again after a
        // later false disable result.
        retryEnabled = false;
        config.setEnabled(false);
        successWindowEnabled = false;
    }

    private void renderInfo(WxNoPassConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "a443f694d27b662a6d5b217bdc009fd5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "a443f694d27b662a6d5b217bdc009fd5");
            return;
        }
        if (config == null) {
            return;
        }
        // Rows are cleared first so repeated redraws do not stack.
        infoLayout.removeAllViews();
        // The enabled flag picks which description set is shown.
        WxAgreementInfo wxAgreementInfo = config.isEnabled() ? config.getNoPassOnInfo() : config.getNoPassOffInfo();
        // One inflated row per description string, in list order; an empty list adds no rows.
        for (int i = 0, size = wxAgreementInfo.getDesc().size(); i < size; i++) {
            View view = View.inflate(this, R.layout.paycommon__wechat_nopass_info_item, null);
            ((TextView) view.findViewById(R.id.wechat_no_password_info_text))
                    .setText(wxAgreementInfo.getDesc().get(i));
            infoLayout.addView(view);
        }

        AgreementInfo agreementInfo = wxAgreementInfo.getAgreement();
        // Without an agreement, only the description rows are shown.
        if (agreementInfo == null) {
            return;
        }
        View view = View.inflate(this, R.layout.paycommon__wechat_nopass_agreement_item, null);
        TextView agreementText = (TextView) view.findViewById(R.id.wechat_no_password_agreement_text);
        String prefix = agreementInfo.getPrefix();
        // Only the link text is coloured. Prefix and link are joined and parsed as HTML so the
        // colour tag takes effect.
        String linkText =
                "<font color='#5a8bb0'>" + agreementInfo.getLinkText() + "</font>";
        agreementText.setText(Html.fromHtml(prefix + linkText));
        // Tapping anywhere on the line, not just the link part, opens the agreement.
        agreementText.setOnClickListener(PayActivityBeanClickListener.createListener(this, agreementInfo));
        infoLayout.addView(view);
    }

    /*----- Start WebView ------*/
    private void openAgreement(AgreementInfo agreementInfo, View view) {
        if (PatchProxy.isSupport(new Object[]{agreementInfo, view}, this, changeQuickRedirect, false, "1d942f6efc0a0e7752e61a0cc249197c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agreementInfo, view}, this, changeQuickRedirect, false, "1d942f6efc0a0e7752e61a0cc249197c");
            return;
        }
        // Opens a WebView at the URL of the AgreementInfo captured when the row was drawn.
        WebViewActivity.start(this, agreementInfo.getUrl());
    }

    @Override
    public void onFinish2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "29f3b50458d4567931a8188d6b7ceea5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "29f3b50458d4567931a8188d6b7ceea5");
            return;
        }
        // Shows progress for every request code except 31; the result and error handlers hide it
        // again.
        if (requestCode != 31) {
            showProgress();
        }
    }

    @Override
    public String getOpenUrl() {
        // Null until a config has been loaded or restored.
        return notice;
    }

    @Override
    public int getFailLayoutId() {
        return R.layout.paycommon__wechat_nopass_two_button_window;
    }

    @Override
    public int getSuccessLayoutId() {
        return R.layout.paycommon__wechat_nopass_open_success_window;
    }

    @Override
    public String getDefaultFailText() {
        return "";
    }

    @Override
    public BaseBusinessRequest getRequestManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43bf54a5ed8fbd90a27c79d915df778e",
                4611686018427387904L)) {
            return (BaseBusinessRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43bf54a5ed8fbd90a27c79d915df778e");
        }
        // The base class gets a status query built with argument 1, while the retry loop builds
        // its own with 0.
        return new QueryWxNoPassRequest(1);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "59d0ad1f58e97f31bdf44b0b58b046c5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "59d0ad1f58e97f31bdf44b0b58b046c5");
            return;
        }
        int id = v.getId();
        if (id == R.id.wechat_checkbox) {
            // A CheckBox toggles itself before its click listener runs, so this flips it back. The
            // box keeps showing the server state and changes only through bindConfig.
            checkBox.setChecked(!checkBox.isChecked());
            // With no notice, for example when the config never loaded, the tap does nothing more.
            if (TextUtils.isEmpty(notice)) {
                return;
            }
            // Checked means the setting is on, so the tap asks through a confirm popup whether to
            // turn it off; otherwise the tap goes to goToWechat.
            if (checkBox.isChecked()) {
                showFailDialog(getString(R.string.paycommon__close_wxnopasspay_tip));
            } else {
                goToWechat();
            }
        }
    }

    public void onMessage(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "c2288d613960cfdf29739f41363c266c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "c2288d613960cfdf29739f41363c266c");
            return;
        }
        // Skipped once a popup has been shown in this round or the disable has gone through.
        if (!successWindowEnabled) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.paycommon__wechat_nopass_open_success_window, null);
        // -1 by -1 is MATCH_PARENT in both directions, the true flag makes the popup focusable,
        // and 17 is Gravity.CENTER.
        PopupWindow mSuccessPopupWindow = new PopupWindow(view, -1, -1, true);
        mSuccessPopupWindow.showAtLocation(getWindow().getDecorView(), 17, 0, 0);
        // The success layout is reused as a plain message box: the icon and tip are hidden and the
        // title carries the text.
        view.findViewById(R.id.napass_open_success_window_icon).setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.wechat_nopass_open_success_title);
        TextView wxNopassTipText = (TextView) view.findViewById(R.id.wx_nopass_tip_text);
        TextView known = (TextView) view.findViewById(R.id.wx_nopass_btn_known);
        title.setText(text);
        wxNopassTipText.setVisibility(View.GONE);
        known.setOnClickListener(PopupDismissClickListener.createListener(mSuccessPopupWindow));
        // Cleared after showing, so later negative replies in the same round add no second popup.
        successWindowEnabled = false;
    }

    private static void dismissKnownWindow(PopupWindow mSuccessPopupWindow, View v) {
        if (PatchProxy.isSupport(new Object[]{mSuccessPopupWindow, v}, null, changeQuickRedirect, true, "f04657948c9feafeb2d29f048b15d75c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mSuccessPopupWindow, v}, null, changeQuickRedirect, true, "f04657948c9feafeb2d29f048b15d75c");
            return;
        }
        mSuccessPopupWindow.dismiss();
    }

    public void showFailDialog(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, "07285f014649656378a549cb3018c292",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, false, "07285f014649656378a549cb3018c292");
            return;
        }
        // Builds a two-button popup from the fail layout. Close becomes Cancel and only dismisses;
        // retry becomes OK and leads to confirmDisable.
        View view = LayoutInflater.from(this).inflate(R.layout.paycommon__wechat_nopass_two_button_window, null);
        PopupWindow mFailPopupWindow = new PopupWindow(view, -1, -1, true);
        mFailPopupWindow.showAtLocation(getWindow().getDecorView(), 17, 0, 0);
        TextView hintView = (TextView) view.findViewById(R.id.wx_nopass_title_text);
        Button wxNopassBtnClose = (Button) view.findViewById(R.id.wx_nopass_btn_close);
        Button wxNopassBtnRetry = (Button) view.findViewById(R.id.wx_nopass_btn_retry);
        wxNopassBtnClose.setText(R.string.paycommon__btn_cancel);
        wxNopassBtnRetry.setText(R.string.paycommon__btn_ok);
        hintView.setText(hint);
        wxNopassBtnClose.setOnClickListener(PopupCancelClickListener.createListener(mFailPopupWindow));
        wxNopassBtnRetry.setOnClickListener(PayActivityPopupClickListener.createListener(this, mFailPopupWindow));
    }

    private static void dismissCancelWindow(PopupWindow mFailPopupWindow, View v) {
        if (PatchProxy.isSupport(new Object[]{mFailPopupWindow, v}, null, changeQuickRedirect, true, "3735128a50accf145ba65cc378359f24",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mFailPopupWindow, v}, null, changeQuickRedirect, true, "3735128a50accf145ba65cc378359f24");
            return;
        }
        mFailPopupWindow.dismiss();
    }

    private void confirmDisable(PopupWindow popupWindow, View v) {
        if (PatchProxy.isSupport(new Object[]{popupWindow, v}, this, changeQuickRedirect, false, "7a9b2abc747aa25bec154b44669d5f47",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow, v}, this, changeQuickRedirect, false, "7a9b2abc747aa25bec154b44669d5f47");
            return;
        }
        // The popup closes before the request is sent; the reply comes back under request code
        // 117.
        popupWindow.dismiss();
        DisableWxNoPassRequest request = new DisableWxNoPassRequest();
        request.executeAsync(this, 117);
    }

    private void resetState() {
        // Called only when the disable request returns a false result, just before retryQuery.
        retryEnabled = true;
        retryCount = 0;
        successWindowEnabled = true;
    }

    private void retryQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f19bd4bc8cd80abf2e974895e7afb36",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f19bd4bc8cd80abf2e974895e7afb36");
            return;
        }
        // Each call sends one query and schedules the next call 1.5 s later, so the loop drives
        // itself. Example after resetState: calls at 0, 1.5 and 3.0 s send queries 1 to 3, and the
        // call at 4.5 s sees retryCount 3 and stops without scheduling more.
        if (retryEnabled && retryCount < 3) {
            retryCount += 1;
            QueryWxNoPassRequest request = new QueryWxNoPassRequest(0);
            // Request code 118 is the status query handled in onResult and onError.
            request.executeAsync(this, 118);
            handler.sendEmptyMessageDelayed(113, 1500L);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2946d57780e2b9154818d9f4d333a459",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2946d57780e2b9154818d9f4d333a459");
            return;
        }
        // Drops pending retry ticks so no query is sent from a destroyed activity.
        handler.removeMessages(113);
        super.onDestroy();
    }

    /**
     * These static bridges let the handler and the nested listeners reach private methods through
     * an explicit activity reference.
     */
    public static void handleRetryMessage(WechatPayNoPasswordActivity activity) {
        activity.retryQuery();
    }

    public static void onKnownClick(PopupWindow popupWindow, View view) {
        dismissKnownWindow(popupWindow, view);
    }

    public static void handleRetryClick(WechatPayNoPasswordActivity activity, View view) {
        activity.onRetryClick(view);
    }

    public static void handleConfirmDisable(WechatPayNoPasswordActivity activity, PopupWindow popupWindow, View view) {
        activity.confirmDisable(popupWindow, view);
    }

    public static void handleAgreementClick(WechatPayNoPasswordActivity activity, AgreementInfo agreementInfo,
                                            View view) {
        activity.openAgreement(agreementInfo, view);
    }

    public static void onCancelClick(PopupWindow popupWindow, View view) {
        dismissCancelWindow(popupWindow, view);
    }

    public void onRequestFinal(int requestCode) {
    }

    /**
     * Dismisses the message popup built in onMessage.
     */
    static class PopupDismissClickListener implements View.OnClickListener {
        private PopupWindow mPopupWindow;

        public static PopupDismissClickListener createListener(PopupWindow popupWindow) {
            return new PopupDismissClickListener(popupWindow);
        }

        private PopupDismissClickListener(PopupWindow popupWindow) {
            this.mPopupWindow = popupWindow;
        }

        @Override
        public void onClick(View view) {
            onKnownClick(mPopupWindow, view);
        }
    }

    /**
     * Set on the load-error view; each tap reloads the config.
     */
    static class PayActivityClickListener implements View.OnClickListener {
        private WechatPayNoPasswordActivity payActivity;

        public static PayActivityClickListener createListener(WechatPayNoPasswordActivity payActivity) {
            return new PayActivityClickListener(payActivity);
        }

        private PayActivityClickListener(WechatPayNoPasswordActivity payActivity) {
            this.payActivity = payActivity;
        }

        @Override
        public void onClick(View view) {
            handleRetryClick(payActivity, view);
        }
    }

    /**
     * OK button of the confirm popup; it holds both the activity and the popup so confirmDisable
     * can close it.
     */
    static class PayActivityPopupClickListener implements View.OnClickListener {
        private WechatPayNoPasswordActivity payActivity;
        private PopupWindow popupWindow;

        public static PayActivityPopupClickListener createListener(WechatPayNoPasswordActivity payActivity,
                                                                   PopupWindow popupWindow) {
            return new PayActivityPopupClickListener(payActivity, popupWindow);
        }

        private PayActivityPopupClickListener(WechatPayNoPasswordActivity payActivity, PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
            this.payActivity = payActivity;
        }

        @Override
        public void onClick(View view) {
            handleConfirmDisable(payActivity, popupWindow, view);
        }
    }

    /**
     * Cancel button of the confirm popup; it only dismisses it, leaving the checkbox unchanged.
     */
    static class PopupCancelClickListener implements View.OnClickListener {
        private PopupWindow mPopupWindow;

        public static PopupCancelClickListener createListener(PopupWindow popupWindow) {
            return new PopupCancelClickListener(popupWindow);
        }

        private PopupCancelClickListener(PopupWindow popupWindow) {
            this.mPopupWindow = popupWindow;
        }

        @Override
        public void onClick(View view) {
            onCancelClick(mPopupWindow, view);
        }
    }

    /**
     * Captures the AgreementInfo when the row is drawn, so a tap opens the URL of the agreement
     * that was on screen.
     */
    static class PayActivityBeanClickListener implements View.OnClickListener {
        private WechatPayNoPasswordActivity payActivity;
        private AgreementInfo agreementInfo;

        public static PayActivityBeanClickListener createListener(WechatPayNoPasswordActivity payActivity,
                                                                  AgreementInfo agreementInfo) {
            return new PayActivityBeanClickListener(payActivity, agreementInfo);
        }

        private PayActivityBeanClickListener(WechatPayNoPasswordActivity payActivity,
                                             AgreementInfo agreementInfo) {
            this.payActivity = payActivity;
            this.agreementInfo = agreementInfo;
        }

        @Override
        public void onClick(View view) {
            handleAgreementClick(payActivity, agreementInfo, view);
        }
    }
}
