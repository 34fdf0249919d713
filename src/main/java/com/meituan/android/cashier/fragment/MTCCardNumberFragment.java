/*
 * Collects a bank card number for a direct payment and hands it, with the other pay parameters, to
 * a ParamsCallback host. On first display the view stays hidden until a page-info request (request
 * id 0) returns; refreshView then fills titles, notices, banner and card input groups from the
 * HomeInfo. As the user types, the first six digits are sent once in a card-bin request (id 1),
 * whose result shows or hides the bank name and icon. The submit button's state depends on the
 * typed length and on the bin result. A camera scan can instead open a recognition screen.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.utils.BannerHelper;
import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.android.cashier.callbacks.ParamsCallback;
import com.meituan.android.cashier.model.bean.HomeInfo;
import com.meituan.android.cashier.model.bean.LabelPair;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.cashier.model.request.CardBinPageInfoRequest;
import com.meituan.android.cashier.model.request.CardBinRequest;
import com.meituan.android.pay.activity.MTCCameraActivity;
import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.pay.utils.CardNumHandler;
import com.meituan.android.pay.utils.KeyboardUtils;
import com.meituan.android.pay.widget.bankinfoitem.BankCardInfoItem;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * RequestCallback methods tell the two async requests apart by id: 0 is the page-info load and 1
 * is the card-bin lookup.
 */
public class MTCCardNumberFragment extends PayBaseFragment implements View.OnClickListener, RequestCallback {

    private ParamsCallback workerCallback;
    private DirectPayParams payParams;
    private Button payButton;
    /**
     * Stays true until the page-info request is sent, so a recreated view (e.g. on return from the
     * back stack) reuses cardBinInfo instead of requesting again.
     */
    private boolean firstLoad = true;
    private TextView headNoticeView;
    private LinearLayout cardNoticeLayout;
    public com.squareup.picasso.v picasso;
    private BannerView bannerView;
    /**
     * Cached page info from the last refreshView, replayed when the view is rebuilt and read by
     * createCardItem for the scan flag.
     */
    private HomeInfo cardBinInfo;
    private List<BankCardBean> bankCardList;
    /**
     * Set once a bin request is sent for the current prefix and cleared when fewer than six digits
     * remain, so each six-digit prefix is queried only once.
     */
    private boolean binQueried = false;
    /**
     * Holds the submit button disabled while binQueried is set; a successful bin result clears it.
     */
    private boolean binQueryFailed = false;

    private KeyboardProvider keyboardHelper;

    public MTCCardNumberFragment() {
    }

    /**
     * Stores the params under "payParams", the key onCreate reads back.
     */
    public static MTCCardNumberFragment newInstance(DirectPayParams payParams) {
        MTCCardNumberFragment fragment = new MTCCardNumberFragment();
        Bundle args = new Bundle();
        args.putSerializable("payParams", payParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 判断宿主activity 是否有实现监听
        if (activity instanceof ParamsCallback) {
            workerCallback = (ParamsCallback) activity;
        } else if (getTargetFragment() instanceof ParamsCallback) {
            workerCallback = (ParamsCallback) getTargetFragment();
        } else {
            throw new IllegalStateException("need a implementation of IPayOrderWorker");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payParams = (DirectPayParams) getArguments().getSerializable("payParams");
        }
    }

    //加载CardFragment后直接隐藏,获取卡信息之后再刷新
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier__fragment_card_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hidden until page info arrives; refreshView makes the view visible again, even when
        // called with null.
        if (firstLoad) {
            getView().setVisibility(View.GONE);
        }
        super.onViewCreated(view, savedInstanceState);
        payButton = (Button) view.findViewById(R.id.button);
        ConfigUtils.setButtonStyle(getActivity(), payButton);
        payButton.setOnClickListener(this);
        headNoticeView = (TextView) view.findViewById(R.id.head_notice);
        cardNoticeLayout = (LinearLayout) view.findViewById(R.id.card_notice_layout);
        picasso = com.squareup.picasso.v.k(getActivity());
        bannerView = (BannerView) getView().findViewById(R.id.banner);
        keyboardHelper = new KeyboardProvider(getContext(), (LinearLayout) getView().findViewById(R.id.root_view));
        // The touch handler returns false, so taps still reach child views after both keyboards
        // are dismissed.
        getView().findViewById(R.id.content).setOnTouchListener(this::onContentTouch);
    }

