package com.sankuai.meituan.abtestv2.mode;

import java.util.List;

public class ABTestServerData {

    public List<ABTestStrategyBean> tasks;
}
