/*
 * Fetches recommended reply messages for a shop and user conversation from MerchantImApi and hands
 * them to a RobotMessageView as RobotMessageModel lists. requestRecommend records the latest query
 * in a field before deciding whether to send. The response callback compares against that field
 * through getQuery, so for typed input only the reply for the newest query reaches the view.
 * Requests not driven by input skip both the length filter and this staleness check.
 */
package com.dianping.communication.presenter;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.ResultCallback;
import com.dianping.communication.data.MerchantImApi;
import com.dianping.communication.data.MerchantImApiImpl;
import com.dianping.communication.view.RobotMessageView;
import com.dianping.parrot.kit.album.entity.RobotMessageModel;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter implements IPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to a new MerchantImApiImpl in the constructor and used for every recommendation request.
     */
    public MerchantImApi dataSource;
    /**
     * Latest query passed to requestRecommend; starts as an empty string.
     */
    private String query;
    public RobotMessageView view;

    /**
     * None of the IPresenter identity getters are backed here; each returns null.
     */
    @Override
    public String getShopId() {
        return null;
    }

    @Override
    public String getShopLogo() {
        return null;
    }

    @Override
    public String getShopName() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getUserLogo() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    public RecommendPresenter(RobotMessageView robotMessageView) {
        Object[] objArr = new Object[]{robotMessageView};
        ChangeQuickRedirect changeQuickRedirect = RecommendPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce3ec28f47edb2c2dbea0410cd9c3eda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce3ec28f47edb2c2dbea0410cd9c3eda");
            return;
        }
        this.query = "";
        this.view = robotMessageView;
        this.dataSource = new MerchantImApiImpl();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecommendPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "492a362895a0df2c0a4390eeab78c4ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "492a362895a0df2c0a4390eeab78c4ca");
        }
    }

    /**
     * fromInput marks a query typed by the user and is copied into each model; showDirectly is
     * passed to the view unchanged.
     */
    public void requestRecommend(String shopId, String userId, final String query, final boolean fromInput, final boolean showDirectly) {
        Object[] objArr = new Object[]{shopId, userId, query, new Byte(fromInput ? (byte) 1 : 0), new Byte(showDirectly ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = RecommendPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "577097b0063fa91d4f4a40e2afed0166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "577097b0063fa91d4f4a40e2afed0166");
            return;
        }
        // The field is set before the length check, so even a query that is not sent makes older
        // pending replies stale. With fromInput true, "a" and any query over 10 characters send
        // nothing while "ab" is sent; with fromInput false even an empty query is sent.
        this.query = query;
        // input-driven requests only go out for queries of 2 to 10 characters
        if ((query.length() <= 10 && query.length() >= 2) || !fromInput) {
            this.dataSource.queryInputRecommend(shopId, userId, query, new ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Errors are ignored, so the view gets no callback when the request fails.
                @Override
                public void error(String str) {
                }

                @Override
                public void result(DPObject response) {
                    Object[] objArr = new Object[]{response};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "91f5d0d8c24610ce6a29a3a5a58418e5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "91f5d0d8c24610ce6a29a3a5a58418e5");
                    } else if (query.equals(RecommendPresenter.getQuery(RecommendPresenter.this)) || !fromInput) {
                        DPObject[] items = response.getArray("recommendItemVOList");
                        String requestId = response.getString("requestId");
                        List models = new ArrayList();
                        // A missing or empty item list still reaches the view as an empty list.
                        // Each model gets its item's index, so positions run 0, 1, 2 in reply
                        // order, along with the shared requestId.
                        if (items != null && items.length > 0) {
                            for (int i = 0; i < items.length; i++) {
                                DPObject item = items[i];
                                models.add(new RobotMessageModel(item.getString("messageUnitContent"), item.getString("recommendContent"), fromInput, i, requestId));
                            }
                        }
                        String recommendIcon = response.getString("recommendIcon");
                        String recommendTitle = response.getString("recommendTitle");
                        Long intentId = response.getLong("intentId");
                        RobotMessageView robotMessageView = RecommendPresenter.this.view;
                        // hasQuery is false for an empty query, which a non-input request may
                        // send.
                        boolean hasQuery = !TextUtils.isEmpty(query);
                        // intentId is passed as text; for example 42 becomes "42".
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("");
                        stringBuilder.append(intentId);
                        robotMessageView.onRobotMessages(models, recommendIcon, recommendTitle, hasQuery, stringBuilder.toString(), showDirectly, requestId);
                    }
                }

                @Override
                public void result(DPObject[] responses) {
                }
            });
        }
    }

    /**
     * Static accessor the anonymous callback uses to read the current query field of its
     * presenter.
     */
    public static String getQuery(RecommendPresenter presenter) {
        return presenter.query;
    }
}
