/*
 * Builds and refreshes a merchant home screen made of three parts: a summary panel with a brand
 * greeting and two verify counts, a three-column grid of feature tiles, and an auto-scrolling
 * advert pager. The base fragment's loader runs one batch holding a feature request and an advert
 * request. onDataLoaded stores each usable result in GlobalHomeData and renders it, and each
 * render falls back to that cached global copy when its input is empty. Loaders 10 and 11 fetch
 * message counts and the summary, and the static methods here take the fragment as an argument so
 * they can reach its private views and fields. createContentView clears every cached view
 * reference, so the bind methods rebuild their views lazily on first use.
 */
package com.sankuai.mhotel.biz.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sankuai.egg.RequestLoader;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.verify.barcode.ScanBarcodeActivity;
import com.sankuai.mhotel.egg.basic.NormalBaseDetailFragment;
import com.sankuai.mhotel.egg.basic.WebViewActivity;
import com.sankuai.mhotel.egg.bean.dao.DailyTypeVerifyInfo;
import com.sankuai.mhotel.egg.bean.home.AdvertInfo;
import com.sankuai.mhotel.egg.bean.home.FeatureInfo;
import com.sankuai.mhotel.egg.bean.home.MessageCountInfo;
import com.sankuai.mhotel.egg.bean.home.Summary;
import com.sankuai.mhotel.egg.elephant.ElephantClient;
import com.sankuai.mhotel.egg.global.DensityUtils;
import com.sankuai.mhotel.egg.global.GlobalHomeData;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.utils.ImageLoader2;
import com.sankuai.mhotel.biz.picture.PictureRequestBatch;


public class HomeFragment extends NormalBaseDetailFragment implements View.OnClickListener {

    /**
     * Summary stored through setSummary and read through getSummary; bindSummary does not read it
     * and falls back to GlobalHomeData instead.
     */
    private Summary summary;

    private FrameLayout summaryLayout;
    /**
     * Inflated once into summaryLayout by the first bindSummary call, and reset to null by
     * createContentView.
     */
    private View summaryView;

    private LinearLayout featureLayout;
    private FrameLayout advertLayout;
    /**
     * Advert views are created lazily by bindAdverts; createContentView nulls them so a new
     * content view gets a fresh pager, indicator and adapter.
     */
    private View advertView;
    private AutoScrollViewPager advertPager;
    private LinePageIndicator advertIndicator;
    private AdvertPagerAdapter advertAdapter;

    /**
     * Callbacks for loader id 10, the message-count loader, created with a reference to this
     * fragment.
     */
    private LoaderManager.LoaderCallbacks<List<MessageCountInfo>> messageCountCallbacks = new MessageCountLoaderCallbacks(this);

    /**
     * Real feature tiles in grid order, rebuilt by each non-empty renderFeatures; blank padding
     * tiles are not included, and updateMessageCounts matches counts against these tiles' tags.
     */
    private List<View> featureItemViews;

    /**
     * Callbacks for loader id 11, the summary loader.
     */
    private LoaderManager.LoaderCallbacks<Summary> summaryCallbacks = new SummaryLoaderCallbacks(this);

    public static Summary getSummary(HomeFragment fragment) {
        return fragment.summary;
    }

    /**
     * Returns the value it stores, so a caller can assign and use the summary in one expression.
     */
    public static Summary setSummary(HomeFragment fragment, Summary summary) {
        fragment.summary = summary;
        return summary;
    }

