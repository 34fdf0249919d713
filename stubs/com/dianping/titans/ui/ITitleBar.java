// Stand-in for com.dianping.titans (web container, not rebuilt here): the title bar a page host offers its bridge methods.
package com.dianping.titans.ui;

public interface ITitleBar {
    void setWebTitle(String title);
}
