/*
 * Adapts hotel room-status data to a three-part scrolling grid: a top row of dates (RoomDate), a
 * left column of room and goods rows (RoomParams), and a body of cells (RoomGoodsCell) addressed
 * by row and column. Row heights are estimated from the left label text and cached by visible row
 * position. The same number serves as the view type and as the pixel height given to new left and
 * cell views. In mode 4, tapping a room row toggles the rows beneath it: rebuildRows keeps the
 * full left and cell lists, flips expand flags in both, hands the superclass filtered lists of
 * expanded rows only, and refreshes. Each method first offers its call to PatchProxy and returns
 * that result when a redirect is reported.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.fmp.test.online.FmpViewTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.TagsLayout;
import com.sankuai.mhotel.egg.component.excelPanel.ExcelPanelAdapter;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomDate;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCell;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomParams;
import com.sankuai.mhotel.egg.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Row index i addresses both getLeftItem(i) and the i-th cell group, so the left list and the
 * cell-group list are filtered together whenever rows are collapsed or expanded; mode, styleType
 * and showPaymentTags only change how rows and cells are drawn.
 */
public class RoomListAdapter2 extends ExcelPanelAdapter<RoomDate, RoomParams, RoomGoodsCell> {

    /**
     * Checked at the start of each method; when PatchProxy.isSupport returns true, the arguments
     * go to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    /**
     * Only the value 4 is tested: labels get four lines instead of two, left rows show tags, room
     * rows act as expand toggles, and non-editable cells get the room-row background.
     */
    private int mode;
    /**
     * The five icons are loaded once in the constructor and shared by every bind.
     */
    private Drawable openIcon;
    private Drawable closeIcon;
    private Drawable checkSuccessIcon;
    private Drawable checkFailIcon;
    private Drawable checkDoingIcon;
    /**
     * Set on every non-fake cell, whose view carries its RoomGoodsCell as the view tag for the
     * listener to read.
     */
    private View.OnClickListener cellClickListener;
    private View.OnClickListener headerClickListener;
    /**
     * Read only when binding left rows in mode 4.
     */
    private boolean showPaymentTags;
    /**
     * Maps a visible left-row position to its measured height in pixels; 0 means not yet measured,
     * which works because measured heights are never 0.
     */
    private SparseIntArray heightCache;
    /**
     * Created on first measurement and used only for its Paint; it is never attached to a layout,
     * so its text size is the TextView default rather than the label's.
     */
    private TextView measureView;
    /**
     * A value of 2 makes buildInventoryText show the count with the unit character instead of the
     * formatted inventory text.
     */
    private int styleType;

