/*
 * Drives a prepaid-room price-change detail form. It fills the form from a DetailBean argument and
 * turns typed prices into debounced server calculation requests. It then runs a chain of server
 * checks before the new price is applied. Subclasses render calculation replies through
 * showCalculatedPrice and add the entered prices through fillValidateParam, and their text
 * watchers route edits into onPriceTextChanged. Per-side request tokens and failed-calculation
 * flags are shared by typing, the network callbacks and the submit button, which stays disabled
 * while a required field is empty or a side's last calculation failed. Submitting validates, asks
 * whether review is needed, shows a dialog, validates again and only then applies, with every
 * reply handled on the main thread.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.CalculatedPrice;
import com.sankuai.mhotel.biz.price.model.PriceCalculationResult;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.price.PriceDialogInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.ChangePriceDetailModel;
import com.sankuai.mhotel.egg.bean.price.prepay.NeedCheckModel;
import com.sankuai.mhotel.egg.bean.price.prepay.NeedCheckResultModel;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayValidateInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.ValidateParam;
import com.meituan.android.pay.widget.IcsLinearLayout;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mt.protect.MTProtect;

/**
 * Abstract: the concrete fragment renders calculation replies and fills validation params. It
 * implements OnClickListener only for the two week-mode radio buttons, which onViewCreated
 * registers when weekDiff is 1.
 */
public abstract class PricePrepayDetailFragment extends RxBaseFragment implements View.OnClickListener {

    /**
     * Shared redirect handle passed to the PatchProxy guards of this class's own methods, static
     * ones included.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the "detail_bean" argument in onCreate. onViewCreated and the request builders
     * dereference it without a null check, so the fragment must be created with that argument.
     */
    protected PricePrepayCalendarFragment.DetailBean detailBean;
    //标题
    protected TextView titleText;
    //时间
    protected TextView dateTimeText;
    //价格模式切换
    protected LinearLayout priceModeRadioContainer;
    protected RadioGroup priceModeRadioGroup;
    protected RadioButton baseModeRadio;
    protected RadioButton meituanModeRadio;
    //周末&周中切换
    protected RadioGroup switchRadioGroup;
    protected RadioButton normalWeekSameRadio;
    protected RadioButton normalWeekDiffRadio;
    //周中价格相关
    protected IcsLinearLayout normalPriceContainer;
    protected IcsLinearLayout weekendPriceContainer;
    protected LinearLayout normalTag;
    protected LinearLayout weekendTag;
    protected TextView normalPriceTag1;
    protected TextView normalPriceTag2;
    protected TextView normalPriceTip1;
    protected TextView normalPriceTip2;
    protected TextView normalPrice1;
    /**
     * Editable weekday price in yuan. Its emptiness always gates the submit button, and its text
     * is what calculatePrice receives for the weekday side.
     */
    protected EditText normalPrice2;
    //周末价格相关
    protected TextView weekendPriceTag1;
    protected TextView weekendPriceTag2;
    protected TextView weekendPriceTag3;
    protected TextView weekendPriceTip1;
    protected TextView weekendPriceTip2;
    protected TextView weekendPrice1;
    protected TextView weekendPrice2;
    /**
     * Editable weekend price. It counts toward submit enablement and toward weekDiff only while
     * the different-prices radio is checked.
     */
    protected EditText weekendPrice3;
    //单价上的￥
    protected TextView moneyLabelNormal;
    protected TextView moneyLabelWeekend;
    //提交按钮
    protected TextView submitBtn;

    protected int calcMode;
    protected int weekMode;
    protected long startTimeMillis;
    protected long endTimeMillis;

    /**
     * Read by calculatePrice2: when true and CommissionRateChecker is enabled for detailBean, the
     * typed price goes as the base-price argument instead of the auto-price argument.
     */
    protected boolean baseMode;
    protected long taskPriceCents;

    /**
     * Holds a single LengthFilter that caps a field at five characters.
     */
    protected InputFilter[] integerFilters;
    /**
     * Built in the constructor: a custom shape filter followed by a LengthFilter of 8.
     */
    protected InputFilter[] priceInputFilters;

    /**
     * Holds whichever single- or two-button confirmation dialog was shown last. showConfirmDialog
     * and showSubmitDialog both overwrite it, and the dismiss handlers close whatever it currently
     * refers to.
     */
    private Dialog confirmDialog;
    /**
     * The low-price warning dialog; its two button handlers dismiss it through this field.
     */
    private Dialog priceLowDialog;

    protected long normalPriceCents;
    protected long weekendPriceCents;

    /**
     * Last text seen for each side by onPriceTextChanged. A callback whose text equals the stored
     * value schedules nothing and only refreshes the submit button.
     */
    protected String lastNormalText;
    protected String lastWeekendText;

    /**
     * Per-side request tokens: the timestamp of the latest scheduled calculation, or 0 after the
     * field was cleared. A delayed runnable or a network reply acts only if its captured token
     * still equals the current value.
     */
    private long normalRequestTime;
    private long weekendRequestTime;
    /**
     * Per-side failed-calculation flags. Parse failures, error replies and network errors set
     * them, and only a successful reply for that side clears one. While either flag is true, the
     * submit button stays disabled.
     */
    private boolean weekendPriceChanged;
    private boolean normalPriceChanged;

    /**
     * Always formats two decimals, e.g. 5 becomes "5.00" and 3.1 becomes "3.10".
     */
    protected DecimalFormat decimalFormat;

