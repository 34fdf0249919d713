/*
 * Button that disables itself and shows a countdown: startTicker hands control to a TickerHandler,
 * whose listener swaps the label for formatted remaining counts and then restores the saved label
 * and theme color when the count ends. Attributes read in initParam supply the countdown format,
 * whether colors are touched at all, and the color used while counting. The constructors that take
 * an AttributeSet run initParam before init, so the first setThemeColor already sees the XML
 * values. Completion does not re-enable the button; a caller has to invoke setButtonEnabled after
 * the ticker has stopped, and may be told the count ended through an OnCompletionListener.
 */
package com.meituan.epassport.core.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.extra.TickerHandler;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

@SuppressLint({"AppCompatCustomView"})
public class CountdownButton extends Button {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnCompletionListener completionListener;
    // Label restored after the countdown. It is captured only on the first onBefore while it is
    // still empty, so text set by the caller later is not picked up by later countdowns.
    private String enableText;
    // Gates both setThemeColor and setUnabledColor; it defaults to false, so without the attribute
    // the text color is never changed.
    public boolean needThemeColor;
    private TickerHandler tickerHandler;
    @ColorInt
    public int unabledColor;
    // Format string that receives the remaining count as a long through %d; for example "%ds后重试"
    // with a count of 60 shows "60s后重试".
    public String unabledText;

    public interface OnCompletionListener {
        void onComplete();
    }

    // Skips initParam, so unabledText starts null, needThemeColor false and unabledColor 0.
    public CountdownButton(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ffb441865ec62565d1a8429b2b5cbfc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ffb441865ec62565d1a8429b2b5cbfc1");
            return;
        }
        init();
    }

    public CountdownButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ec85c967534a1393f00f3deda52700d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ec85c967534a1393f00f3deda52700d");
            return;
        }
        // Must run before init so that init's setThemeColor sees needThemeColor from XML.
        initParam(context, attributeSet);
        init();
    }

    public CountdownButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec0ab5a3f14688b2d1a768460f71e1ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec0ab5a3f14688b2d1a768460f71e1ac");
            return;
        }
        initParam(context, attributeSet);
        init();
    }

    @TargetApi(21)
    public CountdownButton(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        Object[] objArr = {context, attributeSet, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "924b18da04b516d83d699c3f0e173b6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "924b18da04b516d83d699c3f0e173b6a");
            return;
        }
        initParam(context, attributeSet);
        init();
    }

    private void initParam(Context context, AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e1f053400ce4824a6d13c0a37eb2852", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e1f053400ce4824a6d13c0a37eb2852");
        } else if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CountdownButton);
            this.unabledText = obtainStyledAttributes.getString(R.styleable.CountdownButton_unabled_text);
            this.needThemeColor = obtainStyledAttributes.getBoolean(R.styleable.CountdownButton_needThemeColor, false);
            this.unabledColor = obtainStyledAttributes.getColor(R.styleable.CountdownButton_unabled_color, getResources().getColor(R.color.color_grey));
            // The TypedArray has to be recycled once reading is done.
            obtainStyledAttributes.recycle();
        }
    }

    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4075e8fa8ae20a69c93ee5025b13daf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4075e8fa8ae20a69c93ee5025b13daf1");
            return;
        }
        // The handler calls onBefore, then onNext, then onComplete; each receives the count value
        // the handler supplies.
        this.tickerHandler = new TickerHandler(new TickerHandler.TickerHandlerListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onBefore(long j) {
                Object[] objArr = {new Long(j)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2df0c601f1fec895fbe28bab1096630", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2df0c601f1fec895fbe28bab1096630");
                    return;
                }
                // Saves the label once. An empty label falls back to the biz_retrieve_code string,
                // so completion never restores blank text.
                if (TextUtils.isEmpty(CountdownButton.this.enableText)) {
                    CountdownButton countdownButton = CountdownButton.this;
                    countdownButton.enableText = TextUtils.isEmpty(countdownButton.getText()) ? CountdownButton.this.getResources().getString(R.string.biz_retrieve_code) : CountdownButton.this.getText().toString();
                }
                // Disabling here blocks repeat presses, since setButtonEnabled will not re-enable
                // while the ticker is running.
                CountdownButton.this.setEnabled(false);
                // Falls back to the built-in format when no unabled_text attribute was given.
                CountdownButton.this.unabledText = TextUtils.isEmpty(CountdownButton.this.unabledText) ? "%ds后重试" : CountdownButton.this.unabledText;
                CountdownButton.this.setUnabledColor();
                CountdownButton countdownButton2 = CountdownButton.this;
                countdownButton2.setText(String.format(Locale.getDefault(), countdownButton2.unabledText, new Object[]{Long.valueOf(j)}));
            }

            public void onNext(long j) {
                Object[] objArr = {new Long(j)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed905195172c0e45f92ce76d21c32fdf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed905195172c0e45f92ce76d21c32fdf");
                    return;
                }
                // The fallback is repeated because unabledText is public and may be cleared
                // between ticks.
                CountdownButton.this.unabledText = TextUtils.isEmpty(CountdownButton.this.unabledText) ? "%ds后重试" : CountdownButton.this.unabledText;
                CountdownButton.this.setUnabledColor();
                CountdownButton countdownButton = CountdownButton.this;
                countdownButton.setText(String.format(Locale.getDefault(), countdownButton.unabledText, new Object[]{Long.valueOf(j)}));
            }

            // Notifies the listener before the label is restored; the button stays disabled
            // afterwards.
            public void onComplete() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee8c991c4e78bbb6bd58cc0861b5282f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee8c991c4e78bbb6bd58cc0861b5282f");
                    return;
                }
                OnCompletionListener onCompletionListener = CountdownButton.this.completionListener;
                if (onCompletionListener != null) {
                    onCompletionListener.onComplete();
                }
                CountdownButton.this.setText(CountdownButton.this.enableText);
                CountdownButton.this.setThemeColor();
            }
        });
        // Applies the theme color once at construction; with needThemeColor false this does
        // nothing.
        setThemeColor();
    }

    public void setButtonEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bcb85b6fc8efd97741c06997895b40d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bcb85b6fc8efd97741c06997895b40d");
        } else if (this.tickerHandler.isStopped() && !isEnabled()) {
            setEnabled(true);
        }
    }

    private void setThemeColor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83d973478b76c31cacd7641b3b00d744", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83d973478b76c31cacd7641b3b00d744");
        } else if (this.needThemeColor && BizThemeManager.THEME.getThemeColor() != -1) {
            // The theme value is a color resource id that ContextCompat resolves against this
            // view's context.
            setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        }
    }

    private void setUnabledColor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cadb3694709617658960c0d5449b9a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7cadb3694709617658960c0d5449b9a8");
        } else if (this.needThemeColor) {
            // With needThemeColor false the text keeps whatever color it has during the countdown.
            setTextColor(this.unabledColor);
        }
    }

    // Relies on init having created tickerHandler; every constructor calls init unless a redirect
    // replaces its body.
    public void startTicker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "798445dec20a994b6c9ab5bc0a6c1098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "798445dec20a994b6c9ab5bc0a6c1098");
            return;
        }
        this.tickerHandler.startTicker();
    }

    // Replaces any earlier listener; passing null stops completion notices.
    public void setCompletionListener(OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }
}
