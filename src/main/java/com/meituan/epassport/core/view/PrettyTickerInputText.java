/*
 * Subclass of TickerInputText that changes only the layout resource it reports, returning
 * R.layout.pretty_ticker_input_text from layoutId. The four constructors mirror the base ones,
 * including the four-argument form with a default style resource. They do nothing beyond the
 * PatchProxy redirect check after the super call.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyTickerInputText extends TickerInputText{
    /**
     * Static, so one redirect target applies to all instances; only the constructor checks in this
     * class read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PrettyTickerInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "20e2ab5dd25df0a92653d21c2c4aa426", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "20e2ab5dd25df0a92653d21c2c4aa426");
            return;
        }
    }

    /**
     * attrs may be null, as marked, and is passed to the base constructor unchanged.
     */
    public PrettyTickerInputText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6db7b9bede4e373b99d911a73d92dd1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6db7b9bede4e373b99d911a73d92dd1a");
            return;
        }
    }

    public PrettyTickerInputText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "8588f3e42a7817fbfb2c597e607d6d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "8588f3e42a7817fbfb2c597e607d6d21");
            return;
        }
    }

    public PrettyTickerInputText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "4c454357da023c956459d8968fdd2d3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "4c454357da023c956459d8968fdd2d3d");
            return;
        }
    }

    /**
     * Unlike the constructors, this method has no redirect check, so it always returns this
     * layout; any base-class code that calls layoutId gets this resource in place of the base one.
     */
    @Override
    public int layoutId() {
        return R.layout.pretty_ticker_input_text;
    }
}
