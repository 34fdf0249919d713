/*
 * Receives callbacks from the WeChat SDK, passes them on into the app, and then closes itself. In
 * onCreate and onNewIntent, the IWXAPI parses the incoming intent and calls back onReq or onResp;
 * if it cannot handle the intent, the activity finishes. onReq opens the URI carried in an
 * app-extend message and falls back to MainActivity when anything fails. onResp broadcasts the
 * result code to this app's own package, adding the login code for auth responses.
 */
package com.sankuai.mhotel.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.component.activity.AwakenBaseActivity;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AwakenBaseActivity implements IWXAPIEventHandler {

    /**
     * Action of the broadcast sent by onResp; receivers in this package filter on it.
     */
    public static final String WEIXIN_SHARE_ACTION = "weixinshare";

    /**
     * Extra key for the auth code, which is set only when the response is a SendAuth.Resp.
     */
    public static final String LOGIN_CODE = "code";
    /**
     * Extra key for resp.errCode, which is added to every response broadcast.
     */
    public static final String EXTRA_RESULT = "result";
    public static ChangeQuickRedirect changeQuickRedirect;
    private IWXAPI api;
    private String weixin_key;

    public WXEntryActivity() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        // When a patch is registered for this constructor, the call goes to the patch and the
        // field assignment below is skipped. Every method here starts with the same check.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4bf50fa123de0fa0e56fabc536f69146",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4bf50fa123de0fa0e56fabc536f69146");
            return;
        }
        weixin_key = "WEIXIN_APP_ID";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c58614e69539d39996f259f831fa714d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c58614e69539d39996f259f831fa714d");
            return;
        }
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The api is created here because it needs this Context. onNewIntent uses the same
        // instance, so it relies on onCreate having assigned it first.
        api = WXAPIFactory.createWXAPI(this,
                StringUtils2.format("WEIXIN_APP_ID"), false);
        // handleIntent returns false when the SDK cannot handle the intent. Since no callback will
        // follow and there is nothing to show, the activity closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] os = {intent};
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ad05fdac8b1906ab577c2acb896ac3aa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ad05fdac8b1906ab577c2acb896ac3aa");
            return;
        }
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent below returns the new intent rather
        // than the one from onCreate.
        setIntent(intent);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Object[] os = {req};
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0869586cf7f8e3c162f820b60a1e0818",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0869586cf7f8e3c162f820b60a1e0818");
            return;
        }
        // A request that is not a ShowMessageFromWX.Req fails the cast. Inside goToShowMsg, a
        // message whose media is not a WXAppExtendObject, a null extInfo, or a URI that no
        // activity can open also throws. In each case the user lands on MainActivity instead.
        try {
            goToShowMsg((ShowMessageFromWX.Req) req);
        } catch (Exception e) {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "289eca97927173cff92089776a16a4e4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "289eca97927173cff92089776a16a4e4");
            return;
        }
        // Calling finish after the launch takes this pass-through screen off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        Object[] os = {showReq};
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d914d9f831d4322bbf1298a9837ee798",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d914d9f831d4322bbf1298a9837ee798");
            return;
        }
        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
        // extInfo is treated as a URI and opened with ACTION_VIEW, so whichever activity is
        // registered for that URI receives it.
        Uri uri = Uri.parse(obj.extInfo);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Object[] os = {resp};
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "35726f8da84f10bc14f6faa116fe33ac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "35726f8da84f10bc14f6faa116fe33ac");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(WEIXIN_SHARE_ACTION);
        // setPackage restricts delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        if (resp instanceof SendAuth.Resp) {
            intent.putExtra(LOGIN_CODE, ((SendAuth.Resp) resp).code);
        }
        // errCode is added for every response type, so a receiver always gets a result even when
        // no login code is present.
        intent.putExtra(EXTRA_RESULT, resp.errCode);
        sendBroadcast(intent);
        // The activity exists only to relay the SDK callback, so it closes once the broadcast has
        // been sent.
        finish();
    }

}
