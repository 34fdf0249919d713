package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;
import java.util.List;

/**
 * 测试环境的一组域名映射：from 域名对应的多个目标
 */
@NoProguard
public class StagingUrlsMap {
    private String desc;
    private String from;
    private List<StagingUrl> to;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<StagingUrl> getTo() {
        return to;
    }

    public void setTo(List<StagingUrl> to) {
        this.to = to;
    }
}