    public PricePrepayDetailFragment() {
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the body below is skipped. Most methods in this class open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1618da80e90355bf4da1dbd125802341", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1618da80e90355bf4da1dbd125802341");
            return;
        }
        // Starting both sides at "" means an initial empty callback counts as no change, so it
        // neither clears the result views nor schedules anything.
        lastNormalText = "";
        lastWeekendText = "";
        decimalFormat = new DecimalFormat("0.00");
        integerFilters = new InputFilter[]{new InputFilter.LengthFilter(5)};
        // Filters run in order. The custom one enforces the number's shape, and the LengthFilter
        // of 8 bounds the total, which equals the longest accepted shape of five integer digits, a
        // point and two decimals, e.g. "12345.67".
        priceInputFilters = new InputFilter[]{new InputFilter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, "5e25c5ece3a3f72052a969c832a6e06a", 4611686018427387904L)) {
                    return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, "5e25c5ece3a3f72052a969c832a6e06a");
                }
                // newStr is what the field would hold if the edit were accepted: the text before
                // the replaced range, then the inserted text, then the text after the range.
                CharSequence insertStr = source.subSequence(start, end);
                CharSequence newStr = TextUtils.concat(dest.subSequence(0, dstart), insertStr, dest.subSequence(dend, dest.length()));
                // Returning "" rejects the edit and returning null keeps it unchanged. A point
                // typed into an empty field is rejected, so a value never starts with ".". Each
                // check requires a non-empty source, so deletions always pass.
                if (source.length() > 0 && TextUtils.equals(source.subSequence(0, 1), ".") && TextUtils.equals(dest, "")) {
                    return "";
                }
                // Without a point, more than five characters is rejected: "12345" passes, "123456"
                // does not.
                if (source.length() > 0 && TextUtils.indexOf(newStr, ".") == -1 && newStr.length() > 5) {
                    return "";
                }
                // With a point, the part before the first point is held to five characters as
                // well, so "123456.7" is rejected.
                if (source.length() > 0 && TextUtils.indexOf(newStr, ".") != -1 && newStr.subSequence(0, TextUtils.indexOf(newStr, ".")).length() > 5) {
                    return "";
                }
                // At most two characters may follow the first point. For "12.34" the point is at
                // index 2 and 5 - 2 = 3 passes, while "12.345" gives 6 - 2 = 4 and is rejected.
                if (source.length() > 0 && TextUtils.indexOf(newStr, ".") != -1 && newStr.length() - TextUtils.indexOf(newStr, ".") > 3) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(8)};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "34aaf34cc6aafef797504bbbe3cfa34b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "34aaf34cc6aafef797504bbbe3cfa34b");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments detailBean stays null, and onViewCreated would then fail on its first
        // read of the title.
        if (getArguments() != null) {
            detailBean = (PricePrepayCalendarFragment.DetailBean) getArguments().getSerializable("detail_bean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "16a73df8f4d4d691006dcff084b88b84", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "16a73df8f4d4d691006dcff084b88b84");
        }
        // Tapping the detail container outside the inputs hides the soft keyboard through
        // onContainerClick.
        View rootView = inflater.inflate(R.layout.mh_fragment_price_prepay_detail, container, false);
        LinearLayout price_prepay_detail = (LinearLayout) rootView.findViewById(R.id.ll_price_prepay_detail);
        price_prepay_detail.setOnClickListener(this::onContainerClick);
        return rootView;
    }

    private void onContainerClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b799b4c1b874a8b23fe1fe8dcf8f63b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b799b4c1b874a8b23fe1fe8dcf8f63b2");
        } else {
            hideKeyboard();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7bfa93222ee93b112df3719f107a1112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7bfa93222ee93b112df3719f107a1112");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Each view is bound before detailBean is read. These IDs must exist in
        // mh_fragment_price_prepay_detail, or the setText and listener calls below fail on a null
        // view.
        titleText = (TextView) view.findViewById(R.id.title);
        dateTimeText = (TextView) view.findViewById(R.id.date_time);
        priceModeRadioContainer = (LinearLayout) view.findViewById(R.id.price_mode_radio_container);
        priceModeRadioGroup = (RadioGroup) view.findViewById(R.id.price_mode_radio_group);
        baseModeRadio = (RadioButton) view.findViewById(R.id.base_mode_radio);
        meituanModeRadio = (RadioButton) view.findViewById(R.id.meituan_mode_radio);
        switchRadioGroup = (RadioGroup) view.findViewById(R.id.switch_radio_group);
        normalWeekSameRadio = (RadioButton) view.findViewById(R.id.normal_week_same_radio);
        normalWeekDiffRadio = (RadioButton) view.findViewById(R.id.normal_week_diff_radio);
        normalPriceContainer = (IcsLinearLayout) view.findViewById(R.id.normal_price_container);
        weekendPriceContainer = (IcsLinearLayout) view.findViewById(R.id.weekend_price_container);
        normalTag = (LinearLayout) view.findViewById(R.id.normal_tag);
        weekendTag = (LinearLayout) view.findViewById(R.id.weekend_tag);
        normalPriceTag1 = (TextView) view.findViewById(R.id.normal_price_tag1);
        normalPriceTag2 = (TextView) view.findViewById(R.id.normal_price_tag2);
        normalPriceTip1 = (TextView) view.findViewById(R.id.normal_price_tip1);
        normalPriceTip2 = (TextView) view.findViewById(R.id.normal_price_tip2);
        normalPrice1 = (TextView) view.findViewById(R.id.normal_price1);
        normalPrice2 = (EditText) view.findViewById(R.id.normal_price2);
        weekendPriceTag1 = (TextView) view.findViewById(R.id.weekend_price_tag1);
        weekendPriceTag2 = (TextView) view.findViewById(R.id.weekend_price_tag2);
        weekendPriceTag3 = (TextView) view.findViewById(R.id.weekend_price_tag3);
        weekendPriceTip1 = (TextView) view.findViewById(R.id.weekend_price_tip1);
        weekendPriceTip2 = (TextView) view.findViewById(R.id.weekend_price_tip2);
        weekendPrice1 = (TextView) view.findViewById(R.id.weekend_price1);
        weekendPrice2 = (TextView) view.findViewById(R.id.weekend_price2);
        weekendPrice3 = (EditText) view.findViewById(R.id.weekend_price3);
        moneyLabelNormal = (TextView) view.findViewById(R.id.money_label_normal);
        moneyLabelWeekend = (TextView) view.findViewById(R.id.money_label_weekend);
        submitBtn = (TextView) view.findViewById(R.id.submit_btn);

        //设置标题
        titleText.setText(detailBean.title);
        //设置时间
        String dateText;
        // Equal start and end dates show one date. Otherwise the text is a "start 至 end" range,
        // both formatted yyyy-MM-dd.
        if (detailBean.startDate == detailBean.endDate) {
            dateText = DateUtils2.format(detailBean.startDate, "yyyy-MM-dd");
        } else {
            dateText = DateUtils2.format(detailBean.startDate, "yyyy-MM-dd") + " 至 " + DateUtils2.format(detailBean.endDate, "yyyy-MM-dd");
        }
        dateTimeText.setText(dateText);
        //设置周中&周末
        DecimalFormat df = new DecimalFormat("###.00");
        // The rate is divided by 100 before display: commissionRate 1250 becomes 12.5, which
        // "###.00" formats as "12.50" before the percent sign.
        normalPrice1.setText(new StringBuilder(df.format(detailBean.commissionRate / 100d)).append("%"));
        // weekDiff 0 hides the week-mode switch and all weekend inputs, so only the weekday price
        // is entered. weekDiff 1 shows the switch and wires its listeners. Any other value leaves
        // visibility as the layout sets it.
        if (detailBean.weekDiff == 0) {//周中周末一样
            switchRadioGroup.setVisibility(View.GONE);
            weekendPriceContainer.setVisibility(View.GONE);
            weekendTag.setVisibility(View.GONE);
        } else if (detailBean.weekDiff == 1) {//周中周末不一样
            switchRadioGroup.setVisibility(View.VISIBLE);
            // Both a checked-change listener and click listeners are set. The checked-change
            // listener recomputes submit enablement for the new mode, while onClick toggles the
            // weekend section and the labels.
            switchRadioGroup.setOnCheckedChangeListener(this::onSwitchRadioChanged);
            normalWeekSameRadio.setOnClickListener(this);
            normalWeekDiffRadio.setOnClickListener(this);
            // The weekend section's initial visibility follows whichever radio the layout checks
            // at inflation.
            if (normalWeekSameRadio.isChecked()) {
                weekendPriceContainer.setVisibility(View.GONE);
                weekendTag.setVisibility(View.GONE);
            } else {
                weekendPriceContainer.setVisibility(View.VISIBLE);
                weekendTag.setVisibility(View.VISIBLE);
            }
            weekendPrice1.setText(new StringBuilder(df.format(detailBean.weekendCommissionRate / 100d)).append("%"));
            // Weekend days are 1-based indexes into this array, and values below 1 are skipped.
            // For weekendDefine [6, 7] the text is weekArr[5] + "、" + weekArr[6]; a separator
            // follows every entry except the one at the list's last position.
            String[] weekArr = ResourceUtils.getStringArray(R.array.mh_array_week_per_day);
            String value = "";
            for (int i = 0; i < detailBean.weekendDefine.size(); i++) {
                Integer w = detailBean.weekendDefine.get(i);
                if (w >= 1) {
                    if (i == detailBean.weekendDefine.size() - 1) {
                        value += weekArr[w - 1];
                    } else {
                        value += weekArr[w - 1] + "、";
                    }
                }
            }
            weekendPrice2.setText(value);
        }

        //提交按钮
        submitBtn.setOnClickListener(new ThrottledClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onThrottledClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d7bb753c973150adba204ce43b4c9738", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d7bb753c973150adba204ce43b4c9738");
                } else {
                    AnalyticsUtils.logClick(getActivity(), "b_j27r85j0");
                    validatePrice(buildValidateParam());
                }
            }
        });
    }

    /**
     * Enables submit from field emptiness and the failed-calculation flags.
     */
    private void onSwitchRadioChanged(RadioGroup group, int checkedId) {
        if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, "5196229f022ec615dd011fc3b1e2c075", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, "5196229f022ec615dd011fc3b1e2c075");
        } else {
            // Uses the new checkedId rather than querying the radios, and applies the same
            // emptiness rules for each mode as updateSubmitButton.
            if (checkedId == R.id.normal_week_same_radio) {
                submitBtn.setEnabled(!TextUtils.isEmpty(normalPrice2.getText()) && !hasPriceChanged());
            } else if (checkedId == R.id.normal_week_diff_radio) {
                submitBtn.setEnabled(!TextUtils.isEmpty(normalPrice2.getText()) && !TextUtils.isEmpty(weekendPrice3.getText()) && !hasPriceChanged());
            }
        }
    }

    /**
     * For a task entry, it prefills the weekday field with the task target price cast to int,
     * which drops any fraction (199.9 becomes "199"). Setting the text notifies the field's text
     * watchers just as typing does. A null detailBean does nothing.
     */
    public void fillTaskPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35b1d79577ef10771fe847ce40055c6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35b1d79577ef10771fe847ce40055c6c");
            return;
        }
        if (detailBean == null) {
            return;
        }
        if ("from.task".equals(detailBean.fromWhere)) {
            normalPrice2.setText(String.valueOf((int) detailBean.taskTargetPrice));
        }
    }

    //500ms后只计算最后一次输入的价格
    private final void scheduleCalculation(final TextView firstText, final TextView secondText, final boolean weekend, final String price) {
        if (PatchProxy.isSupport(new Object[]{firstText, secondText, new Byte(weekend ? (byte) 1 : (byte) 0), price}, this, changeQuickRedirect, false, "e2a7818f61d104ed6ea8c77a3f8ae009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{firstText, secondText, new Byte(weekend ? (byte) 1 : (byte) 0), price}, this, changeQuickRedirect, false, "e2a7818f61d104ed6ea8c77a3f8ae009");
            return;
        }
        // The timestamp doubles as the request token. Each call overwrites its side's token, so
        // only the runnable carrying the newest one acts: edits at 1000 and 1200 ms post runnables
        // that fire at 1500 and 1700, and only the second still matches.
        long thisTime = DateUtils3.currentTimeMillis();
        if (weekend) {
            weekendRequestTime = thisTime;
        } else {
            normalRequestTime = thisTime;
        }
        MainThreadPostUtils.postDelayed(() -> calculateIfLatest(weekend, thisTime, firstText, secondText, price), 500L);
    }

    /**
     * Compares the captured token with the side's current token. A newer edit, or a cleared field
     * that reset the token to 0, makes the runnable do nothing.
     */
    private void calculateIfLatest(boolean weekend, long thisTime, TextView firstText, TextView secondText, String price) {
        if (PatchProxy.isSupport(new Object[]{new Byte(weekend ? (byte) 1 : (byte) 0), new Long(thisTime), firstText, secondText, price}, this, changeQuickRedirect, false, "9a0df5cd184879f7fdcab9f8c731747c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(weekend ? (byte) 1 : (byte) 0), new Long(thisTime), firstText, secondText, price}, this, changeQuickRedirect, false, "9a0df5cd184879f7fdcab9f8c731747c");
        } else if (weekend && thisTime == weekendRequestTime) {
            calculatePrice2(firstText, secondText, true, price);
        } else if (!weekend && thisTime == normalRequestTime) {
            calculatePrice2(firstText, secondText, false, price);
        }
    }

    private void calculatePrice2(final TextView firstText, final TextView secondText, final boolean weekend, String price) {
        if (PatchProxy.isSupport(new Object[]{firstText, secondText, new Byte(weekend ? (byte) 1 : (byte) 0), price}, this, changeQuickRedirect, false, "78aad67e3c738bc4da294241338c5d10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{firstText, secondText, new Byte(weekend ? (byte) 1 : (byte) 0), price}, this, changeQuickRedirect, false, "78aad67e3c738bc4da294241338c5d10");
            return;
        }
        // The delayed runnable can fire after the activity is gone, so no request is sent then and
        // the flags stay as they were.
        FragmentActivity activity = getActivity();
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        int priceValue;
        try {
            // Converts yuan text to cents: "123.45" becomes 12345. Text that BigDecimal rejects
            // marks the side as failed and sends nothing, which disables submit until a later
            // successful reply.
            priceValue = new BigDecimal(price).multiply(new BigDecimal(100)).intValue();
        } catch (NumberFormatException ex) {
            setPriceChanged(true, weekend);
            return;
        }
        // Exactly one of the two is sent non-null. The value goes as the base-price argument when
        // the commission-rate check is enabled and baseMode (the base-price radio) is set, and as the auto-price
        // argument otherwise.
        Integer autoPriceFalls = priceValue;
        Integer basePriceFalls = null;
        if (CommissionRateChecker.isEnabled(detailBean) && baseMode) {
            autoPriceFalls = null;
            basePriceFalls = priceValue;
        }
        // The side's rate is cast to int before sending, dropping any fraction; the weekend side
        // uses weekendCommissionRate.
        int commissionRate = (int) (weekend ? detailBean.weekendCommissionRate : detailBean.commissionRate);
        // A reply is applied only while this request is still the side's latest, so an older
        // reply arriving late, or one for a field cleared since, is dropped.
        final long token = weekend ? weekendRequestTime : normalRequestTime;
        ApiClientHub.getInstance(activity).calculatePrice(
                detailBean.partnerId, detailBean.poiId, detailBean.prepayChangePriceMode, commissionRate, autoPriceFalls, basePriceFalls
        ).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(r -> {
            if (token == (weekend ? weekendRequestTime : normalRequestTime)) onCalculatePriceResult(weekend, firstText, secondText, r);
        }, e -> {
            if (token == (weekend ? weekendRequestTime : normalRequestTime)) onCalculateError(weekend, e);
        });
    }

    /**
     * A non-zero status also toasts the server message, while a null reply or missing data only
     * marks the side failed. On success the flag is cleared before the subclass renders the
     * figures, so the submit state is already updated when showCalculatedPrice runs.
     */
    private void onCalculatePriceResult(boolean weekend, TextView firstText, TextView secondText, PriceCalculationResult r) {
        if (PatchProxy.isSupport(new Object[]{new Byte(weekend ? (byte) 1 : (byte) 0), firstText, secondText, r}, this, changeQuickRedirect, false, "308e750231f83727a45300396a4862ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(weekend ? (byte) 1 : (byte) 0), firstText, secondText, r}, this, changeQuickRedirect, false, "308e750231f83727a45300396a4862ef");
        } else if (r == null || r.getStatus() != 0 || r.getData() == null) {
            if (r != null && r.getStatus() != 0) {
                ToastUtils.showToast(r.getMessage());
            }
            setPriceChanged(true, weekend);
        } else {
            setPriceChanged(false, weekend);
            showCalculatedPrice(firstText, secondText, weekend, r.getData());
        }
    }

    /**
     * Request errors show nothing to the user apart from disabling submit for this side.
     */
    private void onCalculateError(boolean weekend, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{new Byte(weekend ? (byte) 1 : (byte) 0), e}, this, changeQuickRedirect, false, "c9fd7936df71fe80ca6a3c6a7a834919", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(weekend ? (byte) 1 : (byte) 0), e}, this, changeQuickRedirect, false, "c9fd7936df71fe80ca6a3c6a7a834919");
            return;
        }
        setPriceChanged(true, weekend);
    }

    /**
     * Despite the name, true records a failed calculation for one side and false clears it. It is
     * public and final so subclasses can set either state, and each call immediately recomputes
     * the submit button.
     */
    public final void setPriceChanged(boolean changed, boolean weekend) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Byte(weekend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4263b209cc1af0e1345360a3d6b77418", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Byte(weekend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4263b209cc1af0e1345360a3d6b77418");
            return;
        }
        if (weekend) {
            weekendPriceChanged = changed;
        } else {
            normalPriceChanged = changed;
        }
        refreshSubmitButton();
    }

    /**
     * Indirection to updateSubmitButton, used after a flag changes.
     */
    private void refreshSubmitButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be0a75f41f876a637ce077e692c05d33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be0a75f41f876a637ce077e692c05d33");
        } else {
            updateSubmitButton();
        }
    }

    /**
     * Either side's flag counts, whichever week mode is currently selected.
     */
    private boolean hasPriceChanged() {
        return weekendPriceChanged || normalPriceChanged;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "89fce0c47c13e99f7b323132145f7820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "89fce0c47c13e99f7b323132145f7820");
        } else {
            switch (v.getId()) {
                case R.id.normal_week_same_radio:
                    AnalyticsUtils.logClick(getActivity(), "b_evek8u69");
                    weekendPriceContainer.setVisibility(View.GONE);
                    weekendTag.setVisibility(View.GONE);
                    updateLabels(false);
                    hideKeyboard();
                    break;
                case R.id.normal_week_diff_radio:
                    AnalyticsUtils.logClick(getActivity(), "b_jgke5v6e");
                    weekendPriceContainer.setVisibility(View.VISIBLE);
                    weekendTag.setVisibility(View.VISIBLE);
                    updateLabels(true);
                    hideKeyboard();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard for both price fields, so it works whichever one holds focus; a
     * field still unbound is skipped.
     */
    private void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf9acf212d1251f6a96f598109594709", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf9acf212d1251f6a96f598109594709");
        } else {
            if (normalPrice2 != null) {
                KeyboardUtils.hideSoftInput(normalPrice2);
            }
            if (weekendPrice3 != null) {
                KeyboardUtils.hideSoftInput(weekendPrice3);
            }
        }
    }

    @MTProtect
    private void validatePrice(ValidateParam p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, "ce801ef00ae541b20cd8de7bb1393188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, "ce801ef00ae541b20cd8de7bb1393188");
        } else {
            ApiClientHub.getInstance(getActivity()).validatePrepayPrice(buildRequestBody((Object) p)).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> onValidateResult(p, response), PricePrepayDetailFragment::toastValidateError);
        }
    }

    /**
     * A null response does nothing. A non-zero code shows the server's title and message in a
     * single-button dialog and stops the chain there.
     */
    private void onValidateResult(ValidateParam p, PricePrepayValidateInfo response) {
        if (PatchProxy.isSupport(new Object[]{p, response}, this, changeQuickRedirect, false, "fa89178558ff97960a21869e2bf6cd0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{p, response}, this, changeQuickRedirect, false, "fa89178558ff97960a21869e2bf6cd0a");
            return;
        }
        if (response != null) {
            if (response.getCode() == 0) {
                checkNeedCheckPrice(p);
            } else {
                showConfirmDialog(response.getTitle(), response.getMessage());
            }
        }
    }

    /**
     * Toasts the root cause message of the failed validation request.
     */
    private static void toastValidateError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "8622b6072190f4bde44c06ed1040c90c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "8622b6072190f4bde44c06ed1040c90c");
        } else {
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(e));
        }
    }

    /**
     * true switches both weekday labels to their weekday-specific strings; false restores the
     * generic commission and price strings.
     */
    public void updateLabels(boolean weekDiff) {
        if (PatchProxy.isSupport(new Object[]{new Byte(weekDiff ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52be736d696a41c1665766f901e6e13f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(weekDiff ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52be736d696a41c1665766f901e6e13f");
            return;
        }
        normalPriceTag1.setText(ResourceUtils.getString(weekDiff ? R.string.mh_str_normal_commission : R.string.mh_str_commission));
        normalPriceTag2.setText(ResourceUtils.getString(weekDiff ? R.string.mh_str_normal_meituan_price : R.string.mh_str_meituan_price));
    }

    /**
     * Copies identifiers and the date range from detailBean, derives weekDiff, then lets the
     * subclass add the prices, so the subclass sees the other fields already set.
     */
    private ValidateParam buildValidateParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a7788530f06cd5446e0da608592ebf2", 4611686018427387904L)) {
            return (ValidateParam) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a7788530f06cd5446e0da608592ebf2");
        }
        ValidateParam param = new ValidateParam();
        param.partnerId = detailBean.partnerId;
        param.poiId = detailBean.poiId;
        param.goodsId = detailBean.goodsId;
        param.startDate = detailBean.startDate;
        param.endDate = detailBean.endDate;
        // weekDiff is 1 only when the weekend field has text and the different-prices radio is
        // checked. A filled weekend field in same-price mode still sends 0.
        param.weekDiff = (!TextUtils.isEmpty(weekendPrice3.getText())) && normalWeekDiffRadio.isChecked() ? 1 : 0;
        fillValidateParam(param);
        return param;
    }

    /**
     * Static helper for subclasses that returns the field's price in cents. It returns 0 for a
     * null field, null or empty text, or text that does not parse, and "88.5" gives 8850. The
     * symbol string is removed with replaceAll, so it is treated as a regular expression. With the
     * filter's cap of five integer digits, the largest value, 99999.99, becomes 9999999, well
     * inside int range.
     */
    public static long parseInputPrice(EditText priceEdit) {
        if (PatchProxy.isSupport(new Object[]{priceEdit}, null, changeQuickRedirect, true, "64e8c0acb4e8d2de96d702997713be3d", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{priceEdit}, null, changeQuickRedirect, true, "64e8c0acb4e8d2de96d702997713be3d"));
        }
        if (priceEdit == null) return 0;
        final Editable text = priceEdit.getText();
        if (text == null) {
            return 0;
        }
        final String input = text.toString();
        if (TextUtils.isEmpty(input)) {
            return 0;
        }
        String price = input.replaceAll(ResourceUtils.getString(R.string.mh_str_rmb_symbol), "");
        long priceValue = 0;
        try {
            priceValue = new BigDecimal(price).multiply(new BigDecimal(100)).intValue();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return priceValue;
    }

    /**
     * A single-button dialog whose button only logs and dismisses it, leaving the user on the form
     * to edit and submit again.
     */
    private void showConfirmDialog(String title, String message) {
        if (PatchProxy.isSupport(new Object[]{title, message}, this, changeQuickRedirect, false, "21319caa80ae8020727d09f74f932833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, message}, this, changeQuickRedirect, false, "21319caa80ae8020727d09f74f932833");
        } else {
            confirmDialog = DialogUtils.createSingleButtonDialog(getActivity(), title, message, "重新修改", this::onRecheckDismiss);
            DialogUtils.showDialog(confirmDialog);
        }
    }

    private void onRecheckDismiss(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "df20b31ac9b641847c20a09b3763c56c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "df20b31ac9b641847c20a09b3763c56c");
        } else {
            AnalyticsUtils.logClick(getActivity(), "b_di5vqyt3");
            DialogUtils.dismissDialog(confirmDialog);
        }
    }

    /**
     * Two-button dialog: "再看看" dismisses it, and "提交" revalidates with the same param, carrying
     * noNeedCheck on as the apply flag. Its submit button is throttled to one accepted tap per
     * second, like the form's.
     */
    private void showSubmitDialog(String title, String message, final boolean noNeedCheck, final ValidateParam param) {
        if (PatchProxy.isSupport(new Object[]{title, message, new Byte(noNeedCheck ? (byte) 1 : (byte) 0), param}, this, changeQuickRedirect, false, "e982a84f154169308f4eec18b685ae71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, message, new Byte(noNeedCheck ? (byte) 1 : (byte) 0), param}, this, changeQuickRedirect, false, "e982a84f154169308f4eec18b685ae71");
            return;
        }
        confirmDialog = DialogUtils.createTwoButtonDialog(getActivity(), title, message, "再看看", "提交", this::dismissConfirmDialog,
                new ThrottledClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onThrottledClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "37f0f3d15d97a4cd9cd2c8cfe774c6c3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "37f0f3d15d97a4cd9cd2c8cfe774c6c3");
                            return;
                        }
                        // The dismiss goes through the confirmDialog field, which still refers to
                        // this dialog unless another confirmation dialog replaced it in the
                        // meantime.
                        validatePrepay(param, noNeedCheck);
                        DialogUtils.dismissDialog(confirmDialog);
                    }
                });
        DialogUtils.showDialog(confirmDialog);
    }

    private void dismissConfirmDialog(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a757b99d509b1414075ece4e8c6fc206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a757b99d509b1414075ece4e8c6fc206");
        } else {
            DialogUtils.dismissDialog(confirmDialog);
        }
    }

    @MTProtect
    private void validatePrepay(final ValidateParam param, final boolean isConfirm2) {
        if (PatchProxy.isSupport(new Object[]{param, new Byte(isConfirm2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7f7364619001779675381fac55a4d608", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, new Byte(isConfirm2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7f7364619001779675381fac55a4d608");
        } else {
            ApiClientHub.getInstance(getActivity()).validatePrepayPrice(buildRequestBody((Object) param)).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> onApplyValidate(param, isConfirm2, response), PricePrepayDetailFragment::toastPrepayError);
        }
    }

    /**
     * Code 0 applies the price. Any other code shows the server's reason in the single-button
     * dialog, and a null response does nothing.
     */
    private void onApplyValidate(ValidateParam param, boolean isConfirm2, PricePrepayValidateInfo response) {
        if (PatchProxy.isSupport(new Object[]{param, new Byte(isConfirm2 ? (byte) 1 : (byte) 0), response}, this, changeQuickRedirect, false, "18ca55a732d0e6380914a020dce193a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, new Byte(isConfirm2 ? (byte) 1 : (byte) 0), response}, this, changeQuickRedirect, false, "18ca55a732d0e6380914a020dce193a0");
            return;
        }
        if (response != null) {
            if (response.getCode() == 0) {
                applyPrepayPrice2(param, isConfirm2);
            } else {
                showConfirmDialog(response.getTitle(), response.getMessage());
            }
        }
    }

    /**
     * Toasts the root cause message of the failed final validation.
     */
    private static void toastPrepayError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "7ea0ba3eb3bc6e945ccb6f6c2bff993d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "7ea0ba3eb3bc6e945ccb6f6c2bff993d");
        } else {
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(((Exception) e)));
        }
    }

    @MTProtect
    private void checkNeedCheckPrice(final ValidateParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "bb1970917e46bc1817aea8e7c3ac41ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "bb1970917e46bc1817aea8e7c3ac41ad");
        } else {
            ApiClientHub.getInstance(getActivity()).needCheckPrepayPrice(
                    buildRequestBody((Object) param)
            ).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> onNeedCheckResult(param, response), PricePrepayDetailFragment::toastNeedCheckError);
        }
    }

    /**
     * needCheck true selects the review dialog key and passes noNeedCheck false; needCheck false
     * selects the no-review key and passes noNeedCheck true. A null response or one without data
     * shows a retry-later toast.
     */
    private void onNeedCheckResult(ValidateParam p, NeedCheckResultModel response) {
        if (PatchProxy.isSupport(new Object[]{p, response}, this, changeQuickRedirect, false, "e3d80eb04facdf15a6825f88fdb70c2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{p, response}, this, changeQuickRedirect, false, "e3d80eb04facdf15a6825f88fdb70c2b");
        } else if (response != null && response.getData() != null) {
            NeedCheckModel data = response.getData();
            String dialogKey = data.getNeedCheck() ? "CHANGE_PRICE_NEED_CHECK_CONFIRM_DIALOG" : "CHANGE_PRICE_NO_CHECK_CONFIRM_DIALOG";
            checkNeedCheck(
                    data.getList(), dialogKey, !data.getNeedCheck(), p
            );
        } else {
            ToastUtils.showToast("网络异常，请稍后再试～");
        }
    }

    private static void toastNeedCheckError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "054a0e3b72a1dc2607f1b6f642f0dc8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "054a0e3b72a1dc2607f1b6f642f0dc8e");
        } else {
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(e));
        }
    }

    /**
     * Does nothing for a null or empty list. The message lists the first entry, and when there are
     * more it adds the second entry followed by "等": three entries show entries one and two, then
     * "等". The confirm button submits through validatePrepay with block as the apply flag.
     */
    private void showPriceLowDialog(List<ChangePriceDetailModel> changeList, final boolean block, final ValidateParam param) {
        if (PatchProxy.isSupport(new Object[]{changeList, new Byte(block ? (byte) 1 : (byte) 0), param}, this, changeQuickRedirect, false, "4d455fe88346f81ecef39f46e1e3e1d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{changeList, new Byte(block ? (byte) 1 : (byte) 0), param}, this, changeQuickRedirect, false, "4d455fe88346f81ecef39f46e1e3e1d2");
            return;
        }
        if (changeList == null || changeList.size() < 1) return;
        StringBuilder builder = new StringBuilder();
        appendChangeDetail(builder, changeList.get(0));
        if (changeList.size() > 1) {
            appendChangeDetail(builder, changeList.get(1));
            builder.append("等");
        }
        if (block) {
            builder.append("价格过低，提交后新价格立即生效");
        } else {
            builder.append("价格过低。提交后以上价格立即生效，其余价格业务经理审核后生效");
        }
        // Both button handlers reach the dialog through the priceLowDialog field assigned here.
        priceLowDialog = DialogUtils.createConfirmDialog(getActivity(), "改价过低", builder, "返回修改", "确认提交", this::dismissPriceLowDialog, v -> onPriceLowConfirm(param, block, v));
        DialogUtils.showDialog(priceLowDialog);
    }

    private void dismissPriceLowDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e7b813074bad109b8c45434f31af5786", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e7b813074bad109b8c45434f31af5786");
        } else {
            DialogUtils.dismissDialog(priceLowDialog);
        }
    }

    private void onPriceLowConfirm(ValidateParam param, boolean block, View view) {
        if (PatchProxy.isSupport(new Object[]{param, new Byte(block ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, "5f5bc1a58a6f5701bd09da7e1e4df20e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, new Byte(block ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, "5f5bc1a58a6f5701bd09da7e1e4df20e");
        } else {
            validatePrepay(param, block);
            DialogUtils.dismissDialog(priceLowDialog);
        }
    }

    /**
     * Appends "【name，date，price元】" with the price and its unit wrapped in a font tag. getPriceNew
     * is divided by 100 and formatted with two decimals, so 12345 shows as 123.45. A null builder
     * or model appends nothing.
     */
    private void appendChangeDetail(StringBuilder builder, ChangePriceDetailModel model) {
        if (PatchProxy.isSupport(new Object[]{builder, model}, this, changeQuickRedirect, false, "cc949e0bf56abdf249138f9de49ce1ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder, model}, this, changeQuickRedirect, false, "cc949e0bf56abdf249138f9de49ce1ae");
            return;
        }
        if (builder == null || model == null) return;
        builder.append("【" + model.getGoodsName() + "，" + model.getChangePriceDate() + "，");
        String price = ResourceUtils.formatDecimal(2, model.getPriceNew() / 100d);
        builder.append("<font color=\"#7C5BE6\">");
        builder.append(price);
        builder.append("元</font>");
        builder.append("】");
    }

    @MTProtect
    private void checkNeedCheck(List<ChangePriceDetailModel> changeList, String dialogKey, final boolean noNeedCheck, final ValidateParam param) {
        if (PatchProxy.isSupport(new Object[]{changeList, dialogKey, new Byte(noNeedCheck ? (byte) 1 : (byte) 0), param}, this, changeQuickRedirect, false, "424affc88c3db69080b216123f05537a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{changeList, dialogKey, new Byte(noNeedCheck ? (byte) 1 : (byte) 0), param}, this, changeQuickRedirect, false, "424affc88c3db69080b216123f05537a");
            return;
        }
        if (noNeedCheck && changeList != null && changeList.size() > 0) {
            showPriceLowDialog(changeList, noNeedCheck, param);
            return;
        }
        ApiClientHub.getInstance(getActivity()).getDialogName(dialogKey).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(info -> onDialogInfoResult(noNeedCheck, param, info), PricePrepayDetailFragment::toastDialogError);
    }

    /**
     * A null dialog info shows nothing, so the chain stops silently there.
     */
    private void onDialogInfoResult(boolean noNeedCheck, ValidateParam param, PriceDialogInfo info) {
        if (PatchProxy.isSupport(new Object[]{new Byte(noNeedCheck ? (byte) 1 : (byte) 0), param, info}, this, changeQuickRedirect, false, "5dbe4c93171fc48fab891800734fa489", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noNeedCheck ? (byte) 1 : (byte) 0), param, info}, this, changeQuickRedirect, false, "5dbe4c93171fc48fab891800734fa489");
            return;
        }
        if (info != null) {
            showSubmitDialog(info.getTitle(), info.getContent(), noNeedCheck, param);
        }
    }

    private static void toastDialogError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "4b4ff356568be96e5b6972be5ea8650f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "4b4ff356568be96e5b6972be5ea8650f");
        } else {
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(e));
        }
    }

    @MTProtect
    private void applyPrepayPrice2(final ValidateParam param, final boolean isConfirm) {
        if (PatchProxy.isSupport(new Object[]{param, new Byte(isConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cd616de0b6e822bedee877d501a79529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, new Byte(isConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cd616de0b6e822bedee877d501a79529");
            return;
        }
        Map<String, String> ext = new HashMap<>(1);
        if ("from.task".equals(detailBean.fromWhere)) {
            ext.put("taskId", detailBean.taskId);
        }
        ApiClientHub.getInstance(getActivity()).applyPrepayPrice(
                KeyboardUtils.toParamMap(param, ext)
        ).compose(this.bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> onApplyResult(isConfirm, response), PricePrepayDetailFragment::toastApplyError);
    }

    /**
     * Status 0 from a task entry toasts, returns RESULT_OK and closes the activity. Other entries
     * open the completion route with no_need_check taken from isConfirm, plus the poi, the partner
     * and the entry point. A failed status toasts the server message, and a null response toasts a
     * generic failure text.
     */
    private void onApplyResult(boolean isConfirm, APIResult response) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isConfirm ? (byte) 1 : (byte) 0), response}, this, changeQuickRedirect, false, "d78231124b79b5edf2f55eac1300c171", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isConfirm ? (byte) 1 : (byte) 0), response}, this, changeQuickRedirect, false, "d78231124b79b5edf2f55eac1300c171");
        } else if (response != null && response.getStatus() == 0) {
            if ("from.task".equals(detailBean.fromWhere)) {
                ToastUtils.showToast(R.string.mh_str_task_done_msg);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                startActivity(
                        new UriRoutes.ImhotelUriBuilder("price/prepay/complete")
                                .appendParam("no_need_check", Boolean.valueOf(isConfirm))
                                .appendParam("poiId", Long.valueOf(detailBean.poiId))
                                .appendParam("partnerId", Long.valueOf(detailBean.partnerId))
                                .appendParam("fromWhere", detailBean.fromWhere)
                                .toIntent()
                );
            }
        } else if (response != null) {
            ToastUtils.showToast(response.getMessage());
        } else {
            ToastUtils.showToast("改价失败~");
        }
    }

    /**
     * Toasts the root cause message of the failed apply request.
     */
    private static void toastApplyError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "f11f500e95b4f1b4cc55bb85d545bfbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "f11f500e95b4f1b4cc55bb85d545bfbb");
        } else {
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(e));
        }
    }

    /**
     * Weekday text is always required, weekend text only in different-prices mode, and neither
     * side may have a failed calculation. If neither radio is checked, the enabled state is left
     * as it was.
     */
    public void updateSubmitButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91e7a690dec8f7efd9f6193858986a46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91e7a690dec8f7efd9f6193858986a46");
        } else {
            boolean priceChanged = hasPriceChanged();
            boolean normalEmpty = TextUtils.isEmpty(normalPrice2.getText());
            boolean weekendEmpty = TextUtils.isEmpty(weekendPrice3.getText());
            if (normalWeekSameRadio.isChecked()) {
                submitBtn.setEnabled(!normalEmpty && !priceChanged);
            } else if (normalWeekDiffRadio.isChecked()) {
                submitBtn.setEnabled(!normalEmpty && !weekendEmpty && !priceChanged);
            }
        }
    }

    /**
     * One-argument form: it converts m into request bodies with no extra parameters.
     */
    public Map<String, RequestBody> buildRequestBody(Object m) {
        if (PatchProxy.isSupport(new Object[]{m}, this, changeQuickRedirect, false, "28078e51df1b7de0b935b4ac6b422f61", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{m}, this, changeQuickRedirect, false, "28078e51df1b7de0b935b4ac6b422f61");
        }
        return buildRequestBody(m, null);
    }

    /**
     * Turns m and the extras into a parameter map first, then converts that map into request
     * bodies.
     */
    public Map<String, RequestBody> buildRequestBody(Object m, Map<String, String> ext) {
        if (PatchProxy.isSupport(new Object[]{m, ext}, this, changeQuickRedirect, false, "b26b588f1b9b00de331399f2be3c09e2", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{m, ext}, this, changeQuickRedirect, false, "b26b588f1b9b00de331399f2be3c09e2");
        }
        return MiscUtils.toRequestBodies(KeyboardUtils.toParamMap(m, ext));
    }

    /**
     * Entry point for the subclasses' price watchers. normal selects the weekday side, and
     * firstText and secondText are the result views: they are cleared on empty input and later
     * filled by showCalculatedPrice.
     */
    public void onPriceTextChanged(Editable s, TextWatcher watcher, EditText etPrice, TextView labelView, TextView firstText, TextView secondText, boolean normal) {
        if (PatchProxy.isSupport(new Object[]{s, watcher, etPrice, labelView, firstText, secondText, new Byte(normal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2c9933068399c5dc8a9fb258821287fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s, watcher, etPrice, labelView, firstText, secondText, new Byte(normal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2c9933068399c5dc8a9fb258821287fe");
            return;
        }
        String newText = editableToString(s);
        String lastText = normal ? lastNormalText : lastWeekendText;
        if (!newText.equals(lastText)) {
            // The watcher is removed while this method rewrites the field, so the setText calls
            // below do not re-enter it. It is re-added once the branch finishes.
            etPrice.removeTextChangedListener(watcher);
            if (normal) {
                lastNormalText = newText;
            } else {
                lastWeekendText = newText;
            }
            // Clearing the field hides its currency label and empties both result views, so stale
            // figures do not stay beside an empty input.
            if ("".equals(newText)) {
                // Resetting the side's token makes any pending calculation do nothing.
                if (normal) {
                    normalRequestTime = 0L;
                } else {
                    weekendRequestTime = 0L;
                }
                etPrice.setText(null);
                firstText.setText(null);
                secondText.setText(null);
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                // Rewrites the same text and moves the cursor to its end. A failure while setting
                // the selection is printed and otherwise ignored.
                etPrice.setText(normal ? lastNormalText : lastWeekendText);
                try {
                    etPrice.setSelection(normal ? lastNormalText.length() : lastWeekendText.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The weekend argument is the inverse of normal, so a weekday edit schedules the
                // weekday side.
                scheduleCalculation(firstText, secondText, !normal, newText);
            }
            etPrice.addTextChangedListener(watcher);
        }
        // Runs even when the text is unchanged, so every callback refreshes the button.
        updateSubmitButton();
    }

    /**
     * Maps a null or empty editable to "", so comparisons with the last-text fields always compare
     * two strings.
     */
    private String editableToString(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "f857c956d33278bc2fa5f5fae02107a4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "f857c956d33278bc2fa5f5fae02107a4");
        } else if (s == null) return "";
        String newText = s.toString();
        if (TextUtils.isEmpty(newText)) return "";
        return newText;
    }

    /**
     * Called only after a successful reply that is still current for its side, with that side's
     * flag already cleared.
     */
    public abstract void showCalculatedPrice(TextView firstText, TextView secondText, boolean weekend, CalculatedPrice data);

    /**
     * Called last in buildValidateParam, after identifiers, dates and weekDiff are set; it must
     * add the entered prices to p.
     */
    public abstract void fillValidateParam(ValidateParam p);

    //1秒内的重复点击不处理
    private abstract class ThrottledClickListener implements View.OnClickListener {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Time of the last accepted click. Ignored clicks do not move it, so taps at 5000, 5800
         * and 6001 ms run the first and third.
         */
        private long lastClickTime;

        ThrottledClickListener() {
            if (PatchProxy.isSupport(new Object[]{PricePrepayDetailFragment.this}, this, changeQuickRedirect, false, "2f906ea219f82e4477861bd79e3ca098", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PricePrepayDetailFragment.this}, this, changeQuickRedirect, false, "2f906ea219f82e4477861bd79e3ca098");
                return;
            }
            lastClickTime = 0L;
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "edde60fcae228a159709fdba24e88719", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "edde60fcae228a159709fdba24e88719");
                return;
            }
            long currentClickTime = DateUtils3.currentTimeMillis();
            // The gap must be strictly more than 1000 ms, so a tap exactly 1000 ms after the last
            // accepted one is ignored. Starting lastClickTime at 0 lets the first click through.
            if (currentClickTime - lastClickTime > 1000L) {
                lastClickTime = currentClickTime;
                onThrottledClick(v);
            }
        }

        public abstract void onThrottledClick(View v);
    }
}
