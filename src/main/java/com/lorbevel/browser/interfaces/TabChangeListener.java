/*
 * Receives a tab position when a tab change is reported.
 */
package com.lorbevel.browser.interfaces;

public interface TabChangeListener {

    void onTabChanged(int position);
}
