package com.meituan.android.mrn.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.react.MRNRootView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.mrn.config.IMRNLoadingViewProvider;
import com.meituan.android.mrn.config.MRNStrategyProvider;
import com.meituan.android.mrn.engine.MRNException;
import com.meituan.android.mrn.engine.MRNInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏的 MRN 页面容器：地址 scheme://host/mrn?mrn_biz=&mrn_entry=&mrn_component=。
 * 页面由 MRNSceneCompatDelegate 加载，这里提供视图（加载中 / 出错 / 页面根视图）并转发生命周期。
 */
public class MRNBaseActivity extends AppCompatActivity implements IMRNScene, DefaultHardwareBackBtnHandler {
    private static final String TAG = "MRNBaseActivity";

    protected MRNSceneCompatDelegate mDelegate;
    protected FrameLayout mBodyView;
    protected ReactRootView mReactRootView;
    protected boolean mTransparent;
    private View mProgressView;
    private View mErrorView;
    private View mToastView;
    private IMRNLoadingViewProvider mLoadingViewProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Uri data = getIntent() == null ? null : getIntent().getData();
        mTransparent = data != null && !data.isOpaque() && "true".equalsIgnoreCase(data.getQueryParameter("isTransparent"));
        super.onCreate(savedInstanceState);
        mDelegate = createReactSceneCompatDelegate();
        mBodyView = new FrameLayout(this);
        if (mTransparent) {
            mBodyView.setBackgroundColor(Color.TRANSPARENT);
        }
        mReactRootView = createRootView(this);
        mBodyView.addView(mReactRootView, matchParent());
        mProgressView = createProgressView(this);
        if (mProgressView != null) {
            mBodyView.addView(mProgressView, matchParent());
        }
        mErrorView = createErrorView(this);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
            mBodyView.addView(mErrorView, matchParent());
        }
        setContentView(mBodyView);
        mDelegate.onRestoreInstanceState(savedInstanceState);
        try {
            mDelegate.onCreate(savedInstanceState);
        } catch (MRNException e) {
            FLog.e(TAG, "open MRN page failed", e);
            showErrorView();
        }
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public MRNSceneCompatDelegate createReactSceneCompatDelegate() {
        return new MRNSceneCompatDelegate(this, this, MRNContainerType.CONTAINER_TYPE_ACTIVITY);
    }

    public MRNRootView createRootView(Context context) {
        return new MRNRootView(context);
    }

    /**
     * 加载中视图：宿主策略提供的，没有时是一个进度条。
     */
    public View createProgressView(Context context) {
        mLoadingViewProvider = MRNStrategyProvider.instance().getMRNLoadingViewProvider();
        return mLoadingViewProvider.createLoadingView(context, getIntent() == null ? null : getIntent().getData(), this);
    }

    /**
     * 出错视图：点击重新加载。
     */
    public View createErrorView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("页面加载失败，点击重试");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        textView.setBackgroundColor(Color.WHITE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.retry();
                }
            }
        });
        return textView;
    }

    public MRNSceneCompatDelegate getMRNDelegate() {
        return mDelegate;
    }

    public MRNInstance getMRNInstance() {
        return mDelegate == null ? null : mDelegate.getMRNInstance();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mDelegate == null ? null : mDelegate.getReactInstanceManager();
    }

    /**
     * 页面的 bundle 名。
     */
    public String getName() {
        return mDelegate == null ? getJSBundleName() : mDelegate.getBundleName();
    }

    public ViewGroup getRootView() {
        return mBodyView;
    }

    public boolean isTranslucent() {
        return mTransparent;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getToastView() {
        return (T) mToastView;
    }

    public void setToastView(View toastView) {
        mToastView = toastView;
    }

    // ------------------------------------------------------------------ IMRNScene

    @Override
    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    @Override
    public DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler() {
        return this;
    }

    @Override
    public boolean renderApplicationImmediately() {
        return true;
    }

    @Override
    public String getJSBundleName() {
        return null;
    }

    @Override
    public String getMainComponentName() {
        return null;
    }

    @Override
    public Bundle getLaunchOptions() {
        return null;
    }

    @Override
    public boolean unmountReactApplicationWhenHidden() {
        return false;
    }

    @Override
    public long unmountReactApplicationDelayMillisWhenHidden() {
        return 0;
    }

    @Override
    public void showLoadingView() {
        setVisible(mProgressView, true);
        setVisible(mErrorView, false);
    }

    @Override
    public void showErrorView() {
        setVisible(mProgressView, false);
        setVisible(mErrorView, true);
    }

    @Override
    public void showRootView() {
        setVisible(mProgressView, false);
        setVisible(mErrorView, false);
        setVisible(mReactRootView, true);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Class getMiniService() {
        return null;
    }

    @Override
    public List<ReactPackage> getRegistPackages() {
        return new ArrayList<>();
    }

    @Override
    public View getProgressView() {
        return mProgressView;
    }

    @Override
    public View getErrorView() {
        return mErrorView;
    }

    // ------------------------------------------------------------------ 生命周期

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mDelegate.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
        if (mLoadingViewProvider != null) {
            mLoadingViewProvider.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mDelegate.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mDelegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        if (mDelegate == null || !mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * 是否由统计 SDK 自动上报本页的 PV/PD；MRN 页面的 PV 默认由页面自己上报。
     */
    public boolean needAutoPVPD() {
        return false;
    }
}
