package com.sankuai.mhotel.biz.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.login.MHotelLoginCallback;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

/**
 * Logs in directly from an account id and access token typed by hand. It does not use a password.
 */
public class FreeSecretLoginActivity extends BaseToolbarActivity implements View.OnClickListener {
    private EditText idText;
    private EditText tokenText;
    private Button loginButton;

    private MHotelLoginCallback loginHelper;

    private int bizAcctId;
    private String accessToken;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_free_secret_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("免密登陆");

        idText = findViewById(R.id.id_text);
        tokenText = findViewById(R.id.token_text);
        loginButton = findViewById(R.id.login_btn);

        loginButton.setOnClickListener(this);

        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // "home" is passed as the target to the login callback, the same target the logout flow
        // uses.
        loginHelper = new MHotelLoginCallback(userCenter, "home", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            if (idText.getText() != null) {
                String idStr = idText.getText().toString();
                try {
                    // Non-numeric input, or a number outside int range, throws
                    // NumberFormatException. It is caught here and bizAcctId keeps its previous
                    // value, which starts at 0.
                    bizAcctId = Integer.parseInt(idStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (tokenText.getText() != null) {
                accessToken = tokenText.getText().toString();
            }

            // Login proceeds only with a positive id and a non-empty token. Otherwise the click
            // does nothing visible.
            if (bizAcctId > 0 && !TextUtils.isEmpty(accessToken)) {

                User user = new User();
                user.setBizAcctId(bizAcctId);
                user.setAccessToken(accessToken);

                // The account is persisted before the login callback runs.
                EPassportPersistUtil.setAccount(user);
                loginHelper.login(FreeSecretLoginActivity.this, user);
            }
        }
    }
}
