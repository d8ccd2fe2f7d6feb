/*
 * Inline VAST ad with its error URL, impression URLs and creatives.
 */
package com.dorvero.android.ads.common.vast.model;

import java.util.List;

public class InlineAd {
    public String adSystem, error;
    public List<String> impressions;
    public List<Creative> creatives;
}
