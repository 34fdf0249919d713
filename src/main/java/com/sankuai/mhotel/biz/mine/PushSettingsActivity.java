/*
 * Notification and ringtone settings screen. onCreate builds the views, seeds pushTimeConfig with
 * a whole-day default range and ring type 2, then asks the server for the saved config, which
 * replaces the default only when it carries a non-empty range. A picked time range or a ring type
 * returned from VoiceAuditionActivity is written into that one shared pushTimeConfig and the whole
 * object is sent back to the server. onResume rechecks notification permission and policy access
 * to show or hide sections. A ContentObserver keeps the volume bar in step with outside volume
 * changes, and voiceAdjusting marks changes the bar made itself.
 */
package com.sankuai.mhotel.biz.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.debug.NotificationDebugActivity;
import com.sankuai.mhotel.egg.bean.mine.PushTime;
import com.sankuai.mhotel.egg.bean.mine.PushTimeConfig;
import com.sankuai.mhotel.egg.bean.mine.PushTimeParams;
import com.sankuai.mhotel.egg.bean.mine.SmartHelpResponse;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.abhorn.PushSettings;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AudioUtils;
import com.sankuai.mhotel.egg.utils.NotificationUtils;
import com.sankuai.mhotel.egg.utils.PickerDataUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.themis.SwitchButton;
import com.sankuai.themis.seekview.SeekView;
import com.sankuai.themis.seekview.listener.SeekCallback;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息和铃声设置界面
 */
