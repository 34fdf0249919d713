/*
 * Startup task that wires native handlers into the MSI event bridge. It subscribes the tab host
 * receiver, registers receivers for named events, and subscribes to further events without
 * attaching a receiver here. Two registrations depend on runtime state: the TTS receiver is
 * attached only when AppInfo2 reports ready (otherwise the event is only subscribed), and the
 * dialog-manager receiver only when DialogManagerHornSwitcher enables dynamic dialogs.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.MHotelHomeReceiver;
import com.sankuai.mhotel.biz.home.common.MHotelTabHostReceiver;
import com.sankuai.mhotel.biz.home.common.TabSwitchToMessageCenterReceiver;
import com.sankuai.mhotel.biz.push.PushHandler;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.msi.event.MsiEventBridge;
import com.sankuai.mhotel.egg.service.changlang.SwitchLangReceiver;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerHornSwitcher;
import com.sankuai.mhotel.egg.service.dialogManager.MHotelDialogManagerReceiver;
import com.sankuai.mhotel.egg.service.elderlyoriented.ElderlyOrientedReceiver;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.statistic.MHotelStatisticReceiver;
import com.sankuai.mhotel.egg.service.taskduration.TaskDurationReceiver;
import com.sankuai.mhotel.egg.service.ttsspeech.MHotelAISpeechReceiver;

public class ReceiverRegisterTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReceiverRegisterTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ed6c5bee5976af8f67082776f12ce93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ed6c5bee5976af8f67082776f12ce93");
        }
    }

    @Override // com.sankuai.mhotel.egg.service.launchertask.ReportingTask
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "943c88a82c23f7a4fac042fff1027c7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "943c88a82c23f7a4fac042fff1027c7b");
            return;
        }
        // MHotelTabHostReceiver subscribes through its own static call instead of being registered
        // on the bridge like the receivers below.
        MHotelTabHostReceiver.subscribe();
        MsiEventBridge msiEventBridge = MsiEventBridge.getInstance();
        msiEventBridge.registerReceiver("mhotel_home_selected_poi_save", new MHotelHomeReceiver());
        msiEventBridge.registerReceiver("mhotel_change_font_size_and_restart", new ElderlyOrientedReceiver());
        // When not ready, the TTS event is subscribed without attaching MHotelAISpeechReceiver,
        // and this task does not register that receiver later.
        if (AppInfo2.getReady()) {
            msiEventBridge.registerReceiver("mhotel_tts_boardcast", new MHotelAISpeechReceiver());
        } else {
            msiEventBridge.subscribeMsiEvent("mhotel_tts_boardcast");
        }
        msiEventBridge.registerReceiver("mhotel_statistic_report", new MHotelStatisticReceiver());
        // The switch is checked once, during this task; a later change does not add or remove this
        // receiver here.
        if (DialogManagerHornSwitcher.isDynamicDialogEnabled()) {
            msiEventBridge.registerReceiver("action_dialog_manager_msg_from_mc", new MHotelDialogManagerReceiver());
        }
        msiEventBridge.registerReceiver("mhotel_task_duration_signal", new TaskDurationReceiver());
        msiEventBridge.registerReceiver("mhotel_change_app_language", new SwitchLangReceiver());
        msiEventBridge.registerReceiver("tab_switch_to_message_center", new TabSwitchToMessageCenterReceiver());
        // These five events are subscribed with no receiver from this task; the first two names
        // come from PushHandler constants.
        msiEventBridge.subscribeMsiEvent(PushHandler.mrnToNativeMessage);
        msiEventBridge.subscribeMsiEvent(PushHandler.nativeToMrnMessage);
        msiEventBridge.subscribeMsiEvent("mhotel_home_im_appear");
        msiEventBridge.subscribeMsiEvent("mhotel_home_im_dismiss");
        msiEventBridge.subscribeMsiEvent("mhotel_mcoin_weekly_report_data");
    }
}
