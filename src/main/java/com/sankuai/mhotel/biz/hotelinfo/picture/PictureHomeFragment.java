/*
 * Shows a hotel's picture home screen: a two-column grid of picture groups under a full-width
 * header image, plus a submit button that opens a type picker. On each load, PictureDataLoader
 * requests the front image and the group list for the current poiId in parallel. It zips them into
 * one map keyed by class and hands that map to onResult on the main thread. onResult binds the
 * header and groups from the map, or clears both on error or empty data, then rebuilds the adapter
 * and span lookup. The ids come from the arguments bundle and can be replaced through updateIds,
 * and a result from the front image detail screen can trigger a reload.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.meituan.hotel.shutter.LoadCallback;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.NormalBaseDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.picture.PictureHomeBean;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfoResult;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func2;

public class PictureHomeFragment extends NormalBaseDetailFragment<Map<Class, Object>> implements SelectPictureTypeDialog.OnPictureTypeSelectedListener {

    /**
     * Static hook read by each PatchProxy.isSupport check in this class; when it reports a
     * replacement, the method hands the call over and skips its own body. The inner classes each
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View headerView;
    private ImageView headerImageView;

    private RecyclerView recyclerView;

    private GridLayoutManager gridLayoutManager;
    private Button submitButton;

    private long poiId;
    private long partnerId;

    /**
     * Group list shown in the grid and passed to the type picker. It holds the list from the last
     * load that delivered one, or an empty list after a reset, and stays null until a result sets
     * it.
     */
    private List<PictureImageGroup> pictureGroups;

    /**
     * Static accessors let the anonymous and inner classes below read private state; the span
     * lookup reads the layout manager through here.
     */
    public static GridLayoutManager getGridLayoutManager(PictureHomeFragment pictureHomeFragment) {
        return pictureHomeFragment.gridLayoutManager;
    }

    /**
     * The loader reads poiId through here when start runs, so each load uses the value current at
     * that moment, including one set by updateIds.
     */
    public static long getPoiId(PictureHomeFragment pictureHomeFragment) {
        return pictureHomeFragment.poiId;
    }

    /**
     * Stores both ids in the arguments bundle under the keys that onCreate reads back, so they
     * survive the fragment being recreated.
     */
    public static PictureHomeFragment newInstance(long poiId, long partnerId) {
        Object[] args = {new Long(poiId), new Long(partnerId)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a90795e08ebf36f396f868d0e24b71c8", 4611686018427387904L)) {
            return (PictureHomeFragment) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a90795e08ebf36f396f868d0e24b71c8");
        }
        Bundle args1 = new Bundle();
        args1.putLong("poiId", poiId);
        args1.putLong("partnerId", partnerId);
        PictureHomeFragment fragment = new PictureHomeFragment();
        fragment.setArguments(args1);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a1134b1af37d177e8bc10d6b396435a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a1134b1af37d177e8bc10d6b396435a2");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay 0; a missing key also yields 0, since Bundle.getLong
        // defaults to it.
        if (getArguments() != null) {
            poiId = getArguments().getLong("poiId");
            partnerId = getArguments().getLong("partnerId");
        }
    }

    /**
     * Replaces the ids and reloads at once when the fragment is attached. When it is not attached,
     * the new ids are only stored and the next load picks them up, because the loader reads poiId
     * at start time. onActivityResult also calls this with the unchanged ids just to rerun the
     * load.
     */
    public void updateIds(long poiId, long partnerId) {
        Object[] args = {new Long(poiId), new Long(partnerId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6c62e9034577c8a8b51ccef9644184e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6c62e9034577c8a8b51ccef9644184e5");
            return;
        }
        this.poiId = poiId;
        this.partnerId = partnerId;
        if (isAdded()) {
            loadData();
        }
    }

    @Override
    public Loader<Map<Class, Object>> createLoader() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "36464acf76e3956f268bc3a470529124", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "36464acf76e3956f268bc3a470529124");
        }
        // Each call builds a fresh loader with no callback; results reach onResult only once a
        // callback has been set through setCallback.
        return new PictureDataLoader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] args = {view, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dd34bc9271946ba99216437bbf7d8116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "dd34bc9271946ba99216437bbf7d8116");
            return;
        }
        submitButton = (Button) view.findViewById(R.id.submit_picture);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public ChangeQuickRedirect changeQuickRedirect;
            // Spacing unit in pixels, read once when the decoration is created; the offsets below
            // use it whole at the outer edges and halved elsewhere.
            public int decorPadding = PictureHomeFragment.this.getActivity().getResources().getDimensionPixelSize(R.dimen.mh_dp_decor_padding);

            @Override
            public void getItemOffsets(Rect outRect, View view2, RecyclerView parent, RecyclerView.State state) {
                Object[] args = {outRect, view2, parent, state};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e025e5fc7786d5323b00b6da034d9c0a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e025e5fc7786d5323b00b6da034d9c0a");
                    return;
                }
                int pos = parent.getChildAdapterPosition(view2);
                // the header sits alone on top; grid items get spacing depending on their column
                switch (pos) {
                    // The header gets only a bottom half-padding, so it runs edge to edge.
                    case 0:
                        outRect.set(0, 0, 0, this.decorPadding / 2);
                        return;
                    default:
                        // Position 0 is the header, so grid items start at 1 and odd positions
                        // fall in the left column. With decorPadding 16, position 1 gets left 16,
                        // right 8 and position 2 gets left 8, right 16. The middle gap is then 8 +
                        // 8 = 16, the same as each outer edge, and rows are 8 + 8 = 16 apart.
                        if (pos % 2 != 0) {
                            outRect.set(this.decorPadding, this.decorPadding / 2, this.decorPadding / 2, this.decorPadding / 2);
                            return;
                        } else {
                            outRect.set(this.decorPadding / 2, this.decorPadding / 2, this.decorPadding, this.decorPadding / 2);
                            return;
                        }
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        // Two columns; the span lookup set in onResult makes the header fill both.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Inflated against the RecyclerView only for its layout params; it is not attached here
        // but handed to the adapter in onResult.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mh_picture_home_header_view, recyclerView, false);
        headerImageView = (ImageView) headerView.findViewById(R.id.image_view);
        // The views above must exist before the base class starts the first load.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clears the image and its click listener as well as hiding the view, so no picture or tap
     * target from an earlier load remains.
     */
    private void hideHeader() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "413a76e695a54e144fd817cadd2b8c12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "413a76e695a54e144fd817cadd2b8c12");
            return;
        }
        headerView.setVisibility(View.GONE);
        headerImageView.setImageDrawable(null);
        headerImageView.setOnClickListener(null);
    }

    /**
     * Empties the existing list in place rather than replacing it, so it can empty the same list
     * object a previous load delivered. Afterwards pictureGroups is never null, and the submit
     * button is disabled with no listener.
     */
    private void resetPictureGroups() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7cc4e33976c2a6dfa8dd510d4bc30127", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7cc4e33976c2a6dfa8dd510d4bc30127");
            return;
        }
        if (pictureGroups != null) {
            pictureGroups.clear();
        } else {
            pictureGroups = new ArrayList();
        }
        submitButton.setOnClickListener(null);
        submitButton.setEnabled(false);
    }

    /**
     * Clears both the header and the groups; onResult uses it whenever the loaded data cannot be
     * used.
     */
    private void resetView() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2da25c84888e6781ea6b105d97f2ad03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2da25c84888e6781ea6b105d97f2ad03");
            return;
        }
        hideHeader();
        resetPictureGroups();
    }

    /**
     * Shows the header only when the entry holds a PictureImageInfoResult with non-null data. A
     * null value or any other type fails the instanceof test and hides it.
     */
    private void bindHeaderImage(Map.Entry<Class, Object> entry) {
        Object[] args = {entry};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6cbd07e32daff52059c89815a9fa7422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6cbd07e32daff52059c89815a9fa7422");
        } else if (entry.getValue() instanceof PictureImageInfoResult) {
            PictureImageInfo pictureImageInfo = ((PictureImageInfoResult) entry.getValue()).getData();
            if (pictureImageInfo != null) {
                headerView.setVisibility(View.VISIBLE);
                headerImageView.setOnClickListener(FrontImageClickFactory.create(this, pictureImageInfo));
                // Loads a resized copy of the image, with the URL passed through
                // ImageUtils.resizeImageUrl with a size segment, into the header view.
                BitmapFacade.getInstance(MHotelApplication.getInstance()).load(ImageUtils.resizeImageUrl(pictureImageInfo.getUrl(), "/560.560/"), new Object[0]).into(headerImageView);
            } else {
                hideHeader();
            }
        } else {
            hideHeader();
        }
    }

    /**
     * Logs an analytics event on every tap, then opens the detail screen only when the image has a
     * URL. Request code 1201 is the one onActivityResult matches to decide on a reload.
     */
    private void openFrontImageDetail(PictureImageInfo pictureImageInfo, View view) {
        Object[] args = {pictureImageInfo, view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0484e0f7ee416413190bc6cf45ad9cfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0484e0f7ee416413190bc6cf45ad9cfb");
            return;
        }
        AnalyticsUtils.logEvent(getActivity(), "b_nqd8w8ml");
        if (!TextUtils.isEmpty(pictureImageInfo.getUrl())) {
            try {
                Intent intent = new Intent(getActivity(), FrontImageDetailActivity.class);
                intent.putExtra("extra_front_image_url", pictureImageInfo.getUrl());
                startActivityForResult(intent, 1201);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the value as the group list when it is any List, without checking its element type,
     * and enables submit. A null or non-list value falls back to an empty list and a disabled
     * button.
     */
    private void bindPictureGroups(Map.Entry<Class, Object> entry) {
        Object[] args = {entry};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a2079aebafda2b486f8f9466017e8538", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a2079aebafda2b486f8f9466017e8538");
        } else if (entry.getValue() instanceof List) {
            pictureGroups = (List) entry.getValue();
            submitButton.setEnabled(true);
            submitButton.setOnClickListener(SubmitClickFactory.create(this));
        } else {
            resetPictureGroups();
        }
    }

    /**
     * Logs an analytics event and opens the type picker over the current pictureGroups.
     */
    private void onSubmitClick(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0584cbda989af40d816e04e776e7932a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0584cbda989af40d816e04e776e7932a");
            return;
        }
        AnalyticsUtils.logEvent(getActivity(), "b_5ogalvd0");
        showSelectTypeDialog();
    }

    @Override
    public void onResult(Map<Class, Object> data, Throwable error) {
        Object[] args = {data, error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9a005d8a04bd414eca4b0e773645617c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9a005d8a04bd414eca4b0e773645617c");
            return;
        }
        // Recreates the header if its image view is missing, so the binding below and the adapter
        // always have a header view to work with.
        if (headerImageView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mh_picture_home_header_view, recyclerView, false);
            headerImageView = (ImageView) headerView.findViewById(R.id.image_view);
        }
        // Any error, or a null or empty map, clears the header and the group list together, even
        // if part of the data arrived.
        if (data == null || data.size() <= 0 || error != null) {
            resetView();
        } else {
            // HashMap order is not fixed, so the header and group entries may be bound in either
            // order; each touches its own views, so the outcome is the same. A null key resets
            // everything and stops the loop, discarding whatever was bound before it.
            for (Map.Entry<Class, Object> entry : data.entrySet()) {
                if (entry.getKey() == null) {
                    resetView();
                    break;
                } else if (entry.getKey() == PictureImageInfoResult.class) {
                    bindHeaderImage(entry);
                } else if (entry.getKey() == List.class) {
                    bindPictureGroups(entry);
                }
            }
        }
        // After a reset pictureGroups is an empty list, not null, so this branch still runs and
        // shows the header alone. The adapter is removed only while pictureGroups is still null.
        if (pictureGroups != null) {
            // A new adapter and span lookup are built on every result; the lookup holds this
            // adapter, so header detection matches the data just bound.
            final PictureHomeAdapter adapter = new PictureHomeAdapter(getActivity(), headerView, pictureGroups);
            recyclerView.setAdapter(adapter);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    Object[] args = {new Integer(position)};
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ad654d739d3bdfa8e66546c07d202617", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ad654d739d3bdfa8e66546c07d202617")).intValue();
                    } else if (adapter.isHeader(position)) {
                        // the header takes the whole row
                        return PictureHomeFragment.getGridLayoutManager(PictureHomeFragment.this).getSpanCount();
                    } else {
                        // Every grid item takes one of the two columns.
                        return 1;
                    }
                }
            });
        } else {
            recyclerView.setAdapter(null);
        }
    }

    private void showSelectTypeDialog() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b71b647bfdfc32440e72022870f22b8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b71b647bfdfc32440e72022870f22b8d");
            return;
        }
        // The dialog gets the same list object this fragment holds; onPictureTypeSelected later
        // indexes into pictureGroups with the position it receives.
        SelectPictureTypeDialog fragment = SelectPictureTypeDialog.newInstance(pictureGroups);
        // commitAllowingStateLoss lets the dialog be added even after the fragment state is saved,
        // where commit would throw, at the cost of the dialog not being restored.
        getChildFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
    }

    @Override
    public void showTip(String tips, boolean isShow) {
        Object[] args = {tips, new Byte(isShow ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c4cf5e4d00eb79cc7586ab82d879bb8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c4cf5e4d00eb79cc7586ab82d879bb8b");
            return;
        }
        if (isShow) {
            // Shows a plain tip with no action; showMessage below is the variant that attaches a
            // click listener.
            TipsViewUtils.show(getContentView(), tips);
        } else {
            TipsViewUtils.hide(getContentView());
        }
    }

    private void reload() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a54a0070eab022461b0795aba7d3e74e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a54a0070eab022461b0795aba7d3e74e");
        } else {
            loadData();
        }
    }

    @Override
    public void showMessage(String tips, boolean isShow) {
        Object[] args = {tips, new Byte(isShow ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d3ac939baecb43e8d6fe567844576d22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d3ac939baecb43e8d6fe567844576d22");
            return;
        }
        if (isShow) {
            // Unlike showTip, the tip gets a click listener from ReloadClickFactory built for this
            // fragment.
            TipsViewUtils.show(getContentView(), tips, ReloadClickFactory.create(this));
        } else {
            TipsViewUtils.hide(getContentView());
        }
    }

    @Override
    public void setLoading(boolean isShow) {
        Object[] args = {new Byte(isShow ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ff24de44ed9b37169ef387862eeb8f91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ff24de44ed9b37169ef387862eeb8f91");
            return;
        }
        if (isShow) {
            TipsViewUtils.show(getContentView(), TipsType.LOADING);
        } else {
            // Passes only the LOADING type to hide, unlike the other hide calls here, which name
            // no type.
            TipsViewUtils.hide(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] args = {new Integer(requestCode), new Integer(resultCode), intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4a521ab22be2dd13333448ba158cfb95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4a521ab22be2dd13333448ba158cfb95");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // A reload happens only when the result code is RESULT_OK (-1), the request is 1201 from
        // openFrontImageDetail, and the intent carries a true refresh extra.
        switch (resultCode) {
            case -1:
                switch (requestCode) {
                    case 1201:
                        if (intent != null && intent.getBooleanExtra("refresh", false)) {
                            updateIds(poiId, partnerId);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    @Override
    public void onPictureTypeSelected(int position) {
        Object[] args = {new Integer(position)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "34ab2beec470610b26277f6955843661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "34ab2beec470610b26277f6955843661");
            return;
        }
        AnalyticsUtils.logEvent(getActivity(), "b_tzf93h9s");
        // -1 is treated as no choice. Any other position is used directly as an index, so it must
        // lie within pictureGroups, or get throws.
        if (position != -1 && pictureGroups != null) {
            PictureImageGroup group = pictureGroups.get(position);
            // Copies the current ids and the chosen group's room, type, category and name into a
            // bean with isPictureHome set to true, and passes it with the group to the type list
            // screen.
            PictureHomeBean bean = new PictureHomeBean();
            bean.partnerId = partnerId;
            bean.poiId = poiId;
            bean.roomId = group.getRoomId();
            bean.typeId = group.getTypeId();
            bean.imageCategory = group.getImageCategory();
            bean.isPictureHome = true;
            bean.roomName = group.getRoomName();
            PictureTypeListActivity.startPictureTypeListActivity(getActivity(), group, bean);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_fragment_picture_home;
    }

    @Override
    public void initContent(View contentView, Bundle savedInstanceState) {
        // The views are bound in onViewCreated, before the first load starts.
    }

    @Override
    public boolean isLoadingRequired() {
        return true;
    }

    public boolean isRefreshable() {
        return false;
    }

    /**
     * Static entry points that forward to the private handlers, so code outside this class can
     * trigger them given a fragment reference.
     */
    public static void dispatchSubmitClick(PictureHomeFragment pictureHomeFragment, View view) {
        pictureHomeFragment.onSubmitClick(view);
    }

    public static void dispatchFrontImageClick(PictureHomeFragment pictureHomeFragment, PictureImageInfo pictureImageInfo, View view) {
        pictureHomeFragment.openFrontImageDetail(pictureImageInfo, view);
    }

    public static void dispatchReload(PictureHomeFragment pictureHomeFragment) {
        pictureHomeFragment.reload();
    }

    /**
     * Runs both requests for one load and reports the outcome to the callback set on it; it keeps
     * none of the loaded data itself.
     */
    private class PictureDataLoader implements Loader<Map<Class, Object>> {
        public ChangeQuickRedirect changeQuickRedirect;
        private LoadCallback<Map<Class, Object>> callback;

        @Override
        public void setCallback(LoadCallback<Map<Class, Object>> callback) {
            this.callback = callback;
        }

        public LoadCallback<Map<Class, Object>> getCallback() {
            return this.callback;
        }

        /**
         * Private, so only this fragment can create the loader, which it does in createLoader.
         */
        private PictureDataLoader() {
            Object[] args = {PictureHomeFragment.this};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bd1246f2470a09c6c1a958db518a0f08", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bd1246f2470a09c6c1a958db518a0f08");
            }
        }

        @Override
        public void start() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bc16338e116347e5a283101956e4a3c3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bc16338e116347e5a283101956e4a3c3");
            } else {
                // zip waits for both the front image and the group list and emits one combined
                // map. If either request fails, the whole load fails and neither result is
                // delivered.
                rx.Observable.zip(ApiClientHub.getInstance(PictureHomeFragment.this.getActivity()).fetchFrontImage(PictureHomeFragment.getPoiId(PictureHomeFragment.this)), ApiClientHub.getInstance(PictureHomeFragment.this.getActivity()).selectImage(PictureHomeFragment.getPoiId(PictureHomeFragment.this)), new Func2() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object obj, Object obj2) {
                        return combine((PictureImageInfoResult) obj, (List) obj2);
                    }

                    public Map<Class, Object> combine(PictureImageInfoResult pictureImageInfoResult, List<PictureImageGroup> pictureImageGroups) {
                        Object[] args = {pictureImageInfoResult, pictureImageGroups};
                        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ae033c3b189b5a3f177bc028630bc826", 4611686018427387904L)) {
                            return (Map) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ae033c3b189b5a3f177bc028630bc826");
                        }
                        // Keys are the classes onResult switches on: the front image result under
                        // PictureImageInfoResult.class and the groups under List.class.
                        Map<Class, Object> resultMaps = new HashMap<>();
                        resultMaps.put(PictureImageInfoResult.class, pictureImageInfoResult);
                        resultMaps.put(List.class, pictureImageGroups);
                        return resultMaps;
                    }
                }).compose(PictureHomeFragment.this.bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object obj) {
                        handleData((Map) obj);
                    }

                    public void handleData(Map<Class, Object> data) {
                        Object[] args = {data};
                        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c4ba02d41379222ba98f200d4f250a5c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c4ba02d41379222ba98f200d4f250a5c");
                        } else if (PictureDataLoader.this.getCallback() != null) {
                            PictureDataLoader.this.getCallback().onResult(data, null);
                        }
                    }
                }, new Action1() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object obj) {
                        handleError((Throwable) obj);
                    }

                    public void handleError(Throwable error) {
                        Object[] args = {error};
                        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ee6bda7cf01725f657810af6dd9413b1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ee6bda7cf01725f657810af6dd9413b1");
                        } else if (PictureDataLoader.this.getCallback() != null) {
                            // Errors arrive as a null map plus the throwable, which onResult
                            // treats as a full reset.
                            PictureDataLoader.this.getCallback().onResult(null, error);
                        }
                    }
                });
            }
        }

        @Override
        public void cancel() {
            // The requests are bound to the fragment's lifecycle and end with it.
        }

        /**
         * Starts a new load through the fragment's loadData rather than calling start directly.
         */
        public void refresh() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "da819dccd5868f8c327751ae59f19489", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "da819dccd5868f8c327751ae59f19489");
            } else {
                loadData();
            }
        }
    }
}
