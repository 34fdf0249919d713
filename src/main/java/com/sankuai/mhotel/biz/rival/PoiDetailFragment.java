/*
 * Shows one hotel's detail screen: name, address, score, comment counts, and group-buy and prepay
 * deal lists. The screen can be for the user's own hotel or for a nearby rival. newInstance packs
 * the ids, coordinates and follow state into arguments, and onCreate unpacks them.
 * createContentView builds the layout and, when the hotel is a rival, adds a footer with follow
 * and compare buttons. createLoader fetches PoiDetail off the main thread. onDataLoaded stores the
 * result and fills the views. Taps on the header, map, comments, deals and hourly-room tip each
 * open a separate screen.
 */
package com.sankuai.mhotel.biz.rival;

import com.sankuai.mhotel.egg.service.net.retrofit.ObservableLoader;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rival.model.bean.PoiDetail;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.basic.NormalBaseDetailFragment;
import com.sankuai.mhotel.egg.bean.rival.GroupInfo;
import com.sankuai.mhotel.egg.bean.rival.PrepayInfo;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.global.DensityUtils;
import com.meituan.android.pay.widget.IcsLinearLayout;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import com.sankuai.mhotel.egg.utils.Analytics;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

/**
 * Shared state: myPoiId and poiId decide "own hotel" against "rival", and poiDetail stays null
 * until the first non-null load result.
 */
public class PoiDetailFragment extends NormalBaseDetailFragment implements View.OnClickListener {

