/*
 * Wraps one of two video players behind IMsiPlayerView: initPlayer picks, by
 * MsiVideoFlags.useBusinessPlayer(), either an MTVodBusinessView or an MTVodVideoView, and a
 * single initPlayer call sets only one of the two fields. Nearly every control and query method
 * checks businessView first and otherwise forwards to videoView, so initPlayer has to run before
 * any other call. In business mode, setPlayerStateCallback turns the business view's numeric
 * events, status changes and progress into IPlayerStateCallback calls through three private
 * dispatch helpers. In the other mode it relays the video view's own callbacks unchanged. Both
 * paths also feed the optional PlayerViewCallback kept in videoCallback.
 */
package com.meituan.android.msi_video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.msi_video.bean.VideoIdentity;
import com.meituan.android.mtplayer.video.callback.PlayerViewCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.MTVodBusinessView;
import com.sankuai.meituan.mtvodbusiness.VideoPlayer;
import com.sankuai.meituan.mtvodbusiness.VodBusinessConfig;
import com.sankuai.meituan.mtvodbusiness.VodVideoInfo;
import com.sankuai.meituan.player.vodlibrary.manager.share.ShareKeyImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Most methods open with a PatchProxy.isSupport check, each with its own string key. When that
 * check returns true, the call goes to PatchProxy.accessDispatch, and the method returns that
 * result or returns at once without running its own body. isBusinessMode, getBufferingPercent and
 * getPlayerView have no such check.
 */
public class MsiVideoPlayerView implements IMsiPlayerView {

    /**
     * Static handle passed to every PatchProxy check in this class. Each anonymous listener below
     * declares its own field of the same name, which shadows this one inside that listener's
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 视频id，用于业务组件和分享
    private String videoId;

    /**
     * Optional view-level callback, set only through setVideoCallback. The listeners read this
     * field each time they dispatch, not when they are registered, so replacing it later takes
     * effect for events that are already wired.
     */
    private PlayerViewCallback videoCallback;

    /**
     * Non-null only when initPlayer chose the business player. Its null check is what every method
     * uses to pick a branch.
     */
    private MTVodBusinessView businessView;

    /**
     * Set only when initPlayer took the non-business branch. The else branches dereference it
     * directly, so it must exist whenever businessView is null.
     */
    private MTVodVideoView videoView;

    /**
     * Last value read from business event 3100. It stays 0 until the first such event, and it is
     * never updated in non-business mode.
     */
    private float bufferingPercent;

    /**
     * Must be called before any other method. It stores videoId for later share keys and builds
     * exactly one player from the current flag value.
     */
    public void initPlayer(Context context, String videoId, String soureTag, String sourceType) {
        if (PatchProxy.isSupport(new Object[]{context, videoId, soureTag, sourceType},
                this, changeQuickRedirect, false, "dbf3caaa6cc027cffafae90e4929c3d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, videoId, soureTag, sourceType}, this,
                    changeQuickRedirect, false, "dbf3caaa6cc027cffafae90e4929c3d8");
            return;
        }
        // Kept so that setShareInfo can build a ShareKeyImpl for the same video later.
        this.videoId = videoId;
        if (MsiVideoFlags.useBusinessPlayer()) {
            // Extra parameters handed to the business config. Each player built here carries the
            // same fixed version entry.
            Map<String, String> mgeParam = new HashMap<>();
            mgeParam.put("msiplayerversion", "1.0");

            VodBusinessConfig.ConfigBuilder builder = new VodBusinessConfig.ConfigBuilder("msi-video", videoId)
                    .setExtraParams(mgeParam);

            // A share key is set up front only for a non-empty tag. Otherwise sharing can still be
            // configured later through setShareInfo.
            if (!TextUtils.isEmpty(soureTag)) {
                builder.setShareKey(new ShareKeyImpl(videoId, soureTag));
            }

            if (!TextUtils.isEmpty(sourceType)) {
                // The source gets a fixed suffix, so sourceType "feed" becomes "feed_MSIVideo". An
                // empty or null sourceType leaves the source unset.
                builder.setSource(sourceType + "_MSIVideo");
            }
            businessView = new MTVodBusinessView(context, builder.build());


            Log.d("MSI-VIDEO", "msi-video use business player");
        } else {
            // The non-business player takes only the context and videoId; soureTag and sourceType
            // are not used on this path.
            videoView = new MTVodVideoView(context, videoId);
            Log.d("MSI-VIDEO", "msi-video use mtvod player");
        }

    }

