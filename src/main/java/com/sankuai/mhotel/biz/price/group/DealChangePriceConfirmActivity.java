/*
 * Shows a confirmation screen that compares a deal's requested prices with its current prices,
 * then submits the request. onCreate reads the request and the current prices from the launching
 * Intent and builds the normal, week and special-date rows. Struck-through "(已删除)" rows mark
 * removed entries. The footer button runs a chain of calls: needCheckDealPrice picks a dialog key,
 * getDialogName loads that dialog's text, NoCheckDialogContentAction shows it, and its submit
 * button calls applyDealPrice. A successful apply opens DealChangePriceSubmitActivity. isCurActive
 * is true from onCreate until onDestroy, and the later steps check it so that they open no dialog
 * after the screen is gone.
 */
package com.sankuai.mhotel.biz.price.group;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.price.DealPriceApplyInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceOtherInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateFormats;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import com.sankuai.mhotel.egg.bean.price.PriceDialogInfo;

/**
 * Each method below starts with the same guard: when PatchProxy.isSupport returns true, the call
 * goes to PatchProxy.accessDispatch and the method body is skipped.
 */
public class DealChangePriceConfirmActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Footer height in dp. The same value sets the footer's height and the scroll view's bottom
     * padding, so the two stay in step.
     */
    public static final int FOOTER_HEIGHT = 60;
    private TextView normalDateText;
    private TextView weekDateText;
    private TextView effectiveDateText;
    private Button submitBtn;
    private TextView titleText;
    private TextView roomTypeText;
    private TextView normalPriceTag;
    private TextView normalPriceDecsText;
    private TextView weekPriceDescText;
    private TextView onlyNormalPriceDecsText;
    private LinearLayout specialDateContainer;
    private View footerView;
    private LinearLayout normalPriceContainer;
    private LinearLayout weekPriceContainer;
    private View weekPriceContainerDivider;
    private LinearLayout specialPriceContainer;
    private View specialPriceContainerDivider;

    /**
     * Read from the "partner_id" and "poi_id" extras, with 0 when an extra is absent. Both are
     * sent with the apply request and passed on to the submit screen.
     */
    private long partnerId;
    private long poiId;
    /**
     * The requested prices: normal, week and special-date entries plus an effective date. It is
     * sent unchanged to both needCheckDealPrice and applyDealPrice.
     */
    private DealPriceApplyInfo dealPriceApplyInfo;
    /**
     * The current prices that each requested price is compared against. onCreate uses it only when
     * dealPriceApplyInfo is non-null.
     */
    private DealPriceOtherInfo dealPriceOtherInfo;

    /**
     * Assigned by NoCheckDialogContentAction so that the dialog's own buttons can dismiss
     * it.
     */
    Dialog priceNoCheckDialog;
    /**
     * Progress dialog shown during applyDealPrice. It is created only while isCurActive is true,
     * and both result callbacks dismiss it.
     */
    private Dialog submitCheckDialog;
    /**
     * Package-private so that the static nested NoCheckDialogContentAction can read it. It is set
     * true in onCreate and false in onDestroy.
     */
    boolean isCurActive = false;

    /**
     * Intent extra keys for the two Serializable price objects that onCreate reads.
     */
    public static final String KEY_DEAL_PRICE_APPLY_INFO = "deal_price_apply_info";
    public static final String KEY_DEAL_PRICE_OTHER_INFO = "deal_price_other_info";
    private ScrollView scrollViewContainer;

    /**
     * The click listener is built here because addFooterView attaches it during onCreate. A
     * listener assigned any later would leave the button attached to null.
     */
    public DealChangePriceConfirmActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a953a3b536244f303d77f4ab94c8e8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a953a3b536244f303d77f4ab94c8e8e");
            return;
        }
        submitClickListener = view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "044ee8d678cad848cbfeef8984a5d083", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "044ee8d678cad848cbfeef8984a5d083");
                return;
            }
            // Logs the click under this screen's cid, then starts the check, dialog and submit
            // chain.
            AnalyticsUtils.logClick("b_jp0y16cj", getCid());
            judgePrepayPriceNeedBdCheck();
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4bfebd6dac39b24e6adaaaa7b593ddd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4bfebd6dac39b24e6adaaaa7b593ddd8");
            return;
        }

        // The super call comes first, because the views and contentLayout used below come from the
        // layout that contentLayoutRes names.
        super.onCreate(savedInstanceState);

        this.setToolbarTitle("确认价格");
        titleText = (TextView) findViewById(R.id.title);
        roomTypeText = (TextView) findViewById(R.id.room_type);
        normalDateText = (TextView) findViewById(R.id.normal_date);
        normalPriceTag = (TextView) findViewById(R.id.normal_price_tag2);
        normalPriceDecsText = (TextView) findViewById(R.id.normal_price_desc);
        onlyNormalPriceDecsText = (TextView) findViewById(R.id.only_normal_price_desc);
        weekDateText = (TextView) findViewById(R.id.week_date);
        weekPriceDescText = (TextView) findViewById(R.id.week_price_desc);
        effectiveDateText = (TextView) findViewById(R.id.effective_date);
        specialDateContainer = (LinearLayout) findViewById(R.id.special_date_container);
        normalPriceContainer = (LinearLayout) findViewById(R.id.normal_price_container);
        weekPriceContainer = (LinearLayout) findViewById(R.id.week_price_container);
        weekPriceContainerDivider = findViewById(R.id.week_price_container_divider);
        specialPriceContainer = (LinearLayout) findViewById(R.id.special_price_container);
        specialPriceContainerDivider = findViewById(R.id.special_price_container_divider);

        // Marks the screen as live before any network callback can arrive. The dialog callbacks do
        // nothing while this is false.
        isCurActive = true;
        scrollViewContainer = (ScrollView) contentLayout.findViewById(R.id.scroll_view_container);
        // Only the bottom padding changes, to FOOTER_HEIGHT dp. The last rows can then scroll
        // clear of the footer that addFooterView pins to the bottom.
        scrollViewContainer.setPadding(scrollViewContainer.getPaddingLeft(), scrollViewContainer.getPaddingTop(), scrollViewContainer.getPaddingRight(), AppInfo2.dpToPx(FOOTER_HEIGHT));
        addFooterView(layoutInflater, ((ViewGroup) this.contentLayout));
        // With no Intent, all four values keep their defaults (0 and null), and the
        // dealPriceApplyInfo check below skips all row binding.
        if (getIntent() != null) {
            partnerId = getIntent().getLongExtra("partner_id", 0);
            poiId = getIntent().getLongExtra("poi_id", 0);
            dealPriceApplyInfo = (DealPriceApplyInfo) getIntent().getSerializableExtra(KEY_DEAL_PRICE_APPLY_INFO);
            dealPriceOtherInfo = (DealPriceOtherInfo) getIntent().getSerializableExtra(KEY_DEAL_PRICE_OTHER_INFO);
        }
        if (dealPriceApplyInfo != null) {
            // The title shows the first POI name, plus " 等" when more than one POI is listed. With
            // an empty list the title text is left as the layout sets it.
            if (!CollectionUtils.isEmpty(dealPriceOtherInfo.getPoiList())) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(dealPriceOtherInfo.getPoiList().get(0).getPoiName());
                if (dealPriceOtherInfo.getPoiList().size() > 1) {
                    buffer.append(" 等");
                }
                titleText.setText(buffer);
            }
            roomTypeText.setText(dealPriceApplyInfo.getTitle());
            // Day numbers are 1-based indexes into this array, and 0 means unset. For example,
            // start 1 and end 5 read entries [0] and [4], joined by "至".
            String[] resoucrssss = ResourceUtils.getStringArray(R.array.mh_array_week_per_day);
            DealPriceInfo dealPriceInfoNormal = dealPriceApplyInfo.getNormalPrice();
            DealPriceInfo oldNormalPriceInfo = dealPriceOtherInfo.getOldNormalPrice();
            // strNormalDate holds the day range and normalStrBuilder holds the HTML price text.
            // Both start from the current price and are then updated from the requested one.
            StringBuilder strNormalDate = new StringBuilder();
            StringBuilder normalStrBuilder = new StringBuilder();
            if (oldNormalPriceInfo != null) {
                // The current range is filled in first, as a fallback. It appears only when the
                // requested price has no full range of its own.
                if (oldNormalPriceInfo.getNormalStartDay() != 0
                        && oldNormalPriceInfo.getNormalEndDay() != 0) {
                    strNormalDate.append(resoucrssss[oldNormalPriceInfo.getNormalStartDay() - 1] + "至" + resoucrssss[oldNormalPriceInfo.getNormalEndDay() - 1]);
                }
                // Prices are stored in cents and shown in whole units by integer division, which
                // truncates: 19950 shows as 199. The current price is drawn in #8130F2.
                normalStrBuilder.append("<font color=\"#8130F2\">").append(oldNormalPriceInfo.getSalePrice() / 100).append("元</font>");
            }

            if (dealPriceInfoNormal != null) {
                if (dealPriceInfoNormal.getNormalStartDay() != 0
                        && dealPriceInfoNormal.getNormalEndDay() != 0) {
                    // The requested range replaces the fallback, but only when both of its days
                    // are non-zero. Otherwise the current range stays.
                    strNormalDate.setLength(0);
                    strNormalDate.append(resoucrssss[dealPriceInfoNormal.getNormalStartDay() - 1] + "至" + resoucrssss[dealPriceInfoNormal.getNormalEndDay() - 1]);
                }
                // The prices are compared in raw cents, not as displayed. 19950 against 19900 both
                // show 199, yet the second is treated as a change and shows "改为199元". Equal prices
                // append "(未修改)".
                if (oldNormalPriceInfo != null && oldNormalPriceInfo.getSalePrice() == dealPriceInfoNormal.getSalePrice()) {
                    normalStrBuilder.append("(未修改)");
                } else {
                    // "改为" goes between the two prices only when a current price exists. A
                    // brand-new price shows only the red requested amount.
                    if (oldNormalPriceInfo != null) {
                        normalStrBuilder.append("改为");
                    }
                    normalStrBuilder.append("<font color=\"red\">").append(dealPriceInfoNormal.getSalePrice() / 100).append("元</font>");
                }
            }

            // With no day range from either source, the dated container is hidden and the price
            // text goes to the single-line view with the "美团价" tag instead.
            if (TextUtils.isEmpty(strNormalDate.toString())) {
                normalPriceContainer.setVisibility(View.GONE);
                normalPriceTag.setText("美团价");
                onlyNormalPriceDecsText.setText(Html.fromHtml(normalStrBuilder.toString()));
            } else {
                normalPriceTag.setText("平日美团价");
                normalDateText.setText(strNormalDate.toString());
                normalPriceDecsText.setText(Html.fromHtml(normalStrBuilder.toString()));
            }

            // Unlike the normal price, the week date range comes from the requested price alone.
            // The current range is used only when the week price is being removed.
            DealPriceInfo dealPriceInfoWeek = dealPriceApplyInfo.getWeekPrice();
            DealPriceInfo oldWeekPrice = dealPriceOtherInfo.getOldWeekPrice();
            if (dealPriceInfoWeek != null) {
                if (dealPriceInfoWeek.getWeekStartDay() != 0
                        && dealPriceInfoWeek.getWeekEndDay() != 0) {
                    String strWeekDate = resoucrssss[dealPriceInfoWeek.getWeekStartDay() - 1] + "至" + resoucrssss[dealPriceInfoWeek.getWeekEndDay() - 1];
                    weekDateText.setText(strWeekDate);
                }

                StringBuilder strBuilder = new StringBuilder();
                // This builds the same text as the normal price: the current price in #8130F2,
                // then "(未修改)" or "改为" plus the requested price in red.
                if (oldWeekPrice != null) {
                    strBuilder.append("<font color=\"#8130F2\">").append(oldWeekPrice.getSalePrice() / 100).append("元</font>");
                }

                if (oldWeekPrice != null && oldWeekPrice.getSalePrice() == dealPriceInfoWeek.getSalePrice()) {
                    strBuilder.append("(未修改)");
                } else {
                    if (oldWeekPrice != null) {
                        strBuilder.append("改为");
                    }
                    strBuilder.append("<font color=\"red\">").append(dealPriceInfoWeek.getSalePrice() / 100).append("元</font>");
                }
                weekPriceDescText.setText(Html.fromHtml(strBuilder.toString()));
            } else {
                // A current week price with no requested one means it is being removed. The date
                // and price are drawn struck through, with "(已删除)" added.
                if (oldWeekPrice != null) {
                    if (oldWeekPrice.getWeekStartDay() != 0
                            && oldWeekPrice.getWeekEndDay() != 0) {
                        String strWeekDate = resoucrssss[oldWeekPrice.getWeekStartDay() - 1] + "至" + resoucrssss[oldWeekPrice.getWeekEndDay() - 1];
                        // The strike flag is OR-ed into the paint's existing flags, so its other
                        // flags are kept.
                        weekDateText.getPaint().setFlags(weekDateText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        weekDateText.setText(strWeekDate);
                    }
                    weekPriceDescText.getPaint().setFlags(weekPriceDescText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    String weekPriceStr = ResourceUtils.getString(R.string.mh_str_price_desc, oldWeekPrice.getSalePrice() / 100) + "(已删除)";
                    weekPriceDescText.setText(weekPriceStr);
                } else {
                    // With neither a requested nor a current week price, the week section and its
                    // divider are hidden together.
                    weekPriceContainer.setVisibility(View.GONE);
                    weekPriceContainerDivider.setVisibility(View.GONE);
                }
            }

            // The rows are built when either list is non-empty. When both are empty, the special
            // section and its divider are hidden.
            List<DealPriceInfo> newSpecialPriceInfo = dealPriceApplyInfo.getSpecialPrice();
            List<DealPriceInfo> oldSpecialPriceInfo = dealPriceOtherInfo.getOldSpecialPrice();
            if (!CollectionUtils.isEmpty(newSpecialPriceInfo)) {
                addSpecialView(layoutInflater, specialDateContainer, newSpecialPriceInfo, oldSpecialPriceInfo);
            } else if (!CollectionUtils.isEmpty(oldSpecialPriceInfo)) {
                addSpecialView(layoutInflater, specialDateContainer, newSpecialPriceInfo, oldSpecialPriceInfo);
            } else {
                specialPriceContainer.setVisibility(View.GONE);
                specialPriceContainerDivider.setVisibility(View.GONE);
            }
            // An effective date of 0 shows the fixed text "审核后立即生效" instead of a formatted date.
            if (dealPriceApplyInfo.getEffectiveDate() == 0) {
                effectiveDateText.setText("审核后立即生效");
            } else {
                // The stored value goes through DateUtils3.toDate and DateFormats.DateFormatter,
                // the same formatting used for the special-date rows.
                effectiveDateText.setText(DateFormats.DateFormatter.format(DateUtils3.toDate(dealPriceApplyInfo.getEffectiveDate())));
            }
        }
    }


    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_deal_change_price_confirm;
    }

    @Override
    public String getCid() {
        return "c_g9ucx878";
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99e7f619c6f85f9715eb52d5eb595307", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99e7f619c6f85f9715eb52d5eb595307");
            return;
        }
        // Cleared before super.onDestroy, so any network result that arrives later skips its
        // dialogs.
        isCurActive = false;
        super.onDestroy();
    }

    /**
     * Adds one row to container for each requested special price, then one struck-through row for
     * each current special price that getRemovedSpecialPrices returns. The rows are added in that
     * order and nothing is cleared first.
     */
    private void addSpecialView(LayoutInflater inflater, ViewGroup container, List<DealPriceInfo> newSpecialPriceInfo, List<DealPriceInfo> oldSpecialPriceInfo) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, newSpecialPriceInfo, oldSpecialPriceInfo}, this, changeQuickRedirect, false, "0f7cb1323d175a664222bb7e165289eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inflater, container, newSpecialPriceInfo, oldSpecialPriceInfo}, this, changeQuickRedirect, false, "0f7cb1323d175a664222bb7e165289eb");
            return;
        }

        // Each requested entry is shown against the current list: it is either matched with an old
        // price or shown as new.
        for (DealPriceInfo specialPriceInfo : newSpecialPriceInfo) {
            // The row is inflated with attachToRoot set to false and added at the end by addView,
            // so it gets the container's layout params.
            View specialView = inflater.inflate(R.layout.mh_price_special_date_item_view, container, false);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DateFormats.DateFormatter.format(DateUtils3.toDate(specialPriceInfo.getSpecialStartDate())));
            // A single-day entry, where start equals end, shows only the start date. Otherwise "至"
            // and the end date follow.
            if (specialPriceInfo.getSpecialStartDate() != specialPriceInfo.getSpecialEndDate()) {
                String str = DateFormats.DateFormatter.format(DateUtils3.toDate(specialPriceInfo.getSpecialEndDate()));
                stringBuilder.append("至" + str);
            }
            TextView specialDateText = (TextView)specialView.findViewById(R.id.special_date);
            TextView specialPriceDesText = (TextView)specialView.findViewById(R.id.special_price_desc);
            specialDateText.setText(stringBuilder);
            // When containsSpecialPrice finds a match in the current list, indexOfSpecialPrice
            // supplies that entry's position, and its price is compared with the requested one.
            boolean isChangeSpcial = PriceInfoBuilder.containsSpecialPrice(oldSpecialPriceInfo, specialPriceInfo);
            if (isChangeSpcial) {
                StringBuilder strBuilder = new StringBuilder();
                int index = PriceInfoBuilder.indexOfSpecialPrice(oldSpecialPriceInfo,specialPriceInfo);
                // If indexOfSpecialPrice returns -1 here, the builder stays empty and the price
                // view is given empty text.
                if (index != -1) {
                    int newPriceSale = specialPriceInfo.getSalePrice();
                    int oldPriceSale = oldSpecialPriceInfo.get(index).getSalePrice();
                    strBuilder.append("<font color=\"#8130F2\">"+oldPriceSale/100+"元</font>");
                    // The prices are compared in cents, as for the normal price. A difference
                    // shows "old改为new" and equal values show "(未修改)".
                    if (newPriceSale != oldPriceSale) {
                        strBuilder.append("改为<font color=\"red\">"+newPriceSale/100+"元</font>");
                    } else {
                        strBuilder.append("(未修改)");
                    }
                }
                specialPriceDesText.setText(Html.fromHtml(strBuilder.toString()));
            } else {
                // An entry with no match in the current list shows only its price, through
                // mh_str_price_desc, in the red text color.
                specialPriceDesText.setTextColor(getResources().getColor(R.color.mh_color_red_text));
                String desStr = ResourceUtils.getString(R.string.mh_str_price_desc, specialPriceInfo.getSalePrice()/100);
                specialPriceDesText.setText(desStr);
            }
            container.addView(specialView);
        }

        // Rows for the entries that getRemovedSpecialPrices returns are added after all requested
        // rows, so they appear at the bottom.
        List<DealPriceInfo> deletePriceInfo = PriceInfoBuilder.getRemovedSpecialPrices(oldSpecialPriceInfo, newSpecialPriceInfo);

        for (DealPriceInfo specialPriceInfo : deletePriceInfo) {
            View specialView = inflater.inflate(R.layout.mh_price_special_date_item_view, container, false);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DateFormats.DateFormatter.format(DateUtils3.toDate(specialPriceInfo.getSpecialStartDate())));
            if (specialPriceInfo.getSpecialStartDate() != specialPriceInfo.getSpecialEndDate()) {
                String str = DateFormats.DateFormatter.format(DateUtils3.toDate(specialPriceInfo.getSpecialEndDate()));
                stringBuilder.append("至" + str);
            }
            TextView specialDateText = (TextView)specialView.findViewById(R.id.special_date);
            // The date and price are both struck through by OR-ing STRIKE_THRU_TEXT_FLAG into
            // their paints, and the price gets the "(已删除)" suffix.
            specialDateText.getPaint().setFlags(specialDateText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            specialDateText.setText(stringBuilder);

            TextView specialPriceDesText = (TextView)specialView.findViewById(R.id.special_price_desc);
            String desStr = ResourceUtils.getString(R.string.mh_str_price_desc, specialPriceInfo.getSalePrice()/100) + "(已删除)";
            specialPriceDesText.getPaint().setFlags(specialPriceDesText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            specialPriceDesText.setText(desStr);
            container.addView(specialView);
        }
    }


    /**
     * Assigned in the constructor and attached to the footer's submit button by addFooterView.
     */
    private View.OnClickListener submitClickListener;

    /**
     * Adds the submit footer on top of the content, at the bottom edge and FOOTER_HEIGHT dp tall.
     */
    private void addFooterView(LayoutInflater inflater, ViewGroup mainContainer) {
        if (PatchProxy.isSupport(new Object[]{inflater, mainContainer}, this, changeQuickRedirect, false, "1660e2e10a4fdc5d3a17ab424ed4b773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inflater, mainContainer}, this, changeQuickRedirect, false, "1660e2e10a4fdc5d3a17ab424ed4b773");
            return;
        }

        // Inflated with attachToRoot set to false, so the FrameLayout params set below take effect
        // when addView runs.
        footerView = inflater.inflate(R.layout.mh_price_deal_change_price_detail_footer_view, mainContainer, false);

        submitBtn = (Button)footerView.findViewById(R.id.submit_change);
        submitBtn.setText("确认修改");

        // submitClickListener must already be assigned at this point. The constructor does this,
        // because onCreate calls this method.
        submitBtn.setOnClickListener(submitClickListener);
        // FrameLayout params with Gravity.BOTTOM and the same FOOTER_HEIGHT used for the scroll
        // padding in onCreate.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MiscUtils.dpToPx(FOOTER_HEIGHT), Gravity.BOTTOM);
        footerView.setLayoutParams(layoutParams);
        mainContainer.addView(footerView);
    }

    /**
     * Opens DealChangePriceSubmitActivity after a successful apply. It passes the check flag, the
     * IDs and the caller's "fromWhere" value.
     */
    private void jumpToSubmitActivity(boolean noNeedCheck) {
        if (PatchProxy.isSupport(new Object[]{new Byte(noNeedCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "713e0a187d9c91bc4bda0296b6838f66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noNeedCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "713e0a187d9c91bc4bda0296b6838f66");
            return;
        }
        Intent intent = new Intent(DealChangePriceConfirmActivity.this, DealChangePriceSubmitActivity.class);
        // The outgoing keys are camelCase ("poiId", "partnerId"), unlike the "poi_id" and
        // "partner_id" keys read in onCreate. The receiving screen has to use these names.
        intent.putExtra("noNeedCheck", noNeedCheck);
        intent.putExtra("poiId", poiId);
        intent.putExtra("partnerId", partnerId);
        // The default "" applies only when there is no Intent. If the Intent lacks "fromWhere",
        // getStringExtra gives null, and null is passed on.
        String fromWhere = "";
        if (getIntent() != null) {
            fromWhere = getIntent().getStringExtra("fromWhere");
        }
        intent.putExtra("fromWhere", fromWhere);
        startActivity(intent);
    }

    /**
     * Asks the server whether the request needs a further check, and from the status picks which
     * confirmation dialog to load.
     */
    private void judgePrepayPriceNeedBdCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bca41d268b9b1f379d3086662918143f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bca41d268b9b1f379d3086662918143f");
            return;
        }
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the dialog work is done.
        ApiClientHub.getInstance(this).needCheckDealPrice(dealPriceApplyInfo)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<APIResult>() {
                    @Override
                    public void call(APIResult o) {
                        if (o != null) {
                            // Status 0 loads the no-check dialog with noNeedCheck true, and 530
                            // loads the need-check dialog with false. A null result or any other
                            // status does nothing.
                            if (o.getStatus() == 0) {
                                loadChangePriceNoCheckDialogContent("CHANGE_PRICE_NO_CHECK_CONFIRM_DIALOG", true);
                            } else if (o.getStatus() == 530) {
                                loadChangePriceNoCheckDialogContent("CHANGE_PRICE_NEED_CHECK_CONFIRM_DIALOG", false);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        // The error's root cause message is shown in a toast, and no dialog
                        // follows.
                        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage((Exception)o));
                    }
                });
    }

    /**
     * Loads the dialog text for key. NoCheckDialogContentAction shows the dialog and carries
     * noNeedCheck through to the submit step.
     */
    private void loadChangePriceNoCheckDialogContent(String key, final boolean noNeedCheck) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(noNeedCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3bdee9fdcce8b9f5f6f106667a6fbf8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(noNeedCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3bdee9fdcce8b9f5f6f106667a6fbf8d");
            return;
        }

        // If this fetch fails, a toast is shown and the flow stops there.
        ApiClientHub.getInstance(this).getDialogName(key)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoCheckDialogContentAction(this, noNeedCheck), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage((Exception)o));
                    }
                });
    }

    /**
     * Sends the apply request. It is package-private and final because the nested dialog action
     * calls it from its submit button.
     */
    final void submitNewDealChangePriceApply(boolean noNeedCheck) {
        if (PatchProxy.isSupport(new Object[]{new Byte(noNeedCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "554b42e5849f4bf3ce6200ca1f8377a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noNeedCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "554b42e5849f4bf3ce6200ca1f8377a1");
            return;
        }

        // The progress dialog is created only while the screen is live, so a call after onDestroy
        // opens no dialog.
        if (isCurActive) {
            submitCheckDialog = DialogUtils.createProgressDialog(this, "正在为您提交改价...", true, null);
            DialogUtils.showDialog(submitCheckDialog);
        }
        // partnerId and poiId come from the launching Intent, and dealPriceApplyInfo is the same
        // object sent to needCheckDealPrice.
        ApiClientHub.getInstance(this).applyDealPrice(partnerId, poiId, dealPriceApplyInfo)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<APIResult>() {
                    @Override
                    public void call(APIResult o) {
                        if (o != null) {
                            // Status 0 opens the submit screen with the flag from the chosen
                            // dialog. Any other status shows "提交失败", and a null result shows
                            // nothing.
                            if (o.getStatus() == 0) {
                                jumpToSubmitActivity(noNeedCheck);
                            } else {
                                ToastUtils.showToast("提交失败");
                            }
                        }
                        // Placed after the status branch so the progress dialog closes whatever
                        // the result, including null.
                        DialogUtils.dismissDialog(submitCheckDialog);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        // A failed request also closes the progress dialog, after showing a retry
                        // toast.
                        ToastUtils.showToast("提交失败，请稍候再试");
                        DialogUtils.dismissDialog(submitCheckDialog);
                    }
                });

    }

    /**
     * Shows the dialog text that getDialogName returned, as a two-button confirm dialog. It is
     * static and reaches the screen through the activity field.
     */
    public static class NoCheckDialogContentAction
      implements Action1<PriceDialogInfo>
    {
      public static ChangeQuickRedirect changeQuickRedirect;
      /**
       * The screen whose isCurActive, priceNoCheckDialog and submitNewDealChangePriceApply this
       * action uses.
       */
      public final DealChangePriceConfirmActivity activity;
      /**
       * True for the no-check path (status 0) and false for the need-check path (530). It is
       * forwarded unchanged to submitNewDealChangePriceApply.
       */
      public final boolean noNeedCheck;

      public NoCheckDialogContentAction(DealChangePriceConfirmActivity activity, boolean noNeedCheck)
      {
        this.activity = activity;
        this.noNeedCheck = noNeedCheck;
      }

      @Override
      public void call(PriceDialogInfo dialogInfo)
      {
        if (PatchProxy.isSupport(new Object[] { dialogInfo }, this, changeQuickRedirect, false, "a175502f3719e399e35bc0c7badaff73", 4611686018427387904L))
        {
          PatchProxy.accessDispatch(new Object[] { dialogInfo }, this, changeQuickRedirect, false, "a175502f3719e399e35bc0c7badaff73");
          return;
        }
        // A null result, or a screen already destroyed, shows no dialog.
        if ((dialogInfo == null) || (!this.activity.isCurActive))
          return;
        // The dialog is stored on the activity before the button lambdas can run. Both lambdas
        // read that field when clicked to dismiss it.
        this.activity.priceNoCheckDialog = DialogUtils.createConfirmDialog(this.activity, dialogInfo.getTitle(), dialogInfo.getContent(), "再看看", "提交",
          view -> {
            if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, "fee7a00104e955916416a340ce598d89", 4611686018427387904L))
            {
              PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, "fee7a00104e955916416a340ce598d89");
              return;
            }
            // "再看看" only closes the dialog and submits nothing, so the user stays on the
            // confirmation screen.
            DialogUtils.dismissDialog(this.activity.priceNoCheckDialog);
          },
          view -> {
            if (PatchProxy.isSupport(new Object[] { new Byte(this.noNeedCheck ? (byte) 1 : (byte) 0), view }, this, changeQuickRedirect, false, "1809ee1d4f1e7b08b9040c4fe2bac736", 4611686018427387904L))
            {
              PatchProxy.accessDispatch(new Object[] { new Byte(this.noNeedCheck ? (byte) 1 : (byte) 0), view }, this, changeQuickRedirect, false, "1809ee1d4f1e7b08b9040c4fe2bac736");
              return;
            }
            // Submit starts the apply request first and then closes this dialog. The progress
            // dialog from submitNewDealChangePriceApply takes its place.
            this.activity.submitNewDealChangePriceApply(this.noNeedCheck);
            DialogUtils.dismissDialog(this.activity.priceNoCheckDialog);
          });
        // Shown right after the field is set, so both buttons always find the current dialog.
        DialogUtils.showDialog(this.activity.priceNoCheckDialog);
      }
    }
}
