package com.revenuecat.purchases;

import java.util.Map;

/** Stand-in for RevenueCat's EntitlementInfos (billing can't be had here): entitlements by id. */
public class EntitlementInfos {
    private final Map<String, EntitlementInfo> all;

    public EntitlementInfos(Map<String, EntitlementInfo> all) {
        this.all = all;
    }

    public EntitlementInfo get(String identifier) {
        return all.get(identifier);
    }
}
