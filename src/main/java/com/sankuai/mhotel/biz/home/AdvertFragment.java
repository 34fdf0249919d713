/*
 * Shows one advertisement image in a fragment. newInstance packs an AdvertInfo and a slot position
 * into the arguments, and onCreate copies them into fields. onViewCreated loads the image and
 * makes the whole view clickable. A click logs an analytics event for slots 0 to 2, then opens the
 * advert's jump URL in WebViewActivity. Each method first checks the static quickRedirect hook;
 * when PatchProxy supports that method id, the call is handed to it and the body is skipped.
 */
package com.sankuai.mhotel.biz.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.BaseFragment;
import com.sankuai.mhotel.egg.basic.WebViewActivity;
import com.sankuai.mhotel.egg.bean.home.AdvertInfo;
import com.sankuai.mhotel.egg.global.DensityUtils;

import roboguice.inject.InjectView;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.utils.ImageLoader2;

public class AdvertFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static hook shared by every instance; while it is null, each method runs its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Filled by roboguice view injection from the inflated layout, so it is only read after the
     * view exists and may still be null in onDestroy.
     */
    @InjectView(R.id.image)
    private SimpleDraweeView imageView;

    /**
     * Both fields are loaded from the arguments in onCreate; position picks the analytics action
     * in sendAnalytics.
     */
    private AdvertInfo advertInfo;
    private int position;

    /**
     * The values go into the arguments bundle rather than straight into fields, so a fragment
     * rebuilt by the system gets the same advert and slot back.
     */
    public static AdvertFragment newInstance(AdvertInfo info, int position) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{info, position}, null, quickRedirect, true, 11616)) {
            return (AdvertFragment) PatchProxy.accessDispatch(new Object[]{info, position}, null, quickRedirect, true, 11616);
        }
        Bundle bundle = new Bundle();
        // The keys "advert_info" and "position" must match the ones onCreate reads; AdvertInfo
        // must be Serializable for this to work.
        bundle.putSerializable("advert_info", info);
        bundle.putInt("position", position);

        AdvertFragment fragment = new AdvertFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 11617)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 11617);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, advertInfo stays null and position stays at its default 0, so a click
        // would still log the first-slot event.
        if (getArguments() != null) {
            setAdvertInfo((AdvertInfo) getArguments().getSerializable("advert_info"));
            setPosition(getArguments().getInt("position"));
        }
    }

    /**
     * These setters are overwritten by onCreate whenever arguments are present.
     */
    public final void setAdvertInfo(AdvertInfo advertInfo) {
        this.advertInfo = advertInfo;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 11620)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 11620);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_advert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 11621)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 11621);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The listener is on the root view, so a tap anywhere on the advert counts, even when no
        // image was loaded.
        view.setOnClickListener(this);
        if (advertInfo != null) {
            // The 70 dp height goes through DensityUtils.dp2px before it is passed to the image
            // loader.
            int advertImageHeight = DensityUtils.dp2px(70);
            ImageLoader2.loadImage(imageView, advertInfo.getImageUrl(), advertImageHeight);
        }
    }

    @Override
    public void onClick(View v) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 11622)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, quickRedirect, false, 11622);
            return;
        }
        // The event is logged before the null check, so a click is counted even when there is no
        // advert to open.
        sendAnalytics();
        if (advertInfo == null) {
            return;
        }
        String url = advertInfo.getJumpUrl();
        // The jump URL is passed on unchecked; an empty or null URL goes straight to
        // WebViewActivity.launch.
        WebViewActivity.launch(getActivity(), url);
    }

    @Override
    public void onDestroy() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 11624)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 11624);
            return;
        }
        // The view may never have been created, so the image view is checked for null.
        if (imageView != null) {
            imageView.destroyDrawingCache();
        }
        super.onDestroy();
    }

    private void sendAnalytics() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 11623)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 11623);
            return;
        }
        String act = "";
        // Only positions 0, 1 and 2 map to an action; any other position, for example 3, leaves
        // act empty, and the isEmpty check below then skips logging.
        switch (position) {
            case 0:
                act = getString(R.string.act_click_advert_first);
                break;
            case 1:
                act = getString(R.string.act_click_advert_second);
                break;
            case 2:
                act = getString(R.string.act_click_advert_third);
                break;
        }
        if (!TextUtils.isEmpty(act)) {
            Analytics.logEvent(getString(R.string.cid_home), act);
        }
    }
}
