/*
 * Turns each PhotoInfo in a list into its own pager fragment, choosing a GIF or still-image
 * fragment and presenter pair by the photo's downloaded file path. The photo travels to the
 * fragment as a Parcelable argument, and the page count follows whatever list was last given to
 * setPhotoList.
 */
package com.sankuai.xm.imui.preview.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.imui.preview.entity.PhotoInfo;
import com.sankuai.xm.imui.preview.fragment.BasePreviewFragment;
import com.sankuai.xm.imui.preview.fragment.PreviewGifFragment;
import com.sankuai.xm.imui.preview.fragment.PreviewImgFragment;

import java.util.List;

import com.sankuai.xm.integration.mediapicker.preview.presenter.BasePreviewPresenter;
import com.sankuai.xm.integration.mediapicker.preview.base.PreviewContract;
import com.sankuai.xm.integration.mediapicker.preview.presenter.PreviewGifPresenter;
import com.sankuai.xm.integration.mediapicker.preview.presenter.PreviewImgPresenter;

/**
 * ============================================================================
 * <p/>
 * 预览图片 Fragment Adapter
 * <p/>
 * ============================================================================
 */
public class PreviewImgAdapter extends FragmentStatePagerAdapter {
    private List<PhotoInfo> photoList;

    public PreviewImgAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the given list and notifies the pager so it re-reads getCount; a null list yields zero
     * pages.
     */
    public final void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photoList != null ? photoList.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        // The pager asks only for positions below getCount, so the list is non-null here, though
        // an element in it may be null.
        PhotoInfo photoInfo = photoList.get(i);
        Bundle data = new Bundle();
        data.putParcelable("photo", photoInfo);

        BasePreviewFragment<PreviewContract.PreviewView> previewFragment;
        BasePreviewPresenter previewPresenter;
        // The choice uses filePath, not the URLs; a null photo or a non-GIF path gets the
        // still-image fragment and presenter.
        if (photoInfo != null && FileUtils.isGif(photoInfo.getFilePath())) {
            previewFragment = new PreviewGifFragment();
            previewPresenter = new PreviewGifPresenter();
        } else {
            previewFragment = new PreviewImgFragment();
            previewPresenter = new PreviewImgPresenter();
        }
        previewFragment.setArguments(data);
        previewFragment.setPresenter(previewPresenter);
        return previewFragment;
    }
}
