package com.revenuecat.purchases;

/** Stand-in for RevenueCat's Package (billing can't be had here): a product to buy. */
public class Package {
    private final String identifier;

    public Package(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
