/*
 * Variant of SMSCodeInfoItem that inflates its own voice-code layout and swaps the resend
 * countdown text for voice-code strings. setCountdown switches the inherited resendView between a
 * disabled remaining-time label and an enabled resend label, and records the state in the
 * inherited initialized flag. Clicks run the parent handling first and then refresh the bottom tip
 * from PermissionDeniedListener.s(). The reset and focus-change callbacks are overridden with
 * empty bodies.
 */
package com.meituan.android.pay.widget.bankinfoitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class VoiceCodeInfoItem extends SMSCodeInfoItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public VoiceCodeInfoItem(Context context, BankCardBean bankInfo, KeyboardProvider kbProvider) {
        super(context, bankInfo, kbProvider);
        // Java requires the super call first, so the parent constructor has already run before
        // PatchProxy can redirect the rest.
        if (PatchProxy.isSupport(new Object[]{context, bankInfo, kbProvider}, this, changeQuickRedirect, false, "7be6526b42c553240559c1ebe5424dae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bankInfo, kbProvider}, this, changeQuickRedirect, false, "7be6526b42c553240559c1ebe5424dae");
        }
    }

    @Override
    public View createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ac9e2d72064f1e2f3f35c9597db9cfe8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ac9e2d72064f1e2f3f35c9597db9cfe8");
        }
        // With this item as root, inflate attaches the layout to it and returns this item, not the
        // layout's top view.
        return LayoutInflater.from(context).inflate(R.layout.mpay__voice_code_item, this);
    }

    @Override
    public void setCountdown(long nextId) {
        if (PatchProxy.isSupport(new Object[]{new Long(nextId)}, this, changeQuickRedirect, false, "e51043ed698c5ea2b62dcd0c8f2599c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(nextId)}, this, changeQuickRedirect, false, "e51043ed698c5ea2b62dcd0c8f2599c7");
        } else if (this.resendView != null) {
            // Any value of 0 or more counts as a running countdown. For 30, the remaining-time
            // string is formatted with 30 and the view is disabled; -1 or below ends the
            // countdown.
            if (nextId > -1) {
                this.initialized = true;
                this.resendView.setText(getContext().getResources().getString(R.string.mpay__resend_voice_code_time_remaining, Long.valueOf(nextId)));
                this.resendView.setEnabled(false);
                return;
            }
            this.initialized = false;
            this.resendView.setText(R.string.mpay__resend_voice_code);
            // When touchExplorationEnabled is true, the view keeps its current enabled state
            // instead of being enabled here.
            if (!this.touchExplorationEnabled) {
                this.resendView.setEnabled(true);
            }
        }
    }

    /**
     * Does not call super, so the parent's reset logic never runs for this item.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void resetBottomTip(String touchWording) {
        if (PatchProxy.isSupport(new Object[]{touchWording}, this, changeQuickRedirect, false, "b64d03b9ab4e0a93a2d6bf9b58ca491d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{touchWording}, this, changeQuickRedirect, false, "b64d03b9ab4e0a93a2d6bf9b58ca491d");
            return;
        }
        // touchWording is ignored. The tip is set to a single space and tagged with whatever
        // PermissionDeniedListener.s() returns now.
        getBottomTip().setText(" ");
        getBottomTip().setTag(PermissionDeniedListener.s());
    }

    public void setBottomTip(String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, "3a3165ced1629f861f92d5ccfcedc199", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, "3a3165ced1629f861f92d5ccfcedc199");
        } else if (!TextUtils.isEmpty(PermissionDeniedListener.s())) {
            getBottomTip().setText(tip);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fd2c719ab953fe23880ac87e219b22ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fd2c719ab953fe23880ac87e219b22ad");
            return;
        }
        // The parent click handling runs before the tip is updated. When s() is non-empty, the tip
        // then shows that same value.
        super.onClick(v);
        setBottomTip(PermissionDeniedListener.s());
    }

    /**
     * Empty override without super, so the parent's focus handling is skipped for this item.
     */
    @Override
    public void onFocusChanged(boolean hasFocus) {
    }
}
