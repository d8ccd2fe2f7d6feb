/*
 * VAST creative holding an optional linear video part and companion ads.
 */
package com.dorvero.android.ads.common.vast.model;

import java.util.List;

public class Creative {
    public String id, sequence;
    public LinearAd linear;
    public List<CompanionAd> companions;
}
