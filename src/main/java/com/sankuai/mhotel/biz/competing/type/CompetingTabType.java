package com.sankuai.mhotel.biz.competing.type;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.fragment.CompetingFlowFragment;
import com.sankuai.mhotel.biz.competing.fragment.CompetingLossFragment;
import com.sankuai.mhotel.biz.competing.fragment.CompetingPriceFragment;
import com.sankuai.mhotel.biz.competing.fragment.CompetingRankFragment;
import com.sankuai.mhotel.biz.competing.fragment.CompetingSupplyFragment;

/**
 * 竞对分析的底部 Tab，按声明顺序排列；顺序即 Tab 序号，ordinal + 1 是智能建议接口的类型值。
 * 每个 Tab 带页面、图标、埋点页面 id，以及服务端没给建议时的默认文案和跳转。
 */
public enum CompetingTabType {
    PRICE("competing_price", "价格", R.id.competing_tab_price, R.drawable.mh_ic_competing_tab_price_selector,
            CompetingPriceFragment.class, "c_competing_price", "b_competing_price_brain",
            "关注竞对价格变化，及时调整售价", "当前价格处于商圈平均水平", "去调价",
            "imhotel://mhotel.meituan.com/manager/deal"),
    RANK("competing_rank", "排名", R.id.competing_tab_rank, R.drawable.mh_ic_competing_tab_rank_selector,
            CompetingRankFragment.class, "c_competing_rank", "b_competing_rank_brain",
            "提升服务评分和房量，有助于提高排名", "当前排名与竞对接近", "查看排名",
            "imhotel://mhotel.meituan.com/manager/revenue/competition?selectIndex=1"),
    FLOW("competing_flow", "流量", R.id.competing_tab_flow, R.drawable.mh_ic_competing_tab_flow_selector,
            CompetingFlowFragment.class, "c_competing_flow", "b_competing_flow_brain",
            "完善酒店图片和信息，可提升曝光转化", "当前流量与竞对接近", "完善信息",
            "imhotel://mhotel.meituan.com/manager/revenue/competition?selectIndex=2"),
    SUPPLY("competing_supply", "供给", R.id.competing_tab_supply, R.drawable.mh_ic_competing_tab_supply_selector,
            CompetingSupplyFragment.class, "c_competing_supply", "b_competing_supply_brain",
            "保持房量充足，避免满房造成的流失", "当前供给与竞对接近", "去开房",
            "imhotel://mhotel.meituan.com/manager/room"),
    LOSS("competing_loss", "流失", R.id.competing_tab_loss, R.drawable.mh_ic_competing_tab_loss_selector,
            CompetingLossFragment.class, "c_competing_loss", "b_competing_loss_brain",
            "关注流失到竞对的客人，优化价格和服务", "当前流失与竞对接近", "查看流失",
            "imhotel://mhotel.meituan.com/manager/revenue/competition?selectIndex=4");

    private final String tabTag;
    private final String tabName;
    private final int tabId;
    private final int tabDrawableResid;
    private final Class<?> fragmentClazz;
    private final String cid;
    private final String brainBtnBid;
    private final String defaultSuggest;
    private final String defaultSituation;
    private final String defaultBtnText;
    private final String defaultJumpUrl;

    CompetingTabType(String tabTag, String tabName, int tabId, int tabDrawableResid, Class<?> fragmentClazz,
                     String cid, String brainBtnBid, String defaultSuggest, String defaultSituation,
                     String defaultBtnText, String defaultJumpUrl) {
        this.tabTag = tabTag;
        this.tabName = tabName;
        this.tabId = tabId;
        this.tabDrawableResid = tabDrawableResid;
        this.fragmentClazz = fragmentClazz;
        this.cid = cid;
        this.brainBtnBid = brainBtnBid;
        this.defaultSuggest = defaultSuggest;
        this.defaultSituation = defaultSituation;
        this.defaultBtnText = defaultBtnText;
        this.defaultJumpUrl = defaultJumpUrl;
    }

    public String getTabTag() {
        return tabTag;
    }

    public String getTabName() {
        return tabName;
    }

    public int getTabId() {
        return tabId;
    }

    public int getTabDrawableResid() {
        return tabDrawableResid;
    }

    public Class<?> getFragmentClazz() {
        return fragmentClazz;
    }

    public String getCid() {
        return cid;
    }

    public String getBrainBtnBid() {
        return brainBtnBid;
    }

    public String getDefaultSuggest() {
        return defaultSuggest;
    }

    public String getDefaultSituation() {
        return defaultSituation;
    }

    public String getDefaultBtnText() {
        return defaultBtnText;
    }

    public String getDefaultJumpUrl() {
        return defaultJumpUrl;
    }
}
