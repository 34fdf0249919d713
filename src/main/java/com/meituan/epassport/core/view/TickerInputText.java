/*
 * Compound view that pairs a phone-number field with a countdown button for requesting a code.
 * init inflates the layoutId layout into this LinearLayout, finds both children by id, and wires
 * three small listener classes back to this view. Text changes reach onPhoneNumberChanged,
 * countdown completion reaches onCountdownComplete, and clicks reach onButtonClick, which forwards
 * to the caller's ButtonClickListener. The button is enabled only while the text passes
 * RegularUtils.isMobileSimple, and that same test is applied again when a countdown ends. The
 * countdown itself starts only when a caller invokes startTicker.
 */
package com.meituan.epassport.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.epassport.R;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TickerInputText extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found under R.id.button_getCode. Its enabled state follows the phone-number check in
     * onPhoneNumberChanged and onCountdownComplete.
     */
    private CountdownButton countDownButton;
    /**
     * Because this view is passed as the parent, inflate attaches the layout's children to it and
     * returns this same view.
     */
    private LinearLayout layout_2;
    /**
     * May be null, and while it is, button clicks are dropped in onButtonClick.
     */
    private ButtonClickListener listener;
    /**
     * Found under R.id.phone_number. Its text drives the button state and is what getText returns.
     */
    private InputClearText phoneNumber;

    /**
     * Caller-supplied callback that receives the clicked countdown button.
     */
    public interface ButtonClickListener {
        void onClick(View view);
    }

    public TickerInputText(Context context) {
        super(context);
        // init runs only when no patch takes over, so a patch on this constructor replaces all
        // child setup.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8535d4391fce0a6ef6715671a2400ace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8535d4391fce0a6ef6715671a2400ace");
        } else {
            init();
        }
    }

    public TickerInputText(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "1f3db6b3161bf6551a5a8ee8fa6bc64e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "1f3db6b3161bf6551a5a8ee8fa6bc64e");
        } else {
            init();
        }
    }

    public TickerInputText(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "a6f7e00bfc873ce19ecc2e8ef1ac539a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "a6f7e00bfc873ce19ecc2e8ef1ac539a");
        } else {
            init();
        }
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, which is why the
     * annotation is needed.
     */
    @TargetApi(21)
    public TickerInputText(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "ed421c89ea62f3122d8eebeb0a5a36e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "ed421c89ea62f3122d8eebeb0a5a36e1");
        } else {
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e1162c0d3a44313b9480136eae6d922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e1162c0d3a44313b9480136eae6d922");
            return;
        }
        // layoutId is called from within the constructor, so an override must not depend on
        // subclass fields, because they are not yet assigned. A replacement layout must still hold
        // a CountdownButton with id button_getCode and an InputClearText with id phone_number.
        // Otherwise the casts or the calls below fail.
        this.layout_2 = (LinearLayout) inflate(getContext(), layoutId(), this);
        this.countDownButton = (CountdownButton) this.layout_2.findViewById(R.id.button_getCode);
        this.phoneNumber = (InputClearText) this.layout_2.findViewById(R.id.phone_number);
        // The listeners are attached only after both children are found, because their callbacks
        // touch countDownButton and phoneNumber.
        this.phoneNumber.addTextChangeWatcher(PhoneNumberWatcher.lambdaFactory$(this));
        this.countDownButton.setCompletionListener(CountdownCompletionListener.lambdaFactory$(this));
        this.countDownButton.setOnClickListener(CountdownClickListener.lambdaFactory$(this));
    }

    final void onPhoneNumberChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "f6d56c590691d28bc0f3dcf44a9dda7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "f6d56c590691d28bc0f3dcf44a9dda7e");
        } else if (TextUtils.isEmpty(editable.toString()) || !RegularUtils.isMobileSimple(editable.toString())) {
            this.countDownButton.setEnabled(false);
        } else {
            // The button is enabled through its own setButtonEnabled rather than a plain
            // setEnabled(true).
            setButtonEnabled();
        }
    }

    final void onCountdownComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4da3e5c548e195b8cd645ef05dd8ffb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4da3e5c548e195b8cd645ef05dd8ffb");
        } else if (!TextUtils.isEmpty(this.phoneNumber.getText().toString()) && RegularUtils.isMobileSimple(this.phoneNumber.getText().toString())) {
            setButtonEnabled();
        }
    }

    final void onButtonClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1c2e79dcd12467fa5ebc96305a18d66a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1c2e79dcd12467fa5ebc96305a18d66a");
        } else if (this.listener != null) {
            this.listener.onClick(view);
        }
    }

    public String getText() {
        // String.valueOf turns null text into the string "null" instead of returning null.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8eb6fc623cc905bb800bc0985a55029c", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8eb6fc623cc905bb800bc0985a55029c") : String.valueOf(this.phoneNumber.getText());
    }

    public void setOnButtonClickListener(ButtonClickListener buttonClickListener) {
        // Replaces any earlier listener, and passing null stops click forwarding.
        this.listener = buttonClickListener;
    }

    public void setButtonEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eba1310bbdaa18eb76fc23714f1805f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eba1310bbdaa18eb76fc23714f1805f8");
        } else {
            // Does not look at the field, so a caller can enable the button whatever the current
            // text is.
            this.countDownButton.setButtonEnabled();
        }
    }

    public void startTicker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2fb536bbededa78f9ced49224de2e3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2fb536bbededa78f9ced49224de2e3b");
        } else {
            // When this countdown ends, the completion listener set in init routes back to
            // onCountdownComplete.
            this.countDownButton.startTicker();
        }
    }

    @LayoutRes
    public int layoutId() {
        // Override point used by init. See the id and type requirements noted there.
        return R.layout.ticker_input_text;
    }

    public void setCountDownButtonText(@StringRes int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "54869da0f55172273136a885ba065484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "54869da0f55172273136a885ba065484");
        } else {
            // Resolves the resource and goes through the String overload, so both overloads set
            // the text in one place.
            setCountDownButtonText(getContext().getString(i));
        }
    }

    public void setCountDownButtonText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "dda1907aab169ae365f98f05f6fff716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "dda1907aab169ae365f98f05f6fff716");
        } else {
            this.countDownButton.setText(str);
        }
    }

    /**
     * Holds its owner and passes each text change to onPhoneNumberChanged.
     */
    public static final class PhoneNumberWatcher implements InputClearText.InputWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TickerInputText owner;

        public PhoneNumberWatcher(TickerInputText tickerInputText) {
            this.owner = tickerInputText;
        }

        private static InputClearText.InputWatcher get$Lambda(TickerInputText tickerInputText) {
            return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "f8e9dff6accab2b04423f655ff3191e1", 4611686018427387904L) ? (InputClearText.InputWatcher) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "f8e9dff6accab2b04423f655ff3191e1") : new PhoneNumberWatcher(tickerInputText);
        }

        /**
         * Returns a new watcher bound to the given view on every call.
         */
        public static InputClearText.InputWatcher lambdaFactory$(TickerInputText tickerInputText) {
            return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "b688ce8392deadefa8973b41046d2f46", 4611686018427387904L) ? (InputClearText.InputWatcher) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "b688ce8392deadefa8973b41046d2f46") : new PhoneNumberWatcher(tickerInputText);
        }

        @Override
        public void onChanged(Editable editable) {
            if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "114b08d015c1403e0f49ad5cc0fb550c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "114b08d015c1403e0f49ad5cc0fb550c");
            } else {
                this.owner.onPhoneNumberChanged(editable);
            }
        }
    }

    /**
     * Holds its owner and passes countdown completion to onCountdownComplete.
     */
    public static final class CountdownCompletionListener implements CountdownButton.OnCompletionListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TickerInputText owner;

        public CountdownCompletionListener(TickerInputText tickerInputText) {
            this.owner = tickerInputText;
        }

        private static CountdownButton.OnCompletionListener get$Lambda(TickerInputText tickerInputText) {
            return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "3c9cc6aa209128cc74e33ddb4e668298", 4611686018427387904L) ? (CountdownButton.OnCompletionListener) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "3c9cc6aa209128cc74e33ddb4e668298") : new CountdownCompletionListener(tickerInputText);
        }

        /**
         * Returns a new listener bound to the given view on every call.
         */
        public static CountdownButton.OnCompletionListener lambdaFactory$(TickerInputText tickerInputText) {
            return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "52b2f338d68c4c00fe2fd2b0630dea3e", 4611686018427387904L) ? (CountdownButton.OnCompletionListener) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "52b2f338d68c4c00fe2fd2b0630dea3e") : new CountdownCompletionListener(tickerInputText);
        }

        @Override
        public void onComplete() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b453cc447f9819ba11453efd7fa7616", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b453cc447f9819ba11453efd7fa7616");
            } else {
                this.owner.onCountdownComplete();
            }
        }
    }

    /**
     * Holds its owner and passes button clicks to onButtonClick.
     */
    public static final class CountdownClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TickerInputText owner;

        public CountdownClickListener(TickerInputText tickerInputText) {
            this.owner = tickerInputText;
        }

        private static View.OnClickListener get$Lambda(TickerInputText tickerInputText) {
            return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "dc58b3b3ba4a00e86b1244f602e4e757", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "dc58b3b3ba4a00e86b1244f602e4e757") : new CountdownClickListener(tickerInputText);
        }

        /**
         * Returns a new click listener bound to the given view on every call.
         */
        public static View.OnClickListener lambdaFactory$(TickerInputText tickerInputText) {
            return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "d56e94b8cad51826cbc959c0ba6422b9", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "d56e94b8cad51826cbc959c0ba6422b9") : new CountdownClickListener(tickerInputText);
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e54c4a2c5e953e3ab93f409a4bf41d07", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e54c4a2c5e953e3ab93f409a4bf41d07");
            } else {
                this.owner.onButtonClick(view);
            }
        }
    }
}
