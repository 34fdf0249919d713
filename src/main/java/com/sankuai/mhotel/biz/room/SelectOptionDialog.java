/*
 * Builds a bottom-anchored dialog of actions for a single room or goods cell on one date. The
 * factory packs the pattern and cell into arguments, onCreate reads them back, and onAttach finds
 * a listener on the parent fragment, target fragment or activity. onViewCreated fills the date,
 * weekday and inventory text, then picks at most one of four bind methods from the pattern, the
 * cell status and its full-room code. Each bind method sets button visibility through
 * updateButtons and wires click handlers. A click reports an open, close or inventory-edit action
 * to the listener and then dismisses the dialog.
 */
package com.sankuai.mhotel.biz.room;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCell;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class SelectOptionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Static redirect hook checked by every PatchProxy.isSupport guard below; when a redirect
     * applies, the method body after the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callbacks that receive the user's choice; onClick sends each one with the same roomCell that
     * was passed to newInstance.
     */
    public interface OnItemSelectedListener {
        void onInventoryEdit(RoomGoodsCell roomCell);

        void onRoomOperate(String operation, RoomGoodsCell roomCell);
    }

    private TextView tipText;
    private LinearLayout tipContainer;
    private LinearLayout haveRoomContainer;
    private TextView openRoomButton;
    private TextView reservedRoomText;
    private TextView cellName;
    private TextView dateText;
    private TextView weekText;
    private TextView inventoryText;
    private TextView editRoomInventoryBigButton;
    private TextView editRoomInventorySmallButton;
    private TextView closeRoomButton;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the dialog is
     * attached.
     */
    private OnItemSelectedListener listener;
    /**
     * Restored from arguments in onCreate; onViewCreated and every bind method read it without a
     * null check, so it must not be null.
     */
    private RoomGoodsCell roomCell;
    private int roomPattern;//房态模式，房态和售卖
    /**
     * openAllowed and saleAllowed are read only while binding in onViewCreated, so the setters
     * must be called before the view is created. If either is true, the tip uses the second text
     * and the close button is enabled while stock remains.
     */
    private boolean openAllowed;
    private boolean saleAllowed;

    public SelectOptionDialog() {
        // If PatchProxy reports a redirect for this constructor, accessDispatch runs instead and
        // the default assignment below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd16eb278683654861ca67a4341c45fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd16eb278683654861ca67a4341c45fe");
            return;
        }
        // Default only; onCreate replaces it with the value stored in the arguments, which is also
        // 0 when absent.
        roomPattern = 0;
    }

    public void setOpenAllowed(boolean openAllowed) {
        this.openAllowed = openAllowed;
    }

    public void setSaleAllowed(boolean saleAllowed) {
        this.saleAllowed = saleAllowed;
    }

    /**
     * Shorthand for the three-argument factory, with a null fromWhere.
     */
    public static SelectOptionDialog newInstance(int roomPattern, RoomGoodsCell roomCell) {
        if (PatchProxy.isSupport(new Object[]{new Integer(roomPattern), roomCell}, null, changeQuickRedirect, true, "241ccf44256d138a0ed493ad75bd7af1", 4611686018427387904L)) {
            return (SelectOptionDialog) PatchProxy.accessDispatch(new Object[]{new Integer(roomPattern), roomCell}, null, changeQuickRedirect, true, "241ccf44256d138a0ed493ad75bd7af1");
        }
        return newInstance(roomPattern, roomCell, null);
    }

    public static SelectOptionDialog newInstance(int roomPattern, RoomGoodsCell roomCell, String fromWhere) {
        if (PatchProxy.isSupport(new Object[]{new Integer(roomPattern), roomCell, fromWhere}, null, changeQuickRedirect, true, "c0d194f3fea32bc40dced76acea1ea8a", 4611686018427387904L)) {
            return (SelectOptionDialog) PatchProxy.accessDispatch(new Object[]{new Integer(roomPattern), roomCell, fromWhere}, null, changeQuickRedirect, true, "c0d194f3fea32bc40dced76acea1ea8a");
        }
        SelectOptionDialog selectOptionDialog = new SelectOptionDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads. The cell travels as a Serializable, so
        // the dialog can be rebuilt from arguments after its process is recreated.
        bundle.putInt("roomPattern", roomPattern);
        bundle.putString("fromWhere", fromWhere);
        bundle.putSerializable("roomBlock", roomCell);
        selectOptionDialog.setArguments(bundle);
        return selectOptionDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3c7c29d401a78c57648c716d87a33c2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3c7c29d401a78c57648c716d87a33c2d");
            return;
        }
        super.onCreate(savedInstanceState);
        // The style is set here because it must be in place before onCreateDialog builds the
        // window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        Bundle bundle = getArguments();
        roomPattern = bundle.getInt("roomPattern", 0);
        roomCell = (RoomGoodsCell) bundle.getSerializable("roomBlock");
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "4917ea09e5327e19e72adf10e5a9bd3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "4917ea09e5327e19e72adf10e5a9bd3e");
            return;
        }
        super.onAttach(activity);
        // The listener is looked up in a fixed order: parent fragment, then target fragment, then
        // host activity, and the first one that implements the interface wins. If none does,
        // attaching fails at once rather than on a later click.
        if (getParentFragment() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getTargetFragment();
        } else if (getActivity() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getActivity();
        } else {
            throw new IllegalStateException("TargetFragment must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b71e8f61f47569ad6b317c493df3f7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b71e8f61f47569ad6b317c493df3f7d");
            return;
        }
        super.onDetach();
        // Dropping the reference avoids holding the host after detach; a click after this point
        // would have no listener.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b0bcaee59987d8603144cccdb953680d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b0bcaee59987d8603144cccdb953680d");
        }
        // The layout is inflated without attaching it to container; the DialogFragment places it
        // in the dialog window itself.
        return inflater.inflate(R.layout.mh_fragment_operate_room_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f3dcedd0fa16e4b8a8d0e3f5eae34fad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f3dcedd0fa16e4b8a8d0e3f5eae34fad");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        tipText = (TextView) view.findViewById(R.id.operate_tip);
        tipContainer = (LinearLayout) view.findViewById(R.id.room_tip_container);
        haveRoomContainer = (LinearLayout) view.findViewById(R.id.have_room_container);
        openRoomButton = (TextView) view.findViewById(R.id.open_room_button);
        reservedRoomText = (TextView) view.findViewById(R.id.reserved_room_text);
        cellName = (TextView) view.findViewById(R.id.cell_name);
        dateText = (TextView) view.findViewById(R.id.date_text);
        weekText = (TextView) view.findViewById(R.id.week_text);
        inventoryText = (TextView) view.findViewById(R.id.inventory_text);
        editRoomInventoryBigButton = (TextView) view.findViewById(R.id.edit_room_inventory_big_button);
        editRoomInventorySmallButton = (TextView) view.findViewById(R.id.edit_room_inventory_small_button);
        closeRoomButton = (TextView) view.findViewById(R.id.close_room_button);

        // Header values come straight from the cell; the inventory line below depends on limit
        // type and remaining count.
        dateText.setText(roomCell.getDateStr());
        weekText.setText(roomCell.getWeekday());

        //设置库存
        if (roomCell.getLimitType() == 2) {
            inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_unlimited_sale_inventory));
        } else if (roomCell.getLimitRemain() == 0) {
            String leftInventoryStr = ResourceUtils.getString(R.string.mh_str_room_operate_sale_text, roomCell.getLimitRemain());
            // indexOf finds the first place the number's digits appear in the formatted text. For
            // remain 0, start is the index of the first "0" and end is start + 1, so only that
            // span is highlighted.
            int start = leftInventoryStr.indexOf(String.valueOf(roomCell.getLimitRemain()));
            int end = start + String.valueOf(roomCell.getLimitRemain()).length();
            inventoryText.setText(KeyboardUtils.highlightText(getResources().getColor(R.color.mh_color_room_tip_text), leftInventoryStr, start, end));
        } else {
            inventoryText.setText(ResourceUtils.getString(R.string.mh_str_room_operate_sale_text, roomCell.getLimitRemain()));

        }

        // In pattern 1 the name is always the room name. Status 1 leads to the available state;
        // otherwise full-room code 3 gives the close state, and codes 4 or 7 give the sale-all
        // state.
        if (roomPattern == 1) {
            cellName.setText(roomCell.getRoomName());
            if (roomCell.getRoomStatus() == 1) {
                bindAvailableState();
            } else {
                // If no status or code case matches, no bind method runs. The buttons then keep
                // their layout defaults and only the close icon gets a click handler.
                if (roomCell.getFullRoomCode() == 3) {
                    bindCloseState();
                }
                if (roomCell.getFullRoomCode() == 4) {
                    bindSaleAllState();
                }
                if (roomCell.getFullRoomCode() == 7) {
                    bindSaleAllState();
                }
            }
        } else {
            // Outside pattern 1, editable cells show the goods name and use codes 1 and 2, while
            // other cells show the room name and use codes 3, 4 and 7, the same as pattern 1.
            if (roomCell.isEditableCell()) {
                cellName.setText(roomCell.getGoodsName());
            } else {
                cellName.setText(roomCell.getRoomName());
            }
            if (roomCell.getRoomStatus() == 1) {
                // Status 1 in this branch uses bindRoomState, which also weighs the linked room
                // cell's stock, instead of bindAvailableState.
                bindRoomState();
            } else {
                if (roomCell.isEditableCell()) {
                    if (roomCell.getFullRoomCode() == 1) {
                        bindCloseState();
                    }
                    if (roomCell.getFullRoomCode() == 2) {
                        bindSaleAllState();
                    }
                } else {
                    if (roomCell.getFullRoomCode() == 3) {
                        bindCloseState();
                    }
                    if (roomCell.getFullRoomCode() == 4) {
                        bindSaleAllState();
                    }
                    if (roomCell.getFullRoomCode() == 7) {
                        bindSaleAllState();
                    }
                }

            }

        }
        // The close icon only tracks the click; onClick then dismisses as it does for every id.
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b7513b01216ee880dbc48a6c972ba3cf", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b7513b01216ee880dbc48a6c972ba3cf");
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        styleDialog(dialog);
        // The dialog can be cancelled with the back key or by touching the dimmed area outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * 营业中状态
     */
    private void bindAvailableState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe09a8d3b22b80ed23799e0baed69a50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe09a8d3b22b80ed23799e0baed69a50");
            return;
        }
        // The available layout shows the have-room container with the small edit button; the open
        // button and big edit button are hidden.
        updateButtons(true, false);
        editRoomInventorySmallButton.setOnClickListener(this);



        // While stock remains, the close button is enabled only when opening or sale is allowed.
        // With no stock, the tip is hidden and closing is always offered.
        if (roomCell.getAvailableCnt() > 0) {
            boolean isCloseRoomAvaliable = false;
            String tipStr = ResourceUtils.getString(openAllowed || saleAllowed ? R.string.mh_str_room_operate_tip2 : R.string.mh_str_room_operate_tip, roomCell.getAvailableCnt());
            tipText.setText(tipStr);
            updateReservedTip();
            tipContainer.setVisibility(View.VISIBLE);
            // When the button is not enabled, its listener is also removed, so a tap does nothing
            // instead of dismissing.
            isCloseRoomAvaliable = openAllowed || saleAllowed;
            closeRoomButton.setActivated(isCloseRoomAvaliable);
            closeRoomButton.setOnClickListener(isCloseRoomAvaliable ? this : null);
        } else {

            // The reserved text is cleared here directly because updateReservedTip is not called
            // on this branch.
            tipText.setText("");
            reservedRoomText.setText("");
            reservedRoomText.setVisibility(View.GONE);
            tipContainer.setVisibility(View.GONE);
            closeRoomButton.setActivated(true);
            closeRoomButton.setOnClickListener(this);

        }

    }

    /**
     * 已关闭状态
     */
    private void bindCloseState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9655cfc57ef32fe41371442a44065058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9655cfc57ef32fe41371442a44065058");
            return;
        }
        // Passing false, false shows only the open button and hides both the edit controls and the
        // have-room container.
        updateButtons(false, false);


        // The tip text follows the same pattern and editable split that onViewCreated used to pick
        // the name.
        if (roomPattern == 1) {
            tipText.setText(ResourceUtils.getString(R.string.mh_str_room_room_select_option_close_tip));
        } else {
            if (roomCell.isEditableCell()) {
                tipText.setText(ResourceUtils.getString(R.string.mh_str_room_goods_select_option_close_tip));
            } else {
                tipText.setText(ResourceUtils.getString(R.string.mh_str_room_room_select_option_close_tip));
            }

        }
        updateReservedTip();
        tipContainer.setVisibility(View.VISIBLE);
        // Only the open button gets a handler here; the close and small edit buttons sit inside
        // the hidden container.
        openRoomButton.setOnClickListener(this);
    }

    /**
     * 全天售卖状态
     */
    private void bindSaleAllState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e443953f5a2168951592a416af344bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e443953f5a2168951592a416af344bd");
            return;
        }
        // Passing false, true shows only the big edit button, which leads to inventory editing
        // instead of opening.
        updateButtons(false, true);
        if (roomPattern == 1) {
            tipText.setText(ResourceUtils.getString(R.string.mh_str_room_room_select_option_sale_all_tip));
        } else {
            if (roomCell.isEditableCell()) {
                tipText.setText(ResourceUtils.getString(R.string.mh_str_room_goods_select_option_sale_all_tip));
            } else {
                tipText.setText(ResourceUtils.getString(R.string.mh_str_room_room_select_option_sale_all_tip));
            }
        }
        updateReservedTip();
        tipContainer.setVisibility(View.VISIBLE);
        // This handler shares the onClick case with the small edit button, so both call
        // onInventoryEdit.
        editRoomInventoryBigButton.setOnClickListener(this);

    }

    /**
     * 首页启用商品状态
     */
    private void bindRoomState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08f3e1242762799d36ff00e98283517f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08f3e1242762799d36ff00e98283517f");
            return;
        }
        // Same button layout as the available state, but the close rule below also considers the
        // linked room cell.
        updateButtons(true, false);
        editRoomInventorySmallButton.setOnClickListener(this);



        //当前坑有可用库存，或者当前还关联了坑，坑还有可用库存的情况，才加入可关闭状态的刷选
        boolean afterSelectHasReserved = roomCell.isEditableCell() && (roomCell.getRoomCell().getTotalLimitRemain() - roomCell.getLimitRemain() < roomCell.getRoomCell().getAvailableCnt());
        // Closing is gated for a non-editable cell with stock, or for an editable cell whose
        // linked room has more stock than the other goods keep back. For example, with a linked
        // total remain of 10, this cell's remain of 4 and a linked available count of 8: 10 - 4 =
        // 6, and 6 < 8 is true.
        if ((!roomCell.isEditableCell() && roomCell.getAvailableCnt() > 0) || afterSelectHasReserved) {
            boolean isCloseRoomAvaliable = false;
            //如果是新增的商品，那么坑可用库存即为可售/预定库存,否则如果当前房型还有可售库存，那么就算是坑的可售库存
            int openCount = roomCell.getAvailableCnt();
            // When the cell lists no products, the linked room cell's available count is shown
            // instead of the cell's own, if a linked cell exists.
            if (CollectionUtils.isEmpty(roomCell.getAllProducts())) {
                RoomGoodsCell patternRoomCell = roomCell.getRoomCell();
                if (patternRoomCell != null) {
                    openCount = patternRoomCell.getAvailableCnt();
                }
            }
            String tipStr = ResourceUtils.getString(openAllowed || saleAllowed ? R.string.mh_str_room_operate_tip2 : R.string.mh_str_room_operate_tip, openCount);
            tipText.setText(tipStr);
            tipContainer.setVisibility(View.VISIBLE);
            // Unlike bindAvailableState, a count of zero or less also enables closing, even when
            // neither flag is set.
            isCloseRoomAvaliable = openAllowed || saleAllowed || openCount <= 0;
            closeRoomButton.setActivated(isCloseRoomAvaliable);
            closeRoomButton.setOnClickListener(isCloseRoomAvaliable ? this : null);
        } else {
            // With nothing to gate, the tip is hidden and the close button is always live.
            tipText.setText("");
            tipContainer.setVisibility(View.GONE);
            closeRoomButton.setActivated(true);
            closeRoomButton.setOnClickListener(this);
        }

        // Called after either branch, so the reserved line reflects the final pattern and cell.
        updateReservedTip();
    }

    private void updateReservedTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2042bc73836a6b5c65b9ecd2b745eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2042bc73836a6b5c65b9ecd2b745eb0");
            return;
        }


        // The reserved line appears in pattern 1 when the cell itself has stock, or in pattern 4
        // for a non-editable cell whose linked room cell has stock. Both cases read the linked
        // room cell, so it must be present.
        boolean pattern1 = roomPattern == 1 && roomCell.getAvailableCnt() > 0;
        //售卖模式下未编辑商品（不开坑）
        boolean pattern3 = (roomPattern == 4 && !roomCell.isEditableCell() && roomCell.getRoomCell().getAvailableCnt() > 0);
        if (pattern1 || pattern3) {
            //如果是售卖模式,并且这次编辑不涉及开坑（pattern3），则默认展示坑的可用库，反正添加上也只能少选不能多选。
            int availableCnt = roomCell.getRoomCell().getAvailableCnt();
            String tipStr = ResourceUtils.getString(R.string.mh_str_room_operate_reserved_tip, availableCnt);
            // This highlights the first occurrence of the count's digits. For example, a count of
            // 12 marks the two characters starting where "12" first appears.
            int start = tipStr.indexOf(String.valueOf(availableCnt));
            int end = start + String.valueOf(availableCnt).length();
            reservedRoomText.setText(KeyboardUtils.highlightText(getResources().getColor(R.color.mh_color_room_tip_text), tipStr, start, end));
            reservedRoomText.setVisibility(View.VISIBLE);
        } else {
            // Hidden with GONE rather than only cleared, so it takes no space in the tip
            // container.
            reservedRoomText.setText("");
            reservedRoomText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新按钮状态
     *
     * @param saleEnabled    是否营业中
     * @param salePowerLimit 是否为全天售卖状态
     */
    private void updateButtons(boolean saleEnabled, boolean salePowerLimit) {
        if (PatchProxy.isSupport(new Object[]{(byte) (saleEnabled ? 1 : 0), (byte) (salePowerLimit ? 1 : 0)}, this, changeQuickRedirect, false, "029beaf7075d482d176bc6709226d544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (saleEnabled ? 1 : 0), (byte) (salePowerLimit ? 1 : 0)}, this, changeQuickRedirect, false, "029beaf7075d482d176bc6709226d544");
            return;
        }
        // saleEnabled selects the have-room container. When it is false, salePowerLimit picks
        // exactly one of the open button or the big edit button.
        haveRoomContainer.setVisibility(saleEnabled ? View.VISIBLE : View.GONE);
        if (saleEnabled) {
            openRoomButton.setVisibility(View.GONE);
            editRoomInventoryBigButton.setVisibility(View.GONE);
        } else {
            // For false, false the open button is visible; for false, true the big edit button is
            // visible. The other is always GONE.
            openRoomButton.setVisibility(salePowerLimit ? View.GONE : View.VISIBLE);
            editRoomInventoryBigButton.setVisibility(salePowerLimit ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置样式，底部动画弹出
     */
    public void styleDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "dec080b6efe4b4328d6e5e049afbda38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "dec080b6efe4b4328d6e5e049afbda38");
            return;
        }
        Window window = dialog.getWindow();
        // The dialog slides in with the input-method animation. A transparent window background
        // lets only the inflated layout show.
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width fills the screen and the height wraps the content, anchored to the bottom-left
        // edge, which places it as a bottom sheet.
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        // The dim flag must be set for dimAmount to take effect. A value of 0.5 darkens the
        // content behind by half, and setAttributes applies the changed params.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "af73b628b1bfe0b0c570edc217e2104d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "af73b628b1bfe0b0c570edc217e2104d");
            return;
        }
        // Each case records a click event and then, except for the close icon, forwards the cell
        // to the listener. The open and close buttons report the same event id but different
        // operation strings.
        switch (v.getId()) {
            case R.id.dialog_close:
                AnalyticsUtils.trackClick(getActivity(), "b_c5gfmb1b");
                break;
            case R.id.open_room_button:
                AnalyticsUtils.trackClick(getActivity(), "b_0zaa98pn");
                // The operation is passed as a plain string, "OPEN" here and "CLOSE" below, so the
                // receiver must match these exact values.
                listener.onRoomOperate("OPEN", roomCell);
                break;
            case R.id.edit_room_inventory_big_button:
            // The big and small edit buttons lead to the same callback; which one is visible
            // depends on the state that was bound.
            case R.id.edit_room_inventory_small_button:
                AnalyticsUtils.trackClick(getActivity(), "b_rog6no0b");
                listener.onInventoryEdit(roomCell);
                break;
            case R.id.close_room_button:
                AnalyticsUtils.trackClick(getActivity(), "b_0zaa98pn");
                listener.onRoomOperate("CLOSE", roomCell);
                break;
            default:
                break;
        }
        // Every click, including unknown ids, closes the dialog. The state-loss variant does not
        // throw if the host has already saved its state.
        dismissAllowingStateLoss();
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b078010f63ce0a7cb857aa620b134517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b078010f63ce0a7cb857aa620b134517");
            return;
        }
        super.onStart();
        // The show event is reported on every start, paired with the dismiss report in onStop, so
        // going to the background and returning is counted again.
        TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb981ddcffe0404d40b291feb60874f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb981ddcffe0404d40b291feb60874f0");
            return;
        }
        super.onStop();
        // This reports the same dialog instance that onStart passed, closing the pair.
        TrackManager.getInstance().trackDialogDismiss(getDialog());
    }
}
