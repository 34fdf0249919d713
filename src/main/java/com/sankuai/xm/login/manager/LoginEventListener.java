/*
 * Login listener contract that adds an integer code callback to MessageListener's events.
 */
package com.sankuai.xm.login.manager;

public interface LoginEventListener extends MessageListener {
    void onCode(int i);
}
