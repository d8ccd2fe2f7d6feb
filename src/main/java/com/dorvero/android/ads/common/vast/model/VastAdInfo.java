/*
 * Result of VAST parsing: version, error and the list of ads.
 */
package com.dorvero.android.ads.common.vast.model;

import java.util.List;

public class VastAdInfo {
    public String version, error;
    public List<VastAd> ads;
}
