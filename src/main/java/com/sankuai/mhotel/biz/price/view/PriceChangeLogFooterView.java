/*
 * Wraps the footer of the price change log, a row whose single text view callers fill in.
 * Instances are meant to come from the static inflate(parent), which loads
 * mh_price_change_log_footer_view through LayoutUtils and casts the result. The constructors build
 * no children, so footerText is set only in onFinishInflate, after XML inflation. A footer made
 * with new therefore returns null from getFooterText.
 */
package com.sankuai.mhotel.biz.price.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class PriceChangeLogFooterView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView footerText;

    /**
     * The cast succeeds only if the layout's root element is this class; any other root fails with
     * ClassCastException.
     */
    public static PriceChangeLogFooterView inflate(ViewGroup parent) {
        // Static method, so the redirect check passes null as the target and true for static.
        if (PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, "42a635ecb6395b612c08bb4b011cfcd3", 4611686018427387904L)) {
            return (PriceChangeLogFooterView) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, "42a635ecb6395b612c08bb4b011cfcd3");
        }
        return (PriceChangeLogFooterView) LayoutUtils.inflate(parent, R.layout.mh_price_change_log_footer_view);
    }

    public PriceChangeLogFooterView(Context context) {
        // No children are created here, and the framework does not call onFinishInflate for a view
        // built in code, so footerText stays null.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0ceec07f7c193ca44dabd0ecbcd14a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0ceec07f7c193ca44dabd0ecbcd14a29");
            return;
        }
    }

    public PriceChangeLogFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ce90759497070a57f2e45fd0443b16a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ce90759497070a57f2e45fd0443b16a5");
            return;
        }
    }

    public PriceChangeLogFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "6d510d87969bf4867a8bb01e0b85ce24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "6d510d87969bf4867a8bb01e0b85ce24");
            return;
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6eda2f21c1640c28ec4a22acf1edc62e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6eda2f21c1640c28ec4a22acf1edc62e");
            return;
        }
        super.onFinishInflate();
        // Runs after the XML children are attached, so footer_text can be found among them; if the
        // redirect above is taken instead, the field is not set.
        footerText = (TextView) findViewById(R.id.footer_text);
    }

    /**
     * Null for a footer not inflated from XML or a layout without footer_text.
     */
    public TextView getFooterText() {
        return footerText;
    }
}
