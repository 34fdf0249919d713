/*
 * Lists the coupon, refund or promotion records of one product in a settlement, one tab at a time,
 * paged through a list loader. The product arrives as an "entity" parcelable in the arguments;
 * onCreate reads it, and both the header's summary values and every page request depend on it.
 * addHeaderView builds the tab header and selects the first tab. Each tab switch stores
 * selectedTabId, and getTypeKey turns it into the key that sets the adapter's row type and picks
 * which of three service calls loadPage makes. Load outcomes go to showTotal or showNoData, which
 * update the rows, the section count and the hint.
 */
package com.sankuai.mhotel.biz.finance;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.hotel.shutter.PageData;
import com.meituan.hotel.shutter.PageLoader;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinanceAggregateAmountInfo;
import com.sankuai.mhotel.egg.bean.finance.FinanceProjectAmountInfo;
import com.sankuai.mhotel.egg.bean.finance.FinanceProjectAmountList;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class FinanceProjectAmountFragment extends FinanceAmountFragment<FinanceProjectAmountList, FinanceProjectAmountInfo> {

    private TextView productNameView;
    private TextView nameContent;
    private TextView payableValue;
    private TextView refundValue;
    private TextView promotionValue;

    /**
     * Section title above the list; it stays null until addHeaderView runs, which
     * updateSectionTitle checks for.
     */
    private TextView headerSectionView;

    private View ticketLine;
    private View refundLine;
    private View promotionLine;

    private TextView ticketContent;
    private TextView refundContent;
    private TextView promotionContent;

    /**
     * Resource id of the selected tab button; it is 0 until selectTab first runs, and getTypeKey
     * maps that to "payable".
     */
    private int selectedTabId;

    /**
     * Product summary from the "entity" argument; loadPage and onActivityCreated dereference it,
     * so the arguments must carry that key.
     */
    private FinanceAggregateAmountInfo aggregateInfo;

    /**
     * Fills the tab's section string with the count; for example, total "25" on the refund tab
     * gives the refund-ticket section text with 25 in it. An id matching no tab leaves the title
     * empty.
     */
    private void updateSectionTitle(String total) {
        if (headerSectionView == null) {
            return;
        }
        String section = "";
        if (selectedTabId == R.id.finance_project_ticket_button) {
            section = ResourceUtils.formatString(R.string.mh_str_finance_settlement_voucher_section, new Object[]{total});
        } else if (selectedTabId == R.id.finance_project_refunt_button) {
            section = ResourceUtils.formatString(R.string.mh_str_finance_refund_ticket_section, new Object[]{total});
        } else if (selectedTabId == R.id.finance_project_promotion_button) {
            section = ResourceUtils.formatString(R.string.mh_str_finance_coupon_section, new Object[]{total});
        }
        headerSectionView.setText(section);
    }

    /**
     * Calls the superclass onDataLoaded directly, because this class's onDataLoaded routes back
     * here and would recurse.
     */
    private void showTotal(FinanceProjectAmountList result) {
        super.onDataLoaded(result);
        // String concatenation turns the total into text; for example, 25 becomes "25".
        updateSectionTitle(result.getTotal() + "");
    }

    /**
     * Uses super.onDataEmpty for the same reason as showTotal, then clears the rows and shows a
     * count of 0.
     */
    private void showNoData(FinanceProjectAmountList result) {
        super.onDataEmpty(result);
        getAdapter().setItems(null);
        updateSectionTitle("0");
        setHintText(ResourceUtils.getString(R.string.mh_str_finance_no_data_issue));
    }

    /**
     * Defaults to "payable", so a selectedTabId matching no tab, as before the first selectTab,
     * behaves like the voucher tab.
     */
    private String getTypeKey() {
        String typeKey = "payable";
        if (selectedTabId == R.id.finance_project_ticket_button) {
            typeKey = "payable";
        } else if (selectedTabId == R.id.finance_project_refunt_button) {
            typeKey = "refund";
        } else if (selectedTabId == R.id.finance_project_promotion_button) {
            typeKey = "promotion";
        }
        return typeKey;
    }

    /**
     * The adapter's type is switched and the title reset to 0 before onRefresh starts the reload,
     * so the rows that arrive render as the new tab's type. The line and label views used below
     * must already be found, which addHeaderView ensures before calling this.
     */
    private void selectTab(int id) {
        selectedTabId = id;
        com.meituan.hotel.shutter.BaseListAdapter<FinanceProjectAmountInfo> adapter = getAdapter();
        if (adapter != null) {
            ((FinanceProjectAmountAdapter)adapter).setType(getTypeKey());
        }
        updateSectionTitle("0");
        setState(4);
        setHintText(ResourceUtils.getString(R.string.mh_str_footer_loading));
        onRefresh();
        // Only the chosen tab shows its underline and an enabled label; INVISIBLE keeps the space
        // of the other lines, so the header does not shift.
        ticketLine.setVisibility(id == R.id.finance_project_ticket_button ? View.VISIBLE : View.INVISIBLE);
        ticketContent.setEnabled(id == R.id.finance_project_ticket_button);
        refundLine.setVisibility(id == R.id.finance_project_refunt_button ? View.VISIBLE : View.INVISIBLE);
        refundContent.setEnabled(id == R.id.finance_project_refunt_button);
        promotionLine.setVisibility(id == R.id.finance_project_promotion_button ? View.VISIBLE : View.INVISIBLE);
        promotionContent.setEnabled(id == R.id.finance_project_promotion_button);
    }

    /**
     * Attached only to the three tab buttons, so the id is always one of them; each click sends
     * that tab's tracking event, then switches tab.
     */
    private View.OnClickListener headerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int eventId = v.getId();
            if (eventId == R.id.finance_project_ticket_button) {
                EventTracker.trackClick(FinanceProjectAmountFragment.this.getActivity(), "b_z56uhpio");
            } else if (eventId == R.id.finance_project_refunt_button) {
                EventTracker.trackClick(FinanceProjectAmountFragment.this.getActivity(), "b_r8c6irne");
            } else if (eventId == R.id.finance_project_promotion_button) {
                EventTracker.trackClick(FinanceProjectAmountFragment.this.getActivity(), "b_j2oydpw8");
            }
            selectTab(eventId);
        }
    };


    /**
     * The bundle should hold the "entity" parcelable that onCreate reads.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new FinanceProjectAmountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onLoadSuccess(FinanceProjectAmountList result) {
        showNoData(result);
    }

    @Override
    public final void onLoadError(Throwable e) {
        super.onLoadError(e);
        getAdapter().setItems(null);
        updateSectionTitle("0");
        setHintText(ResourceUtils.getString(R.string.mh_str_finance_no_data_issue));
    }

    public final void onTotalReceived(FinanceProjectAmountList result) {
        showTotal(result);
    }

    @Override
    public final void onDataLoaded(FinanceProjectAmountList entity) {
        showTotal(entity);
    }

    @Override
    public final void onDataEmpty(FinanceProjectAmountList entity) {
        showNoData(entity);
    }

    @Override
    public final com.meituan.hotel.shutter.BaseListAdapter<FinanceProjectAmountInfo> createAdapter() {
        return new FinanceProjectAmountAdapter(getActivity(), getTypeKey());
    }

    @Override
    public final PageLoader<FinanceProjectAmountList> createPageLoader() {
        return new PageLoader<FinanceProjectAmountList>(null, 0, 10) {

            @Override
            public final int getTotalCount(FinanceProjectAmountList entity) {
                // The total is fixed at Integer.MAX_VALUE rather than read from the response
                // entity.
                return Integer.MAX_VALUE;
            }

            @Override
            public final void loadPage(final int mIndex, final int mPageSize) {
                ApiClientHub service = ApiClientHub.getInstance(getActivity());
                // The tab is read at request time, so a tab switch changes which service call
                // later pages use.
                String typeKey = getTypeKey();

                rx.Observable commObservable = null;


                // getTypeKey returns only these three keys, so one branch always assigns an
                // observable.
                if ("payable".equals(typeKey)) {
                    commObservable = service.getGroupCouponList(stmtId, aggregateInfo.getProductId(), mIndex, mPageSize);
                } else if ("refund".equals(typeKey)) {
                    commObservable = service.getGroupRefundList(stmtId, aggregateInfo.getProductId(), mIndex, mPageSize);
                } else if ("promotion".equals(typeKey)) {
                    commObservable = service.getGroupPreferentialList(stmtId, aggregateInfo.getProductId(), mIndex, mPageSize);
                }

                if (commObservable != null) {
                    // load in the background, hand the page or the error to the loader's listener on the main thread
                    commObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            result -> {
                                // Results that arrive with no callback set are dropped; otherwise
                                // the page or the error goes to onResult, with the other argument
                                // null.
                                if (getCallback() != null) {
                                    onResult((FinanceProjectAmountList) result, null);
                                }
                            },
                            error -> {
                                if (getCallback() != null) {
                                    onResult(null, (Throwable) error);
                                }
                            });
                }
            }

            @Override
            public final void cancel() {
                // Discards the current data and loads the first page of the selected tab again.
                data = null;
                load();
            }
        };
    }

    @Override
    public final void addHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against recyclerView without attaching it, so the header adapter can add it
        // itself.
        View contentView = inflater.inflate(R.layout.mh_finance_project_amount_header_view, recyclerView, false);
        contentView.findViewById(R.id.finance_project_ticket_button).setOnClickListener(headerListener);
        contentView.findViewById(R.id.finance_project_refunt_button).setOnClickListener(headerListener);
        contentView.findViewById(R.id.finance_project_promotion_button).setOnClickListener(headerListener);
        ticketContent = (TextView) contentView.findViewById(R.id.finance_project_ticket_content);
        refundContent = (TextView) contentView.findViewById(R.id.finance_project_refund_content);
        promotionContent = (TextView) contentView.findViewById(R.id.finance_project_promotion_content);
        ticketLine = contentView.findViewById(R.id.finance_project_ticket_line);
        refundLine = contentView.findViewById(R.id.finance_project_refund_line);
        promotionLine = contentView.findViewById(R.id.finance_project_promotion_line);
        headerSectionView = (TextView) contentView.findViewById(R.id.finance_project_header_section);
        // Runs after the tab lines, labels and section view are found, because selectTab uses
        // them; it also starts the first load on the voucher tab.
        selectTab(R.id.finance_project_ticket_button);

        productNameView = (TextView) contentView.findViewById(R.id.finance_project_name_content);
        nameContent = (TextView) contentView.findViewById(R.id.finance_amount_name_content);
        payableValue = (TextView) contentView.findViewById(R.id.finance_amount_payable_value);
        refundValue = (TextView) contentView.findViewById(R.id.finance_amount_refund_value);
        promotionValue = (TextView) contentView.findViewById(R.id.finance_amount_promotion_value);
        hintView = (TextView) contentView.findViewById(R.id.finance_project_hint);
        // The hint fills the screen height minus 320 dp; for example, on a 1920 px screen where
        // 320 dp is 960 px, it is 960 px tall.
        hintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.screenHeight - AppInfo2.dpToPx(320)));

        com.meituan.hotel.shutter.HeaderFooterAdapter emptyView = getHeaderAdapter();
        // The header is added only when the base supplies a header adapter.
        if (emptyView != null) {
            emptyView.addHeaderView(contentView);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These views come from addHeaderView, so it must have run by this point; the summary
        // object formats each amount using the activity.
        productNameView.setText(aggregateInfo.getProductName());
        nameContent.setText(aggregateInfo.getTempPartnerIncome(getActivity()));
        payableValue.setText(aggregateInfo.getTempPayableAccount(getActivity()));
        refundValue.setText(aggregateInfo.getTempPartnerBearRefund(getActivity()));
        promotionValue.setText(aggregateInfo.getTempPartnerBearPreferential(getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, aggregateInfo stays null.
        if (null != getArguments()) {
            aggregateInfo = getArguments().getParcelable("entity");
        }
    }

    @Nullable
    @Override
    public final List<FinanceProjectAmountInfo> getItems(FinanceProjectAmountList entity) {
        // A null entity yields null rather than an empty list.
        if(entity == null)
            return null;
        return entity.getPagingData();
    }
}
