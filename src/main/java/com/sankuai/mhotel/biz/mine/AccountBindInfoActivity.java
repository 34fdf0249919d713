/*
 * Shows whether the signed-in account is bound to national network identity authentication and
 * lets the user bind or unbind it from one row. onCreate wires the row click, builds two dialogs
 * and three presenters, then asks for the current bind info. The nationAuthBound flag is set only
 * from that bind-info response, and it decides both the status text and what a tap on the row
 * does. Each bind or unbind success or failure callback asks for the bind info again, so the flag
 * and text follow the server. A failed code request is the only outcome that does not.
 */
package com.sankuai.mhotel.biz.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.biz.sirius.library.widget.dialog.ConfirmDialog2;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.thirdparty.bindnationauth.EpassportBindNationAuthPresenter;
import com.meituan.epassport.thirdparty.bindnationauth.IEpassportBindNationAuthView;
import com.meituan.epassport.thirdparty.bindthirdinfo.EPassportBindInfoPresenter;
import com.meituan.epassport.thirdparty.bindthirdinfo.IEPassportBindInfoPresenter;
import com.meituan.epassport.thirdparty.bindthirdinfo.IEPassportBindInfoView;
import com.meituan.epassport.thirdparty.bindthirdinfo.ThirdBindInfo;
import com.meituan.epassport.thirdparty.unbindnationauth.EPassportUnBindNationAuthPresenter;
import com.meituan.epassport.thirdparty.unbindnationauth.IEPassportUnBindNationAuthView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.utils.MainThreadUtils;

import java.util.List;

public class AccountBindInfoActivity extends BaseToolbarActivity {
    /**
     * Patch hook checked at the top of every method here: when PatchProxy.isSupport finds a patch
     * for the method, accessDispatch runs the patch and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout nationAuthLayout;
    private TextView nationBindText;
    private IEPassportBindInfoPresenter bindInfoPresenter;

    /**
     * True only when the last successful bind-info response listed a platform equal to "CT_DID".
     * It stays false until that first response arrives, so a tap before then takes the bind path.
     */
    private boolean nationAuthBound;

    /**
     * Shown on tap while bound; its unbind button opens unbindDialog, and only that second
     * dialog's confirm button sends the unbind request.
     */
    private ConfirmDialog2 boundDialog;
    private ConfirmDialog2 unbindDialog;

    private EPassportUnBindNationAuthPresenter unBindPresenter;
    private EpassportBindNationAuthPresenter bindPresenter;

