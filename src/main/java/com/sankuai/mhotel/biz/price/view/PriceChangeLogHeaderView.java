/*
 * Wraps the header of the price change log, a row with one text view for callers to fill in.
 * Headers are expected to come from the static inflate(parent), which loads
 * mh_price_change_log_header_view through LayoutUtils and casts the result to this class. None of
 * the constructors inflate anything, so headerText is bound only in onFinishInflate once XML
 * inflation is done. A header built with new gets null from getHeaderText.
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

public class PriceChangeLogHeaderView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView headerText;

    /**
     * The result is cast to this class, so the layout's root must be a PriceChangeLogHeaderView or
     * the call throws ClassCastException.
     */
    public static PriceChangeLogHeaderView inflate(ViewGroup parent) {
        // As a static method it passes null as the target and true as the static flag to the
        // redirect check.
        if (PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, "5df635070c4a6eb47ed6673010c771d2", 4611686018427387904L)) {
            return (PriceChangeLogHeaderView) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, "5df635070c4a6eb47ed6673010c771d2");
        }
        return (PriceChangeLogHeaderView) LayoutUtils.inflate(parent, R.layout.mh_price_change_log_header_view);
    }

    public PriceChangeLogHeaderView(Context context) {
        // Builds no children; a header created in code never receives onFinishInflate, so
        // headerText remains null.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "578efe8559ab98dee3e2355393718d8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "578efe8559ab98dee3e2355393718d8c");
            return;
        }
    }

    public PriceChangeLogHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f9b8e300c0acce0a2636788d470ee2dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f9b8e300c0acce0a2636788d470ee2dd");
            return;
        }
    }

    public PriceChangeLogHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1e9fcb77fbf4144f11a60d2a264a29f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1e9fcb77fbf4144f11a60d2a264a29f7");
            return;
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81049bf6525bd6515d78d1ec536d57bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81049bf6525bd6515d78d1ec536d57bf");
            return;
        }
        super.onFinishInflate();
        // Called once the XML children are in place, which is why header_text can be found here
        // and not in a constructor.
        headerText = (TextView) findViewById(R.id.header_text);
    }

    /**
     * Returns null unless this view came from XML that contains header_text.
     */
    public TextView getHeaderText() {
        return headerText;
    }
}
