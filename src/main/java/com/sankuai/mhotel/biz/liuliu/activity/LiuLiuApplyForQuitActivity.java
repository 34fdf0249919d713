/*
 * Hosts a quit-application screen. The static startActivity puts the given list of
 * LiuLiuSimpleVpoiModel into the launching Intent under "can_quit_list". onCreate titles the
 * toolbar and installs a LiuLiuApplyForQuitFragment in R.id.content under the tag
 * "checked_fragment_store". The fragment gets no arguments from this class.
 */
package com.sankuai.mhotel.biz.liuliu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.fragment.LiuLiuApplyForQuitFragment;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.io.Serializable;
import java.util.List;

public class LiuLiuApplyForQuitActivity extends BaseToolbarActivity {

    /**
     * Robust hot-patch hook shared by every method of the class. When PatchProxy.isSupport reports
     * a patch, accessDispatch runs that patch and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiuLiuApplyForQuitActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f658a0345b85a1287337eaac3eddb77c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f658a0345b85a1287337eaac3eddb77c", new Class[0], Void.TYPE);
        }
    }

    public static void startActivity(Context context, List<LiuLiuSimpleVpoiModel> list) {
        if (PatchProxy.isSupport(new Object[]{context, list}, null, changeQuickRedirect, true, "8c82d4157df22187008da01c239c844d", 4611686018427387904L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list}, null, changeQuickRedirect, true, "8c82d4157df22187008da01c239c844d", new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, LiuLiuApplyForQuitActivity.class);
        // The cast requires the list object itself to be Serializable, as ArrayList is. Any other
        // List implementation throws ClassCastException here, before the screen starts.
        intent.putExtra("can_quit_list", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "f120f85294408722e34358633f0b50ab", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "f120f85294408722e34358633f0b50ab", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(R.string.mh_str_apply_for_quit);
        // The bundle is not checked, so this also runs when the activity is recreated from saved
        // state.
        replaceFragment(R.id.content, new LiuLiuApplyForQuitFragment(), "checked_fragment_store");
    }
}
