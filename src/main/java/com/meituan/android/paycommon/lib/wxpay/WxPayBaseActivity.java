/*
 * Drives a flow that sends the user to WeChat to enable a contract, then checks with the server
 * whether it took effect and shows a success or failure popup. goToWechat sets everTryOpenWechat
 * and resets the poll state; onResume sees that flag, shows progress and starts requestOpenResult,
 * which sends up to three requests about 1.5 seconds apart through the handler. onResult and
 * onError append to the parallel resultSuccesses and resultMessages lists and call onSuccess once
 * a response reports enabled or three results are in. The guide, success and fail popups share the
 * guidePopup field, so only one shows at a time and each button handler dismisses it and sets it
 * to null. Subclasses supply the request manager, the WeChat URL and the two result layouts, and
 * may override the empty hooks.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.wxpay.bean.WxContractInfo;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public abstract class WxPayBaseActivity extends PayBaseActivity implements RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single slot for whichever popup is open; each show method returns early while it is
     * non-null.
     */
    private PopupWindow guidePopup;
    /**
     * Set only in onResume after returning from WeChat and cleared once a result popup is shown,
     * so at most one result popup appears per return even if onSuccess runs more than once.
     */
    private boolean shouldShowDialog;
    private String logTag = "MTWxNoPwdPayBaseActivity";
    protected String prepayParam;
    protected String prepayExtra;
    /**
     * Supplies the guide popup texts and the contract URL; showWechatGuideDialog does nothing
     * while it is null.
     */
    protected WxContractInfo payInfo;
    /**
     * True from a WeChat launch in goToWechat until the next onResume; saved in the instance state
     * so a recreated activity still polls on return.
     */
    protected boolean everTryOpenWechat = false;
    /**
     * Set false once a response reports enabled or three results arrive; requestOpenResult then
     * stops, and onError reports immediately.
     */
    protected boolean needRequest = true;
    /**
     * Parallel to resultSuccesses: entry i of both lists comes from the same completed request, so
     * an index found in one picks the matching entry in the other.
     */
    protected List<String> resultMessages = new ArrayList<>();
    protected List<Boolean> resultSuccesses = new ArrayList<>();
    /**
     * Requests sent since the last onFinish; requestOpenResult refuses once it exceeds 2, capping
     * each poll at three requests.
     */
    protected int totalRequest = 0;
    /**
     * Message 3 is the poll tick posted by requestOpenResult; onDestroy removes any still pending.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                requestOpenResult();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "a39a44413ce6fcec831e6c0df0e40d0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "a39a44413ce6fcec831e6c0df0e40d0d");
            return;
        }
        super.onCreate(savedInstanceState);
        // Restores the flag so onResume still polls for the result after the activity was
        // recreated while WeChat was in front.
        if (savedInstanceState != null) {
            everTryOpenWechat = savedInstanceState.getBoolean("everTryOpenWechat");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("everTryOpenWechat", everTryOpenWechat);
    }

    public void goToWechat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9dbb10d098aff63a413c4d9339dd2e3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9dbb10d098aff63a413c4d9339dd2e3");
            return;
        }
        OpenWebview.Req req = new OpenWebview.Req();
        // With an empty URL the request is sent with url left unset.
        if (!TextUtils.isEmpty(getOpenUrl())) {
            req.url = getOpenUrl();
        }
        IWXAPI api = WechatApiHolder.getWxApi(getApplicationContext());
        if (api.isWXAppInstalled()) {
            everTryOpenWechat = true;
            // Resets the counter and result lists before leaving, so the poll after return starts
            // from zero instead of mixing in results from an earlier attempt.
            onFinish();
            api.sendReq(req);
        } else {
            DialogUtils.showToast((Context) this, (Object) getString(R.string.paycommon__wechat__not_installed));
        }
        // isWXAppInstalled is queried again for the log rather than reusing the earlier answer.
        PayAnalyse.logEncodedEvent(logTag, "goToWechatToOpenNoPswPay", "isWXAppInstalled:" + api.isWXAppInstalled());
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01df625ba902b17a0e1459489a9e3c87",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01df625ba902b17a0e1459489a9e3c87");
            return;
        }
        super.onStop();
        // Hides progress that onResume started if the user leaves before the results arrive.
        hideProgress();
    }

    public void showWechatGuideDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e74f0057670fb072b9874aaa110313ec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e74f0057670fb072b9874aaa110313ec");
            return;
        }
        if (payInfo == null) {
            return;
        }

        View guideView = LayoutInflater.from(this).inflate(R.layout.paycommon__open_wechatpaywithoutpsw_guide_layout, null);
        // Any popup already in guidePopup, guide or result, blocks a new guide.
        if (guidePopup != null) {
            return;
        }
        // Full-screen and focusable, so the popup takes input until a button handler dismisses it.
        guidePopup = new PopupWindow(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        guidePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ((TextView) guideView.findViewById(R.id.wx_nopass_tip_text)).setText(payInfo.getNpMsg());
        ((TextView) guideView.findViewById(R.id.limit_text)).setText(payInfo.getNpLimit());
        ((TextView) guideView.findViewById(R.id.agreement_prefix)).setText(payInfo.getContractPrefix());
        ((TextView) guideView.findViewById(R.id.agreement_name)).setText(payInfo.getContractName());
        // Each listener calls back into a private handler below through the matching static handle
        // method at the end of the class.
        guideView.findViewById(R.id.agreement_name).setOnClickListener(AgreementClickListener.create(this));
        guideView.findViewById(R.id.btn_cancel).setOnClickListener(GuideCancelClickListener.create(this));
        guideView.findViewById(R.id.btn_ok).setOnClickListener(GuideOkClickListener.create(this));
        PayAnalyse.logEncodedEvent(logTag, "showWechatGuideDialog", "");
    }

    private void onAgreementClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "c39e12f8a8797b8c4a292ab8e1c0b358", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "c39e12f8a8797b8c4a292ab8e1c0b358");
            return;
        }
        // An empty contract URL makes the tap do nothing.
        if (!TextUtils.isEmpty(payInfo.getContractUrl())) {
            WebViewActivity.start(this, payInfo.getContractUrl());
        }
    }

    private void onGuideCancel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "9e4c4ca8e8c3bad7158e170f41852b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "9e4c4ca8e8c3bad7158e170f41852b00");
            return;
        }
        // Nulling the field is what lets a later popup show.
        guidePopup.dismiss();
        guidePopup = null;
        // 取消开通
        onGuideDismiss();

    }

    private void onGuideOkClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "d2f7bb49f3d2fb25c7200585b53b367e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "d2f7bb49f3d2fb25c7200585b53b367e");
            return;
        }
        guidePopup.dismiss();
        guidePopup = null;
        // goToWechat runs first, so onGuideOk sees everTryOpenWechat already set when WeChat is
        // installed.
        goToWechat();
        onGuideOk();

    }

    /**
     * Sends one status request and schedules the next tick; the chain ends when needRequest goes
     * false or the cap is reached.
     */
    public void requestOpenResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4243c087bbf706cd37c48906aed006b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "a4243c087bbf706cd37c48906aed006b");
            return;
        }
        PayAnalyse.logEncodedEvent(logTag, "requestForOpenWehatPayWithoutPswResult",
                PayAnalyse.joinParams("needRequest:" + needRequest, "totalRequest:" + totalRequest));
        // Example: calls with totalRequest 0, 1 and 2 each send; the count is then 3, so the next
        // tick returns here and nothing more is scheduled.
        if (!needRequest || totalRequest > 2) {
            return;
        }
        // Uses apiEnum 31, the only value onResult and onError act on.
        getRequestManager().executeAsync(this, 31);
        totalRequest++;
        // The next tick is posted after every send, whether or not earlier requests have answered.
        handler.sendEmptyMessageDelayed(3, 1500);

    }

    /**
     * Shows the success popup with the given message.
     */
    private void onMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
                "334648b7bcf95aac4868c9adc3fc05be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false,
                    "334648b7bcf95aac4868c9adc3fc05be");
            return;
        }
        // Both guards stop a second popup when onSuccess runs again after a result was already
        // shown.
        if (guidePopup != null || !shouldShowDialog) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(getSuccessLayoutId(), null);
        guidePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        guidePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // An empty message hides the tip line instead of showing blank text.
        if (!TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.wx_nopass_tip_text).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.wx_nopass_tip_text)).setText(msg);
        } else {
            contentView.findViewById(R.id.wx_nopass_tip_text).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.wx_nopass_btn_known).setOnClickListener(PayPresenterThirdClickListener.create(this));
        // Consumes the flag so later onSuccess calls in this poll show nothing.
        shouldShowDialog = false;
        PayAnalyse.logEncodedEvent(logTag, "showOpenWechatPayWithoutPswSuccessDialog", "");
    }

    /**
     * Reached through handleGuideCancel; closes the current popup and calls the onGuideCancelled
     * hook.
     */
    private void onSuccessOkClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "1f4c065dbc19c6ec395be8204926dd8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "1f4c065dbc19c6ec395be8204926dd8b");
            return;
        }

        guidePopup.dismiss();
        guidePopup = null;
        onGuideCancelled();

    }

    /**
     * Shows the failure popup with close and retry buttons, under the same guards as onMessage.
     */
    private void showFailDialog(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
                "be62f91f96ecbc9a4cd9a01e73ea8f87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false,
                    "be62f91f96ecbc9a4cd9a01e73ea8f87");
            return;
        }
        if (guidePopup != null || !shouldShowDialog) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(getFailLayoutId(), null);
        guidePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        guidePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ((TextView) contentView.findViewById(R.id.wx_nopass_title_text)).setText(R.string.paycommon__wechat_fail_title);
        // The tip view is looked up with a null check, so a subclass fail layout may omit it.
        if (contentView.findViewById(R.id.wx_nopass_tip_text) != null) {
            if (!TextUtils.isEmpty(msg)) {
                contentView.findViewById(R.id.wx_nopass_tip_text).setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(R.id.wx_nopass_tip_text)).setText(msg);
            } else {
                contentView.findViewById(R.id.wx_nopass_tip_text).setVisibility(View.GONE);
            }
        }

        ((Button) contentView.findViewById(R.id.wx_nopass_btn_close)).setText(R.string.paycommon__close);
        ((Button) contentView.findViewById(R.id.wx_nopass_btn_retry)).setText(R.string.paycommon__retry);
        contentView.findViewById(R.id.wx_nopass_btn_close).setOnClickListener(PayPresenterFirstClickListener.create(this));
        contentView.findViewById(R.id.wx_nopass_btn_retry).setOnClickListener(PayPresenterSecondClickListener.create(this));
        shouldShowDialog = false;
        PayAnalyse.logEncodedEvent(logTag, "showOpenWechatPayWithoutPswFailDialog", "");

    }

    /**
     * Reached through handleFailClose; closes the fail popup, then calls the onFailClose hook.
     */
    private void onFailCloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "9b25d1b86e1a42fce1ab837e90e2b747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "9b25d1b86e1a42fce1ab837e90e2b747");
            return;
        }
        guidePopup.dismiss();
        guidePopup = null;
        onFailClose();
    }

    /**
     * Reached through handleSuccessKnown; after closing the popup it goes to WeChat again, so the
     * next onResume polls once more if WeChat is installed.
     */
    private void onSuccessKnownClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "a8d81229e930f1d949a8e67caeb56eea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "a8d81229e930f1d949a8e67caeb56eea");
            return;
        }
        guidePopup.dismiss();
        guidePopup = null;
        goToWechat();
        onSuccessDialogOk();
    }

    @Override
    public void onResult(int apiEnum, Object result) {
        if (PatchProxy.isSupport(new Object[]{apiEnum, result}, this, changeQuickRedirect, false,
                "9df18b7de1163e3154287ae4cb7335d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiEnum, result}, this, changeQuickRedirect, false,
                    "9df18b7de1163e3154287ae4cb7335d7");
            return;
        }
        // Results for any other apiEnum are ignored.
        switch (apiEnum) {
            case 31:
                WxNoPassStatus status = (WxNoPassStatus) result;
                resultSuccesses.add(status.isEnabled());
                resultMessages.add(status.getMessage());
                // Polling ends on the first enabled response or on the third result; for example
                // [false, true] stops after two.
                if (resultSuccesses.size() == 3 || status.isEnabled()) {
                    needRequest = false;
                    onSuccess();
                }
                break;
        }
    }

    @Override
    public void onError(int apiEnum, Exception result) {
        if (PatchProxy.isSupport(new Object[]{apiEnum, result}, this, changeQuickRedirect, false,
                "7b474eacb584b5b5f63c1873ec02eda1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiEnum, result}, this, changeQuickRedirect, false,
                    "7b474eacb584b5b5f63c1873ec02eda1");
            return;
        }
        switch (apiEnum) {
            case 31:
                resultSuccesses.add(false);
                resultMessages.add(getDefaultFailText());
                // Example: three errors fill the list, so onSuccess shows the fail popup;
                // !needRequest covers an error arriving after an enabled result already ended
                // polling.
                if (resultSuccesses.size() == 3 || !needRequest) {
                    onSuccess();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de49f795110b3fca14b860922befbb10",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "de49f795110b3fca14b860922befbb10");
            return;
        }
        // Only a return from a WeChat launch starts polling; the flag is cleared so a later resume
        // does not poll again.
        if (everTryOpenWechat) {
            showProgress(getString(R.string.paycommon__wechat_get_result), false);
            requestOpenResult();
            everTryOpenWechat = false;
            shouldShowDialog = true;
        }

        super.onResume();
    }

    /**
     * Chooses the popup from all results so far: any true wins and its message is shown; for
     * [false, true] the message at index 1 is used.
     */
    private void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a8f36e4aff8ec08a058d66c943dc53a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "1a8f36e4aff8ec08a058d66c943dc53a");
            return;
        }
        hideProgress();
        if (resultSuccesses.contains(true)) {
            onResultShown();
            onMessage(resultMessages.get(resultSuccesses.indexOf(true)));
        } else {
            // With no true entry every entry is false, so indexOf(false) is 0 and the first
            // response's message is shown, or the fail title when it is empty.
            showFailDialog(!TextUtils.isEmpty(resultMessages.get(resultSuccesses.indexOf(false))) ?
                    resultMessages.get(resultSuccesses.indexOf(false)) : getString(R.string.paycommon__wechat_fail_title));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2828d6a5fdbcaafba6aca5f44e5a5c8f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "2828d6a5fdbcaafba6aca5f44e5a5c8f");
            return;
        }
        // Drops any pending poll tick so requestOpenResult is not called after destruction.
        handler.removeMessages(3);
        super.onDestroy();
    }

    /**
     * Request manager used by requestOpenResult for apiEnum 31.
     */
    public abstract BaseBusinessRequest getRequestManager();

    /**
     * URL put into the WeChat OpenWebview request when it is non-empty.
     */
    public abstract String getOpenUrl();

    /**
     * The success layout needs wx_nopass_tip_text and wx_nopass_btn_known, which onMessage looks
     * up without a null check.
     */
    public abstract int getSuccessLayoutId();

    /**
     * The fail layout needs wx_nopass_title_text, wx_nopass_btn_close and wx_nopass_btn_retry; its
     * tip text is optional.
     */
    public abstract int getFailLayoutId();

    /**
     * Message recorded for each request that fails with an error; subclasses may override it.
     */
    public String getDefaultFailText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c818e354d10f918493efcf19d00ee45a",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c818e354d10f918493efcf19d00ee45a");
        }
        return getString(R.string.paycommon__wechat__open_fail_default_text);
    }

    @Override
    public void onStart2(int apiEnum) {
    }

    @Override
    public void onFinish2(int apiEnum) {
    }

    /**
     * Restores the poll state before a WeChat launch: requests allowed, counter at zero, both
     * result lists empty.
     */
    private void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "856ce60bbf8c1f2ceeecf4b70bc59d84",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "856ce60bbf8c1f2ceeecf4b70bc59d84");
            return;
        }
        needRequest = true;
        totalRequest = 0;
        resultSuccesses.clear();
        resultMessages.clear();
    }

    /**
     * Hook run after the fail popup is closed.
     */
    public void onFailClose() {

    }

    /**
     * Hook run just before the success popup is requested.
     */
    public void onResultShown() {

    }

    /**
     * Hook run after the success popup's button closes it and goToWechat is called.
     */
    public void onSuccessDialogOk() {

    }

    /**
     * Hook run from onSuccessOkClick after its popup is dismissed.
     */
    public void onGuideCancelled() {

    }

    /**
     * Hook run after the guide popup is cancelled.
     */
    public void onGuideDismiss() {

    }

    /**
     * Hook run after the guide's OK button has called goToWechat.
     */
    public void onGuideOk() {

    }

    /**
     * These static bridges let the listener classes reach the private handlers of the activity
     * they hold.
     */
    public static void handleCancelClick(WxPayBaseActivity activity, View view) {
        activity.onGuideCancel(view);
    }

    public static void handleOkClick(WxPayBaseActivity activity, View view) {
        activity.onGuideOkClick(view);
    }

    public static void handleAgreementClick(WxPayBaseActivity activity, View view) {
        activity.onAgreementClick(view);
    }

    /**
     * Routes to onSuccessOkClick, not to onGuideCancel.
     */
    public static void handleGuideCancel(WxPayBaseActivity activity, View view) {
        activity.onSuccessOkClick(view);
    }

    public static void handleFailClose(WxPayBaseActivity activity, View view) {
        activity.onFailCloseClick(view);
    }

    public static void handleSuccessKnown(WxPayBaseActivity activity, View view) {
        activity.onSuccessKnownClick(view);
    }

}
