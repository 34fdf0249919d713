/*
 * Renders the home screen's header card and routes its taps to the home presenter. bindHomeData
 * updates one section per call, chosen by the model's view type: type 1 fills the POI row, type 2
 * fills the host row and its link text, and type 3 fills the four yesterday figures. When the
 * adviser switch is on, the unread-IM dot is also refreshed. The current POI and the full POI list
 * are kept as JSON strings in tags on poiLayout, so getSelectedPoi and getAllPoiList read back
 * what the last type-1 bind wrote, and the click handlers pass those values on. Every bind path
 * writes to views that only initView looks up, so initView must have run before any bind.
 */
package com.sankuai.mhotel.biz.home.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeDataModel;
import com.sankuai.mhotel.biz.home.model.HomeHeadDataModel;
import com.sankuai.mhotel.biz.home.model.HomeHeadRevenueDataModel;
import com.sankuai.mhotel.biz.home.presenter.HomePresenter;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.abhorn.HomeAdviserAbConfig;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ViewPool;
import com.sankuai.model.CollectionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeDataBlock extends DetailViewBlock {

    /**
     * Handed to every PatchProxy.isSupport guard below. When a guard reports support, the call
     * goes to PatchProxy.accessDispatch and the local method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Also serves as storage: its tags R.id.home_poi_selected_info and R.id.home_poi_all_list hold
     * the JSON written by the type-1 bind and parsed by getSelectedPoi and getAllPoiList.
     */
    private ViewGroup poiLayout;//点poi可以选择自己所属于的poi
    private ViewGroup hostLayout;
    private ViewGroup yesterdayContainer;
    private TextView orderRelativeText;
    private HomeDataItemView orderView;
    private TextView tradeVolumeRelativeText;
    private HomeDataItemView tradeVolumeView;
    private TextView scanRelativeText;
    private HomeDataItemView scanView;
    private TextView commentRelativeText;
    private HomeDataItemView commentView;
    private TextView poiText;
    private ImageView poiForwardIcon;
    private ImageView hostForwardIcon;
    private ImageView hostTitleIcon;
    private TextView hostText;
    /**
     * Set through setReadyListener and may be null. When it is null, type-1 binds still update the
     * views but notify no one.
     */
    private OnPoiChangeListener poiListener;
    /**
     * Only its visibility is read, in onGoUrlClick. This class never changes that visibility.
     */
    private View yesterdayForwardIcon;
    private TextView goUrlText;
    /**
     * imHeaderView and imHintView are looked up only when the adviser switch is on and the layout
     * holds the IM header. Otherwise they stay null, which is why bindHomeData null-checks
     * imHintView.
     */
    private View imHeaderView;
    private View imHintView;

    /**
     * The cast requires the model passed in to be a HomeDataModel, which is what createViewModel
     * supplies.
     */
    @Override
    public void bindViewModel(DetailViewModel viewModel) {
        bindHomeData((HomeDataModel) viewModel);
    }

    @Override
    public DetailPresenter getRipperHost() {
        return getHomePresenter();
    }

    @Override
    public DetailViewModel createViewModel() {
        return createModel();
    }

    public void setReadyListener(OnPoiChangeListener poiListener) {
        this.poiListener = poiListener;
    }

    /**
     * Picks the layout with the IM header when the adviser switch is on. initView reads the same
     * switch to decide whether to look up that header, so the two checks must agree.
     */
    @Override
    public View createView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, HomeDataBlock.this, changeQuickRedirect, false, "b80ae1084dcd20e59bc4ab8d8a887b78", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, HomeDataBlock.this, changeQuickRedirect, false, "b80ae1084dcd20e59bc4ab8d8a887b78");
        }
        return ViewPool.obtainView(parent, HomeAdviserAbConfig.isAdviserSwitchOn() ? R.layout.mh_home_data_view_with_im : R.layout.mh_home_data_view);
    }

    public HomeDataModel createModel() {
        if (PatchProxy.isSupport(new Object[0], HomeDataBlock.this, changeQuickRedirect, false, "78331e088a8923e192357b8d13c0b5fc", 4611686018427387904L)) {
            return (HomeDataModel) PatchProxy.accessDispatch(new Object[0], HomeDataBlock.this, changeQuickRedirect, false, "78331e088a8923e192357b8d13c0b5fc");
        }
        return new HomeDataModel();
    }

    /**
     * Only the section matching model.getViewType() changes. Other view types leave the card
     * untouched but still reach the unread-IM update at the end. For view type 1, a data type
     * other than 1 or 2 returns early and skips that update as well.
     */
    public void bindHomeData(HomeDataModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, HomeDataBlock.this, changeQuickRedirect, false, "a6039974b70f82cd85eabcccc5e32f41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, HomeDataBlock.this, changeQuickRedirect, false, "a6039974b70f82cd85eabcccc5e32f41");
            return;
        }
        int bindDataType = model.getDataType();
        int viewType = model.getViewType();
        if (viewType == 1) {
            //只处理数据类型1和2，其他类型直接返回
            if (bindDataType == 1 || bindDataType == 2) {
                List<PoiInfo> allPoiList = model.getAllPoiList();
                PoiInfo defaultPoiInfo = null;
                // Data type 1 uses the model's selection as it is. Data type 2 falls back to the
                // previously stored tags when the model brings no POI list, so the last shown POI
                // and list are kept.
                if (bindDataType == 1) {
                    defaultPoiInfo = model.getSelectedPoiInfo();
                } else {
                    if (CollectionUtils.isEmpty(allPoiList)) {//没有获取到poi列表的话，就用之前保存的poi
                        allPoiList = getAllPoiList();
                        defaultPoiInfo = getSelectedPoi();
                    } else {
                        defaultPoiInfo = model.getSelectedPoiInfo();
                    }
                }
                // Example: with the list [A, B] and no selection, A is picked and saved through
                // HomePrefs.saveSelectedPoi. Because the list has 2 entries, the forward arrow is
                // then shown.
                if (defaultPoiInfo == null && !CollectionUtils.isEmpty(allPoiList))//如果没有，就在所有的poi里面选择一个
                {
                    defaultPoiInfo = allPoiList.get(0);
                    HomePrefs.saveSelectedPoi(defaultPoiInfo);
                }
                if (defaultPoiInfo != null) {
                    // Authorized POIs get a prefix ahead of their name.
                    poiText.setText(defaultPoiInfo.isAuthorized() ? "[授权]" + defaultPoiInfo.getName() : defaultPoiInfo.getName());
                    // The arrow is shown only when there is more than one POI to choose from.
                    // onPoiClick checks this visibility, so with a single POI the selector cannot
                    // be opened.
                    poiForwardIcon.setVisibility(allPoiList.size() > 1 ? View.VISIBLE : View.GONE);
                    // Both values are stored as Gson JSON strings, not objects. The readers below
                    // parse them back, so this format and those readers must change together.
                    poiLayout.setTag(R.id.home_poi_selected_info, new Gson().toJson(defaultPoiInfo));
                    poiLayout.setTag(R.id.home_poi_all_list, new Gson().toJson(allPoiList));
                } else {
                    // With no POI at all the tags are cleared, so later reads yield null and an
                    // empty list.
                    poiText.setText("");
                    poiForwardIcon.setVisibility(View.GONE);
                    poiLayout.setTag(R.id.home_poi_selected_info, null);
                    poiLayout.setTag(R.id.home_poi_all_list, null);
                }
                // Fired after the tags are written, so a listener that calls getSelectedPoi or
                // getAllPoiList already sees the new values.
                if (poiListener != null) {
                    if (bindDataType == 1) {
                        poiListener.onPoiReset();
                    } else {
                        poiListener.onPoiSelected(defaultPoiInfo);
                    }
                }
            } else {
                return;
            }
        } else if (viewType == 2) {
            // Without a host model, the row shows the initial text and the arrow is GONE. With a
            // host model whose data is invalid, the arrow is INVISIBLE, so it keeps its layout
            // space. In both cases onHostClick does nothing until the arrow is VISIBLE again.
            HomeHeadDataModel hosDataModel = model.getHomeHeadDataModel();
            if (hosDataModel != null) {
                hostText.setText(hosDataModel.getHosDescription());
                hostForwardIcon.setVisibility(hosDataModel.isHosDataValid() ? View.VISIBLE : View.INVISIBLE);
            } else {
                hostText.setText(StringUtils2.getString(R.string.mh_str_home_data_host_init));
                hostForwardIcon.setVisibility(View.GONE);
            }
            // A null or empty link description falls back to a string resource.
            if (!TextUtils.isEmpty(model.getUrlDesc())) {
                goUrlText.setText(model.getUrlDesc());
            } else {
                goUrlText.setText(R.string.mh_str_home_more_data);
            }
        } else if (viewType == 3) {
            // Each figure gets a value and a unit plus a relative-change text. The comment score
            // always uses the fixed comment unit resource.
            HomeHeadRevenueDataModel revenueDataModel = model.getHomeRevenueModel();
            if (revenueDataModel != null) {
                orderView.setData(revenueDataModel.getYesterdayOrderNum(), revenueDataModel.getYesterdayOrderNumUnit());
                orderRelativeText.setText(revenueDataModel.getYesterdayOrderNumRelative());
                tradeVolumeView.setData(revenueDataModel.getYesterdayTradeVolume(), revenueDataModel.getYesterdayTradeVolumeUnit());
                tradeVolumeRelativeText.setText(revenueDataModel.getYesterdayTradeVolumeRelative());
                scanView.setData(revenueDataModel.getYesterdayPoiPV(), revenueDataModel.getYesterdayPoiPVUnit());
                scanRelativeText.setText(revenueDataModel.getYesterdayPoiUVRelative());
                commentView.setData(revenueDataModel.getCommentScore(), StringUtils2.getString(R.string.mh_str_home_comment_unit));
                commentRelativeText.setText(revenueDataModel.getCommentScoreRelative());
            } else {//没有数据的话，默认为0
                //设定HOS头文字
                hostText.setText(StringUtils2.getString(R.string.mh_str_home_data_host_init));
                hostForwardIcon.setVisibility(View.GONE);
                //设定订单数 交易额 浏览量 评分
                orderView.setData(String.valueOf(0), StringUtils2.getString(R.string.mh_str_home_yesterday_order_unit));
                // The no-data branch also resets the host row the same way a type-2 bind does
                // without a host model. Each figure becomes 0 with its unit, matching the
                // placeholders initView sets, and each relative text is the format resource filled
                // with 0.
                orderRelativeText.setText(StringUtils2.getFormattedString(R.string.mh_str_home_data_relative, 0));
                tradeVolumeView.setData(String.valueOf(0), StringUtils2.getString(R.string.mh_str_home_yesterday_trade_volume_unit));
                tradeVolumeRelativeText.setText(StringUtils2.getFormattedString(R.string.mh_str_home_data_relative, 0));
                scanView.setData(String.valueOf(0), StringUtils2.getString(R.string.mh_str_home_yesterday_scan_unit));
                scanRelativeText.setText(StringUtils2.getFormattedString(R.string.mh_str_home_data_relative, 0));
                commentView.setData(String.valueOf(0), StringUtils2.getString(R.string.mh_str_home_comment_unit));
                commentRelativeText.setText(StringUtils2.getFormattedString(R.string.mh_str_home_data_relative, 0));
            }
        }
        // Runs after every bind that does not return early, whatever its view type. A count above
        // 0 shows the dot, and 0 or less hides it.
        if(HomeAdviserAbConfig.isAdviserSwitchOn()){
            if (null != imHintView){
                imHintView.setVisibility(model.getUnReadIMCount() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Looks up the views once and puts 0 with its unit into each yesterday figure, so the card
     * shows placeholders until the first type-3 bind.
     */
    @Override
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "30eadad0b081a66856607fcd60535dd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "30eadad0b081a66856607fcd60535dd2");
            return;
        }
        poiLayout = (ViewGroup) view.findViewById(R.id.ll_poi);
        poiText = (TextView) view.findViewById(R.id.tv_poi);
        poiForwardIcon = (ImageView) view.findViewById(R.id.iv_poi_forward_icon);
        hostLayout = (ViewGroup) view.findViewById(R.id.ll_host);
        hostTitleIcon = (ImageView) view.findViewById(R.id.iv_host_title_icon);
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(R.drawable.mh_ic_home_host_icon).into(hostTitleIcon);
        hostText = (TextView) view.findViewById(R.id.tv_host);
        hostForwardIcon = (ImageView) view.findViewById(R.id.iv_host_forward_icon);
        yesterdayContainer = (ViewGroup) view.findViewById(R.id.ll_yesterday_data_container);
        orderRelativeText = (TextView) view.findViewById(R.id.tv_data_yesterday_order_relative);
        orderView = (HomeDataItemView) view.findViewById(R.id.data_yesterday_order);
        orderView.setData(String.valueOf(0), StringUtils2.getString(R.string.mh_str_home_yesterday_order_unit));
        tradeVolumeRelativeText = (TextView) view.findViewById(R.id.tv_data_yesterday_trade_volume_relative);
        tradeVolumeView = (HomeDataItemView) view.findViewById(R.id.data_yesterday_trade_volume);
        tradeVolumeView.setData(String.valueOf(0), StringUtils2.getString(R.string.mh_str_home_yesterday_trade_volume_unit));
        scanRelativeText = (TextView) view.findViewById(R.id.tv_data_yesterday_scan_relative);
        scanView = (HomeDataItemView) view.findViewById(R.id.data_yesterday_scan);
        scanView.setData(String.valueOf(0), StringUtils2.getString(R.string.mh_str_home_yesterday_scan_unit));
        commentRelativeText = (TextView) view.findViewById(R.id.tv_data_comment_relative);
        commentView = (HomeDataItemView) view.findViewById(R.id.data_comment);
        commentView.setData(String.valueOf(0), StringUtils2.getString(R.string.mh_str_home_comment_unit));
        yesterdayForwardIcon = view.findViewById(R.id.iv_yesterday_data_forward);
        goUrlText = (TextView) view.findViewById(R.id.tv_go_url);
        poiLayout.setOnClickListener(new PoiClickListener(this));
        hostLayout.setOnClickListener(new HostClickListener(this));
        yesterdayContainer.setOnClickListener(new GoUrlClickListener(this));
        // Mirrors the layout choice in createView. When the switch is off, or the header is
        // absent, no IM click listener is attached.
        if (HomeAdviserAbConfig.isAdviserSwitchOn()){
            imHeaderView = view.findViewById(R.id.rl_header_home_im);
            if (null != imHeaderView) {
                imHintView = imHeaderView.findViewById(R.id.header_home_im_hint);
                imHeaderView.setOnClickListener(new ImClickListener(this));
            }
        }
    }

    /**
     * Acts only while the POI arrow is visible, meaning the last type-1 bind had more than one
     * POI. The analytics event uses the POI saved in HomePrefs, while the selector gets the list
     * and selection parsed from poiLayout's tags.
     */
    public final void onPoiClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "3ea1d2d225558d0a557d249fd362c9a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "3ea1d2d225558d0a557d249fd362c9a3");
            return;
        }
        if (poiForwardIcon.getVisibility() == View.VISIBLE) {
            StatisticsReporter.reportClickForActivityWithParams(getActivity(), "b_lyhvi6cd", AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build());
            getHomePresenter().openPoiSelector(getAllPoiList(), getSelectedPoi());
        }
    }

    /**
     * A host arrow that is INVISIBLE or GONE makes the tap a no-op. The opened URL comes from the
     * view model bound at the time of the tap.
     */
    public final void onHostClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "4ca7ccf1756c46fe31746cdb51cdb7d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "4ca7ccf1756c46fe31746cdb51cdb7d1");
            return;
        }
        if (hostForwardIcon.getVisibility() == View.VISIBLE) {
            StatisticsReporter.reportClickForActivityWithParams(getActivity(), "b_tppfgi0f", AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build());
            getHomePresenter().openUrl(((HomeDataModel) getViewModel()).getHosUrl());
        }
    }

    /**
     * Gated on yesterdayForwardIcon, whose visibility this class never sets, so the layout's own
     * setting decides whether the tap opens the URL.
     */
    public final void onGoUrlClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "a1a4f16d3a7691f6b35e5a1be5a01e1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "a1a4f16d3a7691f6b35e5a1be5a01e1e");
            return;
        }
        if (yesterdayForwardIcon.getVisibility() == View.VISIBLE) {
            StatisticsReporter.reportClickForActivityWithParams(getActivity(), "b_r69owwno", AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build());
            getHomePresenter().openUrl(((HomeDataModel) getViewModel()).getGoUrl());
        }
    }

    /**
     * Unlike the other handlers, this one is not gated on any icon. It always opens the fixed
     * chat-list address and then logs the click with the saved POI and an extra id.
     */
    public final void onImClick(View view){
        if (PatchProxy.isSupport(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "21e0b7526a1a0971e4d4af7f193f7725", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, HomeDataBlock.this, changeQuickRedirect, false, "21e0b7526a1a0971e4d4af7f193f7725");
            return;
        }
        getHomePresenter().openUrl("imhotel://app.example/im/chatlist");
        StatisticsReporter.reportClickWithParams("b_jlbrn39v", AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).build(), "c_piu5hxas");
    }


    //从poi布局的tag中读取选中的poi
    public PoiInfo getSelectedPoi() {
        if (PatchProxy.isSupport(new Object[0], HomeDataBlock.this, changeQuickRedirect, false, "9bc8f51f5bcb00487b749f60dd1d28ce", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[0], HomeDataBlock.this, changeQuickRedirect, false, "9bc8f51f5bcb00487b749f60dd1d28ce");
        }
        // Returns null when the tag is missing, is not a String, or fails to parse. Parse errors
        // are printed rather than thrown, so callers must handle null.
        Object poiInfo = poiLayout.getTag(R.id.home_poi_selected_info);
        if (poiInfo != null && poiInfo instanceof String) {
            try {
                return new Gson().fromJson((String) poiInfo, PoiInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    //从poi布局的tag中读取所有poi，读取不到时返回空列表
    public List<PoiInfo> getAllPoiList() {
        if (PatchProxy.isSupport(new Object[0], HomeDataBlock.this, changeQuickRedirect, false, "9c468f122e22f7138741fa87c4f95b17", 4611686018427387904L)) {
            return (List<PoiInfo>) PatchProxy.accessDispatch(new Object[0], HomeDataBlock.this, changeQuickRedirect, false, "9c468f122e22f7138741fa87c4f95b17");
        }
        // Never returns null. A missing or non-String tag, a parse error, or a null or empty parse
        // result each yields a new empty ArrayList.
        Object allPoiList = poiLayout.getTag(R.id.home_poi_all_list);
        if (allPoiList != null && allPoiList instanceof String) {
            List<PoiInfo> result;
            try {
                // The anonymous TypeToken subclass captures the generic List<PoiInfo> type, so
                // Gson builds PoiInfo elements rather than generic maps.
                Type type = new TypeToken<List<PoiInfo>>() {
                }.getType();
                result = new Gson().fromJson((String) allPoiList, type);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            if (CollectionUtils.isEmpty(result)) {
                return new ArrayList<>();
            }
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * Callbacks from the type-1 POI bind: onPoiReset for data type 1, and onPoiSelected with the
     * resolved POI for data type 2. That POI is null when none could be found.
     */
    public interface OnPoiChangeListener {
        void onPoiReset();

        void onPoiSelected(PoiInfo poiInfo);
    }

    /**
     * The returned value is used as a visibility. If a HomeEmptyBlock refresh reaches this block,
     * it is always set VISIBLE.
     */
    @Override
    public int getViewType() {
        return View.VISIBLE;
    }

    /**
     * The cast assumes this block is hosted by a HomePresenter. Otherwise it throws
     * ClassCastException the first time a click handler needs the presenter.
     */
    public HomePresenter getHomePresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45aa73f5602b7ca2077acc2b9139adcf", 4611686018427387904L)) {
            return (HomePresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45aa73f5602b7ca2077acc2b9139adcf");
        }
        return (HomePresenter) super.getRipperHost();
    }
}
