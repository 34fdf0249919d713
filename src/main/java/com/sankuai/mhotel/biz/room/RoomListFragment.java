package com.sankuai.mhotel.biz.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.room.RoomDate;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCell;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.bean.room.RoomParams;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 房态表：行为房型（及其商品），列为日期，每格为当天的开关房和剩余间数。点一格进入当天的房态编辑。
 */
public class RoomListFragment extends RxBaseFragment {

    /**
     * 全部房型
     */
    private static final long ALL_ROOMS = -996L;
    private static final int DAYS = 7;
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private int partnerId;
    private int poiId;
    private boolean multiPoi;
    private boolean poiOnSite;
    private String jumpFromWhere;
    private int roomCategory = 1;
    private long selectedKey = ALL_ROOMS;

    private RoomGoodsWrapper wrapper;
    // 门店是否在“有预留房也可关房”“自助关房”名单内（AB 开关，键名即编辑页的 intent 参数名）
    private boolean reservedCloseAllowed;
    private boolean selfCloseAllowed;
    private TableLayout table;
    private TextView emptyView;

    public static RoomListFragment newInstance(int partnerId, int poiId, boolean multiPoi, boolean poiOnSite, String jumpFromWhere) {
        RoomListFragment fragment = new RoomListFragment();
        Bundle args = new Bundle();
        args.putInt("partnerId", partnerId);
        args.putInt("poiId", poiId);
        args.putBoolean("multiPoi", multiPoi);
        args.putBoolean("poiOnSite", poiOnSite);
        args.putString("jumpFromWhere", jumpFromWhere);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            partnerId = args.getInt("partnerId");
            poiId = args.getInt("poiId");
            multiPoi = args.getBoolean("multiPoi");
            poiOnSite = args.getBoolean("poiOnSite");
            jumpFromWhere = args.getString("jumpFromWhere");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mh_fragment_room_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        table = (TableLayout) view.findViewById(R.id.room_list_table);
        emptyView = (TextView) view.findViewById(R.id.room_list_empty);
        refresh();
    }

    /**
     * 重新读取当前门店的房态
     */
    public void refresh() {
        Calendar day = DateUtils3.toCalendar(DateUtils3.currentTimeMillis());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long begin = day.getTimeInMillis();
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", String.valueOf(partnerId));
        params.put("poiId", String.valueOf(poiId));
        params.put("beginDate", String.valueOf(begin));
        params.put("endDate", String.valueOf(begin + (DAYS - 1) * ONE_DAY));
        params.put("roomCategory", String.valueOf(roomCategory));
        ApiClientHub.getInstance(getActivity()).checkABTest(partnerId, "reserved_self_operate_partner")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(on -> reservedCloseAllowed = on != null && on, e -> reservedCloseAllowed = false);
        ApiClientHub.getInstance(getActivity()).checkABTest(partnerId, "reserved_audit_partner")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(on -> selfCloseAllowed = on != null && on, e -> selfCloseAllowed = false);
        ApiClientHub.getInstance(getActivity()).fetchRoomStatusList(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRoomsLoaded, this::onLoadFailed);
    }

    /**
     * 切换全日房/钟点房
     */
    public void setRoomCategory(int category) {
        roomCategory = category;
        selectedKey = ALL_ROOMS;
        refresh();
    }

    public void changePoi(long poiId, long partnerId) {
        this.poiId = (int) poiId;
        this.partnerId = (int) partnerId;
        selectedKey = ALL_ROOMS;
        refresh();
    }

    /**
     * 只看一个房型，-996 为全部房型
     */
    public void setSelectedKey(long roomId) {
        selectedKey = roomId;
        bindTable();
    }

    private void onRoomsLoaded(RoomGoodsWrapper result) {
        wrapper = result;
        bindTable();
        if (getParentFragment() instanceof IRoomAction) {
            List<RoomParams> rooms = result == null ? null : result.getNameList();
            int pattern = result == null ? 1 : result.getPattern();
            ((IRoomAction) getParentFragment()).onRoomsLoaded(pattern, selectedKey, rooms);
        }
    }

    private void onLoadFailed(Throwable throwable) {
        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(throwable));
        wrapper = null;
        bindTable();
    }

    private void bindTable() {
        if (table == null) {
            return;
        }
        table.removeAllViews();
        if (wrapper == null || CollectionUtils.isEmpty(wrapper.getNameList()) || CollectionUtils.isEmpty(wrapper.getRowList())) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        TableRow header = new TableRow(getContext());
        header.addView(cell(inflater, header, getString(R.string.mh_str_room_list_corner)));
        for (RoomDate date : wrapper.getRowList()) {
            header.addView(cell(inflater, header, date.getDateStr() + "\n" + date.getWeekday()));
        }
        table.addView(header);

        List<RoomParams> names = wrapper.getNameList();
        List<List<RoomGoodsCell>> cells = wrapper.getRoomCells();
        for (int i = 0; i < names.size() && i < cells.size(); i++) {
            RoomParams room = names.get(i);
            if (selectedKey != ALL_ROOMS && room.getRoomId() != selectedKey) {
                continue;
            }
            TableRow row = new TableRow(getContext());
            row.addView(cell(inflater, row, room.getName()));
            for (RoomGoodsCell roomCell : cells.get(i)) {
                TextView view = cell(inflater, row, statusText(roomCell));
                view.setBackgroundResource(roomCell.getRoomStatus() == RoomGoodsCell.OPEN
                        ? R.drawable.mh_room_cell_open : R.drawable.mh_room_cell_close);
                view.setTag(roomCell);
                view.setOnClickListener(this::onCellClick);
                row.addView(view);
            }
            table.addView(row);
        }
    }

    private static TextView cell(LayoutInflater inflater, ViewGroup parent, String text) {
        TextView view = (TextView) inflater.inflate(R.layout.mh_room_list_cell, parent, false);
        view.setText(text);
        return view;
    }

    private String statusText(RoomGoodsCell roomCell) {
        if (roomCell.getRoomStatus() == RoomGoodsCell.OPEN) {
            return getString(R.string.mh_str_room_status_inventory_text,
                    getString(R.string.mh_str_room_status_open), String.valueOf(roomCell.getAvailableCnt()));
        }
        return getString(R.string.mh_str_room_status_close);
    }

    private void onCellClick(View view) {
        if (!(view.getTag() instanceof RoomGoodsCell) || wrapper == null) {
            return;
        }
        RoomGoodsCell roomCell = (RoomGoodsCell) view.getTag();
        startActivityForResult(RoomEditInventoryActivity.buildIntent(wrapper.getPattern(), poiId, partnerId,
                roomCategory, roomCell, reservedCloseAllowed, selfCloseAllowed), RoomEditInventoryActivity.ROOM_EDIT_INVENTORY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑页改成功后以请求码作结果码返回：重新读房态
        if (resultCode == RoomEditInventoryActivity.ROOM_EDIT_INVENTORY_REQUEST_CODE) {
            refresh();
        }
    }
}
