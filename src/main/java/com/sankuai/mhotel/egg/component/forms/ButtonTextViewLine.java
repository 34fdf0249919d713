/*
 * Adds a button, held as a TextView, to the text-view form line. The button's label comes from the
 * lineButtonText XML attribute, which loadAttributes reads into buttonText. bindViews looks the
 * view up by id, and bindData then shows the label on it. The key buttonText is published through
 * getKeys and handled by setValue, which forwards every other key to the parent. Callers attach
 * click handling through setOnClickButtonListener. Most methods first offer the call to PatchProxy
 * and skip their own body when a redirect is dispatched.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class ButtonTextViewLine extends TextViewLine {

    /**
     * Static, so all instances share it; each PatchProxy check in this class passes this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until bindViews has run.
     */
    protected TextView buttonView;
    protected String buttonText;

    public ButtonTextViewLine(Context context) {
        super(context);
        // This runs once super has returned, so a dispatched redirect comes on top of the parent's
        // setup instead of replacing it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "05b003df59322f24ad6193959f000153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "05b003df59322f24ad6193959f000153");
        }
    }

    public ButtonTextViewLine(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "29f23f2b89d4246f834af5e3e8ecf92c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "29f23f2b89d4246f834af5e3e8ecf92c");
        }
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5491c4cfce4379a717407a256cc0b19d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5491c4cfce4379a717407a256cc0b19d");
            return;
        }
        // The parent's attributes are read first; here only lineButtonText is read.
        super.loadAttributes(context, attrs);
        // With a one-entry array, lineButtonText sits at index 0. The zero style arguments mean
        // neither a default style attribute nor a style resource is used.
        TypedArray a = context.obtainStyledAttributes(
                attrs, new int[]{R.attr.lineButtonText}, 0, 0);
        try {
            // This is null when the attribute is absent, and bindData then shows empty text.
            buttonText = a.getString(0);
        } finally {
            // This is in finally so the TypedArray is recycled even when getString throws.
            a.recycle();
        }
    }

    @Override
    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7739efa8fa1b56f92fc88c84c1d09bfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7739efa8fa1b56f92fc88c84c1d09bfd");
            return;
        }
        super.bindViews(context);
        // The layout from getLayoutRes must contain forms_button. Otherwise buttonView stays null,
        // and bindData, setValue and setOnClickButtonListener throw.
        buttonView = (TextView) findViewById(R.id.forms_button);
    }

    @Override
    public void bindData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6f035ab713cd879f876d3c955b83c530", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6f035ab713cd879f876d3c955b83c530");
            return;
        }
        // Needs buttonView, so bindViews must already have run.
        super.bindData(context);
        buttonView.setText(buttonText);
    }

    @Override
    public List<String> getKeys() {
        // A redirect returns the entire key list, cast unchecked to List<String>.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21d5475f22cae3d2ec9539d0d659e191", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21d5475f22cae3d2ec9539d0d659e191");
        }
        // The parent's list is changed in place and must be mutable, or add throws
        // UnsupportedOperationException; n parent keys become n + 1.
        List<String> keys = super.getKeys();
        keys.add("buttonText");
        return keys;
    }

    @Override
    public void setValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "ed7909c7568ff2ff29f65faefecc2190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "ed7909c7568ff2ff29f65faefecc2190");
            return;
        }
        // A String switch calls key.hashCode(), so a null key throws NullPointerException before
        // any case is checked.
        switch (key) {
            case "buttonText": {
                // Values that are not a CharSequence, null included, are ignored. Only the view
                // changes; buttonText keeps the attribute value, so a later bindData restores it.
                if (value instanceof CharSequence) {
                    buttonView.setText((CharSequence)value);
                }
                break;
            }
            default: {
                // Any key but buttonText is passed to the parent as is.
                super.setValue(key, value);
            }
        }

    }

    public void setOnClickButtonListener(@Nullable View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "99c257f136ea8818e77b6f5b5b9d8510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "99c257f136ea8818e77b6f5b5b9d8510");
            return;
        }
        // A null listener clears whatever listener was set before.
        buttonView.setOnClickListener(listener);
    }

    @Override
    public int getLayoutRes() {
        // Replaces the parent's layout choice, so bindViews looks for the button in this layout.
        return R.layout.mh_common_forms_button_text_view_line_view;
    }
}
