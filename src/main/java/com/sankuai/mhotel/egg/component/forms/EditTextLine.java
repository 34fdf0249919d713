/*
 * Provides a form line that wraps an EditText and configures it from the lineText, lineHint,
 * lineInputType, lineMaxLength and lineCurrency attributes, and from string-keyed setValue calls.
 * loadAttributes fills fields, bindViews finds the EditText, and bindData pushes those fields into
 * it, so bindData needs bindViews to have run first. In currency mode, bindData also restricts the
 * number format, adds a leading-zero validator and creates a currency symbol view, which is placed
 * before the field while it holds text and removed when the field is empty. Every text change goes
 * through one internal watcher, which refreshes the symbol and then forwards the callback to the
 * optional textWatcher field.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;
import java.util.regex.Pattern;

public class EditTextLine extends Line {
    /**
     * Methods that check PatchProxy.isSupport with this field defer to PatchProxy.accessDispatch
     * and skip their own body when it returns true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String text;
    protected String hint;
    protected int inputType;
    protected int maxLength;
    protected EditText editText;
    protected TextView currencyView;
    protected boolean showCurrency;
    protected int currencyColor;
    protected TextWatcher textWatcher;

    public static void refreshCurrencyVisibility(EditTextLine editTextLine) {
        editTextLine.updateCurrencyVisibility();
    }

    public EditTextLine(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0607d3ba0b33ce1b772fa43921cb88bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0607d3ba0b33ce1b772fa43921cb88bd");
            return;
        }
        // editText is read here, so the superclass constructor must already have bound it;
        // otherwise this line throws NullPointerException.
        this.inputType = 1;
        this.editText.setInputType(this.inputType);
    }

    public EditTextLine(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "9e1255489b0294cfd4742c1d383235db", 4611686018427387904L)) {
            // Nothing follows the dispatch check, so unlike the one-argument constructor,
            // inputType is not forced to 1 here.
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "9e1255489b0294cfd4742c1d383235db");
        }
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "79369d123b5b3fa03aeefc7ff5b1db10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "79369d123b5b3fa03aeefc7ff5b1db10");
            return;
        }
        super.loadAttributes(context, attributeSet);
        // The getters take positions in this array: 0 is lineCurrency, 1 is lineHint, 2 is
        // lineInputType, 3 is lineMaxLength and 4 is lineText.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet,
                new int[]{R.attr.lineCurrency, R.attr.lineHint, R.attr.lineInputType, R.attr.lineMaxLength,
                R.attr.lineText}, 0, 0);
        try {
            this.text = obtainStyledAttributes.getString(4);
            this.hint = obtainStyledAttributes.getString(1);
            // Defaults: input type 1 (InputType.TYPE_CLASS_TEXT), maxLength 0, which bindData
            // treats as no limit, and currency mode off.
            this.inputType = obtainStyledAttributes.getInteger(2, 1);
            this.maxLength = obtainStyledAttributes.getInteger(3, 0);
            this.showCurrency = obtainStyledAttributes.getBoolean(0, false);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    @Override
    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "80f50694ec41b456fc9fa3aa3c60aa8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "80f50694ec41b456fc9fa3aa3c60aa8e");
            return;
        }
        super.bindViews(context);
        this.editText = (EditText) findViewById(R.id.forms_field);
    }

    @Override
    public void bindData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "68a64993e70b5c95e3136715b473e1c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "68a64993e70b5c95e3136715b473e1c3");
            return;
        }
        super.bindData(context);
        this.currencyColor = ContextCompat.getColor(context, R.color.mh_color_forms_price);
        // This text is set before the watcher below is added, so it triggers no forwarded
        // callbacks; the explicit updateCurrencyVisibility call covers it instead.
        this.editText.setText(this.text);
        this.editText.setHint(this.hint);
        this.editText.setInputType(this.inputType);
        // setFilters replaces the whole filter array, so in currency mode with input type 2 or
        // 8194, the filters from applyInputTypeFilters take the place of this length limit.
        if (this.maxLength != 0) {
            this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        }
        if (this.showCurrency) {
            applyInputTypeFilters(this.inputType);
            addValidator(new ZeroPrefixValidator(this));
        }
        initCurrencyView();
        updateCurrencyVisibility();
        // Reads textWatcher on every callback, so a watcher assigned after bindData still receives
        // events.
        this.editText.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "ffac2fb736508cc77410060d50b4a8b2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "ffac2fb736508cc77410060d50b4a8b2");
                } else if (EditTextLine.this.textWatcher != null) {
                    EditTextLine.this.textWatcher.beforeTextChanged(charSequence, i, i2, i3);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "ce85adf6f55a4db43232b3a6b32c79ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "ce85adf6f55a4db43232b3a6b32c79ed");
                } else if (EditTextLine.this.textWatcher != null) {
                    EditTextLine.this.textWatcher.onTextChanged(charSequence, i, i2, i3);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "69665454f2c17520c8f832aa9cdfcf90", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "69665454f2c17520c8f832aa9cdfcf90");
                    return;
                }
                // The refresh runs before the forwarded afterTextChanged, so that watcher already
                // sees the symbol added or removed.
                EditTextLine.refreshCurrencyVisibility(EditTextLine.this);
                if (EditTextLine.this.textWatcher != null) {
                    EditTextLine.this.textWatcher.afterTextChanged(editable);
                }
            }
        });
    }


    /**
     * Only 2 (TYPE_CLASS_NUMBER) and 8194 (TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL) change
     * anything; any other value leaves the current filters in place.
     */
    public void applyInputTypeFilters(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "95e6a789b45d51c5a40ca2adb3d88c59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "95e6a789b45d51c5a40ca2adb3d88c59");
        } else if (i == 2) {
            this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else if (i == 8194) {
            // Rejects a leading dot, more than five digits before the dot and more than one digit after the dot.
            this.editText.setFilters(new InputFilter[]{new InputFilter() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public CharSequence filter(CharSequence charSequence, int i2, int i3, Spanned spanned, int i4, int i5) {
                    if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i2), new Integer(i3), spanned, new Integer(i4), new Integer(i5)}, this, changeQuickRedirect, false, "a040952d8d2c66963e890d02451adbd2", 4611686018427387904L)) {
                        return (CharSequence) PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i2), new Integer(i3), spanned, new Integer(i4), new Integer(i5)}, this, changeQuickRedirect, false, "a040952d8d2c66963e890d02451adbd2");
                    }
                    // A deletion arrives with an empty source, fails each length test below, and
                    // is accepted.
                    CharSequence subSequence = charSequence.subSequence(i2, i3);
                    // concat is the whole text as it would read if the edit were accepted, so the
                    // checks judge the result rather than only the typed characters.
                    CharSequence concat = TextUtils.concat(spanned.subSequence(0, i4), subSequence, spanned.subSequence(i5, spanned.length()));
                    // A dot inserted at the start of the field is rejected.
                    if (subSequence.length() > 0 && TextUtils.equals(subSequence.subSequence(0, 1), ".") && i4 == 0) {
                        return "";
                    }
                    // With "12345", typing "6" gives "123456", which has no dot in its first six
                    // characters, so it is rejected. Typing "." is accepted.
                    if (charSequence.length() > 0 && concat.length() > 5 && TextUtils.indexOf(concat.subSequence(0, 6), ".") == -1) {
                        return "";
                    }
                    // At most one character may follow the dot: with "12.5", typing "3" gives
                    // "12.53", where 5 minus the dot's index 2 is 3, which is above 2, so the edit
                    // is rejected.
                    if (charSequence.length() > 0 && TextUtils.indexOf(concat, ".") != -1 && concat.length() - TextUtils.indexOf(concat, ".") > 2) {
                        return "";
                    }
                    return null;
                }
            }, new InputFilter.LengthFilter(7)});
        }
    }

    private void initCurrencyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d8a737670baa7dfef5e083e28729a5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d8a737670baa7dfef5e083e28729a5e");
        } else if (this.showCurrency) {
            // Inflated without a parent, and updateCurrencyVisibility attaches it. Because the
            // symbol is created only here, turning showCurrency on later through setValue does not
            // create it.
            this.currencyView = (TextView) inflate(getContext(), R.layout.mh_common_forms_line_currency_symbol_view, null);
            this.currencyView.setTextColor(this.currencyColor);
            this.editText.setTextColor(this.currencyColor);
        }
    }

    private void updateCurrencyVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a432c109d7be66f233638b782d524e72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a432c109d7be66f233638b782d524e72");
        } else if (this.showCurrency && this.currencyView != null) {
            if (!TextUtils.isEmpty(this.editText.getText())) {
                // Inserting at the edit text's own index puts the symbol directly before the
                // field. The indexOfChild check keeps the same view from being added twice, which
                // would throw because it already has a parent.
                int indexOfChild = indexOfChild(this.editText);
                if (indexOfChild(this.currencyView) == -1) {
                    addView(this.currencyView, indexOfChild);
                    return;
                }
                return;
            }
            removeView(this.currencyView);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if (PatchProxy.isSupport(new Object[]{onTouchListener}, this, changeQuickRedirect, false, "bac0b987dd077679d8fcfb459468a8ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onTouchListener}, this, changeQuickRedirect, false, "bac0b987dd077679d8fcfb459468a8ac");
        } else {
            this.editText.setOnTouchListener(onTouchListener);
        }
    }

    @Override
    public List<String> getKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "209461ee169fd0ba05e101e283f7f81f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "209461ee169fd0ba05e101e283f7f81f");
        }
        // Appends to the list the superclass returns, so that list must be mutable. setValue also
        // handles "currency" and "maxLenght", which are not listed here.
        List<String> keys = super.getKeys();
        keys.add("field");
        keys.add("inputType");
        keys.add("editTextHint");
        return keys;
    }

    @Override
    public void setValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "87d46117b949fe48d7703094bf842cf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "87d46117b949fe48d7703094bf842cf0");
            return;
        }
        // A value of the wrong type for a known key is ignored; unknown keys go to the superclass.
        // A null key throws NullPointerException from the string switch.
        switch (key) {
            case "field":
                if (value instanceof CharSequence) {
                    this.editText.setText((CharSequence) value);
                    return;
                }
                return;
            case "currency":
                // This case has no return, so it falls through into the inputType case, where a
                // Boolean is not an Integer and nothing more happens.
                if (value instanceof Boolean) {
                    this.showCurrency = ((Boolean) value).booleanValue();
                }
            case "inputType":
                if (value instanceof Integer) {
                    this.editText.setInputType(((Integer) value).intValue());
                    // For types other than 2 and 8194, the previous filters stay in place.
                    applyInputTypeFilters(((Integer) value).intValue());
                    return;
                }
                return;
            case "editTextHint":
                if (value instanceof CharSequence) {
                    this.editText.setHint((CharSequence) value);
                    return;
                }
                return;
            case "maxLenght":
                if (value instanceof Integer) {
                    this.maxLength = ((Integer) value).intValue();
                    // Replaces every filter, including the decimal filter set by
                    // applyInputTypeFilters.
                    this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
                    return;
                }
                return;
            default:
                super.setValue(key, value);
                return;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_common_forms_edit_text_line_view;
    }

    @Override
    public Object getValue(String type) {
        if ("field".equals(type)) {
            // Returns the EditText's own Editable, not a String copy.
            return this.editText.getText();
        }
        return super.getValue(type);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Registers directly on the EditText alongside the internal forwarding watcher and leaves
        // the textWatcher field untouched.
        this.editText.addTextChangedListener(watcher);
    }

    /**
     * pattern matches any text starting with 0. strictPattern matches "0", a 0 followed by a digit
     * and anything ("007", "05.5"), "0.", and "0.0" followed by anything ("0.05"); "0.5" matches
     * only pattern.
     */
    public static class ZeroPrefixValidator extends RegexFieldValidator {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ZeroPrefixValidator(Line line) {
            super(line);
            if (PatchProxy.isSupport(new Object[]{line}, this, changeQuickRedirect, false, "25556c0d0158b895b06623c8b0adf019", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{line}, this, changeQuickRedirect, false, "25556c0d0158b895b06623c8b0adf019");
            }
        }

        @Override
        public String getPattern() {
            return "^0.*$";
        }

        @Override
        public String getStrictPattern() {
            return "^(0|0[0-9]+.*|0\\.|0\\.0.*)$";
        }
    }

    public static abstract class RegexFieldValidator extends ValueHolder<Line> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Pattern pattern;
        private Pattern strictPattern;

        public abstract String getPattern();

        public abstract String getStrictPattern();

        public RegexFieldValidator(Line line) {
            super(line);
            if (PatchProxy.isSupport(new Object[]{line}, this, changeQuickRedirect, false, "0deda429a583156ad5c3c4ec695a810b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{line}, this, changeQuickRedirect, false, "0deda429a583156ad5c3c4ec695a810b");
                return;
            }
            // Called from the constructor before a subclass's own fields are initialized, so
            // getPattern and getStrictPattern must not depend on those fields; an invalid
            // expression throws PatternSyntaxException while the validator is built.
            this.pattern = Pattern.compile(getPattern());
            this.strictPattern = Pattern.compile(getStrictPattern());
        }
    }
}
