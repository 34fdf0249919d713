package com.meituan.ai.speech.tts.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.meituan.ai.speech.tts.TTSConfig;
import com.meituan.ai.speech.tts.TTSManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新订单语音播报：TtsSpeaker 建 TTSManager 和 TTSPlayer 的方式，播一段文本（语音服务是替身，回 16kHz 静音 PCM，每字 0.2 秒）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTSPlayerTest {
    private static final String APP_KEY = "YOUR_TTS_APP_KEY";

    private final AtomicInteger written = new AtomicInteger();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Integer> endsAt = new CopyOnWriteArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
        @Override
        public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
            written.addAndGet(audioData.length);
        }
    };
    private TTSPlayer player;
    /** 播放开始时执行一次（在播放线程上） */
    private volatile Runnable atStart;

    @Before
    public void setUp() {
        ShadowAudioTrack.addAudioDataListener(listener);
        new TTSManager.Builder()
                .setAuthParams(APP_KEY, "YOUR_TTS_APP_SECRET")
                .setCatId(22)
                .setUUID("test-uuid")
                .setLog(2)
                .build(RuntimeEnvironment.getApplication());
        player = new TTSPlayer.Builder().setAudioSource(AudioManager.STREAM_MUSIC).build();
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    private TTSPlayerCallback recorder() {
        return new TTSPlayerCallback() {
            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onStart() {
                events.add("start");
                Runnable r = atStart;
                atStart = null;
                if (r != null) {
                    r.run();
                }
            }

            @Override
            public void onPause() {
                events.add("pause");
            }

            @Override
            public void onFailed(int error, String msg) {
                events.add("failed " + error);
            }

            @Override
            public void onBuffer() {
            }

            @Override
            public void onEnd() {
                endsAt.add(written.get());
                events.add("end");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        };
    }

    private void waitFor(String event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void newOrderAlertIsSynthesizedAndPlayedWhole() throws Exception {
        String text = "您有一笔新订单请及时处理。";
        TTSConfig config = new TTSConfig();
        config.setVoiceName("meimiqi");
        player.play(APP_KEY, text, config, recorder());
        waitFor("end");
        assertEquals("[ready, start, end]", events.toString());
        assertEquals(text.length() * 16000 / 5 * 2, written.get());
    }

    @Test
    public void twoQueuedNewOrderAlertsAreBothPlayedInOrder() throws Exception {
        String first = "您有一笔新订单请及时处理。";
        final String second = "又有新订单。";
        final TTSPlayerCallback callback = recorder();
        // 第一段开始播时来了第二段：排队，播完第一段后接着播
        atStart = new Runnable() {
            @Override
            public void run() {
                player.play(APP_KEY, second, new TTSConfig(), callback);
            }
        };
        player.play(APP_KEY, first, new TTSConfig(), callback);
        long deadline = System.currentTimeMillis() + 15000;
        while (events.size() < 6 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("[ready, start, end, ready, start, end]", events.toString());
        // 每段结束时已写出的字节数：先是第一段的全部，再加上第二段
        assertEquals("[" + first.length() * 6400 + ", " + (first.length() + second.length()) * 6400 + "]",
                endsAt.toString());
    }

    @Test
    public void withoutNetworkAnAlertFailsAndTheNextOneOnlinePlays() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        player.play(APP_KEY, "您有一笔新订单", new TTSConfig(), recorder());
        assertEquals("[ready, failed 100200]", events.toString());
        assertEquals(0, written.get());

        // 网络恢复后，下一条不因上一条的失败而排队等待，直接播出
        Shadows.shadowOf(manager).setActiveNetworkInfo(online);
        String text = "又有新订单。";
        player.play(APP_KEY, text, new TTSConfig(), recorder());
        waitFor("end");
        assertEquals("[ready, failed 100200, ready, start, end]", events.toString());
        assertEquals(text.length() * 6400, written.get());
    }

    @Test
    public void unknownAppKeyFailsWithMissingAuthAndPlaysNothing() throws Exception {
        player.play("other-key", "您有一笔新订单", new TTSConfig(), recorder());
        assertEquals("[failed 100001]", events.toString());
        assertEquals(0, written.get());
    }
}
