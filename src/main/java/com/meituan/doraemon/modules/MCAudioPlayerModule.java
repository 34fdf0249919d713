/*
 * Connects a script-side audio API to native playback. invoke routes each method name to a
 * handler, and the handler finds or lazily creates an MCAudioPlayer under the request's "handle"
 * string, configures or controls it, and answers through ErrorCodeMsg helpers. All handlers share
 * one ConcurrentHashMap of players. Each player gets a DefaultAudioPlayerEventListener, which tags
 * state changes with the handle and an event name and emits them on the ACTION channel. The mix
 * flag is copied only when a player is created, so setInnerAudioOption must come before a handle's
 * first setup call to affect that player.
 */
package com.meituan.doraemon.modules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerEventListener;
import com.meituan.doraemon.media.audioplayer.MCAudioPlayer;
import com.meituan.doraemon.media.audioplayer.MCAudioPlayerParam;
import com.meituan.doraemon.api.basic.IContainerLifecycleEventListener;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;

import java.util.concurrent.ConcurrentHashMap;

public class MCAudioPlayerModule extends MCBaseModule {
    /**
     * Every event sent to script goes out under ACTION. ID_KEY names the player both in incoming
     * arguments and in outgoing event payloads.
     */
    protected static final String ACTION = "MCAudioPlayerAction";
    protected static final String ID_KEY = "handle";
    protected static final String EVENT = "event";

    /**
     * Copied into each new player by createAudioPlayer, so a later change leaves existing players
     * untouched. It starts true, and volatile makes writes visible across threads.
     */
    private volatile boolean mixWithOther;

    /**
     * Only host destruction matters here: it tears down every player this module owns, and the
     * other lifecycle hooks do nothing.
     */
    private IContainerLifecycleEventListener containerLifecycleListener = new IContainerLifecycleEventListener() {
        @Override
        public void onHostDestroy() {
            // Restoring the default first means players created after the host comes back start
            // mixing again, whatever an earlier setInnerAudioOption chose.
            mixWithOther = true;
            releaseAudioPlayers();
        }

        @Override
        public void onHostCreate() {

        }

        @Override
        public void onHostPause() {

        }

        @Override
        public void onHostResume() {

        }
    };

    /**
     * Maps each script-supplied handle to its player. Entries are added only by createAudioPlayer
     * and removed by destroy or releaseAudioPlayers.
     */
    private ConcurrentHashMap<String, MCAudioPlayer> audioPlayerMap;

