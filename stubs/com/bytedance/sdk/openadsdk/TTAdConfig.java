package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTAdConfig (the SDK can't be had here): the stand-in SDK needs no settings. */
public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder coppa(int coppa) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
