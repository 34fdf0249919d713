/*
 * Decides which billing screen to show for the merchant's pois and hosts it in the content frame.
 * When the poi type info arrives in onPoiTypeInfoLoaded, the partner ids are joined and sent to
 * the open-status request in isBillOpened. On success that request shows BillHomeFragment with a
 * toolbar shortcut if billing is open, and BillToOpenFragment if it is not; on error it shows a
 * no-data hint. mPoiTypeInfo is kept so that onNewIntent can rebuild the home fragment when
 * runActivityAfterOpenSuccess brings this activity back, and selectItem is what the shortcut hands
 * to BillOrderMainActivity.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.bill.BillOpenStatus;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.Iterator;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BillManagerActivity extends BaseManagerActivity implements BillPoiChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Anchor for the loading tip and the no-data message; it is set in onCreate, so every tip call
     * depends on onCreate having run first.
     */
    private FrameLayout myContentView;
    /**
     * Null until onBillPoiChanged is first called, and while it is null the toolbar shortcut
     * ignores clicks.
     */
    private PoiInfo selectItem;//选择的poi
    /**
     * Null until onPoiTypeInfoLoaded runs, so an isOpened intent that arrives earlier passes null
     * to BillHomeFragment.newInstance.
     */
    private PoiTypeInfo mPoiTypeInfo;
    /**
     * Built once in the constructor and reused by both places that install the toolbar button, so
     * the shortcut behaves the same whichever path shows the home fragment.
     */
    private View.OnClickListener inComingListener;

    public BillManagerActivity() {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the rest of the body is skipped. Here that means the listener is never built. Most
        // methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "163383898fab64a23b82de78c8b5e3e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "163383898fab64a23b82de78c8b5e3e8", new Class[0], Void.TYPE);
            return;
        }
        inComingListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7cb2d39611292433001544f11bb382c8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7cb2d39611292433001544f11bb382c8", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Without a chosen poi the order screen would get nothing to open, so the click is
                // dropped.
                if (selectItem == null) {
                    return;
                }
                EventTracker.trackEvent("b_86erxi83", getCid());
                // The order screen gets the chosen poi under "selectItem" and a fixed
                // "curPosition" of 1.
                Intent intent = new Intent(BillManagerActivity.this, BillOrderMainActivity.class);
                intent.putExtra("selectItem", selectItem);
                intent.putExtra("curPosition", 1);
                BillManagerActivity.this.startActivity(intent);
            }
        };
    }

    @Override
    public String getPageKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7740369c765754c0453e1972194feb3b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7740369c765754c0453e1972194feb3b", new Class[0], String.class);
        }
        return AuthScope.BILL.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "eb267d4d0cae0ac6fde619575bbaae67", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "eb267d4d0cae0ac6fde619575bbaae67", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        this.myContentView = (FrameLayout) findViewById(R.id.content);
    }

    @Override
    public String getCid() {
        return "c_my6plxcy";
    }

    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, "d22cbec775b20e96ef669c6ca81285f1", 4611686018427387904L, new Class[]{PoiTypeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, "d22cbec775b20e96ef669c6ca81285f1", new Class[]{PoiTypeInfo.class}, Void.TYPE);
            return;
        }
        // Stored before the empty-list check, so onNewIntent still has the info even when no
        // status request is made.
        this.mPoiTypeInfo = poiTypeInfo;
        // With no pois there is nothing to ask about: no request is sent, no tip is shown, and the
        // frame keeps whatever it holds.
        if (CollectionUtils.isEmpty(poiTypeInfo.getAllPoiList())) {
            return;
        }
        // Join the partner ids of all pois with commas
        String str = "";
        Iterator<PoiInfo> it = poiTypeInfo.getAllPoiList().iterator();
        while (true) {
            // str2 is the string before this pass's append, so when the iterator runs out it
            // already holds every id.
            String str2 = str;
            if (it.hasNext()) {
                str = str2 + it.next().getPartnerId() + ",";
            } else {
                // For partner ids 12 and 34 the loop builds "12," and then "12,34,", and the
                // trailing comma is cut to send "12,34". The length check stops substring(0, -1)
                // from throwing on an empty string.
                isBillOpened(str2.length() > 0 ? str2.substring(0, str2.length() - 1) : str2);
                return;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "bcabdbfc6723da4f162047bbce92a876", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "bcabdbfc6723da4f162047bbce92a876", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // Only intents that carry isOpened=true switch to the home fragment; any other new intent
        // leaves the current screen in place.
        if (intent.getBooleanExtra("isOpened", false)) {
            setToolbarBtn(ResourceUtils.getString(R.string.mh_str_bill_order_main_title), this.inComingListener);
            // Reuses the cached poi info instead of asking for the open status again.
            replaceFragment(R.id.content, BillHomeFragment.newInstance(this.mPoiTypeInfo));
        }
    }

    private void isBillOpened(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "15900df5d8de7b9a9c2ab8a1f755889c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "15900df5d8de7b9a9c2ab8a1f755889c", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The loading tip covers the content while the request is in flight; each result handler
        // replaces or hides it.
        TipsHelper.show(this.myContentView, TipsType.LOADING);
        // bindToLifecycle ties the subscription to this activity's lifecycle. The request runs on
        // the io scheduler and results come back on the main thread, where the fragment swaps
        // happen. str is captured for the not-opened branch.
        ApiClientHub.getInstance(this).isBillOpened(str).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(status -> _lambda$isBillOpened$873(str, status), this::_lambda$isBillOpened$874);
    }

    final void _lambda$isBillOpened$873(String str, BillOpenStatus billOpenStatus) {
        if (PatchProxy.isSupport(new Object[]{str, billOpenStatus}, this, changeQuickRedirect, false, "b47b6474c74e89bc6bcc7938bc77ba64", 4611686018427387904L, new Class[]{String.class, BillOpenStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, billOpenStatus}, this, changeQuickRedirect, false, "b47b6474c74e89bc6bcc7938bc77ba64", new Class[]{String.class, BillOpenStatus.class}, Void.TYPE);
        } else if (!isFinishing()) {
            TipsHelper.show(this.myContentView, TipsType.LOADING);
            // A null status is handled like a failure: the no-data hint replaces the loading tip.
            if (billOpenStatus == null) {
                TipsHelper.showMessage(this.myContentView, ResourceUtils.getString(R.string.mh_str_finance_nodata_hint));
                return;
            }
            TipsHelper.hide(this.myContentView);
            if (billOpenStatus.isOpened()) {
                setToolbarBtn(getString(R.string.mh_str_bill_order_main_title), this.inComingListener);
                replaceFragment(R.id.content, BillHomeFragment.newInstance(this.mPoiTypeInfo));
                return;
            }
            // Clearing the toolbar button removes the order shortcut while billing is not open.
            setToolbarBtn("", null);
            // The to-open screen receives false and the same comma-joined partner ids that were
            // sent to the status request.
            replaceFragment(R.id.content, BillToOpenFragment.newInstance(false, str));
        }
    }

    final void _lambda$isBillOpened$874(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "80e82cb606015ff68d92647cead7b6ad", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "80e82cb606015ff68d92647cead7b6ad", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // An error shows the same no-data hint as a null status.
        TipsHelper.show(this.myContentView, TipsType.LOADING);
        TipsHelper.showMessage(this.myContentView, ResourceUtils.getString(R.string.mh_str_finance_nodata_hint));
    }

    @Override
    public void onBillPoiChanged(PoiInfo poiInfo) {
        this.selectItem = poiInfo;
    }

    /**
     * With CLEAR_TOP plus SINGLE_TOP, an instance already in the task has the activities above it
     * finished and receives the intent through onNewIntent instead of being recreated. onNewIntent
     * then reads isOpened.
     */
    public static void runActivityAfterOpenSuccess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7d399bbd3ec0b3c756e4ce2631f29fa4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7d399bbd3ec0b3c756e4ce2631f29fa4", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, BillManagerActivity.class);
        intent.putExtra("isOpened", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
