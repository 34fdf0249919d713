package com.meituan.android.privacy.interfaces.def.netfilter;

import com.meituan.android.privacy.interfaces.NetworkFilter;

/**
 * A module's default network-filter config.
 */
public class NetFilterConfig extends NetworkFilter.Env {
}
