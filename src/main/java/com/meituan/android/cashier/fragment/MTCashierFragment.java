package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.cashier.activity.MTCashTicketSelcetActivity;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.dialog.BankSelectDialog;
import com.meituan.android.cashier.base.utils.BannerHelper;
import com.meituan.android.cashier.base.utils.OrderInfoRenderer;
import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.android.cashier.base.view.MTWalletPayView;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.callbacks.ParamsCallback;
import com.meituan.android.cashier.model.bean.CashTicket;
import com.meituan.android.cashier.model.bean.CashierData;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.cashier.model.request.BankListRequest;
import com.meituan.android.pay.fragment.MTCBanksFragment;
import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.pay.model.bean.DiscountInfo;
import com.meituan.android.pay.utils.KeyboardUtils;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the cancel listener for the wallet bank dialog, whose result is handled in onCancel. It
 * is also the single click handler for every clickable row, and onClick tells the rows apart by
 * view id.
 */
public class MTCashierFragment extends PayBaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Static hook passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once from the arguments in onCreate and forwarded unchanged into DirectPayParams and
     * into the ticket-picker intent, as is payToken below.
     */
    private String tradeNumber;
    private String payToken;
    /**
     * Server checkout data, taken from the "cashier" argument in onCreate. Many methods
     * dereference it without a null check, so they assume onCreate has run.
     */
    private CashierData cashierInfo;
    /**
     * Host activity cast in onAttach and cleared in onDetach. fillPayParams and the credit-only
     * path of payOrder send it copies of the final DirectPayParams.
     */
    private ParamsCallback payOrderWorker;
    /**
     * Host activity as TimerCallbacks, told when the countdown ends or has already expired.
     */
    private TimerCallbacks timerCallbacks;
    /**
     * Non-null only while a countdown runs. showRemainingTime starts a timer only when this is
     * null, and onDetach and onTimerStop cancel it and set it back to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Current choice, compared by identity with list entries. It can be the wallet entry, an entry
     * from either list, or null when nothing usable exists.
     */
    private BankCard2 selectedPayType;
    /**
     * Discount ids set by the latest refreshPayMoney and sent as campaignId and walletCampaignId.
     * They are only current if refreshPayMoney ran after the last change to amount or selection.
     */
    private Long firstBankId;
    private Long secondBankId;
    private TextView headNotice;
    private BannerView bannerView;
    private Picasso imageLoader;
    /**
     * The ticket picked by the server or by the picker, which counts toward the amount only while
     * useCashTicket is true. showCouponDetail also rewrites that flag.
     */
    private CashTicket cashTicket;
    private boolean useCashTicket;
    /**
     * Wallet entry found by splitPayTypes; wallet entries never enter normalPayTypes or
     * foldedPayTypes, and a later wallet entry replaces an earlier one.
     */
    private BankCard2 walletPayType;
    private LinearLayout noticeLayout;
    /**
     * The selection as it stood at the end of onCreate. onActivityResult falls back to it when a
     * newly picked ticket is not accepted by the current pay type.
     */
    private BankCard2 originalPayType;
    /**
     * Pay types shown only after the more row is tapped, in server order.
     */
    private List<BankCard2> foldedPayTypes;
    /**
     * Pay types always listed, in server order; together with foldedPayTypes they define the index
     * space used for save and restore.
     */
    private List<BankCard2> normalPayTypes;
    /**
     * True while folded types sit behind the more row; saved so a recreated screen keeps the list
     * open or closed.
     */
    private boolean isFolded;
    /**
     * Position of selectedPayType across normalPayTypes then foldedPayTypes, or -1 when it is
     * absent. It is only meaningful across save and restore.
     */
    private int selectedIndex;

    /**
     * Sets the defaults the lifecycle relies on: no ticket in use, folded list collapsed, and no
     * saved index.
     */
    public MTCashierFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b18cd1d8612ed0b89a18270ee481a88d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b18cd1d8612ed0b89a18270ee481a88d");
            return;
        }
        this.useCashTicket = false;
        this.foldedPayTypes = new ArrayList();
        this.normalPayTypes = new ArrayList();
        this.isFolded = true;
        this.selectedIndex = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "470eaf90e9c72f8058e8bdc1a2f833df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "470eaf90e9c72f8058e8bdc1a2f833df");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.tradeNumber = args.getString("trade_number");
        this.payToken = args.getString("pay_token");
        this.cashierInfo = (CashierData) args.getSerializable("cashier");
        // Must run before the selection is restored or chosen, because getPayTypeAt, the wallet
        // flag and findDefaultPayType read the lists and walletPayType it fills. It is called
        // once; a second call would append the entries again because the lists are not cleared.
        splitPayTypes();
        // On recreation every choice comes from the bundle, and the server defaults are ignored.
        if (savedInstanceState != null) {
            this.isFolded = savedInstanceState.getBoolean("isFolded");
            this.selectedIndex = savedInstanceState.getInt("index");
            this.useCashTicket = savedInstanceState.getBoolean("useCashTicket");
            this.cashTicket = (CashTicket) savedInstanceState.getSerializable("selectedCashTicket");
            // The saved index covers only the two lists. A wallet selection is therefore restored
            // separately by the flag below and overrides the index result, which is -1 for the
            // wallet.
            this.selectedPayType = getPayTypeAt(this.selectedIndex, this.normalPayTypes, this.foldedPayTypes);
            // The key is written only when a selection existed; when it is missing,
            // Bundle.getBoolean returns false and the index result stands.
            if (savedInstanceState.getBoolean("selectedMTWallet")) {
                this.selectedPayType = this.walletPayType;
            }
        } else {
            // The ticket state is set before findDefaultPayType because isPayTypeAvailable checks
            // useCashTicket and getPayMoney subtracts the ticket. Setting it afterwards could pick
            // a type that rejects tickets.
            this.cashTicket = this.cashierInfo.getCashTicket();
            this.useCashTicket = this.cashTicket != null;
            this.selectedPayType = findDefaultPayType();
        }
        // Kept as the revert target for onActivityResult.
        this.originalPayType = this.selectedPayType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "6ef1aee5f56ead962daaa992ccb3b991", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "6ef1aee5f56ead962daaa992ccb3b991");
            return;
        }
        outState.putBoolean("isFolded", this.isFolded);
        // Recomputed at save time rather than tracked, since the selection changes in many places.
        // A wallet or null selection gives -1.
        this.selectedIndex = indexOfSelectedPayType(this.normalPayTypes, this.foldedPayTypes);
        outState.putInt("index", this.selectedIndex);
        outState.putBoolean("useCashTicket", this.useCashTicket);
        outState.putSerializable("selectedCashTicket", this.cashTicket);
        // With no selection the wallet key is left out, and onCreate then reads it as false.
        if (this.selectedPayType != null) {
            outState.putSerializable("selectedMTWallet", this.selectedPayType.isWallet());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "7aa799a096b2ad7af6e26d745aca8fde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "7aa799a096b2ad7af6e26d745aca8fde");
            return;
        }
        super.onAttach(activity);
        // The host must implement both ParamsCallback and TimerCallbacks; otherwise an
        // IllegalStateException aborts the attach.
        if (activity instanceof ParamsCallback) {
            this.payOrderWorker = (ParamsCallback) activity;
            if (activity instanceof TimerCallbacks) {
                this.timerCallbacks = (TimerCallbacks) activity;
                return;
            }
            throw new IllegalStateException("activity must implement TimerCallbacks");
        }
        throw new IllegalStateException("activity must implement IPayOrderWorker");
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b6c78dafc8f500b1494de40f0e7a58e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b6c78dafc8f500b1494de40f0e7a58e");
            return;
        }
        // Cancelling here stops ticks from reaching a detached fragment, and dropping both
        // callbacks keeps later calls from touching the old activity.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        this.payOrderWorker = null;
        this.timerCallbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c92901ce3c6a81548d6eb39240cf76a2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c92901ce3c6a81548d6eb39240cf76a2");
        }
        return inflater.inflate(R.layout.cashier__activity_mtcashier, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7009ad4d7bf038acc89c20fdf4677545", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7009ad4d7bf038acc89c20fdf4677545");
            return;
        }
        // The order matters. showRemainingTime needs timerCallbacks from onAttach for an already
        // expired order. initCreditView sets the checkbox state before refreshPayMoney reads it
        // through isCreditUsed. initPayTypeList builds the rows that refreshPayTypeViews updates
        // in onStart.
        super.onViewCreated(view, savedInstanceState);
        this.imageLoader = Picasso.with(getActivity());
        initHeadInfo();
        initBusinessInfo();
        showRemainingTime(this.cashierInfo.getExpireTime(), this.cashierInfo.getCurrentTime());
        showNotice(this.cashierInfo.getHeadNotice());
        initCreditView();
        view.findViewById(R.id.layout_cashier_coupons).setOnClickListener(this);
        showCouponDetail(this.cashTicket);
        initPayTypeList();
        refreshPayMoney();
        // Found here but filled in onStart, where it is cleared and reloaded on every start.
        this.bannerView = (BannerView) getView().findViewById(R.id.banner);
        hideCreditDivider();
        applyButtonStyle(view);
        view.findViewById(R.id.btn_cashier_pay_confirm).setOnClickListener(this);
    }

    /**
     * Theme hook: ConfigUtils yields a negative id when no override exists, and the layout's own
     * background and colors then stay.
     */
    private void applyButtonStyle(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "1b4c98b3eb2c6157c3d36bd1e392c368", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "1b4c98b3eb2c6157c3d36bd1e392c368");
            return;
        }
        View confirmButton = rootView.findViewById(R.id.btn_cashier_pay_confirm);
        TextView textView = (TextView) rootView.findViewById(R.id.cashier__submit);
        TextView textView2 = (TextView) rootView.findViewById(R.id.txt_cashier_need_more);
        int config = ConfigUtils.getResourceId(DeviceConfig.PayThemeConfig.CASHIER__SUBBTN_BG);
        if (config >= 0) {
            confirmButton.setBackgroundResource(config);
        }
        int config2 = ConfigUtils.getResourceId(DeviceConfig.PayThemeConfig.CASHIER__SUBBTN_TEXT_COLOR);
        if (config2 >= 0) {
            // The same text color goes to the submit label and to the amount-due label next to it.
            textView.setTextColor(getResources().getColor(config2));
            textView2.setTextColor(getResources().getColor(config2));
        }
    }

    private void initBusinessInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c84a6977a66ed8816f11ed1b7942f812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c84a6977a66ed8816f11ed1b7942f812");
            return;
        }
        PayAnalyse.logEncodedEvent("MTCashierFragment", "initBusinessInfo", "");
        ImageView logo = (ImageView) getView().findViewById(R.id.header_image);
        // A logo is loaded only when a URL exists, and the background is cleared first so it does
        // not show under the loaded image.
        if (!TextUtils.isEmpty(this.cashierInfo.getSubjectUrl())) {
            logo.setBackgroundResource(0);
            this.imageLoader.load(ImageUrlUtils.getImageUrl(this.cashierInfo.getSubjectUrl())).c(R.drawable.cashier__header_default_image).a(R.drawable.cashier__header_default_image).into(logo);
        }
        if (!TextUtils.isEmpty(this.cashierInfo.getSubject())) {
            ((TextView) getView().findViewById(R.id.header_info_name)).setText(this.cashierInfo.getSubject());
        }
        ((TextView) getView().findViewById(R.id.header_info_money)).setText(getString(R.string.cashier__header_money, StringUtils2.formatFixed(this.cashierInfo.getTotalFee())));
        // Order details are optional. The business row becomes clickable only when they exist, and
        // its click opens showOrderInfo through onClick.
        if (this.cashierInfo.getOrderInfo() != null) {
            View businessInfo = getView().findViewById(R.id.layout_business_info);
            LinearLayout orderInfo = (LinearLayout) getView().findViewById(R.id.cashier__order_info);
            orderInfo.setVisibility(0);
            businessInfo.setOnClickListener(this);
        }
    }

    private void initHeadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae50ae7f1e38cc37af784f8f20e9b4e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae50ae7f1e38cc37af784f8f20e9b4e3");
            return;
        }
        View headInfo = getView().findViewById(R.id.layout_head_info);
        TextView headInfoContent = (TextView) getView().findViewById(R.id.head_info);
        // An empty or null head text hides the whole row instead of showing a blank strip.
        if (!TextUtils.isEmpty(this.cashierInfo.getHeadInfo())) {
            headInfo.setVisibility(0);
            headInfoContent.setText(this.cashierInfo.getHeadInfo());
            return;
        }
        headInfo.setVisibility(8);
    }

    /**
     * Scans the full server list, wallet included, in server order, and returns the first non-null
     * entry flagged default that also passes isPayTypeAvailable. It returns null when none
     * qualifies or the list is empty, and the result depends on useCashTicket and getPayMoney at
     * call time.
     */
    private BankCard2 findDefaultPayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2731be8ad7081a12c0efa160c70c7f9", 4611686018427387904L)) {
            return (BankCard2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2731be8ad7081a12c0efa160c70c7f9");
        }
        if (!CollectionUtils2.isEmpty(this.cashierInfo.getPayInfo())) {
            for (BankCard2 payType : this.cashierInfo.getPayInfo()) {
                if (payType != null && payType.isDefaultSelected() && isPayTypeAvailable(payType)) {
                    return payType;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Same scan without the default flag: it returns the first available entry of any kind, wallet
     * included, or null. refreshPayTypeViews uses it to replace a selection that became unusable.
     */
    private BankCard2 findFallbackPayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c56c18ca44800d85f1d87920df8ef6e", 4611686018427387904L)) {
            return (BankCard2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c56c18ca44800d85f1d87920df8ef6e");
        }
        if (!CollectionUtils2.isEmpty(this.cashierInfo.getPayInfo())) {
            for (BankCard2 payType : this.cashierInfo.getPayInfo()) {
                if (payType != null && isPayTypeAvailable(payType)) {
                    return payType;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * A null type counts as available, so refreshPayTypeViews leaves a null selection as null
     * instead of searching for a fallback.
     */
    private boolean isPayTypeAvailable(BankCard2 type) {
        boolean available = true;
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "89ec8bb680ed139fdfd567af8b2bd617", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "89ec8bb680ed139fdfd567af8b2bd617")).booleanValue();
        } else if (type == null) {
            return true;
        } else {
            // Tickets add a second rule: while one is in use the type must accept tickets. For
            // example, useCashTicket true and isCashTicketSupported false gives false even for an
            // enabled type.
            boolean cashTicketSupported = this.useCashTicket ? type.isCashTicketSupported() : true;
            if (!isPayTypeEnabled(type) || !cashTicketSupported) {
                available = false;
            }
            return available;
        }
    }

    private boolean isPayTypeEnabled(BankCard2 payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, "271466b13782ee6c64565e59818ef24c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, "271466b13782ee6c64565e59818ef24c")).booleanValue();
        }
        // Null, status 1, or an amount over the type's limit make it disabled. The limit is
        // checked against getPayMoney, so checking credit or applying a ticket can bring a type
        // back within its limit.
        return !(payType == null || payType.getStatus() == 1 || payType.isOverLimit(getPayMoney()));
    }

    private void splitPayTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80e5ed208d053a6d8fb3806c171b2909", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80e5ed208d053a6d8fb3806c171b2909");
            return;
        }
        // Each entry lands in exactly one place, tested in this order: wallet, then folded, then
        // normal.
        if (!CollectionUtils2.isEmpty(this.cashierInfo.getPayInfo())) {
            for (BankCard2 payType : this.cashierInfo.getPayInfo()) {
                if (payType.isWallet()) {
                    this.walletPayType = payType;
                } else if (payType.isFolded()) {
                    this.foldedPayTypes.add(payType);
                } else {
                    this.normalPayTypes.add(payType);
                }
            }
        }
    }

    private void showNotice(String notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, changeQuickRedirect, false, "fa8af9d639d9ed14c32800d69c60fea3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, changeQuickRedirect, false, "fa8af9d639d9ed14c32800d69c60fea3");
            return;
        }
        // The views are cached in fields here. refreshPayMoney repeats the same visibility pattern
        // whenever the amount changes.
        this.headNotice = (TextView) getView().findViewById(R.id.head_notice);
        this.noticeLayout = (LinearLayout) getView().findViewById(R.id.notice_layout);
        // With a notice, the notice block and its two separators show and payment_up is hidden, so
        // only one separator sits above the pay list. Without a notice the reverse holds.
        if (!TextUtils.isEmpty(notice)) {
            this.headNotice.setText(notice);
            this.noticeLayout.setVisibility(0);
            getView().findViewById(R.id.notice_up).setVisibility(0);
            getView().findViewById(R.id.notice_down).setVisibility(0);
            getView().findViewById(R.id.payment_up).setVisibility(8);
            return;
        }
        this.noticeLayout.setVisibility(8);
        getView().findViewById(R.id.notice_up).setVisibility(8);
        getView().findViewById(R.id.notice_down).setVisibility(8);
        getView().findViewById(R.id.payment_up).setVisibility(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "70bb779cfec38b874d130baed7346d8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "70bb779cfec38b874d130baed7346d8d");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setNavigationMode(0);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08fac2b51dfc7088c7f430b5c0423637", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08fac2b51dfc7088c7f430b5c0423637");
            return;
        }
        super.onStart();
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.cashier__payinfo_title);
        refreshPayMoney();
        refreshPayTypeViews();
        // The banner is emptied and its scrolling stopped before showBanner fills it again, so
        // repeated starts do not stack banner pages.
        this.bannerView.removeAllViews();
        this.bannerView.stopAutoScroll();
        BannerHelper.showBanner(this.cashierInfo.getBanner(), this.bannerView, this.imageLoader, getActivity());
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d16283f5d725ef7d4e885464ec62d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d16283f5d725ef7d4e885464ec62d26");
            return;
        }
        if (this.bannerView != null) {
            // Lets the banner drop what it holds when the view goes away; bannerView is null if
            // the view was never fully built.
            this.bannerView.release();
        }
        super.onDestroyView();
    }

    private void showRemainingTime(int expiresTime, int nowTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(expiresTime), new Integer(nowTime)}, this, changeQuickRedirect, false, "e4320c1900ad56f08893cf52fe55d80a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(expiresTime), new Integer(nowTime)}, this, changeQuickRedirect, false, "e4320c1900ad56f08893cf52fe55d80a");
            return;
        }
        // Both values are logged before any branch, so even a hidden or already expired countdown
        // is recorded.
        PayAnalyse.logEncodedEvent("MTCashierFragment", "initRemainingTimeView", PayAnalyse.joinParams("expireTime:" + expiresTime, "currentTime:" + nowTime));
        // Times are in seconds, as the multiplication by 1000 below shows. A non-positive expiry
        // means no deadline, and the countdown row is hidden.
        if (expiresTime <= 0) {
            getView().findViewById(R.id.layout_cashier_remaining_time).setVisibility(8);
        } else if (this.countDownTimer == null) {
            // An existing timer is kept, so a rebuilt view reuses it instead of starting a second
            // one. For example, expiry 1000 and current 940 give 60 seconds, a 60000 ms timer
            // ticking each 1000 ms.
            long remainTime = expiresTime - nowTime;
            // An expiry already reached or passed reports the timeout at once and starts no timer.
            if (remainTime <= 0) {
                this.timerCallbacks.onTimeout();
                return;
            }
            this.countDownTimer = new RemainingTimer(this, remainTime * 1000L, 1000L);
            this.countDownTimer.start();
        }
    }

    private void initCreditView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "596c4fcf94c67445690b8d09e1aa640e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "596c4fcf94c67445690b8d09e1aa640e");
            return;
        }
        // The row always gets the click listener, but it only reacts when it is visible and
        // clickable.
        View creditView = getView().findViewById(R.id.layout_cashier_meituan_credit);
        creditView.setOnClickListener(this);
        TextView titleView = (TextView) getView().findViewById(R.id.txt_cashier_credit_title);
        TextView creditText = (TextView) getView().findViewById(R.id.txt_cashier_credit);
        // hasCredit requires credit info that is displayable with a usable amount above zero;
        // otherwise the row is hidden.
        if (hasCredit()) {
            creditView.setVisibility(0);
            getCreditMoney();
            if (!TextUtils.isEmpty(this.cashierInfo.getCreditInfo().getExtraInfo())) {
                getView().findViewById(R.id.txt_cashier_credit_desc).setVisibility(0);
                ((TextView) getView().findViewById(R.id.txt_cashier_credit_desc)).setText(this.cashierInfo.getCreditInfo().getExtraInfo());
            }
            CheckBox cBoxUseCredit = (CheckBox) getView().findViewById(R.id.ckb_cashier_use_credit);
            // A negative id means no themed checkbox drawable, so the default one stays.
            int checkboxBg = ConfigUtils.getResourceId(DeviceConfig.PayThemeConfig.CASHIER__CBOX_CREDIT);
            if (checkboxBg >= 0) {
                cBoxUseCredit.setButtonDrawable(checkboxBg);
            }
            // Checkbox status 0 starts unchecked and 1 starts checked. Any other value hides the
            // box, leaves it unchecked, makes the row unclickable and greys both texts, so
            // isCreditUsed stays false.
            if (this.cashierInfo.getCreditInfo().getCheckboxStatus() == 0) {
                cBoxUseCredit.setEnabled(true);
                creditView.setClickable(true);
                cBoxUseCredit.setChecked(false);
            } else if (this.cashierInfo.getCreditInfo().getCheckboxStatus() == 1) {
                cBoxUseCredit.setEnabled(true);
                creditView.setClickable(true);
                cBoxUseCredit.setChecked(true);
            } else {
                cBoxUseCredit.setVisibility(8);
                cBoxUseCredit.setChecked(false);
                creditView.setClickable(false);
                titleView.setTextColor(getResources().getColor(R.color.cashier__black3));
                creditText.setTextColor(getResources().getColor(R.color.cashier__black3));
            }
            // Writes the credit label to match the checkbox state just set.
            refreshCreditText();
            return;
        }
        creditView.setVisibility(8);
    }

    private void initPayTypeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da31daaefe24c9b75df47d2ec4f0a7c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da31daaefe24c9b75df47d2ec4f0a7c4");
            return;
        }
        LinearLayout payTypeList = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        // Cleared first so a rebuild never duplicates rows.
        payTypeList.removeAllViews();
        if (this.walletPayType != null) {
            // The wallet row is full width with wrap-content height and weight 60. It gets a 15dp
            // bottom gap only when other pay rows follow it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2, 60.0f);
            if (!CollectionUtils2.isEmpty(this.normalPayTypes) || !CollectionUtils2.isEmpty(this.foldedPayTypes)) {
                layoutParams.bottomMargin = DensityUtils.dpToPx(getActivity(), 15.0f);
            }
            payTypeList.addView(createWalletView(this.walletPayType), layoutParams);
        }
        if (!CollectionUtils2.isEmpty(this.normalPayTypes)) {
            // Each normal type gets a full-width 60dp row from createPaymentView.
            for (int i = 0; i < this.normalPayTypes.size(); i++) {
                payTypeList.addView(createPaymentView(this.normalPayTypes.get(i)), new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(getActivity().getApplicationContext(), 60.0f)));
            }
        }
        // While folded, only a 45dp more row is appended, and its click calls expandPayTypes. When
        // the list is unfolded, for example restored with isFolded false, addMorePayTypes appends
        // the folded rows directly; with no folded types that adds nothing.
        if (!CollectionUtils2.isEmpty(this.foldedPayTypes) && this.isFolded) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cashier__more_view_layout, (ViewGroup) null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(getActivity(), 45.0f)));
            LinearLayout payList = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
            payList.addView(view);
            view.setOnClickListener(v -> expandPayTypes(view, v));
            return;
        }
        addMorePayTypes();
    }

    private void expandPayTypes(View moreView, View data) {
        if (PatchProxy.isSupport(new Object[]{moreView, data}, this, changeQuickRedirect, false, "bcd68e46bb17cf53f3c431a5bafa80ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moreView, data}, this, changeQuickRedirect, false, "bcd68e46bb17cf53f3c431a5bafa80ab");
            return;
        }
        // The more row is hidden rather than removed, and the folded rows are appended after it.
        // isFolded is set to false last, so a later save keeps the list open.
        moreView.setVisibility(8);
        addMorePayTypes();
        this.isFolded = false;
    }

    private void showCreditDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd03b534685b02a8de7bd6cc57ad9aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd03b534685b02a8de7bd6cc57ad9aac");
            return;
        }
        // The current amount goes along so the dialog can judge banks against it. The fragment is
        // passed in, and onCancel expects the dialog it receives to be this BankSelectDialog.
        BankSelectDialog bankSelectDialog = new BankSelectDialog(getActivity(), true, this, this.walletPayType, getPayMoney());
        bankSelectDialog.show();
    }

    private float getTotalMoney() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "153d39be228b6a43eab200b666e25506", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "153d39be228b6a43eab200b666e25506")).floatValue();
        }
        // Returns 0 before cashierInfo exists, which keeps getPayMoney defined at that point.
        if (this.cashierInfo != null) {
            return this.cashierInfo.getTotalFee();
        }
        return 0.0f;
    }

    private float getCreditMoney() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3b82af5e8f8e96f6bd0b636400611e4", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3b82af5e8f8e96f6bd0b636400611e4")).floatValue();
        }
        // Returns the usable credit, or 0 when there is no checkout data or no credit info.
        if (this.cashierInfo != null) {
            if (this.cashierInfo.getCreditInfo() != null) {
                return this.cashierInfo.getCreditInfo().getUsableAmount();
            }
            return 0.0f;
        }
        return 0.0f;
    }

    private boolean hasCredit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "782b934fcc67b001732d5daac6f4b54e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "782b934fcc67b001732d5daac6f4b54e")).booleanValue();
        }
        // Requires credit info that is displayable and has a positive usable amount; getPayMoney
        // subtracts credit only when this holds.
        return this.cashierInfo != null && this.cashierInfo.getCreditInfo() != null && this.cashierInfo.getCreditInfo().isDisplay() && this.cashierInfo.getCreditInfo().getUsableAmount() > 0.0f;
    }

    private boolean isCreditUsed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7bc5e550100bcaf02eacb33f7c58fc57", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7bc5e550100bcaf02eacb33f7c58fc57")).booleanValue();
        } else if (getView() == null || getView().findViewById(R.id.ckb_cashier_use_credit) == null) {
            return (this.cashierInfo.getCreditInfo() == null || !this.cashierInfo.getCreditInfo().isDisplay() || this.cashierInfo.getCreditInfo().getUsableAmount() <= 0.0f || this.cashierInfo.getCreditInfo().getCheckboxStatus() != 1) ? false : true;
        } else {
            // Once the view exists, the checkbox alone decides, so clicks on the credit row take
            // effect immediately.
            return ((CheckBox) getView().findViewById(R.id.ckb_cashier_use_credit)).isChecked();
        }
    }

    private float getPayMoney() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da5f9effa8fedb2de086a85b7bd6a9c7", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da5f9effa8fedb2de086a85b7bd6a9c7")).floatValue();
        }
        // Example: total 50, ticket 10 and checked credit 45 give 50 - 10 - 45 = -5, clamped to
        // 0.01 because a ticket is in use. Total 30 with checked credit 40 and no ticket ends at
        // exactly 0.
        float payMoney = getTotalMoney();
        // The ticket counts only while useCashTicket is set, even if a ticket object is still
        // held.
        if (this.useCashTicket && this.cashTicket != null) {
            payMoney -= this.cashTicket.getAmount();
        }
        if (hasCredit() && isCreditUsed()) {
            payMoney -= getCreditMoney();
        }
        if (payMoney <= 0.0f) {
            // with a cash ticket applied, a minimal amount stays payable
            if (this.useCashTicket) {
                return 0.01f;
            }
            return 0.0f;
        }
        return payMoney;
    }

    private void refreshPayMoney() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b6e23af925ccaa9b83ba405d1fd8ddc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b6e23af925ccaa9b83ba405d1fd8ddc");
        } else if (isAdded()) {
            float payMoney = getPayMoney();
            PayAnalyse.logEncodedEvent("MTCashierFragment", "refreshPayMoney", "payMoney:" + payMoney);
            View paymentsView = getView().findViewById(R.id.layout_cashier_pay_type);
            TextView needMorePay = (TextView) getView().findViewById(R.id.txt_cashier_need_more);
            View btnPayConfirm = getView().findViewById(R.id.btn_cashier_pay_confirm);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().findViewById(R.id.btn_cashier_pay_confirm).getLayoutParams();
            float bankDiscountMoney = 0.0f;
            // Something is left to pay, so the pay list, its separators and the amount-due label
            // are shown and bank discounts are worked out.
            if (payMoney > 0.0f) {
                refreshCreditText();
                paymentsView.setVisibility(0);
                getView().findViewById(R.id.payment_down).setVisibility(0);
                // Repeats the visibility pattern from showNotice, because the no-payment branch
                // below may have hidden the notice block.
                if (!TextUtils.isEmpty(this.cashierInfo.getHeadNotice())) {
                    getView().findViewById(R.id.notice_layout).setVisibility(0);
                    getView().findViewById(R.id.notice_up).setVisibility(0);
                    getView().findViewById(R.id.notice_down).setVisibility(0);
                    getView().findViewById(R.id.payment_up).setVisibility(8);
                } else {
                    getView().findViewById(R.id.payment_up).setVisibility(0);
                }
                needMorePay.setVisibility(0);
                if (this.selectedPayType != null) {
                    // For the wallet, the first discount comes from the bank selected for the full
                    // amount and the second from the bank selected for the amount after the first
                    // discount. For example, 100 with a first discount of 10 asks for the second
                    // discount at 90.
                    if (this.selectedPayType.isWallet()) {
                        DiscountInfo bankDiscountInfo2 = this.selectedPayType.getSelectedBank(payMoney).getFirstDiscount(payMoney);
                        if (bankDiscountInfo2 != null) {
                            this.firstBankId = bankDiscountInfo2.getDiscountId();
                            float bankDiscountMoney2 = 0.0f + bankDiscountInfo2.computeDiscount(payMoney);
                            DiscountInfo bankDiscountInfo3 = this.selectedPayType.getSelectedBank(payMoney - bankDiscountMoney2).getSecondDiscount(payMoney - bankDiscountMoney2);
                            if (bankDiscountInfo3 != null) {
                                this.secondBankId = bankDiscountInfo3.getDiscountId();
                                bankDiscountMoney = bankDiscountMoney2 + bankDiscountInfo3.computeDiscount(payMoney - bankDiscountMoney2);
                            } else {
                                this.secondBankId = null;
                                bankDiscountMoney = bankDiscountMoney2;
                            }
                        } else {
                            this.firstBankId = null;
                            // With no first discount the second is looked up at the full amount,
                            // and firstBankId is cleared.
                            DiscountInfo bankDiscountInfo4 = this.selectedPayType.getSelectedBank(payMoney).getSecondDiscount(payMoney);
                            if (bankDiscountInfo4 != null) {
                                this.secondBankId = bankDiscountInfo4.getDiscountId();
                                bankDiscountMoney = 0.0f + bankDiscountInfo4.computeDiscount(payMoney);
                            } else {
                                this.secondBankId = null;
                            }
                        }
                    } else {
                        // A non-wallet type has a single discount level, so secondBankId is always
                        // cleared on this path.
                        this.secondBankId = null;
                        DiscountInfo bankDiscountInfo5 = this.selectedPayType.getFirstDiscount(payMoney);
                        if (bankDiscountInfo5 != null) {
                            this.firstBankId = bankDiscountInfo5.getDiscountId();
                            bankDiscountMoney = 0.0f + bankDiscountInfo5.computeDiscount(payMoney);
                        } else {
                            this.firstBankId = null;
                        }
                    }
                }
                // When any discount id is set, the label shows the amount minus the summed
                // discounts. For example, 100 with discounts of 10 and 5 shows 85; otherwise the
                // plain amount is shown.
                if (this.firstBankId != null || this.secondBankId != null) {
                    needMorePay.setText(getString(R.string.cashier__text_money, StringUtils2.formatFixed(payMoney - bankDiscountMoney)));
                } else {
                    needMorePay.setText(getString(R.string.cashier__text_money, StringUtils2.formatFixed(payMoney)));
                }
                // The top margin of the confirm button differs between the with-payment and
                // no-payment layouts; the side margins stay the same.
                params.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.cashier__submit_button_margin_left_right), getActivity().getResources().getDimensionPixelSize(R.dimen.cashier__pay_confirm_margin_top_has_payment), getActivity().getResources().getDimensionPixelSize(R.dimen.cashier__submit_button_margin_left_right), 0);
                btnPayConfirm.setLayoutParams(params);
                btnPayConfirm.invalidate();
                return;
            }
            // Reached only when getPayMoney returns 0, which happens only without a ticket in use,
            // for example when checked credit covers the whole total. The pay list and its
            // separators are then hidden.
            paymentsView.setVisibility(8);
            getView().findViewById(R.id.payment_up).setVisibility(8);
            getView().findViewById(R.id.payment_down).setVisibility(8);
            params.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.cashier__submit_button_margin_left_right), getActivity().getResources().getDimensionPixelSize(R.dimen.cashier__pay_confirm_margin_top_has_not_payment), getActivity().getResources().getDimensionPixelSize(R.dimen.cashier__submit_button_margin_left_right), 0);
            btnPayConfirm.setLayoutParams(params);
            btnPayConfirm.invalidate();
            refreshCreditText();
            if (!TextUtils.isEmpty(this.cashierInfo.getHeadNotice())) {
                getView().findViewById(R.id.notice_layout).setVisibility(8);
                getView().findViewById(R.id.notice_up).setVisibility(8);
                getView().findViewById(R.id.notice_down).setVisibility(8);
            }
            // With nothing left to pay no bank discount applies, so both discount ids are
            // dropped.
            this.firstBankId = null;
            this.secondBankId = null;
            // With nothing left to pay, the amount-due label is hidden as well.
            needMorePay.setVisibility(8);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e20d06a12248bad70e750ee338d91772", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e20d06a12248bad70e750ee338d91772");
            return;
        }
        if (view.getId() == R.id.btn_cashier_pay_confirm) {
            // The host decides readiness, and when it is not ready it handles the case itself.
            if (((MTCashierActivity) getActivity()).isReadyToPay()) {
                PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_homepage), getString(R.string.cashier__mge_act_confirm_pay));
                // A confirmation dialog appears only when credit is checked, no ticket is in use
                // and credit covers the whole total. For example, total 30 with credit 40 asks
                // first, while credit 20 pays straight away.
                if (!isCreditUsed() || this.useCashTicket || getCreditMoney() < getTotalMoney()) {
                    payOrder(this.selectedPayType);
                } else {
                    showConfirmDialog();
                }
            } else {
                ((MTCashierActivity) getActivity()).handleNotReady(getActivity());
            }
        }
        // Opens the ticket picker with request code 101, which onActivityResult matches. The
        // current ticket is sent along only when one exists.
        if (view.getId() == R.id.layout_cashier_coupons && isAdded()) {
            Intent intent = new Intent(getActivity(), MTCashTicketSelcetActivity.class);
            intent.putExtra("trade_number", this.tradeNumber);
            intent.putExtra("pay_token", this.payToken);
            if (this.cashTicket != null) {
                intent.putExtra("cash_ticket_selected_item", this.cashTicket);
            }
            startActivityForResult(intent, 101);
        }
        // Rows with this id carry their BankCard2 as tag; createWalletView assigns the id to the
        // wallet row so it is handled here too.
        if (view.getId() == R.id.layout_cashier_pay_item) {
            BankCard2 payType = (BankCard2) view.getTag();
            // Clicking the already selected row changes nothing.
            if (payType != this.selectedPayType) {
                PayAnalyse.logEncodedEvent("MTCashierFragment", "onClick_切换支付方式", PayAnalyse.joinParams("payType:" + payType.getName(), "status:" + payType.getStatus(), "statusInfo:" + payType.getStatusInfo()));
                // A type that rejects tickets while one is in use asks first. OK continues in
                // onWalletConfirm and drops the ticket, while Cancel only closes the dialog and
                // keeps everything.
                if (!this.useCashTicket || payType.isCashTicketSupported()) {
                    this.selectedPayType = payType;
                    refreshPayMoney();
                    refreshPayTypeViews();
                } else {
                    DialogUtils.showAlertDialog(getActivity(), getString(R.string.cashier__checkout_payment_title), getString(R.string.cashier__checkout_payment_msg), 0, getString(R.string.cashier__ok), getString(R.string.cashier__cancel), (dialog, which) -> onWalletConfirm(payType, dialog, which), (dialog, which) -> dismissDialog(dialog, which));
                }
            }
        }
        if (view.getId() == R.id.layout_cashier_meituan_credit) {
            // Toggles the checkbox directly, then recomputes the amount and rows because credit
            // changes both the amount and each type's limit check.
            if (isCreditUsed()) {
                ((CheckBox) getView().findViewById(R.id.ckb_cashier_use_credit)).setChecked(false);
            } else {
                ((CheckBox) getView().findViewById(R.id.ckb_cashier_use_credit)).setChecked(true);
            }
            refreshPayMoney();
            refreshPayTypeViews();
        }
        if (view.getId() == R.id.layout_business_info) {
            PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_homepage), getString(R.string.cashier__mge_act_press_order_list));
            // Opens the order popup over the current activity.
            showOrderInfo(getActivity());
        }
    }

    private void onWalletConfirm(BankCard2 payType, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{payType, dialog, new Integer(which)}, this, changeQuickRedirect, false, "fdc06edfc0dab84ad08755f891c37c4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payType, dialog, new Integer(which)}, this, changeQuickRedirect, false, "fdc06edfc0dab84ad08755f891c37c4f");
            return;
        }
        // The ticket state is cleared before showCouponDetail and the refreshes run, so
        // getPayMoney and isPayTypeAvailable no longer count the ticket.
        dialog.dismiss();
        this.useCashTicket = false;
        this.selectedPayType = payType;
        this.cashTicket = null;
        showCouponDetail(null);
        refreshPayMoney();
        refreshPayTypeViews();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "bad53d58ebe5e2d2fe1ddca8ae80f949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "bad53d58ebe5e2d2fe1ddca8ae80f949");
            return;
        }
        // Only closes the dialog and leaves the ticket and selection as they were.
        dialog.dismiss();
    }

    private void showOrderInfo(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "13984201e578de65218a35934d5dc3af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "13984201e578de65218a35934d5dc3af");
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.cashier__order_info, (ViewGroup) null);
        // Full-screen focusable popup. The tinted ColorDrawable background lets it receive outside
        // touches, and gravity 17 centres it on the decor view.
        PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(184549376));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
        // Filled after it is shown, from the same order info that made the business row clickable.
        OrderInfoRenderer.renderOrderInfo(activity, contentView, this.cashierInfo.getOrderInfo());
        ((RelativeLayout) contentView.findViewById(R.id.popup_window)).setOnClickListener(v -> dismissPopupWindow(popupWindow, v));
        TextView title = (TextView) contentView.findViewById(R.id.title_text_view);
        ImageView divider = (ImageView) contentView.findViewById(R.id.divider_image_view);
        // One listener is shared by the title and the divider, so taps on them never reach the
        // outer layout's dismiss click.
        View.OnTouchListener touchListener = (v, event) -> consumeTouch(v, event);
        title.setOnTouchListener(touchListener);
        divider.setOnTouchListener(touchListener);
    }

    private static void dismissPopupWindow(PopupWindow window, View v) {
        if (PatchProxy.isSupport(new Object[]{window, v}, null, changeQuickRedirect, true, "1cc2af2885d91e9d3079912d954b6bb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window, v}, null, changeQuickRedirect, true, "1cc2af2885d91e9d3079912d954b6bb1");
            return;
        }
        // Bound to the outer layout, so a tap anywhere not consumed by an inner view closes the
        // popup.
        window.dismiss();
    }

    // swallows touches on the popup's title and divider
    private static boolean consumeTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, null, changeQuickRedirect, true, "641b2615220de64e5e771df77fcd6723", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, null, changeQuickRedirect, true, "641b2615220de64e5e771df77fcd6723")).booleanValue();
        }
        // Returning true marks the event as handled, so it does not reach the outer layout whose
        // click closes the popup.
        return true;
    }

    private void showConfirmDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97938ca0cc6a5ca73c1435cc0b4ca02e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97938ca0cc6a5ca73c1435cc0b4ca02e");
        } else {
            // The message is formatted with the total fee. Only OK has an action and continues to
            // payment, while the null negative listener just closes the dialog.
            DialogUtils.showAlertDialog(getActivity(), getString(R.string.cashier__pay_comfirm_dialog_title), getString(R.string.cashier__pay_tips, Float.valueOf(getTotalMoney())), 0, getString(R.string.cashier__ok), getString(R.string.cashier__cancel), (dialog, which) -> onUseCreditConfirm(dialog, which), null);
        }
    }

    private void onUseCreditConfirm(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "7fd9688d4172743d87cf7b20e4229fc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "7fd9688d4172743d87cf7b20e4229fc4");
            return;
        }
        // Pays with the selection current at the moment of confirmation, not the one when the
        // dialog opened.
        payOrder(this.selectedPayType);
        PayAnalyse.logEncodedEvent("MTCashierFragment", "showUseCreditDialog", "onClick");
    }

    private void payOrder(BankCard2 payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, "c0f27c7f3fb08b6825c66a5990cf0e80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, "c0f27c7f3fb08b6825c66a5990cf0e80");
            return;
        }
        PayAnalyse.logEncodedEvent("MTCashierFragment", "payOrder", "");
        DirectPayParams directPayParams = new DirectPayParams();
        directPayParams.tradeNo = this.tradeNumber;
        directPayParams.payToken = this.payToken;
        // payMethod follows the checkbox at the moment of paying.
        boolean useCredit = isCreditUsed();
        if (useCredit) {
            directPayParams.payMethod = "use-credit";
        } else {
            directPayParams.payMethod = "no-credit";
        }
        // The amount is before bank discounts; the discount ids from the last refreshPayMoney
        // travel with it.
        directPayParams.amount = getPayMoney();
        directPayParams.campaignId = this.firstBankId;
        directPayParams.walletCampaignId = this.secondBankId;
        if (this.useCashTicket && this.cashTicket != null) {
            // The ticket's validity value is what gets sent as the ticket code.
            directPayParams.cashticketCode = this.cashTicket.getValidity();
        }
        // Credit alone covers the order, so no pay type is needed and the params go to the host
        // with type credit. This requires getPayMoney to be 0, which only happens without a
        // ticket.
        if (useCredit && getPayMoney() <= 0.0f) {
            directPayParams.payType = "credit";
            this.payOrderWorker.onParams(directPayParams.copy());
        } else if (payType == null) {
            // No usable selection, so a toast asks the user to choose a type and nothing is sent.
            DialogUtils.showToast((Context) getActivity(), (Object) Integer.valueOf(R.string.cashier__choose_pay_type));
        } else if (hasWalletPayType()) {
            if (payType.isWallet()) {
                // If the wallet's selected bank cannot take the amount, the bank selector's
                // default bank is sent instead. With no selector, nothing is sent.
                if (payType.getSelectedBank(getPayMoney()).isUnavailable(getPayMoney())) {
                    if (payType.getBankSelector() != null) {
                        fillPayParams(directPayParams, payType.getBankSelector().getDefaultBank(), 1);
                    }
                } else {
                    fillPayParams(directPayParams, payType.getSelectedBank(getPayMoney()), 1);
                }
            } else {
                fillPayParams(directPayParams, payType, 1);
            }
        } else if ("bankpay".equals(payType.getPayType())) {
            KeyboardUtils.hideKeyboard(getActivity());
            directPayParams.payType = payType.getPayType();
            MTCBanksFragment banksFragment = MTCBanksFragment.newInstance(directPayParams.amount);
            banksFragment.setRequest(new BankListRequest(directPayParams.tradeNo, directPayParams.payToken));
            getFragmentManager().beginTransaction().replace(R.id.content, banksFragment).addToBackStack(null).commitAllowingStateLoss();
        } else if ("cardpay".equals(payType.getPayType())) {
            KeyboardUtils.hideKeyboard(getActivity());
            directPayParams.payType = payType.getPayType();
            MTCCardNumberFragment cardNumberFragment = MTCCardNumberFragment.newInstance(directPayParams.copy());
            // This fragment is set as the target, so the card-number screen can report back to it.
            cardNumberFragment.setTargetFragment(this, 0);
            getFragmentManager().beginTransaction().replace(R.id.content, cardNumberFragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            // Any other type goes to the host directly with fromWalletpay 0.
            fillPayParams(directPayParams, payType, 0);
        }
    }

    private void updateCountDownText(long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "acd7c129babd1d16e783f5d397e2a82d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "acd7c129babd1d16e783f5d397e2a82d");
        } else if (getView() != null) {
            // Splits the remaining time into two minute digits and two second digits. For example,
            // 125000 ms is 125 seconds, 2 minutes 5 seconds, shown as 0, 2, 0, 5.
            int totalSeconds = (int) millisUntilFinished / 1000;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            // Each tick makes sure the running countdown, not the no-time label, is visible.
            getView().findViewById(R.id.cashier_no_remaining_time).setVisibility(8);
            getView().findViewById(R.id.cashier_remaining_time_txt).setVisibility(0);
            getView().findViewById(R.id.cashier_remaining_time_value).setVisibility(0);
            ((TextView) getView().findViewById(R.id.remain_time_min1)).setText(String.valueOf(minutes / 10));
            ((TextView) getView().findViewById(R.id.remain_time_min2)).setText(String.valueOf(minutes % 10));
            ((TextView) getView().findViewById(R.id.remain_time_sec1)).setText(String.valueOf(seconds / 10));
            ((TextView) getView().findViewById(R.id.remain_time_sec2)).setText(String.valueOf(seconds % 10));
        }
    }

    private void onTimerStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45e21a1229a5a1cf155758dc0c849917", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45e21a1229a5a1cf155758dc0c849917");
            return;
        }
        // The views are touched only while they exist, but the timer cleanup and the timeout below
        // run either way.
        if (getView() != null) {
            getView().findViewById(R.id.cashier_no_remaining_time).setVisibility(0);
            getView().findViewById(R.id.cashier_remaining_time_txt).setVisibility(8);
            getView().findViewById(R.id.cashier_remaining_time_value).setVisibility(8);
        }
        // Cancelled and cleared before the host is told, so showRemainingTime could start a new
        // timer afterwards.
        this.countDownTimer.cancel();
        this.countDownTimer = null;
        this.timerCallbacks.onTimeout();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "d8877bdb3e40e4e2af8ff5df40824b83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "d8877bdb3e40e4e2af8ff5df40824b83");
            return;
        }
        // Assumes the dialog is the BankSelectDialog opened by showCreditDialog.
        BankCard2 walletBankCard = ((BankSelectDialog) dialogInterface).getSelectedBank();
        // A cardpay or bankselectpay choice that can take the current amount pays immediately. Any
        // other outcome, including no choice, only refreshes the rows and the amount.
        if (walletBankCard != null && (TextUtils.equals("cardpay", walletBankCard.getPayType()) || TextUtils.equals("bankselectpay", walletBankCard.getPayType())) && !walletBankCard.isUnavailable(getPayMoney())) {
            payOrder(walletBankCard);
            return;
        }
        refreshPayTypeViews();
        refreshPayMoney();
    }

    private void showCouponDetail(CashTicket cashTicket) {
        if (PatchProxy.isSupport(new Object[]{cashTicket}, this, changeQuickRedirect, false, "b7dbb44964b5903be621831c98f84749", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cashTicket}, this, changeQuickRedirect, false, "b7dbb44964b5903be621831c98f84749");
        } else if (!isAdded()) {
        } else {
            // With no tickets available for the order, the coupon row is hidden and ticket use is
            // forced off whatever ticket was passed.
            if (this.cashierInfo.getCashTicketCount() > 0) {
                getView().findViewById(R.id.layout_cashier_coupons).setVisibility(0);
                // Besides drawing the row, this method writes useCashTicket: showing a ticket
                // turns it on and showing none turns it off. Callers therefore pass the ticket
                // they intend to use.
                if (cashTicket != null) {
                    getView().findViewById(R.id.txt_cashier_coupons_value).setVisibility(0);
                    ((TextView) getView().findViewById(R.id.txt_cashier_coupons_value)).setText(getString(R.string.cashier__meituan_coupon_value) + StringUtils2.formatFixed(cashTicket.getAmount()));
                    if (!TextUtils.isEmpty(this.cashierInfo.getCashTicketDesc())) {
                        getView().findViewById(R.id.txt_cashier_coupons_desc).setVisibility(0);
                        ((TextView) getView().findViewById(R.id.txt_cashier_coupons_desc)).setText(this.cashierInfo.getCashTicketDesc());
                    }
                    getView().findViewById(R.id.txt_cashier_coupons_count).setVisibility(8);
                    this.useCashTicket = true;
                    return;
                }
                getView().findViewById(R.id.txt_cashier_coupons_count).setVisibility(0);
                getView().findViewById(R.id.txt_cashier_coupons_value).setVisibility(8);
                getView().findViewById(R.id.txt_cashier_coupons_desc).setVisibility(8);
                ((TextView) getView().findViewById(R.id.txt_cashier_coupons_count)).setText(getString(R.string.cashier__meituan_coupon_count, Integer.valueOf(this.cashierInfo.getCashTicketCount())));
                this.useCashTicket = false;
                return;
            }
            getView().findViewById(R.id.layout_cashier_coupons).setVisibility(8);
            this.useCashTicket = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "5607c4b4151787b5c1e0cbfd0bb58212", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "5607c4b4151787b5c1e0cbfd0bb58212");
            return;
        }
        // -1 is Activity.RESULT_OK, and 101 matches the request made in onClick. Other results
        // change nothing.
        if (requestCode == 101 && resultCode == -1 && intent != null) {
            this.cashTicket = (CashTicket) intent.getSerializableExtra("cash_ticket_selected_item");
            if (this.cashTicket != null) {
                this.useCashTicket = true;
                // If the current type rejects tickets, the selection goes back to originalPayType;
                // refreshPayTypeViews below moves on to a fallback if that one is unusable too.
                if (this.selectedPayType != null && !this.selectedPayType.isCashTicketSupported()) {
                    this.selectedPayType = this.originalPayType;
                }
            } else {
                this.useCashTicket = false;
            }
            // showCouponDetail runs before the refreshes because it may reset useCashTicket, which
            // both refreshes read.
            showCouponDetail(this.cashTicket);
            refreshPayMoney();
            refreshPayTypeViews();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void addMorePayTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0665f9657c8045eacaf2543111b62783", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0665f9657c8045eacaf2543111b62783");
            return;
        }
        LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        // Appends every folded type as a full-width 60dp row after whatever the list already
        // holds.
        for (int i = 0; i < this.foldedPayTypes.size(); i++) {
            linearLayout.addView(createPaymentView(this.foldedPayTypes.get(i)), new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(getActivity().getApplicationContext(), 60.0f)));
        }
    }

    private PaymentView createPaymentView(BankCard2 type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "4b5989edd9144690d9ebbb2dd3141aba", 4611686018427387904L)) {
            return (PaymentView) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "4b5989edd9144690d9ebbb2dd3141aba");
        }
        PaymentView view = (PaymentView) LayoutInflater.from(getActivity()).inflate(R.layout.cashier__pay_type_item, (ViewGroup) null);
        // The tag is the BankCard2 that onClick reads back. bind draws the initial state, which
        // refreshPayTypeViews later updates through updateStatus.
        view.setTag(type);
        view.bind(getActivity(), type, this.selectedPayType, getPayMoney());
        view.setOnClickListener(this);
        return view;
    }

    private MTWalletPayView createWalletView(BankCard2 type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "51afd6c4cd5f1d08ee60420e43eef5bc", 4611686018427387904L)) {
            return (MTWalletPayView) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "51afd6c4cd5f1d08ee60420e43eef5bc");
        }
        // The view is built from walletPayType while the tag uses the argument. initPayTypeList
        // passes walletPayType, so the two match.
        MTWalletPayView walletPayView = new MTWalletPayView(getActivity(), this.walletPayType, getPayMoney(), this.selectedPayType);
        walletPayView.setTag(type);
        walletPayView.setOnClickListener(this);
        // This id routes taps on the wallet row to the pay-item branch of onClick, and the
        // change-bank callback goes to checkWalletBank instead.
        walletPayView.setId(R.id.layout_cashier_pay_item);
        walletPayView.setOnClickChangingBankListener(v -> checkWalletBank(v));
        return walletPayView;
    }

    private void checkWalletBank(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a125918f2e4cb6d7d7d8c99561fa56b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a125918f2e4cb6d7d7d8c99561fa56b5");
        } else if (!this.walletPayType.isUnavailable(getPayMoney()) && this.walletPayType.getBankSelector() != null && !this.walletPayType.getBankSelector().isAllUnavailable(getPayMoney())) {
            // Switches the selection to the wallet first when another type was selected, so the
            // dialog's choice applies to a selected wallet. With a null selection no switch
            // happens, but the dialog still opens.
            if (this.selectedPayType != null && !this.selectedPayType.isWallet()) {
                this.selectedPayType = this.walletPayType;
                refreshPayMoney();
                refreshPayTypeViews();
            }
            showCreditDialog();
        }
    }

    @Override
    public boolean interceptsBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03b5591afebedbde70ac9454ed5217e0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03b5591afebedbde70ac9454ed5217e0")).booleanValue();
        }
        // Logs the back press and then leaves the decision to the base class.
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_homepage), getString(R.string.cashier__mge_act_press_back));
        return super.interceptsBack();
    }

    private void refreshPayTypeViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f20cdd767a7af1fb15274170220d280", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f20cdd767a7af1fb15274170220d280");
            return;
        }
        // Skipped when the fragment is not added, since rows are reached through getView.
        if (!isAdded()) {
            return;
        }
        // Replaces a selection that became unusable with the first available entry.
        // findFallbackPayType may return null, and null then stays selected.
        if (!isPayTypeAvailable(this.selectedPayType)) {
            this.selectedPayType = findFallbackPayType();
        }
        LinearLayout paymentsView = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        // Walks the built rows. The more row is neither a PaymentView nor a wallet view, so it is
        // skipped.
        for (int i = 0; i < paymentsView.getChildCount(); i++) {
            if (paymentsView.getChildAt(i) instanceof PaymentView) {
                ((PaymentView) paymentsView.getChildAt(i)).updateStatus(getPayMoney(), this.selectedPayType);
            } else if (paymentsView.getChildAt(i) instanceof MTWalletPayView) {
                MTWalletPayView mtWalletPayment = (MTWalletPayView) paymentsView.getChildAt(i);
                // update reports whether the wallet can be used at the current amount.
                boolean available = mtWalletPayment.update(getPayMoney(), this.selectedPayType);
                if (this.selectedPayType != null && this.selectedPayType.isWallet()) {
                    // A selected wallet that became unusable leaves nothing selected, and the
                    // amount label is refreshed to drop its discounts.
                    if (!available) {
                        this.selectedPayType = null;
                        refreshPayMoney();
                    } else if (this.selectedPayType.isAutoSwitchBank() && this.selectedPayType.getSelectedBank(getPayMoney()) != null && this.selectedPayType.getSelectedBank(getPayMoney()).isUnavailable(getPayMoney())) {
                        if (this.walletPayType != null && this.walletPayType.getBankSelector() != null) {
                            BankCard2 bankCard = this.walletPayType.getBankSelector().findAvailableBank(getPayMoney());
                            if (bankCard != null && bankCard != this.selectedPayType.getSelectedBank(getPayMoney())) {
                                this.walletPayType.setSelectedBank(bankCard);
                                mtWalletPayment.getData().setSelectedBank(bankCard);
                                DialogUtils.showToast((Context) getActivity(), (Object) Integer.valueOf(R.string.cashier__mtwallet_change_bank_toast));
                                mtWalletPayment.update(getPayMoney(), this.selectedPayType);
                            }
                        }
                    }
                }
            }
        }
    }

    private void refreshCreditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cda5e57f36672d6047cfd80239efec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cda5e57f36672d6047cfd80239efec3");
        } else if (this.cashierInfo != null && this.cashierInfo.getCreditInfo() != null) {
            float totalMoney = this.cashierInfo.getTotalFee();
            CheckBox cBoxUseCredit = (CheckBox) getView().findViewById(R.id.ckb_cashier_use_credit);
            // Unchecked: the title shows the not-selected tip when present, and the amount shows
            // the full usable credit.
            if (!cBoxUseCredit.isChecked()) {
                if (!TextUtils.isEmpty(this.cashierInfo.getCreditInfo().getNotSelectedTip())) {
                    ((TextView) getView().findViewById(R.id.txt_cashier_credit_title)).setText(this.cashierInfo.getCreditInfo().getNotSelectedTip());
                }
                ((TextView) getView().findViewById(R.id.txt_cashier_credit)).setText(getString(R.string.cashier__text_money, StringUtils2.formatFixed(this.cashierInfo.getCreditInfo().getUsableAmount())));
                return;
            }
            if (!TextUtils.isEmpty(this.cashierInfo.getCreditInfo().getSelectedTip())) {
                ((TextView) getView().findViewById(R.id.txt_cashier_credit_title)).setText(this.cashierInfo.getCreditInfo().getSelectedTip());
            }
            // Checked: the amount shows the credit actually applied, that is the usable credit
            // capped by the total minus any ticket in use and floored at 0. For example, total 50
            // and ticket 10 with usable 60 show 40, while total 50 with a ticket of 60 shows 0.
            if (this.useCashTicket && this.cashTicket != null) {
                totalMoney = this.cashierInfo.getTotalFee() - this.cashTicket.getAmount();
            }
            if (totalMoney > 0.0f) {
                if (totalMoney >= this.cashierInfo.getCreditInfo().getUsableAmount()) {
                    ((TextView) getView().findViewById(R.id.txt_cashier_credit)).setText(getString(R.string.cashier__text_money, StringUtils2.formatFixed(this.cashierInfo.getCreditInfo().getUsableAmount())));
                } else {
                    ((TextView) getView().findViewById(R.id.txt_cashier_credit)).setText(getString(R.string.cashier__text_money, StringUtils2.formatFixed(totalMoney)));
                }
            } else {
                ((TextView) getView().findViewById(R.id.txt_cashier_credit)).setText(getString(R.string.cashier__text_money, StringUtils2.formatFixed(0.0d)));
            }
        }
    }

    private void hideCreditDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce33258f143979e586b5e89be9f267cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce33258f143979e586b5e89be9f267cb");
        } else if (this.cashierInfo.getCashTicketCount() <= 0 && !hasCredit()) {
            getView().findViewById(R.id.credit_and_coupon_divider_down).setVisibility(8);
            getView().findViewById(R.id.credit_and_coupon_divider_up).setVisibility(8);
        }
    }

    private BankCard2 getPayTypeAt(int position, List<BankCard2> normalPayTypes, List<BankCard2> foldedPayTypes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), normalPayTypes, foldedPayTypes}, this, changeQuickRedirect, false, "0a036ee0d293ee3a40a0a601d8579efa", 4611686018427387904L)) {
            return (BankCard2) PatchProxy.accessDispatch(new Object[]{new Integer(position), normalPayTypes, foldedPayTypes}, this, changeQuickRedirect, false, "0a036ee0d293ee3a40a0a601d8579efa");
        }
        int normalCount = normalPayTypes == null ? 0 : normalPayTypes.size();
        int foldedCount = foldedPayTypes == null ? 0 : foldedPayTypes.size();
        // Out-of-range positions, including -1 from a save with nothing indexed, give null.
        if (position < 0 || position >= normalCount + foldedCount) {
            return null;
        }
        // Positions run through the normal types first and then the folded ones. For example, with
        // 3 normal and 2 folded types, position 4 is folded index 1 and position 5 is null.
        if (position < normalCount) {
            return normalPayTypes.get(position);
        }
        return foldedPayTypes.get(position - normalCount);
    }

    private int indexOfSelectedPayType(List<BankCard2> normalPayTypes, List<BankCard2> foldedPayTypes) {
        if (PatchProxy.isSupport(new Object[]{normalPayTypes, foldedPayTypes}, this, changeQuickRedirect, false, "6a4cb4420dd569fc72f174ea8f705d64", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{normalPayTypes, foldedPayTypes}, this, changeQuickRedirect, false, "6a4cb4420dd569fc72f174ea8f705d64")).intValue();
        }
        // Counts across both lists in the same order as getPayTypeAt and compares by identity. For
        // example, a selection at folded index 1 with 3 normal types gives 4.
        int index = -1;
        if (!CollectionUtils2.isEmpty(normalPayTypes)) {
            for (BankCard2 payType : normalPayTypes) {
                index++;
                if (payType == this.selectedPayType) {
                    return index;
                }
            }
        }
        if (!CollectionUtils2.isEmpty(foldedPayTypes)) {
            for (BankCard2 payType2 : foldedPayTypes) {
                index++;
                if (payType2 == this.selectedPayType) {
                    return index;
                }
            }
        }
        return -1;
    }

    private boolean hasWalletPayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1f67f372648e1bd2ac3f49e730572bb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1f67f372648e1bd2ac3f49e730572bb")).booleanValue();
        }
        // True when any non-null server entry is a wallet. payOrder uses this to route every
        // payment through fillPayParams with fromWalletpay 1.
        if (!CollectionUtils2.isEmpty(this.cashierInfo.getPayInfo())) {
            for (BankCard2 payType : this.cashierInfo.getPayInfo()) {
                if (payType != null && payType.isWallet()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void fillPayParams(DirectPayParams payParams, BankCard2 payType, int isFromWallet) {
        if (PatchProxy.isSupport(new Object[]{payParams, payType, new Integer(isFromWallet)}, this, changeQuickRedirect, false, "d1cfa387e3185512f9a5c8e763233f5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payParams, payType, new Integer(isFromWallet)}, this, changeQuickRedirect, false, "d1cfa387e3185512f9a5c8e763233f5c");
            return;
        }
        // The pay type and bank type come from the entry passed in, which for the wallet is a bank
        // rather than the wallet entry itself.
        payParams.fromWalletpay = isFromWallet;
        payParams.payType = payType.getPayType();
        payParams.bankType = payType.getBankType();
        // The card number is sent only when the entry has card info; otherwise it is set to null.
        if (payType.getCardInfo() != null) {
            payParams.bankCard = payType.getCardInfo().getBankCard();
        } else {
            payParams.bankCard = null;
        }
        // A copy is handed over, so later changes to these params do not reach the host.
        this.payOrderWorker.onParams(payParams.copy());
    }

    /**
     * Holds the fragment through a WeakReference so a pending countdown does not keep it alive;
     * ticks and the finish are dropped once the fragment is gone.
     */
    public static class RemainingTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set in the constructor; get returns null after the fragment is collected.
         */
        public WeakReference<MTCashierFragment> fragmentRef;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "0c91cb3b04fa6ee9ec3c5151e13db5bc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "0c91cb3b04fa6ee9ec3c5151e13db5bc");
                return;
            }
            // Forwards each tick to the fragment while it is still reachable.
            MTCashierFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.updateCountDownText(millisUntilFinished);
            }
        }

        public RemainingTimer(MTCashierFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (PatchProxy.isSupport(new Object[]{fragment, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "1cbcb0febf8049dc16dfaca8ed3995ec", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fragment, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "1cbcb0febf8049dc16dfaca8ed3995ec");
                return;
            }
            // Stored after the PatchProxy check, so a dispatched construction leaves the reference
            // unset.
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b8b2dd6299a15169a2d8fdb5603ae63", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b8b2dd6299a15169a2d8fdb5603ae63");
                return;
            }
            // The end of the countdown reaches the fragment's onTimerStop, which hides the
            // countdown and notifies the host.
            MTCashierFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.onTimerStop();
            }
        }
    }

    /**
     * Implemented by the host activity and required in onAttach. onTimeout fires when the
     * countdown finishes or when showRemainingTime finds the expiry already past.
     */
    public interface TimerCallbacks {
        void onTimeout();
    }
}