    /**
     * Passing null makes bindSummary show the summary cached in GlobalHomeData.
     */
    public static void showSummary(HomeFragment fragment, Summary summary) {
        fragment.bindSummary(summary);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when the hosting MainActivity reports the home tab as current, so
        // a hidden home tab does not fetch.
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity)getActivity()).isCurrentTab("index_home")){
                refreshData();
            }
        }
    }

    /**
     * 刷新消息和信息概览数据；
     */
    public final void refreshData() {
        // restartLoader drops any earlier result for the id and forces a new fetch, unlike
        // initLoader, which reuses one.
        getLoaderManager().restartLoader(10,null,messageCountCallbacks);
        getLoaderManager().restartLoader(11,null,summaryCallbacks);
    }

    @Override
    protected final Loader<Map<Request, Object>> createLoader() {
        // Both requests travel in one PictureRequestBatch; onDataLoaded gets a map keyed by
        // request, and a failed request maps to an Exception value.
        List<Request> requests = new ArrayList<Request>();

        FeatureRequest yunyingRequest = new FeatureRequest();
        AdvertRequest advertRequest = new AdvertRequest();

        requests.add(yunyingRequest);
        requests.add(advertRequest);
        return new RequestLoader<Map<Request, Object>>(getActivity(), new PictureRequestBatch(requests), Request.Origin.NET, "");
    }

    @Override
    protected final boolean isEmptyData() {
        // Emptiness is judged only by the global summary, not by features or adverts.
        if (GlobalHomeData.getSummary()==null) return true;

        return false;
    }

    @Override
    protected final void onDataLoaded(Object data, Exception e) {
        // Stays false unless a non-null feature entry was seen; in that case the grid falls back
        // to cached features or the refresh prompt.
        boolean updateSuccess = false;
        // A whole-batch failure shows cached features if any exist, otherwise the clickable
        // refresh prompt.
        if (e != null || data == null) {
            renderFeatures(null,false);
            return;
        }

        Map<Request, Object> map = (Map<Request, Object>) data;

        for (Map.Entry<Request, Object> entry : map.entrySet()) {
            if (entry.getKey() instanceof AdvertRequest && entry.getValue() != null) {
                // A failed advert request is skipped, so adverts already on screen stay as they
                // are.
                if (entry.getValue() instanceof Exception) {
                    continue;
                }
                List<AdvertInfo> adverts = (List<AdvertInfo>) entry.getValue();
                GlobalHomeData.setAdverts(adverts);
                bindAdverts(adverts);
            } else if (entry.getKey() instanceof FeatureRequest && entry.getValue() != null) {
                // A failed feature request still counts as handled, because renderFeatures(null)
                // already falls back to cached features or the refresh view.
                if (entry.getValue() instanceof Exception) {
                    renderFeatures(null,false);
                    updateSuccess = true;
                } else {
                    List<FeatureInfo> infos = (List<FeatureInfo>) entry.getValue();
                    GlobalHomeData.setFeatures(infos);
                    renderFeatures(infos,false);
                    updateSuccess = true;
                    // Message counts are requested only after tiles exist, since badges are
                    // written onto featureItemViews; initLoader delivers an existing result for id
                    // 10 instead of refetching.
                    getLoaderManager().initLoader(10, null, messageCountCallbacks);
                }
            }
        }
        if (!updateSuccess) {
            renderFeatures(null,false);
        }
    }

    /**
     * With empty input, isLoading picks between a spinner with clicks disabled and a visible
     * refresh button that routes clicks to onClick.
     */
    private void renderFeatures(List<FeatureInfo> infos,boolean isLoading) {
        if (CollectionUtils.isEmpty(infos)) {
            infos = GlobalHomeData.getFeatures();
        }

        ViewGroup viewGroup = null;

        // Clears the previous grid or refresh view before drawing, so repeated calls never stack
        // content.
        featureLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        if (CollectionUtils.isEmpty(infos)) {
            View errorView = layoutInflater.inflate(R.layout.layout_home_refresh, featureLayout, false);
            featureLayout.addView(errorView);
            if (isLoading){
                // Clicks are disabled while loading so a second reload cannot start.
                errorView.setOnClickListener(null);
                errorView.findViewById(R.id.home_refresh_button).setVisibility(View.GONE);
                errorView.findViewById(R.id.home_refresh_loading).setVisibility(View.VISIBLE);
            }else {
                // onClick handles this click under the R.id.home_container_refresh case.
                errorView.setOnClickListener(this);
                errorView.findViewById(R.id.home_refresh_button).setVisibility(View.VISIBLE);
                errorView.findViewById(R.id.home_refresh_loading).setVisibility(View.GONE);
            }
        } else {
            featureItemViews = new ArrayList<View>();
            int infoSize = infos.size();
            for (int i = 0; i < infoSize; i++) {
                // Every third item starts a new row followed by a horizontal divider; with 7
                // items, rows begin at indexes 0, 3 and 6.
                if (i % 3 == 0) {
                    viewGroup = createFeatureLine(layoutInflater);
                    featureLayout.addView(viewGroup);
                    featureLayout.addView(createHorizontalDivider(layoutInflater));
                }
                ViewGroup featureRow = viewGroup;

                View featureItemView = createFeatureItem(layoutInflater, featureRow, infos.get(i));
                // Vertical dividers go only between tiles in a row, never before the first one.
                if (i % 3 != 0) {
                    featureRow.addView(createVerticalDivider(layoutInflater));
                }
                featureRow.addView(featureItemView);
                featureItemViews.add(featureItemView);
            }
            //Deal with the case that last line not all items in it .
            if (infoSize % 3 != 0) {
                for (int i = 0; i < (3 - infoSize % 3); i++) {
                    viewGroup.addView(createVerticalDivider(layoutInflater));
                    viewGroup.addView(createFeatureItem(layoutInflater, viewGroup, null));
                }
            }
        }
    }

    private ViewGroup createFeatureLine(LayoutInflater layoutInflater) {
        ViewGroup featureLine = (ViewGroup) layoutInflater.inflate(R.layout.view_home_feature_line, featureLayout, false);
        ViewGroup.LayoutParams layoutParams = featureLine.getLayoutParams();
        // Row height is 0.8 of a third of the screen width; on a 1080 px wide screen that gives
        // (int)(0.8 * 1080 / 3) = 288 px.
        layoutParams.height = (int) (0.8d * DensityUtils.screenWidth / 3);
        featureLine.setLayoutParams(layoutParams);
        return featureLine;
    }

    /**
     * A null info gives a blank tile whose icon is INVISIBLE, so it still takes up space, and
     * which has no click listener and no tag.
     */
    private View createFeatureItem(LayoutInflater layoutInflater, ViewGroup parent, FeatureInfo info) {
        View view = layoutInflater.inflate(R.layout.view_home_feature_item, parent, false);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.icon);

        if (info != null) {
            if (!TextUtils.isEmpty(info.getName())) {
                ((TextView) view.findViewById(R.id.title)).setText(info.getName());
            }
            imageView.setVisibility(View.VISIBLE);

            // 加载主要图片
            if (!TextUtils.isEmpty(info.getIconUrl())) {
                ImageLoader2.load(imageView, info.getIconUrl(), "");
            }

            // The listener is built from this fragment and the tile's FeatureInfo.
            FeatureClickListener listener = FeatureClickListener.create(this, info);
            view.setOnClickListener(listener);

            // 图标
            if (!TextUtils.isEmpty(info.getFlagTopLeft())) {
                ImageLoader2.load(((SimpleDraweeView) view.findViewById(R.id.top_left_flag)), info.getFlagTopLeft(), "");
            }

            if (!TextUtils.isEmpty(info.getFlagTopRight())) {
                ImageLoader2.load(((SimpleDraweeView) view.findViewById(R.id.top_right_flag)), info.getFlagTopRight(), "");
            }

            if (!TextUtils.isEmpty(info.getFlagBottomLeft())) {
                ImageLoader2.load(((SimpleDraweeView) view.findViewById(R.id.bottom_left_flag)), info.getFlagBottomLeft(), "");
            }

            if (!TextUtils.isEmpty(info.getFlagBottomRight())) {
                ImageLoader2.load(((SimpleDraweeView) view.findViewById(R.id.bottom_right_flag)), info.getFlagBottomRight(), "");
            }

            // The feature type becomes the tag that updateMessageCounts compares against message
            // types.
            view.setTag(info.getType());
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private View createVerticalDivider(LayoutInflater layoutInflater) {
        View view = new View(layoutInflater.getContext());
        view.setBackgroundResource(R.color.bg_line);
        // 1 px wide and -1 (MATCH_PARENT) tall, so it spans the row height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, -1);
        view.setLayoutParams(params);
        return view;
    }

    private View createHorizontalDivider(LayoutInflater layoutInflater) {
        View view = new View(layoutInflater.getContext());
        view.setBackgroundResource(R.color.bg_line);
        // -1 (MATCH_PARENT) wide and 1 px tall, spanning the full grid width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, 1);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    protected final View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        summaryLayout = (FrameLayout) view.findViewById(R.id.summary_layout);
        featureLayout = (LinearLayout) view.findViewById(R.id.feature_layout);
        advertLayout = (FrameLayout) view.findViewById(R.id.advert_layout);

        summaryView = null;
        advertView = null;
        // The old pager's auto-scroll is stopped before its reference is dropped.
        if (advertPager != null) {
            advertPager.stopAutoScroll();
        }
        advertPager = null;
        advertIndicator = null;
        advertAdapter = null;

        // The first render uses cached global data; the feature grid starts in its loading state,
        // showing a spinner when nothing is cached.
        bindSummary(null);
        renderFeatures(null,true);
        bindAdverts(null);

        return view;
    }

    /**
     * messageCountInfos is iterated directly, so callers must pass a non-null list; if no tiles
     * have been built yet, the call does nothing.
     */
    public static void updateMessageCounts(HomeFragment homeFragment, List<MessageCountInfo> messageCountInfos) {
        if (CollectionUtils.isEmpty(homeFragment.featureItemViews)) {
            return;
        }

        for (MessageCountInfo messageCountInfo : messageCountInfos) {
            for (View featureItemView : homeFragment.featureItemViews) {
                TextView messageCountView = (TextView) featureItemView.findViewById(R.id.count);

                // equals is called on the message type, so a tile with a null tag never matches; a
                // count of 0 hides the badge, and any other count shows it.
                if (messageCountInfo.getType().equals(featureItemView.getTag())) {
                    messageCountView.setVisibility(messageCountInfo.getNumber() == 0 ? View.GONE : View.VISIBLE);
                    messageCountView.setText(String.valueOf(messageCountInfo.getNumber()));
                }
            }
        }
    }

    /**
     * If both the argument and the global summary are null, the greeting uses the default "商家"
     * name and both counts read 0.
     */
    private void bindSummary(Summary summary) {
        if (summary == null) {
            summary = GlobalHomeData.getSummary();
        }

        if (summaryView == null) {
            summaryView = View.inflate(getActivity(), R.layout.layout_home_summary, null);
            summaryLayout.addView(summaryView);
        }

        TextView namev = ((TextView) summaryView.findViewById(R.id.point_name));
        String name = summary == null ? "商家" : summary.getBrandName();
        String msg = String.format(getString(R.string.hello_merchant_name_desc), name);
        namev.setText(msg);

        // The displayed name, including the default, is also handed to ElephantClient.
        ElephantClient.getInstance().setBrandName(name);

        if (summary != null) {
            // Entry 0 fills today's count and entry 1 fills yesterday's; extra entries are
            // ignored, and a missing entry leaves that text view unchanged.
            final List<DailyTypeVerifyInfo> verifyInfos = summary.getDetail();
            if (!CollectionUtils.isEmpty(verifyInfos)) {
                int limit = verifyInfos.size();
                if (limit > 0) {
                    ((TextView) summaryView.findViewById(R.id.today_verify)).
                            setText(String.valueOf(verifyInfos.get(0).getTotalCount()));
                    if (limit > 1) {
                        ((TextView) summaryView.findViewById(R.id.yesterday_verify)).
                                setText(String.valueOf(verifyInfos.get(1).getTotalCount()));
                    }
                }
            }
        } else {
            ((TextView) summaryView.findViewById(R.id.today_verify)).setText("" + 0);
            ((TextView) summaryView.findViewById(R.id.yesterday_verify)).setText("" + 0);
        }


        // Listeners are set again on every bind, which only replaces them with this fragment.
        summaryView.findViewById(R.id.verify_count_layout).setOnClickListener(this);
        summaryView.findViewById(R.id.scan_barcode_view).setOnClickListener(this);
    }



    /**
     * If both the argument and the global list are empty, returns without touching the advert
     * area, leaving any earlier pager in place.
     */
    private void bindAdverts(List<AdvertInfo> advertInfos) {
        if (CollectionUtils.isEmpty(advertInfos)) {
            advertInfos = GlobalHomeData.getAdverts();
        }
        if (CollectionUtils.isEmpty(advertInfos)) {
            return;
        }

        if (advertView == null) {
            advertView = View.inflate(getActivity(), R.layout.layout_home_advert, null);
            advertLayout.addView(advertView);
        }

        if (advertPager == null) {
            advertPager = (AutoScrollViewPager) advertView.findViewById(R.id.view_pager);
        }

        if (advertIndicator == null) {
            advertIndicator = (LinePageIndicator) advertView.findViewById(R.id.indicator);
            advertIndicator.setLineWidth(30f);
            advertIndicator.setStrokeWidth(4f);
            advertIndicator.setSelectedColor(Color.WHITE);
            // 0x88ffffff is white with partial alpha for pages that are not selected.
            advertIndicator.setUnselectedColor(0x88ffffff);
        }

        // Auto-scroll stops while the adapter is created or its list is replaced, and restarts at
        // the end.
        advertPager.stopAutoScroll();

        // The adapter and indicator are wired up once per content view; later calls swap the list
        // and notify the pager.
        if (advertAdapter == null) {
            advertAdapter = new AdvertPagerAdapter(getChildFragmentManager(), advertInfos);
            advertPager.setAdapter(advertAdapter);
            advertIndicator.setViewPager(advertPager);
        } else {
            advertAdapter.setAdverts(advertInfos);
            advertAdapter.notifyDataSetChanged();
        }

        // Pages advance every 3500 ms.
        advertPager.setInterval(3500);
        advertPager.startAutoScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_container_refresh:
                View errorView = featureLayout.findViewById(R.id.home_container_refresh);
                // The loading state is shown only if the refresh view is still attached and
                // visible; reload() is called either way.
                if (errorView!=null && errorView.isShown()){
                    errorView.setOnClickListener(null);
                    errorView.findViewById(R.id.home_refresh_loading).setVisibility(View.VISIBLE);
                    errorView.findViewById(R.id.home_refresh_button).setVisibility(View.GONE);
                }
                reload();
                break;
            case R.id.verify_count_layout:
                startActivity(new Intent(getActivity(), VerifyCountActivity.class));
                Analytics.track(getString(R.string.cid_home), getString(R.string.act_click_data));
                break;
            case R.id.scan_barcode_view:
                Intent i = new Intent(getActivity(), ScanBarcodeActivity.class);
                // Passes the host activity's simple class name to the scanner screen under
                // "jumpFromWhere".
                i.putExtra("jumpFromWhere", getActivity().getClass().getSimpleName());
                startActivity(i);
                Analytics.track(getString(R.string.cid_home), getString(R.string.act_click_scan_barcode));
                break;
        }
    }

    /**
     * A jump URL containing "http" anywhere opens in WebViewActivity and is tracked with the
     * feature's name and type. Any other URL is tracked with FeatureTypeMapper's number and
     * launched as an ACTION_VIEW intent. getJumpUrl must not return null, since contains is called
     * on it.
     */
    public static void onFeatureClick(HomeFragment fragment, FeatureInfo featureInfo, View view) {
        boolean jumpToWebView = false;
        String jumpUrl = featureInfo.getJumpUrl();
        if (jumpUrl.contains("http")) {
            jumpToWebView = true;
            Analytics.track(fragment.getString(R.string.cid_home),
                            featureInfo.getName(), featureInfo.getType());
        } else {
            Analytics.track(fragment.getString(R.string.cid_home), FeatureTypeMapper.getAnalyticsNumber(fragment.getActivity(), featureInfo.getType()));
        }

        if (jumpToWebView) {
            WebViewActivity.open(fragment.getActivity(), jumpUrl);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(jumpUrl));
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
