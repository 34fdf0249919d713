/*
 * Declares a boolean-returning MotionEvent handler and a consumer that receives one through
 * setTouchHandler.
 */
package com.meituan.msc.selfrender;

import android.view.MotionEvent;

public interface TouchHandler {


    boolean onTouchEvent(MotionEvent event);

    interface TouchHandlerConsumer {
        void setTouchHandler(TouchHandler touchHandler);
    }
}
