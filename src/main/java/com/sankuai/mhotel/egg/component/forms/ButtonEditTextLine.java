/*
 * Adds a button, held as a TextView, to the edit-text form line. The button's label comes from the
 * lineButtonText XML attribute, which loadAttributes reads into buttonText. bindViews looks the
 * view up by id, and bindData then shows the label on it. The key buttonText is published through
 * getKeys and handled by setValue, which passes every other key to the parent. Callers attach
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

public class ButtonEditTextLine extends EditTextLine {

    /**
     * Static, so one value serves every instance; each PatchProxy check in this class passes this
     * field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until bindViews has run.
     */
    protected TextView buttonView;
    protected String buttonText;

    public ButtonEditTextLine(Context context) {
        super(context);
        // This runs after super returns, so a dispatched redirect adds to the parent's setup
        // rather than replacing it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "17c7ddd58c442cf9fb644f5060080fdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "17c7ddd58c442cf9fb644f5060080fdb");
        }
    }

    public ButtonEditTextLine(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "93eea288615a612e1bf3163f225355c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "93eea288615a612e1bf3163f225355c3");
        }
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cbd68994bf9f5f70b1f4bfe1554933dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cbd68994bf9f5f70b1f4bfe1554933dd");
            return;
        }
        // The parent reads its own attributes first, so this class reads only lineButtonText.
        super.loadAttributes(context, attrs);
        // The one-entry array puts lineButtonText at index 0. The two zero arguments mean no
        // default style attribute or style resource is consulted.
        TypedArray a = context.obtainStyledAttributes(
                attrs, new int[]{R.attr.lineButtonText}, 0, 0);
        try {
            // This is null when the attribute is absent, and bindData then shows empty text.
            buttonText = a.getString(0);
        } finally {
            // This sits in finally so the TypedArray is recycled even if reading the string
            // throws.
            a.recycle();
        }
    }

    @Override
    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2bb94eb60b352d6e0cd8e5b655f2bd50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2bb94eb60b352d6e0cd8e5b655f2bd50");
            return;
        }
        super.bindViews(context);
        // The layout from getLayoutRes must contain forms_button. Otherwise buttonView stays null,
        // and bindData, setValue and setOnClickButtonListener throw.
        buttonView = (TextView) findViewById(R.id.forms_button);
    }

    @Override
    public void bindData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "21e1cc901bda7eae8603763cdb441d4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "21e1cc901bda7eae8603763cdb441d4b");
            return;
        }
        // Needs buttonView, so bindViews must already have run.
        super.bindData(context);
        buttonView.setText(buttonText);
    }

    @Override
    public List<String> getKeys() {
        // A redirect supplies the whole key list, cast unchecked to List<String>.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03ffe18b49704b19d56c84ed45b78e60", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03ffe18b49704b19d56c84ed45b78e60");
        }
        // The parent's list is extended in place, so it must be mutable, or add throws
        // UnsupportedOperationException; a parent list of n keys comes back with n + 1.
        List<String> keys = super.getKeys();
        keys.add("buttonText");
        return keys;
    }

    @Override
    public void setValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "0f3e79dffdbab0a1284a298aeb397483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "0f3e79dffdbab0a1284a298aeb397483");
            return;
        }
        // Switching on a String calls key.hashCode(), so a null key throws NullPointerException
        // before any case is tried.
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
                // Every key other than buttonText goes to the parent unchanged.
                super.setValue(key, value);
            }
        }
    }

    public void setOnClickButtonListener(@Nullable View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "82f6f22b8c3e4320c9ca0311aadab4cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "82f6f22b8c3e4320c9ca0311aadab4cd");
            return;
        }
        // Passing null removes any listener set earlier.
        buttonView.setOnClickListener(listener);
    }

    @Override
    public int getLayoutRes() {
        // Overrides the parent's layout choice, so the button lookup in bindViews runs against
        // this layout.
        return R.layout.mh_common_forms_button_edit_text_line_view;
    }
}
