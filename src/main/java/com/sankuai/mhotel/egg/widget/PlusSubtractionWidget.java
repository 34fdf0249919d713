/*
 * A plus/minus counter control: two touchable TextViews step an integer shown in a third TextView
 * between downLimit and upLimit. That text is the only place the count is stored, so every read
 * parses it back. Touches are ignored until enable() is called. From then on, onTouch steps the
 * value on finger-up through increment or decrement, which notify the optional OnOperateListener
 * and call updateButtonState to set each button's activated flag from the value and the limits.
 * setNumber sets the value from code within the same limits and sends the same listener calls.
 */
package com.sankuai.mhotel.egg.widget;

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

/**
 * 加减数量控制自定义组件
 */
public class PlusSubtractionWidget extends LinearLayout implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView subtractionIcon;
    private TextView plusIcon;
    private TextView numberView;
    /**
     * Inclusive bounds for the count: increment stops at upLimit and decrement stops at downLimit.
     */
    private int upLimit = 100;
    private int downLimit = 1;
    /**
     * False until enable() is called; while false, onTouch swallows every touch without changing
     * the value.
     */
    private boolean enabled;
    /**
     * Set back to false on each finger-up in onTouch; while true, updateButtonState can only turn
     * a button on, never off.
     */
    private boolean longPressed;
    private OnOperateListener operateListener;
    //编辑数量的button
    private int activeViewId;
    private GestureDetector gestureDetector;
    private Runnable longPressRunnable = new LongPressRunnable(this);
    GestureDetector.OnGestureListener gestureListener = new WidgetGestureListener(this);

    public PlusSubtractionWidget(Context context) {
        super(context);
        initView();
    }

    public PlusSubtractionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // When a redirect is installed and PatchProxy reports support for this call, PatchProxy
        // runs it and the rest of the body is skipped; most methods here open with the same guard.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15719)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15719);
            return;
        }
        // Starts disabled, so the buttons stay inert until enable() is called.
        enabled = false;
        longPressed = false;
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Inflates the layout into this LinearLayout itself, so the findViewById lookups below
        // search the inflated children.
        inflate(getContext(), R.layout.layout_plus_subtraction, this);
        subtractionIcon = (TextView) findViewById(R.id.subtraction_icon);
        plusIcon = (TextView) findViewById(R.id.plus_icon);
        numberView = (TextView) findViewById(R.id.number);
        plusIcon.setOnTouchListener(this);
        subtractionIcon.setOnTouchListener(this);
        // The initial value 5 lies inside the default 1..100 range, and updateButtonState needs
        // numeric text here because it parses it.
        numberView.setText("" + 5);
        updateButtonState();
    }

    /**
     * Sets each button's activated flag from the current value; with the default limits 1 and 100,
     * value 1 activates plus only, 100 activates minus only, and 50 activates both.
     */
    private void updateButtonState() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15720)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15720);
            return;
        }
        int number = Integer.parseInt(numberView.getText().toString());
        // If the last touched view was plus, minus is activated once the value is above downLimit;
        // for any other view, plus is activated once the value is below upLimit. Nothing is
        // deactivated on this path.
        if (longPressed) {
            if (activeViewId == R.id.plus_icon) {
                if (number > downLimit) {
                    subtractionIcon.setActivated(true);
                }
            } else {
                if (number < upLimit) {
                    plusIcon.setActivated(true);
                }
            }
            return;
        }
        if (number <= downLimit) {
            plusIcon.setActivated(true);
            subtractionIcon.setActivated(false);
        } else if (number >= upLimit) {
            plusIcon.setActivated(false);
            subtractionIcon.setActivated(true);
        } else if (downLimit < number && number < upLimit) {
            plusIcon.setActivated(true);
            subtractionIcon.setActivated(true);
        }
    }

    /**
     * Raises the value by one if it is below upLimit and returns whether it changed. From 99 with
     * upLimit 100, it shows 100, sends onValueChanged(100) then onMaxReached(100), and returns
     * true; called again at 100, it changes nothing, still sends onMaxReached(100), and returns
     * false.
     */
    private boolean increment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15721)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15721);
        }
        boolean result = false;
        int value = Integer.parseInt(numberView.getText().toString());
        if (value < upLimit) {
            value++;
            numberView.setText(String.valueOf(value));

            if (null != operateListener) {
                operateListener.onValueChanged(this, value);
            }

            result = true;
        }

        if (value >= upLimit) {
            if (null != operateListener) {
                operateListener.onMaxReached(this, value);
            }
        }
        updateButtonState();
        return result;
    }

    /**
     * Mirror of increment toward downLimit. From 2 with downLimit 1, it sends onValueChanged(1)
     * then onMinReached(1) and returns true; at 1, only onMinReached(1) fires and false is
     * returned.
     */
    private boolean decrement() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15722)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15722);
        }
        boolean result = false;
        int value = Integer.parseInt(numberView.getText().toString());
        if (value > downLimit) {
            value--;
            numberView.setText(String.valueOf(value));

            if (null != operateListener) {
                operateListener.onValueChanged(this, value);
            }

            result = true;
        }

        if (value <= downLimit) {
            if (null != operateListener) {
                operateListener.onMinReached(this, value);
            }
        }
        updateButtonState();
        return result;
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * ACTION_DOWN clears the touched button's activated flag as press feedback. ACTION_UP clears
     * longPressed, sets the flag again and steps the value, after which updateButtonState may
     * clear the flag once a limit is hit. Other actions on the buttons are consumed with no
     * change.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 15724)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 15724);
        }
        // Returning true while disabled consumes the touch, so nothing reacts to it, not even the
        // gesture detector.
        if (!enabled) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        // Remembered for the long-press branch of updateButtonState.
        activeViewId = v.getId();
        int action = event.getAction();
        switch (activeViewId) {
            case R.id.plus_icon: {
                if (action == MotionEvent.ACTION_DOWN) {
                    plusIcon.setActivated(false);
                } else if (action == MotionEvent.ACTION_UP) {
                    longPressed = false;
                    plusIcon.setActivated(true);
                    increment();
                }
            }
            break;
            case R.id.subtraction_icon: {
                if (action == MotionEvent.ACTION_DOWN) {
                    subtractionIcon.setActivated(false);
                } else if (action == MotionEvent.ACTION_UP) {
                    longPressed = false;
                    subtractionIcon.setActivated(true);
                    decrement();
                }
            }
            break;
            default:
                // Touches on views other than the two buttons are passed on, not consumed.
                return false;
        }
        return true;
    }

    public final int getNumber() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15725)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15725);
        }
        return Integer.parseInt(numberView.getText().toString());
    }

    /**
     * Applies a value from code only if it lies within downLimit..upLimit inclusive; anything else
     * is dropped with no callback. With limits 1..100, setNumber(1) sends onValueChanged(1) then
     * onMinReached(1), while setNumber(0) does nothing.
     */
    public void setNumber(int newValue) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(newValue)}, this, changeQuickRedirect, false, 15726)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(newValue)}, this, changeQuickRedirect, false, 15726);
            return;
        }
        if (downLimit <= newValue && newValue <= upLimit) {
            numberView.setText(String.valueOf(newValue));
            // Button flags are refreshed only when the widget is enabled, so a disabled widget
            // keeps both buttons off, but the listener is still told.
            if (enabled) {
                updateButtonState();
            }
            if (null == operateListener) {

                return;
            }
            operateListener.onValueChanged(this, newValue);
            // If both limits are equal, a value matching them fires both onMinReached and
            // onMaxReached.
            if (downLimit == newValue) {
                operateListener.onMinReached(this, newValue);
            }
            if (upLimit == newValue) {
                operateListener.onMaxReached(this, newValue);
            }
        }
    }

    /**
     * Turns on touch handling and recomputes the button flags, which disable() had cleared.
     */
    public final void enable() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15727)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15727);
            return;
        }
        enabled = true;
        updateButtonState();
    }

    public final void disable() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15728)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15728);
            return;
        }
        enabled = false;
        plusIcon.setActivated(false);
        subtractionIcon.setActivated(false);
    }

    /**
     * Neither limit setter checks the current value or refreshes the buttons. The new limits show
     * in the buttons only after the next updateButtonState call, from a step, from enable(), or
     * from setNumber on an enabled widget.
     */
    public void setDownLimit(int newDownLimit) {
        downLimit = newDownLimit;
    }

    public void setUpLimit(int newUpLimit) {
        upLimit = newUpLimit;
    }
}
