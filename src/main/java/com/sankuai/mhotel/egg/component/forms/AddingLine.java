/*
 * A form line that swaps in its own layout resource and centers its contents horizontally, leaving
 * all other setup to Line.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class AddingLine extends Line {
    public AddingLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This check runs only after super has returned, and the constructor has nothing after it,
        // so a dispatched redirect adds to the parent's setup rather than replacing it.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "94bd67ffcf439375eeb6aa694757035b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "94bd67ffcf439375eeb6aa694757035b");
        }
    }

    @Override
    public void initLayout(Context context) {
        // When PatchProxy takes this call, the method returns before super.initLayout, so neither
        // the parent's layout setup nor the gravity below runs.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6113015bb9d7635dfd95d26f9b75263d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6113015bb9d7635dfd95d26f9b75263d");
            return;
        }
        super.initLayout(context);
        // This runs after super.initLayout, so it wins over any gravity set there.
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_common_forms_adding_line_view;
    }

    /**
     * Static, so one value serves every instance; each PatchProxy check in this class passes this
     * field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
