package com.revenuecat.purchases;

/** Stand-in for RevenueCat's PurchaserInfo (billing can't be had here). */
public class PurchaserInfo {
    private final EntitlementInfos entitlements;

    public PurchaserInfo(EntitlementInfos entitlements) {
        this.entitlements = entitlements;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
