package com.meituan.hotel.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.OrderListAdapter;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.egg.bean.order.OrderList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The order list as OrderFragment builds it on the paged list: OrderListAdapter rows, a page loader
 * that answers with the server's pages (here from memory), the next page on scroll to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedOrderListTest {

    /** A server holding total orders, answering offset/limit pages; failing once when asked. */
    public static class OrderListFragment extends PullToRefreshPagedRecyclerViewFragment<OrderList, OrderInfo, Object> {
        int total;
        boolean failNext;
        final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public List<OrderInfo> getItems(OrderList data) {
            return data == null ? null : data.getResults();
        }

        @Override
        public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setAdapter(new OrderListAdapter(getActivity()));
        }

        @Override
        public PageLoader<OrderList> onCreatePageLoader() {
            return new PageLoader<OrderList>(null, 0, 10) {
                @Override
                public void loadPage(int offset, int limit) {
                    // answered later on the main thread, as a network reply is
                    if (failNext) {
                        failNext = false;
                        main.post(() -> onResult(null, new Exception("网络异常")));
                        return;
                    }
                    OrderList page = new OrderList();
                    page.setTotal(total);
                    List<OrderInfo> rows = new ArrayList<>();
                    for (int i = offset; i < Math.min(total, offset + limit); i++) {
                        OrderInfo info = new OrderInfo();
                        info.setRoomName("大床房" + i);
                        info.setRoomCount(1);
                        info.setOrderStatus("booking");
                        rows.add(info);
                    }
                    page.setResults(rows);
                    main.post(() -> onResult(page, null));
                }

                @Override
                public int getTotalCount(OrderList page) {
                    return page.getTotal();
                }
            };
        }
    }

    private static OrderListFragment show(int total, boolean failFirst) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderListFragment fragment = new OrderListFragment();
        fragment.total = total;
        fragment.failNext = failFirst;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static String roomOfRow(OrderListFragment fragment, int position) {
        RecyclerView list = fragment.getRecyclerView();
        RecyclerView.ViewHolder holder = fragment.getAdapter().onCreateViewHolder(list, 0);
        fragment.getAdapter().onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.order_item_room_name)).getText().toString();
    }

    @Test
    public void pagesAppendUntilTheLastAndTheFooterGoes() {
        OrderListFragment fragment = show(25, false);
        assertEquals(1, fragment.getState());
        assertEquals(10, fragment.getAdapter().getItemCount());
        // the footer under the rows while more pages remain
        assertEquals(11, fragment.getRecyclerView().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment.footerView.getVisibility());

        fragment.loadNextPage();
        ShadowLooper.idleMainLooper();
        fragment.loadNextPage();
        ShadowLooper.idleMainLooper();
        assertEquals(25, fragment.getAdapter().getItemCount());
        assertEquals("大床房24 × 1间", roomOfRow(fragment, 24));
        assertEquals(View.GONE, fragment.footerView.getVisibility());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndARetryLoadsIt() {
        OrderListFragment fragment = show(3, true);
        assertEquals(3, fragment.getState());
        assertEquals(View.VISIBLE, fragment.getErrorEmptyView().getVisibility());

        fragment.onRetry();
        ShadowLooper.idleMainLooper();
        assertEquals(1, fragment.getState());
        assertEquals(3, fragment.getAdapter().getItemCount());
    }

    @Test
    public void aRefreshWhileTheFirstPageLoadsShowsThatPageOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderListFragment fragment = new OrderListFragment();
        fragment.total = 25;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the first page is still on its way when the list is refreshed
        fragment.onRetry();
        ShadowLooper.idleMainLooper();
        assertEquals(10, fragment.getAdapter().getItemCount());
        assertEquals("大床房9 × 1间", roomOfRow(fragment, 9));
    }

    @Test
    public void anEmptyListTakesThePullToRefresh() {
        OrderListFragment fragment = show(0, false);
        assertEquals(2, fragment.getState());
        assertTrue(fragment.swipeRefreshLayout.isEnabled());
        assertFalse(fragment.swipeRefreshLayout.canChildScrollUp());
    }
}
