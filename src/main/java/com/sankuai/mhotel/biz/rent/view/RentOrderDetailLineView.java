/*
 * One label/value row of an order-detail group. obtain inflates mh_rent_order_detail_line_view,
 * and onFinishInflate binds the title and content text views, a phone icon and a custom-content
 * container; the setters and getters depend on that binding. RentOrderDetailGroupView sets the
 * title and content, and for segmented values it hides the content text and fills the custom
 * container instead.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

public class RentOrderDetailLineView extends LinearLayout {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * All four child references are null until onFinishInflate runs.
     */
    private TextView titleView, contentView;
    private ImageView phoneView;
    private LinearLayout customContent;

    public RentOrderDetailLineView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "30b4b3a40fc568d65456c320141c475c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "30b4b3a40fc568d65456c320141c475c", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public RentOrderDetailLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "3c2c8fa5f87c44c44c2457639d1750b0", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "3c2c8fa5f87c44c44c2457639d1750b0", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public RentOrderDetailLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "f62f27eb5630ebae4a82f0bf9d30305c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "f62f27eb5630ebae4a82f0bf9d30305c", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
    }

    /**
     * The cast requires the layout root to be this class; RentOrderDetailGroupView relies on this
     * method to get a row whose children are already bound.
     */
    public static RentOrderDetailLineView obtain(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "856ae26ae81dfaffb5e73af99dd38c24", 4611686018427387904L, new Class[]{Context.class}, RentOrderDetailLineView.class)) {
            return (RentOrderDetailLineView) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "856ae26ae81dfaffb5e73af99dd38c24", new Class[]{Context.class}, RentOrderDetailLineView.class);
        }
        return (RentOrderDetailLineView) LayoutInflateUtils.inflate(context,R.layout.mh_rent_order_detail_line_view);
    }

    public final TextView getContentView() {
        return contentView;
    }

    /**
     * Exposes the phone icon so callers can show it or attach behaviour to it; this class itself
     * never changes it.
     */
    public final ImageView getPhoneView() {
        return phoneView;
    }

    /**
     * Slot for content that replaces the plain text value; callers switch its visibility and add
     * views to it.
     */
    public final LinearLayout getCustomContent() {
        return customContent;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "faaacb38de83bd7eb8ec080f13789ec6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "faaacb38de83bd7eb8ec080f13789ec6", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.line_title);
        contentView = (TextView) findViewById(R.id.line_content);
        phoneView = (ImageView) findViewById(R.id.line_phone);
        customContent = (LinearLayout) findViewById(R.id.line_custom_content);
    }

    /**
     * Writes straight into contentView, so calling it on an instance that was not inflated from
     * the layout throws a NullPointerException.
     */
    public void setContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, quickRedirect, false, "43222015c1ecb159840307157fc7f99d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, quickRedirect, false, "43222015c1ecb159840307157fc7f99d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        contentView.setText(content);
    }

    /**
     * Same precondition as setContent, because titleView is bound only in onFinishInflate.
     */
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, quickRedirect, false, "79986833b77e73f61c5724065655b6cc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, quickRedirect, false, "79986833b77e73f61c5724065655b6cc", new Class[]{String.class}, Void.TYPE);
            return;
        }
        titleView.setText(title);
    }
}
