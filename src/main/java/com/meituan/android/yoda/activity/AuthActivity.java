/*
 * Runs a fully transparent screen that builds auth parameters from the launching intent's extras
 * and starts the auth service with them. The outcome arrives through onNewIntent, which passes
 * that intent back to the caller as an OK result and closes the screen. onResume closes the screen
 * on any resume after the first, without setting a result itself. The four auth callbacks do
 * nothing.
 */
package com.meituan.android.yoda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.WParams;

import com.meituan.android.yoda.monitor.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Transparent activity that starts the auth service and returns the intent it gets back as result.
 */

public class AuthActivity extends BaseActivity {
    
    /**
     * Read by every PatchProxy check below; when a patch is reported for a method, the call goes
     * to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String logTag;
    /**
     * Starts true so that the resume right after onCreate can be told apart from any later resume.
     */
    private boolean firstResume;
    
    public AuthActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "d07f1ef1837218a62a91f9d021e861ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "d07f1ef1837218a62a91f9d021e861ec");
            return;
        }
        logTag = "AuthActivity";
        firstResume = true;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "76e55f44009af362f94042bf17cf4c3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "76e55f44009af362f94042bf17cf4c3c");
            return;
        }
        super.onCreate(savedInstanceState);
        
        // A full-size transparent layout plus a window alpha of 0.0 keep the screen invisible
        // while the auth service runs.
        LinearLayout mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundResource(android.R.color.transparent);
        setContentView(mLayout, new ViewGroup.LayoutParams(-1, -1));
        
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.alpha =0.0f;
        getWindow().setAttributes(attr);
    
        Logger.log(logTag, "onCreate, requestCode: " +hoverActive, true);
       
        Intent intent = getIntent();
        // The extras are passed to WParams in the order orgId, appId, bizSeq, type. type falls
        // back to 0 when absent, and a missing string extra gives null.
        String bizId =intent.getStringExtra("orgId");
        String token =intent.getStringExtra("appId");
        int type =intent.getIntExtra("type",0);
        String bizSeq = intent.getStringExtra("bizSeq");
        Logger.log("AuthActivity", "onCreate, bizSeq: " +bizSeq, true);
        
        WParams params =new WParams(bizId,token,bizSeq,type);
        new WAuthService(this,params).getAuthFromIntent();
       
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false,
                "fe22ac9e99ebf50ec050936829cc8d9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false,
                    "fe22ac9e99ebf50ec050936829cc8d9b");
            return;
        }
        super.onNewIntent(intent);
    
        // A null intent neither sets a result nor finishes, so closing is left to a later
        // onResume.
        if (intent != null) {
            Logger.log(logTag, "onNewIntent, Intent: " + intent.toString(), true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "4f8175f09c07140a5de2c245147da1c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4f8175f09c07140a5de2c245147da1c4");
            return;
        }
        super.onResume();
    
        if (firstResume) {
            // The first onResume is skipped; any later resume closes this Activity.
            firstResume = false;
        } else {
            finish();
        }
    }
    
    /**
     * The state, step, message and done callbacks are ignored, so only onNewIntent and onResume
     * end this screen.
     */
    @Override
    public void onAuthState(int state) {
        
    }
    
    
    @Override
    public void onAuthStep(int code) {
        
    }
    
    @Override
    public void onAuthMessage(String message) {
    
    }
    
    
    @Override
    public void onAuthDone() {
        
    }
    
    
}
