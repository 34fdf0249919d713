/*
 * Carries the Activity that API controllers receive through their constructor.
 */
package com.sankuai.titans.protocol.api;

import android.app.Activity;

/**
 * ApiContext
 */
public class ApiContext {
    public Activity activity;
}
