package com.sankuai.xm.imui.session;

/**
 * Stand-in for the IM UI SDK's hook through which an app customises a chat screen: it hands the chat
 * screen the fragment to show (null: the SDK's plain SessionFragment).
 */
public interface SessionProvider {

    SessionFragment createSessionFragment();
}
