// Stand-in for Google Play services' analytics Tracker, which is not on Maven Central. The app
// calls none of its members.
package com.google.android.gms.analytics;

/**
 * Empty; the library's Tracker has send and set.
 */
public class Tracker {
}
