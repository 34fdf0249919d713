/*
 * Runs a diagnostic screen that checks whether the device can show and sound message notifications
 * and reach the network. For qualifying accounts it also checks location permission and drives an
 * overseas tunnel switch. checkAll runs each judge method on creation, on restart and from the
 * refresh bar. Each judge marks its row as passed and not clickable, or as failed and clickable
 * with a handler that opens settings, shows a hint dialog or requests permission. City updates
 * from CityLocator set the overseas card, and the card's switch writes the tunnel flag through
 * HttpTunnelLocator. The dialog field and the city listener field are shared state that later
 * calls overwrite.
 */
package com.sankuai.mhotel.biz.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.MerchantIdentityChecker;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.forms.AcceleratorCardView;
import com.sankuai.mhotel.egg.component.forms.JudgeSelectorLine;
import com.sankuai.mhotel.egg.component.forms.SingletonCommitBar;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.service.abhorn.NetworkTunnerHorn;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;
import com.sankuai.mhotel.egg.utils.AudioUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.HttpTunnelLocator;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;
import com.sankuai.mhotel.egg.utils.NotificationUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

public class AbnormalCheckActivity extends BaseToolbarActivity {
    /**
     * Every method here first checks this redirect: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView messageNotificationTitle;
    private TextView messageVolumeTitle;
    private TextView networkCheckTitle;
    private JudgeSelectorLine pushPermissionLine;
    private JudgeSelectorLine voicePermissionLine;
    private JudgeSelectorLine voiceQuietLine;
    private JudgeSelectorLine voiceVolumeLine;
    private JudgeSelectorLine networkStateLine;
    private JudgeSelectorLine loginLocationLine;
    /**
     * Holds the hint dialog shown last. The three confirm handlers each dismiss whatever dialog
     * this field holds, and each new dialog replaces the previous reference.
     */
    private Dialog dialog;
    private SingletonCommitBar refreshBar;
    private AcceleratorCardView overseasNetworkCard;
    /**
     * The city listener this activity last stored and registered with CityLocator, or null.
     * removeCityChangeListener unregisters it so repeated checks and destruction leave no extra
     * registration from this field.
     */
    private CityLocator.CityChangeListener cityChangeListener;

