/*
 * Provides a header row view. inflate builds it from a layout, onFinishInflate finds its title
 * TextView, and setItemText fills that TextView. Through ViewProvider, getView hands back the
 * header itself, so code that works with providers can add it directly. Every method except
 * getView first lets PatchProxy, through the shared static patchRedirect, take over the call.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import com.sankuai.mhotel.egg.widget.ViewProvider;

public class RentPoiListHeaderView extends RelativeLayout implements ViewProvider {
    /**
     * Shared by all instances; each PatchProxy.isSupport check below reads it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only in onFinishInflate, so setItemText works only on a header inflated from its layout.
     */
    private TextView headerNameView;

    public RentPoiListHeaderView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6df729d231c79808d472bc54cd87a9e0", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6df729d231c79808d472bc54cd87a9e0", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RentPoiListHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "0800ce06aa3af8b0dd2652061a4c00e6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "0800ce06aa3af8b0dd2652061a4c00e6", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RentPoiListHeaderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "a49703dfed55f7055dc0469d4dc32355", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "a49703dfed55f7055dc0469d4dc32355", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public static RentPoiListHeaderView inflate(ViewGroup viewGroup) {
        // A patched result is returned as it is. Otherwise the layout's root must be this class
        // for the cast to succeed, or ClassCastException is thrown.
        return PatchProxy.isSupport(new Object[]{viewGroup}, null, patchRedirect, true, "499682dce8da7ae64edc54eaf81f171e", 4611686018427387904L, new Class[]{ViewGroup.class}, RentPoiListHeaderView.class) ? (RentPoiListHeaderView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, patchRedirect, true, "499682dce8da7ae64edc54eaf81f171e", new Class[]{ViewGroup.class}, RentPoiListHeaderView.class) : (RentPoiListHeaderView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_rent_order_poi_list_header_view);
    }

    @Override
    public final View getView() {
        // Returns this layout itself and creates no wrapper, so the returned View and the header
        // are the same object.
        return this;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5f312493eed8ac96bab9764dfe07d51a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5f312493eed8ac96bab9764dfe07d51a", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // The lookup comes after super.onFinishInflate, once the children from the layout exist.
        this.headerNameView = (TextView) findViewById(R.id.tv_header_name);
    }

    public void setItemText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "e61de2e450b7b1a054de4013cd7f40e5", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "e61de2e450b7b1a054de4013cd7f40e5", new Class[]{String.class}, Void.TYPE);
        } else {
            // No formatting is applied; the caller's string is shown as given.
            this.headerNameView.setText(str);
        }
    }
}
