package com.uniadsdk.utils;

import com.common.decrypt_string;

/**
 * Stand-in for the ad SDK's constants (not rebuilt). KEY_IS_OK is the key that MainActivity's
 * poll reads, hidden the same way, so the two stay one key.
 */
public class Consts {
    public static final String KEY_IS_OK = decrypt_string.decrypt(new int[]{58880, 117, 110, 105, 97, 100, 95, 105, 115, 95, 111, 107});
}
