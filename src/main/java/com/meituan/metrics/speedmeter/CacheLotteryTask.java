package com.meituan.metrics.speedmeter;

/**
 * The speed meter of a container page, named after the page object's class.
 */
public class CacheLotteryTask extends SpeedMeterTask {

    protected CacheLotteryTask(String pageName) {
        super(pageName);
    }

    public static CacheLotteryTask container(Object page) {
        return new CacheLotteryTask(page == null ? "" : page.getClass().getName());
    }

    public CacheLotteryTask accessibilityEnabled(String step) {
        recordStep(step);
        return this;
    }
}
