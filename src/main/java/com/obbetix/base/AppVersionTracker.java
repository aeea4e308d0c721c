/*
 * Records, in the app_versions_sp preferences, the time each app version code was first seen,
 * keyed by that code. recordVersionIfChanged reads the installed code and writes an entry only
 * when nothing is recorded or the code differs from the highest recorded one. getVersionTimes
 * loads the entries into a numerically sorted map, and once that map is non-empty it is cached for
 * the process. Every method needs AppContext.init to have run first.
 */
package com.obbetix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppVersionTracker {
    /**
     * Null until a non-empty preferences store has been read; after that, reads are served from
     * this map.
     */
    private static SortedMap<String, Long> versionTimes = null;

    public static SortedMap<String, Long> getVersionTimes() {
        if (versionTimes != null) {
            return versionTimes;
        } else {
            SharedPreferences prefs = getVersionPrefs();
            Map<String, ?> all = prefs.getAll();
            // An empty store returns null without caching, so the next call reads the preferences
            // again.
            if (all != null && !all.isEmpty()) {
                // Keys are version codes and sort as numbers, so "9" comes before "10".
                versionTimes = new TreeMap<>(new Comparator<String>() {
                    public int compare(String a, String b) {
                        // Long.parseLong throws NumberFormatException for any key that is not
                        // decimal digits; recordVersionIfChanged writes only version codes.
                        return Long.compare(Long.parseLong(a), Long.parseLong(b));
                    }
                });
                Iterator<? extends Entry<String, ?>> iterator = all.entrySet().iterator();

                while(iterator.hasNext()) {
                    Entry<String, ?> entry = iterator.next();
                    String key = entry.getKey();
                    // The cast assumes each value was written with putLong; any other type throws
                    // ClassCastException.
                    Long value = (Long)entry.getValue();
                    versionTimes.put(key, value);
                }

                return versionTimes;
            } else {
                return null;
            }
        }
    }

    /**
     * Takes the highest version code; returns null when nothing is recorded.
     */
    public static VersionRecord getLatestVersionRecord() {
        SortedMap<String, Long> times = getVersionTimes();
        if (times != null && !times.isEmpty()) {
            // lastKey is the numerically largest code; for example, keys 9 and 10 give 10.
            String version = times.lastKey();
            Long time = times.get(version);
            return new VersionRecord(version, time);
        } else {
            return null;
        }
    }

    /**
     * Returns the installed versionCode as decimal text, or null when the package lookup fails.
     */
    private static String getVersionCode(Context context) {
        String versionCode;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = null;
        }

        return versionCode;
    }

    public static SharedPreferences getVersionPrefs() {
        // With no prior AppContext.init the context is null, and this call throws
        // NullPointerException.
        Context context = AppContext.getContext();
        return context.getSharedPreferences("app_versions_sp", Context.MODE_PRIVATE);
    }

    public static void recordVersionIfChanged() {
        Context context = AppContext.getContext();
        String versionCode = getVersionCode(context);
        VersionRecord latest = getLatestVersionRecord();
        // A null code from a failed lookup writes nothing.
        if (versionCode != null) {
            if (latest == null) {
                getVersionPrefs().edit().putLong(versionCode, System.currentTimeMillis()).apply();
            } else {
                String latestVersion = latest.getVersion();
                // Compares against the highest code only. For example, with 9 and 10 recorded and
                // 9 installed, "9" differs from "10", so the time stored under 9 is overwritten.
                if (!TextUtils.equals(versionCode, latestVersion)) {
                    getVersionPrefs().edit().putLong(versionCode, System.currentTimeMillis()).apply();
                    return;
                }
            }
        }

    }

    /**
     * Holds the version code that getLatestVersionRecord returns.
     */
    public static class VersionRecord {
        private String version;

        public VersionRecord(String version, Long time) {
            this.version = version;
        }

        public String getVersion() {
            return this.version;
        }
    }
}
