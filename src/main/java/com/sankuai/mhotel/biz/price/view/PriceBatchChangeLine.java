/*
 * Builds a settings row from the mh_price_batch_change_line_view layout and hands out its label,
 * its value text and its selector icon, so callers fill them in and react to taps. Every
 * constructor inflates the layout into the row itself through inflateLayout and looks up the three
 * children. onFinishInflate repeats that lookup when the row comes from XML. The constructors,
 * inflateLayout and onFinishInflate each first ask PatchProxy whether changeQuickRedirect holds a
 * replacement for them; if it does, that runs instead and the body is skipped.
 */
package com.sankuai.mhotel.biz.price.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PriceBatchChangeLine extends LinearLayout {
    /**
     * Static, so one redirect object serves every row of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView labelText; //设置左侧文案TextView
    private TextView fieldText; // 右侧内容text
    private ImageView selectorIcon; // 右侧选项ICON

    public PriceBatchChangeLine(Context context) {
        super(context);
        // If a redirect is installed it replaces the rest of this constructor, so inflateLayout is
        // not called and the getters stay null unless the redirect sets the fields.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "477e60c5db2b6ba2e910e6871bebbebc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "477e60c5db2b6ba2e910e6871bebbebc");
            return;
        }
        // Builds the children now, so a row created in code is usable as soon as new returns.
        inflateLayout(context);
    }

    public PriceBatchChangeLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4f14821ae151420dfaabd85e7db4cfc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4f14821ae151420dfaabd85e7db4cfc7");
            return;
        }
        // The framework uses this two-argument constructor for XML inflation, so the children
        // already exist before onFinishInflate looks them up.
        inflateLayout(context);
    }

    public PriceBatchChangeLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5aed0dbb932fc699b6b96e6682cf3c58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5aed0dbb932fc699b6b96e6682cf3c58");
            return;
        }
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2b63d06f28e20b088cabbfa8bf0b3031", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2b63d06f28e20b088cabbfa8bf0b3031");
            return;
        }
        // Passing this as the root attaches the layout's children directly to this row. That lets
        // label, field and selector_icon be found here with findViewById.
        inflate(context, R.layout.mh_price_batch_change_line_view, this);
        // findViewById searches this row's subtree: an id missing from the layout gives null, and
        // a view of another type fails here with ClassCastException.
        labelText = (TextView) findViewById(R.id.label);
        fieldText = (TextView) findViewById(R.id.field);
        selectorIcon = (ImageView) findViewById(R.id.selector_icon);
    }

    /**
     * The framework calls this only after inflating the view from XML. For a row built with new,
     * inflateLayout binds the three fields instead.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65fbcabb7453ae67f72df9fede50d4cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65fbcabb7453ae67f72df9fede50d4cb");
            return;
        }
        super.onFinishInflate();
        // Looks up the same three ids again; for an XML row this overwrites the values set in the
        // constructor with the views found in the finished tree.
        labelText = (TextView) findViewById(R.id.label);
        fieldText = (TextView) findViewById(R.id.field);
        selectorIcon = (ImageView) findViewById(R.id.selector_icon);
    }

    /**
     * Returns null until one of the two bindings has run.
     */
    public TextView getLabelText() {
        return labelText;
    }

    public TextView getFieldText() {
        return fieldText;
    }

    public ImageView getSelectorIcon() {
        return selectorIcon;
    }
}