    //点击页面，收起键
    private boolean onContentTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity());
        keyboardHelper.hideKeyboard();
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // First creation starts the page-info request; later creations call refreshView directly
        // with the cached info.
        if (firstLoad) {
            new CardBinPageInfoRequest(payParams.tradeNo, payParams.payToken, payParams.amount).executeAsync(this, 0);
            firstLoad = false;
        } else {
            refreshView(cardBinInfo);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            // When the host activity reports that payment is not allowed, it handles that case
            // itself and no card number is submitted.
            if (((MTCashierActivity) getActivity()).canPay()) {
                PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_input_card_number), getString(R.string.cashier__mge_act_next_step));
                PayAnalyse.logEncodedEvent("MTCCardNumberFragment",
                        "onClick" + getString(R.string.cashier__mge_act_next_step));
                submitCardNumber();
            } else {
                ((MTCashierActivity) getActivity()).handleCannotPay(getActivity());
            }
        }
    }

    private void submitCardNumber() {
        // Reads the "bankcard_no" value from the form views and hands payParams.copy() rather than
        // the field itself to the callback.
        payParams.bankcardNo = CardNumHandler.collectFormValues(getView()).get("bankcard_no").toString();
        workerCallback.onParams(payParams.copy());
        KeyboardUtils.hideKeyboard(getActivity());
        if (null != keyboardHelper) {
            keyboardHelper.hideKeyboard();
        }
    }

    public void refreshView(HomeInfo cardBinInfo) {
        PayAnalyse.logEncodedEvent("MTCCardNumberFragment", "refreshView", "刷新 cardBinInfo 信息");
        getView().setVisibility(View.VISIBLE);
        if (cardBinInfo != null) {
            this.cardBinInfo = cardBinInfo;
            // Each section is optional: an empty title keeps the current action bar title.
            if (!TextUtils.isEmpty(cardBinInfo.getPageTitle())) {
                ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
                actionBar.setTitle(cardBinInfo.getPageTitle());
            }
            if (!TextUtils.isEmpty(cardBinInfo.getHeadNotice())) {
                cardNoticeLayout.setVisibility(View.VISIBLE);
                headNoticeView.setText(cardBinInfo.getHeadNotice());
            } else {
                // Without a head notice the banner fills the header slot; with neither, the
                // divider above the page tip is hidden too.
                cardNoticeLayout.setVisibility(View.GONE);
                //没有header时banner作为header显示
                if (!CollectionUtils2.isListEmpty(cardBinInfo.getBanner())) {
                    BannerHelper.showBanner(cardBinInfo.getBanner(), bannerView, picasso, getActivity());
                } else {
                    getView().findViewById(R.id.page_tip_up_divider).setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(cardBinInfo.getPageTip())) {
                ((TextView) getView().findViewById(R.id.page_tip)).setText(cardBinInfo.getPageTip());
                getView().findViewById(R.id.page_tip).setVisibility(View.VISIBLE);
            } else {
                // With no page tip text, the tip view keeps its slot, but its margins switch to
                // the "without context" top margin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().findViewById(R.id.page_tip).getLayoutParams();
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.cashier__page_tip_margin_left),
                        getResources().getDimensionPixelOffset(R.dimen.cashier__page_tip_margin_top_without_context), 0, getResources()
                                .getDimensionPixelOffset(R.dimen.cashier__page_tip_margin_bottom));
                getView().findViewById(R.id.page_tip).setLayoutParams(params);
                getView().invalidate();
            }
            // Card items are built from the groups before the groups render, so showBankCards and
            // renderBankCardGroups both see the same list.
            bankCardList = CardNumHandler.buildCardItems(cardBinInfo.getGroups());
            showBankCards(bankCardList);
            renderBankCardGroups(cardBinInfo.getGroups());
        }
    }

    private void renderBankCardGroups(List<List<BankCardBean>> groups) {
        // Null or empty groups render nothing, leaving any earlier inputs in place.
        if (CollectionUtils2.isListEmpty(groups)) {
            return;
        }
        // The item factory is set first so it is in place when the groups are rendered.
        CardNumHandler.setBankInfoProvider(this::createCardItem);
        CardNumHandler.renderCardGroups(getView(), getActivity(), groups, keyboardHelper);
    }

    private BankCardInfoItem createCardItem(BankCardBean bankCardDto) {
        BankCardInfoItem item;
        // The camera button is offered only when the server allows scanning and the device reports
        // a camera; otherwise a plain input item is built.
        if (cardBinInfo.isScanCardAvailable() && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Drawable cameraButton = getResources().getDrawable(R.drawable.cashier__camera);
            item = new BankCardInfoItem(getActivity(), bankCardDto, cameraButton, this::openCardCamera, keyboardHelper);
        } else {
            item = new BankCardInfoItem(getActivity(), bankCardDto, keyboardHelper);
        }
        // Each edit reports the unformatted digits to onCardNumberChanged, which drives the bin
        // lookup and button state.
        item.setAfterTextChangedListener(this::onCardNumberChanged);
        item.requestFocus();
        return item;
    }

    private boolean openCardCamera() {
        KeyboardUtils.hideKeyboard(getActivity());
        if (null != keyboardHelper) {
            keyboardHelper.hideKeyboard();
        }
        Intent intent = new Intent(getActivity(), MTCCameraActivity.class);
        intent.putExtra("payToken", payParams.payToken);
        intent.putExtra("tradeno", payParams.tradeNo);
        // Request code 0 is the one onActivityResult checks for a scan result.
        startActivityForResult(intent, 0);
        return true;
    }

    //校验输入的卡号
    private void onCardNumberChanged(String unformattedCardNumber) {
        // Example: typing "123456" sends prefix "123456" and sets binQueried; more digits send
        // nothing, even if an earlier digit is edited, until the length falls below six. At that
        // point the tips hide and the next six-digit prefix is queried again.
        if (unformattedCardNumber.length() >= 6 && !binQueried) {
            new CardBinRequest(unformattedCardNumber.substring(0, 6), payParams.tradeNo).executeAsync(this, 1);
            binQueried = true;
        }
        if (unformattedCardNumber.length() < 6) {
            hideBankTips();
            binQueried = false;
        }
        // Below 12 digits the button is always disabled. From 12 digits up it is enabled unless a
        // bin query is outstanding and binQueryFailed is set. So "123456789012" enables it after a
        // successful lookup.
        if (unformattedCardNumber.length() >= 12) {
            if (binQueried) {
                payButton.setEnabled(!binQueryFailed);
            } else {
                payButton.setEnabled(true);
            }
        } else {
            payButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the banner with the view; it is created again in onViewCreated.
        if (bannerView != null) {
            bannerView.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs an OK result carrying data; a cancelled scan leaves this screen as it is.
        if ((requestCode == 0) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            MTCashierBankCardRecognitionResultFragment nextFragment = MTCashierBankCardRecognitionResultFragment.newInstance((Bitmap) data.getParcelableExtra("photo"), data.getStringExtra("cardNum"), payParams.copy());
            // The recognition screen gets this fragment as its target and goes on the back stack,
            // so Back returns to manual entry. commitAllowingStateLoss allows the commit even
            // after the host's state has been saved.
            nextFragment.setTargetFragment(this, 1);
            getFragmentManager().beginTransaction().replace(R.id.content, nextFragment).addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResult(int i, Object result) {
        // Null results are ignored for both request ids.
        if (i == 0 && null != result) {
            refreshView((HomeInfo) result);
        }
        if (i == 1 && null != result) {
            // A successful lookup clears the failure flag; the button itself is refreshed on the
            // next text change.
            binQueryFailed = false;
            showBankInfo((LabelPair) result);
        }
    }

    @Override
    public void onError(int i, Exception e) {
        // Bin lookup errors stay inline. A card-bin error shows its message in the unknown-bank
        // colour with no icon, and code 118051 just hides the tips. Any other error for id 1 is
        // ignored.
        if (i == 1) {
            if (e instanceof PayException) {
                if (ErrorHandler.isCardBinError(e)) {
                    getView().findViewById(R.id.bank_tips).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.bank_name)).setTextColor(getResources().getColor(R.color.cashier__cannot_know_bank));
                    //未知卡种错误信息
                    ((TextView) getView().findViewById(R.id.bank_name)).setText(e.getMessage());
                    //隐藏默认icon
                    getView().findViewById(R.id.bank_icon).setVisibility(View.GONE);
                } else if (((PayException) e).getCode() == 118051) {
                    hideBankTips();
                }
            }
        } else {
            // Page-info errors go to the shared handler with the cashier activity class.
            ErrorHandler.handleException(getActivity(), e, MTCashierActivity.class);
        }
    }

    @Override
    public void onStart2(int i) {
        // Only the page-info request drives the loading indicator; bin lookups run without it.
        if (i == 0) {
            hideLoading();
        }
    }

    @Override
    public void onFinish2(int i) {
        if (i == 0) {
            showLoading();
        }
    }

    /**
     * The icon view is shown even when no image is given. The name colour is reset from the
     * unknown-bank colour only when a name is present.
     */
    private void showBankInfo(LabelPair bankInfo) {
        getView().findViewById(R.id.bank_tips).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.bank_icon).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bankInfo.getSecond())) {
            com.squareup.picasso.v.k(getActivity().getApplicationContext()).c(bankInfo.getSecond())
                    .a(((ImageView) getView().findViewById(R.id.bank_icon)));
        }
        if (!TextUtils.isEmpty(bankInfo.getFirst())) {
            ((TextView) getView().findViewById(R.id.bank_name)).setTextColor(getResources().getColor(R.color.cashier__bank_name));
            ((TextView) getView().findViewById(R.id.bank_name)).setText(bankInfo.getFirst());
        }
    }

    private void hideBankTips() {
        // INVISIBLE rather than GONE keeps the tips' space, so the inputs below do not shift as
        // digits are added or removed.
        getView().findViewById(R.id.bank_tips).setVisibility(View.INVISIBLE);
    }

    private void showBankCards(List<BankCardBean> bankCardList) {
        CardNumHandler.renderBankCards(getView(), bankCardList, getActivity());
    }

    @Override
    public boolean interceptsBack() {
        // While the custom keyboard is open, Back closes it and is consumed; otherwise the base
        // class decides.
        if (null != keyboardHelper && keyboardHelper.isShowing) {
            keyboardHelper.hideKeyboard();
            return true;
        }
        return super.interceptsBack();
    }

    @Override
    public void onDetach() {
        // The keyboard helper is created in onViewCreated, so it can still be null if the view was
        // never built.
        if (null != keyboardHelper) {
            keyboardHelper.release();
        }
        super.onDetach();
    }
}
