/*
 * Starts and hosts the join step for vpois that are not yet opened. startActivity packs a
 * LiuLiuInsurancePoiListResult and a check-all flag into the Intent. onCreate reads both back into
 * fields and passes them to LiuLiuJoinNowFragment.newInstance, but only when the result holds at
 * least one unopened vpoi. onActivityResult closes the screen when a child screen started with
 * request code 111 succeeds.
 */
package com.sankuai.mhotel.biz.liuliu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.fragment.LiuLiuJoinNowFragment;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.model.CollectionUtils;

public class LiuLiuJoinNowActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean checkAll;
    private LiuLiuInsurancePoiListResult insurancePoiListResult;

    public LiuLiuJoinNowActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db505bb98fa08c8cb563751946a27c9c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db505bb98fa08c8cb563751946a27c9c", new Class[0], Void.TYPE);
        }
    }

    public static void startActivity(Context context, LiuLiuInsurancePoiListResult liuLiuInsurancePoiListResult, boolean checkAll) {
        if (PatchProxy.isSupport(new Object[]{context, liuLiuInsurancePoiListResult, new Byte(checkAll ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "9066242d16cb9ac296599dfc86a154e7", 4611686018427387904L, new Class[]{Context.class, LiuLiuInsurancePoiListResult.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, liuLiuInsurancePoiListResult, new Byte(checkAll ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "9066242d16cb9ac296599dfc86a154e7", new Class[]{Context.class, LiuLiuInsurancePoiListResult.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, LiuLiuJoinNowActivity.class);
        // Stored with the Serializable overload and read back in onCreate with
        // getSerializableExtra under the same key, so the key strings in both methods must stay
        // equal.
        intent.putExtra("keyInsurancePoiList", liuLiuInsurancePoiListResult);
        intent.putExtra("keyInsuranceJoinCheckAll", checkAll);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "d6c7a2a3299d16978e4934c2be7a33c3", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "d6c7a2a3299d16978e4934c2be7a33c3", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 111 together with RESULT_OK finishes this activity; RESULT_CANCELED or
        // any other code leaves it open. Nothing in this class starts an activity for a result, so
        // 111 has to match the code used wherever that child screen is launched.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "fbb5a7877f316d56fe045c6f97c08754", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "fbb5a7877f316d56fe045c6f97c08754", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(R.string.mh_str_liuliu_to_open);
        if (getIntent() != null) {
            // false when the Intent lacks the extra.
            this.checkAll = getIntent().getBooleanExtra("keyInsuranceJoinCheckAll", false);
            // Stays null when the extra is missing. A value of another type under this key makes
            // the cast throw ClassCastException.
            this.insurancePoiListResult = (LiuLiuInsurancePoiListResult) getIntent().getSerializableExtra("keyInsurancePoiList");
        }
        // With a null result or an empty unopened list no fragment is added, and the screen shows
        // only its toolbar. For example, a result whose vpois are all opened ends here with
        // nothing to join.
        if (this.insurancePoiListResult != null && !CollectionUtils.isEmpty(this.insurancePoiListResult.getUnOpenedVpoiList())) {
            replaceFragment(R.id.content, LiuLiuJoinNowFragment.newInstance(this.insurancePoiListResult, this.checkAll), "liuliu_fragment_join_now");
        }
    }
}
