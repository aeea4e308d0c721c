package com.mopub.nativeads;

/** Stand-in for MoPub's RequestParameters (the SDK can't be had here). */
public class RequestParameters {
    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
