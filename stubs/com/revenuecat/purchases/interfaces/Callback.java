package com.revenuecat.purchases.interfaces;

/** Stand-in for RevenueCat's Callback (billing can't be had here). */
public interface Callback<T> {
    void onReceived(T value);
}
