/*
 * Runs the verification step before a room is closed: the screen loads the KP phone number, sends
 * an SMS code to it automatically, and verifies the code the user types before sending a CLOSE
 * status change. Control flows from onCreate to fetchKpInfo, then onKpInfoLoaded stores phoneNum
 * and calls sendSmsCode. A successful send starts the 60-second countdown on the send button.
 * Submitting calls checkSmsCode, and a passing check hands the RoomOperationParams from the launch
 * intent to operateRoom, whose success returns to RoomManagerActivity. Every request runs on the
 * io scheduler and delivers its callbacks on the main thread, so the handlers can touch views
 * directly.
 */
package com.sankuai.mhotel.biz.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.room.KpInfo;
import com.sankuai.mhotel.egg.bean.room.PhoneCode;
import com.sankuai.mhotel.egg.bean.room.RoomOperationParams;
import com.sankuai.mhotel.egg.bean.room.SendSmsCodeBody;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.phonehelper.PhoneHelper;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

//房态休息管理—联系KP获取验证码
public class PhoneValidCodeActivity extends BaseToolbarActivity {
    /**
     * Passed to every PatchProxy guard in this class's own methods, static and instance alike; the
     * anonymous watcher and subscriber pass their own redirect fields instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int TOTAL_TIME = 60000;//60s
    private TextView tips;
    private EditText smsCodeText;
    private Button sendSmsCodeBtn;
    private Button submitBtn;
    /**
     * Null until onKpInfoLoaded runs; both click handlers check it for emptiness before sending or
     * verifying anything.
     */
    private String phoneNum;
    /**
     * Read once in onCreate from the launch intent; if it stays null, a passing code check does
     * nothing at all, not even a toast.
     */
    private RoomOperationParams roomOperationParams;
    /**
     * Assigned in operateRoom and dismissed by both the result and the error handler of that
     * request.
     */
    private Dialog progressDialog;
    /**
     * Kept so onDestroy can stop the ticks; each successful SMS send replaces it with a new
     * countdown.
     */
    private rx.Subscription countDownSubscription;

    public static void startActivity(Context context, RoomOperationParams roomOperationParams) {
        // When PatchProxy reports support for this call, the call is handed to accessDispatch and
        // the body below is skipped; the same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[]{context, roomOperationParams}, null, changeQuickRedirect, true, "fe1e98c347fb0c9ab10d6e2617468a58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, roomOperationParams}, null, changeQuickRedirect, true, "fe1e98c347fb0c9ab10d6e2617468a58");
            return;
        }
        Intent intent = new Intent(context, PhoneValidCodeActivity.class);
        // This key must match the one onCreate reads with getSerializableExtra, or
        // roomOperationParams stays null.
        intent.putExtra("operation_room_params", roomOperationParams);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ca81e2be33cc9eb2a567a601e30dabdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ca81e2be33cc9eb2a567a601e30dabdc");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_title_phone_valid_code);
        if (getIntent() != null) {
            // The extra is cast back to RoomOperationParams; a launch without it leaves the field
            // null.
            roomOperationParams = (RoomOperationParams) getIntent().getSerializableExtra("operation_room_params");
        }
        tips = (TextView) findViewById(R.id.tips);
        smsCodeText = (EditText) findViewById(R.id.sms_code_text);
        sendSmsCodeBtn = (Button) findViewById(R.id.send_sms_code_btn);
        submitBtn = (Button) findViewById(R.id.submit);

