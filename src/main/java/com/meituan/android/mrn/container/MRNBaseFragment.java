package com.meituan.android.mrn.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.react.MRNRootView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.mrn.config.IMRNLoadingViewProvider;
import com.meituan.android.mrn.config.MRNStrategyProvider;
import com.meituan.android.mrn.engine.JSCallExceptionHandler;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌入式的 MRN 页面容器（首页 Tab、弹层等）。参数 mrn_arg 为页面地址（Uri）。
 * 页面在 onActivityCreated 时开始加载，地址无效时抛 MRNException。
 */
public class MRNBaseFragment extends Fragment implements IMRNNestedScene, DefaultHardwareBackBtnHandler,
        JSCallExceptionHandler, RedBoxHandler {
    private static final String TAG = "MRNBaseFragment";

    protected MRNSceneCompatDelegate mDelegate;
    private FrameLayout mRootView;
    private ReactRootView mReactRootView;
    private View mProgressView;
    private View mErrorView;
    private IMRNLoadingViewProvider mLoadingViewProvider;
    private IMRNContainerLifecycleObserver mLifecycleObserver;

    public void setMRNContainerLifecycleObserver(IMRNContainerLifecycleObserver observer) {
        mLifecycleObserver = observer;
        if (mDelegate != null) {
            mDelegate.setMRNContainerLifecycleObserver(observer);
        }
    }

    public MRNSceneCompatDelegate createReactSceneCompatDelegate() {
        return new MRNSceneCompatDelegate(getActivity(), this, MRNContainerType.CONTAINER_TYPE_FRAGMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        mRootView = new FrameLayout(context);
        mReactRootView = createRootView(context);
        mRootView.addView(mReactRootView, matchParent());
        mProgressView = createProgressView(context);
        if (mProgressView != null) {
            mRootView.addView(mProgressView, matchParent());
        }
        mErrorView = createErrorView(context);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
            mRootView.addView(mErrorView, matchParent());
        }
        return mRootView;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate = createReactSceneCompatDelegate();
        mDelegate.setMRNContainerLifecycleObserver(mLifecycleObserver);
        mDelegate.onRestoreInstanceState(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    public MRNRootView createRootView(Context context) {
        return new MRNRootView(context);
    }

    public View createProgressView(Context context) {
        mLoadingViewProvider = MRNStrategyProvider.instance().getMRNLoadingViewProvider();
        Uri uri = getArguments() == null ? null : (Uri) getArguments().getParcelable(MRNSceneCompatDelegate.KEY_MRN_ARG);
        return mLoadingViewProvider.createLoadingView(context, uri, getActivity());
    }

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

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * 宿主把返回键交给页面；页面没有处理时由宿主继续处理。
     */
    public boolean onBackPressed() {
        return mDelegate != null && mDelegate.onBackPressed();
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

    /**
     * 默认返回由宿主 Activity 处理，这里不做事。
     */
    @Override
    public void invokeDefaultOnBackPressed() {
    }

    @Override
    public void handleException(String title, ReadableArray stacks) {
        FLog.w(TAG, "js exception: " + title);
    }

    @Override
    public void handleRedbox(String title, StackFrame[] stack, ErrorType errorType) {
        FLog.w(TAG, "redbox: " + title);
    }

    @Override
    public boolean isReportEnabled() {
        return false;
    }

    @Override
    public void reportRedbox(Context context, String title, StackFrame[] stack, String sourceUrl, ReportCompletedListener reportCompletedListener) {
    }

    // ------------------------------------------------------------------ 生命周期

    @Override
    public void onResume() {
        super.onResume();
        if (mDelegate != null) {
            mDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDelegate != null) {
            mDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDelegate != null) {
            mDelegate.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingViewProvider != null) {
            mLoadingViewProvider.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDelegate != null) {
            mDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
