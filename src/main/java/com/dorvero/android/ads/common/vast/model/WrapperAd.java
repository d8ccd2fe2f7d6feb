/*
 * VAST wrapper holding its ad tag URI, error URL, impressions and creatives.
 */
package com.dorvero.android.ads.common.vast.model;

import java.util.List;

public class WrapperAd {
    public String adTagUri, error;
    public List<String> impressions;
    public List<Creative> creatives;
}
