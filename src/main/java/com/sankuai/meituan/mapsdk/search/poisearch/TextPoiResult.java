/*
 * Data holder for a text POI search response. It has the same source, count, prompt tags, search
 * mode and SearchPoi list as the other POI results, plus cityAggs, a CityAggregation. For Gson,
 * prompt_tags, search_mode and city_aggs map through @SerializedName, and the other fields use
 * their own names.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class TextPoiResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * POI来源
     */
    private String source;

    /**
     * 检索到的结果总数
     */
    private int count;

    /**
     * 提示信息
     */
    @SerializedName("prompt_tags")
    private List<Integer> promptTags;

    /**
     * 检索方式
     */
    @SerializedName("search_mode")
    private int searchMode;

    /**
     * poi列表
     */
    private List<SearchPoi> pois;

    /**
     * 城市聚合
     */
    @SerializedName("city_aggs")
    private CityAggregation cityAggs;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * count is set independently of pois, so it need not match pois.size().
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Integer> getPromptTags() {
        return promptTags;
    }

    public void setPromptTags(List<Integer> promptTags) {
        this.promptTags = promptTags;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public List<SearchPoi> getPois() {
        return pois;
    }

    public void setPois(List<SearchPoi> pois) {
        this.pois = pois;
    }

    /**
     * This is null when the response had no city_aggs key, since Gson leaves absent object fields
     * at their default. Unlike this class, the returned CityAggregation is Parcelable.
     */
    public CityAggregation getCityAggs() {
        return cityAggs;
    }

    public void setCityAggs(CityAggregation cityAggs) {
        this.cityAggs = cityAggs;
    }
}
