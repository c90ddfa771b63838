package com.common;

/**
 * Stand-in for the runtime of the tool that hid the project's strings. It decodes nothing: every
 * hidden string comes back empty, so names built from the same hidden text still meet.
 */
public class decrypt_string {

    public static String decrypt(int[] data) {
        return "";
    }
}
