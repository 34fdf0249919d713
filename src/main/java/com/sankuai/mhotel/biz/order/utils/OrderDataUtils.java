package com.sankuai.mhotel.biz.order.utils;

import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;
import com.sankuai.mhotel.egg.component.horizontalscrolltable.CellData;

import java.util.ArrayList;
import java.util.List;

/**
 * 转卖、改期确认弹窗的订单对比表：每个订单一列，与第一单不同的内容标橙色。
 */
public final class OrderDataUtils {
    private static final String COLOR_NORMAL = "#333333";
    private static final String COLOR_CHANGED = "#FF8800";

    private OrderDataUtils() {
    }

    /**
     * 当前订单在前，之前的订单依次在后。
     */
    public static List<OrderDetail> mergeOldOrders(OrderDetail currentDetail, List oldItems) {
        List<OrderDetail> items = new ArrayList<>();
        if (currentDetail != null) {
            items.add(currentDetail);
        }
        if (oldItems != null) {
            for (Object item : oldItems) {
                if (item instanceof OrderDetail) {
                    items.add((OrderDetail) item);
                }
            }
        }
        return items;
    }

    /**
     * 改期后的订单在前，改期原单在后。
     */
    public static List<OrderDetail> mergeRescheduledOrder(OrderDetail currentDetail, OrderDetail rescheduledDetail) {
        List<OrderDetail> items = new ArrayList<>();
        if (currentDetail != null) {
            items.add(currentDetail);
        }
        if (rescheduledDetail != null) {
            items.add(rescheduledDetail);
        }
        return items;
    }

    /**
     * 表头：各行的名称，与每列的格子一一对应。
     */
    public static List<String> getTitles(List items) {
        List<String> titles = new ArrayList<>();
        titles.add("订单");
        titles.add("订单号");
        titles.add("房型");
        titles.add("入住日期");
        titles.add("间数");
        titles.add("入住人");
        titles.add("总价");
        return titles;
    }

    public static List<List<CellData>> getOldOrderRows(List items) {
        return getRows(items, "新订单", "原订单");
    }

    public static List<List<CellData>> getRescheduleRows(List items) {
        return getRows(items, "改期后订单", "原订单");
    }

    private static List<List<CellData>> getRows(List items, String firstName, String otherName) {
        List<List<CellData>> rows = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return rows;
        }
        List<String> first = getValues((OrderDetail) items.get(0));
        for (int i = 0; i < items.size(); i++) {
            List<String> values = getValues((OrderDetail) items.get(i));
            List<CellData> cells = new ArrayList<>();
            cells.add(new CellData(i == 0 ? firstName : otherName, COLOR_NORMAL));
            // 订单号每单都不同，不标色
            cells.add(new CellData(values.get(0), COLOR_NORMAL));
            for (int j = 1; j < values.size(); j++) {
                boolean changed = i > 0 && !values.get(j).equals(first.get(j));
                cells.add(new CellData(values.get(j), changed ? COLOR_CHANGED : COLOR_NORMAL));
            }
            rows.add(cells);
        }
        return rows;
    }

    private static List<String> getValues(OrderDetail detail) {
        List<String> values = new ArrayList<>();
        values.add(String.valueOf(detail.getOrderId()));
        values.add(detail.getRoomName() == null ? "--" : detail.getRoomName());
        values.add(detail.getLiveDate());
        values.add(detail.getRoomCount() + "间");
        values.add(detail.getGuestName());
        values.add("¥" + OrderInfo.getPrice(detail.getTotalPrice()));
        return values;
    }
}
