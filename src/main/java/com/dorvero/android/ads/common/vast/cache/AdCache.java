/*
 * Process-wide singleton holding a plain HashMap of ads by key; VmaxAdView stores itself under
 * vast plus its hash.
 */
package com.dorvero.android.ads.common.vast.cache;

import java.util.HashMap;
import java.util.Map;

public class AdCache {

    private static final AdCache INSTANCE = new AdCache();
    private final Map<String, Object> adMap = new HashMap<>();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getAdMap() {
        return adMap;
    }
}
