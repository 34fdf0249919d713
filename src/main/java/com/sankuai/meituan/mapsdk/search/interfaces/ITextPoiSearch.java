/*
 * Declares the text POI search contract: searchText blocks and returns a TextPoiResult or throws
 * MTMapException, searchTextAsync returns nothing, and setOnSearchListener takes a
 * TextPoiSearch.OnSearchListener.
 */
package com.sankuai.meituan.mapsdk.search.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiQuery;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiResult;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiSearch;

public interface ITextPoiSearch {

    TextPoiResult searchText(@NonNull TextPoiQuery query) throws MTMapException;

    void searchTextAsync(@NonNull TextPoiQuery query);

    void setOnSearchListener(final TextPoiSearch.OnSearchListener listener);
}
