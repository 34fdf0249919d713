/*
 * Holds one integer page load state that starts at 0 and is set to 1 through 5 by the LayoutParent
 * setters, each overwriting the last with no order check.
 */
package com.meituan.msc.modules.page.render;

/**
 * 标记页面加载状态
 *
 */

public class RenderState implements LayoutParent {
    private int state;

    public RenderState() {
        this.state = 0;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void setStateOne() {
        this.state = 1;
    }

    @Override
    public void setStateTwo() {
        this.state = 2;
    }

    @Override
    public void setStateThree() {
        this.state = 3;
    }

    @Override
    public void setStateFour() {
        this.state = 4;
    }

    @Override
    public void setStateFive() {
        this.state = 5;
    }
}