    /**
     * Returns the context of whichever player exists; setScreenBrightness uses it to look for the
     * hosting Activity.
     */
    private Context getContext() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "e5abd1bb4c3f956c7f34ae2d1400e097", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "e5abd1bb4c3f956c7f34ae2d1400e097");
        }
        if (businessView != null) {
            return businessView.getContext();
        } else {
            return videoView.getContext();
        }
    }

    @Override
    public void setBusinessId(String businessId) {
        if (PatchProxy.isSupport(new Object[]{businessId},
                this, changeQuickRedirect, false, "c46b9fd19d15bda45c7477f56ea8e4df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{businessId},
                    this, changeQuickRedirect, false, "c46b9fd19d15bda45c7477f56ea8e4df");
            return;
        }
        // Only the business player accepts a business id; in the other mode this call does
        // nothing.
        if (businessView != null) {
            businessView.setBusinessId(businessId);
        }
    }

    @Override
    public boolean isBusinessMode() {
        // Answers from the same null check every other method uses, without a PatchProxy check.
        return businessView != null;
    }

    @Override
    public long getDuration() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "a3d86158a9f329800d06a0646f00819a", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "a3d86158a9f329800d06a0646f00819a");
        }
        if (businessView != null) {
            return businessView.getDuration();
        } else {
            return videoView.getDuration();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "1f4000ac1723f11a56bd5e8a56804980", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "1f4000ac1723f11a56bd5e8a56804980");
        }
        if (businessView != null) {
            return businessView.getCurrentPosition();
        } else {
            return videoView.getCurrentPosition();
        }
    }

    @Override
    public float getBufferingPercent() {
        // Returns the stored value instead of asking the player, so it reflects only the last 3100
        // event that carried the percent key.
        return bufferingPercent;
    }

    @Override
    public void setPlayerStateCallback(IPlayerStateCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener},
                this, changeQuickRedirect, false, "b64a58899499dd8c66c331522d99bf1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener},
                    this, changeQuickRedirect, false, "b64a58899499dd8c66c331522d99bf1c");
            return;
        }
        // Business mode: three separate listeners are registered, one each for events, status
        // changes and progress. Each one maps business codes onto the IPlayerStateCallback
        // contract.
        if (businessView != null) {
            businessView.setOnEventListener(new VideoPlayer.EventListener2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEvent(int evtId, Bundle bundle) {
                    if (PatchProxy.isSupport(new Object[]{evtId, bundle},
                            this, changeQuickRedirect, false, "07a74e34ca74d7b1be533b2f83eb1b63",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{evtId, bundle},
                                this, changeQuickRedirect, false, "07a74e34ca74d7b1be533b2f83eb1b63");
                        return;
                    }
                    // Codes routed through dispatchPlayerState reach only listener.onPlayerEvent.
                    // Codes routed through dispatchPlayerStateInfo reach
                    // listener.onPlayerStateChanged and videoCallback too. Codes not listed here
                    // are dropped.
                    switch (evtId) {
                        case 1001:
                            // Event 1001 becomes state 2 only while the extended-status flag is
                            // on; otherwise it is ignored.
                            if (MsiVideoFlags.enableExtendedStatus()) {
                                dispatchPlayerStateInfo(listener, 2, null);
                            }
                            break;
                        case 3001:
                            dispatchPlayerState(listener, 12, null);
                            break;
                        case 3002:
                            dispatchPlayerStateInfo(listener, 10, null);
                            break;
                        case 3003:
                            dispatchPlayerState(listener, 9, null);
                            break;
                        case 3004: {
                            // The state is chosen at the moment of the event: state 5 if the
                            // player reports it is prepared, otherwise state 6.
                            int state = isPlaybackReady() ? 5 : 6;
                            dispatchPlayerStateInfo(listener, state, null);
                            break;
                        }
                        case 3005:
                            dispatchPlayerState(listener, 11, null);
                            break;
                        case 3006:
                            // Event 3006 produces state 7 only when the flag is on and the player
                            // is still playing at that moment; status code 5 below also produces
                            // state 7.
                            if (MsiVideoFlags.enableBizPauseEvent() && isPlaying()) {
                                dispatchPlayerStateInfo(listener, 7, null);
                            }
                            break;
                        case 3008:
                            dispatchPlayerState(listener, 14, null);
                            break;
                        case 3100:
                            // This case only stores the percent and dispatches nothing. The key
                            // check keeps an event without the key from overwriting the stored
                            // value with the 0 default.
                            if (MsiVideoFlags.enableBufferingPercent() && bundle.containsKey("MTVOD_EVT_BUFFERING_UPDATE_PERCENT")) {
                                bufferingPercent = bundle.getFloat("MTVOD_EVT_BUFFERING_UPDATE_PERCENT", 0);
                            }
                            break;
                        case 3101:
                            dispatchPlayerState(listener, 13, null);
                            break;
                        case 20002:
                            // This is the only event whose Bundle is passed on to the listener;
                            // every other case here passes null.
                            dispatchPlayerState(listener, 15, bundle);
                            break;
                        default:
                            break;
                    }

                }
            });
            businessView.setOnStatusListener(new VideoPlayer.StateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStatusChanged(MTVodBusinessView view, int index, int what, Bundle extras) {
                    if (PatchProxy.isSupport(new Object[]{view, index, what, extras},
                            this, changeQuickRedirect, false, "7a9c86b23bff9d2c1f100b95ff4a14af",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, index, what, extras},
                                this, changeQuickRedirect, false, "7a9c86b23bff9d2c1f100b95ff4a14af");
                        return;
                    }
                    switch (what) {
                        case -1: {
                            // With null extras, eventId and errorExtra stay 0. With extras
                            // present, a missing key yields -1 instead, so 0 versus -1 tells these
                            // two cases apart.
                            PlayerErrorInfo errorInfo = new PlayerErrorInfo();
                            errorInfo.eventId = 0;
                            errorInfo.errorExtra = 0;
                            if (extras != null) {
                                errorInfo.eventId = extras.getInt("EVT_ID", -1);
                                errorInfo.errorExtra = extras.getInt("EVT_ERROR_EXTRA", -1);
                            }
                            dispatchPlayerStateInfo(listener, -1, errorInfo);
                            break;
                        }
                        // Status codes 0 to 3 are passed through as the same state numbers.
                        case 0:
                            dispatchPlayerStateInfo(listener, 0, null);
                            break;
                        case 1:
                            dispatchPlayerStateInfo(listener, 1, null);
                            break;
                        case 2:
                            dispatchPlayerStateInfo(listener, 2, null);
                            break;
                        case 3:
                            dispatchPlayerStateInfo(listener, 3, null);
                            break;
                        case 4:
                            // The extras are consulted only when the pause-source flag is on.
                            // Otherwise every status 4 dispatches state 4.
                            if (extras != null && MsiVideoFlags.enablePauseSourceCheck()) {
                                // A missing key defaults to "true", so status 4 without that key
                                // still dispatches.
                                String isCallPause = extras.getString("IS_CALL_PLAYER_PAUSE", "true");
                                if (!TextUtils.isEmpty(isCallPause)) {
                                    try {
                                        // Boolean.parseBoolean ignores case: "true" or "TRUE"
                                        // dispatch state 4, while "false" or "yes" parse to false
                                        // and nothing is sent.
                                        boolean pause = Boolean.parseBoolean(isCallPause);
                                        if (pause) {
                                            dispatchPlayerStateInfo(listener, 4, null);
                                        }
                                    } catch (Exception e) {
                                        Log.e("MSI-VIDEO", "parseBoolean error");
                                    }
                                } else {
                                    // An empty string, or a null value stored under the key, is
                                    // treated like a normal pause and dispatches state 4.
                                    dispatchPlayerStateInfo(listener, 4, null);
                                }
                            } else {
                                dispatchPlayerStateInfo(listener, 4, null);
                            }
                            break;
                        case 5:
                            // Business status 5 is reported as state 7, the same state event 3006
                            // can produce.
                            dispatchPlayerStateInfo(listener, 7, null);
                            break;
                        default:
                            break;

                    }
                }
            });
            businessView.setOnProgressListener(new VideoPlayer.ProgressListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgress(long currentPosition, long duration, float bufferingPercentage) {
                    if (PatchProxy.isSupport(new Object[]{currentPosition, duration, bufferingPercentage},
                            this, changeQuickRedirect, false, "01fed56a4cf2d1e154f7cfc75997e80d",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{currentPosition, duration, bufferingPercentage},
                                this, changeQuickRedirect, false, "01fed56a4cf2d1e154f7cfc75997e80d");
                        return;
                    }
                    // 过滤进度为0的回调
                    if (currentPosition > 0) {
                        // Positions and durations are narrowed from long to int, and the float
                        // percentage is truncated, so 42.7 becomes 42. It is passed as the third
                        // progress argument, which the relay path names cached or playable
                        // duration.
                        dispatchPlayerProgress(listener, (int) currentPosition, (int) duration, (int) bufferingPercentage);
                    }
                }
            });
        } else {
            // Non-business mode: the video view already speaks IPlayerStateCallback, so values are
            // relayed as they are, with no code mapping or zero-position filter.
            videoView.setPlayStateCallback(new IPlayerStateCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @SuppressLint("WrongConstant")
                @Override
                public void onPlayerStateChanged(int state, PlayerErrorInfo exception) {
                    if (PatchProxy.isSupport(new Object[]{state, exception},
                            this, changeQuickRedirect, false, "51d50d978fe79d1666828e914340fb91",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{state, exception},
                                this, changeQuickRedirect, false, "51d50d978fe79d1666828e914340fb91");
                        return;
                    }
                    // A null listener is allowed; videoCallback is still updated below.
                    if (listener != null) {
                        listener.onPlayerStateChanged(state, exception);
                    }
                    if (videoCallback != null) {
                        videoCallback.onPlayStateChanged(state);
                    }

                }

                @Override
                public void onPlayerEvent(int state, Bundle info) {
                    if (PatchProxy.isSupport(new Object[]{state, info},
                            this, changeQuickRedirect, false, "71bdf453bbdd372ab7362f610e4c09b9",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{state, info},
                                this, changeQuickRedirect, false, "71bdf453bbdd372ab7362f610e4c09b9");
                        return;
                    }
                    if (listener != null) {
                        listener.onPlayerEvent(state, info);
                    }
                }

                @Override
                public void onPlayerProgress(int currentPosition, int duration, int playableDuration) {
                    if (PatchProxy.isSupport(new Object[]{currentPosition, duration, playableDuration},
                            this, changeQuickRedirect, false, "3ecca287280f451e298399889152e745",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{currentPosition, duration, playableDuration},
                                this, changeQuickRedirect, false, "3ecca287280f451e298399889152e745");
                        return;
                    }
                    if (listener != null) {
                        listener.onPlayerProgress(currentPosition, duration, playableDuration);
                    }
                    if (videoCallback != null) {
                        videoCallback.onPlayProgressChange(currentPosition, duration, playableDuration);
                    }
                }
            });
        }
    }

    @Override
    public void setLooping(boolean looping) {
        // A boolean argument is boxed as Byte 1 or 0 for the PatchProxy argument array. setMute,
        // setVideoBoardVisible and setBackgroundOpaque do the same.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(looping ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "336c8ccae2d9f1843d280d67f61eefaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(looping ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "336c8ccae2d9f1843d280d67f61eefaf");
            return;
        }
        if (businessView != null) {
            businessView.setLoop(looping);
        } else {
            videoView.setLooping(looping);
        }
    }

    /**
     * Public, but not part of the interface; the business event listener calls it for event 3006.
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "1fcf1ee345679d9314ce5f80b6310e23", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "1fcf1ee345679d9314ce5f80b6310e23");
        }
        if (businessView != null) {
            return businessView.isPlaying();
        } else {
            return videoView.isPlaying();
        }
    }

    @Override
    public void setMute(boolean muted) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(muted ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "8fc7681d96dbf3cfecf39fdae4843c52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(muted ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "8fc7681d96dbf3cfecf39fdae4843c52");
            return;
        }
        if (businessView != null) {
            businessView.setMute(muted);
        } else {
            videoView.setMute(muted);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.isSupport(new Object[]{leftVolume, rightVolume},
                this, changeQuickRedirect, false, "5dff6e02534c9679dc2e8cef4ea82d9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{leftVolume, rightVolume},
                    this, changeQuickRedirect, false, "5dff6e02534c9679dc2e8cef4ea82d9b");
            return;
        }
        // The business player takes a single volume, so it receives only leftVolume and
        // rightVolume has no effect in that mode.
        if (businessView != null) {
            businessView.setVolume(leftVolume);
        } else {
            videoView.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public boolean isPlaybackReady() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "94ba8f5e5292a546e0f03e057e80ad74", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "94ba8f5e5292a546e0f03e057e80ad74");
        }
        if (businessView != null) {
            // The business listener also calls this for event 3004, to choose between states 5 and
            // 6.
            return businessView.isPrepared();
        } else {
            return videoView.isPrepared();
        }
    }

    @Override
    public void setScreenBrightness(float brightness) {
        if (PatchProxy.isSupport(new Object[]{brightness},
                this, changeQuickRedirect, false, "ad84026c719379abba05bfac248ce6b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{brightness},
                    this, changeQuickRedirect, false, "ad84026c719379abba05bfac248ce6b5");
            return;
        }
        // Brightness is a window attribute, so it needs the hosting Activity. The call silently
        // returns if none is found or the Activity is finishing.
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        // Clamped to the range 0.1 to 1.0: 1.5 becomes 1.0, 0.05 becomes 0.1, and 0.5 is kept. A
        // value of -1, which WindowManager.LayoutParams treats as no override, is also raised to
        // 0.1.
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.1) {
            lp.screenBrightness = 0.1f;
        }
        // The attributes must be set back on the window; changing the returned LayoutParams alone
        // does not apply them.
        window.setAttributes(lp);
    }

    /**
     * Unwraps at most one ContextWrapper layer. A context wrapped twice, or a non-Activity base,
     * yields null.
     */
    private Activity findActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context},
                this, changeQuickRedirect, false, "f6c9c35ced3f78bfaf4a8f9b26cc6002", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{context},
                    this, changeQuickRedirect, false, "f6c9c35ced3f78bfaf4a8f9b26cc6002");
        }
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    @Override
    public void setDataSource(String url) {
        if (PatchProxy.isSupport(new Object[]{url},
                this, changeQuickRedirect, false, "ca0f30700fb067a99b7d2145b80537cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url},
                    this, changeQuickRedirect, false, "ca0f30700fb067a99b7d2145b80537cd");
            return;
        }
        if (businessView != null) {
            // The business player needs a title as well as a URL, so one is made from the URL. For
            // example, url "a.mp4" gives title "MSIVideo-a.mp4".
            VodVideoInfo videoInfo = new VodVideoInfo("MSIVideo-" + url, url);
            businessView.setVideoUrl(videoInfo);
        } else {
            videoView.setDataSource(url);
        }
    }

    /**
     * Despite its name, this sets the video to play from a VideoIdentity. A null identity is
     * ignored.
     */
    @Override
    public void setPlayStateCallback(VideoIdentity videoIdentity) {
        if (PatchProxy.isSupport(new Object[]{videoIdentity},
                this, changeQuickRedirect, false, "be9d5a243e7902e24a1924348a7df472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoIdentity},
                    this, changeQuickRedirect, false, "be9d5a243e7902e24a1924348a7df472");
            return;
        }
        if (videoIdentity == null) {
            return;
        }
        if (businessView != null) {
            // If the title is empty, one is built from the source tag: tag "abc" gives
            // "MSIVideo-abc". The tag is also passed as the second VodVideoInfo argument, in the
            // place where setDataSource passes the URL.
            String title = TextUtils.isEmpty(videoIdentity.title) ? ("MSIVideo-" + videoIdentity.sourceTag) : videoIdentity.title;
            VodVideoInfo videoInfo = new VodVideoInfo(title, videoIdentity.sourceTag);
            videoInfo.setVideoId(videoIdentity.videoId);
            videoInfo.setVideoUrl(videoIdentity.videoUrl);
            videoInfo.setCoverUrl(videoIdentity.coverUrl);
            businessView.setVideoUrl(videoInfo);
        } else {
            // The non-business player gets only sourceTag as its data source; videoId, videoUrl,
            // coverUrl and title are not used on this path.
            videoView.setDataSource(videoIdentity.sourceTag);
        }
    }

    @Override
    public void play() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "8004bbc3a0a4c08e03e15dfede687b37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "8004bbc3a0a4c08e03e15dfede687b37");
            return;
        }
        if (businessView != null) {
            // Both players are started through start(); the interface calls it play.
            businessView.start();
        } else {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "95a8564b712cde50e8d3be4b48445523", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "95a8564b712cde50e8d3be4b48445523");
            return;
        }
        if (businessView != null) {
            businessView.pause();
        } else {
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "7c8bc33ec843129e9cca41ca72df64b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "7c8bc33ec843129e9cca41ca72df64b4");
            return;
        }
        if (businessView != null) {
            // Forwarded as-is to each player's resume; the difference from play is left to the
            // player.
            businessView.resume();
        } else {
            videoView.resume();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "bd9bdae5eda8ad4f43c1ecdae7cc6567", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "bd9bdae5eda8ad4f43c1ecdae7cc6567");
            return;
        }
        if (businessView != null) {
            // Releases whichever player was built. Nothing here clears the fields, so later calls
            // still reach the same object.
            businessView.release();
        } else {
            videoView.release();
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "bd6260da3f93cb4213b4427b6e244bde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "bd6260da3f93cb4213b4427b6e244bde");
            return;
        }
        // Only the business player is reset; in the other mode this call does nothing.
        if (businessView != null) {
            businessView.reset();
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "cd6c568b11f358f712454c1b8b3bfa1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "cd6c568b11f358f712454c1b8b3bfa1a");
            return;
        }
        if (businessView != null) {
            businessView.stop();
        } else {
            videoView.stop();
        }
    }

    @Override
    public void setPlaybackRate(float rate) {
        if (PatchProxy.isSupport(new Object[]{rate},
                this, changeQuickRedirect, false, "ca04d7d8875ee5ae935915b959895f1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rate},
                    this, changeQuickRedirect, false, "ca04d7d8875ee5ae935915b959895f1d");
            return;
        }
        if (businessView != null) {
            // The same rate goes to setRate on the business player or setPlaySpeed on the video
            // view; nothing here checks the range.
            businessView.setRate(rate);
        } else {
            videoView.setPlaySpeed(rate);
        }
    }

    @Override
    public void seekTo(long time) {
        if (PatchProxy.isSupport(new Object[]{time},
                this, changeQuickRedirect, false, "7fabacf0152e4469efd2ba2cf022ef51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time},
                    this, changeQuickRedirect, false, "7fabacf0152e4469efd2ba2cf022ef51");
            return;
        }
        if (businessView != null) {
            // The time value goes to either player unchanged, in whatever unit getCurrentPosition
            // and getDuration report.
            businessView.seekTo(time);
        } else {
            videoView.seekTo(time);
        }
    }

    @Override
    public void setVideoBoardVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isVisible ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "af379fc40181ddbdda511ad6f1a761b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isVisible ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "af379fc40181ddbdda511ad6f1a761b5");
            return;
        }
        // The board only exists on the business player; in the other mode this call does nothing.
        if (businessView != null) {
            businessView.setVideoBoardDisplay(isVisible);
        }
    }

    @Override
    public void setShareInfo(String sourceTag) {
        if (PatchProxy.isSupport(new Object[]{sourceTag},
                this, changeQuickRedirect, false, "d2b07798deec3877808507cbf82e0b30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sourceTag},
                    this, changeQuickRedirect, false, "d2b07798deec3877808507cbf82e0b30");
            return;
        }
        if (businessView != null) {
            // Builds the share key from the videoId stored by initPlayer, so initPlayer must have
            // run first. It replaces any key set in initPlayer.
            ShareKeyImpl shareKey = new ShareKeyImpl(videoId, sourceTag);
            // The extended-status marker is set on the key only while the flag is on; otherwise
            // the key keeps its default.
            if (MsiVideoFlags.enableExtendedStatus()) {
                shareKey.setExtendedStatus(true);
            }
            businessView.setShareKey(shareKey);
        }
    }

    @Override
    public void setBackgroundOpaque(boolean isOpaque) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isOpaque ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "d82d20d31cc364f14ac67d8eeee3e666", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isOpaque ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "d82d20d31cc364f14ac67d8eeee3e666");
            return;
        }
        // Only the business player supports this option; in the other mode this call does nothing.
        if (businessView != null) {
            businessView.setBackgroundOpaque(isOpaque);
        }
    }

    @Override
    public void setCommonExtras(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map},
                this, changeQuickRedirect, false, "4d26477561662db4ee7f49f62d3bbd24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map},
                    this, changeQuickRedirect, false, "4d26477561662db4ee7f49f62d3bbd24");
            return;
        }
        if (businessView != null) {
            // The map goes to the business player as it is; in the other mode it is dropped.
            businessView.setCommonExtras(map);
        }
    }

    @Override
    public View getPlayerView() {
        // Returns the business view in business mode and the video view otherwise. That is null if
        // initPlayer has not run.
        if (businessView != null) {
            return businessView;
        }
        return videoView;
    }

    @Override
    public void setDisplayMode(int modeType) {
        if (PatchProxy.isSupport(new Object[]{modeType},
                this, changeQuickRedirect, false, "0f0ae3df402233811b35456106d898e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{modeType},
                    this, changeQuickRedirect, false, "0f0ae3df402233811b35456106d898e3");
            return;
        }
        if (businessView != null) {
            // The mode integer is forwarded unchanged to either player; it is not checked here.
            businessView.setDisplayMode(modeType);
        } else {
            videoView.setDisplayMode(modeType);
        }
    }

    @Override
    public Bitmap getVideoBitmap() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "af57db78acf150513b4292285deb9973", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "af57db78acf150513b4292285deb9973");
        }
        if (businessView != null) {
            // Returns whatever frame the active player gives back; nothing is cached here.
            return businessView.getVideoBitmap();
        } else {
            return videoView.getVideoBitmap();
        }
    }

    /**
     * Routes a code to onPlayerEvent only. videoCallback is skipped, so these codes never reach
     * the view-level callback.
     */
    private void dispatchPlayerState(IPlayerStateCallback callback, int state, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{callback, state, bundle},
                this, changeQuickRedirect, false, "7cff9e126cd66a85235d89f9f9101b60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, state, bundle},
                    this, changeQuickRedirect, false, "7cff9e126cd66a85235d89f9f9101b60");
            return;
        }
        if (callback != null) {
            callback.onPlayerEvent(state, bundle);
        }
    }

    /**
     * Sends the state to the listener and also to videoCallback. That callback gets only the state
     * number; errorInfo goes to the listener alone.
     */
    private void dispatchPlayerStateInfo(IPlayerStateCallback callback, int state, PlayerErrorInfo errorInfo) {
        if (PatchProxy.isSupport(new Object[]{callback, state, errorInfo},
                this, changeQuickRedirect, false, "a229e22e2f48f039a0de76979fb6d538", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, state, errorInfo},
                    this, changeQuickRedirect, false, "a229e22e2f48f039a0de76979fb6d538");
            return;
        }
        if (callback != null) {
            callback.onPlayerStateChanged(state, errorInfo);
        }
        if (videoCallback != null) {
            videoCallback.onPlayStateChanged(state);
        }
    }

    /**
     * Fans one progress update out to the listener and to videoCallback with the same three
     * values.
     */
    private void dispatchPlayerProgress(IPlayerStateCallback callback, int currentPosition, int duration, int cachedDuration) {
        if (PatchProxy.isSupport(new Object[]{callback, currentPosition, duration, cachedDuration},
                this, changeQuickRedirect, false, "f043de34e127a7c562e6b76f35915bb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, currentPosition, duration, cachedDuration},
                    this, changeQuickRedirect, false, "f043de34e127a7c562e6b76f35915bb2");
            return;
        }
        if (callback != null) {
            callback.onPlayerProgress(currentPosition, duration, cachedDuration);
        }
        if (videoCallback != null) {
            videoCallback.onPlayProgressChange(currentPosition, duration, cachedDuration);
        }
    }

    /**
     * Replaces the view-level callback: the old callback's view is detached first, then the new
     * one is attached and stored. Passing null just clears it.
     */
    @Override
    public void setVideoCallback(PlayerViewCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback},
                this, changeQuickRedirect, false, "91f19ba1d4a61fe38c3c52031aa1ce91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback},
                    this, changeQuickRedirect, false, "91f19ba1d4a61fe38c3c52031aa1ce91");
            return;
        }
        if (videoCallback != null) {
            View view = videoCallback.getView();
            if (view.getParent() != null) {
                // Views are attached to the video view only. In business mode a callback's view is
                // never added or removed here, but its state and progress callbacks still fire.
                if (videoView != null) {
                    videoView.removeView(view);
                }
            }
            // Cleared before the new callback is checked, so a null argument leaves no callback
            // set.
            videoCallback = null;
        }
        if (callback != null) {
            View view = callback.getView();
            // The view is added only when it has no parent yet, because Android throws
            // IllegalStateException when adding a child that already has one.
            if (view.getParent() == null) {
                if (videoView != null) {
                    videoView.addView(view);
                }
            }
            // Stored even if its view could not be attached, so it still receives dispatches.
            videoCallback = callback;
        }
    }
}
