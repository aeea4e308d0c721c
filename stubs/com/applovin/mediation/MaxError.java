package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxError (the SDK can't be had here): an error code. */
public class MaxError {
    private final int code;

    public MaxError(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "MaxError " + code;
    }
}
