package com.meituan.metrics.speedmeter;

/**
 * The speed meter of a container page, named after the page object's class.
 */
public class ContainerSpeedMeterTask extends SpeedMeterTask {

    protected ContainerSpeedMeterTask(String pageName) {
        super(pageName);
    }

    public static ContainerSpeedMeterTask container(Object page) {
        return new ContainerSpeedMeterTask(page == null ? "" : page.getClass().getName());
    }

    public ContainerSpeedMeterTask markStep(String step) {
        recordStep(step);
        return this;
    }
}
