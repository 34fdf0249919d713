/*
 * Builds the relative-distance screen of the UI tool: it inflates a layout, attaches a
 * RelativeDistanceBehavior backed by a RelativePainter to the function view, and fills a board
 * text view with the name of the Activity returned by ActivityUtils2.b(). Each method first asks
 * PatchProxy whether changeQuickRedirect handles it; when it does, the dispatched call runs
 * instead and the method body is skipped.
 */
package com.meituan.android.uitool.biz.relative.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.uitool.biz.relative.behavior.RelativeDistanceBehavior;
import com.meituan.android.uitool.biz.relative.painter.RelativePainter;
import com.meituan.android.uitool.plugin.PxeBoardTextView;
import com.meituan.android.uitool.plugin.PxeFunctionView;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PxeRelativeFragment extends Fragment {

    /**
     * Passed to each PatchProxy check below, together with a per-method key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PxeRelativeFragment newInstance() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2e2c506a8c6b64c8c79ca136c4cee3d9", 4611686018427387904L)) {
            return (PxeRelativeFragment) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2e2c506a8c6b64c8c79ca136c4cee3d9");
        } else {
            return new PxeRelativeFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b9472cd68e08a7c897812ed6e54be289", 4611686018427387904L)) {
            return (View) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b9472cd68e08a7c897812ed6e54be289");
        }
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.pxe_relative_layout, container, false);

        // getContext() is usable here because onCreateView runs while the fragment is attached;
        // the painter reads its colors from it.
        final RelativeDistanceBehavior behavior = new RelativeDistanceBehavior(new RelativePainter(getContext()));

        //1.说明页面
        ((PxeFunctionView) view.findViewById(R.id.function_view)).setBehavior(behavior);

        //2.展示当前页面信息
        showInfo(view);

        return view;
    }

    private void showInfo(View view) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f09c18d3e26e66e5250513f510b003c3", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f09c18d3e26e66e5250513f510b003c3");
            return;
        }
        // Stays empty when b() returns null or a() reports true for the activity, so the text view
        // is set to blank.
        String info = "";
        final Activity activity = ActivityUtils2.b();
        if (activity != null && !ActivityUtils2.a(activity)) {
            // Example: for an activity class com.example.MainActivity, the text is the fixed
            // label, a slash, then com.example.MainActivity.
            info = "相对位置 / " + activity.getClass().getName();
        }
        ((PxeBoardTextView) view.findViewById(R.id.pxe_view_info)).setText(info);
    }

}
