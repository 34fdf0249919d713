/*
 * Builds the quit-reason screen. initContent places a title row reading the quit-reason string at
 * the top of the content layout, and createBlocks supplies an input block followed by a submit
 * block. Both blocks are built on the same model from getModel(), so they operate on one shared
 * state. Each method checks PatchProxy first and runs the patched version when one is reported.
 */
package com.sankuai.mhotel.biz.liuliu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

import com.meituan.android.hplus.ripper.block.Block;

/**
 * 申购撤出-原因选择+提交
 */

public class LiuLiuQuitReasonFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiuLiuQuitReasonFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c3e4de73ff6b4c9bef0b1eefddb926c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c3e4de73ff6b4c9bef0b1eefddb926c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void initContent(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ab5ef0963b0c3f0f9cf5c5341826d7ff", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ab5ef0963b0c3f0f9cf5c5341826d7ff", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.initContent(view, savedInstanceState);

        // The content layout is passed as parent only to supply layout params. attachToRoot false
        // keeps the returned view the TextView that the cast expects.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.mh_liuliu_check_list_title_view, getContentLayout(), false);
        tv.setText(R.string.mh_str_quit_reason);

        // Index 0 puts the title first among the layout's children, ahead of anything the base
        // class placed there.
        getContentLayout().addView(tv, 0);
    }

    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33b6457bce2153a4575d18a4fa9def6d", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33b6457bce2153a4575d18a4fa9def6d", new Class[0], List.class);
        }
        List<Block> items = new ArrayList<>(1);

        // The input block is added before the submit block, so it comes earlier in the block
        // order.
        items.add(new QuitReasonInputItem(getModel()));
        items.add(new QuitReasonSubmitItem(getModel()));

        return items;
    }
}
