/*
 * Hosts one MSI view inside a React view group and keeps it sized to the wrapper. addMsiView
 * stores and attaches the view; from then on, onMeasure, requestLayout and a layout-change
 * listener push the wrapper's size down to it. The wrapper listens for React host lifecycle events
 * from construction. onDropView detaches the MSI view and then runs the same teardown as host
 * destruction.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.msi.view.MsiViewLifecycle;

/**
 * MRN 使用一个 ReactViewGroup 包裹 MSI 的自定义组件， 从而实现对 MSI 自定义组件的统一管理
 */
public class MRNMSIViewGroup extends ReactViewGroup implements LifecycleEventListener, IMRNComponentReLayoutUpdater {

    /**
     * Null until addMsiView runs; getMsiView returns null before that.
     */
    private View msiView;

    public MRNMSIViewGroup(Context context) {
        super(context);
        // This registration is what lets onHostDestroy release the MSI view when the host is
        // destroyed; non-React contexts get no lifecycle callbacks.
        if (context instanceof ReactContext) {
            ((ReactContext) context).addLifecycleEventListener(this);
        }
    }

    public void addMsiView(View msiView) {
        this.msiView = msiView;
        addView(msiView);

        if (msiView instanceof MsiViewLifecycle) {
            ((MsiViewLifecycle) msiView).onAttached();
        }
        // Each call adds another listener. On every layout change, the MSI view is placed at 0,0
        // with the wrapper's full width and height.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                msiView.layout(0, 0, v.getWidth(), v.getHeight());
            }
        });
    }

    @Override
    public void reLayoutComponent(final View viewToReLayout, int width, int height) {
        // The posted task reads the wrapper's size at the time it runs, shadowing the width and
        // height arguments. It measures the view to exactly that size, then lays it out again at
        // its existing bounds.
        viewToReLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = MRNMSIViewGroup.this.getWidth();
                int height = MRNMSIViewGroup.this.getHeight();

                viewToReLayout.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                viewToReLayout.layout(viewToReLayout.getLeft(),
                        viewToReLayout.getTop(),
                        viewToReLayout.getRight(),
                        viewToReLayout.getBottom());
            }
        });
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Before addMsiView there is nothing to relayout; afterwards, each layout request also
        // schedules a posted remeasure of the MSI view.
        if (msiView != null) {
            reLayoutComponent(msiView, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (msiView != null) {
            // Only the spec sizes are used and the mode is forced to EXACTLY, so an AT_MOST spec
            // of 300 by 200 still gives the MSI view exactly 300 by 200.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            msiView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Reports whether any direct child of the MSI view has an id that the UIManagerModule resolves
     * to a view. Without a themed React context or the UI manager module, it answers false.
     */
    private boolean msiViewHasMRNChild(View msiView) {
        if (msiView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) msiView;
            if (viewGroup.getChildCount() > 0) {
                if (!(getContext() instanceof ThemedReactContext)) {
                    return false;
                }

                UIManagerModule uiManagerModule = ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class);
                if (uiManagerModule == null) {
                    return false;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    if (uiManagerModule.resolveView(childView.getId()) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {
    }

    /**
     * Stops listening for lifecycle events and releases the MSI view. onDropView also calls this.
     */
    @Override
    public void onHostDestroy() {
        Context context = getContext();
        if (context instanceof ReactContext) {
            ((ReactContext) context).removeLifecycleEventListener(this);
        }
        if (msiView instanceof MsiViewLifecycle) {
            ((MsiViewLifecycle) msiView).onRelease();
        }
    }

    /**
     * Detaches the MSI view, then releases it and stops listening for lifecycle events.
     */
    public void onDropView() {
        if (msiView instanceof MsiViewLifecycle) {
            ((MsiViewLifecycle) msiView).onDetached();
        }
        onHostDestroy();
    }

    public View getMsiView() {
        return msiView;
    }
}
