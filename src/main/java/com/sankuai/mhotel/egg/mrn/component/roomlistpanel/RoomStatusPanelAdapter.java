/*
 * Adapts room and goods data to a scrollable grid with three parts: a top row of dates, a left
 * column of room and goods rows, and a body of per-day cells. Each cell shows open, closed or
 * sold-out state together with remaining and reserved counts. For left rows and cells the view
 * type is the row's height in pixels, computed per row and cached in viewTypeCache, so each
 * created holder is sized for its row. The setters for displayMode, showRoomId, largeLayout and
 * the translation objects choose the layout and text used at bind time. In display mode 4, tapping
 * a room row calls toggleExpand, which shows or hides the goods rows under that room and passes
 * only the expanded rows to the base adapter.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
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
import com.sankuai.mhotel.egg.utils.ImageUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.squareup.picasso.v;

import java.util.ArrayList;
import java.util.List;

/**
 * The type arguments map RoomDate to the top date headers, RoomParams to the left row headers and
 * RoomGoodsCell to body cells, matching the getTopItem, getLeftItem and getCellItem calls below.
 */
public class RoomStatusPanelAdapter extends ExcelPanelAdapter<RoomDate, RoomParams, RoomGoodsCell> {
    /**
     * Many methods here first ask PatchProxy.isSupport with this field. When it returns true, the
     * call goes to PatchProxy.accessDispatch and the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    private v imageLoader;
    /**
     * Maps a visible row index to that row's pixel height. getLeftViewType and getCellViewType
     * share it, so a row's header and its cells get the same height. A lookup that returns 0
     * counts as not cached, because SparseIntArray.get returns 0 for absent keys.
     */
    private SparseIntArray viewTypeCache;
    private boolean compact;
    /**
     * Layout mode. The code tests for 0, 1 and 4. Only mode 4 shows editable goods cells with
     * status words and expandable room rows with an arrow.
     */
    private int displayMode = 0;
    /**
     * When true, headers show ID or channel lines and rows are taller. Holiday colouring of dates
     * is skipped, and unlimited cells with more than 300 available hide their reserved line.
     */
    private boolean showRoomId = false;
    private String channelName;

    /**
     * openIcon and closeIcon are loaded once in the constructor and reused by every bindCellStatus
     * call as the cell status icon.
     */
    private Drawable openIcon;
    private Drawable closeIcon;
    private Drawable successIcon;
    private Drawable failIcon;
    private Drawable doingIcon;

    /**
     * Year text for the top-left corner. onCreateTopLeftView reads it only once while building the
     * corner and applies it only if it is non-empty, so set it before the corner is created.
     */
    private String yearLabel;

    /**
     * cellClickListener gets body-cell taps with the RoomGoodsCell as the view tag.
     * blockClickListener gets goods-row header taps with the RoomParams as tag.
     * cornerClickListener is attached to the top-left corner view.
     */
    private View.OnClickListener cellClickListener;
    private View.OnClickListener cornerClickListener;
    private View.OnClickListener blockClickListener;

    /**
     * Widens cells and date headers from 66dp to 70dp and allows taller rows. It also puts counts
     * on a second line in bold 14sp and swaps audit text badges for loaded icons.
     */
    private boolean largeLayout = false;
    private I18nRoomTranslation roomTranslation;  //多语言翻译
    private I18nGoodsTranslation goodsTranslation;  //多语言当翻译
    /**
     * Full, unfiltered row list, captured from leftData on the first toggleExpand. It is null
     * until then, and resetCache sets it back to null. leftData afterwards holds only the rows
     * currently shown.
     */
    private List<RoomParams> roomParams = null;
    /**
     * Full cell-group list, index-aligned with roomParams. The expand flag on each group's first
     * cell stands for the whole group.
     */
    private List<List<RoomGoodsCell>> cellGroups = null;
    private int columnCount = 1;

