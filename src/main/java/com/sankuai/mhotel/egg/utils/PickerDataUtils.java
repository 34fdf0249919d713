package com.sankuai.mhotel.egg.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 时间段选择器的数据：开始时间是整点 00:00~23:00，每个开始时间对应一列结束时间，
 * 从它的下一个整点到 maxHour 为止，超过 24 点的以“次日”开头。
 */
public final class PickerDataUtils {

    private static final String NEXT_DAY = "次日";

    private PickerDataUtils() {
    }

    public static List<String> buildStartOptions(int hours) {
        List<String> options = new ArrayList<>();
        for (int hour = 0; hour < hours; hour++) {
            options.add(formatHour(hour));
        }
        return options;
    }

    public static List<List<String>> buildEndOptions(int maxHour) {
        List<List<String>> options = new ArrayList<>();
        for (int start = 0; start < 24; start++) {
            List<String> ends = new ArrayList<>();
            for (int hour = start + 1; hour <= maxHour; hour++) {
                ends.add(hour >= 24 ? NEXT_DAY + formatHour(hour - 24) : formatHour(hour));
            }
            options.add(ends);
        }
        return options;
    }

    /**
     * 开始时间在列表中的位置，找不到时为 0
     */
    public static int indexOf(List<String> options, String value) {
        int index = options.indexOf(value);
        return index < 0 ? 0 : index;
    }

    /**
     * 结束时间在第 position 列中的位置，找不到时为该列最后一项
     */
    public static int indexOf(List<List<String>> options, int position, String value) {
        List<String> ends = options.get(position);
        int index = ends.indexOf(value);
        return index < 0 ? ends.size() - 1 : index;
    }

    private static String formatHour(int hour) {
        return String.format(Locale.CHINA, "%02d:00", hour);
    }
}
