/*
 * Hands text from "mhotel_tts_boardcast" broadcasts to one of two outputs. A non-empty "data"
 * extra is either spoken through TtsSpeaker.speak or passed to LocatorUtil.logTask. Which path is
 * taken depends on a flag read once, when the receiver is constructed.
 */
package com.sankuai.mhotel.egg.service.ttsspeech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.abhorn.LauncherTaskConfig;
import com.sankuai.mhotel.egg.service.launchertask.util.LocatorUtil;

public class MHotelAISpeechReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The flag is captured in the constructor, so later changes to LauncherTaskConfig do not
     * affect a receiver that already exists.
     */
    public boolean useLauncherTts;

    public MHotelAISpeechReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9eb106ff13ea66d5dde08ea46bca201", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9eb106ff13ea66d5dde08ea46bca201");
            return;
        }
        useLauncherTts = LauncherTaskConfig.isLauncherTaskEnabled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "f9ac716052cc663a7ab37dac995883ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "f9ac716052cc663a7ab37dac995883ae");
            return;
        }
        if (intent == null) {
            return;
        }
        if ("mhotel_tts_boardcast".equals(intent.getAction())) {
            String data = intent.getStringExtra("data");
            // TextUtils.isEmpty rejects both a missing extra (null) and an empty string.
            if (!TextUtils.isEmpty(data)) {
                //如果启动器tts关闭，使用TtsSpeaker播报，否则交由LocatorUtil处理
                if (!useLauncherTts) {
                    // This path depends on TtsSpeaker.initialize having run first, because speak
                    // uses the player that initialize creates.
                    TtsSpeaker.speak(data);
                } else {
                    LocatorUtil.logTask(data);
                }
            }
        }
    }
}
