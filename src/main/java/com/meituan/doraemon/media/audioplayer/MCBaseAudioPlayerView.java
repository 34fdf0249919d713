/*
 * Abstract FrameLayout base that holds the MCAudioPlayer a concrete view works with; the player is
 * handed in at construction and is exposed through getAudioPlayer and the protected field.
 */
package com.meituan.doraemon.media.audioplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MCBaseAudioPlayerView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    protected MCAudioPlayer audioPlayer;

    public MCBaseAudioPlayerView(@NonNull Context context, @NonNull MCAudioPlayer audioPlayer) {
        super(context);
        // When PatchProxy takes this call, audioPlayer is never assigned and stays null despite
        // its @NonNull mark.
        if (PatchProxy.isSupport(new Object[]{context, audioPlayer}, this, changeQuickRedirect, false, "2771158a1227f8529a1210b5b081fa37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, audioPlayer}, this, changeQuickRedirect, false, "2771158a1227f8529a1210b5b081fa37");
            return;
        }

        this.audioPlayer = audioPlayer;
    }

    public MCAudioPlayer getAudioPlayer() {
        return audioPlayer;
    }
}
