/*
 * Shows a POI's front picture and its image groups in a two-column grid, and offers an upload
 * button that opens a group chooser. createLoader sends a PictureInfoRequest and a
 * PictureGroupListRequest together, and onDataLoaded sorts the results by request type to build
 * the header view and the group list before it installs the adapter. onGroupSelected combines the
 * picked group with poiId and partnerId into a PictureHomeBean for PictureTypeListActivity.
 * Tapping the front picture opens FrontImageDetailActivity with request code 1201, and a "refresh"
 * result of true reloads everything through setIdsAndReload.
 */
package com.sankuai.mhotel.biz.picture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.RequestLoader;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.NormalBaseDetailFragment;
import com.sankuai.mhotel.egg.bean.picture.PictureHomeBean;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.egg.request.picture.PictureGroupListRequest;
import com.sankuai.mhotel.egg.request.picture.PictureInfoRequest;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.Request$Origin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.squareup.picasso.Picasso;
import com.sankuai.mhotel.egg.utils.ImageUrlUtils;

public class PictureHomeFragment extends NormalBaseDetailFragment implements OnGroupSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long poiId;
    private long partnerId;
    private RecyclerView recyclerView;
    private View headerView;
    private GridLayoutManager gridLayoutManager;
    private Button submitButton;
    /**
     * Set only from a successful group-list response; the upload button and onGroupSelected both
     * index into it.
     */
    private List<PictureImageGroup> imageGroups;
    /**
     * Set only when the front-picture request succeeds; onFrontImageClick reads it.
     */
    private PictureImageInfo frontImageInfo;

    @Override
    public void onCreate(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect,
                false, 12928)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 12928);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Bundle.getLong returns 0 for a missing key, so a fragment created without
            // newInstance loads with ids of 0.
            this.poiId = getArguments().getLong("poiId");
            this.partnerId = getArguments().getLong("partnerId");
        }
    }

    public static PictureHomeFragment newInstance(long j, long j2) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2)}, null,
                changeQuickRedirect, true, 12927)) {
            return (PictureHomeFragment) PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2)}, null,
                    changeQuickRedirect, true, 12927);
        }
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onCreate.
        bundle.putLong("poiId", j);
        bundle.putLong("partnerId", j2);
        PictureHomeFragment pictureHomeFragment = new PictureHomeFragment();
        pictureHomeFragment.setArguments(bundle);
        return pictureHomeFragment;
    }

    public final void setIdsAndReload(long j, long j2) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2)}, this,
                changeQuickRedirect, false, 12929)) {
            // createLoader builds its requests from poiId, so the fields are assigned before
            // refreshData is called.
            this.poiId = j;
            this.partnerId = j2;
            refreshData();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false,
                12929);
    }

    @Override
    protected final boolean isEmptyViewEnabled() {
        // The base empty view is switched off; with no groups, onDataLoaded clears the adapter
        // instead.
        return false;
    }

    @Override
    protected final View createContentView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                12931)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12931);
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_picture_home, null);
        this.submitButton = (Button) inflate.findViewById(R.id.submit_picture);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        this.recyclerView.setHasFixedSize(true);
        // Two columns; the span lookup is attached later in onDataLoaded, once the adapter exists.
        this.gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        return inflate;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(i),
                Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 12933)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this,
                    changeQuickRedirect, false, 12933);
            return;
        }
        super.onActivityResult(i, i2, intent);
        // Reloads only when request 1201 returns RESULT_OK (-1) with refresh set; a missing extra
        // counts as false.
        if (i2 == -1 && i == 1201 && intent != null && intent.getBooleanExtra("refresh", false)) {
            setIdsAndReload(this.poiId, this.partnerId);
        }
    }

    @Override
    protected final Loader<Map<Request, Object>> createLoader() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 12934)) {
            return (Loader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12934);
        }
        List<Request> arrayList = new ArrayList<>();
        PictureInfoRequest pictureInfoRequest = new PictureInfoRequest(this.poiId);
        PictureGroupListRequest pictureGroupListRequest = new PictureGroupListRequest(this.poiId);
        arrayList.add(pictureInfoRequest);
        arrayList.add(pictureGroupListRequest);
        // Both requests go out together over the network. The result map is keyed by request
        // object, and onDataLoaded tells the entries apart by type.
        return new RequestLoader<>(getActivity(),
                new PictureRequestBatch(arrayList), Request$Origin.NET, "");
    }

    @Override
    protected final void onDataLoaded(Object obj, Exception exc) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{obj, exc}, this,
                changeQuickRedirect, false, 12932)) {
            for (Map.Entry<Request, Object> entry : ((Map<Request, Object>) obj).entrySet()) {
                // Each entry's value is the response, an Exception or null. A null front-picture
                // value falls into the group branch, where it is skipped as well.
                if (!(entry.getKey() instanceof PictureInfoRequest) || entry.getValue() == null) {
                    if ((entry.getKey() instanceof PictureGroupListRequest) && entry.getValue() != null && !(entry.getValue() instanceof Exception)) {
                        // A failed group request leaves imageGroups and the upload listener as
                        // they were.
                        this.imageGroups = (List) entry.getValue();
                        this.submitButton.setOnClickListener(UploadClickListener.create(this));
                    }
                } else {
                    // The header is inflated even when the request failed. In that case no click
                    // listener is attached and Picasso is given a null URL.
                    this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_picture_home_header, this.recyclerView, false);
                    ImageView imageView = (ImageView) this.headerView.findViewById(R.id.image_view);
                    String str = null;
                    if (!(entry.getValue() instanceof Exception)) {
                        this.frontImageInfo = (PictureImageInfo) entry.getValue();
                        imageView.setOnClickListener(FrontImageClickListener.create(this));
                        // The image is loaded through a URL that ImageUrlUtils.resizeUrl rewrites
                        // with the "/560.560/" size segment.
                        str = ImageUrlUtils.resizeUrl(this.frontImageInfo.getUrl(), "/560.560/");
                    }
                    Picasso.with(getActivity()).load(str).into(imageView);
                }
            }
            // The adapter is built only for a non-empty group list; otherwise it is removed, which
            // also takes the header out of view.
            if (!CollectionUtils.isEmpty(this.imageGroups)) {
                PictureHomeAdapter pictureHomeAdapter = new PictureHomeAdapter(getActivity(), this.headerView, this.imageGroups);
                this.recyclerView.setAdapter(pictureHomeAdapter);
                // The lookup is tied to this adapter, so it is replaced along with it on every
                // load.
                this.gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupListener(this, pictureHomeAdapter));
                return;
            }
            this.recyclerView.setAdapter(null);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{obj, exc}, this, changeQuickRedirect, false, 12932);
    }

    @Override
    public final void onGroupSelected(int i) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this,
                changeQuickRedirect, false, 12935)) {
            Analytics.trackEvent("图片管理", "选择分类");
            // -1 selects nothing; any other i indexes imageGroups directly, since the upload
            // dialog here receives the full list.
            if (i != -1) {
                PictureImageGroup pictureImageGroup = this.imageGroups.get(i);
                // The bean carries this fragment's ids plus the group's room, type, category and
                // name to PictureTypeListActivity, with isPictureHome set to true.
                PictureHomeBean pictureHomeBean = new PictureHomeBean();
                pictureHomeBean.partnerId = this.partnerId;
                pictureHomeBean.poiId = this.poiId;
                pictureHomeBean.roomId = pictureImageGroup.getRoomId();
                pictureHomeBean.typeId = pictureImageGroup.getTypeId();
                pictureHomeBean.imageCategory = pictureImageGroup.getImageCategory();
                pictureHomeBean.isPictureHome = true;
                pictureHomeBean.roomName = pictureImageGroup.getRoomName();
                PictureTypeListActivity.start(getActivity(), pictureImageGroup, pictureHomeBean);
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 12935);
    }

    public static void onFrontImageClick(PictureHomeFragment pictureHomeFragment, View view) {
        Analytics.trackEvent("图片管理", "点击首图");
        Intent intent = new Intent(pictureHomeFragment.getActivity(), FrontImageDetailActivity.class);
        // The click listener that reaches this handler is attached only after a successful
        // front-picture load, which is also when frontImageInfo is set.
        intent.putExtra("extra_front_image_url", pictureHomeFragment.frontImageInfo.getUrl());
        pictureHomeFragment.startActivityForResult(intent, 1201);
    }

    public static void onUploadClick(PictureHomeFragment pictureHomeFragment, View view) {
        Analytics.trackEvent("图片管理", "点击上传图片");
        // The dialog gets the current imageGroups and is shown in the child fragment manager; the
        // upload listener is attached only after a group list has loaded.
        SelectPictureTypeDialog.newInstance(pictureHomeFragment.imageGroups).show(pictureHomeFragment.getChildFragmentManager(), "");
    }

    public static GridLayoutManager getGridLayoutManager(PictureHomeFragment pictureHomeFragment) {
        return pictureHomeFragment.gridLayoutManager;
    }
}
