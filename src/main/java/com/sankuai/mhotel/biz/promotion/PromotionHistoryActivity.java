/*
 * Shows promotion history as tabs in a ViewPager driven by a TabPageIndicator. onCreate builds
 * PromotionHistoryParams from the intent and finds the pager and indicator, then initTab creates a
 * PromotionHistoryFragmentPagerAdapter from the tab titles and the params' poi, partner and type,
 * opens the second tab and gives the tab text views fixed ids. Selecting a tab, or returning
 * through onRestart, refreshes the adapter's cached fragment for that page when one exists. When
 * the params type equals the calendar path string, a back press also opens the manager/promotion
 * route.
 */
package com.sankuai.mhotel.biz.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.viewpagerindicator.TabPageIndicator;

public class PromotionHistoryActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PromotionHistoryFragmentPagerAdapter adapter;
    /**
     * Tab text view ids in page order; setTabView indexes it by each text view's position in its
     * parent.
     */
    private int[] ids;
    private TabPageIndicator indicator;
    private PromotionHistoryParams params;
    private ViewPager pager;
    /**
     * Tab titles in CharSequence form, as passed to the adapter.
     */
    private CharSequence[] promotionHistoryTypes;

    public PromotionHistoryActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54cac4ecddd30a9c631c307fda03483a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54cac4ecddd30a9c631c307fda03483a", new Class[0], Void.TYPE);
        } else {
            // Filled only when no redirect takes over the constructor; setTabView reads it.
            this.ids = new int[]{R.id.promotion_index_tab_all, R.id.promotion_index_tab_ongoing, R.id.promotion_index_tab_cancel, R.id.promotion_index_tab_over};
        }
    }

    private void initTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65e53a37cfeb33663ccdca0d474c9b04", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65e53a37cfeb33663ccdca0d474c9b04", new Class[0], Void.TYPE);
            return;
        }
        String[] stringArray = ResourceUtils.getStringArray(R.array.mh_array_promotion_history_types);
        this.promotionHistoryTypes = new CharSequence[stringArray.length];
        // Copies the resource strings element by element into the CharSequence array of the same
        // length.
        System.arraycopy(stringArray, 0, this.promotionHistoryTypes, 0, this.promotionHistoryTypes.length);
        // Keeps pages up to four positions from the current one alive, so with the four tabs that
        // ids covers, no page is torn down when switching.
        this.pager.setOffscreenPageLimit(4);
        this.adapter = new PromotionHistoryFragmentPagerAdapter(getSupportFragmentManager(), this.promotionHistoryTypes, this.params.poiId, this.params.partnerId, this.params.type);
        this.pager.setAdapter(this.adapter);
        this.indicator.setViewPager(this.pager);
        this.indicator.setOnPageChangeListener(this);
        // Opens on index 1, the second tab, whose text view gets promotion_index_tab_ongoing.
        this.pager.setCurrentItem(1);
        // Runs after setViewPager, which is what fills the indicator with its tab views.
        setTabView(this.indicator);
    }

    // Gives the tab text views fixed ids, walking nested view groups.
    private void setTabView(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "3d53f0f47ae51c110c187403ac56505f", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "3d53f0f47ae51c110c187403ac56505f", new Class[]{ViewGroup.class}, Void.TYPE);
        } else if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt != null) {
                        // ids is indexed by the child's position within its own parent, so each
                        // TextView found must sit at an index below four or the lookup throws.
                        if (childAt instanceof TextView) {
                            ((TextView) childAt).setId(this.ids[i]);
                        }
                        // Recurses so text views wrapped in nested containers of the indicator are
                        // reached too.
                        if (childAt instanceof ViewGroup) {
                            setTabView((ViewGroup) childAt);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_promotion_history;
    }

    @Override
    public String getCid() {
        return "c_qrwvrn8d";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62600cc37da8edce1108cbf1da1b622a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62600cc37da8edce1108cbf1da1b622a", new Class[0], Void.TYPE);
            return;
        }
        // The default back handling runs first; the route below follows only for the calendar path
        // type.
        super.onBackPressed();
        // TextUtils.equals handles a null type without throwing.
        if (TextUtils.equals(this.params.type, ResourceUtils.getString(R.string.lab_path_promotion_calendar))) {
            Intent intent = new UriRoutes.ImhotelUriBuilder("manager/promotion").toIntent();
            // Clear-top with single-top reuses an existing manager/promotion screen in the task,
            // dropping those above it and delivering the intent to it, rather than stacking a new
            // copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "b156392602b3a6d6ae7e69cccaed190c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "b156392602b3a6d6ae7e69cccaed190c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // params must be set before initTab, which reads its poiId, partnerId and type.
        this.params = PromotionHistoryParams.fromIntent(getIntent());
        setToolbarTitle(R.string.mh_str_promotion_history_title);
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.indicator = (TabPageIndicator) findViewById(R.id.indicator);
        initTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "1d4dac0082900209fc1b4463c9cdff14", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "1d4dac0082900209fc1b4463c9cdff14", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (state != 0) {
            int childCount = this.pager.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                this.pager.getChildAt(childIndex).setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "fb4cd858d6c29063de2346a6ca076773", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "fb4cd858d6c29063de2346a6ca076773", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Positions 0 to 3 each log their own event; any other position logs nothing, but the
        // refresh below still runs.
        switch (position) {
            case 0:
                EventTracker.track("b_evztasno", getCid());
                break;
            case 1:
                EventTracker.track("b_3iq047ji", getCid());
                break;
            case 2:
                EventTracker.track("b_vpnyxarc", getCid());
                break;
            case 3:
                EventTracker.track("b_l4irm2uc", getCid());
                break;
        }
        // A null from the cache is skipped, so only a page the adapter already holds is refreshed
        // on selection.
        PromotionHistoryFragment cachedFragment = (PromotionHistoryFragment) this.adapter.getCachedFragment(position);
        if (cachedFragment != null) {
            cachedFragment.refresh();
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfb3b6336fa8d45695accaf0f0dba5aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfb3b6336fa8d45695accaf0f0dba5aa", new Class[0], Void.TYPE);
            return;
        }
        super.onRestart();
        // Reloads the tab on screen whenever the activity comes back from being stopped.
        refreshCurFragment();
    }

    /**
     * Public so callers outside can reload the visible tab; it uses the pager's current item as
     * the cache key, with the same null check as onPageSelected.
     */
    public void refreshCurFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "561b5fb7349f02b6b68a3321aa4cc5e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "561b5fb7349f02b6b68a3321aa4cc5e5", new Class[0], Void.TYPE);
            return;
        }
        PromotionHistoryFragment cachedFragment = (PromotionHistoryFragment) this.adapter.getCachedFragment(this.pager.getCurrentItem());
        if (cachedFragment != null) {
            cachedFragment.refresh();
        }
    }
}
