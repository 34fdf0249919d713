/*
 * Declares recording controls (start, pause, stop, isRecording) plus setup through prepare, a
 * listener and an output path; the interface itself enforces no call order.
 */
package com.meituan.android.elsa.clipper.composer.intf;

import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.intf.clipper.ClipperListener;

public interface ClipperComposer {
    void start();

    void pause();

    void stop();

    boolean isRecording();

    void prepare(CodecConfig config, OutputInfo outputInfo);

    void setListener(ClipperListener listener);

    void setOutputPath(String outputPath);
}