    /**
     * When this is non-null and PatchProxy reports support for a method, that method hands its
     * arguments to PatchProxy and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The current user's id from this service is sent with the detail request in createLoader.
     */
    private UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);

    private LayoutInflater layoutInflater;

    private Button attentButton;

    private long poiId;

    private long myPoiId;

    private String myLat, myLng;

    private PoiDetail poiDetail;

    private boolean dataLoaded;

    private boolean attented;

    /**
     * lat and lng are stored only as a pair. If either is null, neither key is written, and
     * onCreate then reads null for both myLat and myLng.
     */
    public static PoiDetailFragment newInstance(long poiId, long myId, String lat, String lng, boolean attented) {
        if (changeQuickRedirect != null && PatchProxy
                .isSupport(new Object[]{poiId, myId, lat, lng, attented}, null, changeQuickRedirect, true, 13199)) {
            return (PoiDetailFragment) PatchProxy
                    .accessDispatch(new Object[]{poiId, myId, lat, lng, attented}, null, changeQuickRedirect, true,
                            13199);
        }
        PoiDetailFragment detailFragment = new PoiDetailFragment();
        Bundle extras = new Bundle();
        extras.putLong("id", poiId);
        extras.putLong("myId", myId);
        if (lat != null && lng != null) {
            extras.putString("myLat", lat);
            extras.putString("myLng", lng);
        }
        extras.putBoolean("attented", attented);
        detailFragment.setArguments(extras);
        return detailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 13200)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, 13200);
            return;
        }
        super.onCreate(savedInstanceState);
        // The inflater is kept for createContentView and the bind methods, so onCreate must run
        // before any of them.
        layoutInflater = LayoutInflater.from(getActivity());
        // Without arguments all fields keep their defaults: both ids are 0, so they compare equal
        // and the screen is treated as the user's own hotel.
        if (getArguments() != null) {
            poiId = getArguments().getLong("id");
            myPoiId = getArguments().getLong("myId");
            myLat = getArguments().getString("myLat");
            myLng = getArguments().getString("myLng");
            attented = getArguments().getBoolean("attented");
        }
    }

    @Override
    protected final View createContentView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                13201)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    13201);
        }
        View view = layoutInflater.inflate(R.layout.fragment_poi_detail, null);
        //添加底部按钮需要置底部padding
        ScrollView container = (ScrollView) view.findViewById(R.id.scroll_view_container);
        // The bottom padding reserves room for the 60dp footer when viewing a rival, so the last
        // content is not hidden under it. For the user's own hotel there is no footer and the
        // padding is 0.
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(),
                DensityUtils.dp2px(myPoiId == poiId ? 0 : 60));
        view.findViewById(R.id.cardheader_layout).setOnClickListener(this);
        view.findViewById(R.id.map_layout).setOnClickListener(this);
        view.findViewById(R.id.evaluation_layout).setOnClickListener(this);
        // Follow and compare actions only make sense for another hotel, so the footer is added
        // only when the two ids differ.
        if (myPoiId != poiId) {
            addFooterView(layoutInflater, (ViewGroup) view);
        }
        return view;
    }

    /**
     * These listeners are created when the fragment is constructed, so they already exist when
     * addFooterView attaches them.
     */
    private View.OnClickListener attentClickListener = new AttentClickListener(this);
    private View.OnClickListener contrastClickListener = new ContrastClickListener(this);

    private void addFooterView(LayoutInflater layout, ViewGroup root) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{layout, root}, this,
                changeQuickRedirect, false, 13202)) {
            PatchProxy.accessDispatchVoid(new Object[]{layout, root}, this, changeQuickRedirect, false,
                    13202);
            return;
        }
        // The footer is inflated with the root for layout params but not attached (false). It is
        // added with explicit bottom-gravity params below, which assumes root lays children out
        // like a FrameLayout.
        View footer = layout.inflate(R.layout.layout_poi_detail_footer, root, false);
        attentButton = (Button) footer.findViewById(R.id.attent);
        Button contrast = (Button) footer.findViewById(R.id.contrast);
        // The footer must reflect the follow state passed in through arguments before it is shown.
        updateFooterButtons(attented);
        attentButton.setOnClickListener(attentClickListener);
        contrast.setOnClickListener(contrastClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getActivity(), 60.0F), Gravity.BOTTOM);
        footer.setLayoutParams(layoutParams);
        root.addView(footer);
    }

    /**
     * Expects addFooterView to have assigned attentButton first. A followed hotel hides the footer
     * follow button and shows the toolbar's first button instead; an unfollowed one does the
     * reverse.
     */
    public final void updateFooterButtons(boolean attented) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{attented}, this,
                changeQuickRedirect, false, 13203)) {
            PatchProxy.accessDispatchVoid(new Object[]{attented}, this, changeQuickRedirect, false,
                    13203);
            return;
        }
        attentButton.setVisibility(attented ? View.GONE : View.VISIBLE);
        // The toolbar button is looked up in the host activity, so it is only touched when the
        // host is a BaseToolbarActivity.
        if (getActivity() instanceof BaseToolbarActivity) {
            getActivity().findViewById(R.id.toolbar_btn_first).setVisibility(attented ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{isVisibleToUser}, this,
                changeQuickRedirect, false, 13204)) {
            PatchProxy.accessDispatchVoid(new Object[]{isVisibleToUser}, this, changeQuickRedirect, false,
                    13204);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void startCommentList(Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect,
                false, 13215)) {
            PatchProxy.accessDispatchVoid(new Object[]{intent}, this, changeQuickRedirect, false, 13215);
            return;
        }
        // The comment list gets an empty title. It gets 0 for score and count if detail data has
        // not loaded yet.
        intent.putExtra("arg_deal_title", "");
        intent.putExtra("arg_deal_score", poiDetail != null ? poiDetail.getAvgScore() : 0);
        intent.putExtra("arg_comment_total_count", poiDetail == null ? 0L : poiDetail.getCommentCount());
        startActivity(intent);
    }

    @Override
    protected final boolean isContentEmpty() {
        // The base class treats the content as empty until a non-null PoiDetail has arrived
        // through onDataLoaded.
        return poiDetail == null;
    }

    private void bindGroupGoods() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                13209)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13209);
            return;
        }
        // Binding is skipped if the view is gone, for example after the fragment's view was
        // destroyed.
        if (getView() != null) {
            //团购
            IcsLinearLayout group_layout = (IcsLinearLayout) getView().findViewById(R.id.group_layout);
            // Clearing first keeps a second load from duplicating the title and items.
            group_layout.removeAllViews();
            // The group deals arrive as a JSON string inside PoiDetail and are parsed here into a
            // list. A null or empty result hides the whole section.
            List<GroupInfo> groupInfos = new Gson().fromJson(poiDetail.getGroupGoods(),
                    new TypeToken<List<GroupInfo>>() {
                    }.getType());
            if (CollectionUtils.isEmpty(groupInfos)) {
                group_layout.setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.group_layout).setVisibility(View.VISIBLE);
                // The title shows the item count; three deals give "团购(3)". Each deal row is then
                // appended after the title.
                View groupTitleLayoutView = layoutInflater.inflate(R.layout.layout_poi_deal_title, null);
                ((TextView) groupTitleLayoutView.findViewById(R.id.title_group)).setText(String.format(
                        "团购(%d)", groupInfos.size()));
                group_layout.addView(groupTitleLayoutView);
                for (final GroupInfo groupInfo : groupInfos) {
                    View groupItemView = getBindGroupView(layoutInflater, groupInfo);
                    group_layout.addView(groupItemView);
                }
            }
        }
    }

    /**
     * Static so the item listener can pass the fragment in explicitly. When the deal is flagged as
     * new, it is first marked viewed in the background. The new-deal tip is hidden on every click,
     * and then the deal page opens with the deal id.
     */
    public static void onGroupItemClicked(PoiDetailFragment poiDetailFragment, GroupInfo groupInfo, View groupItemView, View v) {
        Analytics.logEvent("附近同行-poi详情页", "点击deal");
        if (groupInfo.isHasNewGoods()) {
            long poiId = poiDetailFragment.poiId;
            long dealId = groupInfo.getDealId();
            // The mark-viewed step goes through PatchProxy on its own, separately from the rest of
            // the click handling.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{poiId, dealId}, poiDetailFragment,
                    changeQuickRedirect, false, 13212)) {
                PatchProxy.accessDispatchVoid(
                        new Object[]{poiId, dealId}, poiDetailFragment, changeQuickRedirect, false,
                        13212);
            } else {
                new MarkDealViewedTask(poiDetailFragment, poiDetailFragment.getActivity(), poiId, dealId).execute();
            }

        }
        groupItemView.findViewById(R.id.new_deal_tip).setVisibility(View.GONE);
        Intent intent = new Intent(poiDetailFragment.getActivity(), DealDetailWebActivity.class);
        intent.putExtra("id", groupInfo.getDealId());
        poiDetailFragment.startActivity(intent);
    }

    /**
     * Same flow as bindGroupGoods, for the prepay deals, which are also parsed from a JSON string
     * in PoiDetail.
     */
    private void bindPrepayGoods() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                13208)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13208);
            return;
        }
        if (getView() != null) {
            //预订
            IcsLinearLayout prepay_layout = (IcsLinearLayout) getView().findViewById(R.id.prepay_layout);
            prepay_layout.removeAllViews();
            List<PrepayInfo> prepayInfos = new Gson().fromJson(poiDetail.getPrepayGoods(),
                    new TypeToken<List<PrepayInfo>>() {
                    }.getType());
            if (CollectionUtils.isEmpty(prepayInfos)) {
                prepay_layout.setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.prepay_layout).setVisibility(View.VISIBLE);
                View prepayTitleLayoutView = layoutInflater.inflate(R.layout.layout_poi_deal_title, null);
                ((TextView) prepayTitleLayoutView.findViewById(R.id.title_group)).setText(String.format(
                        "预订(%d)", prepayInfos.size()));
                prepay_layout.addView(prepayTitleLayoutView);
                for (final PrepayInfo prepayInfo : prepayInfos) {
                    View prepayItemView = getBindPrepayView(layoutInflater, prepayInfo);
                    prepay_layout.addView(prepayItemView);
                }
            }
        }
    }

    private View getBindPrepayView(LayoutInflater layoutInflater, PrepayInfo prepayInfo) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{prepayInfo}, this,
                changeQuickRedirect, false, 13210)) {
            return (View) PatchProxy.accessDispatch(new Object[]{prepayInfo}, this, changeQuickRedirect,
                    false, 13210);
        }
        // Each prepay row shows the title, the formatted current price, the seven-day sales count,
        // and a new-deal tip only when the item is flagged as new.
        View prepayItemView = layoutInflater.inflate(R.layout.layout_poi_prepay_item, null);
        ((TextView) prepayItemView.findViewById(R.id.title)).setText(prepayInfo.getTitle());   //标题
        ((TextView) prepayItemView.findViewById(R.id.price)).setText(PriceFormatUtils.format(prepayInfo.getPrice()));   //当前价格
        ((TextView) prepayItemView.findViewById(R.id.sold)).setText(getString(R.string.seven_day_consume) + " " + prepayInfo.getTotalCount()); //7日消费
        prepayItemView.findViewById(R.id.new_deal_tip).setVisibility(prepayInfo.isHasNewGoods() ? View.VISIBLE : View.GONE);
        return prepayItemView;
    }

    //设置item属性
    private View getBindGroupView(LayoutInflater layoutInflater, GroupInfo groupInfo) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{groupInfo}, this,
                changeQuickRedirect, false, 13211)) {
            return (View) PatchProxy.accessDispatch(new Object[]{groupInfo}, this, changeQuickRedirect,
                    false, 13211);
        }
        View groupItemView = layoutInflater.inflate(R.layout.layout_poi_group_item, null);
        ((TextView) groupItemView.findViewById(R.id.title)).setText(groupInfo.getTitle());   //标题
        ((TextView) groupItemView.findViewById(R.id.price)).setText(PriceFormatUtils.format(groupInfo.getPrice()));   //当前价格
        // This view holds either the earlier price (red) or the original value (struck through,
        // gray).
        TextView price = ((TextView) groupItemView.findViewById(R.id.value));
        // The earlier price is shown in red only when a price drop is flagged and the current
        // price is below the old one. Otherwise the original value is shown struck through in
        // gray.
        if (groupInfo.isHasPriceDown() && groupInfo.getPrice() < groupInfo.getOldPrice()) {
            String priceDown = "";
            // The label depends on how many days ago the drop happened: 0, 1 or 2. Any other day
            // count leaves the label empty, so only the amount and unit are shown.
            switch (groupInfo.getPriceDownDay()) {
                case 0:
                    priceDown = "刚刚售价";
                    break;
                case 1:
                    priceDown = "昨天售价";
                    break;
                case 2:
                    priceDown = "前天售价";
                    break;
            }
            price.setText(priceDown + PriceFormatUtils.format(groupInfo.getOldPrice()) + getString(R.string.order_yuan));
            price.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red));
        } else {
            price.setText(String.format(getString(R.string.price_str_desc), PriceFormatUtils.format(groupInfo.getValue()))); //原价
            price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            price.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray1));
        }
        ((TextView) groupItemView.findViewById(R.id.sold)).setText(getString(R.string.seven_day_consume) + " " + groupInfo.getTotalCount()); //7日消费
        groupItemView.findViewById(R.id.new_deal_tip).setVisibility(groupInfo.isHasNewGoods() ? View.VISIBLE : View.GONE);
        // Only deals whose time type is "HR" show the divider, tips container and hourly-room tip.
        // Tapping the tip goes to this fragment's onClick, which opens the hourly-room application
        // for the user's own hotel.
        if ("HR".equals(groupInfo.getTimeType())) {
            //小时房
            groupItemView.findViewById(R.id.deal_inner_divider).setVisibility(View.VISIBLE);
            groupItemView.findViewById(R.id.tips_container).setVisibility(View.VISIBLE);
            groupItemView.findViewById(R.id.hour_room_tip).setVisibility(View.VISIBLE);
            //跳转页签  小时房开启
            groupItemView.findViewById(R.id.hour_room_tip).setOnClickListener(this);
        } else {
            groupItemView.findViewById(R.id.deal_inner_divider).setVisibility(View.GONE);
            groupItemView.findViewById(R.id.tips_container).setVisibility(View.GONE);
            groupItemView.findViewById(R.id.hour_room_tip).setVisibility(View.GONE);
        }
        // The whole row opens the deal, while the hour_room_tip child keeps its own listener set
        // above.
        groupItemView.setOnClickListener(v -> onGroupItemClicked(this, groupInfo, groupItemView, v));
        return groupItemView;
    }

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect,
                false, 13214)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 13214);
            return;
        }
        // Clicks are routed by view id. The header, map and comment areas are wired in
        // createContentView, and the hourly-room tip in getBindGroupView.
        if (view.getId() == R.id.map_layout) {     //地图
            if (poiDetail != null) {
                Analytics.logEvent("附近同行-poi详情页", "点击地图");
                Intent intent = new Intent(getActivity(), PoiMapActivity.class);
                // The user's own coordinates are always sent, and may be null. The second point,
                // name and address are added only for a rival hotel, so the map screen shows one
                // marker or two.
                intent.putExtra("arg_lat1", myLat);
                intent.putExtra("arg_lng1", myLng);
                if (myPoiId != poiId) {
                    intent.putExtra("arg_lat2", poiDetail.getLatitude());
                    intent.putExtra("arg_lng2", poiDetail.getLongitude());
                    intent.putExtra("arg_name", poiDetail.getPoiName());
                    intent.putExtra("arg_address", poiDetail.getAddress());
                }
                startActivity(intent);
            }
        } else if (view.getId() == R.id.cardheader_layout) {//评分
            Analytics.logEvent(getString(R.string.cid_near_rank_poi_detail), getString(R.string.act_click_score));
            // The score header always opens the full comment list, with this hotel's id passed as
            // dealId.
            startCommentList(new UriRoutes.ImhotelUriBuilder("oldcomment/all")
                    .appendParam("dealId", poiId).toIntent());
        } else if (view.getId() == R.id.evaluation_layout) {//评价
            Analytics.logEvent(getString(R.string.cid_near_rank_poi_detail), getString(R.string.act_click_customer_comment));
            Intent intent;
            // With unread bad comments, the tap opens the bad-comment list and hides the unread
            // tip. Otherwise it opens the full list.
            if (poiDetail != null && poiDetail.getBadCommentNum() > 0) {
                Analytics.logEvent(getString(R.string.cid_near_rank_poi_detail),
                        getString(R.string.act_click_unread_negative_comment));
                if (getView() != null) {
                    getView().findViewById(R.id.unread_bad_comment_num_tip).setVisibility(View.GONE);
                }
                intent = new UriRoutes.ImhotelUriBuilder("oldcomment/bad").appendParam("dealId", poiId).toIntent();
            } else {
                intent = new UriRoutes.ImhotelUriBuilder("oldcomment/all").appendParam("dealId", poiId).toIntent();
            }
            startCommentList(intent);
        } else if (view.getId() == R.id.hour_room_tip) {       //小时房
            Analytics.logEvent(getString(R.string.cid_near_rank_poi_detail), getString(R.string.act_click_hour_room));
            Intent intent = new Intent(getActivity(), ApplyHourRoomActivity.class);
            intent.putExtra("my_poi_id", myPoiId);
            startActivity(intent);
        }
    }

    @Override
    protected final void onDataLoaded(Object data, Exception exception) {
        // The cast runs before the PatchProxy check, so the dispatch receives the typed value.
        PoiDetail data1 = (PoiDetail) data;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data1, exception}, this,
                changeQuickRedirect, false, 13206)) {
            PatchProxy.accessDispatchVoid(new Object[]{data1, exception}, this, changeQuickRedirect, false,
                    13206);
            return;
        }
        // A null result, for example from a failed load, leaves any earlier poiDetail and views
        // unchanged.
        if (data1 == null) {
            return;
        }
        this.poiDetail = data1;
        updateViews();
    }

    private void updateViews() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                13207)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13207);
            return;
        }
        // Views are only filled while the fragment has a view. poiDetail stays stored either way.
        if (getView() == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.name)).setText(poiDetail.getPoiName());   //店名
        ((TextView) getView().findViewById(R.id.address)).setText(poiDetail.getAddress());  //地址
        ((TextView) getView().findViewById(R.id.comment_count)).setText(String.format(getString(
                R.string.comment_count_desc), poiDetail.getCommentCount()));   //总评论
        ((TextView) getView().findViewById(R.id.rating_text)).setText(String.format(getString(R.string.score_desc),
                poiDetail.getAvgScore() / 10d));
        ((RatingBar) getView().findViewById(R.id.rating_bar)).setRating(poiDetail.getAvgScore() / 10);
        //未读差评

        String unreadBadCommentNumTip = poiDetail.getBadCommentNum() > 0 ? poiDetail.getBadCommentNum() + "条差评未读" : "";
        ((TextView) getView().findViewById(R.id.unread_bad_comment_num_tip)).setText(unreadBadCommentNumTip);

        // The analytics event fires on every view update that shows unread bad comments, not only
        // the first.
        if (poiDetail.getBadCommentNum() > 0) {
            Analytics.logEvent(getString(R.string.cid_near_rank_poi_detail),
                    getString(R.string.act_appear_unread_negative_comment));
        }

        bindGroupGoods();

        bindPrepayGoods();

    }

    public static long getMyId(PoiDetailFragment poiDetailFragment) {
        return poiDetailFragment.myPoiId;
    }

    @Override
    protected final Loader<PoiDetail> createLoader() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                13213)) {
            return (Loader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    13213);
        }
        // The request runs on the IO scheduler and delivers on the main thread. It is tied to the
        // fragment lifecycle, and ObservableLoader hands its result to the base class, which then
        // calls onDataLoaded.
        Observable<PoiDetail> observable = RivalService.getInstance(getActivity())
                .getPoiDetail(poiId, userCenter.getUserId())
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return new ObservableLoader<PoiDetail>(getActivity(), observable);
    }

    /**
     * A static accessor that lets other code set dataLoaded on the given fragment. It returns
     * true.
     */
    public static boolean markFragmentLoaded(PoiDetailFragment poiDetailFragment, boolean b) {
        poiDetailFragment.dataLoaded = true;
        return true;
    }

    public final boolean isDataLoaded() {
        return dataLoaded;
    }

    public final void markDataLoaded(boolean dataLoaded) {
        this.dataLoaded = true;
    }

    public static long getPoiId(PoiDetailFragment poiDetailFragment) {
        return poiDetailFragment.poiId;
    }

    public static PoiDetail getPoiDetail(PoiDetailFragment poiDetailFragment) {
        return poiDetailFragment.poiDetail;
    }
}
