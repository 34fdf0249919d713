/*
 * Builds the apply-to-quit screen as a block list on BaseRipperFragment. initContent puts a title
 * row at the top of the content layout, and createBlocks returns a title block and a check block.
 * Both blocks are built on the one model from getModel(), so they work against shared state. The
 * base class decides when these hooks run; this class only fills them in. Each method first asks
 * PatchProxy whether a patch replaces it and, if one does, returns the patched result instead.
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
 * 申购退出-（申请退出）
 */

public class LiuLiuApplyForQuitFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiuLiuApplyForQuitFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "114f97e30e2226ac8d60dc9519a7f692", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "114f97e30e2226ac8d60dc9519a7f692", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getLayoutId() {
        // Unless a patch answers, this returns the base class's layout id unchanged.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8540deb18d4d93671f7cbea61aabc50", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8540deb18d4d93671f7cbea61aabc50", new Class[0], Integer.TYPE)).intValue() : super.getLayoutId();
    }

    @Override
    public final void initContent(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "88fb387e733860db8794e6ab3d913a99", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "88fb387e733860db8794e6ab3d913a99", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.initContent(view, savedInstanceState);

        // Inflating with getContentLayout() as parent but attachToRoot false gives the TextView
        // layout params from that parent while still returning the TextView itself. With true, the
        // call would return the parent and the cast would fail.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.mh_liuliu_check_list_title_view, getContentLayout(), false);
        tv.setText(R.string.mh_str_quit_store);

        // Index 0 places the title before every child the content layout already holds, so it
        // comes first whatever the base class added.
        getContentLayout().addView(tv, 0);
    }

    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0721e0400b076f1bf83a7d4f6dc78eaf", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0721e0400b076f1bf83a7d4f6dc78eaf", new Class[0], List.class);
        }
        List<Block> items = new ArrayList<>();

        // List order sets block order, so the title block precedes the check block. Both receive
        // the same model instance and therefore operate on one shared state.
        items.add(new ApplyForQuitTitleItem(getModel()));
        items.add(new ApplyForQuitCheckItem(getModel()));

        return items;
    }
}
