package com.meituan.epassport.manage.modifyname;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改账号姓名
 */
public class EPassportModifyNameActivity extends AppCompatActivity {

    private EditText nameEt;
    private Button submitBtn;
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_modify_name);
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(StringUtils.getString(R.string.epassport_modify_name_title));
        actionBar.showLeftImage();
        actionBar.setLeftClickListener(v -> finish());
        nameEt = (EditText) findViewById(R.id.et_name);
        nameEt.setHint(StringUtils.getString(R.string.epassport_sensitive_modify_name_hint));
        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setText(StringUtils.getString(R.string.epassport_complete));
        submitBtn.setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, StringUtils.getString(R.string.epassport_sensitive_modify_name_hint), submitBtn);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        submitBtn.setEnabled(false);
        subscription = ManagerApiService.getInstance().modifyName(params)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    ToastUtil.show(this, StringUtils.getString(R.string.epassport_account_changed));
                    finish();
                }, throwable -> {
                    submitBtn.setEnabled(true);
                    ToastUtil.show(this, throwable instanceof ServerException
                            ? ((ServerException) throwable).getErrorMsg()
                            : StringUtils.getString(R.string.epassport_modify_failed), submitBtn);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
