package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's settings (the service can't be had here): the stand-in fetches on every call. */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
