/*
 * Provides a counter control with minus and plus icons around a number label: tapping an icon
 * steps the value by one, and holding it repeats the step every 100 ms. Touches on either icon go
 * through onTouch, which feeds a GestureDetector. Its onShowPress starts repeatRunnable, and
 * ACTION_UP stops the repeat and applies one final step. The label text is the only place the
 * value is stored: increase, decrease, getNumber and updateButtons all parse it. Touches are
 * ignored until refresh() sets enabled, so callers set the limits and the number first and then
 * call refresh().
 */
package com.sankuai.mhotel.egg.component;

import android.annotation.SuppressLint;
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
 * Each icon's activated state shows whether that direction is still allowed; updateButtons
 * recomputes it from the current number and the inclusive limits.
 */
public class OldPlusSubtractionWidget extends LinearLayout implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView subtractionIcon;
    private TextView plusIcon;
    private TextView numberView;
    private GestureDetector gestureDetector;
    private OnOperateListener operateListener;
    /**
     * View id of the icon last touched. onTouch sets it, and repeatRunnable and updateButtons read
     * it later to choose the direction and the icon to light.
     */
    private int touchedId;

    /**
     * Gate for all touch handling and for the repeat loop; false after init and set only by
     * refresh().
     */
    private boolean enabled;
    /**
     * True from onShowPress until ACTION_UP or ACTION_CANCEL; while it is true, the runnable keeps
     * reposting itself.
     */
    private boolean pressing;
    /**
     * Inclusive bounds of the value. Setting them does not re-check the current number or the
     * icons.
     */
    private int downLimit = 1;
    private int upLimit = 100;

    public OldPlusSubtractionWidget(Context context) {
        super(context);
        // Each method starts with this PatchProxy guard: when isSupport reports a redirect, the
        // call is forwarded through changeQuickRedirect and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f71db6a92107d93022e05837a8c58c2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f71db6a92107d93022e05837a8c58c2b");
        } else {
            init();
        }
    }

    public OldPlusSubtractionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9af004bf8ae39db98f764083c7d25ea4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9af004bf8ae39db98f764083c7d25ea4");
        } else {
            init();
        }
    }


    /**
     * Posted on numberView, so it runs on the UI thread. Each run applies one step in the held
     * direction and reposts itself after 100 ms only if that step changed the value. Holding plus
     * from 97 with upLimit 100 gives 98, 99, 100; the next run finds no change and stops.
     */
    private Runnable repeatRunnable = new Runnable() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3317a76e1803f2d9124849a480e55e47", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3317a76e1803f2d9124849a480e55e47");
                return;
            }
            if (!enabled) return;
            boolean ret = false;
            if (pressing) {
                if (touchedId == R.id.plus_icon) {
                    ret = increase();
                } else if (touchedId == R.id.subtraction_icon) {
                    ret = decrease();
                }
                if (ret) {
                    numberView.postDelayed(repeatRunnable, 100);
                }
            }

            // Runs even when not pressing, so a run that fires after release still refreshes the
            // icons.
            updateButtons();
        }
    };

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ff04c1b0cc29d8cffb1c452a0f31078", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ff04c1b0cc29d8cffb1c452a0f31078");
            return;
        }
        // Both flags start false, so touches do nothing until refresh() is called.
        enabled = false;
        pressing = false;

        // gestureListener and repeatRunnable are field initialisers that run before the
        // constructor body calls init, so neither is null here.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        inflate(getContext(), R.layout.mh_common_component_plus_subtraction_view, this);
        subtractionIcon = (TextView) findViewById(R.id.subtraction_icon);
        plusIcon = (TextView) findViewById(R.id.plus_icon);
        numberView = (TextView) findViewById(R.id.number);

        plusIcon.setOnTouchListener(this);
        subtractionIcon.setOnTouchListener(this);

        // The label starts at 5 whatever the limits are; setNumber can replace it only with a
        // value inside them.
        numberView.setText(String.valueOf(5));
        updateButtons();
    }

    private void updateButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4f7f1a115e0d194461a46c27708be08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4f7f1a115e0d194461a46c27708be08");
            return;
        }
        int num = Integer.parseInt(numberView.getText().toString());
        // During a hold, only the opposite icon is switched on, once the value has moved off that
        // limit. Nothing is switched off here, so the held icon keeps the look onTouch gave it.
        if (pressing) {
            if (touchedId == R.id.plus_icon) {
                if (num > downLimit) {
                    subtractionIcon.setActivated(true);
                }
            } else {
                if (num < upLimit) {
                    plusIcon.setActivated(true);
                }
            }
        } else {
            // At rest, at or below downLimit only plus is active, at or above upLimit only minus,
            // and strictly between them both are. If downLimit >= upLimit, the first matching
            // branch decides.
            if (num <= downLimit) {
                plusIcon.setActivated(true);
                subtractionIcon.setActivated(false);
            } else if (num >= upLimit) {
                plusIcon.setActivated(false);
                subtractionIcon.setActivated(true);
            } else {
                if (downLimit < num && num < upLimit) {
                    plusIcon.setActivated(true);
                    subtractionIcon.setActivated(true);
                }
            }
        }
    }

    /**
     * Adds one if the value is below upLimit and reports the new value. The return value says
     * whether the number changed, which repeatRunnable uses to stop repeating.
     */
    private boolean increase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e09a2fee49370a595ee1eaa8a1cf2ba", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e09a2fee49370a595ee1eaa8a1cf2ba");
        } else {
            boolean ret = false;
            int num = Integer.parseInt(numberView.getText().toString());
            if (num < upLimit) {
                num++;
                numberView.setText(String.valueOf(num));
                if (operateListener != null) {
                    operateListener.onNumberChanged(this, num);
                }
                ret = true;
            }

            // Checked after the step, so onReachUpLimit fires on the step that lands on the limit
            // (99 to 100) and again on every later attempt while the value is already there.
            if (num >= upLimit) {
                if (operateListener != null) {
                    operateListener.onReachUpLimit(this, num);
                }
            }
            updateButtons();
            return ret;
        }
    }

    /**
     * Mirror of increase toward downLimit. With downLimit 1, decreasing from 2 gives 1, fires
     * onNumberChanged and onReachDownLimit, and returns true; a further call fires
     * onReachDownLimit again and returns false.
     */
    private boolean decrease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c55d2bd71471767bd7af32e3db47992", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c55d2bd71471767bd7af32e3db47992");
        } else {
            boolean ret = false;
            int num = Integer.parseInt(numberView.getText().toString());
            if (num > downLimit) {
                num--;
                numberView.setText(String.valueOf(num));
                if (operateListener != null) {
                    operateListener.onNumberChanged(this, num);
                }
                ret = true;
            }
            if (num <= downLimit) {
                if (operateListener != null) {
                    operateListener.onReachDownLimit(this, num);
                }
            }
            updateButtons();
            return ret;
        }
    }

    /**
     * 设好上下限和数值后调用：范围内还能加减时才响应点击，并刷新两个按钮的状态。
     */
    public void refresh() {
        // With equal limits, for example both 1, enabled stays false and onTouch swallows every
        // touch.
        enabled = downLimit < upLimit;
        updateButtons();
    }

    public void setOnOperateListener(OnOperateListener l) {
        this.operateListener = l;
    }

    /**
     * Only onShowPress has an effect: it fires once a press on an icon has lasted long enough to
     * count as shown, and it starts the repeat loop 100 ms later.
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "80071aae44adab60bc2007af3c8a81bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "80071aae44adab60bc2007af3c8a81bd");
                return;
            }
            if (!enabled) return;

            pressing = true;
            numberView.postDelayed(repeatRunnable, 100);
            super.onShowPress(e);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "d8119de38f7ed9234a72acbce57a5a1f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "d8119de38f7ed9234a72acbce57a5a1f");
        } else {
            // Returning true while disabled consumes the touch, so the icons react to nothing.
            if (!enabled) return true;
            // The detector is fed first; touchedId is still updated before any delayed onShowPress
            // runs.
            gestureDetector.onTouchEvent(event);
            touchedId = v.getId();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled press ends the repeat loop without a step and restores the idle look.
                pressing = false;
                updateButtons();
                return true;
            }
            if (touchedId == R.id.subtraction_icon) {
                // ACTION_DOWN only deactivates the icon, and the step happens on ACTION_UP. A
                // quick tap therefore gives exactly one step, and a hold gives the repeated steps
                // plus one more on release.
                if (action == MotionEvent.ACTION_DOWN) {
                    subtractionIcon.setActivated(false);
                } else if (action == MotionEvent.ACTION_UP) {
                    pressing = false;
                    subtractionIcon.setActivated(true);
                    decrease();
                }
            } else if (touchedId == R.id.plus_icon) {
                if (action == MotionEvent.ACTION_DOWN) {
                    plusIcon.setActivated(false);
                } else if (action == MotionEvent.ACTION_UP) {
                    pressing = false;
                    plusIcon.setActivated(true);
                    increase();
                }
            } else {
                // Touches on any other view are left unhandled.
                return false;
            }
            return true;
        }
    }

    @SuppressLint("ParseError")
    public int getNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e6565d7b8508cbdfd35baa2a4a46814", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e6565d7b8508cbdfd35baa2a4a46814");
        } else {
            // Reads the value straight from the label text, since no separate field holds it.
            return Integer.parseInt(numberView.getText().toString());
        }
    }

    public void setNumber(int num) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, "328b0a2eaba694ac8c840c4bb9b0351e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, "328b0a2eaba694ac8c840c4bb9b0351e");
        } else {
            // Out-of-range values are dropped without notice. An accepted value is reported even
            // when it is unchanged, and is also reported as a limit hit when it equals a limit:
            // setNumber(100) with upLimit 100 gives onNumberChanged, then onReachUpLimit. The
            // icons are not refreshed here; refresh() does that.
            if (downLimit <= num && num <= upLimit) {
                numberView.setText(String.valueOf(num));
                if (operateListener != null) {
                    operateListener.onNumberChanged(this, num);
                    if (downLimit == num) {
                        operateListener.onReachDownLimit(this, num);
                    }
                    if (upLimit == num) {
                        operateListener.onReachUpLimit(this, num);
                    }
                }
            }
        }

    }

    public int getDownLimit() {
        return downLimit;
    }

    /**
     * Neither clamps the current number nor refreshes the icons; call refresh() afterwards.
     */
    public void setDownLimit(int downLimit) {
        this.downLimit = downLimit;
    }

    public int getUpLimit() {
        return upLimit;
    }

    public void setUpLimit(int upLimit) {
        this.upLimit = upLimit;
    }

    /**
     * Callbacks run synchronously inside the call that changed the value. The limit callbacks
     * receive the current number, not the stored limit field.
     */
    public interface OnOperateListener {
        void onNumberChanged(View Widget, int newNumber);

        void onReachUpLimit(View Widget, int upLimit);

        void onReachDownLimit(View Widget, int downLimit);
    }
}
