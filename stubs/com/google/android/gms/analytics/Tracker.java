// Stands in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker).
package com.google.android.gms.analytics;

public class Tracker {
}
