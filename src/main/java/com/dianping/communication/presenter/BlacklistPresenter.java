/*
 * Sends add-to-blacklist and remove-from-blacklist requests for one shop and user pair through a
 * MerchantImApi and reports the outcome to a StatusView. Callers build it with the view, set the
 * shop id and user id, then call addToBlacklist or removeFromBlacklist; both read the ids through
 * getShopId and getUserId at call time. Each request's callback reads the operateResult and
 * message fields of the reply. A successful add calls onLoadStart, a successful removal calls
 * onLoadEnd, and failures call onLoadFailed.
 */
package com.dianping.communication.presenter;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.ResultCallback;
import com.dianping.communication.data.MerchantImApi;
import com.dianping.communication.data.MerchantImApiImpl;
import com.dianping.communication.view.StatusView;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlacklistPresenter implements IPresenter {
    /**
     * Shared redirect hook for the PatchProxy checks in this class; when PatchProxy.isSupport
     * accepts a call, PatchProxy.accessDispatch handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backend used by both blacklist requests; the constructor sets it to a new MerchantImApiImpl.
     */
    public MerchantImApi dataSource;
    /**
     * Ids sent with every request; both stay null until setShopId and setUserId are called.
     */
    private String shopId;
    private String userId;
    /**
     * Receives the request outcome; each callback checks it for null, so a null view just drops
     * the outcome.
     */
    public StatusView view;

    /**
     * The shop and user logo and name getters of IPresenter are not backed by any data here and
     * always return null.
     */
    @Override
    public String getShopLogo() {
        return null;
    }

    @Override
    public String getShopName() {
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

    public BlacklistPresenter(StatusView statusView) {
        Object[] objArr = new Object[]{statusView};
        ChangeQuickRedirect changeQuickRedirect = BlacklistPresenter.changeQuickRedirect;
        // When the constructor call is redirected, dataSource and view are left unassigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a69d2900bdb2e203d07ab272b8a75bb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a69d2900bdb2e203d07ab272b8a75bb3");
            return;
        }
        this.dataSource = new MerchantImApiImpl();
        this.view = statusView;
    }

    /**
     * Must be called before addToBlacklist or removeFromBlacklist, which read the value through
     * getShopId when the request is built.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void addToBlacklist() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlacklistPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a73d62c38fd89a916807102e6df337e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a73d62c38fd89a916807102e6df337e1");
        } else {
            // The ids are read now and passed as arguments, so changing them later does not affect
            // a request already sent.
            this.dataSource.addToBlacklist(getShopId(), getUserId(), new ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void result(DPObject response) {
                    Object[] objArr = new Object[]{response};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "4e1191a2d9346e646c1648a620b99ac5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "4e1191a2d9346e646c1648a620b99ac5");
                        return;
                    }
                    // Success is judged only by operateResult; message is used just for failures.
                    // For example operateResult false with message "x" calls onLoadFailed("x"),
                    // while false with an empty message notifies nothing.
                    boolean operateResult = response.getBoolean("operateResult");
                    String message = response.getString("message");
                    if (operateResult) {
                        // A successful add signals the view through onLoadStart.
                        if (BlacklistPresenter.this.view != null) {
                            BlacklistPresenter.this.view.onLoadStart();
                        }
                    } else if (!TextUtils.isEmpty(message) && BlacklistPresenter.this.view != null) {
                        BlacklistPresenter.this.view.onLoadFailed(message);
                    }
                }

                @Override
                public void error(String str) {
                    Object[] objArr = new Object[]{str};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "f911479778db0b9fdec1b31f6dea1c26", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "f911479778db0b9fdec1b31f6dea1c26");
                    } else if (BlacklistPresenter.this.view != null) {
                        // Transport errors ignore the error text and show a fixed failure message
                        // for adding.
                        BlacklistPresenter.this.view.onLoadFailed("添加黑名单失败");
                    }
                }

                // Array replies are ignored.
                @Override
                public void result(DPObject[] responses) {
                }
            });
        }
    }

    /**
     * Same flow as addToBlacklist with the removal endpoint, but success calls onLoadEnd instead
     * of onLoadStart and the error message is the removal one.
     */
    public void removeFromBlacklist() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlacklistPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e857c045096613a7c150457c96469de1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e857c045096613a7c150457c96469de1");
        } else {
            this.dataSource.removeFromBlacklist(getShopId(), getUserId(), new ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void result(DPObject response) {
                    Object[] objArr = new Object[]{response};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "97bea57a2d67166b07e69ef8cd2892f2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "97bea57a2d67166b07e69ef8cd2892f2");
                        return;
                    }
                    boolean operateResult = response.getBoolean("operateResult");
                    String message = response.getString("message");
                    if (operateResult) {
                        if (BlacklistPresenter.this.view != null) {
                            BlacklistPresenter.this.view.onLoadEnd();
                        }
                    } else if (!TextUtils.isEmpty(message) && BlacklistPresenter.this.view != null) {
                        BlacklistPresenter.this.view.onLoadFailed(message);
                    }
                }

                @Override
                public void error(String str) {
                    Object[] objArr = new Object[]{str};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "cd645e61a195a44131f2d7a2bfe977ea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "cd645e61a195a44131f2d7a2bfe977ea");
                    } else if (BlacklistPresenter.this.view != null) {
                        BlacklistPresenter.this.view.onLoadFailed("移除黑名单失败");
                    }
                }

                @Override
                public void result(DPObject[] responses) {
                }
            });
        }
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    /**
     * Holds no resources to release; apart from the PatchProxy redirect it does nothing.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlacklistPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7719ccb722ecbf7bf5a1d943159e82c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7719ccb722ecbf7bf5a1d943159e82c");
        }
    }

    @Override
    public String getShopId() {
        return this.shopId;
    }
}
