package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 账号风险提示页：展示服务端返回的标题和说明，点"我知道了"或返回关闭
 */
public class IAMWarningActivity extends BaseActivity {
    private static final String KEY_CODE = "intent_key_code";
    private static final String KEY_TITLE = "intent_key_title";
    private static final String KEY_MESSAGE = "intent_key_message";

    public static void start(Activity activity, int code, String title, String message) {
        Intent intent = new Intent(activity, IAMWarningActivity.class);
        intent.putExtra(KEY_CODE, code);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_MESSAGE, message);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_activity_iam_warning);
        String title = getIntent().getStringExtra(KEY_TITLE);
        String message = getIntent().getStringExtra(KEY_MESSAGE);
        ((TextView) findViewById(R.id.mTitleText)).setText(title);
        TextView msgText = findViewById(R.id.mMsgText);
        msgText.setText(message);
        msgText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.mBackBtn).setOnClickListener(close);
        findViewById(R.id.mActionBtn).setOnClickListener(close);
    }
}
