/*
 * Drives one pull-stream playback and reports on it to a view and a JS callback. startPlay first
 * runs checkPlayUrl, which also records the stream type. Only then does it create the player
 * proxy, its config and a render view through LiveFactory, apply render mode 0 and cache strategy
 * 3, register itself as listener, and start. The view is shown only when the start result is 0,
 * and the callback gets that result, or -3 for a rejected URL. stopPlay, pause, resume,
 * setRenderMode, setMute and setVolume do nothing until startPlay has created the player. Player
 * events arriving through PullListener are passed unchanged to the callback.
 */
package com.sankuai.titans.live.video.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.LiveFactory;
import com.sankuai.meituan.mtlive.rtmp.impl.tx.pull.views.MTTxPlayerView;
import com.sankuai.meituan.mtlive.rtmp.pull.PullListener;
import com.sankuai.meituan.mtlive.rtmp.pull.PullPlayerProxy;
import com.sankuai.meituan.mtlive.rtmp.pull.PullConfig;

public class PlayerManager implements PullListener, IPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private IPlayerView mView;
    private IPlayerJSBack mCallBack;
    private PullPlayerProxy mPlayer;
    private int mPlayerType;
    private PullConfig mPlayerConfig;
    /**
     * The last strategy applied. setCacheStrategy compares against it to skip repeated values.
     */
    private int mCacheStrategy;

    public PlayerManager(Context context, IPlayerView view, IPlayerJSBack callback) {
        Object[] objArr = {context, view, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbbe91106744600250c3f4eb9c10fc7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbbe91106744600250c3f4eb9c10fc7a");
            return;
        }
        // Nothing is created here; the player and config are built in startPlay.
        this.mContext = context;
        this.mView = view;
        this.mCallBack = callback;
    }

    @Override
    public void startPlay(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48f599bef8435b7ae5882e638e79b9f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48f599bef8435b7ae5882e638e79b9f2");
            return;
        }
        // A rejected URL reports -3 and returns before any player is created, so on a first call
        // mPlayer stays null and the control methods stay no-ops.
        if (!checkPlayUrl(str)) {
            IPlayerJSBack iPlayerJSBack = this.mCallBack;
            if (iPlayerJSBack != null) {
                iPlayerJSBack.onStartPlay(-3);
                return;
            }
            return;
        }
        // Each call builds a new player and config, replacing the references held from any earlier
        // call.
        this.mPlayer = LiveFactory.createPullPlayer(this.mContext, i, 0);
        this.mPlayerConfig = new PullConfig();
        // Reset to 0 so the setCacheStrategy(3) call below is not skipped as a repeat of a value
        // left from an earlier start.
        this.mCacheStrategy = 0;
        MTTxPlayerView createPlayerView = (MTTxPlayerView) LiveFactory.createPlayerView(this.mContext, 0);
        this.mPlayer.setPlayerView(createPlayerView);
        // These two calls take effect only because mPlayer and mPlayerConfig were just assigned.
        // Calling them before this point would return without doing anything.
        setRenderMode(0);
        setCacheStrategy(3);
        // Registering this routes onPlayEvent and onNetStatus to the JS callback.
        this.mPlayer.setPlayListener(this);
        int a = this.mPlayer.startPlay(str, this.mPlayerType);
        // The render view is handed to the view only when the start returned 0. A non-zero code
        // still reaches the callback below.
        if (this.mView != null && a == 0) {
            this.mView.showPlayerView(createPlayerView);
        }
        IPlayerJSBack iPlayerJSBack2 = this.mCallBack;
        if (iPlayerJSBack2 != null) {
            iPlayerJSBack2.onStartPlay(a);
        }
    }

    @Override
    public void stopPlay(boolean z) {
        // The boolean is boxed as a Byte, 1 or 0, for the dispatch argument array.
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57318b3162aae97a607e96edad957eef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57318b3162aae97a607e96edad957eef");
            return;
        }
        // Does nothing if startPlay never created a player, for example after a rejected URL.
        PullPlayerProxy pullPlayerProxy = this.mPlayer;
        if (pullPlayerProxy != null) {
            pullPlayerProxy.stopPlay(z);
        }
    }

    @Override
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d71a92bc4ab6115b7c09d6e0a5d180e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d71a92bc4ab6115b7c09d6e0a5d180e");
            return;
        }
        PullPlayerProxy pullPlayerProxy = this.mPlayer;
        if (pullPlayerProxy != null) {
            pullPlayerProxy.pause();
        }
    }

    @Override
    public void resume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51c4f3aa9e8672dbab3a80debea55db6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51c4f3aa9e8672dbab3a80debea55db6");
            return;
        }
        PullPlayerProxy pullPlayerProxy = this.mPlayer;
        if (pullPlayerProxy != null) {
            pullPlayerProxy.resume();
        }
    }

    @Override
    public void setRenderMode(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8807660c08b9749a61617f7c56391ac3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8807660c08b9749a61617f7c56391ac3");
            return;
        }
        // Like the other control methods, this is a no-op until startPlay has assigned mPlayer.
        PullPlayerProxy pullPlayerProxy = this.mPlayer;
        if (pullPlayerProxy != null) {
            pullPlayerProxy.setRenderMode(i);
        }
    }

    @Override
    public void setMute(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2eccd9fff8938fc423533b8bc10ffd2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2eccd9fff8938fc423533b8bc10ffd2b");
            return;
        }
        PullPlayerProxy pullPlayerProxy = this.mPlayer;
        if (pullPlayerProxy != null) {
            pullPlayerProxy.setMute(z);
        }
    }

    @Override
    public void setVolume(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fad7310527c1ab0947a2c7aa20ba195a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fad7310527c1ab0947a2c7aa20ba195a");
            return;
        }
        PullPlayerProxy pullPlayerProxy = this.mPlayer;
        if (pullPlayerProxy != null) {
            pullPlayerProxy.setVolume(i);
        }
    }

    @Override
    public void setCacheStrategy(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c53eeff82bc9204b1eb8feeaaadf0a7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c53eeff82bc9204b1eb8feeaaadf0a7d");
        } else if (this.mCacheStrategy == i || this.mPlayer == null || this.mPlayerConfig == null) {
        } else {
            // The new value is stored before branching, so a value other than 1, 2 or 3 is
            // recorded but applies no config.
            this.mCacheStrategy = i;
            int i2 = this.mCacheStrategy;
            // Strategy 1: enabled, max cache time 1.0, playback speed 1.0.
            if (i2 == 1) {
                this.mPlayerConfig.setEnabled(true);
                this.mPlayerConfig.setMaxCacheTime(1.0f);
                this.mPlayerConfig.setPlaybackSpeed(1.0f);
                this.mPlayer.setConfig(this.mPlayerConfig);
            } else if (i2 == 2) {
                // Strategy 2: disabled, max cache time 5.0, playback speed 5.0.
                this.mPlayerConfig.setEnabled(false);
                this.mPlayerConfig.setMaxCacheTime(5.0f);
                this.mPlayerConfig.setPlaybackSpeed(5.0f);
                this.mPlayer.setConfig(this.mPlayerConfig);
            } else if (i2 == 3) {
                // Strategy 3, the one startPlay applies: enabled, max cache time 5.0, playback
                // speed 1.0. The same config object is changed in place and set on the player
                // again each time.
                this.mPlayerConfig.setEnabled(true);
                this.mPlayerConfig.setMaxCacheTime(5.0f);
                this.mPlayerConfig.setPlaybackSpeed(1.0f);
                this.mPlayer.setConfig(this.mPlayerConfig);
            }
        }
    }

    private boolean checkPlayUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b40f018105a53ae9da4204ba146c44d4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b40f018105a53ae9da4204ba146c44d4")).booleanValue();
        }
        if (!TextUtils.isEmpty(str) && (str.startsWith("http://") || str.startsWith("https://") || str.startsWith("rtmp://") || str.startsWith("/"))) {
            if (!str.startsWith("rtmp://")) {
                if ((str.startsWith("http://") || str.startsWith("https://")) && str.contains(".flv")) {
                    this.mPlayerType = 1;
                } else if ((str.startsWith("http://") || str.startsWith("https://")) && str.contains(".m3u8")) {
                    this.mPlayerType = 3;
                } else {
                    // An http(s) URL without .flv or .m3u8 is rejected, and startPlay reports -3.
                    return false;
                }
                return true;
            }
            this.mPlayerType = 0;
            return true;
        }
        return false;
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        Object[] objArr = {new Integer(i), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6873a4a695ee75dc961750956fec145", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6873a4a695ee75dc961750956fec145");
            return;
        }
        // The event code and bundle are passed on unchanged, and dropped when no callback was
        // given.
        IPlayerJSBack iPlayerJSBack = this.mCallBack;
        if (iPlayerJSBack != null) {
            iPlayerJSBack.onPlayEvent(i, bundle);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1146a098c69a6c227c07273d29d8038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1146a098c69a6c227c07273d29d8038");
            return;
        }
        // The network status bundle is passed on unchanged, and dropped when no callback was
        // given.
        IPlayerJSBack iPlayerJSBack = this.mCallBack;
        if (iPlayerJSBack != null) {
            iPlayerJSBack.onNetStatus(bundle);
        }
    }
}
