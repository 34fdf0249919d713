package com.meituan.android.common.sniffer;

import android.util.Log;

import java.util.Map;

/**
 * 默认的埋点实现（stand-in）：上报服务不在此处，事件只写入日志。
 */
public class DefaultSnifferImpl implements ISnifferM {
    private static final String TAG = "Sniffer";

    @Override
    public void normal(String action, String label, String single) {
        normal(action, label, "", single, null, 1L, null);
    }

    @Override
    public void normal(String action, String label, String single, String rate) {
        normal(action, label, "", single, rate, 1L, null);
    }

    @Override
    public void normal(String action, String label, String single, long sample) {
        normal(action, label, "", single, null, sample, null);
    }

    @Override
    public void normal(String action, String label, String single, String rate, long sample) {
        normal(action, label, "", single, rate, sample, null);
    }

    @Override
    public void normal(String action, String label, String single, String rate, long sample, Map<String, String> tags) {
        normal(action, label, "", single, rate, sample, tags);
    }

    @Override
    public void normal(String action, String label, String subItem, String single, String rate, long sample, Map<String, String> tags) {
        Log.i(TAG, "normal " + action + "|" + label + "|" + subItem + "|" + single + "|" + rate + "|" + sample + "|" + tags);
    }

    @Override
    public void smell(String action, String label, String single) {
        smell(action, label, "", single, null, null, 1L, null);
    }

    @Override
    public void smell(String action, String label, String single, String rate) {
        smell(action, label, "", single, rate, null, 1L, null);
    }

    @Override
    public void smell(String action, String label, String single, String rate, String annotation) {
        smell(action, label, "", single, rate, annotation, 1L, null);
    }

    @Override
    public void smell(String action, String label, String single, String rate, String annotation, long sample) {
        smell(action, label, "", single, rate, annotation, sample, null);
    }

    @Override
    public void smell(String action, String label, String single, String rate, String annotation, long sample, Map<String, String> tags) {
        smell(action, label, "", single, rate, annotation, sample, tags);
    }

    @Override
    public void smell(String action, String label, String subItem, String single, String rate, String annotation, long sample, Map<String, String> tags) {
        Log.i(TAG, "smell " + action + "|" + label + "|" + subItem + "|" + single + "|" + rate + "|" + annotation + "|" + sample + "|" + tags);
    }
}
