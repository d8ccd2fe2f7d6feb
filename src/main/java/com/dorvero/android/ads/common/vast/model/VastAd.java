/*
 * One VAST ad, read through its inline part, or through its wrapper part when inline is null.
 */
package com.dorvero.android.ads.common.vast.model;

public class VastAd {
    public String id, error;
    public InlineAd inline;
    public WrapperAd wrapper;
}
