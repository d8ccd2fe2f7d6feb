/*
 * Receives a changed boolean setting as its key and its new value.
 */
package com.lorbevel.browser.interfaces;

public interface SettingsListener {
    void onSettingChanged(String key, boolean value);
}
