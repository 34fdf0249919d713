/*
 * Concrete city control that keeps all behaviour inherited from BaseInitCity.
 */
package com.meituan.doraemon.sdk;

import com.meituan.doraemon.sdk.mrn.BaseInitCity;

public class InitCity extends BaseInitCity {
}
