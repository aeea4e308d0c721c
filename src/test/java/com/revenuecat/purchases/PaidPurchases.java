/*
 * Test double of Purchases. install() puts it in the shared instance so code reading
 * sharedInstance gets it. purchasePackage then completes immediately on the calling thread with a
 * "lifetime" purchase and an active "removeads" entitlement.
 */
package com.revenuecat.purchases;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;

import java.util.Collections;

/** Test code only: makes the billing stand-in answer paid, with every entitlement active. */
public class PaidPurchases extends Purchases {

    public static void install() {
        sharedInstance = new PaidPurchases();
    }

    @Override
    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        try {
            PurchaserInfo paid = new PurchaserInfo(new EntitlementInfos(
                    Collections.singletonMap("removeads", new EntitlementInfo(true))));
            listener.onCompleted(new Purchase("{\"productId\":\"lifetime\"}", "signature"), paid);
        } catch (org.json.JSONException e) {
            // The JSONException is wrapped as unchecked so the override keeps the parent's
            // signature.
            throw new IllegalStateException(e);
        }
    }
}
