/*
 * Wraps the shared TRTCCloud instance for one view id. Construction keeps the application context,
 * builds an RtcStatsReporter named after the view id and installs one TRTCCloudListener. That
 * listener turns each SDK callback into up to three steps: a base-class call, then a reporter
 * record, then a fan-out to the EnvChangeListeners in the copy-on-write list. The reporter record
 * is often a text line plus a typed call. In the fan-out, SDK types are converted through
 * TrtcDataConverter where the listener needs library types. The constructor and each method first
 * ask PatchProxy whether a replacement is installed and, if so, run it instead of their own body.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.mtrtc.library.EnvChangeListener;
import com.sankuai.meituan.mtlive.mtrtc.library.EnvFilter;
import com.sankuai.meituan.mtlive.mtrtc.library.Metrics;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MTTxRTCEngine extends EnvFilter {

    static {
        // Runs once, when the class is first initialized. If any of the three native libraries
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class cannot be
        // initialized. The libraries load in the listed order, before any TRTCCloud call this
        // class makes.
        System.loadLibrary("txffmpeg");
        System.loadLibrary("txsoundtouch");
        System.loadLibrary("liteavsdk");
    }

    /**
     * Static hook that PatchProxy checks in the engine's own methods; the anonymous listener below
     * passes its own field of the same name instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor's view id as decimal text, for example viewId 42 gives "42". It is also the
     * room name given to the reporter. No range is enforced, so a negative id yields text such as
     * "-1".
     */
    private String engineId;

    /**
     * Obtained from TRTCCloud.sharedInstance, so it is the SDK's shared object rather than one
     * this engine creates; protected, so subclasses can drive it directly.
     */
    protected TRTCCloud trtcCloud;
    /**
     * Records room, user, media and connection events. The callbacks read it only through
     * ensureLogger, which recreates it if it is null.
     */
    private RtcStatsReporter logger;

    /**
     * Fan-out targets for every forwarded SDK event. A CopyOnWriteArrayList lets the SDK's
     * callback threads iterate a snapshot while listeners are added or removed elsewhere, without
     * ConcurrentModificationException and without locking.
     */
    private List<EnvChangeListener> listeners;
    private ExecutorService executor;

    /**
     * Application context derived from the constructor argument, so the reporter holds the
     * application-wide context rather than the caller's, which may be an Activity.
     */
    private Context appContext;

    /**
     * Builds the engine for one view. context must be non-null, since getApplicationContext is
     * called on it.
     */
    public MTTxRTCEngine(Context context, int viewId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(viewId)}, this, changeQuickRedirect, false, "78e3a8b314c5fb3ffa8d5155d64f7ed8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(viewId)}, this, changeQuickRedirect, false, "78e3a8b314c5fb3ffa8d5155d64f7ed8");
            return;
        }
        // The list is created before registerCloudListener, because SDK callbacks may arrive as
        // soon as the listener is set, and each callback iterates listeners.
        listeners = new CopyOnWriteArrayList<>();
        executor = Executors.newCachedThreadPool();

        appContext = context.getApplicationContext();

        engineId = String.valueOf(viewId);
        // sharedInstance receives the caller's original context, not appContext.
        trtcCloud = TRTCCloud.sharedInstance(context);

        // The reporter is fully set up with context and room name before the cloud listener is
        // installed, so even the first callbacks are recorded under this engine's room name.
        logger = new RtcStatsReporter();
        logger.setContext(appContext);
        logger.setRoomName(engineId);
        // Installs the callback bridge last, after every field it reads has been assigned.
        registerCloudListener();
    }

    /**
     * Sets a single anonymous TRTCCloudListener on the shared cloud; all engine-side event
     * handling lives in that listener.
     */
    private void registerCloudListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7f8a2a9944514da149f437ee0f57bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7f8a2a9944514da149f437ee0f57bcb");
            return;
        }
        // Inside this anonymous class, this is the listener object, while listeners and
        // ensureLogger resolve to the enclosing engine's members and are read afresh at each
        // callback.
        trtcCloud.setListener(new TRTCCloudListener() {
            // Instance field that shadows the outer static one; the PatchProxy checks in the
            // callbacks below pass this field, not MTTxRTCEngine.changeQuickRedirect.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                // As in every callback here, a PatchProxy replacement, when present, suppresses
                // the base call, the logging and the fan-out together.
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg, extraInfo}, this, changeQuickRedirect, false, "c1098a8697704ee01b08b5be381194b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg, extraInfo}, this, changeQuickRedirect, false, "c1098a8697704ee01b08b5be381194b0");
                    return;
                }
                // The base-class handler runs first. Then the reporter records a text line and the
                // typed error. Then listeners are notified, with null entries skipped.
                super.onError(errCode, errMsg, extraInfo);
                // extraInfo is concatenated through its toString, so a null Bundle logs as "null".
                ensureLogger().onCustomEvent("onError()", "errCode = [" + errCode + "], errMsg = [" + errMsg + "], extraInfo = [" + extraInfo + "]");
                ensureLogger().onError(errCode, errMsg);
                // A listener that throws ends this loop, so later listeners are not notified, but
                // by then the reporter has already recorded the error.
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onError(errCode, errMsg, extraInfo);
                    }
                }
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                if (PatchProxy.isSupport(new Object[]{new Integer(warningCode), warningMsg, extraInfo}, this, changeQuickRedirect, false, "d50aa9bd454fc13cc7eb70d53b03dda1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(warningCode), warningMsg, extraInfo}, this, changeQuickRedirect, false, "d50aa9bd454fc13cc7eb70d53b03dda1");
                    return;
                }
                super.onWarning(warningCode, warningMsg, extraInfo);
                ensureLogger().onCustomEvent("onWarning()", "warningCode = [" + warningCode + "], warningMsg = [" + warningMsg + "], extraInfo = [" + extraInfo + "]");
                ensureLogger().onWarning(warningCode, warningMsg);
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onWarning(warningCode, warningMsg, extraInfo);
                    }
                }
            }

            @Override
            public void onEnterRoom(long result) {
                if (PatchProxy.isSupport(new Object[]{new Long(result)}, this, changeQuickRedirect, false, "eaa1880ba041f6d8dd6ba841b4279d30", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(result)}, this, changeQuickRedirect, false, "eaa1880ba041f6d8dd6ba841b4279d30");
                    return;
                }
                // result goes to onJoinRoom and to each listener unchanged; no success or failure
                // branch is taken here.
                super.onEnterRoom(result);
                ensureLogger().onCustomEvent("onEnterRoom()", "result = [" + result + "]");
                ensureLogger().onJoinRoom(result);
                for (EnvChangeListener listener : listeners) {
                    listener.onEnterRoom(result);
                }
            }

            @Override
            public void onExitRoom(int reason) {
                if (PatchProxy.isSupport(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, "3f9992af2c789ee141bc2e8afb54156c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, "3f9992af2c789ee141bc2e8afb54156c");
                    return;
                }
                super.onExitRoom(reason);
                ensureLogger().onCustomEvent("onExitRoom()", "reason = [" + reason + "]");
                ensureLogger().onLeaveRoom(reason);
                for (EnvChangeListener listener : listeners) {
                    listener.onExitRoom(reason);
                }
            }

            // Role switch outcomes get only the text line; no typed reporter call is made, unlike
            // room entry and exit.
            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "40aaca978ed0531e7a09116cc8dff622", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "40aaca978ed0531e7a09116cc8dff622");
                    return;
                }
                super.onSwitchRole(errCode, errMsg);
                ensureLogger().onCustomEvent("onSwitchRole()", "errCode = [" + errCode + "], errMsg = [" + errMsg + "]");
                for (EnvChangeListener listener : listeners) {
                    listener.onSwitchRole(errCode, errMsg);
                }
            }

            // As with role switch, only the text line is logged before the fan-out.
            @Override
            public void onSwitchRoom(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "056f781fe4cd512226a235454df0d624", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "056f781fe4cd512226a235454df0d624");
                    return;
                }
                super.onSwitchRoom(errCode, errMsg);
                ensureLogger().onCustomEvent("onSwitchRoom()", "errCode = [" + errCode + "], errMsg = [" + errMsg + "]");
                for (EnvChangeListener listener : listeners) {
                    listener.onSwitchRoom(errCode, errMsg);
                }
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, "d34da09e956f681e4c967dc414e7f879", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, "d34da09e956f681e4c967dc414e7f879");
                    return;
                }
                super.onRemoteUserEnterRoom(userId);
                ensureLogger().onCustomEvent("onRemoteUserEnterRoom()", "userId = [" + userId + "]");
                // onUserJoined receives only the user id; the matching leave path below also
                // passes the reason to onUserLeave.
                ensureLogger().onUserJoined(userId);
                for (EnvChangeListener listener : listeners) {
                    listener.onRemoteUserEnterRoom(userId);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                if (PatchProxy.isSupport(new Object[]{userId, new Integer(reason)}, this, changeQuickRedirect, false, "5be1bf25270daf041fe26c48125c236f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Integer(reason)}, this, changeQuickRedirect, false, "5be1bf25270daf041fe26c48125c236f");
                    return;
                }
                super.onRemoteUserLeaveRoom(userId, reason);
                ensureLogger().onCustomEvent("onRemoteUserLeaveRoom()", "userId = [" + userId + "], reason = [" + reason + "]");
                ensureLogger().onUserLeave(userId, reason);
                for (EnvChangeListener listener : listeners) {
                    listener.onRemoteUserLeaveRoom(userId, reason);
                }
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                if (PatchProxy.isSupport(new Object[]{userId, new Byte(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f23884f071b67ba3726389e63034316c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Byte(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f23884f071b67ba3726389e63034316c");
                    return;
                }
                super.onUserVideoAvailable(userId, available);
                ensureLogger().onCustomEvent("onUserVideoAvailable()", "userId = [" + userId + "], available = [" + available + "]");
                // Video availability maps to onUserPubVideo, and audio availability below maps to
                // onUserPubAudio. The sub-stream callback between them has no typed reporter
                // counterpart.
                ensureLogger().onUserPubVideo(userId, available);
                for (EnvChangeListener listener : listeners) {
                    listener.onUserVideoAvailable(userId, available);
                }
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                if (PatchProxy.isSupport(new Object[]{userId, new Byte(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6f72d5abd2233899001e097bd7fc96de", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Byte(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6f72d5abd2233899001e097bd7fc96de");
                    return;
                }
                super.onUserSubStreamAvailable(userId, available);
                // Only the text line records sub-stream availability before listeners hear of it.
                ensureLogger().onCustomEvent("onUserSubStreamAvailable()", "userId = [" + userId + "], available = [" + available + "]");
                for (EnvChangeListener listener : listeners) {
                    listener.onUserSubStreamAvailable(userId, available);
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                if (PatchProxy.isSupport(new Object[]{userId, new Byte(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a29c14af2a810737a9058f82cff877cf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Byte(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a29c14af2a810737a9058f82cff877cf");
                    return;
                }
                super.onUserAudioAvailable(userId, available);
                ensureLogger().onCustomEvent("onUserAudioAvailable()", "userId = [" + userId + "], available = [" + available + "]");
                ensureLogger().onUserPubAudio(userId, available);
                for (EnvChangeListener listener : listeners) {
                    listener.onUserAudioAvailable(userId, available);
                }
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                if (PatchProxy.isSupport(new Object[]{userId, new Integer(streamType), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "1e299bbf3cf29327a2da2d3038865c6c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Integer(streamType), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "1e299bbf3cf29327a2da2d3038865c6c");
                    return;
                }
                super.onFirstVideoFrame(userId, streamType, width, height);
                ensureLogger().onCustomEvent("onFirstVideoFrame()", "userId = [" + userId + "], streamType = [" + streamType + "], width = [" + width + "], height = [" + height + "]");
                // Only the user id reaches onRenderFirstVideo. Stream type and size are dropped,
                // so first frames from two stream types of one user look the same to the reporter,
                // while listeners still get all four values.
                ensureLogger().onRenderFirstVideo(userId);
                for (EnvChangeListener listener : listeners) {
                    listener.onFirstVideoFrame(userId, streamType, width, height);
                }
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, "94a832aeae120d006c41ec96f9512b90", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, "94a832aeae120d006c41ec96f9512b90");
                    return;
                }
                super.onFirstAudioFrame(userId);
                ensureLogger().onCustomEvent("onFirstAudioFrame()", "userId = [" + userId + "]");
                ensureLogger().onPlayFirstAudio(userId);
                for (EnvChangeListener listener : listeners) {
                    listener.onFirstAudioFrame(userId);
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                if (PatchProxy.isSupport(new Object[]{new Integer(streamType)}, this, changeQuickRedirect, false, "2017c78c44ae8792c7194e6be49f71d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(streamType)}, this, changeQuickRedirect, false, "2017c78c44ae8792c7194e6be49f71d7");
                    return;
                }
                super.onSendFirstLocalVideoFrame(streamType);
                ensureLogger().onCustomEvent("onSendFirstLocalVideoFrame()", "streamType = [" + streamType + "]");
                // onSendFirstVideo takes no argument, so streamType survives only in the text line
                // and the listener call.
                ensureLogger().onSendFirstVideo();
                for (EnvChangeListener listener : listeners) {
                    listener.onSendFirstLocalVideoFrame(streamType);
                }
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0df4c63ad6efc883d02dbe1c4c9a5818", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0df4c63ad6efc883d02dbe1c4c9a5818");
                    return;
                }
                super.onSendFirstLocalAudioFrame();
                ensureLogger().onCustomEvent("onSendFirstLocalAudioFrame() ", "");
                ensureLogger().onSendFirstAudio();
                for (EnvChangeListener listener : listeners) {
                    listener.onSendFirstLocalAudioFrame();
                }
            }

            @Override
            public void onRemoteVideoStatusUpdated(String userId, int streamType, int status, int reason, Bundle extraInfo) {
                if (PatchProxy.isSupport(new Object[]{userId, new Integer(streamType), new Integer(status), new Integer(reason), extraInfo}, this, changeQuickRedirect, false, "ac0cc480fa6f33e6de8446c70f781104", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Integer(streamType), new Integer(status), new Integer(reason), extraInfo}, this, changeQuickRedirect, false, "ac0cc480fa6f33e6de8446c70f781104");
                    return;
                }
                super.onRemoteVideoStatusUpdated(userId, streamType, status, reason, extraInfo);
                ensureLogger().onCustomEvent("onRemoteVideoStatusUpdated()", "userId = [" + userId + "], streamType = [" + streamType + "], status = [" + status + "], reason = [" + reason + "], extraInfo = [" + extraInfo + "]");
                // The reporter gets the user, status and reason, but not streamType or extraInfo;
                // listeners get all five values.
                ensureLogger().onRemoteVideoStatus(userId, status, reason);
                for (EnvChangeListener listener : listeners) {
                    listener.onRemoteVideoStatusUpdated(userId, streamType, status, reason, extraInfo);
                }
            }

            @Override
            public void onRemoteAudioStatusUpdated(String userId, int status, int reason, Bundle extraInfo) {
                if (PatchProxy.isSupport(new Object[]{userId, new Integer(status), new Integer(reason), extraInfo}, this, changeQuickRedirect, false, "5dfba3f94727aeb344fb4db3969c3773", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Integer(status), new Integer(reason), extraInfo}, this, changeQuickRedirect, false, "5dfba3f94727aeb344fb4db3969c3773");
                    return;
                }
                super.onRemoteAudioStatusUpdated(userId, status, reason, extraInfo);
                ensureLogger().onCustomEvent("onRemoteAudioStatusUpdated()", "userId = [" + userId + "], status = [" + status + "], reason = [" + reason + "], extraInfo = [" + extraInfo + "]");
                // Audio status carries no stream type, and the reporter takes the same three
                // values as on the video path.
                ensureLogger().onRemoteAudioStatus(userId, status, reason);
                for (EnvChangeListener listener : listeners) {
                    listener.onRemoteAudioStatusUpdated(userId, status, reason, extraInfo);
                }
            }

            @Override
            public void onUserVideoSizeChanged(String userId, int streamType, int newWidth, int newHeight) {
                if (PatchProxy.isSupport(new Object[]{userId, new Integer(streamType), new Integer(newWidth), new Integer(newHeight)}, this, changeQuickRedirect, false, "5bc1272784d3e634cd8c376f2ae0e4d6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Integer(streamType), new Integer(newWidth), new Integer(newHeight)}, this, changeQuickRedirect, false, "5bc1272784d3e634cd8c376f2ae0e4d6");
                    return;
                }
                super.onUserVideoSizeChanged(userId, streamType, newWidth, newHeight);
                // Size changes are recorded only as a text line before the fan-out.
                ensureLogger().onCustomEvent("onUserVideoSizeChanged()", "userId = [" + userId + "], streamType = [" + streamType + "], newWidth = [" + newWidth + "], newHeight = [" + newHeight + "]");
                for (EnvChangeListener listener : listeners) {
                    listener.onUserVideoSizeChanged(userId, streamType, newWidth, newHeight);
                }
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
                // No text line is logged for network quality, and no reporter call is made when no
                // listener is registered.
                if (PatchProxy.isSupport(new Object[]{localQuality, remoteQuality}, this, changeQuickRedirect, false, "537c5a7b64aebd9bb339011492edfd46", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{localQuality, remoteQuality}, this, changeQuickRedirect, false, "537c5a7b64aebd9bb339011492edfd46");
                    return;
                }
                super.onNetworkQuality(localQuality, remoteQuality);
                // Conversion happens inside the loop, once per non-null listener. With 2 listeners
                // and 3 remote entries, toQualityInfo runs 2 × (3 + 1) = 8 times, and each
                // listener gets its own list.
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        ArrayList<Metrics.QualityInfo> quality = null;
                        // A null remoteQuality gives listeners a null list rather than an empty
                        // one; an empty remoteQuality gives an empty list.
                        if (remoteQuality != null) {
                            quality = new ArrayList<>();
                            for (TRTCCloudDef.TRTCQuality item : remoteQuality) {
                                quality.add(TrtcDataConverter.toQualityInfo(item));
                            }
                            // setNetworkState(0) runs once per non-null listener and only when
                            // remoteQuality is non-null, so with 3 listeners it runs 3 times per
                            // callback.
                            ensureLogger().setNetworkState(0);
                        }
                        // The local entry is converted on its own for each listener, apart from
                        // the remote list.
                        listener.onNetworkQuality(TrtcDataConverter.toQualityInfo(localQuality), quality);
                    }
                }
            }

            @Override
            public void onStatistics(TRTCStatistics statistics) {
                if (PatchProxy.isSupport(new Object[]{statistics}, this, changeQuickRedirect, false, "e5edac34bfabe85f3f1bf2d8c7991d5f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{statistics}, this, changeQuickRedirect, false, "e5edac34bfabe85f3f1bf2d8c7991d5f");
                    return;
                }
                // Statistics skip the text line. Each non-null listener gets its own
                // toStatisticsInfo conversion, and the raw SDK object goes to the reporter after
                // the loop.
                super.onStatistics(statistics);
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onStatistics(TrtcDataConverter.toStatisticsInfo(statistics));
                    }
                }
                // Because this call follows the fan-out, a listener that throws keeps these
                // statistics out of the reporter.
                ensureLogger().onStatistics(statistics);
            }

            @Override
            public void onSpeedTestResult(TRTCCloudDef.TRTCSpeedTestResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "ad097b3afdeeffafee175554b4d2f5ab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "ad097b3afdeeffafee175554b4d2f5ab");
                    return;
                }
                super.onSpeedTestResult(result);
                // The text line uses the result's toString.
                ensureLogger().onCustomEvent("onSpeedTestResult()", "result = [" + result + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        // Each non-null listener triggers its own toSpeedTestResult call on the
                        // same SDK result.
                        listener.onSpeedTestResult(TrtcDataConverter.toSpeedTestResult(result));
                    }
                }
            }

            @Override
            public void onConnectionLost() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e80cb0052b24331f9c8af74b5e4ba47", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e80cb0052b24331f9c8af74b5e4ba47");
                    return;
                }
                super.onConnectionLost();
                ensureLogger().onCustomEvent("onConnectionLost()", "");
                // Connection loss, retry and recovery map in turn to onConnectionBreak,
                // onTryConnection and onConnectionSuccess; each is logged before any listener
                // runs.
                ensureLogger().onConnectionBreak();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onConnectionLost();
                    }
                }
            }

            @Override
            public void onTryToReconnect() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aad9c72ca11bca686c37a150faa39467", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aad9c72ca11bca686c37a150faa39467");
                    return;
                }
                super.onTryToReconnect();
                ensureLogger().onCustomEvent("onTryToReconnect()", "");
                ensureLogger().onTryConnection();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onTryToReconnect();
                    }
                }
            }

            @Override
            public void onConnectionRecovery() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5721a69e2b14ebeefbfa53c16320b6af", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5721a69e2b14ebeefbfa53c16320b6af");
                    return;
                }
                super.onConnectionRecovery();
                ensureLogger().onCustomEvent("onConnectionRecovery()", "");
                ensureLogger().onConnectionSuccess();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onConnectionRecovery();
                    }
                }
            }

            @Override
            public void onCameraDidReady() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae3705bb2e0596b13d2ce9fa885252f1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae3705bb2e0596b13d2ce9fa885252f1");
                    return;
                }
                super.onCameraDidReady();
                ensureLogger().onCustomEvent("onCameraDidReady()", "");
                // Camera and microphone readiness map to onCameraReady and onMicReady, with no
                // arguments.
                ensureLogger().onCameraReady();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onCameraDidReady();
                    }
                }
            }

            @Override
            public void onMicDidReady() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50c75c9cee83e15a6c80497c4d747116", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50c75c9cee83e15a6c80497c4d747116");
                    return;
                }
                super.onMicDidReady();
                ensureLogger().onCustomEvent("onMicDidReady()", "");
                ensureLogger().onMicReady();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onMicDidReady();
                    }
                }
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                if (PatchProxy.isSupport(new Object[]{new Integer(newRoute), new Integer(oldRoute)}, this, changeQuickRedirect, false, "7cba20121ceadeb3aaac0e6e069ff635", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(newRoute), new Integer(oldRoute)}, this, changeQuickRedirect, false, "7cba20121ceadeb3aaac0e6e069ff635");
                    return;
                }
                super.onAudioRouteChanged(newRoute, oldRoute);
                // Route values pass through as plain ints, unconverted; there is no typed reporter
                // call.
                ensureLogger().onCustomEvent("onAudioRouteChanged()", "newRoute = [" + newRoute + "], oldRoute = [" + oldRoute + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onAudioRouteChanged(newRoute, oldRoute);
                    }
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                if (PatchProxy.isSupport(new Object[]{userVolumes, new Integer(totalVolume)}, this, changeQuickRedirect, false, "81e09708b2617efaab8289fa2704c6c3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userVolumes, new Integer(totalVolume)}, this, changeQuickRedirect, false, "81e09708b2617efaab8289fa2704c6c3");
                    return;
                }
                super.onUserVoiceVolume(userVolumes, totalVolume);
                // Unlike network quality, the volume list is converted once before the loop. A
                // null userVolumes yields null for every listener, and nothing about volume
                // reaches the reporter.
                ArrayList<Metrics.VolumeInfo> info = null;
                if (userVolumes != null) {
                    info = new ArrayList<>();
                    for (TRTCCloudDef.TRTCVolumeInfo item : userVolumes) {
                        info.add(TrtcDataConverter.toVolumeInfo(item));
                    }
                }
                // All listeners share the one converted list, so a listener that modifies it
                // changes what later listeners in this loop receive.
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onUserVoiceVolume(info, totalVolume);
                    }
                }
            }

            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                if (PatchProxy.isSupport(new Object[]{userId, new Integer(cmdID), new Integer(seq), message}, this, changeQuickRedirect, false, "48e5043c91e0d67bb67b7f2be3aa2787", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Integer(cmdID), new Integer(seq), message}, this, changeQuickRedirect, false, "48e5043c91e0d67bb67b7f2be3aa2787");
                    return;
                }
                super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
                // Concatenating a byte[] logs its type-and-hash text, not its bytes, so the log
                // holds no message content; listeners get the original array.
                ensureLogger().onCustomEvent("onRecvCustomCmdMsg()", "userId = [" + userId + "], cmdID = [" + cmdID + "], seq = [" + seq + "], message = [" + message + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
                    }
                }
            }

            @Override
            public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
                if (PatchProxy.isSupport(new Object[]{userId, new Integer(cmdID), new Integer(errCode), new Integer(missed)}, this, changeQuickRedirect, false, "36a93c929b6d08fc91ada8b9fc46aa92", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, new Integer(cmdID), new Integer(errCode), new Integer(missed)}, this, changeQuickRedirect, false, "36a93c929b6d08fc91ada8b9fc46aa92");
                    return;
                }
                super.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
                // Missed-message reports are recorded only as a text line before the fan-out.
                ensureLogger().onCustomEvent("onMissCustomCmdMsg()", "userId = [" + userId + "], cmdID = [" + cmdID + "], errCode = [" + errCode + "], missed = [" + missed + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
                    }
                }
            }

            @Override
            public void onRecvSEIMsg(String userId, byte[] data) {
                if (PatchProxy.isSupport(new Object[]{userId, data}, this, changeQuickRedirect, false, "2ac4b53f7ad7b8d6950deadfdd403231", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userId, data}, this, changeQuickRedirect, false, "2ac4b53f7ad7b8d6950deadfdd403231");
                    return;
                }
                super.onRecvSEIMsg(userId, data);
                // The SEI payload is logged as array identity text, the same way as custom
                // messages, and the original array is passed on.
                ensureLogger().onCustomEvent("onRecvSEIMsg()", "userId = [" + userId + "], data = [" + data + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onRecvSEIMsg(userId, data);
                    }
                }
            }

            @Override
            public void onStartPublishing(int err, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "cac03962f1426ecdb09f976f5a85e8df", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "cac03962f1426ecdb09f976f5a85e8df");
                    return;
                }
                super.onStartPublishing(err, errMsg);
                // Publishing start and stop, CDN start and stop, and mix configuration results are
                // recorded as text and fanned out with err and errMsg unchanged; none of them has
                // a typed reporter call.
                ensureLogger().onCustomEvent("onStartPublishing()", "err = [" + err + "], errMsg = [" + errMsg + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onStartPublishing(err, errMsg);
                    }
                }
            }

            @Override
            public void onStopPublishing(int err, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "b4d63205bd2dc568e83a235d77339f17", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "b4d63205bd2dc568e83a235d77339f17");
                    return;
                }
                super.onStopPublishing(err, errMsg);
                ensureLogger().onCustomEvent("onStopPublishing()", "err = [" + err + "], errMsg = [" + errMsg + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onStopPublishing(err, errMsg);
                    }
                }
            }

            @Override
            public void onStartPublishCDNStream(int err, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "3231b29b988d9516005ef5e490eae114", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "3231b29b988d9516005ef5e490eae114");
                    return;
                }
                super.onStartPublishCDNStream(err, errMsg);
                ensureLogger().onCustomEvent("onStartPublishCDNStream()", "err = [" + err + "], errMsg = [" + errMsg + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onStartPublishCDNStream(err, errMsg);
                    }
                }
            }

            @Override
            public void onStopPublishCDNStream(int err, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "d4241fb95e1cbf43a7c59440ae039927", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "d4241fb95e1cbf43a7c59440ae039927");
                    return;
                }
                super.onStopPublishCDNStream(err, errMsg);
                ensureLogger().onCustomEvent("onStopPublishCDNStream()", "err = [" + err + "], errMsg = [" + errMsg + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onStopPublishCDNStream(err, errMsg);
                    }
                }
            }

            @Override
            public void onSetMixTranscodingConfig(int err, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "38d4a7c75c70bba575cde45d66845785", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(err), errMsg}, this, changeQuickRedirect, false, "38d4a7c75c70bba575cde45d66845785");
                    return;
                }
                super.onSetMixTranscodingConfig(err, errMsg);
                ensureLogger().onCustomEvent("onSetMixTranscodingConfig()", "err = [" + err + "], errMsg = [" + errMsg + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onSetMixTranscodingConfig(err, errMsg);
                    }
                }
            }

            @Override
            public void onStartPublishMediaStream(String publishId, int err, String errMsg, Bundle extraInfo) {
                if (PatchProxy.isSupport(new Object[]{publishId, new Integer(err), errMsg, extraInfo}, this, changeQuickRedirect, false, "991a231c75b032639256a9171c3ecc28", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{publishId, new Integer(err), errMsg, extraInfo}, this, changeQuickRedirect, false, "991a231c75b032639256a9171c3ecc28");
                    return;
                }
                super.onStartPublishMediaStream(publishId, err, errMsg, extraInfo);
                // This text line labels publishId as taskId, err as code and errMsg as message, so
                // log searches for media stream tasks must use those labels.
                ensureLogger().onCustomEvent("onStartPublishMediaStream()", "taskId = [" + publishId + "], code = [" + err + "], message = [" + errMsg + "], extraInfo = [" + extraInfo + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onStartPublishMediaStream(publishId, err, errMsg, extraInfo);
                    }
                }
            }

            @Override
            public void onUpdatePublishMediaStream(String publishId, int err, String errMsg, Bundle extraInfo) {
                if (PatchProxy.isSupport(new Object[]{publishId, new Integer(err), errMsg, extraInfo}, this, changeQuickRedirect, false, "f8a9e251a878327ab7c52f0027b4f67d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{publishId, new Integer(err), errMsg, extraInfo}, this, changeQuickRedirect, false, "f8a9e251a878327ab7c52f0027b4f67d");
                    return;
                }
                super.onUpdatePublishMediaStream(publishId, err, errMsg, extraInfo);
                ensureLogger().onCustomEvent("onUpdatePublishMediaStream()", "taskId = [" + publishId + "], code = [" + err + "], message = [" + errMsg + "], extraInfo = [" + extraInfo + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onUpdatePublishMediaStream(publishId, err, errMsg, extraInfo);
                    }
                }
            }

            @Override
            public void onStopPublishMediaStream(String publishId, int err, String errMsg, Bundle extraInfo) {
                if (PatchProxy.isSupport(new Object[]{publishId, new Integer(err), errMsg, extraInfo}, this, changeQuickRedirect, false, "faad5bbd8cfb876f8fc7146cf7f8ec20", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{publishId, new Integer(err), errMsg, extraInfo}, this, changeQuickRedirect, false, "faad5bbd8cfb876f8fc7146cf7f8ec20");
                    return;
                }
                super.onStopPublishMediaStream(publishId, err, errMsg, extraInfo);
                ensureLogger().onCustomEvent("onStopPublishMediaStream()", "taskId = [" + publishId + "], code = [" + err + "], message = [" + errMsg + "], extraInfo = [" + extraInfo + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onStopPublishMediaStream(publishId, err, errMsg, extraInfo);
                    }
                }
            }

            @Override
            public void onCdnStreamStateChanged(String cdnUrl, int status, int err, String errMsg, Bundle extraInfo) {
                if (PatchProxy.isSupport(new Object[]{cdnUrl, new Integer(status), new Integer(err), errMsg, extraInfo}, this, changeQuickRedirect, false, "4adddbbc42f5bfcac2c79b3352c624fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cdnUrl, new Integer(status), new Integer(err), errMsg, extraInfo}, this, changeQuickRedirect, false, "4adddbbc42f5bfcac2c79b3352c624fb");
                    return;
                }
                super.onCdnStreamStateChanged(cdnUrl, status, err, errMsg, extraInfo);
                // Here err is labelled code and errMsg msg, and cdnUrl is written into the log in
                // full.
                ensureLogger().onCustomEvent("onCdnStreamStateChanged()", "cdnUrl = [" + cdnUrl + "], status = [" + status + "], code = [" + err + "], msg = [" + errMsg + "], extraInfo = [" + extraInfo + "]");
                // onCdnPushStatus is the only typed reporter call among the publishing callbacks;
                // it gets every argument except extraInfo.
                ensureLogger().onCdnPushStatus(cdnUrl, status, err, errMsg);
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onCdnStreamStateChanged(cdnUrl, status, err, errMsg, extraInfo);
                    }
                }
            }

            @Override
            public void onScreenCaptureStarted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f192367441a0d9ce87800f8e89d7dcb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f192367441a0d9ce87800f8e89d7dcb");
                    return;
                }
                super.onScreenCaptureStarted();
                ensureLogger().onCustomEvent("onScreenCaptureStarted()", "");
                // Screen capture start, pause, resume and stop map to onCaptureStarted,
                // onCapturePaused, onCaptureResumed and onCaptureStopped.
                ensureLogger().onCaptureStarted();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onScreenCaptureStarted();
                    }
                }
            }

            @Override
            public void onScreenCapturePaused() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59ee56d0bbe304ddbf3152b4963776bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59ee56d0bbe304ddbf3152b4963776bc");
                    return;
                }
                super.onScreenCapturePaused();
                ensureLogger().onCustomEvent("onScreenCapturePaused()", "");
                ensureLogger().onCapturePaused();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onScreenCapturePaused();
                    }
                }
            }

            @Override
            public void onScreenCaptureResumed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8b747974ef928e3c390a4138e9b850d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8b747974ef928e3c390a4138e9b850d");
                    return;
                }
                super.onScreenCaptureResumed();
                ensureLogger().onCustomEvent("onScreenCaptureResumed()", "");
                ensureLogger().onCaptureResumed();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onScreenCaptureResumed();
                    }
                }
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                if (PatchProxy.isSupport(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, "fa535a16c3711ec7deef6168d3d71852", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, "fa535a16c3711ec7deef6168d3d71852");
                    return;
                }
                super.onScreenCaptureStopped(reason);
                ensureLogger().onCustomEvent("onScreenCaptureStopped()", "reason = [" + reason + "]");
                // onCaptureStopped takes no reason, so reason reaches only the text line and the
                // listeners.
                ensureLogger().onCaptureStopped();
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onScreenCaptureStopped(reason);
                    }
                }
            }

            @Override
            public void onLocalRecordBegin(int errCode, String storagePath) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), storagePath}, this, changeQuickRedirect, false, "f943ce9f6f8d6c43d15d2c7ae7924f15", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), storagePath}, this, changeQuickRedirect, false, "f943ce9f6f8d6c43d15d2c7ae7924f15");
                    return;
                }
                // Recording begin and progress are logged before the fan-out, and storagePath
                // appears in the text line in full.
                super.onLocalRecordBegin(errCode, storagePath);
                ensureLogger().onCustomEvent("onLocalRecordBegin()", "errCode = [" + errCode + "], storagePath = [" + storagePath + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onLocalRecordBegin(errCode, storagePath);
                    }
                }
            }

            @Override
            public void onLocalRecording(long duration, String storagePath) {
                if (PatchProxy.isSupport(new Object[]{new Long(duration), storagePath}, this, changeQuickRedirect, false, "1ff554774358e7f8ff93473d9720dec9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(duration), storagePath}, this, changeQuickRedirect, false, "1ff554774358e7f8ff93473d9720dec9");
                    return;
                }
                // duration is logged and passed on exactly as the SDK supplies it, with no unit
                // conversion.
                super.onLocalRecording(duration, storagePath);
                ensureLogger().onCustomEvent("onLocalRecording()", "duration = [" + duration + "], storagePath = [" + storagePath + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onLocalRecording(duration, storagePath);
                    }
                }
            }

            @Override
            public void onLocalRecordComplete(int errCode, String storagePath) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), storagePath}, this, changeQuickRedirect, false, "42c59f143225c1bd3d3aa551852c10db", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), storagePath}, this, changeQuickRedirect, false, "42c59f143225c1bd3d3aa551852c10db");
                    return;
                }
                super.onLocalRecordComplete(errCode, storagePath);
                // The order is reversed here: listeners run before the text line, so a listener
                // that throws keeps the completion out of the log.
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onLocalRecordComplete(errCode, storagePath);
                    }
                }
                ensureLogger().onCustomEvent("onLocalRecordComplete()", "errCode = [" + errCode + "], storagePath = [" + storagePath + "]");
            }

            @Override
            public void onUserEnter(String userID) {
                if (PatchProxy.isSupport(new Object[]{userID}, this, changeQuickRedirect, false, "ea00d48db99499b01a9534377d2888c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userID}, this, changeQuickRedirect, false, "ea00d48db99499b01a9534377d2888c8");
                    return;
                }
                super.onUserEnter(userID);
                // onUserEnter and onUserExit get only a text line and a fan-out, with no
                // onUserJoined or onUserLeave call, unlike onRemoteUserEnterRoom and
                // onRemoteUserLeaveRoom.
                ensureLogger().onCustomEvent("onUserEnter()", "userId = [" + userID + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onUserEnter(userID);
                    }
                }
            }

            @Override
            public void onUserExit(String userID, int reason) {
                if (PatchProxy.isSupport(new Object[]{userID, new Integer(reason)}, this, changeQuickRedirect, false, "6e99c2bf4a9519805c276150be296989", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{userID, new Integer(reason)}, this, changeQuickRedirect, false, "6e99c2bf4a9519805c276150be296989");
                    return;
                }
                super.onUserExit(userID, reason);
                ensureLogger().onCustomEvent("onUserExit()", "userId = [" + userID + "], reason = [" + reason + "]");
                for (EnvChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onUserExit(userID, reason);
                    }
                }
            }

            @Override
            public void onAudioEffectFinished(int effectId, int code) {
                if (PatchProxy.isSupport(new Object[]{new Integer(effectId), new Integer(code)}, this, changeQuickRedirect, false, "caba0b881a15484e330263451a5a6d46", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(effectId), new Integer(code)}, this, changeQuickRedirect, false, "caba0b881a15484e330263451a5a6d46");
                    return;
                }
                super.onAudioEffectFinished(effectId, code);
                // Audio effect completion is recorded as a text line only; no EnvChangeListener is
                // told of it.
                ensureLogger().onCustomEvent("onAudioEffectFinished()", "effectId = [" + effectId + "], code = [" + code + "]");
            }

            @Override
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
                if (PatchProxy.isSupport(new Object[]{currentResult, new Integer(finishedCount), new Integer(totalCount)}, this, changeQuickRedirect, false, "404a3e906251a80c460a73317582805a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{currentResult, new Integer(finishedCount), new Integer(totalCount)}, this, changeQuickRedirect, false, "404a3e906251a80c460a73317582805a");
                    return;
                }
                super.onSpeedTest(currentResult, finishedCount, totalCount);
                // Per-step speed test progress is logged only; listeners hear only the
                // onSpeedTestResult callback above.
                ensureLogger().onCustomEvent("onSpeedTest()", "currentResult = [" + currentResult + "], finishedCount = [" + finishedCount + "], totalCount = [" + totalCount + "]");
            }
        });
    }

    /**
     * Returns the reporter, first creating a bare one if the field is null.
     */
    private RtcStatsReporter ensureLogger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "215062b0e0aad0148283d0b1d5ccfdbc", 4611686018427387904L)) {
            return (RtcStatsReporter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "215062b0e0aad0148283d0b1d5ccfdbc");
        } else if (logger == null) {
            logger = new RtcStatsReporter();
        }
        return logger;
    }

}
