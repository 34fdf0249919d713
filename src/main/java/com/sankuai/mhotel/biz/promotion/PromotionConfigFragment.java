/*
 * Lets a user set up a price-reduction promotion for one goods item. The user picks one of two
 * promotion types, picks a date range on a calendar screen, types a whole-number amount, and
 * chooses either unlimited inventory or a per-day count, then submits through a confirmation
 * dialog. The current values live in fields that use -1 for unset, and each promotion type keeps
 * its own copy in mRememberHolders: it is saved when the type's button is unchecked and restored
 * when it is checked. Every input callback ends in updateSubmitState, which arms the submit button
 * only when an amount and a start time exist. Confirming sends the fields as a string map through
 * ApiClientHub on an IO thread, and the static on* handlers deal with the reply on the main
 * thread.
 */
package com.sankuai.mhotel.biz.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.promotion.PromotionConfigResult;
import com.sankuai.mhotel.egg.bean.promotion.PromotionRememberHolder;
import com.sankuai.mhotel.egg.component.MHotelRadioButton;
import com.sankuai.mhotel.egg.component.PlusSubtractionWidget;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One instance acts as text watcher for the amount field, click listener, checked listener for the
 * two type buttons and operate listener for the count widget. onViewCreated wires all of these, so
 * none of them fire before the views exist.
 */
public class PromotionConfigFragment extends RxBaseFragment implements TextWatcher, View.OnClickListener, MHotelRadioButton.OnCheckedChangeListener, PlusSubtractionWidget.OnOperateListener {
    /**
     * Passed to every PatchProxy check in this class. When PatchProxy.isSupport reports a
     * redirect, the method hands its arguments to PatchProxy.accessDispatch and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wire values for the promotionType key: mPromotionType 0 maps to TYPE_MINUS_FIRST_DAY and any
     * other value maps to TYPE_MINUS_EVERYDAY. The same mapping is used in the submit request and
     * in the calendar intent.
     */
    public static final String TYPE_MINUS_FIRST_DAY = "MINUS_FIRST_DAY";
    public static final String TYPE_MINUS_EVERYDAY = "MINUS_EVERYDAY";
    /**
     * Ids read from the arguments in onCreate and sent unchanged with both the calendar intent and
     * the submit request.
     */
    private long mPartnerId;
    private long mPoiId;
    private long mGoodsId;
    private String mGoodsName;
    /**
     * Whole-number amount from the text field, or -1 when the field is empty or holds non-digits.
     * The submit request sends it multiplied by 100.
     */
    private int mAmount;
    /**
     * Epoch milliseconds taken from the calendar result, with -1 meaning unset. A start equal to
     * the end is shown as a single date.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Per-day inventory count reported by the plus/minus widget. The remembered holders start it
     * at 5.
     */
    private int mEverydayNumber;
    /**
     * Index into mRememberHolders, so it must be 0 or 1. onViewCreated starts it at 0 and
     * onCheckedChanged overwrites it.
     */
    private int mPromotionType;
    /**
     * Created in onViewCreated with the pattern yyyy-MM-dd. updateDateText uses it without a null
     * check, so it must run after that setup.
     */
    private SimpleDateFormat mDateFormat;
    private EditText mEditMoney;
    private RadioButton mEveryday;
    private MHotelRadioButton mEverydayBargain;
    private TextView mMoneyLabel;
    private LinearLayout mParent;
    private TextView mPoiName;
    private PlusSubtractionWidget mPs;
    private TextView mPromotionDate;
    private TextView mPromotionDateDescription;
    private Button mSubmit;
    private MHotelRadioButton mTonightBargain;
    private RadioButton mUnlimited;
    /**
     * When true the request sends limitInventory "false" and the count widget is disabled. Both
     * remembered holders start with true.
     */
    private boolean mIsUnlimited;
    /**
     * Kept in fields so that the static handlers, which receive only the fragment, can dismiss the
     * dialogs later.
     */
    private Dialog mConfirmDialog;
    private Dialog mProgressDialog;
    private Dialog mResultDialog;
    // One remembered state per promotion type (tonight / everyday)
    private List<PromotionRememberHolder> mRememberHolders;

