package com.meituan.elsa.intf.clipper;

import java.util.List;

public abstract class EditorPlayerStubs {


    /**
     * Empty body, so the PlayRangeListener is never called.
     */
    public static void playRange(IVideoEditorPlayer editorPlayer, List medias, double multiple, int fromIndex, int duration, IVideoEditorPlayer.PlayRangeListener listener) {


    }

    /**
     * Frames come from the native player, which this build does not have: the callback gets an empty list.
     */
    public static void extractFrames(IVideoEditorPlayer editorPlayer, List medias, double fps, int width, int height, IVideoEditorPlayer.FrameCallback callback) {
        if (callback != null) {
            callback.onFramesCaptured(new java.util.ArrayList<android.graphics.Bitmap>());
        }
    }




}
