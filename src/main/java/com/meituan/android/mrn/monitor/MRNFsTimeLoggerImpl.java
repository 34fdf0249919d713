package com.meituan.android.mrn.monitor;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.react.log.IReactFsTimeLogger;

/**
 * 首屏时间记录：每次布局后统计根视图下可见内容的最低位置，内容到达根视图底部即首屏完成。
 */
public class MRNFsTimeLoggerImpl implements IReactFsTimeLogger {
    public static volatile boolean isDebugPanelOpen;

    private final FsRenderTimeMonitor mMonitor = new FsRenderTimeMonitor();
    private View mRootView;
    private long mLastViewCount;
    private int mLastBottom;
    private boolean mReachedBottom;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            judge();
        }
    };

    public MRNFsTimeLoggerImpl() {
        mMonitor.start(System.currentTimeMillis());
    }

    public FsRenderTimeMonitor getFsRenderTimeMonitor() {
        return mMonitor;
    }

    @Override
    public void attachView(View rootView) {
        if (rootView == null || rootView == mRootView) {
            return;
        }
        detachView();
        mRootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        judge();
    }

    @Override
    public void detachView() {
        if (mRootView != null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mRootView = null;
        }
    }

    @Override
    public boolean isReachedRootViewBottom() {
        return mReachedBottom;
    }

    private void judge() {
        View root = mRootView;
        if (root == null || mReachedBottom || !(root instanceof ViewGroup)) {
            return;
        }
        int[] result = new int[2];
        measure((ViewGroup) root, 0, result);
        long viewCount = result[0];
        int bottom = result[1];
        if (viewCount == 0 || (viewCount == mLastViewCount && bottom == mLastBottom)) {
            return;
        }
        mLastViewCount = viewCount;
        mLastBottom = bottom;
        mReachedBottom = root.getHeight() > 0 && bottom >= root.getHeight();
        mMonitor.onContentChanged(System.currentTimeMillis(), viewCount, mReachedBottom);
        if (mReachedBottom) {
            detachView();
        }
    }

    /**
     * result[0] 为可见 View 数，result[1] 为它们相对根视图的最低位置。
     */
    private static void measure(ViewGroup group, int offsetTop, int[] result) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || child.getHeight() <= 0) {
                continue;
            }
            result[0]++;
            int top = offsetTop + child.getTop();
            result[1] = Math.max(result[1], top + child.getHeight());
            if (child instanceof ViewGroup) {
                measure((ViewGroup) child, top, result);
            }
        }
    }
}
