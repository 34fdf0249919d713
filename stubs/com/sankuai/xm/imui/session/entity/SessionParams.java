package com.sankuai.xm.imui.session.entity;

import java.io.Serializable;

/**
 * Stand-in for the IM UI SDK's extra options of a chat screen.
 */
public class SessionParams implements Serializable {
}
