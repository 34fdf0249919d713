package com.sankuai.mhotel.egg.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 曝光检测：view 在屏幕上可见面积达到 ratio 时回调 Show，低于时回调 Hide（状态变化时各回调一次）。
 * 不再需要时调用 release 解除监听。
 */
public class ExposureHelper implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public enum ExposureState {
        Show,
        Hide
    }

    public interface Callback {
        void onResult(ExposureState state);
    }

    private final View view;
    private final Callback callback;
    private final float ratio;
    private final Rect visibleRect = new Rect();
    private ExposureState state = ExposureState.Hide;
    private ViewTreeObserver observer;
    private boolean released;

    public ExposureHelper(View view, Callback callback, float ratio) {
        this.view = view;
        this.callback = callback;
        this.ratio = ratio;
        view.addOnAttachStateChangeListener(this);
        if (view.isAttachedToWindow()) {
            observe();
        }
    }

    private void observe() {
        if (released || observer != null) {
            return;
        }
        observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(this);
    }

    private void stopObserving() {
        if (observer != null) {
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            } else {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            observer = null;
        }
    }

    @Override
    public boolean onPreDraw() {
        check();
        return true;
    }

    /**
     * 按当前位置计算一次曝光状态
     */
    public void check() {
        if (released) {
            return;
        }
        ExposureState current = isExposed() ? ExposureState.Show : ExposureState.Hide;
        if (current != state) {
            state = current;
            if (callback != null) {
                callback.onResult(current);
            }
        }
    }

    private boolean isExposed() {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        long visibleArea = (long) visibleRect.width() * visibleRect.height();
        long area = (long) view.getWidth() * view.getHeight();
        return visibleArea >= area * ratio;
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        stopObserving();
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observe();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        stopObserving();
        if (state == ExposureState.Show) {
            state = ExposureState.Hide;
            if (callback != null) {
                callback.onResult(ExposureState.Hide);
            }
        }
    }
}