        // Only onTextChanged does any work, so the submit button follows the field: enabled as
        // soon as any character is present and disabled again when the field is cleared.
        smsCodeText.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect textWatcherRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, textWatcherRedirect, false, "016fa5511168ff62a63943869e4c68f8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, textWatcherRedirect, false, "016fa5511168ff62a63943869e4c68f8");
                    return;
                }
                submitBtn.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Method references route clicks to the guarded handlers below.
        sendSmsCodeBtn.setOnClickListener(this::onSendSmsCodeClick);
        submitBtn.setOnClickListener(this::onSubmitClick);
        // The KP lookup starts as soon as the views are bound; everything else on this screen
        // waits on its result.
        fetchKpInfo();
    }

    final void onSendSmsCodeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e10d5a9ba4510fc3786916ae96e1f66b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e10d5a9ba4510fc3786916ae96e1f66b");
            return;
        }
        // phoneNum stays null until onKpInfoLoaded has run, so a click before then sends nothing.
        if (!TextUtils.isEmpty(phoneNum)) {
            sendSmsCode(phoneNum);
        }
    }

    final void onSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "90545e8d03a03cf4f0479250a4898a1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "90545e8d03a03cf4f0479250a4898a1e");
            return;
        }
        String smsCode = smsCodeText.getText().toString();
        // Both the phone and the typed code must be non-empty, so a tap before the KP lookup has
        // finished does nothing.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(smsCode)) {
            // The keyboard is dismissed before the request goes out, while the code field still
            // holds focus.
            hideSoftKeyboard(this);
            checkSmsCode(new PhoneCode(phoneNum, smsCode));
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_phone_valid_code;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ff5dd84b1cfb153045e571a2ba4c56e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ff5dd84b1cfb153045e571a2ba4c56e");
            return;
        }
        super.onResume();
        // Focus and an always-visible soft input are set on every resume, so the keyboard opens
        // again after the user returns to the screen.
        smsCodeText.setFocusable(true);
        smsCodeText.setFocusableInTouchMode(true);
        smsCodeText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Stopping the countdown here keeps further ticks from touching the send button after the
        // activity is gone; the field is null if no SMS send ever succeeded.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void fetchKpInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25b4e97d618f520c7f53bd76d4b4fc61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25b4e97d618f520c7f53bd76d4b4fc61");
            return;
        }
        // The request runs on the io scheduler and reports back on the main thread, so
        // onKpInfoLoaded can write views; errors go to the static onKpInfoError.
        ApiClientHub.getInstance(this)
                .fetchKpInfo()
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onKpInfoLoaded, PhoneValidCodeActivity::onKpInfoError);
    }

    /**
     * store phone num and auto send sms code
     * to the phone
     */
    final void onKpInfoLoaded(KpInfo kpInfo) {
        if (PatchProxy.isSupport(new Object[]{kpInfo}, this, changeQuickRedirect, false, "23c991698f56f40c2d82deb627b956d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{kpInfo}, this, changeQuickRedirect, false, "23c991698f56f40c2d82deb627b956d4");
            return;
        }
        // Stored first so that both later resends from the button and the submit check use this
        // number.
        phoneNum = kpInfo.getPhone();
        // The tips text shows the number as formatted by PhoneHelper, while the raw number is what
        // gets sent.
        tips.setText(ResourceUtils.format(ResourceUtils.getString(R.string.mh_str_room_phone_valid_code_tips), PhoneHelper.format(kpInfo.getPhone())));
        // The first code goes out without a tap; the countdown only starts once that send reports
        // success.
        sendSmsCode(kpInfo.getPhone());
    }

    /**
     * send sms code
     */
    private void sendSmsCode(final String phone) {
        if (PatchProxy.isSupport(new Object[]{phone}, this, changeQuickRedirect, false, "3f904f0e444995c5582b47d6e5eb3838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phone}, this, changeQuickRedirect, false, "3f904f0e444995c5582b47d6e5eb3838");
            return;
        }
        SendSmsCodeBody body = new SendSmsCodeBody(phone);
        // Posts the phone in a SendSmsCodeBody; a non-ok result or a thrown error only shows a
        // toast, and the send button stays as it was.
        ApiClientHub.getInstance(this)
                .sendSmsCode(body)
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSendSmsCodeResult, PhoneValidCodeActivity::onSendSmsCodeError);
    }

    final void onSendSmsCodeResult(APIResult apiResult) {
        if (PatchProxy.isSupport(new Object[]{apiResult}, this, changeQuickRedirect, false, "50ad68ee67ab3e57d13e9cdc5202f3ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiResult}, this, changeQuickRedirect, false, "50ad68ee67ab3e57d13e9cdc5202f3ac");
            return;
        }
        // Only an ok result starts the countdown, which disables the button for about a minute.
        if (apiResult.isOk()) {
            countDownTime();
        } else {
            // The server's message is shown as is, and no retry is scheduled.
            ToastUtils.showToast(apiResult.getMessage());
        }
    }

    /**
     * check if the sms code inputed is right
     */
    private void checkSmsCode(PhoneCode phoneCode) {
        if (PatchProxy.isSupport(new Object[]{phoneCode}, this, changeQuickRedirect, false, "bf2bb6be3f8ca02b9ede51054e4b7204", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phoneCode}, this, changeQuickRedirect, false, "bf2bb6be3f8ca02b9ede51054e4b7204");
            return;
        }
        ApiClientHub.getInstance(this).
                checkSmsCode(phoneCode).
                compose(avoidStateLoss()).
                subscribeOn(rx.schedulers.Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(this::onCheckSmsCodeResult, PhoneValidCodeActivity::onCheckSmsCodeError);
    }

    /**
     * Receives the server's verdict on the typed code; a pass turns the launch parameters into the
     * request for closing the room.
     */
    final void onCheckSmsCodeResult(Boolean checkPass) {
        if (PatchProxy.isSupport(new Object[]{checkPass}, this, changeQuickRedirect, false, "332df90f894fdac196bee7779a1f4226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkPass}, this, changeQuickRedirect, false, "332df90f894fdac196bee7779a1f4226");
            return;
        }
        if (checkPass) {
            if (roomOperationParams != null) {
                //check success,do operate room
                Map<String, String> locks = new HashMap<>();
                locks.put("partnerId", roomOperationParams.getPartnerId());
                locks.put("poiId", roomOperationParams.getPoiId());
                locks.put("pattern", roomOperationParams.getPattern());
                locks.put("goodsId", roomOperationParams.getGoodsId());
                locks.put("roomId", roomOperationParams.getRoomId());
                locks.put("limitType", roomOperationParams.getLimitType());
                locks.put("limitUpdateCount", roomOperationParams.getLimitUpdateCount());
                locks.put("closeRoomReason", roomOperationParams.getCloseRoomReason());
                locks.put("closeRoomPic", roomOperationParams.getCloseRoomPic());
                // The container id, date and room category go as separate arguments rather than
                // inside the map.
                operateRoom(locks, roomOperationParams.getContainerId(), roomOperationParams.getDate(), roomOperationParams.getRoomCategory());
            }
        } else {
            // A wrong code only shows a toast; the field keeps its text so the user can correct it
            // and submit again.
            ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_room_valid_code_input_error));
        }
    }

    static void onCheckSmsCodeError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "35ca9afe6eb2efb50c927c1c0b5e17a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "35ca9afe6eb2efb50c927c1c0b5e17a7");
            return;
        }
        // Only the throwable's message is shown; nothing on screen is reset.
        ToastUtils.showToast(throwable.getMessage());
    }

    /**
     * count down
     */
    private void countDownTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "295c1fd7147b289b810a3e430bba4096", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "295c1fd7147b289b810a3e430bba4096");
            return;
        }
        // interval emits 0, 1, 2, … with the first tick at once, and take(61) keeps ticks 0 to 60,
        // so the button shows 60 down to 0 over 60 seconds before completing.
        countDownSubscription = rx.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61)//60 seconds
                .map(PhoneValidCodeActivity::mapSecondsLeft)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnCompleted(this::onCountDownFinished)
                .subscribe(new rx.Subscriber<Long>() {
                    public ChangeQuickRedirect countDownRedirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, countDownRedirect, false, "1957e58a9b6c8295516fbf5ed2f3fdd6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, countDownRedirect, false, "1957e58a9b6c8295516fbf5ed2f3fdd6");
                            return;
                        }
                        // Re-enables the send button once the last tick, showing 0, has passed.
                        sendSmsCodeBtn.setEnabled(true);
                        sendSmsCodeBtn.setText("重新发送");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, countDownRedirect, false, "d2627aeb7436f689931f2c0b81e8ffe0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, countDownRedirect, false, "d2627aeb7436f689931f2c0b81e8ffe0");
                            return;
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long seconds) {
                        // Each tick disables the button again and writes the seconds left into the
                        // count-down text.
                        updateCountDown(seconds);
                    }

                    public void updateCountDown(Long seconds) {
                        if (PatchProxy.isSupport(new Object[]{seconds}, this, countDownRedirect, false, "8d7587e022f8e7ae6c06be75da53885c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{seconds}, this, countDownRedirect, false, "8d7587e022f8e7ae6c06be75da53885c");
                            return;
                        }
                        sendSmsCodeBtn.setEnabled(false);
                        sendSmsCodeBtn.setText(ResourceUtils.format(ResourceUtils.getString(R.string.mh_str_room_phone_count_down_tips), seconds));
                    }
                });
    }

    // turns the elapsed tick count into the seconds left
    static Long mapSecondsLeft(Long src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, "ca67f5632e99ad053c415a361420280d", 4611686018427387904L)) {
            // The guard here returns the dispatched value, cast to Long, in place of the computed
            // one.
            return (Long) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, "ca67f5632e99ad053c415a361420280d");
        }
        // With src in 0..60 from take(61), the result runs from 60 down to 0 and never goes
        // negative.
        return 60 - src;
    }

    final void onCountDownFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e57d5b4d7761a25a7d4d692114eb9ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e57d5b4d7761a25a7d4d692114eb9ee");
            return;
        }
        // Sets the button to its enabled state and a label of its own; the subscriber's
        // onCompleted runs right after and sets its own label.
        sendSmsCodeBtn.setEnabled(true);
        sendSmsCodeBtn.setText("发送短信");
    }

    /**
     * 执行房间操作接口
     */
    private void operateRoom(Map<String, String> locks, String containerId, String date, String roomCategory) {
        if (PatchProxy.isSupport(new Object[]{locks, containerId, date, roomCategory}, this, changeQuickRedirect, false, "1df7e6c0b7b38c1fab3646424238a2a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locks, containerId, date, roomCategory}, this, changeQuickRedirect, false, "1df7e6c0b7b38c1fab3646424238a2a1");
            return;
        }
        // Requests the CLOSE status; unlike the other requests on this screen, this one is
        // composed with bindToLifecycle.
        ApiClientHub.getInstance(this)
                .modifyStatus(containerId, date, "CLOSE", roomCategory, locks)
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onOperateRoomResult, this::onOperateRoomError);
        // The dialog is created after subscribing, but the result is delivered through the main
        // thread, which is busy with this method, so progressDialog is set before either handler
        // can dismiss it.
        progressDialog = DialogUtils.createProgressDialog(PhoneValidCodeActivity.this, ResourceUtils.getString(R.string.mh_str_room_operating), true, null);
        DialogUtils.showDialog(progressDialog);
    }

    final void onOperateRoomResult(List goodsIds) {
        if (PatchProxy.isSupport(new Object[]{goodsIds}, this, changeQuickRedirect, false, "0760530fc4f107af82dc6d8a2bb24009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{goodsIds}, this, changeQuickRedirect, false, "0760530fc4f107af82dc6d8a2bb24009");
            return;
        }
        // Any non-null list, even an empty one, counts as success; a null result only closes the
        // dialog, with no message.
        if (goodsIds != null) {
            // Navigation waits 1000 ms; the dialog below is dismissed right away, without waiting
            // for that delay.
            MainThreadPostUtils.postDelayed(this::navigateToRoomManager, 1000L);
        }
        DialogUtils.dismissDialog(progressDialog);
    }

    final void navigateToRoomManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b898cf0d65e5630bf2675e646e9952e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b898cf0d65e5630bf2675e646e9952e");
            return;
        }
        final Intent intent = new Intent(this, RoomManagerActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing RoomManagerActivity to the front, finishing
        // the activities above it, this screen included, and hands it the intent instead of
        // creating it again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The refresh flag and the success text travel as extras for RoomManagerActivity to act
        // on.
        intent.putExtra("refresh", true);
        intent.putExtra("toast", ResourceUtils.getString(R.string.mh_str_room_close_suc));
        startActivity(intent);
    }

    final void onOperateRoomError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "381889da010afc068548ddb425ef4121", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "381889da010afc068548ddb425ef4121");
            return;
        }
        // On failure the user stays on this screen with the verified code still entered.
        ToastUtils.showToast(R.string.mh_str_room_close_fail);
        DialogUtils.dismissDialog(progressDialog);
    }

    /**
     * hide soft keyboard
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "1c9addf2642eeeb42c3b5efa556b70a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "1c9addf2642eeeb42c3b5efa556b70a7");
            return;
        }
        // The keyboard is hidden using the focused view's window token; with no focused view,
        // nothing happens.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * A failed KP lookup shows the error message; phoneNum stays null and the tips text is not set.
     */
    static void onKpInfoError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "11fc8cdb49a6e3f08c461cb9c25aa434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "11fc8cdb49a6e3f08c461cb9c25aa434");
            return;
        }
        ToastUtils.showToast(throwable.getMessage());
    }

    static void onSendSmsCodeError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "0a8afbd762b888d60c14810704e7f9a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "0a8afbd762b888d60c14810704e7f9a2");
            return;
        }
        // Only the message is shown; the send button is not disabled, so the user can tap it to
        // try again.
        ToastUtils.showToast(throwable.getMessage());
    }
}
