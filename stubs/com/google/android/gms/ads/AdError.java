package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError (the SDK can't be had here). */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
