package com.ydtx.rhsdk.verify;

/**
 * Stand-in for the sign-in SDK's real-name result (not rebuilt).
 */
public class URealNameInfo {
}
