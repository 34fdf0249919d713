/*
 * Abstract RelativeLayout base for calendar views that adds one contract: a subclass is configured
 * from a CalendarModel through setConfig. The three constructors match the usual view constructors
 * for creation in code and for XML inflation. Each one calls the superclass first, then lets the
 * patch redirect take over, and otherwise does nothing more.
 */
package com.meituan.calendarcard.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCalendar extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseCalendar(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a20baf6938567b90cdb47715dd638d46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a20baf6938567b90cdb47715dd638d46");
            return;
        }
    }

    /**
     * Used when the view is inflated from XML with attributes.
     */
    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "625d1e51abb8cb37bea2dbc4667cff51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "625d1e51abb8cb37bea2dbc4667cff51");
            return;
        }
    }

    public BaseCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8a98ba2a958cf67d290d2777a506ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8a98ba2a958cf67d290d2777a506ee3");
            return;
        }
    }

    /**
     * Subclasses read dates, bounds, selection, prices and styles from the model; this base class
     * keeps no reference to it, so holding on to it is up to them.
     */
    public abstract void setConfig(CalendarModel calendarModel);
}
