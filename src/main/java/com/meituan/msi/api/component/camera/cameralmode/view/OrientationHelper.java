/*
 * Tracks physical tilt and display rotation and reports changes through the abstract
 * onOrientationUpdate. The inner OrientationEventListener sorts sensor degrees into 0, 90, 180 or
 * 270. Whenever that bucket or the display rotation differs from the last value seen, it calls
 * setRotation with the display rotation in degrees, and setRotation stores it and passes both
 * values on. start supplies the display, enables the listener and pushes the current rotation at
 * once. Events that arrive with no display are dropped, and stop disables the listener and clears
 * the display.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

public abstract class OrientationHelper {
    /**
     * Maps Surface rotation constants to degrees, so that display.getRotation() results can be
     * passed on as angles.
     */
    public static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();
    static {
        ROTATION_DEGREES.put(Surface.ROTATION_0, 0);
        ROTATION_DEGREES.put(Surface.ROTATION_90, 90);
        ROTATION_DEGREES.put(Surface.ROTATION_180, 180);
        ROTATION_DEGREES.put(Surface.ROTATION_270, 270);

    }
    public Display display;
    private OrientationEventListener listener;
    private int rotation = 0;
    private int orientation = 0;

    public OrientationHelper(Context context) {
        listener = new OrientationEventListener(context) {
            // Starts at -1 so that the first event always counts as a display rotation change.
            private int lastRotation = -1;

            @Override
            public void onOrientationChanged(int orientation) {
                if(orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
                if(display == null) return;
                boolean isOrientationChanged = false;
                int newOrientation = 0;
                // Tilt from 45 through 315 picks a quarter bucket, so 100 gives 90; anything
                // outside that range, such as 20 or 340, leaves newOrientation at 0.
                if(orientation <= 315 && orientation >= 45){
                    if (orientation >= 45 && orientation < 135) {
                        newOrientation = 90;
                    } else if (orientation >= 135 && orientation < 225) {
                        newOrientation = 180;
                    } else if (orientation >= 225 && orientation <= 315) {
                        newOrientation = 270;
                    }
                }

                if(OrientationHelper.this.orientation != newOrientation) {
                    OrientationHelper.this.orientation = newOrientation;
                    isOrientationChanged = true;
                }

                int curRotation = display.getRotation();
                if(lastRotation != curRotation) {
                    lastRotation = curRotation;
                    isOrientationChanged = true;
                }

                if(isOrientationChanged)
                	OrientationHelper.this.setRotation(ROTATION_DEGREES.get(curRotation));
            }
        };
    }

    public void start(Display display){
        this.display = display;
        listener.enable();
        setRotation(ROTATION_DEGREES.get(display.getRotation()));
    }

    public void stop(){
        listener.disable();
        this.display = null;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        onOrientationUpdate(rotation, orientation);
    }

    public abstract void onOrientationUpdate(int viewRotation, int modelRotation);
}
