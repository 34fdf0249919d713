/*
 * Builds editor and recorder implementations bound to the context given at construction. Each call
 * creates a new instance, and nothing is cached or shared between calls.
 */
package com.meituan.android.elsa.clipper.core;

import android.content.Context;

import com.meituan.android.elsa.clipper.editor.ElsaClipperImpl;
import com.meituan.android.elsa.clipper.encoder.avs.EncoderParams;
import com.meituan.android.elsa.clipper.encoder.impl.ElsaCamcorderImpl;
import com.meituan.elsa.bean.clipper.ClipperParams;
import com.meituan.elsa.intf.clipper.VideoClipper;
import com.meituan.elsa.intf.recorder.Recorder2;

public class ClipperFactory {
    /**
     * Passed unchanged to every created object; it is stored as given and not converted to the
     * application context.
     */
    private Context context;

    public ClipperFactory(Context context) {
        this.context = context;
    }

    public VideoClipper createEditor(ClipperParams params) {
        return new ElsaClipperImpl(context, params);
    }

    public Recorder2 createRecorder(EncoderParams params) {
        return new ElsaCamcorderImpl(context, params);
    }
}
