/*
 * Shows the authentication factors an account may use as a two-column grid and starts the matching
 * check when one is tapped. start() passes the account, factor list, phone and country code as
 * intent extras. onCreate reads them back into fields that the later callbacks reuse. Each tap
 * goes to AuthListPresenter, which answers through the LoginView methods here; these open the SMS,
 * image-captcha, face or device, web and result screens. A help button offers assisted login, and
 * that flow's web page result comes back through onActivityResult.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;
import com.meituan.ssologin.LoginSwitches;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.config.LoginConfig;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AuthListPresenter;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.StatisticsUtils;
import com.meituan.ssologin.view.adapter.AuthTypeAdapter;
import com.meituan.ssologin.view.api.LoginView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.meituan.ssologin.view.widget.AlternateOffsetDecoration;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AuthListActivity extends BaseActivity implements LoginView {
    private RecyclerView recyclerView;
    private AuthTypeAdapter adapter;
    private DialogHelper dialogHelper;
    /**
     * Account name, read once in onCreate; it is sent with every presenter call and put into the
     * face-check jump URLs.
     */
    private String uname;
    /**
     * Deserialized from the intent and pushed to the adapter only when it holds at least one
     * factor.
     */
    private ArrayList<AuthFactor> factorList;
    private AuthListPresenter presenter;
    /**
     * phone and interCode are joined as interCode-phone for the account check, so country code 86
     * and phone 12345 give "86-12345".
     */
    private String phone;
    private String interCode;

    /**
     * The four extra keys must match the ones onCreate reads. factors is an ArrayList so it can
     * travel as a Serializable extra.
     */
    public static void start(Activity context, String uname, ArrayList<AuthFactor> factors,String phone,String interCode) {
        Intent intent = new Intent(context, AuthListActivity.class);
        intent.putExtra("intent_key_uname", uname);
        intent.putExtra("intent_key_factor_list", factors);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_inter_code", interCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar styling needs API 21 or higher; older devices keep the theme's default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(LogUtils2.blendColorAlpha(getResources().getColor(R.color.white), 0));
            // Queued at the front of the main looper, so the dark-mode switch runs right after
            // onCreate returns, ahead of other pending messages.
            new Handler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    LogUtils2.setStatusBarDarkMode(AuthListActivity.this, false);
                }
            });
        }
        setContentView(R.layout.activity_auth_list);

        // The presenter holds this activity as its LoginView, so all results below arrive through
        // the overridden callbacks.
        presenter = new AuthListPresenter(this);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        adapter = new AuthTypeAdapter(this);

        // Two columns; the decoration adds the spacing between the alternating cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new AlternateOffsetDecoration());
        recyclerView.setAdapter(adapter);

        dialogHelper = new DialogHelper(this);

        uname = getIntent().getStringExtra("intent_key_uname");
        phone = getIntent().getStringExtra("intent_key_phone");
        interCode = getIntent().getStringExtra("intent_key_inter_code");
        factorList = (ArrayList<AuthFactor>) getIntent().getSerializableExtra("intent_key_factor_list");
        adapter.setListener(new AuthTypeAdapter.OnAuthTypeClickListener(){
            @Override
            public void onItemClick(int position, AuthFactor factor) {
                if(factor!=null){
                    LogUtils2.logWithTag(this,"authlist item="+factor.getCode()+"&mUname="+uname+"&phone"+phone);
                    // Codes are compared ignoring case. A code that matches none of the four
                    // branches does nothing on tap.
                    if(factor.getCode().equalsIgnoreCase("smsCode")){//短信
                        // Before any SMS screen opens, the presenter checks that the phone belongs
                        // to the account; success arrives in onLoginStart, and a needed image
                        // captcha arrives in onLoginFinish.
                        presenter.checkPhoneAndMis(interCode+"-"+phone,uname, LogUtils2.buildRiskContext(AuthListActivity.this),null);

                    }else if(factor.getCode().equalsIgnoreCase("pwd")){//密码
                        JTLoginActivity.startPhoneAuth(AuthListActivity.this,2,uname,phone);

                    }else if(factor.getCode().equalsIgnoreCase("TrustedDevice")){//设备
                        // The last argument is the verification type: 2 for a trusted device here,
                        // 1 for face below. onAuthError later uses 1 to choose checkYodaCode and
                        // any other value to choose loginYodaCode.
                        presenter.getYodaCode(uname, LogUtils2.buildRiskContext(AuthListActivity.this),2);
                    }else if(factor.getCode().equalsIgnoreCase("face")){//人脸识别
                        presenter.getYodaCode(uname, LogUtils2.buildRiskContext(AuthListActivity.this),1);
                    }
                }
            }
        });

        // Runs after the listener is set, so rows built from the intent list are clickable at
        // once.
        refreshFactorList();

        // Fetches assisted-login state in advance, which showAssistDialog then reads through
        // presenter.isAssisted().
        presenter.checkAssisted(uname, true);

        findViewById(R.id.mFeedBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssistDialog();
            }
        });
        // The button is hidden only when a config exists and turns feedback off; with no config it
        // stays visible.
        if(SsoSdk.INSTANCE.getConfig()!=null&&!SsoSdk.INSTANCE.getConfig().isFeedbackEnabled()){
            findViewById(R.id.mFeedBackBtn).setVisibility(View.GONE);
        }

        findViewById(R.id.mBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Picks one of three help menus: a list of configured URLs, a fixed email/phone list, or the
     * plain contact dialog when assisted login is not available.
     */
    private void showAssistDialog() {
        if (presenter.isAssisted()) {
            Map<String,String> urls = SsoSdk.INSTANCE.getConfig() != null ? SsoSdk.INSTANCE.getConfig().getAssistUrls() : null;
            if (urls!=null&&urls.size()>0) {
                // Row 0 is always the assisted-help item, so configured entries start at row 1.
                List<String> infoList = new ArrayList<>();
                infoList.add(getString(R.string.assist_help));
                final List<String> urlList = new ArrayList<>();
                // Keys and values are added in the same pass, so row n still maps to urlList index
                // n-1 whatever order the map iterates in. Two URLs give rows 1 and 2, which map to
                // indexes 0 and 1.
                for(Map.Entry<String,String> entry : urls.entrySet()){
                    infoList.add(entry.getKey());
                    urlList.add(entry.getValue());
                }
                dialogHelper.showBottomSheet(infoList, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Each choice closes the sheet first, so the next screen or request is not
                        // shown under it.
                        dialogHelper.dismissDialogs();
                        if (position == 0) {
                            // false asks again for assisted login; the presenter result may then
                            // reach onLoginMessage and open the assist page.
                            presenter.checkAssisted(uname,false);
                        } else {
                            CommonWebViewActivity.start(AuthListActivity.this, urlList.get(position-1));
                        }
                    }
                });
            }else{

                // The four leading spaces indent the text of these spannable rows.
                List<SpannableStringBuilder> infoList = new ArrayList<>();
                infoList.add(new SpannableStringBuilder("    "+getString(R.string.assist_help)));
                infoList.add(new SpannableStringBuilder("    "+getString(R.string.send_mail_to_6000)));
                infoList.add(new SpannableStringBuilder("    "+getString(R.string.tel_to_6000)));

                dialogHelper.showSpannableBottomSheet(infoList, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        dialogHelper.dismissDialogs();
                        if (position == 0) {
                            presenter.checkAssisted(uname,false);
                        } else if (position == 1) {
                            LogUtils2.sendEmail(AuthListActivity.this);
                        } else if (position == 2) {
                            LogUtils2.openDialer(AuthListActivity.this);
                        }
                    }
                });


            }
        } else {
            LogUtils2.showContactDialog(this, dialogHelper);
        }
    }

    /**
     * Guards against a missing or empty extra and a null adapter; in those cases the grid keeps
     * whatever the adapter already holds.
     */
    private void refreshFactorList() {
        if (factorList != null && factorList.size() > 0&&adapter!=null) {
            adapter.updateFactors(factorList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //辅助验证成功
        if(requestCode==101&&resultCode==RESULT_OK){
            LogUtils2.logWithTag(this,"同事辅助验证成功");
            presenter.loginAssisted(uname,LogUtils2.buildRiskContext(this));
        }
    }

    @Override
    public void onDestroy() {
        // Clears the presenter's pending subscriptions before the activity is torn down, so no
        // callback reaches a destroyed view.
        if (presenter != null) {
            presenter.clearDisposables();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        StatisticsUtils.writeModelClickWithCategory(this,"b_oa_j96lowfi_mc","c_oa_fm9wbq00", StatisticsUtils.newParamMap());
        LogUtils2.logWithTag(this,"yoda人脸登录成功");
        try {
            hideProgress();
            JSONObject object = new JSONObject();
            object.put("ssoid", response.getData().getSsoid());
            object.put("tgc", response.getData().getTgc());
            object.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
            object.put("tgcCookieName", response.getData().getTgcCookieName());
            object.put("account", response.getData().getAccount());
            object.put("firstLoginType", response.getData().getFirstLoginType());

            // Routing order: renewal wins when enabled; otherwise retry count 1 goes to
            // JTLoginActivity and 2 to VerifyAccountAndPhoneActivity. Any other count opens no
            // screen but still finishes this one.
            if(LoginSwitches.AuthConfig.isRenewalEnabled()){
                RenewalSsoActivity.start(this,object.toString());
            }else if(LoginConfig.getRetryCount()==1)
                JTLoginActivity.startLoginResult(this, object.toString());
            else if(LoginConfig.getRetryCount()==2){
                VerifyAccountAndPhoneActivity.launchWithLoginResult(this,object.toString());
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginStart() {
        LogUtils2.logWithTag(this,"检查手机号和mis是否匹配成功");
        Intent intent = new Intent(this, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.extraPhoneNumberKey, phone);
        intent.putExtra(SmsCaptchaCodeActivity.extraCountryCodeKey, interCode);
        intent.putExtra(SmsCaptchaCodeActivity.extraAccountKey, uname);
        intent.putExtra(SmsCaptchaCodeActivity.extraFromKey, 2);
        startActivity(intent);
    }

    @Override
    public void onNextStep(LoginResponse response) {
        LogUtils2.logWithTag(this,"设备认证登录成功");
        try {
            JSONObject object = new JSONObject();
            object.put("ssoid", response.getData().getSsoid());
            object.put("tgc", response.getData().getTgc());
            object.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
            object.put("tgcCookieName", response.getData().getTgcCookieName());
            object.put("account", response.getData().getAccount());
            DeviceTrustSuccessActivity.start(this,object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void needDegraded() {

    }

    @Override
    public void onPasswordError(String url) {
        CommonWebViewActivity.startWithBaseUrl(this,url);
    }

    @Override
    public void onLoginError(int code, String errorMsg) {
        Toast.makeText(AuthListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Skips the dialog while the activity is finishing, when showing a window could fail.
        if (!isFinishing()) {
            dialogHelper.showProgress(getString(R.string.pls_wait));
        }
    }

    @Override
    public void hideProgress() {
        dialogHelper.dismissProgress();
    }

    @Override
    public void onAccountError(String errorMsg) {
        LogUtils2.logWithTag(this,"checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败"+errorMsg);
        Toast.makeText(AuthListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginFinish() {
        LogUtils2.logWithTag(this,"检查手机号和mis是否匹配 需要图形验证码");
        ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstanceForAccount(uname);
        fragment.setCallback(new DialogHelper.ConfirmCallback(){
            @Override
            public void onConfirm() {
                //验证码验证成功
                presenter.checkPhoneAndMis(interCode+"-"+phone,uname,LogUtils2.buildRiskContext(AuthListActivity.this),null);
            }

            @Override
            public void onCancel() {
                //取消
            }
        });
        FragmentManager mgr = getFragmentManager();
        // Added without a container, so the fragment handles its own display.
        // commitAllowingStateLoss avoids an exception when this arrives after state is saved,
        // though the transaction may then be lost on restore.
        mgr.beginTransaction().add(fragment, ImgAuthCodeFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onAuthError(String url,final int type) {
        try {
            JSONObject faceConfig = new JSONObject();
            // A failed put is caught here so verification still starts with whatever settings were
            // added; the outer catch covers failures of the verifier itself.
            try {
                faceConfig.put("faceFaqShowFaqEntry",true);
                faceConfig.put("faceFaqActionTitle","人脸认证遇到问题");
                faceConfig.put("faceFaqActionTitleColor","#FE8C00");
                // The cancel and error actions both lead to the assist web page for this account;
                // uname is appended to the URL unencoded.
                faceConfig.put("cancelActionJumpURL","ssologin://www.sso.example/jiaotu/commonweb?openinapp=1&type=assist&account="+uname);
                faceConfig.put("errorActionJumpURL","ssologin://www.sso.example/jiaotu/commonweb?openinapp=1&type=assist&account="+uname);

                faceConfig.put("errorActionTitle","无法识别");
                faceConfig.put("cancelActionTitle","无法识别");
            } catch (Exception e) {
                e.printStackTrace();
            }

            YodaConfirm.getInstance(this, new YodaResponseListener() {
                @Override
                public void onYodaResponse(String yodaResult, String s1) {
                    // Type 1, the face factor, goes through checkYodaCode; any other type,
                    // including the trusted-device value 2, uses loginYodaCode. Both receive the
                    // verifier's result pair and a fresh risk context.
                    if(type==1){
                        presenter.checkYodaCode(uname,yodaResult,s1,LogUtils2.buildRiskContext(AuthListActivity.this));
                    }else {
                        presenter.loginYodaCode(uname,yodaResult,s1,LogUtils2.buildRiskContext(AuthListActivity.this));
                    }
                    Log.i("AuthFirstActivity", "onYodaResponse:"+yodaResult+"-"+s1+"&type="+type);
                }

                @Override
                public void onCancel(String s) {
                    Log.i("AuthFirstActivity", "onCancel:"+s);

                }

                @Override
                public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                    // Verification failures are only logged and counted with the account; no
                    // message is shown to the user.
                    Map<String, Object> params = StatisticsUtils.newParamMap();
                    params.put("account",uname);
                    StatisticsUtils.writeModelClickWithCategory(AuthListActivity.this,"b_oa_409nkm4f_mc","c_oa_fm9wbq00", params);
                    // 识别失败
                    Log.i("AuthFirstActivity", "onError:"+s+"---"+error.message);
                }
            }).registerBusinessUIConfig(YodaVerifyBuilder.create().setExtra(faceConfig).setTitle("登录认证")).startConfirm(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginMessage(String url) {
        // Opens the assist page for a result; a successful return reaches onActivityResult and
        // triggers loginAssisted.
        CommonWebViewActivity.startForResult101(this,url);
    }
}
