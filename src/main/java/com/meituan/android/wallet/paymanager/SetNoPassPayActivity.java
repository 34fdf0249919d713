/*
 * The screen takes NoPassSettings from the "data" Intent extra in createContentFragment, keeps it
 * in payInfo and hands it to SetNoPassPayFragment. onCreate then checks payInfo for a backup
 * no-password request; if one exists, it posts a NoPassPayRunnable to the decor view so that step
 * runs after the current UI work. showSuccessDialogOnPost is the static entry point that reaches
 * the private showSuccessDialog.
 */
package com.meituan.android.wallet.paymanager;

import android.os.Bundle;

import com.meituan.android.pay.widget.GuideDialogBuilder;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.wallet.paymanager.bean.NoPassSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Hosts the no-password payment settings fragment and, once created, shows a success dialog
 * when the passed settings carry one.
 */
public class SetNoPassPayActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in createContentFragment; it is null until then, or when the Intent carries no
     * "data" extra.
     */
    private NoPassSettings payInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9498087ec8fd8aaaf2a1b96eb258b0a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9498087ec8fd8aaaf2a1b96eb258b0a1");
            return;
        }
        super.onCreate(savedInstanceState);
        // The check runs after super.onCreate, so it sees payInfo only if createContentFragment
        // has been called by that point.
        if (payInfo != null && payInfo.getBackupNoPassRequest() != null) {
            // View.post queues the runnable on the UI thread, so it runs after the current
            // creation pass has finished.
            getWindow().getDecorView().post(NoPassPayRunnable.create(this));
        }
    }

    private void showSuccessDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4db8ba8a7db9d403613c9d0d4558ba35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4db8ba8a7db9d403613c9d0d4558ba35");
            return;
        }
        // The description and button text come from the backup request, which onCreate checked for
        // null before posting.
        new GuideDialogBuilder(this, getWindow().getDecorView())
                .setImageResId(R.drawable.wallet__bind_card_success_image)
                .setDescription(payInfo.getBackupNoPassRequest().getDescription())
                .setRightButtonText(payInfo.getBackupNoPassRequest().getRightButtonText())
                .show();
    }

    @Override
    public PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3479c98b2a3c0f90a52775264ff1a5b6", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3479c98b2a3c0f90a52775264ff1a5b6");
        }
        getSupportActionBar().setTitle(getString(R.string.wallet__title_activity_set_no_pass_pay));
        payInfo = (NoPassSettings) getIntent().getSerializableExtra("data");
        return SetNoPassPayFragment.newInstance(payInfo);
    }

    /**
     * Public static bridge to the private showSuccessDialog; the activity passed in must hold a
     * payInfo with a backup request, because the dialog builder reads from it without a null
     * check.
     */
    public static void showSuccessDialogOnPost(SetNoPassPayActivity activity) {
        activity.showSuccessDialog();
    }
}
