/*
 * Shows a full-screen agreement guide built from an AgreementDialogInfo. onCreate inflates the
 * layout, and initViews fills in the title, the tip, one clickable name per agreement and a submit
 * button, storing each target URL in the view's tag. onClick reads those tags back: an agreement
 * URL opens in WebViewActivity, and the submit button sends a WithContractRequest with the order
 * number, pay channel, agreement flag and submit URL before dismissing. Each onStart decodes the
 * logo bitmaps and starts the logo animation. Outside touches and the back key cannot close the
 * dialog, and the only dismiss call in this class is in submit.
 */
package com.meituan.android.cashier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.base.view.TransGuideAnimation;
import com.meituan.android.cashier.base.view.TransLogoAnimView;
import com.meituan.android.cashier.model.bean.AgreementDialogInfo;
import com.meituan.android.cashier.model.request.WithContractRequest;
import com.meituan.android.pay.model.bean.AgreementItem;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.widgets.RadiuImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * ClassName: TransGuideDialog
 * Description: 收银台协议列表Dialog类
 */
public class TransGuideDialog extends Dialog implements View.OnClickListener {
    /**
     * Static redirect handle handed to every PatchProxy.isSupport and accessDispatch call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 协议信息
     */
    private AgreementDialogInfo guideInfo;
    /**
     * Order number and pay channel are only forwarded to WithContractRequest in submit.
     */
    private String orderNo;
    private String payChannel;
    /**
     * initViews sets this to 1 when the agreements array is non-null and non-empty, even if every
     * item in it is null, and to 0 otherwise. It is not a count: three agreements still give 1.
     */
    private int agreementCount;

