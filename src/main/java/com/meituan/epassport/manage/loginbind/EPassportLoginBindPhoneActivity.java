package com.meituan.epassport.manage.loginbind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.sankuai.mhotel.R;

/**
 * 登录后要求绑定手机号的页面；账号信息与 token 由 intent 带入（INTENT_KEY_ACCOUNT_INFO / INTENT_KEY_ACCOUNT_TOKEN）
 */
public class EPassportLoginBindPhoneActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, EPassportLoginBindPhoneFragment.instance())
                .commitNowAllowingStateLoss();
    }
}
