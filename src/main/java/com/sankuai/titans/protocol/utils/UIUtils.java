/*
 * Helpers that show or hide an Android View, ignoring null, and convert dp to pixels. Each method
 * first offers its call to PatchProxy through changeQuickRedirect and only runs its own body when
 * that is not supported.
 */
package com.sankuai.titans.protocol.utils;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UIUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, UIUtils.changeQuickRedirect, true, "fde96aab4a950dc5152d3635f485a1ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, UIUtils.changeQuickRedirect, true, "fde96aab4a950dc5152d3635f485a1ef");
            return;
        }
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view, boolean isGone) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the argument array handed
        // to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isGone ? (byte) 1 : (byte) 0)}, null, UIUtils.changeQuickRedirect, true, "f1cf266d3ab5061ffbe26c8ba2527048", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isGone ? (byte) 1 : (byte) 0)}, null, UIUtils.changeQuickRedirect, true, "f1cf266d3ab5061ffbe26c8ba2527048");
            return;
        }
        if (view == null) {
            return;
        }
        // GONE also frees the view's layout space, while INVISIBLE keeps it.
        if (isGone) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, null, UIUtils.changeQuickRedirect, true, "802cf974a543fb7f08b09235e5d0b032", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, null, UIUtils.changeQuickRedirect, true, "802cf974a543fb7f08b09235e5d0b032");
        }
        if (context == null) {
            // With no context there is no density, so the dp value is only truncated: 2.7 becomes
            // 2.
            return (int) dpValue;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
