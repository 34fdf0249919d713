/*
 * Screen for setting a consumption target. On creation it shows a progress dialog and fetches
 * consumption data for poiId, then fills the average, minimum and maximum labels and a bar chart.
 * Two text watchers tie the inputs together: the target field is enabled only when the period
 * field has text, and the submit button is enabled only when both do. On focus loss and again on
 * submit, checkPeriodInput checks that the period parses and is at least 15 and stores it.
 * setAimData then posts the period and target with poiId and aimId, and a zero status returns
 * RESULT_OK and finishes.
 */
package com.sankuai.mhotel.biz.doctor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.doctor.model.ConsumeDataModel;
import com.sankuai.mhotel.biz.doctor.model.DayValue;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.chart.BarChartItem;
import com.sankuai.mhotel.egg.component.chart.BarChartView;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor设置目标页面
 */
public class DoctorAimSettingsActivity extends BaseToolbarActivity {
    public static final int REQUEST_CODE_DOCTOR_AIM_SETTINGS = 114;
    /**
     * Static patch hook. Most methods test it first with PatchProxy.isSupport, and when that
     * returns true they hand the call to PatchProxy.accessDispatch and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both ids come from the launching intent and stay 0 when the intent or the extra is missing;
     * poiId is used for both the fetch and the submit, aimId only for the submit.
     */
    private long poiId;
    private long aimId;
    private Button submitBtn;
    private EditText periodNumEditText;
    private EditText aimNumEditText;
    /**
     * Written only by the submit handler after a successful parse, just before setAimData.
     */
    private int aimNumber;
    /**
     * Written only by checkPeriodInput once the value has parsed and passed the at-least-15 check,
     * so submit can read it right after checkPeriodInput returns true.
     */
    private int peroidNumber;

    /**
     * Shown while consumption data loads and dismissed either in onLoadFinished or in the fetch
     * error handler.
     */
    private Dialog progressDialog;
    /**
     * Holds the most recently created alert or confirm dialog so its button listeners can dismiss
     * it; each new dialog overwrites the reference.
     */
    private Dialog currentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("");
        // With no intent both ids keep their default of 0.
        if (getIntent() != null) {
            poiId = getIntent().getLongExtra("", 0);
            aimId = getIntent().getLongExtra("", 0);
        }

