/*
 * Click-through URL and click trackers of a linear VAST ad.
 */
package com.dorvero.android.ads.common.vast.model;

import java.util.List;

public class VideoClicks {
    public String clickThrough;
    public List<ClickTracking> clickTrackings;
}
