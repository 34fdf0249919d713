/*
 * Shows the signed-in account's login devices in a paged, pull-to-refresh list and lets the user
 * sign out any device that is not the current one. onCreate builds the presenter and reads an
 * optional tip from the host intent, and onViewCreated wires the views and starts the first fetch.
 * Refresh and load-more both call the presenter with the token, a timestamp cursor and PAGE_SIZE.
 * The presenter answers through getLoginDeviceSuccess or getLoginDeviceFailed, which fill the
 * shared datas list that the inner adapter renders. A row's sign-out button asks for confirmation,
 * calls logoutByDevice, and on success reloads the list from the first page; pause, destroy and
 * hidden changes are forwarded to the presenter.
 */
package com.meituan.epassport.manage.device.view;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import com.meituan.epassport.manage.device.contract.IEPassportDeviceManageView;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.device.presenter.EPassportDeviceManagePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class EPassportDeviceManageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadListener, IEPassportDeviceManageView {

    /**
     * Every method first asks PatchProxy whether this static redirect handles it; if so, the call
     * goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rows requested per call; a reply shorter than this is taken as the last page.
     */
    private static int PAGE_SIZE = 20;
    private DeviceManageRecyclerAdapter adapter;

    /**
     * Created in onCreate, so every view callback and lifecycle forward below assumes onCreate has
     * already run.
     */
    private EPassportDeviceManagePresenter deviceManagePresenter;
    private EpassportRecyclerRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Optional text from the host activity's intent; onViewCreated hides the tip view when it is
     * null or empty.
     */
    private String tips;

    private TextView tvOnlineSize;

    private ConstraintLayout clDeviceTitle;

    /**
     * Rows rendered by the adapter, in arrival order; cleared when page 0 arrives and appended to
     * for later pages.
     */
    private List<DeviceManageInfo.loginDeviceInfo> datas;
    /**
     * Paging cursor: 0 asks for the first page, and after each non-empty reply it holds the last
     * row's login timestamp, which the next load-more sends.
     */
    private long loginTimestamp;
    /**
     * Only compared with 0, to tell a first-page reply from a load-more reply; its exact count is
     * not otherwise used.
     */
    private int page;

    public EPassportDeviceManageFragment() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"b43323add13a239fdeb7ea3f5d61aaef",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"b43323add13a239fdeb7ea3f5d61aaef");
            return;
        }
        datas = new ArrayList<>();
        loginTimestamp = 0;
        page = 0;
    }

    public static EPassportDeviceManageFragment instance() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,"c5b8e0d22fbe72d9fd3e146c9e461e4c",4611686018427387904L)){
            return (EPassportDeviceManageFragment) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,"c5b8e0d22fbe72d9fd3e146c9e461e4c");
        }
        return new EPassportDeviceManageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"359620221b8d2ae77ce9bdb0bb80fc16",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"359620221b8d2ae77ce9bdb0bb80fc16");
            return;
        }
        super.onCreate(savedInstanceState);
        deviceManagePresenter = new EPassportDeviceManagePresenter(this);
        // Runs before onViewCreated, so the tip is already known when the view decides whether to
        // show it.
        tips = getActivity().getIntent().getStringExtra("device_manage_tips");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,"72036de68e2d33b3c886f5b7b1f4bb3a",4611686018427387904L)){
            return (View) PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,"72036de68e2d33b3c886f5b7b1f4bb3a");
        }
        return inflater.inflate(R.layout.epassport_fragment_device_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view,savedInstanceState},this,changeQuickRedirect,false,"117ff6a7c7eb7bcedb6074049cdb5aca",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view,savedInstanceState},this,changeQuickRedirect,false,"117ff6a7c7eb7bcedb6074049cdb5aca");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = view.findViewById(R.id.action_bar);
        actionBar.showLeftImage();
        TextView device_manage_tips = view.findViewById(R.id.device_manage_tips);
        if (TextUtils.isEmpty(tips)) {
            device_manage_tips.setVisibility(View.GONE);
        } else {
            device_manage_tips.setText(tips);
            device_manage_tips.setVisibility(View.VISIBLE);
        }
        clDeviceTitle = view.findViewById(R.id.cl_device_title);
        tvOnlineSize = view.findViewById(R.id.tv_online_size);
        // The refresh layout reports pull-to-refresh through onRefresh and bottom-reached through
        // onLoad, both on this fragment.
        mSwipeRefreshLayout = (EpassportRecyclerRefreshLayout) view.findViewById(R.id.device_swipe_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.device_recyclerview);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadListener(this);

        adapter = new DeviceManageRecyclerAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // initData issues the first request, then initLoading switches load-more off; only a
        // non-empty reply in getLoginDeviceSuccess turns it back on.
        initData();
        initLoading();
    }

    private void initLoading() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"bb069c204461e61f0a0e943eb68a2f44",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"bb069c204461e61f0a0e943eb68a2f44");
            return;
        }
        mSwipeRefreshLayout.setLoadEnable(false);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"3f6e6ae2d9f4d2ab1417e2b41f6aa59b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"3f6e6ae2d9f4d2ab1417e2b41f6aa59b");
            return;
        }
        // The first load reuses the pull-to-refresh path so page and cursor are reset exactly as
        // on a manual refresh.
        onRefresh();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"90077b1ccb5a084905670f8587c404f5",4611686018427387904L)){
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"90077b1ccb5a084905670f8587c404f5");
        }
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"f67d61f292e17c75fc17c6f4d1587a88",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"f67d61f292e17c75fc17c6f4d1587a88");
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"f03b2ab2bee95ef20d98a5b7791f5775",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"f03b2ab2bee95ef20d98a5b7791f5775");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"8040645c51ba8e10164f3a85d6a2a9f3",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"8040645c51ba8e10164f3a85d6a2a9f3");
            return;
        }
        super.onPause();
        deviceManagePresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"b4aace089249fb42a5178454cee779c1",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"b4aace089249fb42a5178454cee779c1");
            return;
        }
        super.onDestroy();
        deviceManagePresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"b7febca8ee96ba863ef4ceed537da1bb",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"b7febca8ee96ba863ef4ceed537da1bb");
            return;
        }
        super.onHiddenChanged(hidden);
        deviceManagePresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"8ba7f8733473da50b05926fc6df9c808",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"8ba7f8733473da50b05926fc6df9c808");
            return;
        }
        // Resetting both fields makes the reply replace datas rather than append to it, and
        // requests from the newest entry.
        page = 0;
        loginTimestamp = 0;
        deviceManagePresenter.getLoginDevice(EPassportSdkManager.getToken(), loginTimestamp, PAGE_SIZE);
    }

    @Override
    public void onLoad() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"c9bc4d0bd441ffa8f1e90e5105e3a83b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"c9bc4d0bd441ffa8f1e90e5105e3a83b");
            return;
        }
        // Any non-zero page marks the coming reply as an append; the cursor left by the previous
        // reply selects where the server continues.
        page++;
        mSwipeRefreshLayout.setLoadEnable(true);
        deviceManagePresenter.getLoginDevice(EPassportSdkManager.getToken(), loginTimestamp, PAGE_SIZE);
    }

    @Override
    public void getLoginDeviceSuccess(DeviceManageInfo loginDevice) {
        if (PatchProxy.isSupport(new Object[]{loginDevice},this,changeQuickRedirect,false,"78ae88f0d9658feef98227962f9d61bf",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{loginDevice},this,changeQuickRedirect,false,"78ae88f0d9658feef98227962f9d61bf");
            return;
        }
        // When LifecycleUtils reports the host activity finishing, the reply is dropped without
        // touching any view.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Both indicators are cleared because this callback serves refresh and load-more alike.
        mSwipeRefreshLayout.setLoading(false);
        mSwipeRefreshLayout.setRefreshing(false);
        // A non-null reply with at least one row; a null reply, a null list and an empty list all
        // take the else branch.
        if (loginDevice != null && loginDevice.getLoginDevices() != null && loginDevice.getLoginDevices().size() > 0) {
            mSwipeRefreshLayout.setLoadEnable(true);
            if (page == 0) {
                datas.clear();
                // The total from the first page fills the online-count label; later pages leave it
                // unchanged.
                tvOnlineSize.setText(getString(R.string.epassport_device_manage_num, loginDevice.getTotal()));
            }
            clDeviceTitle.setVisibility(View.VISIBLE);

            List<DeviceManageInfo.loginDeviceInfo> loginDeviceInfos = loginDevice.getLoginDevices();
            datas.addAll(loginDeviceInfos);
            adapter.setDataSize(datas.size());
            // Example with 45 devices: page 0 returns 20 rows and the cursor becomes row 20's
            // timestamp, page 1 returns 20 more, and page 2 returns 5, which is fewer than 20 and
            // ends paging below.
            loginTimestamp = loginDeviceInfos.get(loginDeviceInfos.size() - 1).getLoginTimestamp();
            // With exactly 40 devices the second page is full, so paging ends only when the next
            // load returns nothing and the else branch with page != 0 runs.
            if (loginDeviceInfos.size() < PAGE_SIZE) {
                mSwipeRefreshLayout.setNoMore();
                mSwipeRefreshLayout.setLoadEnable(false);
            }
        } else {
            // An empty load-more only ends paging and keeps the rows already shown.
            if (page != 0) {
                mSwipeRefreshLayout.setNoMore();
                mSwipeRefreshLayout.setLoadEnable(false);
            } else {
                // An empty first page shows a "no data yet" toast, hides the header and empties
                // the list so no stale rows remain after a refresh.
                showToast("暂无数据");
                clDeviceTitle.setVisibility(View.GONE);
                datas.clear();
                adapter.setDataSize(datas.size());
            }
        }
    }

    @Override
    public void getLoginDeviceFailed(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error},this,changeQuickRedirect,false,"4a5fac830221831b8ea387a4e4bc6628",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{error},this,changeQuickRedirect,false,"4a5fac830221831b8ea387a4e4bc6628");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Stops only the indicator belonging to the request that failed: the load footer for later
        // pages, the refresh spinner for page 0.
        if (page != 0) {
            mSwipeRefreshLayout.setLoading(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The error handler maps the throwable to an EpassportException; a toast appears only when
        // one is returned and it is marked to be shown.
        EpassportException ee = PassportErrorHandler.singleInstance().caughtException(error);
        if (ee != null && ee.isShow()) {
            showToast(ee.getShowMessage());
        }
    }

    @Override
    public void logoutByDeviceSuccess() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"a122a5a0aa23ea6c5e5a1c49e19eab5d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"a122a5a0aa23ea6c5e5a1c49e19eab5d");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showToast("踢出设备成功");
        // A full refresh from page 0 replaces the list, so the removed device drops out and the
        // total count is re-read.
        onRefresh();
    }

    @Override
    public void logoutByDeviceFailed(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error},this,changeQuickRedirect,false,"0b6900d8f0175457bfecc6001e29e81e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{error},this,changeQuickRedirect,false,"0b6900d8f0175457bfecc6001e29e81e");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Unlike a list failure, no indicator is reset here, since signing out a device starts
        // none of them.
        EpassportException ee = PassportErrorHandler.singleInstance().caughtException(error);
        if (ee != null && ee.isShow()) {
            showToast(ee.getShowMessage());
        }
    }

    /**
     * Binds rows from the outer fragment's datas list; the row count comes from what the fragment
     * last passed to setDataSize, so positions index datas directly.
     */
    public class DeviceManageRecyclerAdapter extends EpassportLoadRecyclerAdapter {

        public ChangeQuickRedirect changeQuickRedirect;

        public DeviceManageRecyclerAdapter() {
            if (PatchProxy.isSupport(new Object[]{EPassportDeviceManageFragment.this},this,changeQuickRedirect,false,"5abef4607b03cc86159d51849baf3c08",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{EPassportDeviceManageFragment.this},this,changeQuickRedirect,false,"5abef4607b03cc86159d51849baf3c08");
                return;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{parent},this,changeQuickRedirect,false,"47fc4a6676d2c4356bd3ef1e1179890d",4611686018427387904L)){
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent},this,changeQuickRedirect,false,"47fc4a6676d2c4356bd3ef1e1179890d");
            }
            // Inflates one device row with the fragment's activity as context, not attached to the
            // parent yet, which RecyclerView does itself.
            return new Viewholder(LayoutInflater.from(getActivity()).inflate(R.layout.epassport_device_manage_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder,position},this,changeQuickRedirect,false,"a9e63ffa504cd3c5644857eccd119605",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{holder,position},this,changeQuickRedirect,false,"a9e63ffa504cd3c5644857eccd119605");
                return;
            }
            // Guards against binding while datas is empty, such as when the reply was empty and
            // the list was cleared.
            if (datas == null || datas.size() <= 0) {
                return;
            }
            Viewholder viewholder = (Viewholder) holder;
            final DeviceManageInfo.loginDeviceInfo deviceInfo = datas.get(position);
            // An empty or null model name falls back to the fixed "unknown device" label.
            viewholder.tvDeviceName.setText(TextUtils.isEmpty(deviceInfo.getDeviceModel()) ? "未知设备" : deviceInfo.getDeviceModel());
            viewholder.tvDeviceType.setText(getString(R.string.epassport_device_manage_type, deviceInfo.getPlatform()));
            viewholder.tvLoginTime.setText(getString(R.string.epassport_device_manage_time, deviceInfo.getLoginTime()));
            // Device type 1 gets the phone icon; every other value, including unknown ones, gets
            // the computer icon.
            if (deviceInfo.getDeviceType() == 1) {
                viewholder.ivDeviceIcon.setBackgroundResource(R.drawable.epassport_device_phone);
            } else {
                viewholder.ivDeviceIcon.setBackgroundResource(R.drawable.epassport_device_mac);
            }
            // The current device shows a themed label instead of the sign-out button, so the user
            // cannot sign out the device in use from this list.
            if (deviceInfo.isCurrentDevice()) {
                viewholder.btnOffline.setVisibility(View.GONE);
                viewholder.tvCurrentDevice.setVisibility(View.VISIBLE);
                viewholder.tvCurrentDevice.setTextColor(BizThemeManager.THEME.getThemeColor());
                // Casts the label's background to GradientDrawable, so the row layout must give it
                // a shape background; the outline is drawn 1 pixel wide in the theme color.
                GradientDrawable gradientDrawable = (GradientDrawable) viewholder.tvCurrentDevice.getBackground();
                gradientDrawable.setStroke(1, BizThemeManager.THEME.getThemeColor());
            } else {
                viewholder.tvCurrentDevice.setVisibility(View.GONE);
                viewholder.btnOffline.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind and captures this row's deviceInfo, so a recycled
            // view always signs out the device it currently shows.
            viewholder.btnOffline.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"2b641909f17485e47643011de66de98c",4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"2b641909f17485e47643011de66de98c");
                        return;
                    }
                    // Dialog asking the user to confirm taking the device offline, warning that it
                    // must log in again afterwards.
                    new AlertDialog.Builder(getContext())
                            .setTitle("确认下线该设备吗？")
                            .setMessage("下线后，对应设备需要重新登录才可使用，请知晓。")
                            .setNegativeButton("确认", (dialog, which) -> {
                                if (PatchProxy.isSupport(new Object[]{deviceInfo,dialog,which},this,changeQuickRedirect,false,"839bc60f42f386517dec4b5e96e45473",4611686018427387904L)){
                                    PatchProxy.accessDispatch(new Object[]{deviceInfo,dialog,which},this,changeQuickRedirect,false,"839bc60f42f386517dec4b5e96e45473");
                                    return;
                                }
                                // Sends the device's uuid with the current token; the presenter's
                                // reply arrives at logoutByDeviceSuccess or logoutByDeviceFailed.
                                deviceManagePresenter.logoutByDevice(EPassportSdkManager.getToken(), deviceInfo.getUuid());
                            })
                            .setPositiveButton("取消", null)
                            .show();
                }
            });
        }

        /**
         * Holds the row's child views, looked up once when the row is created so binding can reuse
         * them.
         */
        public class Viewholder extends RecyclerView.ViewHolder {

            public ChangeQuickRedirect changeQuickRedirect;
            public TextView btnOffline,tvCurrentDevice,tvDeviceName,tvDeviceType,tvLoginTime;
            public ImageView ivDeviceIcon;
            public LinearLayout llDeviceTop;

            public Viewholder(View itemView) {
                super(itemView);
                llDeviceTop = itemView.findViewById(R.id.ll_device_top);
                tvCurrentDevice = itemView.findViewById(R.id.tv_current_device);
                tvDeviceName = itemView.findViewById(R.id.tv_device_name);
                tvDeviceType = itemView.findViewById(R.id.tv_device_type);
                tvLoginTime = itemView.findViewById(R.id.tv_login_time);
                btnOffline = itemView.findViewById(R.id.tv_offline_btn);
                ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            }
        }
    }

}
