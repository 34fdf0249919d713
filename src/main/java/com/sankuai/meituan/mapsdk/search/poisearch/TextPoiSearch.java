/*
 * Forwards text POI searches to a TextPoiSearcher created from the Context in the constructor.
 * searchText returns a TextPoiResult directly. searchTextAsync only passes the query to the
 * delegate, which holds whichever listener was registered: OnSearchListener for parsed results or
 * OnSearchForJSONListener for the raw string. Each method first lets PatchProxy divert the call
 * through changeQuickRedirect, and runs its own body only when no patch claims it.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.TextPoiSearcher;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.ITextPoiSearch;

/**
 *
 * 提供文本的POI搜索服务。
 * 使用说明如下：
 * 假设Context对象为：mContext
 * 1.构造TextPoiSearch对象
 * TextPoiSearch mTextPoiSearch = new TextPoiSearch(mContext);
 * 2.构造TextPoiQuery对象：mTextPoiQuery
 * 3.单次同步请求数据：
 * mTextPoiSearch.searchText(mTextPoiQuery);
 * 4.异步发送请求：
 * 构造此异步请求的回调监听器，通过setOnSearchListener()进行设置。
 * mTextPoiSearch.setOnSearchListener(mOnTextPoiSearchListener)
 * 使用者可以在接口回调中确定产生回调的query，然后更新UI。
 * 异步请求通过searchTextAsync()发送即可：
 * mTextPoiSearch.searchTextAsync(mTextPoiQuery);
 *
 */
public final class TextPoiSearch implements ITextPoiSearch {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delegate that does all the searching; it is left null when a patch skips the constructor
     * body.
     */
    private ITextPoiSearch mTextSearch;

    /**
     * 构造方法需要传入Context
     * @param context 当前的Context。
     */
    public TextPoiSearch(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bdfb5b1f33cc524bdde4d9ce3f494d90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bdfb5b1f33cc524bdde4d9ce3f494d90");
            return;
        }
        if (mTextSearch == null) {
            mTextSearch = new TextPoiSearcher(context);
        }
    }

    @Override
    public TextPoiResult searchText(@NonNull TextPoiQuery query) throws MTMapException {
        // A patched body's return value is cast to TextPoiResult and returned in place of the
        // delegate's.
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "a23e9d1c3d7a17265350e400d1fd90e2", 4611686018427387904L)) {
            return (TextPoiResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "a23e9d1c3d7a17265350e400d1fd90e2");
        }
        // Yields null when there is no delegate. An MTMapException raised by the delegate is
        // passed straight on to the caller.
        return mTextSearch != null ? mTextSearch.searchText(query) : null;
    }

    @Override
    public void searchTextAsync(@NonNull TextPoiQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "b2656df4e911fce938eee7269ac42367", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "b2656df4e911fce938eee7269ac42367");
            return;
        }
        // With no delegate the async search is a no-op, so neither listener fires.
        if (mTextSearch != null) {
            mTextSearch.searchTextAsync(query);
        }
    }

    /**
     * 设置数据请求返回监听器。
     * @param listener 监听器句柄。
     */
    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "d72e4b166019a889bbb71d08f1c482b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "d72e4b166019a889bbb71d08f1c482b5");
            return;
        }
        // The listener is kept by the delegate, so registering it has no effect while the delegate
        // is null.
        if (mTextSearch != null) {
            mTextSearch.setOnSearchListener(listener);
        }
    }

    /**
     * 设置以JSON字符串返回数据的监听器。
     * @param listener 监听器句柄。
     */
    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "12b91394ae179caa4ea482d96e335116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "12b91394ae179caa4ea482d96e335116");
            return;
        }
        // Hands the JSON listener to the same delegate that setOnSearchListener feeds, so both
        // listener kinds live on one searcher.
        mTextSearch.setOnSearchForJSONListener(listener);
    }

    /**
     * 此接口用于获取数据后的回调。
     * onPoiSearched()将会在数据请求完成后进行调用。（使用异步请求时）
     */
    public interface OnSearchListener {
        /**
         * 该接口为开发者提供返回数据获取的渠道。异步请求结束后会调用此接口。
         * @param query Query对象
         * @param result 查询后的返回结果
         * @param code 状态码
         */
        void onPoiSearched(TextPoiQuery query, TextPoiResult result, int code);
    }

    /**
     * Same callback shape as OnSearchListener, but the result arrives as a String instead of a
     * TextPoiResult. Because the two onPoiSearched methods differ in parameter type, one class can
     * implement both interfaces.
     */
    public interface OnSearchForJSONListener {
        void onPoiSearched(TextPoiQuery query, String result, int code);
    }
}
