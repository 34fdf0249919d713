/*
 * A numeric stepper: the current value lives only as text in the middle TextView, and the plus and
 * minus buttons step it by one inside downLimit..upLimit, reporting changes through
 * OnOperateListener. Touches on the two buttons arrive in onTouch, which also feeds a
 * GestureDetector. A held press makes onShowPress set continuous and start repeatRunnable, which
 * repeats increment or decrement every 100 ms until release, cancel, a limit or disable. The
 * enabled, continuous and pressedId fields are shared by these paths, and updateButtons recomputes
 * the activated state of both buttons from the parsed value after each step. Touches are ignored
 * until enable() or refresh() sets enabled.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PlusSubtractionWidget extends LinearLayout implements View.OnTouchListener {
    /**
     * When PatchProxy reports support for a method through this redirect, each guarded method
     * hands its arguments to PatchProxy.accessDispatch and skips its own body; otherwise the body
     * below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView subtractionIcon;
    private TextView plusIcon;
    private TextView numberText;
    /**
     * May stay null; every callback site checks it before calling.
     */
    private OnOperateListener operateListener;
    /**
     * Inclusive bounds together with upLimit: decrement stops at downLimit, increment stops at
     * upLimit, and setNumber rejects values outside them.
     */
    private int downLimit = 1;

    public int getDownLimit() {
        return downLimit;
    }

    public void setDownLimit(int downLimit) {
        if (PatchProxy.isSupport(new Object[]{new Integer(downLimit)}, this, changeQuickRedirect, false, "9ade016ee7f50a5a9694635ed304f24e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downLimit)}, this, changeQuickRedirect, false, "9ade016ee7f50a5a9694635ed304f24e");
            return;
        }
        // The buttons are redrawn right away, so with value 3 and a new downLimit of 3 the minus
        // button turns inactive.
        this.downLimit = downLimit;
        updateButtons();
    }

    public int getUpLimit() {
        return upLimit;
    }

    public void setUpLimit(int upLimit) {
        this.upLimit = upLimit;
    }

    private int upLimit = 100;

    /**
     * Id of the last touched button, read by updateButtons and repeatRunnable to decide which
     * direction is repeating.
     */
    private int pressedId;
    private GestureDetector gestureDetector;
    /**
     * Gate for all touch handling; false after initView, so the widget ignores taps until enable()
     * or refresh().
     */
    private boolean enabled;

    /**
     * True only while a held press is repeating; set in onShowPress and cleared on release or
     * cancel.
     */
    private boolean continuous;

    public PlusSubtractionWidget(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dc226513f046bfb6a68fd68a30e857c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dc226513f046bfb6a68fd68a30e857c1");
            return;
        }
        initView();
    }

    public PlusSubtractionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "87b997532de6b5cb40aebf3952c26c74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "87b997532de6b5cb40aebf3952c26c74");
            return;
        }
        initView();
    }

    // 可以连续加减
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e32ce898dcbffea31a6beef55ce41d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e32ce898dcbffea31a6beef55ce41d6");
            return;
        }
        enabled = false;
        continuous = false;
        // gestureListener is an instance field, so its initializer has already run before this
        // constructor-time call, even though it is declared at the end of the class.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        inflate(getContext(), R.layout.mh_common_component_plus_subtraction_view, this);
        subtractionIcon = (TextView) findViewById(R.id.subtraction_icon);
        plusIcon = (TextView) findViewById(R.id.plus_icon);
        numberText = (TextView) findViewById(R.id.number);
        plusIcon.setOnTouchListener(this);
        subtractionIcon.setOnTouchListener(this);
        // Starting at 0, below the default downLimit of 1, brings the minus button up inactive and
        // the plus button active.
        numberText.setText(String.valueOf(0));
        updateButtons();
    }

    public void updateButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "376bdd33f55d4f3a33001d5628fcc19b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "376bdd33f55d4f3a33001d5628fcc19b");
            return;
        }

        // The displayed text is the only copy of the value; every setText in this class writes
        // String.valueOf of an int, so the parse gets a number.
        int number = Integer.parseInt(numberText.getText().toString());

        // During a repeat only the opposite button can be switched on, never off: holding plus
        // activates minus once the value passes downLimit, while the held button keeps the
        // inactive look set on ACTION_DOWN.
        if (continuous) {
            if (pressedId == R.id.plus_icon) {
                if (number > downLimit)
                    subtractionIcon.setActivated(true);
            } else {
                if (number < upLimit)
                    plusIcon.setActivated(true);
            }

        } else {
            // Outside a repeat both buttons are recomputed, e.g. downLimit 1, upLimit 100 and
            // value 100 give minus active and plus inactive.
            subtractionIcon.setActivated(number > downLimit);
            plusIcon.setActivated(number < upLimit);
        }
    }

    public boolean increment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "904ea453c2a6b11b20d7f390e05a5ea6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "904ea453c2a6b11b20d7f390e05a5ea6");
        }
        // Returns false when already at upLimit, which is what ends a repeat in repeatRunnable.
        boolean success = false;
        int number = Integer.parseInt(numberText.getText().toString());
        if (number < upLimit) {
            number++;
            numberText.setText(String.valueOf(number));
            if (operateListener != null) {
                operateListener.onValueChanged(this, number);
            }
            success = true;
        }

        // Fires whenever the result sits at or above upLimit, even without a step: with upLimit
        // 100, going from 99 to 100 sends onValueChanged(100) then onMaxReached(100), and a
        // further call sends only onMaxReached(100) and returns false.
        if (number >= upLimit && operateListener != null) {
            operateListener.onMaxReached(this, number);
        }
        updateButtons();
        return success;
    }

    public boolean decrement() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e3251ffee911736900e0cba2630afc7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e3251ffee911736900e0cba2630afc7");
        }
        boolean success = false;
        int number = Integer.parseInt(numberText.getText().toString());
        if (number > downLimit) {
            number--;
            numberText.setText(String.valueOf(number));
            if (operateListener != null) {
                operateListener.onValueChanged(this, number);
            }
            success = true;
        }
        // Mirror of increment: with downLimit 1, a call on value 1 sends onMinReached(1) alone and
        // returns false.
        if (number <= downLimit && operateListener != null) {
            operateListener.onMinReached(this, number);
        }
        updateButtons();
        return success;
    }

    /**
     * 加一，不回调 onValueChanged：调用方已自行处理了这次变化。
     */
    public void increaseNumber() {
        int number = getNumber();
        // Stays put at upLimit; the buttons are redrawn either way.
        if (number < upLimit) {
            numberText.setText(String.valueOf(number + 1));
        }
        updateButtons();
    }

    public void enable() {
        // Unconditional, unlike refresh, so touches are enabled even when downLimit equals
        // upLimit.
        enabled = true;
        updateButtons();
    }

    public void disable() {
        // Only blocks touch handling and stops repeatRunnable at its next run; the buttons keep
        // their current look.
        enabled = false;
    }

    public boolean isAtUpLimit() {
        return getNumber() >= upLimit;
    }

    /**
     * 设好上下限和数值后调用：范围内还能加减时才响应点击，并刷新两个按钮的状态。
     */
    public void refresh() {
        // For example limits 1 and 1 leave the widget disabled, while 1 and 100 enable it.
        enabled = downLimit < upLimit;
        updateButtons();
    }

    public void setOnOperateListener(OnOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "998bdc16eb73329958c3ed12548d6b44", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "998bdc16eb73329958c3ed12548d6b44");
        }
        // A disabled widget still consumes the event, so nothing under the buttons receives it.
        if (!enabled) return true;
        // The detector sees every event first; if the press is held past its tap timeout, it calls
        // onShowPress, which starts the repeat. Its return value is not used here.
        gestureDetector.onTouchEvent(event);
        pressedId = v.getId();
        int action = event.getAction();
        switch (pressedId) {
            case R.id.plus_icon:
                if (action == MotionEvent.ACTION_DOWN) {
                    // Pressing shows the button inactive until release or cancel.
                    plusIcon.setActivated(false);
                } else if (action == MotionEvent.ACTION_UP) {
                    // Clearing continuous before the single step makes repeatRunnable stop at its
                    // next run; the release still adds one step after any repeated ones.
                    continuous = false;
                    plusIcon.setActivated(true);
                    increment();
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    continuous = false;
                    // A cancelled touch gives no step; the buttons are only recomputed from the
                    // value.
                    updateButtons();
                }
                break;
            case R.id.subtraction_icon:
                if (action == MotionEvent.ACTION_DOWN) {
                    subtractionIcon.setActivated(false);
                } else if (action == MotionEvent.ACTION_UP) {
                    continuous = false;
                    subtractionIcon.setActivated(true);
                    decrement();
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    continuous = false;
                    updateButtons();
                }
                break;
            default:
                // Touches on other views are not consumed.
                return false;
        }
        return true;
    }

    public interface OnOperateListener {
        void onValueChanged(View view, int number);
        void onMaxReached(View view, int number);
        void onMinReached(View view, int number);
    }

    public int getNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39dd996060984559adf36e906bb17dc9", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39dd996060984559adf36e906bb17dc9");
        }
        return Integer.parseInt(numberText.getText().toString());
    }

    public void setNumber(int number) {
        if (PatchProxy.isSupport(new Object[]{number}, this, changeQuickRedirect, false, "2c8b06a9377d87a21675095b89ae45fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{number}, this, changeQuickRedirect, false, "2c8b06a9377d87a21675095b89ae45fb");
            return;
        }
        // Out-of-range values are dropped silently; accepted ones fire no onValueChanged, and
        // button states stay as they were until updateButtons or refresh runs.
        if (downLimit <= number && number <= upLimit) {
            numberText.setText(String.valueOf(number));
            if (operateListener != null) {
                // With equal limits, e.g. both 5, setNumber(5) fires onMinReached and then
                // onMaxReached.
                if (downLimit == number)
                    operateListener.onMinReached(this, number);
                if (upLimit == number)
                    operateListener.onMaxReached(this, number);
            }
        }
    }

    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b76842573f1200f673e1f66ff87c30b6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b76842573f1200f673e1f66ff87c30b6");
                return;
            }

            // Once disabled, a pending run does nothing, not even a button redraw.
            if (!enabled) return;
            boolean success = false;
            // Reposts itself every 100 ms only while continuous stays set and the last step moved
            // the value; a false from increment or decrement at a limit ends the chain.
            if (continuous) {
                if (pressedId == R.id.plus_icon) {
                    success = increment();
                } else if (pressedId == R.id.subtraction_icon) {
                    success = decrement();
                }
                if (success) {
                    numberText.postDelayed(repeatRunnable, 100);
                }
            }
            // Runs on every pass, including one after continuous was cleared, where the full
            // recompute settles both buttons to the value.
            updateButtons();
        }
    };

    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "748b7200d3fee9bb90da2dd16966faea", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "748b7200d3fee9bb90da2dd16966faea");
                return;
            }
            if (!enabled) return;
            // The first repeated step comes 100 ms after the show-press, then one every 100 ms
            // through repeatRunnable.
            continuous = true;
            numberText.postDelayed(repeatRunnable, 100);
            super.onShowPress(e);
        }
    };

}
