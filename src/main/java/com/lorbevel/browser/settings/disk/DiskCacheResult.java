/*
 * Wraps a value that may be null. isSuccess is true exactly when a value is present.
 */
package com.lorbevel.browser.settings.disk;

public final class DiskCacheResult<T> {

    private final T value;

    DiskCacheResult(T value) {
        this.value = value;
    }

    public final boolean isSuccess() {
        return value != null;
    }

    public final T getValue() {
        return value;
    }
}
