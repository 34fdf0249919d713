package com.sankuai.mhotel.egg.service.ttsspeech;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.ai.speech.tts.net.SpeechServerStandIn;
import com.sankuai.mhotel.egg.msi.event.MsiEventBridge;
import com.sankuai.mhotel.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新订单语音播报：app 启动（AISpeechSwitcher 初始化 TtsSpeaker）后，两条 mhotel_tts_boardcast 广播先后到达
 * MHotelAISpeechReceiver（经 MsiEventBridge 注册，同 LocalBroadcastSwitcher），两段文本按到达顺序一段播完再播下一段。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class MHotelAISpeechReceiverTest {

    /** 每个 AudioTrack 写出的字节数（按首次写入的顺序）；每段文本播完即释放自己的 track */
    private final Map<AudioTrack, Integer> perTrack = new LinkedHashMap<>();
    /** 开始写下一段时，上一段的 track 是否已停止 */
    private final List<Boolean> previousStopped = new ArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
        @Override
        public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
            if (!perTrack.containsKey(track)) {
                AudioTrack last = null;
                for (AudioTrack t : perTrack.keySet()) {
                    last = t;
                }
                if (last != null) {
                    previousStopped.add(last.getPlayState() == AudioTrack.PLAYSTATE_STOPPED);
                }
                perTrack.put(track, 0);
            }
            perTrack.put(track, perTrack.get(track) + data.length);
        }
    };

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
        Phone.restoreSystemInstrumentation();
    }

    @Test
    public void twoNewOrderAlertsAreSpokenInOrderOneAfterTheOther() throws Exception {
        Phone phone = new Phone(new File("target/tts-alert-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            // 同意隐私政策后 app 才做完启动（AISpeechSwitcher 初始化 TtsSpeaker）
            phone.tap("btn_agree_high_opion");
        }
        ShadowAudioTrack.addAudioDataListener(listener);
        SpeechServerStandIn.spoken.clear();
        MsiEventBridge.getInstance().registerReceiver("mhotel_tts_boardcast", new MHotelAISpeechReceiver());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(phone.app());

        String first = "您有一笔新订单，请及时处理。";
        String second = "又有一笔新订单。";
        broadcasts.sendBroadcast(new Intent("mhotel_tts_boardcast").putExtra("data", first));
        broadcasts.sendBroadcast(new Intent("mhotel_tts_boardcast").putExtra("data", second));

        long deadline = System.currentTimeMillis() + 15000;
        while (total() < (first.length() + second.length()) * 6400 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // 语音服务按顺序收到两段文本，各播一次
        assertEquals("[" + first + ", " + second + "]", SpeechServerStandIn.spoken.toString());
        // 第一段全部写进第一个 track，第二段写进第二个；第二段开始时第一段已播完停下
        assertEquals("[" + first.length() * 6400 + ", " + second.length() * 6400 + "]",
                new ArrayList<>(perTrack.values()).toString());
        assertEquals("[true]", previousStopped.toString());
    }

    private synchronized int total() {
        int sum = 0;
        for (int n : perTrack.values()) {
            sum += n;
        }
        return sum;
    }
}
