/*
 * Wraps an IIPLocateSearch delegate that the constructor builds from the given Context as an
 * IPLocateSearchImpl, and forwards each lookup and listener call to it. Each method first asks
 * PatchProxy whether a replacement body is registered through changeQuickRedirect. If one is,
 * accessDispatch runs instead and the forwarding below is skipped. The synchronous lookup hands
 * back the delegate's result directly. The asynchronous lookup and the listener setter only pass
 * their argument on to the same delegate.
 */
package com.sankuai.meituan.mapsdk.search.locate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.IPLocateSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IIPLocateSearch;

/**
 * 提供根据用户IP的IP定位服务。
 * 使用说明如下：
 * 假设Context对象为：mContext
 * 1.构造IPLocateSearch对象
 * IPLocateSearch mIPLocateSearch = new IPLocateSearch(mContext);
 * 2.构造IPLocateQuery对象：mIPLocateQuery
 * 3.单次同步请求定位数据：
 * mIPLocateSearch.getIPLocate(mIPLocateQuery);
 * 4.异步发送请求：
 * 构造此异步请求的回调监听器，通过setOnSearchListener()进行设置。
 * mIPLocateSearch.setOnSearchListener(mOnIPLocateSearchListener)
 * 使用者可以在接口回调中确定产生回调的query，然后更新UI。
 * 异步请求通过getIPLocateAsync()发送即可：
 * mIPLocateSearch.getIPLocateAsync(mIPLocateQuery);
 */
public final class IPLocateSearch implements IIPLocateSearch {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in the constructor. It stays null if a patch took over the constructor body, which
     * is why each method below checks it before forwarding.
     */
    private IIPLocateSearch mIPLocateSearch;

    @Override
    public IPLocateResult getIPLocate(@NonNull IPLocateQuery query) throws MTMapException {
        // When a patch claims this method, its return value is cast to IPLocateResult and
        // returned, and the delegation below never runs.
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "695df2e61ec2e3ce064a37cf8b154126", 4611686018427387904L)) {
            return (IPLocateResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "695df2e61ec2e3ce064a37cf8b154126");
        }
        // Returns null rather than throwing when there is no delegate; otherwise any
        // MTMapException thrown by the delegate propagates to the caller.
        return mIPLocateSearch != null ? mIPLocateSearch.getIPLocate(query) : null;
    }

    @Override
    public void getIPLocateAsync(@NonNull IPLocateQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "e12b2f9144b8ff32bbd0c635983f8cdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "e12b2f9144b8ff32bbd0c635983f8cdd");
            return;
        }
        // Without a delegate the async request is silently dropped, so no listener is ever called
        // for it.
        if (mIPLocateSearch != null) {
            mIPLocateSearch.getIPLocateAsync(query);
        }
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "0b2ec656bcea578cc49ca1927cb7915a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "0b2ec656bcea578cc49ca1927cb7915a");
            return;
        }
        // The listener is stored on the delegate, not on this wrapper, so it is lost when the
        // delegate is null.
        if (mIPLocateSearch != null) {
            mIPLocateSearch.setOnSearchListener(listener);
        }
    }

    /**
     * 此接口用于获取数据后的回调。
     * onIPLocateSearched()将会在数据请求完成后进行调用。（使用异步请求时）
     */
    public interface OnSearchListener {
        /**
         * 该接口为开发者提供返回数据获取的渠道。异步请求结束后会调用此接口。
         * @param query Query对象
         * @param result 搜索后的返回结果
         * @param code 状态码
         */
        void onIPLocateSearched(IPLocateQuery query, IPLocateResult result, int code);
    }

    /**
     * 构造方法需要传入Context
     * @param context 当前的Context。
     */
    public IPLocateSearch(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ceab9bbc1858219cc53191d7d3fc097d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ceab9bbc1858219cc53191d7d3fc097d");
            return;
        }
        // Builds the delegate once, handing the Context to IPLocateSearchImpl as given.
        if (mIPLocateSearch == null) {
            mIPLocateSearch = new IPLocateSearchImpl(context);
        }
    }

}
