package com.mbridge.msdk.out;

/** Stand-in for Mintegral's MBMultiStateEnum (the SDK can't be had here). */
public enum MBMultiStateEnum {
    positive,
    negative
}
