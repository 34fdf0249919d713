/*
 * Shows a paged list of the account's login records, grouped under date headers, inside a
 * pull-to-refresh list that can also load more at the bottom. A pull or the first display calls
 * onRefresh, which resets the paging state and asks the presenter for the first page. Reaching the
 * bottom calls onLoad, which asks for the page after the oldest record held. The presenter answers
 * through getLoginLogSuccess or getLoginLogFailed, which update the shared list and the refresh
 * and load indicators. The inner adapter renders rows by reading that same list by position.
 */
package com.meituan.epassport.manage.device.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.widgets.loadrefreshlayout.EpassportLoadRecyclerAdapter;
import com.meituan.epassport.base.widgets.loadrefreshlayout.EpassportRecyclerRefreshLayout;
import com.meituan.epassport.base.widgets.loadrefreshlayout.OnLoadListener;
import com.meituan.epassport.manage.device.contract.IEPassportDeviceLogView;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.device.presenter.EPassportDeviceLogPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EPassportDeviceLogFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , OnLoadListener, IEPassportDeviceLogView{
    /**
     * Checked by the guard at the top of every method of the fragment: when PatchProxy.isSupport
     * reports a redirect, the call goes to accessDispatch and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportDeviceLogPresenter deviceLogPresenter;
    private EpassportRecyclerRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DeviceLogRecyclerAdapter adapter;
    /**
     * Every record shown, in arrival order. It is owned by the fragment and read directly by the
     * adapter, so each change must be followed by adapter.setDataSize.
     */
    private List<DeviceLogInfo.loginLogInfo> datas;
    private long loginTimestamp;  //时间戳
    /**
     * Counts loads since the last refresh. It is only compared with 0, to tell a first-page reply
     * from a load-more reply; the request itself is keyed by loginTimestamp.
     */
    private int page;
    /**
     * Number of records requested per call. A reply shorter than this is taken as the last page.
     */
    private static int PAGE_SIZE = 20;
    /**
     * Day label of the newest header row assigned so far. It persists across pages so a page that
     * continues the same day gets no second header. It is reset only by onRefresh.
     */
    private String lastTime;
    /**
     * Optional banner text read from the host activity's intent; when it is null or empty the
     * banner stays hidden.
     */
    private String tips;


    /**
     * Starts with an empty list and the same cursor values onRefresh sets, so the first request
     * asks from timestamp 0.
     */
    public EPassportDeviceLogFragment(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fe04f53f7986512a7541c27490a92d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fe04f53f7986512a7541c27490a92d2");
            return;
        }
        datas = new ArrayList<>();
        loginTimestamp = 0;
        page = 0;
        lastTime = "";
    }

    public static EPassportDeviceLogFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "753e20a80cb2a256b8fffbe46675d3eb", 4611686018427387904L)) {
            return (EPassportDeviceLogFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "753e20a80cb2a256b8fffbe46675d3eb");
        }
        return new EPassportDeviceLogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1d4bfc898313f8868535bba1c7d07f4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1d4bfc898313f8868535bba1c7d07f4d");
            return;
        }
        super.onCreate(savedInstanceState);
        deviceLogPresenter = new EPassportDeviceLogPresenter(this);
        // Runs in onCreate, where the fragment is attached, so getActivity() returns the host
        // activity that started this screen with the extra.
        tips = getActivity().getIntent().getStringExtra("device_log_tips");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6e4e00fcf9966c2e9b4872cc02e07686", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6e4e00fcf9966c2e9b4872cc02e07686");
        }
        return inflater.inflate(R.layout.epassport_fragment_device_log, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{contentView, savedInstanceState}, this, changeQuickRedirect, false, "7725148ab9bfc7527c54aa02c361fe6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView, savedInstanceState}, this, changeQuickRedirect, false, "7725148ab9bfc7527c54aa02c361fe6d");
            return;
        }
        super.onViewCreated(contentView, savedInstanceState);
        SimpleActionBar simpleActionBar = (SimpleActionBar) contentView.findViewById(R.id.action_bar);
        simpleActionBar.showLeftImage();
        TextView deviceTipsView = (TextView) contentView.findViewById(R.id.device_log_tips);
        if (TextUtils.isEmpty(tips)){
            deviceTipsView.setVisibility(View.GONE);
        }else {
            deviceTipsView.setText(tips);
            deviceTipsView.setVisibility(View.VISIBLE);
        }

        mSwipeRefreshLayout = (EpassportRecyclerRefreshLayout) contentView.findViewById(R.id.device_swipe_refresh);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.device_recyclerview);
        // The same layout delivers both gestures to this fragment: a pull calls onRefresh and
        // reaching the bottom calls onLoad.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadListener(this);
        adapter = new DeviceLogRecyclerAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // initData fires the first request, then initLoading turns load-more off. It stays off
        // until a non-empty reply turns it back on.
        initData();
        initLoading();
    }

    private void initLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8563d2bbfa6836e54b3bb75b2e1c8588", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8563d2bbfa6836e54b3bb75b2e1c8588");
            return;
        }
        mSwipeRefreshLayout.setLoadEnable(false);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce7284558ab44e75ef30ed5fb2d596f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce7284558ab44e75ef30ed5fb2d596f8");
            return;
        }
        // The first display reuses the pull-to-refresh path, so the initial load and a manual
        // refresh reset the same state.
        onRefresh();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78e7276d4199dcf9deec78f45ba7eb3b", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78e7276d4199dcf9deec78f45ba7eb3b");
        }
        return this.getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c4d9a93add680f4e30c795542f0201a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c4d9a93add680f4e30c795542f0201a");
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f4351e74f9b6648edaa8e4282a81d28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f4351e74f9b6648edaa8e4282a81d28");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17f53b2f4475f39731983f885afab962", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17f53b2f4475f39731983f885afab962");
            return;
        }
        super.onPause();
        // Lifecycle events are forwarded to the presenter after the base class handles them, so it
        // can react to the screen pausing, closing or being hidden.
        deviceLogPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68ef128f9a17bf34c8a0ca33a05c8873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68ef128f9a17bf34c8a0ca33a05c8873");
            return;
        }
        super.onDestroy();
        deviceLogPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "abb60c27bd90d61d521083e97908a989", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "abb60c27bd90d61d521083e97908a989");
            return;
        }
        super.onHiddenChanged(hidden);
        deviceLogPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02f7da61254df3277ab99d237d30fb89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02f7da61254df3277ab99d237d30fb89");
            return;
        }
        // All three cursors must be reset together. page 0 makes the success handler clear the old
        // list, an empty lastTime makes the first record show a date header, and timestamp 0
        // requests the newest page.
        page = 0;
        lastTime = "";
        loginTimestamp = 0;
        deviceLogPresenter.getLoginLog(EPassportSdkManager.getToken(), loginTimestamp, PAGE_SIZE);
    }

    @Override
    public void onLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b03bfdb8810aa5097e8cced888ce1b2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b03bfdb8810aa5097e8cced888ce1b2c");
            return;
        }
        // Moves page off 0 so the reply is appended rather than replacing the list. loginTimestamp
        // still holds the oldest record from the previous reply, and that is the cursor actually
        // sent.
        page++;
        mSwipeRefreshLayout.setLoadEnable(true);
        deviceLogPresenter.getLoginLog(EPassportSdkManager.getToken(), loginTimestamp, PAGE_SIZE);
    }

    /**
     * Flags a record to show a date header only when its day differs from the previous record's
     * day. For example, days A, A, B give true, false, true. If the next page starts with B again,
     * that record gets false because lastTime carries over.
     */
    private void dealData(List<DeviceLogInfo.loginLogInfo> loginLog) {
        if (PatchProxy.isSupport(new Object[]{loginLog}, this, changeQuickRedirect, false, "08b8ac7378415b6e0b4e3aa7588e37e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginLog}, this, changeQuickRedirect, false, "08b8ac7378415b6e0b4e3aa7588e37e0");
            return;
        }
        for (DeviceLogInfo.loginLogInfo log:loginLog){
            if (!lastTime.equals(log.getLastLoginDay())){
                log.setShowDate(true);
                lastTime = log.getLastLoginDay();
            }else {
                log.setShowDate(false);
            }
        }

    }

    @Override
    public void getLoginLogSuccess(DeviceLogInfo deviceLogInfo) {
        if (PatchProxy.isSupport(new Object[]{deviceLogInfo}, this, changeQuickRedirect, false, "01fc8068aec9e1e83e219b121883be14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deviceLogInfo}, this, changeQuickRedirect, false, "01fc8068aec9e1e83e219b121883be14");
            return;
        }
        // Replies that arrive after the host activity is finishing are dropped, since the views
        // may no longer be usable.
        if (LifecycleUtils.isActivityFinish(getActivity())){
            return;
        }
        // Both indicators are stopped because the same handler serves refresh and load-more
        // replies.
        mSwipeRefreshLayout.setLoading(false);
        mSwipeRefreshLayout.setRefreshing(false);
        if (deviceLogInfo != null && deviceLogInfo.getLoginLogs() != null && deviceLogInfo.getLoginLogs().size() > 0) {
            mSwipeRefreshLayout.setLoadEnable(true);
            // Only a first-page reply replaces the list; later pages are appended after dealData
            // marks their headers.
            if (page == 0) {
                datas.clear();
            }
            List<DeviceLogInfo.loginLogInfo> loginLog = deviceLogInfo.getLoginLogs();
            dealData(loginLog);
            datas.addAll(loginLog);
            adapter.setDataSize(datas.size());
            // The oldest record in this reply becomes the cursor for the next onLoad. For example,
            // if 20 records arrive, the 20th one's timestamp is sent next.
            loginTimestamp = loginLog.get(loginLog.size() - 1).getLoginTimestamp();
            // For example, a reply of 13 records is fewer than 20, so the list is marked finished
            // and load-more is turned off.
            if (loginLog.size() < PAGE_SIZE) {
                //没有更多了
                mSwipeRefreshLayout.setNoMore();
                mSwipeRefreshLayout.setLoadEnable(false);
            }
        } else {
            // An empty or null reply means the end of paging during load-more. On the first page
            // it means there are no records at all, so the stale list is cleared and a toast is
            // shown.
            if (page != 0) {
                mSwipeRefreshLayout.setNoMore();
                mSwipeRefreshLayout.setLoadEnable(false);
            }else {
                showToast("暂无数据");
                datas.clear();
                adapter.setDataSize(datas.size());
            }
        }

    }

    @Override
    public void getLoginLogFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5168355887d039bc1c1fed0229e4840f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5168355887d039bc1c1fed0229e4840f");
            return;
        }

        if (LifecycleUtils.isActivityFinish(getActivity())){
            return;
        }

        // page tells which request failed: a nonzero page means a load-more, so only the load
        // indicator is stopped; otherwise the refresh spinner is stopped. The list is left as it
        // was.
        if (page != 0) {
            mSwipeRefreshLayout.setLoading(false);
        }else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The error handler turns the throwable into a displayable exception. A toast appears only
        // when that exception exists and is flagged to be shown.
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);
        if (epassportException != null && epassportException.isShow()) {
            showToast(epassportException.getShowMessage());
        }
    }

    /**
     * Decides whether a login timestamp falls on today's local date. It is used to label that
     * day's header as today instead of by its date.
     */
    private boolean isSameDay(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "3e1eb3a357c0e51908b444bfdc814285", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "3e1eb3a357c0e51908b444bfdc814285");
        }
        // time is in seconds, since the current time is divided down from milliseconds to match.
        // Days are whole 86400-second spans since the epoch after shifting by the device's timezone
        // offset, so they follow local midnight. For example, in UTC 1700000000 / 86400 gives day 19675.
        long nowTime = System.currentTimeMillis() / 1000;
        TimeZone timeZone = TimeZone.getDefault();
        // The offset is looked up at the sample's own instant, in milliseconds. Each side
        // therefore uses the offset in force at its time, for example under daylight saving.
        int sampleDay = (int) ((time + timeZone.getOffset(time * 1000) / 1000) / (3600 * 24));
        int sampleToday = (int) ((nowTime + timeZone.getOffset(nowTime * 1000) / 1000) / (3600 * 24));
        if (sampleDay != sampleToday) {
            return false;
        }
        return true;
    }


    /**
     * Row adapter built on the shared load-more adapter. It keeps no data of its own: the item
     * count comes from setDataSize and each row reads datas at its position. The fragment must
     * call setDataSize after every change to datas.
     */
    public class DeviceLogRecyclerAdapter extends EpassportLoadRecyclerAdapter {
        /**
         * Checked by the redirect guard at the top of each adapter method.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        public DeviceLogRecyclerAdapter() {
            if (PatchProxy.isSupport(new Object[]{EPassportDeviceLogFragment.this}, this, changeQuickRedirect, false, "13dde566182c41d1ab92745472305a8b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{EPassportDeviceLogFragment.this}, this, changeQuickRedirect, false, "13dde566182c41d1ab92745472305a8b");
                return;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "97cea19a48a1626bbf744016b4047b23", 4611686018427387904L)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "97cea19a48a1626bbf744016b4047b23");
            }
            // Inflated with the parent but not attached, so the RecyclerView can add the row
            // itself.
            return new Viewholder(LayoutInflater.from(getActivity()).inflate(R.layout.epassport_device_log_item,
                    parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "885b237e538ee0a3d0bcf75d536c357e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "885b237e538ee0a3d0bcf75d536c357e");
                return;
            }
            Viewholder viewholder = (Viewholder) holder;
            DeviceLogInfo.loginLogInfo deviceLog = datas.get(position);
            // Falls back to a fixed label when the device model is null or empty.
            viewholder.tvDeviceName.setText(TextUtils.isEmpty(deviceLog.getDeviceModel())? "未知设备" : deviceLog.getDeviceModel());
            viewholder.tvLoginType.setText(deviceLog.getLoginType());
            viewholder.tvLoginTime.setText(deviceLog.getLastLoginTime());
            // Type 1 shows the phone icon; every other value, including unknown ones, shows the
            // other icon.
            if (deviceLog.getDeviceType() == 1) {
                //手机
                viewholder.ivDeviceIcon.setBackgroundResource(R.drawable.epassport_device_phone);
            } else {
                viewholder.ivDeviceIcon.setBackgroundResource(R.drawable.epassport_device_mac);
            }

            // Rows are recycled, so the header's visibility is set in both branches; otherwise a
            // reused row could keep a stale header.
            if (!deviceLog.isShowDate()) {
                //是同一天
                viewholder.llDeviceTop.setVisibility(View.GONE);
            } else {
                //不同天
                viewholder.llDeviceTop.setVisibility(View.VISIBLE);
                if (isSameDay(deviceLog.getLoginTimestamp())) {
                    //同一天
                    viewholder.ivTimeIcon.setBackgroundResource(R.drawable.epassport_device_date_selected);
                    // SRC_IN keeps the icon's shape and fills it with the current theme color.
                    viewholder.ivTimeIcon.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
                    viewholder.tvDeviceDate.setText("今天");
                } else {
                    viewholder.ivTimeIcon.setBackgroundResource(R.drawable.epassport_device_date_normal);
                    // Older days are labeled with the same day string dealData used to group them.
                    viewholder.tvDeviceDate.setText(deviceLog.getLastLoginDay());
                }
            }
        }

        /**
         * Looks up each row's views once when the row is created, so binding only sets their
         * content.
         */
        public class Viewholder extends RecyclerView.ViewHolder{
            public ChangeQuickRedirect changeQuickRedirect;
            public LinearLayout llDeviceTop;
            public TextView tvDeviceDate;
            public TextView tvDeviceName;
            public TextView tvLoginType;
            public TextView tvLoginTime;
            public ImageView ivTimeIcon;
            public ImageView ivDeviceIcon;

            public Viewholder(View itemView) {
                super(itemView);
                llDeviceTop = (LinearLayout) itemView.findViewById(R.id.ll_device_top);
                tvDeviceDate = (TextView) itemView.findViewById(R.id.tv_device_date);
                tvDeviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
                tvLoginType = (TextView) itemView.findViewById(R.id.tv_login_type);
                tvLoginTime = (TextView) itemView.findViewById(R.id.tv_login_time);
                ivTimeIcon = (ImageView) itemView.findViewById(R.id.iv_time_icon);
                ivDeviceIcon = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            }
        }
    }
}