    @Override
    public int contentLayoutRes() {
        // Must contain every id that initView looks up. A missing id makes findViewById return
        // null, and the first setText or setValue on that field then throws NullPointerException.
        return R.layout.mh_activity_abnormal_check;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "513ecd4dbbf5a23e9401f1b6b9e049f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "513ecd4dbbf5a23e9401f1b6b9e049f5");
            return;
        }
        // initView looks views up by id, so it runs after super.onCreate. checkAll runs after
        // initView because every judge method writes to the fields that initView fills.
        super.onCreate(bundle);
        setToolbarTitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Check_exception_1PkD", getString(R.string.exception_checking_toolbar_title)));
        initView();
        checkAll();
    }

    @Override
    public void onRestart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b295c4cbfc95b07b7f543fbd251b61ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b295c4cbfc95b07b7f543fbd251b61ef");
            return;
        }
        super.onRestart();
        // Reruns every check when the activity returns after being stopped, for example from a
        // settings page opened by one of the click handlers. Changes made there therefore show
        // without pressing refresh.
        checkAll();
    }

    /**
     * Binds all titles, rows, the card and the refresh bar, and sets their fixed texts. It then
     * decides once whether the login-location row and the overseas card stay visible.
     */
    private void initView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "026d0d38d68be2d293b63f2d153cb281", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "026d0d38d68be2d293b63f2d153cb281");
            return;
        }
        this.messageNotificationTitle = (TextView) findViewById(R.id.new_message_notification);
        this.messageVolumeTitle = (TextView) findViewById(R.id.new_message_volume);
        this.networkCheckTitle = (TextView) findViewById(R.id.network_check);
        this.pushPermissionLine = (JudgeSelectorLine) findViewById(R.id.push_permission);
        this.voicePermissionLine = (JudgeSelectorLine) findViewById(R.id.voice_permission);
        this.voiceQuietLine = (JudgeSelectorLine) findViewById(R.id.voice_quiet);
        this.voiceVolumeLine = (JudgeSelectorLine) findViewById(R.id.voice_volume);
        this.networkStateLine = (JudgeSelectorLine) findViewById(R.id.network_state);
        this.loginLocationLine = (JudgeSelectorLine) findViewById(R.id.login_location);
        this.overseasNetworkCard = (AcceleratorCardView) findViewById(R.id.overseas_network);
        this.refreshBar = (SingletonCommitBar) findViewById(R.id.refresh_btn);
        // Each text is looked up by key through LanguageUtils.i18nClient, with the matching local
        // string resource passed as the second argument.
        this.messageNotificationTitle.setText(LanguageUtils.i18nClient.getString("mhotel_app_native__Message_Notification_YccE", getString(R.string.exception_checking_new_message_notification)));
        this.messageVolumeTitle.setText(LanguageUtils.i18nClient.getString("mhotel_app_native__Voice_Message_9xbP", getString(R.string.exception_checking_new_message_volume)));
        this.networkCheckTitle.setText(LanguageUtils.i18nClient.getString("mhotel_app_native__Network_check_ncwK", getString(R.string.exception_checking_network_check)));
        // Rows get their fixed text through setValue("field", ...). The status text next to each
        // row is passed separately to setCanClick by its judge method.
        this.pushPermissionLine.setValue("field", LanguageUtils.i18nClient.getString("mhotel_app_native__Open_message_y7bK", getString(R.string.exception_checking_enable_new_message_notify)));
        this.voicePermissionLine.setValue("field", LanguageUtils.i18nClient.getString("mhotel_app_native__Turn_on_sound_NI3t", getString(R.string.exception_checking_enable_message_notification_sound)));
        this.voiceQuietLine.setValue("field", LanguageUtils.i18nClient.getString("mhotel_app_native__Close_mobile_phone_1ohr", getString(R.string.exception_checking_turn_off_silent_mode)));
        this.voiceVolumeLine.setValue("field", LanguageUtils.i18nClient.getString("mhotel_app_native__Mobile_phone_turn_on_bUs3", getString(R.string.exception_checking_turn_on_volume)));
        this.networkStateLine.setValue("field", LanguageUtils.i18nClient.getString("mhotel_app_native__Network_Status_aQnZ", getString(R.string.exception_checking_network_status)));
        this.refreshBar.setValue("commit", LanguageUtils.i18nClient.getString("mhotel_app_native__refresh_65er", getString(R.string.exception_checking_refresh)));
        this.refreshBar.setOnClickListener(new InitViewClickListener(this));
        // Any exception from the identity check, the HTTP check or the report is swallowed so the
        // screen still opens. The row and card then keep whatever visibility and text they reached
        // before the throw.
        try {
            // The ternary yields true only when isMerchantIdentity() is true and
            // isForceCloseHttp() is false. A merchant account with HTTP not force-closed gets the
            // row, the card texts and a statistics report. Every other combination hides both
            // views with GONE. checkAll applies the same test, so hidden views are not updated.
            if ((!MerchantIdentityChecker.isMerchantIdentity() || NetworkTunnerHorn.isForceCloseHttp()) ? false : true) {
                // The report parameters are built from the tunnel flag at the moment the screen
                // opens.
                StatisticsReporter.reportClickWithParams("b_hotel_pms_fp9vk17l_mv", HttpTunnelLocator.buildReportParams(HttpTunnelLocator.isTunnelEnabled(), 1), "c_hotel_pms_fp9vk17l");
                this.loginLocationLine.setValue("field", LanguageUtils.i18nClient.getString("mhotel_app_native__Login_check_c7Tk", getString(R.string.exception_checking_login_location_detection)));
                this.overseasNetworkCard.setTitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Network_Acceleration_0Os8", getString(R.string.exception_checking_overseas_network)));
                // This subtitle asks for location detection first. The denied branch of
                // judgeLoginLocation sets it again, and the city update methods replace it.
                this.overseasNetworkCard.setSubtitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Go_ahead_log_in_V8UF", getString(R.string.exception_checking_please_first_location_detection)));
            } else {
                // GONE rather than INVISIBLE, so the hidden row and card take no layout space.
                this.loginLocationLine.setVisibility(View.GONE);
                this.overseasNetworkCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refresh handler. Rerunning checkAll re-evaluates every row, and judgeLoginLocation drops its
     * previous city listener before it registers a new one.
     */
    public final void onInitViewClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e3a52149ff5436169e6203155e309427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e3a52149ff5436169e6203155e309427");
        } else {
            checkAll();
        }
    }

    /**
     * The five device checks always run, in a fixed order, and none reads another's result.
     * initOverseasSwitch runs after judgeLoginLocation and disables the switch again. Within this
     * class, only updateDomesticLocation and updateOverseasLocation set it back to enabled.
     */
    private void checkAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ccdc950b1061ff85e19dbdf3728c7a17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ccdc950b1061ff85e19dbdf3728c7a17");
            return;
        }
        judgePushPermission();
        judgeVoicePermission();
        judgeVoiceQuiet();
        judgeVoiceVolume();
        judgeNetworkState();
        // The same swallowed-exception gate as in initView. If it throws, the location check and
        // switch setup are skipped, while the five device rows are already updated.
        try {
            if ((!MerchantIdentityChecker.isMerchantIdentity() || NetworkTunnerHorn.isForceCloseHttp()) ? false : true) {
                judgeLoginLocation();
                initOverseasSwitch();
            }
        } catch (Exception e) {
        }
    }

    /**
     * When notifications are enabled, the row shows the enabled text and is not clickable.
     * Otherwise it shows the not-enabled text, becomes clickable and gets a click listener.
     */
    private void judgePushPermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "fc5d999e5ef1081616db85cc93e83188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "fc5d999e5ef1081616db85cc93e83188");
        } else if (NotificationUtils.areNotificationsEnabled(this)) {
            // setCanClick's first argument makes the row tappable and its second is the status
            // text. Every judge method uses the same pair: false with the enabled text, or true
            // with the not-enabled text.
            this.pushPermissionLine.setCanClick(false, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_SIDP", getString(R.string.exception_checking_enabled)));
        } else {
            this.pushPermissionLine.setCanClick(true, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_VqQK", getString(R.string.exception_checking_not_enabled)));
            this.pushPermissionLine.setOnClickListener(new PushPermissionClickListener(this));
        }
    }

    /**
     * Opens the system notification settings through NotificationUtils. Coming back stops and
     * restarts this activity, so onRestart re-reads the permission.
     */
    public final void onPushPermissionClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "59a58f82ced66e0cdb2179188973db1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "59a58f82ced66e0cdb2179188973db1f");
        } else {
            NotificationUtils.openNotificationSettings(this);
        }
    }

    /**
     * Passes when AudioUtils reports that notification policy access is granted. Otherwise the row
     * becomes clickable so the user can reach the policy access settings.
     */
    private void judgeVoicePermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "282a870c7d560d5f3405a7cf2b4ddd58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "282a870c7d560d5f3405a7cf2b4ddd58");
        } else if (AudioUtils.isPolicyAccessGranted(this)) {
            this.voicePermissionLine.setCanClick(false, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_SIDP", getString(R.string.exception_checking_enabled)));
        } else {
            this.voicePermissionLine.setCanClick(true, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_VqQK", getString(R.string.exception_checking_not_enabled)));
            this.voicePermissionLine.setOnClickListener(new AbnormalCheckVoicePermissionListener(this));
        }
    }

    public final void onVoicePermissionClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "eb7bb11eb709d96ad7eb1ee033c20696", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "eb7bb11eb709d96ad7eb1ee033c20696");
        } else {
            // Opens the system notification-policy-access screen by its action string, with no
            // extras or data.
            startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
        }
    }

    /**
     * Only a ringer mode of exactly 2 passes. Any other value, for example 0 or 1, shows the
     * not-enabled text and makes the row clickable.
     */
    private void judgeVoiceQuiet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "92871d6f962bad1dacf6832bfd2cc471", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "92871d6f962bad1dacf6832bfd2cc471");
        } else if (AudioUtils.getRingerMode(this) == 2) {
            this.voiceQuietLine.setCanClick(false, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_SIDP", getString(R.string.exception_checking_enabled)));
        } else {
            this.voiceQuietLine.setCanClick(true, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_VqQK", getString(R.string.exception_checking_not_enabled)));
            this.voiceQuietLine.setOnClickListener(new AbnormalCheckVoiceQuietListener(this));
        }
    }

    public final void onVoiceQuietClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c09150ecde62aac4b2683d0aae01ae9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c09150ecde62aac4b2683d0aae01ae9e");
        } else {
            // The dialog changes no setting. It shows a title, a hint about the side volume
            // control and one confirm button. The reference is kept in dialog so
            // onVoiceQuietDialogConfirm can dismiss it.
            this.dialog = DialogUtils.createSingleButtonDialog(this, LanguageUtils.i18nClient.getString("mhotel_app_native__Close_mobile_phone_1ohr", getString(R.string.exception_checking_turn_off_silent_mode)), LanguageUtils.i18nClient.getString("mhotel_app_native__Close_Side_ZcTZ", getString(R.string.exception_checking_check_side_volume)), LanguageUtils.i18nClient.getString("mhotel_app_native_qualifyDialog_confirm2", getString(R.string.mh_str_price_mode_secondary_confirm_confirm)), new AbnormalCheckVoiceQuietConfirmListener(this));
            DialogUtils.showDialog(this.dialog);
        }
    }

    public final void onVoiceQuietDialogConfirm(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3c07abc8809c97bfa0e4d168e3e23e5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3c07abc8809c97bfa0e4d168e3e23e5f");
        } else {
            // Dismisses the dialog this field holds, which is the one created last by any of the
            // three dialog handlers.
            this.dialog.dismiss();
        }
    }

    private void judgeVoiceVolume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "00fed5364beffa81a374c6f4e5bb48e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "00fed5364beffa81a374c6f4e5bb48e8");
        } else if (AudioUtils.getRingVolume(this) != 0) {
            this.voiceVolumeLine.setCanClick(false, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_SIDP", getString(R.string.exception_checking_enabled)));
        } else {
            this.voiceVolumeLine.setCanClick(true, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_VqQK", getString(R.string.exception_checking_not_enabled)));
            this.voiceVolumeLine.setOnClickListener(new AbnormalCheckVoiceVolumeListener(this));
        }
    }

    public final void onVoiceVolumeClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "caf2e6e7cff85f1136253bcc48f4eb7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "caf2e6e7cff85f1136253bcc48f4eb7a");
        } else {
            // Same pattern as the silent-mode dialog: it only shows instructions to check the
            // ringtone volume, and its confirm listener dismisses it.
            this.dialog = DialogUtils.createSingleButtonDialog(this, LanguageUtils.i18nClient.getString("mhotel_app_native__Mobile_phone_turn_on_bUs3", getString(R.string.exception_checking_turn_on_volume)), LanguageUtils.i18nClient.getString("mhotel_app_native__Volume_Ringtone_erpC", getString(R.string.exception_checking_check_if_volume_open)), LanguageUtils.i18nClient.getString("mhotel_app_native_qualifyDialog_confirm2", getString(R.string.mh_str_price_mode_secondary_confirm_confirm)), new AbnormalCheckVoiceVolumeConfirmListener(this));
            DialogUtils.showDialog(this.dialog);
        }
    }

    public final void onVoiceVolumeDialogConfirm(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "464702493d387e7f9dfbb691632c0ec0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "464702493d387e7f9dfbb691632c0ec0");
        } else {
            // Dismisses the dialog currently stored in the shared field.
            this.dialog.dismiss();
        }
    }

    private void judgeNetworkState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3e622562b9a4689b84b0eb8252c1c597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3e622562b9a4689b84b0eb8252c1c597");
            return;
        }
        // Both values are read before branching so the row shows NetworkUtils2's state text
        // whether or not the device is connected.
        boolean networkConnected = NetworkUtils2.isNetworkConnected(this);
        String networkStateText = NetworkUtils2.getNetworkStateText(this);
        if (networkConnected) {
            // Only the connected branch sets the label again. The disconnected branch keeps the
            // label that initView set.
            this.networkStateLine.setValue("field", LanguageUtils.i18nClient.getString("mhotel_app_native__Network_Status_aQnZ", getString(R.string.exception_checking_network_status)));
            this.networkStateLine.setCanClick(false, networkStateText);
            return;
        }
        this.networkStateLine.setCanClick(true, networkStateText);
        // The disconnected branch attaches a listener. The connected branch attaches none and
        // makes the row not clickable.
        this.networkStateLine.setOnClickListener(new AbnormalCheckNetworkListener(this));
    }

    public final void onNetworkStateClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9f9055fb7a3d401f61c88acf45315afd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9f9055fb7a3d401f61c88acf45315afd");
        } else {
            // Shows a hint to turn on the current network or Wi-Fi. No settings page is opened,
            // and the confirm button only dismisses the dialog.
            this.dialog = DialogUtils.createSingleButtonDialog(this, LanguageUtils.i18nClient.getString("mhotel_app_native__Network_Status_aQnZ", getString(R.string.exception_checking_network_status)), LanguageUtils.i18nClient.getString("mhotel_app_native__Open_current_Ab1z", getString(R.string.exception_checking_enable_wifi)), LanguageUtils.i18nClient.getString("mhotel_app_native_qualifyDialog_confirm2", getString(R.string.mh_str_price_mode_secondary_confirm_confirm)), new AbnormalCheckNetworkConfirmListener(this));
            DialogUtils.showDialog(this.dialog);
        }
    }

    public final void onNetworkStateDialogConfirm(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8ec37029d90b0cdd3f2e583d73bc056e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8ec37029d90b0cdd3f2e583d73bc056e");
        } else {
            this.dialog.dismiss();
        }
    }

    /**
     * When location permission is granted, marks the row passed, requests a location and registers
     * a new city listener. Otherwise it disables the overseas switch and makes the row offer a
     * permission request.
     */
    private void judgeLoginLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2614e64dfb5986971d019490c4ca5e49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "2614e64dfb5986971d019490c4ca5e49");
            return;
        }
        boolean hasLocationPermission = HttpTunnelLocator.hasLocationPermission(this);
        // Runs before either branch, so checkAll can run many times (create, restart, refresh)
        // while this method still leaves at most one registered listener of its own.
        removeCityChangeListener();
        if (hasLocationPermission) {
            this.loginLocationLine.setCanClick(false, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_SIDP", getString(R.string.exception_checking_enabled)));
            // Clears any listener attached by an earlier failed check. Without this, tapping a
            // passed row would still start a permission request.
            this.loginLocationLine.setOnClickListener(null);
            CityLocator.requestLocation();
            this.cityChangeListener = new AbnormalCheckCityChangeListener(this);
            CityLocator.addListener(this.cityChangeListener);
            return;
        }
        // Disabling the switch and resetting the subtitle undoes any state that an earlier city
        // update left on the card.
        this.overseasNetworkCard.setSwitchEnabled(false);
        this.loginLocationLine.setCanClick(true, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_VqQK", getString(R.string.exception_checking_not_enabled)));
        this.overseasNetworkCard.setSubtitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Go_ahead_log_in_V8UF", getString(R.string.exception_checking_please_first_location_detection)));
        this.loginLocationLine.setOnClickListener(new AbnormalCheckLoginLocationListener(this));
    }

    /**
     * Applies a city result to the overseas card. An overseas city enables the switch and shows
     * the stored tunnel flag as its checked state. A domestic city disables and unchecks the
     * switch. A null city disables the switch and clears the tunnel flag.
     */
    public final void updateDomesticLocation(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2140e9fca3f0e07165122d1cd0dcce43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "2140e9fca3f0e07165122d1cd0dcce43");
        } else if (city != null) {
            // Example: for an overseas city with the tunnel flag false, the switch becomes enabled
            // but stays unchecked, and the subtitle tells the user to turn it on by hand.
            if (HttpTunnelLocator.isOverseasCity(city)) {
                this.overseasNetworkCard.setSwitchEnabled(true);
                this.overseasNetworkCard.setSwitchChecked(HttpTunnelLocator.isTunnelEnabled());
                this.overseasNetworkCard.setSubtitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Network_Settings_4i9P", getString(R.string.exception_checking_hand_open)));
                return;
            }
            this.overseasNetworkCard.setSwitchEnabled(false);
            this.overseasNetworkCard.setSwitchChecked(false);
            this.overseasNetworkCard.setSubtitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Network_Settings_2pOi", getString(R.string.exception_checking_login_within_country)));
        } else {
            // Only the null case writes the tunnel flag here. The non-null branches change only
            // the card.
            this.overseasNetworkCard.setSwitchEnabled(false);
            HttpTunnelLocator.setTunnelEnabled(false);
        }
    }

    public final void onLoginLocationClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "666d7a3432433b451297e6963f61ff9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "666d7a3432433b451297e6963f61ff9b");
        } else {
            // Request code 111 ties this request to the matching branch in
            // onRequestPermissionsResult, so the two values must change together. The request asks
            // for one permission, and the result handler reads only the first grant entry.
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 111);
        }
    }

    /**
     * Does nothing when no listener is stored. Otherwise it unregisters the listener and nulls the
     * field, so a second call has no effect.
     */
    private void removeCityChangeListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9b852bc066ef04878f0474586e189386", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9b852bc066ef04878f0474586e189386");
        } else if (this.cityChangeListener != null) {
            CityLocator.removeListener(this.cityChangeListener);
            this.cityChangeListener = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The int request code is boxed into the argument array passed to the redirect check.
        Object[] objArr = {new Integer(requestCode), permissions, grantResults};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ecc03e09d4b79fee2e6db13ab720f349", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ecc03e09d4b79fee2e6db13ab720f349");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes only reach the superclass.
        if (requestCode == 111) {
            // An empty result array counts as a denial; the platform returns one when the request
            // is interrupted. 0 is PackageManager.PERMISSION_GRANTED, so any other first value is
            // also a denial. For example, a result of {-1} takes this branch.
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                this.overseasNetworkCard.setSwitchEnabled(false);
                this.loginLocationLine.setCanClick(true, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_VqQK", getString(R.string.exception_checking_not_enabled)));
                // Permanently denied: only the app settings page can grant it now
                if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                    // Leaves the row clickable so the user can be asked again from it.
                    return;
                }
                // Opens this app's details page in system settings using a package URI built from
                // getPackageName(). Coming back triggers onRestart, and checkAll rereads the
                // permission.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                return;
            }
            // Mirrors the granted branch of judgeLoginLocation, but stores a different listener
            // class in the shared cityChangeListener field.
            this.loginLocationLine.setCanClick(false, LanguageUtils.i18nClient.getString("mhotel_app_native__Open_SIDP", getString(R.string.exception_checking_enabled)));
            this.loginLocationLine.setOnClickListener(null);
            CityLocator.requestLocation();
            this.cityChangeListener = new AbnormalCheckCitySelectListener(this);
            CityLocator.addListener(this.cityChangeListener);
        }
    }

    /**
     * Matches updateDomesticLocation except in the overseas case. There the switch is set to
     * checked whatever the stored tunnel flag is, and the subtitle shows the overseas-login text.
     * The domestic and null cases are the same.
     */
    public final void updateOverseasLocation(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "45446975f4dc1e3076a7acee6ea447ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "45446975f4dc1e3076a7acee6ea447ff");
        } else if (city != null) {
            if (HttpTunnelLocator.isOverseasCity(city)) {
                this.overseasNetworkCard.setSwitchEnabled(true);
                this.overseasNetworkCard.setSwitchChecked(true);
                this.overseasNetworkCard.setSubtitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Switch_Overseas_23k6", getString(R.string.exception_checking_overseas_login)));
                return;
            }
            this.overseasNetworkCard.setSwitchEnabled(false);
            this.overseasNetworkCard.setSwitchChecked(false);
            this.overseasNetworkCard.setSubtitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Network_Settings_2pOi", getString(R.string.exception_checking_login_within_country)));
        } else {
            this.overseasNetworkCard.setSwitchEnabled(false);
            HttpTunnelLocator.setTunnelEnabled(false);
        }
    }

    /**
     * Disables the switch on every check and attaches the state-change listener. A later city
     * update may enable the switch again.
     */
    private void initOverseasSwitch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4aec4b485b5dba3f959243d09ff23458", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4aec4b485b5dba3f959243d09ff23458");
        } else {
            this.overseasNetworkCard.setSwitchEnabled(false);
            this.overseasNetworkCard.setOnSwitchStateChangeListener(new AbnormalCheckAcceleratorListener(this));
        }
    }

    /**
     * Reports every change with the new checked value, then sets the tunnel flag to match. For
     * example, checked true with fromUser false enables the tunnel and leaves the subtitle
     * unchanged.
     */
    public final void onOverseasSwitchChanged(boolean checked, boolean fromUser) {
        // The two booleans are boxed as Byte values of 1 or 0 in the redirect argument array.
        Object[] objArr = {new Byte(checked ? (byte) 1 : (byte) 0), new Byte(fromUser ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0f49ce6ef053fd287d93af69af51a7dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0f49ce6ef053fd287d93af69af51a7dc");
            return;
        }
        StatisticsReporter.reportClickWithParams("b_hotel_pms_fp9vk17l_mc", HttpTunnelLocator.buildReportParams(checked, 1), "c_hotel_pms_fp9vk17l");
        // Only a user-initiated change replaces the subtitle with the turn-on-by-hand text. Other
        // changes keep the subtitle set by the city update.
        if (fromUser) {
            this.overseasNetworkCard.setSubtitle(LanguageUtils.i18nClient.getString("mhotel_app_native__Network_Settings_4i9P", getString(R.string.exception_checking_hand_open)));
        }
        if (checked) {
            HttpTunnelLocator.setTunnelEnabled(true);
        } else {
            HttpTunnelLocator.setTunnelEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "cff93ef3d337305b33e141f3e33cf088", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "cff93ef3d337305b33e141f3e33cf088");
            return;
        }
        // Unregisters the city listener after the superclass teardown. The listener was built with
        // this activity, so otherwise CityLocator could keep the activity alive and deliver
        // updates to its destroyed views.
        super.onDestroy();
        removeCityChangeListener();
    }
}
