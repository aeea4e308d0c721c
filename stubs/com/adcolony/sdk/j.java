package com.adcolony.sdk;

/** Stand-in for an AdColony SDK class that the app names as a field type only (the SDK can't be had here). */
public class j {
}