    /**
     * Public no-argument constructor, which the framework uses to re-create the fragment.
     * Arguments go in through newInstance instead of constructor parameters.
     */
    public PromotionConfigFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6aa7330405905b2ebb0f2b66a7a3c11d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6aa7330405905b2ebb0f2b66a7a3c11d", new Class[0], Void.TYPE);
        }
    }

    /**
     * Parameters are partner id, poi id, goods id and goods name, in that order. Each is stored
     * under the same key that onCreate reads back, so the key strings on both sides must stay
     * equal.
     */
    public static PromotionConfigFragment newInstance(long j, long j2, long j3, String str) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2), new Long(j3), str}, null, changeQuickRedirect, true, "c97c63fc2b24b18741ef2e91c8446fe0", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, PromotionConfigFragment.class)) {
            return (PromotionConfigFragment) PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2), new Long(j3), str}, null, changeQuickRedirect, true, "c97c63fc2b24b18741ef2e91c8446fe0", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, PromotionConfigFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("partnerId", j);
        bundle.putLong("poiId", j2);
        bundle.putLong("goodsId", j3);
        bundle.putString("goodsName", str);
        PromotionConfigFragment promotionConfigFragment = new PromotionConfigFragment();
        promotionConfigFragment.setArguments(bundle);
        return promotionConfigFragment;
    }

    /**
     * Builds the label text from the two times. If both are equal and set, it shows one formatted
     * date. If both are set and differ, it shows the start date, " 至 ", then the end date. Any
     * other case gives an empty label. For example, start set with end -1 gives "", and both -1
     * fall into the equal branch but still give "" because the start is -1.
     */
    private void updateDateText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09f8b203eefc44e582fd9bff7833d95f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09f8b203eefc44e582fd9bff7833d95f", new Class[0], Void.TYPE);
            return;
        }
        // Setting the zone on every call makes the dates format in GMT+8 whatever the device zone
        // is.
        this.mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String format = (this.mStartTime != this.mEndTime || this.mStartTime == -1) ? (this.mStartTime == this.mEndTime || this.mStartTime == -1 || this.mEndTime == -1) ? "" : this.mDateFormat.format(new Date(this.mStartTime)) + " 至 " + this.mDateFormat.format(new Date(this.mEndTime)) : this.mDateFormat.format(new Date(this.mStartTime));
        this.mPromotionDate.setText(format);
    }

    /**
     * Completion handler of the submit stream. It runs on the main thread after a successful reply
     * and closes the progress dialog.
     */
    public static void onSubmitCompleted(PromotionConfigFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "35499e0072f6410e91870ab65d3fae52", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "35499e0072f6410e91870ab65d3fae52", new Class[0], Void.TYPE);
            return;
        }
        DialogUtils2.dismissDialog(fragment.mProgressDialog);
    }

    /**
     * Handler for the first button of the confirm dialog. It only closes the dialog and logs the
     * click, so nothing is submitted and the entered values stay as they are.
     */
    public static void onConfirmDialogTryClick(PromotionConfigFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, changeQuickRedirect, false, "1d74420a0bbce1cccd29d3a0b5dff932", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, changeQuickRedirect, false, "1d74420a0bbce1cccd29d3a0b5dff932", new Class[]{View.class}, Void.TYPE);
            return;
        }
        DialogUtils2.dismissDialog(fragment.mConfirmDialog);
        EventTracker.trackClick(fragment.getActivity(), "b_vooc8p9f");
    }

    /**
     * Reply handler on the main thread. It reads result without a null check. When isFlag() is
     * true it opens the success route and finishes the host activity. Otherwise it shows the
     * server's title and content in a one-button dialog.
     */
    public static void onSubmitSuccess(PromotionConfigFragment fragment, PromotionConfigResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, fragment, changeQuickRedirect, false, "46134e54e7db8cf09a86ab3760c329a9", 4611686018427387904L, new Class[]{PromotionConfigResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, fragment, changeQuickRedirect, false, "46134e54e7db8cf09a86ab3760c329a9", new Class[]{PromotionConfigResult.class}, Void.TYPE);
            return;
        }
        DialogUtils2.dismissDialog(fragment.mProgressDialog);
        if (result.isFlag()) {
            fragment.startActivity(new UriRoutes.ImhotelUriBuilder("promotion/submit/success").toIntent());
            // getActivity() can be null once the fragment is detached, so the finish call is
            // guarded.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else {
            // The dialog is kept in mResultDialog so that onResultDialogKnowClick can dismiss it
            // when its button is tapped.
            fragment.mResultDialog = DialogUtils2.createSingleButtonDialog(fragment.getActivity(), result.getTitle(), result.getContent(), ResourceUtils.getString(R.string.mh_str_promotion_config_i_know), v -> onResultDialogKnowClick(fragment, v));
            DialogUtils2.showDialog(fragment.mResultDialog);
        }
    }

    /**
     * Error handler of the submit stream. It shows a toast and closes the progress dialog, and
     * leaves every field unchanged, so the user can submit again.
     */
    public static void onSubmitError(PromotionConfigFragment fragment, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, fragment, changeQuickRedirect, false, "e966f5f95031ff48e64d7024bfddc6b1", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, fragment, changeQuickRedirect, false, "e966f5f95031ff48e64d7024bfddc6b1", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        ToastUtils.showToast(R.string.mh_str_promotion_config_submit_error_tip);
        DialogUtils2.dismissDialog(fragment.mProgressDialog);
    }

    /**
     * Copies the current fields into the widgets; restoreRememberState and onViewCreated call it.
     * The fragment is already watching the amount field, so the setText calls below run
     * onTextChanged, which derives mAmount and the submit state again from the new text.
     */
    private void updateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3c962b07d15a22f70b22470611fad21", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3c962b07d15a22f70b22470611fad21", new Class[0], Void.TYPE);
            return;
        }
        this.mPs.setNumber(this.mEverydayNumber);
        updateDateText();
        // An amount of -1 clears the field and hides the label. Any other value is written back as
        // its decimal text, for example 80 becomes "80".
        if (this.mAmount != -1) {
            this.mMoneyLabel.setVisibility(View.VISIBLE);
            this.mEditMoney.setText(String.valueOf(this.mAmount));
        } else {
            this.mMoneyLabel.setVisibility(View.GONE);
            this.mEditMoney.setText("");
        }
        // Moves the caret to the end of the restored text, so new typing goes at the end.
        this.mEditMoney.setSelection(this.mEditMoney.getText().toString().length());
        // An unset count of -1 shows 5 in the widget, but mEverydayNumber itself stays -1 until
        // the widget reports a value.
        if (this.mEverydayNumber != -1) {
            this.mPs.setNumber(this.mEverydayNumber);
        } else {
            this.mPs.setNumber(5);
        }
        // Keeps the radio pair and the widget's enabled state in line with mIsUnlimited, the same
        // link that onClick keeps when the user taps either button.
        if (this.mIsUnlimited) {
            this.mUnlimited.setChecked(true);
            this.mEveryday.setChecked(false);
            this.mPs.disable();
        } else {
            this.mUnlimited.setChecked(false);
            this.mEveryday.setChecked(true);
            this.mPs.enable();
        }
        // Checks the submit gate again after the restored values are in place.
        updateSubmitState();
    }

    /**
     * Handler for the confirm dialog's second button. It shows a progress dialog, sends the
     * request and then closes the confirm dialog. A redirect at either nested PatchProxy check
     * skips the steps after it, but the confirm dialog is still closed and the click is still
     * logged.
     */
    public static void onConfirmDialogSubmitClick(PromotionConfigFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, changeQuickRedirect, false, "02d959a184b31f8a245f7c18cf8db7f5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, changeQuickRedirect, false, "02d959a184b31f8a245f7c18cf8db7f5", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "a92a3537a4cedcc129a3e2a0e15566e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "a92a3537a4cedcc129a3e2a0e15566e2", new Class[0], Void.TYPE);
        } else {
            fragment.mProgressDialog = DialogUtils2.createProgressDialog(fragment.getActivity(), "", true, null);
            DialogUtils2.showDialog(fragment.mProgressDialog);
            if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "ca9b0a2a407b129ca2e20bce027cd58b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "ca9b0a2a407b129ca2e20bce027cd58b", new Class[0], Void.TYPE);
            } else {
                // Every value is sent as a string. The count goes out even when inventory is
                // unlimited, and the server is left to read limitInventory.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("partnerId", String.valueOf(fragment.mPartnerId));
                hashMap.put("poiId", String.valueOf(fragment.mPoiId));
                hashMap.put("goodsId", String.valueOf(fragment.mGoodsId));
                hashMap.put("startTime", String.valueOf(fragment.mStartTime));
                hashMap.put("endTime", String.valueOf(fragment.mEndTime));
                // Example: an amount of 25 is sent as "2500", and an unset amount of -1 would be
                // sent as "-100". updateSubmitState keeps the button from being armed in that
                // case.
                hashMap.put("amount", String.valueOf(fragment.mAmount * 100));
                // Sent as the inverse of the unlimited flag: unlimited true gives "false".
                hashMap.put("limitInventory", String.valueOf(!fragment.mIsUnlimited));
                hashMap.put("limitInventoryCount", String.valueOf(fragment.mEverydayNumber));
                hashMap.put("promotionType", fragment.mPromotionType == 0 ? TYPE_MINUS_FIRST_DAY : TYPE_MINUS_EVERYDAY);
                // The request is subscribed on the IO scheduler and observed on the main thread,
                // so the three handlers can touch dialogs and views. It is also composed with the
                // base class's bindToLifecycle.
                ApiClientHub.getInstance(fragment.getActivity()).configPromotion(hashMap).compose(fragment.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onSubmitSuccess(fragment, result), throwable -> onSubmitError(fragment, throwable), () -> onSubmitCompleted(fragment));
            }
        }
        DialogUtils2.dismissDialog(fragment.mConfirmDialog);
        EventTracker.trackClick(fragment.getActivity(), "b_tavg7rgb");
    }

    /**
     * Writes the five working fields into the holder at mPromotionType. It is the counterpart of
     * restoreRememberState, and an index other than 0 or 1 would throw, because only two holders
     * are created.
     */
    private void saveRememberState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a927dc75d3ddbde913e8553769cd96aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a927dc75d3ddbde913e8553769cd96aa", new Class[0], Void.TYPE);
            return;
        }
        this.mRememberHolders.get(this.mPromotionType).setEverydayNumber(this.mEverydayNumber);
        this.mRememberHolders.get(this.mPromotionType).setAmount(this.mAmount);
        this.mRememberHolders.get(this.mPromotionType).setStartTime(this.mStartTime);
        this.mRememberHolders.get(this.mPromotionType).setEndTime(this.mEndTime);
        this.mRememberHolders.get(this.mPromotionType).setUnlimited(this.mIsUnlimited);
    }

    /**
     * Button handler of the failure dialog. It dismisses the dialog and logs the click, so the
     * user can edit the values and submit again.
     */
    public static void onResultDialogKnowClick(PromotionConfigFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, changeQuickRedirect, false, "04bf8fe3489c674cc4609e9b26b3da71", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, changeQuickRedirect, false, "04bf8fe3489c674cc4609e9b26b3da71", new Class[]{View.class}, Void.TYPE);
            return;
        }
        DialogUtils2.dismissDialog(fragment.mResultDialog);
        EventTracker.trackClick(fragment.getActivity(), "b_kuhwbvwu");
    }

    /**
     * Loads the five fields from the holder at mPromotionType and shows them through updateViews.
     * The amount written into the field is parsed again by onTextChanged, so that handler decides
     * the final mAmount.
     */
    private void restoreRememberState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed2e1325e2d97d6b9dd30fa2bf79d901", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed2e1325e2d97d6b9dd30fa2bf79d901", new Class[0], Void.TYPE);
            return;
        }
        this.mEverydayNumber = this.mRememberHolders.get(this.mPromotionType).getEverydayNumber();
        this.mAmount = this.mRememberHolders.get(this.mPromotionType).getAmount();
        this.mStartTime = this.mRememberHolders.get(this.mPromotionType).getStartTime();
        this.mEndTime = this.mRememberHolders.get(this.mPromotionType).getEndTime();
        this.mIsUnlimited = this.mRememberHolders.get(this.mPromotionType).isUnlimited();
        updateViews();
    }

    /**
     * The submit gate requires both mAmount and mStartTime to be set; mEndTime is not checked.
     * Removing the click listener, not only the activated look, is what keeps taps from reaching
     * onClick's submit case. For example, an amount of 30 with start -1 leaves the button
     * inactive.
     */
    private void updateSubmitState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0171af2ce93f4e4925583145f8905b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0171af2ce93f4e4925583145f8905b4", new Class[0], Void.TYPE);
        } else if (this.mAmount == -1 || this.mStartTime == -1) {
            this.mSubmit.setActivated(false);
            this.mSubmit.setOnClickListener(null);
        } else {
            this.mSubmit.setActivated(true);
            this.mSubmit.setOnClickListener(this);
        }
    }

    /**
     * mPromotionType is set from i before the switch, so both the save and the restore use the
     * holder at the index passed with the event. A checked button restores its state, logs the
     * click and shows its own description text. An unchecked button saves the current state. Any
     * other view id only updates mPromotionType.
     */
    @Override
    public final void onCheckedChanged(View view, boolean z, int i) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, "f61b23b4947129deebe16644ab05fac6", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, "f61b23b4947129deebe16644ab05fac6", new Class[]{View.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mPromotionType = i;
        switch (view.getId()) {
            case R.id.tonight_bargain:
                if (z) {
                    restoreRememberState();
                    EventTracker.trackClick(getActivity(), "b_wm9ef8dw");
                    this.mPromotionDateDescription.setText(ResourceUtils.getString(R.string.mh_str_promotion_config_type_tip_tonight));
                    return;
                }
                saveRememberState();
                return;
            case R.id.everyday_bargain:
                if (z) {
                    restoreRememberState();
                    EventTracker.trackClick(getActivity(), "b_izh84hr0");
                    this.mPromotionDateDescription.setText(ResourceUtils.getString(R.string.mh_str_promotion_config_type_tip_everyday));
                    return;
                }
                saveRememberState();
                return;
            default:
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * The times are read only when the result code is 131 and data is present, and a missing extra
     * becomes -1. updateSubmitState runs for every result, so the button matches the fields even
     * when the calendar returns nothing.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "90b8ad1bc89b7377c4f8380ab6e07921", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "90b8ad1bc89b7377c4f8380ab6e07921", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        if (i2 == 131 && intent != null) {
            this.mStartTime = intent.getLongExtra("startTime", -1L);
            this.mEndTime = intent.getLongExtra("endTime", -1L);
            updateDateText();
        }
        updateSubmitState();
    }

    @Override
    public void onMinReached(View view, int i) {
    }

    @Override
    public void onMaxReached(View view, int i) {
    }

    /**
     * One click handler for every view in the layout, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2cddef87e76ed56a42729fc60d8daf11", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2cddef87e76ed56a42729fc60d8daf11", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            // For unlimited, mIsUnlimited follows the button's checked state, and the widget is
            // disabled only when the state is true.
            case R.id.unlimited:
                this.mIsUnlimited = ((RadioButton) view).isChecked();
                if (this.mIsUnlimited) {
                    this.mPs.disable();
                    EventTracker.trackClick(getActivity(), "b_d7lyfdnw");
                    return;
                }
                return;
            case R.id.everyday:
                // For everyday, the flag is the inverse of the button's checked state, and the
                // widget is enabled only when that leaves the flag false.
                this.mIsUnlimited = ((RadioButton) view).isChecked() ? false : true;
                if (this.mIsUnlimited) {
                    return;
                }
                this.mPs.enable();
                EventTracker.trackClick(getActivity(), "b_6bxzwtb1");
                return;
            // Starts the calendar screen with the ids and the promotion type string. The current
            // range is passed only when both ends are set. The request code is 130, while
            // onActivityResult tests only for result code 131.
            case R.id.promotion_date:
                Intent intent = new Intent(getActivity(), PromotionCalendarActivity.class);
                intent.putExtra("goodsId", this.mGoodsId);
                intent.putExtra("poiId", this.mPoiId);
                intent.putExtra("partnerId", this.mPartnerId);
                intent.putExtra("promotionType", this.mPromotionType == 0 ? TYPE_MINUS_FIRST_DAY : TYPE_MINUS_EVERYDAY);
                if (this.mStartTime != -1 && this.mEndTime != -1) {
                    intent.putExtra("startTime", this.mStartTime);
                    intent.putExtra("endTime", this.mEndTime);
                }
                EventTracker.trackClick(getActivity(), "b_s5w6inlh");
                startActivityForResult(intent, 130);
                return;
            case R.id.edit_money:
                EventTracker.trackClick(getActivity(), "b_7edfnr5k");
                return;
            // Only reached after updateSubmitState has attached the listener. It opens a
            // two-button dialog: the first button goes to onConfirmDialogTryClick and the second
            // to onConfirmDialogSubmitClick.
            case R.id.submit:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9670ec0d1369ccd45a36654ba74f3cff", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9670ec0d1369ccd45a36654ba74f3cff", new Class[0], Void.TYPE);
                } else {
                    this.mConfirmDialog = DialogUtils2.createTwoButtonDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_promotion_config_confirm_tip_title), ResourceUtils.getString(R.string.mh_str_promotion_config_confirm_tip_message), ResourceUtils.getString(R.string.mh_str_promotion_config_try_btn), ResourceUtils.getString(R.string.mh_str_promotion_config_confirm_btn), v -> onConfirmDialogTryClick(this, v), v -> onConfirmDialogSubmitClick(this, v));
                    DialogUtils2.showDialog(this.mConfirmDialog);
                }
                EventTracker.trackClick(getActivity(), "b_iz1o41z1");
                return;
            // A tap on the parent layout hides the soft keyboard, using the parent's window token;
            // "input_method" is the input method service name.
            case R.id.parent:
                ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.mParent.getWindowToken(), 0);
                return;
            default:
                return;
        }
    }

    /**
     * Without arguments the ids stay 0 and mGoodsName stays null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "019d3b5a0574073c2f6c32b44832232d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "019d3b5a0574073c2f6c32b44832232d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.mPartnerId = getArguments().getLong("partnerId");
            this.mPoiId = getArguments().getLong("poiId");
            this.mGoodsId = getArguments().getLong("goodsId");
            this.mGoodsName = getArguments().getString("goodsName");
        }
    }

    /**
     * Inflates the layout with attachToRoot false, because the fragment manager adds the returned
     * view to the container.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "32d3321198dde03dbb434434a629748a", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "32d3321198dde03dbb434434a629748a", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.mh_fragment_promotion_config, viewGroup, false);
    }

    /**
     * Stores the widget's value only. The count is not part of the submit gate, so the button
     * state is not checked here.
     */
    @Override
    public void onValueChanged(View view, int i) {
        this.mEverydayNumber = i;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "46b3466956e6751ee9ac321b2d98dd54", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "46b3466956e6751ee9ac321b2d98dd54", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // More characters were replaced than inserted, which means a deletion. A deletion that
        // leaves the field empty resets the amount and hides the label. This path skips
        // the length cap and the leading-zero toast.
        if (i2 > i3) {
            // Deletion example: removing the last digit of "125" leaves "12", which matches the
            // digits pattern and sets mAmount to 12.
            if (TextUtils.isEmpty(this.mEditMoney.getText().toString())) {
                this.mAmount = -1;
                this.mMoneyLabel.setVisibility(View.GONE);
            } else if (this.mEditMoney.getText().toString().matches("^[0-9]*")) {
                this.mAmount = Integer.parseInt(this.mEditMoney.getText().toString());
                this.mMoneyLabel.setVisibility(View.VISIBLE);
            } else {
                this.mAmount = -1;
                this.mMoneyLabel.setVisibility(View.VISIBLE);
            }
            updateSubmitState();
            return;
        }
        // Insertion path. Text longer than 4 characters is cut to its first 4, for example "12345"
        // becomes "1234". That setText replaces 5 characters with 4, so a nested call takes the
        // deletion branch and sets mAmount to 1234 before this call continues with the shortened
        // text.
        if (this.mEditMoney.getText().toString().length() > 4) {
            EditText editText = this.mEditMoney;
            editText.setText(editText.getText().toString().substring(0, 4));
            this.mEditMoney.setSelection(this.mEditMoney.getText().toString().length());
            ToastUtils.showToast(R.string.mh_str_promotion_config_amount_over_flow_tip);
        }
        // String.matches must match the whole string, so "^[0-9]*" accepts only all-digit text;
        // empty text would also match, which is why it is tested first. For example, "12a" fails,
        // which sets -1 and shows the check toast.
        String obj = this.mEditMoney.getText().toString();
        boolean matches = obj.toString().matches("^[0-9]*");
        if (TextUtils.isEmpty(obj)) {
            this.mMoneyLabel.setVisibility(View.GONE);
            this.mAmount = -1;
        } else if (matches) {
            // Digit text with a leading zero, such as "05", shows the check toast and is not
            // parsed, so mAmount keeps whatever value it held before.
            if (obj.startsWith("0")) {
                ToastUtils.showToast(R.string.mh_str_promotion_config_amount_check_tip);
            } else {
                this.mAmount = Integer.parseInt(obj.toString());
            }
            this.mMoneyLabel.setVisibility(View.VISIBLE);
        } else if (!matches) {
            this.mAmount = -1;
            this.mMoneyLabel.setVisibility(View.VISIBLE);
            ToastUtils.showToast(R.string.mh_str_promotion_config_amount_check_tip);
        }
        updateSubmitState();
    }

    /**
     * Finds the views, wires the listeners and then sets the starting state. Submit is given a
     * null listener so that it stays inert until updateSubmitState arms it. A redirect at the
     * second PatchProxy check returns before the formatter, holders and type are set.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "16a016bf5cffd8940e39ea425f83879c", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "16a016bf5cffd8940e39ea425f83879c", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        this.mPoiName = (TextView) view.findViewById(R.id.poi_name);
        this.mPromotionDateDescription = (TextView) view.findViewById(R.id.bargain_description);
        this.mPromotionDate = (TextView) view.findViewById(R.id.promotion_date);
        this.mMoneyLabel = (TextView) view.findViewById(R.id.money_label);
        this.mSubmit = (Button) view.findViewById(R.id.submit);
        this.mTonightBargain = (MHotelRadioButton) view.findViewById(R.id.tonight_bargain);
        this.mEverydayBargain = (MHotelRadioButton) view.findViewById(R.id.everyday_bargain);
        this.mPs = (PlusSubtractionWidget) view.findViewById(R.id.plus_subtraction_widget);
        this.mEditMoney = (EditText) view.findViewById(R.id.edit_money);
        this.mUnlimited = (RadioButton) view.findViewById(R.id.unlimited);
        this.mEveryday = (RadioButton) view.findViewById(R.id.everyday);
        this.mParent = (LinearLayout) view.findViewById(R.id.parent);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e464ee872cdbe67f459700db994adbd5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e464ee872cdbe67f459700db994adbd5", new Class[0], Void.TYPE);
        } else {
            this.mTonightBargain.setOnCheckedChangeListener(this);
            this.mEverydayBargain.setOnCheckedChangeListener(this);
            this.mPs.setOnOperateListener(this);
            this.mPromotionDate.setOnClickListener(this);
            this.mUnlimited.setOnClickListener(this);
            this.mEveryday.setOnClickListener(this);
            this.mSubmit.setOnClickListener(null);
            this.mEditMoney.addTextChangedListener(this);
            this.mEditMoney.setOnClickListener(this);
            this.mParent.setOnClickListener(this);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff4afc4397b0d60af03a195f234e26ea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff4afc4397b0d60af03a195f234e26ea", new Class[0], Void.TYPE);
            return;
        }
        // The goods name from the arguments is shown in the poi_name text view.
        this.mPoiName.setText(this.mGoodsName);
        this.mPromotionType = 0;
        this.mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        this.mRememberHolders = new ArrayList();
        // Creates two holders, matching the only mPromotionType values 0 and 1. Each starts with
        // count 5, no amount, no range and unlimited inventory.
        for (int i = 0; i < 2; i++) {
            PromotionRememberHolder promotionRememberHolder = new PromotionRememberHolder();
            promotionRememberHolder.setEverydayNumber(5);
            promotionRememberHolder.setAmount(-1);
            promotionRememberHolder.setStartTime(-1L);
            promotionRememberHolder.setEndTime(-1L);
            promotionRememberHolder.setUnlimited(true);
            this.mRememberHolders.add(promotionRememberHolder);
        }
        // Loads holder 0, the type set just above, into the fields and widgets.
        restoreRememberState();
        updateViews();
    }
}
