// Stand-in for the elsa effect SDK's effect config listener (no build of the effect SDK is served).
package com.meituan.elsa.effect.common;

import com.meituan.elsa.bean.effect.EffectKey;

public interface EffectConfigListener {
    void onEffectConfig(EffectKey key);
}
