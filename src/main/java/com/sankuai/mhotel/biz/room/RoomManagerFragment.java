/*
 * Hosts the room management screen: a drop-down of prepaid POIs, a drop-down of rooms or goods, an
 * embedded RoomListFragment and a batch-change button. onViewCreated binds the views, and
 * onPoiTypeLoaded and setStatus use them afterwards, so they must run after it. onPoiTypeLoaded
 * picks the first prepaid POI, fills the POI drop-down when there are several, attaches the room
 * list and requests an A/B check that decides whether the batch button shows. onRoomsLoaded
 * rebuilds the room drop-down from what the list reports. poiList, currentPoi, roomParamsList and
 * status are shared by the handlers and the click listeners.
 */
package com.sankuai.mhotel.biz.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.room.base.MHotelDropDownListView;
import com.sankuai.mhotel.biz.room.batch.RoomBatchCalendarActivity;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.bean.room.RoomParams;
import com.sankuai.mhotel.egg.component.fragment.BaseManagerFragment;
import com.sankuai.mhotel.egg.global.GlobalStore;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomManagerFragment extends BaseManagerFragment implements IRoomAction {

    private RoomListFragment roomListFragment;
    private Button batchChangeButton;

    private List<PoiInfo> poiList;
    public List<RoomParams> roomParamsList;
    private PoiInfo currentPoi;
    /**
     * Batch editing is allowed only when this is 1, and it starts at 1. Both setStatus and
     * setBatchButtonVisible check it, so a positive A/B result cannot show the button while status
     * is anything else.
     */
    private int status =1;

    private LinearLayout dropListContainer;
    private View dropListDivider;
    private View dropListLine;
    private MHotelDropDownListView poiDropList;
    private MHotelDropDownListView roomDropList;

    /**
     * Zero means no batch change has started yet, so reportBulkChangeTime sends nothing.
     */
    private long bulkChangeStartTime;


    private String jumpFromWhere;

    /**
     * The origin key goes into the arguments and is read back in onViewCreated. A fragment built
     * without this factory leaves jumpFromWhere null, which counts as not coming from revenue.
     */
    public static RoomManagerFragment newInstance(String jumpFromStr) {
        RoomManagerFragment fragment = new RoomManagerFragment();
        Bundle args = new Bundle();
        args.putString("jumpFromWhere", jumpFromStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses batchChangeButton, so it must not be called before onViewCreated. It sets visibility
     * from status alone, without waiting for the A/B result.
     */
    public void setStatus(int status) {
        this.status = status;
        batchChangeButton.setVisibility(status == 1 ?View.VISIBLE:View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mh_fragment_room_manager, container, false);
    }

    @Override
    public String getFeatureType() {
        return AuthScope.ROOM.getValue();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dropListContainer = (LinearLayout) view.findViewById(R.id.room_dropList_container);
        dropListDivider = view.findViewById(R.id.room_dropList_divider);
        dropListLine = view.findViewById(R.id.room_dropList_line);
        poiDropList = (MHotelDropDownListView) view.findViewById(R.id.room_dropList_poi);
        roomDropList = (MHotelDropDownListView) view.findViewById(R.id.room_dropList_room);

        batchChangeButton = (Button) view.findViewById(R.id.batch_change_btn);

        com.meituan.android.fmp.test.online.FmpViewTracker.trackView(batchChangeButton, "batch_change_btn");

        if (getArguments() != null) {
            jumpFromWhere = getArguments().getString("jumpFromWhere");
        }

    }

    @Override
    public void onPoiTypeLoaded(PoiTypeInfo poiTypeInfo) {
        // With no prepaid POIs, currentPoi is not set here and setup stops before any listener or
        // child fragment is created.
        loadPoiList(poiTypeInfo);
        if (poiList == null || currentPoi == null) {
            return;
        }

        // Both drop-downs send the same analytics event, whichever one is tapped.
        poiDropList.setCustomClickListener(this::reportCidShown);
        roomDropList.setCustomClickListener(this::reportCidClicked);

        // The POI drop-down is made visible and clickable only when there is more than one POI to
        // choose from.
        if (poiList.size() > 1) {
            dropListContainer.setVisibility(View.VISIBLE);
            dropListLine.setVisibility(View.VISIBLE);
            poiDropList.setVisibility(View.VISIBLE);
            poiDropList.setTriggerable(true);
            poiDropList.setOnItemClickListener(poiItemClickListener);
            roomDropList.setVisibility(View.GONE);

            //设置POI下拉列表
            PoiDropDownAdapter poiAdapter = new PoiDropDownAdapter(getContext(), poiList);
            poiDropList.setAdapter(poiAdapter);
            // Finds the current POI by both POI id and partner id. Because currentPoi is the
            // list's first entry, this is normally position 0.
            poiDropList.setFirstSelectedPosition(poiAdapter.findPosition(currentPoi.getPoiId(), currentPoi.getPartnerId()));
        }

        //加载房间列表
        roomListFragment = RoomListFragment
                .newInstance((int) currentPoi.getPartnerId(), (int)
                                currentPoi.getPoiId(), poiList.size() <= 1 ? false : true
                        , hasOnsitePayment(poiList, currentPoi),jumpFromWhere);
        // The partner and POI ids are narrowed to int for the child. The third argument is true
        // only for multiple POIs, and the on-site payment flag comes from hasOnsitePayment.
        this.replaceFragment(R.id.room_content, roomListFragment);

        // 从 from.revenue 跳转过来时隐藏批量修改按钮
        if (TextUtils.equals(jumpFromWhere, "from.revenue")) {
            batchChangeButton.setVisibility(View.GONE);
        } else {
            // Otherwise the button's visibility waits for the A/B answer for this partner. The
            // click listener below is attached in either case.
            requestAbTest(currentPoi.getPartnerId(), "rs_batch_change_partner");
        }

        batchChangeButton.setOnClickListener(this::startBatchChange);
    }


    /**
     * Out-of-range taps and taps on the POI already selected do nothing. A real change moves the
     * room list to the new POI and repeats the A/B check for the new partner.
     */
    private AdapterView.OnItemClickListener poiItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (poiList == null || position < 0 || position >= poiList.size()) {
                return;
            }

            PoiInfo newPoi = poiList.get(position);
            // Both ids are compared, so the same POI id under a different partner still counts as
            // a change.
            if ((currentPoi.getPoiId() != newPoi.getPoiId() || currentPoi.getPartnerId() != newPoi.getPartnerId())) {
                currentPoi = newPoi;
                if (roomListFragment != null) {
                    roomListFragment.changePoi(newPoi.getPoiId(), newPoi.getPartnerId());
                }

                if (!TextUtils.equals(jumpFromWhere, "from.revenue")) {
                    requestAbTest(currentPoi.getPartnerId(), "rs_batch_change_partner");
                }
            }
        }
    };

    /**
     * Reports only when hosted by RoomManagerActivity, using its cid; reportCidClicked below does
     * the same.
     */
    private void reportCidShown(View view) {
        if (getActivity() instanceof RoomManagerActivity) {
            AnalyticsUtils.report("b_fhyome08", ((RoomManagerActivity) getActivity()).getCid());
        }
    }

    private void reportCidClicked(View view) {
        if (getActivity() instanceof RoomManagerActivity) {
            AnalyticsUtils.report("b_fhyome08", ((RoomManagerActivity) getActivity()).getCid());
        }

    }


    /**
     * Records the start time that reportBulkChangeTime measures from. It stores the POI list in
     * GlobalStore under the room scope before opening the batch calendar for currentPoi.
     */
    private void startBatchChange(View view) {
        bulkChangeStartTime = DateUtils3.currentTimeMillis();
        GlobalStore.getInstance().savePoiList(AuthScope.ROOM.getValue(), poiList);
        RoomBatchCalendarActivity.runActivity(getActivity(), currentPoi);
        AnalyticsUtils.report("b_v7u6bcp9", "c_gng2nmbm");
    }

    /**
     * The check runs on the io scheduler, and its result is delivered on the main thread. It is
     * composed with bindToLifecycle, and failures go to handleAbTestError, which leaves the button
     * as it was.
     */
    private void requestAbTest(long partnerId, String key) {
        ApiClientHub.getInstance(getActivity()).checkABTest(partnerId, key).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::setBatchButtonVisible, RoomManagerFragment::handleAbTestError);
    }

    /**
     * The button shows only when the experiment is on and status is 1.
     */
    private void setBatchButtonVisible(Boolean isBatchChangeABOn) {
        batchChangeButton.setVisibility(isBatchChangeABOn && status==1 ? View.VISIBLE : View.GONE);
    }

    private static void handleAbTestError(Throwable throwable) {
        // 请求失败时不做处理
    }

    /**
     * A POI with a positive id answers for itself. For a null list or a non-positive id, the
     * answer is true if any POI in the list offers on-site payment. For example, with id 0 and a
     * list where only the second POI is on-site, it returns true.
     */
    private static boolean hasOnsitePayment(List<PoiInfo> poiInfos, PoiInfo poiInfo) {
        if (poiInfo == null) {
            return false;
        }
        if (poiInfo.getPoiId() > 0) {
            return poiInfo.isOnsitePayment();
        }
        if (poiInfos == null) {
            return false;
        }
        for (PoiInfo info : poiInfos) {
            if (info.isOnsitePayment()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same list object is cleared and refilled, so adapters built earlier over it see the new
     * contents. The id -996 marks the leading "all" entry.
     */
    @Override
    public void onRoomsLoaded(int featureType, long poiId, List<RoomParams> rooms) {

        if (roomParamsList == null) {
            roomParamsList = new ArrayList<>();
        }
        roomParamsList.clear();

        if (rooms == null) {
            // Null rooms for the -996 id give a single non-clickable "all rooms" entry, or "all
            // goods" when featureType is not 1, shown only when there are several POIs. Null rooms
            // for any other id fall through to the branches below.
            if (poiId == -996L) {
                if (poiList != null && poiList.size() > 1) {
                    String firstItemStr = ResourceUtils.getString(R.string.mh_str_room_all_room);
                    if (featureType != 1) {
                        firstItemStr = ResourceUtils.getString(R.string.mh_str_room_all_goods);
                    }
                    roomParamsList.add(new RoomParams(firstItemStr, -996L, -996L, false));
                    showRoomDropList(false);
                    roomDropList.setFirstSelectedPosition(0);
                } else {
                    hideDropLists();
                }
                return;
            }
        }

        // For featureType 1 the room list is not used: only the "all rooms" entry is shown, and it
        // is not clickable.
        if (featureType == 1) {
            if (poiList != null && poiList.size() > 1) {
                String firstItemStr = ResourceUtils.getString(R.string.mh_str_room_all_room);
                roomParamsList.add(new RoomParams(firstItemStr, -996L, -996L, false));
                showRoomDropList(false);
                roomDropList.setFirstSelectedPosition(0);
            } else {
                hideDropLists();
            }
        } else if (featureType == 4) {
            // For featureType 4, the "all goods" entry comes first, then only entries whose isRoom
            // is true. The entry whose room id equals the poiId argument becomes the preselection.
            // Other featureType values leave the list empty and the views unchanged.
            RoomParams selectedRoom = null;

            String firstItemStr = ResourceUtils.getString(R.string.mh_str_room_all_goods);
            roomParamsList.add(new RoomParams(firstItemStr, -996L, -996L, false));
            if (!CollectionUtils.isEmpty(rooms)) {
                for (RoomParams roomParams : rooms) {
                    if (roomParams.isRoom()) {
                        if (roomParams.getRoomId() == poiId) {
                            selectedRoom = roomParams;
                        }
                        roomParamsList.add(roomParams);
                    }
                }
            }


            // 多个POI且有房型，或单个POI且有多个房型时，房型下拉列表才可以点击，否则都隐藏
            boolean canShowRoomDropList = (poiList != null && poiList.size() > 1 && roomParamsList.size() > 1);
            // Examples: two POIs and one room give size 2, so it shows; one POI and one room give
            // size 2, so it is hidden; one POI and two rooms give size 3, so it shows. A null
            // poiList always hides it.
            if (canShowRoomDropList || (poiList != null && poiList.size() == 1 && roomParamsList.size() > 2)) {
                showRoomDropList(true);

                if (selectedRoom != null) {
                    roomDropList.setFirstSelectedPosition(roomParamsList.indexOf(selectedRoom));
                } else {
                    roomDropList.setFirstSelectedPosition(0);
                }
            } else {
                hideDropLists();
            }
        }

    }

    /**
     * The divider appears only while the POI drop-down is on screen. A tap listener is attached
     * only when triggerable, and each call builds a new adapter over roomParamsList.
     */
    private void showRoomDropList(boolean triggerable) {
        dropListContainer.setVisibility(View.VISIBLE);
        dropListLine.setVisibility(View.VISIBLE);
        dropListDivider.setVisibility(poiDropList.isShown() ? View.VISIBLE : View.GONE);
        roomDropList.setVisibility(View.VISIBLE);

        roomDropList.setTriggerable(triggerable);
        roomDropList.setOnItemClickListener(triggerable ? roomItemClickListener : null);

        RoomDropDownAdapter roomAdapter = new RoomDropDownAdapter(getContext(), roomParamsList);
        roomDropList.setAdapter(roomAdapter);
    }

    /**
     * The container and line stay visible while the POI drop-down is still shown, so only the room
     * half disappears.
     */
    private void hideDropLists() {
        dropListDivider.setVisibility(View.GONE);
        roomDropList.setVisibility(View.GONE);
        dropListLine.setVisibility(poiDropList.isShown() ? View.VISIBLE : View.GONE);
        dropListContainer.setVisibility(poiDropList.isShown() ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the tapped entry's room id to the list, so position 0 passes -996, the "all" entry.
     */
    private AdapterView.OnItemClickListener roomItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (CollectionUtils.isEmpty(roomParamsList) || position < 0 || position >= roomParamsList.size()) {
                return;
            }
            RoomParams roomParams = roomParamsList.get(position);
            if (roomListFragment != null) {
                roomListFragment.setSelectedKey(roomParams.getRoomId());
            }
        }
    };

    /**
     * Only the prepaid list is used. If it is empty, currentPoi keeps whatever value it had
     * before.
     */
    private void loadPoiList(PoiTypeInfo typeInfo) {
        poiList = typeInfo.getPrepayPoiList();

        if (!CollectionUtils.isEmpty(poiList)) {
            currentPoi = poiList.get(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the drop-down class's static clearInstances after the base teardown.
        MHotelDropDownListView.clearInstances();
    }

    public RoomListFragment getRoomListFragment() {
        return roomListFragment;
    }

    /**
     * Reports the milliseconds since the last startBatchChange, for example start 10000 and now
     * 25000 give 15000. The start time is never reset, so repeated calls report growing durations.
     */
    public void reportBulkChangeTime() {
        if (bulkChangeStartTime == 0) {
            return;
        }
        AnalyticsUtils.reportWithParams("b_x27nkbl8",
                new AnalyseParams().with("poi_id", currentPoi.getPoiId())
                        .put("partner_id", currentPoi.getPartnerId())
                        .put("function_id", "hotel_app_3")
                        .put("bulkchangeroom_time", DateUtils3.currentTimeMillis() - bulkChangeStartTime).build(),
                "c_7g1yf0gm");
    }

}
