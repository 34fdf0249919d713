/*
 * Requests and gives back audio focus through AudioFocusManager for one playback. The object's
 * hashCode is the key that ties each release to its acquire. When keepAlive is set, both calls do
 * nothing, and both are synchronized on the instance.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.AudioFocusManager;

public class PlaybackSession {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context appContext;
    private boolean keepAlive;

    public PlaybackSession(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PlaybackSession.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c2ab372912b647a51b5135ae51133381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c2ab372912b647a51b5135ae51133381");
        } else {
            // Keeps only the application context, so the session holds no reference to the Context
            // passed in.
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * Set this before acquire and leave it until after release. Acquire and release each read the
     * flag on their own, so flipping it between them skips one side of the request/abandon pair.
     */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public synchronized void acquire() {
        ChangeQuickRedirect changeQuickRedirect = PlaybackSession.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e21c3f8c84aa6229cc830090926f445", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e21c3f8c84aa6229cc830090926f445");
        } else if (!this.keepAlive) {
            AudioFocusManager.getInstance().requestAudioFocus(this.appContext, hashCode());
        }
    }

    public synchronized void release() {
        ChangeQuickRedirect changeQuickRedirect = PlaybackSession.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92b505a229c2ca7f88016ca292bd17ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92b505a229c2ca7f88016ca292bd17ab");
        } else if (!this.keepAlive) {
            AudioFocusManager.getInstance().abandonAudioFocus(hashCode());
        }
    }
}
