/*
 * Empty configuration object that AdContainer pairs with an ad view.
 */
package com.dorvero.android.ads.api;

public class AdConfig {
}
