package com.revenuecat.purchases;

/** Stand-in for RevenueCat's PurchasesError (billing can't be had here). */
public class PurchasesError {
    private final String message;

    public PurchasesError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
