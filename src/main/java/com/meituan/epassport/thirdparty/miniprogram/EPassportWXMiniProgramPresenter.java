/*
 * Opens a WeChat mini program for a view that supplies the hosting FragmentActivity. The
 * constructor keeps the view and builds an IWXAPI from that activity and the WeChat app key read
 * through EPManifestUtil. opeanWXMiniProgram uses both to send the launch request when WeChat is
 * installed, and shows a toast when it is not. onDestroy clears the view, and opeanWXMiniProgram
 * reads the view first, so launches belong before onDestroy.
 */
package com.meituan.epassport.thirdparty.miniprogram;

import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramView;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class EPassportWXMiniProgramPresenter implements IEPassportWXMiniProgramPresenter {
    /**
     * Static hook read at the start of each method except onHiddenChanged. When
     * PatchProxy.isSupport accepts a call, PatchProxy.accessDispatch handles it and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private IEPassportWXMiniProgramView mMiniProgramView;
    private IWXAPI wxApi;

    public EPassportWXMiniProgramPresenter(IEPassportWXMiniProgramView miniProgramView) {
        Object[] objArr = {miniProgramView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If the hook takes over, neither field is set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "d875672f009480c89776e9d946dcb6cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "d875672f009480c89776e9d946dcb6cd");
            return;
        }
        // A null view throws instead of leaving mMiniProgramView and wxApi unset. This is the only
        // place wxApi is assigned.
        if (miniProgramView != null) {
            mMiniProgramView = miniProgramView;
            // The app key is read from the application context, and the final false is the SDK's
            // signature-check flag.
            wxApi = WXAPIFactory.createWXAPI(mMiniProgramView.getFragmentActivity(),
                    EPManifestUtil.getWeiXinAppKey(mMiniProgramView.getFragmentActivity().getApplicationContext()), false);
            return;
        }
        throw new NullPointerException("IEPassportLoginView is null");
    }

    @Override
    public void opeanWXMiniProgram(String userName, String path, int type) {
        Object[] objArr = {userName, path, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "bc9675cb402b8cdaa0c1091a9111b4f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "bc9675cb402b8cdaa0c1091a9111b4f8");
            return;
        }
        // Does nothing, not even the toast, while the hosting activity is reported finished.
        if (LifecycleUtils.isActivityFinish(mMiniProgramView.getFragmentActivity())) {
            return;
        }
        // Builds the request only when WeChat is present. The three arguments are copied unchanged
        // into the request.
        if (wxApi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
            launchMiniProgramReq.userName = userName;  // 拉起的小程序的 username
            launchMiniProgramReq.path = path;    //拉起小程序页面的路径
            launchMiniProgramReq.miniprogramType = type;//拉起小程序的类型
            wxApi.sendReq(launchMiniProgramReq);// 发送调起小程序请求
        } else {
            if (mMiniProgramView != null) {
                ToastUtil.show(mMiniProgramView.getFragmentActivity(), "请先安装微信");
            }
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "97ecc129415b7cf5a17e5ac0511533cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "97ecc129415b7cf5a17e5ac0511533cb");
            return;
        }
        // Releases the view and its activity. wxApi stays as it is.
        mMiniProgramView = null;
    }

    @Override
    public void onPause() {
        // Has no body beyond the hook check.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "315b128a7eb40bc05aa57bb2d90b13a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "315b128a7eb40bc05aa57bb2d90b13a4");
            return;
        }
    }

    /**
     * Has no body and no hook check, so hiding or showing the view changes nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }
}
