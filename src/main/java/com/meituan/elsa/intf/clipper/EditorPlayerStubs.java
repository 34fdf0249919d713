package com.meituan.elsa.intf.clipper;

import java.util.List;

public abstract class EditorPlayerStubs {


    /**
     * Empty body, so the PlayRangeListener is never called.
     */
    public static void playRange(IVideoEditorPlayer editorPlayer, List medias, double multiple, int fromIndex, int duration, IVideoEditorPlayer.PlayRangeListener listener) {


    }




}
