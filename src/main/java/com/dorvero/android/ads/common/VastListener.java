/*
 * Callback receiving the result of VAST parsing and an accompanying parameter map.
 */
package com.dorvero.android.ads.common;

import com.dorvero.android.ads.common.vast.model.VastAdInfo;

import java.util.Map;

public interface VastListener {
    void onVastParsed(VastAdInfo info, Map<String, String> params);
}
