/*
 * Opens a screen that hosts LiuLiuSetGoodsFragment and hands it a list of LiuLiuSimpleVpoiModel
 * entries. A caller starts it through runActivityForResult, which packs the list into the Intent
 * under ".argu.pois" and uses request code RC_SET_GOODS_AND_JOIN. onCreate then copies every
 * Intent extra into the fragment's arguments, where the fragment reads that same key back. Each
 * method first asks PatchProxy whether a patch is reported for it, and if one is, hands the call
 * to accessDispatch and skips its own body.
 */
package com.sankuai.mhotel.biz.liuliu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.fragment.LiuLiuSetGoodsFragment;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.util.ArrayList;

/**
 * 设置价格-加入活动.
 */

public class LiuLiuSetGoodsActivity extends BaseToolbarActivity {
    /**
     * Request code given to startActivityForResult. The calling activity's onActivityResult
     * receives this same value, 111, and can use it to tell this screen's result apart from
     * others.
     */
    public static final int RC_SET_GOODS_AND_JOIN = 111;
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiuLiuSetGoodsActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f79be1a0eed7de8b845428b9d3e1604c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f79be1a0eed7de8b845428b9d3e1604c", new Class[0], Void.TYPE);
        }
    }

    public static void runActivityForResult(Activity activity, ArrayList<LiuLiuSimpleVpoiModel> pois) {
        if (PatchProxy.isSupport(new Object[]{activity, pois}, null, changeQuickRedirect, true, "750d9a36cdbe3c6d4763e3e81ab8956f", 4611686018427387904L, new Class[]{Activity.class, ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pois}, null, changeQuickRedirect, true, "750d9a36cdbe3c6d4763e3e81ab8956f", new Class[]{Activity.class, ArrayList.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, LiuLiuSetGoodsActivity.class);
        // ArrayList is Serializable, so this call resolves to the Serializable overload of
        // putExtra. The key must match the one LiuLiuSetGoodsFragment reads from its arguments.
        intent.putExtra(".argu.pois", pois);

        // The result goes back to the passed activity and not to any fragment inside it, because
        // the activity's own startActivityForResult is called.
        activity.startActivityForResult(intent, RC_SET_GOODS_AND_JOIN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "460f6d2d465dff8017d29a6422102032", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "460f6d2d465dff8017d29a6422102032", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.mh_str_is_there_extra_goods);

        Fragment fragment = new LiuLiuSetGoodsFragment();
        // Passing the whole extras Bundle, rather than copying single keys, is what puts
        // ".argu.pois" into the fragment's arguments. A null getExtras() leaves the fragment
        // without arguments, and its list then reads as null.
        fragment.setArguments(getIntent().getExtras());

        // A new fragment is built on each onCreate, including a recreation with a non-null
        // savedInstanceState, since that Bundle is not checked here.
        replaceFragment(R.id.content, fragment);
    }
}
