/*
 * Builds lists of half-hour labels in HH:mm form for picking a time, and maps a chosen label back
 * to its position. buildSlots does the formatting for both public builders. The lists from
 * buildTimeSlotLists are grouped by start time, so indexOfInList first picks a group by its outer
 * index and then searches inside it.
 */
package com.sankuai.mhotel.egg.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int indexOf2(List<String> list, String value) {
        if (PatchProxy.isSupport(new Object[]{list, value}, null, changeQuickRedirect, true, "f43531145e6bf2fc9df63e6fd12ed000", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{list, value}, null, changeQuickRedirect, true, "f43531145e6bf2fc9df63e6fd12ed000");
        }
        // A missing value maps to 0, so the first entry is chosen and a miss cannot be told apart
        // from a real match at position 0.
        int idx = list.indexOf(value);
        return (idx == -1) ? 0 : idx;
    }

    public static int indexOfInList(List<List<String>> list, int outer, String value) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(outer), value}, null, changeQuickRedirect, true, "f4223016e10084b706195c7f8ac4913c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{list, new Integer(outer), value}, null, changeQuickRedirect, true, "f4223016e10084b706195c7f8ac4913c");
        }
        // outer must be a valid index, or get throws; with lists from buildTimeSlotLists, outer k
        // holds the slots starting at (k + 1) * 30 minutes.
        List<String> l = list.get(outer);
        int idx = l.indexOf(value);
        return (idx == -1) ? 0 : idx;
    }

    /*生成入住时间选项时间轴*/
    public static List<String> buildTimeSlots(int startHour) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startHour)}, null, changeQuickRedirect, true, "bc02043b3b78c430c1a5fef5fc54a478", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{new Integer(startHour)}, null, changeQuickRedirect, true, "bc02043b3b78c430c1a5fef5fc54a478");
        }
        List<String> s = buildSlots(0, startHour);
        // Drops the end time itself: startHour 2 gives 00:00, 00:30, 01:00 and 01:30, without
        // 02:00. A negative startHour leaves the list empty, and this removal then throws.
        s.remove(s.size() - 1);
        return s;
    }

    /*生成退房时间选项时间轴*/
    public static List<List<String>> buildTimeSlotLists(int checkInTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(checkInTime)}, null, changeQuickRedirect, true, "a311b6617651cd4957fafd2c5199d6ed", 4611686018427387904L)) {
            return (List<List<String>>) PatchProxy.accessDispatch(new Object[]{new Integer(checkInTime)}, null, changeQuickRedirect, true, "a311b6617651cd4957fafd2c5199d6ed");
        }
        List<List<String>> slotsList = new ArrayList<>();
        // Builds 48 lists, one for each start from 00:30 to 24:00; a start later than checkInTime
        // * 60 minutes gives an empty list.
        for (int i = 30; i <= 60 * 24; i += 30) {
            List<String> slots = buildSlots(i, checkInTime);
            slotsList.add(slots);
        }
        return slotsList;
    }

    private static List<String> buildSlots(int startClock, int startHour) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startClock), new Integer(startHour)}, null, changeQuickRedirect, true, "2316497b4f6b112f2b4ffd1c70bb3559", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{new Integer(startClock), new Integer(startHour)}, null, changeQuickRedirect, true, "2316497b4f6b112f2b4ffd1c70bb3559");
        }
        List<String> slots = new ArrayList<>();
        int endMin = startHour * 60;
        // Both ends are inclusive and the step is 30 minutes: startClock 1410 with startHour 25
        // visits 1410, 1440, 1470 and 1500.
        for (int i = startClock; i <= endMin; i += 30) {
            int hour = i / 60;
            int minute = i % 60;
            // With an end hour of 24 or less every label is plain, so 1440 prints as 24:00. Beyond
            // 24, minutes from 1440 on lose 24 hours and gain the 次日 prefix, so the example above
            // gives 23:30, 次日00:00, 次日00:30 and 次日01:00.
            if (startHour <= 24) {
                // Values under 10 get a leading zero, so 570 minutes becomes 09:30.
                slots.add((hour < 10 ? "0" + hour : hour) + ":"
                        + (minute < 10 ? "0" + minute : minute));
            } else if (i < 1440) {
                slots.add((hour < 10 ? "0" + hour : hour) + ":"
                        + (minute < 10 ? "0" + minute : minute));
            } else {
                hour -= 24;
                slots.add("次日" + (hour < 10 ? "0" + hour : hour) + ":"
                        + (minute < 10 ? "0" + minute : minute));
            }
        }
        return slots;
    }
}
