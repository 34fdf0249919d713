/*
 * A FrameLayout row holding a title label and an EditTextWithClearButton, with setters that
 * forward to those two children and getters that read the typed text back. Every constructor calls
 * initViews, which calls the overridable createView to inflate the row layout into this view and
 * then looks up the title and edit field by id. Subclasses replace the layout by overriding
 * createView. Most setters do nothing when the child they need was not found, so a layout missing
 * one of the ids silently disables that setter. Methods first check PatchProxy and, when a patch
 * applies, dispatch to it instead of running their own body.
 */
package com.meituan.android.wallet.widget.item;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.wallet.widget.EditTextWithClearButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WalletSimpleInputItem extends FrameLayout {

    /**
     * Shared static handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initViews; stays null if the inflated layout has no R.id.title, a case setTitleName
     * tolerates.
     */
    protected TextView titleView;
    /**
     * The editable field that every content method reads or writes; stays null if the layout has
     * no R.id.content_edittext.
     */
    protected EditTextWithClearButton contentEditText;

    public WalletSimpleInputItem(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1f188611bd26c9e8450b9e03e5691665", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1f188611bd26c9e8450b9e03e5691665");
        } else {
            initViews(context);
        }
    }

    public WalletSimpleInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bec4e7009b6c0dad0102b11784084785", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bec4e7009b6c0dad0102b11784084785");
        } else {
            initViews(context);
        }
    }

    public WalletSimpleInputItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "39ca33374b4a9baf635c762a6f00fe25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "39ca33374b4a9baf635c762a6f00fe25");
        } else {
            initViews(context);
        }
    }

    /**
     * Returns whatever createView returns; with the default layout that is this view itself,
     * because inflate with a root returns the root. This runs inside the constructor chain, so a
     * subclass's createView override is called before that subclass's own constructor body and
     * field initializers.
     */
    public View initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "210dc8ae0791c3818f3d5d540ead34c3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "210dc8ae0791c3818f3d5d540ead34c3");
        }
        View view = createView(context);
        titleView = (TextView) view.findViewById(R.id.title);
        contentEditText = (EditTextWithClearButton) view.findViewById(R.id.content_edittext);
        return view;
    }

    /**
     * Overridable hook that attaches wallet__simple_input_item to this FrameLayout as its child.
     */
    public View createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b0cd3ea27f1f5966f7b88981c80a0f60", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b0cd3ea27f1f5966f7b88981c80a0f60");
        }
        return LayoutInflater.from(context).inflate(R.layout.wallet__simple_input_item, this);
    }

    public void setTitleName(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "c00fc5318aadc436c942a7e120b4440e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "c00fc5318aadc436c942a7e120b4440e");
        } else if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Replaces the whole filter array, so earlier filters such as a length limit are dropped
     * unless they are passed again.
     */
    public void setFilters(InputFilter[] filters) {
        if (PatchProxy.isSupport(new Object[]{filters}, this, changeQuickRedirect, false, "fb70416e9a0d4b8ebeb12d677665e6de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filters}, this, changeQuickRedirect, false, "fb70416e9a0d4b8ebeb12d677665e6de");
        } else if (contentEditText != null) {
            contentEditText.setFilters(filters);
        }
    }

    /**
     * Changes the input type reported to the keyboard without changing how the text is transformed
     * for display.
     */
    public void setRawInputType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "257001a12582e0cdd66ce1d490b23eed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "257001a12582e0cdd66ce1d490b23eed");
        } else if (contentEditText != null) {
            contentEditText.setRawInputType(type);
        }
    }

    public void setContentEditTextHint(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, "ec9df17f2493a737bc802a569222f650", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, false, "ec9df17f2493a737bc802a569222f650");
        } else if (contentEditText != null) {
            contentEditText.setHint(hint);
        }
    }

    /**
     * Unlike the neighbouring setters, this has no null check, so it relies on initViews having
     * found the edit field.
     */
    public void setContentEditTextId(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "53feee9d5c48ff0cb17638b25b529859", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "53feee9d5c48ff0cb17638b25b529859");
        } else {
            contentEditText.setId(id);
        }
    }

    /**
     * Once the text is empty the hint shows again and hasContent returns false.
     */
    public void clearText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dddd81e1b231659ddfad1809732cd392", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dddd81e1b231659ddfad1809732cd392");
        } else if (contentEditText != null) {
            contentEditText.setText("");
        }
    }

    /**
     * True only when the edit field exists and its text, trimmed at both ends, is non-empty: "  "
     * gives false and " 7 " gives true.
     */
    public boolean hasContent() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a725658b6b951aff24b0809851b59b0", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a725658b6b951aff24b0809851b59b0")).booleanValue() : contentEditText != null && !TextUtils.isEmpty(contentEditText.getText().toString().trim());
    }

    public void setEditTextListener(EditTextWithClearButton.EditTextListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "c5d3954f0f2f969020cd362c2d66d4a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "c5d3954f0f2f969020cd362c2d66d4a2");
        } else if (contentEditText != null) {
            contentEditText.setEditTextListener(listener);
        }
    }

    public String getContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b36c1c817af91269fe30c26e7e07e59c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b36c1c817af91269fe30c26e7e07e59c");
        }
        // Returns null, not an empty string, when hasContent is false. Otherwise the ends are
        // trimmed and every ASCII space inside is removed, so " 6222 0201 " becomes "62220201";
        // other inner whitespace such as tabs is kept.
        return hasContent() ? contentEditText.getText().toString().trim().replace(" ", "") : null;
    }

    public void setDefaultValue(String sub) {
        if (PatchProxy.isSupport(new Object[]{sub}, this, changeQuickRedirect, false, "2516c4a960db4ab7d39913ccda78d5df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sub}, this, changeQuickRedirect, false, "2516c4a960db4ab7d39913ccda78d5df");
        } else if (contentEditText != null) {
            contentEditText.setText(sub);
        }
    }

    /**
     * Only the true case acts: the field stops taking focus and its text turns wallet__dark_blue.
     * Passing false changes nothing, so it does not restore the focus or colour set by an earlier
     * call with true.
     */
    public void setReadOnly(boolean readOnly) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(readOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ea66fbcb05a03536f1bf322fa5493e40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(readOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ea66fbcb05a03536f1bf322fa5493e40");
            return;
        }
        if (readOnly) {
            if (contentEditText != null) {
                contentEditText.setFocusable(false);
                contentEditText.setTextColor(getContext().getResources().getColor(R.color.wallet__dark_blue));
            }
        }
    }

    public void setKeyboard(KeyboardProvider keyboardProvider) {
    }

    /**
     * Passes the provider and keyboard type to the edit field, which decides how the keyboard is
     * built; does nothing when the field is absent.
     */
    public void setKeyboardBuilder(KeyboardProvider provider, int keyboardType) {
        if (PatchProxy.isSupport(new Object[]{provider, new Integer(keyboardType)}, this, changeQuickRedirect, false, "b844df50edd870959437de8f5a740753", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Integer(keyboardType)}, this, changeQuickRedirect, false, "b844df50edd870959437de8f5a740753");
        } else if (contentEditText != null) {
            contentEditText.setKeyboardBuilder(provider, keyboardType);
        }
    }

}