    public MCAudioPlayerModule(MCContext mcContext) {
        super(mcContext);
        mixWithOther = true;
        audioPlayerMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is registered here and removed in onDestroy, so host destruction releases
        // players only between these two calls.
        getMCContext().addLifecycleEventListener(containerLifecycleListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMCContext().removeLifecycleEventListener(containerLifecycleListener);
    }

    @Override
    public void invoke(@NonNull String method, IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        // The script name "setInnerAudioContextParams" maps to setAudioPlayerParams. Any unmatched
        // name gets a not-exist error instead of being ignored.
        switch (method) {
            case "setInnerAudioOption":
                setInnerAudioOption(args, callback);
                break;
            case "getAvailableAudioSources":
                getAvailableAudioSources(callback);
                break;
            case "setInnerAudioContextParams":
                setAudioPlayerParams(args, callback);
                break;
            case "setLooping":
                setLooping(args, callback);
                break;
            case "setVolume":
                setVolume(args, callback);
                break;
            case "play":
                play(args, callback);
                break;
            case "pause":
                pause(args, callback);
                break;
            case "stop":
                stop(args, callback);
                break;
            case "seek":
                seek(args, callback);
                break;
            case "destroy":
                destroy(args, callback);
                break;
            default:
                ErrorCodeMsg.notExistFunctionCallBack(method, callback);
                break;
        }
    }

    /**
     * 设置混音模式
     */
    private void setInnerAudioOption(IModuleMethodArgumentMap args, IModuleResultCallback callback) {

        // The key must be present; a missing key is not treated as false but fails with a
        // parameter error.
        if (args == null || !args.hasKey("mixWithOther")) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        this.mixWithOther = args.getBoolean("mixWithOther");

        if (callback != null) {
            callback.success(null);
        }
    }

    private void getAvailableAudioSources(IModuleResultCallback callback) {
        // With no callback there is nobody to receive the list, so nothing is built.
        if (callback == null) return;
        // The list is fixed and is the same on every call, whatever the device.
        IModuleMethodArgumentArray array = getModuleArgumentFactory().createMethodArgumentArrayInstance();
        array
                .pushString("auto")
                .pushString("mic")
                .pushString("camcorder")
                .pushString("voice_communication")
                .pushString("voice_recognition");

        IModuleMethodArgumentMap audioSources = getModuleArgumentFactory().createMethodArgumentMapInstance();
        audioSources.putArray("audioSources", array);
        callback.success(audioSources);
    }

    /**
     * 设置AudioPlayer的信息对象
     */
    private void setAudioPlayerParams(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        // Both handle and src are required before any player is touched.
        if (args == null || !args.hasKey(ID_KEY) || !args.hasKey("src")) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // Returns the existing player or registers a new one. It is null only for an empty handle
        // or when no current activity exists for a new handle. The player stays registered even if
        // src then proves empty.
        final MCAudioPlayer player = createAudioPlayer(args.getString(ID_KEY));
        if (player == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        String path = args.getString("src");
        if (TextUtils.isEmpty(path)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // The path is normalized through MCContext before it becomes the data source.
        path = MCContext.absoluteFilePathMaybeAddFileScheme(path);

        double startTime = 0.0d;
        if (args.hasKey("startTime")) {
            startTime = args.getDouble("startTime");
        }
        boolean loop = false;
        if (args.hasKey("loop")) {
            loop = args.getBoolean("loop");
        }
        boolean autoPlay = false;
        if (args.hasKey("autoplay")) {
            autoPlay = args.getBoolean("autoplay");
        }
        // Clamped to the range 0 to 1: 1.5 becomes 1.0 and -0.2 becomes 0.0. A missing key means
        // full volume.
        Double volume = 1.0;
        if (args.hasKey("volume")) {
            volume = args.getDouble("volume");
            if (volume < 0.0) {
                volume = 0.0;
            } else if (volume > 1.0) {
                volume = 1.0;
            }
        }

        MCAudioPlayerParam param = new MCAudioPlayerParam(path);
        // The player is reset only when the new param does not customEquals its current source, so
        // sending the same src again skips the reset.
        if (!param.customEquals(player.getDataSource())) {
            player.reset();
        }
        // Source, looping, seek and volume are all applied before prepare. Example: startTime 1.5
        // s becomes seekTo(1500), and 2.0004 s truncates to 2000 ms.
        player.setDataSource(param);
        player.setLooping(loop);
        //若startTime<=0则暂无任何动作。初始位置为0
        if (startTime > 0.0) {
            //playerApi入参为毫秒整型
            player.seekTo(Double.valueOf(startTime * 1000).intValue());
        }
        player.setVolume(volume.floatValue(), volume.floatValue());
        // The player is always prepared, but started only with autoplay. Success is reported
        // either way, before playback has actually begun.
        player.prepare();

        if (autoPlay) {
            player.start();
        }
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Unlike setAudioPlayerParams it reports nothing, never resets the player, and prepares only
     * when autoplay is set. Invalid input just returns silently.
     */
    private void setSrc(IModuleMethodArgumentMap args) {
        if (args == null || !args.hasKey(ID_KEY) || !args.hasKey("src")) {
            return;
        }

        final MCAudioPlayer player = createAudioPlayer(args.getString(ID_KEY));
        if (player == null) {
            return;
        }

        String path = args.getString("src");
        if (TextUtils.isEmpty(path)) {
            return;
        }

        boolean autoPlay = false;
        if (args.hasKey("autoplay")) {
            autoPlay = args.getBoolean("autoplay");
        }

        MCAudioPlayerParam param = new MCAudioPlayerParam(path);
        player.setDataSource(param);
        if (autoPlay) {
            player.prepare();
            player.start();
        }
    }

    /**
     * Same seconds-to-milliseconds seek as setAudioPlayerParams, but silent on every failure and
     * with no callback.
     */
    private void setStartTime(IModuleMethodArgumentMap args) {
        if (args == null || !args.hasKey(ID_KEY)) {
            return;
        }

        final MCAudioPlayer player = createAudioPlayer(args.getString(ID_KEY));
        if (player == null) {
            return;
        }

        double startTime = 0.0d;
        if (args.hasKey("startTime")) {
            startTime = args.getDouble("startTime");
        }
        //若startTime<=0则暂无任何动作。初始位置为0
        if (startTime > 0.0) {
            //playerApi入参为毫秒整型
            player.seekTo(Double.valueOf(startTime * 1000).intValue());
        }
    }

    /**
     * 设置是否循环播放，将操作下发至playerApi
     */
    private void setLooping(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        if (args == null || !args.hasKey(ID_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // The literal "handle" is the same key as ID_KEY. Like the other setters, this call can
        // create the player.
        final MCAudioPlayer player = createAudioPlayer(args.getString("handle"));
        if (player == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        // A missing loop key turns looping off rather than leaving it unchanged.
        boolean loop = false;
        if (args.hasKey("loop")) {
            loop = args.getBoolean("loop");
        }
        player.setLooping(loop);
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * 设置音量
     */
    private void setVolume(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        if (args == null || !args.hasKey(ID_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        final MCAudioPlayer player = createAudioPlayer(args.getString(ID_KEY));
        if (player == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        // Omitting volume resets the player to full volume, not to its previous level.
        Double volume = 1.0;
        if (args.hasKey("volume")) {
            volume = args.getDouble("volume");
            if (volume < 0.0d) {
                volume = 0.0d;
            } else if (volume > 1.0d) {
                volume = 1.0d;
            }
        }

        // The same clamped value is applied to both channels.
        player.setVolume(volume.floatValue(), volume.floatValue());
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * 实现播放
     */
    private void play(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        if (args == null || !args.hasKey(ID_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // Control calls only look players up and never create them, so a handle must first be set
        // up by setInnerAudioContextParams, setLooping or setVolume. Playing an already-playing
        // player is reported as a context error.
        final MCAudioPlayer player = getAudioPlayer(args.getString(ID_KEY));
        if (player == null || player.isPlaying()) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        // prepare runs on every play, not only the first.
        player.prepare();
        player.start();
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * 实现暂停
     */
    private void pause(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        if (args == null || !args.hasKey(ID_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        final MCAudioPlayer player = getAudioPlayer(args.getString(ID_KEY));
        if (player == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        player.pause();
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * 实现停止
     */
    private void stop(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        if (args == null || !args.hasKey(ID_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        final MCAudioPlayer player = getAudioPlayer(args.getString(ID_KEY));
        if (player == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        // Stopping is done by resetting the player, which is also what setAudioPlayerParams does
        // when the source changes.
        player.reset();
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * 寻址至某位置进行播放
     */
    private void seek(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        if (args == null || !args.hasKey(ID_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        final MCAudioPlayer player = getAudioPlayer(args.getString(ID_KEY));
        if (player == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        //jsApi单位为秒，playerApi单位为毫秒
        double position = 0.0d;
        if (args.hasKey("position")) {
            position = args.getDouble("position") * 1000;
        }
        //若position<=0则暂无任何动作,否则寻址至指定位置播放
        if (position > 0.0) {
            player.seekTo(Double.valueOf(position).intValue());
        }
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * 销毁此Module下的某个播放器实例
     */
    private void destroy(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        if (args == null || !args.hasKey(ID_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // The entry is removed before release, so a second destroy for the same handle finds
        // nothing and gets a context error.
        final MCAudioPlayer player = deleteAudioPlayer(args.getString(ID_KEY));
        if (player == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        player.release();
        // The listener is cleared after release, so no events for this handle reach script once
        // destroy returns.
        player.setPlayEventListener(null);
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Get-or-create: an empty id yields null. An existing player is returned even when no activity
     * is current, because the activity is needed only for construction.
     */
    private MCAudioPlayer createAudioPlayer(String audioId) {
        MCAudioPlayer audioPlayer = null;
        if (!TextUtils.isEmpty(audioId)) {
            audioPlayer = getAudioPlayer(audioId);
            if (audioPlayer == null && getCurrentActivity() != null) {
                audioPlayer = new MCAudioPlayer(getCurrentActivity());
                audioPlayer.setMixWithOther(mixWithOther);
                audioPlayer.setPlayEventListener(new DefaultAudioPlayerEventListener(audioId));
                audioPlayerMap.put(audioId, audioPlayer);
            }
        }

        return audioPlayer;
    }

    private MCAudioPlayer deleteAudioPlayer(String audioId) {
        return audioPlayerMap.remove(audioId);
    }

    private MCAudioPlayer getAudioPlayer(String audioId) {
        return audioPlayerMap.get(audioId);

    }

    /**
     * Iterating the keys of a ConcurrentHashMap while removing from it is allowed. Each removed
     * player is released, and clear empties any entries added meanwhile.
     */
    private void releaseAudioPlayers() {
        if (audioPlayerMap.isEmpty()) {
            return;
        }

        MCAudioPlayer player;
        for (String audioId : audioPlayerMap.keySet()) {
            player = audioPlayerMap.remove(audioId);
            if (player != null) {
                player.release();
            }
        }

        audioPlayerMap.clear();
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "MCAudioPlayerModule";
    }

    @Override
    public int getScheduleMode() {
        return 1;
    }

    /**
     * One listener per handle, turning player callbacks into script event names. Idle becomes
     * StopEvent, prepared becomes CanPlayEvent, and both buffering callbacks become WaitingEvent.
     */
    private class DefaultAudioPlayerEventListener implements IMCAudioPlayerEventListener {

        private String audioId;

        public DefaultAudioPlayerEventListener(@NonNull String audioId) {
            this.audioId = audioId;
        }

        @Override
        public void onPlayError(int i, String s) {
            // Error events carry the player's code and message as errCode and errMsg, along with
            // the handle and event name.
            IModuleMethodArgumentMap args = getModuleArgumentFactory().createMethodArgumentMapInstance();
            args.putInt("errCode", i);
            args.putString("errMsg", s);
            emitEventMessageToJS(args, "ErrorEvent");
        }

        @Override
        public void onPlayIdle() {
            emitEventMessageToJS(newArgMap(), "StopEvent");
        }

        @Override
        public void onPlayPreparing() {
            emitEventMessageToJS(newArgMap(), "PreparingEvent");
        }

        @Override
        public void onPlayPrepared() {
            emitEventMessageToJS(newArgMap(), "CanPlayEvent");
        }

        @Override
        public void onPlayPlaying() {
            emitEventMessageToJS(newArgMap(), "PlayEvent");
        }

        @Override
        public void onPlayPaused() {
            emitEventMessageToJS(newArgMap(), "PauseEvent");
        }

        @Override
        public void onPlayBufferingWhenPlaying() {
            emitEventMessageToJS(newArgMap(), "WaitingEvent");
        }

        @Override
        public void onPlayBufferingWhenPaused() {
            emitEventMessageToJS(newArgMap(), "WaitingEvent");
        }

        @Override
        public void onPlayCompleted() {
            emitEventMessageToJS(newArgMap(), "EndedEvent");
        }

        @Override
        public void onPlayProgressChange(int position, int duration) {
            IModuleMethodArgumentMap args = newArgMap();
            // Player times are in milliseconds and script expects seconds: 1500 ms is sent as 1.5.
            args.putDouble("currentPosition", position / 1000.0d);
            args.putDouble("totalDuration", duration / 1000.0d);
            emitEventMessageToJS(args, "TimeUpdateEvent");
        }

        private IModuleMethodArgumentMap newArgMap() {
            return getModuleArgumentFactory().createMethodArgumentMapInstance();
        }

        /**
         * Every payload gets the handle and event name here, overwriting any entries with those
         * keys, before it goes out on the shared ACTION channel.
         */
        private void emitEventMessageToJS(IModuleMethodArgumentMap args, String event) {
            args.putString(ID_KEY, audioId);
            args.putString(EVENT, event);
            getMCContext().emitEventMessageToJS(ACTION, args);
        }
    }
}
