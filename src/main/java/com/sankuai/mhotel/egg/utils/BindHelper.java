package com.sankuai.mhotel.egg.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 曝光绑定：view 在屏幕上露出的面积超过 ratio 时回调 OnBoundListener，
 * 直到 release 为止，每次布局或滚动后都会再检查一次。
 */
public class BindHelper {

    public interface OnBoundListener {
        void onBound(Unbinder unbinder);
    }

    public interface Unbinder {
        void release();
    }

    private final View view;
    private final OnBoundListener listener;
    private final float ratio;
    private final Rect visibleRect = new Rect();
    private boolean released;

    private final Unbinder unbinder = new Unbinder() {
        @Override
        public void release() {
            BindHelper.this.release();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            check();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            check();
        }
    };

    public BindHelper(View view, OnBoundListener listener, float ratio) {
        this.view = view;
        this.listener = listener;
        this.ratio = ratio;
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);
        observer.addOnScrollChangedListener(scrollListener);
        view.post(new Runnable() {
            @Override
            public void run() {
                check();
            }
        });
    }

    private void check() {
        if (released || listener == null || !view.isShown()) {
            return;
        }
        int area = view.getWidth() * view.getHeight();
        if (area <= 0 || !view.getGlobalVisibleRect(visibleRect)) {
            return;
        }
        float visible = (float) (visibleRect.width() * visibleRect.height()) / area;
        if (visible > 0 && visible >= ratio) {
            listener.onBound(unbinder);
        }
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(layoutListener);
            observer.removeOnScrollChangedListener(scrollListener);
        }
    }
}
