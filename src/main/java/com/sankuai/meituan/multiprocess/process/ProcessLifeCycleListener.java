/*
 * Callback contract for process lifecycle events, each naming the process; bind, show and hide
 * also pass a pid and a tag.
 */
package com.sankuai.meituan.multiprocess.process;

public interface ProcessLifeCycleListener {

    public void onCreate(String processName);

    public void onBind(String processName, String pid, String tag);

    public void onInit(String processName);

    public void onShow(String processName, String pid, String tag);

    public void onReuse(String processName);

    public void onHide(String processName, String pid, String tag);

    public void onKill(String processName);
}
