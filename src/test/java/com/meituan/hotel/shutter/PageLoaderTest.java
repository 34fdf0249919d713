package com.meituan.hotel.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.egg.bean.order.OrderList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PageLoaderTest {

    private static OrderList page(int total, int rows) {
        OrderList list = new OrderList();
        list.setTotal(total);
        List<OrderInfo> results = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            results.add(new OrderInfo());
        }
        list.setResults(results);
        return list;
    }

    /** Records the offsets asked for; the test answers each one through onResult. */
    private static final class OrderLoader extends PageLoader<OrderList> {
        final List<Integer> offsets = new ArrayList<>();

        OrderLoader() {
            super(null, 0, 10);
        }

        @Override
        public void loadPage(int offset, int limit) {
            offsets.add(offset);
        }

        @Override
        public int getTotalCount(OrderList page) {
            return page.getTotal();
        }
    }

    @Test
    public void pagesAppendUntilTheTotalAndAReloadStartsAgain() {
        OrderLoader loader = new OrderLoader();
        final OrderList[] shown = new OrderList[1];
        loader.setCallback((data, error) -> shown[0] = data);

        loader.start();
        loader.onResult(page(25, 10), null);
        assertEquals(10, shown[0].size());
        assertTrue(loader.getHasMore());

        loader.start();
        loader.onResult(page(25, 10), null);
        loader.start();
        loader.onResult(page(25, 5), null);
        assertEquals(25, shown[0].size());
        assertFalse(loader.getHasMore());
        assertEquals("[0, 10, 20]", loader.offsets.toString());

        loader.cancel();
        assertEquals(Integer.valueOf(0), loader.offsets.get(3));
        loader.onResult(page(3, 3), null);
        assertEquals(3, shown[0].size());
    }

    @Test
    public void aFailedPageKeepsWhatWasLoadedAndAFailedFirstPageHasNone() {
        OrderLoader loader = new OrderLoader();
        final Object[] got = new Object[2];
        loader.setCallback((data, error) -> {
            got[0] = data;
            got[1] = error;
        });
        Exception failure = new Exception("net");

        loader.start();
        loader.onResult(null, failure);
        assertNull(got[0]);
        assertSame(failure, got[1]);

        loader.start();
        loader.onResult(page(30, 10), null);
        OrderList first = (OrderList) got[0];
        loader.start();
        loader.onResult(null, failure);
        assertSame(first, got[0]);
        assertEquals(10, first.size());
        // the failed page is asked for again
        loader.start();
        assertEquals("[0, 0, 10, 10]", loader.offsets.toString());
    }
}
