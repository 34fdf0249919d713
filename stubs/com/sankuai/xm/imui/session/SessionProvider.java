package com.sankuai.xm.imui.session;

/**
 * Stand-in for the IM UI SDK's hook through which an app customises a chat screen.
 */
public interface SessionProvider {
}
