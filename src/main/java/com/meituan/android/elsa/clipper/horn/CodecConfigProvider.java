/*
 * Supplies a CodecConfig to any code that needs codec settings without knowing their source.
 */
package com.meituan.android.elsa.clipper.horn;

import com.meituan.elsa.bean.config.CodecConfig;

public interface CodecConfigProvider {
    CodecConfig getCodecConfig();
}
