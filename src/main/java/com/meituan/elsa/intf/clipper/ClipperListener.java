/*
 * Receives export events: the output path, progress, a result with code, message and duration, and
 * the finish.
 */
package com.meituan.elsa.intf.clipper;

public interface ClipperListener {

    void onOutput(String outPath);

    void onProgress(int progress);

    void onResult(boolean result, int code, String msg, long duration);

    void onFinish();
}