    /**
     * guideInfo must be non-null, because initViews reads it without a check.
     */
    public TransGuideDialog(Context context, AgreementDialogInfo guideInfo, String orderNo, String payChannel) {
        super(context, R.style.cashier__fullscreen_dialog);
        if (PatchProxy.isSupport(new Object[]{context, guideInfo, orderNo, payChannel}, this, changeQuickRedirect, false, "bc4f5a6c6c95edc1a0307cf9810a6181", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, guideInfo, orderNo, payChannel}, this, changeQuickRedirect, false, "bc4f5a6c6c95edc1a0307cf9810a6181");
            return;
        }
        this.guideInfo = guideInfo;
        this.orderNo = orderNo;
        this.payChannel = payChannel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ed15021e4a2032aa1b0ac9e1a78cf0fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ed15021e4a2032aa1b0ac9e1a78cf0fd");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier__dialog_trans_guide);
        // Must follow setContentView, because initViews looks up views in that layout by id.
        initViews();
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2acfee50db6055b876d40a3e4c7af8e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2acfee50db6055b876d40a3e4c7af8e6");
            return;
        }
        // title
        if (!TextUtils.isEmpty(guideInfo.getTitle())) {
            ((TextView) findViewById(R.id.title)).setText(guideInfo.getTitle());
        } else {
            // Title and tip are hidden when empty, so the layout collapses instead of keeping a
            // blank line.
            findViewById(R.id.title).setVisibility(View.GONE);
        }
        // tip
        if (!TextUtils.isEmpty(guideInfo.getTip())) {
            ((TextView) findViewById(R.id.tip)).setText(guideInfo.getTip());
        } else {
            findViewById(R.id.tip).setVisibility(View.GONE);
        }

        // 协议
        if (guideInfo.getAgreements() != null && guideInfo.getAgreements().length > 0) {
            agreementCount = 1;
            LinearLayout agreementContainer = (LinearLayout) findViewById(R.id.agreement_container);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (AgreementItem agreementItem : guideInfo.getAgreements()) {
                // Null entries are skipped and get no row.
                if (agreementItem != null) {
                    TextView agreementName = (TextView) inflater.inflate(R.layout.cashier__trans_guide_agreement_name, null);
                    agreementName.setText(agreementItem.getName());
                    // The URL travels on the view's tag; onClick reads it back to know which
                    // agreement to open.
                    agreementName.setTag(agreementItem.getUrl());
                    agreementName.setOnClickListener(this);
                    agreementContainer.addView(agreementName);
                }
            }
        } else {
            // With no agreements the whole agreement block is hidden.
            findViewById(R.id.agreement_layout).setVisibility(View.GONE);
            agreementCount = 0;
        }

        // submit
        Button submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setText(guideInfo.getSubmitButton());
        // The button's tag holds the submit URL, which onClick reads and passes to submit.
        submitButton.setTag(guideInfo.getSubmitUrl());
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e20af6510483ae79e262e4d594b8bdd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e20af6510483ae79e262e4d594b8bdd0");
            return;
        }
        // The submit button is recognised by id. Any other clicked view is treated as an agreement
        // name and opens only if its tag is a String, so an agreement whose url was null does
        // nothing.
        if (view.getId() == R.id.submit_btn) {
            submit((String) view.getTag());
        } else {
            if (view.getTag() != null && view.getTag() instanceof String) {
                openAgreement((String) view.getTag());
            }
        }
    }

    private void openAgreement(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "2f1a0699916612346f3c31b6c0211723", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "2f1a0699916612346f3c31b6c0211723");
            return;
        }
        // Empty URLs are ignored, so an agreement with a blank url is clickable but opens nothing.
        if (!TextUtils.isEmpty(url)) {
            // 打开WebView进行加载
            WebViewActivity.start(getContext(), url);
        }
    }

    /**
     * 发送签约请求关闭页面
     */
    private void submit(String submitUrl) {
        if (PatchProxy.isSupport(new Object[]{submitUrl}, this, changeQuickRedirect, false, "58ba33b36ab259bd90039aca06a05e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{submitUrl}, this, changeQuickRedirect, false, "58ba33b36ab259bd90039aca06a05e03");
            return;
        }
        // The request uses the fields from the constructor and the agreementCount set in
        // initViews, so it relies on onCreate having run. dismiss follows as soon as executeAsync
        // returns, without waiting for any reply.
        new WithContractRequest(orderNo, payChannel, agreementCount, submitUrl).executeAsync(null, 0);
        // 立即关闭
        dismiss();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "463e8eee3106812d6aef5f4c989aae03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "463e8eee3106812d6aef5f4c989aae03");
            return;
        }
        super.show();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c23e7c396d6dc8f16059574b8d7c85f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c23e7c396d6dc8f16059574b8d7c85f9");
            return;
        }
        super.onStart();
        // Both bitmaps are decoded from resources on every onStart, that is, each time the dialog
        // starts rather than once in onCreate.
        Bitmap mBackgroundBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cashier__trans_guide_logo_bg);
        Bitmap mPageLogoBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cashier__trans_guide_logo);
        // 背景
        RadiuImageView logoImage = (RadiuImageView) findViewById(R.id.logo_image);
        logoImage.setSrcBitmap(mBackgroundBmp);
        // Only the two top corners are rounded, both with the same dimension resource.
        logoImage.setRadiuTopLeft(getContext().getResources().getDimension(R.dimen.cashier__trans_guide_radiu));
        logoImage.setRadiuTopRight(getContext().getResources().getDimension(R.dimen.cashier__trans_guide_radiu));
        logoImage.invalidate();
        // Logo动画
        TransGuideAnimation animationLoader = new TransGuideAnimation(this.getContext());
        // The logo bitmap goes to the loader and the loader to the view; only then is the
        // animation started.
        animationLoader.setBitmap(mPageLogoBmp);
        TransLogoAnimView transLogoView = (TransLogoAnimView) findViewById(R.id.trans_logo_anim);
        transLogoView.setLoader(animationLoader);
        transLogoView.startAnimation();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "906e81988991b83658b0076668d99f66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "906e81988991b83658b0076668d99f66");
            return;
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, "14835c67938a175b0197a142c7c77728", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, "14835c67938a175b0197a142c7c77728")).booleanValue();
        }
        // Consumes back while showing without calling super, so Dialog's default back handling
        // cannot cancel the dialog. With outside touch also disabled, the submit button is the way
        // out.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            // 拦截取消
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
