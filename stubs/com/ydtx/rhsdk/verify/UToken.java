package com.ydtx.rhsdk.verify;

/**
 * Stand-in for the sign-in SDK's token (not rebuilt).
 */
public class UToken {
}
