/*
 * Pairs a state string with a boxed Long time, and the time may be null.
 */
package com.sankuai.mhotel.egg.bean.mine;

public class TaskDurationItem {

    private String state;
    private Long time;

    public TaskDurationItem(String state, Long time) {
        this.state = state;
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Prints both values wrapped in single quotes, so a null time prints as 'null'.
     */
    @Override
    public String toString() {
        return "TaskDurationItem{" +
                "state='" + state + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
