/*
 * A header view for the revenue home screen that is built by inflating a layout, caches its
 * no-recommendation text once inflation finishes, and reports each attachment to a window through
 * an optional listener. Each method first asks PatchProxy.isSupport whether patchRedirect supplies
 * a replacement body; if so, PatchProxy.accessDispatch runs that instead and the local code is
 * skipped. Callers should obtain the view through inflate or XML, so that onFinishInflate has set
 * noRecommendText before setNoRecommendVisible is used.
 */
package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class RevenueHomeHeaderView extends LinearLayout {
    /**
     * Static hook shared by all instances and consulted by every method below through
     * PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only in onFinishInflate, so it stays null for an instance built in code without
     * inflation, and setNoRecommendVisible would then throw.
     */
    private TextView noRecommendText;

    /**
     * Null until setOnAttachedToWindow is called; onAttachedToWindow checks for null before
     * notifying.
     */
    private OnAttachedListener attachedListener;

    /**
     * The cast requires the root of the inflated layout to be this class; any other root type
     * throws ClassCastException.
     */
    public static RevenueHomeHeaderView inflate(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, patchRedirect, true, "6afa4b7959684ad272937c463126a887", 4611686018427387904L)) {
            return (RevenueHomeHeaderView) PatchProxy.accessDispatch(new Object[]{container}, null, patchRedirect, true, "6afa4b7959684ad272937c463126a887");
        } else {
            return (RevenueHomeHeaderView) LayoutUtils.inflate(container, R.layout.mh_revenue_home_header_view);
        }
    }

    public RevenueHomeHeaderView(Context context) {
        super(context);
        // The constructors do no setup of their own; child lookups wait until inflation completes.
        if (!PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "a91abdb3253840a4b3a2e525f11bb07d", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "a91abdb3253840a4b3a2e525f11bb07d");
    }

    public RevenueHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "11f41722e98060c03effb7c3a921ae6b", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "11f41722e98060c03effb7c3a921ae6b");
    }

    public RevenueHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "b0ed28717346a266282a987886b5325c", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "b0ed28717346a266282a987886b5325c");
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d88d7e023200c18c189642311715781", 4611686018427387904L)) {
            // The superclass call and the child lookup happen only on the local path.
            super.onFinishInflate();
            noRecommendText = (TextView) findViewById(R.id.no_recommend_text);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d88d7e023200c18c189642311715781");
    }

    public void setNoRecommendVisible(boolean visible) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "afe25c28456efee906c9905b1a8f4e1b", 4611686018427387904L)) {
            // GONE rather than INVISIBLE, so the hidden text takes no space in the header.
            noRecommendText.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "afe25c28456efee906c9905b1a8f4e1b");
        }
    }

    public void setOnAttachedToWindow(OnAttachedListener listener) {
        // Replaces any earlier listener, and null stops notifications. A listener set after the
        // view is already attached is not called until the next attach.
        this.attachedListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b33337fefa7e5a51e95d1a1b98724259", 4611686018427387904L)) {
            super.onAttachedToWindow();
            // Runs after the superclass has handled attachment, and on every attach, so a view
            // that is detached and added again notifies again.
            if (attachedListener != null) {
                attachedListener.onAttached();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b33337fefa7e5a51e95d1a1b98724259");
    }

    public interface OnAttachedListener {
        void onAttached();
    }
}
