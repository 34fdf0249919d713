/*
 * Shows a prepay goods price calendar for batch editing in one list, and lets the host activity
 * drive submission, back handling and price-mode switching through the BatchPageCallback methods.
 * The creation arguments supply the calendar parameters and the goods list. Once the view exists,
 * the RecyclerView and PriceCalendarAdapter are set up, and the calendar is fetched, synced with
 * the goods list and handed to the adapter. On confirm, the adapter's data is checked for an
 * invalid entry, which is scrolled into view; otherwise the entered values are copied onto the
 * details and passed to the activity's batchValidate, and onBatchValidated then opens the
 * completion page. Every method first offers its call to PatchProxy and skips its own body when
 * PatchProxy takes the call.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.adapter.PriceCalendarAdapter;
import com.sankuai.mhotel.biz.price.model.Goods;
import com.sankuai.mhotel.biz.price.model.PriceCalendarDetail;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;
import com.sankuai.mhotel.biz.price.model.PriceCalendarParams;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class PriceBatchSingleModeFragment extends RxBaseFragment implements PriceBatchChangeActivity.BatchPageCallback {
    /**
     * Static and shared by every instance. Each method passes it to PatchProxy.isSupport, and when
     * that returns true the method returns whatever PatchProxy.accessDispatch gives instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only in setupRecyclerView, which runs only when calendarParams is non-null. It holds
     * the live calendar list that confirm, getGoodsCount and setBaseMode read and change.
     */
    private PriceCalendarAdapter adapter;
    /**
     * Read from the arguments in onCreate. setBaseMode later changes its modify-price type, and
     * onBatchValidated reads its partner and poi ids.
     */
    private PriceCalendarParams calendarParams;
    /**
     * Holds the most recent leave-confirmation dialog so that dismissDialog can close that same
     * instance.
     */
    private Dialog dialog;
    private ArrayList<Goods> goodsList;
    /**
     * Copied from the first loaded calendar entry and false until a load succeeds. setBaseMode
     * uses it to choose the modify-price type.
     */
    private boolean salePriceMode;

    RecyclerView recyclerView;
    /**
     * Starts as true in the constructor and is overwritten by each setBaseMode call.
     */
    private boolean baseMode;

    public PriceBatchSingleModeFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6bddba31b1c1b676fa8c132a3abb9c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6bddba31b1c1b676fa8c132a3abb9c5");
            return;
        }
        this.baseMode = true;
    }

    /**
     * The bundle keys used here must match the ones onCreate reads back. Both values are stored as
     * Serializable, so they survive the fragment being recreated from its arguments.
     */
    public static PriceBatchSingleModeFragment newInstance(PriceCalendarParams priceCalendarParams, ArrayList<Goods> goods) {
        Object[] objArr = {priceCalendarParams, goods};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0b3e00ccb9a79a276e0be4596ccb5f01", 4611686018427387904L)) {
            return (PriceBatchSingleModeFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0b3e00ccb9a79a276e0be4596ccb5f01");
        }
        PriceBatchSingleModeFragment fragment = new PriceBatchSingleModeFragment();
        Bundle args = new Bundle();
        args.putSerializable("price_calendar_params", priceCalendarParams);
        args.putSerializable("goods_list", goods);
        fragment.setArguments(args);
        return fragment;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6f5192b78f18bea6d1cb17d611caef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6f5192b78f18bea6d1cb17d611caef7");
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null, and onViewCreated then skips the list setup and
        // the request.
        if (getArguments() != null) {
            this.calendarParams = (PriceCalendarParams) getArguments().get("price_calendar_params");
            this.goodsList = (ArrayList) getArguments().getSerializable("goods_list");
        }
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b95074cb207f798d0a03e57956a34e8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b95074cb207f798d0a03e57956a34e8");
        }
        return inflater.inflate(R.layout.mh_fragment_price_batch_single_mode, container, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fdd27240937cd23bbba10dd6656e6ce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fdd27240937cd23bbba10dd6656e6ce7");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Without calendar parameters no adapter is built and no request is sent.
        if (this.calendarParams != null) {
            setupRecyclerView();
            loadPriceCalendar();
        }
    }

    private void setupRecyclerView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "000759003a42a25badd9e0d241dfc087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "000759003a42a25badd9e0d241dfc087");
            return;
        }
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turning off nested scrolling lets an outer container do the scrolling, which is why
        // scrollToItem scrolls the activity rather than this list.
        this.recyclerView.setNestedScrollingEnabled(false);
        // The divider follows the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built with only a context.
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), ((LinearLayoutManager) this.recyclerView.getLayoutManager()).getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.mh_bg_divider_height20));
        this.recyclerView.addItemDecoration(divider);
        this.adapter = new PriceCalendarAdapter(getActivity(), this.calendarParams.getPartnerId(), this.calendarParams.getPoiId());
        this.recyclerView.setAdapter(this.adapter);
    }

    private void loadPriceCalendar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa8090b6e3dd05e30ee1af7884aa1cef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa8090b6e3dd05e30ee1af7884aa1cef");
            return;
        }
        // The request runs on the io scheduler and is delivered on the main thread, because both
        // callbacks touch views and show toasts. bindToLifecycle ties the subscription to the
        // fragment's lifecycle.
        ApiClientHub.getInstance(getActivity()).getPrepayGoodsPriceCalendar(this.calendarParams).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCalendarLoaded, PriceBatchSingleModeFragment::onLoadError);
    }

    private void onCalendarLoaded(List<PriceCalendarInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9291e9b9d854f592b8a1ff6603f3c028", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9291e9b9d854f592b8a1ff6603f3c028");
            return;
        }
        // The sync runs before the empty check, so it also receives null or empty results.
        BatchGoodsSync.sync(list, this.goodsList);
        if (list == null || list.isEmpty()) {
            ToastUtils.showToast(R.string.mh_str_no_data);
            return;
        }
        setAdapterData(list);
        // Only the first entry's mode is read, on the assumption that all entries share it.
        this.salePriceMode = list.get(0).isSalePriceMode();
    }

    private static void onLoadError(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4a529535a5e5fe66bb19152c71af44f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4a529535a5e5fe66bb19152c71af44f8");
            return;
        }
        // A failure only shows a toast, and any data already in the adapter stays on screen.
        ToastUtils.showToast(R.string.mh_str_net_error);
    }

    private void setAdapterData(List<PriceCalendarInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "040072d85b874d27c0d0b8434ec4f130", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "040072d85b874d27c0d0b8434ec4f130");
            return;
        }
        this.adapter.setData(list);
    }

    private void validateAndSubmit(List<PriceCalendarInfo> priceCalendarInfoList) {
        Object[] objArr = {priceCalendarInfoList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f63a666f7d4ec9fc2d1868795e632b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f63a666f7d4ec9fc2d1868795e632b8");
            return;
        }
        // An item with invalid input is scrolled into view instead of submitting
        PriceCalendarAdapter.ItemSelection selection = this.adapter.findInvalidItem();
        // A null selection means every item passed the adapter's check. Submission also needs an
        // attached activity: when getActivity is null, nothing is sent and nothing is scrolled.
        if (selection == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Map<String, Object> map = new HashMap<>();
                // Marks the request as coming from single mode. It goes to batchValidate with
                // false and null for its other two arguments.
                map.put("batch_mode", 1);
                PriceBatchChangeActivity priceBatchChangeActivity = (PriceBatchChangeActivity) activity;
                // The list is changed in place, so the adapter's own data carries the applied
                // values from here on.
                List<PriceCalendarInfo> apply = applyInputPrices(priceCalendarInfoList);
                priceBatchChangeActivity.batchValidate(apply, false, null, map);
                return;
            }
            return;
        }
        scrollToItem(selection);
    }

    private void scrollToItem(PriceCalendarAdapter.ItemSelection selection) {
        Object[] objArr = {selection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65c76d468d0d2282e476d8d399bb79aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65c76d468d0d2282e476d8d399bb79aa");
        } else if (getActivity() instanceof PriceBatchChangeActivity) {
            PriceBatchChangeActivity priceBatchChangeActivity = (PriceBatchChangeActivity) getActivity();
            int headerHeight = priceBatchChangeActivity.getHeaderHeight();
            View itemView = this.recyclerView.getChildAt(selection.position);
            int top = itemView.getTop();
            PriceCalendarAdapter.GroupViewHolder groupViewHolder = (PriceCalendarAdapter.GroupViewHolder) this.recyclerView.getChildViewHolder(itemView);
            if (groupViewHolder != null) {
                // The target offset is header height + group top + detail container top + child
                // top. The container's top is skipped for the first child. For example, with
                // header 200, group top 50, container top 30 and child 2 at top 120, the activity
                // scrolls to 400. For child 0 with top 10, it scrolls to 260.
                priceBatchChangeActivity.scrollTo(0, headerHeight + top + (selection.childPosition == 0 ? 0 : groupViewHolder.detailContainer.getTop()) + groupViewHolder.detailContainer.getChildAt(selection.childPosition).getTop());
            }
        }
    }

    // Copies the entered values onto the calendar details before submitting
    private List<PriceCalendarInfo> applyInputPrices(List<PriceCalendarInfo> priceCalendarInfoList) {
        Object[] objArr = {priceCalendarInfoList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52c77b6be910e14cc0a0eb07d1cc5bc9", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52c77b6be910e14cc0a0eb07d1cc5bc9");
        }
        // Input fields use sentinels. A week difference of -1 means nothing was entered, and a
        // price or ratio of 0 or less also means nothing was entered. An entered 280 replaces a
        // stored 300, but an input of 0 leaves the 300 in place, so this path can never store
        // zero.
        for (PriceCalendarInfo tempInfo : priceCalendarInfoList) {
            for (PriceCalendarDetail tempDetail : tempInfo.getCalendarDetails()) {
                if (tempDetail.getInputWeekDiff() != -1) {
                    tempDetail.setWeekDiff(tempDetail.getInputWeekDiff());
                }
                if (tempDetail.getInputNormalBasePrice() > 0) {
                    tempDetail.setNormalBasePrice(tempDetail.getInputNormalBasePrice());
                }
                if (tempDetail.getInputNormalSalePrice() > 0) {
                    tempDetail.setNormalSalePrice(tempDetail.getInputNormalSalePrice());
                }
                if (tempDetail.getInputNormalSubPrice() > 0) {
                    tempDetail.setNormalSubPrice(tempDetail.getInputNormalSubPrice());
                }
                if (tempDetail.getInputNormalSubRatio() > 0) {
                    tempDetail.setNormalSubRatio(tempDetail.getInputNormalSubRatio());
                }
                if (tempDetail.getInputWeekBasePrice() > 0) {
                    tempDetail.setWeekBasePrice(tempDetail.getInputWeekBasePrice());
                }
                if (tempDetail.getInputWeekSalePrice() > 0) {
                    tempDetail.setWeekSalePrice(tempDetail.getInputWeekSalePrice());
                }
                if (tempDetail.getInputWeekSubPrice() > 0) {
                    tempDetail.setWeekSubPrice(tempDetail.getInputWeekSubPrice());
                }
                if (tempDetail.getInputWeekSubRatio() > 0) {
                    tempDetail.setWeekSubRatio(tempDetail.getInputWeekSubRatio());
                }
            }
        }
        return priceCalendarInfoList;
    }

    @Override // com.sankuai.mhotel.biz.price.batch.PriceBatchChangeActivity.BatchPageCallback
    public void confirm() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e03ef21ff2f99cb55262a1d887da9111", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e03ef21ff2f99cb55262a1d887da9111");
        } else if (this.adapter.isProcessing()) {
            ToastUtils.showToast(R.string.mh_str_price_batch_action_too_fast);
        } else {
            List<PriceCalendarInfo> priceCalendarInfoList = this.adapter.getData();
            // An empty or missing list is reported with a toast instead of being validated.
            if (CollectionUtils.isEmpty(priceCalendarInfoList)) {
                ToastUtils.showToast(R.string.mh_str_price_batch_no_goods);
            } else {
                validateAndSubmit(priceCalendarInfoList);
            }
        }
    }

    @Override // com.sankuai.mhotel.biz.price.batch.PriceBatchChangeActivity.BatchPageCallback
    public int getGoodsCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d516aaba00d7f4ef981875a94ed8e45", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d516aaba00d7f4ef981875a94ed8e45")).intValue();
        }
        // Reads the adapter directly, so it depends on setupRecyclerView having run.
        return this.adapter.getItemCount();
    }

    @Override // com.sankuai.mhotel.biz.price.batch.PriceBatchChangeActivity.BatchPageCallback
    public void onBatchValidated(boolean passed, String url) {
        Object[] objArr = {Byte.valueOf(passed ? (byte) 1 : 0), url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e973b6d9b19ad81645994fb72e22e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e973b6d9b19ad81645994fb72e22e23");
            return;
        }
        // The validation result is inverted into no_need_check. For example, passed=false sends
        // no_need_check=true along with the poi and partner ids from calendarParams.
        startActivity(new UriRoutes.ImhotelUriBuilder("price/prepay/complete").appendParam("no_need_check", Boolean.valueOf(!passed)).appendParam("poiId", Long.valueOf(this.calendarParams.getPoiId())).appendParam("partnerId", Long.valueOf(this.calendarParams.getPartnerId())).toIntent());
    }

    @Override // com.sankuai.mhotel.biz.price.batch.PriceBatchChangeActivity.BatchPageCallback
    public void handleBack(BackPressSupport backPress) {
        Object[] objArr = {backPress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4a920ebd92cd45492e77bb34d3cc250", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4a920ebd92cd45492e77bb34d3cc250");
            return;
        }
        // The first listener only closes the dialog. The second calls handleBackPressed, which
        // lets the activity finish its normal back handling. Until the user confirms, the back
        // press goes no further.
        this.dialog = DialogUtils.createConfirmDialog(getActivity(), (CharSequence) "您的改价信息还未提交", (CharSequence) "您的改价信息还未提交，您确认要离开吗？", "取消", "确认", this::dismissDialog, view -> handleBackPressed(backPress, view));
        DialogUtils.showDialog(this.dialog);
    }

    private void dismissDialog(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21e574d8c5d54b2be7176e6488f2703b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21e574d8c5d54b2be7176e6488f2703b");
            return;
        }
        DialogUtils.dismissDialog(this.dialog);
    }

    private static void handleBackPressed(BackPressSupport backPress, View view) {
        Object[] objArr = {backPress, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8d1809058220eacb0b410f226f2d476f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8d1809058220eacb0b410f226f2d476f");
        } else {
            // Runs the activity's default back behaviour, which skips this callback's confirmation
            // so the dialog does not appear again.
            backPress.superOnBackPressed();
        }
    }

    // Switching the price mode discards every entered value
    @Override // com.sankuai.mhotel.biz.price.batch.PriceBatchChangeActivity.BatchPageCallback
    public void setBaseMode(boolean base) {
        Object[] objArr = {Byte.valueOf(base ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1248cacac4ea50c3d050eda56b0190c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1248cacac4ea50c3d050eda56b0190c3");
            return;
        }
        this.baseMode = base;
        // The type is 2 only when the calendar is not in sale-price mode and base mode is
        // requested; every other case gives 1. For example, with salePriceMode true and base true
        // the type is 1, and with salePriceMode false and base true it is 2.
        this.calendarParams.setModifyPriceType(!this.salePriceMode && base ? 2 : 1);
        List<PriceCalendarInfo> priceCalendarInfoList = this.adapter.getData();
        for (PriceCalendarInfo tempInfo : priceCalendarInfoList) {
            tempInfo.setBaseMode(base);
            for (PriceCalendarDetail tempDetail : tempInfo.getCalendarDetails()) {
                // These are the same sentinels, -1 and 0, that applyInputPrices treats as "not
                // entered". After a mode switch, nothing from the earlier inputs is applied on
                // submit.
                tempDetail.setInputWeekDiff(-1);
                tempDetail.setInputNormalBasePrice(0);
                tempDetail.setInputNormalSalePrice(0);
                tempDetail.setInputNormalSubRatio(0);
                tempDetail.setInputNormalSubPrice(0);
                tempDetail.setInputWeekBasePrice(0);
                tempDetail.setInputWeekSalePrice(0);
                tempDetail.setInputWeekSubRatio(0);
                tempDetail.setInputWeekSubPrice(0);
            }
        }
        // The same list is set again so the adapter rebuilds its rows for the new mode with the
        // cleared inputs.
        this.adapter.setData(priceCalendarInfoList);
    }
}
