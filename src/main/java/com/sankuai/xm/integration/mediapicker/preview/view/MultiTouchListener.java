/*
 * Callbacks for long presses, inherited from View.OnLongClickListener, and for confirmed single
 * taps.
 */
package com.sankuai.xm.integration.mediapicker.preview.view;

import android.view.View;

public interface MultiTouchListener extends View.OnLongClickListener {

    void onSingleTap();
}
