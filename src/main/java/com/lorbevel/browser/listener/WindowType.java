/*
 * Integer constants for window kinds, numbered 0 to 3, with NONE as 0.
 */
package com.lorbevel.browser.listener;

public interface WindowType {
    int NONE = 0;
    int BROWSER = 1;
    int FULL_SCREEN = 2;
    int WEB_VIEW = 3;
}
