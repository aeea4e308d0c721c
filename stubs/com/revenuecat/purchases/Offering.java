package com.revenuecat.purchases;

/** Stand-in for RevenueCat's Offering (billing can't be had here). */
public class Offering {
    private final Package lifetime;

    public Offering(Package lifetime) {
        this.lifetime = lifetime;
    }

    public Package getLifetime() {
        return lifetime;
    }
}
