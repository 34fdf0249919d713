/*
 * Supplies one preview page per ImageMessage to a view pager. The constructor keeps the caller's
 * list by reference, and getCount reports its size. getItem builds a new fragment for a position:
 * the GIF fragment when the message's format passes ImageUtils.isGif, and the still-image fragment
 * otherwise. Each fragment is paired with a newly created presenter object, and that object
 * receives the message at once, before the fragment is attached.
 */
package com.sankuai.xm.integration.mediapicker.preview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.integration.mediapicker.preview.base.ExtraPreviewContract;
import com.sankuai.xm.integration.mediapicker.preview.base.PreviewContract;
import com.sankuai.xm.integration.mediapicker.preview.fragment.BasePreviewFragment;
import com.sankuai.xm.integration.mediapicker.preview.fragment.PreviewGifFragment;
import com.sankuai.xm.integration.mediapicker.preview.fragment.PreviewImgFragment;
import com.sankuai.xm.integration.mediapicker.preview.presenter.PreviewGifPresenter;
import com.sankuai.xm.integration.mediapicker.preview.presenter.PreviewImgPresenter;

import java.util.List;

/**
 * 图片预览适配器
 */
public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * When a patch is installed, each method below hands its arguments to PatchProxy and returns
     * the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 预览内容列表
     */
    private List<ImageMessage> items;

    public PreviewPagerAdapter(FragmentManager fm, List<ImageMessage> items) {
        super(fm);
        Object[] objArr = {fm, items};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04acdb84572c168dc6d4d8a201b991b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04acdb84572c168dc6d4d8a201b991b2");
            return;
        }
        this.items = items;
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47663c7d7f8168a307e425bc7d7057e0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47663c7d7f8168a307e425bc7d7057e0")).intValue();
        }
        return CollectionUtils.size(this.items);
    }

    @Override
    public Fragment getItem(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87c3b886b058bb2e18518af132c4d9a8", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87c3b886b058bb2e18518af132c4d9a8");
        }
        // A null entry is allowed here: it fails the GIF test, gets the still-image fragment and
        // is passed on to showMessage as null.
        ImageMessage item = this.items.get(position);
        BasePreviewFragment<PreviewContract.PreviewView> previewFragment;
        PreviewContract.PreviewView basePreviewPresenter;
        if (item != null && ImageUtils.isGif(item.getFormat())) {
            previewFragment = new PreviewGifFragment();
            basePreviewPresenter = new PreviewGifPresenter(previewFragment);
        } else {
            previewFragment = new PreviewImgFragment();
            // This cast succeeds at run time only if PreviewImgFragment implements
            // ExtraPreviewContract.ExtraPreviewPresenter, because the declared fragment type does
            // not guarantee it.
            basePreviewPresenter = new PreviewImgPresenter((ExtraPreviewContract.ExtraPreviewPresenter) previewFragment);
        }
        // The message is handed over while the fragment still has no view; the fragment reads it
        // back later through presenter.getMessage(), as PreviewGifFragment.showImage does.
        basePreviewPresenter.showMessage(item);
        return previewFragment;
    }

}
