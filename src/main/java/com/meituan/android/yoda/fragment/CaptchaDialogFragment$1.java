package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.network.YodaNetworkManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.KeyboardUtils;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class CaptchaDialogFragment$1 implements ResponseListener<YodaNetworkManager.CaptchaResult> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final CaptchaDialogFragment fragment;

    public CaptchaDialogFragment$1(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String requestCode, @NonNull YodaNetworkManager.CaptchaResult result) {
        Object[] args = new Object[]{requestCode, result};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment$1.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9d00eb8036eaf35bad02603640601c81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9d00eb8036eaf35bad02603640601c81");
        } else {
            // Each view is fetched fresh and null-checked because releaseViews may have cleared it
            // before the response arrived.
            if (CaptchaDialogFragment.getCaptchaImage(this.fragment) != null) {
                CaptchaDialogFragment.getCaptchaImage(this.fragment).setImageBitmap(result.bitmap);
            }

            if (CaptchaDialogFragment.getCaptchaInput(this.fragment) != null) {
                // Input from the previous captcha is cleared, since it no longer matches the new
                // image.
                CaptchaDialogFragment.getCaptchaInput(this.fragment).setText("");
                // Focus and keyboard are posted so they run after the current UI work, once the
                // view can take focus.
                CaptchaDialogFragment.getCaptchaInput(this.fragment).post(() -> requestInputFocus(this));
            }

            if (CaptchaDialogFragment.getCaptchaTitle(this.fragment) != null) {
                CaptchaDialogFragment.getCaptchaTitle(this.fragment).setText(result.title);
            }

            // This runs last, so the image only becomes visible after the new bitmap and title are
            // set.
            CaptchaDialogFragment.setLoading(this.fragment, false);
        }
    }

    public static void requestInputFocus(CaptchaDialogFragment$1 listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "17de5d6e9398440dcbeb8999ecd76dd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "17de5d6e9398440dcbeb8999ecd76dd8");
        } else {
            KeyboardUtils.showKeyboard(CaptchaDialogFragment.getCaptchaInput(listener.fragment));
        }
    }

    @Override
    public void onFailure(String requestCode, @NonNull Error error) {
        Object[] objArr = {requestCode, error};
        ChangeQuickRedirect changeQuickRedirect2 = CaptchaDialogFragment$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12e49c03ea4d922a5c7bc640860b5dc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12e49c03ea4d922a5c7bc640860b5dc4");
            return;
        }
        // The spinner is hidden on failure too, so the dialog never stays in the loading state.
        CaptchaDialogFragment.setLoading(this.fragment, false);
        ResUtil.showSnackbar(CaptchaDialogFragment.getCaptchaImage(this.fragment), ResUtil.getString(R.string.yoda_net_check_error_tips2));
    }
}
