package com.sankuai.egg;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.sankuai.model.Request;

/**
 * 在后台线程执行一个 Request（按给定的 origin 取数据）；结果缓存在 Loader 里，再次开始时直接交回。
 * 请求失败时交回 null。
 */
public class RequestLoader<D> extends AsyncTaskLoader<D> {

    private final Request<D> request;
    private final Request.Origin origin;
    private final String tag;
    private D result;

    public RequestLoader(Context context, Request<D> request, Request.Origin origin, String tag) {
        super(context);
        this.request = request;
        this.origin = origin;
        this.tag = tag;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public D loadInBackground() {
        try {
            result = request.execute(origin);
            return result;
        } catch (Exception e) {
            Log.w("RequestLoader", "request failed " + tag, e);
            return null;
        }
    }
}
