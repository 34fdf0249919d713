/*
 * Registers the app's global event receivers and subscriptions on the MSI event bridge singleton
 * each time onCreate runs, whatever the init flag. Most event names get a receiver object. The
 * text-to-speech event gets a receiver only once AppInfo2 reports ready and is otherwise only
 * subscribed, and the dialog manager receiver depends on a remote switch. Push message events in
 * both directions, plus the home IM and weekly report events, are subscribed without receivers.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.sankuai.mhotel.biz.home.MHotelHomeReceiver;
import com.sankuai.mhotel.biz.home.common.MHotelTabHostReceiver;
import com.sankuai.mhotel.biz.home.common.TabSwitchToMessageCenterReceiver;
import com.sankuai.mhotel.biz.push.PushHandler;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.msi.event.MsiEventBridge;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.changlang.SwitchLangReceiver;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerHornSwitcher;
import com.sankuai.mhotel.egg.service.dialogManager.MHotelDialogManagerReceiver;
import com.sankuai.mhotel.egg.service.elderlyoriented.ElderlyOrientedReceiver;
import com.sankuai.mhotel.egg.service.statistic.MHotelStatisticReceiver;
import com.sankuai.mhotel.egg.service.taskduration.TaskDurationReceiver;
import com.sankuai.mhotel.egg.service.ttsspeech.MHotelAISpeechReceiver;

/**
 * 全局性的订阅注册
 */
public class LocalBroadcastSwitcher extends AppSwitcher {

    @Override
    public void onConfig(Context ctx) {

    }


    @Override
    public void onCreate(Context ctx, boolean init) {
        // 订阅业务方的事件
        MHotelTabHostReceiver.subscribe();
        // Every registration below goes through this one bridge instance, pairing an event name
        // string with a new receiver object.
        final MsiEventBridge msiEventBridge = MsiEventBridge.getInstance();
        msiEventBridge.registerReceiver("mhotel_home_selected_poi_save", new MHotelHomeReceiver());
        msiEventBridge.registerReceiver("mhotel_change_font_size_and_restart", new ElderlyOrientedReceiver());
        // Before the app is ready the TTS event name is only subscribed, so no
        // MHotelAISpeechReceiver is created on that path.
        if (AppInfo2.getReady()) {
            msiEventBridge.registerReceiver("mhotel_tts_boardcast", new MHotelAISpeechReceiver());
        } else {
            msiEventBridge.subscribeMsiEvent("mhotel_tts_boardcast");
        }

        msiEventBridge.registerReceiver("mhotel_statistic_report", new MHotelStatisticReceiver());
        // When the dynamic dialog switch is off, this event name gets no receiver from this
        // method.
        if (DialogManagerHornSwitcher.isDynamicDialogEnabled()) {
            msiEventBridge.registerReceiver("action_dialog_manager_msg_from_mc", new MHotelDialogManagerReceiver());
        }

        //注册获任务时长Receiver
        msiEventBridge.registerReceiver("mhotel_task_duration_signal", new TaskDurationReceiver());
        //注册语言切换Receiver
        msiEventBridge.registerReceiver("mhotel_change_app_language", new SwitchLangReceiver());

        // 注册 切换到消息中心
        msiEventBridge.registerReceiver("tab_switch_to_message_center", new TabSwitchToMessageCenterReceiver());
        //订阅推送的消息
        msiEventBridge.subscribeMsiEvent(PushHandler.mrnToNativeMessage);
        // Push events are subscribed in both directions, native to MRN and MRN to native, using
        // the names held by PushHandler.
        msiEventBridge.subscribeMsiEvent(PushHandler.nativeToMrnMessage);


        msiEventBridge.subscribeMsiEvent("mhotel_home_im_appear");
        msiEventBridge.subscribeMsiEvent("mhotel_home_im_dismiss");
        msiEventBridge.subscribeMsiEvent("mhotel_mcoin_weekly_report_data");
    }

    @Override
    public void onDestroy(final Context context) {

    }
}
