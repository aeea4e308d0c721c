/*
 * Works out the device's country on each call and saves it upper-cased under "country" in the
 * private "geo_sp" preferences, so readers see the last refreshed value.
 */
package com.obbetix.base.geo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obbetix.base.AppContext;

import java.util.Locale;

/**
 * Keeps the country the device reports: the network's country, else the SIM's, else the locale's.
 */
public class GeoStore {

    public static void refreshGeo() {
        Context context = AppContext.getContext();
        // An empty network code falls back to the SIM. An empty SIM code, or no TelephonyManager,
        // falls back to the default locale's country.
        String country = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.ROOT keeps upper-casing independent of the device language; apply() writes in the
        // background.
        context.getSharedPreferences("geo_sp", Context.MODE_PRIVATE).edit()
                .putString("country", country.toUpperCase(Locale.ROOT)).apply();
    }
}
