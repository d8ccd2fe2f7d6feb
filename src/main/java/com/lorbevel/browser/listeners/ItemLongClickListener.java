/*
 * Callback fired on a long press over a list row; it receives no position or view.
 */
package com.lorbevel.browser.listeners;

public interface ItemLongClickListener {

    void onItemLongClick();
}
