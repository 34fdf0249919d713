// Stand-in for the elsa effect SDK's error codes (no build of the effect SDK is served).
package com.meituan.elsa.effect.constants;

public enum ElsaErrorCode {
    ELSA_ERROR_SUCCESS(0),
    ELSA_ERROR_INVALID_HANDLE(-1),
    ELSA_ERROR_INVALID_ARGUMENT(-2);

    private final int value;

    ElsaErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
