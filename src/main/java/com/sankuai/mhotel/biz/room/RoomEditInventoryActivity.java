/*
 * Edits the inventory of one room or goods cell for a single date: whether it is open or closed,
 * whether sales are limited or unlimited, and two counters for the sale limit and the remaining
 * rooms. onCreate reads routing parameters and intent extras, then takes the room branch when
 * pattern is 1 and the goods branch for any other pattern. It then sizes the two
 * PlusSubtractionWidgets. Radio clicks and widget callbacks share the fields limitType,
 * limitUpdateCount, remainUpdateCount, inventoryNumber and flagVisible, and these drive the
 * inventory text and the tip container. The complete button runs trySubmit, which can block with a
 * tip, ask for confirmation, open the self-close screen, or call operateRoom. operateRoom sends
 * the change and, once it completes, returns the updated room list as the result and finishes.
 */
package com.sankuai.mhotel.biz.room;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCell;
import com.sankuai.mhotel.egg.bean.room.RoomInfo;
import com.sankuai.mhotel.egg.bean.room.RoomOperationParams;
import com.sankuai.mhotel.egg.component.PlusSubtractionWidget;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RoomEditInventoryActivity extends BaseToolbarActivity implements
        View.OnClickListener, PlusSubtractionWidget.OnOperateListener {
    //rememberLimitUpdateCount 尚未记录时的标记值
    public static final int MEANINGLESS = 0x100000;
    /**
     * Upper bound for both widgets; in init, a limited cell whose remaining limit is already 100
     * or more shows the can't-increase tip at once.
     */
    public static final int UP_LIMIT = 100;
    /**
     * Compared with RoomGoodsCell.getLimitType(); convertLimitRemain counts a cell with
     * TYPE_UNLIMITED as having 0 remaining.
     */
    public static final int TYPE_LIMIT = 1;
    public static final int TYPE_UNLIMITED = 2;
    private TextView poiLabel;
    private TextView name;
    private TextView dateText;
    private TextView weekText;
    private RadioButton openRoom;
    private RadioButton closeRoom;
    private TextView completeButton;
    private TextView inventoryText;
    /**
     * Baseline count that trySubmitRoom and the non-editable branch of trySubmitGoods add to
     * limitUpdateCount when checking a switch to limited sales.
     */
    private int inventoryNumber;
    private TextView reservedRoomText;
    private TextView roomEditInventoryTipText;
    /**
     * Set from intent extras; when either flag is true, init keeps the close button enabled even
     * when rooms are reserved. trySubmit then picks the confirm dialog for this flag and the
     * self-close screen for the next one.
     */
    private boolean isInReservedCloseWhiteSheet;
    private boolean isInSelfCloseWhiteSheet;
    /**
     * A value of 1 selects every room branch and any other value selects the goods branches; a
     * value of 4 also turns on goods tips, reserved text and the submit pattern.
     */
    private int pattern = 0;
    private int poiId;
    private int partnerId;
    /**
     * Both counters hold the number passed to setUpWidget before clamping, and onValueChanged
     * updates them as the user changes a widget; operateRoom turns them into deltas.
     */
    private int limitUpdateCount = 0;
    private int remainUpdateCount = 0;
    /**
     * Holds OPEN or CLOSE; the open and close radio clicks set it, and operateRoom sends it as the
     * operation.
     */
    private String operator;
    /**
     * The limit type currently chosen; defaultLimitType keeps the cell's original type, so code
     * can detect a switch between the two.
     */
    private int limitType;
    private RoomGoodsCell roomStatusBlock;
    private RadioButton unlimitedRadioBtn;
    private RadioButton limitRadioBtn;
    private LinearLayout limitRoomCountContainer;
    private PlusSubtractionWidget limitWidget;
    private PlusSubtractionWidget remainWidget;
    private int defaultLimitType;
    private LinearLayout remainRoomCountContainer;
    private Dialog progressDialog;
    /**
     * The last visibility passed to setTipVisibility. The limited branches restore it after
     * toUnlimited has hidden the container directly.
     */
    private int flagVisible = View.GONE;
    private LinearLayout canNotEditTipContainer;
    /**
     * Defaults to 1 when the URI has no room_category; a value of 2 hides the remain container and
     * the reserved-room text.
     */
    private int roomCategory = 1;
    private Dialog reserveCloseTipDialog;
    private int rememberLimitUpdateCount;
    /**
     * Filled by the onNext callback in operateRoom and sent back as the result extra when the
     * request completes.
     */
    private List<RoomInfo> roomInfoList;
    public static final String OPEN = "OPEN";
    public static final String CLOSE = "CLOSE";
    /**
     * Also used as the result code in setResult.
     */
    public static final int ROOM_EDIT_INVENTORY_REQUEST_CODE = 0x008C;
    /**
     * The buildIntent methods append query parameters to this base URI, and onCreate reads them
     * back through UriRoutes.UriReader.
     */
    private static final String URL = "imhotel://mhotel.meituan.com/room/edit/inventory";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_room_edit_inventory_title);
        UriRoutes.UriReader intentParamReader = new UriRoutes.UriReader(getIntent());
        try {
            // A missing or non-numeric parameter makes parseInt throw, and the catch block
            // finishes the activity. So does an id passed to buildIntent as a long outside the int
            // range.
            pattern = Integer.parseInt(intentParamReader.getParam("roomPattern"));
            poiId = Integer.parseInt(intentParamReader.getParam("poiId"));
            partnerId = Integer.parseInt(intentParamReader.getParam("partnerId"));
            // Optional: the shorter buildIntent omits it, which leaves roomCategory at 1.
            String category = intentParamReader.getParam("room_category");
            if (!TextUtils.isEmpty(category)) {
                roomCategory = Integer.parseInt(category);
            }
            // A wrong extra type throws ClassCastException inside the same try; a missing extra
            // gives null, which the check below handles.
            roomStatusBlock = (RoomGoodsCell) getIntent().getSerializableExtra("roomBlock");
            isInReservedCloseWhiteSheet = getIntent().getBooleanExtra("reserved_self_operate_partner", false);
            isInSelfCloseWhiteSheet = getIntent().getBooleanExtra("reserved_audit_partner", false);
        } catch (Exception e) {
            finish();
            return;
        }
        // Every later method dereferences roomStatusBlock, so the screen cannot run without it.
        if (roomStatusBlock == null) {
            finish();
            return;
        }

        poiLabel = (TextView) findViewById(R.id.room_config_poi_label);
        openRoom = (RadioButton) findViewById(R.id.open_room);
        closeRoom = (RadioButton) findViewById(R.id.close_room);
        name = (TextView) findViewById(R.id.poi_name);
        dateText = (TextView) findViewById(R.id.date_text);
        weekText = (TextView) findViewById(R.id.week_text);
        completeButton = (TextView) findViewById(R.id.btn_complete);
        inventoryText = (TextView) findViewById(R.id.inventory_text);
        reservedRoomText = (TextView) findViewById(R.id.reserved_room_text);
        roomEditInventoryTipText = (TextView) findViewById(R.id.room_edit_inventory_tip_text);
        canNotEditTipContainer = (LinearLayout) findViewById(R.id.can_not_edit_tip);
        limitRoomCountContainer = (LinearLayout) findViewById(R.id.limit_room_count_container);
        remainRoomCountContainer = (LinearLayout) findViewById(R.id.remain_room_count_container);
        unlimitedRadioBtn = (RadioButton) findViewById(R.id.unlimited);
        limitRadioBtn = (RadioButton) findViewById(R.id.limit);
        limitWidget = (PlusSubtractionWidget) findViewById(R.id.limit_room_count_widget);
        remainWidget = (PlusSubtractionWidget) findViewById(R.id.remain_room_count_widget);


        // Both init paths call hitReservedRoom while remainUpdateCount is still 0, so only the
        // cell's available count decides reserved rooms at this point.
        if (pattern == 1) {
            initRoom();
        } else {
            initGoods();
        }
        // onLimitTypeChange runs before the widgets are sized. With limitType still equal to
        // defaultLimitType, it only sets the inventory text and inventoryNumber.
        setUpListener();
        onLimitTypeChange();
        // Seeds the limit widget with the remaining limit and the remain widget with the available
        // count. For an unlimited cell, setUpLimitWidgetRange swaps the limit seed for the
        // available count.
        setUpWidgetRange(0, roomStatusBlock.getLimitRemain(), roomStatusBlock.getAvailableCnt());
        // setUpWidget stored the unclamped available count, so this reads back the number the
        // widget actually shows.
        remainUpdateCount = remainWidget.getNumber();
    }

    private void init() {
        // Marks the remembered count as unset, so the first switch to limited seeds the widgets
        // from inventory instead of a prior choice.
        rememberLimitUpdateCount = MEANINGLESS;
        limitType = roomStatusBlock.getLimitType();
        defaultLimitType = limitType;
        dateText.setText(roomStatusBlock.getDateStr());
        weekText.setText(roomStatusBlock.getWeekday());
        // An inventory switch of 1 starts the screen in OPEN; any other value starts it in CLOSE.
        if (roomStatusBlock.getInvSwitch() == 1) {
            operator = OPEN;
            openRoom.setChecked(true);
            // With neither flag set, closing is disabled and greyed out while rooms are reserved.
            // With either flag it stays enabled, because trySubmit handles that case.
            if (!isInReservedCloseWhiteSheet && !isInSelfCloseWhiteSheet) {
                closeRoom.setChecked(false);
                if (hitReservedRoom()) {
                    closeRoom.setEnabled(false);
                    closeRoom.setTextColor(getResources().getColor(R.color.mh_color_hint));
                } else {
                    closeRoom.setEnabled(true);
                    closeRoom.setTextColor(getResources().getColor(R.color.mh_color_dark2_text));
                }
            } else {
                closeRoom.setEnabled(true);
                closeRoom.setTextColor(getResources().getColor(R.color.mh_color_dark2_text));
            }
        } else {
            operator = CLOSE;
            openRoom.setChecked(false);
            closeRoom.setChecked(true);
        }
        // inventoryNumber is set only for a limited cell; for an unlimited cell it keeps its
        // default of 0 until a limited branch sets it.
        if (roomStatusBlock.getLimitType() == TYPE_LIMIT) {
            inventoryNumber = roomStatusBlock.getLimitRemain();
            inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, roomStatusBlock.getLimitRemain()));
        } else {
            inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_unlimited_inventory));
        }
        // Example: limited with limitRemain 100 shows the tip; limitRemain 99 or an unlimited cell
        // hides it.
        if (roomStatusBlock.getLimitType() == TYPE_LIMIT && roomStatusBlock.getLimitRemain() >= UP_LIMIT) {
            setTipVisibility(View.VISIBLE);
            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_increase_tip, UP_LIMIT));
        } else {
            setTipVisibility(View.GONE);
        }
        appendRemainText(roomStatusBlock.getAvailableCnt());
    }

    private void setTipVisibility(int visibility) {
        // Records the value so a later switch back to limited can restore the same tip state.
        flagVisible = visibility;
        canNotEditTipContainer.setVisibility(visibility);
    }

    private void appendRemainText(int number) {
        // The reserved text shows for pattern 1 with reserved rooms, or for pattern 4 on a
        // non-editable cell with reserved rooms. Every other case clears and hides it.
        if ((pattern == 1 && hitReservedRoom()) || ((hitReservedRoom()) && pattern == 4 && !roomStatusBlock.isEditableCell())) {
            String tip = ResourceUtils.getString(R.string.mh_str_room_operate_reserved_tip, number);
            // Highlights the first match of the number's digits in the formatted text; for number
            // 12, the span runs from that index to index plus 2.
            int start = tip.indexOf(String.valueOf(number));
            int end = start + String.valueOf(number).length();
            reservedRoomText.setText(KeyboardUtils.highlightText(getResources().getColor(R.color.mh_color_room_tip_text), tip, start, end));
            reservedRoomText.setVisibility(View.VISIBLE);
        } else {
            reservedRoomText.setText("");
            reservedRoomText.setVisibility(View.GONE);
        }

        // Runs after the branch above, so category 2 hides the text even when it was just made
        // visible.
        if (roomCategory == 2) {
            reservedRoomText.setVisibility(View.GONE);
        }
    }

    private void trySubmit() {
        if (pattern == 1) {
            // Only closing a room that has reserved rooms needs special handling here. With
            // neither flag set, this branch submits nothing.
            if (hitReservedRoom() && operator.equals(CLOSE)) {
                if (isInReservedCloseWhiteSheet) {
                    reserveCloseTipDialog = DialogUtils.showConfirmDialog(this,
                            ResourceUtils.getString(R.string.mh_str_room_close_reserve_still_remain_tip),
                            ResourceUtils.getString(R.string.mh_str_room_close_reserve_still_remain_content),
                            ResourceUtils.getString(R.string.cancel),
                            ResourceUtils.getString(R.string.mh_str_sure),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only closes the dialog, leaving the form as it was.
                                    DialogUtils.dismiss(reserveCloseTipDialog);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm submits first and then dismisses; operateRoom shows
                                    // its own progress dialog.
                                    trySubmitRoom();
                                    DialogUtils.dismiss(reserveCloseTipDialog);
                                }
                            });
                    reserveCloseTipDialog.show();
                } else if (isInSelfCloseWhiteSheet) {
                    RoomOperationParams roomOperationParams = new RoomOperationParams();
                    roomOperationParams.setPartnerId(String.valueOf(partnerId));
                    roomOperationParams.setPoiId(String.valueOf(poiId));
                    roomOperationParams.setPattern(String.valueOf(this.pattern));
                    roomOperationParams.setGoodsId(String.valueOf(roomStatusBlock.getGoodsId()));
                    roomOperationParams.setRoomId(String.valueOf(roomStatusBlock.getRoomId()));
                    roomOperationParams.setRoomCategory(String.valueOf(roomCategory));
                    roomOperationParams.setLimitType(String.valueOf(roomStatusBlock.getLimitType()));
                    // The available count is sent as the limit update count to the self-close
                    // screen.
                    roomOperationParams.setLimitUpdateCount(String.valueOf(roomStatusBlock.getAvailableCnt()));
                    roomOperationParams.setContainerId(String.valueOf(roomStatusBlock.getRoomCell().getContainerId()));
                    roomOperationParams.setDate(String.valueOf(roomStatusBlock.getDate()));
                    // This activity stays open behind the self-close screen.
                    startActivity(RoomSelfCloseActivity.buildIntent(this, roomOperationParams));
                }
            } else {
                trySubmitRoom();
            }
        } else {
            // Every pattern other than 1 takes the goods path.
            trySubmitGoods();
        }
    }

    private int convertLimitRemain(RoomGoodsCell goodsCell) {
        // Example: an unlimited cell counts as 0 remaining; a limited cell with limitRemain 7
        // returns 7.
        return goodsCell.getLimitType() != TYPE_UNLIMITED ? goodsCell.getLimitRemain() : 0;
    }


    public boolean hitReservedRoom() {
        if (pattern == 1) {
            // The larger of the edited remain count and the original available count must be
            // positive. Example: available 0 and remain 2 gives true.
            return Math.max(remainUpdateCount, roomStatusBlock.getAvailableCnt()) > 0;
        } else {
            // An editable goods cell has reserved rooms when the other goods under the room, its
            // total limit minus this cell's limit, cover less than the room's available count.
            // Example: total 10, own 4, available 8 gives 6 < 8, so true.
            return ((!roomStatusBlock.isEditableCell()) && Math.max(remainUpdateCount, roomStatusBlock.getAvailableCnt()) > 0) || (roomStatusBlock.isEditableCell() && roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain() < roomStatusBlock.getRoomCell().getAvailableCnt());
        }
    }

    private boolean isShowTip(RoomGoodsCell cell, int limitRemain) {
        // Only editable goods cells can exceed the parent room's limit.
        if (!cell.isEditableCell()) {
            return false;
        }
        RoomGoodsCell parent = cell.getRoomCell();
        if (parent.getLimitType() == cell.getLimitType()) {
            if (cell.getLimitType() == TYPE_LIMIT) {
                // Both are limited, so the cell's current remaining plus the proposed number is
                // compared with the parent. Example: 3 + 4 > 6 shows the tip.
                return cell.getLimitRemain() + limitRemain > parent.getLimitRemain();
            } else {
                return false;
            }
        } else if (cell.getLimitType() == TYPE_LIMIT) {
            // A limited cell under an unlimited parent never exceeds it.
            return false;
        }
        // Reached only when the cell is unlimited and the parent is limited, so the cell counts as
        // 0. Example: number 6 against parent 5 shows the tip.
        return convertLimitRemain(cell) + limitRemain > parent.getLimitRemain();
    }

    private void initRoom() {
        init();
        name.setText(roomStatusBlock.getRoomName());
        poiLabel.setText(ResourceUtils.getString(R.string.mh_str_room_room_config_poi_label));
    }

    private void onLimitTypeChangeRoom() {
        // The room path always shows the remain container; onLimitTypeChange hides it afterwards
        // for category 2.
        remainRoomCountContainer.setVisibility(View.VISIBLE);
        if (limitType == TYPE_LIMIT) {
            limitRadioBtn.setChecked(true);
            unlimitedRadioBtn.setChecked(false);
            limitRoomCountContainer.setVisibility(View.VISIBLE);
            // Restores whatever tip state toUnlimited hid.
            canNotEditTipContainer.setVisibility(flagVisible);
            // The cell started unlimited and the user switched to limited.
            if (defaultLimitType != limitType) {
                int limit = Math.max(remainUpdateCount, roomStatusBlock.getAvailableCnt());
                // Example: remain 0 and available 0 give remainCount 0, so the limit is preset to
                // 1, because limited sales need at least one room.
                int remainCount = limit > 0 ? limit : 0;
                int addNumber = 0;
                if (remainCount == 0) {
                    limitUpdateCount = 1;
                    addNumber = 1;
                }
                if (rememberLimitUpdateCount == MEANINGLESS) {
                    int count = remainCount + addNumber;
                    // In pattern 1, setUpLimitWidgetRange ignores the downLimit argument;
                    // setUpLimitWidgetRangeRoom computes the floor from the cell instead.
                    setUpWidgetRange(remainCount == 0 ? 1 : 0, count, remainCount);
                    if (hitReservedRoom()) {
                        setTipVisibility(View.VISIBLE);
                        roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
                    }
                    inventoryNumber = remainCount;
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, count));
                } else {
                    // Restores the count remembered when the user last chose unlimited, and keeps
                    // the current remain count.
                    setUpWidgetRange(0, rememberLimitUpdateCount, remainUpdateCount);
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, Math.max(remainUpdateCount, roomStatusBlock.getAvailableCnt())));
                }
            } else {
                // The cell was limited from the start, so the text shows the larger of its
                // remaining limit and any remembered count; inventoryNumber changes only when
                // nothing is remembered.
                if (rememberLimitUpdateCount != MEANINGLESS) {
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, Math.max(convertLimitRemain(roomStatusBlock), rememberLimitUpdateCount)));
                } else {
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, convertLimitRemain(roomStatusBlock)));
                    inventoryNumber = convertLimitRemain(roomStatusBlock);
                }
            }
        } else {
            toUnlimited();
        }
    }


    private void setUpLimitWidgetRangeRoom(int number) {
        // Floor rules: an originally unlimited cell uses the larger of remain and available, which
        // may be 0; a limited cell with available rooms uses that count; otherwise the floor is 1.
        int downLimit = 1;
        if (roomStatusBlock.getLimitType() == TYPE_UNLIMITED) {
            downLimit = Math.max(remainUpdateCount, roomStatusBlock.getAvailableCnt());
        } else if (roomStatusBlock.getAvailableCnt() > 0) {
            downLimit = roomStatusBlock.getAvailableCnt();
        }
        setUpWidget(limitWidget, downLimit, UP_LIMIT, number);
    }

    private void setUpRemainWidgetRangeRoom(int number) {
        // The remain widget cannot go below the rooms already available.
        setUpWidget(remainWidget, roomStatusBlock.getAvailableCnt(), UP_LIMIT, number);
    }


    private void trySubmitRoom() {
        // Only a switch from unlimited to limited is validated. Example: limit 2 plus inventory 1
        // against a parent available count of 5 shows the tip and sends nothing.
        if (limitType == TYPE_LIMIT && limitType != defaultLimitType) {
            if (limitUpdateCount + inventoryNumber >= roomStatusBlock.getRoomCell().getAvailableCnt()) {
                operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount, remainUpdateCount);
            } else {
                setTipVisibility(View.VISIBLE);
                roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_change_to_limit_tip, roomStatusBlock.getRoomCell().getAvailableCnt()));
            }
        } else {
            operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount, remainUpdateCount);
        }
    }

    private void toUnlimited() {
        // Hides the tip container without touching flagVisible, so the earlier tip comes back when
        // limited is chosen again.
        limitRadioBtn.setChecked(false);
        unlimitedRadioBtn.setChecked(true);
        limitRoomCountContainer.setVisibility(View.GONE);
        canNotEditTipContainer.setVisibility(View.GONE);
        inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_unlimited_inventory));
    }

    private void onLimitTypeChange() {
        if (pattern == 1) {
            onLimitTypeChangeRoom();
        } else {
            onLimitTypeChangeGoods();
        }

        // Runs after either branch, so it overrides the room branch, which always shows the
        // container.
        if (roomCategory == 2) {
            remainRoomCountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置加减控件的上下限，并把数量限制在该范围内
     *
     * @param downLimit 下限
     * @param upLimit   上限
     * @param number    期望显示的数量
     */
    private void setUpWidget(PlusSubtractionWidget widget, int downLimit, int upLimit, int number) {
        // The counter fields take the requested number, not the clamped one shown by the widget.
        if (widget == limitWidget) {
            limitUpdateCount = number;
        } else if (widget == remainWidget) {
            remainUpdateCount = number;
        }
        widget.setUpLimit(upLimit);
        widget.setDownLimit(downLimit);
        int realNumber = number <= upLimit ? number : upLimit;
        // The upper bound is applied first and the lower bound last, so the floor wins when it
        // exceeds the ceiling. Example: floor 120, ceiling 100, number 50 gives 100, then 120.
        realNumber = realNumber >= downLimit ? realNumber : downLimit;
        // Avoids resetting an unchanged number, but refresh runs either way so new bounds take
        // effect.
        if (widget.getNumber() != realNumber) {
            widget.setNumber(realNumber);
        }
        widget.refresh();
    }


    private void setUpWidgetRange(int downLimit, int limitNumber, int remainNumber) {
        // The limit widget is sized first, so its floor uses the previous remainUpdateCount before
        // the remain widget overwrites it.
        setUpLimitWidgetRange(downLimit, limitNumber);
        setUpRemainWidgetRangeRoom(remainNumber);
    }

    private void setUpLimitWidgetRange(int downLimit, int number) {
        if (pattern == 1) {
            // When the current type is unlimited, the limit widget is seeded with the available
            // count instead of the given number.
            setUpLimitWidgetRangeRoom(limitType == TYPE_UNLIMITED ? roomStatusBlock.getAvailableCnt() : number);
        } else {
            setUpLimitWidgetRangeGoods(downLimit, limitType == TYPE_UNLIMITED ? roomStatusBlock.getAvailableCnt() : number);
        }
    }

    private void setUpListener() {
        // Every radio button and the complete button route to this activity's onClick, and both
        // widgets route to its OnOperateListener callbacks.
        limitRadioBtn.setOnClickListener(this);
        openRoom.setOnClickListener(this);
        closeRoom.setOnClickListener(this);
        unlimitedRadioBtn.setOnClickListener(this);
        limitWidget.setOnOperateListener(this);
        remainWidget.setOnOperateListener(this);
        completeButton.setOnClickListener(this);
        completeButton.setActivated(true);
    }

    private void initGoods() {
        init();
        // Editable cells are labelled as goods, and all other cells as the room.
        if (roomStatusBlock.isEditableCell()) {
            name.setText(roomStatusBlock.getGoodsName());
            poiLabel.setText(ResourceUtils.getString(R.string.mh_str_room_goods_config_poi_label));
        } else {
            name.setText(roomStatusBlock.getRoomName());
            poiLabel.setText(ResourceUtils.getString(R.string.mh_str_room_room_config_poi_label));
        }
    }

    private void onLimitTypeChangeGoods() {
        // Only non-editable cells show the remain container; operateRoom sends remain changes only
        // for non-editable cells in pattern 4.
        if (!roomStatusBlock.isEditableCell()) {
            remainRoomCountContainer.setVisibility(View.VISIBLE);
        }
        if (limitType == TYPE_LIMIT) {
            limitRadioBtn.setChecked(true);
            unlimitedRadioBtn.setChecked(false);
            limitRoomCountContainer.setVisibility(View.VISIBLE);
            canNotEditTipContainer.setVisibility(flagVisible);
            if (defaultLimitType != limitType) {
                // The starting inventory comes from the parent room cell, unlike the room path,
                // which reads this cell.
                int limit = getRealInventoryGoods();
                int addNumber = 0;
                if (limit == 0) {
                    limitUpdateCount = 1;
                    addNumber = 1;
                }
                if (rememberLimitUpdateCount == MEANINGLESS) {
                    if (!roomStatusBlock.isEditableCell()) {
                        int count = limit + addNumber;
                        setUpWidgetRange(limit == 0 ? 1 : 0, count, limit);
                        if (hitReservedRoom()) {
                            setTipVisibility(View.VISIBLE);
                            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
                        }
                        inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, count));
                        inventoryNumber = limit;
                    } else {
                        // Example: limit 0 gives a count of 1 and limit 5 gives 5. The remain
                        // widget is seeded with the available count, and that value is not
                        // submitted for editable cells.
                        int count = (limit == 0 ? 1 : addNumber) + limit;
                        setUpWidgetRange(limit, count, roomStatusBlock.getAvailableCnt());
                        if (hitReservedRoom()) {
                            setTipVisibility(View.VISIBLE);
                            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
                        }
                        inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, count));
                        // The editable submit check uses the other goods' share (sub), not
                        // inventoryNumber.
                        inventoryNumber = 0;
                    }
                } else {
                    setUpWidgetRange(0, rememberLimitUpdateCount, remainUpdateCount);
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, Math.max(limit, rememberLimitUpdateCount)));
                }
            } else {
                int cacheInventory = convertLimitRemain(roomStatusBlock);
                if (rememberLimitUpdateCount != MEANINGLESS) {
                    // Shows the largest of the inventory baseline, the remain count and the
                    // remembered count.
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, Math.max(Math.max(inventoryNumber, remainUpdateCount), rememberLimitUpdateCount)));
                } else {
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, cacheInventory));
                    inventoryNumber = cacheInventory;
                }
            }
        } else {
            toUnlimited();
        }
    }


    private void setUpLimitWidgetRangeGoods(int downLimit, int number) {
        // When the current type is limited, the floor passed in is replaced; it is used only while
        // unlimited.
        if (limitType == TYPE_LIMIT) {
            if (roomStatusBlock.isEditableCell()) {
                // sub is what the other goods under the room contribute to the room's total limit.
                int sub = roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain();
                if (sub >= roomStatusBlock.getRoomCell().getAvailableCnt()) {
                    // The others already cover the room, so the floor lets this cell's limit drop
                    // by its whole remaining. Example: total 10, own 4, available 5 gives sub 6
                    // and floor -4.
                    downLimit = -convertLimitRemain(roomStatusBlock);
                } else {
                    // Example: total 10, own 4, available 8 gives sub 6, so the floor is 8 - 6 - 4
                    // = -2.
                    downLimit = roomStatusBlock.getRoomCell().getAvailableCnt() - sub - convertLimitRemain(roomStatusBlock);
                }
            } else {
                // A non-editable cell with available rooms cannot go below the larger of remain
                // and available; with none, the floor is 1.
                downLimit = roomStatusBlock.getAvailableCnt() > 0 ? Math.max(remainUpdateCount, roomStatusBlock.getAvailableCnt()) : 1;
            }
        }
        setUpWidget(limitWidget, downLimit, UP_LIMIT, number);
    }

    private void trySubmitGoods() {
        if (limitType == TYPE_LIMIT && limitType != defaultLimitType) {
            if (!roomStatusBlock.isEditableCell()) {
                // Same check as trySubmitRoom: the new limit plus the baseline must cover the
                // parent's available rooms.
                if (limitUpdateCount + inventoryNumber >= roomStatusBlock.getRoomCell().getAvailableCnt()) {
                    operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount, remainUpdateCount);
                } else {
                    setTipVisibility(View.VISIBLE);
                    roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_change_to_limit_tip, roomStatusBlock.getRoomCell().getAvailableCnt()));
                }
            } else {
                int sub = roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain();
                // The cell is editable here, so number always equals sub.
                int number = !roomStatusBlock.isEditableCell() ? 0 : sub;
                // Example: limit 1 plus sub 6 against available 8 shows the tip; limit 2 submits,
                // with a remain count of 0.
                if (limitUpdateCount + number >= roomStatusBlock.getRoomCell().getAvailableCnt()) {
                    operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount, 0);
                } else {
                    setTipVisibility(View.VISIBLE);
                    roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_change_to_limit_tip, roomStatusBlock.getRoomCell().getAvailableCnt()));
                }
            }
        } else {
            // Editable goods cells never submit a remain change.
            operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount, roomStatusBlock.isEditableCell() ? 0 : remainUpdateCount);
        }
    }

    private int getRealInventoryGoods() {
        if (!roomStatusBlock.isEditableCell()) {
            // Uses the parent room cell's available count, clamped at 0.
            int parentRemain = Math.max(remainUpdateCount, roomStatusBlock.getRoomCell().getAvailableCnt());
            return parentRemain > 0 ? parentRemain : 0;
        } else {
            int parentAdd = roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain();
            // Example: parent available 8, total 10, own 4 gives parentAdd 6, so the result is 2.
            // When parentAdd is 8 or more, the result is 0.
            if (parentAdd >= roomStatusBlock.getRoomCell().getAvailableCnt()) {
                return 0;
            }
            return roomStatusBlock.getRoomCell().getAvailableCnt() - parentAdd;
        }
    }

    public static Intent buildIntent(long pattern, long poiId, long partnerId, RoomGoodsCell statusBlock) {
        // Parameters go in the URI query and the cell goes in as a serializable extra; onCreate
        // reads both back. With no category or flags, the defaults apply.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(URL).buildUpon()
                .appendQueryParameter("roomPattern", String.valueOf(pattern))
                .appendQueryParameter("poiId", String.valueOf(poiId))
                .appendQueryParameter("partnerId", String.valueOf(partnerId))
                .build();
        intent.putExtra("roomBlock", statusBlock);
        intent.setData(uri);
        return intent;
    }


    public static Intent buildIntent(long pattern, long poiId, long partnerId, int roomCategory, RoomGoodsCell statusBlock, boolean isInReservedCloseWhiteSheet, boolean isInSelfCloseWhiteSheet) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(URL).buildUpon()
                .appendQueryParameter("roomPattern", String.valueOf(pattern))
                .appendQueryParameter("poiId", String.valueOf(poiId))
                .appendQueryParameter("partnerId", String.valueOf(partnerId))
                .appendQueryParameter("room_category", String.valueOf(roomCategory))
                .build();
        intent.putExtra("roomBlock", statusBlock);
        // The extra keys match the ones onCreate reads into the two flag fields.
        intent.putExtra("reserved_self_operate_partner", isInReservedCloseWhiteSheet);
        intent.putExtra("reserved_audit_partner", isInSelfCloseWhiteSheet);
        intent.setData(uri);
        return intent;
    }

    private int convertSubmitPattern(RoomGoodsCell goodsCell) {
        int submitPattern = 1;
        // Only an editable goods cell in pattern 4 is submitted as pattern 4; everything else is
        // submitted as pattern 1.
        if (pattern == 4 && goodsCell.isEditableCell()) {
            submitPattern = 4;
        }
        return submitPattern;
    }

    private void operateRoom(RoomGoodsCell roomCell, String operation, int limitType, int limitUpdateCount, int remainUpdateCount) {

        String containerId = String.valueOf(roomCell.getRoomCell().getContainerId());
        String date = String.valueOf(roomCell.getDate());
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", String.valueOf(partnerId));
        params.put("poiId", String.valueOf(poiId));
        params.put("pattern", String.valueOf(convertSubmitPattern(roomCell)));
        params.put("goodsId", String.valueOf(roomCell.getGoodsId()));
        params.put("roomId", String.valueOf(roomCell.getRoomCell().getRoomId()));
        params.put("limitType", String.valueOf(limitType));
        // The change in remaining rooms against the original available count. Example: remain 5
        // and available 3 give 2.
        int add = remainUpdateCount - roomStatusBlock.getAvailableCnt();
        // The remain delta is sent only when opening, and only for the room pattern or a
        // non-editable cell in pattern 4.
        if (((pattern == 4 && !roomStatusBlock.isEditableCell()) || pattern == 1) && OPEN.equals(operation)) {
            params.put("remainUpdateCount", String.valueOf(add));
        }
        // A limit delta is sent only when the result is limited and the room is being opened.
        if (limitType == TYPE_LIMIT && OPEN.equals(operation)) {
            int number;
            if (roomCell.getLimitType() == TYPE_UNLIMITED) {
                // For an originally unlimited cell, the delta is the new limit minus the remain
                // count. Example: limit 5 with remain 3 sent gives 2; when remain is not sent, the
                // larger of remain and available is subtracted.
                number = limitUpdateCount - (!params.containsKey("remainUpdateCount") ? Math.max(remainUpdateCount, roomStatusBlock.getAvailableCnt()) : remainUpdateCount);
            } else {
                // Example: limit 6, available 2, limitRemain 4, remain 3 with add 1 sent gives
                // max(6, 2) - 4 - 1 = 1.
                number = Math.max(limitUpdateCount, roomStatusBlock.getAvailableCnt()) - roomStatusBlock.getLimitRemain() - (!params.containsKey("remainUpdateCount") ? 0 : add);
            }
            params.put("limitUpdateCount", String.valueOf(number));
        }

        // An optional taskId extra is passed through; the default of -1 matters only if the extra
        // is present but holds a different type.
        if (getIntent() != null && getIntent().hasExtra("taskId")) {
            params.put("taskId", String.valueOf(getIntent().getLongExtra("taskId", -1)));
        }

        // The request runs on an io thread, its callbacks run on the main thread, and
        // bindToLifecycle ties them to this activity. onNext keeps only a non-null list, onError
        // restores the complete button, and onCompleted returns the list and finishes.
        ApiClientHub.getInstance(this).modifyStatus(containerId, date, operation, String.valueOf(roomCategory), params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RoomInfo>>() {
                    @Override
                    public void call(List<RoomInfo> roomInfos) {
                        if (roomInfos != null) {
                            RoomEditInventoryActivity.this.roomInfoList = roomInfos;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, throwable.getMessage(), throwable);
                        ToastUtils.showToast(R.string.mh_str_room_operate_fail);
                        DialogUtils.dismiss(progressDialog);
                        completeButton.setOnClickListener(RoomEditInventoryActivity.this);
                        completeButton.setActivated(true);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        ToastUtils.showToast(R.string.mh_str_room_operate_suc);
                        DialogUtils.dismiss(progressDialog);
                        Intent intent = new Intent();
                        // If no non-null list arrived, the extra is null.
                        intent.putExtra("roomBlock", (Serializable) RoomEditInventoryActivity.this.roomInfoList);
                        setResult(ROOM_EDIT_INVENTORY_REQUEST_CODE, intent);
                        finish();
                    }
                });
        // The callbacks are posted to the main thread, so they run after this dialog is shown and
        // the button is disabled, which blocks double submits.
        progressDialog = DialogUtils.createProgressDialog(this, ResourceUtils.getString(R.string.mh_str_room_operating), true, null);
        DialogUtils.show(progressDialog);
        completeButton.setOnClickListener(null);
        completeButton.setActivated(false);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_room_edit_inventory;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_room:
                // Open and close only change the operation to send; no counts or tips are
                // recomputed.
                operator = OPEN;
                AnalyticsUtils.sendEvent("b_dfbe7bya", getCid());
                break;
            case R.id.close_room:
                operator = CLOSE;
                AnalyticsUtils.sendEvent("b_dfbe7bya", getCid());
                break;
            case R.id.btn_complete:
                AnalyticsUtils.sendEvent("b_vhplvjmt", getCid());
                trySubmit();
                break;
            case R.id.limit:
                // Re-clicking the current type does nothing, so the widgets are not seeded again.
                if (limitType != TYPE_LIMIT) {
                    limitType = TYPE_LIMIT;
                    AnalyticsUtils.sendEvent("b_fzm5ygbk", getCid());
                    onLimitTypeChange();
                }
                break;
            case R.id.unlimited:
                if (limitType != TYPE_UNLIMITED) {
                    limitType = TYPE_UNLIMITED;
                    AnalyticsUtils.sendEvent("b_fzm5ygbk", getCid());
                    // Saves the current limit so a later switch back to limited restores it.
                    rememberLimitUpdateCount = limitUpdateCount;
                    onLimitTypeChange();
                }
                break;
        }
    }

    @Override
    public void onValueChanged(View view, int number) {
        if (view.getId() == R.id.limit_room_count_widget) {
            // Keeps the counter in sync with the limit widget, then updates the text and tips.
            limitUpdateCount = number;
            onLimitNumberChange(number);
        } else if (view.getId() == R.id.remain_room_count_widget) {
            // Example: remain goes from 3 to 4, so delta is 1; if the limit widget is below its
            // ceiling, limitUpdateCount becomes 4, the text shows 5, and the widget is stepped up
            // once.
            int delta = number - remainUpdateCount;
            remainUpdateCount = number;
            if (delta > 0 && !limitWidget.isAtUpLimit()) {
                limitUpdateCount = number;
                onLimitNumberChange(limitUpdateCount + delta);
                limitWidget.increaseNumber();
            }
            appendRemainText(remainUpdateCount);
            // The limit widget's floor follows the remain count, with a minimum of 1.
            limitWidget.setDownLimit(remainUpdateCount > 0 ? remainUpdateCount : 1);
        }
    }

    private void onLimitNumberChange(int number) {
        AnalyticsUtils.sendEvent("b_9ruz6d25", getCid());
        // The count text is shown only in limited mode; in unlimited mode the unlimited text
        // stays.
        if (limitType == TYPE_LIMIT) {
            inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, number));
        }
        // Only pattern 4 checks the number against the parent room's limit; every other pattern
        // hides the tip.
        if (pattern == 4) {
            if (limitType == TYPE_UNLIMITED) {
                setTipVisibility(View.GONE);
            } else if (isShowTip(roomStatusBlock, number)) {
                setTipVisibility(View.VISIBLE);
                roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_goods_edit_can_not_increase_tip, roomStatusBlock.getRoomCell().getLimitRemain()));
            } else {
                setTipVisibility(View.GONE);
            }

        } else {
            setTipVisibility(View.GONE);
        }
    }

    @Override
    public void onMaxReached(View view, int number) {
        // Both widgets share the ceiling UP_LIMIT, so one tip covers either.
        setTipVisibility(View.VISIBLE);
        roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_increase_tip, UP_LIMIT));
    }

    @Override
    public void onMinReached(View view, int number) {
        if (view.getId() == R.id.limit_room_count_widget) {
            //房型总限量减去当前商品限量后不小于房型可用数时，不提示
            boolean shouldShowTip = !(limitType == TYPE_LIMIT && roomStatusBlock.isEditableCell() && pattern == 4 && roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain() >= roomStatusBlock.getRoomCell().getAvailableCnt());
            // The can't-decrease tip shows only while limited, when the parent room has available
            // rooms and the others-cover-room case above does not apply.
            if (roomStatusBlock.getRoomCell().getAvailableCnt() > 0 && limitType == TYPE_LIMIT && shouldShowTip) {
                setTipVisibility(View.VISIBLE);
                roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
            } else {
                setTipVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.remain_room_count_widget) {
            // The remain widget's floor is the available count, so reaching it always means
            // reserved rooms block the decrease.
            setTipVisibility(View.VISIBLE);
            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is sent after super has handled the back press.
        AnalyticsUtils.sendEvent("b_6q0cdikb", getCid());
    }

    @Override
    public String getCid() {
        // Page id that every AnalyticsUtils.sendEvent call in this activity reports with.
        return "c_blsguzuw";
    }
}
