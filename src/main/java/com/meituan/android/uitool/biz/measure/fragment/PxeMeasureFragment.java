/*
 * Shows a measuring overlay: onCreateView inflates the layout, finds a container and a
 * PxeMeasureChangeView, adds a first draggable rectangle and labels the screen with the current
 * activity's class name. Each rectangle carries add, drag and delete click listeners. Add creates
 * another rectangle through the same addRectView path, drag makes the clicked rectangle the
 * measure view's current one, and delete hides the measure view when the deleted rectangle is the
 * current one. Rectangles are numbered from the fragment's index counter, which every addRectView
 * call increments, and addRectView relies on onCreateView having set container and measureView
 * first.
 */
package com.meituan.android.uitool.biz.measure.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.uitool.plugin.PxeBoardTextView;
import com.meituan.android.uitool.plugin.PxeDraggingRectView;
import com.meituan.android.uitool.plugin.PxeMeasureChangeView;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

public class PxeMeasureFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parent to which every rectangle is added; set in onCreateView and null before that.
     */
    private FrameLayout container;
    /**
     * Next number handed to a new rectangle; it starts at 0, grows by one per rectangle and is
     * never decremented.
     */
    private int index;
    /**
     * Receives every rectangle and tracks which one is current; the click listeners reach it
     * through getMeasureView.
     */
    private PxeMeasureChangeView measureView;

    public static PxeMeasureFragment create() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (PxeMeasureFragment) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b77a18ad743a5252a8800997badf72bc", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b77a18ad743a5252a8800997badf72bc") : new PxeMeasureFragment());
    }

    /**
     * Static accessor that lets the anonymous listeners reach the private measureView.
     */
    public static PxeMeasureChangeView getMeasureView(PxeMeasureFragment pxeMeasureFragment) {
        return pxeMeasureFragment.measureView;
    }

    /**
     * Lets the add listener create another rectangle through the private addRectView.
     */
    public static void addRect(PxeMeasureFragment pxeMeasureFragment) {
        pxeMeasureFragment.addRectView();
    }

    public PxeMeasureFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b59969cca02312fd60caca107969666", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b59969cca02312fd60caca107969666");
        } else {
            // Numbering begins at 0, so the first rectangle, the one created in onCreateView, gets
            // index 0.
            this.index = 0;
        }
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f8a9428c1b7cd7d447bfbc1069a028a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f8a9428c1b7cd7d447bfbc1069a028a");
        }
        // Inflated without attaching (false), because the fragment framework attaches the returned
        // view itself.
        View inflate = layoutInflater.inflate(R.layout.pxe_measure_layout, viewGroup, false);
        this.container = (FrameLayout) inflate.findViewById(R.id.measureContainer);
        this.measureView = (PxeMeasureChangeView) inflate.findViewById(R.id.measureChangedView);
        // Must follow the two lookups above, because addRectView dereferences both container and
        // measureView.
        addRectView();
        showActivityInfo(inflate);
        return inflate;
    }

    private void addRectView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aeb9125f371b8bf5385ee51e15146cd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aeb9125f371b8bf5385ee51e15146cd6");
            return;
        }
        // The band spans the full width (-1 is MATCH_PARENT), is 50dp tall and has its top at half
        // the screen height; on a 1920px-tall screen it starts at 960px.
        PxeDraggingRectView pxeDraggingRectView = new PxeDraggingRectView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtils.dp2px(50.0f));
        layoutParams.topMargin = DisplayUtils.getScreenHeight() / 2;
        pxeDraggingRectView.setLayoutParams(layoutParams);
        pxeDraggingRectView.setOnAddClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1aaeed4fda45356d6b98a1cbc3a755c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1aaeed4fda45356d6b98a1cbc3a755c4");
                    return;
                }
                // Type 1 marks an add in this shared click event; the delete listener logs the
                // same event with type 0.
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("type", 1);
                StatisticsUtils.logClickWithParams("b_meishi_ibn9c6r5_mc", hashMap);
                PxeMeasureFragment.addRect(PxeMeasureFragment.this);
            }
        });
        pxeDraggingRectView.setOnDragClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ebb54a3bab4a9617534761766bfd646", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ebb54a3bab4a9617534761766bfd646");
                } else if (view instanceof PxeDraggingRectView) {
                    StatisticsUtils.logClick("b_meishi_y85smlse_mc");
                    PxeMeasureFragment.getMeasureView(PxeMeasureFragment.this).setCurrentView((PxeDraggingRectView) view);
                }
            }
        });
        pxeDraggingRectView.setOnDeleteClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59162f8f3737c2c35f52c357f0993888", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59162f8f3737c2c35f52c357f0993888");
                    return;
                }
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("type", 0);
                StatisticsUtils.logClickWithParams("b_meishi_ibn9c6r5_mc", hashMap);
                // Hides the measure view only when the clicked rectangle is the current one;
                // otherwise this listener changes nothing after logging. 8 is View.GONE.
                if (view == PxeMeasureFragment.getMeasureView(PxeMeasureFragment.this).getCurrentRectView()) {
                    PxeMeasureFragment.getMeasureView(PxeMeasureFragment.this).setVisibility(8);
                }
            }
        });
        // The index is read before it is incremented, so rectangles are numbered 0, 1, 2 in
        // creation order.
        pxeDraggingRectView.setIndex(this.index);
        this.index++;
        // Registered with measureView before it is shown in the container, so measureView already
        // knows it by the time it can be clicked.
        this.measureView.addRectView(pxeDraggingRectView);
        this.container.addView(pxeDraggingRectView);
    }

    private void showActivityInfo(View view) {
        String str;
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fde218098c70b28be7b62b6cb169905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fde218098c70b28be7b62b6cb169905");
            return;
        }
        // The label is empty when there is no current activity or the activity is an ignored one;
        // otherwise it is the measure prefix followed by the activity's fully qualified class
        // name.
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity == null || ActivityUtils.isIgnoredActivity(activity)) {
            str = "";
        } else {
            str = "测量 / " + activity.getClass().getName();
        }
        ((PxeBoardTextView) view.findViewById(R.id.pxe_view_info)).setText(str);
    }
}
