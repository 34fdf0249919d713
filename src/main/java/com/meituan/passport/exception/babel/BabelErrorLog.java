/*
 * Collects error codes and messages into two static lists for later reporting. An entry goes into
 * the first list only in recommend mode, and into the second only while the monitor has a
 * non-empty active tag. Callers pick a list with 1 or 2 to read its last entry, join all its
 * entries, or clear it. Every public method is synchronized on the class, so both lists are
 * guarded by one lock.
 */
package com.meituan.passport.exception.babel;

import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BabelErrorLog {
    private static final ArrayList<String> loggedMessages = new ArrayList<>();
    private static final ArrayList<String> sentMessages = new ArrayList<>();
    public static final List<Integer> BABEL_CODES = Arrays.asList(101190, 101157, 101159, 101285,
            101320, 101155, 101236, 101299, 121008);

    /**
     * The same entry can land in both lists, in one, or in neither, depending on the two checks.
     */
    public synchronized static void addMessage(String message) {
        if (RecommendHelper.getInstance().isRecommendMode()) {
            loggedMessages.add(message);
        }
        addToList(message);
    }

    public synchronized static void addCode(int code) {
        if (RecommendHelper.getInstance().isRecommendMode()) {
            loggedMessages.add(String.valueOf(code));
        }
        addToList(String.valueOf(code));
    }

    public synchronized static void addText(String text) {
        if (RecommendHelper.getInstance().isRecommendMode()) {
            loggedMessages.add(text);
        }
        addToList(text);
    }

    private static void addToList(String message) {
        if (!TextUtils.isEmpty(SkyeyeMonitor.getActiveTag())) {
            sentMessages.add(message);
        }
    }

    /**
     * Any value other than 1 clears the second list, whereas getList returns null for values other
     * than 1 and 2.
     */
    public synchronized static void clearList(int choose) {
        if (choose == 1) {
            loggedMessages.clear();
        } else {
            sentMessages.clear();
        }
    }

    public synchronized static String getLastEntry(int choose) {
        final ArrayList<String> codes = getList(choose);
        if (Utils.isEmpty(codes)) {
            return "";
        }
        return codes.get(codes.size() - 1);
    }

    private static ArrayList<String> getList(int choose) {
        if (choose == 1) {
            return loggedMessages;
        } else if (choose == 2) {
            return sentMessages;
        }
        return null;
    }

    public synchronized static String joinEntries(int choose) {
        final ArrayList<String> codes = getList(choose);
        if (Utils.isEmpty(codes)) {
            return "";
        }
        // Entries are joined with underscores and the trailing one is removed, so a list of 101190
        // and 101157 yields 101190_101157.
        StringBuilder sb = new StringBuilder();
        for(String code : codes) {
            sb.append(code);
            sb.append("_");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
}