        // The request subscribes on the io scheduler and delivers on the main thread, and
        // onLoadFinished looks up its own views, so starting the load before the views below are
        // bound is fine.
        getConsumeData();
        submitBtn = (Button) findViewById(R.id.submit);
        periodNumEditText = (EditText) findViewById(R.id.text_period_num);
        aimNumEditText = (EditText) findViewById(R.id.text_aim_num);
        // Validating when the period field loses focus surfaces the under-15 alert before the user
        // reaches submit.
        periodNumEditText.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
                return;
            }
            if (!hasFocus) {
                checkPeriodInput();
            }
        });
        periodNumEditText.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "");
                    return;
                }
                // The target field is usable only once a period has been typed. Example: period
                // "20" with an empty target enables the target field but keeps submit disabled.
                // Clearing the period disables the target field without clearing its text.
                if (!TextUtils.isEmpty(periodNumEditText.getText())) {
                    aimNumEditText.setEnabled(true);
                } else {
                    aimNumEditText.setEnabled(false);
                }
                if (!TextUtils.isEmpty(periodNumEditText.getText()) && !TextUtils.isEmpty(aimNumEditText.getText())) {
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // This watcher only toggles submit; the target field's enabled state depends solely on the
        // period field.
        aimNumEditText.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "");
                    return;
                }
                if (!TextUtils.isEmpty(periodNumEditText.getText()) && !TextUtils.isEmpty(aimNumEditText.getText())) {
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        submitBtn.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
                return;
            }
            // The period is checked again here because the focus-loss check may not have run, and
            // this call is what fills peroidNumber.
            if (!checkPeriodInput()) {
                return;
            }
            try {
                // A non-numeric target or one beyond int range, for example "99999999999", throws
                // NumberFormatException, which shows a toast and sends no request.
                aimNumber = Integer.parseInt(aimNumEditText.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showToast("");
                return;
            }
            setAimData(peroidNumber, aimNumber);
        });
    }

    /**
     * Returns true only when the period text parses to an int of at least 15, and stores that
     * value in peroidNumber. Empty text returns false silently, unparsable text shows a toast, and
     * a value below 15 (for example "14" or "-3") shows an alert. Example: "15" is stored and
     * returns true.
     */
    private boolean checkPeriodInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        try {
            String periodNum = periodNumEditText.getText().toString();
            if (TextUtils.isEmpty(periodNum)) {
                return false;
            }
            int period = Integer.parseInt(periodNum);
            if (period < 15) {
                currentDialog = DialogUtils2.createAlertDialog(this,
                    "", "实现周期不低于15天", "", v -> {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
                            return;
                        }
                        currentDialog.dismiss();
                        // After the alert is closed, focus and the keyboard go back to the period
                        // field so the user can correct it.
                        getFocus(periodNumEditText);
                    });
                currentDialog.show();
                return false;
            }
            peroidNumber = period;
        } catch (NumberFormatException e) {
            ToastUtils.showToast("");
            return false;
        }
        return true;
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_doctor_aim_settings;
    }

    /**
     * Reports a page view with the function id and the user id, falling back to 0 when userCenter
     * is null.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        super.onResume();
        AnalyseParams analyseParams = new AnalyseParams();
        analyseParams.append("function_id", "hotel_app_6");
        analyseParams.append("", userCenter != null ? userCenter.getUserId() : 0L);
        AnalyticsUtils.trackPageView("", analyseParams.build(), getCid());

    }

    @Override
    public void customizeStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Attaches the same parameters as onResume to this page's statistics entry, keyed by the
        // key AppUtil generates for the page.
        AnalyseParams analyseParams = new AnalyseParams();
        analyseParams.append("function_id", "hotel_app_6");
        analyseParams.append("", userCenter != null ? userCenter.getUserId() : 0L);
        Statistics.setValLab(AppUtil.generatePageInfoKey(this), analyseParams.build());

    }

    /**
     * 让文本框获得焦点
     */
    private void getFocus(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, false, "");
            return;
        }
        // Making the field focusable in both modes first lets requestFocus succeed; the soft
        // keyboard is requested only when the input method service is available.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * 显示加载框并拉取消费数据
     */
    private void getConsumeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // The progress dialog is created and shown before the request starts, so both completion
        // paths of fetchConsumeData have a dialog to dismiss.
        progressDialog = DialogUtils.createProgressDialog(this, ResourceUtils.getString(R.string.mh_str_loading_more_tips));
        DialogUtils.showDialog(progressDialog);
        fetchConsumeData();

    }

    /**
     * 提交目标设置
     *
     * @param period     周期
     * @param aimConsume 目标值
     */
    private void setAimData(int period, int aimConsume) {
        if (PatchProxy.isSupport(new Object[]{period, aimConsume}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{period, aimConsume}, this, changeQuickRedirect, false, "");
            return;
        }
        // Submit stays disabled while the request is in flight to avoid duplicate submissions. A
        // result with status 0 sets RESULT_OK and finishes. Any other status shows the server
        // message in an alert, a null result shows a toast, and an error also shows a toast. In
        // each of these cases the button is enabled again.
        submitBtn.setEnabled(false);
        ApiClientHub.getInstance(this).setAimData(poiId, aimId, period, aimConsume)
            .compose(avoidStateLoss())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((APIResult result) -> {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "");
                    return;
                }
                if (result != null && result.getStatus() == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null) {
                    currentDialog = DialogUtils2.createAlertDialog(this, "", result.getMessage(), "", v -> {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
                            return;
                        }
                        currentDialog.dismiss();
                    });
                    currentDialog.show();
                } else {
                    ToastUtils.showToast("");
                }
                submitBtn.setEnabled(true);
            }, (Throwable e) -> {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "");
                    return;
                }
                ToastUtils.showToast("");
                submitBtn.setEnabled(true);
            });
    }

    /**
     * 去网上拉取消费数据
     */
    private void fetchConsumeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Success passes the model to onLoadFinished, which dismisses the progress dialog. An
        // error dismisses the dialog here and shows the network-error toast, leaving the labels
        // and chart untouched.
        ApiClientHub.getInstance(this).getConsumeData(poiId, 30)
            .compose(avoidStateLoss())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((ConsumeDataModel model) -> {
                if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "");
                    return;
                }
                onLoadFinished(model);
            }, (Throwable e) -> {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "");
                    return;
                }
                DialogUtils.dismissDialog(progressDialog);
                ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_net_error));
            });

    }

    public void onLoadFinished(ConsumeDataModel consumeDataModel) {
        if (PatchProxy.isSupport(new Object[]{consumeDataModel}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{consumeDataModel}, this, changeQuickRedirect, false, "");
            return;
        }
        // If dismissing the dialog throws IllegalArgumentException, the method returns without
        // filling any views.
        try {
            DialogUtils.dismissDialog(progressDialog);
        } catch (IllegalArgumentException e) {
            return;
        }
        TextView avgValue = (TextView) findViewById(R.id.avg_value);
        TextView minValue = (TextView) findViewById(R.id.min_value);
        TextView maxValue = (TextView) findViewById(R.id.max_value);
        TextView minValueDate = (TextView) findViewById(R.id.min_value_date);
        TextView maxValueDate = (TextView) findViewById(R.id.max_value_date);

        // A null model shows zeros and blank dates and leaves the chart without data.
        if (consumeDataModel == null) {
            avgValue.setText("0");
            minValue.setText("0");
            maxValue.setText("0");
            minValueDate.setText("");
            maxValueDate.setText("");
            return;
        }
        avgValue.setText(String.valueOf(consumeDataModel.getAvgValue()));
        minValue.setText(String.valueOf(consumeDataModel.getMinValue()));
        maxValue.setText(String.valueOf(consumeDataModel.getMaxValue()));
        minValueDate.setText(String.valueOf(consumeDataModel.getMinValueDay()));
        maxValueDate.setText(String.valueOf(consumeDataModel.getMaxValueDay()));

        // Builds one bar per DayValue, in list order, from that day's value and label.
        List<BarChartItem> list = new ArrayList<>();
        for (DayValue dayValue : consumeDataModel.getDayValueList()) {
            list.add(new BarChartItem(dayValue.getValue(), dayValue.getDay()));
        }
        ((BarChartView) findViewById(R.id.bar_chart_view)).setData(list, "", "");

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Leaves at once only when both fields are empty. Otherwise a confirm dialog appears: one
        // button just dismisses it and keeps the user on the page, and the other calls
        // super.onBackPressed to leave.
        if (TextUtils.isEmpty(periodNumEditText.getText()) && TextUtils.isEmpty(aimNumEditText.getText())) {
            super.onBackPressed();
        } else {
            currentDialog = DialogUtils.createConfirmDialog(this, "", "", "",
                "", v -> {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    currentDialog.dismiss();
                }, v -> {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    super.onBackPressed();
                });
            currentDialog.show();
        }
    }

    @Override
    public String getCid() {
        // This value is passed to trackPageView in onResume.
        return "";
    }
}
