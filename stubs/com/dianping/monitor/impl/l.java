// Stand-in for com.dianping.monitor.impl (outside library not served here): members its callers use.
package com.dianping.monitor.impl;

import java.util.List;

/**
 * The metric monitor service: tags and values gathered, an extra text, then sent with a().
 */
public interface l {
    l a(String key, String value);

    l a(String key, List<Float> values);

    l a(String extra);

    void a();
}
