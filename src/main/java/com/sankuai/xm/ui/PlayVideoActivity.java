/*
 * Plays the local video named by the "videoPath" extra at a size fitted to the screen, with the
 * "screenShotUri" image loaded as a matching placeholder. If the file is missing, a toast is shown
 * and the activity finishes. startVideo takes transient audio focus and, when the ringer is not
 * normal, forces normal mode and mutes the ring, notification and system streams. onPause undoes
 * this and marks ringerMode as -1, and onResume reapplies it. Task 201, scheduled for the video
 * duration, shows the tip view when it fires.
 */
package com.sankuai.xm.ui;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.xm.ui.util.DensityUtil;
import com.sankuai.xm.ui.util.LogUtil2;
import com.sankuai.xm.ui.view.ChatVideoView;

import java.io.File;

import com.squareup.picasso.Picasso;

public class PlayVideoActivity extends BaseActivity {
    String videoPath;
    int videoDuration;
    AudioManager audioManager;

    RelativeLayout rootLayout;
    TextView tipView;
    ImageView screenshotView;
    ChatVideoView videoView;
    Uri screenshotUri;
    int ringerMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.uisdk_activity_play_video);

        videoView = (ChatVideoView) findViewById(IdRes.video_view_play_video);
        tipView = (TextView)findViewById(IdRes.tv_play_video_touch);
        rootLayout = (RelativeLayout) findViewById(IdRes.rl_play_video);
        screenshotView = (ImageView) findViewById(IdRes.xmui_img_play_video);
        videoPath = getIntent().getStringExtra("videoPath");
        screenshotUri = getIntent().getParcelableExtra("screenShotUri");
        // Defaults to 10 * 1000 ms when the caller gives no duration.
        videoDuration = getIntent().getIntExtra("videoDur", 10 * 1000);
        tipView.setVisibility(View.GONE);

        rootLayout.setOnClickListener(new VideoFrameClickListener(this));

        videoView.setOnClickListener(new VideoViewClickListener(this));

        // The screenshot is loaded and handed to the video view only when a uri was provided.
        if(screenshotUri != null) {
            Picasso.with(this).load(screenshotUri).fit().into(screenshotView);
            videoView.setImage(screenshotView);
        }

        calculateVideoSize();

        // On the missing-file path finish() does not return, so the long-click listener below is
        // still attached.
        if (new File(videoPath).exists()) {
            startVideo();
        } else {
            Toast.makeText(this, "视频不存在", Toast.LENGTH_SHORT).show();
            finish();
        }

        videoView.setOnLongClickListener(new VideoLongClickListener(this));
    }

    /**
     * 计算视频合适的大小
     */
    private void calculateVideoSize() {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        float screenWidth = DensityUtil.getScreenWidth(this);
        float screenHeight = DensityUtil.getScreenHeight(this);
        // The default frame is 288 wide by 352 high, a portrait shape.
        float height = 352;//视频默认的宽高比例
        float width = 288;
        // Exact float equality of the two scale factors; only then is the view stretched to fill
        // the screen.
        if ((screenWidth / width) == (screenHeight / height)) {
            //比例相同
            params.width = (int) screenWidth;
            params.height = (int) screenHeight;
        } else {
            // Worked example for a 1080x1200 screen: 1080/288 = 3.75, and 3.75*352 = 1320 > 1200,
            // so the height is limited: width = (1200/352)*288 ≈ 981, height = 1200. For
            // 1080x1920, 1320 ≤ 1920, so the next test gives width 1080, height 1320.
            if ((screenWidth / width) * height > screenHeight) {
                params.width = (int) ((screenHeight / height) * width);
                params.height = (int) (screenHeight);
            } else if ((screenHeight / height) * width > screenWidth) {
                params.width = (int) (screenWidth);
                params.height = (int) ((screenWidth / width) * height);
            }
            //其他情况，按照默认适应进行
        }
        videoView.setLayoutParams(params);
        // Giving the screenshot the same params keeps the placeholder exactly over the video area.
        screenshotView.setLayoutParams(params);
    }

    @Override
    public final void onTaskDone(int taskId) {
        super.onTaskDone(taskId);
        switch (taskId) {
            case 201:  // 视频播放结束
                tipView.setVisibility(View.VISIBLE);
                cancelTask(201);
                break;
            default:
                return;
        }
    }

    private void startVideo() {
        // Stays null if the service is unavailable, in which case all of the ringer handling below
        // is skipped.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            try {
                //获取声音焦点，其他的会被停掉
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                // The saved mode is what onPause restores; if it was already normal nothing is
                // changed here and onPause skips the restore.
                ringerMode = audioManager.getRingerMode();
                if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                    audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                    audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            } catch (Exception e) {
                LogUtil2.error("PlayVideoActivity.onCreate,requestAudioFocus,ex=" + e.toString());
            }
        }

        // Reads the ringer mode after the block above, so it reflects any change made there.
        videoView.setSilent(isSilentMode());
        videoView.setVideoPath(videoPath);
        videoView.start();
        //管理视频播放时间最长为多少
        scheduleTask(201, videoDuration, false);
    }

    /**
     * 当前是否为静音或振动模式
     */
    private boolean isSilentMode() {
        switch (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 is set only by onPause after restoring; the first onResume after onCreate skips this
        // because startVideo already saved the mode.
        if (ringerMode == -1) {
            //save ringer mode;
            ringerMode = audioManager.getRingerMode();
            //set mute
            if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                ringerMode = audioManager.getRingerMode();
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
                // Unlike startVideo, this path also explicitly unmutes the music stream used for
                // playback.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: in vibrate mode, startVideo forces normal; pausing restores vibrate and sets
        // -1; resuming re-reads vibrate and forces normal again.
        if (AudioManager.RINGER_MODE_NORMAL != ringerMode) {
            //recover ringer mode;
            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            audioManager.setRingerMode(ringerMode);
            ringerMode = -1;//-1 表示之前已经恢复过了，如果需要再次恢复，需要之前再次设置
        }
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        if (audioManager != null) {
            // Releases the focus requested in startVideo, using the same null listener.
            audioManager.abandonAudioFocus(null);
        }
        // The player is released before super.onDestroy().
        videoView.release();
        super.onDestroy();
    }

}
