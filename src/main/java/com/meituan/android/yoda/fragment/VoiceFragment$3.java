/*
 * Takes the result of the voice-code send request started in VoiceFragment.requestVoiceCode and
 * updates the fragment's UI through its static accessors. On success it starts the resend
 * countdown, focuses the code field, shows the post-send tip and opens the keyboard 200 ms later.
 * On error it first lets handleError deal with it. If handleError leaves the error unhandled, it
 * either launches a further verification when the error carries a request code, or re-enables the
 * send button.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.RequestListener;
import com.meituan.android.yoda.util.KeyboardUtils;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class VoiceFragment$3 implements RequestListener<YodaResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fragment whose views this listener updates; all UI work here goes through it or its static
     * accessors.
     */
    public final VoiceFragment voiceFragment;

    public VoiceFragment$3(final VoiceFragment voiceFragment) {
        this.voiceFragment = voiceFragment;
    }

    @Override
    public void onVoiceSuccess(final String requestCode, @NonNull final YodaResult yodaResult) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{requestCode, yodaResult}, this, patch, false, "147f6b7c90ffed28bc53956650f398b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, yodaResult}, this, patch, false, "147f6b7c90ffed28bc53956650f398b9");
            return;
        }
        // Progress is hidden first on both branches, because requestVoiceCode showed it before
        // sending.
        voiceFragment.hideProgress();
        // On a page that is no longer usable, only a generic error toast is shown and no view is
        // touched.
        if (voiceFragment.isPageInvalid()) {
            ResUtil.showToastText(voiceFragment.getActivity(), ResUtil.getDefaultError().message);
        } else {
            ResUtil.showToast(voiceFragment.getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
            VoiceFragment.callStartCountDown(voiceFragment);
            VoiceFragment.getCodeInput(voiceFragment).requestFocus();
            VoiceFragment.callShowTipAfterSend(voiceFragment);
            // The keyboard is opened from a task posted 200 ms later, so it runs after the focus
            // request above.
            voiceFragment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusCodeInput(VoiceFragment$3.this);
                }
            }, 200L);
        }

    }

    /**
     * Static helper run by the delayed task; it opens the keyboard on the fragment's code field.
     */
    public static void focusCodeInput(VoiceFragment$3 voiceFragment$3) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{voiceFragment$3}, null, patch, true, "ca3b3c40c0a474c8c579d8981648e92b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceFragment$3}, null, patch, true, "ca3b3c40c0a474c8c579d8981648e92b");
        } else {
            KeyboardUtils.showKeyboard(VoiceFragment.getCodeInput(voiceFragment$3.voiceFragment));
        }
    }

    @Override
    public void onVoiceError(final String requestCode, @NonNull final com.meituan.android.yoda.retrofit.Error error) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, patch, false, "306cee8608fe179ce19a2ec1715c7ec7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, patch, false, "306cee8608fe179ce19a2ec1715c7ec7");
            return;
        }
        voiceFragment.hideProgress();
        // A true result means handleError has dealt with the error, so nothing more is done here.
        if (voiceFragment.handleError(requestCode, error, true)) {
            return;
        }
        if (!voiceFragment.isPageInvalid()) {
            // A non-empty requestCode on the error starts a further verification, and its success
            // retries the voice-code request. Otherwise the send button is simply re-enabled so
            // the user can try again.
            if (!TextUtils.isEmpty(error.requestCode)) {
                VoiceFragment.callStartYodaVerify(voiceFragment, error.requestCode);
            } else {
                VoiceFragment.callUpdateSendCodeButton(voiceFragment, true);
            }
        }
    }
}
