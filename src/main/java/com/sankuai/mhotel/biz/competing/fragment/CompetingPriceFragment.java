/*
 * Shows a header fragment above a date-indexed pager of price lists. onViewCreated reads poiId and
 * partnerId and builds the date titles. It then places a CompetingPriceHeadFragment in
 * price_head_layout, forwards scroll events of the outer scroll view to that header, and sizes the
 * pager once layout has run. An IndicatorPager links the date strip to the ViewPager, and its
 * PriceTabAdapter creates one CompetingPriceListFragment per title. Selecting a date records a
 * click event and updates the intercept state of the page now shown. refreshLists, which the
 * parent CompetingFragment calls when this tab becomes current, reloads the header and every list
 * page.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.hotel.shutter.BaseRxFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.CommonScrollView;
import com.sankuai.mhotel.egg.component.CustomFragmentTabHost;
import com.sankuai.mhotel.egg.component.viewpagerIndicator.IndicatorPager;
import com.sankuai.mhotel.egg.component.viewpagerIndicator.ScrollIndicatorView;
import com.sankuai.mhotel.egg.component.viewpagerIndicator.slidebar.ColorLineBar;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.model.CollectionUtils;

import java.util.Iterator;
import java.util.List;

import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.biz.competing.StatisticsParams;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
public class CompetingPriceFragment extends BaseRxFragment {
    /**
     * Static hook read by the PatchProxy guards in this class and its nested and anonymous
     * classes; when it holds a replacement, accessDispatch runs that replacement instead of the
     * guarded body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * partnerId and poiId are set in onViewCreated rather than onCreate, so they are 0 until the
     * view exists. getItem and onIndicatorItemSelected read them.
     */
    private long partnerId;
    private long poiId;
    /**
     * Set in onViewCreated just before the adapter is attached, because getView inflates tab
     * labels with it.
     */
    private LayoutInflater layoutInflater;
    /**
     * Date labels for the strip. The title count is also the page count reported by getCount.
     */
    private String[] titles;
    private ScrollIndicatorView indicatorView;
    private IndicatorPager indicatorHelper;
    /**
     * Header child fragment. It is created in onViewCreated, and refreshLists, the scroll listener
     * and getHeadLayoutTop each check it for null before use.
     */
    private CompetingPriceHeadFragment headFragment;
    private LinearLayout listLayout;
    private CommonScrollView scrollView;

    /**
     * Adapter shared by the date strip and the pager: getView makes the strip label for a position
     * and getItem makes the page fragment for the same position.
     */
    private final class PriceTabAdapter extends IndicatorPager.FragmentAdapter {
        // POSITION_NONE: pages are always rebuilt on data change
        @Override
        public final int getItemPosition(Object object) {
            return -2;
        }

        // One page per date title (titles is built before the adapter is set).
        @Override
        public final int getCount() {
            return titles.length;
        }

        public PriceTabAdapter(FragmentManager manager) {
            super(manager);
            if (PatchProxy.isSupport(new Object[]{CompetingPriceFragment.this, manager}, this, changeQuickRedirect, false, "54dfc37f029a06eb86e06aed2efa5ff8", 4611686018427387904L, new Class[]{CompetingPriceFragment.class, FragmentManager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CompetingPriceFragment.this, manager}, this, changeQuickRedirect, false, "54dfc37f029a06eb86e06aed2efa5ff8", new Class[]{CompetingPriceFragment.class, FragmentManager.class}, Void.TYPE);
            }
        }

        @Override
        public final Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "07a43ff02fa7674d17c7705763bd6ad5", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "07a43ff02fa7674d17c7705763bd6ad5", new Class[]{Integer.TYPE}, Fragment.class);
            }
            // Each call builds a new page with its own bundle. The page gets this fragment's poiId
            // and partnerId, the date key DateFormatUtils derives from the position, and the
            // position itself.
            Bundle arguments = new Bundle();
            arguments.putLong("poiId", poiId);
            arguments.putLong("partnerId", partnerId);
            arguments.putInt("dateKey", DateFormatUtils.getDateKey(position));
            arguments.putInt("position", position);
            CompetingPriceListFragment listFragment = new CompetingPriceListFragment();
            listFragment.setArguments(arguments);
            return listFragment;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "5fa77dade0dae737f99e021e504cb339", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "5fa77dade0dae737f99e021e504cb339", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // Reuses a recycled label when one is offered. The cast below requires
            // mh_tab_top_text_view to have a TextView as its root.
            if (convertView == null) {
                convertView = CompetingPriceFragment.this.layoutInflater.inflate(R.layout.mh_tab_top_text_view, parent, false);
            }

            TextView textView = (TextView) convertView;
            // The index wraps modulo the title count; with 15 titles, position 16 would show
            // titles[1].
            textView.setText(titles[position % titles.length]);
            // 15dp of horizontal padding on each side, which is 45px at a density of 3.
            int padding = AppInfo2.dpToPx(15);
            textView.setPadding(padding, 0, padding, 0);
            return convertView;
        }
    }

    public CompetingPriceFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c325519eb3fea11aca99a82661c0e8b5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c325519eb3fea11aca99a82661c0e8b5", new Class[0], Void.TYPE);
        }
    }

    /**
     * Refreshes the header first, then each list page currently held by the child fragment
     * manager. Pages that have not been created yet are not touched.
     */
    public final void refreshLists() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd05f8a82365463ddb3de46c497168dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd05f8a82365463ddb3de46c497168dc", new Class[0], Void.TYPE);
        } else {
            if (this.headFragment != null) {
                this.headFragment.refreshBlocks();
            }

            if (this.getChildFragmentManager() != null) {
                // The pager adapter was built on the child fragment manager, so its pages are
                // listed here together with the header. The instanceof check below keeps only the
                // list pages, because the header was refreshed above.
                List<Fragment> fragments = this.getChildFragmentManager().getFragments();
                if (!CollectionUtils.isEmpty(fragments)) {
                    Iterator<Fragment> iterator = fragments.iterator();

                    while (iterator.hasNext()) {
                        Fragment fragment = iterator.next();
                        if (fragment != null && fragment instanceof CompetingPriceListFragment) {
                            ((CompetingPriceListFragment) fragment).onRefresh();
                        }
                    }
                }
            }

        }
    }

    public final CommonScrollView getScrollView() {
        return this.scrollView;
    }

    public final ScrollIndicatorView getIndicatorView() {
        return this.indicatorView;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "1f4123f5b60abad3a5e5a9137f81e0e4", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "1f4123f5b60abad3a5e5a9137f81e0e4", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            return inflater.inflate(R.layout.mh_fragment_competing_price, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "8858c242c061ebf8c5455cc0b0c38af9", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "8858c242c061ebf8c5455cc0b0c38af9", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // This is the bundle CompetingFragment passed when adding the tab. Absent keys read as
            // 0.
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                this.poiId = arguments.getLong("poiId");
                this.partnerId = arguments.getLong("partnerId");
            }

            // Asks for 15 date titles. This array must exist before the adapter is attached below.
            this.titles = DateFormatUtils.getDateTitles(15);
            // The header gets the same arguments bundle. commitAllowingStateLoss does not throw if
            // state is already saved. The transaction runs later, so the header's views may not
            // exist yet, which getHeadLayoutTop allows for.
            this.headFragment = (CompetingPriceHeadFragment) Fragment.instantiate(this.getActivity(), CompetingPriceHeadFragment.class.getName(), arguments);
            this.getChildFragmentManager().beginTransaction().replace(R.id.price_head_layout, this.headFragment).commitAllowingStateLoss();
            this.listLayout = (LinearLayout) view.findViewById(R.id.price_list_layout);
            this.scrollView = (CommonScrollView) view.findViewById(R.id.scroll_view_container);
            // Every scroll of the outer container is passed with its new and old offsets to
            // CompetingTabFragment.onScrollChanged for the header, unless the header is null.
            this.scrollView.setScrollViewListener(new CommonScrollView.OnScrollChangedListener() {
                @Override
                public final void onScrolled(int x, int y, int oldX, int oldY) {
                    if (PatchProxy.isSupport(new Object[]{x, y, oldX, oldY}, this, changeQuickRedirect, false, "ac4879514a10ec5aa07cc5fc51fc5eba", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{x, y, oldX, oldY}, this, changeQuickRedirect, false, "ac4879514a10ec5aa07cc5fc51fc5eba", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        if (CompetingPriceFragment.this.headFragment != null) {
                            CompetingTabFragment.onScrollChanged(CompetingPriceFragment.this.headFragment, x, y, oldX, oldY);
                        }

                    }
                }
            });
            final ViewPager viewPager = (ViewPager) view.findViewById(R.id.price_list_viewPager);
            // Posting defers the sizing until after the view is laid out. Before layout,
            // getLocationOnScreen and getHeight would report values that are not yet final.
            this.listLayout.post(new Runnable() {
                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ae02b177ee99668f4c2a89f31725f45", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ae02b177ee99668f4c2a89f31725f45", new Class[0], Void.TYPE);
                    } else {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                        // Page height is the tab host's bottom minus the header's top, minus 85dp
                        // (the 40dp date strip and the tab bar). Example: tab host ending at 1800px
                        // and header at 300px, with 85dp at density 3 being 255px, gives 1245px.
                        layoutParams.height = CompetingPriceFragment.getTabHostBottom(CompetingPriceFragment.this) - CompetingPriceFragment.getHeadLayoutTop(CompetingPriceFragment.this) - AppInfo2.dpToPx(85);
                        viewPager.setLayoutParams(layoutParams);
                    }
                }
            });
            // The date strip above the pager.
            this.indicatorView = (ScrollIndicatorView) view.findViewById(R.id.price_list_indicator);
            // selected / unselected text colors and sizes
            this.indicatorView.setOnTransitionListener(new IndicatorTransitionBuilder().setColor(-8627226, -6710887).setSize(16.0F, 16.0F));
            // The strip's slide bar uses the same color as the selected text, with a size of 1dp.
            this.indicatorView.setScrollBar(new ColorLineBar(this.getActivity(), -8627226, AppInfo2.dpToPx(1)));
            // Links the strip and the pager so that selecting one moves the other.
            this.indicatorHelper = new IndicatorPager(this.indicatorView, viewPager);
            // Set before setAdapter so getView never uses a null inflater.
            this.layoutInflater = LayoutInflater.from(this.getActivity());
            this.indicatorHelper.setAdapter(new PriceTabAdapter(this.getChildFragmentManager()));
            // Forwards each selection change to the static handler below, passing this fragment.
            this.indicatorHelper.setOnIndicatorItemSelectListener((previousItem, currentItem) -> onIndicatorItemSelected(this, previousItem, currentItem));
        }
    }

    /**
     * getHeadFragment, getPoiId, getPartnerId, getInflater, getTitles and getListLayout are static
     * readers of the private fields. Each returns null or 0 until onViewCreated has set the field.
     */
    public static CompetingPriceHeadFragment getHeadFragment(CompetingPriceFragment fragment) {
        return fragment.headFragment;
    }

    public static long getPoiId(CompetingPriceFragment fragment) {
        return fragment.poiId;
    }

    public static long getPartnerId(CompetingPriceFragment fragment) {
        return fragment.partnerId;
    }

    public static LayoutInflater getInflater(CompetingPriceFragment fragment) {
        return fragment.layoutInflater;
    }

    public static String[] getTitles(CompetingPriceFragment fragment) {
        return fragment.titles;
    }

    /**
     * Screen y of the bottom of the parent CompetingFragment's tab host. It is 0 when the parent is
     * of another type or has no tab host yet.
     */
    public static int getTabHostBottom(CompetingPriceFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "ab7bf7e168b052dc8c9c6f1141768800", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "ab7bf7e168b052dc8c9c6f1141768800", new Class[0], Integer.TYPE);
        } else {
            int top = 0;
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment != null && parentFragment instanceof CompetingFragment) {
                CustomFragmentTabHost tabHost = ((CompetingFragment) parentFragment).getTabHost();
                if (tabHost != null) {
                    int[] location = new int[2];
                    tabHost.getLocationOnScreen(location);
                    // Bottom edge equals the top on screen plus the height; a top of 1600px and a
                    // height of 200px give 1800px.
                    top = location[1] + tabHost.getHeight();
                }
            }

            return top;
        }
    }

    /**
     * Logs a click for the newly selected date, then asks the page now shown to update its
     * intercept state. The date key is derived from currentItem in the same way getItem derives
     * it, so the logged key matches the page's dateKey argument.
     */
    public static void onIndicatorItemSelected(CompetingPriceFragment fragment, int previousItem, int currentItem) {
        if (PatchProxy.isSupport(new Object[]{previousItem, currentItem}, fragment, changeQuickRedirect, false, "13be0846c611ce4fbe97a91d76036b43", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{previousItem, currentItem}, fragment, changeQuickRedirect, false, "13be0846c611ce4fbe97a91d76036b43", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            StatisticsParams params = new StatisticsParams();
            params.put("poi_id", Long.valueOf(fragment.poiId));
            params.put("ad_id", Integer.valueOf(DateFormatUtils.getDateKey(currentItem)));
            String bizId;
            // Inline guarded block that supplies biz_id: the user id from the UserCenter2 data
            // module, or "0" when that module is not available.
            if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "25b5837c74ff2e5c36e95e5c53ecedc6", 4611686018427387904L, new Class[0], String.class)) {
                bizId = (String) PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "25b5837c74ff2e5c36e95e5c53ecedc6", new Class[0], String.class);
            } else {
                UserCenter2 account = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                bizId = account == null ? "0" : String.valueOf(account.getUserId());
            }
            params.putExtra("biz_id", bizId);
            params.putExtra("partner_id", fragment.partnerId);
            params.putExtra("function_id", "hotel_app_6");
            Channel channel = Statistics.getChannel("hotel_pms");
            // Without the channel the event is not written, but the page update below still runs.
            if (channel != null) {
                channel.writeModelClick(AppUtil.generatePageInfoKey(fragment), "b_krxihw1v", params.build(), "c_klgoq7wv");
            }
            // The instanceof checks also fail when getAdapter() or getCurrentFragment() returns
            // null, so in that case no page is updated.
            if (fragment.indicatorHelper.getAdapter() instanceof PriceTabAdapter) {
                Fragment currentFragment = ((PriceTabAdapter) fragment.indicatorHelper.getAdapter()).getCurrentFragment();
                if (currentFragment instanceof CompetingPriceListFragment) {
                    ((CompetingPriceListFragment) currentFragment).updateInterceptState();
                }

            }
        }
    }

    /**
     * Screen y of the top of the header's content layout. It is 0 while the header or its content
     * layout is null, for example before the header transaction has run; in that case the pager
     * height computed in onViewCreated includes that extra space.
     */
    public static int getHeadLayoutTop(CompetingPriceFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "f2c0f5202ce17f297904346c70c94a2c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "f2c0f5202ce17f297904346c70c94a2c", new Class[0], Integer.TYPE);
        } else {
            int top = 0;
            if (fragment.headFragment != null) {
                LinearLayout headLayout = fragment.headFragment.getContentLayout();
                if (headLayout != null) {
                    int[] location = new int[2];
                    headLayout.getLocationOnScreen(location);
                    top = location[1];
                }
            }

            return top;
        }
    }

    public static LinearLayout getListLayout(CompetingPriceFragment fragment) {
        return fragment.listLayout;
    }

}
