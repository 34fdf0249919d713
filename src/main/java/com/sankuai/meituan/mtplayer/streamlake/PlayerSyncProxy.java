/*
 * Runs StreamLake playback through BasePlayerProxy, adding engine setup at construction and its
 * own handling of reconnects and player readiness. The constructor runs the base constructor, then
 * logs and calls StreamLakeVodEngine.init with the same context, so unless the constructor itself
 * is dispatched the engine is initialised before any other method can be called on the instance.
 * Most overrides forward straight to the base implementation; onReconnect works on the base's
 * mediaPlayer field and onPlayerReady reads getStreamInfo. Every method first offers its arguments
 * to PatchProxy under changeQuickRedirect and, if that accepts, returns the dispatched result
 * without running its own body.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine;
import com.sankuai.meituan.player.vodlibrary.PlayerListener;

public class PlayerSyncProxy extends BasePlayerProxy {
    /**
     * Static, so one value governs the dispatch check for every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlayerSyncProxy(Context context, String playlabId, StreamLakeVodPlayer player) {
        // Java requires the super call first, so the base constructor has already run even when
        // the dispatch below takes over; only the log and the engine init are skipped then.
        super(context, playlabId, player);
        Object[] objArr = {context, playlabId, player};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a66f6d9fb4b461dabb0c63064089c5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a66f6d9fb4b461dabb0c63064089c5c");
            return;
        }
        Log.i("StreamLakeVodPlayer", "PlayerSyncProxy: ");
        // Runs on every construction, so StreamLakeVodEngine.init is called once per proxy
        // created, always with the same context handed to the base.
        StreamLakeVodEngine.init(context);
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void play() {
        // Methods without parameters pass an empty array as the dispatch arguments.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a58b0cd0a91ec42fa59a11ebfc3f4bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a58b0cd0a91ec42fa59a11ebfc3f4bd");
        } else {
            super.play();
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f3375b3963f6fdfd9ea9bc946cfec2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f3375b3963f6fdfd9ea9bc946cfec2e");
        } else {
            super.pause();
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void seekTo(int i) {
        // The int position is boxed so it can travel in the Object[] handed to PatchProxy; the
        // value reaches the base seekTo unchanged.
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83a0ebc3c95fcf855a300da7fd05a66f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83a0ebc3c95fcf855a300da7fd05a66f");
        } else {
            super.seekTo(i);
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void setVolume(float f) {
        // The volume is forwarded unchanged; no range check is made in this class.
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa1b1f4227df502ed8959ac2baf69c6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa1b1f4227df502ed8959ac2baf69c6b");
        } else {
            super.setVolume(f);
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void onReconnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b8660a762278b671452d1ed1f784b18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b8660a762278b671452d1ed1f784b18");
            return;
        }
        // Copies the base's mediaPlayer field to a local so the null check and the call use the
        // same reference; with no player yet, a reconnect does nothing. Unlike the other controls,
        // this does not call the base onReconnect.
        IKSMediaPlayer iKSMediaPlayer = this.mediaPlayer;
        if (iKSMediaPlayer != null) {
            iKSMediaPlayer.retryPlayback();
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void onPlayerReady(PlayerListener playerListener) {
        Object[] objArr = {playerListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee23b004630cf9fdc17c9eb3e9f674a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee23b004630cf9fdc17c9eb3e9f674a6");
            return;
        }
        // A null listener and a null stream-info Bundle both skip the callback, so onNetStatus
        // fires only when there is data to send, with this proxy passed as the source.
        if (playerListener != null) {
            Bundle streamInfo = getStreamInfo();
            if (streamInfo != null) {
                playerListener.onNetStatus(this, streamInfo);
            }
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void setMute(boolean mute) {
        // Booleans travel to PatchProxy as a Byte: setMute(true) builds {(byte) 1} and
        // setMute(false) builds {(byte) 0}.
        Object[] objArr = {Byte.valueOf(mute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef3f77749cb86b9043eb9a76222c652e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef3f77749cb86b9043eb9a76222c652e");
        } else {
            super.setMute(mute);
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void setMuted(boolean muted) {
        // Same Byte encoding as setMute; the two mute setters are separate overrides, and each
        // forwards to its own base method.
        Object[] objArr = {Byte.valueOf(muted ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25a285fd6c4f25b226d8d1a6058ac08e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25a285fd6c4f25b226d8d1a6058ac08e");
        } else {
            super.setMuted(muted);
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void setRate(float f) {
        // Any float, including zero or a negative value, goes on to the base setRate without a
        // check here.
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25d771ac51d11208cf3a9e7444ea2d0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25d771ac51d11208cf3a9e7444ea2d0b");
        } else {
            super.setRate(f);
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void selectTrack(int i) {
        // The track index is passed through as it is; this class makes no bounds check against
        // getTrackCount.
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e36e74c6eefdfc48e34e8850250353f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e36e74c6eefdfc48e34e8850250353f");
        } else {
            super.selectTrack(i);
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public int getOptionInt(String str) {
        // Methods that return a value unbox the Integer that accessDispatch returns, so a
        // dispatched result must be an Integer.
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b08fdefdc9e35b14c76ea35d4c9290dc", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b08fdefdc9e35b14c76ea35d4c9290dc")).intValue();
        }
        return super.getOptionInt(str);
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public int setRepeat(boolean repeat) {
        // Returns the base's int result rather than void; the boolean is encoded as a Byte, as in
        // setMute.
        Object[] objArr = {Byte.valueOf(repeat ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5057d319590bde41794c3f9ccc5fd61a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5057d319590bde41794c3f9ccc5fd61a")).intValue();
        }
        return super.setRepeat(repeat);
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public void stop() {
        // Like play and pause, this adds nothing to the base behaviour unless the dispatch takes
        // over.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d30e95ee22debc174f94273deeca009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d30e95ee22debc174f94273deeca009");
        } else {
            super.stop();
        }
    }

    @Override // com.sankuai.meituan.mtplayer.streamlake.BasePlayerProxy
    public int getTrackCount(String str) {
        // The String key is handed unchanged to the base getTrackCount and its int result is
        // returned; a dispatched result is unboxed from Integer, as in getOptionInt.
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "711e5c5d9eb7d45926aad537f67fba89", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "711e5c5d9eb7d45926aad537f67fba89")).intValue();
        }
        return super.getTrackCount(str);
    }
}
