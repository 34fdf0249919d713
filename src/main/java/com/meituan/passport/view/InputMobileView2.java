/*
 * A phone-number input that combines a country button, a country-code label and a text field. The
 * country code picks a PhoneController from ControllerFactory, and that controller formats the
 * number, supplies the live TextWatcher and sets the minimum length that gates the field. The
 * country button hides the keyboard and opens SelectCountryCodeActivity, after the typed number
 * has been captured in `number`. refreshViews rebuilds the controller and the text from
 * `countryCode`, `countryName` and `number`, so those three must be set before it runs. getMobile
 * saves the input and returns the code without "+" plus the digits without spaces.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.RestrictTo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.cipstorage.m;
import com.meituan.passport.R;
import com.meituan.passport.ControllerFactory;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.country.SelectCountryCodeActivity;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.module.InputListener;
import com.meituan.passport.module.InputModule;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.sso.SsoCipher;
import com.meituan.passport.utils.StorageUtils;
import com.meituan.passport.utils.ViewUtils2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class InputMobileView2 extends RelativeLayout implements ClickAction, InputModule {
    private PassportEditText mobileEdit;
    private TextView countryCodeView;
    private PhoneController phoneController;
    /**
     * Watcher of the current country's controller; the wrapper added in the constructor delegates
     * to it, so it can be replaced when the country changes.
     */
    private TextWatcher textWatcher;
    private TextButton countryButton;
    /**
     * Digits only, with spaces stripped; refreshViews formats it again for display.
     */
    public String number = "";
    private String countryName;
    private String countryCode;
    /**
     * Checked only in restoreCountry; when true, any non-default country is dropped along with its
     * number.
     */
    private boolean resetCountry = false;
    private boolean rememberInput = false;
    private m cache;

    @Override
    public Object getValue() {
        return this.getMobile();
    }

    public InputMobileView2(Context context) {
        this(context, null);
    }

    public InputMobileView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public InputMobileView2(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        // Storage handle opened under "homepage_passport"; its keys are prefixed with the host
        // context's class name, so each screen keeps its own saved input.
        this.cache = m.a(context, "homepage_passport", 2);
        StorageUtils.migrate(context, "homepage_passport", "passport");
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        n = R.layout.passport_input_mobile2;
        View view = layoutInflater.inflate(n, this, true);
        this.mobileEdit = (PassportEditText) view.findViewById(R.id.passport_mobile_phone);
        this.countryCodeView = (TextView) view.findViewById(R.id.passport_country_code);
        this.countryButton = (TextButton) view.findViewById(R.id.passport_country);
        PassportClearTextView passportClearTextView = (PassportClearTextView) view.findViewById(R.id.passport_mobile_delete);
        passportClearTextView.setControlerView(this.mobileEdit);
        // Forwards edits to the formatter of the currently selected country
        this.mobileEdit.addTextChangedListener(new TextWatcher(){

            public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
                if (InputMobileView2.this.textWatcher != null) {
                    InputMobileView2.this.textWatcher.beforeTextChanged(charSequence, n, n2, n3);
                }
            }

            public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
                if (InputMobileView2.this.textWatcher != null) {
                    InputMobileView2.this.textWatcher.onTextChanged(charSequence, n, n2, n3);
                }
            }

            public void afterTextChanged(Editable editable) {
                if (InputMobileView2.this.textWatcher != null) {
                    InputMobileView2.this.textWatcher.afterTextChanged(editable);
                }
            }
        });
        // The text color is read from a theme attribute of the current context.
        this.countryButton.setTextColor(ViewUtils2.getAttrColor(this.getContext(), 16842904));
        // The keyboard is hidden before the click action, so it is not left open over the selector
        // screen.
        this.countryButton.setBeforeClickActionListener(v -> ViewUtils2.hideSoftInput(this.getContext(), this.mobileEdit));
        this.countryButton.setClickAction(v -> this.openCountrySelector());
        // This must run after the child views are found, because refreshViews writes to them and
        // to the field's watcher.
        this.restoreCountry();
        // The field's enabled state depends on isLengthValid, which uses the controller that
        // restoreCountry has just set.
        this.mobileEdit.setEnableControler(editable -> this.isLengthValid(editable));
    }

    /**
     * Spaces are ignored, so "138 0013" counts as 7 digits; that is valid only when the
     * controller's minimum length is 7 or less.
     */
    private boolean isLengthValid(Editable editable) {
        int n = editable.toString().replace(" ", "").length();
        if (this.phoneController.getMinLength() > n) {
            return false;
        }
        return true;
    }

    // Loads the saved country and number, or falls back to the default country
    private void restoreCountry() {
        if (this.rememberInput) {
            // Each key is the context class name plus "_country", "_code" or "_mobile", and the
            // stored number is passed through SsoCipher.
            this.countryName = this.cache.b(this.getContext().getClass().getName() + "_country", this.getContext().getResources().getString(R.string.passport_default_country));
            this.countryCode = this.cache.b(this.getContext().getClass().getName() + "_code", this.getContext().getResources().getString(R.string.passport_default_country_code));
            this.number = SsoCipher.decrypt(this.cache.b(this.getContext().getClass().getName() + "_mobile", ""));
        } else {
            this.countryName = this.getContext().getResources().getString(R.string.passport_default_country);
            this.countryCode = this.getContext().getResources().getString(R.string.passport_default_country_code);
        }
        // This override runs after loading, so a remembered foreign country is replaced by the
        // default country and its number is cleared.
        if (this.resetCountry && !TextUtils.equals((CharSequence)this.countryName, (CharSequence)this.getContext().getResources().getString(R.string.passport_default_country))) {
            this.number = "";
            this.countryName = this.getContext().getResources().getString(R.string.passport_default_country);
            this.countryCode = this.getContext().getResources().getString(R.string.passport_default_country_code);
        }
        this.refreshViews();
    }

    private void saveMobile() {
        // `number` is refreshed on every call, even when nothing is persisted.
        this.number = this.mobileEdit.getText().toString().replace(" ", "");
        if (this.rememberInput) {
            this.cache.a(this.getContext().getClass().getName() + "_mobile", SsoCipher.encrypt(this.number));
            this.cache.a(this.getContext().getClass().getName() + "_country", this.countryName);
            this.cache.a(this.getContext().getClass().getName() + "_code", this.countryCode);
        }
    }

    public void refreshViews() {
        // The code is parsed without "+", so "+86" selects controller 86; a code that is not
        // numeric makes parseInt throw.
        int n = Integer.parseInt(this.countryCode.replace("+", ""));
        this.countryButton.setText((CharSequence)this.countryName);
        this.countryCodeView.setText((CharSequence)this.countryCode);
        this.phoneController = ControllerFactory.getInstance().getPhoneController(n);
        // The formatted text is set before the new watcher is assigned, so the new country's
        // watcher does not handle this text.
        this.mobileEdit.setText((CharSequence)this.phoneController.formatNumber(this.number));
        this.textWatcher = this.phoneController.createTextWatcher(this.mobileEdit);
        this.mobileEdit.requestFocus();
        // The cursor is placed at the end of the formatted number.
        this.mobileEdit.setSelection(this.mobileEdit.length());
    }

    private void openCountrySelector() {
        // The raw digits are kept so that refreshViews can reformat them after a country is
        // chosen.
        this.number = this.mobileEdit.getText().toString().replace(" ", "");
        Intent intent = new Intent(this.getContext(), SelectCountryCodeActivity.class);
        // The "mark" extra carries this view's class name to the selector activity.
        intent.putExtra("mark", this.getClass().getName());
        this.getContext().startActivity(intent);
    }

    public Mobile getMobile() {
        // Reading the value also saves the input, so getValue and getMobile update `number` and
        // may write to storage.
        this.saveMobile();
        Mobile mobile = new Mobile();
        mobile.countryCode = this.countryCode.replace("+", "");
        mobile.number = this.number;
        return mobile;
    }

    @Override
    public void setInputListener(InputListener inputListener) {
        this.mobileEdit.setInputListener(inputListener);
    }
}
