/*
 * Wraps carrier one-tap login behind one client. The constructor stores the credentials and calls
 * init. init sets up the a_2 object with the debug flag and timeout, reads an operator code
 * through getOperator, and maps "1", "2" and "3" to a CMCC, unicom or China Telecom AuthService.
 * getPhoneNumber and getLoginInfo then pass appKey and appId to that manager. Builder checks
 * context, appId and appKey before it constructs the client.
 */
package com.meituan.umc.library;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.cmic.sso.sdk.auth.a_2;
import com.cmic.sso.sdk.e.j;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PreLoginCallback;
import com.meituan.umc.library.manager.AuthService;
import com.meituan.umc.library.manager.ChinaTelecomAuthManager;
import com.meituan.umc.library.manager.CmccAuthManager;
import com.meituan.umc.library.manager.SdkAuthManager;
import com.ztuni.c_2;

import org.json.JSONObject;

/**
 *  main umc class
 */
public final class UmcClient {
    //the timeout, default 10000
    private int timeout;
    /**
     * 是否打开DEBUG 模式
     */
    private boolean debug;
    private Context context;
    private String appId;
    private String appKey;
    private AuthService manager;


    private a_2 sdkAuth;

    /**
     * Skips init, so manager stays null and getPhoneNumber and getLoginInfo do nothing.
     */
    public UmcClient(){

    }


    /**
     * Only reaches the unicom SdkAuthManager; with any other manager, or none, the call has no
     * effect.
     */
    public void setEnabled(boolean enable){
        if(manager instanceof SdkAuthManager){
            SdkAuthManager sdkAuthManager=((SdkAuthManager) manager);
            sdkAuthManager.setDebugMode(enable);
        }
    }


    public UmcClient(Context context,String appId,String appKey,int timeout,boolean isDebug){
        this.context=context;
        this.appId=appId;
        this.appKey=appKey;
        this.timeout=timeout;
        this.debug =isDebug;
        init();
    }

    private void init() {

        // Stays -1 for an unknown code, which leaves manager null.
        int operator =-1;
        // sdkAuth is built before getOperator and initAuthManager run, so both reuse it; if
        // a_2.a(context) throws, sdkAuth stays null and CmccAuthManager may receive null.
        try {
            sdkAuth = a_2.a(context);
            a_2.a(debug);
            sdkAuth.a((long) timeout);
        } catch (Exception e) {
            if(debug){
                System.out.println("UmcClient->"+e.getMessage());
            }
        }
        // For example, code "2" sets operator to 1, so the second switch calls initUnicomManager.
        switch (getOperator(context)) {
            case "1": // CMCC
                operator = 0;
                break;
            case "2": // CUCC
                operator = 1;
                break;
            case "3": // CTCC
                operator = 2;
                break;
            default: // 未识别运营商
                operator = -1;
                break;
        }
        switch (operator){
            case 0:
                initAuthManager();
                break;
            case 1:
                initUnicomManager();
                break;
            case 2:
                initCtManager();
                break;
            default:
                break;
        }
    }

    /**
     * The manager is built even when init throws, in which case ctAuth or setting may still be
     * null.
     */
    private void initCtManager() {
        CtAuth ctAuth = null;
        CtSetting setting = null;
        try {
            ctAuth = CtAuth.getInstance();
            ctAuth.init(context, appId, appKey, null);
            setting = new CtSetting();
        }catch (Exception e){
            if (debug) {
                System.out.println("UmcClient->"+e.getMessage());
            }
        }
        manager = new ChinaTelecomAuthManager(ctAuth, setting);
    }

    /**
     * As with China Telecom, a failed c_2.a call is only logged, and SdkAuthManager is still
     * created.
     */
    private void initUnicomManager() {
        try {
            c_2.a(context,appId,appKey);
        }catch (Exception e){
            if (debug) {
                System.out.println("UmcClient->"+e.getMessage());
            }
        }
        manager = new SdkAuthManager(context,debug);
    }

    private void initAuthManager() {
        manager = new CmccAuthManager(context,sdkAuth,debug);
    }

    /**
     *
     * @param callback
     *  get authorize num
     */
    public void getPhoneNumber(PreLoginCallback callback){
        // With no manager the callback is never invoked, so callers get no result for an
        // unrecognised operator.
        if(manager!=null){
            try{
                // Any Throwable from the manager becomes onFailure with code -1000 and its
                // message.
                manager.preLogin(appKey,appId,callback);
            }catch (Throwable throwable){
                if(callback!=null){
                    callback.onFailure(-1000, "缺失的返回数据, throwable = "+throwable.getMessage());
                }
            }
        }
    }

    /**
     *
     * @param callback
     *  get login info
     */
    public void getLoginInfo(LoginCallback callback){
        if(manager!=null){
            try{
                manager.login(appKey,appId,callback);
            }catch (Throwable throwable){
                if(callback!=null){
                    callback.onFailure(-1000, "缺失的返回数据, throwable = "+throwable.getMessage());
                }
            }
        }
    }



    /**
     * Returns "-1" for a null context or when any step throws; the result is always printed, even
     * with debug off.
     */
    public String getOperator(final Context ctx){
        if(ctx == null){
            return "-1";
        }
        String operator="-1";
        try{
            if(sdkAuth==null){
                // Creates sdkAuth on demand when it is missing, for example when this is called
                // before init or after a_2.a failed there.
                sdkAuth = a_2.a(ctx);
            }
            operator =j.a().a((String) null);
        }catch (Throwable e){
            if(debug){
                System.out.println("UmcClient->"+e.getMessage());
            }
            System.out.println("getOperator error");
        }
        System.out.println("getOperator : "+operator);
        return operator;
    }

    /**
     * Returns null for a null context or when the lookup throws.
     */
    public JSONObject  getNetworkType(final Context ctx){
        if(ctx == null){
            return null;
        }
        JSONObject net_type=null;

        try{
            if(sdkAuth==null){
                sdkAuth = a_2.a(ctx);
            }
            net_type = sdkAuth.b(ctx);
        }catch (Throwable e){
           if(debug){
               System.out.println("UmcClientgetNetWorkType error->"+e.getMessage());
           }
        }
        return net_type;
    }

    public static final class Builder{
        private Context context=null;
        private String appId =null;
        private String appKey=null;
        /**
         * Default of 10000 that init passes on as a long.
         */
        private int timeout=10000;
        private boolean debug=false;

        public Builder context(Context context){
            this.context =context;
            return this;
        }

        public Builder appId(String appId){
            this.appId =appId;
            return this;
        }

        public Builder appKey(String appKey){
            this.appKey =appKey;
            return this;
        }

        public Builder timeout(int timeout){
            this.timeout =timeout;
            return this;
        }

        public Builder debug(boolean isDebug){
            this.debug=isDebug;
            return this;
        }

        /**
         * Fails fast with IllegalArgumentException, so a built client always has a context and a
         * non-empty appId and appKey.
         */
        public UmcClient build(){
            if(context==null){
                throw new IllegalArgumentException("context is null,please call context(Context context);");
            }
            if(appId==null || TextUtils.isEmpty(appId)){
                throw new IllegalArgumentException("appId is null or empty,please call appId(String appId);");
            }
            if(appKey==null || TextUtils.isEmpty(appKey)){
                throw new IllegalArgumentException("appKey is null or empty,please call appKey(String appKey);");
            }
            return new UmcClient(this.context,this.appId,this.appKey,this.timeout,this.debug);
        }

    }

}