public class PushSettingsActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Static hook read by PatchProxy.isSupport at the top of most methods; when isSupport returns
     * true, accessDispatch is called and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 通知开关区域
    private LinearLayout jumpSettingsLayout;
    /**
     * Shows whether notifications are on; text and colour are reset on every onResume.
     */
    private TextView pushEnabledText;
    /**
     * Arrow shown only while notifications are off, hinting that the row opens system settings.
     */
    private ImageView pushJumpIcon;
    /**
     * Tip title and content are visible only while notifications are off; the content ends with a
     * clickable link built in initializePushTips.
     */
    private TextView pushTipsTitle;
    private TextView pushTipsContent;

    // 推送设置详情区域
    private LinearLayout settingsDetailLayout;

    // 推送时段区域
    private LinearLayout pushTimeLayout;
    /**
     * Shows "start-end" of the first saved range, or the placeholder string until a config with a
     * range arrives or the user picks one.
     */
    private TextView pushTimeText;

    // 铃声音量区域
    private LinearLayout voiceVolumeLayout;
    /**
     * Checked means the ringer mode is normal; vibrate and silent both show as unchecked.
     */
    private SwitchButton voiceSwitch;
    /**
     * Shown in place of voiceSwitch while notification policy access is not granted; tapping it
     * opens the system access screen.
     */
    private TextView switchPermissionText;
    private SeekView voiceSeekView;
    private TextView voiceTipsTitle;
    private TextView voiceTipsContent;
    /**
     * Upper bound for both the seek view range and its callback, read once while the views are set
     * up.
     */
    private int maxVolume;

    // 铃声设置区域
    private LinearLayout voiceHumanLayout;
    private LinearLayout voiceSystemLayout;
    private ImageView voiceHumanCheck;
    private ImageView voiceSystemCheck;

    /**
     * Registered at the end of initialRingTypeViews and unregistered in onDestroy.
     */
    private SettingsObserver volumeObserver;
    /**
     * Current range used to preselect the picker; null until the server config or a pick sets it.
     */
    private String startTime;
    private String endTime;
    /**
     * Rebuilt on every tap of the time row; onTimePicked indexes these exact lists with the picker
     * positions, so they must match what was passed to showPickerView.
     */
    private List<String> timeStartOptions;
    private List<List<String>> timeEndOptions;
    /**
     * Set by the seek callback just before it writes the volume, so the observer can skip the
     * change it causes itself.
     */
    private boolean voiceAdjusting;
    // 默认真人
    private int ringType;
    /**
     * Shared object that both the picker and the ring type result change before saving; the fetch
     * replaces it with the server copy.
     */
    private PushTimeConfig pushTimeConfig;
    /**
     * Kept in a field so the finish and close listeners, built inside the builder before the
     * picker exists, can reach the built instance.
     */
    private OptionsPickerView pickerView;

    public PushSettingsActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a015c2ece33f1ddfc650ac946d23c983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a015c2ece33f1ddfc650ac946d23c983");
            return;
        }
        // Default ring type 2, the same value updateRingTypeIcons treats as the human voice.
        ringType = 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b476a9cd3bdab1f392e16e7c2d11c88f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b476a9cd3bdab1f392e16e7c2d11c88f");
            return;
        }
        // Views come first because applyPushTimeConfig writes to pushTimeText and the check icons.
        super.onCreate(savedInstanceState);
        setToolbarTitle("消息和铃声设置");
        initializeViews();
        pushTimeConfig = new PushTimeConfig();
        // The default must exist before the fetch, so that a pick or ring result still has a full
        // config to save if the fetch fails or returns an empty range.
        initDefaultPushTimeConfig();
        fetchPushTimeConfig();
    }

    private void initializeViews() {
        initializePushSwitchViews();
        initializePushDetailViews();
        initializeVolumeViews();
        // Also registers the volume observer; it runs after initializeVolumeViews because onChange
        // uses voiceSeekView and maxVolume.
        initialRingTypeViews();
    }

    private void initializePushSwitchViews() {
        // Its click listener is not set here; onResume sets it only while notifications are off.
        jumpSettingsLayout = (LinearLayout) findViewById(R.id.push_jump_settings);
        pushEnabledText = (TextView) findViewById(R.id.push_enabled_text);
        initializePushTips();
        pushJumpIcon = (ImageView) findViewById(R.id.push_jump_icon);
    }

    private void initializePushDetailViews() {
        settingsDetailLayout = (LinearLayout) findViewById(R.id.settings_detail);
        // 推送时段
        pushTimeLayout = (LinearLayout) findViewById(R.id.push_time_settings);
        pushTimeLayout.setOnClickListener(this);
        pushTimeText = (TextView) findViewById(R.id.push_time_text);
        // Placeholder text until a range is known.
        pushTimeText.setText(StringUtils2.getString(R.string.mh_str_time_range));
    }

    private void initializeVolumeViews() {
        // 铃声音量区域的控件
        voiceVolumeLayout = (LinearLayout) findViewById(R.id.voice_volume_layout);
        voiceSwitch = (SwitchButton) findViewById(R.id.voice_switch);
        switchPermissionText = (TextView) findViewById(R.id.switch_permission);
        // Needs switchPermissionText and voiceSwitch already found, so it must stay after both
        // lookups.
        updateVoiceSwitchStatus();
        switchPermissionText.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3b585857736a29bf7951496b8e0d0d44", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3b585857736a29bf7951496b8e0d0d44");
                return;
            }
            // The user returns through onResume, which rechecks access and swaps the permission
            // text for the switch.
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        });
        boolean voiceOn = AudioUtils.getRingerMode(this) == AudioManager.RINGER_MODE_NORMAL;
        voiceSwitch.setChecked(voiceOn);
        // The volume section needs both a normal ringer mode and granted access, since the volume
        // cannot be changed without the switch being usable.
        setVoiceVolumeVisible(voiceOn && AudioUtils.isPolicyAccessGranted(this));
        voiceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "be1880eff2027136429f802fc50029c5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "be1880eff2027136429f802fc50029c5");
                return;
            }
            int ringerMode = AudioManager.RINGER_MODE_NORMAL;
            // Without policy access the toggle changes nothing. With access, checked maps to
            // normal and unchecked to silent, and the volume section follows the new state.
            if (AudioUtils.isPolicyAccessGranted(PushSettingsActivity.this)) {
                ringerMode = isChecked ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT;
                AudioUtils.setRingerMode(PushSettingsActivity.this, ringerMode);
                setVoiceVolumeVisible(isChecked);
            }
        });
        voiceSeekView = (SeekView) findViewById(R.id.voice_seek_view);
        maxVolume = AudioUtils.getMaxRingVolume(this);
        voiceTipsTitle = (TextView) findViewById(R.id.voice_tips_title);
        voiceTipsContent = (TextView) findViewById(R.id.voice_tips_content);
        int volume = AudioUtils.getRingVolume(this);
        // The bar spans 0..maxVolume; for example, with a max of 7 and a current volume of 0 the
        // thumb sits at the left end and the zero-volume tips are shown.
        voiceSeekView.setProgress(volume, 0, maxVolume);
        setVoiceTipsVisible(volume == 0);
        voiceSeekView.setSVCallback(new SeekCallback(0, maxVolume) {
            @Override
            public void onTouchStart() {
            }

            // Each drag step sets the ring volume and raises voiceAdjusting before the observer
            // sees the write. For example, dragging to 3 sets the volume to 3, raises the flag and
            // hides the tips; the observer then clears the flag instead of reading the volume
            // back.
            @Override
            public void onValueChanged(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, PushSettingsActivity.changeQuickRedirect, false, "275544681c0f69b1e8694655ff11130c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, PushSettingsActivity.changeQuickRedirect, false, "275544681c0f69b1e8694655ff11130c");
                    return;
                }
                AudioUtils.setRingVolume(PushSettingsActivity.this, i);
                voiceAdjusting = true;
                setVoiceTipsVisible(i == 0);
            }

            @Override
            public void onTouchEnd() {
            }
        });
    }

    private void initialRingTypeViews() {
        voiceHumanLayout = (LinearLayout) findViewById(R.id.voice_human_layout);
        voiceHumanLayout.setOnClickListener(this);
        voiceSystemLayout = (LinearLayout) findViewById(R.id.voice_system_layout);
        voiceSystemLayout.setOnClickListener(this);
        voiceHumanCheck = (ImageView) findViewById(R.id.voice_human_check);
        voiceSystemCheck = (ImageView) findViewById(R.id.voice_system_check);
        // Each of the three entry rows gets a listener only when its PushSettings flag is on;
        // otherwise it is collapsed with GONE.
        if (PushSettings.getShowAbnormal()) {
            findViewById(R.id.goto_abnormal_ll).setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "edd7e6c864a0b22dafcd9f77eae81e1f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "edd7e6c864a0b22dafcd9f77eae81e1f");
                    return;
                }
                // Ignores clicks while the row or an ancestor is not shown.
                if (!v.isShown()) {
                    return;
                }
                // Opens the in-app route, then reports the click with the selected poi's
                // parameters and this page's cid.
                UrlRouter.openUrl(getApplicationContext(), "imhotel://mhotel.meituan.com/mine/abnormalcheck");
                StatisticsReporter.reportClickWithParams("b_hotel_pms_heqyois7_mc",
                        AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build(),
                        "c_hotel_pms_45vpzsvm");
            });
        } else {
            findViewById(R.id.goto_abnormal_ll).setVisibility(View.GONE);
        }
        if (PushSettings.getShowHelpCenter()) {
            findViewById(R.id.goto_help_center_ll).setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b26a18e7bffe979dde5a8547b0bf6eef", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b26a18e7bffe979dde5a8547b0bf6eef");
                    return;
                }
                if (!v.isShown()) {
                    return;
                }
                // Requests the help-center URL with fixed version, platform and area arguments
                // plus the device SDK level. bindToLifecycle ties the request to this activity.
                // The result is handled on the main thread by openSmartHelp or showJumpError.
                ApiClientHub.getInstance(getApplicationContext()).fetchSmartHelpCenterUrl("6.1.10", "android",
                        String.valueOf(Build.VERSION.SDK_INT), "1_上海")
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::openSmartHelp, this::showJumpError);
            });
        } else {
            findViewById(R.id.goto_help_center_ll).setVisibility(View.GONE);
        }
        if (PushSettings.getShowSelfCheck()) {
            findViewById(R.id.goto_noti_test_ll).setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "36fa938dd7212ae5400448fe2cc61dd1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "36fa938dd7212ae5400448fe2cc61dd1");
                    return;
                }
                if (!v.isShown()) {
                    return;
                }
                // Opens the notification self-test screen.
                startActivity(new Intent(PushSettingsActivity.this, NotificationDebugActivity.class));
            });
        } else {
            findViewById(R.id.goto_noti_test_ll).setVisibility(View.GONE);
        }

        // Placed here, after the volume views exist, because onChange uses them at once.
        registerVolumeObserver();
    }

    /**
     * Called during setup and again on each onResume, since access may be granted in system
     * settings while the user is away.
     */
    private void updateVoiceSwitchStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e17c4cf3f7c11fd13f36736eb24d1c97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e17c4cf3f7c11fd13f36736eb24d1c97");
            return;
        }
        if (!AudioUtils.isPolicyAccessGranted(this)) {
            switchPermissionText.setVisibility(View.VISIBLE);
            voiceSwitch.setVisibility(View.GONE);
        } else {
            switchPermissionText.setVisibility(View.GONE);
            voiceSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null response or empty URL gets the same "check network" toast as a request error; only a
     * usable URL is opened and reported.
     */
    public final void openSmartHelp(SmartHelpResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "10206100c2c02bcba7079f0dde659c6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "10206100c2c02bcba7079f0dde659c6b");
            return;
        }
        if (response == null || TextUtils.isEmpty(response.getUrl())) {
            Toast.makeText(getApplicationContext(), "跳转失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        UrlRouter.openUrl(getApplicationContext(), response.getUrl());
        StatisticsReporter.reportClickWithParams("b_hotel_pms_os42mp51_mc",
                AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build(),
                "c_hotel_pms_45vpzsvm");
    }

    /**
     * Failure path of the help-center request; the error itself is not shown.
     */
    public final void showJumpError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "e542bc7d778eda55830cd0a820e5b9b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "e542bc7d778eda55830cd0a820e5b9b7");
            return;
        }
        Toast.makeText(getApplicationContext(), "跳转失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fallback used until the server answers. The range is one PushTime from 00:00 to 24:00,
     * serialized by Gson as a one-element JSON array. startTime and endTime are left unset, so the
     * placeholder text stays and the picker opens at its default position.
     */
    private void initDefaultPushTimeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80ac0000dc9480370640c5156bb83aa2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80ac0000dc9480370640c5156bb83aa2");
            return;
        }
        pushTimeConfig = new PushTimeConfig();
        pushTimeConfig.setBizAccountId(userCenter.getUserId());
        pushTimeConfig.setTerminalUuid(AppInfo2.deviceId);
        pushTimeConfig.setRingType(2); // 默认使用真人铃声
        List<PushTime> pushTimeList = new ArrayList<>();
        pushTimeList.add(new PushTime("00:00", "24:00"));
        pushTimeConfig.setPushTimeRange(new Gson().toJson(pushTimeList));
    }

    private void fetchPushTimeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80c7866331151879996ba56d8fa096f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80c7866331151879996ba56d8fa096f9");
            return;
        }
        // The query is keyed by user id and device id; avoidStateLoss is applied before the thread
        // switch. Errors go to ignoreError, so the default config stays in place.
        ApiClientHub.getInstance(this).queryPushTimeConfig(new PushTimeParams(userCenter.getUserId(), AppInfo2.deviceId))
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyPushTimeConfig, PushSettingsActivity::ignoreError);
    }

    /**
     * A null or empty range leaves everything alone, including the default ring type icons.
     * Otherwise the server object becomes the shared config, only the first range in the list is
     * shown and kept for preselection, and the icons follow the server ring type.
     */
    public final void applyPushTimeConfig(PushTimeConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "1ee75fe1a95666c70b8f3f982384aae4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "1ee75fe1a95666c70b8f3f982384aae4");
            return;
        }
        if (config.getPushTimeRange() == null || config.getPushTimeRange().isEmpty()) {
            return;
        }
        pushTimeConfig = config;
        List<PushTime> pushTimeList = new Gson().fromJson(config.getPushTimeRange(), new TypeToken<List<PushTime>>() {
        }.getType());
        if (!CollectionUtils.isEmpty(pushTimeList)) {
            startTime = pushTimeList.get(0).getStartTime();
            endTime = pushTimeList.get(0).getEndTime();
            pushTimeText.setText(startTime + "-" + endTime);
        }
        updateRingTypeIcons(config.getRingType());
    }

    /**
     * Sends the whole config, including the fields not changed by the caller; a Boolean result
     * becomes a toast and an error shows its message.
     */
    private void savePushTimeConfig(PushTimeConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "a263bfd439a2bf610c4ab9bc008e02af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "a263bfd439a2bf610c4ab9bc008e02af");
            return;
        }
        ApiClientHub.getInstance(this).setPushTimeConfig(config)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PushSettingsActivity::showSaveResult, PushSettingsActivity::showError);
    }

    /**
     * Static so the subscriber holds no reference to the activity; the Boolean is unboxed by the
     * if.
     */
    public static final void showSaveResult(Boolean success) {
        if (PatchProxy.isSupport(new Object[]{success}, null, changeQuickRedirect, true, "1cec002664a33e7b3134c0b3600bf327", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{success}, null, changeQuickRedirect, true, "1cec002664a33e7b3134c0b3600bf327");
            return;
        }
        if (success) {
            ToastUtils.showToast("设置成功");
        } else {
            ToastUtils.showToast("设置失败");
        }
    }

    /**
     * Shows the exception's own message as the toast text.
     */
    public static final void showError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "a01c593006dc045bb6856447693c7dff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "a01c593006dc045bb6856447693c7dff");
            return;
        }
        ToastUtils.showToast(e.getMessage());
    }

    private void initializePushTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6183a644a1015f5811ac2fcfd90640cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6183a644a1015f5811ac2fcfd90640cc");
            return;
        }
        pushTipsTitle = (TextView) findViewById(R.id.push_tips_title);
        pushTipsContent = (TextView) findViewById(R.id.push_tips_content);
        // The link text is the string resource; both spans cover it from index 0 to its length.
        String right = StringUtils2.getString(R.string.mh_str_order_push_dialog_btn_right);
        SpannableString rightS = new SpannableString(right);
        // The span gets this activity as context, so the settings it opens start from here.
        SettingsLinkSpan linkSpan = new SettingsLinkSpan(this);
        rightS.setSpan(linkSpan, 0, right.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.mh_color_purple_text));
        rightS.setSpan(colorSpan, 0, right.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        pushTipsContent.setText(StringUtils2.getString(R.string.mh_str_order_push_dialog_content));
        // Appended after setText, so the link follows the fixed content text.
        pushTipsContent.append(rightS);
        // LinkMovementMethod is needed for the ClickableSpan to get taps; long-click is turned off
        // so a press does not start text selection.
        pushTipsContent.setMovementMethod(LinkMovementMethod.getInstance());
        pushTipsContent.setLongClickable(false);
    }

    /**
     * GONE collapses both views so the rows below move up.
     */
    private void setPushTipsVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "22744a2b9c81956033a57c8f6ad7d179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "22744a2b9c81956033a57c8f6ad7d179");
            return;
        }
        pushTipsTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        pushTipsContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setVoiceVolumeVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "72e8f40783f469e79f92d52fa8344bfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "72e8f40783f469e79f92d52fa8344bfe");
            return;
        }
        // Collapses the whole volume block, seek bar and tips included.
        voiceVolumeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setVoiceTipsVisible(boolean isHintVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHintVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d0aa99efda4d669a3df2889e82a2889a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHintVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d0aa99efda4d669a3df2889e82a2889a");
            return;
        }
        // Shown only at volume 0, both at setup and on every bar or observer update.
        voiceTipsTitle.setVisibility(isHintVisible ? View.VISIBLE : View.GONE);
        voiceTipsContent.setVisibility(isHintVisible ? View.VISIBLE : View.GONE);
    }

    private void setSettingsDetailVisible(boolean isShowSettings) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowSettings ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ea2607de24242ec285ebf0f4d63dc2fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowSettings ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ea2607de24242ec285ebf0f4d63dc2fe");
            return;
        }
        // Detail settings are shown only while notifications are enabled.
        settingsDetailLayout.setVisibility(isShowSettings ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1527867f2a5579f42fcc6b2b50305a39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1527867f2a5579f42fcc6b2b50305a39");
            return;
        }
        super.onResume();
        // Rechecked on each resume because the user may have changed permissions in system
        // settings.
        boolean isPushEnabled = NotificationUtils.areNotificationsEnabled(this);
        pushEnabledText.setText(isPushEnabled ? "已开启" : "未开启");
        // Enabled shows grey text, a hidden arrow that still keeps its space, and no click
        // listener. Disabled shows red text and the arrow, and makes the row open notification
        // settings.
        pushEnabledText.setTextColor(isPushEnabled ? ContextCompat.getColor(this, R.color.mh_color_858488) : ContextCompat.getColor(this, R.color.mh_color_red));
        pushJumpIcon.setVisibility(isPushEnabled ? View.INVISIBLE : View.VISIBLE);
        jumpSettingsLayout.setOnClickListener(isPushEnabled ? null : this);
        setPushTipsVisible(!isPushEnabled);
        setSettingsDetailVisible(isPushEnabled);
        updateVoiceSwitchStatus();
        // Recomputed because policy access may have changed while away; the switch's checked state
        // itself is not re-read here.
        setVoiceVolumeVisible(voiceSwitch.isChecked() && AudioUtils.isPolicyAccessGranted(this));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "16bd160c95bbe93569818a35ce74b0a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "16bd160c95bbe93569818a35ce74b0a1");
            return;
        }
        switch (v.getId()) {
            case R.id.push_jump_settings:
                NotificationUtils.openNotificationSettings(this);
                break;
            case R.id.push_time_settings:
                // The builders get 24 and fresh lists each time; the end lists are nested per
                // start option.
                timeStartOptions = PickerDataUtils.buildStartOptions(24);
                timeEndOptions = PickerDataUtils.buildEndOptions(24);
                // Passes the current range so the picker opens on it.
                showPickerView(timeStartOptions, timeEndOptions, startTime, endTime,
                        (option1, option2, option3, view) -> onTimePicked(option1, option2, option3, view));
                break;
            case R.id.voice_human_layout:
                // 跳转到铃声设置页面
                VoiceAuditionActivity.start(this,100,2);
                break;
            case R.id.voice_system_layout:
                // 跳转到铃声设置页面
                VoiceAuditionActivity.start(this,100,1);
                break;
        }
    }

    /**
     * options1 indexes the start list and option2 the end sub-list of that start; options3 is not
     * used. For example, options1 = 8 and option2 = 3 give timeStartOptions.get(8) and
     * timeEndOptions.get(8).get(3). The single new range replaces the stored list, and the text
     * updates before the save finishes.
     */
    public final void onTimePicked(int options1, int option2, int options3, View v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(options1), new Integer(option2), new Integer(options3), v}, this, changeQuickRedirect, false, "809d96eea784a70e3b0241af003fa43a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(options1), new Integer(option2), new Integer(options3), v}, this, changeQuickRedirect, false, "809d96eea784a70e3b0241af003fa43a");
            return;
        }
        startTime = timeStartOptions.get(options1);
        endTime = timeEndOptions.get(options1).get(option2);
        pushTimeText.setText(startTime + "-" + endTime);
        PushTime pushTime = new PushTime(startTime, endTime);
        List<PushTime> pushTimeList = new ArrayList<>();
        pushTimeList.add(pushTime);
        pushTimeConfig.setPushTimeRange(new Gson().toJson(pushTimeList));
        savePushTimeConfig(pushTimeConfig);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "86d0d30f0e7973b8f4f71815ebef5084", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "86d0d30f0e7973b8f4f71815ebef5084");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed audition changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100 && data != null) {
            // 返回铃声类型
            ringType = data.getIntExtra("ring_type", 0);
            updateRingTypeIcons(ringType);
            pushTimeConfig.setRingType(ringType);
            savePushTimeConfig(pushTimeConfig);
        }
    }

    /**
     * 2 checks the human row and 1 the system row; INVISIBLE keeps both rows the same height. Any
     * other value leaves both icons as they were.
     */
    private void updateRingTypeIcons(int ringType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ringType)}, this, changeQuickRedirect, false, "1880856779ea61efb5949e958c9e42e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ringType)}, this, changeQuickRedirect, false, "1880856779ea61efb5949e958c9e42e2");
            return;
        }
        if (ringType == 2) {
            voiceHumanCheck.setVisibility(View.VISIBLE);
            voiceSystemCheck.setVisibility(View.INVISIBLE);
        } else if (ringType == 1) {
            voiceHumanCheck.setVisibility(View.INVISIBLE);
            voiceSystemCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac4bc5f129412411c0d0fafefd3a6277", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac4bc5f129412411c0d0fafefd3a6277");
            return;
        }
        // Unregistered before super.onDestroy so no callback reaches views being torn down.
        unregisterVolumeObserver();
        super.onDestroy();
    }

    private void registerVolumeObserver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6d2ded0c380bef756c786ba8e714179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6d2ded0c380bef756c786ba8e714179");
            return;
        }
        // The Handler is made on the thread running onCreate, the main thread, so onChange can
        // update views. notifyForDescendants is true, so a change to any system setting triggers
        // onChange, not only the volume.
        volumeObserver = new SettingsObserver(this, new Handler());
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    private void unregisterVolumeObserver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7d357776087aeac461ff21e9c5bc610", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7d357776087aeac461ff21e9c5bc610");
            return;
        }
        getContentResolver().unregisterContentObserver(volumeObserver);
    }

    /**
     * Builds a two-column picker with a custom layout. The finish button makes two calls on
     * pickerView and the close button only the second of them. Preselection then runs on the given
     * lists.
     */
    private void showPickerView(List<String> options1Items, List<List<String>> options2Items, String startValue, String endValue, OnOptionsSelectListener listener) {
        if (PatchProxy.isSupport(new Object[]{options1Items, options2Items, startValue, endValue, listener}, this, changeQuickRedirect, false, "dfe983e9fd18e1d7fadeccf8167af85f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{options1Items, options2Items, startValue, endValue, listener}, this, changeQuickRedirect, false, "dfe983e9fd18e1d7fadeccf8167af85f");
            return;
        }
        pickerView = new OptionsPickerBuilder(this, listener)
                .setLayoutRes(R.layout.mh_layout_picker_time, view -> {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7543694de08c2f4c343c27a4b67ccf03", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7543694de08c2f4c343c27a4b67ccf03");
                        return;
                    }
                    TextView btnFinish = (TextView) view.findViewById(R.id.btn_finish);
                    ImageView btnClose = (ImageView) view.findViewById(R.id.btn_close);
                    btnFinish.setOnClickListener(v -> {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2d51e07ba780590ba7bac876b66dfd2c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2d51e07ba780590ba7bac876b66dfd2c");
                            return;
                        }
                        pickerView.k();
                        pickerView.f();
                    });
                    btnClose.setOnClickListener(v -> {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "912deedf5d4a11ee00d11dcae5668dc5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "912deedf5d4a11ee00d11dcae5668dc5");
                            return;
                        }
                        pickerView.f();
                    });
                })
                .b(ContextCompat.getColor(this, R.color.mh_color_dark4_text))
                .c(Color.BLACK)
                .a(20)
                .a();
        pickerView.setPicker(options1Items, options2Items);
        // With both values set, the start is looked up in the first list and the end in the
        // sub-list at that start position. Otherwise the first start and the last end of its
        // sub-list are selected; for example, a sub-list of 24 entries selects (0, 23).
        if (!TextUtils.isEmpty(startValue) && !TextUtils.isEmpty(endValue)) {
            int position = PickerDataUtils.indexOf(options1Items, startValue);
            int posiOptions2 = PickerDataUtils.indexOf(options2Items, position, endValue);
            pickerView.setSelectOptions(position, posiOptions2);
        } else {
            pickerView.setSelectOptions(0, options2Items.get(0).size() - 1);
        }
        pickerView.d();
    }

    /**
     * Swallows fetch errors on purpose, so the default config stays in use.
     */
    public static final void ignoreError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "f76cdd42285e41daeb4a8025be6efbaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "f76cdd42285e41daeb4a8025be6efbaa");
            return;
        }
    }

    @Override
    public int contentLayoutRes() {
        // Layout resource this screen supplies to BaseToolbarActivity.
        return R.layout.mh_activity_push_settings;
    }

    @Override
    public String getCid() {
        // Page id, the same one passed in this screen's click reports.
        return "c_hotel_pms_45vpzsvm";
    }

    /**
     * Link span at the end of the push tip that opens the notification settings.
     */
    public class SettingsLinkSpan extends ClickableSpan {

        private Context context;

        public SettingsLinkSpan(Context context) {
            if (PatchProxy.isSupport(new Object[]{PushSettingsActivity.this, context}, this, changeQuickRedirect, false, "25a089a09269e2e46beaab8fc238e69a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PushSettingsActivity.this, context}, this, changeQuickRedirect, false, "25a089a09269e2e46beaab8fc238e69a");
                return;
            }
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "55eead185785ee2e13b660ca44b6d99b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "55eead185785ee2e13b660ca44b6d99b");
                return;
            }
            // Clears the tap highlight so no coloured band stays behind the link.
            if(widget instanceof TextView){
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
            }
            NotificationUtils.openNotificationSettings(context);

        }

    }

    /**
     * Watches system settings and moves the volume bar when the ring volume is changed outside
     * this screen.
     */
    public class SettingsObserver extends ContentObserver {
        public Context context;

        public SettingsObserver(Context context, Handler handler) {
            super(handler);
            if (PatchProxy.isSupport(new Object[]{PushSettingsActivity.this, context, handler}, this, changeQuickRedirect, false, "63578b4eef7792ed096f98bc2a84df29", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PushSettingsActivity.this, context, handler}, this, changeQuickRedirect, false, "63578b4eef7792ed096f98bc2a84df29");
                return;
            }
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "16ec3735a04dcf5340e28b5fee34db65", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "16ec3735a04dcf5340e28b5fee34db65");
                return;
            }
            super.onChange(selfChange);
            // voiceAdjusting is cleared after one skipped change; any change without the flag
            // re-reads the ring volume and moves the bar and tips.
            if (voiceAdjusting) {
                // 拖动滚动条引起的设置改变，不需要读取值
                voiceAdjusting = false;
            } else {
                // Reads through the stored context, which is this activity as passed in
                // registerVolumeObserver.
                int volume = AudioUtils.getRingVolume(context);
                // 音量发生改变的广播
                voiceSeekView.setProgress(volume, 0, maxVolume);
                setVoiceTipsVisible(volume == 0);
            }
        }
    }
}
