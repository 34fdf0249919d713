/*
 * Lets the user edit one room-status cell for one date: open or close sales, switch between
 * limited and unlimited inventory, and adjust the limited count with a plus/minus widget before
 * sending the change to the server. onCreate reads the pattern, ids and category from the launch
 * URI and the cell from the "roomBlock" extra. It then runs initRoom when pattern is 1, or
 * initGoods otherwise, wires the listeners, applies onLimitTypeChange and sets the widget range;
 * each of these dispatches on pattern to a Room or a Goods variant. The variants share limitType
 * against defaultLimitType, inventoryNumber as the base count, limitUpdateCount as the widget
 * value, and rememberUpdateCount, where MEANINGLESS means nothing is remembered. Completing goes
 * through trySubmit, which either shows a tip or calls operateRoom; a successful request returns
 * the received room list to the caller and finishes the activity.
 */
package com.sankuai.mhotel.biz.room;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.sankuai.mhotel.egg.component.OldPlusSubtractionWidget;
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

/**
 * Serves as the click listener for the four radio buttons and the complete button, and as the
 * operate listener of the plus/minus widget, so every user action arrives in onClick or in one of
 * the widget callbacks below.
 */
public class RoomEditInventoryGoodsActivity extends BaseToolbarActivity implements View.OnClickListener, OldPlusSubtractionWidget.OnOperateListener {

    /**
     * When PatchProxy.isSupport accepts this redirect for a method, each method below hands the
     * call to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to setResult in onModifyCompleted as the result code that goes back with the updated
     * room list.
     */
    public static final int ROOM_EDIT_INVENTORY_REQUEST_CODE = 140;
    /**
     * OPEN and CLOSE are the two operator values sent to modifyStatus; init chooses one from the
     * cell's invSwitch and the radio clicks change it.
     */
    public static final String OPEN = "OPEN";
    public static final String CLOSE = "CLOSE";
    /**
     * Ceiling for a limited count: both widget range methods set upLimit to UP_LIMIT minus the
     * current remain, so a remain of 30 allows a rise of at most 70, and init shows the
     * can't-increase tip once the remain reaches 100.
     */
    public static final int UP_LIMIT = 100;
    /**
     * Sentinel for rememberUpdateCount (1048576) meaning no widget value has been saved; init sets
     * it, and a click on unlimited overwrites it with limitUpdateCount.
     */
    public static final int MEANINGLESS = 1 << 20;
    /**
     * Limit-type codes compared with RoomGoodsCell.getLimitType and sent as the "limitType"
     * request param.
     */
    public static final int TYPE_LIMIT = 1;
    public static final int TYPE_UNLIMITED = 2;
    /**
     * Base URI for buildIntent, which appends the query params that onCreate reads back.
     */
    private static final String URL = "imhotel://mhotel.meituan.com/room/edit/inventory/goods";
    private int partnerId;
    private int poiId;
    /**
     * Base count that onNumberChanged adds to the widget value to build the displayed total.
     */
    private int inventoryNumber;
    private List<RoomInfo> roomInfoList;
    private String operator;
    /**
     * Widget value saved when switching to unlimited, so switching back to limited can restore it;
     * equals MEANINGLESS until then.
     */
    private int rememberUpdateCount;
    /**
     * Current limit type; defaultLimitType keeps the cell's original type, so the two differ only
     * after the user switches type.
     */
    private int limitType;
    private int defaultLimitType;
    /**
     * 1 selects the Room variants of init, range, limit-change and submit; every other value takes
     * the Goods variants, and 4 also turns on the goods tip checks and submit pattern 4.
     */
    private int pattern;
    private RoomGoodsCell roomStatusBlock;
    private TextView name;
    private TextView dateText;
    private TextView weekText;
    private TextView completeButton;
    private TextView inventoryText;
    private TextView reservedRoomText;
    private RadioButton openRoom;
    private RadioButton closeRoom;
    private RadioButton unlimited;
    private RadioButton limit;
    private OldPlusSubtractionWidget widget;
    private LinearLayout changeInventoryWidgetContainer;
    private LinearLayout canNotEditTipContainer;
    private TextView roomEditInventoryTipText;
    /**
     * Last value reported by the widget; operateRoom sends it as "limitUpdateCount" when the type
     * is limited.
     */
    private int limitUpdateCount;
    /**
     * Visibility last given to the tip container through setTipVisibility, restored by the
     * limit-change methods when the user returns to limited.
     */
    private int flagVisible;
    /**
     * Sent to modifyStatus as the category; a value of 2 hides the reserved-room text in
     * appendText.
     */
    private int roomCategory;
    private Dialog progressDialog;
    private TextView poiLabel;

    public RoomEditInventoryGoodsActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3e67f76b0ef48520647935e3c41bb1fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3e67f76b0ef48520647935e3c41bb1fc");
            return;
        }
        // Defaults that hold until onCreate overwrites pattern and roomCategory from the URI
        // params.
        pattern = 0;
        limitUpdateCount = 0;
        flagVisible = View.GONE;
        roomCategory = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "3908eb89457041b39b8add617b423fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, "3908eb89457041b39b8add617b423fb5");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_room_edit_inventory_title);
        // Reads the query params that buildIntent appended to the URI.
        UriRoutes.UriReader paramReader = new UriRoutes.UriReader(getIntent());
        // A param that makes parseInt throw, such as a non-numeric value or a value from
        // buildIntent's long arguments that does not fit an int, or an extra of another type, ends
        // the activity before any view is bound.
        try {
            pattern = Integer.parseInt(paramReader.getParam("roomPattern"));
            poiId = Integer.parseInt(paramReader.getParam("poiId"));
            partnerId = Integer.parseInt(paramReader.getParam("partnerId"));
            roomCategory = Integer.parseInt(paramReader.getParam("room_category"));

            roomStatusBlock = (RoomGoodsCell) getIntent().getSerializableExtra("roomBlock");
        } catch (Exception e) {
            finish();
            return;
        }
        // Without a cell none of the init or range code can run, since all of it reads
        // roomStatusBlock.
        if (roomStatusBlock == null) {
            finish();
            return;
        }

        // Views must be bound before initRoom or initGoods, which write text and checked states
        // into them.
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
        changeInventoryWidgetContainer = (LinearLayout) findViewById(R.id.change_inventory_container);
        unlimited = (RadioButton) findViewById(R.id.unlimited);
        limit = (RadioButton) findViewById(R.id.limit);
        widget = (OldPlusSubtractionWidget) findViewById(R.id.plus_subtraction_widget);

        if (pattern == 1) {
            initRoom();
        } else {
            initGoods();
        }

        // Order matters: init has already set limitType, defaultLimitType and rememberUpdateCount,
        // which onLimitTypeChange reads. Because both types are still equal at this point,
        // onLimitTypeChange does not touch the widget, so setUpWidgetRange(0, 0) sets the first
        // range. Example in pattern 1: a limited cell with remain 5 and available 8 gets downLimit
        // 3 and upLimit 95, so the starting value 0 is clamped up to 3.
        setUpListener();
        onLimitTypeChange();
        setUpWidgetRange(0, 0);

    }

    /**
     * 通用逻辑初始化
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0d065d027a18efe297941b4716d75447", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0d065d027a18efe297941b4716d75447");
            return;
        }
        // Clears any remembered value, so the first switch to limited starts from computed
        // defaults.
        rememberUpdateCount = MEANINGLESS;
        // The original and the current type both start from the cell; trySubmit and the
        // limit-change methods compare them to detect a switch from unlimited to limited.
        defaultLimitType = limitType = roomStatusBlock.getLimitType();
        dateText.setText(roomStatusBlock.getDateStr());
        weekText.setText(roomStatusBlock.getWeekday());
        // An invSwitch of 1 selects OPEN; any other value selects CLOSE.
        if (roomStatusBlock.getInvSwitch() == 1) {
            operator = OPEN;
            openRoom.setChecked(true);
            closeRoom.setChecked(false);
            // With reserved rooms hit on an open cell, the close button is disabled and greyed, so
            // CLOSE can't be chosen here; otherwise it is re-enabled with normal text color.
            if (hitReservedRoom()) {
                closeRoom.setEnabled(false);
                closeRoom.setTextColor(getResources().getColor(R.color.mh_color_hint));
            } else {
                closeRoom.setEnabled(true);
                closeRoom.setTextColor(getResources().getColor(R.color.mh_color_dark2_text));
            }

        } else {
            operator = CLOSE;
            openRoom.setChecked(false);
            closeRoom.setChecked(true);
        }

        // Only a limited cell sets inventoryNumber here; for an unlimited cell it keeps its
        // previous value until a switch to limited sets it.
        if (roomStatusBlock.getLimitType() == TYPE_LIMIT) {
            inventoryNumber = roomStatusBlock.getLimitRemain();
            inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, roomStatusBlock.getLimitRemain()));
        } else {
            inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_unlimited_inventory));
        }

        // The tip shows only for a limited cell whose remain is at least UP_LIMIT: a remain of 100
        // shows the can't-increase tip, while 99, or any unlimited cell, hides it.
        if (!(roomStatusBlock.getLimitType() == TYPE_LIMIT && roomStatusBlock.getLimitRemain() >= UP_LIMIT)) {
            setTipVisibility(View.GONE);
        } else {
            setTipVisibility(View.VISIBLE);
            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_increase_tip));
        }

    }

    /**
     * 设置错误提示是否可见
     * android:id="@+id/can_not_edit_tip"
     */
    private void setTipVisibility (int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "ddd63c95f5f059492df52ce5f1ab2b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "ddd63c95f5f059492df52ce5f1ab2b62");
            return;
        }
        // Records the visibility so toUnlimited can hide the container directly and the
        // limit-change methods can bring back the same state later.
        flagVisible = visibility;
        canNotEditTipContainer.setVisibility(visibility);
    }

    private void appendText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1f2bc0aa727e1b8c04cf42a7fdfe6429", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1f2bc0aa727e1b8c04cf42a7fdfe6429");
            return;
        }
        // The reserved-room note shows in pattern 1 when reserved rooms are hit, or in pattern 4
        // when they are hit on a non-editable cell; in every other case the text is cleared and
        // hidden.
        if ((pattern == 1 && hitReservedRoom()) || (hitReservedRoom() && pattern == 4
                && !roomStatusBlock.isEditableCell())) {
            String reservedRoomContent = ResourceUtils.getString(R.string.mh_str_room_operate_reserved_tip, roomStatusBlock.getAvailableCnt());
            // Finds the count inside the formatted text so that only those digits are highlighted;
            // indexOf takes the first place where the number's digits occur.
            int start = reservedRoomContent.indexOf(String.valueOf(roomStatusBlock.getAvailableCnt()));
            int end = start + String.valueOf(roomStatusBlock.getAvailableCnt()).length();
            reservedRoomText.setText(KeyboardUtils.highlightText(getResources().getColor(R.color.mh_color_room_tip_text), reservedRoomContent, start, end));
            reservedRoomText.setVisibility(View.VISIBLE);
        } else {
            reservedRoomText.setText("");
            reservedRoomText.setVisibility(View.GONE);
        }

        // Category 2 hides the note even when the condition above showed it.
        if (roomCategory == 2) {
            reservedRoomText.setVisibility(View.GONE);
        }
    }

    private void trySubmit() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "06ddc7fc2bf03e65b8f516fc28e382b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "06ddc7fc2bf03e65b8f516fc28e382b5");
            return;
        }
        if (pattern == 1) {
            trySubmitRoom();
        } else {
            trySubmitGoods();
        }

    }

    /**
     * 特殊处理：不限制时剩余库存按0计算
     */
    private int convertLimitRemain(RoomGoodsCell cell) {
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, "006ade664665156934aa5796d7a1eb3b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, "006ade664665156934aa5796d7a1eb3b");
        }
        // Any type other than TYPE_UNLIMITED counts as limited here: an unlimited cell with a
        // stored remain of 7 gives 0, and a limited one gives 7.
        return cell.getLimitType() != TYPE_UNLIMITED ? cell.getLimitRemain() : 0;
    }

    /**
     * 是否命中预定房情况
     */
    public boolean hitReservedRoom() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "054b9099b17fd953e9208f8f3bafaea4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "054b9099b17fd953e9208f8f3bafaea4");
        }
        // In pattern 1 only the cell's own available count decides. Otherwise a non-editable cell
        // uses its available count, while an editable cell checks whether the room's remain taken
        // by other goods (room total remain minus this cell's remain) is below the room's
        // available count. Example: total 10, cell 4, so others hold 6; with room available 8 the
        // result is true because 6 < 8.
        if (pattern == 1) {
            return roomStatusBlock.getAvailableCnt() > 0;
        } else {
            return (!roomStatusBlock.isEditableCell() && roomStatusBlock.getAvailableCnt() > 0) || (roomStatusBlock.isEditableCell()
                    && (roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain()) < roomStatusBlock.getRoomCell().getAvailableCnt());
        }
    }


    /**
     * 是否显示不可扣/增的提示
     */
    private boolean isShowTip(RoomGoodsCell cell, int number) {
        if (PatchProxy.isSupport(new Object[]{cell, number}, this, changeQuickRedirect, false, "a06d08ecacc60be8b511c6f449b57129", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cell, number}, this, changeQuickRedirect, false, "a06d08ecacc60be8b511c6f449b57129");
        }
        // Non-editable cells never show this tip.
        if (!cell.isEditableCell()) {
            return false;
        }
        RoomGoodsCell roomCell = cell.getRoomCell();
        // Both limited: the tip shows when the cell's remain plus the change exceeds the room's
        // remain, for example 3 + 4 > 6. When both are unlimited there is no tip.
        if (roomCell.getLimitType() == cell.getLimitType()) {
            //都为限制
            if (cell.getLimitType() == TYPE_LIMIT) {
                return cell.getLimitRemain() + number > roomCell.getLimitRemain();
            }
            //无限制
            else {
                return false;
            }
        } else if (cell.getLimitType() == TYPE_LIMIT) {
            return false;
        } else {
            //其中一方为不限制,可售库存按照原库存填入
            return convertLimitRemain(cell) + number > roomCell.getLimitRemain();
        }
    }


    /**
     * 房类混合模式初始化
     */
    private void initRoom() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3b72f9d354e8a173d5bbf638b452f05b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3b72f9d354e8a173d5bbf638b452f05b");
            return;
        }
        // Shows the room name with the room-config label; init has already filled the date,
        // switches and count text.
        init();
        appendText();
        name.setText(roomStatusBlock.getRoomName());
        poiLabel.setText(ResourceUtils.getString(R.string.mh_str_room_room_config_poi_label));
    }

    /**
     * 房类切换限制时候回调
     * 房类混合模式下
     */
    private void onLimitTypeChangeRoom() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "40d123e21b7708fbb8a9af5f9a444256", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "40d123e21b7708fbb8a9af5f9a444256");
            return;
        }
        if (limitType == TYPE_LIMIT) {
            limit.setChecked(true);
            unlimited.setChecked(false);
            changeInventoryWidgetContainer.setVisibility(View.VISIBLE);
            // Brings back the tip state recorded by setTipVisibility, which toUnlimited had hidden
            // without changing flagVisible.
            canNotEditTipContainer.setVisibility(flagVisible);
            // Switching from unlimited to limited: the baseline comes from the room cell's
            // available count, floored at 0.
            if (defaultLimitType != limitType) {
                int roomLimitRemain = roomStatusBlock.getRoomCell().getAvailableCnt();
                roomLimitRemain = roomLimitRemain > 0 ? roomLimitRemain : 0;
                boolean isDishonored = roomStatusBlock.getRoomCell().getAvailableCnt() <= 0;
                int realRoomLimitRemain = isDishonored ? 0 : roomLimitRemain;
                // When the room's available count is 0 or below, the widget starts at 1, so the
                // shown total is at least 1. Example: available -2 gives base 0 and value 1,
                // showing 1; available 5 gives base 5 and value 0, showing 5.
                int realIsDishonored = isDishonored ? 1 : 0;
                if (rememberUpdateCount == MEANINGLESS) {
                    setUpWidgetRange(0, realIsDishonored);
                    if (hitReservedRoom()) {
                        setTipVisibility(View.VISIBLE);
                        roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
                    }
                    inventoryNumber = realRoomLimitRemain;
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, realRoomLimitRemain + realIsDishonored));
                } else {
                    setUpWidgetRange(0, rememberUpdateCount);
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, rememberUpdateCount + inventoryNumber));
                }

            } else {
                // Back on the original limited type: the total is the cell's own remain plus any
                // saved value. Without a saved value, inventoryNumber is reset to that remain.
                if (rememberUpdateCount != MEANINGLESS) {
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text,
                            rememberUpdateCount + convertLimitRemain(roomStatusBlock)));
                } else {
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, convertLimitRemain(roomStatusBlock)));
                    inventoryNumber = convertLimitRemain(roomStatusBlock);
                }
            }
        } else {
            toUnlimited();
        }

    }

    private void setUpWidgetRangeRoom(int downLimit, int number) {
        if (PatchProxy.isSupport(new Object[]{downLimit, number}, this, changeQuickRedirect, false, "1c65499b75cd1c35976296a1bf1eda1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{downLimit, number}, this, changeQuickRedirect, false, "1c65499b75cd1c35976296a1bf1eda1e");
            return;
        }
        // The widget counts a change relative to the cell's remain, so the ceiling is UP_LIMIT
        // minus the remain.
        int upLimit = UP_LIMIT - convertLimitRemain(roomStatusBlock);
        // For a cell that was limited at load time, the floor becomes available minus remain, so
        // the lowest total reachable is the available count. Example: available 3, remain 5 gives
        // downLimit -2, letting the total fall from 5 to 3. An originally unlimited cell keeps the
        // passed downLimit.
        if (roomStatusBlock.getLimitType() != TYPE_UNLIMITED) {
            downLimit = roomStatusBlock.getAvailableCnt() - roomStatusBlock.getLimitRemain();
        }
        setUpWidget(downLimit, upLimit, number);
    }

    private void trySubmitRoom() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "353e1b5e0ec85edae903969cce2b424c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "353e1b5e0ec85edae903969cce2b424c");
            return;
        }

        // Only a switch from unlimited to limited is checked: the base plus the change must reach
        // the room cell's available count. Example: base 5 and change -1 give 4; with available 5
        // the tip naming 5 appears and no request is sent.
        if (limitType == TYPE_LIMIT && limitType != defaultLimitType) {
            if (limitUpdateCount + inventoryNumber >= roomStatusBlock.getRoomCell().getAvailableCnt()) {
                operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount);
            } else {
                setTipVisibility(View.VISIBLE);
                roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_change_to_limit_tip, roomStatusBlock.getRoomCell()
                        .getAvailableCnt()));
            }
        } else {
            operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount);
        }

    }

    /**
     * 切换至无限制
     */
    private void toUnlimited() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "54a4eff56cfacfaecde34b25567cc286", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "54a4eff56cfacfaecde34b25567cc286");
            return;
        }
        // Hides the widget and the tip container without going through setTipVisibility, so
        // flagVisible still holds the state to restore on the way back to limited.
        limit.setChecked(false);
        unlimited.setChecked(true);
        changeInventoryWidgetContainer.setVisibility(View.GONE);
        canNotEditTipContainer.setVisibility(View.GONE);
        inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_unlimited_inventory));
    }

    private void onLimitTypeChange() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bd3dac0833b601d3e12c1d400cc98963", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bd3dac0833b601d3e12c1d400cc98963");
            return;
        }
        if (pattern == 1) {
            onLimitTypeChangeRoom();
        } else {
            onLimitTypeChangeGoods();
        }
    }

    private void setUpWidget(int downLimit, int upLimit, int number) {
        if (PatchProxy.isSupport(new Object[]{downLimit, upLimit, number}, this, changeQuickRedirect, false, "6ddfc8ddac3bceec59989a1e5a65664c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{downLimit, upLimit, number}, this, changeQuickRedirect, false, "6ddfc8ddac3bceec59989a1e5a65664c");
            return;
        }
        // Sets both bounds, then clamps the value first to upLimit and then to downLimit, so
        // downLimit wins when the bounds cross. Example: down 3, up 95, value 0 ends at 3.
        widget.setUpLimit(upLimit);
        widget.setDownLimit(downLimit);
        number = number <= upLimit ? number : upLimit;
        number = number >= downLimit ? number : downLimit;
        // setNumber is called only when the value actually changes; refresh runs in every case so
        // the new bounds are applied.
        if (widget.getNumber() != number) {
            widget.setNumber(number);
        }
        widget.refresh();
    }

    private void setUpWidgetRange(int roomDownLimit, int number) {
        if (PatchProxy.isSupport(new Object[]{roomDownLimit, number}, this, changeQuickRedirect, false, "453abbb1d3a5be984653ea8374b259b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{roomDownLimit, number}, this, changeQuickRedirect, false, "453abbb1d3a5be984653ea8374b259b2");
            return;
        }
        // roomDownLimit is only a default: both variants replace it when their own conditions
        // hold.
        if (pattern == 1) {
            setUpWidgetRangeRoom(roomDownLimit, number);
        } else {
            setUpWidgetRangeGoods(roomDownLimit, number);
        }

    }

    private void setUpListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "100a6fb7795b54bd32e5b4b92de7127b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "100a6fb7795b54bd32e5b4b92de7127b");
            return;
        }
        // The activity handles every click; activating the complete button marks it as usable
        // until operateRoom turns it off.
        limit.setOnClickListener(this);
        openRoom.setOnClickListener(this);
        closeRoom.setOnClickListener(this);
        unlimited.setOnClickListener(this);
        widget.setOnOperateListener(this);
        completeButton.setOnClickListener(this);
        completeButton.setActivated(true);
    }

    /**
     * 客房混合模式初始化
     */
    private void initGoods() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3274d0011930181ebf064f015e426bde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3274d0011930181ebf064f015e426bde");
            return;
        }
        init();
        appendText();
        // An editable cell is shown by its goods name with the goods-config label; a non-editable
        // one by its room name with the room-config label.
        if (roomStatusBlock.isEditableCell()) {
            name.setText(roomStatusBlock.getGoodsName());
            poiLabel.setText(ResourceUtils.getString(R.string.mh_str_room_goods_config_poi_label));
        } else {
            name.setText(roomStatusBlock.getRoomName());
            poiLabel.setText(ResourceUtils.getString(R.string.mh_str_room_room_config_poi_label));
        }
    }

    /**
     * 房类切换限制时候回调
     * 客房混合模式下
     */
    private void onLimitTypeChangeGoods() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c426efbe241ff8c67140296d41a2dba9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c426efbe241ff8c67140296d41a2dba9");
            return;
        }
        if (limitType == TYPE_LIMIT) {
            limit.setChecked(true);
            unlimited.setChecked(false);
            changeInventoryWidgetContainer.setVisibility(View.VISIBLE);
            canNotEditTipContainer.setVisibility(flagVisible);
            if (defaultLimitType != limitType) {
                // availableCnt is the room's; getRealInventoryGoods gives the count this cell can
                // actually take.
                int availableCnt = roomStatusBlock.getRoomCell().getAvailableCnt();
                int roomLimitRemain = getRealInventoryGoods();
                boolean isDishonored = availableCnt <= 0;

                if (rememberUpdateCount == MEANINGLESS) {
                    // Non-editable cells follow the room rule: base is the real inventory, and the
                    // widget starts at 1 when the room has nothing available.
                    if (!roomStatusBlock.isEditableCell()) {
                        setUpWidgetRange(0, isDishonored ? 1 : 0);
                        if (hitReservedRoom()) {
                            setTipVisibility(View.VISIBLE);
                            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
                        }
                        inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, roomLimitRemain + (isDishonored ? 1 : 0)));
                        inventoryNumber = roomLimitRemain;
                    } else {
                        // For an editable cell the widget value is the whole total: 1 when the
                        // real inventory is 0, otherwise that inventory plus 1 if the room's
                        // available count is 0 or below. Example: real 0 gives 1; real 4 with
                        // available 6 gives 4. setUpWidgetRangeGoods recomputes downLimit because
                        // limitType is TYPE_LIMIT here.
                        int totalCount = roomLimitRemain + (roomLimitRemain == 0 ? 1 : (isDishonored ? 1 : 0));
                        setUpWidgetRange(roomLimitRemain, totalCount);
                        if (hitReservedRoom()) {
                            setTipVisibility(View.VISIBLE);
                            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
                        }
                        inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, totalCount));
                        // With a base of 0, onNumberChanged shows the widget value itself as the
                        // total.
                        inventoryNumber = 0;
                    }
                } else {
                    // Restores a value saved when the user last switched to unlimited.
                    setUpWidgetRange(0, rememberUpdateCount);
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, rememberUpdateCount + inventoryNumber));
                }

            } else {
                if (rememberUpdateCount != MEANINGLESS) {
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text,
                            rememberUpdateCount + convertLimitRemain(roomStatusBlock)));
                } else {
                    inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, convertLimitRemain(roomStatusBlock)));
                    inventoryNumber = convertLimitRemain(roomStatusBlock);
                }
            }
        } else {
            toUnlimited();
        }

    }

    private void setUpWidgetRangeGoods(int downLimit, int number) {
        if (PatchProxy.isSupport(new Object[]{downLimit, number}, this, changeQuickRedirect, false, "ee7dfc635e723ec30c0d018a5f213573", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{downLimit, number}, this, changeQuickRedirect, false, "ee7dfc635e723ec30c0d018a5f213573");
            return;
        }
        // Same ceiling as the room variant: UP_LIMIT minus the cell's remain.
        int upLimit = UP_LIMIT - convertLimitRemain(roomStatusBlock);
        // Only the limited type gets a computed floor; for unlimited the passed downLimit stays.
        if (limitType == TYPE_LIMIT) {
            if (!roomStatusBlock.isEditableCell()) {
                // Non-editable cell with rooms available: floor is available minus remain when the
                // cell was limited, so the total can drop to the available count; 0 when it was
                // unlimited.
                if (roomStatusBlock.getAvailableCnt() > 0) {
                    downLimit = roomStatusBlock.getLimitType() == TYPE_LIMIT ? (roomStatusBlock.getAvailableCnt() - roomStatusBlock.getLimitRemain())
                            : 0;
                } else {
                    // Nothing available: a floor of minus the remain lets a limited cell's total
                    // drop to 0.
                    downLimit = roomStatusBlock.getLimitType() == TYPE_LIMIT ? -roomStatusBlock.getLimitRemain() : 0;
                }
            } else {
                // Editable cell: roomOccupyCount is the room remain held by other goods. When it
                // already covers the room's available count, the cell may drop to 0. Otherwise it
                // must keep the rest. Example: available 8, total 10, remain 4, occupy 6 gives 8 -
                // 6 - 4 = -2, so the total can fall to 2 and 6 + 2 still reaches 8.
                int roomOccupyCount = roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain();
                boolean overflow = roomOccupyCount >= roomStatusBlock.getRoomCell().getAvailableCnt();
                if (overflow) {
                    downLimit = -convertLimitRemain(roomStatusBlock);
                } else {
                    downLimit = roomStatusBlock.getRoomCell().getAvailableCnt() - roomOccupyCount - convertLimitRemain(roomStatusBlock);
                }
            }
        }
        setUpWidget(downLimit, upLimit, number);
    }

    private void trySubmitGoods() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "66a0886436ac3549f4a764719c684e98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "66a0886436ac3549f4a764719c684e98");
            return;
        }
        // Only a switch from unlimited to limited is checked; any other change is submitted
        // directly.
        if (limitType == TYPE_LIMIT && limitType != defaultLimitType) {
            // Non-editable cells use the same rule as trySubmitRoom: base plus change must reach
            // the room's available count.
            if (!roomStatusBlock.isEditableCell()) {
                if (limitUpdateCount + inventoryNumber >= roomStatusBlock.getRoomCell().getAvailableCnt()) {
                    operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount);
                } else {
                    setTipVisibility(View.VISIBLE);
                    roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_change_to_limit_tip, roomStatusBlock.getRoomCell()
                            .getAvailableCnt()));
                }
            } else {
                // Editable cells: the widget value plus the remain held by other goods must reach
                // the room's available count. The value is used without inventoryNumber because
                // the first switch in onLimitTypeChangeGoods leaves the base at 0.
                int roomOccupyCount = roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain();
                roomOccupyCount = !roomStatusBlock.isEditableCell() ? 0 : roomOccupyCount;
                if (limitUpdateCount + roomOccupyCount >= roomStatusBlock.getRoomCell().getAvailableCnt()) {
                    operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount);
                } else {
                    setTipVisibility(View.VISIBLE);
                    roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_change_to_limit_tip, roomStatusBlock.getRoomCell()
                            .getAvailableCnt()));
                }
            }
        } else {
            operateRoom(roomStatusBlock, operator, limitType, limitUpdateCount);
        }

    }

    /**
     * 计算实际应该可减少的库存
     */
    private int getRealInventoryGoods() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9c2427e988dec3001bec4f239ad023db", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9c2427e988dec3001bec4f239ad023db");
        }
        // Non-editable: the room's available count floored at 0.
        if (!roomStatusBlock.isEditableCell()) {
            int roomLimitRemain = roomStatusBlock.getRoomCell().getAvailableCnt();
            return roomLimitRemain > 0 ? roomLimitRemain : 0;
        }
        // Editable: the room's available count minus what other goods hold, or 0 when they already
        // cover it. Example: available 8 and occupy 6 give 2; occupy 9 gives 0.
        int occupyRoom = roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain();
        boolean overeflow = occupyRoom >= roomStatusBlock.getRoomCell().getAvailableCnt();
        return overeflow ? 0 : (roomStatusBlock.getRoomCell().getAvailableCnt() - occupyRoom);
    }

    public static Intent buildIntent(long roomPattern, long poiId, long partnerId, int category, RoomGoodsCell roomGoodsCell) {
        if (PatchProxy.isSupport(new Object[]{roomPattern, poiId, partnerId, category, roomGoodsCell}, null, changeQuickRedirect, true,
                "e49645a995a8f20a272ffa13a4ea2537", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{roomPattern, poiId, partnerId, category, roomGoodsCell}, null, changeQuickRedirect, true, "e49645a995a8f20a272ffa13a4ea2537");
        }
        // The four ids become query params for onCreate, and the cell travels as the "roomBlock"
        // extra; onCreate parses the params with Integer.parseInt, so the long arguments must fit
        // in an int.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(URL).buildUpon()
                .appendQueryParameter("roomPattern", String.valueOf(roomPattern))
                .appendQueryParameter("poiId", String.valueOf(poiId))
                .appendQueryParameter("partnerId", String.valueOf(partnerId))
                .appendQueryParameter("room_category", String.valueOf(category))
                .build();
        intent.putExtra("roomBlock", roomGoodsCell);
        intent.setData(uri);
        return intent;
    }

    @Override
    public int contentLayoutRes() {
        // Layout whose view ids onCreate binds.
        return R.layout.mh_activity_room_edit_inventory_goods;
    }

    /**
     * 接口的pattern和房态id的pattern不一致
     */
    private int convertSubmitPattern(RoomGoodsCell cell) {
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, "26c8143c1e4167740214a6f6d64fb38d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, "26c8143c1e4167740214a6f6d64fb38d");
        }
        // Submits 4 only when the screen is in pattern 4 and the cell is editable; every other
        // case, including patterns other than 1 and 4, submits 1.
        return pattern == 4 && cell.isEditableCell() ? 4
                : 1;
    }

    private void operateRoom(RoomGoodsCell block, String operator, int limitType, int count) {
        if (PatchProxy.isSupport(new Object[]{block, operator, limitType, count}, this, changeQuickRedirect, false, "245af1735cb6ffcc886201538b479fa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{block, operator, limitType, count}, this, changeQuickRedirect, false, "245af1735cb6ffcc886201538b479fa1");
            return;
        }
        // The room cell's container id goes into the roomId argument of modifyStatus, while the
        // "roomId" param below carries the room cell's room id.
        String roomId = String.valueOf(block.getRoomCell().getContainerId());
        String dateStr = String.valueOf(block.getDate());
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", String.valueOf(partnerId));
        params.put("poiId", String.valueOf(poiId));
        params.put("pattern", String.valueOf(convertSubmitPattern(block)));
        params.put("goodsId", String.valueOf(block.getGoodsId()));
        params.put("roomId", String.valueOf(block.getRoomCell().getRoomId()));
        params.put("limitType", String.valueOf(limitType));
        // The change count is sent only for the limited type; unlimited submits only the type.
        if (limitType == TYPE_LIMIT) {
            params.put("limitUpdateCount", String.valueOf(count));
        }
        // A task id on the launching intent is passed through; without one the param is left out.
        if (getIntent() != null && getIntent().hasExtra("taskId")) {
            params.put("taskId", String.valueOf(getIntent().getLongExtra("taskId", -1L)));
        }
        // The request is bound to the activity lifecycle, runs on the io scheduler, and delivers
        // results on the main thread, which is where the dialog and button changes are made.
        ApiClientHub.getInstance(this)
                .modifyStatus(roomId, dateStr, operator, String.valueOf(roomCategory), params)
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onModifyNext, this::onModifyError, this::onModifyCompleted);
        // The progress dialog shows and the complete button is detached and deactivated, so a
        // second submit can't start until onModifyError restores it.
        progressDialog = DialogUtils.createProgressDialog(this, ResourceUtils.getString(R.string.mh_str_room_operating), true, null);
        DialogUtils.show(progressDialog);
        completeButton.setOnClickListener(null);
        completeButton.setActivated(false);
    }

    final void onModifyNext(List list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "584c8253c02597f0e0e4b4dac48da1a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "584c8253c02597f0e0e4b4dac48da1a0");
            return;
        }
        // Keeps the last non-null list received; a null item leaves the earlier list in place.
        if (list != null) {
            roomInfoList = list;
        }
    }

    final void onModifyError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "2e141d6fe28cfd4948c98219453a800b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "2e141d6fe28cfd4948c98219453a800b");
            return;
        }
        // On failure the dialog closes and the complete button gets its listener and active state
        // back, so the user can try again.
        Log.e(TAG, throwable.getMessage(), throwable);
        ToastUtils.showToast(R.string.mh_str_room_operate_fail);
        DialogUtils.dismiss(progressDialog);
        completeButton.setOnClickListener(this);
        completeButton.setActivated(true);
    }

    final void onModifyCompleted() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "437e0db887499c6fd826a0df93b058fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "437e0db887499c6fd826a0df93b058fc");
            return;
        }
        ToastUtils.showToast(R.string.mh_str_room_operate_suc);
        DialogUtils.dismiss(progressDialog);
        Intent result = new Intent();
        // Returns whatever list onModifyNext stored, which stays null if no item arrived, under
        // the "roomBlock" key, then closes the screen.
        result.putExtra("roomBlock", (Serializable) roomInfoList);
        setResult(ROOM_EDIT_INVENTORY_REQUEST_CODE, result);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fc86b077b4af7d87637d5b05761c3301", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fc86b077b4af7d87637d5b05761c3301");
            return;
        }
        switch (v.getId()) {
            case R.id.limit:
                // Only a real change of type is acted on; clicking the already selected button
                // does nothing.
                if (limitType != TYPE_LIMIT) {
                    limitType = TYPE_LIMIT;
                    AnalyticsUtils.sendEvent("b_fzm5ygbk", getCid());
                    onLimitTypeChange();
                }
                break;
            case R.id.open_room:
                // The open and close clicks only change operator; nothing is sent until the
                // complete button is pressed.
                operator = OPEN;
                AnalyticsUtils.sendEvent("b_dfbe7bya", getCid());
                break;
            case R.id.close_room:
                operator = CLOSE;
                AnalyticsUtils.sendEvent("b_dfbe7bya", getCid());
                break;
            case R.id.unlimited:
                if (limitType != TYPE_UNLIMITED) {
                    limitType = TYPE_UNLIMITED;
                    AnalyticsUtils.sendEvent("b_fzm5ygbk", getCid());
                    // Saves the current widget value before leaving limited, so the limit-change
                    // methods can restore it on the way back.
                    rememberUpdateCount = limitUpdateCount;
                    onLimitTypeChange();
                }
                break;
            case R.id.btn_complete:
                AnalyticsUtils.sendEvent("b_vhplvjmt", getCid());
                trySubmit();
                break;


        }

    }

    @Override
    public String getCid() {
        // Page id passed with every analytics event sent from this screen.
        return "c_blsguzuw";
    }

    @Override
    public void onNumberChanged(View view, int number) {
        if (PatchProxy.isSupport(new Object[]{view, number}, this, changeQuickRedirect, false, "7fc8ce0a2bb630365ad22b7fa3276e9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, number}, this, changeQuickRedirect, false, "7fc8ce0a2bb630365ad22b7fa3276e9d");
            return;
        }
        // Stores the value for submit, then shows base plus value as the limited total.
        limitUpdateCount = number;
        AnalyticsUtils.sendEvent("b_9ruz6d25",getCid());
        if (limitType == TYPE_LIMIT) {
            inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_change_sale_text, inventoryNumber + number));
        }
        // Only pattern 4 checks the room ceiling through isShowTip, naming the room's remain in
        // the tip; in every other pattern any change hides the tip.
        if (pattern == 4) {
            if (limitType == TYPE_UNLIMITED) {
                setTipVisibility(View.GONE);
            } else if (isShowTip(roomStatusBlock, number)) {
                setTipVisibility(View.VISIBLE);
                roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_goods_edit_can_not_increase_tip,
                        roomStatusBlock.getRoomCell().getLimitRemain()));
            } else {
                setTipVisibility(View.GONE);
            }
        } else {
            setTipVisibility(View.GONE);
        }
    }

    @Override
    public void onReachUpLimit(View view, int number) {
        if (PatchProxy.isSupport(new Object[]{view, number}, this, changeQuickRedirect, false, "05956cfee67fb96496a9a00e7750e40b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, number}, this, changeQuickRedirect, false, "05956cfee67fb96496a9a00e7750e40b");
            return;
        }
        // The can't-increase tip shows only while the type is limited.
        if(limitType == TYPE_LIMIT){
            setTipVisibility(View.VISIBLE);
            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_increase_tip));
        }
    }

    @Override
    public void onReachDownLimit(View view, int number) {
        if (PatchProxy.isSupport(new Object[]{view, number}, this, changeQuickRedirect, false, "915e285de3b10a07cc6fdd083d29600a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, number}, this, changeQuickRedirect, false, "915e285de3b10a07cc6fdd083d29600a");
            return;
        }
        // allowModified is false when, in pattern 4 with a limited editable cell, other goods
        // already hold at least the room's available count; in that case reaching the floor shows
        // no tip.
        boolean allowModified = !(limitType == TYPE_LIMIT && roomStatusBlock.isEditableCell()
                && pattern == 4
                && (roomStatusBlock.getRoomCell().getTotalLimitRemain() - roomStatusBlock.getLimitRemain() >= roomStatusBlock.getRoomCell()
                .getAvailableCnt()));
        // The can't-decrease tip needs rooms available, the limited type and allowModified;
        // otherwise the tip is hidden.
        if (roomStatusBlock.getRoomCell().getAvailableCnt() > 0 && (limitType == TYPE_LIMIT && allowModified)) {
            setTipVisibility(View.VISIBLE);
            roomEditInventoryTipText.setText(ResourceUtils.getString(R.string.mh_str_room_edit_can_not_decrease_tip));
        } else {
            setTipVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "78f9246de01cf6b3970332db993ee20c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "78f9246de01cf6b3970332db993ee20c");
            return;
        }
        // The back event is sent after the default back handling has run.
        super.onBackPressed();
        AnalyticsUtils.sendEvent("b_6q0cdikb",getCid());
    }
}