    public RoomListAdapter2(Context context, View.OnClickListener cellClickListener, View.OnClickListener headerClickListener,
            boolean showPaymentTags, int styleType) {
        super(context);
        // The PatchProxy argument array boxes each parameter, with the boolean passed as a Byte of
        // 1 or 0.
        Object[] objArr = {context, cellClickListener, headerClickListener, new Byte(showPaymentTags ? (byte) 1 : (byte) 0), new Integer(styleType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7111bda5aec002a91931a6ac058be69e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7111bda5aec002a91931a6ac058be69e");
            return;
        }
        // Defaults set before the caller's values; styleType is set to 1 here and replaced by the
        // argument at the end.
        this.mode = 0;
        this.roomParamsList = null;
        this.goodsGroups = null;
        this.styleType = 1;
        this.context = context;
        this.heightCache = new SparseIntArray();
        this.cellClickListener = cellClickListener;
        this.headerClickListener = headerClickListener;
        this.showPaymentTags = showPaymentTags;
        this.openIcon = ContextCompat.getDrawable(this.context, R.drawable.mh_ic_room_open);
        this.closeIcon = ContextCompat.getDrawable(this.context, R.drawable.mh_ic_room_close);
        this.checkSuccessIcon = ContextCompat.getDrawable(this.context, R.drawable.mh_ic_room_check_success);
        this.checkFailIcon = ContextCompat.getDrawable(this.context, R.drawable.mh_ic_room_check_fail);
        this.checkDoingIcon = ContextCompat.getDrawable(this.context, R.drawable.mh_ic_room_check_doing);
        this.styleType = styleType;
    }

    /**
     * Does not clear heightCache, so heights already cached keep the line limit of the previous
     * mode until resetCache or a group toggle clears them.
     */
    public void setMode(int i) {
        this.mode = i;
    }

    /**
     * Besides clearing heights, drops the captured full lists, so the next group toggle captures
     * the current left and cell data afresh and marks every row expanded again.
     */
    public void resetCache() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "fa948920a77996ce3c02264af80a5314", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "fa948920a77996ce3c02264af80a5314");
            return;
        }
        this.heightCache.clear();
        this.roomParamsList = null;
        this.goodsGroups = null;
    }

    /**
     * Returns the height of row i as the view type for every cell in that row, whatever the column
     * i2; it equals what getLeftViewType returns for row i, so the body rows and the left column
     * line up.
     */
    @Override
    public int getCellViewType(int i, int i2) {
        String str;
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81c58cd67ef53c1648683ab2cd87fb48", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81c58cd67ef53c1648683ab2cd87fb48")).intValue();
        }
        SparseIntArray sparseIntArray = this.heightCache;
        // A stored 0 means a cache miss, so the row is measured and stored before returning.
        if (sparseIntArray == null || sparseIntArray.get(i) == 0) {
            RoomParams roomParams = getLeftItem(i);
            // A missing left item is measured as an empty label, which yields the minimum height.
            if (roomParams == null) {
                str = "";
            } else {
                str = roomParams.getName();
            }
            // Example: a one-line name gives 12 + 36 dp from measureTextHeight, plus 2 px; in mode
            // 4 the label may wrap to four lines, otherwise two.
            int height = measureTextHeight(str, AppInfo2.dpToPx(115), this.mode == 4 ? 4 : 2) + 2;
            this.heightCache.put(i, height);
            return height;
        }
        return this.heightCache.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11c695de15b8da39e79a5f78abee7bb8", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11c695de15b8da39e79a5f78abee7bb8");
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mh_room_status_block_item_view, viewGroup, false);
        // The view type i is the row height, so the cell is 80 dp wide and exactly as tall as its
        // row.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(80), i));
        return new CellViewHolder(inflate);
    }

    @Override
    public void onBindCellViewHolder(RecyclerView.ViewHolder holder, int i, int i2) {
        Object[] objArr = {holder, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "072cf6700fdda4896473bae0fe891553", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "072cf6700fdda4896473bae0fe891553");
            return;
        }
        // The holder type is checked before the cell; a null cell leaves the holder as it was last
        // bound.
        RoomGoodsCell cell = getCellItem(i, i2);
        if (holder instanceof CellViewHolder) {
            CellViewHolder cellViewHolder = (CellViewHolder) holder;
            if (cell == null) {
                return;
            }
            String str = null;
            // A fake cell shows only a dash, hides the audit tag and is disabled; its old click
            // listener and tag are not cleared.
            if (cell.isIfFake()) {
                setIconVisible(cellViewHolder.statusIcon, cellViewHolder.labelText, false);
                cellViewHolder.labelText.setText("—");
                cellViewHolder.tagIcon.setVisibility(View.GONE);
                cellViewHolder.rootView.setEnabled(false);
            } else {
                // Status icon and label are made visible again, since a recycled holder may have
                // been a fake cell.
                setIconVisible(cellViewHolder.statusIcon, cellViewHolder.labelText, true);
                cellViewHolder.rootView.setOnClickListener(this.cellClickListener);
                cellViewHolder.rootView.setTag(cell);
                cellViewHolder.rootView.setEnabled(true);
                // Only an open room (status 1) passes its remaining limit as text; any other
                // status passes null.
                if (cell.getRoomStatus() == 1) {
                    str = String.valueOf(cell.getLimitRemain());
                }
                bindCellStatus(cell, cellViewHolder.statusIcon, cellViewHolder.labelText, str);
                // The audit tag shows only when auditing is displayed and the status is above 0;
                // statuses 1, 2 and 3 pick the fail, success and in-progress icons.
                cellViewHolder.tagIcon.setVisibility((!cell.isAuditShow() || cell.getAuditStatus() <= 0) ? View.GONE : View.VISIBLE);
                if (cell.isAuditShow()) {
                    int auditStatus = cell.getAuditStatus();
                    if (auditStatus == 1) {
                        cellViewHolder.tagIcon.setImageDrawable(this.checkFailIcon);
                    } else if (auditStatus == 2) {
                        cellViewHolder.tagIcon.setImageDrawable(this.checkSuccessIcon);
                    } else if (auditStatus == 3) {
                        cellViewHolder.tagIcon.setImageDrawable(this.checkDoingIcon);
                    }
                }
            }
            // In mode 4 a non-editable cell gets the same background as the room header rows in
            // the left column.
            if (this.mode == 4 && !cell.isEditableCell()) {
                cellViewHolder.rootView.setBackgroundResource(R.drawable.mh_bg_bg_room_item_cell_selector);
            } else {
                cellViewHolder.rootView.setBackgroundResource(R.drawable.mh_bg_room_item_cell_selector_new);
            }
        }
    }

    /**
     * Status 1 is open and anything else shows the closed text and icon. For an open cell,
     * limitType 2 means unlimited; in mode 4 an editable cell shows the remaining-limit string, or
     * the unlimited string when limitType is 2, without the inventory count.
     */
    private void bindCellStatus(RoomGoodsCell roomGoodsCell, ImageView imageView, TextView textView, String str) {
        Object[] objArr = {roomGoodsCell, imageView, textView, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ab39ad9928bfcf852636bf85881ed09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ab39ad9928bfcf852636bf85881ed09");
        } else if (roomGoodsCell.getRoomStatus() == 1) {
            String str2 = null;
            if (this.mode == 4) {
                if (roomGoodsCell.isEditableCell()) {
                    // Always true here because the outer branch already requires status 1.
                    if (roomGoodsCell.getRoomStatus() == 1) {
                        str2 = StringUtils2.getFormattedString(R.string.mh_str_room_jian, Integer.valueOf(roomGoodsCell.getLimitRemain()));
                    }
                    // The unlimited text replaces the remaining-limit text when both apply.
                    if (roomGoodsCell.getLimitType() == 2) {
                        str2 = StringUtils2.getString(R.string.mh_str_room_item_unlimited);
                    }
                    bindOpenStatus(imageView, textView, str2);
                } else if (roomGoodsCell.getLimitType() == 2) {
                    // Non-editable cells in mode 4 are drawn as in the other modes.
                    bindUnlimitedStatus(imageView, textView, roomGoodsCell.getAvailableCnt());
                } else {
                    bindLimitedStatus(imageView, textView, str, roomGoodsCell.getAvailableCnt());
                }
            } else if (roomGoodsCell.getLimitType() == 2) {
                bindUnlimitedStatus(imageView, textView, roomGoodsCell.getAvailableCnt());
            } else {
                bindLimitedStatus(imageView, textView, str, roomGoodsCell.getAvailableCnt());
            }
        } else {
            textView.setText(StringUtils2.getString(R.string.mh_str_room_status_close));
            imageView.setImageDrawable(this.closeIcon);
        }
    }

    private void bindOpenStatus(ImageView imageView, TextView textView, String str) {
        Object[] objArr = {imageView, textView, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d27c60e9df5c03902b881a76782f36de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d27c60e9df5c03902b881a76782f36de");
            return;
        }
        // Falls back to the generic open text when no label is given.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        } else {
            textView.setText(StringUtils2.getString(R.string.mh_str_room_status_open));
        }
        imageView.setImageDrawable(this.openIcon);
    }

    private void bindLimitedStatus(ImageView imageView, TextView textView, String str, int i) {
        Object[] objArr = {imageView, textView, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d1fc59d98efd161623ff4d1c10cf2ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d1fc59d98efd161623ff4d1c10cf2ea");
            return;
        }
        // With a remaining-limit string, the label combines it with the available count through
        // buildInventoryText.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(buildInventoryText(this.context, str, i));
        } else {
            textView.setText(StringUtils2.getString(R.string.mh_str_room_status_open));
        }
        imageView.setImageDrawable(this.openIcon);
    }

    private void bindUnlimitedStatus(ImageView imageView, TextView textView, int i) {
        Object[] objArr = {imageView, textView, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "107efdbeeb47ae185cab1a66d9d65ab4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "107efdbeeb47ae185cab1a66d9d65ab4");
            return;
        }
        // The unlimited string takes the place of a remaining count, so the count formatting is
        // the same as for limited cells.
        textView.setText(buildInventoryText(this.context, StringUtils2.getString(R.string.mh_str_room_item_unlimited), i));
        imageView.setImageDrawable(this.openIcon);
    }

    /**
     * Takes effect only when left rows are next bound; it does not refresh the grid itself.
     */
    public void setShowPaymentTags(boolean show) {
        this.showPaymentTags = show;
    }

    /**
     * A count of 0 or less returns the text alone, or only the unit character when the text is
     * empty. A positive count with styleType 2 returns the text plus the unit, for example "5" and
     * 3 gives "5间". Any other style formats the inventory resource with the text and count and
     * parses it as HTML.
     */
    private Spanned buildInventoryText(Context context2, String str, int i) {
        Object[] objArr = {context2, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60c997690da744e1b0597e90c590acec", 4611686018427387904L)) {
            return (Spanned) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60c997690da744e1b0597e90c590acec");
        }
        if (i <= 0) {
            if (android.text.TextUtils.isEmpty(str)) {
                return new SpannedString(str + "间");
            }
            return new SpannedString(str);
        } else if (this.styleType == 2) {
            return new SpannedString(str + "间");
        } else {
            return Html.fromHtml(StringUtils2.getFormattedString(R.string.mh_str_room_status_inventory_text, str, String.valueOf(i)));
        }
    }

    /**
     * The icon follows the flag but the label is always made visible, so a fake cell still shows
     * its dash.
     */
    private void setIconVisible(ImageView imageView, TextView textView, boolean visible) {
        Object[] objArr = {imageView, textView, new Byte(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be349c938a208df228782554ab06913d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be349c938a208df228782554ab06913d");
            return;
        }
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getTopViewType(int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "d1c4e86c738d914bc2f4cf73f64f8067", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "d1c4e86c738d914bc2f4cf73f64f8067")).intValue();
        }
        // No distinct date-column types; the superclass value is used unchanged.
        return super.getTopViewType(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "655d3c081e9665878b1ef7e4d271b6a3", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "655d3c081e9665878b1ef7e4d271b6a3");
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mh_room_list_top_item_view, viewGroup, false);
        // Date headers keep the size set in the layout file; unlike cells and left rows, no height
        // is forced here.
        return new DateViewHolder(inflate);
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int i) {
        boolean hasVacation;
        Object[] objArr = {holder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d06d239c412e83e56d28afae81b8ad8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d06d239c412e83e56d28afae81b8ad8b");
            return;
        }
        RoomDate roomDate = getTopItem(i);
        if ((holder instanceof DateViewHolder) && roomDate != null) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            // Date and weekday texts and colors are written on every bind, so a recycled holder
            // never keeps another day's holiday styling.
            dateViewHolder.dateText.setText(roomDate.getDateStr());
            dateViewHolder.weekText.setText(roomDate.getWeekday());
            // Both texts start in the dark text color and are overridden below.
            int color = this.context.getResources().getColor(R.color.mh_color_dark2_text);
            int color2 = this.context.getResources().getColor(R.color.mh_color_dark2_text);
            // A day counts as a holiday when it has a vacation name or a vacation tip.
            if (TextUtils.isEmpty(roomDate.getVacation()) && TextUtils.isEmpty(roomDate.getVacationTip())) {
                hasVacation = false;
            } else {
                hasVacation = true;
            }
            boolean isWeekend = roomDate.isWeekend();
            if (hasVacation) {
                color2 = Color.parseColor("#F54C4C");
                color = Color.parseColor("#F54C4C");
                // A vacation name replaces the date text and hides the tip line; otherwise the tip
                // appears on its own line in red.
                if (!TextUtils.isEmpty(roomDate.getVacation())) {
                    dateViewHolder.vacationText.setVisibility(View.GONE);
                    dateViewHolder.dateText.setText(roomDate.getVacation());
                } else {
                    dateViewHolder.vacationText.setText(roomDate.getVacationTip());
                    dateViewHolder.vacationText.setVisibility(View.VISIBLE);
                    dateViewHolder.vacationText.setTextColor(Color.parseColor("#F54C4C"));
                    // Vacation type 2 draws the tip in purple and puts both date and weekday back
                    // to the dark color.
                    if (roomDate.getVacationType() == 2) {
                        dateViewHolder.vacationText.setTextColor(Color.parseColor("#7F5CEB"));
                        color = this.context.getResources().getColor(R.color.mh_color_dark2_text);
                        color2 = this.context.getResources().getColor(R.color.mh_color_dark2_text);
                    }
                }
            } else {
                dateViewHolder.vacationText.setVisibility(View.GONE);
            }
            // Weekends turn the weekday red whatever the holiday state, including after a type-2
            // reset.
            if (isWeekend) {
                color2 = Color.parseColor("#F54C4C");
            }
            // Today replaces the weekday name but keeps the weekday color chosen above.
            if (roomDate.isToday()) {
                dateViewHolder.weekText.setText(StringUtils2.getString(R.string.mh_str_room_today));
            }
            dateViewHolder.weekText.setTextColor(color2);
            dateViewHolder.dateText.setTextColor(color);
        }
    }

    /**
     * The returned height also becomes the view type passed to onCreateLeftViewHolder as the row
     * height.
     */
    @Override
    public int getLeftViewType(int i) {
        String str;
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3ca0efa3dcb0474c0e993af61fc1560", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3ca0efa3dcb0474c0e993af61fc1560")).intValue();
        }
        // Uses the same position-keyed cache and the same left-item measurement as getCellViewType,
        // so index i returns one stored value for both.
        SparseIntArray sparseIntArray = this.heightCache;
        if (sparseIntArray == null || sparseIntArray.get(i) == 0) {
            RoomParams roomParams = getLeftItem(i);
            if (roomParams == null) {
                str = "";
            } else {
                str = roomParams.getName();
            }
            // Same wrap width as the left view created in onCreateLeftViewHolder.
            int height = measureTextHeight(str, AppInfo2.dpToPx(115), this.mode == 4 ? 4 : 2) + 2;
            this.heightCache.put(i, height);
            return height;
        }
        return this.heightCache.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f4c2cb24cbaa13cb26464827627b73e", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f4c2cb24cbaa13cb26464827627b73e");
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mh_room_status_header_item_view, viewGroup, false);
        // 115 dp wide, the same width used to measure labels, and as tall as the view type height.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(115), i));
        return new GroupViewHolder(inflate);
    }

    /**
     * Full, unfiltered left and cell lists captured on the first group toggle; null until then and
     * after resetCache, while the superclass fields hold only the expanded rows.
     */
    private List<RoomParams> roomParamsList = null;
    private List<List<RoomGoodsCell>> goodsGroups = null;

    /**
     * Handles a tap on the room row at visible position i. The first call captures the full lists
     * and marks every row and every group head expanded; each call then maps i to its full-list
     * index, flips the rows after it, filters both lists and refreshes.
     */
    private void rebuildRows(int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "8ef97e93d59a1f0b23fe8deac6a9323e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "8ef97e93d59a1f0b23fe8deac6a9323e");
        } else if (getLeftData() != null && getCellData() != null) {
            if (this.roomParamsList == null) {
                // Keeps a reference to the current left list, not a copy; filtering later replaces
                // the superclass list, so this one stays whole.
                this.roomParamsList = leftData;
                List<RoomParams> list = this.roomParamsList;
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (RoomParams roomParams : this.roomParamsList) {
                    roomParams.setExpand(true);
                }
            }
            if (this.goodsGroups == null) {
                this.goodsGroups = cellData;
                List<List<RoomGoodsCell>> list2 = this.goodsGroups;
                if (list2 == null || list2.size() <= 0) {
                    return;
                }
                for (int i2 = 0; i2 < this.goodsGroups.size(); i2++) {
                    // A null or empty group, or a null group head, ends the call before anything
                    // is filtered; because goodsGroups is already set, later calls skip this loop.
                    if (this.goodsGroups.get(i2) == null || this.goodsGroups.get(i2).size() <= 0 || this.goodsGroups.get(i2).get(0) == null) {
                        return;
                    }
                    this.goodsGroups.get(i2).get(0).setExpand(true);
                }
            }
            // Positions shift once rows are hidden or shown, so every cached height is discarded.
            this.heightCache.clear();
            int adjustForCollapsed = adjustForCollapsed(i);
            setChildrenExpand(adjustForCollapsed);
            setGoodsExpand(adjustForCollapsed);
            // Flags are flipped in both full lists before either is filtered, and the refresh
            // comes last so the grid reads the new lists.
            filterExpandedParams();
            filterExpandedGroups();
            notifyDataChanged();
        }
    }

    // Maps a position among the visible rows to its position in the full list.
    private int adjustForCollapsed(int i) {
        // Counts room rows among visible positions 0 to i, then walks the full list until as many
        // rooms have been passed, adding one to i for each collapsed entry on the way. Example:
        // full list [R0, a, b, R1, c] with a and b collapsed shows [R0, R1, c]; i = 1 counts two
        // rooms, the walk passes a and b, and the result is 3, R1's full index.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "c09136b69f04223a9e0b3f81a0d77058", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "c09136b69f04223a9e0b3f81a0d77058")).intValue();
        }
        // Before the first toggle there is no full list, so positions map to themselves.
        if (this.roomParamsList == null || this.roomParamsList.size() <= 0) {
            return i;
        }
        List<RoomParams> list = this.leftData;
        // Leaves i unchanged when it lies outside the visible list.
        if (list == null || list.size() <= i) {
            return i;
        }
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 <= i; i4++) {
            if (list.get(i4).isRoom()) {
                i3++;
            }
        }
        int i5 = 0;
        while (true) {
            if (i2 < i3) {
                if (this.roomParamsList.get(i5) == null) {
                    break;
                }
                if (!this.roomParamsList.get(i5).isExpand()) {
                    i++;
                }
                if (this.roomParamsList.get(i5).isRoom()) {
                    i2++;
                }
                i5++;
            } else {
                break;
            }
        }
        return i;
    }

    /**
     * Flips the entries after full-list index i; the new state is the opposite of the first
     * child's. The loop stops at a null entry, and in mode 4 at the next room row, so only that
     * room's goods change; outside mode 4 it runs to the end of the list.
     */
    private void setChildrenExpand(int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "01c8e23395bbac424bc0b5a9367d6cd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "01c8e23395bbac424bc0b5a9367d6cd9");
            return;
        }
        List<RoomParams> list = this.roomParamsList;
        if (list != null) {
            int i2 = i + 1;
            if (i2 < list.size()) {
                boolean isExpand = !this.roomParamsList.get(i2).isExpand();
                for (int i3 = i2; i3 < this.roomParamsList.size(); i3++) {
                    RoomParams roomParams = this.roomParamsList.get(i3);
                    if (roomParams == null) {
                        return;
                    }
                    if (roomParams.isRoom() && this.mode == 4) {
                        return;
                    }
                    this.roomParamsList.get(i3).setExpand(isExpand);
                }
            }
        }
    }

    /**
     * Does the same for the cell groups, using the expand flag of each group's first cell. It
     * stops at an empty or null group, and in mode 4 at the first group head that is not editable.
     */
    private void setGoodsExpand(int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "ae7464eb15ac298cfcd7a7ee0f49d5d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "ae7464eb15ac298cfcd7a7ee0f49d5d6");
            return;
        }
        List<List<RoomGoodsCell>> list = this.goodsGroups;
        if (list != null) {
            int i2 = i + 1;
            if (i2 < list.size() && list.get(i2) != null && list.get(i2).size() > 0 && list.get(i2).get(0) != null) {
                boolean isExpand = !this.goodsGroups.get(i2).get(0).isExpand();
                for (int i3 = i2; i3 < this.goodsGroups.size(); i3++) {
                    if (this.goodsGroups.get(i3) == null || this.goodsGroups.get(i3).size() <= 0) {
                        return;
                    }
                    RoomGoodsCell roomGoodsCell = this.goodsGroups.get(i3).get(0);
                    if (roomGoodsCell == null) {
                        return;
                    }
                    if (this.mode == 4 && !roomGoodsCell.isEditableCell()) {
                        return;
                    }
                    roomGoodsCell.setExpand(isExpand);
                }
            }
        }
    }

    /**
     * Builds a new list of expanded, non-null rows for the superclass, leaving roomParamsList
     * whole.
     */
    private void filterExpandedParams() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "32a302d9b96bb6bd644e3f36cc66c3c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "32a302d9b96bb6bd644e3f36cc66c3c8");
            return;
        }
        List<RoomParams> list = this.roomParamsList;
        if (list != null && list.size() > 0) {
            List<RoomParams> arrayList = new ArrayList<>();
            for (RoomParams roomParams : this.roomParamsList) {
                if (roomParams != null && roomParams.isExpand()) {
                    arrayList.add(roomParams);
                }
            }
            setLeftData(arrayList);
        }
    }

    /**
     * Keeps a cell group only when its first cell is present and expanded, mirroring
     * filterExpandedParams.
     */
    private void filterExpandedGroups() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e0e3280c37b942bf08261a46ff26d74b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e0e3280c37b942bf08261a46ff26d74b");
            return;
        }
        List<List<RoomGoodsCell>> list = this.goodsGroups;
        if (list != null && list.size() > 0) {
            List<List<RoomGoodsCell>> arrayList = new ArrayList<>();
            for (List<RoomGoodsCell> list2 : this.goodsGroups) {
                if (list2 != null && list2.size() > 0 && list2.get(0) != null && list2.get(0).isExpand()) {
                    arrayList.add(list2);
                }
            }
            setCellData(arrayList);
        }
    }

    @Override
    public void onBindLeftViewHolder(RecyclerView.ViewHolder holder, final int i) {
        int i2;
        Object[] objArr = {holder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56718c78b1819a443e03817d6ebde825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56718c78b1819a443e03817d6ebde825");
            return;
        }
        RoomParams roomParams = getLeftItem(i);
        if ((holder instanceof GroupViewHolder) && roomParams != null) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Mode 4 allows four label lines and every other mode two, matching measureTextHeight,
            // which allows four lines only in mode 4 and two otherwise.
            groupViewHolder.label.setMaxLines(this.mode == 4 ? 4 : 2);
            groupViewHolder.label.setText(roomParams.getName());
            // Only room rows in mode 4 act as toggles; all other rows lose the arrow and click
            // listener, since a recycled holder may have been a room row.
            if (!roomParams.isRoom() || this.mode != 4) {
                groupViewHolder.arrowIcon.setVisibility(View.GONE);
                groupViewHolder.itemView.setBackgroundResource(R.drawable.mh_bg_room_item_cell_selector_new);
                groupViewHolder.itemView.setOnClickListener(null);
                if (this.mode == 4) {
                    // Tags are rebuilt on every bind. An hour room gets only the hour tag among
                    // the payment kinds; otherwise, when payment tags are on, payment type 0 is
                    // prepaid and 1 or 2 on-site. Package and location tags are added after, with
                    // the distance-range tag taking the place of the directional one.
                    List<TagsLayout.TagType> arrayList = new ArrayList<>();
                    if ("hourRoom".equals(roomParams.getGoodsType())) {
                        arrayList.add(TagsLayout.TagType.HOUR_ROOM);
                    } else if (this.showPaymentTags) {
                        if (roomParams.getPaymentType() == 0) {
                            arrayList.add(TagsLayout.TagType.PREPAY_PAYMENT);
                        } else if (roomParams.getPaymentType() == 1 || roomParams.getPaymentType() == 2) {
                            arrayList.add(TagsLayout.TagType.ONSITE_PAYMENT);
                        }
                    }
                    if (roomParams.isPackageGoods()) {
                        arrayList.add(TagsLayout.TagType.PACKAGE);
                    }
                    if (roomParams.isDistanceRangeGoods()) {
                        arrayList.add(TagsLayout.TagType.MASK_DIRECTIONAL_NEARBY_TAG);
                    } else if (roomParams.isDirectionalGoods()) {
                        arrayList.add(TagsLayout.TagType.MASK_DIRECTIONAL_TAG);
                    }
                    groupViewHolder.tagsLayout.setTagTypes(arrayList);
                    return;
                }
                // Outside mode 4 the tag area is emptied.
                groupViewHolder.tagsLayout.removeAllViews();
                return;
            }
            groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            // The arrow's state comes from the row right after this room in the full list:
            // activated when that row is expanded, and also when there is no full list yet or no
            // following row.
            int adjustForCollapsed = adjustForCollapsed(i);
            List<RoomParams> list = this.roomParamsList;
            if (list == null || (i2 = adjustForCollapsed + 1) >= list.size()) {
                groupViewHolder.arrowIcon.setActivated(true);
            } else {
                groupViewHolder.arrowIcon.setActivated(this.roomParamsList.get(i2).isExpand());
            }
            groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf93cc52f83ea2d1b0a09f97dcfe1035", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf93cc52f83ea2d1b0a09f97dcfe1035");
                        return;
                    }
                    // The visible position captured at bind time is passed on; rebuildRows maps it
                    // to the full list.
                    RoomListAdapter2.dispatchGroupClick(RoomListAdapter2.this, i);
                }
            });
            groupViewHolder.itemView.setBackgroundResource(R.drawable.mh_bg_bg_room_item_cell_selector);
            groupViewHolder.tagsLayout.removeAllViews();
        }
    }

    /**
     * Static entry point used by the row click listener; it rebuilds rows for the tapped visible
     * position.
     */
    public static void dispatchGroupClick(RoomListAdapter2 roomListAdapter2, int i) {
        roomListAdapter2.rebuildRows(i);
    }

    @Override
    public View onCreateTopLeftView() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "708cdb8349a856bdb155ad5de5d5ba19", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "708cdb8349a856bdb155ad5de5d5ba19");
        }
        // Inflated without a parent, and its clicks go to the header listener given to the
        // constructor.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.mh_room_status_left_top_header_item_view, null);
        inflate.setOnClickListener(this.headerClickListener);
        return inflate;
    }

    // Estimates the label height by wrapping the text character by character, up to the given line count.
    private int measureTextHeight(String str, int i, int i2) {
        Object[] objArr = {str, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int i3 = 0;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ea47f59ca92883769249da754da7e72", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ea47f59ca92883769249da754da7e72")).intValue();
        }
        // A null label is measured as empty, which gives the 36 dp minimum.
        if (str == null) {
            str = "";
        }
        int i4 = 0;
        StringBuilder sb = new StringBuilder();
        if (this.measureView == null) {
            this.measureView = new TextView(this.context);
        }
        // Adds characters one at a time; each time the line plus 8 dp padding on each side is
        // wider than i, it adds a 14 dp line and starts a new line.
        while (i3 < str.length()) {
            sb.append(str.charAt(i3));
            if (this.measureView.getPaint().measureText(sb.toString()) + AppInfo2.dpToPx(8) + AppInfo2.dpToPx(8) > i) {
                i4 += AppInfo2.dpToPx(14);
                sb = new StringBuilder();
            }
            // Stops once the wrapped lines reach the limit i2; in that case the 12 dp last-line
            // height is not added.
            if (i4 / AppInfo2.dpToPx(14) >= i2) {
                break;
            }
            i3++;
            // After the last character a final 12 dp line is added.
            if (i3 >= str.length()) {
                i4 += AppInfo2.dpToPx(12);
            }
        }
        // Adds 18 dp top and bottom. Example with a limit of 2: one short line gives 12 + 36 = 48
        // dp, a two-line name 14 + 12 + 36 = 62 dp, and a name that reaches two wraps stops at 28
        // + 36 = 64 dp.
        return i4 + AppInfo2.dpToPx(18) + AppInfo2.dpToPx(18);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Holder for a left-column row; the label view is registered with FmpViewTracker under its id
     * name.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TextView label;
        public final TagsLayout tagsLayout;
        public final ImageView arrowIcon;

        public GroupViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.room_block_label);
            this.tagsLayout = (TagsLayout) view.findViewById(R.id.tags_layout);
            this.arrowIcon = (ImageView) view.findViewById(R.id.room_arrow);
            FmpViewTracker.trackView(this.label, "room_block_label");
        }
    }

    /**
     * Holder for a grid cell; rootView is the item view, which carries the click listener, the
     * cell tag and the background.
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ImageView tagIcon;
        public final View rootView;
        public final TextView labelText;
        public final ImageView statusIcon;

        public CellViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.statusIcon = (ImageView) view.findViewById(R.id.room_block_ic);
            this.labelText = (TextView) view.findViewById(R.id.room_block_label);
            this.tagIcon = (ImageView) view.findViewById(R.id.room_block_tag);
            FmpViewTracker.trackView(this.statusIcon, "room_block_ic");
        }
    }

    /**
     * Holder for a date header: date, weekday and a holiday tip line that onBindTopViewHolder
     * shows or hides.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TextView vacationText;
        public final TextView dateText;
        public final TextView weekText;

        public DateViewHolder(View view) {
            super(view);
            this.dateText = (TextView) view.findViewById(R.id.room_date);
            this.weekText = (TextView) view.findViewById(R.id.room_week);
            this.vacationText = (TextView) view.findViewById(R.id.vacation_rest);
        }
    }
}