    @Override
    public void onCreate(Bundle bundle) {
        // Same patch guard as described on changeQuickRedirect; every guarded method in this class
        // follows this pattern.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "27ed8068bcf69721cdc5d3474061a68d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "27ed8068bcf69721cdc5d3474061a68d");
            return;
        }
        super.onCreate(bundle);
        // nationBindText is written only by updateBindStatusText, after a bind-info response.
        nationBindText = findViewById(R.id.account_nation_bind_text);
        nationAuthLayout = findViewById(R.id.account_national_authentication);
        nationAuthLayout.setOnClickListener(new View.OnClickListener() {
            // Each anonymous class has its own hook field, separate from the activity's static
            // one, so a patch can target the inner method itself.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "bbb4c486eb76dc4e6ff91aaba352b8d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "bbb4c486eb76dc4e6ff91aaba352b8d7");
                    return;
                }
                // Bound: show the info dialog, which offers unbinding. Not bound: start binding by
                // asking bindPresenter for a third-party platform code with the current token;
                // results come back through the bindPresenter view callbacks.
                if (nationAuthBound) {
                    boundDialog.show();
                } else {
                    bindPresenter.requestThirdPlatformCode(EPassportSdkManager.getToken());
                }
            }

        });
        setToolbarTitle("账号绑定");
        // The dialogs and presenters are built here, before any tap can reach the listener above.
        // The bound dialog looks up unbindDialog only when its button is clicked, so the two
        // dialog inits may run in either order.
        initBoundDialog();
        initUnbindDialog();
        initPresenters();

        // Runs last because requestBindInfo does nothing while bindInfoPresenter is still null.
        requestBindInfo();
    }

    @Override
    public int contentLayoutRes() {
        // Layout resource id handed to the base class; onCreate expects the two view ids it looks
        // up to be present in it.
        return R.layout.mh_activity_account_bind_info;
    }

    /**
     * Builds three presenters. Each gets an anonymous view whose getFragmentActivity returns this
     * activity and whose loading hooks do nothing. Their success and failure callbacks lead back
     * to requestBindInfo or to updateBindStatusText.
     */
    private void initPresenters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70865ca66df8c796863e76c7d68b3e57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70865ca66df8c796863e76c7d68b3e57");
            return;
        }

        bindInfoPresenter = new EPassportBindInfoPresenter(new IEPassportBindInfoView() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public FragmentActivity getFragmentActivity() {
                return AccountBindInfoActivity.this;
            }

            @Override
            public void onGetBindInfoSuccess(ThirdBindInfo thirdBindInfo) {
                if (PatchProxy.isSupport(new Object[]{thirdBindInfo}, this, changeQuickRedirect, false, "68c33e07b50d823f863b270208987030", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{thirdBindInfo}, this, changeQuickRedirect, false, "68c33e07b50d823f863b270208987030");
                    return;
                }
                // Scans the binding list for the first entry whose platform is "CT_DID" and stops
                // there. An empty list leaves bound false. With two entries where only the second
                // has CT_DID, bound becomes true on the second pass. Putting the constant first
                // makes a null platform compare false instead of throwing.
                List<ThirdBindInfo.BindInfo> bindInfoList = thirdBindInfo.getThirdBindingInfo();
                boolean bound = false;
                for (ThirdBindInfo.BindInfo bindInfo : bindInfoList) {
                    if ("CT_DID".equals(bindInfo.getThirdPlatform())) {
                        bound = true;
                        break;
                    }
                }
                // The flag is written before the refresh, so the posted Runnable reads the new
                // value.
                nationAuthBound = bound;
                updateBindStatusText();
            }

            @Override
            public void onGetBindInfoFailed(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5156b83f058ca75262628855a536f9ca", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5156b83f058ca75262628855a536f9ca");
                    return;
                }
                // A failed lookup only logs; nationAuthBound and the status text keep their
                // previous values.
                Log.e(TAG, "onGetBindInfoFailed: ", throwable);
            }

        });

        unBindPresenter = new EPassportUnBindNationAuthPresenter(new IEPassportUnBindNationAuthView() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public FragmentActivity getFragmentActivity() {
                return AccountBindInfoActivity.this;
            }

            @Override
            public void onNationAuthUnBindSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eda47cf142c1ab977e71b70edf2e6455", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eda47cf142c1ab977e71b70edf2e6455");
                    return;
                }
                // Re-fetch so the flag and text reflect the server after unbinding. The toast is
                // shown at once and does not wait for that response.
                requestBindInfo();
                Toast.makeText(AccountBindInfoActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNationAuthUnBindFail(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "37f279e16eda58026514bb6b7438ab13", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "37f279e16eda58026514bb6b7438ab13");
                    return;
                }
                // On failure the state is re-fetched as well, so the screen shows whatever the
                // server now reports; no toast is shown.
                requestBindInfo();
            }

        });

        bindPresenter = new EpassportBindNationAuthPresenter(new IEpassportBindNationAuthView() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public FragmentActivity getFragmentActivity() {
                return AccountBindInfoActivity.this;
            }

            // A failed code request triggers no refresh and no message, so the row keeps its
            // current text.
            @Override
            public void onNationGetCodeFailed() {
            }

            @Override
            public void onNationBindSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3ae70679f8486c201fb2cb41bb2ccd7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3ae70679f8486c201fb2cb41bb2ccd7");
                    return;
                }
                // Re-fetch so the row switches to the bound text once the server confirms it; the
                // toast does not wait for the response.
                requestBindInfo();
                Toast.makeText(AccountBindInfoActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNationBindFail(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "31a41b601751eacff5579017d17265ce", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "31a41b601751eacff5579017d17265ce");
                    return;
                }
                // On failure the state is re-fetched; no toast is shown.
                requestBindInfo();
            }

        });

    }

    private void requestBindInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac07d474875e92833388e721ee514c53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac07d474875e92833388e721ee514c53");
            return;
        }
        // Skips the request entirely if called before initPresenters has created the presenter.
        if (bindInfoPresenter != null) {
            bindInfoPresenter.getBindInfo(EPassportSdkManager.getToken());
        }
    }


    private void updateBindStatusText() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7dec029f6b34625827f038474f7f50f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7dec029f6b34625827f038474f7f50f6");
            return;
        }
        // Hands the view change to MainThreadUtils.runOnMainThread, since Android views must be
        // changed on the main thread. nationAuthBound is read when the Runnable runs, not when it
        // is posted.
        MainThreadUtils.runOnMainThread(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bd9c72f18ba493f8cdc933334a5bb1d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bd9c72f18ba493f8cdc933334a5bb1d");
                    return;
                }
                // Bound shows "已绑定"; not bound shows the "去绑定" prompt in a different color
                // resource.
                if (nationAuthBound) {
                    nationBindText.setText("已绑定");
                    nationBindText.setTextColor(ContextCompat.getColor(AccountBindInfoActivity.this, R.color.mh_color_222222));
                } else {
                    nationBindText.setText("去绑定");
                    nationBindText.setTextColor(ContextCompat.getColor(AccountBindInfoActivity.this, R.color.mh_color_FFFF5E));
                }
            }
        });


    }

    private void initBoundDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c69b7e0dcf5dd527595b0a78943ff2c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c69b7e0dcf5dd527595b0a78943ff2c7");
            return;
        }

        // The message tells the user the account is already bound. The positive button closes the
        // dialog, and the negative button leads to the unbind confirmation.
        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(this);
        builder.setMessage("已绑定国家网络身份认证");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "82b25db8ba42a4abeb7c92b7414ecde1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "82b25db8ba42a4abeb7c92b7414ecde1");
                    return;
                }
                // "我知道了" only closes the dialog and changes no state.
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("解绑", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "c0e87d5193b389adc8a2674aecba4c6a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "c0e87d5193b389adc8a2674aecba4c6a");
                    return;
                }
                // unbindDialog is read at click time, so this works whichever dialog init ran
                // first; if it is null, the click does nothing.
                if (unbindDialog != null) {
                    unbindDialog.show();
                }
            }

        });
        boundDialog = builder.create();
    }

    private void initUnbindDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d811f67191cf0e53f0f5f1cf3bb0dd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d811f67191cf0e53f0f5f1cf3bb0dd6");
            return;
        }

        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(this);
        builder.setMessage("确定要解除绑定？");
        builder.setPositiveButton("确认解绑", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "4da2b0e48c9daeacfdcfda6eb62c9b0f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "4da2b0e48c9daeacfdcfda6eb62c9b0f");
                    return;
                }
                // Sends the unbind request with the current token. The outcome arrives in the
                // unBindPresenter callbacks, and both of them re-request bind info.
                unBindPresenter.unBindNationAuth(EPassportSdkManager.getToken());
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "0c7df4e94a2b61fb7859a436695aeee3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "0c7df4e94a2b61fb7859a436695aeee3");
                    return;
                }
                // Cancel closes only this confirmation dialog and sends no request.
                unbindDialog.dismiss();
            }

        });
        unbindDialog = builder.create();
    }

}
