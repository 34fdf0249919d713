/*
 * Manager screen that loads the vpoi list from ApiClientHub. It shows LiuLiuHomeFragment when at
 * least one opened vpoi exists and LiuLiuToOpenFragment otherwise. loadAuthPoi starts a load with
 * the inline loading tips view, and every onRestart starts one with a modal progress dialog.
 * fetchData passes that choice as useTipsView to both callbacks, so hideTips undoes exactly what
 * showTips did. The request runs on the io scheduler, results return on the main thread, and
 * convertData reuses a fragment found by its tag instead of always creating a new one.
 */
package com.sankuai.mhotel.biz.liuliu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.fragment.LiuLiuHomeFragment;
import com.sankuai.mhotel.biz.liuliu.fragment.LiuLiuToOpenFragment;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiuLiuManagerActivity extends BaseManagerActivity {

    /**
     * These tags both install the fragments and find them again in convertData. Each tag is paired
     * with one fragment class, which convertData checks with instanceof before reusing the
     * fragment.
     */
    public static final String TAB_INDEX_GUIDE = "liuliu_index_guide";
    public static final String TAB_INDEX_HOME = "liuliu_index_home";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built lazily by the first showProgressDialog and kept for later calls, so every onRestart
     * reload shows and dismisses the same dialog.
     */
    private Dialog mDialog;

    public LiuLiuManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb2858a4335c35972f42a5236d766cfe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb2858a4335c35972f42a5236d766cfe", new Class[0], Void.TYPE);
        }
    }

    private void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "035bd823a40c8bfe23519924b06e6f65", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "035bd823a40c8bfe23519924b06e6f65", new Class[0], Void.TYPE);
        } else {
            DialogUtils2.dismiss(this.mDialog);
        }
    }

    // useTipsView: true shows the loading tips view, false shows a progress dialog
    private void fetchData(final boolean useTipsView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useTipsView ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "161387d5a8cd7bb57a75e22b2e391f3a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useTipsView ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "161387d5a8cd7bb57a75e22b2e391f3a", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content);
        showTips(useTipsView, frameLayout);
        // avoidStateLoss() is composed onto the request. The network call is subscribed on
        // Schedulers.io(), and both callbacks are delivered on the Android main thread, where
        // their dialog, tips and fragment work is done.
        ApiClientHub.getInstance(this).getVPoiList().compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            // Each anonymous callback has its own hook field, so it is patched apart from the
            // activity.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void call(Object obj) {
                // The raw Action1 receives Object, so the emission is cast before the patch check.
                // Anything other than LiuLiuInsurancePoiListResult throws ClassCastException here.
                LiuLiuInsurancePoiListResult liuLiuInsurancePoiListResult = (LiuLiuInsurancePoiListResult) obj;
                if (PatchProxy.isSupport(new Object[]{liuLiuInsurancePoiListResult}, this, changeQuickRedirect, false, "810ad858395d0d291fabeadbb9fbbeff", 4611686018427387904L, new Class[]{LiuLiuInsurancePoiListResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{liuLiuInsurancePoiListResult}, this, changeQuickRedirect, false, "810ad858395d0d291fabeadbb9fbbeff", new Class[]{LiuLiuInsurancePoiListResult.class}, Void.TYPE);
                    return;
                }
                // Clears whichever indicator showTips raised, using the captured flag, before the
                // result is applied.
                LiuLiuManagerActivity.this.hideTips(useTipsView, frameLayout);
                LiuLiuManagerActivity.this.convertData(liuLiuInsurancePoiListResult);
            }
        }, new Action1() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void call(Object obj) {
                Throwable th = (Throwable) obj;
                if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "b60fe415c17f555a74adc6098a2a5902", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "b60fe415c17f555a74adc6098a2a5902", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                LiuLiuManagerActivity.this.hideTips(useTipsView, frameLayout);
                // Only Exception subclasses reach showError, with a null second argument. An Error
                // such as OutOfMemoryError just clears the loading indicator and is not reported.
                if (th instanceof Exception) {
                    LiuLiuManagerActivity.this.showError((Exception) th, null);
                }
            }
        });
    }

    /**
     * Must receive the same flag as the matching showTips call, or the tips overlay stays up or
     * the dialog is never dismissed.
     */
    private void hideTips(boolean useTipsView, View view) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useTipsView ? (byte) 1 : 0), view}, this, changeQuickRedirect, false, "b44e3fdd269ce6ef87d82e15c2a099ac", 4611686018427387904L, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useTipsView ? (byte) 1 : 0), view}, this, changeQuickRedirect, false, "b44e3fdd269ce6ef87d82e15c2a099ac", new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
        } else if (useTipsView) {
            TipsHelper.hide(view, new TipsType[]{TipsType.LOADING});
        } else {
            dismissProgressDialog();
        }
    }

    private void showProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acff91da862b0c0ac689f173bdb5bd0e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acff91da862b0c0ac689f173bdb5bd0e", new Class[0], Void.TYPE);
            return;
        }
        if (this.mDialog == null) {
            this.mDialog = DialogUtils2.create(this, ResourceUtils.getString(R.string.mh_str_template_loading));
        }
        DialogUtils2.show(this.mDialog);
    }

    /**
     * true shows the TipsType.LOADING overlay on view. false ignores view and shows the shared
     * progress dialog instead.
     */
    private void showTips(boolean useTipsView, View view) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useTipsView ? (byte) 1 : 0), view}, this, changeQuickRedirect, false, "4642c744bef8e83ac8e9aa97d25e11df", 4611686018427387904L, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useTipsView ? (byte) 1 : 0), view}, this, changeQuickRedirect, false, "4642c744bef8e83ac8e9aa97d25e11df", new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
        } else if (useTipsView) {
            TipsHelper.show(view, TipsType.LOADING);
        } else {
            showProgressDialog();
        }
    }

    @Override
    public String getPageKey() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56ca3c573e978e00863a3437482375e9", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56ca3c573e978e00863a3437482375e9", new Class[0], String.class) : AuthScope.LIULIU.getValue();
    }

    /**
     * Picks the screen from the result. A null result shows an empty-info toast and leaves the
     * current content. A non-empty opened vpoi list shows the home fragment, and a null or empty
     * one shows the to-open guide. For example, a result with two opened vpois goes to the home
     * branch, whatever its unopened list holds.
     */
    public void convertData(LiuLiuInsurancePoiListResult liuLiuInsurancePoiListResult) {
        if (PatchProxy.isSupport(new Object[]{liuLiuInsurancePoiListResult}, this, changeQuickRedirect, false, "a05443e7a9f218d0a76157ee7a97bc46", 4611686018427387904L, new Class[]{LiuLiuInsurancePoiListResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{liuLiuInsurancePoiListResult}, this, changeQuickRedirect, false, "a05443e7a9f218d0a76157ee7a97bc46", new Class[]{LiuLiuInsurancePoiListResult.class}, Void.TYPE);
        } else if (liuLiuInsurancePoiListResult == null) {
            ToastUtils.showToast(R.string.mh_str_template_empty_info);
        } else if (!CollectionUtils.isEmpty(liuLiuInsurancePoiListResult.getOpenedVpoiList())) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_INDEX_HOME);
            // A fresh fragment is built only when no fragment of the right class sits under the
            // tag. Otherwise the existing one gets the new result through setInsurancePoiList and
            // is installed again as the same instance.
            if (fragment == null || !(fragment instanceof LiuLiuHomeFragment)) {
                replaceFragment(R.id.content, LiuLiuHomeFragment.newInstance(liuLiuInsurancePoiListResult), TAB_INDEX_HOME);
                return;
            }
            ((LiuLiuHomeFragment) fragment).setInsurancePoiList(liuLiuInsurancePoiListResult);
            replaceFragment(R.id.content, fragment, TAB_INDEX_HOME);
        } else {
            // In the guide branch a new LiuLiuToOpenFragment receives the result through
            // newInstance. An existing one is only told to loadContent and never sees this result.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_INDEX_GUIDE);
            if (fragment == null || !(fragment instanceof LiuLiuToOpenFragment)) {
                replaceFragment(R.id.content, LiuLiuToOpenFragment.newInstance(liuLiuInsurancePoiListResult), TAB_INDEX_GUIDE);
                return;
            }
            ((LiuLiuToOpenFragment) fragment).loadContent();
            replaceFragment(R.id.content, fragment, TAB_INDEX_GUIDE);
        }
    }

    @Override
    public void loadAuthPoi(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "78bc25f3b22a64a170e953cc7fe890a1", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "78bc25f3b22a64a170e953cc7fe890a1", new Class[]{String.class}, Void.TYPE);
        } else {
            // The str argument is ignored; every call reloads the list with the inline tips view.
            fetchData(true);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e65fabe9b9eadaa97524d96791779d09", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e65fabe9b9eadaa97524d96791779d09", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // No fetch starts here, so the content stays empty until loadAuthPoi or onRestart calls
        // fetchData.
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_liuliu_manager));
    }

    /**
     * Left empty; loading starts from loadAuthPoi instead.
     */
    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6f1e8ce058fb5775ab29411701ddf1f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6f1e8ce058fb5775ab29411701ddf1f", new Class[0], Void.TYPE);
            return;
        }
        super.onRestart();
        // A return to this screen reloads with the modal progress dialog (false) instead of the
        // tips overlay. convertData then refreshes or replaces the fragment being shown.
        fetchData(false);
    }
}
