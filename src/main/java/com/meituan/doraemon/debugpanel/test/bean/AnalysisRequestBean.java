package com.meituan.doraemon.debugpanel.test.bean;

import java.util.List;

/**
 * 埋点上报请求体里的一条记录：每个事件的 val_lab 带自动化测试 id
 */
public class AnalysisRequestBean {
    public List<EvsBean> evs;

    public static class EvsBean {
        public ValLabBean val_lab;
    }

    public static class ValLabBean {
        public String nobitestID;
    }
}
