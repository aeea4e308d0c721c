package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revenuecat.purchases.interfaces.Callback;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.util.Collections;

/**
 * Billing stand-in for RevenueCat's Purchases (billing can't be had here). It answers unpaid:
 * billing is supported, the current offering holds one lifetime package, no entitlement is active,
 * and every purchase ends in onError. Answers come on the main thread. Only test code replaces the
 * shared instance.
 */
public class Purchases {
    static Purchases sharedInstance;

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Empty here, while the real call turns on the SDK's debug logging.
     */
    public static void setDebugLogsEnabled(boolean enabled) {
    }

    /**
     * The context and apiKey are ignored, and no server is contacted.
     */
    public static Purchases configure(Context context, String apiKey) {
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    /**
     * Gives null before configure, while the real SDK throws when no instance is configured.
     */
    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    public static void isBillingSupported(Context context, final Callback<Boolean> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReceived(true);
            }
        });
    }

    public void getOfferings(final ReceiveOfferingsListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceived(new Offerings(new Offering(new Package("lifetime"))));
            }
        });
    }

    public void getPurchaserInfo(final ReceivePurchaserInfoListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceived(new PurchaserInfo(new EntitlementInfos(Collections.<String, EntitlementInfo>emptyMap())));
            }
        });
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, final MakePurchaseListener listener) {
        Log.d("Purchases", "purchase of " + packageToPurchase.getIdentifier() + " refused: unpaid");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new PurchasesError("the purchase was not completed"), false);
            }
        });
    }
}
