/*
 * Text view that counts down a resend delay. startTimer disables the view and, once per second via
 * postDelayed on the view itself, shows the remaining seconds through a formatted string resource.
 * When the count runs out, it re-enables the view with the retrieve-code text. Each tick schedules
 * the next one, so the chain ends only when the count reaches zero or the ABORT flag is set, which
 * happens when the view is detached from its window.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Locale;

public class TimerTextView extends AppCompatTextView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Countdown length in seconds; the first value shown is MAX_TIME - 1, that is 59.
     */
    public static final int MAX_TIME = 60;

    /**
     * The constructors set this false and onDetachedFromWindow sets it true. Every tick checks it.
     */
    private boolean ABORT;

    public TimerTextView(Context context) {
        super(context);

        // super must be the first statement, so the redirect check comes after it in each
        // constructor.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e033e3646fa697c93e83c0c940bee547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e033e3646fa697c93e83c0c940bee547");
            return;
        }
        ABORT = false;
        init();
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f670ad54ce91a50ab89b393f316443cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f670ad54ce91a50ab89b393f316443cf");
            return;
        }
        ABORT = false;
        init();
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "87af512f1f69505b329d121733e504e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "87af512f1f69505b329d121733e504e7");
            return;
        }
        ABORT = false;
        init();
    }

    private void init() {
    }

    public void startTimer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "644114ce9ee2efb7f97e05d747191f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "644114ce9ee2efb7f97e05d747191f83");
            return;
        }
        // The count starts at 59, not 60. Ticks show 59 down to 1, one second apart, and timer(0)
        // runs about 59 seconds after the start to restore the view.
        timer(MAX_TIME - 1);
    }

    private void timer(final int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, "d9c994cfcd06573bbf1556dacbdde477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, "d9c994cfcd06573bbf1556dacbdde477");
            return;
        }
        // i <= 0 ends a normal countdown, and ABORT ends it early after detach. In both cases
        // outTimer re-enables the view instead of scheduling another tick.
        if (i <= 0 || ABORT) {
            outTimer();
            return;
        }

        inTimer(i);
        // Each tick posts the next one 1000 ms later with i - 1. i is final so the lambda can
        // capture it.
        postDelayed(() -> {
            if (PatchProxy.isSupport(new Object[]{}, TimerTextView.this, changeQuickRedirect, false, "4b7da4eb2b1d55f76d935bc2995e0aab", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, TimerTextView.this, changeQuickRedirect, false, "4b7da4eb2b1d55f76d935bc2995e0aab");
                return;
            }
            if (PatchProxy.isSupport(new Object[]{i}, TimerTextView.this, changeQuickRedirect, false, "5c312c28de0e9c5b3824955a30eceb76", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{i}, TimerTextView.this, changeQuickRedirect, false, "5c312c28de0e9c5b3824955a30eceb76");
                return;
            }
            timer(i - 1);
        }, 1000);
    }

    private void inTimer(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, "5d7cb582896cba0aaf1a9fb7838e3b2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, "5d7cb582896cba0aaf1a9fb7838e3b2f");
            return;
        }
        // Disabling blocks clicks during the countdown. The string resource receives i as a String
        // argument, formatted with the default locale.
        setEnabled(false);
        setText(String.format(Locale.getDefault(), getContext().getString(R.string.epassport_register_resend_sms_timer), String.valueOf(i)));
    }

    private void outTimer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "29fac23be5338425a72f326e353ec9c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "29fac23be5338425a72f326e353ec9c5");
            return;
        }
        // Restores the clickable state and the resting label.
        setEnabled(true);
        setText(getContext().getString(R.string.epassport_retrieve_code));
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1794d7b0043bbc12b862b7a3ff7d7ca9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1794d7b0043bbc12b862b7a3ff7d7ca9");
            return;
        }
        super.onDetachedFromWindow();
        // Any tick that still runs after detach sees this flag and ends through outTimer instead
        // of posting another.
        ABORT = true;
    }
}
