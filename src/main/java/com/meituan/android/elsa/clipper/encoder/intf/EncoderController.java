/*
 * Declares the controls an encoder exposes: start, seek to a position, stop and release.
 */
package com.meituan.android.elsa.clipper.encoder.intf;

public interface EncoderController {

    void start();
    void seekTo(long position);
    void stop();
    void release();
}
