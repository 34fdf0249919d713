package com.meituan.android.wallet.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.android.paycommon.lib.paypassword.PayPasswordIndexActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.balancelist.BalanceDetailActivity;
import com.meituan.android.wallet.index.bean.CheckInfo;
import com.meituan.android.wallet.index.bean.SettingInfo;
import com.meituan.android.wallet.index.bean.SpecialInfo;
import com.meituan.android.wallet.index.bean.WalletItem;
import com.meituan.android.wallet.index.bean.WalletMain;
import com.meituan.android.wallet.index.bean.WalletMainCache;
import com.meituan.android.wallet.index.request.WalletMainRequest;
import com.meituan.android.wallet.index.view.SimpleGridView;
import com.sankuai.mhotel.R;

/**
 * 钱包首页：余额入口、提示、服务列表（各服务按链接打开）和支付设置，数据来自钱包首页接口，按用户缓存
 */
public class WalletActivity extends PayBaseActivity implements RequestCallback {

    private static final int REQ_WALLET_MAIN = 0;

    /**
     * 其他页面改了钱包数据后置位，回到首页时重新加载
     */
    private static boolean needRefresh;

    private WalletMainCache cache;
    private String userId;
    private WalletMain walletMain;
    private ServiceListAdapter serviceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__index_activity);
        getSupportActionBar().setTitle(R.string.wallet__home_title);
        findViewById(R.id.wallet_home_balance).setOnClickListener(WalletDetailClickListener.create(this));
        findViewById(R.id.wallet_home_setting).setOnClickListener(ActivityClickListener.create(this));
        findViewById(R.id.wallet_home_check).setOnClickListener(WalletActionClickListener.create(this));
        findViewById(R.id.wallet_home_yellow_tip).setOnClickListener(ActivityViewClickListener.create(this));
        serviceAdapter = new ServiceListAdapter(this);
        ((SimpleGridView) findViewById(R.id.wallet_home_services)).setAdapter(serviceAdapter);

        userId = PayConfig.getProvider().getUserId();
        String cacheKey = getCacheDir() + "/Wallet_Main";
        cache = WalletMainCache.getInstance(cacheKey);
        cache.setCacheKey(cacheKey);
        int index = cache.indexOfItem(userId);
        if (index >= 0) {
            show(cache.getItems().get(index));
        }
        needRefresh = false;
        getWindow().getDecorView().post(WalletActivityRunnable.create(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            load();
        }
    }

    public void load() {
        new WalletMainRequest().executeAsync(this, REQ_WALLET_MAIN);
    }

    private void show(WalletMain main) {
        walletMain = main;
        SpecialInfo special = main.getSpecialInfo();
        TextView tip = (TextView) findViewById(R.id.wallet_home_yellow_tip);
        if (special != null && !TextUtils.isEmpty(special.getYellowTip())) {
            tip.setText(special.getYellowTip());
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
        CheckInfo check = main.getCheckInfo();
        TextView checkView = (TextView) findViewById(R.id.wallet_home_check);
        if (check != null && !TextUtils.isEmpty(check.getCheckDesc())) {
            checkView.setText(check.getCheckDesc());
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
        if (main.getServiceInfo() != null) {
            serviceAdapter.setServices(main.getServiceInfo());
        }
        SettingInfo setting = main.getSettingInfo();
        if (setting != null) {
            if (!TextUtils.isEmpty(setting.getTitle())) {
                ((TextView) findViewById(R.id.wallet_home_setting_title)).setText(setting.getTitle());
            }
            ((TextView) findViewById(R.id.wallet_home_setting_desc)).setText(setting.getDesc());
            findViewById(R.id.wallet_home_setting_red).setVisibility(setting.isRed() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart2(int requestCode) {
        if (walletMain == null) {
            showProgress();
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        WalletMain main = (WalletMain) data;
        main.setTag(userId);
        int index = cache.indexOfItem(userId);
        if (index >= 0) {
            cache.setItem(index, main);
        } else {
            cache.addItem(main);
        }
        show(main);
    }

    @Override
    public void onFinish2(int requestCode) {
        hideProgress();
    }

    @Override
    public void onError(int requestCode, Exception e) {
        ErrorHandler.handleException(this, e, null);
    }

    /**
     * 首次进入时，界面排好后再去加载
     */
    public static void runPending(WalletActivity activity) {
        if (!activity.isFinishing()) {
            activity.load();
        }
    }

    /**
     * 下次回到钱包首页时重新加载
     */
    public static void refresh() {
        needRefresh = true;
    }

    /**
     * 余额
     */
    public static void onDetailClick(WalletActivity activity, View view) {
        activity.startActivity(new Intent(activity, BalanceDetailActivity.class));
    }

    /**
     * 支付设置
     */
    public static void onActivityClick(WalletActivity activity, View view) {
        activity.startActivity(new Intent(activity, PayPasswordIndexActivity.class));
    }

    /**
     * 检查提示：打开它的链接
     */
    public static void onActionClick(WalletActivity activity, View view) {
        CheckInfo check = activity.walletMain == null ? null : activity.walletMain.getCheckInfo();
        if (check != null && !TextUtils.isEmpty(check.getCheckUrl())) {
            WebViewActivity.start(activity, check.getCheckUrl());
        }
    }

    /**
     * 黄条提示：点一下收起
     */
    public static void onActivityViewClick(WalletActivity activity, View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 资产项：和支付设置、检查提示的点击相同
     */
    public static void onItemClick(WalletActivity activity, WalletItem item, View view) {
        onActivityClick(activity, view);
    }

    public static void onItemActionClick(WalletActivity activity, WalletItem item, View view) {
        onActionClick(activity, view);
    }
}
