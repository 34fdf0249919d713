/*
 * Feeds a grid with frozen headers (the ExcelPanelAdapter base): date columns run across the top,
 * room and goods rows run down the left, and price cells fill the body. Row height depends on the
 * row kind, mode, showGoodsId and wideLayout. Heights are cached per row in heightCache and
 * returned as the view type, so each holder is created at its row's height. applyExpandCounts
 * marks rows expanded or collapsed in full snapshots (roomParams, cellGrid) and rebuilds the
 * base's left and cell data from only the expanded rows; adjustForCollapsed maps a visible
 * position back into the full list. In mode 4, editable cells show prices, audit markers and
 * prediction badges, and each badge's exposure is reported once per cell id.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.fmp.test.online.FmpViewTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.NewTagsLayout;
import com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.I18nGoodsTranslation;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.I18nRoomTranslation;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomDate;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCell;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomParams;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.ExposureHelper;
import com.sankuai.mhotel.egg.utils.ImageUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.squareup.picasso.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Type parameters are the top item (a date column), the left item (a room or goods row) and the
 * body cell. Every method first asks PatchProxy whether it handles the call, using the static
 * changeQuickRedirect field.
 */
public class RoomListAdapter extends ExcelPanelAdapter<RoomDate, RoomParams, RoomGoodsCell> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View.OnClickListener cellClickListener;
    private View.OnClickListener goodsClickListener;
    private View.OnClickListener headerClickListener;
    private boolean showGoodsId;
    protected Context context;
    /**
     * Maps a visible row position to its height in pixels. A value of 0 means not yet computed,
     * because SparseIntArray.get returns 0 for a missing key and every computed height is
     * positive. reset and applyExpandCounts clear it.
     */
    private SparseIntArray heightCache;
    private boolean expandable;
    private View.OnClickListener roomClickListener;
    /**
     * The value 4 turns on tall goods rows, editable price cells, the room arrow and the audit and
     * prediction markers. The value 1 changes only the margin handling in onBindCellViewHolder.
     */
    private int mode;
    private String channelLabel;
    private String yearText;
    private boolean wideLayout;
    private I18nRoomTranslation roomTranslation;
    private int displayType;
    private I18nGoodsTranslation goodsTranslation;
    /**
     * Full, unfiltered cell rows, kept in the same order as roomParams. The first cell of each row
     * carries that row's expand flag, which filterExpandedCells reads.
     */
    private List<List<RoomGoodsCell>> cellGrid;
    /**
     * Full row list, including collapsed rows. The base's leftData holds only the rows left
     * visible after filtering, so the two lists differ in size and index once anything is
     * collapsed.
     */
    private List<RoomParams> roomParams;
    private HashMap<String, Integer> expandCounts;
    private v picasso;
    /**
     * Ids of cells whose prediction exposure has already been reported. Neither reset nor any
     * other shown method empties it, so each id is reported at most once for the adapter's
     * lifetime.
     */
    private Set<String> trackedCellIds;
    private UserCenter2 userService;

    /**
     * The listeners go, in order, to editable price cells, the top-left corner view, goods rows in
     * mode 4, and room rows plus non-editable cells. The boolean goes to expandable and the int to
     * displayType, replacing the default of 1 set below.
     */
    public RoomListAdapter(Context context, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, View.OnClickListener onClickListener3, View.OnClickListener onClickListener4, boolean z, int i) {
        super(context);
        Object[] objArr = {context, onClickListener, onClickListener2, onClickListener3, onClickListener4, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call is handed to accessDispatch and the body below
        // is skipped. The same guard opens every method in this class, and methods with a result
        // return whatever the dispatch returns.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fcc7f28ee26a3c4ebd279bd3375c471", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fcc7f28ee26a3c4ebd279bd3375c471");
            return;
        }
        this.mode = 0;
        this.showGoodsId = false;
        this.roomParams = null;
        this.cellGrid = null;
        this.displayType = 1;
        this.wideLayout = false;
        this.context = context;
        this.heightCache = new SparseIntArray();
        this.cellClickListener = onClickListener;
        this.headerClickListener = onClickListener2;
        this.goodsClickListener = onClickListener3;
        this.expandable = z;
        this.roomClickListener = onClickListener4;
        this.displayType = i;
        // Image loader used for the audit icons in wide layout.
        this.picasso = v.k(this.context);
        this.trackedCellIds = new HashSet<>();
        // Looked up once at construction. It may be null, in which case trackExposure reports a
        // biz_id of 0.
        this.userService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
    }

    /**
     * None of these setters clear heightCache. Heights already cached for rows stay in use until
     * reset or applyExpandCounts clears the cache, even if mode, showGoodsId or wideLayout has
     * changed.
     */
    public void setMode(int i) {
        this.mode = i;
    }

    public void setShowGoodsId(boolean z) {
        this.showGoodsId = z;
    }

    public void setYearText(String str) {
        this.yearText = str;
    }

    public void setChannelLabel(String str) {
        this.channelLabel = str;
    }

    public void setWideLayout(boolean z) {
        this.wideLayout = z;
    }

    public void setRoomTranslation(I18nRoomTranslation i18nRoomTranslation) {
        this.roomTranslation = i18nRoomTranslation;
    }

    /**
     * If this is never set, applyExpandCounts takes the base's current cellData as the full grid.
     */
    public void setCellGrid(List<List<RoomGoodsCell>> list) {
        this.cellGrid = list;
    }

    /**
     * If this is never set, applyExpandCounts takes the base's current leftData as the full row
     * list.
     */
    public void setRoomParams(List<RoomParams> list) {
        this.roomParams = list;
    }

    /**
     * Sets every row to expanded, then collapses each goods row whose governing count is 0, and
     * finally rebuilds the visible data and notifies the panel. Counts are looked up by each row's
     * unique id in the map.
     */
    public void applyExpandCounts(HashMap<String, Integer> hashMap) {
        Object[] objArr = {hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46609a2f28a2c526d28f6454633080c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46609a2f28a2c526d28f6454633080c8");
            return;
        }
        // A null or empty map does nothing at all: it is not stored, and no row is expanded or
        // collapsed.
        if (hashMap != null && !hashMap.isEmpty()) {
            this.expandCounts = hashMap;
            // Both the row data and the date data must already be loaded in the base, otherwise
            // the map is stored and nothing else happens.
            if (getLeftData() == null || getTopData() == null) {
                return;
            }
            // The first call snapshots leftData as the full list. Later calls keep that snapshot,
            // which matters because leftData is replaced with a filtered list below and would
            // otherwise lose collapsed rows for good.
            if (this.roomParams == null) {
                this.roomParams = leftData;
                List<RoomParams> list = this.roomParams;
                if (list == null || list.size() <= 0) {
                    return;
                }
            }
            // The cell grid is snapshotted the same way from cellData, so both full lists come
            // from the same unfiltered state.
            if (this.cellGrid == null) {
                this.cellGrid = cellData;
                List<List<RoomGoodsCell>> list2 = this.cellGrid;
                if (list2 == null || list2.size() <= 0) {
                    return;
                }
            }
            List<RoomParams> list3 = this.roomParams;
            if (list3 != null && list3.size() > 0) {
                List<List<RoomGoodsCell>> list4 = this.cellGrid;
                if (list4 == null || list4.size() <= 0) {
                    return;
                }
                // Each call starts from a fully expanded state, so a row collapsed by an earlier
                // map comes back unless the new map collapses it again.
                for (RoomParams expand : this.roomParams) {
                    expand.setExpand(true);
                }
                for (int i = 0; i < this.cellGrid.size(); i++) {
                    // A null or empty row, or a null first cell, ends the method here. Rows
                    // already visited stay flagged expanded, but the visible data is not rebuilt
                    // and no notify is sent.
                    if (this.cellGrid.get(i) == null || this.cellGrid.get(i).size() <= 0 || this.cellGrid.get(i).get(0) == null) {
                        return;
                    }
                    this.cellGrid.get(i).get(0).setExpand(true);
                }
                // Visible positions shift once rows are filtered out, so heights cached by
                // position would point at the wrong rows.
                this.heightCache.clear();
                // A row without an entry keeps the count of the last row found in the map; goods rows with 0 collapse.
                int i2 = 0;
                // Example: with rows [roomA, g1, g2, roomB, g3] and the map {roomA: 0, roomB: 2},
                // the count becomes 0 at roomA, so g1 and g2 collapse; it becomes 2 at roomB, so
                // g3 stays. Room rows themselves are never collapsed here.
                for (int i3 = 0; i3 < this.roomParams.size(); i3++) {
                    if (hashMap.containsKey(this.roomParams.get(i3).getUniqueId())) {
                        i2 = hashMap.get(this.roomParams.get(i3).getUniqueId()).intValue();
                    }
                    if (!this.roomParams.get(i3).isRoom() && i2 == 0) {
                        this.roomParams.get(i3).setExpand(false);
                        // Indexes cellGrid by the same position as roomParams, so the grid must
                        // have at least as many rows as roomParams, in the same order.
                        this.cellGrid.get(i3).get(0).setExpand(false);
                    }
                }
                // Both filters read the flags set above and must run before notifyDataChanged, so
                // that row i of the left data still matches row i of the cell data when the panel
                // redraws.
                filterExpandedRooms();
                filterExpandedCells();
                notifyDataChanged();
            }
        }
    }

    public void setGoodsTranslation(I18nGoodsTranslation i18nGoodsTranslation) {
        this.goodsTranslation = i18nGoodsTranslation;
    }

    /**
     * Drops the cached heights and both full snapshots, so the next applyExpandCounts re-snapshots
     * from whatever leftData and cellData hold then. trackedCellIds is left untouched.
     */
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2983f024d13521196539774b0f3787ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2983f024d13521196539774b0f3787ef");
            return;
        }
        this.heightCache.clear();
        this.roomParams = null;
        this.cellGrid = null;
    }

    /**
     * The returned view type is the row's height in pixels, and onCreateCellViewHolder uses it as
     * that height, so holders are only reused between rows of equal height. It must stay in step
     * with getLeftViewType and getCellHeight, which use the same formula; getLeftViewType also
     * shares the cache.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public int getCellViewType(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "734d25aec8ab6a71091bbb9799df2ef4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "734d25aec8ab6a71091bbb9799df2ef4")).intValue();
        }
        // The column index i2 plays no part: every cell in a row shares the row's height, so one
        // cache entry per row serves the whole row.
        SparseIntArray sparseIntArray = this.heightCache;
        if (sparseIntArray != null && sparseIntArray.get(i) != 0) {
            return this.heightCache.get(i);
        }
        int i3 = 0;
        RoomParams params = getLeftItem(i);
        // A room row, a missing row or any mode other than 4 gives 44dp. A goods row in mode 4
        // gives 95dp, or 110dp (narrow) and 128dp (wide) when goods ids are shown.
        if (params == null || params.isRoom() || this.mode != 4) {
            i3 = AppInfo2.dpToPx(44);
        } else if (this.showGoodsId) {
            i3 = this.wideLayout ? AppInfo2.dpToPx(128) : AppInfo2.dpToPx(110);
        } else {
            i3 = AppInfo2.dpToPx(95);
        }
        this.heightCache.put(i, i3);
        return i3;
    }

    /**
     * i is the view type from getCellViewType, that is, the row height. The 70dp wide and 66dp
     * narrow widths match onCreateTopViewHolder so columns line up.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d81e84be693aa2d069873cfb4ee31e3", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d81e84be693aa2d069873cfb4ee31e3");
        }
        // Inflated without attaching to the parent, so the layout params set just below decide the
        // holder's size.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate((int) R.layout.new_mh_price_status_block_item_view, viewGroup, false);
        if (this.wideLayout) {
            inflate.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(70), i));
        } else {
            inflate.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(66), i));
        }
        return new PriceViewHolder(inflate);
    }

    /**
     * Binds one price cell. In mode 4 an editable cell shows its sale and base prices, an audit
     * marker and an optional prediction badge, and its clicks go to cellClickListener. Every other
     * cell hides those parts, shows a bottom line and routes clicks to roomClickListener. Inner
     * margins are then adjusted from the editable state of the cells above and below.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, int i, int i2) {
        Object[] objArr = {viewHolder, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae0aa10fabcd394ceac5d38bfc3909f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae0aa10fabcd394ceac5d38bfc3909f6");
            return;
        }
        RoomGoodsCell roomGoodsCell = getCellItem(i, i2);
        // Recomputes the height without the cache. It is used to size cellContainer inside the
        // holder, while the holder's own height came from the view type.
        int cellHeight = getCellHeight(i);
        if (viewHolder instanceof PriceViewHolder && roomGoodsCell != null) {
            PriceViewHolder priceViewHolder = (PriceViewHolder) viewHolder;
            // The holder may be reused for a different cell, so the helper from the previous bind
            // is released and cleared before a new one can be made. This stops a stale callback
            // from reporting the old cell.
            if (priceViewHolder.predictionHelper != null) {
                priceViewHolder.predictionHelper.release();
                priceViewHolder.predictionHelper = null;
            }
            if (this.mode == 4 && roomGoodsCell.isEditableCell()) {
                // Audit status 1 and 3 each have their own marker. Wide layout shows an icon
                // loaded from the translation's URL, or from an empty string when there is no
                // translation. Narrow layout shows a small text badge with a 3dp rounded border.
                // Any other status hides both.
                if (roomGoodsCell.getAuditStatus() == 1) {
                    if (this.wideLayout) {
                        priceViewHolder.auditText.setVisibility(View.GONE);
                        priceViewHolder.auditIcon.setVisibility(View.VISIBLE);
                        I18nRoomTranslation translation = this.roomTranslation;
                        ImageUtils.loadImage(this.context, this.picasso, translation != null ? translation.getI18nRoomAuditingIcon() : "", 0, priceViewHolder.auditIcon);
                    } else {
                        priceViewHolder.auditText.setVisibility(View.VISIBLE);
                        // Raises the badge within its parent's drawing order so it is not covered
                        // by the price views.
                        priceViewHolder.auditText.bringToFront();
                        priceViewHolder.auditIcon.setVisibility(View.GONE);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        gradientDrawable.setCornerRadius(AppInfo2.dpToPx(3));
                        gradientDrawable.setStroke(1, Color.parseColor("#FFAB7A"));
                        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
                        priceViewHolder.auditText.setBackground(gradientDrawable);
                        priceViewHolder.auditText.setTextColor(Color.parseColor("#FF5E00"));
                        I18nRoomTranslation translation = this.roomTranslation;
                        // Uses the translated label when one exists; otherwise it falls back to a
                        // fixed string.
                        priceViewHolder.auditText.setText(translation != null && !TextUtils.isEmpty(translation.getI18nRoomAuditingKey())
                                ? this.roomTranslation.getI18nRoomAuditingKey() : "\u5ba1");
                    }
                } else if (roomGoodsCell.getAuditStatus() == 3) {
                    if (this.wideLayout) {
                        priceViewHolder.auditText.setVisibility(View.GONE);
                        priceViewHolder.auditIcon.setVisibility(View.VISIBLE);
                        I18nRoomTranslation translation = this.roomTranslation;
                        ImageUtils.loadImage(this.context, this.picasso, translation != null ? translation.getI18nRoomAuditRejectedIcon() : "", 0, priceViewHolder.auditIcon);
                    } else {
                        priceViewHolder.auditText.setVisibility(View.VISIBLE);
                        priceViewHolder.auditIcon.setVisibility(View.GONE);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        gradientDrawable.setCornerRadius(AppInfo2.dpToPx(3));
                        gradientDrawable.setStroke(1, Color.parseColor("#FF2727"));
                        gradientDrawable.setColor(Color.parseColor("#FF2727"));
                        priceViewHolder.auditText.setBackground(gradientDrawable);
                        priceViewHolder.auditText.setTextColor(Color.parseColor("#FFFFFF"));
                        I18nRoomTranslation translation = this.roomTranslation;
                        priceViewHolder.auditText.setText(translation != null && !TextUtils.isEmpty(translation.getI18nRoomAuditRejectedKey())
                                ? this.roomTranslation.getI18nRoomAuditRejectedKey() : "\u9a73");
                    }
                } else {
                    priceViewHolder.auditText.setVisibility(View.GONE);
                    priceViewHolder.auditIcon.setVisibility(View.GONE);
                }
                // Lets both price texts shrink from 12 down to 6 in steps of 2, with the last
                // argument selecting sp units, so long prices fit the 66dp or 70dp column.
                priceViewHolder.sellPriceText.setAutoSizeTextTypeUniformWithConfiguration(6, 12, 2, 2);
                priceViewHolder.basePriceText.setAutoSizeTextTypeUniformWithConfiguration(6, 12, 2, 2);
                // Holders are reused, so all three parts are first made visible and then each
                // missing part is hidden on its own. Without this, a part hidden for an earlier
                // cell would stay hidden.
                setCellVisibilities(priceViewHolder.sellPriceText, true, priceViewHolder.basePriceText, true, priceViewHolder.predictionArea, true);
                if (!TextUtils.isEmpty(roomGoodsCell.getSalePrice())) {
                    priceViewHolder.sellPriceText.setText(roomGoodsCell.getSalePrice());
                } else {
                    priceViewHolder.sellPriceText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(roomGoodsCell.getBasePrice())) {
                    priceViewHolder.basePriceText.setText(roomGoodsCell.getBasePrice());
                } else {
                    // With no base price, the sell price's bottom margin is set to 0, so no gap is
                    // left for the hidden base price line.
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) priceViewHolder.sellPriceText.getLayoutParams();
                    marginLayoutParams.bottomMargin = 0;
                    priceViewHolder.sellPriceText.setLayoutParams(marginLayoutParams);
                    priceViewHolder.basePriceText.setVisibility(View.GONE);
                }
                // The badge appears only when the label is non-empty and the type is 1 or 2. Type
                // 1 gets red text, the down image and a red background; type 2 gets green text,
                // the up image and a green background.
                if (!TextUtils.isEmpty(roomGoodsCell.getPricePredictionLabel())
                        && (roomGoodsCell.getPricePredictionType() == 1 || roomGoodsCell.getPricePredictionType() == 2)) {
                    // A new helper is made on each such bind. The next bind or onViewRecycled
                    // releases it, and trackExposure releases it after a Show.
                    priceViewHolder.predictionHelper = new ExposureHelper(priceViewHolder.predictionArea,
                            state -> trackExposure(roomGoodsCell, priceViewHolder, state), 0.8F);
                    priceViewHolder.predictionLabel.setText(roomGoodsCell.getPricePredictionLabel());
                    if (roomGoodsCell.getPricePredictionType() == 1) {
                        priceViewHolder.predictionLabel.setTextColor(Color.parseColor("#FF2727"));
                        priceViewHolder.predictionImage.setImageResource(R.drawable.mh_price_week_modify_prediction_down);
                        priceViewHolder.predictionArea.setBackgroundResource(R.drawable.mh_bg_price_week_modify_prediction_red);
                    } else if (roomGoodsCell.getPricePredictionType() == 2) {
                        priceViewHolder.predictionLabel.setTextColor(Color.parseColor("#00A85A"));
                        priceViewHolder.predictionImage.setImageResource(R.drawable.mh_price_week_modify_prediction_up);
                        priceViewHolder.predictionArea.setBackgroundResource(R.drawable.mh_bg_price_week_modify_prediction_green);
                    }
                } else {
                    priceViewHolder.predictionArea.setVisibility(View.GONE);
                }
                // Editable cells hide the bottom line and use the selector background. The whole
                // cell view carries the cell as its tag, so cellClickListener can read which cell
                // was tapped.
                priceViewHolder.bottomLine.setVisibility(View.GONE);
                priceViewHolder.innerCell.setBackgroundResource(R.drawable.new_mh_bg_room_item_cell_selector_new);
                ViewGroup.LayoutParams layoutParams = priceViewHolder.cellContainer.getLayoutParams();
                layoutParams.height = cellHeight;
                priceViewHolder.cellContainer.setLayoutParams(layoutParams);
                priceViewHolder.itemView.setOnClickListener(this.cellClickListener);
                priceViewHolder.itemView.setTag(roomGoodsCell);
                priceViewHolder.itemView.setEnabled(true);
            } else {
                priceViewHolder.auditText.setVisibility(View.GONE);
                priceViewHolder.auditIcon.setVisibility(View.GONE);
                priceViewHolder.bottomLine.setVisibility(View.VISIBLE);
                setCellVisibilities(priceViewHolder.sellPriceText, false, priceViewHolder.basePriceText, false, priceViewHolder.predictionArea, false);
                priceViewHolder.innerCell.setBackgroundResource(android.R.color.transparent);
                ViewGroup.LayoutParams layoutParams = priceViewHolder.cellContainer.getLayoutParams();
                layoutParams.height = cellHeight;
                priceViewHolder.cellContainer.setLayoutParams(layoutParams);
                priceViewHolder.itemView.setTag(roomGoodsCell);
                priceViewHolder.itemView.setEnabled(true);
                priceViewHolder.itemView.setOnClickListener(this.roomClickListener);
            }
            // The margin block below runs for editable cells in mode 4 and for every cell in modes
            // other than 1 and 4. Mode 1, and non-editable cells in mode 4, skip it and keep
            // whatever margins the holder already had.
            if (this.mode == 4 && !roomGoodsCell.isEditableCell() || this.mode == 1) {
                priceViewHolder.expandLayout.setBackgroundResource(android.R.color.transparent);
            } else {
                priceViewHolder.expandLayout.setBackgroundResource(android.R.color.transparent);
                ViewGroup.MarginLayoutParams innerParams = (ViewGroup.MarginLayoutParams) priceViewHolder.innerCell.getLayoutParams();
                // Wider gap next to a non-editable neighbour cell in the same column
                int i3 = i - 1;
                // Row 0 has no row above and the last visible row has none below, so those margins
                // keep the layout's value. A cell under a non-editable cell gets a 5dp top margin,
                // and one under an editable cell gets 2dp.
                if (i3 >= 0) {
                    RoomGoodsCell neighbourCell = getCellItem(i3, i2);
                    if (neighbourCell != null && !neighbourCell.isEditableCell()) {
                        innerParams.topMargin = AppInfo2.dpToPx(5);
                    } else {
                        innerParams.topMargin = AppInfo2.dpToPx(2);
                    }
                } else {
                    innerParams.topMargin = priceViewHolder.defaultTopMargin;
                }
                // The bound is the visible row count from leftData. Example: for row 3, when row 2
                // is not editable and row 4 is editable, the top margin becomes 5dp and the bottom
                // margin 2dp.
                int i4 = i + 1;
                if (i4 < leftData.size()) {
                    RoomGoodsCell neighbourCell = getCellItem(i4, i2);
                    if (neighbourCell != null && !neighbourCell.isEditableCell()) {
                        innerParams.bottomMargin = AppInfo2.dpToPx(5);
                    } else {
                        innerParams.bottomMargin = AppInfo2.dpToPx(2);
                    }
                } else {
                    innerParams.bottomMargin = priceViewHolder.defaultBottomMargin;
                }
                priceViewHolder.innerCell.setLayoutParams(innerParams);
            }
        }
    }

    /**
     * Called by a cell's ExposureHelper whenever the prediction badge's exposure state changes;
     * only the Show state has any effect. A cell id not yet in trackedCellIds is reported once,
     * with its poi, partner, user id, source type and a fixed tab value, and the id is then
     * recorded.
     */
    public final void trackExposure(RoomGoodsCell roomGoodsCell, PriceViewHolder priceViewHolder, ExposureHelper.ExposureState exposureState) {
        Object[] objArr = {roomGoodsCell, priceViewHolder, exposureState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "371296a38ec74ea1c40a8f82c380c513", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "371296a38ec74ea1c40a8f82c380c513");
            return;
        }
        if (exposureState == ExposureHelper.ExposureState.Show) {
            if (!this.trackedCellIds.contains(roomGoodsCell.getUniqueId())) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("poi_id", roomGoodsCell.getPoiId());
                hashMap.put("partner_id", roomGoodsCell.getPartnerId());
                UserCenter2 userCenter2 = this.userService;
                // The user id comes from the user service, or is 0 when that service was not found
                // at construction.
                hashMap.put("biz_id", userCenter2 != null ? userCenter2.getUserId() : 0L);
                hashMap.put("source_type", roomGoodsCell.getSourceType());
                hashMap.put("tab_type", "week");
                StatisticsReporter.reportModelView("b_hotel_pms_dy07qtst_mv", hashMap, "c_hotel_pms_r74d753q");
                this.trackedCellIds.add(roomGoodsCell.getUniqueId());
            }
            // Stops further exposure callbacks for this bind once it has been shown. The field
            // stays set; the next bind or onViewRecycled releases it and sets it to null.
            if (priceViewHolder.predictionHelper != null) {
                priceViewHolder.predictionHelper.release();
            }
        }
    }

    /**
     * Releases the holder's exposure helper when the holder leaves the screen, so a detached
     * holder no longer reports exposure for the cell it last showed.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        Object[] objArr = {viewHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e80a02bf8fc5266675111eaf24d542c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e80a02bf8fc5266675111eaf24d542c");
        } else if (viewHolder instanceof PriceViewHolder) {
            PriceViewHolder priceViewHolder = (PriceViewHolder) viewHolder;
            if (priceViewHolder.predictionHelper != null) {
                priceViewHolder.predictionHelper.release();
                priceViewHolder.predictionHelper = null;
            }
        }
    }

    public void setExpandable(boolean z) {
        this.expandable = z;
    }

    /**
     * Holds the views of one price cell and the exposure helper for that cell's current bind, if
     * one was made.
     */
    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TextView auditText;
        public final ImageView auditIcon;
        public final View bottomLine;
        public final TextView basePriceText;
        public final View innerCell;
        public final RelativeLayout expandLayout;
        public final RelativeLayout cellContainer;
        public final TextView sellPriceText;
        public final ViewGroup predictionArea;
        public final ImageView predictionImage;
        public final TextView predictionLabel;
        public final View rootView;
        public ExposureHelper predictionHelper;
        /**
         * Captured from the inflated layout when the holder is created. The first and last visible
         * rows reset their margins to these values, undoing the 2dp or 5dp values an earlier bind
         * may have set on a reused holder.
         */
        private final int defaultTopMargin;
        private final int defaultBottomMargin;

        public PriceViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.sellPriceText = (TextView) view.findViewById(R.id.sell_price_text);
            this.basePriceText = (TextView) view.findViewById(R.id.base_price_text);
            this.innerCell = view.findViewById(R.id.room_block_room_inner_cell);
            ViewGroup.MarginLayoutParams innerParams = (ViewGroup.MarginLayoutParams) this.innerCell.getLayoutParams();
            this.defaultTopMargin = innerParams.topMargin;
            this.defaultBottomMargin = innerParams.bottomMargin;
            this.auditText = (TextView) view.findViewById(R.id.room_audit);
            this.auditIcon = (ImageView) view.findViewById(R.id.room_audit_icon);
            this.bottomLine = view.findViewById(R.id.bottom_line);
            this.expandLayout = (RelativeLayout) view.findViewById(R.id.rl_expand);
            this.cellContainer = (RelativeLayout) view.findViewById(R.id.room_block_room_cell);
            this.predictionArea = (ViewGroup) view.findViewById(R.id.prediction_area);
            this.predictionLabel = (TextView) view.findViewById(R.id.prediction_label);
            this.predictionImage = (ImageView) view.findViewById(R.id.prediction_img);
        }
    }

    /**
     * Each flag maps to VISIBLE when true and GONE when false, for the sell price, the base price
     * and the prediction area respectively.
     */
    private void setCellVisibilities(TextView textView, boolean z, TextView textView2, boolean z2, ViewGroup viewGroup, boolean z3) {
        Object[] objArr = {textView, new Byte(z ? (byte) 1 : (byte) 0), textView2, new Byte(z2 ? (byte) 1 : (byte) 0), viewGroup, new Byte(z3 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d9664aa111cbb2cd70893913fd1172a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d9664aa111cbb2cd70893913fd1172a");
            return;
        }
        textView.setVisibility(z ? View.VISIBLE : View.GONE);
        textView2.setVisibility(!z2 ? View.GONE : View.VISIBLE);
        viewGroup.setVisibility(z3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the base class's value, so all date headers share one holder type.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public int getTopViewType(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e2a2ea86c74d91ce4290741c57d0765", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e2a2ea86c74d91ce4290741c57d0765")).intValue();
        }
        return super.getTopViewType(i);
    }

    /**
     * Widths match onCreateCellViewHolder (70dp wide, 66dp narrow) so each date header sits over
     * its column. The height is a fixed 50dp.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1876aef33a95e59c1d714f2db81f7fba", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1876aef33a95e59c1d714f2db81f7fba");
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate((int) R.layout.new_mh_room_list_top_item_view, viewGroup, false);
        if (this.wideLayout) {
            inflate.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(70), AppInfo2.dpToPx(50)));
        } else {
            inflate.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(66), AppInfo2.dpToPx(50)));
        }
        return new DateViewHolder(inflate);
    }

    /**
     * Binds a date header. The date text shows the date, or the vacation name when one exists. The
     * weekday text prefers the translated weekday, and without one shows a "today" string on the
     * current date. Colours are decided in the steps below.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public void onBindTopViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object[] objArr = {viewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3754bd680f618e8215a92cdaac42c12e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3754bd680f618e8215a92cdaac42c12e");
            return;
        }
        RoomDate roomDate = getTopItem(i);
        if (viewHolder instanceof DateViewHolder && roomDate != null) {
            DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
            dateViewHolder.dateText.setText(roomDate.getDateStr());
            dateViewHolder.weekText.setText(TextUtils.isEmpty(roomDate.getI18nWeekDefine()) ? roomDate.getWeekday() : roomDate.getI18nWeekDefine());
            int weekColor = this.context.getResources().getColor(R.color.mh_color_black_text);
            this.context.getResources().getColor(R.color.mh_color_black_text);
            // Either a vacation name or a vacation tip counts as a vacation here.
            boolean hasVacation = !TextUtils.isEmpty(roomDate.getVacation()) || !TextUtils.isEmpty(roomDate.getVacationTip());
            boolean weekend = roomDate.isWeekend();
            int dateColor;
            // When goods ids are hidden and the day has a vacation, the date turns red. If there
            // is only a tip and the vacation type is 2, both texts stay black instead. When goods
            // ids are shown, both texts are black.
            if (!this.showGoodsId && hasVacation) {
                dateColor = Color.parseColor("#FF2727");
                if (TextUtils.isEmpty(roomDate.getVacation())) {
                    if (roomDate.getVacationType() == 2) {
                        dateColor = this.context.getResources().getColor(R.color.mh_color_black_text);
                        weekColor = this.context.getResources().getColor(R.color.mh_color_black_text);
                    }
                } else {
                    dateViewHolder.dateText.setText(roomDate.getVacation());
                }
            } else {
                weekColor = this.context.getResources().getColor(R.color.mh_color_black_text);
                dateColor = this.context.getResources().getColor(R.color.mh_color_black_text);
            }
            // A weekend turns the weekday text red whatever the vacation branch chose. Example: a
            // weekend day with a vacation name shows that name as its date, in red, with a red
            // weekday.
            if (weekend) {
                weekColor = Color.parseColor("#FF2727");
            }
            // The "today" text replaces the weekday only when no translated weekday exists, so a
            // translated weekday is always shown as it is.
            if (TextUtils.isEmpty(roomDate.getI18nWeekDefine()) && roomDate.isToday()) {
                dateViewHolder.weekText.setText(StringUtils2.getString(R.string.mh_str_room_today));
            }
            dateViewHolder.weekText.setTextColor(weekColor);
            dateViewHolder.dateText.setTextColor(dateColor);
        }
    }

    /**
     * Holds the date and weekday texts of one top header.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TextView dateText;
        public final TextView weekText;

        public DateViewHolder(View view) {
            super(view);
            this.dateText = (TextView) view.findViewById(R.id.room_date);
            this.weekText = (TextView) view.findViewById(R.id.room_week);
        }
    }

    /**
     * Computes the same per-row height as getCellViewType. Because the two methods share
     * heightCache, whichever runs first fills the entry and both then return that value.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public int getLeftViewType(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df70815df4954a67b63067449056d544", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df70815df4954a67b63067449056d544")).intValue();
        }
        SparseIntArray sparseIntArray = this.heightCache;
        if (sparseIntArray != null && sparseIntArray.get(i) != 0) {
            return this.heightCache.get(i);
        }
        int i2 = 0;
        RoomParams params = getLeftItem(i);
        if (params == null || params.isRoom() || this.mode != 4) {
            i2 = AppInfo2.dpToPx(44);
        } else if (this.showGoodsId) {
            i2 = this.wideLayout ? AppInfo2.dpToPx(128) : AppInfo2.dpToPx(110);
        } else {
            i2 = AppInfo2.dpToPx(95);
        }
        this.heightCache.put(i, i2);
        return i2;
    }

    /**
     * Uses the same height rules as the view-type methods but reads and writes no cache. The bind
     * methods use it to size the inner containers of a row.
     */
    public int getCellHeight(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40cce775e85aae43ef5ab244663f11af", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40cce775e85aae43ef5ab244663f11af")).intValue();
        }
        RoomParams params = getLeftItem(i);
        return (params == null || params.isRoom() || this.mode != 4) ? AppInfo2.dpToPx(44) : this.showGoodsId ? this.wideLayout ? AppInfo2.dpToPx(128) : AppInfo2.dpToPx(110) : AppInfo2.dpToPx(95);
    }

    /**
     * i is the row height from getLeftViewType.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dce4396f0a79747b53cf37d2062a252d", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dce4396f0a79747b53cf37d2062a252d");
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate((int) R.layout.new_mh_price_status_header_item_view, viewGroup, false);
        // The left column view is 120dp wide and as tall as the row height passed in.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(120), i));
        return new GoodsViewHolder(inflate);
    }

    // Maps a visible row position to its index in roomParams by skipping collapsed rows.
    private int adjustForCollapsed(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int i2 = 0;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25184ed9f16f70c32cad7f6401c1b4f3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25184ed9f16f70c32cad7f6401c1b4f3")).intValue();
        }
        // Without a full snapshot, or with a position beyond the visible data, the position is
        // returned unchanged.
        List<RoomParams> list = this.roomParams;
        if (list == null || list.size() <= 0) {
            return i;
        }
        List<RoomParams> list2 = this.leftData;
        if (list2 == null || list2.size() <= i) {
            return i;
        }
        // Counts the room rows among visible rows 0 through i, including row i itself.
        int i3 = 0;
        for (int i4 = 0; i4 <= i; i4++) {
            if (list2.get(i4).isRoom()) {
                i3++;
            }
        }
        // Walks the full list until that many rooms have been passed, adding one to i for each
        // collapsed row on the way. Example: full [A, g1 collapsed, g2 collapsed, B, g3] with
        // visible [A, B, g3]. For i = 1 (B) the count is 2, the walk passes g1 and g2, and the
        // result is 3, which is B's index in the full list.
        int i5 = 0;
        while (i2 < i3) {
            RoomParams roomParams2 = this.roomParams.get(i5);
            // A null entry in the full list gives up and returns the position unchanged.
            if (roomParams2 == null) {
                return i;
            }
            if (!roomParams2.isExpand()) {
                i++;
            }
            if (roomParams2.isRoom()) {
                i2++;
            }
            i5++;
        }
        return i;
    }

    /**
     * Replaces the base's left data with a new list holding only the expanded, non-null rows from
     * the full snapshot. roomParams itself is left unchanged, so a later call to applyExpandCounts
     * can bring collapsed rows back.
     */
    private void filterExpandedRooms() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e65c7d5f2ffcfda676e132576d980d73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e65c7d5f2ffcfda676e132576d980d73");
            return;
        }
        List<RoomParams> list = this.roomParams;
        if (list != null && list.size() > 0) {
            List<RoomParams> arrayList = new ArrayList<>();
            for (RoomParams roomParams2 : this.roomParams) {
                if (roomParams2 != null && roomParams2.isExpand()) {
                    arrayList.add(roomParams2);
                }
            }
            setLeftData(arrayList);
        }
    }

    /**
     * Replaces the base's cell data with only the rows whose first cell is flagged expanded. It
     * must stay in step with filterExpandedRooms, since both filter on flags that
     * applyExpandCounts sets together for the same row index.
     */
    private void filterExpandedCells() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3c4428aee48b4f7763ee06d5d760371", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3c4428aee48b4f7763ee06d5d760371");
            return;
        }
        List<List<RoomGoodsCell>> list = this.cellGrid;
        if (list != null && list.size() > 0) {
            List<List<RoomGoodsCell>> arrayList = new ArrayList<>();
            for (List<RoomGoodsCell> list2 : this.cellGrid) {
                if (list2.get(0) != null && list2.get(0).isExpand()) {
                    arrayList.add(list2);
                }
            }
            setCellData(arrayList);
        }
    }

    /**
     * Binds a left-column row in one of two layouts. A goods row in mode 4 gets a 130dp container,
     * a grey 12sp label of up to 3 lines, optional tags and goods id, and goodsClickListener. Any
     * other row gets a container as wide as the screen, a dark 14sp single-line label, the blue
     * block, an optional channel line and an hour tag; in mode 4 it also gets the expand arrow and
     * roomClickListener.
     */
    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public void onBindLeftViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object[] objArr = {viewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01c4b5efaf21dfb1f01da65fa5e6da57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01c4b5efaf21dfb1f01da65fa5e6da57");
            return;
        }
        RoomParams params = getLeftItem(i);
        int cellHeight = getCellHeight(i);
        if (viewHolder instanceof GoodsViewHolder && params != null) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;
            goodsViewHolder.label.setText(params.getName());
            LinearLayout.LayoutParams labelParams;
            int labelColor;
            int maxWidth;
            int textSize;
            int secondMaxLines;
            // A single line is the room layout's default; the goods branch raises it to 3.
            int maxLines = 1;
            if (!params.isRoom() && this.mode == 4) {
                labelParams = new LinearLayout.LayoutParams(AppInfo2.dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
                goodsViewHolder.hourTag.setVisibility(View.GONE);
                goodsViewHolder.mainContainer.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(130), cellHeight));
                goodsViewHolder.innerContainer.setLayoutParams(new LinearLayout.LayoutParams(AppInfo2.dpToPx(110), LinearLayout.LayoutParams.WRAP_CONTENT));
                // Goods rows that only show a base price hide the sell price text.
                if (params.isOnlyShowBasePrice()) {
                    goodsViewHolder.sellPrice.setVisibility(View.GONE);
                } else {
                    goodsViewHolder.sellPrice.setVisibility(View.VISIBLE);
                }
                labelColor = Color.parseColor("#666666");
                maxWidth = AppInfo2.dpToPx(95);
                labelParams.setMargins(AppInfo2.dpToPx(12), 0, AppInfo2.dpToPx(9), 0);
                goodsViewHolder.arrow.setVisibility(View.GONE);
                goodsViewHolder.blueBlock.setVisibility(View.GONE);
                if (this.showGoodsId) {
                    goodsViewHolder.secondLabel.setVisibility(View.VISIBLE);
                    goodsViewHolder.secondLabel.setText("ID: " + params.getGoodsId());
                } else {
                    goodsViewHolder.secondLabel.setVisibility(View.GONE);
                }
                goodsViewHolder.itemView.setOnClickListener(this.goodsClickListener);
                goodsViewHolder.itemView.setTag(params);
                goodsViewHolder.itemView.setEnabled(true);
                // Tags get a 32dp strip in wide layout and a 15dp strip in narrow layout. A row
                // with no tags has any views left from a reused holder removed and the strip
                // hidden.
                if (params.getTagsInfo() != null && params.getTagsInfo().size() > 0) {
                    goodsViewHolder.tagsLayout.setNeedTail(this.wideLayout);
                    goodsViewHolder.tagsLayout.setVisibility(View.VISIBLE);
                    goodsViewHolder.tagsLayout.setTagTypes(params.getTagsInfo());
                    ViewGroup.LayoutParams layoutParams = goodsViewHolder.tagsLayout.getLayoutParams();
                    if (this.wideLayout) {
                        layoutParams.height = AppInfo2.dpToPx(32);
                    } else {
                        layoutParams.height = AppInfo2.dpToPx(15);
                    }
                    goodsViewHolder.tagsLayout.setLayoutParams(layoutParams);
                } else {
                    goodsViewHolder.tagsLayout.removeAllViews();
                    goodsViewHolder.tagsLayout.setVisibility(View.GONE);
                }
                goodsViewHolder.expandLeft.setBackgroundResource(android.R.color.white);
                textSize = 12;
                secondMaxLines = 2;
                maxLines = 3;
            } else {
                goodsViewHolder.mainContainer.setLayoutParams(new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, cellHeight));
                goodsViewHolder.expandLeft.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, cellHeight));
                goodsViewHolder.innerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                goodsViewHolder.priceLabelContainer.setVisibility(View.GONE);
                labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelColor = Color.parseColor("#222222");
                secondMaxLines = this.wideLayout ? 4 : 2;
                goodsViewHolder.blueBlock.setVisibility(View.VISIBLE);
                if (this.showGoodsId) {
                    goodsViewHolder.secondLabel.setVisibility(View.VISIBLE);
                    // The channel prefix is channelLabel, or a fixed fallback string when that
                    // label is empty, followed by the real room name.
                    goodsViewHolder.secondLabel.setText((TextUtils.isEmpty(this.channelLabel) ? "\u5916\u7f51" : this.channelLabel) + ": " + params.getRealRoomName());
                } else {
                    goodsViewHolder.secondLabel.setVisibility(View.GONE);
                }
                // Room category 2 shows the hour tag. It is hidden otherwise, because the holder
                // may be reused.
                if (params.getRoomCategory() == 2) {
                    goodsViewHolder.hourTag.setVisibility(View.VISIBLE);
                } else {
                    goodsViewHolder.hourTag.setVisibility(View.GONE);
                }
                if (this.mode == 4) {
                    labelParams.setMargins(AppInfo2.dpToPx(9), 0, AppInfo2.dpToPx(3), 0);
                    maxWidth = AppInfo2.dpToPx(999);
                    goodsViewHolder.arrow.setVisibility(View.VISIBLE);
                    // The bind position is a visible position, so it is mapped into the full list
                    // first. The row right after the room in the full list is then checked even
                    // when that row is collapsed and not visible.
                    int fullIndex = adjustForCollapsed(i);
                    List<RoomParams> list = this.roomParams;
                    int nextIndex;
                    // The arrow reflects whether the row after this room is expanded
                    if (list != null && (nextIndex = fullIndex + 1) < list.size()) {
                        goodsViewHolder.arrow.setActivated(this.roomParams.get(nextIndex).isExpand());
                    } else {
                        // A room with no following row in the full list, or with no snapshot at
                        // all, shows the arrow as activated.
                        goodsViewHolder.arrow.setActivated(true);
                    }
                    goodsViewHolder.itemView.setTag(params);
                    goodsViewHolder.itemView.setOnClickListener(this.roomClickListener);
                } else {
                    labelParams.setMargins(AppInfo2.dpToPx(9), 0, AppInfo2.dpToPx(9), 0);
                    goodsViewHolder.arrow.setVisibility(View.GONE);
                    maxWidth = AppInfo2.dpToPx(999);
                }
                goodsViewHolder.mainContainer.setBackgroundResource(R.drawable.new_mh_bg_bg_room_item_cell_selector);
                // Clears tags a reused holder may have shown for a goods row, since room rows
                // never show tags.
                goodsViewHolder.tagsLayout.removeAllViews();
                goodsViewHolder.tagsLayout.setVisibility(View.GONE);
                textSize = 14;
            }
            // Settings chosen by either branch are applied here in one place, so both layouts
            // always set the label's params, colour, line limits, text size and width.
            goodsViewHolder.label.setLayoutParams(labelParams);
            goodsViewHolder.label.setTextColor(labelColor);
            goodsViewHolder.label.setMaxLines(maxLines);
            goodsViewHolder.label.setTextSize(textSize);
            goodsViewHolder.label.setMaxWidth(maxWidth);
            goodsViewHolder.secondLabel.setMaxLines(secondMaxLines);
        }
    }

    /**
     * Holds the views of one left-column row, used for both the room and the goods layouts.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ImageView arrow;
        public final View blueBlock;
        public final TextView basePrice;
        public final LinearLayout priceLabelContainer;
        public final RelativeLayout expandLeft;
        public final TextView hourTag;
        public final LinearLayout innerContainer;
        public final TextView label;
        public final RelativeLayout mainContainer;
        public final TextView secondLabel;
        public final TextView sellPrice;
        public final NewTagsLayout tagsLayout;

        public GoodsViewHolder(View view) {
            super(view);
            this.mainContainer = (RelativeLayout) view.findViewById(R.id.room_main_container);
            this.innerContainer = (LinearLayout) view.findViewById(R.id.room_block_inner_container);
            this.label = (TextView) view.findViewById(R.id.room_block_label);
            this.tagsLayout = (NewTagsLayout) view.findViewById(R.id.tags_layout);
            this.arrow = (ImageView) view.findViewById(R.id.room_arrow);
            this.blueBlock = view.findViewById(R.id.blue_block);
            this.secondLabel = (TextView) view.findViewById(R.id.room_second_label);
            this.expandLeft = (RelativeLayout) view.findViewById(R.id.rl_expand_left);
            this.priceLabelContainer = (LinearLayout) view.findViewById(R.id.price_label_container);
            this.basePrice = (TextView) view.findViewById(R.id.price_base);
            this.sellPrice = (TextView) view.findViewById(R.id.price_sell);
            this.hourTag = (TextView) view.findViewById(R.id.hour_room_tag);
            // Registers the label with FmpViewTracker under the key room_block_label.
            FmpViewTracker.trackView(this.label, "room_block_label");
        }
    }

    @Override // com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter
    public View onCreateTopLeftView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f24bd327933ada4c1a7a8356ec4aafd", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f24bd327933ada4c1a7a8356ec4aafd");
        }
        View inflate = LayoutInflater.from(this.context).inflate((int) R.layout.new_mh_room_status_left_top_header_item_view, (ViewGroup) null);
        inflate.setOnClickListener(this.headerClickListener);
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.new_mh_bg_room_date_selector);
        drawable.setBounds(0, 0, AppInfo2.dpToPx(18), AppInfo2.dpToPx(18));
        TextView textView = (TextView) inflate.findViewById(R.id.room_status_year);
        textView.setCompoundDrawables(drawable, null, null, null);
        // The year text is read only when this view is built. An empty value keeps whatever text
        // the layout defines.
        if (!TextUtils.isEmpty(this.yearText)) {
            textView.setText(this.yearText);
        }
        return inflate;
    }
}