    /**
     * Needs a live Context, because the status icons are read from resources and imageLoader is
     * created here. The listeners are only stored and attached later, at bind or corner creation.
     */
    public RoomStatusPanelAdapter(Context context,
                                  View.OnClickListener onClickListener, //cell点击事件
                                  View.OnClickListener cornerClickListener,//角落点击事件
                                  View.OnClickListener blockClickListener,  //block点击事件
                                  boolean compact, int columnCount) { //cell显示为简洁模式
        // The super call must come before the PatchProxy check, so the base adapter is initialised
        // even when the rest of the constructor is dispatched away.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, onClickListener, cornerClickListener, blockClickListener,
                (byte) (compact ? 1 : 0), columnCount}, this, changeQuickRedirect, false, "cdcc657cb7cdda085f673e3704c8e02c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, onClickListener, cornerClickListener, blockClickListener,
                    (byte) (compact ? 1 : 0), columnCount}, this, changeQuickRedirect, false, "cdcc657cb7cdda085f673e3704c8e02c");
            return;
        }
        this.context = context;
        this.viewTypeCache = new SparseIntArray();
        this.cellClickListener = onClickListener;
        this.cornerClickListener = cornerClickListener;
        this.blockClickListener = blockClickListener;
        this.compact = compact;
        openIcon = ContextCompat.getDrawable(this.context, R.drawable.new_mh_ic_room_open);
        closeIcon = ContextCompat.getDrawable(this.context, R.drawable.new_mh_ic_room_close);
        successIcon = ContextCompat.getDrawable(this.context, R.drawable.mh_ic_room_check_success);
        failIcon = ContextCompat.getDrawable(this.context, R.drawable.mh_ic_room_check_fail);
        doingIcon = ContextCompat.getDrawable(this.context, R.drawable.mh_ic_room_check_doing);
        this.columnCount = columnCount;
        // imageLoader, obtained from v.k, is passed to ImageUtils.loadImage when large-layout
        // audit icons are bound.
        imageLoader = v.k(this.context);
    }

    /**
     * Takes effect at the next bind. Mode 4 changes goods-row heights, and cached heights are not
     * cleared here, so call resetCache if rows were already measured.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Changes row heights for both header and cells. As with setDisplayMode, call resetCache when
     * heights are already cached.
     */
    public void setShowRoomId(boolean showRoomId) {
        this.showRoomId = showRoomId;
    }

    /**
     * Overrides the base recycle hook with an empty body, so nothing is reset on recycle. Each
     * bind sets visibility, text, tag and listener again for that reason.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }


    public void setYearLabel(String yearLabel) {
        this.yearLabel = yearLabel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Cell and header widths are fixed when holders are created, so this affects holders created
     * after the call. Heights also depend on it through the height cache.
     */
    public void setLargeLayout(boolean largeLayout) {
        this.largeLayout = largeLayout;
    }

    public void setRoomTranslation(I18nRoomTranslation roomTranslation) {
        this.roomTranslation = roomTranslation;
    }

    public void setGoodsTranslation(I18nGoodsTranslation goodsTranslation) {
        this.goodsTranslation = goodsTranslation;
    }

    /**
     * Clears the per-index heights and the full-list snapshots, so the next toggleExpand snapshots
     * whatever data is present then. Needed after the data changes, since cached heights are keyed
     * only by row index.
     */
    public void resetCache() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "043389a021138574a55f47832ab82dcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "043389a021138574a55f47832ab82dcf");
            return;
        }
        this.viewTypeCache.clear();
        this.roomParams = null;
        this.cellGroups = null;
    }

    /**
     * Returns the row's height in pixels rather than a layout kind, and onCreateCellViewHolder
     * uses it as the cell height. The rule and cache match getLeftViewType, so header and cells of
     * one row line up. groupPosition is not read, because height depends only on the row.
     */
    @Override
    public int getCellViewType(int eachGroupPosition, int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{eachGroupPosition, groupPosition}, this, changeQuickRedirect, false, "8ddabf0c741d9604e84c10d48c3e2c06", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{eachGroupPosition, groupPosition}, this, changeQuickRedirect, false, "8ddabf0c741d9604e84c10d48c3e2c06");
        }
        int viewType;
        // Cache hit: any non-zero stored height is returned without touching the row bean.
        if (viewTypeCache != null && viewTypeCache.get(eachGroupPosition) != 0) {
            return viewTypeCache.get(eachGroupPosition);
        }
        // Precondition: eachGroupPosition must name an existing row, since bean.isRoom() is called
        // below without a null check.
        RoomParams bean = getLeftItem(eachGroupPosition);
        String name = bean != null ? bean.getName() : null;
        if (bean.isRoom()) {
        } else if (displayMode == 0) {
        }
        // Goods rows in mode 4 are 128dp with IDs in large layout, 110dp with IDs otherwise, and
        // 95dp without IDs. Example: showRoomId true and largeLayout false gives dpToPx(110).
        if (!bean.isRoom() && displayMode == 4) {
            if (showRoomId) {
                if (largeLayout) {
                    viewType = AppInfo2.dpToPx(128);
                } else {
                    viewType = AppInfo2.dpToPx(110);
                }
            } else {
                viewType = AppInfo2.dpToPx(95);
            }
        } else {
            // Room rows, and goods rows outside mode 4, are 129dp only when IDs and large layout
            // are both on. Otherwise they are 95dp.
            if (showRoomId) {
                if (largeLayout) {
                    viewType = AppInfo2.dpToPx(129);
                } else {
                    viewType = AppInfo2.dpToPx(95);
                }
            } else {
                viewType = AppInfo2.dpToPx(95);
            }
        }
        // Stored by visible index only. toggleExpand and resetCache clear the cache because a
        // different row may occupy the same index later.
        viewTypeCache.put(eachGroupPosition, viewType);
        return viewType;
    }

    /**
     * viewType already holds the row height in pixels, so it becomes the cell's height. The width
     * is 70dp in large layout and 66dp otherwise, the same as onCreateTopViewHolder, so cells sit
     * under their date headers.
     */
    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "6eb5d5112c54741899b76266425f6094", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "6eb5d5112c54741899b76266425f6094");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_mh_room_status_block_item_view, parent, false);
        if (largeLayout) {
            view.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(70), viewType));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(66), viewType));

        }
        return new CellViewHolder(view);
    }

    /**
     * Binds the cell at row eachGroupPosition and date column groupPosition. Each path sets
     * visibility for the icon, label, value, reserved, audit and bottom-line views, because a
     * reused holder may carry another cell's state. The bean is the tag that cellClickListener
     * reads.
     */
    @Override
    public void onBindCellViewHolder(RecyclerView.ViewHolder holder, int eachGroupPosition, int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, eachGroupPosition, groupPosition}, this, changeQuickRedirect, false, "5489a96508d65d64df979630a8d1c15b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, eachGroupPosition, groupPosition}, this, changeQuickRedirect, false, "5489a96508d65d64df979630a8d1c15b");
            return;
        }

        RoomGoodsCell bean = getCellItem(eachGroupPosition, groupPosition);
        RoomParams roomBean = getLeftItem(eachGroupPosition);
        if (holder instanceof CellViewHolder && bean != null) {
            CellViewHolder cellHolder = (CellViewHolder) holder;
            // True only for unlimited cells (limitType 2) with more than 300 available while IDs
            // are shown. Example: 301 available blanks the reserved line in setUnlimitedCountText,
            // while 300 keeps it.
            boolean compactGoodsCount = showRoomId && bean.getLimitType() == 2 && bean.getAvailableCnt() > 300;
            // Room category 2 makes both count helpers write a single space on the reserved line
            // instead of a reserve count. roomBean is read without a null check, so the row must
            // exist.
            boolean reactCount = roomBean.getRoomCategory() == 2;
            // Status 99 shows only the label, with the not-set text or its translation. The icon,
            // value and reserved views and both audit markers are hidden, yet the cell stays
            // clickable.
            if (bean.getRoomStatus() == 99) {
                //先按一下布局处理
                setBlockVisibility(cellHolder.iconView, cellHolder.labelView, false, cellHolder.valueView, false, cellHolder.reservedView, false);
                cellHolder.auditView.setVisibility(View.GONE);
                cellHolder.auditIconView.setVisibility(View.GONE);
                cellHolder.labelView.setText(roomTranslation == null || TextUtils.isEmpty(roomTranslation.getI18nRoomNoSetting()) ? "未设置" : roomTranslation.getI18nRoomNoSetting());
                cellHolder.itemView.setOnClickListener(cellClickListener);
                cellHolder.itemView.setTag(bean);
                cellHolder.itemView.setEnabled(true);
                // Editable mode-4 goods cells get the gray selector background; every other
                // not-set cell is transparent.
                if (displayMode == 4 && bean.isEditableCell()) {
                    cellHolder.innerCellView.setBackgroundResource(R.drawable.mh_bg_room_item_cell_selector_gray);
                } else {
                    cellHolder.innerCellView.setBackgroundResource(android.R.color.transparent);
                }
                cellHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                //先按照默认布局处理
                if (displayMode == 4 && bean.isEditableCell()) {
                    // Editable mode-4 cells show the status word in valueView instead of the icon
                    // and reserved count. bottomLine is hidden; these cells are spaced by the
                    // margins computed further down instead.
                    setBlockVisibility(cellHolder.iconView, cellHolder.labelView, false, cellHolder.valueView, true, cellHolder.reservedView, false);
                    cellHolder.auditView.setVisibility(View.GONE);
                    cellHolder.auditIconView.setVisibility(View.GONE);
                    cellHolder.bottomLine.setVisibility(View.GONE);
                } else {//其他场景
                    cellHolder.bottomLine.setVisibility(View.VISIBLE);
                    setBlockVisibility(cellHolder.iconView, cellHolder.labelView, true, cellHolder.valueView, false, cellHolder.reservedView, true);

                    //设置商品审核信息
                    if (bean.getAuditStatus() == 1) {//待审核
                        // Audit states 1 and 3 each show a marker. Large layout loads the
                        // translation's icon path into auditIconView, and otherwise auditView
                        // shows a short rounded text badge. Any other audit state hides both.
                        if (largeLayout) {
                            cellHolder.auditView.setVisibility(View.GONE);
                            cellHolder.auditIconView.setVisibility(View.VISIBLE);
                            ImageUtils.loadImage(context, imageLoader, roomTranslation != null ? roomTranslation.getI18nRoomAuditingIcon() : "", 0, cellHolder.auditIconView);
                        } else {
                            cellHolder.auditView.setVisibility(View.VISIBLE);
                            cellHolder.auditIconView.setVisibility(View.GONE);
                            // A new GradientDrawable is built on every bind, with 3dp corners, a
                            // 1px orange stroke, white fill and orange text. No drawable is shared
                            // between cells.
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                            gradientDrawable.setCornerRadius(AppInfo2.dpToPx(3));
                            gradientDrawable.setStroke(1, Color.parseColor("#FFAB7A"));
                            gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
                            cellHolder.auditView.setBackground(gradientDrawable);
                            cellHolder.auditView.setTextColor(Color.parseColor("#FF5E00"));
                            cellHolder.auditView.setText(roomTranslation == null || TextUtils.isEmpty(roomTranslation.getI18nRoomAuditingKey()) ? "审" : roomTranslation.getI18nRoomAuditingKey());
                        }
                    } else if (bean.getAuditStatus() == 3) {//已驳回
                        if (largeLayout) {
                            cellHolder.auditView.setVisibility(View.GONE);
                            cellHolder.auditIconView.setVisibility(View.VISIBLE);
                            ImageUtils.loadImage(context, imageLoader, roomTranslation != null ? roomTranslation.getI18nRoomAuditRejectedIcon() : "", 0, cellHolder.auditIconView);
                        } else {
                            cellHolder.auditView.setVisibility(View.VISIBLE);
                            cellHolder.auditIconView.setVisibility(View.GONE);
                            // Rejected badge: fill and stroke use the same red, and the text is
                            // white, so it reads as a solid tag.
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                            gradientDrawable.setCornerRadius(AppInfo2.dpToPx(3));
                            gradientDrawable.setStroke(1, Color.parseColor("#FF2727"));
                            gradientDrawable.setColor(Color.parseColor("#FF2727"));
                            cellHolder.auditView.setBackground(gradientDrawable);
                            cellHolder.auditView.setTextColor(Color.parseColor("#FFFFFF"));
                            cellHolder.auditView.setText(roomTranslation == null || TextUtils.isEmpty(roomTranslation.getI18nRoomAuditRejectedKey()) ? "驳" : roomTranslation.getI18nRoomAuditRejectedKey());
                        }
                    } else {
                        cellHolder.auditView.setVisibility(View.GONE);
                        cellHolder.auditIconView.setVisibility(View.GONE);


                    }

                }

                // Listener, tag and enabled state are set again each time, since this holder may
                // last have shown a different cell.
                cellHolder.itemView.setOnClickListener(cellClickListener);
                cellHolder.itemView.setTag(bean);
                cellHolder.itemView.setEnabled(true);
                String limitCount = String.valueOf(bean.getLimitRemain());
                // bindCellStatus fills the background, icon, value and count lines from roomStatus
                // and limitType. The two flags computed above only affect the reserved line.
                bindCellStatus(bean, cellHolder.innerCellView, cellHolder.iconView, cellHolder.labelView, cellHolder.valueView, cellHolder.reservedView, compactGoodsCount, reactCount);
            }

            // Non-editable goods cells in mode 4, and all cells in mode 1, use the selector
            // background and skip the margin step. All other cases paint white and space the inner
            // cell by its neighbours.
            if ((displayMode == 4 && !bean.isEditableCell()) || displayMode == 1) {
                cellHolder.expandLayout.setBackgroundResource(R.drawable.new_mh_bg_bg_room_item_cell_selector);
            } else {
                cellHolder.expandLayout.setBackgroundResource(android.R.color.white);
                // The inner cell's existing layout params are changed in place and then set again
                // at the end, so the view is laid out with the new margins.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) cellHolder.innerCellView.getLayoutParams();
                // The gap is 5dp next to a non-editable neighbour and 2dp next to an editable one.
                // The first row has no row above, so its top margin keeps the layout's value; the
                // same applies to the last row's bottom margin.
                if (eachGroupPosition - 1 >= 0) {
                    // Example: if this column's cell in row 2 is not editable and the one in row 4
                    // is, then row 3 gets a 5dp top margin and a 2dp bottom margin. A null
                    // neighbour counts as editable and gives 2dp.
                    RoomGoodsCell upCell = getCellItem(eachGroupPosition - 1, groupPosition);
                    if (upCell != null && !upCell.isEditableCell()) {
                        margin.topMargin = AppInfo2.dpToPx(5);
                    } else {
                        margin.topMargin = AppInfo2.dpToPx(2);
                    }
                } else {
                    margin.topMargin = cellHolder.defaultTopMargin;
                }

                // leftData is the base adapter's visible row list. After a collapse, neighbours
                // are the visible rows above and below, not the hidden ones.
                if (eachGroupPosition + 1 < leftData.size()) {
                    RoomGoodsCell downCell = getCellItem(eachGroupPosition + 1, groupPosition);
                    if (downCell != null && !downCell.isEditableCell()) {
                        margin.bottomMargin = AppInfo2.dpToPx(5);
                    } else {
                        margin.bottomMargin = AppInfo2.dpToPx(2);
                    }
                } else {
                    margin.bottomMargin = cellHolder.defaultBottomMargin;
                }
                cellHolder.innerCellView.setLayoutParams(margin);
            }
        }
    }

    /**
     * Chooses the background, icon and value text from roomStatus: 100 is sold out, 1 is open and
     * any other value is closed. It then routes the count text by limitType, where 2 means
     * unlimited and other values show the remaining number.
     */
    private void bindCellStatus(RoomGoodsCell bean, View cellView, ImageView statusIconView,
                                TextView labelView, TextView valueView, TextView reservedView,
                                boolean compactGoodsCount, boolean reactCount) {
        if (PatchProxy.isSupport(new Object[]{bean, cellView, statusIconView, labelView, valueView, reservedView, (byte) (compactGoodsCount ? 1 : 0), (byte) (reactCount ? 1 : 0)}, this, changeQuickRedirect, false, "e41b2e5a3da64f0a6e6ea0984f06c5a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bean, cellView, statusIconView, labelView, valueView, reservedView, (byte) (compactGoodsCount ? 1 : 0), (byte) (reactCount ? 1 : 0)}, this, changeQuickRedirect, false, "e41b2e5a3da64f0a6e6ea0984f06c5a8");
            return;
        }
        //售卖状态区分
        SpannableString spannableString;
        // Remaining text is the translated key followed by limitRemain, with a line break between
        // them only in large layout. Example: a 4-character key and remain 8 in large layout give
        // a 6-character string, and the bold and 14sp spans cover indices 4 to 6, the break and
        // the digit.
        if (roomTranslation != null && !TextUtils.isEmpty(roomTranslation.getI18nRoomRemainingKey())) {
            spannableString = new SpannableString(roomTranslation.getI18nRoomRemainingKey() + (largeLayout ? "\n" : "") + bean.getLimitRemain());
            if (largeLayout) {//放大剩余字样
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), roomTranslation.getI18nRoomRemainingKey().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), roomTranslation.getI18nRoomRemainingKey().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Without a translated key, limitRemain is formatted into the new_mh_str_room_jian
            // resource through StringUtils2, and no spans are added.
            spannableString = new SpannableString(StringUtils2.getFormattedString(R.string.new_mh_str_room_jian, bean.getLimitRemain()));
        }
        // valueView text and coloured cell backgrounds are used only for editable mode-4 cells.
        // Other cells get a transparent background and an icon, which is openIcon only for status
        // 1.
        if (bean.getRoomStatus() == 100) {   // 已售完
            if (displayMode == 4 && bean.isEditableCell()) {
                // Unlike roomTranslation, goodsTranslation is not checked for an empty string. Its
                // getter result is used whenever the object exists, and the Chinese default
                // applies only when it is null.
                valueView.setText(goodsTranslation != null ? goodsTranslation.getI18nGoodsStatusOut() : "已售完");
                valueView.setTextColor(Color.parseColor("#666666"));
                cellView.setBackgroundResource(R.drawable.mh_bg_room_item_cell_selector_gray);
            } else {
                cellView.setBackgroundResource(android.R.color.transparent);
                statusIconView.setImageDrawable(closeIcon);
            }
        } else if (bean.getRoomStatus() == 1) {   // 开房
            if (displayMode == 4 && bean.isEditableCell()) {
                valueView.setText(goodsTranslation != null ? goodsTranslation.getI18nGoodsStatusOpen() : "已开房");
                valueView.setTextColor(Color.parseColor("#00A85A"));
                cellView.setBackgroundResource(R.drawable.new_mh_bg_room_item_cell_selector_new);
            } else {
                cellView.setBackgroundResource(android.R.color.transparent);
                statusIconView.setImageDrawable(openIcon);
            }
        } else {    // 关房
            if (displayMode == 4 && bean.isEditableCell()) {
                valueView.setText(goodsTranslation != null ? goodsTranslation.getI18nGoodsStatusClose() : "已关房");
                valueView.setTextColor(Color.parseColor("#FF5E00"));
                cellView.setBackgroundResource(R.drawable.mh_bg_room_item_cell_selector_close);
            } else {
                cellView.setBackgroundResource(android.R.color.transparent);
                statusIconView.setImageDrawable(closeIcon);
            }
        }
        // Editable mode-4 cells write only the label. Their reserved view was hidden by
        // setBlockVisibility, so no reserve text is built for them.
        if (displayMode == 4 && bean.isEditableCell()) {
            // For unlimited cells the remaining-count text built above is replaced by the
            // unlimited wording. Limited cells keep the remaining count.
            if (bean.getLimitType() == 2) {
                if (roomTranslation != null && !TextUtils.isEmpty(roomTranslation.getI18nRoomRemainingKey())
                        && !TextUtils.isEmpty(roomTranslation.getI18nRoomRemainingUnlimit())) {
                    // Outside large layout only the unlimited word is shown. In large layout the
                    // key and a line break come first, and the spans start at the key's length, so
                    // they cover the break and the word.
                    spannableString = new SpannableString((largeLayout ? roomTranslation.getI18nRoomRemainingKey() + "\n" : "") + roomTranslation.getI18nRoomRemainingUnlimit());
                    if (largeLayout) {//放大剩余字样
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), roomTranslation.getI18nRoomRemainingKey().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(14, true), roomTranslation.getI18nRoomRemainingKey().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    spannableString = new SpannableString(StringUtils2.getString(R.string.new_mh_str_room_item_unlimited));
                }

            }
            setStatusText(labelView, spannableString);
        } else {
            // Other cells also fill the reserved line. availableCnt is the number passed there,
            // while limitRemain feeds the label.
            if (bean.getLimitType() == 2) {
                setUnlimitedCountText(labelView, bean.getAvailableCnt(), reservedView, compactGoodsCount, reactCount);
            } else {
                setCountText(labelView, spannableString, bean.getAvailableCnt(), reservedView, compactGoodsCount, reactCount);
            }
        }
    }

    /**
     * Sets the prepared text on the view, or the mh_str_room_status_open resource string when that
     * text is empty.
     */
    private void setStatusText(TextView textView, SpannableString spannableString) {
        if (PatchProxy.isSupport(new Object[]{textView, spannableString}, this, changeQuickRedirect, false, "ac7889b5e66b016ddd4edaaceb03a618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView, spannableString}, this, changeQuickRedirect, false, "ac7889b5e66b016ddd4edaaceb03a618");
            return;
        }
        if (!TextUtils.isEmpty(spannableString)) {
            textView.setText(spannableString);
        } else {
            textView.setText(StringUtils2.getString(R.string.mh_str_room_status_open));
        }

    }

    /**
     * The label gets countText unchanged, because buildCountText with false returns it as is. The
     * reserved line gets reserve text built from remain. When countText is empty, only the label
     * is set, to the open-status string.
     */
    private void setCountText(TextView labelView, SpannableString countText, int remain,
                              TextView reservedView, boolean compactGoodsCount, boolean reactCount) {
        if (PatchProxy.isSupport(new Object[]{labelView, countText, remain, reservedView, (byte) (compactGoodsCount ? 1 : 0), (byte) (reactCount ? 1 : 0)}, this, changeQuickRedirect, false, "03a495d4bbedf2e0ba5385e12cf75f4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{labelView, countText, remain, reservedView, (byte) (compactGoodsCount ? 1 : 0), (byte) (reactCount ? 1 : 0)}, this, changeQuickRedirect, false, "03a495d4bbedf2e0ba5385e12cf75f4f");
            return;
        }
        if (!TextUtils.isEmpty(countText)) {
            labelView.setText(buildCountText(context, countText, remain, false));
            if (!reactCount) {
                reservedView.setText(buildCountText(context, countText, remain, true));
            } else {
                // Category-2 rooms get a single space on the reserved line instead of a reserve
                // count.
                reservedView.setText(" ");
            }
        } else {
            labelView.setText(StringUtils2.getString(R.string.mh_str_room_status_open));
        }
    }

    /**
     * Builds the unlimited label the same way as the mode-4 branch of bindCellStatus, then fills
     * the reserved line from remain. Either compactGoodsCount or reactCount replaces that line
     * with a single space.
     */
    private void setUnlimitedCountText(TextView labelView, int remain,
                                       TextView reservedView, boolean compactGoodsCount, boolean reactCount) {
        if (PatchProxy.isSupport(new Object[]{labelView, remain, reservedView, (byte) (compactGoodsCount ? 1 : 0), (byte) (reactCount ? 1 : 0)}, this, changeQuickRedirect, false, "794460f9b2ed398a679531fccbb0f65e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{labelView, remain, reservedView, (byte) (compactGoodsCount ? 1 : 0), (byte) (reactCount ? 1 : 0)}, this, changeQuickRedirect, false, "794460f9b2ed398a679531fccbb0f65e");
            return;
        }
        SpannableString spannableString;
        if (roomTranslation != null && !TextUtils.isEmpty(roomTranslation.getI18nRoomRemainingKey())
                && !TextUtils.isEmpty(roomTranslation.getI18nRoomRemainingUnlimit())) {
            spannableString = new SpannableString((largeLayout ? roomTranslation.getI18nRoomRemainingKey() + "\n" : "") + roomTranslation.getI18nRoomRemainingUnlimit());
            if (largeLayout) {//放大剩余字样
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), roomTranslation.getI18nRoomRemainingKey().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), roomTranslation.getI18nRoomRemainingKey().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableString = new SpannableString(StringUtils2.getString(R.string.new_mh_str_room_item_unlimited));
        }

        labelView.setText(buildCountText(context, spannableString, remain, false));
        // Example: IDs shown, limitType 2 and 350 available set compactGoodsCount, so the reserved
        // line becomes one space even for a room that is not category 2.
        if (!compactGoodsCount && !reactCount) {
            reservedView.setText(buildCountText(context, spannableString, remain, true));
        } else {
            reservedView.setText(" ");
        }
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    // 为true时生成预留房文案,否则原样返回
    private Spanned buildCountText(Context context, SpannableString spannableString, int count, boolean compact) {
        // The compact parameter hides the field of the same name, and only the argument is read.
        // With false the given text is returned as is.
        if (PatchProxy.isSupport(new Object[]{context, spannableString, count, (byte) (compact ? 1 : 0)}, this, changeQuickRedirect, false, "dc69153a7bc8d3fe0968acbc98017a7e", 4611686018427387904L)) {
            return (Spanned) PatchProxy.accessDispatch(new Object[]{context, spannableString, count, (byte) (compact ? 1 : 0)}, this, changeQuickRedirect, false, "dc69153a7bc8d3fe0968acbc98017a7e");
        }
        // Example with a 4-character reserve key, count 3 and large layout: the text is key plus
        // line break plus "3", with bold and 14sp spans from index 4 to 6.
        if (compact) {
            if (roomTranslation != null && !TextUtils.isEmpty(roomTranslation.getI18nRoomReserveKey())) {
                SpannableString spannableString1 = new SpannableString(roomTranslation.getI18nRoomReserveKey() + (largeLayout ? "\n" : "") + count);
                if (largeLayout) {
                    spannableString1.setSpan(new StyleSpan(Typeface.BOLD), roomTranslation.getI18nRoomReserveKey().length(), spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new AbsoluteSizeSpan(14, true), roomTranslation.getI18nRoomReserveKey().length(), spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return spannableString1;
            } else {
                // Without a translated reserve key, a fixed Chinese prefix is joined to the count
                // with no line break and no spans.
                return new SpannedString("预留房" + count);
            }
        }
        return spannableString;
    }

    private void setBlockVisibility(ImageView iconView, TextView textView, boolean showIcon,
                                    TextView countTextView, boolean showCount,
                                    TextView reactView, boolean showReact) {
        if (PatchProxy.isSupport(new Object[]{iconView, textView, (byte) (showIcon ? 1 : 0), countTextView, (byte) (showCount ? 1 : 0), reactView, (byte) (showReact ? 1 : 0)}, this, changeQuickRedirect, false, "da3af3724310a11ef6badff2d2eb4b2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iconView, textView, (byte) (showIcon ? 1 : 0), countTextView, (byte) (showCount ? 1 : 0), reactView, (byte) (showReact ? 1 : 0)}, this, changeQuickRedirect, false, "da3af3724310a11ef6badff2d2eb4b2e");
            return;
        }
        // The label view is made visible whatever the flags say; only the icon, value and reserved
        // views follow their flags.
        iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        textView.setVisibility(View.VISIBLE);
        countTextView.setVisibility(showCount ? View.VISIBLE : View.GONE);
        reactView.setVisibility(showReact ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getTopViewType(int x) {
        // Adds nothing to the base behaviour, so all date headers share one view type and one
        // layout.
        if (PatchProxy.isSupport(new Object[]{x}, this, changeQuickRedirect, false, "a32045e0618113b041eb124051d4db97", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{x}, this, changeQuickRedirect, false, "a32045e0618113b041eb124051d4db97");
        }
        return super.getTopViewType(x);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "bbf904fca1ad500b7ca87235d62ec24d", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "bbf904fca1ad500b7ca87235d62ec24d");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_mh_room_list_top_item_view, parent, false);
        // Widths match onCreateCellViewHolder, 70dp in large layout and 66dp otherwise, so dates
        // line up with cell columns. The height is a fixed 50dp and viewType is not used for
        // sizing.
        if (largeLayout) {
            view.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(70), AppInfo2.dpToPx(50)));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(66), AppInfo2.dpToPx(50)));
        }
        return new DateViewHolder(view);
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, groupPosition}, this, changeQuickRedirect, false, "5a3852fb5bbd724ff1fd13f759e739fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, groupPosition}, this, changeQuickRedirect, false, "5a3852fb5bbd724ff1fd13f759e739fb");
            return;
        }
        // Shows the date and weekday, preferring the translated weekday. Colours start black and
        // are then adjusted for holidays, weekends and today, in that order.
        RoomDate bean = getTopItem(groupPosition);
        if (holder instanceof DateViewHolder && bean != null) {
            DateViewHolder dateHolder = (DateViewHolder) holder;
            dateHolder.dateView.setText(bean.getDateStr());
            dateHolder.weekView.setText(TextUtils.isEmpty(bean.getI18nWeekDefine()) ? bean.getWeekday() : bean.getI18nWeekDefine());

            //星期颜色
            int weekTextColor = context.getResources().getColor(R.color.mh_color_black_text);
            //日期颜色
            int dateTextColor = context.getResources().getColor(R.color.mh_color_black_text);

            // A date counts as a holiday if either the holiday name or the holiday tip is
            // non-empty.
            boolean isVacation = (!TextUtils.isEmpty(bean.getVacation())) || !TextUtils.isEmpty(bean.getVacationTip());
            boolean isWeekend = bean.isWeekend();
            // Holiday colouring applies only while IDs are hidden. Example: name empty, tip set,
            // vacationType 1 and not a weekend gives a red date and a black weekday.
            if (!showRoomId && isVacation) {//节假日变颜色
                dateTextColor = Color.parseColor("#FF2727");
                // With only a tip and vacationType 2, both colours go back to black. A named
                // holiday keeps the red date and also replaces the date text with the holiday
                // name.
                if (TextUtils.isEmpty(bean.getVacation())) {
                    if (bean.getVacationType() == 2) {
                        weekTextColor = context.getResources().getColor(R.color.mh_color_black_text);
                        dateTextColor = context.getResources().getColor(R.color.mh_color_black_text);
                    }
                } else {//节日
                    dateHolder.dateView.setText(bean.getVacation());
                }
            }
            //周末星期变红
            if (isWeekend) {
                // This runs after the holiday block, so a weekend keeps a red weekday even when
                // vacationType 2 reset the colours to black.
                weekTextColor = Color.parseColor("#FF2727");
            }
            // The today label replaces the weekday only when no translated weekday exists.
            // Translated headers keep their weekday text on today.
            if (TextUtils.isEmpty(bean.getI18nWeekDefine()) && bean.isToday()) {
                dateHolder.weekView.setText(StringUtils2.getString(R.string.mh_str_room_today));
            }

            dateHolder.weekView.setTextColor(weekTextColor);
            dateHolder.dateView.setTextColor(dateTextColor);
        }
    }

    @Override
    public int getLeftViewType(int eachGroupPosition) {
        // Same height rule and shared cache as getCellViewType. onCreateLeftViewHolder uses the
        // result as the header height, so it matches the cells of its row.
        if (PatchProxy.isSupport(new Object[]{eachGroupPosition}, this, changeQuickRedirect, false, "380eb7397e3a00402933053d92e77a08", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{eachGroupPosition}, this, changeQuickRedirect, false, "380eb7397e3a00402933053d92e77a08");
        }
        int viewType;
        if (viewTypeCache != null && viewTypeCache.get(eachGroupPosition) != 0) {
            return viewTypeCache.get(eachGroupPosition);
        }
        RoomParams bean = getLeftItem(eachGroupPosition);
        String name = bean != null ? bean.getName() : null;
        if (bean.isRoom()) {
        } else if (displayMode == 0) {
        }
        if (!bean.isRoom() && displayMode == 4) {
            if (showRoomId) {
                if (largeLayout) {
                    viewType = AppInfo2.dpToPx(128);
                } else {
                    viewType = AppInfo2.dpToPx(110);
                }
            } else {
                viewType = AppInfo2.dpToPx(95);
            }
        } else {
            if (showRoomId) {
                if (largeLayout) {
                    viewType = AppInfo2.dpToPx(129);
                } else {
                    viewType = AppInfo2.dpToPx(95);
                }
            } else {
                viewType = AppInfo2.dpToPx(95);
            }
        }
        viewTypeCache.put(eachGroupPosition, viewType);
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "80ad8f2c6ff1c401f73dfcf772bb7f00", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "80ad8f2c6ff1c401f73dfcf772bb7f00");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_mh_room_status_header_item_view, parent, false);
        // Left headers have a fixed width of 120dp, and their height is the pixel value carried in
        // viewType.
        view.setLayoutParams(new ViewGroup.LayoutParams(AppInfo2.dpToPx(120), viewType));
        return new BlockViewHolder(view);
    }

    /**
     * Runs when a room row is tapped in mode 4, with position as an index into the visible list.
     * The steps must keep this order. The snapshot provides the full lists, and
     * computeExpandedPosition reads the expand flags before the two setters flip them. The
     * rebuilds then pass only expanded rows to the base adapter before notifying.
     */
    private void toggleExpand(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "15579114cff684748ddaeddfd411a108", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "15579114cff684748ddaeddfd411a108");
            return;
        }
        // Nothing happens until the base adapter holds both the row data and the cell data.
        if (getLeftData() == null || getCellData() == null) {
            return;
        }

        // First call only: keep the full row list and mark every row expanded, since the current
        // data shows all rows. Later calls reuse this snapshot.
        if (roomParams == null) {
            roomParams = leftData;
            if (roomParams == null || roomParams.size() <= 0) {
                return;
            }

            for (RoomParams params : roomParams) {
                params.setExpand(true);
            }
        }

        if (cellGroups == null) {
            cellGroups = cellData;
            if (cellGroups == null || cellGroups.size() <= 0) {
                return;
            }

            // A null or empty group, or a null first cell, makes toggleExpand return before
            // heights are cleared or any flag is flipped.
            for (int i = 0; i < cellGroups.size(); i++) {
                if (cellGroups.get(i) == null || cellGroups.get(i).size() <= 0
                        || cellGroups.get(i).get(0) == null) {
                    return;
                }

                cellGroups.get(i).get(0).setExpand(true);
            }
        }

        // Heights are cached per visible index, and collapsing changes which row sits at each
        // index, so all cached heights are dropped.
        viewTypeCache.clear();
        int targetPosition = computeExpandedPosition(position);

        setChildrenExpanded(targetPosition);
        setGroupExpanded(targetPosition);
        rebuildExpandedRooms();
        rebuildExpandedGroups();

        // Both visible lists have been replaced by now, so the panel refreshes headers and cells
        // together.
        notifyDataChanged();
    }

    /**
     * Maps a visible row index to its index in roomParams. It counts the room rows among visible
     * rows 0 to position, then walks the full list until that many rooms are passed, adding one
     * for each collapsed row met. Example: full [R0, g1, g2, R3, g4] with g1 and g2 collapsed
     * shows [R0, R3, g4]. Position 1 counts 2 rooms, the walk passes g1 and g2, and it returns 3.
     */
    private int computeExpandedPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "4cc2aa25382aa91712ed8c7992a2686d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "4cc2aa25382aa91712ed8c7992a2686d");
        }
        // Without a snapshot, or for a position past the visible list, the visible index is
        // returned as is. That matches the full list when nothing is collapsed.
        if (roomParams == null || roomParams.size() <= 0 || leftData == null || leftData.size() <= position) {
            return position;
        }
        int convertTargetPosition;
        //需要转换position为实际position
        int countTarget = 0;
        for (int i = 0; i <= position; i++) {
            if (leftData.get(i).isRoom()) {
                countTarget++;
            }
        }
        convertTargetPosition = position;
        int countSource = 0;
        for (int i = 0; countSource < countTarget; i++) {
            // A null entry stops the walk and returns the index reached so far.
            if (roomParams.get(i) == null) {
                return convertTargetPosition;
            }
            if (roomParams.get(i).isExpand()) {
            } else {
                convertTargetPosition++;
            }
            if (roomParams.get(i).isRoom()) {
                countSource++;
            }
        }
        return convertTargetPosition;
    }

    /**
     * Sets every row after targetPosition to the opposite of the current flag of the row right
     * after it. One tap therefore collapses an open room, and the next tap reopens it. Example:
     * for [R0, g1, g2, R3] with g1 expanded and target 0, g1 and g2 become collapsed and the walk
     * stops at R3.
     */
    private void setChildrenExpanded(int targetPosition) {
        if (PatchProxy.isSupport(new Object[]{targetPosition}, this, changeQuickRedirect, false, "c074f881eb4f216577eeb94f69f90cd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetPosition}, this, changeQuickRedirect, false, "c074f881eb4f216577eeb94f69f90cd2");
            return;
        }
        // A room with no following row has nothing to toggle.
        if (roomParams == null || targetPosition + 1 >= roomParams.size()) {
            return;
        }

        boolean isExpanded = roomParams.get(targetPosition + 1).isExpand();

        for (int i = targetPosition + 1; i < roomParams.size(); i++) {
            RoomParams roomParams = this.roomParams.get(i);

            if (roomParams == null) {
                return;
            }

            // In mode 4 the walk ends at the next room row, so only this room's goods rows change.
            // Outside mode 4 it would run to the end of the list.
            if (roomParams.isRoom() && displayMode == 4) {
                return;
            }

            this.roomParams.get(i).setExpand(!isExpanded);
        }
    }

    /**
     * Applies the same flip to cellGroups, using each group's first cell as the flag. The
     * direction comes from group targetPosition + 1, so it stays in step with setChildrenExpanded
     * while the two lists are index-aligned.
     */
    private void setGroupExpanded(int targetPosition) {
        if (PatchProxy.isSupport(new Object[]{targetPosition}, this, changeQuickRedirect, false, "c78a67d9ce438b9dcc3472be31e31eac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetPosition}, this, changeQuickRedirect, false, "c78a67d9ce438b9dcc3472be31e31eac");
            return;
        }
        if (cellGroups == null || targetPosition + 1 >= cellGroups.size()) {
            return;
        }

        boolean isExpandeds = cellGroups.get(targetPosition + 1).get(0).isExpand();

        for (int i = targetPosition + 1; i < cellGroups.size(); i++) {
            if (cellGroups.get(targetPosition + 1) == null
                    || cellGroups.get(targetPosition).size() <= 0) {
                return;
            }

            List<RoomGoodsCell> subList = cellGroups.get(i);

            RoomGoodsCell roomGoodsCell = subList.get(0);

            if (roomGoodsCell == null) {
                return;
            }
            // In mode 4 the walk ends at the first group whose first cell is not editable.
            if (displayMode == 4) {
                if (!roomGoodsCell.isEditableCell()) {
                    return;
                }
            }

            roomGoodsCell.setExpand(!isExpandeds);
        }
    }


    /**
     * Filters roomParams into a new list of the non-null expanded rows, in order, and hands it to
     * setLeftData. roomParams itself stays whole for later toggles.
     */
    private void rebuildExpandedRooms() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8a67711d8d19f91aeda12857f04065ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8a67711d8d19f91aeda12857f04065ed");
            return;
        }
        if (roomParams == null || roomParams.size() <= 0) {
            return;
        }
        List<RoomParams> data = new ArrayList<>();
        for (RoomParams params : roomParams) {
            if (params != null && params.isExpand()) {
                data.add(params);
            }
        }
        setLeftData(data);
    }

    /**
     * Filters cellGroups by each group's first-cell flag into a new list for setCellData. Visible
     * cells stay aligned with visible rows only while each row's flag matches its group's flag.
     */
    private void rebuildExpandedGroups() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "159ee6bd9c920201721734387656df12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "159ee6bd9c920201721734387656df12");
            return;
        }

        if (cellGroups == null || cellGroups.size() <= 0) {
            return;
        }

        List<List<RoomGoodsCell>> data = new ArrayList<>();
        for (List<RoomGoodsCell> cells : cellGroups) {
            if (cells.get(0) != null && cells.get(0).isExpand()) {
                data.add(cells);
            }
        }
        setCellData(data);
    }

    /**
     * Styles one left header in one of two ways, filling the text settings applied at the end.
     * Goods rows in mode 4 are gray, 12sp, up to 3 lines, with tags, goods ID and
     * blockClickListener. All other rows are dark, 14sp, with a blue block, a channel line and, in
     * mode 4, an expand arrow.
     */
    @Override
    public void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int eachGroupPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, eachGroupPosition}, this, changeQuickRedirect, false, "6464f4ae922edbfd940a02b2a7a5ad33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, eachGroupPosition}, this, changeQuickRedirect, false, "6464f4ae922edbfd940a02b2a7a5ad33");
            return;
        }

        RoomParams bean = getLeftItem(eachGroupPosition);
        if (holder instanceof BlockViewHolder && bean != null) {
            BlockViewHolder blockHolder = (BlockViewHolder) holder;
            blockHolder.labelView.setText(bean.getName());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int textColor;
            int textSize;
            int maxLines;
            int detailMaxLines;
            int detailMaxWidth;
            if (!bean.isRoom() && displayMode == 4) {
                textColor = Color.parseColor("#666666");
                textSize = 12;
                maxLines = 3;
                detailMaxLines = 2;
                detailMaxWidth = AppInfo2.dpToPx(99);

                layoutParams.setMargins(AppInfo2.dpToPx(12), 0, AppInfo2.dpToPx(9), 0);

                blockHolder.arrowView.setVisibility(View.GONE);
                blockHolder.blueBlock.setVisibility(View.GONE);

                // The second line holds the goods ID and is shown only when IDs are on.
                if (showRoomId) {
                    blockHolder.secondLabel.setVisibility(View.VISIBLE);
                    blockHolder.secondLabel.setText("ID: " + bean.getGoodsId());
                } else {
                    blockHolder.secondLabel.setVisibility(View.GONE);
                }
                // The bean becomes the tag read by blockClickListener; the white background marks
                // goods rows apart from room rows.
                blockHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                blockHolder.itemView.setOnClickListener(blockClickListener);
                blockHolder.itemView.setTag(bean);
                blockHolder.itemView.setEnabled(true);

                // Tags appear only for a non-empty list. The tag strip is 32dp tall in large
                // layout and 15dp otherwise.
                if (bean.getTagsInfo() != null && bean.getTagsInfo().size() > 0) {
                    blockHolder.tagsLayout.setNeedTail(largeLayout);
                    blockHolder.tagsLayout.setVisibility(View.VISIBLE);
                    blockHolder.tagsLayout.setTagTypes(bean.getTagsInfo());
                    ViewGroup.LayoutParams params = blockHolder.tagsLayout.getLayoutParams();
                    if (largeLayout) {
                        params.height = AppInfo2.dpToPx(32);
                    } else {
                        params.height = AppInfo2.dpToPx(15);
                    }
                    blockHolder.tagsLayout.setLayoutParams(params);
                } else {
                    // Removing the tag views keeps a reused holder from showing another row's
                    // tags.
                    blockHolder.tagsLayout.removeAllViews();
                    blockHolder.tagsLayout.setVisibility(View.GONE);
                }

                blockHolder.expandLeftLayout.setBackgroundResource(android.R.color.white);
            } else {
                textColor = Color.parseColor("#222222");
                textSize = 14;
                maxLines = 2;
                detailMaxLines = largeLayout ? 4 : 2;

                blockHolder.blueBlock.setVisibility(View.VISIBLE);
                if (showRoomId) {
                    blockHolder.secondLabel.setVisibility(View.VISIBLE);
                    // With no channelName only the fixed fallback word is shown, without the room
                    // name. Otherwise the line reads channel, colon, then the real room name.
                    blockHolder.secondLabel.setText(TextUtils.isEmpty(channelName) ? "外网" : (channelName + ": " + bean.getRealRoomName()));
                } else {
                    blockHolder.secondLabel.setVisibility(View.GONE);
                }

                // Mode 4 room rows get narrower label margins and width to leave room for the
                // arrow, plus a click that toggles their goods rows.
                if (displayMode == 4) {

                    layoutParams.setMargins(AppInfo2.dpToPx(9), 0, AppInfo2.dpToPx(3), 0);
                    detailMaxWidth = AppInfo2.dpToPx(84);


                    blockHolder.arrowView.setVisibility(View.VISIBLE);
                    // The arrow's activated state follows the expand flag of the row right after
                    // this room in the full list. It is activated when there is no snapshot yet or
                    // no following row, which matches the all-expanded start.
                    int targetPosition = computeExpandedPosition(eachGroupPosition);
                    if (roomParams != null && targetPosition + 1 < roomParams.size()) {
                        boolean isExpandeds = roomParams.get(targetPosition + 1).isExpand();
                        blockHolder.arrowView.setActivated(isExpandeds);
                    } else {
                        blockHolder.arrowView.setActivated(true);
                    }

                    // The listener captures the visible index at bind time, and toggleExpand maps
                    // it to the full list itself.
                    blockHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "da7aceaca9a5efc8832249d16b1a4cbc", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "da7aceaca9a5efc8832249d16b1a4cbc");
                                return;
                            }
                            toggleExpand(eachGroupPosition);
                        }
                    });
                } else {

                    layoutParams.setMargins(AppInfo2.dpToPx(9), 0, AppInfo2.dpToPx(9), 0);
                    detailMaxWidth = AppInfo2.dpToPx(99);
                    blockHolder.arrowView.setVisibility(View.GONE);
                }

                blockHolder.expandLeftLayout.setBackgroundResource(R.drawable.new_mh_bg_bg_room_item_cell_selector);

                // Room rows clear and hide the tag strip, since a reused holder may have shown a
                // goods row's tags.
                blockHolder.tagsLayout.removeAllViews();
                blockHolder.tagsLayout.setVisibility(View.GONE);
            }

            // The same settings are written for both styles, so nothing from a previous bind
            // carries over.
            blockHolder.labelView.setLayoutParams(layoutParams);
            blockHolder.labelView.setTextColor(textColor);
            blockHolder.labelView.setMaxLines(maxLines);
            blockHolder.labelView.setTextSize(textSize);
            blockHolder.labelView.setMaxWidth(detailMaxWidth);
            blockHolder.secondLabel.setMaxLines(detailMaxLines);
        }
    }

    @Override
    public View onCreateTopLeftView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9dffbe45e4d06916601cefe2889a17f2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9dffbe45e4d06916601cefe2889a17f2");
        }
        // Inflated without a parent view. The corner listener is attached directly to the corner
        // view.
        View cornerView = LayoutInflater.from(context).inflate(R.layout.new_mh_room_status_left_top_header_item_view, null);
        cornerView.setOnClickListener(cornerClickListener);
        Drawable yearArrow = ContextCompat.getDrawable(context, R.drawable.new_mh_bg_room_date_selector);
        // Explicit 18dp bounds are needed because setCompoundDrawables draws the drawable at its
        // own bounds. The layout's default year text stays when yearLabel is empty.
        yearArrow.setBounds(0, 0, AppInfo2.dpToPx(18), AppInfo2.dpToPx(18));
        TextView yearTxt = (TextView) cornerView.findViewById(R.id.room_status_year);
        yearTxt.setCompoundDrawables(yearArrow, null, null, null);
        if (!TextUtils.isEmpty(yearLabel)) {
            yearTxt.setText(yearLabel);
        }
        return cornerView;
    }

    /**
     * Holds the date and weekday text views of one top header, looked up once when the holder is
     * created.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TextView dateView;
        public final TextView weekView;

        public DateViewHolder(View itemView) {
            super(itemView);
            this.dateView = (TextView) itemView.findViewById(R.id.room_date);
            this.weekView = (TextView) itemView.findViewById(R.id.room_week);
        }
    }

    /**
     * Holds the views of one left header, looked up once per holder. onBindLeftViewHolder switches
     * them between the goods-row and room-row styles.
     */
    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TextView labelView;
        public final NewTagsLayout tagsLayout;
        public final View blueBlock;
        public final ImageView arrowView;
        public final RelativeLayout expandLeftLayout;
        public final TextView secondLabel;

        public BlockViewHolder(View itemView) {
            super(itemView);
            this.labelView = (TextView) itemView.findViewById(R.id.room_block_label);
            this.tagsLayout = (NewTagsLayout) itemView.findViewById(R.id.tags_layout);
            this.arrowView = (ImageView) itemView.findViewById(R.id.room_arrow);
            this.blueBlock = itemView.findViewById(R.id.blue_block);
            this.secondLabel = (TextView) itemView.findViewById(R.id.room_second_label);
            this.expandLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_expand_left);
            // The label view is registered with FmpViewTracker under the name of its view id.
            FmpViewTracker.trackView(this.labelView, "room_block_label");
        }

    }

    /**
     * Holds all sub-views of one body cell plus the inner cell's original margins, which
     * onBindCellViewHolder uses to restore first and last rows.
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final View rootView;
        public final ImageView iconView;
        public final TextView labelView;
        public final TextView valueView;
        public final View innerCellView;
        public final TextView reservedView;
        public final ImageView auditIconView;
        public final TextView auditView;
        public final View bottomLine;
        public final RelativeLayout expandLayout;
        private final int defaultTopMargin;
        private final int defaultBottomMargin;

        public CellViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.room_block_ic);
            this.labelView = (TextView) itemView.findViewById(R.id.room_block_label);
            this.valueView = (TextView) itemView.findViewById(R.id.room_block_text);
            this.innerCellView = itemView.findViewById(R.id.room_block_room_inner_cell);
            // Margins are read as soon as the view is found, before any bind changes them, so
            // these are the layout's own values.
            ViewGroup.MarginLayoutParams innerParams = (ViewGroup.MarginLayoutParams) this.innerCellView.getLayoutParams();
            this.defaultTopMargin = innerParams.topMargin;
            this.defaultBottomMargin = innerParams.bottomMargin;
            this.reservedView = (TextView) itemView.findViewById(R.id.room_reserved);
            this.auditView = (TextView) itemView.findViewById(R.id.room_audit);
            this.auditIconView = (ImageView) itemView.findViewById(R.id.room_audit_icon);
            this.bottomLine = itemView.findViewById(R.id.bottom_line);
            this.expandLayout = (RelativeLayout) itemView.findViewById(R.id.rl_expand);
            FmpViewTracker.trackView(this.iconView, "room_block_ic");
        }

    }
}
