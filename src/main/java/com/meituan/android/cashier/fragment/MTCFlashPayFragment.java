/*
 * Drives a fast-pay checkout screen inside the host activity. It reads the order data and a
 * PayFlow route from its arguments, can show a guide popup first, and then shows a FlashPayDialog
 * that steps through the route's current and next pages. Each step is a delayed message on the
 * inner FlashPayHandler, whose message codes double as refreshPage modes, and a 20-second timeout
 * is re-armed whenever the handler handles a message. Network results arrive through the
 * RequestCallback methods and feed handleRouteInfo, which may open password or SMS verification;
 * those screens report back through onActivityResult, which sends another FlashPayRequest. The
 * flow ends by opening the callback URL after payment, switching to the traditional cashier, or
 * finishing the activity.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.cashier.activity.MTCFlashPaySMSVerifyActivity;
import com.meituan.android.cashier.activity.MTCPasswordVerifyActivity;
import com.meituan.android.cashier.base.utils.CashierNavigator;
import com.meituan.android.cashier.dialog.FlashPayDialog;
import com.meituan.android.cashier.dialog.TransGuideDialog;
import com.meituan.android.cashier.model.bean.CashierPage;
import com.meituan.android.cashier.model.bean.PasswordConfig;
import com.meituan.android.cashier.model.bean.PayFlow;
import com.meituan.android.cashier.model.bean.SmsVerifyPageInfo;
import com.meituan.android.cashier.model.request.CloseFlashPayRequest;
import com.meituan.android.cashier.model.request.FlashPayRequest;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.paypassword.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MTCFlashPayFragment extends PayBaseFragment implements RequestCallback {

    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method in this class hands
     * its arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate; every delayed step and the timeout are posted here, so it must exist
     * before showLoadingDialog or scheduleMessage run.
     */
    public FlashPayHandler handler;
    /**
     * Passed as the tag of the encoded analytics events.
     */
    private String tag;
    /**
     * Set only by onTimeout. Once it is true, onResult and onError still log verification events
     * but stop driving the flow, so a late network answer cannot restart it after the timeout path
     * has begun.
     */
    private boolean closing;

    /**
     * Recreated by each showLoadingDialog call. refreshPage does nothing unless this dialog is
     * showing, which is why the verification screens dismiss it and handleRouteInfo re-shows it
     * when results come back.
     */
    private FlashPayDialog cashierDialog;

    private String tradeNumber; //订单号
    private String payToken;
    private String callbackUrl;
    private String extraData;

    /**
     * Full-screen popup for guide A or B; it stays null when the route had no guide page.
     */
    private PopupWindow guidePopup;

    /**
     * The route being shown. It is replaced by each PayFlow that onResult handles and by the
     * default result in reloadRouteInfo.
     */
    private PayFlow routeInfo;
    /**
     * Saved from the next page's password settings in handleRouteInfo and reused by the retry
     * dialog, the retrieve-password results and the handler message.
     */
    private PasswordConfig passwordConfig;
    /**
     * Saved from the next page's risk SMS settings and reused when the SMS screen opens from the
     * handler or from the retry dialog.
     */
    private SmsVerifyPageInfo riskSmsVerify;
    /**
     * Filled in refreshPage mode 0 from the next page's page id and campaign id, both turned into
     * strings, and sent with every FlashPayRequest.
     */
    private String riskId;
    private String riskToken;
    /**
     * 0 while no guide popup is being handled, 1 for guide A and 2 for guide B; interceptsBack
     * reads it to decide what back does.
     */
    private int guideMode;


    public MTCFlashPayFragment() {
        super();
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0f52427fe82145ed45a1b04a6b35335e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0f52427fe82145ed45a1b04a6b35335e");
            return;
        }
        passwordConfig = null;
        riskSmsVerify = null;
        guideMode = 0;
        tag = "MTCFlashPayFragment";
        closing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "581931101c865b6f3ebb8d029fddd983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "581931101c865b6f3ebb8d029fddd983");
            return;
        }
        super.onCreate(savedInstanceState);
        // The arguments must hold a serializable PayFlow under route_info, because onViewCreated
        // dereferences routeInfo without a null check.
        Bundle bundle = getArguments();
        tradeNumber = bundle.getString("trade_number");
        payToken = bundle.getString("pay_token");
        callbackUrl = bundle.getString("callback_url");
        extraData = bundle.getString("extra_data");
        routeInfo = (PayFlow) bundle.getSerializable("route_info");
        // The handler holds this fragment only through a weak reference.
        handler = new FlashPayHandler(MTCFlashPayFragment.this);
        // Extra params live in a static slot on FlashPayRequest, so they are cleared before this
        // route's outer params are applied; otherwise params left by an earlier flow would go out
        // with this flow's requests.
        FlashPayRequest.setExtraParams(null);
        applyOuterParams(routeInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5f485edb01b4869683f3be30a1b34884", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5f485edb01b4869683f3be30a1b34884");
        }
        // Nothing in this class reads or changes the inflated view; the steps are shown in the
        // FlashPayDialog and in the guide popup.
        return inflater.inflate(R.layout.cashier__layout_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "036cc4a1f6cb1432ce8b2187d2784df5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "036cc4a1f6cb1432ce8b2187d2784df5");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // With a guide page, loading waits until the user taps a guide button. Without one, the
        // dialog starts at once in mode 2, which binds the current page and then schedules the
        // next step.
        if (routeInfo.getGuidePage() != null) {
            showGuideDialog();
        } else {
            showLoadingDialog(2);
        }
    }

    private void showGuideDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "21896432088f620756cd4df957b1725b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "21896432088f620756cd4df957b1725b");
            return;
        }
        // Page ids are matched exactly: "a" sets guideMode 1 and "b" sets 2. Both variants inflate
        // the same layout, and A hides the cancel button and the divider.
        if ("a".equals(routeInfo.getGuidePage().getPageId())) {
            PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_gen_order), getString(R.string.cashier__mge_act_show_guideA));
            PayAnalyse.logEncodedEvent(tag, "showGuidePage", getString(R.string.cashier__mge_act_show_guideA));
            guideMode = 1;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cashier__guide_b_dialog, null);
            // The popup fills the window and is created with focusable false. It is shown centred
            // on the activity's decor view at the end of this method.
            guidePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            //1、标题
            String title = routeInfo.getGuidePage().getTitle();
            TextView titleText = (TextView) view.findViewById(R.id.title);
            // When the title is empty, the title view keeps whatever visibility the layout gives
            // it.
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            }
            //2、文案
            ((TextView) view.findViewById(R.id.tip)).setText(routeInfo.getGuidePage().getTip());
            //3、金额
            ((TextView) view.findViewById(R.id.fee)).setText(getString(R.string.cashier__text_money, StringUtils2.formatShort(routeInfo.getGuidePage().getText())));
            //4、去掉取消按钮
            view.findViewById(R.id.cancel).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            //5、按钮
            view.findViewById(R.id.submit).setOnClickListener(v -> onGuideASubmitClick(v));
            //6、关闭按钮
            view.findViewById(R.id.close).setOnClickListener(v -> onGuideACloseClick(v));
        } else if ("b".equals(routeInfo.getGuidePage().getPageId())) {
            PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_gen_order), getString(R.string.cashier__mge_act_show_guideB));
            PayAnalyse.logEncodedEvent(tag, "showGuidePage", getString(R.string.cashier__mge_act_show_guideB));
            guideMode = 2;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cashier__guide_b_dialog, null);
            guidePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            //1、标题
            String title = routeInfo.getGuidePage().getTitle();
            TextView titleText = (TextView) view.findViewById(R.id.title);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            }
            //2、文案
            ((TextView) view.findViewById(R.id.tip)).setText(routeInfo.getGuidePage().getTip());
            //3、金额
            ((TextView) view.findViewById(R.id.fee)).setText(getString(R.string.cashier__text_money, StringUtils2.formatShort(routeInfo.getGuidePage().getText())));
            //4、按钮
            view.findViewById(R.id.submit).setOnClickListener(v -> onGuideBSubmitClick(v));
            // Guide B's cancel button is the onGuideBNotUseNowClick choice, which sends the close
            // request and opens the traditional cashier.
            view.findViewById(R.id.cancel).setOnClickListener(v -> onGuideBNotUseNowClick(v));
            //5、关闭按钮
            view.findViewById(R.id.close).setOnClickListener(v -> onGuideBCloseClick(v));
        }
        guidePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void onGuideASubmitClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "aef8e8bc1e4743d430facf5915903b64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "aef8e8bc1e4743d430facf5915903b64");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_gen_order), getString(R.string.cashier__mge_act_guideA_submit));
        PayAnalyse.logEncodedEvent(tag, "showGuidePage", getString(R.string.cashier__mge_act_guideA_submit));
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        // showLoadingDialog resets guideMode to 0, so from here on back is no longer consumed by
        // interceptsBack.
        showLoadingDialog(2);
    }

    private void onGuideACloseClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9f825fb5251543ddab94d5ef1fdd41fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9f825fb5251543ddab94d5ef1fdd41fc");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_gen_order), getString(R.string.cashier__mge_act_guideA_close));
        PayAnalyse.logEncodedEvent(tag, "showGuidePage", getString(R.string.cashier__mge_act_guideA_close));
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        // Command 12 sends the close request and then finishes the activity.
        sendFlashRequest(12);
    }

    private void onGuideBSubmitClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9e6383e6c8fc470c12e7ce438e342bb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9e6383e6c8fc470c12e7ce438e342bb6");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_gen_order), getString(R.string.cashier__mge_act_guideB_submit));
        PayAnalyse.logEncodedEvent(tag, "showGuidePage", getString(R.string.cashier__mge_act_guideB_submit));
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        showLoadingDialog(2);
    }

    private void onGuideBNotUseNowClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3a2e0fba91f8a492fba4bf4e0758baa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3a2e0fba91f8a492fba4bf4e0758baa7");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_gen_order), getString(R.string.cashier__mge_act_guideB_not_use_now));
        PayAnalyse.logEncodedEvent(tag, "showGuidePage", getString(R.string.cashier__mge_act_guideB_not_use_now));
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        // Command 234 sends the close request and then switches to the traditional cashier for the
        // same order.
        sendFlashRequest(234);
    }

    private void onGuideBCloseClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f0aa00c704ce13878dec40a542891630", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f0aa00c704ce13878dec40a542891630");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_gen_order), getString(R.string.cashier__mge_act_guideB_close));
        PayAnalyse.logEncodedEvent(tag, "showGuidePage", getString(R.string.cashier__mge_act_guideB_close));
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        // Closing guide B finishes the activity without sending a close request.
        getActivity().finish();
    }

    /**
     * Fires a CloseFlashPayRequest with no callback and passes cmd as its request type, then acts
     * on cmd. 234 opens the traditional cashier, 12 finishes the activity, and any other value
     * only sends the request. Because there is no callback, nothing here waits for the request's
     * outcome.
     */
    private void sendFlashRequest(int cmd) {
        if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, "1f481e59ec9b06c9cd84eb7e83cc6f54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, "1f481e59ec9b06c9cd84eb7e83cc6f54");
            return;
        }
        CloseFlashPayRequest closeFlashPayRequest = new CloseFlashPayRequest(tradeNumber, payToken);
        closeFlashPayRequest.executeAsync(null, cmd);
        if (cmd == 234) {
            launchCashierFlow();
        } else if (cmd == 12) {
            getActivity().finish();
        }
    }

    /**
     * Starts or restarts the loading dialog in the given refreshPage mode. It clears the guide
     * state, shows a new FlashPayDialog and renders the current routeInfo.
     */
    private void showLoadingDialog(int cmd) {
        if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, "353045a9f337f42b71f70bbd8e5707fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, "353045a9f337f42b71f70bbd8e5707fe");
            return;
        }
        guideMode = 0;
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        cashierDialog = new FlashPayDialog(getActivity());
        cashierDialog.setOwnerActivity(getActivity());
        // The dialog must be showing before refreshPage runs, because refreshPage returns at once
        // when it is not.
        cashierDialog.show();
        cashierDialog.resumeLoading();
        refreshPage(routeInfo, cmd);
        // Arms the 20-second timeout. FlashPayHandler removes every pending TIMEOUT and posts a
        // new one for each message it handles for a live fragment, so the timeout fires only after
        // 20 seconds with no handled message.
        handler.sendEmptyMessageDelayed(FlashPayHandler.TIMEOUT, 20000L);
    }

    @Override
    public void onResult(int i, Object o) {
        if (PatchProxy.isSupport(new Object[]{i, o}, this, changeQuickRedirect, false, "303c6fcdc96c064ac8be8bc51f6633f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{i, o}, this, changeQuickRedirect, false, "303c6fcdc96c064ac8be8bc51f6633f9");
            return;
        }
        // 60 and 61 are the FlashPayRequests sent from onActivityResult after password and SMS
        // entry. Success is logged before the closing check, so it is recorded even after a
        // timeout.
        if (60 == i) {
            //无痛密码校验成功
            PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_psw), getString(R.string.cashier__mge_act_verify_psw_success));
        } else if (61 == i) {
            //短信验证成功
            PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_sms), getString(R.string.cashier__mge_act_verify_sms_success));
        }
        if (closing) {
            return;
        }

        // Only 56 (the risk SMS request) and 60/61 (verification) carry a PayFlow. Other types
        // are ignored.
        switch (i) {
            case 56:
            case 60:
            case 61:
                PayFlow result = (PayFlow) o;
                // Outer params from this response are stored before the route is handled, so
                // requests started from this route carry them.
                applyOuterParams(result);
                handleRouteInfo(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int code, Exception e) {
        if (PatchProxy.isSupport(new Object[]{code, e}, this, changeQuickRedirect, false, "0a1a1996a2f0b20d82f940851e3adfab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, e}, this, changeQuickRedirect, false, "0a1a1996a2f0b20d82f940851e3adfab");
            return;
        }
        // The loading state is cleared and the error message logged before the closing check, so
        // both still happen after a timeout.
        hideLoading();
        PayAnalyse.logEncodedEvent(tag, "onFlashPayException:" + e.getMessage());
        if (60 == code) {
            //无痛密码校验失败
            PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_psw), getString(R.string.cashier__mge_act_verify_psw_failed));
        } else if (61 == code) {
            //短信验证 失败
            PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_sms), getString(R.string.cashier__mge_act_verify_sms_failed));
        }
        if (closing) {
            return;
        }

        // PayException codes get specific dialogs in handleFlashError. Any other exception falls
        // back to the default route through reloadRouteInfo.
        if (e instanceof PayException) {
            handleFlashError((PayException) e);
        } else {
            reloadRouteInfo();
        }
    }

    @Override
    public void onStart2(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "08f00ac8bcb6d08483aad469065450eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "08f00ac8bcb6d08483aad469065450eb");
            return;
        }
        // Only verification requests 60 and 61 change the loading state here; other request types
        // leave it as it is.
        if (60 == type || 61 == type) {
            hideLoading();
        }
    }

    @Override
    public void onFinish2(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "cf349a9eeebe118c0f9b976324b628ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "cf349a9eeebe118c0f9b976324b628ee");
            return;
        }

        if (60 == type || 61 == type) {
            showLoading();
        }
    }

    private void handleFlashError(PayException cashierException) {
        if (PatchProxy.isSupport(new Object[]{cashierException}, this, changeQuickRedirect, false, "862fd801eb8683929bdf72e043cad693", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cashierException}, this, changeQuickRedirect, false, "862fd801eb8683929bdf72e043cad693");
            return;
        }
        // Code 118012 offers retry, which reopens password verification, and forget, which opens
        // retrieval that returns under 55. Code 118013 logs an out-of-limit event and offers
        // retrieval that returns under 58, or cancel, which reloads the default route. Code 118015
        // offers a single OK that reopens SMS verification. Any other code reloads the default
        // route.
        switch (cashierException.getCode()) {
            case 118012:
                DialogUtils.showAlertDialog(getActivity(), null, cashierException.getMessage(),
                        0, getString(R.string.cashier__retry), getString(R.string.cashier__password_forget),
                        (dialog, which) -> onPasswordConfigRetryClick(dialog, which),
                        (dialog, which) -> onShowRetrievePasswordClick(dialog, which));
                break;
            case 118013:
                PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_verify_psw_failed_alert), getString(R.string.cashier__mge_act_verify_psw_failed_outlimit));
                // 恢复密码
                DialogUtils.showAlertDialog(getActivity(), null, cashierException.getMessage(),
                        0, getString(R.string.cashier__password_retrieve), getString(R.string.cashier__cancel),
                        (dialog, which) -> onRetrievePasswordClick(dialog, which),
                        (dialog, which) -> onVerifyCancelClick(dialog, which));
                break;
            case 118015:
                DialogUtils.showAlertDialog(getActivity(), null, cashierException.getMessage(),
                        0, getString(R.string.cashier__ok), null,
                        (dialog, which) -> onRiskVerifyRetryClick(dialog, which), null);
                break;
            default:
                reloadRouteInfo();
                break;
        }
    }

    private void onRetrievePasswordClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "53ac83f239f1d2a1ba45c188e695e9f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "53ac83f239f1d2a1ba45c188e695e9f4");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_verify_psw_failed_alert), getString(R.string.cashier__mge_act_press_retrieve_psw));
        // onActivityResult handles this under 58: it logs with the same cid and reopens password
        // verification.
        RetrievePasswordActivity.startRetrieveForResult(MTCFlashPayFragment.this, 203, 58);
    }

    private void onVerifyCancelClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "40261f283e1bc5622e59f9262015f58e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "40261f283e1bc5622e59f9262015f58e");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_verify_psw_failed_alert), getString(R.string.cashier__mge_act_press_cancel));
        // Cancel drops verification and restarts from the default route.
        reloadRouteInfo();
    }

    private void onPasswordConfigRetryClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "da44a66612a6dc072b23eb1bcb4be972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "da44a66612a6dc072b23eb1bcb4be972");
            return;
        }
        // Retries with the config saved by handleRouteInfo; if none was saved, the extra carries
        // null.
        startPasswordVerify(passwordConfig);
    }

    private void onShowRetrievePasswordClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "aaa05b4060308cf2626fff972f34b909", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "aaa05b4060308cf2626fff972f34b909");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_psw), getString(R.string.cashier__mge_act_show_retrieve_psw));
        // onActivityResult handles this under 55 and then reopens password verification.
        RetrievePasswordActivity.startRetrieveForResult(MTCFlashPayFragment.this, 203, 55);
    }

    private void onRiskVerifyRetryClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "451dd6e62bd71bdacfd235623a164c94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "451dd6e62bd71bdacfd235623a164c94");
            return;
        }
        // Opens the SMS screen with istime false here, while the handler's scheduled path passes
        // true.
        startSmsVerify(riskSmsVerify, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3c472632f78faae0f3e06411fd7d937f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3c472632f78faae0f3e06411fd7d937f");
            return;
        }
        // The dialog and the guide popup are dismissed here so their windows do not outlive the
        // activity.
        if (cashierDialog != null) {
            cashierDialog.dismiss();
        }
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returning true consumes back. Mode 1 closes fast pay and finishes the activity, like closing
     * guide A. Mode 2 dismisses the popup and finishes the activity, like closing guide B.
     */
    @Override
    public boolean interceptsBack() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cfbd3170499df73b827151585d12ccac", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cfbd3170499df73b827151585d12ccac");
        }
        // showLoadingDialog resets guideMode to 0, so back is consumed only while a guide popup is
        // up and loading has not started.
        if (guideMode == 1) {
            if (guidePopup != null) {
                guidePopup.dismiss();
            }
            sendFlashRequest(12);
            return true;
        } else if (guideMode == 2) {
            if (guidePopup != null) {
                guidePopup.dismiss();
            }
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "6ece9f5fbb802e0228277111bccdac3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "6ece9f5fbb802e0228277111bccdac3c");
            return;
        }
        // Four request codes are handled: 54 and 56 from startPasswordVerify and startSmsVerify,
        // and 55 and 58 from the two retrieve-password entry points. Any other code is ignored
        // here.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 54) {
            // On success the entered password goes into a FlashPayRequest of type 60, together
            // with the stored riskId and riskToken. A missing password still sends the request,
            // with an empty map. Any other result restarts from the default route.
            if (resultCode == Activity.RESULT_OK) {
                Map<String, String> params = new HashMap<>();
                String result = data.getExtras().getString("password");
                if (result != null) {
                    params.put(FlashPayRequest.payPasswordKey, result);
                }
                FlashPayRequest request = new FlashPayRequest(tradeNumber, payToken, riskId, riskToken, params);
                request.executeAsync(MTCFlashPayFragment.this, 60);
            } else {
                reloadRouteInfo();
            }
        } else if (requestCode == 56) {
            // Works like the password branch, but the SMS code goes under riskSmsKey and the
            // request type is 61.
            if (resultCode == Activity.RESULT_OK) {
                Map<String, String> params = new HashMap<>();
                String result = data.getExtras().getString("smsCode");
                if (result != null) {
                    params.put(FlashPayRequest.riskSmsKey, result);
                }
                FlashPayRequest request = new FlashPayRequest(tradeNumber, payToken, riskId, riskToken, params);
                request.executeAsync(MTCFlashPayFragment.this, 61);
            } else {
                reloadRouteInfo();
            }
        } else if (requestCode == 55) {
            // Result code 1 is logged as a successful retrieval and any other code as a failure.
            // Either way, password verification opens again with the stored config.
            if (resultCode == 1) {
                PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_psw), getString(R.string.cashier__mge_act_retrieve_psw_success));
            } else {
                PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_flash_pay_verify_psw), getString(R.string.cashier__mge_act_retrieve_psw_failed));
            }
            startPasswordVerify(passwordConfig);
        } else if (requestCode == 58) {
            if (resultCode == 1) {
                PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_verify_psw_failed_alert), getString(R.string.cashier__mge_act_retrieve_psw_success));
            } else {
                PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_verify_psw_failed_alert), getString(R.string.cashier__mge_act_retrieve_psw_failed));
            }
            startPasswordVerify(passwordConfig);
        }
    }

    /**
     * Only a non-null route with non-null outer params overwrites the static extra params;
     * otherwise the earlier value stays.
     */
    private void applyOuterParams(PayFlow routeInfo) {
        if (PatchProxy.isSupport(new Object[]{routeInfo}, this, changeQuickRedirect, false, "c40a8e413c17c7b53e460f5e954d90a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeInfo}, this, changeQuickRedirect, false, "c40a8e413c17c7b53e460f5e954d90a8");
            return;
        }
        if (routeInfo != null && routeInfo.getOuterParams() != null) {
            FlashPayRequest.setExtraParams(routeInfo.getOuterParams());
        }
    }

    /**
     * Stores the new route, renders it in mode 1 and may then queue a jump to verification.
     * Password takes precedence: when the next page asks for both, only password verification is
     * queued.
     */
    private void handleRouteInfo(PayFlow result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "44a3ea55eddb5d9befe1a86ae682f812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "44a3ea55eddb5d9befe1a86ae682f812");
            return;
        }
        // The route is stored before the isAdded check, so it is kept even when no UI work
        // follows.
        routeInfo = result;
        if (!isAdded()) {
            return;
        }

        // After a verification screen the dialog has been dismissed, so it is rebuilt through
        // showLoadingDialog(1), which also re-arms the timeout. Otherwise the showing dialog is
        // refreshed in place.
        if (!cashierDialog.isShowing()) {
            showLoadingDialog(1);
        } else {
            updatePage(result);
        }

        if (result.getNextPage() != null) {
            if (result.getNextPage().getVerifyPayPassword() != null) {
                passwordConfig = result.getNextPage().getVerifyPayPassword();
                //跳转密码校验
                scheduleMessage(result, FlashPayHandler.START_PASSWORD_VERIFY_ACTIVITY, 2000);
                // The password jump waits 2 seconds with the dialog's loading hidden; the SMS jump
                // below pauses the loading instead.
                cashierDialog.hideLoading();
            } else if (result.getNextPage().getVerifyPayRiskSms() != null) {
                riskSmsVerify = result.getNextPage().getVerifyPayRiskSms();
                //跳转短验
                scheduleMessage(result, FlashPayHandler.START_SMS_VERIFY_ACTIVITY, 2000);
                cashierDialog.pauseLoading();
            }
        }
    }

    /**
     * Cancels every pending step and the timeout first, so nothing fires behind the verification
     * screen. The result comes back under request code 54. The dialog is then dismissed, so
     * handleRouteInfo rebuilds it when the verified route arrives.
     */
    private void startPasswordVerify(PasswordConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "a55154c96793c459ddccebfb17511719", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "a55154c96793c459ddccebfb17511719");
            return;
        }
        cancelPendingMessages();
        Intent intent = new Intent(getActivity(), MTCPasswordVerifyActivity.class);
        intent.putExtra("passwordconfiguration", config);
        intent.putExtra("cid", getString(R.string.cashier__mge_cid_flash_pay_verify_psw));
        startActivityForResult(intent, 54);
        cashierDialog.dismissSafely();
    }

    /**
     * Follows the same pattern as startPasswordVerify with request code 56. The SMS settings go
     * under verify_pay_risksms and istime is passed through as given.
     */
    private void startSmsVerify(SmsVerifyPageInfo smsVerify, boolean istime) {
        if (PatchProxy.isSupport(new Object[]{smsVerify, istime ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "a0fcabffe1f81755762af25258e07e83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{smsVerify, istime ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "a0fcabffe1f81755762af25258e07e83");
            return;
        }
        cancelPendingMessages();
        Intent intent = new Intent(getActivity(), MTCFlashPaySMSVerifyActivity.class);
        intent.putExtra("verify_pay_risksms", smsVerify);
        intent.putExtra("istime", istime);
        startActivityForResult(intent, 56);
        cashierDialog.dismissSafely();
    }

    /**
     * Falls back to FlashPayRequest's default result as the route and shows it in mode 1, reusing
     * the dialog if it is still showing. It runs after verification is cancelled and after errors
     * that get no dialog.
     */
    private void reloadRouteInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a854827bf30756d8cbb4e8a260a89356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a854827bf30756d8cbb4e8a260a89356");
            return;
        }
        routeInfo = FlashPayRequest.createDefaultResult();
        if (!cashierDialog.isShowing()) {
            showLoadingDialog(1);
        } else {
            refreshPage(routeInfo, 1);
        }
    }

    /**
     * Leaves fast pay for the traditional cashier with the same order number, token, callback URL
     * and extra data. Pending messages are cancelled, so no queued step or timeout runs after the
     * jump.
     */
    private void launchCashierFlow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2def6baa5a01d2f2fa4ca8b304ceb25a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2def6baa5a01d2f2fa4ca8b304ceb25a");
            return;
        }
        if (cashierDialog != null && cashierDialog.isShowing()) {
            cashierDialog.dismissSafely();
        }
        cancelPendingMessages();
        CashierNavigator.jumpToTraditionCashier(getActivity(), tradeNumber, payToken, callbackUrl, extraData, null);
    }

    /**
     * Reached from the CLICK_PAID message after payment. With a TransGuidePage, a TransGuideDialog
     * is shown and the callback URL opens when that dialog is dismissed; without one, the URL
     * opens at once.
     */
    private void showPromptDialog(PayFlow result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "475a3cac50a77a159b50bebe52289868", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "475a3cac50a77a159b50bebe52289868");
            return;
        }
        if (result.getTransGuidePage() != null) {
            TransGuideDialog dialog = new TransGuideDialog(getActivity(), result.getTransGuidePage(), tradeNumber, payToken);
            dialog.setOnDismissListener(d -> onPromptDismiss(d));
            dialog.show();
        } else {
            openCallbackUrl();
        }
    }

    private void onPromptDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "4e1a59cee2a6b4ceac568da1ff2b9a65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "4e1a59cee2a6b4ceac568da1ff2b9a65");
            return;
        }
        openCallbackUrl();
    }

    private void openCallbackUrl() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8e72fe4ecac89f355a8d0e36f5622377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8e72fe4ecac89f355a8d0e36f5622377");
            return;
        }
        // Pending messages are dropped first, so no queued step or timeout runs after the result
        // page opens.
        cancelPendingMessages();
        //回调地址
        CashierNavigator.jumpToPayResultPage(extraData, getActivity(), callbackUrl);
    }

    /**
     * Asks for the next route with the current riskId and riskToken and no extra params. The
     * answer returns to onResult as type 56 and goes through handleRouteInfo.
     */
    private void requestRiskSms() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e3e8e6a532195c8319b44f1a523666c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e3e8e6a532195c8319b44f1a523666c2");
            return;
        }
        FlashPayRequest request = new FlashPayRequest(tradeNumber, payToken, riskId, riskToken, null);
        request.executeAsync(MTCFlashPayFragment.this, 56);
    }


    /**
     * Runs the fragment's delayed steps on the looper of the thread that created it, the one
     * running onCreate. Named codes trigger fixed actions. Any other what falls to the default
     * case and is taken as a refreshPage mode with the PayFlow in obj; this is how the what=0
     * messages from refreshPage reach mode 0.
     */
    public final static class FlashPayHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        //请求处理
        public static final int TIMEOUT = 3;
        public static final int CLICK_PAID = 5;

        //动态跳转
        public static final int NONE = 6;
        public static final int REQUEST_VERIFY_RISK_SMS = 7;
        public static final int START_PASSWORD_VERIFY_ACTIVITY = 8;
        public static final int START_SMS_VERIFY_ACTIVITY = 9;

        /**
         * Held weakly so that delayed messages still in the queue do not keep a destroyed fragment
         * from being collected.
         */
        private WeakReference<MTCFlashPayFragment> fragmentRef;

        private FlashPayHandler(MTCFlashPayFragment fragment) {
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "ba5557e4ed46734001a3f394281e5b94", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "ba5557e4ed46734001a3f394281e5b94");
                return;
            }
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "2c880fd777a6fa6b715478d6ceed5adb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "2c880fd777a6fa6b715478d6ceed5adb");
                return;
            }
            super.handleMessage(msg);
            // Dropping other queued messages with the same what makes a burst of identical steps
            // run once; for example, two pending what=0 refreshes collapse into the one being
            // handled.
            removeMessages(msg.what);
            if (fragmentRef.get() == null) {
                return;
            }

            MTCFlashPayFragment fragment = fragmentRef.get();
            // The timeout is removed before the isAdded check, so a detached fragment gets no
            // further timeout. For an attached fragment it is re-armed for 20 seconds just below,
            // so the timeout counts from the last handled message.
            removeMessages(TIMEOUT);
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // When this message is TIMEOUT itself and the dialog is showing, the TIMEOUT posted
            // here stays queued until launchCashierFlow, reached 3 seconds later through
            // onTimeout's mode 3, cancels it.
            fragment.scheduleMessage(null, TIMEOUT, 20000);
            FlashPayDialog cashierDialog = fragment.cashierDialog;
            switch (msg.what) {
                case TIMEOUT:
                    fragment.onTimeout();
                    break;
                case CLICK_PAID:
                    // The loading dialog is dismissed before showPromptDialog chooses between the
                    // TransGuideDialog and the callback URL.
                    cashierDialog.dismissSafely();
                    fragment.showPromptDialog((PayFlow) msg.obj);
                    break;
                case REQUEST_VERIFY_RISK_SMS:
                    fragment.requestRiskSms();
                    break;
                case START_PASSWORD_VERIFY_ACTIVITY:
                    fragment.startPasswordVerify(fragment.passwordConfig);
                    break;
                case START_SMS_VERIFY_ACTIVITY:
                    fragment.startSmsVerify(fragment.riskSmsVerify, true);
                    break;
                case NONE:
                    fragment.launchCashierFlow();
                    break;
                default:
                    if (msg.obj != null) {
                        fragment.refreshPage((PayFlow) msg.obj, msg.what);
                    }
                    break;
            }
        }
    }

    /**
     * Posts a new Message each time. Nothing here removes earlier messages with the same what, so
     * duplicates are dropped only when the handler handles one.
     */
    private void scheduleMessage(PayFlow obj, int what, int timeout) {
        if (PatchProxy.isSupport(new Object[]{obj, what, timeout}, this, changeQuickRedirect, false, "6650af4b56ff6190ed6cdb684f4638f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, what, timeout}, this, changeQuickRedirect, false, "6650af4b56ff6190ed6cdb684f4638f3");
            return;
        }
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessageDelayed(message, timeout);
    }

    /**
     * Posts after a fixed 2.5-second delay; its only use is the risk SMS request step.
     */
    private void scheduleRefresh(PayFlow payFlow, int cmd) {
        if (PatchProxy.isSupport(new Object[]{payFlow, cmd}, this, changeQuickRedirect, false, "b764e3731b9efc72c6005e236f7927f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payFlow, cmd}, this, changeQuickRedirect, false, "b764e3731b9efc72c6005e236f7927f9");
            return;
        }
        scheduleMessage(payFlow, cmd, 2500);
    }

    /**
     * Marks the flow as closing, so later network callbacks are ignored. It then renders
     * FlashPayRequest's default result in mode 3, which leads to the traditional cashier 3 seconds
     * later.
     */
    private void onTimeout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "468f9dfeab13ad68a59dd871b28a1477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "468f9dfeab13ad68a59dd871b28a1477");
            return;
        }
        closing = true;
        PayFlow result = FlashPayRequest.createDefaultResult();
        refreshPage(result, 3);
    }

    /**
     * Re-renders a route in mode 1, the same mode handleRouteInfo uses.
     */
    public void updatePage(PayFlow result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f92c6fa76ae2a2201b1559e63a8c9883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f92c6fa76ae2a2201b1559e63a8c9883");
            return;
        }
        refreshPage(result, 1);
    }

    /**
     * Renders a route in one of four modes and queues the next step: 2 is the first pass, 1
     * renders a server route, 0 shows the next page and 3 is the timeout. A null route or any
     * other mode ends in the traditional cashier through NONE. Example: mode 2 with both pages
     * binds the current page; 1 second later mode 0 binds the next page and stores riskId and
     * riskToken; if that page is neither an end page nor paid, the risk SMS request goes out 2.5
     * seconds after that.
     */
    private void refreshPage(PayFlow payflow, int cmd) {
        if (PatchProxy.isSupport(new Object[]{payflow, cmd}, this, changeQuickRedirect, false, "9dcded15b09d6d4bb7e18990d1a3d70d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payflow, cmd}, this, changeQuickRedirect, false, "9dcded15b09d6d4bb7e18990d1a3d70d");
            return;
        }
        // Nothing is shown or queued while the dialog is hidden, so callers show it first through
        // showLoadingDialog.
        if (!cashierDialog.isShowing()) {
            return;
        }
        if (payflow == null) {
            scheduleMessage(null, FlashPayHandler.NONE, 2000);
            return;
        }
        PayAnalyse.logEncodedEvent(tag, "refreshPage", "mode:" + cmd);

        CashierPage currentPage = payflow.getCurrentPage();
        CashierPage nextPage = payflow.getNextPage();
        if (cmd == 2) {
            if (currentPage != null) {
                cashierDialog.bindInfo(currentPage);
                if (nextPage != null) {
                    scheduleMessage(payflow, 0, 1000);
                } else {
                    scheduleMessage(null, FlashPayHandler.NONE, 3000);
                }
            } else {
                // With no current page, the next page is shown at once through a what=0 message.
                scheduleMessage(payflow, 0, 0);
            }
        } else if (cmd == 3) {
            //超时
            cashierDialog.bindInfo(payflow.getCurrentPage());
            scheduleMessage(null, FlashPayHandler.NONE, 3000);
        } else if (cmd == 1) {
            if (currentPage != null) {
                cashierDialog.bindInfo(currentPage);
                if (nextPage != null) {
                    //需要校验时由 handleRouteInfo 跳转
                    if (nextPage.getVerifyPayPassword() == null && nextPage.getVerifyPayRiskSms() == null) {
                        scheduleMessage(payflow, 0, 2000);
                    }
                } else if (payflow.isPayed()) {
                    scheduleMessage(payflow, FlashPayHandler.CLICK_PAID, 2000);
                    cashierDialog.showLoading();
                } else {
                    scheduleMessage(null, FlashPayHandler.NONE, 3000);
                }
            } else {
                scheduleMessage(payflow, 0, 0);
            }
        } else if (cmd == 0) {
            // riskId and riskToken come from the page shown here and are used by the next
            // FlashPayRequest, including the risk SMS request queued below.
            cashierDialog.bindInfo(nextPage);
            if (nextPage != null) {
                riskId = String.valueOf(nextPage.getPageId());
                riskToken = String.valueOf(nextPage.getCampaignId());
            }

            // An end page stops fast pay after 3 seconds by switching to the traditional cashier.
            if (nextPage != null && nextPage.isFlashPayEnd()) {
                scheduleMessage(null, FlashPayHandler.NONE, 3000);
            } else if (payflow.isPayed()) {
                scheduleMessage(payflow, FlashPayHandler.CLICK_PAID, 2000);
                cashierDialog.showLoading();
            } else {
                // The payflow is not passed on, because REQUEST_VERIFY_RISK_SMS needs only the
                // stored riskId and riskToken.
                scheduleRefresh(null, FlashPayHandler.REQUEST_VERIFY_RISK_SMS);
            }
        } else {
            scheduleMessage(null, FlashPayHandler.NONE, 3000);
        }
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b70e4efeb387b87afd634623a4d415d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b70e4efeb387b87afd634623a4d415d5");
            return;
        }
        super.onDestroyView();
        // Stops queued steps and the timeout once the view is gone.
        cancelPendingMessages();
    }

    /**
     * Removes every message code this fragment posts, including the named steps and the timeout.
     * It runs before each change of screen, so no delayed step fires behind the new screen.
     */
    private void cancelPendingMessages() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "280bd8c0b50aa12b73b0ebf5a07066e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "280bd8c0b50aa12b73b0ebf5a07066e6");
            return;
        }
        //0、1 为刷新页面的消息
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.removeMessages(FlashPayHandler.START_SMS_VERIFY_ACTIVITY);
        handler.removeMessages(FlashPayHandler.START_PASSWORD_VERIFY_ACTIVITY);
        handler.removeMessages(FlashPayHandler.NONE);
        handler.removeMessages(FlashPayHandler.REQUEST_VERIFY_RISK_SMS);
        handler.removeMessages(FlashPayHandler.CLICK_PAID);
        handler.removeMessages(FlashPayHandler.TIMEOUT);
    }


}
