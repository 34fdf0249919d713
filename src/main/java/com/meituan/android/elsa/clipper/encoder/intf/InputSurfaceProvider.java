/*
 * Supplies the Android Surface that callers use as the encoder's input target.
 */
package com.meituan.android.elsa.clipper.encoder.intf;

import android.view.Surface;

public interface InputSurfaceProvider {
    Surface getInputSurface();
}
