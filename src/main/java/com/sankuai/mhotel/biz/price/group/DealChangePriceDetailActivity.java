/*
 * Shows a deal's current prices and lets the merchant edit them before submitting a change
 * request. loadData fetches the deal once, keeps the loaded prices and stores copies as the "new"
 * prices, and then builds the normal, weekend, special-date and effective-date sections. Each
 * section opens an input screen with startActivityForResult, and onActivityResult writes the
 * returned value into the new prices held by dealInfo and redraws that section. Submitting
 * compares the new prices with the loaded ones, runs a server-side validation unless the last one
 * passed, and then opens the confirm screen. Back presses ask for confirmation while unsubmitted
 * changes exist.
 */
package com.sankuai.mhotel.biz.price.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceDetailInfo;
import com.sankuai.mhotel.egg.bean.price.DealChangePricePoi;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceRuleItem;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceValidateResult;
import com.sankuai.mhotel.egg.bean.price.DealPriceApplyInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceOtherInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateFormats;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import mt.protect.MTProtect;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DealChangePriceDetailActivity extends BaseToolbarActivity implements View.OnClickListener {

    public static final String CHANGE_PRICE_DEAL_ID = "change_price_deal_id";
    protected static final int LOADER_ID_DEAL_CHANGE_PRICE_DETAIL = 402;
    public static final String PARTNER_ID = "partner_id";
    public static final String POI_ID = "poi_id";

    private TextView merchantNameText;
    private TextView dealTitleText;
    private TextView salePriceText;
    private TextView basePriceText;
    private TextView discountRateText;
    private TextView commissionPercentageText;
    private TextView originalPriceText;
    private TextView merchantBranchCheckText;
    private TextView effectiveDateText;

    private LinearLayout normalPriceContainer;
    private LinearLayout weekPriceContainer;
    private LinearLayout specialPriceContainer;
    private LinearLayout effectiveDateLayout;

    private View footerView;
    /**
     * Footer height in dp; the scroll view gets the same bottom padding so its last rows are not
     * hidden behind the footer.
     */
    public static final int FOOTER_HEIGHT = 60;
    private Button submitBtn;
    private ScrollView scrollViewContainer;

    /**
     * partnerId and poiId are only passed on to the confirm screen; dealId selects the deal to
     * load, and all three stay 0 when absent from the intent.
     */
    private long partnerId = 0;
    private long poiId = 0;
    private long dealId = 0;

    private UserCenter2 userCenter;

    /**
     * Deal as returned by the server, plus the new copies that every edit writes into; it is null
     * until loading succeeds.
     */
    private DealChangePriceDetailInfo dealInfo;
    /**
     * Row showing the current weekend price, or null when none is shown; a row added by
     * onActivityResult updates its text in place instead.
     */
    private View weekPriceWrapper;
    private View weekPriceSelector;
    private View specialPriceSelector;

    private String fromWhere;

    private Dialog backPressedCheckDialog;
    /**
     * Set only by confirming the leave dialog, so the next onBackPressed skips the unsaved-changes
     * check.
     */
    private boolean needForceBack;

    Dialog validateCheckDialog;
    /**
     * True once the current edits passed validation or the rule dialog was accepted; any
     * successful input result clears it so changed prices are checked again.
     */
    boolean isValidatePass;
    Dialog validateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The user center supplies the token that the apply info is built with on submit and on
        // back.
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);

        super.onCreate(savedInstanceState);
        setToolbarTitle("填写价格");
        setToolbarBtn("改价答疑", this::openQaWeb);

        merchantNameText = (TextView) findViewById(R.id.merchant_name);
        dealTitleText = (TextView) findViewById(R.id.title);
        salePriceText = (TextView) findViewById(R.id.sale_price);
        basePriceText = (TextView) findViewById(R.id.base_price);
        discountRateText = (TextView) findViewById(R.id.discount_rate);
        commissionPercentageText = (TextView) findViewById(R.id.normal_price1);
        originalPriceText = (TextView) findViewById(R.id.original_price);
        merchantBranchCheckText = (TextView) findViewById(R.id.merchant_branch_check);
        effectiveDateText = (TextView) findViewById(R.id.effective_date_text);
        normalPriceContainer = (LinearLayout) findViewById(R.id.normal_price_container);
        weekPriceContainer = (LinearLayout) findViewById(R.id.week_price_container);
        specialPriceContainer = (LinearLayout) findViewById(R.id.special_price_container);
        effectiveDateLayout = (LinearLayout) findViewById(R.id.effective_date_layout);
        scrollViewContainer = (ScrollView) contentLayout.findViewById(R.id.scroll_view_container);
        // Keeps the existing padding and replaces only the bottom with the footer height, because
        // the footer is laid over the bottom of the same content layout.
        scrollViewContainer.setPadding(scrollViewContainer.getPaddingLeft(), scrollViewContainer.getPaddingTop(), scrollViewContainer.getPaddingRight(), AppInfo2.dpToPx(FOOTER_HEIGHT));
        addFooterView(layoutInflater, (ViewGroup) contentLayout);
        effectiveDateLayout.setOnClickListener(this);
        if (getIntent() != null) {
            fromWhere = getIntent().getStringExtra("fromWhere");
            UriRoutes.UriReader intentParamReader = new UriRoutes.UriReader(getIntent());
            // The deal id comes from the URI parameters first; a 0 result falls back to a plain
            // long extra with the same key.
            dealId = intentParamReader.getLong(CHANGE_PRICE_DEAL_ID);
            if (dealId == 0) {
                dealId = getIntent().getLongExtra(CHANGE_PRICE_DEAL_ID, 0);
            }
            partnerId = intentParamReader.getLong(PARTNER_ID);
            poiId = intentParamReader.getLong(POI_ID);
        }
        loadData();

    }

    /**
     * Opens the Q&A web page from the toolbar button.
     */
    void openQaWeb(View view) {
        AnalyticsUtils.trackEvent("b_3h8fy1wl", getCid());
        startActivity(new Intent(this, DealChangePriceQAWebActivity.class));
    }

    /**
     * An empty or null list leaves the title untouched. With several stores the title shows a
     * count, for example 3 stores gives "共3家门店", and the store list link is shown; one store shows
     * its name and hides the link.
     */
    private void showTitle(List<DealChangePricePoi> poiList) {
        if (CollectionUtils.isEmpty(poiList)) {
            return;
        }
        if (poiList.size() > 1) {
            merchantNameText.setText(String.format("共%d家门店", poiList.size()));
            merchantBranchCheckText.setVisibility(View.VISIBLE);
            merchantBranchCheckText.setOnClickListener(merchantBranchCheckClickListener);
        } else {
            merchantNameText.setText(poiList.get(0).getPoiName());
            merchantBranchCheckText.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener merchantBranchCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.trackEvent("b_c6n10fyl", getCid());
            // Uses dealInfo, which is set before showTitle makes this link visible.
            SelectStoreDialog selectStoreDialog = SelectStoreDialog.newInstance(convertDealChangePricePoiToPoiInfo(dealInfo.getPoiList()), -1L, -1L, false);
            selectStoreDialog.setTitle("查看门店");
            selectStoreDialog.show(getSupportFragmentManager(), "");
        }
    };

    /**
     * Copies only each store's id and name; city id is set to 0 and city name to an empty string.
     */
    private List<PoiInfo> convertDealChangePricePoiToPoiInfo(List<DealChangePricePoi> poiList) {
        List<PoiInfo> poiInfoList = new ArrayList<>();
        for (DealChangePricePoi poi : poiList) {
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setPoiId(poi.getPoiId());
            poiInfo.setName(poi.getPoiName());
            poiInfo.setCityId(0);
            poiInfo.setCityName("");
            poiInfoList.add(poiInfo);
        }
        return poiInfoList;
    }

    /**
     * Three outcomes: nothing changed shows a toast; changed but not yet validated starts
     * validation; changed and already validated goes straight to the confirm screen.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.trackEvent("b_69tvtztv", getCid());

            DealPriceApplyInfo applyInfo = PriceInfoBuilder.buildApplyInfo(dealInfo, userCenter.getToken());
            DealPriceOtherInfo otherInfo = PriceInfoBuilder.buildOtherInfo(dealInfo);
            if (PriceInfoBuilder.isChanged(applyInfo, otherInfo)) {
                if (!isValidatePass) {
                    validateNewDealChangePriceDetail(applyInfo, otherInfo);
                } else {
                    jumpToConfirmActivity(applyInfo, otherInfo);
                }
            } else {
                ToastUtils.showToast("您尚未进行任何改价操作～");
            }
        }
    };

    /**
     * Inflates the submit footer and pins it to the bottom of the content layout with FrameLayout
     * params of the footer height.
     */
    private void addFooterView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        footerView = layoutInflater.inflate(R.layout.mh_price_deal_change_price_detail_footer_view, viewGroup, false);
        submitBtn = (Button) footerView.findViewById(R.id.submit_change);
        submitBtn.setOnClickListener(submitClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MiscUtils.dpToPx(FOOTER_HEIGHT), Gravity.BOTTOM);
        footerView.setLayoutParams(layoutParams);
        viewGroup.addView(footerView);
    }

    /**
     * Passes both price objects and the ids to the confirm screen; this screen stays open
     * underneath.
     */
    void jumpToConfirmActivity(DealPriceApplyInfo applyInfo, DealPriceOtherInfo otherInfo) {
        Intent intent = new Intent(DealChangePriceDetailActivity.this, DealChangePriceConfirmActivity.class);
        intent.putExtra(DealChangePriceDetailActivity.PARTNER_ID, partnerId);
        intent.putExtra(DealChangePriceDetailActivity.POI_ID, poiId);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("deal_price_apply_info", applyInfo);
        intent.putExtra("deal_price_other_info", otherInfo);
        startActivity(intent);
    }

    /**
     * Shows a loading dialog before the request; both result paths of the request close it again.
     */
    private void validateNewDealChangePriceDetail(final DealPriceApplyInfo applyInfo, final DealPriceOtherInfo otherInfo) {
        validateCheckDialog = DialogUtils.showLoadingDialog(this, "正在为您验证改价...", true, null);
        DialogUtils.show(validateCheckDialog);
        doValidateNewDealChangePriceDetail(applyInfo, otherInfo);
    }

    @MTProtect
    private void doValidateNewDealChangePriceDetail(final DealPriceApplyInfo applyInfo, final DealPriceOtherInfo otherInfo) {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // dialogs and views can be touched.
        ApiClientHub.getInstance(this).validateDealPrice(applyInfo)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DealChangePriceValidateResult>() {
                    @Override
                    public void call(DealChangePriceValidateResult dealChangePriceValidateResult) {
                        onValidateResult(dealChangePriceValidateResult, applyInfo, otherInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast("验证失败，请稍候再试");
                        DialogUtils.dismiss(validateCheckDialog);
                    }
                });
    }

    /**
     * Rule type 0 marks the edits as validated and moves on. Type 1 shows only the first rule
     * message. Type 2 shows every message followed by a newline and then the rule tag; for example
     * two rules give "A\nB\n" plus the tag. Any other nonzero type shows an empty message. A null
     * result only closes the loading dialog.
     */
    private void onValidateResult(DealChangePriceValidateResult validateResult, DealPriceApplyInfo applyInfo, DealPriceOtherInfo otherInfo) {
        DialogUtils.dismiss(validateCheckDialog);
        if (validateResult != null) {
            if (validateResult.getRuleType() == 0) {
                isValidatePass = true;
                jumpToConfirmActivity(applyInfo, otherInfo);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                if (validateResult.getRuleType() == 1) {
                    stringBuilder.append(validateResult.getRuleList().get(0).getRuleMessage());
                } else if (validateResult.getRuleType() == 2) {
                    for (DealChangePriceRuleItem item : validateResult.getRuleList()) {
                        stringBuilder.append(item.getRuleMessage() + "\n");
                    }
                    stringBuilder.append(validateResult.getRuleTag());
                }
                validateDialog = DialogUtils.showMessageDialog(DealChangePriceDetailActivity.this, validateResult.getRuleTitle(), stringBuilder.toString(),
                        "我知道了", view -> onRuleDialogClick(validateResult, view));
                DialogUtils.show(validateDialog);
            }
        }
    }

    /**
     * Type 1 rules keep the edits unvalidated, so each submit validates again. Every other type
     * counts as accepted once the dialog is closed, so the next submit opens the confirm screen
     * directly.
     */
    private void onRuleDialogClick(DealChangePriceValidateResult validateResult, View view) {
        DialogUtils.dismiss(validateDialog);
        if (validateResult.getRuleType() != 1) {
            isValidatePass = true;
        }
    }

    /**
     * Prices are divided by 100 before display; for example a sale price of 12950 shows as
     * "129.5". The discount rate is formatted as it is. Null leaves the previous text.
     */
    private void refreshNormalPriceView(DealPriceInfo priceInfo) {
        if (priceInfo != null) {
            salePriceText.setText(String.valueOf(priceInfo.getSalePrice() / 100F));
            basePriceText.setText(ResourceUtils.getString(R.string.mh_str_base_price_desc, priceInfo.getBasePrice() / 100D));
            discountRateText.setText(ResourceUtils.getString(R.string.mh_str_discount_rate_desc, priceInfo.getDiscountRate()));
            commissionPercentageText.setText(ResourceUtils.getString(R.string.mh_str_commission_percentage_desc, priceInfo.getCommissionPercentage() / 100D));
            originalPriceText.setText(ResourceUtils.getString(R.string.mh_str_original_price_str_desc, priceInfo.getOriginalPrice() / 100F));
        }
    }

    /**
     * The normal price row only becomes clickable here, once data exists. The effective date
     * always starts as 0, which the text and the date screen treat as taking effect right after
     * review.
     */
    private void showDealChangePriceDetailInfo(DealChangePriceDetailInfo wrapper) {
        normalPriceContainer.setOnClickListener(this);
        showTitle(wrapper.getPoiList());
        dealTitleText.setText(wrapper.getTitle());

        DealPriceInfo normalPrice = wrapper.getNormalPrice();
        refreshNormalPriceView(normalPrice);
        refreshWeekContainer(wrapper.getWeekPrice(), normalPrice);
        refreshSpecialContainer(wrapper.getSpecialPrice(), normalPrice);

        effectiveDateText.setText("审核后立即生效");
        wrapper.setEffectiveDate(0);
    }

    /**
     * Rebuilds the section from the list: one row per entry in list order, then an "add" row at
     * the end. Because of that order, a row's child position matches its list index, and the edit
     * path relies on this.
     */
    private void refreshSpecialContainer(List<DealPriceInfo> specialPriceInfoList, DealPriceInfo normalPrice) {
        specialPriceContainer.removeAllViews();
        if (!CollectionUtils.isEmpty(specialPriceInfoList)) {
            for (int i = 0; i < specialPriceInfoList.size(); i++) {
                View priceItemView = genSpecialLayoutItem(specialPriceInfoList.get(i), i);
                priceItemView.setTag(i);
                specialPriceContainer.addView(priceItemView);
            }
        }
        // The "add" row is seeded from a price built from the loaded normal price.
        specialPriceContainer.addView(genSpecialSelectorItem(PriceInfoBuilder.buildNewSpecialPrice(normalPrice)));
    }

    /**
     * At most one weekend price is shown. If one exists, its row comes first and the "add" row
     * after it is disabled. If none exists, the "add" row alone is enabled and seeded from a
     * weekend price built from the normal price.
     */
    private void refreshWeekContainer(DealPriceInfo weekDealPrice, DealPriceInfo normalPrice) {
        weekPriceContainer.removeAllViews();
        boolean hasWeek = false;
        if (weekDealPrice != null) {
            weekPriceContainer.addView(genWeekPriceLayoutItem(weekDealPrice));
            hasWeek = true;
        } else {
            weekDealPrice = PriceInfoBuilder.buildWeekPrice(normalPrice);
        }
        weekPriceContainer.addView(genWeekPriceSelectorItem(weekDealPrice, !hasWeek));
    }

    /**
     * Reuses the special price row layout as a plain "add" row: no arrow and an invisible price.
     * The last built row is kept in specialPriceSelector.
     */
    private View genSpecialSelectorItem(DealPriceInfo specialPrice) {
        View view = layoutInflater.inflate(R.layout.mh_price_special_price_item_view, null, false);
        View arrowImage = view.findViewById(R.id.image_arrow_right);
        arrowImage.setVisibility(View.GONE);

        TextView itemPriceText = (TextView) view.findViewById(R.id.special_price_value);
        TextView itemDateText = (TextView) view.findViewById(R.id.special_price_text);
        itemPriceText.setVisibility(View.INVISIBLE);
        itemDateText.setText("添加特殊日期价格");

        view.findViewById(R.id.special_price_item).setOnClickListener(clicked -> onSpecialSelectorClick(specialPrice, clicked));

        specialPriceSelector = view;
        return specialPriceSelector;
    }

    /**
     * Opens the special input with no index extra; on return an index of -1 means the result is
     * appended.
     */
    void onSpecialSelectorClick(DealPriceInfo specialPrice, View view) {
        AnalyticsUtils.trackEvent("b_mc4jo4oh", getCid());
        Intent intent = new Intent(DealChangePriceDetailActivity.this, DealChangePriceSpecialInputActivity.class);
        intent.putExtra("deal_deadline_date", dealInfo.getEndTime());
        intent.putExtra("special_price", specialPrice);
        startActivityForResult(intent, 12);
    }

    private View genWeekPriceSelectorItem(DealPriceInfo weekPrice, boolean enable) {
        View view = layoutInflater.inflate(R.layout.mh_price_week_price_item_view, null, false);
        View arrowImage = view.findViewById(R.id.image_arrow_right);
        arrowImage.setVisibility(View.GONE);

        TextView itemPriceText = (TextView) view.findViewById(R.id.week_price_value);
        TextView itemDateText = (TextView) view.findViewById(R.id.week_price_text);
        itemPriceText.setVisibility(View.INVISIBLE);
        itemDateText.setText("添加周末价格");

        view.findViewById(R.id.week_price_item).setOnClickListener(clicked -> onWeekSelectorClick(weekPrice, clicked));
        // The disabled state blocks adding a second weekend price while one exists.
        view.findViewById(R.id.week_price_item).setEnabled(enable);

        weekPriceSelector = view;
        return weekPriceSelector;
    }

    /**
     * The seed is cloned, so the object captured by the click lambda keeps its price across
     * repeated clicks.
     */
    void onWeekSelectorClick(DealPriceInfo weekPrice, View view) {
        AnalyticsUtils.trackEvent("b_pt7mnr7z", getCid());
        Intent intent = new Intent(DealChangePriceDetailActivity.this, DealChangePriceWeekInputActivity.class);
        if (weekPrice != null) {
            DealPriceInfo clearedWeekPrice = (DealPriceInfo) weekPrice.clone();
            clearedWeekPrice.setSalePrice(0); // 清空售价后再传给周末价格输入页
            intent.putExtra("week_price", clearedWeekPrice);
        }
        startActivityForResult(intent, 11);
    }

    /**
     * A single-day entry shows one date; a range shows start, "至", end. Tapping the circle icon
     * deletes the row, and tapping elsewhere on the row edits it.
     */
    private View genSpecialLayoutItem(DealPriceInfo specialPrice, int priceIndex) {
        View view = layoutInflater.inflate(R.layout.mh_price_special_price_item_view, null, false);
        ImageView cancelImage = (ImageView) view.findViewById(R.id.image_circle_action);
        cancelImage.setImageResource(R.drawable.mh_ic_circle_del);
        View arrowImage = view.findViewById(R.id.image_arrow_right);
        arrowImage.setVisibility(View.VISIBLE);

        TextView itemPriceText = (TextView) view.findViewById(R.id.special_price_value);
        TextView itemDateText = (TextView) view.findViewById(R.id.special_price_text);
        ImageView itemEditImage = (ImageView) view.findViewById(R.id.image_circle_action);

        StringBuilder dateTextBuilder = new StringBuilder();
        dateTextBuilder.append(DateFormats.DateFormatter.format(DateUtils3.toDate(specialPrice.getSpecialStartDate())));
        if (specialPrice.getSpecialStartDate() != specialPrice.getSpecialEndDate()) {
            String endDateText = DateFormats.DateFormatter.format(DateUtils3.toDate(specialPrice.getSpecialEndDate()));
            dateTextBuilder.append("至");
            dateTextBuilder.append(endDateText);
        }
        itemDateText.setText(dateTextBuilder);
        itemPriceText.setText(ResourceUtils.getString(R.string.mh_str_price_desc, specialPrice.getSalePrice() / 100F));

        itemEditImage.setOnClickListener(clicked -> onSpecialDeleteClick(view, specialPrice, clicked));

        view.findViewById(R.id.special_price_item).setOnClickListener(clicked -> onSpecialEditClick(view, specialPrice, clicked));
        return view;
    }

    /**
     * Removes both the row and the matching entry of the new special list, so view order and list
     * order stay aligned.
     */
    void onSpecialDeleteClick(View clickView, DealPriceInfo specialPrice, View deleteView) {
        AnalyticsUtils.trackEvent("b_w2g0mpaj", getCid());
        specialPriceContainer.removeView(clickView);
        dealInfo.getNewSpecialPrice().remove(specialPrice);
    }

    /**
     * Sends the row's current child position as the index, so the result can replace that list
     * entry.
     */
    void onSpecialEditClick(View clickView, DealPriceInfo specialPrice, View editView) {
        AnalyticsUtils.trackEvent("b_2pgbo07o", getCid());
        int index = -1;
        index = getCorrectIndex(index, clickView);
        Intent intent = new Intent(DealChangePriceDetailActivity.this, DealChangePriceSpecialInputActivity.class);
        intent.putExtra("special_price", specialPrice);
        intent.putExtra("special_index", index);
        intent.putExtra("deal_deadline_date", dealInfo.getEndTime());
        startActivityForResult(intent, 12);
    }

    /**
     * Returns the position of clickView among its parent's children, or the given index (-1 here)
     * if it is not found.
     */
    private int getCorrectIndex(int index, View clickView) {
        LinearLayout parent = (LinearLayout) clickView.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (clickView.equals(parent.getChildAt(i))) {
                index = i;
            }
        }
        return index;
    }

    private View genWeekPriceLayoutItem(DealPriceInfo weekPrice) {
        View view = layoutInflater.inflate(R.layout.mh_price_week_price_item_view, null, false);
        ImageView cancelImage = (ImageView) view.findViewById(R.id.image_circle_action);
        cancelImage.setImageResource(R.drawable.mh_ic_circle_del);

        View arrowImage = view.findViewById(R.id.image_arrow_right);
        arrowImage.setVisibility(View.VISIBLE);

        TextView itemPriceText = (TextView) view.findViewById(R.id.week_price_value);
        TextView itemDateText = (TextView) view.findViewById(R.id.week_price_text);
        ImageView itemEditImage = (ImageView) view.findViewById(R.id.image_circle_action);

        // Week days are 1-based indexes into the string array, so start 5 and end 6 read entries 4
        // and 5. If either day is 0 or less, the fixed default text is shown.
        String[] weekDays = ResourceUtils.getStringArray(R.array.mh_array_week_per_day);
        String weekText = "周五至周六";
        if (weekPrice.getWeekStartDay() > 0 && weekPrice.getWeekEndDay() > 0) {
            weekText = weekDays[weekPrice.getWeekStartDay() - 1] + "至" + weekDays[weekPrice.getWeekEndDay() - 1];
        }
        itemDateText.setText(weekText);
        itemPriceText.setText(ResourceUtils.getString(R.string.mh_str_price_str_desc, weekPrice.getSalePrice() / 100F));

        itemEditImage.setOnClickListener(this::onWeekDeleteClick);

        view.findViewById(R.id.week_price_item).setOnClickListener(clicked -> onWeekEditClick(weekPrice, clicked));

        weekPriceWrapper = view;
        return weekPriceWrapper;
    }

    /**
     * The weekend row is always child 0, ahead of the "add" row, so removing index 0 drops it.
     * Clearing the weekend price also resets the normal day range to 0 and re-enables the "add"
     * row.
     */
    void onWeekDeleteClick(View view) {
        AnalyticsUtils.trackEvent("b_mead1yii", getCid());
        weekPriceContainer.removeViewAt(0);
        dealInfo.setNewWeekPrice(null);
        dealInfo.getNewNormalPrice().setNormalStartDay(0);
        dealInfo.getNewNormalPrice().setNormalEndDay(0);
        weekPriceWrapper = null;
        weekPriceSelector.setEnabled(true);
    }

    /**
     * Passes the displayed weekend price unchanged, so editing starts from its current sale price.
     */
    void onWeekEditClick(DealPriceInfo weekPrice, View view) {
        AnalyticsUtils.trackEvent("b_rf27tuky", getCid());
        Intent intent = new Intent(DealChangePriceDetailActivity.this, DealChangePriceWeekInputActivity.class);
        intent.putExtra("week_price", weekPrice);
        startActivityForResult(intent, 11);
    }

    @MTProtect
    private void loadData() {
        // Loads the deal on the io scheduler and handles the result on the main thread.
        ApiClientHub.getInstance(this).getDealChangePriceDetail(dealId)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DealChangePriceDetailInfo>() {
                    @Override
                    public void call(DealChangePriceDetailInfo dealChangePriceDetailInfo) {
                        onSuccess(dealChangePriceDetailInfo);
                    }

                    public void onSuccess(DealChangePriceDetailInfo wrapper) {
                        if (wrapper != null) {
                            dealInfo = wrapper;
                            // Edits go only to these clones, so the loaded prices stay as the
                            // server sent them for later comparison.
                            dealInfo.setNewNormalPrice(wrapper.getNormalPrice() == null ? null : (DealPriceInfo) wrapper.getNormalPrice().clone());
                            dealInfo.setNewWeekPrice(wrapper.getWeekPrice() == null ? null : (DealPriceInfo) wrapper.getWeekPrice().clone());
                            List<DealPriceInfo> clonePriceList = null;
                            if (wrapper.getSpecialPrice() != null) {
                                clonePriceList = new ArrayList<>();
                                for (DealPriceInfo specialInfo : wrapper.getSpecialPrice()) {
                                    clonePriceList.add((DealPriceInfo) specialInfo.clone());
                                }
                            }
                            dealInfo.setNewSpecialPrice(clonePriceList);

                            showDealChangePriceDetailInfo(wrapper);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any load failure only shows the root cause message; the sections stay
                        // empty.
                        onError((Exception) throwable);
                    }

                    public void onError(Exception e) {
                        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(e));
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Request codes: 10 normal price, 11 weekend price, 12 special price, 13 effective date.
        // Before loading finishes, both screens open without extras.
        switch (view.getId()) {
            case R.id.normal_price_container:
                AnalyticsUtils.trackEvent("b_nowmeyb0", getCid());
                Intent intent = new Intent(DealChangePriceDetailActivity.this, DealChangePriceNormalInputActivity.class);
                if (dealInfo != null) {
                    intent.putExtra("new_normal_price", dealInfo.getNewNormalPrice());
                }
                startActivityForResult(intent, 10);
                break;
            case R.id.effective_date_layout:
                AnalyticsUtils.trackEvent("b_v84v65u1", getCid());
                Intent intent1 = new Intent(DealChangePriceDetailActivity.this, DealChangePriceEffectiveDateActivity.class);
                if (dealInfo != null) {
                    intent1.putExtra("deal_effective_date", dealInfo.getEffectiveDate());
                    intent1.putExtra("deal_deadline_date", dealInfo.getEndTime());
                }
                startActivityForResult(intent1, 13);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns before touching any views once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored until dealInfo has loaded, because every case writes into it.
        if (resultCode == Activity.RESULT_OK && data != null && dealInfo != null) {
            switch (requestCode) {
                case 10:
                    if (data.hasExtra("new_normal_price")) {
                        DealPriceInfo normalInfo = (DealPriceInfo) data.getSerializableExtra("new_normal_price");
                        if (normalInfo != null) {
                            dealInfo.setNewNormalPrice(normalInfo);
                            refreshNormalPriceView(normalInfo);
                        }
                    }
                    break;
                case 11:
                    if (data.hasExtra("new_week_price")) {
                        DealPriceInfo weekPriceInfo = (DealPriceInfo) data.getSerializableExtra("new_week_price");
                        // The returned weekend price replaces the new one as a whole.
                        dealInfo.setNewWeekPrice(weekPriceInfo);

                        // 周末价为周五至周六时，平日价改为周日至周四
                        if (weekPriceInfo.getWeekStartDay() == 5 && weekPriceInfo.getWeekEndDay() == 6) {
                            dealInfo.getNewNormalPrice().setNormalStartDay(7);
                            dealInfo.getNewNormalPrice().setNormalEndDay(4);
                        }
                        if (weekPriceWrapper != null) {
                            TextView itemPriceText = (TextView) weekPriceWrapper.findViewById(R.id.week_price_value);
                            itemPriceText.setText(ResourceUtils.getString(R.string.mh_str_price_desc, weekPriceInfo.getSalePrice() / 100F));
                        } else {
                            weekPriceContainer.addView(genWeekPriceLayoutItem(weekPriceInfo), 0);
                        }
                        weekPriceSelector.setEnabled(false);
                        // Rebuilds the weekend section from the stored price, leaving one row and
                        // a disabled "add" row.
                        refreshWeekContainer(dealInfo.getNewWeekPrice(), dealInfo.getNormalPrice());
                    }
                    break;
                case 12:
                    if (data.hasExtra("new_special_price")) {
                        DealPriceInfo specialPrice = (DealPriceInfo) data.getSerializableExtra("new_special_price");
                        int index = data.getIntExtra("special_index", -1);
                        // -1 appends, creating the list if the deal had no special prices; any
                        // other value replaces the entry at that position.
                        if (index == -1) {
                            if (dealInfo.getNewSpecialPrice() == null) {
                                dealInfo.setNewSpecialPrice(new ArrayList<DealPriceInfo>());
                            }
                            dealInfo.getNewSpecialPrice().add(specialPrice);
                        } else {
                            dealInfo.getNewSpecialPrice().set(index, specialPrice);
                        }
                        refreshSpecialContainer(dealInfo.getNewSpecialPrice(), dealInfo.getNormalPrice());
                    }
                    break;
                case 13:
                    if (data.hasExtra("new_deal_effective_date")) {
                        long effectiveDate = data.getLongExtra("new_deal_effective_date", 0L);
                        // 0 means the change takes effect right after review; otherwise the date
                        // is formatted for display.
                        if (effectiveDate == 0L) {
                            effectiveDateText.setText("审核后立即生效");
                        } else {
                            effectiveDateText.setText(DateFormats.DateFormatter.format(DateUtils3.toDate(effectiveDate)));
                        }
                        if (dealInfo != null) {
                            dealInfo.setEffectiveDate(effectiveDate);
                        }
                    }
                    break;
                default:
                    break;
            }

            // Any accepted result clears the validation pass, so the next submit validates again.
            isValidatePass = false;
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_deal_change_price_detail;
    }

    @Override
    public String getCid() {
        return "c_9hf6y0vd";
    }

    @Override
    public void onBackPressed() {
        DealPriceApplyInfo applyInfo = PriceInfoBuilder.buildApplyInfo(dealInfo, userCenter.getToken());
        DealPriceOtherInfo otherInfo = PriceInfoBuilder.buildOtherInfo(dealInfo);
        // With changes and no forced exit, a confirm dialog is shown: cancel closes it, and
        // confirm sets needForceBack and calls onBackPressed again, which then leaves.
        if (!needForceBack && PriceInfoBuilder.isChanged(applyInfo, otherInfo)) {
            backPressedCheckDialog = DialogUtils.showConfirmDialog(this, "您的改价信息还未提交", "您的改价信息还未提交，离开页面将不能完成此次改价，您确认要离开吗？", "取消", "确定", this::onBackCancelClick, this::onBackConfirmClick);
            DialogUtils.show(backPressedCheckDialog);
        } else {
            super.onBackPressed();
        }
    }

    void onBackCancelClick(View view) {
        DialogUtils.dismiss(backPressedCheckDialog);
    }

    void onBackConfirmClick(View view) {
        needForceBack = true;
        onBackPressed();
    }
}
