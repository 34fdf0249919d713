/*
 * A TextViewLine row with an extra mark text view and a white selector background. It reads
 * lineMarkText during construction and swaps in the selector background after the parent's
 * initLayout. It binds forms_mark after the parent's views and shows the mark text in bindData. It
 * also adds a mark key, which setValue handles itself while passing every other key up to the
 * parent.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class MarkedSelectorLine extends TextViewLine {

    // 标记文字
    protected String markText;
    // 标记
    protected TextView markView;

    public MarkedSelectorLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Nothing else runs here. The setup lives in the overrides below, which Line's
        // two-argument constructor and onFinishInflate call.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dc9c09492959fed392bbfdee81e1c263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dc9c09492959fed392bbfdee81e1c263");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_common_forms_marked_selector_line_view;
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "50d52e7e4d5a10da28f17dc079a00836", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "50d52e7e4d5a10da28f17dc079a00836");
            return;
        }
        super.loadAttributes(context, attrs);
        // Parent attributes are read first. This request lists only lineMarkText, so index 0
        // refers to it.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.lineMarkText,
        }, 0, 0);
        try {
            markText = a.getString(0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void initLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b9e173508b9a14f680ca640e4146703a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b9e173508b9a14f680ca640e4146703a");
            return;
        }
        super.initLayout(context);
        // The parent has already set a white color background. This drawable replaces it, and if
        // the drawable does not resolve, the white color stays.
        Drawable background = ContextCompat.getDrawable(context, R.drawable.mh_bg_white_selector);
        if (background != null) {
            setBackground(background);
        }
    }

    @Override
    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6027d83e4462b3ccbca044464124d858", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6027d83e4462b3ccbca044464124d858");
            return;
        }
        super.bindViews(context);
        // bindData and setValue use markView directly, so the layout from getLayoutRes must
        // contain forms_mark.
        markView = (TextView)findViewById(R.id.forms_mark);
    }

    @Override
    public void bindData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b31d6233d5341bde306870cd6155157f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b31d6233d5341bde306870cd6155157f");
            return;
        }
        super.bindData(context);
        // A null markText empties the mark view instead of keeping any text set in the layout.
        markView.setText(markText);
    }

    @Override
    public List<String> getKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54464b49d241e0f4167073798d60bd0f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54464b49d241e0f4167073798d60bd0f");
        }
        // Appending requires the inherited list to be modifiable, and Line returns a fresh
        // ArrayList. Example: if the parents return [label], this returns [label, mark].
        List<String> list = super.getKeys();
        list.add("mark");
        return list;
    }

    @Override
    public void setValue(String type, Object data) {
        if (PatchProxy.isSupport(new Object[]{type, data}, this, changeQuickRedirect, false, "d41facf845a9d5ac6281aad92f4b71cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, data}, this, changeQuickRedirect, false, "d41facf845a9d5ac6281aad92f4b71cd");
            return;
        }
        // Only mark is handled here, and only with CharSequence data, so setValue("mark", 5) does
        // nothing. Any other key, label included, is passed to the parent's setValue.
        switch (type) {
            case "mark":
                if (data instanceof CharSequence) {
                    markView.setText((CharSequence) data);
                }
                break;
            default:
                super.setValue(type, data);
                break;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
