/*
 * Shows the bill-opening agreement in the inherited web view and lets the user confirm opening
 * bills for one partner. runActivity builds the web view's intent and adds partnerId, and onCreate
 * restores partnerId from saved state or extras, enabling the confirm button only when it is
 * non-empty. A click records an event and calls toOpenBill, which shows a loading tip and sends
 * the request off the main thread. The response comes back on the main thread to onOpenBillResult
 * or onOpenBillError, and each hides the tip. A successful result opens BillOpenSuccessActivity,
 * and anything else shows a failure toast.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.bill.BillToOpenMsg;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillProtocolActivity extends WebViewActivity {

    /**
     * The id sent as the partnerIds field of the open request. When it is null or empty, the
     * confirm button stays disabled.
     */
    private String partnerId;

    public static ChangeQuickRedirect changeQuickRedirect;

    public BillProtocolActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bbad103e452fdb93d3444918ae43500", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bbad103e452fdb93d3444918ae43500", new Class[0], Void.TYPE);
            return;
        }
        // Built in the constructor because onCreate attaches it to the button. The field itself is
        // declared further down the class.
        confirmOpenListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fbba84d023d1ee1b104e78f9785082cd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fbba84d023d1ee1b104e78f9785082cd", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The click is tracked under this page's cid before the request starts.
                EventTracker.track("b_o4xulvuj", getCid());
                toOpenBill();
            }
        };
    }

    /**
     * refId is passed to WebViewActivity.createIntent. setClass then redirects the intent to this
     * subclass and keeps the extras createIntent set.
     */
    public static void runActivity(Context context, String partnerId, String refId) {
        if (PatchProxy.isSupport(new Object[]{context, partnerId, refId}, null, changeQuickRedirect, true, "c5bf4880fe7be35a86293f03c46efbed", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, partnerId, refId}, null, changeQuickRedirect, true, "c5bf4880fe7be35a86293f03c46efbed", new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = WebViewActivity.createIntent(context, refId);
        intent.setClass(context, BillProtocolActivity.class);
        // partnerId travels as an extra and is read back in onCreate.
        intent.putExtra("partnerId", partnerId);
        context.startActivity(intent);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_protocol;
    }

    @Override
    public String getCid() {
        return "c_guzu6lz8";
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "08b16bbbc860630c9eea2f5ffc24d7c9", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "08b16bbbc860630c9eea2f5ffc24d7c9", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getIntent() != null ? getIntent().getExtras() : null;

        // Saved state is used only when it holds partnerId. Otherwise the launch extras are read,
        // and with neither source partnerId stays null.
        if (savedInstanceState == null || !savedInstanceState.containsKey("partnerId")) {
            savedInstanceState = args;
        }
        if (savedInstanceState != null) {
            partnerId = savedInstanceState.getString("partnerId");
        }
        final Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(confirmOpenListener);
        // A disabled button does not fire clicks, so an empty partnerId never reaches toOpenBill.
        btnOk.setEnabled(!TextUtils.isEmpty(partnerId));
        if (!TextUtils.isEmpty(partnerId)) {
            btnOk.setOnClickListener(confirmOpenListener);
        }
    }

    private View.OnClickListener confirmOpenListener;

    // 开通成果
    final void onOpenBillResult(BillToOpenMsg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "1fbe7e39d048fa7b0116020b12b5fede", 4611686018427387904L, new Class[]{BillToOpenMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "1fbe7e39d048fa7b0116020b12b5fede", new Class[]{BillToOpenMsg.class}, Void.TYPE);
            return;
        }
        // A response that arrives while the activity is finishing is dropped, so no tip or toast
        // is shown on a closing screen.
        if (isFinishing()) {
            return;
        }
        TipsHelper.hide(contentLayout, TipsType.LOADING);
        // A null body and an unsuccessful flag are handled alike: a failure toast and no
        // navigation.
        if (msg == null || !msg.isSuccessed()) {
            ToastUtils.showToast(R.string.mh_str_bill_guide_open_fail);
            return;
        }
        execOpenSuccess();
    }

    // 开通失败
    final void onOpenBillError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "190e3b881f78c3f407d8090d98a0f5a1", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "190e3b881f78c3f407d8090d98a0f5a1", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Errors get the same toast as an unsuccessful result, after the loading tip is hidden.
        TipsHelper.hide(contentLayout, TipsType.LOADING);
        ToastUtils.showToast(R.string.mh_str_bill_guide_open_fail);

    }

    private void toOpenBill() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abf016a407aab08b06a1a0face018e7b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abf016a407aab08b06a1a0face018e7b", new Class[0], Void.TYPE);
            return;
        }
        TipsHelper.show(contentLayout, TipsType.LOADING);
        // bindToLifecycle ties the subscription to the activity's lifecycle. The call runs on the
        // io scheduler, and both callbacks run on the main thread, where they touch views.
        ApiClientHub.getInstance(this)
                .toOpenBill(partnerId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOpenBillResult, this::onOpenBillError);
    }

    private void execOpenSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0510fb29280dd985fac12512d3667d1f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0510fb29280dd985fac12512d3667d1f", new Class[0], Void.TYPE);
            return;
        }
        // The success page opens on top of this one, and this activity stays on the back stack.
        startActivity(new Intent(this, BillOpenSuccessActivity.class));
    }

}
