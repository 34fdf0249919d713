/*
 * Callback handed to native code through CachedDocument.setNativeCallBack; onRenderStep takes one
 * of the STEP_ values 1 to 4, and the other methods take buffers or node ids.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public interface NativeCallback {
    int STEP_LAYOUT = 1;
    int STEP_SEND_RESULT = 2;
    int STEP_DOM_OPERATION = 3;
    int STEP_LAYOUT_JSON = 4;
    void onNativeCallback(ByteBuffer buffer);
    float[] measureText(int nodeId, double maxWidth, double maxHeight, ByteBuffer nameBuffer);
    float[] getTextAttachmentFrame(int nodeId, int index);
    void onRenderStep(int stepType);
}
