/*
 * Runnable whose run collapses the given panel; expand posts one to end the display time.
 */
package com.sankuai.mhotel.egg.component.floatbutton;

public final class CollapseRunnable implements Runnable {
    private final FloatMessagePanel panel;

    public CollapseRunnable(FloatMessagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.collapse();
    }
}
