package com.revenuecat.purchases;

/** Stand-in for RevenueCat's EntitlementInfo (billing can't be had here). */
public class EntitlementInfo {
    private final boolean active;

    public EntitlementInfo(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
