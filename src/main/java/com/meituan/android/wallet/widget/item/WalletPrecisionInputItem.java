/*
 * A variant of the simple input row that inflates its own layout and limits the edit field to
 * numeric input. The superclass constructor calls initViews, which calls the createView overridden
 * here. As a result, the precision layout is inflated into this view, and its title and edit field
 * are looked up, before this class's constructor body runs. Every method first asks PatchProxy
 * whether a patch handles the call; if one does, it dispatches there and skips its own body.
 */
package com.meituan.android.wallet.widget.item;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WalletPrecisionInputItem extends WalletSimpleInputItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public WalletPrecisionInputItem(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2a37c3407ddd14b671990a6e2c95d182", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2a37c3407ddd14b671990a6e2c95d182");
        } else {
            // This runs after super(...), so contentEditText has already been looked up. If the
            // precision layout has no view with id content_edittext, the call does nothing,
            // because setRawInputType skips a null field.
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public WalletPrecisionInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "09a96ecb8964a61beb95461464a5aa0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "09a96ecb8964a61beb95461464a5aa0c");
        } else {
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public WalletPrecisionInputItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "0bf5a4a9ba819b481846a9efe20a6616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "0bf5a4a9ba819b481846a9efe20a6616");
        } else {
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    public View createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f007794560585f151c4633f72a9b78b6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f007794560585f151c4633f72a9b78b6");
        }
        // Inflating with this as the root attaches the layout as a child and returns this view, so
        // initViews searches these children for R.id.title and R.id.content_edittext.
        return LayoutInflater.from(context).inflate(R.layout.wallet__precision_input_item, this);
    }
}
