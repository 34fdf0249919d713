/*
 * Shows a read-only summary of a deal's pending price change, which the toolbar titles as under
 * review. onCreate binds the views, reads the deal id from the launching URI or an intent extra,
 * and calls loadData. loadData fetches the change detail on an io thread and hands it to
 * showDealChangePriceCheckInfo on the main thread. That method compares the old and new normal
 * price, week price and special-date prices, showing each as unchanged, changed, added or struck
 * through as deleted; addSpecialView builds one inflated row per special price. Tapping the
 * contact button logs an event and opens BdListActivity.
 */
package com.sankuai.mhotel.biz.price.group;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.mine.bd.BdListActivity;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceDetailInfo;
import com.sankuai.mhotel.egg.bean.price.DealChangePricePoi;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateFormats;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DealChangePriceCheckingActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * Patch hook passed to every PatchProxy.isSupport guard below; when a guard reports support,
     * the call is dispatched through PatchProxy and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Id of the deal whose change detail is requested; 0 means neither the URI nor the intent
     * extra supplied one, and it is still sent to the request as is.
     */
    private long dealId;
    private DealChangePriceDetailInfo dealInfo;
    private LinearLayout normalPriceContainer;
    private TextView normalPriceTag;
    private TextView normalPriceDecsText;
    private TextView onlyNormalPriceDecsText;
    private TextView roomTypeText;
    private TextView normalDateText;
    private TextView titleText;
    private TextView weekDateText;
    private TextView weekPriceDescText;
    private TextView effectiveDateText;
    private LinearLayout weekPriceContainer;
    private View weekPriceContainerDivider;
    private LinearLayout specialDateContainer;
    private LinearLayout specialPriceContainer;
    private View specialPriceContainerDivider;

    protected static final int LOADER_ID_DEAL_CHANGE_PRICE_CHECKING = 404;

    /**
     * Key read twice in onCreate: first as a URI parameter, then as a long intent extra.
     */
    public static final String CHANGE_PRICE_DEAL_ID = "change_price_deal_id";

    public DealChangePriceCheckingActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "2e1b9d95fa56a483fc3d60d87de7e4c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "2e1b9d95fa56a483fc3d60d87de7e4c6");
            return;
        }
        dealId = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy
                .isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, false,
                        "28bc48065218a97ce2cd3f55d6bf037d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, false,
                    "28bc48065218a97ce2cd3f55d6bf037d");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("审核中");
        findViewById(R.id.contact_bd_phone).setOnClickListener(this);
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
        // The URI value wins; the extra is consulted only when the URI lookup yields 0, so a
        // launch by route and a launch by plain Intent both work.
        if (getIntent() != null) {
            dealId = new UriRoutes.UriReader(getIntent()).getLong(CHANGE_PRICE_DEAL_ID);
            if (dealId == 0) {
                dealId = getIntent().getLongExtra(CHANGE_PRICE_DEAL_ID, 0L);
            }
        }
        // Runs last because the load callback writes into the views bound above; a null view here
        // would fail inside the callback.
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false,
                "3b61a27d3c36d785719cf751179d40df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false,
                    "3b61a27d3c36d785719cf751179d40df");
            return;
        }
        // Only the contact button is registered with this listener, so any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.contact_bd_phone:
                AnalyticsUtils.sendEvent("b_jhj008r7", this.getCid());
                startActivity(new Intent(DealChangePriceCheckingActivity.this, BdListActivity.class));
                break;
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_deal_change_price_checking;
    }

    @Override
    public String getCid() {
        return "c_hkh9pga5";
    }
    
    /**
     * Fills every section from one detail object; dealInfo must be non-null, which the load
     * callback ensures before calling.
     */
    private void showDealChangePriceCheckInfo(DealChangePriceDetailInfo dealInfo) {
        if (PatchProxy.isSupport(new Object[] {dealInfo}, this, changeQuickRedirect,
                false, "7c984a4d25ab861e6e05ca17f18b0853", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {dealInfo}, this, changeQuickRedirect, false,
                    "7c984a4d25ab861e6e05ca17f18b0853");
            return;
        }
        // Title is the first POI name, with " 等" (etc.) appended when there are more; with an
        // empty POI list the title keeps its layout text.
        if (!CollectionUtils.isEmpty(dealInfo.getPoiList())) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(dealInfo.getPoiList().get(0).getPoiName());
            if (dealInfo.getPoiList().size() > 1) {
                stringBuffer.append(" 等");
            }
            titleText.setText(stringBuffer);
        }
        roomTypeText.setText(dealInfo.getTitle());

        // Day fields are 1-based with 0 meaning unset, hence the "- 1" index; a start of 1 and an
        // end of 5 reads weekDays[0] + "至" + weekDays[4].
        String[] weekDays = ResourceUtils.getStringArray(R.array.mh_array_week_per_day);
        DealPriceInfo newNormalPrice = dealInfo.getNewNormalPrice();
        DealPriceInfo oldNormalPrice = dealInfo.getNormalPrice();
        String normalDateDesc = "";
        StringBuilder normalPriceBuffer = new StringBuilder();
        // The old price is written first in purple. getSalePrice is an int divided by 100 with
        // integer division, so 19950 shows as 199元 and the fraction is dropped.
        if (oldNormalPrice != null) {
            if (oldNormalPrice.getNormalStartDay() != 0 && oldNormalPrice.getNormalEndDay() != 0) {
                normalDateDesc = weekDays[oldNormalPrice.getNormalStartDay() - 1] + "至" + weekDays[oldNormalPrice.getNormalEndDay() - 1];
            }
            normalPriceBuffer.append("<font color=\"#8130F2\">");
            normalPriceBuffer.append(oldNormalPrice.getSalePrice() / 100);
            normalPriceBuffer.append("元</font>");
        }
        // A non-zero new day range replaces the old one. Equal prices append "(未修改)" (unchanged);
        // otherwise the new price is appended in red, after "改为" (changed to) only when an old
        // price exists, so a brand-new price shows just the red value.
        if (newNormalPrice != null) {
            if (newNormalPrice.getNormalStartDay() != 0 && newNormalPrice.getNormalEndDay() != 0) {
                normalDateDesc = weekDays[newNormalPrice.getNormalStartDay() - 1] + "至" + weekDays[newNormalPrice.getNormalEndDay() - 1];
            }
            //isChanged
            if (oldNormalPrice != null && oldNormalPrice.getSalePrice() == newNormalPrice.getSalePrice()) {
                normalPriceBuffer.append("(未修改)");
            } else {
                if (oldNormalPrice != null) {
                    normalPriceBuffer.append("改为");
                }
                normalPriceBuffer.append("<font color=\"red\">");
                normalPriceBuffer.append(newNormalPrice.getSalePrice() / 100);
                normalPriceBuffer.append("元</font>");
            }
        }
        // With no day range from either price, the ranged row is hidden and the price text goes
        // into the standalone description with the unranged tag; if both prices are null the text
        // is empty.
        if (TextUtils.isEmpty(normalDateDesc)) {
            normalPriceContainer.setVisibility(View.GONE);
            normalPriceTag.setText("星禾价");
            onlyNormalPriceDecsText.setText(Html.fromHtml(normalPriceBuffer.toString()));
        } else {
            normalPriceTag.setText("平日星禾价");
            normalDateText.setText(normalDateDesc);
            normalPriceDecsText.setText(Html.fromHtml(normalPriceBuffer.toString()));
        }
        
        DealPriceInfo newWeekPrice = dealInfo.getNewWeekPrice();
        DealPriceInfo oldWeekPrice = dealInfo.getWeekPrice();
        // The week section has three cases: a new price (range from the new price only), an old
        // price alone (struck-through deletion), or neither (section and divider hidden).
        if (newWeekPrice != null) {
            if (newWeekPrice.getWeekStartDay() != 0 && newWeekPrice.getWeekEndDay() != 0) {
                String dateDesc = weekDays[newWeekPrice.getWeekStartDay() - 1] + "至" + weekDays[newWeekPrice.getWeekEndDay() - 1];
                weekDateText.setText(dateDesc);
            }
            StringBuilder weekPriceBuffer = new StringBuilder();
            if (oldWeekPrice != null) {
                weekPriceBuffer.append("<font color=\"#8130F2\">");
                weekPriceBuffer.append(oldWeekPrice.getSalePrice() / 100);
                weekPriceBuffer.append("元</font>");
            }
            //isChanged
            if (oldWeekPrice != null && oldWeekPrice.getSalePrice() == newWeekPrice.getSalePrice()) {
                weekPriceBuffer.append("(未修改)");
            } else {
                if (oldWeekPrice != null) {
                    weekPriceBuffer.append("改为");
                }
                weekPriceBuffer.append("<font color=\"red\">");
                weekPriceBuffer.append(newWeekPrice.getSalePrice() / 100);
                weekPriceBuffer.append("元</font>");
            }
            weekPriceDescText.setText(Html.fromHtml(weekPriceBuffer.toString()));
            
        } else if (oldWeekPrice != null) {
            // Struck-through text is made by OR-ing STRIKE_THRU_TEXT_FLAG into the paint's
            // existing flags, so other paint flags stay set.
            if (oldWeekPrice.getWeekStartDay() != 0 && oldWeekPrice.getWeekEndDay() != 0) {
                String dateDesc = weekDays[oldWeekPrice.getWeekStartDay() - 1] + "至" + weekDays[oldWeekPrice.getWeekEndDay() - 1];
                weekDateText.getPaint().setFlags(weekDateText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                weekDateText.setText(dateDesc);
            }
            weekPriceDescText.getPaint().setFlags(weekPriceDescText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A deleted price uses the plain formatted resource string plus "(已删除)" (deleted), not
            // HTML.
            String priceDesc = ResourceUtils.getString(R.string.mh_str_price_desc, oldWeekPrice.getSalePrice() / 100) + "(已删除)";
            weekPriceDescText.setText(priceDesc);
        } else {
            weekPriceContainer.setVisibility(View.GONE);
            weekPriceContainerDivider.setVisibility(View.GONE);
        }

        List<DealPriceInfo> newSpecialPrices = dealInfo.getNewSpecialPrice();
        List<DealPriceInfo> oldSpecialPrices = dealInfo.getSpecialPrice();

        // Both branches make the same call, so rows are built whenever either list has entries;
        // only when both are empty are the container and its divider hidden.
        if (!CollectionUtils.isEmpty(newSpecialPrices)) {
            addSpecialView(layoutInflater, specialDateContainer, newSpecialPrices, oldSpecialPrices);
        } else if (!CollectionUtils.isEmpty(oldSpecialPrices)) {
            addSpecialView(layoutInflater, specialDateContainer, newSpecialPrices, oldSpecialPrices);
        } else {
            specialPriceContainer.setVisibility(View.GONE);
            specialPriceContainerDivider.setVisibility(View.GONE);
        }

        // Both values are treated as milliseconds. Created at 10:00 with an effective date of
        // 00:00 the same day gives a diff of 10 hours, inside [0, 1 day), so it reads as effective
        // right after review; an effective date after creation makes diff negative and the date is
        // shown instead.
        long diff = dealInfo.getGmtCreate() - dealInfo.getEffectiveDate();
        if (0 <= diff && diff < TimeUnit.DAYS.toMillis(1)) {
            effectiveDateText.setText("审核后立即生效");
        } else {
            effectiveDateText.setText(DateFormats.DateFormatter.format(DateUtils3.toDate(dealInfo.getEffectiveDate())));
        }
    }

    /**
     * Appends rows to parentContainer without clearing it: first one row per new special price,
     * then one struck-through row per removed old price, in that order.
     */
    private void addSpecialView(LayoutInflater inflater, ViewGroup parentContainer, List<DealPriceInfo> newSpecialPrices, List<DealPriceInfo> oldSpecialPrices) {
        if (PatchProxy.isSupport(new Object[]{inflater, parentContainer, newSpecialPrices, oldSpecialPrices}, this, changeQuickRedirect, false,
                "cc061c9de3b24807a46cb50e4e49daea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inflater, parentContainer, newSpecialPrices, oldSpecialPrices}, this, changeQuickRedirect, false,
                    "cc061c9de3b24807a46cb50e4e49daea");
            return;
        }
        // A null or empty new list skips straight to the removed rows, which is how the old-only
        // case in showDealChangePriceCheckInfo shows every old price as deleted.
        if (!CollectionUtils.isEmpty(newSpecialPrices)) {
            for (DealPriceInfo price:newSpecialPrices) {
                //特殊价格
                View specialPriceItem = inflater.inflate(R.layout.mh_price_special_date_item_view, parentContainer, false);
                // Inflated with attachToRoot false so the row gets the parent's layout params but
                // is added explicitly at the end of the loop.
                StringBuilder sb = new StringBuilder();
                sb.append(DateFormats.DateFormatter.format(DateUtils3.toDate(price.getSpecialStartDate())));
                // A single-day entry shows one date; otherwise start and end are joined by "至".
                if (price.getSpecialStartDate() != price.getSpecialEndDate()) {
                    String last = DateFormats.DateFormatter.format(DateUtils3.toDate(price.getSpecialEndDate()));
                    sb.append("至");
                    sb.append(last);
                }
                TextView specialDateText = (TextView) specialPriceItem.findViewById(R.id.special_date);
                specialDateText.setText(sb);

                // Matching against the old list is done by PriceInfoBuilder. A matched entry shows
                // the old price in purple, then either the red new price or "(未修改)".
                boolean isContains = PriceInfoBuilder.containsSpecialPrice(oldSpecialPrices, price);
                TextView specialPriceText = (TextView) specialPriceItem.findViewById(R.id.special_price_desc);
                if (isContains) {
                    StringBuilder desc = new StringBuilder();
                    //isChanged
                    int oldSpecialPos = PriceInfoBuilder.indexOfSpecialPrice(oldSpecialPrices, price);
                    // If the entry is reported as contained but no index is found, desc stays
                    // empty and the price text is blank.
                    if (oldSpecialPos != -1) {
                        int newPrice = price.getSalePrice();
                        int oldPrice = oldSpecialPrices.get(oldSpecialPos).getSalePrice();
                        desc.append("<font color=\"#8130F2\">" + oldPrice / 100 + "元</font>");
                        if (newPrice != oldPrice) {
                            desc.append("改为<font color=\"red\">" + newPrice / 100 + "元</font>");
                        } else {
                            desc.append("(未修改)");
                        }
                    }
                    specialPriceText.setText(Html.fromHtml(desc.toString()));
                } else {
                    // An entry with no old counterpart is new, so its price is shown alone in the
                    // red text color.
                    specialPriceText.setTextColor(getResources().getColor(R.color.mh_color_red_text));
                    specialPriceText.setText(ResourceUtils.getString(R.string.mh_str_price_desc, price.getSalePrice() / 100));
                }

                parentContainer.addView(specialPriceItem);
            }
        }

        // PriceInfoBuilder decides which old entries are missing from the new list; each becomes a
        // row with both date and price struck through and "(已删除)" appended.
        List<DealPriceInfo> removedSpecialPrices = PriceInfoBuilder.getRemovedSpecialPrices(oldSpecialPrices, newSpecialPrices);
        if (!CollectionUtils.isEmpty(removedSpecialPrices)) {
            for (DealPriceInfo price:removedSpecialPrices) {
                //特殊价格
                View specialPriceItem = inflater.inflate(R.layout.mh_price_special_date_item_view, parentContainer, false);
                StringBuilder sb = new StringBuilder();
                sb.append(DateFormats.DateFormatter.format(DateUtils3.toDate(price.getSpecialStartDate())));
                if (price.getSpecialStartDate() != price.getSpecialEndDate()) {
                    String last = DateFormats.DateFormatter.format(DateUtils3.toDate(price.getSpecialEndDate()));
                    sb.append("至");
                    sb.append(last);
                }
                TextView specialDateText = (TextView) specialPriceItem.findViewById(R.id.special_date);
                specialDateText.getPaint().setFlags(specialDateText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                specialDateText.setText(sb);
                TextView specialPriceText = (TextView) specialPriceItem.findViewById(R.id.special_price_desc);
                String priceDesc = ResourceUtils.getString(R.string.mh_str_price_desc, price.getSalePrice() / 100) + "(已删除)";
                specialPriceText.getPaint().setFlags(specialPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                specialPriceText.setText(priceDesc);
                parentContainer.addView(specialPriceItem);
            }
        }
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "02709241c59b3db6aaf708da0979602b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "02709241c59b3db6aaf708da0979602b");
            return;
        }
        // The request runs on the io scheduler and both callbacks run on the Android main thread,
        // which the view updates need; the chain is composed with the base activity's
        // avoidStateLoss transformer.
        ApiClientHub.getInstance(this).getDealChangePriceDetail(dealId)
                .compose(this.avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object dealChangePriceDetailInfo) {
                        onDetailLoaded((DealChangePriceDetailInfo) dealChangePriceDetailInfo);
                    }

                    public void onDetailLoaded(DealChangePriceDetailInfo detailInfo) {
                        if (PatchProxy.isSupport(new Object[]{detailInfo}, this, changeQuickRedirect, false,
                                "1fdc719f1139b4a5404298f29a33c394", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{detailInfo}, this, changeQuickRedirect, false,
                                    "1fdc719f1139b4a5404298f29a33c394");
                            return;
                        }
                        // A null detail is ignored, leaving the views at their layout defaults; a
                        // non-null one is kept in dealInfo and rendered.
                        if (detailInfo != null) {
                            dealInfo = detailInfo;
                            showDealChangePriceCheckInfo(detailInfo);
                        }
                    }
                }, new rx.functions.Action1() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false,
                                "c3c9fa293d6b99c52e28949615765be5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false,
                                    "c3c9fa293d6b99c52e28949615765be5");
                            return;
                        }
                        // A failure only shows a toast with the root-cause message; the screen
                        // stays as laid out and nothing retries.
                        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage((Exception) e));
                    }
                });
    }
}
