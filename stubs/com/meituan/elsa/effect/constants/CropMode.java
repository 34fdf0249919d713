// Stand-in for the elsa effect SDK's crop modes (no build of the effect SDK is served).
package com.meituan.elsa.effect.constants;

public enum CropMode {
    CROP_MODE_1v1,
    CROP_MODE_16v9,
    CROP_MODE_9v16,
    CROP_MODE_3v4,
    CROP_MODE_4v3
}
