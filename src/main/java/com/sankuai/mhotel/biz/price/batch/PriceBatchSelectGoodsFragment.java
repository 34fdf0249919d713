/*
 * Shows a paged list of prepay goods for one POI and date range and lets the user tick goods for a
 * batch price change. Arguments given to newInstance are read in onCreate. A header with the POI
 * name and date or date range is added in onViewCreated, and the presenter fetches pages using the
 * partner and POI ids from poiInfo. Each row's checkbox reflects selectedList, which changes only
 * through setSelected and selectAll, and the listener hears of each successful change. A goods row
 * is disabled when one of its price-checking records overlaps the chosen dates, and every method
 * first lets PatchProxy dispatch a replacement body when one is supported.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.lisper.list.BasePullRefreshPagedListFragment;
import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.hotel.lisper.list.imp.PagedListPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.presenter.BatchPricePresenter;
import com.sankuai.mhotel.biz.price.view.PriceHistoryItemView;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayList;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayRecordList;
import com.sankuai.mhotel.egg.component.SpecialCheckBox;
import com.sankuai.mhotel.egg.component.recyclerview.DividerItemDecoration;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 批量传价
 */
public class PriceBatchSelectGoodsFragment extends BasePullRefreshPagedListFragment<PricePrepayList, PricePrepayListInfo, Object> {
    /**
     * Passed to the PatchProxy checks of this class's own methods; the anonymous classes below
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Called after each successful checkbox change and after selectAll, with selectedList itself
     * as the argument.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<PricePrepayListInfo> selectedGoods);
    }

    /**
     * Read from the arguments in onCreate; when it stays null, both ids are 0 and the header shows
     * an empty name.
     */
    private PoiInfo poiInfo;
    /**
     * startTime and endTime are compared with record dates in isSelectable, and equal values make
     * the header show a single date.
     */
    private long startTime;
    private long endTime;
    /**
     * May be null, so every call site checks it before notifying.
     */
    private OnSelectionChangedListener listener;
    /**
     * Goods are matched by goodsId, and setSelected refuses to add more once the list already
     * holds 10 entries.
     */
    private List<PricePrepayListInfo> selectedList;

    public PriceBatchSelectGoodsFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "47a1fb3995814e4b5610ead0a370e8b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "47a1fb3995814e4b5610ead0a370e8b6");
            return;
        }
        // Created here so that isSelected, setSelected and selectAll always find a list to work
        // on.
        selectedList = new ArrayList<>();
    }

    /**
     * The bundle keys written here must match the ones read in onCreate; keeping the values in the
     * arguments lets them survive when the system recreates the fragment.
     */
    public static PriceBatchSelectGoodsFragment newInstance(PoiInfo poiInfo, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{poiInfo, new Long(startTime), new Long(endTime)}, null, redirectTarget, true, "a17454f5cb6ae9511ac4c034ebed4b12", 4611686018427387904L)) {
            return (PriceBatchSelectGoodsFragment) PatchProxy.accessDispatch(new Object[]{poiInfo, new Long(startTime), new Long(endTime)}, null, redirectTarget, true, "a17454f5cb6ae9511ac4c034ebed4b12");
        }
        PriceBatchSelectGoodsFragment fragment = new PriceBatchSelectGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("poiInfo", poiInfo);
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is not stored in the arguments, so a fragment recreated by the system has none
     * until this is called again.
     */
    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectTarget, false, "78b35ef0cc43613f6f2578ad2dfc0be8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectTarget, false, "78b35ef0cc43613f6f2578ad2dfc0be8");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, poiInfo stays null and both times stay 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            poiInfo = (PoiInfo) bundle.getSerializable("poiInfo");
            startTime = bundle.getLong("startTime");
            endTime = bundle.getLong("endTime");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, redirectTarget, false, "b601fb871651f08333cd8b8d94a52c84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, redirectTarget, false, "b601fb871651f08333cd8b8d94a52c84");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        ensureContentView();
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext()));

        // onCreate has already run by this point, so the header is built from the loaded poiInfo
        // and dates.
        View header = createHeaderView();
        if (header != null) {
            getHeaderAdapter().addHeaderView(header);
        }
    }

    @Override
    public boolean setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, redirectTarget, false, "b1a386c82fd06477639688247ef53dca", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, redirectTarget, false, "b1a386c82fd06477639688247ef53dca");
        }
        boolean result = super.setState(state);
        // This runs after super.setState, so swipeRefreshLayout stays disabled whatever the
        // superclass set it to.
        swipeRefreshLayout.setEnabled(false);
        return result;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, redirectTarget, false, "56f81812d57c7d4cbaf4efdab258f3b4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, redirectTarget, false, "56f81812d57c7d4cbaf4efdab258f3b4");
        }
        // Every row uses the same layout, whatever viewType is.
        return getLayoutInflater().inflate(R.layout.mh_price_batch_select_goods_item, parent, false);
    }


    /**
     * The name gets the "[授权]" prefix when the POI is authorized. The date line shows one
     * formatted date when startTime equals endTime, and otherwise fills the range string with both
     * formatted dates.
     */
    public View createHeaderView() {
        if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget, false, "bdf7b4570d7577c861d3620518813a38", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{}, this, redirectTarget, false, "bdf7b4570d7577c861d3620518813a38");
        }
        View root = getLayoutInflater().inflate(R.layout.mh_price_batch_select_header, getRecyclerView(), false);
        ((PriceHistoryItemView) root.findViewById(R.id.poi_item)).setContent(poiInfo == null ? "" : poiInfo.isAuthorized() ? "[授权]" + poiInfo.getName() : poiInfo.getName());
        ((PriceHistoryItemView) root.findViewById(R.id.date_item)).setContent(
                startTime == endTime ?
                        DateUtils2.formatDate(startTime) :
                        ResourceUtils.getString(R.string.mh_str_price_batch_date_range, new Object[]{DateUtils2.formatDate(startTime), DateUtils2.formatDate(endTime)}));
        return root;
    }

    /**
     * Rows are recycled, so both branches set the error visibility, the enabled state and the
     * checked state every time instead of relying on what a previous item left behind.
     */
    @Override
    public void bindItemView(final ItemViewHolder holder, final PricePrepayListInfo item, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, redirectTarget, false, "5b62d0d31bac6b87086c5e8b528ff616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, redirectTarget, false, "5b62d0d31bac6b87086c5e8b528ff616");
            return;
        }
        TextView name = (TextView) holder.getItemView().findViewById(R.id.name);
        final SpecialCheckBox checkbox = (SpecialCheckBox) holder.getItemView().findViewById(R.id.checkbox);
        name.setText(item.getTitle());
        TextView error = (TextView) holder.getItemView().findViewById(R.id.error);
        if (isSelectable(item)) {
            error.setVisibility(View.GONE);
            name.setEnabled(true);
            checkbox.setEnabled(true);
            // The checked state is restored from selectedList by goodsId, so a reloaded item
            // object still shows as ticked.
            checkbox.setChecked(isSelected(item));
            checkbox.setListener(new SpecialCheckBox.OnCheckedChangeListener() {
                public ChangeQuickRedirect redirectTarget;

                @Override
                public void onCheckedChanged(SpecialCheckBox checkBox, boolean checked) {
                    if (PatchProxy.isSupport(new Object[]{checkBox, new Byte(checked ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "3b195e4b68f1dc284402dc166634e25b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{checkBox, new Byte(checked ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "3b195e4b68f1dc284402dc166634e25b");
                        return;
                    }
                    // setSelected returns false only when adding at the limit of 10; the box is
                    // then unticked again and the listener is not told.
                    if (!setSelected(item, checked)) {
                        checkBox.setChecked(false);
                    } else if (listener != null) {
                        listener.onSelectionChanged(selectedList);
                    }
                }
            });
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect redirectTarget;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, redirectTarget, false, "9fe56e00f1fedf6b8ac556c852a0318d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, redirectTarget, false, "9fe56e00f1fedf6b8ac556c852a0318d");
                        return;
                    }
                    // A tap anywhere on the row toggles the checkbox, so the row click leads to
                    // the same selection handling as ticking the box.
                    checkbox.setChecked(!checkbox.isChecked(), true);
                }
            });
        } else {
            // An unselectable row shows its error text, is forced unticked and disabled, and stops
            // taking clicks.
            error.setVisibility(View.VISIBLE);
            checkbox.setChecked(false);
            name.setEnabled(false);
            checkbox.setEnabled(false);
            holder.getItemView().setClickable(false);
        }


    }

    @Override
    public PagedListPresenter<PricePrepayList, PricePrepayListInfo> createPresenter() {
        if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget, false, "9f21253c349b8b4e7fbfa0041d8dc18b", 4611686018427387904L)) {
            return (PagedListPresenter<PricePrepayList, PricePrepayListInfo>) PatchProxy.accessDispatch(new Object[]{}, this, redirectTarget, false, "9f21253c349b8b4e7fbfa0041d8dc18b");
        }
        // The ids are read back from the fragment on each call, so the presenter uses whatever
        // poiInfo was loaded in onCreate.
        return new BatchPricePresenter() {
            public ChangeQuickRedirect redirectTarget;

            @Override
            public long getPartnerId() {
                if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "d72319663f67c4411a680f24326df6f5", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "d72319663f67c4411a680f24326df6f5")).longValue();
                }
                return PriceBatchSelectGoodsFragment.this.getPartnerId();
            }

            @Override
            public long getPoiId() {
                if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "e833bb2aa3acec82b37857dc26f98e4d", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "e833bb2aa3acec82b37857dc26f98e4d")).longValue();
                }
                return PriceBatchSelectGoodsFragment.this.getPoiId();
            }
        };
    }

    @Override
    public List<PricePrepayListInfo> getItems(PricePrepayList data) {
        // A null page gives a null item list.
        return data == null ? null : data.getPagingData();
    }

    public long getPartnerId() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "ca9433f3fe82014775460ad543837fd3", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "ca9433f3fe82014775460ad543837fd3")).longValue();
        }
        // 0 stands in for the partner id when no poiInfo was supplied.
        return poiInfo == null ? 0L : poiInfo.getPartnerId();
    }

    public long getPoiId() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "ec6d326f4e389be4542cdbee5c75c0a2", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "ec6d326f4e389be4542cdbee5c75c0a2")).longValue();
        }
        // 0 is returned when no poiInfo was supplied.
        return poiInfo == null ? 0L : poiInfo.getPoiId();
    }

    /**
     * An item is selectable unless a record that is price-checking overlaps the range from
     * startTime to endTime, ends included. Example: with a range of 5 to 8, a record from 8 to 12
     * overlaps (5 <= 12 and 8 >= 8) and blocks the item, while a record from 9 to 12 does not (8
     * >= 9 fails).
     */
    private boolean isSelectable(PricePrepayListInfo item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, redirectTarget, false, "61ff4e87923ba7ee1261b471146a64fc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, redirectTarget, false, "61ff4e87923ba7ee1261b471146a64fc");
        }
        // An item with no records at all is always selectable.
        if (CollectionUtils.isEmpty(item.getRecordList())) {
            return true;
        }
        for (PricePrepayRecordList record : item.getRecordList()) {
            if (record.isPriceChecking()) {
                if (startTime <= record.getEndDate() && endTime >= record.getStartDate()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matching is by goodsId rather than by object identity; a null item counts as not selected.
     */
    public boolean isSelected(PricePrepayListInfo item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, redirectTarget, false, "8a159df8fbe9a154a9aeccae3b2f1fda", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, redirectTarget, false, "8a159df8fbe9a154a9aeccae3b2f1fda");
        }
        if (item == null) return false;
        for (PricePrepayListInfo select : selectedList) {
            if (select.getGoodsId() == item.getGoodsId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, with a toast, only when selecting while the list already holds 10 or more.
     * This also happens for an item that is already selected: with 10 selected, re-selecting one
     * of them fails. Deselecting always returns true, even when the item was not in the list.
     */
    public boolean setSelected(PricePrepayListInfo item, boolean selected) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(selected ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "0e0adfcf735a201d4458c0014dc9c8b4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item, new Byte(selected ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "0e0adfcf735a201d4458c0014dc9c8b4");
        }
        if (selected && selectedList.size() >= 10) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_price_batch_max_select_count, new Object[]{10}));
            return false;
        } else {
            // The isSelected check keeps the same goodsId from being added twice.
            if (selected && !isSelected(item)) {
                selectedList.add(item);
            } else if (!selected) {
                // The iterator removes every entry with the item's goodsId, and removing through
                // it avoids a ConcurrentModificationException during the loop.
                Iterator<PricePrepayListInfo> iterator = selectedList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getGoodsId() == item.getGoodsId()) {
                        iterator.remove();
                    }
                }
            }
            return true;
        }
    }

    public void selectAll(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "8f0e17f7057fe4423fd0cd775d5eea2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "8f0e17f7057fe4423fd0cd775d5eea2e");
            return;
        }
        // The selection is rebuilt from scratch. Selecting keeps only the selectable items
        // currently held in getAdapter().getItems(), and deselecting leaves the list empty.
        selectedList.clear();

        if (selected) {
            // Only the items the adapter currently holds are considered.
            for (PricePrepayListInfo item : getAdapter().getItems()) {
                if (isSelectable(item)) {
                    selectedList.add(item);
                }
            }
        }

        // Rebinding every row makes the checkboxes show the rebuilt selection.
        getAdapter().notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(selectedList);
        }
    }

    /**
     * The backing list itself is returned, so any change the caller makes to it changes the
     * selection.
     */
    public List<PricePrepayListInfo> getSelectedGoods() {
        return selectedList;
    }

    public boolean isAllSelected() {
        if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget, false, "8da328fc898dd4c1b77f795d055b0fe3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, redirectTarget, false, "8da328fc898dd4c1b77f795d055b0fe3");
        }
        // Counts are compared, not items. Example: 3 loaded rows with 2 selectable and 2 selected
        // gives true, and an empty adapter always gives false.
        return getAdapter().getItemCount() > 0 && countSelectable() == selectedList.size();
    }

    private int countSelectable() {
        if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget, false, "5ab09a7f67ec2e2c21e4d8bccd6b8876", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, redirectTarget, false, "5ab09a7f67ec2e2c21e4d8bccd6b8876");
        }
        int count = 0;
        // Recounted over the loaded items on each call, using the same overlap rule as
        // bindItemView.
        for (PricePrepayListInfo item : getAdapter().getItems()) {
            if (isSelectable(item)) {
                count++;
            }
        }
        return count;
    }
}
