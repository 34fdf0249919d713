// Stand-in for the in-house audio player (engine not rebuilt): plays through android.media.MediaPlayer and reports its states and progress.
package com.meituan.android.mtplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.android.mtplayer.video.callback.IPlayerStateCallback;

public class ProxyAudioPlayer implements VolumeAdjustablePlayer {

    private static final String TAG = "ProxyAudioPlayer";
    private static final int PROGRESS_INTERVAL = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private IPlayerStateCallback callback;
    private AudioPlayerParam param;
    private int state;
    private int bufferedPercent;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean looping;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && state == 3) {
                if (callback != null) {
                    callback.onPlayProgressChange(getCurrentPosition(), getDuration(), bufferedPercent);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public ProxyAudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setPlayerStateCallback(IPlayerStateCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置数据源；之前的播放被重置
     */
    public void setDataSource(AudioPlayerParam param) {
        reset();
        this.param = param;
    }

    private void changeState(int newState) {
        state = newState;
        if (newState == 3) {
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        } else {
            handler.removeCallbacks(progressTask);
        }
        if (callback != null) {
            callback.onPlayStateChanged(newState);
        }
    }

    private MediaPlayer createPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                changeState(2);
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!looping) {
                    AudioFocusManager.getInstance().abandonFocus(hashCode());
                    changeState(7);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "error what = " + what + ", extra = " + extra);
                prepared = false;
                changeState(-1);
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    changeState(state == 3 ? 5 : 6);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    changeState(mp.isPlaying() ? 3 : 4);
                }
                return false;
            }
        });
        return mediaPlayer;
    }

    /**
     * 异步准备；没有数据源时报错
     */
    public void prepareAsync() {
        if (param == null || param.getUri() == null) {
            changeState(-1);
            return;
        }
        if (player != null && (prepared || state == 1)) {
            return;
        }
        if (player == null) {
            player = createPlayer();
        } else {
            player.reset();
        }
        try {
            player.setDataSource(context, param.getUri());
            player.setLooping(looping);
            changeState(1);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "prepare failed", e);
            changeState(-1);
        }
    }

    /**
     * 播放；还没准备好时先准备，准备完成后开始
     */
    public void start() {
        if (!prepared) {
            startWhenPrepared = true;
            prepareAsync();
            return;
        }
        AudioFocusManager.getInstance().requestFocus(context, hashCode());
        player.start();
        changeState(3);
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            AudioFocusManager.getInstance().abandonFocus(hashCode());
            changeState(4);
        }
    }

    /**
     * 跳到指定毫秒
     */
    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    /**
     * 按时长的百分比（0~1）跳转
     */
    public void seekToPercent(float percent) {
        if (prepared) {
            player.seekTo((int) (player.getDuration() * percent));
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    public void reset() {
        startWhenPrepared = false;
        prepared = false;
        AudioFocusManager.getInstance().abandonFocus(hashCode());
        if (player != null) {
            player.reset();
            changeState(0);
        }
    }

    public void release() {
        startWhenPrepared = false;
        prepared = false;
        handler.removeCallbacks(progressTask);
        AudioFocusManager.getInstance().abandonFocus(hashCode());
        if (player != null) {
            player.release();
            player = null;
        }
        param = null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * 倍速播放
     */
    public void setPlaySpeed(float speed) {
        if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams(params.setSpeed(speed));
        }
    }
}
