/*
 * Groups four empty nested interfaces; none declares a constant.
 */
package com.dorvero.android.ads.util;

public interface Constants {

    interface AdDataManager {
    }

    interface ResponseHeaderKeys {
    }

    interface ResponseHeaderValues {
    }

    interface VideoAdParameters {
    }
}
